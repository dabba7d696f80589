/*
 * Lets the user pick a working directory, then a data source, and starts the main program on it.
 * The constructor opens a small directory popup; its OK button calls startup(), which reads
 * startup.ini and settings.txt from that directory. startup() then either shows the main window
 * through bauGUI() or, when the saved flag says not to, calls setStatus() at once. In the main
 * window, OK writes both files back and calls setStatus(), which builds a TxtParser or SqlParser
 * and hands it to HauptProg. All steps share this object's fields, so status, pfad and
 * arbeitsverzeichnis must be set before the steps that read them.
 */
package pridevex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;



public class ProgStart extends JFrame implements ActionListener, ItemListener {

	/**
	 * Shared by every file read in startup(); each read reopens it and closes it after the last
	 * line.
	 */
	BufferedReader reader;
    String zeile;
    /**
     * Data source built in setStatus() and passed to HauptProg.
     */
    Schnittstelle s;
    /**
     * Copies of the four SQL fields taken when OK is pressed, used only for the connection test.
     */
    String dbDC;
    String dbU;
    String dbUs;
    String dbPass;
    /**
     * Directory of the text source: read from the third line of startup.ini, and set by the path
     * chooser and again from the path field on OK.
     */
    String pfad = null;
    /**
     * Mirrors showAgain through itemStateChanged(); true shows the main window at the next start,
     * false opens the saved source directly.
     */
    boolean checkBox = true;
    /**
     * Holds the lines of startup.ini; only the first three are used.
     */
    String[] inhalt = new String[4];
    /**
     * Lines of settings.txt, in the fixed order driver, URL, user, password. Missing lines stay
     * empty.
     */
    String[] sqlDaten = { "", "", "", "" };
    /**
     * sqlDaten with every space removed, so a "key = value" line becomes "key=value" before the
     * text after the first '=' is taken.
     */
    String[] sqlTemp =  new String[4];
    /**
     * "Txt" or "SQL" once a radio button is clicked; the first start sets "null", which matches
     * neither.
     */
    String status;
    /**
     * Directory holding startup.ini and settings.txt; null until chosen in the popup, whose OK
     * refuses to go on while it is null.
     */
    String arbeitsverzeichnis;
    /**
     * Window of popup(), separate from this frame, which becomes the main window.
     */
    JFrame frame = new JFrame();
    JTextField workspace = new JTextField();
    JButton ws = new JButton("Arbeitsverzeichnis wählen");
    JButton okpopup = new JButton("OK");
    JButton abrpopup = new JButton("Abbrechen");
    JRadioButton txt = new JRadioButton("Datenquelle: TXT");
    JRadioButton sql = new JRadioButton("Datenquelle: SQL");
    JTextField path = new JTextField();
    JTextField dbDriverClass = new JTextField();
    JTextField dbURL = new JTextField();
    JTextField dbUser = new JTextField();
    JTextField dbPassword = new JTextField();
    JLabel driverLabel = new JLabel("dbDriverClass :");
    JLabel urlLabel = new JLabel("dbURL :");
    JLabel userLabel = new JLabel("dbUser :");
    JLabel passLabel = new JLabel("dbPassword :");
    JButton ok = new JButton("OK");
    JButton abr = new JButton("Abbrechen");
    JButton pathwaehlen = new JButton("Pfad wählen");
    JCheckBox showAgain = new JCheckBox("Fenster bei jedem Start anzeigen.");
    private ButtonGroup group = new ButtonGroup();
   
	enum Status {
		Txt, SQL;
	}
    public ProgStart(){

    	popup();
    }
    
    /**
     * Builds the parser for the chosen source, starts HauptProg with it and hides this window. The
     * SQL case reads the four text fields directly, so callers fill them first.
     */
    public void setStatus(Status status){
    	switch (status){
    	case Txt:
    		s = new TxtParser(pfad);
    		new HauptProg(s);
    		setVisible(false);
    		break;
    	case SQL:
    		s = new SqlParser(dbDriverClass.getText(),dbURL.getText(),dbUser.getText(),dbPassword.getText());
    		new HauptProg(s);
    		setVisible(false);
    		break;
    	default:
    	}
    }
    /**
     * Builds the main window and registers the listeners. Needs status to be set, because it
     * clicks the matching radio button at the end.
     */
    public void bauGUI(){
    	setSize(600,280);
    	setLayout(new BorderLayout());
    	
    	showAgain.setSelected(checkBox);
    	setDefaultCloseOperation(EXIT_ON_CLOSE);
    	
    	JPanel p1 = new JPanel();
    	p1.setLayout(new GridLayout(2,1));
    	
    	JPanel p2 = new JPanel();
    	p2.setLayout(new BorderLayout());
    	p2.add(txt,BorderLayout.SOUTH);
    	
    	p1.add(p2);
    	
    	JPanel p11 = new JPanel();
    	p11.setLayout(new BorderLayout());
    	
    	JPanel p12 = new JPanel();
    	p12.setLayout(new GridLayout(1,2));
    	p12.add(path);
    	p12.add(pathwaehlen);
    	
    	p11.add(p12,BorderLayout.NORTH);
    	p1.add(p11);

    	add(p1, BorderLayout.NORTH);
    	
    	JPanel p3 = new JPanel();
    	p3.setLayout(new BorderLayout());
    	p3.add(sql,BorderLayout.NORTH);
    	
    	JPanel p4 = new JPanel();
    	// With a nonzero row count GridLayout ignores the column count, so these eight components
    	// fill 4 rows of 2, each label beside its field.
    	p4.setLayout(new GridLayout(4,1));
    	p4.add(driverLabel);
    	p4.add(dbDriverClass);
    	p4.add(urlLabel);
    	p4.add(dbURL);
    	p4.add(userLabel);
    	p4.add(dbUser);
    	p4.add(passLabel);
    	p4.add(dbPassword);
    	
    	p3.add(p4, BorderLayout.CENTER);
    	
    	JPanel p5 = new JPanel();
    	p5.setLayout(new GridLayout(1,2));
    	p5.add(ok);
    	p5.add(abr);
    	
    	p3.add(p5,BorderLayout.SOUTH);
    	
    	add(p3, BorderLayout.CENTER);
    	add(showAgain, BorderLayout.SOUTH);
    	
    	// The group keeps at most one of the two sources selected.
    	group.add(txt);
        group.add(sql);
        
        txt.addActionListener(this);
        sql.addActionListener(this);
        pathwaehlen.addActionListener(this);
        abr.addActionListener(this);
        showAgain.addItemListener(this);
        ok.addActionListener(this);
    


    	// doClick() runs actionPerformed(), which enables the matching fields and sets status
    	// again; with "null" neither button is clicked and all fields stay enabled.
    	if(status.contains("Txt"))
    		txt.doClick();
    	if(status.contains("SQL"))
    		sql.doClick();
    	
    setVisible(true);
    }
    
   
    /**
     * Asks for the working directory; its buttons are handled in actionPerformed() under ws,
     * okpopup and abrpopup.
     */
    public void popup(){
    	frame.setSize(300,98);
    	frame.setTitle("Arbeitsverzeichnis Wählen");
    	frame.setLayout(new BorderLayout());
    	// Closing the popup ends the program.
    	frame.setDefaultCloseOperation(EXIT_ON_CLOSE);

    	JPanel w1 = new JPanel();
    	w1.setLayout(new GridLayout(2,2));
    	w1.add(workspace);
    	w1.add(ws);
    	w1.add(okpopup);
    	w1.add(abrpopup);
    	
    	frame.add(w1,BorderLayout.NORTH);
    	
    	ws.addActionListener(this);
    	okpopup.addActionListener(this);
    	abrpopup.addActionListener(this);
    	
    	frame.setVisible(true);
    }
    
    /**
     * Paths are joined with "/", which Java also accepts on Windows.
     */
    public void startup(){

    	// Reads the saved choices and either shows the main window or opens the saved source. Runs
    	// only after arbeitsverzeichnis has been chosen.
    	String start = arbeitsverzeichnis + "/startup.ini";
    	
    	int i = 0;
    	try{
    		reader = new BufferedReader(new FileReader(start));
    		while((zeile = reader.readLine()) != null) {
    			inhalt[i] = zeile;
    			i++;
    		}
    		// Any text other than "true", in any case, gives false.
    		checkBox = Boolean.parseBoolean(inhalt[0]);
    		status = inhalt[1];
    		pfad = inhalt[2];
    		
    		reader.close();
    		
    	} catch (FileNotFoundException e){
    		
			// First start without startup.ini: the main window will be shown and no source is
			// preselected.
			checkBox = true;
    		status = "null";
    		pfad = "null";
    		int j = 0;
    		String settings = arbeitsverzeichnis + "/settings.txt";
    		
			try {
				reader = new BufferedReader(new FileReader(settings));
				while((zeile = reader.readLine()) != null) {
					sqlDaten[j] = zeile;
	    			j++;
				}
				reader.close();
			} catch (FileNotFoundException e1) {
				JOptionPane.showMessageDialog(null, "Settings.txt nicht gefunden! Verbindungsdaten manuel Eingeben");
				dbDriverClass.setText("Bitte Eingeben");
				dbURL.setText("Bitte Eingeben");
				dbUser.setText("Bitte Eingeben");
				dbPassword.setText("Bitte Eingeben");
				bauGUI();
				// Leaves with the main window shown and placeholder text in the SQL fields.
				return;
			} catch (IOException e1) {
				e1.printStackTrace();
			}
    		
			for(int t = 0;t < sqlDaten.length;t++)
				sqlTemp[t] = sqlDaten[t].replaceAll(" ","");
			// Example: "dbUser = admin" becomes "dbUser=admin"; '=' is at index 6, so the field
			// gets "admin".
			dbDriverClass.setText(sqlTemp[0].substring(sqlTemp[0].indexOf('=')+1, sqlTemp[0].length()));
			dbURL.setText(sqlTemp[1].substring(sqlTemp[1].indexOf('=')+1, sqlTemp[1].length()));
			dbUser.setText(sqlTemp[2].substring(sqlTemp[2].indexOf('=')+1, sqlTemp[2].length()));
			dbPassword.setText(sqlTemp[3].substring(sqlTemp[3].indexOf('=')+1, sqlTemp[3].length()));
			
			
    	} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	// Shows the main window with the SQL fields filled from settings.txt.
    	if(checkBox){
    		int j = 0;
    		// The path field starts at the working directory, not at the saved pfad.
    		path.setText(arbeitsverzeichnis);
    		String settings = arbeitsverzeichnis + "/settings.txt";
    		try {
				reader = new BufferedReader(new FileReader(settings));
				while((zeile = reader.readLine()) != null) {
					sqlDaten[j] = zeile;
	    			j++;
				}
				reader.close();
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(null, "Settings.txt nicht gefunden! Verbindungsdaten manuel Eingeben");
				dbDriverClass.setText("Bitte Eingeben");
				dbURL.setText("Bitte Eingeben");
				dbUser.setText("Bitte Eingeben");
				dbPassword.setText("Bitte Eingeben");
				bauGUI();
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
	
			for(int t = 0;t < sqlDaten.length;t++)
				sqlTemp[t] = sqlDaten[t].replaceAll(" ","");
			dbDriverClass.setText(sqlTemp[0].substring(sqlTemp[0].indexOf('=')+1, sqlTemp[0].length()));
			dbURL.setText(sqlTemp[1].substring(sqlTemp[1].indexOf('=')+1, sqlTemp[1].length()));
			dbUser.setText(sqlTemp[2].substring(sqlTemp[2].indexOf('=')+1, sqlTemp[2].length()));
			dbPassword.setText(sqlTemp[3].substring(sqlTemp[3].indexOf('=')+1, sqlTemp[3].length()));
    		bauGUI();
    	}
    	
    	// Opens the saved source without showing the main window.
    	if(!checkBox){
    		if(status.contains("Txt"))
    			setStatus(Status.Txt);
    		
    		if(status.contains("SQL")){
    			int j = 0;
        		String settings = arbeitsverzeichnis + "/settings.txt";
        		try {
    				reader = new BufferedReader(new FileReader(settings));
    				while((zeile = reader.readLine()) != null) {
    					sqlDaten[j] = zeile;
    	    			j++;
    				}
    				reader.close();
    				
    				for(int t = 0;t < sqlDaten.length;t++)
    					sqlTemp[t] = sqlDaten[t].replaceAll(" ","");
    				dbDriverClass.setText(sqlTemp[0].substring(sqlTemp[0].indexOf('=')+1, sqlTemp[0].length()));
    				dbURL.setText(sqlTemp[1].substring(sqlTemp[1].indexOf('=')+1, sqlTemp[1].length()));
    				dbUser.setText(sqlTemp[2].substring(sqlTemp[2].indexOf('=')+1, sqlTemp[2].length()));
    				dbPassword.setText(sqlTemp[3].substring(sqlTemp[3].indexOf('=')+1, sqlTemp[3].length()));
    				setStatus(Status.SQL);

    			} catch (FileNotFoundException e) {
    				JOptionPane.showMessageDialog(null, "Settings.txt nicht gefunden! Verbindungsdaten manuel Eingeben");
    				dbDriverClass.setText("Bitte Eingeben");
    				dbURL.setText("Bitte Eingeben");
    				dbUser.setText("Bitte Eingeben");
    				dbPassword.setText("Bitte Eingeben");
    				// Without settings.txt the main window opens so the SQL values can be typed
    				// in.
    				bauGUI();
    				
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
        		
    		}
    	}
    }


	public static void main(String[] args) {
		new ProgStart();
		
	}
	@Override
	public void actionPerformed(ActionEvent event) {
		// One handler for the buttons of both windows, told apart by the event source.
		Object source = event.getSource();
		if(source == pathwaehlen){
			JFileChooser chooser = new JFileChooser(); 
		    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		    // Abbrechen keeps the previous path.
		    if (chooser.showOpenDialog(pathwaehlen) == JFileChooser.APPROVE_OPTION) {
		    	File file = chooser.getSelectedFile();
		    	path.setText(String.valueOf(file));
		    	pfad = String.valueOf(file);
		    }
		}
		// Text source: path controls on, SQL fields off and grayed.
		if(source == txt){
			path.setEnabled(true);
			path.setBackground(Color.white);
			pathwaehlen.setEnabled(true);
			
			dbDriverClass.setDisabledTextColor(Color.gray);
			dbDriverClass.setEnabled(false);
			dbURL.setEnabled(false);
			dbURL.setDisabledTextColor(Color.gray);
			dbUser.setEnabled(false);
			dbUser.setDisabledTextColor(Color.gray);
			dbPassword.setEnabled(false);
			dbPassword.setDisabledTextColor(Color.gray);
			status = "Txt";
		}
		
		// SQL source: the reverse of the text case.
		if(source == sql){
			path.setEnabled(false);
			path.setDisabledTextColor(Color.gray);
			pathwaehlen.setEnabled(false);
			
			dbDriverClass.setEnabled(true);
			dbDriverClass.setBackground(Color.white);
			dbURL.setEnabled(true);
			dbURL.setBackground(Color.white);
			dbUser.setEnabled(true);
			dbUser.setBackground(Color.white);
			dbPassword.setEnabled(true);
			dbPassword.setBackground(Color.white);
			status = "SQL";
		}
		
		if(source == abr){
			System.exit(0);
		}
		
		if(source == ok){
			// Taken from the field so that a typed path counts as well as a chosen one.
			pfad = path.getText();
			PrintWriter pw = null;
			Writer fw = null;
			try {
				// Overwrites startup.ini in the order startup() reads it: flag, status, path.
				fw = new FileWriter(arbeitsverzeichnis +"/startup.ini", false);
			} catch (IOException e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(null, "Fehler! startup.ini kann nicht geschrieben werden!");
				return;
			}
			Writer bw = new BufferedWriter(fw);
			pw = new PrintWriter(bw);
			pw.println(String.valueOf(checkBox));
			pw.println(status);
			if( status == "Txt" )
				pw.println(pfad);
			if( status == "SQL" )
				pw.println("null");
			pw.close();
	
			try {
				// Overwrites settings.txt as "key = value" lines; startup() keeps only the text
				// after the first '='.
				fw = new FileWriter(arbeitsverzeichnis + "/settings.txt", false);
			} catch (IOException e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(null, "Fehler! settings.txt kann nicht geschrieben werden!");
				return;
			}
			
			try {
				Writer bw2 = new BufferedWriter(fw);
				pw = new PrintWriter(bw2);
				pw.println("dbDriverClass = " + dbDriverClass.getText());
				pw.println("dbURL = " + dbURL.getText());
				pw.println("dbUser = " + dbUser.getText());
				// The key differs from the field label, but reading ignores everything before '=',
				// so only the line order matters.
				pw.println("dbPasswd = " + dbPassword.getText());
				pw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The text source is opened without checking the path.
			if(status == "Txt"){
				setStatus(Status.Txt);
			}
			if(status == "SQL"){
				dbDC = dbDriverClass.getText();
				dbU = dbURL.getText();
				dbUs = dbUser.getText();
				dbPass = dbPassword.getText();
				
				
				// Test connection: loads the driver class and opens one connection with URL, user
				// and password. On failure the dialog stays open for correction.
				try {
					Class.forName(dbDC);
					Connection con = DriverManager.getConnection(dbU, dbUs, dbPass);
					con.close();
				} catch (ClassNotFoundException e) {
					JOptionPane.showMessageDialog(null, "Fehler! Keine Verbindung zur Datenbank möglich! Eingaben überprüfen!");
					return;
				} catch (SQLException e) {
					JOptionPane.showMessageDialog(null, "Fehler! Keine Verbindung zur Datenbank möglich! Eingaben überprüfen!");
					return;
				}
				// Reached only after the test connection opened and closed.
				setStatus(Status.SQL);
				
			}
			
		}
		
		if(source == ws){
			JFileChooser chooser = new JFileChooser(); 
		    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		    // Abbrechen keeps the previous choice, so OK without one still says so.
		    if (chooser.showOpenDialog(ws) == JFileChooser.APPROVE_OPTION) {
		    	File file = chooser.getSelectedFile();
		    	workspace.setText(String.valueOf(file));
		    	arbeitsverzeichnis = String.valueOf(file);
		    }
		}
		
		// Continues to startup() only once a working directory has been chosen.
		if(source == okpopup){
			if(arbeitsverzeichnis == null){
				JOptionPane.showMessageDialog(null, "Kein Arbeitsverzeichnis gewählt!");
				return;
			}
			frame.setVisible(false);
			startup();
			
		}
		if(source == abrpopup){
			System.exit(0);
		}
	}
	@Override
	public void itemStateChanged(ItemEvent event) {
		// The flag is saved to startup.ini the next time OK is pressed.
		int change = event.getStateChange();

        if (change == ItemEvent.SELECTED) {
            checkBox = true;
        } else if (change == ItemEvent.DESELECTED) {
            checkBox = false;
        }
		
	}
}
