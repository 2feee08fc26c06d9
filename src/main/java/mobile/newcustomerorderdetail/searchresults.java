/*
 * Holds one order line as plain fields with setters and getters, each defaulting to zero or the
 * empty string, so an unset line reads as zero rather than null; the quantity, discount and
 * general-quantity getters box their double into a Double.
 */
package mobile.newcustomerorderdetail;

/**
 * One order line. The getters give plain numbers, because the edit screen parses their text
 * back with Double.parseDouble.
 */
public class searchresults {
	/**
	 * ID is a boxed Integer, so setID(null) is accepted and getID then returns null, unlike the
	 * primitive number fields.
	 */
	private Integer ID = 0;
	private String code = "";
	private String name = "";
	private double qtybig = 0;
	private double qtysmall = 0;
	private double sellprice = 0;
	private double discprice = 0;
	private double discpercent = 0;
	private double generalqty = 0;

	public void setID(Integer ID) {this.ID = ID;}
	public Integer getID() {return ID;}

	public void setCode(String code) {this.code = code;}
	public String getCode() {return code;}

	public void setName(String name) {this.name = name;}
	public String getName() {return name;}

	public void setQtyBig(double qtybig) {this.qtybig = qtybig;}
	public Double getQtyBig() {return qtybig;}

	public void setQtySmall(double qtysmall) {this.qtysmall = qtysmall;}
	public Double getQtySmall() {return qtysmall;}

	public void setSellPrice(double sellprice) {this.sellprice = sellprice;}
	/**
	 * Returns the raw double despite its name; formatting is left to callers such as
	 * customlistfakturdetail.
	 */
	public double getSellPriceNormalFormat() {return sellprice;}

	public void setDiscPrice(double discprice) {this.discprice = discprice;}
	public Double getDiscPrice() {return discprice;}

	public void setDiscPercent(double discpercent) {this.discpercent = discpercent;}
	public Double getDiscPercent() {return discpercent;}

	public void setGeneralQty(double generalqty) {this.generalqty = generalqty;}
	public Double getGeneralQty() {return generalqty;}
}
