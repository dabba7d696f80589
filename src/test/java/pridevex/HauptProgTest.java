/*
 * Drives the main window and the edit dialog through their buttons and checks the effect on the
 * data source, with most tests run once on the text store and once on the PostgreSQL store from
 * Quellen. Modal messages and file choosers are answered through Dialoge.antworte, whose returned
 * texts show which messages appeared, and every window is disposed after each test.
 */
package pridevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class HauptProgTest {

	@TempDir
	Path ordner;

	@AfterEach
	void aufraeumen() throws Exception {
		// Without this, Dialoge.fenster, which returns the last showing window of a type, could
		// pick up a window left open by an earlier test.
		Dialoge.schliesseAlle();
	}

	/** Sucht im Hauptfenster und wartet, bis die Tabelle so viele Treffer zeigt. */
	static HauptProg suche(Schnittstelle p, String modus, String was, int treffer) {
		HauptProg hp = new HauptProg(p);
		hp.suche.setText(was);
		hp.autkat.setSelectedItem(modus);
		hp.startSuche.doClick();
		// Polls up to 500 times at 20 ms, so a wrong row count and a search slower than ten
		// seconds both fail here.
		assertTrue(Dialoge.warte(() -> hp.table.getRowCount() == treffer));
		return hp;
	}

	@ParameterizedTest
	@ValueSource(strings = { "txt", "sql" })
	void sucheFuelltTabelle(String art) throws Exception {
		HauptProg hp = suche(Quellen.mitDreiSpruechen(art, ordner), "Autor", "GOE*", 2);
		assertEquals("Goethe", hp.table.getValueAt(1, 1));
		// Column 2 holds the category; the row order is not fixed, so both values are compared as
		// a set.
		assertEquals(Set.of("Liebe", "Freundschaft"), Set.of(hp.table.getValueAt(0, 2), hp.table.getValueAt(1, 2)));
	}

	@ParameterizedTest
	@ValueSource(strings = { "txt", "sql" })
	void suchregeln(String art) throws Exception {
		Schnittstelle p = Quellen.mitDreiSpruechen(art, ordner);
		// Matching ignores case and must cover the whole value, and % works like *: "*LIEBE*"
		// finds only saying 1, "%er reitet*" finds saying 3, and "goe" finds nothing because it
		// has to match all of "Goethe".
		assertEquals(1, p.suche("Spruch", "*LIEBE*").size());
		assertEquals(3, p.suche("Spruch", "%er reitet*").get(0).getSid());
		assertEquals(1, p.suche("Autor", "sch%ller").size());
		assertEquals(2, p.suche("Autor", "gOEthe").size());
		assertEquals(0, p.suche("Autor", "goe").size());
		assertEquals(2, p.suche("Kategorie", "*SCHAFT").size());
		// nur * und % sind Platzhalter, Klammern und Fragezeichen gelten wörtlich
		assertEquals(0, p.suche("Spruch", "*(*").size());
		assertEquals(0, p.suche("Autor", "goethe?").size());
	}

	@ParameterizedTest
	@ValueSource(strings = { "txt", "sql" })
	void bearbeiten(String art) throws Exception {
		Schnittstelle p = Quellen.mitDreiSpruechen(art, ordner);
		HauptProg hp = suche(p, "Volltext", "wer*", 1);
		hp.table.setRowSelectionInterval(0, 0);
		hp.bearbeiten.doClick();
		SpruchBearbeiten sb = Dialoge.fenster(SpruchBearbeiten.class);
		// On save the line break is stored as "<#>" and the emptied material as an empty string,
		// while id 3 and the author stay unchanged.
		sb.ausspruch.setText("Wer reitet so spät\ndurch Nacht und Wind");
		sb.ausmaterial.setText("");
		assertTrue(Dialoge.antworte(sb.ok::doClick, "OK").get(0).startsWith("Spruch geändert!"));

		Sprueche s = p.suche("Spruch", "wer*").get(0);
		assertEquals(3, s.getSid());
		assertEquals("Wer reitet so spät<#>durch Nacht und Wind", s.getSpruch());
		assertEquals("", s.getMaterial());
		assertEquals("Goethe", s.autor.getAutor());

		// wie der Benutzer: Ende der ersten Zeile und tippen
		hp = suche(p, "Volltext", "wer*", 1);
		hp.table.setRowSelectionInterval(0, 0);
		hp.bearbeiten.doClick();
		SpruchBearbeiten nochmal = Dialoge.fenster(SpruchBearbeiten.class);
		// Caret moves and editor actions change Swing state, so they run on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			nochmal.ausspruch.setCaretPosition(0);
			nochmal.ausspruch.getActionMap().get(DefaultEditorKit.endLineAction).actionPerformed(new ActionEvent(nochmal.ausspruch, 0, null));
			nochmal.ausspruch.replaceSelection(",");
		});
		Dialoge.antworte(nochmal.ok::doClick, "OK");
		// The comma ends up after the first line; the text stored by this second save is expected
		// to end with a trailing "<#>".
		assertEquals("Wer reitet so spät,<#>durch Nacht und Wind<#>", p.suche("Spruch", "wer*").get(0).getSpruch());
	}

	@ParameterizedTest
	@ValueSource(strings = { "txt", "sql" })
	void loeschenNurMitJa(String art) throws Exception {
		Schnittstelle p = Quellen.mitDreiSpruechen(art, ordner);
		HauptProg hp = suche(p, "Kategorie", "freundschaft", 2);
		// Without a selected row, delete only reports the missing selection and asks nothing.
		assertEquals(List.of("Kein Spruch ausgewählt!"), Dialoge.antworte(hp.loeschen::doClick, "OK"));
		hp.table.setRowSelectionInterval(1, 1);
		// The id is read before the row is deleted.
		Object id = hp.table.getValueAt(1, 0);
		assertEquals(List.of("Spruch wirklich löschen?"), Dialoge.antworte(hp.loeschen::doClick, "Nein"));
		assertEquals(3, p.suche("Spruch", "*").size());

		// Two answers in order: Ja to the question, then OK to the confirmation.
		Dialoge.antworte(hp.loeschen::doClick, "Ja", "OK");
		List<Sprueche> rest = p.suche("Spruch", "*");
		assertEquals(2, rest.size());
		assertTrue(rest.stream().noneMatch(s -> id.equals(s.getSid())));
	}

	@ParameterizedTest
	@ValueSource(strings = { "txt", "sql" })
	void importieren(String art) throws Exception {
		Schnittstelle p = Quellen.mitDreiSpruechen(art, ordner);
		HauptProg hp = new HauptProg(p);
		File datei = ordner.resolve("import.txt").toFile();
		// Import lines hold author, category, saying and material separated by "<;>"; Lessing and
		// Weisheit do not exist yet.
		Files.writeString(datei.toPath(),
				"Lessing<;>Weisheit<;>Kein Mensch muss müssen<;>Nix\nGoethe<;>Liebe<;>Heidenröslein<;>Rose\n");
		assertEquals(List.of("Textdateien (*.txt)", "Sprueche Importiert!"),
				Dialoge.antworte(hp.imports::doClick, datei, "OK"));
		// Goethe had two sayings; Heidenröslein makes three.
		assertEquals(3, p.suche("Autor", "goethe").size());
		assertEquals("Weisheit", p.suche("Autor", "lessing").get(0).kategorie.getKategorie());

		assertEquals(List.of("Textdateien (*.txt)", "Datei nicht gefunden!"),
				Dialoge.antworte(hp.imports::doClick, new File(ordner.toFile(), "fehlt.txt"), "OK"));
	}

	@ParameterizedTest
	@ValueSource(strings = { "txt", "sql" })
	void exportieren(String art) throws Exception {
		Schnittstelle p = Quellen.mitDreiSpruechen(art, ordner);
		// ohne Suche: alle Sprüche
		HauptProg.sprueche = null;
		new HauptProg(p).exports.doClick();
		Export ex = Dialoge.fenster(Export.class);
		ex.exList.setSelectionInterval(0, 2);
		assertEquals(3, ex.exTab.getRowCount());
		// The chosen name "export" has no extension; the file is written as export.txt.
		assertEquals(List.of("Textdateien (*.txt)", "Sprüche exportiert!"),
				Dialoge.antworte(ex.ok::doClick, ordner.resolve("export").toFile(), "OK"));
		// Each line has the import layout with "<#>" left unchanged; the line order is not fixed,
		// hence the set.
		assertEquals(Set.of("Goethe<;>Liebe<;>Ich liebe dich, <Name>!<#>Du bist, wie <er/sie> ist.<;>Rose",
				"Schiller<;>Freundschaft<;>Ein Freund ist ein Schatz<;>Nix",
				"Goethe<;>Freundschaft<;>Wer reitet so spät<;>Pferd"),
				Set.copyOf(Files.readAllLines(ordner.resolve("export.txt"))));

		// nach einer Suche: nur deren Treffer; ohne Auswahl bleibt die Datei leer
		suche(p, "Autor", "schiller", 1).exports.doClick();
		Export nachSuche = Dialoge.fenster(Export.class);
		assertEquals(1, nachSuche.listModel.size());
		Dialoge.antworte(nachSuche.ok::doClick, ordner.resolve("leer").toFile(), "OK");
		// Nothing is selected in the list, so the file is created with no lines.
		assertEquals(List.of(), Files.readAllLines(ordner.resolve("leer.txt")));
	}

	@Test
	void fehlgeschlagenesBearbeitenWirdGemeldet() throws Exception {
		// The wrong password "falsch" makes the SQL store fail the save.
		SpruchBearbeiten sb = new SpruchBearbeiten(new SqlParser(Quellen.TREIBER, Quellen.URL, Quellen.USER, "falsch"),
				"1", "Goethe", "Liebe", "Hallo", "Rose");
		assertEquals(List.of("Fehler! Spruch nicht geändert!"), Dialoge.antworte(sb.ok::doClick, "OK"));
		// A failed save keeps the editor open.
		assertTrue(sb.isShowing());
	}

	@Test
	void beendenFragtNach() throws Exception {
		HauptProg hp = new HauptProg(Quellen.leer("txt", ordner));
		assertEquals(List.of("Programm wirklich beenden?"), Dialoge.antworte(hp.exit::doClick, "Nein"));
		assertTrue(hp.isShowing());
	}
}
