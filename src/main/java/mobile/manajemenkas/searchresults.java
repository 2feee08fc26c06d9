/*
 * Holds one cash-out entry's id, description and amount, starting as 0, an empty string and 0, so
 * an unset field never reads as null.
 */
package mobile.manajemenkas;

/**
 * One cash-out row.
 */
public class searchresults {
	private int id = 0;
	private String deskripsi = "";
	private double jumlah = 0;

	public void setID(int id) {this.id = id;}
	public int getID() {return id;}

	public void setDeskripsi(String deskripsi) {this.deskripsi = deskripsi;}
	public String getDeskripsi() {return deskripsi;}

	public void setJumlah(double jumlah) {this.jumlah = jumlah;}
	public double getJumlah() {return jumlah;}
}
