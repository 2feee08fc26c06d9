/*
 * Holds a single nama string, empty by default, with a setter and getter.
 */
package mobile.salesorderoffline;

public class searchprinciple {
	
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
