/*
 * Edits one saying in a window: ID, author and category are shown read-only, while the saying text
 * and material can be changed. The constructor stores the values, builds the window and fills the
 * fields through anzeige. The save button sends the five field values to the Schnittstelle's
 * bearbeiten, and the close button discards changes. The text area has the same clipboard popup as
 * the display window, opened from the mouse handlers.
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

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SpruchBearbeiten extends JFrame implements ActionListener,MouseListener,ClipboardOwner {
	/**
	 * Receives the edited values; only its bearbeiten method is called.
	 */
	Schnittstelle parser;
	String id;
	String autor;
	String kategorie;
	String spruch;
	String material;
	
	JLabel bezid = new JLabel("ID :");
	JTextField ausid = new JTextField();
	JLabel bezautor = new JLabel("Autor :");
	JTextField ausautor = new JTextField();
	JLabel bezkategorie = new JLabel("Kategorie :");
	JTextField auskategorie = new JTextField();
	JLabel bezspruch = new JLabel("Spruch :");
	JTextArea ausspruch = new JTextArea();
	JLabel bezmaterial = new JLabel("Material :");
	JTextField ausmaterial = new JTextField();
	JButton ok = new JButton("Spruch bearbeiten");
	JButton abr = new JButton("Fenster schließen");
	
	JPopupMenu popup = new JPopupMenu();
	JMenuItem kopieren = new JMenuItem("Kopieren");
	JMenuItem ausschneiden = new JMenuItem("Ausschneiden");
	JMenuItem einfügen = new JMenuItem("Einfügen");

	
	public SpruchBearbeiten(Schnittstelle schnittstelle, String id, String autor, String kategorie, String spruch, String material) 
	{
		parser=schnittstelle;
		this.id=id;
		this.autor =autor;
		this.kategorie = kategorie;
		this.spruch = spruch;
		this.material = material;
		
		bauGUI();
		anzeige();
	}

	public void bauGUI(){
		
		setTitle("Spruch bearbeiten");
		setSize(600,400);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setLayout(new BorderLayout());
		
		// These three are never edited here, so bearbeiten gets the values the window was opened
		// with.
		ausid.setEditable(false);
		ausautor.setEditable(false);
		auskategorie.setEditable(false);
		
		popup.add(kopieren);
		popup.add(ausschneiden);
		popup.add(einfügen);
		ausspruch.add(popup);
		
		JPanel p1 = new JPanel();
		// Seven rows hold the three labelled read-only fields plus the label above the text area;
		// material sits below the area.
		p1.setLayout(new GridLayout(7,1));
		p1.add(bezid);
		p1.add(ausid);
		p1.add(bezautor);
		p1.add(ausautor);
		p1.add(bezkategorie);
		p1.add(auskategorie);
		p1.add(bezspruch);		
		add(p1, BorderLayout.NORTH);
		
		
		JPanel p2 = new JPanel();
		p2.setLayout(new GridLayout(2,1));
		p2.add(bezmaterial);
		p2.add(ausmaterial);
		
		JPanel p3 = new JPanel();
		p3.setLayout(new BorderLayout());
		p3.add(ausspruch, BorderLayout.CENTER);
		p3.add(p2, BorderLayout.SOUTH);
		add(p3, BorderLayout.CENTER);
		
		JPanel p4 = new JPanel();
		p4.setLayout(new GridLayout(1,2));
		p4.add(ok);
		p4.add(abr);
		add(p4, BorderLayout.SOUTH);
		
		abr.addActionListener(this);
		ok.addActionListener(this);
		ausspruch.addMouseListener(this);
		kopieren.addActionListener(this);
		ausschneiden.addActionListener(this);
		einfügen.addActionListener(this);
		
		setVisible(true);
	}
	
	/**
	 * Fills the fields from the stored values once, when the window opens.
	 */
	public void anzeige(){
		
		ausid.setText(id);
		ausautor.setText(autor);
		auskategorie.setText(kategorie);
		
		StringBuffer spr = new StringBuffer();
		
		// Stored "<#>" separators become lines for editing, so "a<#>b" shows as two lines. Only "\n"
		// ends a line: a "\r" would be a character of the text area, and typing at the end of a line
		// would split it from its "\n".
		String[] zeilen = spruch.split("<#>");
		
		for(int j=0; j < zeilen.length; j++){
			spr.append(zeilen[j]+"\n");
			}
		
		ausspruch.setText(spr.toString());
		ausmaterial.setText(material);
	
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		Clipboard clip = this.getToolkit().getSystemClipboard();
		
		// Copy, cut and paste here act only on the saying area, the one component the popup is
		// opened on.
		if(source == kopieren)
		{
			String s = ausspruch.getSelectedText();
			StringSelection cont = new StringSelection(s);
			clip.setContents(cont,this);
		}	
		if(source == ausschneiden)
		{
			String s = ausspruch.getSelectedText();
			StringSelection cont = new StringSelection(s);
			clip.setContents(cont,this);
			ausspruch.replaceSelection("");
		}
		if(source == einfügen)
		{
			// Paste inserts text at the caret; content that is not text is caught and only logged.
			Transferable cont = clip.getContents(this);
			if(cont==null)
			{
				System.out.println("Zwischenablage ist leer");
			}
			else
			{
				try {
					String s = (String) cont.getTransferData(DataFlavor.stringFlavor);
					int t = ausspruch.getCaretPosition();
					ausspruch.insert(s, t);
				} catch (Exception e1) {
					System.out.println("Zwischenablage enthält keinen Text");
				}	
			}			
		}
		// Closes without saving; edits in the fields are dropped.
		if(source == abr)
		{
			this.dispose();
		}
		if(source == ok)
		{
			// The text is passed as shown, with "\n" where "<#>" stood and a trailing "\n".
			// Windows already open keep their old data, hence the hint to search again.
			// A failed save leaves the window open, so nothing typed is lost.
			try {
				parser.bearbeiten(ausid.getText(), ausautor.getText(), auskategorie.getText(), ausspruch.getText(), ausmaterial.getText());
			} catch (RuntimeException e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(null,"Fehler! Spruch nicht geändert!");
				return;
			}
			JOptionPane.showMessageDialog(null,"Spruch geändert! Damit die Änderung angezeigt wird müssen Sie die Suche erneut durchführen");
			this.dispose();
		}
		
	}

	/**
	 * Clicks, enter and exit are unused; only press and release can open the popup.
	 */
	@Override
	public void mouseClicked(MouseEvent arg0) {}

	@Override
	public void mouseEntered(MouseEvent arg0) {}

	@Override
	public void mouseExited(MouseEvent arg0) {}

	@Override
	public void mousePressed(MouseEvent e) {
		// X11 reports the popup trigger on press, Windows on release.
		mouseReleased(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// The menu opens where the platform reports the popup trigger, on press or release.
		if(e.isPopupTrigger())
		{
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
		
	}

	/**
	 * Runs when other content replaces what copy or cut put on the clipboard; it is only logged.
	 */
	@Override
	public void lostOwnership(Clipboard arg0, Transferable arg1) {
		System.out.println("Inhalt der Zwischenablage ersetzt");
		
	}

}
