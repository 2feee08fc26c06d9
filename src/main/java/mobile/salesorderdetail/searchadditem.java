package mobile.salesorderdetail;

public class searchadditem {
	private String code = "";
	private String name = "";
	private double generalqty = 0;
	private double sellprice = 0;
	
	public void setCode(String code) {this.code = code;}
	public String getCode() {return code;}
	
	public void setName(String name) {this.name = name;}
	public String getName() {return name;}
	
	public void setGeneralQty(double generalqty) {this.generalqty = generalqty;}
	// Plain, not locale-formatted: callers post it and parse it back with Double.parseDouble.
	public String getGeneralQty() {return String.valueOf(generalqty);}
	
	public void setSellPrice(double sellprice) {this.sellprice = sellprice;}
	public double getSellPriceNormalFormat() {return sellprice;}
}
