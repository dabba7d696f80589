package pridevex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stores authors, categories and Sprueche as text files below path, fields separated by "<;>".
 * Author and category lines hold id<;>name; each Spruch file <id>.txt holds
 * autorID<;>kategorieID<;>text<;>material, line breaks in the text stored as "<#>".
 */
public class TxtParser implements Schnittstelle{
	
	String path;
	BufferedReader reader;
	String zeile;
	String[] inhalt = null;
	String aut;
	String kat;
	ArrayList<Kategorie> katlist;
	ArrayList<Autor> autlist;
	Pattern p;
	
	public TxtParser(String pfad) {
		path = pfad;
		aut = path + "/Autor/Autor.txt";
		kat = path + "/Kategorie/Kategorie.txt";
	}

	//Zeichen mit Bedeutung im regulären Ausdruck gelten wörtlich, nur * und % bleiben Platzhalter
	private static String woertlich(String was) {
		return was.replaceAll("[\\\\\\[\\](){}.+?^$|]", "\\\\$0");
	}

	//erstellt aus den Kategorien im Text eine Kategorie Liste
	@Override
	public ArrayList<Kategorie> gibKategorie(String was) {
		ArrayList<Kategorie> temp = new ArrayList<Kategorie>();
		//erstellt ein Pattern aus dem String was , macht aus den Buchstaben alle in kleinbuchstaben
		//ersetzt alle stern und prozent symbole in der Suche mit dem regulären ausdruck
		was = woertlich(was);
		if (was.contains("*") && was.contains("%")) {
			p = Pattern.compile(was.replace("*", ".*").replace("%", ".").toLowerCase());
		} else if (was.contains("*") && !was.contains("%")) {
			p = Pattern.compile(was.replace("*", ".*").toLowerCase());
		} else if (was.contains("%") && !was.contains("*")) {
			p = Pattern.compile(was.replace("%", ".").toLowerCase());
		} else {
			p = Pattern.compile(was.toLowerCase());
		}
		
		try {				//oeffnet die Kategorie Liste und erstellt jedes Element der Liste aus der Liste als String in inhalt
			reader = new BufferedReader(new FileReader(kat));
			while ((zeile = reader.readLine()) != null) {
				// inhalt[0] is the numeric id, inhalt[1] the name; a line without "<;>" throws
				// ArrayIndexOutOfBoundsException, which none of the catches handles.
				inhalt = zeile.split("<;>");
				Matcher m = p.matcher(inhalt[1].toLowerCase());
				//wenn der Suchbegriff und der gelesene string match erstellt einen Kategorie-objekt mit
				//der kategorieID und dem Kategoriestring 
				if (m.matches()) {
					Kategorie kategorie = new Kategorie();
					kategorie.setKid(Integer.parseInt(inhalt[0]));
					kategorie.setKategorie(inhalt[1]);
					temp.add(kategorie);
				}
				
			}
			reader.close();
			return temp;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return temp;
	}

	//erstellt aus den Autoren im Text eine Autor Liste
	@Override
	public ArrayList<Autor> gibAutor(String was) {
		ArrayList<Autor> temp = new ArrayList<Autor>();
		was = woertlich(was);
		if (was.contains("*") && was.contains("%")) {
			p = Pattern.compile(was.replace("*", ".*").replace("%", ".").toLowerCase());
		} else if (was.contains("*") && !was.contains("%")) {
			p = Pattern.compile(was.replace("*", ".*").toLowerCase());
		} else if (was.contains("%") && !was.contains("*")) {
			p = Pattern.compile(was.replace("%", ".").toLowerCase());
		} else {
			p = Pattern.compile(was.toLowerCase());
		}
		try {
			reader = new BufferedReader(new FileReader(aut));
			while ((zeile = reader.readLine()) != null) {
				inhalt = zeile.split("<;>");
				Matcher m = p.matcher(inhalt[1].toLowerCase());
				if (m.matches()) {
					Autor autor = new Autor();
					autor.setAid(Integer.parseInt(inhalt[0]));
					autor.setAutor(inhalt[1]);
					temp.add(autor);
				}
			}
			reader.close();
			return temp;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return temp;
	}
	
	//sucht alle sprueche und gibt sie zurück
	@Override
	public ArrayList<Sprueche> suche(String wo, String was) {
		// list() returns null when the Daten folder does not exist.
		String[] entries = new File(path + "/Daten/").list();
		ArrayList<Sprueche> temp = new ArrayList<Sprueche>();
		// wo selects the searched field: "Kategorie", "Autor" or "Spruch"; any other value returns
		// an empty list.
		if (wo == "Kategorie") {
			//erstellt die Liste der übergebenen Kategorie
			katlist = new ArrayList<Kategorie>();
			katlist.addAll(gibKategorie(was));
			//durchsucht alle sprüche in allen dateien und speichert die gesuchten in temp 
			for (int i = 0; i < entries.length; i++) {
				String spruch = path + "/Daten/" + entries[i];
				try {
					reader = new BufferedReader(new FileReader(spruch));
					while ((zeile = reader.readLine()) != null) {
						// -1 keeps an empty material as the fourth field
						inhalt = zeile.split("<;>", -1);
						for (int j = 0; j < katlist.size(); j++) {
							if (Integer.parseInt(inhalt[1]) == katlist.get(j).getKid()) {
								Sprueche sprueche = new Sprueche();
								// The whole number before ".txt" is the id, so "12.txt" gives 12.
								sprueche.setSid(Integer.parseInt(entries[i].substring(0, entries[i].indexOf('.'))));
								sprueche.autor = new Autor();
								// The author file is read again for every hit; the last line with
								// the id wins, and without one the name stays unset.
								BufferedReader readeraut = new BufferedReader(new FileReader(aut));
								while ((zeile = readeraut.readLine()) != null) {
									String[] autemp = zeile.split("<;>");
									if (Integer.parseInt(inhalt[0]) == Integer.parseInt(autemp[0]))
										sprueche.autor.setAutor(autemp[1]);
								}
								readeraut.close();
								sprueche.kategorie = new Kategorie();
								sprueche.kategorie.setKategorie(katlist.get(j).getKategorie());
								sprueche.setSpruch(inhalt[2]);
								sprueche.setMaterial(inhalt[3]);
								temp.add(sprueche);
							}
						}
					}
					reader.close();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (wo == "Autor") {
			//erstellt die Liste der übergebenen Autoren
			autlist = new ArrayList<Autor>();
			autlist.addAll(gibAutor(was));
			//durchsucht alle sprüche in allen dateien und speichert die gesuchten in temp
			for (int i = 0; i < entries.length; i++) {
				String spruch = path + "/Daten/" + entries[i];
				try {
					reader = new BufferedReader(new FileReader(spruch));
					while ((zeile = reader.readLine()) != null) {
						inhalt = zeile.split("<;>", -1);
						for (int j = 0; j < autlist.size(); j++) {
							if (Integer.parseInt(inhalt[0]) == autlist.get(j).getAid()) {
								Sprueche sprueche = new Sprueche();
								sprueche.setSid(Integer.parseInt(entries[i].substring(0, entries[i].indexOf('.'))));
								sprueche.autor = new Autor();
								sprueche.autor.setAutor(autlist.get(j).getAutor());
								sprueche.kategorie = new Kategorie();
								BufferedReader readerkat = new BufferedReader(new FileReader(kat));
								while ((zeile = readerkat.readLine()) != null) {
									String[] katemp = zeile.split("<;>");
									if (Integer.parseInt(inhalt[1]) == Integer.parseInt(katemp[0]))
										sprueche.kategorie.setKategorie(katemp[1]);
								}
								readerkat.close();
								sprueche.setSpruch(inhalt[2]);
								sprueche.setMaterial(inhalt[3]);
								temp.add(sprueche);
							}
						}
					}
					reader.close();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (wo == "Spruch") {
			//erstellt das Suchpattern aus übergebenem Suchstring
			was = woertlich(was);
			if (was.contains("*") && was.contains("%")) {
				p = Pattern.compile(was.replace("*", ".*").replace("%", ".").toLowerCase());
			} else if (was.contains("*") && !was.contains("%")) {
				p = Pattern.compile(was.replace("*", ".*").toLowerCase());
			} else if (was.contains("%") && !was.contains("*")) {
				p = Pattern.compile(was.replace("%", ".").toLowerCase());
			} else {
				p = Pattern.compile(was.toLowerCase());
			}
			// One try covers all files here, so an error ends the whole search and returns the
			// hits so far.
			try {
				//durchsucht alle Sprueche in allen dateien und speichert die gesuchten in temp
				for (int i = 0; i < entries.length; i++) {
					String spruch = path + "/Daten/" + entries[i];
					reader = new BufferedReader(new FileReader(spruch));
					while ((zeile = reader.readLine()) != null) {
						inhalt = zeile.split("<;>", -1);
						Matcher m = p.matcher(inhalt[2].toLowerCase());
						//erstellt ein Sprueche objekt aus den Auto Kategorie und Spruch
						if (m.matches()) {
							Sprueche sprueche = new Sprueche();
							sprueche.setSid(Integer.parseInt(entries[i].substring(0, entries[i].indexOf('.'))));
							sprueche.autor = new Autor();
							BufferedReader readeraut = new BufferedReader(new FileReader(aut));
							String zeileau;
							while ((zeileau = readeraut.readLine()) != null) {
								String[] autemp = zeileau.split("<;>");
								if (Integer.parseInt(inhalt[0]) == Integer.parseInt(autemp[0]))
									sprueche.autor.setAutor(autemp[1]);
							}
							readeraut.close();
							sprueche.kategorie = new Kategorie();
							BufferedReader readerkat = new BufferedReader(new FileReader(kat));
							String zeileka;
							while ((zeileka = readerkat.readLine()) != null) {
								String[] katemp = zeileka.split("<;>");
								if (Integer.parseInt(inhalt[1]) == Integer.parseInt(katemp[0]))
									sprueche.kategorie.setKategorie(katemp[1]);
							}
							readerkat.close();
							sprueche.setSpruch(inhalt[2]);
							sprueche.setMaterial(inhalt[3]);
							temp.add(sprueche);
						}
					}
					reader.close();
				}
				return temp;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return temp;

	}

	//überschreibt den Spruch mit der übergebenen ID mit dem neuen Inhalt
	@Override
	public void bearbeiten(String id, String autor, String kategorie, String spruch, String material) {
		// The name must match exactly, case included; the last matching line wins. Without a match
		// the id stays null and "null" is written into the field.
		String autorID = null;
		String kategorieID = null;
		//dateipfad und file objekt wird erstellt
		String pfad = path + "/Daten/" + id + ".txt";
		File file = new File(pfad);
		// "\r\n" and a bare "\n" both become "<#>": "a\r\nb" and "a\nb" give "a<#>b".
		String stemp = spruch.replace("\r\n", "<#>").replace("\n", "<#>");
		//holt die ID des parameter AutorenNamens
		try {
			BufferedReader readeraut = new BufferedReader(new FileReader(aut));
			String zeileau;
			while ((zeileau = readeraut.readLine()) != null) {
				String[] autemp = zeileau.split("<;>");
				if (autemp[1].equals(autor)) {
					autorID = autemp[0];
				}
			}
			readeraut.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//holt die ID des parameter KategorieNamens
		try {
			BufferedReader readerkat = new BufferedReader(new FileReader(kat));
			String zeileka;
			while ((zeileka = readerkat.readLine()) != null) {
				String[] katemp = zeileka.split("<;>");
				if (katemp[1].equals(kategorie)) {
					kategorieID = katemp[0];
				}
			}
			readerkat.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//baut aus den IDs den Spruch zusammen
		StringBuffer fertig = new StringBuffer();
		fertig.append(autorID + "<;>").append(kategorieID + "<;>").append(stemp + "<;>")
				.append(material);
		//schreibt den Spruch in die Datei
		try {
			// Without append, the file content is replaced; an unknown id creates a new file.
			// Unlike neuerSpruch, no line end is written.
			FileWriter out = new FileWriter(file);
			out.write(String.valueOf(fertig));
			out.close();
		} catch (IOException e) {
			// SpruchBearbeiten meldet den Fehler
			throw new RuntimeException(e);
		}
	}

	//Löscht den Spruch mit der übergebenen ID
	@Override
	public void loeschen(String id) {
		String pfad = path + "/Daten/" + id + ".txt";
		File file = new File(pfad);
		// The result of delete() is not checked, so an unknown id does nothing.
		file.delete();
	}
	//Holt sich eine freie Spruch ID und  zusätzlich die höchste Autoren und Kategorie ID
	//schreibt den Neuen Spruch alle listen neu in die files
	@Override
	public void neuerSpruch(String autor, String kategorie, String spruch, String material) {
		int autorID = 1;
		int kategorieID = 1;
		// The free Spruch id is taken before any file is written.
		int freieID = getID();
		//erstellt ArrayListen für den übergebenen Autornamen und Kategorienamen
		autlist = new ArrayList<Autor>();
		// The name is used as a search pattern, so "*" or "%" in it act as wildcards, the
		// comparison ignores case, and the first hit's id is taken.
		autlist.addAll(gibAutor(autor));
		katlist = new ArrayList<Kategorie>();
		katlist.addAll(gibKategorie(kategorie));
		//wenn die Liste leer ist wird nach der höchsten ID gesucht und dann ein
		//neues Objekt in die Liste hinzugefügt und die Liste wieder neu geschrieben
		if (autlist.isEmpty()) {
			// One pass in file order: with ids 1, 2, 3 the result is 4, with 1, 3 it is 2. The new
			// author is appended last and the whole file is rewritten.
			autlist.addAll(gibAutor("*"));
			for (int i = 0; i < autlist.size(); i++) {
				if (autorID == autlist.get(i).getAid()) {
					autorID++;
				}
			}
			Autor neuAutor = new Autor();
			neuAutor.setAid(autorID);
			neuAutor.setAutor(autor);
			autlist.add(neuAutor);

			PrintWriter pw = null;
			Writer fw = null;
			try {
				fw = new FileWriter(path + "/Autor/Autor.txt");
				Writer bw = new BufferedWriter(fw);
				pw = new PrintWriter(bw);
				for (int i = 0; i < autlist.size(); i++) {
					pw.println(autlist.get(i).getAid() + "<;>" + autlist.get(i).getAutor());
				}
				pw.close();
			} catch (IOException e) {
				e.printStackTrace();
			} 

		} else {
			// An existing author keeps the id of the first matching entry.
			autorID = autlist.get(0).getAid();
		}
		//wenn die Liste leer ist wird nach der höchsten ID gesucht und dann ein
		//neues Objekt in die Liste hinzugefügt und die Liste wieder neu geschrieben
		if (katlist.isEmpty()) {
			// Same single pass as for authors: ids 1, 2 give 3.
			katlist.addAll(gibKategorie("*"));
			for (int i = 0; i < katlist.size(); i++) {
				if (kategorieID == katlist.get(i).getKid()) {
					kategorieID++;
				}
			}
			Kategorie neuKategorie = new Kategorie();
			neuKategorie.setKid(kategorieID);
			neuKategorie.setKategorie(kategorie);
			katlist.add(neuKategorie);

			PrintWriter pw = null;
			Writer fw = null;
			try {
				fw = new FileWriter(path + "/Kategorie/Kategorie.txt");
				Writer bw = new BufferedWriter(fw);
				pw = new PrintWriter(bw);
				for (int i = 0; i < katlist.size(); i++) {
					pw.println(katlist.get(i).getKid() + "<;>" + katlist.get(i).getKategorie());
				}
				pw.close();
			} catch (IOException e) {
				e.printStackTrace();
			} 
		} else {
			kategorieID = katlist.get(0).getKid();
		}
		//erzeugt die Datei mit der freien ID und baut den String zusammen und schreibt den String in die Datei
		PrintWriter pw = null;
		Writer fw = null;
		try {
			fw = new FileWriter(path + "/Daten/" + freieID + ".txt");
			Writer bw = new BufferedWriter(fw);
			pw = new PrintWriter(bw);
			// "\r\n" and a bare "\n" both become "<#>", so a record stays on one line.
			String stemp = spruch.replace("\r\n", "<#>").replace("\n", "<#>");
			StringBuffer fertig = new StringBuffer();
			fertig.append(autorID + "<;>").append(kategorieID + "<;>").append(stemp + "<;>")
					.append(material);
			// println ends the record with a line separator.
			pw.println(fertig);
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	//liefert true, wenn kein gespeicherter Spruch (ohne Satz- und Sonderzeichen) zum übergebenen passt
	@Override
	public boolean dupltikate(String spruch) {
		int duplikate = 0;
		String[] entries = new File(path + "/Daten/").list();
		// The caller's spruch is used as a lowercase regex and is not stripped, so it only matches
		// stored text written without spaces and punctuation. Returns true when no stored Spruch
		// matches.
		p = Pattern.compile(spruch.toLowerCase());
		for (int i = 0; i < entries.length; i++) {
			try {
				String pfad = path + "/Daten/" + entries[i];
				reader = new BufferedReader(new FileReader(pfad));
				while ((zeile = reader.readLine()) != null) {
					inhalt = zeile.split("<;>");
					// Order matters: "<#>", "<Name>" and "<er/sie>" go before "#" and "/", else
					// "<>" or "<er>" fragments would stay in the text. Example: stored "Hallo,
					// Welt!<#>Du" becomes "halloweltdu", the form NeuerSpruch passes in.
					String[] seq = { "\n", "<Name>", "<er/sie>", "<#>", " ", ".", ",", ";", ":", "!", "\"", "§", "$",
							"%", "&", "/", "(", ")", "=", "?", "+", "-", "*", "~", "'", "#", "€", "@","^","´","`","[","]","{","}"};
					String temp = inhalt[2];
					for (int j = 0; j < seq.length; j++) {
						temp = temp.replace(seq[j], "");
					}
					Matcher m = p.matcher(temp.toLowerCase());
					if (m.matches()) {
						duplikate++;
					}
				}
				reader.close();
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		if(duplikate == 0){
			return true;
		}
		return false;
	}
	
	/**
	 * The first number n for which Daten/<n>.txt does not exist: 1.txt, 2.txt, 4.txt give 3.
	 */
	public int getID(){
		int freieID = 1;
		while (new File(path + "/Daten/" + freieID + ".txt").exists()) {
			freieID++;
		}
		return freieID;
	}
}
