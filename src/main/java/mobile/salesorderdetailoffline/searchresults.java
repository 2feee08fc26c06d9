/*
 * Holds one product row of a search result: code, name, big and small quantities, a general
 * quantity, current big and small quantities, sell price, discount price, discount percent and an
 * Integer ID. Most numeric fields have a getter that returns a locale-formatted String and a
 * ...NormalFormat getter that returns the raw double for arithmetic. The two current quantities
 * have only the formatted getter. Fields default to 0 or the empty string, so an unset row formats
 * as "0".
 */
package mobile.salesorderdetailoffline;

import java.text.NumberFormat;

public class searchresults {
	
	private String code = "";
	private String name = "";
	private double qtybig = 0;
	private double qtysmall = 0;
	private double generalqty = 0;
	private double curr_qty_big = 0;
	private double curr_qty_small = 0;
	
	private double sellprice = 0;
	private double discprice = 0;
	private double discpercent = 0;
	/**
	 * Boxed Integer starting at 0; setID accepts null, and getID then returns null.
	 */
	private Integer ID = 0;
	
	public void setID(Integer ID)
	{
		this.ID = ID;
	}
	
	public Integer getID()
	{
		return this.ID;
	}
	
	public void setCode (String code)
	{
		this.code = code;	
	}
	
	public String getCode ()
	{
		return this.code;	
	}
	
	public void setName (String name)
	{
		this.name = name;	
	}
	
	public String getName ()
	{
		return this.name;	
	}
	
	public void setQtyBig (double qtybig)
	{
		this.qtybig = qtybig;	
	}
	
	public double getQtyBigNormalFormat ()
	{
		return this.qtybig;
	}
	
	public String getQtyBig ()
	{
		// NumberFormat.getNumberInstance follows the device's default locale, so the same value
		// can read "1,234.5" or "1.234,5", and it rounds to at most three fraction digits; code
		// that computes with the value should use getQtyBigNormalFormat instead.
		NumberFormat df = NumberFormat.getNumberInstance();
		return df.format(this.qtybig);
	}
	
	public void setQtySmall (double qtysmall)
	{
		this.qtysmall = qtysmall;	
	}
	
	public double getQtySmallNormalFormat ()
	{
		return this.qtysmall;
	}
	
	public String getQtySmall ()
	{
		NumberFormat df = NumberFormat.getNumberInstance();
		return df.format(this.qtysmall);
	}
	
	public void setCurrQtyBig (double curr_qty_big)
	{
		this.curr_qty_big = curr_qty_big;	
	}
	
	/**
	 * curr_qty_big and curr_qty_small have only formatted getters, so their raw doubles cannot be
	 * read back from this class.
	 */
	public String getCurrQtyBig ()
	{
		NumberFormat df = NumberFormat.getNumberInstance();
		return df.format(this.curr_qty_big);
	}
	
	public void setCurrQtySmall (double curr_qty_small)
	{
		this.curr_qty_small = curr_qty_small;	
	}
	
	public String getCurrQtySmall ()
	{
		NumberFormat df = NumberFormat.getNumberInstance();
		return df.format(this.curr_qty_small);
	}
	
	public void setGeneralQty (double generalqty)
	{
		this.generalqty = generalqty;	
	}
	
	public String getGeneralQty ()
	{
		NumberFormat df = NumberFormat.getNumberInstance();
		return df.format(this.generalqty);
	}
	
	public double getGeneralQtyNormalFormat ()
	{
		return this.generalqty;
	}
	
	public void setSellPrice (double sellprice)
	{
		this.sellprice = sellprice;	
	}
	
	public String getSellPrice ()
	{
		NumberFormat df = NumberFormat.getNumberInstance();
		return df.format(this.sellprice);
	}
	
	public double getSellPriceNormalFormat ()
	{
		return this.sellprice;
	}
	
	public void setDiscPrice (double discprice)
	{
		this.discprice = discprice;	
	}
	
	public double getDiscPriceNormalFormat ()
	{
		return this.discprice;
	}
	
	public String getDiscPrice ()
	{
		NumberFormat df = NumberFormat.getNumberInstance();
		return df.format(this.discprice);
	}
	
	public void setDiscPercent (double discpercent)
	{
		this.discpercent = discpercent;	
	}
	
	public double getDiscPercentNormalFormat ()
	{
		return this.discpercent;
	}
	
	public String getDiscPercent ()
	{
		NumberFormat df = NumberFormat.getNumberInstance();
		return df.format(this.discpercent);
	}
}
