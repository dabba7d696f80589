/*
 * Holds one saying: numeric ID, text, material, and its author and category objects. The fields
 * are public, and the table model reads author and category directly.
 */
package pridevex;

public class Sprueche {

	public int sid;
	public String spruch;
	public String material;
	public Autor autor;
	public Kategorie kategorie;
	
	public int getSid() {
		return sid;
	}
	public void setSid(int newSid) {
		this.sid = newSid;
	}
	public String getSpruch() {
		return spruch;
	}
	public void setSpruch(String spruch) {
		this.spruch = spruch;
	}
	public String getMaterial() {
		return material;
	}
	public void setMaterial(String material) {
		this.material = material;
	}	
}
