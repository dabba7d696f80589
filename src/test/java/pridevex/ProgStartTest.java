/*
 * Checks the start dialog: choosing a working folder, prefilling the database fields from
 * settings.txt, writing startup.ini, and the quick start that skips the dialog and opens the main
 * window directly. starte picks the temp folder in the folder chooser, then confirms it and
 * answers the messages given.
 */
package pridevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgStartTest {

	@TempDir
	Path ordner;

	@AfterEach
	void aufraeumen() throws Exception {
		Dialoge.schliesseAlle();
	}

	/** Wählt den Ordner als Arbeitsverzeichnis, klickt OK und beantwortet die Meldungen. */
	private ProgStart starte(Object... antworten) throws Exception {
		ProgStart ps = new ProgStart();
		Dialoge.antworte(ps.ws::doClick, ordner.toFile());
		Dialoge.antworte(ps.okpopup::doClick, antworten);
		return ps;
	}

	@Test
	void ersterStartImLeerenOrdner() throws Exception {
		ProgStart ps = new ProgStart();
		// Confirming before a folder is chosen only reports that.
		assertEquals(List.of("Kein Arbeitsverzeichnis gewählt!"), Dialoge.antworte(ps.okpopup::doClick, "OK"));
		Dialoge.antworte(ps.ws::doClick, ordner.toFile());
		assertEquals(ordner.toString(), ps.workspace.getText());

		List<String> meldungen = Dialoge.antworte(ps.okpopup::doClick, "OK");
		// An empty folder has no settings.txt, so the dialog stays with a placeholder URL, no
		// store type chosen and a frame that exits the JVM when closed.
		assertTrue(meldungen.get(0).startsWith("Settings.txt nicht gefunden!"));
		assertTrue(ps.isVisible());
		assertEquals("Bitte Eingeben", ps.dbURL.getText());
		assertFalse(ps.txt.isSelected() || ps.sql.isSelected());
		assertEquals(JFrame.EXIT_ON_CLOSE, ps.frame.getDefaultCloseOperation());
		ps.dispose();

		// settings.txt mit nur zwei Zeilen füllt den Dialog, soweit sie reicht
		Files.writeString(ordner.resolve("settings.txt"), "dbDriverClass = org.postgresql.Driver\ndbURL = jdbc:x\n");
		ProgStart vorbelegt = starte();
		assertTrue(vorbelegt.isVisible());
		assertEquals("jdbc:x", vorbelegt.dbURL.getText());
		assertEquals("", vorbelegt.dbUser.getText());
	}

	@Test
	void setupMitTxtUndSchnellstart() throws Exception {
		Quellen.mitDreiSpruechen("txt", ordner);
		ProgStart ps = starte("OK");
		ps.txt.doClick();
		ps.path.setText(ordner.toString());
		// After one click on showAgain, startup.ini holds "false", then the store type and the
		// path, one per line.
		ps.showAgain.doClick();
		ps.ok.doClick();
		assertEquals(List.of("false", "Txt", ordner.toString()), Files.readAllLines(ordner.resolve("startup.ini")));
		assertNotNull(Dialoge.fenster(HauptProg.class));
		Dialoge.schliesseAlle();

		ProgStart neu = starte();
		// With that startup.ini the dialog stays hidden and the main window opens at once.
		assertFalse(neu.isVisible());
		assertEquals(3, Dialoge.fenster(HauptProg.class).parser.suche("Spruch", "*").size());
	}

	@Test
	void setupMitSqlUndSchnellstart() throws Exception {
		Quellen.mitDreiSpruechen("sql", ordner);
		ProgStart ps = starte("OK");
		ps.sql.doClick();
		ps.dbDriverClass.setText(Quellen.TREIBER);
		ps.dbURL.setText(Quellen.URL);
		ps.dbUser.setText(Quellen.USER);
		ps.dbPassword.setText("falsch");
		// A wrong password stops the start with an error message, and no main window opens.
		List<String> meldungen = Dialoge.antworte(ps.ok::doClick, "OK");
		assertTrue(meldungen.get(0).startsWith("Fehler! Keine Verbindung"));
		assertTrue(ps.isVisible());
		assertNull(Dialoge.fenster(HauptProg.class));

		// settings.txt ist geschrieben: der nächste Start füllt den Dialog damit
		ProgStart vorbelegt = starte();
		// settings.txt was written despite the failed connection, so this start selects sql and
		// fills the URL.
		assertTrue(vorbelegt.isVisible() && vorbelegt.sql.isSelected());
		assertEquals(Quellen.URL, vorbelegt.dbURL.getText());
		vorbelegt.dispose();

		// The first dialog is still open and is reused with the right password.
		ps.dbPassword.setText(Quellen.PASSWORT);
		ps.showAgain.doClick();
		ps.ok.doClick();
		assertNotNull(Dialoge.fenster(HauptProg.class));
		Dialoge.schliesseAlle();

		starte();
		assertEquals(3, Dialoge.fenster(HauptProg.class).parser.suche("Autor", "*").size());
	}
}
