/*
 * Holds one outlet stock line: an int id, a history number and name as strings, and big and small
 * quantities as doubles. The quantities are returned as default-locale grouped text, so a whole
 * 3.0 shows as "3".
 */
package mobile.stockoutlet;

import java.text.NumberFormat;

public class searchresults {
	private int id = 0;
	private String historyno = "";
	private String name = "";
	private double qtybig = 0;
	private double qtysmall = 0;
	
	public void setID(int id) {this.id = id;}
	public int getID() {return id;}
	
	public void setHistoryNo(String historyno) {this.historyno = historyno;}
	
	public void setName(String name) {this.name = name;}
	public String getName() {return name;}
	
	public void setQtyBig(double qtybig) {this.qtybig = qtybig;}
	public String getQtyBig() {return NumberFormat.getNumberInstance().format(qtybig);}
	
	public void setQtySmall(double qtysmall) {this.qtysmall = qtysmall;}
	public String getQtySmall() {return NumberFormat.getNumberInstance().format(qtysmall);}
}
