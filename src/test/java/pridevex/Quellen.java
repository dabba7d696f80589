/*
 * Builds the data sources for the tests: an empty text store in a folder, or an emptied PostgreSQL
 * database, either one optionally filled with three sayings.
 */
package pridevex;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Testhilfe: eine Datenquelle der genannten Art ("txt" oder "sql") mit drei Sprüchen. Die
 * Datenbank kommt aus test.sh (SPRUECHE_DB_URL, SPRUECHE_DB_USER, SPRUECHE_DB_PASSWORD).
 */
class Quellen {
	static final String TREIBER = "org.postgresql.Driver";
	/**
	 * null when the variable is unset, and then the sql cases cannot connect.
	 */
	static final String URL = System.getenv("SPRUECHE_DB_URL");
	static final String USER = System.getenv("SPRUECHE_DB_USER");
	static final String PASSWORT = System.getenv("SPRUECHE_DB_PASSWORD");

	static Schnittstelle leer(String art, Path ordner) throws Exception {
		if (art.equals("txt")) {
			// leerer Arbeitsordner der Text-Datenquelle
			Files.createDirectories(ordner.resolve("Autor"));
			Files.createDirectories(ordner.resolve("Kategorie"));
			Files.createDirectories(ordner.resolve("Daten"));
			// createFile fails on an existing file, so each call needs a fresh folder.
			Files.createFile(ordner.resolve("Autor/Autor.txt"));
			Files.createFile(ordner.resolve("Kategorie/Kategorie.txt"));
			return new TxtParser(ordner.toString());
		}
		try (Connection con = DriverManager.getConnection(URL, USER, PASSWORT)) {
			// "restart identity" resets the id sequences, so saying ids start at 1 again.
			con.createStatement().execute("truncate sprueche, autor, kategorie restart identity");
		}
		return new SqlParser(TREIBER, URL, USER, PASSWORT);
	}

	/** Sprüche 1 bis 3: Goethe/Liebe, Schiller/Freundschaft, Goethe/Freundschaft. */
	static Schnittstelle mitDreiSpruechen(String art, Path ordner) throws Exception {
		Schnittstelle p = leer(art, ordner);
		// Insertion order fixes ids 1 to 3; saying 1 carries both placeholders and a "<#>" line
		// break.
		p.neuerSpruch("Goethe", "Liebe", "Ich liebe dich, <Name>!<#>Du bist, wie <er/sie> ist.", "Rose");
		p.neuerSpruch("Schiller", "Freundschaft", "Ein Freund ist ein Schatz", "Nix");
		p.neuerSpruch("Goethe", "Freundschaft", "Wer reitet so spät", "Pferd");
		return p;
	}
}
