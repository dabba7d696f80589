/*
 * Shows one saying with its ID, author, category and material as text in one area, lets the user
 * fill in a name and a pronoun, and exports the shown text. The constructor stores the five
 * values, builds the window and renders the unchanged saying through ausgabe. Personalising always
 * starts again from the stored saying, so each run replaces the previous result rather than
 * building on it, and ausgabe clears the pronoun choice after every render. One actionPerformed
 * serves every button, the combo box and the three popup items by comparing the event source.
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
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SpruchAnzeige extends JFrame implements ActionListener,MouseListener,ClipboardOwner {
	/**
	 * The five values shown; spruch keeps the raw text with "<#>" line separators and
	 * placeholders, and personalising never changes it.
	 */
	String id;
	String autor;
	String kategorie;
	String spruch;
	String material;

	JLabel name = new JLabel("Name eingeben");
	JLabel geschlecht = new JLabel("Geschlecht wählen");
	JTextField jname = new JTextField();
	JTextArea ausgabe = new JTextArea();
	JComboBox jgeschlecht = new JComboBox();
	JButton personalisieren = new JButton("Personalisieren");
	JButton txt = new JButton("Txt Export");
	JButton html = new JButton("HTML Export");

	JPopupMenu popup = new JPopupMenu();
	JMenuItem kopieren = new JMenuItem("Kopieren");
	JMenuItem ausschneiden = new JMenuItem("Ausschneiden");
	JMenuItem einfügen = new JMenuItem("Einfügen");

	/**
	 * Pronoun for "<er/sie>": "er", "sie", or null when none is chosen. Only the combo box sets
	 * it, and ausgabe resets it to null; the empty first combo entry sets nothing.
	 */
	String gender = null;
	String[] combo = {"", "männlich","weiblich"};

	public SpruchAnzeige(String id, String autor, String kategorie, String spruch, String material) {
		
		this.id = id;
		this.autor = autor;
		this.kategorie = kategorie;
		this.spruch = spruch;
		this.material = material;
		bauGUI();
		ausgabe(spruch);
	}
	
	public void bauGUI(){
		
		setTitle("Spruch Anzeige");
		setSize(600,400);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setLayout(new BorderLayout());
		
		for(String t : combo) jgeschlecht.addItem(t);
		
		popup.add(kopieren);
		popup.add(ausschneiden);
		popup.add(einfügen);
		ausgabe.add(popup);
		
		JPanel p1 = new JPanel();
		p1.setLayout(new GridLayout(5,1));
		p1.add(name);
		p1.add(jname);
		p1.add(geschlecht);
		p1.add(jgeschlecht);
		p1.add(personalisieren);
		
		JPanel p2 = new JPanel();
		p2.setLayout(new BorderLayout());
		p2.add(p1, BorderLayout.NORTH);
		add(p2, BorderLayout.WEST);
		
		JPanel p3 = new JPanel();
		p3.setLayout(new GridLayout(1,2));
		p3.add(txt);
		p3.add(html);
		
		JPanel p4 = new JPanel();
		p4.setLayout(new BorderLayout());
		p4.add(ausgabe, BorderLayout.CENTER);
		p4.add(p3, BorderLayout.SOUTH);
		add(p4, BorderLayout.CENTER);
		
		//Action Listener an die Buttons der GUI
		jgeschlecht.addActionListener(this);
		personalisieren.addActionListener(this);
		txt.addActionListener(this);
		html.addActionListener(this);
		
		ausgabe.addMouseListener(this);
		kopieren.addActionListener(this);
		ausschneiden.addActionListener(this);
		einfügen.addActionListener(this);
		
		setVisible(true);
	}

	/**
	 * Renders text as the labelled block and replaces the whole area, so manual edits are lost.
	 * Every "<#>" piece ends with CRLF: "a<#>b" gives "a\r\nb\r\n". Split drops trailing empty
	 * pieces, so "a<#>" gives only "a\r\n".
	 */
	public void ausgabe(String text){
		StringBuffer fertig = new StringBuffer(); 
		StringBuffer spr = new StringBuffer();
		
		String[] zeilen = text.split("<#>");
		
		for(int j=0; j < zeilen.length; j++){
			spr.append(zeilen[j]+"\r\n");
			}
		fertig.append("ID : "+id+"\r\n\r\n")
		.append("Autor : "+autor+"\r\n\r\n")
		.append("Kategorie : "+kategorie+"\r\n\r\n")
		.append("Spruch :\r\n\r\n")
		.append(spr)
		.append("\r\nMaterial : "+material+"\r\n");
		
		ausgabe.setText(fertig.toString());
		// Because of this reset, the pronoun must be chosen again before the next personalisation,
		// while the name field keeps its text.
		gender = null;
		jgeschlecht.setSelectedItem("");
	}
	
	/**
	 * Replaces placeholders in text and renders the result via ausgabe; with neither name nor
	 * pronoun the text is shown unchanged. Example: name "Anna", pronoun "sie", text "<Name>
	 * lacht, <er/sie> singt" gives "Anna lacht, sie singt". With only one of the two, the other
	 * placeholder stays visible.
	 */
	public void personalisiere(String text){
		//wenn Name und Geschlecht leer, dann wird der Text unverändert ausgegeben
		if(jname.getText().isEmpty() && gender == null){ ausgabe(text);return;}
		
		//----- nur Name wurde eingetragen ----//
		if(gender == null){
			String aendere = text.replace("<Name>", jname.getText());
			ausgabe(aendere);return;
		}
		//----- nur Geschlecht wurde eingetragen ----//
		if(jname.getText().isEmpty()){
			String aendere = text.replace("<er/sie>", gender);
			ausgabe(aendere);return;
		}
		//-------- Name und Geschlecht sind eingetragen ----------//
		if(! jname.getText().isEmpty() && gender != null){
			String aendere = text.replace("<Name>", jname.getText()).replace("<er/sie>", gender);
			ausgabe(aendere);return;
		}
		
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		Clipboard clip = this.getToolkit().getSystemClipboard();
		
		if(source == kopieren)
		{
			// Copy and cut put the current selection on the system clipboard with this window as
			// owner, so lostOwnership runs once other content replaces it.
			String s = ausgabe.getSelectedText();
			StringSelection cont = new StringSelection(s);
			clip.setContents(cont,this);
		}	
		if(source == ausschneiden)
		{
			String s = ausgabe.getSelectedText();
			StringSelection cont = new StringSelection(s);
			clip.setContents(cont,this);
			// Cut removes the selection only after it is on the clipboard.
			ausgabe.replaceSelection("");
		}
		if(source == einfügen)
		{
			// Paste inserts clipboard text at the caret without replacing a selection; content
			// that is not text makes getTransferData throw, which is caught and only logged.
			Transferable cont = clip.getContents(this);
			if(cont==null)
			{
				System.out.println("Zwischenablage ist leer");
			}
			else
			{
				try {
					String s = (String) cont.getTransferData(DataFlavor.stringFlavor);
					int t = ausgabe.getCaretPosition();
					ausgabe.insert(s, t);
				} catch (Exception e1) {
					System.out.println("Zwischenablage enthält keinen Text");
				}	
			}			
		}
		if (source == jgeschlecht) {
			// Only the two named entries set the pronoun; choosing the empty entry leaves it as it
			// was.
			if(jgeschlecht.getSelectedItem().equals("männlich")) gender = "er";
			if(jgeschlecht.getSelectedItem().equals("weiblich")) gender = "sie";
		}
		//-------- Name verändern -----------//
		if(source == personalisieren) personalisiere(spruch);
		
		if(source == txt){
			
			JFileChooser chooser = new JFileChooser();
    		chooser.setFileFilter(new TxtFileFilter());
    		chooser.setMultiSelectionEnabled(false);
    		
    		if (chooser.showOpenDialog(txt) == JFileChooser.APPROVE_OPTION) {
    		// The extension is appended unless the name already ends with it, so choosing "notes"
    		// or "notes.txt" writes "notes.txt".
    		String dateiname = chooser.getSelectedFile().getPath();
    		if(!dateiname.endsWith(".txt"))
    			dateiname = dateiname + ".txt";
    		File file = new File(dateiname);
    		
    		// Exports what the area currently shows, including manual edits and CRLF line ends;
    		// FileWriter uses the platform default charset and overwrites an existing file.
    		String text = ausgabe.getText();
    		
    		try {
    				// Create a new FileWriter object
    				FileWriter out = new FileWriter(file);
    				out.write(text,0,text.length());
    				out.close();
    				
    			} catch (IOException e1) {
    				// A write failure is only logged to the console; the user sees no dialog.
    				System.out.println("Io - Fehler für "+ file);
    			}
    		}
    		else{
    			System.out.println("Keine Datei ausgewählt");
    		}
		}
		
		if(source == html){
			JFileChooser chooser = new JFileChooser();
    		chooser.setFileFilter(new HtmlFileFilter());
    		chooser.setMultiSelectionEnabled(false);
    		
    		if (chooser.showOpenDialog(txt) == JFileChooser.APPROVE_OPTION) {
    			
    		String dateiname = chooser.getSelectedFile().getPath();
    		// Same extension rule as the text export: "seite" and "seite.html" both write
    		// "seite.html".
    		if(!dateiname.endsWith(".html"))
    			dateiname = dateiname + ".html";
    		
    		System.out.println(dateiname);
    		File file = new File(dateiname);
    		System.out.println(file.getName());
    		
    		// Declared outside the try so finally can close it; it stays null when opening the
    		// file fails, and closing it flushes the buffered page to the file.
    		PrintWriter pw = null;
    		try {
                FileWriter fw = new FileWriter(file);
                BufferedWriter bw = new BufferedWriter(fw);
                pw = new PrintWriter(bw);
                
                // &, < and > are written as entities, so placeholders such as <Name> show as text.
                // CRLF becomes <br> so the lines survive in HTML.
                String temp = ausgabe.getText().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                		.replace("\r\n", "<br>");

                // The page is one body with fixed colours holding the escaped text on one printed
                // line.
                pw.println("<html>");
                pw.println("<body bgcolor=\"#00FFFF\" text=\"#000000\">");
                pw.println(temp);
                pw.println("</body>");
                pw.println("</html>");
            }
            catch (IOException ioe) {
                System.err.println("Error creating file!");
            } finally {
                if (pw != null)
                    pw.close();
            }
    		}
    		else{
    			System.out.println("Keine Datei ausgewählt");
    		}
		}
	}

	/**
	 * Clicks, enter and exit are not needed; only press and release can open the popup.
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
	 * Called when other content replaces what copy or cut put on the clipboard; it is only logged.
	 */
	@Override
	public void lostOwnership(Clipboard arg0, Transferable arg1) {
		System.out.println("Inhalt der Zwischenablage ersetzt");
		
	}

}
