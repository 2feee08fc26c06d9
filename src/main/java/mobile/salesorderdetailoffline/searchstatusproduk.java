/*
 * Holds a single nama string, empty by default, behind a setter and getter.
 */
package mobile.salesorderdetailoffline;

public class searchstatusproduk {
	
	private String nama = "";
	
	public void setNama(String nama)
	{
		this.nama = nama;	
	}
	
	public String getNama()
	{
		return this.nama;	
	}
}
