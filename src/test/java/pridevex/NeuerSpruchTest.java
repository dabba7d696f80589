/*
 * Saves sayings through the entry window on both stores and checks which inputs are refused, how
 * existing authors and categories are reused, and how ids are given out. speichere fills the
 * free-text author and category fields and returns the first message shown on save.
 */
package pridevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class NeuerSpruchTest {

	@TempDir
	Path ordner;

	@AfterEach
	void aufraeumen() throws Exception {
		Dialoge.schliesseAlle();
	}

	/** Füllt das Fenster mit neuem Autor und neuer Kategorie und gibt die Meldung beim Speichern. */
	private String speichere(Schnittstelle p, String autor, String kategorie, String spruch, String material)
			throws Exception {
		NeuerSpruch ns = new NeuerSpruch(p);
		ns.neuAutor.setText(autor);
		ns.neuKateg.setText(kategorie);
		ns.neuSpruch.setText(spruch);
		ns.neuMater.setText(material);
		return Dialoge.antworte(ns.ok::doClick, "OK").get(0);
	}

	@ParameterizedTest
	@ValueSource(strings = { "txt", "sql" })
	void neuerUndVorhandenerAutor(String art) throws Exception {
		Schnittstelle p = Quellen.mitDreiSpruechen(art, ordner);
		assertEquals("Spruch Gespeichert!", speichere(p, "Lessing", "Weisheit", "Kein Mensch muss müssen", "Nix"));

		// Picks the now existing author and category from the lists; platzName puts "<Name>" into
		// the empty field, and the appended CR LF is stored as one "<#>", as the whole-text search
		// below shows.
		NeuerSpruch ns = new NeuerSpruch(p);
		ns.chooseAutor.setSelectedItem("Goethe");
		ns.chooseKateg.setSelectedItem("Weisheit");
		ns.platzName.doClick();
		ns.neuSpruch.append(",\r\nlebe wohl");
		assertEquals(List.of("Spruch Gespeichert!"), Dialoge.antworte(ns.ok::doClick, "OK"));

		// Goethe is not added a second time.
		assertEquals(3, p.gibAutor("*").size());
		assertEquals(2, p.suche("Kategorie", "weisheit").size());
		Sprueche neu = p.suche("Spruch", "<name>,<#>lebe wohl").get(0);
		// Four sayings existed, so this one gets id 5.
		assertEquals(5, neu.getSid());
		assertEquals("Goethe", neu.autor.getAutor());
	}

	@ParameterizedTest
	@ValueSource(strings = { "txt", "sql" })
	void verweigert(String art) throws Exception {
		Schnittstelle p = Quellen.mitDreiSpruechen(art, ordner);
		assertTrue(speichere(p, "", "Liebe", "Neu", "Nix").startsWith("Kein Autor!"));
		assertTrue(speichere(p, "Goethe", "", "Neu", "Nix").startsWith("Keine Kategorie!"));
		assertTrue(speichere(p, "Goethe", "Liebe", "", "Nix").startsWith("Keine Spruch!"));
		assertTrue(speichere(p, "Goethe", "Liebe", "Neu", "").startsWith("Keine Material!"));
		assertTrue(speichere(p, "Goethe", "Liebe", "Hallo <Name", "Nix").startsWith("Syntax Fehler!"));
		// Refused as a duplicate of saying 1 even though the commas, the last period and the line
		// break differ.
		assertTrue(speichere(p, "Goethe", "Liebe", "Ich liebe dich <Name>! Du bist wie <er/sie> ist", "Nix")
				.startsWith("Fehler! : Spruch befindet sich schon"));
		assertEquals(3, p.suche("Spruch", "*").size());
	}

	@Test
	void freieIdNachLueckeUndUeberNeun() throws Exception {
		Schnittstelle p = Quellen.mitDreiSpruechen("txt", ordner);
		// The gap left by id 2 is filled before a new id 4 is taken.
		p.loeschen("2");
		p.neuerSpruch("Goethe", "Liebe", "Nummer 2", "Nix");
		assertEquals(2, p.suche("Spruch", "nummer 2").get(0).getSid());
		// Ids 4 to 10 follow, so each text number equals its id.
		for (int i = 4; i <= 10; i++)
			p.neuerSpruch("Goethe", "Liebe", "Nummer " + i, "Nix");
		assertEquals(10, p.suche("Spruch", "*").size());
		assertEquals(10, p.suche("Spruch", "nummer 10").get(0).getSid());

		// Deleting "10" removes only that saying; "Nummer 4" is still found once.
		p.loeschen("10");
		assertEquals(9, p.suche("Spruch", "*").size());
		assertEquals(1, p.suche("Spruch", "nummer 4").size());
	}
}
