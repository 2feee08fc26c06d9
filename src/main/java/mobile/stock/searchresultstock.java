/*
 * Holds one stock item: code and name as strings, and price and quantity as doubles. The doubles
 * leave only as locale-grouped text, e.g. 12500 as "12,500" under English.
 */
package mobile.stock;

import java.text.NumberFormat;

public class searchresultstock {
	private String code = "";
	private String name = "";
	private double sellprice = 0;
	private double qty = 0;
	
	public void setCode(String code) {this.code = code;}
	public String getCode() {return code;}
	
	public void setName(String name) {this.name = name;}
	public String getName() {return name;}
	
	public void setSellprice(double sellprice) {this.sellprice = sellprice;}
	public String getSellprice() {return NumberFormat.getNumberInstance().format(sellprice);}
	
	public void setQty(double qty) {this.qty = qty;}
	public String getQty() {return NumberFormat.getNumberInstance().format(qty);}
}
