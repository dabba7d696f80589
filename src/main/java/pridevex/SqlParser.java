/*
 * Implements the Schnittstelle operations against a JDBC database holding quotes (sprueche),
 * authors (autor) and categories (kategorie). The four connection settings are static, so every
 * instance uses whatever the last constructor or setter stored. Each operation loads the driver
 * class, opens its own connection, runs one statement and closes it again. Search methods first
 * turn the user's '*' and '%' wildcards into SQL LIKE patterns. neuerSpruch builds on gibAutor and
 * gibKategorie to find or create the author and category ids before inserting the quote.
 */
package pridevex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

public class SqlParser implements Schnittstelle

{
	/**
	 * Static, so these settings are shared by all instances; a second SqlParser with other
	 * settings redirects the first one too.
	 */
	private static String dbDriverClass   = null;
    private static String dbURL           = null;
    private static String dbUser          = null;
    private static String dbPasswd        = null;
    
    /**
     * Overwritten by each method with a fresh connection, which is closed at the end of the
     * successful path.
     */
    Connection con;
    /**
     * Working lists for neuerSpruch, refilled on each call.
     */
    ArrayList<Kategorie> katlist;
    ArrayList<Autor> autlist;
    
    /**
     * Only stores the settings; no connection is opened until an operation runs.
     */
    public SqlParser(String dbDriverClass, String dbURL, String dbUser, String dbPasswd) {
		setDbDriverClass(dbDriverClass);
		setDbURL(dbURL);  							
		setDbUser(dbUser);  												
		setDbPasswd(dbPasswd); 	
	}
    
	@Override
	public ArrayList<Sprueche> suche(String wo, String was) {
		
		// Lowercasing happens only when a wildcard is present; plain input such as "Goethe" is
		// passed unchanged. '%' is replaced before '*' so the '%' produced from '*' is not turned
		// into '_' again, e.g. "g%e*" becomes "g_e%".
		String vergleich;
		
		// Zusammensetzung Anfrage
		if(was.contains("*") && was.contains("%")){ //Eingabe: '*' für beliebig viele Zeichen, '%' für ein Zeichen; SQL nutzt dafür '%' und '_'
			vergleich = was.replace("%", "_").replace("*", "%").toLowerCase();
		}else if(was.contains("*") && !was.contains("%")){
			vergleich = was.replace("*", "%").toLowerCase();
		}else if(was.contains("%") && !was.contains("*")){
			vergleich = was.replace("%", "_").toLowerCase();
		}else{
			vergleich = was;
		}
		
		ArrayList<Sprueche> temp = new ArrayList<Sprueche>();
		
		// Driver or SQL failures are only printed, so the caller gets an empty or partial list
		// instead of an exception.
		try {
			Class.forName(getDbDriverClass());
			con = DriverManager.getConnection(getDbURL(), getDbUser(), getDbPasswd());
			//Anfrage an Datennbank
			PreparedStatement stmt = con.prepareStatement("select SID,Autor,Kategorie,Spruch,Material from" +
											" (sprueche join autor on sprueche.aid = autor.aid) join kategorie on" +
											" sprueche.kid = kategorie.kid where " + wo + " like ?");
			stmt.setString(1, vergleich);
			ResultSet rs = stmt.executeQuery();
			
			//Erzeugen des Suchergebnisses
			while(rs.next()){
				// Author and category objects carry only their names here; their aid and kid stay
				// unset because the query does not select them.
				Sprueche spruch = new Sprueche();
				spruch.setSid(rs.getInt(1));
				spruch.autor = new Autor();
				spruch.autor.setAutor(rs.getString(2));
				spruch.kategorie = new Kategorie();
				spruch.kategorie.setKategorie(rs.getString(3));
				spruch.setSpruch(rs.getString(4));
				spruch.setMaterial(rs.getString(5));
				temp.add(spruch);
			}
			
			stmt.close();
			con.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return temp;
	}
	
	public static void setDbDriverClass(String dbDriverClass) {
        SqlParser.dbDriverClass = dbDriverClass;
    }

    public static String getDbDriverClass() {
        return dbDriverClass;
    }

	
	public static void setDbURL(String dbURL) {
        SqlParser.dbURL = dbURL;
    }

    public static String getDbURL() {
        return dbURL;
    }

	
	public static void setDbUser(String dbUser) {
        SqlParser.dbUser = dbUser;
    }

    public static String getDbUser() {
        return dbUser;
    }

	
	public static void setDbPasswd(String dbPasswd) {
        SqlParser.dbPasswd = dbPasswd;
    }

    public static String getDbPasswd() {
        return dbPasswd;
    }

	/**
	 * Rewrites the quote row with the given sid; author and category are resolved by exact name
	 * through subqueries.
	 */
	@Override
	public void bearbeiten(String id, String autor, String kategorie, String spruch, String material) {
		
		//Zeilenumbrüche als Sonderzeichen speichern, "\r\n" wie ein einzelnes "\n"
		String stemp = spruch.replace("\r\n", "<#>").replace("\n", "<#>");

		try {
			Class.forName(getDbDriverClass());
			con = DriverManager.getConnection(getDbURL(), getDbUser(), getDbPasswd());
			PreparedStatement stmt = con.prepareStatement("update sprueche set aid=(select aid from autor where autor.autor" +
					" = ?), kid=(select kid from kategorie where kategorie.kategorie" +
					" = ?), spruch=?, material=?" +
					" where sid=?");
			stmt.setString(1, autor);
			stmt.setString(2, kategorie);
			stmt.setString(3, stemp);
			stmt.setString(4, material);
			// The id string is bound as an INTEGER, so the driver must convert it, e.g. "42" to
			// 42.
			stmt.setObject(5, id, Types.INTEGER);
			stmt.execute();
		
			stmt.close();
			con.close();
		} catch (ClassNotFoundException e) {
			// SpruchBearbeiten meldet den Fehler
			throw new RuntimeException(e);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

	}

	@Override
	public void loeschen(String id) {
		
		try {
			Class.forName(getDbDriverClass());
			con = DriverManager.getConnection(getDbURL(), getDbUser(), getDbPasswd());
			PreparedStatement stmt = con.prepareStatement("delete from sprueche where sid=?");
			stmt.setObject(1, id, Types.INTEGER);
			stmt.execute();

			stmt.close();
			con.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public ArrayList<Autor> gibAutor(String was) 
	{
		// Uses the same wildcard translation as suche, e.g. "sch*" becomes the pattern "sch%".
		ArrayList<Autor> autList =  new ArrayList<Autor>();
		
		String vergleich;
		
		// Zusammensetzung Anfrage
				if(was.contains("*") && was.contains("%")){ //Eingabe: '*' für beliebig viele Zeichen, '%' für ein Zeichen; SQL nutzt dafür '%' und '_'
					vergleich = was.replace("%", "_").replace("*", "%").toLowerCase();
				}else if(was.contains("*") && !was.contains("%")){
					vergleich = was.replace("*", "%").toLowerCase();
				}else if(was.contains("%") && !was.contains("*")){
					vergleich = was.replace("%", "_").toLowerCase();
				}else{
					vergleich = was;
				}
		
		try {
			Class.forName(getDbDriverClass());
			con = DriverManager.getConnection(getDbURL(), getDbUser(), getDbPasswd());
			PreparedStatement stmt = con.prepareStatement("select aid, autor from autor where autor like ?");
			stmt.setString(1, vergleich);
			ResultSet rs = stmt.executeQuery();
			while(rs.next()){
				Autor autor = new Autor();
				autor.setAid(rs.getInt(1));
				autor.setAutor(rs.getString(2));
				autList.add(autor);
			}
			
			stmt.close();
			con.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return autList;
	}

	@Override
	public ArrayList<Kategorie> gibKategorie(String was) 
	{
		// Mirrors gibAutor for the kategorie table.
		ArrayList<Kategorie> katList = new ArrayList<Kategorie>();
		
		String vergleich;
		
		// Zusammensetzung Anfrage
				if(was.contains("*") && was.contains("%")){ //Eingabe: '*' für beliebig viele Zeichen, '%' für ein Zeichen; SQL nutzt dafür '%' und '_'
					vergleich = was.replace("%", "_").replace("*", "%").toLowerCase();
				}else if(was.contains("*") && !was.contains("%")){
					vergleich = was.replace("*", "%").toLowerCase();
				}else if(was.contains("%") && !was.contains("*")){
					vergleich = was.replace("%", "_").toLowerCase();
				}else{
					vergleich = was;
				}
		
		try {
			Class.forName(getDbDriverClass());
			con = DriverManager.getConnection(getDbURL(), getDbUser(), getDbPasswd());
			PreparedStatement stmt = con.prepareStatement("select kid, kategorie from kategorie where kategorie like ?");
			stmt.setString(1, vergleich);
			ResultSet rs = stmt.executeQuery();
			while(rs.next()){
				Kategorie kategorie = new Kategorie();
				kategorie.setKid(rs.getInt(1));
				kategorie.setKategorie(rs.getString(2));
				katList.add(kategorie);
			}

			stmt.close();
			con.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return katList;
	}

	@Override
	public void neuerSpruch(String autor, String kategorie, String spruch, String material) 
	{
		// The lookups go through LIKE, so a name containing '*' or '%' works as a pattern and can
		// match existing rows other than an exact one.
		autlist = new ArrayList<Autor>();
		autlist.addAll(gibAutor(autor));
		katlist = new ArrayList<Kategorie>();
		katlist.addAll(gibKategorie(kategorie));
		
		// Wenn noch kein Autor existiert, Speicherung in neuer Zeile
		if(autlist.isEmpty()){
			
		// Inserts a single value into autor; the author's aid is read back later by the second
		// lookup.
		try {
			Class.forName(getDbDriverClass());
			con = DriverManager.getConnection(getDbURL(), getDbUser(), getDbPasswd());
			PreparedStatement stmt = con.prepareStatement("insert into autor values(?);");
			stmt.setString(1, autor);
			stmt.execute();
			
			stmt.close();
			con.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		}
		
		//Wenn noch keine Kategorie existiert, Speicherung in neuer Zeile
		if(katlist.isEmpty()){
			
		try {
			Class.forName(getDbDriverClass());
			con = DriverManager.getConnection(getDbURL(), getDbUser(), getDbPasswd());
			PreparedStatement stmt = con.prepareStatement("insert into kategorie values(?);");
			stmt.setString(1, kategorie);
			stmt.execute();
			
			stmt.close();
			con.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		}
		
		// Reloads both lists after the possible inserts so the ids of newly created rows are
		// available.
		autlist.clear();
		katlist.clear();
		autlist.addAll(gibAutor(autor));
		katlist.addAll(gibKategorie(kategorie));
		
		try {
			Class.forName(getDbDriverClass());
			con = DriverManager.getConnection(getDbURL(), getDbUser(), getDbPasswd());
			PreparedStatement stmt = con.prepareStatement("insert into sprueche(AID,KID,Spruch,Material)" +
					" values(?,?,?,?);");
			// Takes the first match only. If a lookup is still empty, for example because an
			// insert failed, get(0) throws IndexOutOfBoundsException, which is not caught here.
			stmt.setInt(1, autlist.get(0).getAid());
			stmt.setInt(2, katlist.get(0).getKid());
			//Zeilenumbrüche als Sonderzeichen speichern, wie in bearbeiten
			stmt.setString(3, spruch.replace("\r\n", "<#>").replace("\n", "<#>"));
			stmt.setString(4, material);
			stmt.execute();
			
			stmt.close();
			con.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean dupltikate(String spruch) {
		int duplikate = 0;
		// Order matters: "<#>", "<Name>" and "<er/sie>" come before "#", "/" and the spaces, so
		// whole markers are removed rather than leaving "<>" or "<er>" fragments. Example: "Hallo,
		// Welt!<#>" becomes "HalloWelt".
		String[] seq = new String[]{"\n","<Name>","<er/sie>","<#>"," ",".",",",";",":","!","\"","§","$","%","&","/","(",")","=","?","+","-","*","~","'","#","€","@","^","´","`","[","]","{","}"};
		try {
			Class.forName(getDbDriverClass());
			con = DriverManager.getConnection(getDbURL(), getDbUser(), getDbPasswd());
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery("select spruch from sprueche");
			
			while(rs.next()){
				String temp = rs.getString(1);
				//Entfernung der Sonderzeichen
				for(int i = 0; i < seq.length; i++){
					temp = temp.replace(seq[i], "");
				}
				//Vergleich auf Übereinstimmung
				if(spruch.equals(temp)){
					// Counts every matching row, but only whether the count is zero matters for
					// the result.
					duplikate++;
				}
			}
			stmt.close();
			con.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// If the query fails, the count stays 0 and the method reports no duplicate.
		if(duplikate == 0){
			return true;
		}else{
			return false;
		}
	}

}
