package mobile.laporan;

/**
 * One report row: a name and its total.
 */
public class searchresults {
	private String name = "";
	private double total = 0;

	public void setName(String name) {this.name = name;}
	public String getName() {return name;}

	public void setTotal(double total) {this.total = total;}
	public double getTotal() {return total;}
}
