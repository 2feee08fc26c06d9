package mobile.newcustomerorderdetail;

import java.text.NumberFormat;

/**
 * One item found for the order. General qty and PPN are plain numbers, because the screens
 * parse them back with Double.parseDouble; the stock is formatted for display only.
 */
public class searchadditem {
	private String code = "";
	private String name = "";
	private double qty = 0;
	private double generalqty = 0;
	private double sellprice = 0;
	private double ppn = 0;
	private double curr_qty_ctn = 0;
	private double curr_qty_pcs = 0;

	public void setCode(String code) {this.code = code;}
	public String getCode() {return code;}

	public void setName(String name) {this.name = name;}
	public String getName() {return name;}

	public void setQty(double qty) {this.qty = qty;}

	public void setGeneralQty(double generalqty) {this.generalqty = generalqty;}
	public String getGeneralQty() {return String.valueOf(generalqty);}

	public void setSellPrice(double sellprice) {this.sellprice = sellprice;}
	public double getSellPriceNormalFormat() {return sellprice;}

	public void setPPn(double ppn) {this.ppn = ppn;}
	public String getPPn() {return String.valueOf(ppn);}

	public void setCurrQtyCtn(double qty) {this.curr_qty_ctn = qty;}
	public String getCurrQtyCtn() {return NumberFormat.getNumberInstance().format(curr_qty_ctn);}

	public void setCurrQtyPcs(double qty) {this.curr_qty_pcs = qty;}
	public String getCurrQtyPcs() {return NumberFormat.getNumberInstance().format(curr_qty_pcs);}
}
