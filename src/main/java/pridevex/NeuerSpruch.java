/*
 * Form for entering one new quote: author and category come from lists loaded through the
 * Schnittstelle at construction or from free text, plus quote text and material. Buttons insert
 * placeholder markers at the caret, and a context menu on the text area offers copy, cut and paste
 * through the system clipboard. Saving checks, in this order, author, category, text, material,
 * balanced angle brackets and a duplicate lookup on a normalized text; the first failure shows a
 * message and keeps the form open. When all pass, neuerSpruch stores the quote and the window
 * closes.
 */
package pridevex;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class NeuerSpruch extends JFrame implements ActionListener, MouseListener, ClipboardOwner {

	Schnittstelle parser;
	ArrayList<Kategorie> katlist; // liste mit kategorien
	ArrayList<Autor> autlist; // liste mit autoren
	String autor = null; // autorvariable für spruch
	String kategorie = null; // katvariable für spruch
	String spruch = null; // spruchvariable für spruch
	String material = null; // materialvariable für spruch
	JLabel beschAutor = new JLabel("Autor :");
	JLabel beschKateg = new JLabel("Kategorie :");
	JLabel beschSpruch = new JLabel("Spruch :");
	JLabel beschMaterial = new JLabel("Material :");
	JComboBox chooseAutor = new JComboBox();
	JComboBox chooseKateg = new JComboBox();
	JTextField neuAutor = new JTextField();
	JTextField neuKateg = new JTextField();
	JTextArea neuSpruch = new JTextArea();
	JTextField neuMater = new JTextField();
	JButton ok = new JButton("Spruch Speichern");
	JButton abr = new JButton("Abbrechen und schließen");
	JButton platzName = new JButton("Platzhalter Name");
	JButton platzGesch = new JButton("Platzhalter Geschlecht");
	JButton platzZeile = new JButton("Platzhalter Zeilenumbruch");
	JPopupMenu popup = new JPopupMenu();
	JMenuItem kopieren = new JMenuItem("Kopieren");
	JMenuItem ausschneiden = new JMenuItem("Ausschneiden");
	JMenuItem einfügen = new JMenuItem("Einfügen");

	// konstruktor
	NeuerSpruch(Schnittstelle schnittstelle) {
		this.parser = schnittstelle;

		katlist = new ArrayList<Kategorie>();
		autlist = new ArrayList<Autor>();

		// The "*" pattern loads every category and author; these lists only fill the two combo
		// boxes.
		katlist.addAll(parser.gibKategorie("*"));
		autlist.addAll(parser.gibAutor("*"));

		bauGui();

	}

	public void bauGui() {
		this.setSize(600, 400);
		this.setTitle("Neuer Spruch");
		this.setLayout(new BorderLayout());
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// popupmenü
		popup.add(kopieren);
		popup.add(ausschneiden);
		popup.add(einfügen);
		// The popup is attached to the text area and shown by mouseReleased when a popup trigger
		// arrives.
		neuSpruch.add(popup);

		// A single space means nothing chosen; the save branch tests for exactly this string to
		// fall back on the text field.
		chooseAutor.addItem(" ");
		for (int j = 0; j < autlist.size(); j++) {
			chooseAutor.addItem(autlist.get(j).getAutor());
		}

		chooseKateg.addItem(" ");
		for (int i = 0; i < katlist.size(); i++) {
			chooseKateg.addItem(katlist.get(i).getKategorie());
		}

		// Default so the material check passes unless the user clears the field.
		neuMater.setText("Nix");

		// grobe aufteilungen
		JPanel p1 = new JPanel();
		p1.setLayout(new GridLayout(3, 3));
		p1.add(platzName);
		p1.add(platzGesch);
		p1.add(platzZeile);
		p1.add(beschAutor);
		p1.add(chooseAutor);
		p1.add(neuAutor);
		p1.add(beschKateg);
		p1.add(chooseKateg);
		p1.add(neuKateg);

		// beschriftung spruch
		JPanel p3 = new JPanel();
		p3.setLayout(new BorderLayout());
		p3.add(beschSpruch, BorderLayout.NORTH);

		// beschriftung material
		JPanel p4 = new JPanel();
		p4.setLayout(new BorderLayout());
		p4.add(beschMaterial, BorderLayout.WEST);
		p4.add(neuMater, BorderLayout.CENTER);

		// neuer spruch
		JPanel p2 = new JPanel();
		p2.setLayout(new BorderLayout());
		p2.add(neuSpruch, BorderLayout.CENTER);
		p2.add(p4, BorderLayout.SOUTH);
		p2.add(p3, BorderLayout.WEST);

		// speichern und abbrechen button
		JPanel p5 = new JPanel();
		p5.setLayout(new GridLayout(1, 2));
		p5.add(ok);
		p5.add(abr);

		this.add(p1, BorderLayout.NORTH);
		this.add(p2, BorderLayout.CENTER);
		this.add(p5, BorderLayout.SOUTH);

		// REGISTRIERE

		abr.addActionListener(this);
		ok.addActionListener(this);
		platzGesch.addActionListener(this);
		platzName.addActionListener(this);
		platzZeile.addActionListener(this);
		neuSpruch.addMouseListener(this);
		kopieren.addActionListener(this);
		ausschneiden.addActionListener(this);
		einfügen.addActionListener(this);

		this.setVisible(true);

	}

	// prüft ob gleich viele öffnende wie schließende klammern vorkommen
	public boolean syntax(String spruch) {
		// länge des spruchs
		int c = spruch.length();
		// Net count: each '<' adds one and each '>' subtracts one; only the total is checked, so
		// "<Name>" gives 0 and passes while "<Name" gives 1 and fails.
		int klammer = 0;
		// wandle string in char
		char[] x = spruch.toCharArray();

		for (int i = 0; i < c; i++) {

			if (x[i] == '<') {
				klammer++;
			}
			if (x[i] == '>') {
				klammer--;
			}

		}
		if (klammer == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final Object source = e.getSource();

		// zugriff auf die zwischenablage
		Clipboard clip = this.getToolkit().getSystemClipboard();

		// popup menü
		if (source == kopieren) {
			// This window is registered as owner, so lostOwnership is called once another program
			// replaces the content.
			String s = neuSpruch.getSelectedText();
			StringSelection cont = new StringSelection(s);
			clip.setContents(cont, this);
		}
		if (source == ausschneiden) {
			String s = neuSpruch.getSelectedText();
			StringSelection cont = new StringSelection(s);
			clip.setContents(cont, this);
			// Cut is the copy above followed by replacing the selection with nothing.
			neuSpruch.replaceSelection("");
		}
		if (source == einfügen) {
			// Paste inserts at the caret without replacing a selection; content that is not text
			// makes getTransferData throw and only prints a console note.
			Transferable cont = clip.getContents(this);
			if (cont == null) {
				System.out.println("Zwischenablage ist leer");
			} else
				try {
					String s = (String) cont.getTransferData(DataFlavor.stringFlavor);
					int t = neuSpruch.getCaretPosition();
					neuSpruch.insert(s, t);
				} catch (Exception e1) {
					System.out.println("Zwischenablage enthält keinen Text");
				}
		}

		// alle aktionen
		// button einfüge
		if (source == platzName) {
			// Markers are inserted at the caret; they are the tokens the duplicate check strips
			// and whose brackets syntax counts.
			int t = neuSpruch.getCaretPosition();
			neuSpruch.insert("<Name>", t);
		}
		if (source == platzGesch) {
			int t = neuSpruch.getCaretPosition();
			neuSpruch.insert("<er/sie>", t);
		}
		if (source == platzZeile) {
			int t = neuSpruch.getCaretPosition();
			neuSpruch.insert("<#>", t);
		}

		if (source == abr) {
			this.dispose();
		}
		// speichern spruch
		if (source == ok) {
			// A combo choice takes precedence; the text field is used only when nothing is chosen.
			// Both are read anew on every save, so a corrected text field counts.
			autor = String.valueOf(chooseAutor.getSelectedItem());
			kategorie = String.valueOf(chooseKateg.getSelectedItem());
			// E.g. combo on " " with the field holding "Neu" saves author "Neu"; with an existing
			// name chosen the field is ignored.
			if (autor == null || autor.equals(" ")) {
				if (neuAutor.getText().isEmpty()) {
					JOptionPane.showMessageDialog(null,
							"Kein Autor! Bitte einen Autor wählen oder einen neuen Autor Eingeben!");
					return;
				} else {
					autor = neuAutor.getText();
				}
			}
			if (kategorie == null || kategorie.equals(" ")) {
				if (neuKateg.getText().isEmpty()) {
					JOptionPane.showMessageDialog(null,
							"Keine Kategorie! Bitte eine Kategorie wählen oder eine neuen Kategorie Eingeben!");
					return;
				} else {
					kategorie = neuKateg.getText();
				}
			}
			// Each check returns at its first failure, so one click shows one message; autor and
			// kategorie may already have been overwritten by then.
			if (neuSpruch.getText().isEmpty()) {
				JOptionPane.showMessageDialog(null, "Keine Spruch! Bitte geben Sie einen Spruch ein!");
				return;
			} else {
				spruch = neuSpruch.getText();
			}
			if (neuMater.getText().isEmpty()) {
				JOptionPane.showMessageDialog(null, "Keine Material! Bitte das benötigte Material eingeben oder \"Nix\"!");
				return;
			} else {
				material = neuMater.getText();
			}
			// Runs after the required fields so bracket errors are only reported for otherwise
			// complete input.
			if (!syntax(spruch)) {
			JOptionPane.showMessageDialog(null, "Syntax Fehler! : Überprüfen Sie die Platzhalter!");
				return;
			}
			// checken ob neuer spruch schon einmal eingegeben wurde
			final String[] seq = { "\n", "<Name>", "<er/sie>", "<#>", " ", ".", ",", ";", ":", "!", "\"", "§", "$",
					"%", "&", "/", "(", ")", "=", "?", "+", "-", "*", "~", "'", "#", "€", "@", "^", "´", "`", "[", "]",
					"{", "}" };
			String temp = neuSpruch.getText();
			for (int i = 0; i < seq.length; i++) {
				temp = temp.replace(seq[i], "");
			}
			// A false result is treated as the quote already being present and blocks saving.
			if (!parser.dupltikate(temp)) {
				JOptionPane.showMessageDialog(null, "Fehler! : Spruch befindet sich schon in der Datenbank!");
				return;
			}
			// The typed text with markers and punctuation is stored, not the normalized form used
			// for the check.
			parser.neuerSpruch(autor, kategorie, spruch, material);
			JOptionPane.showMessageDialog(null, "Spruch Gespeichert!");
			this.dispose();

		}

	}

	/**
	 * Required by MouseListener; only press and release are used.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	@Override
	public void mousePressed(MouseEvent e) {
		// X11 reports the popup trigger on press, Windows on release.
		mouseReleased(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// isPopupTrigger tells whether this press or release is the platform's context-menu
		// gesture; only then is the menu shown.
		if (e.isPopupTrigger()) {
			// The menu opens at the click position relative to the text area.
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	// meldung wenn die zwischenablage ersetzt wurde
	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		System.out.println("Inhalt der Zwischenablage ersetzt");

	}

}
