/*
 * Lets the user pick quotes from a list handed in by the caller and writes the picked ones to a
 * text file. The constructor builds the window from that list. Each change of list selection
 * rebuilds data and shows it in the table, and the export button writes exactly that data, so the
 * last selection decides what is written. With no selection the file is still created but stays
 * empty. Each output line holds author, category, quote without line breaks, and material, joined
 * by "<;>".
 */
package pridevex;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Export extends JFrame implements ListSelectionListener, ActionListener {

	/**
	 * Full list handed in; list row i is exData.get(i), which valueChanged relies on to map
	 * selected indices back to quotes.
	 */
	ArrayList<Sprueche> exData = new ArrayList<Sprueche>();
	/**
	 * Current selection only; replaced on every selection change and read by the export loop.
	 */
	ArrayList<Sprueche> data = new ArrayList<Sprueche>();
	JTable exTab = new JTable();
	JList exList;
	JButton ok = new JButton("Exportieren");
	JButton abr = new JButton("Abbrechen");
	final DefaultListModel listModel = new DefaultListModel();

	public Export(ArrayList<Sprueche> sprueche) {
		exData = sprueche;
		bauGUI();
	}

	public void bauGUI() {

		this.setSize(800, 500);
		this.setLayout(new BorderLayout());
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// vorschau: die ersten 20 zeichen jedes spruchs
		for (int i = 0; i < exData.size(); i++) {
			// Preview shows at most 20 characters; Math.min keeps substring in range, so a
			// 12-character quote is shown whole and a 50-character one is cut to 20.
			listModel.addElement(exData.get(i).getSpruch().substring(0, Math.min(20, exData.get(i).getSpruch().length())));
		}

		exList = new JList(listModel);
		exList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		exList.addListSelectionListener(this);
		JPanel p1 = new JPanel();
		p1.setLayout(new GridLayout(1, 2));
		p1.add(ok);
		p1.add(abr);

		JPanel p2 = new JPanel();
		p2.setLayout(new BorderLayout());
		p2.add(new JScrollPane(exTab), BorderLayout.CENTER);
		p2.add(p1, BorderLayout.SOUTH);

		this.add(new JScrollPane(exList), BorderLayout.WEST);
		this.add(p2, BorderLayout.CENTER);
		ok.addActionListener(this);
		abr.addActionListener(this);
		this.setVisible(true);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// A fresh list each time, so table and export reflect only the current selection, in
		// ascending index order as getSelectedIndices returns it.
		data = new ArrayList<Sprueche>();
		int[] sel = exList.getSelectedIndices();

		for (int i = 0; i < sel.length; i++) {
			data.add(exData.get(sel[i]));
		}
		SprueDaBTableModel rtm = new SprueDaBTableModel(data);
		exTab.setModel(rtm);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final Object source = e.getSource();
		// alles schließen
		if (source == abr) {
			this.dispose();
		}
		// was exportiert wird
		if (source == ok) {
			PrintWriter pw = null;
			Writer fw = null;
			JFileChooser chooser = new JFileChooser();
			chooser.setFileFilter(new TxtFileFilter());
			chooser.setMultiSelectionEnabled(false);
			// FileWriter creates the chosen file or overwrites an existing one.
			if (chooser.showOpenDialog(ok) == JFileChooser.APPROVE_OPTION) {
				// ".txt" is appended unless the chosen name already ends with it.
				String dateiname = chooser.getSelectedFile().getPath();
				if (!dateiname.endsWith(".txt"))
					dateiname = dateiname + ".txt";
				File file = new File(dateiname);
				try {
					fw = new FileWriter(file);
					Writer bw = new BufferedWriter(fw);
					pw = new PrintWriter(bw);
					for (int i = 0; i < data.size(); i++) {
						StringBuffer fertig = new StringBuffer();
						// The "<;>" separator and the removal of "\n" keep one quote per line in
						// the four-field layout the import in HauptProg splits again.
						fertig.append(data.get(i).autor.getAutor() + "<;>")
								.append(data.get(i).kategorie.getKategorie()+ "<;>")
								.append(data.get(i).getSpruch().replace("\n", "") + "<;>")
								.append(data.get(i).getMaterial());
						pw.println(fertig);
					}
					// Closing the PrintWriter flushes and closes the buffered writer and file
					// writer beneath it; on IOException the window stays open.
					pw.close();
				} catch (IOException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(null, "Fehler! Sprüche nicht exportiert!");
					return;
				}
				JOptionPane.showMessageDialog(null, "Sprüche exportiert!");
				this.dispose();
			}
		}
	}
}
