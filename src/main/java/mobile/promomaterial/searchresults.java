/*
 * Holds one promo material line as an id, a history number, a name and a quantity, each starting
 * at zero or the empty string until set.
 */
package mobile.promomaterial;

/**
 * One promo material line of the customer.
 */
public class searchresults {
	private int id = 0;
	private String historyno = "";
	private String name = "";
	private double qty = 0;

	public void setID(int id) {this.id = id;}
	public int getID() {return id;}

	public void setHistoryNo(String historyno) {this.historyno = historyno;}

	public void setName(String name) {this.name = name;}
	public String getName() {return name;}

	public void setQty(double qty) {this.qty = qty;}
	public double getQty() {return qty;}
}
