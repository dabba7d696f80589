/*
 * Checks the display window of one saying: opening it from a search hit, filling its placeholders,
 * copying through the context menu and saving the shown text as txt and html.
 */
package pridevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpruchAnzeigeTest {

	@TempDir
	Path ordner;

	@AfterEach
	void aufraeumen() throws Exception {
		Dialoge.schliesseAlle();
	}

	@Test
	void oeffnenUndPersonalisieren() throws Exception {
		HauptProg hp = HauptProgTest.suche(Quellen.mitDreiSpruechen("txt", ordner), "Volltext", "ich*", 1);
		hp.table.setRowSelectionInterval(0, 0);
		hp.auswahl.doClick();
		SpruchAnzeige sa = Dialoge.fenster(SpruchAnzeige.class);
		// Fields are separated by an empty line with CR LF line ends, and "<#>" becomes CR LF.
		assertTrue(sa.ausgabe.getText().startsWith("ID : 1\r\n\r\nAutor : Goethe"));
		assertTrue(sa.ausgabe.getText().contains("Ich liebe dich, <Name>!\r\nDu bist, wie <er/sie> ist."));

		sa.jname.setText("Eva");
		sa.jgeschlecht.setSelectedItem("weiblich");
		// The name replaces <Name>, and "weiblich" picks "sie" from <er/sie>.
		sa.personalisieren.doClick();
		assertTrue(sa.ausgabe.getText().contains("Ich liebe dich, Eva!\r\nDu bist, wie sie ist."));
	}

	@Test
	void kontextmenueKopiert() throws Exception {
		SpruchAnzeige sa = new SpruchAnzeige("7", "Goethe", "Liebe", "Hallo", "Rose");
		// Robot sends real mouse input, so this test needs a screen; waitForIdle lets the window
		// settle before its position is read.
		Robot robot = new Robot();
		robot.waitForIdle();
		Point p = sa.ausgabe.getLocationOnScreen();
		robot.mouseMove(p.x + 50, p.y + 50);
		robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
		assertTrue(Dialoge.warte(sa.popup::isVisible));

		// Characters 0 to 6 are the first line, "ID : 7".
		sa.ausgabe.select(0, 6);
		sa.kopieren.doClick();
		assertEquals("ID : 7", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test
	void exportAlsTxtUndHtml() throws Exception {
		SpruchAnzeige sa = new SpruchAnzeige("7", "Goethe", "Liebe", "Hallo <Name><#>Welt", "Rose");
		File ziel = ordner.resolve("spruch").toFile();
		// Only the chooser appears; "spruch" is saved as spruch.txt with exactly the shown text.
		assertEquals(List.of("Textdateien (*.txt)"), Dialoge.antworte(sa.txt::doClick, ziel));
		assertEquals(sa.ausgabe.getText(), Files.readString(ordner.resolve("spruch.txt")));

		assertEquals(List.of("HTML-Dateien (*.html)"), Dialoge.antworte(sa.html::doClick, ziel));
		String html = Files.readString(ordner.resolve("spruch.html"));
		// The html form escapes angle brackets and turns "<#>" into "<br>".
		assertTrue(html.startsWith("<html>") && html.contains("Spruch :<br><br>Hallo &lt;Name&gt;<br>Welt<br>"));
	}
}
