/*
 * Interface through which HauptProg uses either data source; TxtParser and SqlParser, chosen in
 * ProgStart.setStatus(), both implement it.
 */
package pridevex;

import java.util.ArrayList;

public interface Schnittstelle {
	public ArrayList<Sprueche> suche(String suchtext, String modus);
	public ArrayList <Kategorie> gibKategorie(String autor);
	public ArrayList <Autor> gibAutor(String kategorie);
	
	public boolean dupltikate(String spruch);
	
	public void loeschen (String spruch);
	
	public void bearbeiten(String alt, String spruch, String autor, String kategorie, String quelle);

	public void neuerSpruch(String spruch, String autor, String kategorie, String quelle);
}
