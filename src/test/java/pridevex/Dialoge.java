package pridevex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Testhilfe: beantwortet die modalen Dialoge (Meldungen, Fragen, Dateiauswahl), die eine Aktion
 * öffnet, und findet die Fenster, die das Programm öffnet.
 */
class Dialoge {

	/**
	 * Führt die Aktion aus und beantwortet die Dialoge, die sie öffnet, der Reihe nach: ein String
	 * klickt den Knopf mit diesem Text, eine File wählt diese Datei in der Dateiauswahl. Gibt die
	 * Texte der Meldungen und die Filterbeschreibung jeder Dateiauswahl zurück. Die Aktion läuft wie
	 * ein Klick auf dem Event-Thread: ein modaler Dialog, den ein anderer Thread zeigt, kann vor dem
	 * Warten schon wieder geschlossen sein, und dann wartet der Thread ewig.
	 */
	static List<String> antworte(Runnable aktion, Object... antworten) throws Exception {
		List<String> gesehen = Collections.synchronizedList(new ArrayList<String>());
		Thread helfer = new Thread(() -> {
			for (Object antwort : antworten) {
				JDialog dialog = warteAufDialog();
				if (dialog == null)
					return;
				JOptionPane meldung = finde(dialog, JOptionPane.class);
				if (meldung != null) {
					gesehen.add(String.valueOf(meldung.getMessage()));
					AbstractButton knopf = finde(dialog, AbstractButton.class, (String) antwort);
					SwingUtilities.invokeLater(knopf::doClick);
				} else {
					JFileChooser auswahl = finde(dialog, JFileChooser.class);
					gesehen.add(auswahl.getFileFilter().getDescription());
					SwingUtilities.invokeLater(() -> {
						auswahl.setSelectedFile((File) antwort);
						auswahl.approveSelection();
					});
				}
				while (dialog.isShowing())
					schlafe(20);
			}
		});
		helfer.start();
		SwingUtilities.invokeAndWait(aktion);
		helfer.join(10000);
		return gesehen;
	}

	/** Das zuletzt geöffnete sichtbare Fenster dieser Art, oder null. */
	static <T extends Window> T fenster(Class<T> art) {
		T gefunden = null;
		for (Window w : Window.getWindows())
			if (art.isInstance(w) && w.isShowing())
				gefunden = art.cast(w);
		return gefunden;
	}

	/**
	 * Auf dem Event-Thread: von einem anderen Thread aus stellt dispose ein Ereignis ein, das ein
	 * gleichzeitiges Schließen des gemeinsamen Besitzerfensters der Meldungen wieder verwirft, und
	 * wartet dann ewig.
	 */
	static void schliesseAlle() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/** Wartet, bis die Bedingung gilt, höchstens zehn Sekunden. */
	static boolean warte(java.util.function.BooleanSupplier bedingung) {
		for (int i = 0; i < 500 && !bedingung.getAsBoolean(); i++)
			schlafe(20);
		return bedingung.getAsBoolean();
	}

	private static JDialog warteAufDialog() {
		for (int i = 0; i < 500; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					return (JDialog) w;
			schlafe(20);
		}
		return null;
	}

	private static <T extends Component> T finde(Container c, Class<T> art) {
		return finde(c, art, null);
	}

	private static <T extends Component> T finde(Container c, Class<T> art, String text) {
		for (Component k : c.getComponents()) {
			if (art.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
				return art.cast(k);
			if (k instanceof Container) {
				T t = finde((Container) k, art, text);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	private static void schlafe(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
