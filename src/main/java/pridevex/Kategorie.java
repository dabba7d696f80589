/*
 * Plain holder pairing an integer category id with a category name, reachable directly or through
 * accessors.
 */
package pridevex;

public class Kategorie {


	public int kid;
	public String kategorie;
	
	public int getKid() {
		return kid;
	}
	public void setKid(int newKid) {
		this.kid = newKid;
	}
	public String getKategorie() {
		return kategorie;
	}
	public void setKategorie(String newKategorie) {
		this.kategorie = newKategorie;
	}
}
