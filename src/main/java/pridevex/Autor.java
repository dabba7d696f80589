/*
 * Plain holder pairing an integer author id with an author name, reachable directly or through
 * getters and setters.
 */
package pridevex;

public class Autor {
	
	public int aid;
	public String autor;
	
	public int getAid() {
		return aid;
	}
	public void setAid(int newAid) {
		this.aid = newAid;
	}
	public String getAutor() {
		return autor;
	}
	public void setAutor(String newAutor) {
		this.autor = newAutor;
	}

}
