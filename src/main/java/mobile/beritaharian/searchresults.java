/*
 * Holds one news row for customlistberitaharian. Fields start as empty strings, zero and false, so
 * a row built without every setter still renders.
 */
package mobile.beritaharian;

/**
 * One news row of the list, with its checkbox state.
 */
public class searchresults {
	private int id = 0;
	private String dari = "";
	private String kepada = "";
	private String tanggal = "";
	private String judul = "";
	private String isi = "";
	/**
	 * The list adapter compares this against "TRUE" to choose a bold or normal title.
	 */
	private String is_read = "";
	/**
	 * Only ever set from a primitive boolean, so getIsSelected never returns null.
	 */
	private Boolean is_selected = false;

	public void setId(int id) {this.id = id;}
	public int getId() {return id;}

	public void setDari(String dari) {this.dari = dari;}
	public String getDari() {return dari;}

	public void setKepada(String kepada) {this.kepada = kepada;}

	public void setTanggal(String tanggal) {this.tanggal = tanggal;}
	public String getTanggal() {return tanggal;}

	public void setJudul(String judul) {this.judul = judul;}
	public String getJudul() {return judul;}

	public void setIsi(String isi) {this.isi = isi;}

	public void setIsRead(String is_read) {this.is_read = is_read;}
	public String getIsRead() {return is_read;}

	public void setIsSelected(boolean is_selected) {this.is_selected = is_selected;}
	public Boolean getIsSelected() {return is_selected;}
}
