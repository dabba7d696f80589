/*
 * Main window that searches quotes through the Schnittstelle, shows hits in a table and opens the
 * windows for new, edit, view, delete, export and import. The combo box sets the column wo; the
 * search button stores the typed text in was, resets the static list sprueche and starts a
 * low-priority thread. That thread's run fills the list and swaps the table model on the event
 * thread. Edit, view and delete read columns 0 to 4 of the selected row and hand them on. Export
 * offers the last search result, or every quote if none has run, and import turns each four-field
 * line into a new quote.
 */
package pridevex;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class HauptProg extends JFrame implements ActionListener, Runnable {

	/**
	 * Every read and write of quotes goes through this object; the same instance is handed to the
	 * edit and new-quote windows.
	 */
	Schnittstelle parser;
	/**
	 * Static and shared by the event thread and the search thread; null until the first search or
	 * export, which decides what the export window receives.
	 */
	static ArrayList<Sprueche> sprueche;
	JMenu datei = new JMenu("Datei");
	JMenuItem neu = new JMenuItem("Neuer Spruch");
	JMenuItem bearbeiten = new JMenuItem("Spruch bearbeiten");
	JMenuItem loeschen = new JMenuItem("Spruch Löschen");
	JMenuItem imports = new JMenuItem("Spruch importieren");
	JMenuItem exports = new JMenuItem("Spruch exportieren");
	JMenuItem exit = new JMenuItem("Programm beenden");
	JTable table = new JTable();
	JLabel suchb = new JLabel("Suchbegriff :");
	JTextField suche = new JTextField();
	JComboBox autkat = new JComboBox();
	JButton auswahl = new JButton("Spruch öffnen");
	JButton startSuche = new JButton("Suchen");
	/**
	 * Choosing the empty first entry does not reset wo, so the previous column stays in effect;
	 * before any choice wo is null.
	 */
	String combo[] = { "", "Volltext", "Autor", "Kategorie" };
	String wo;
	String was;
	/**
	 * Marks the current search; run keeps looping only while it is executing on this thread.
	 */
	private Thread suchThread;
	TableModel rtm;

	public HauptProg(Schnittstelle schnittstelle) {
		this.parser = schnittstelle;
		this.setSize(800, 400);
		this.setTitle("SprüDaBa");
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// hauptmenüleiste wo ma die Einträge der Reihe nach hinzugefügt hat

		JMenuBar mb = new JMenuBar();
		mb.add(datei);
		datei.add(neu);
		datei.addSeparator();
		datei.add(bearbeiten);
		datei.add(loeschen);
		datei.add(imports);
		datei.add(exports);
		datei.addSeparator();
		datei.add(exit);
		setJMenuBar(mb);

		// combobox menü
		for (String t : combo) {
			autkat.addItem(t);
		}

		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);

		// groß menü
		JPanel p1 = new JPanel();
		p1.setLayout(new GridLayout(4, 1));
		p1.add(suchb);
		p1.add(suche);
		p1.add(autkat);
		p1.add(startSuche);

		// klein menü
		JPanel p3 = new JPanel();
		p3.setLayout(new BorderLayout());
		p3.add(p1, BorderLayout.NORTH);
		p3.add(auswahl, BorderLayout.SOUTH);

		add(p3, BorderLayout.WEST);

		// actionlistener
		neu.addActionListener(this);
		autkat.addActionListener(this);
		startSuche.addActionListener(this);
		auswahl.addActionListener(this);
		bearbeiten.addActionListener(this);
		loeschen.addActionListener(this);
		exports.addActionListener(this);
		imports.addActionListener(this);
		exit.addActionListener(this);

		this.setVisible(true);

	}

	/**
	 * Each call replaces suchThread, so an earlier search thread fails run's identity check the
	 * next time its loop condition is tested.
	 */
	void starteSuche() {
		suchThread = new Thread(this);
		suchThread.setPriority(Thread.MIN_PRIORITY);
		suchThread.start();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final Object source = e.getSource();

		// bearbeiten, löschen und öffnen brauchen eine gewählte Zeile
		if ((source == bearbeiten || source == loeschen || source == auswahl) && table.getSelectedRow() == -1) {
			JOptionPane.showMessageDialog(null, "Kein Spruch ausgewählt!");
			return;
		}

		// schnittstelle Zeile bearbeiten
		if (source == bearbeiten) {
			// String.valueOf turns an empty cell into the text "null" instead of throwing.
			String id = String.valueOf(table.getValueAt(table.getSelectedRow(), 0));
			String autor = String.valueOf(table.getValueAt(table.getSelectedRow(), 1));
			String kategorie = String.valueOf(table.getValueAt(table.getSelectedRow(), 2));
			String spruch = String.valueOf(table.getValueAt(table.getSelectedRow(), 3));
			String material = String.valueOf(table.getValueAt(table.getSelectedRow(), 4));

			new SpruchBearbeiten(parser, id, autor, kategorie, spruch, material);
		}
		// schnittstelle zeile löschen
		if (source == loeschen) {
			String id = String.valueOf(table.getValueAt(table.getSelectedRow(), 0));
			String[] optionen = { "Ja", "Nein" };
			int n = JOptionPane.showOptionDialog(null, "Spruch wirklich löschen?", "Ja/Nein",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, optionen, optionen[0]);

			// Index 0 is "Ja"; closing the dialog returns -1 and deletes nothing. The table is not
			// refreshed, hence the hint to search again.
			if (n == 0) {

				parser.loeschen(id);
				JOptionPane.showMessageDialog(null,
						"Spruch gelöscht! Damit die Änderung angezeigt wird müssen Sie die Suche erneut durchführen");
			}
		}

		// comboBox abfrage
		if (source == autkat) {
			// Maps the visible label to the column name passed to suche; "Volltext" searches the
			// Spruch column.
			if (autkat.getSelectedItem().equals("Volltext")) {
				wo = "Spruch";
			}
			if (autkat.getSelectedItem().equals("Autor")) {
				wo = "Autor";
			}
			if (autkat.getSelectedItem().equals("Kategorie")) {
				wo = "Kategorie";
			}

		}
		// suche starten
		if (source == startSuche) {

			// Must be a new empty list because run only queries while the list is empty.
			sprueche = new ArrayList<Sprueche>();
			// oder direkt den wert rausnehmen und übergeben
			was = suche.getText();

			starteSuche();

		}

		if (source == auswahl) {

			String id = String.valueOf(table.getValueAt(table.getSelectedRow(), 0));
			String autor = String.valueOf(table.getValueAt(table.getSelectedRow(), 1));
			String kategorie = String.valueOf(table.getValueAt(table.getSelectedRow(), 2));
			String spruch = String.valueOf(table.getValueAt(table.getSelectedRow(), 3));
			String material = String.valueOf(table.getValueAt(table.getSelectedRow(), 4));
			new SpruchAnzeige(id, autor, kategorie, spruch, material);
		}

		if (source == neu) {
			new NeuerSpruch(parser);
		}

		// programm beenden
		if (source == exit) {
			String[] optionen = { "Ja", "Nein" };
			int n = JOptionPane.showOptionDialog(null, "Programm wirklich beenden?", "Ja/Nein",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, optionen, optionen[0]);

			if (n == 0) {
				System.exit(0);
			}

		}

		// eine auswahl der dazugehörigen schnittestellen coden
		if (source == exports) {
			// Without a prior search every quote is loaded with the "*" pattern; after a search
			// only its hits are offered, and a search with no hits leaves an empty list to export.
			if (sprueche == null) {
				sprueche = new ArrayList<Sprueche>();
				sprueche.addAll(parser.suche("Spruch", "*"));
			}
			new Export(sprueche);

		}

		if (source == imports) {
			JFileChooser chooser = new JFileChooser();
			chooser.setFileFilter(new TxtFileFilter());
			chooser.setMultiSelectionEnabled(false);
			if (chooser.showOpenDialog(imports) == JFileChooser.APPROVE_OPTION) {
				String imp = String.valueOf(chooser.getSelectedFile());
				// try-with-resources closes the reader on success and on both error paths.
				try (BufferedReader reader = new BufferedReader(new FileReader(imp))) {
					String zeile;
					// jede zeile: autor<;>kategorie<;>spruch<;>material
					while ((zeile = reader.readLine()) != null) {
						// Same four-field layout the export writes: autor, kategorie, spruch,
						// material. An empty material stays an empty field; lines without all
						// four fields, such as blank lines, are skipped.
						String[] inhalt = zeile.split("<;>", -1);
						if (inhalt.length < 4)
							continue;
						// Fields after the fourth are ignored, e.g. "A<;>B<;>C<;>D<;>E" stores A,
						// B, C and D.
						parser.neuerSpruch(inhalt[0], inhalt[1], inhalt[2], inhalt[3]);
					}
					// Shown even when every line was skipped.
					JOptionPane.showMessageDialog(null, "Sprueche Importiert!");
				} catch (FileNotFoundException e1) {
					JOptionPane.showMessageDialog(null, "Datei nicht gefunden!");
				} catch (IOException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(null, "Fehler beim Lesen der Datei! Import abgebrochen!");
				}
			}
		}

	}

	@Override
	public void run() {
		// At most one useful pass per search: a non-empty result ends the loop through the isEmpty
		// test, an empty one returns below.
		while (Thread.currentThread() == suchThread && sprueche.isEmpty()) {
			sprueche.addAll(parser.suche(wo, was));
			// keine treffer: suche beenden
			if (sprueche.isEmpty()) {
				// Interrupting only sets the flag; the return ends the thread, and the table keeps
				// its previous model.
				suchThread.interrupt();
				return;
			}
			// The model is built here on the search thread and stored in rtm before the hand-off
			// to the event thread reads it.
			rtm = new SprueDaBTableModel(sprueche);
			// Swing components are changed on the event thread only.
			SwingUtilities.invokeLater(() -> {
				table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
				table.setRowSelectionAllowed(true);
				table.setModel(rtm);
			});
		}
	}
}
