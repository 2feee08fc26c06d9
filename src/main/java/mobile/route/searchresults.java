/*
 * Carries one route-visit row for list display: text fields and two Double amounts, each starting
 * as an empty string or 0.0. Setters store values unchanged, and only the derived getters
 * transform them, by formatting amounts or cutting timestamps to their time part.
 */
package mobile.route;

import java.text.NumberFormat;

public class searchresults 
{
	private String route_date = "";
	private Double total_tagihan = 0.00;
	private String alamat = "";
	private Double omzet = 0.00;
	private String tipe_harga = "";
	private String sales_id = "";
    private String cust_code = "";
    private String cust_name = "";
    private String check_in = "";
    private String order_time = "";
    

	public searchresults(){}
	
	public void setRouteDate(String route_date)
	{
		this.route_date=route_date;
	}
	public String getRouteDate()
	{
	return route_date;
	}
	
	public void setTipeHarga(String tipe_harga)
	{
		this.tipe_harga=tipe_harga;
	}
	public String getTipeHarga()
	{
	return tipe_harga;
	}
	
	public void setAlamat(String alamat)
	{
		this.alamat=alamat;
	}
	public String getAlamat()
	{
	return alamat;
	}
	
	/*SETTER TOTAL TAGIHAN*/ 
	public void setTotalTagihan(Double total_tagihan)
	{
		this.total_tagihan=total_tagihan;
	}	
	public Double getTotalTagihan()
	{
	return total_tagihan;
	}	
	/**
	 * Uses the default locale's number format, so grouping and decimal marks follow the device. In
	 * an English locale 1234567.5 gives "1,234,567.5", and more than three fraction digits are
	 * rounded.
	 */
	public String getTotalTagihanNumeric()
	{
         NumberFormat formatter = NumberFormat.getNumberInstance();
         return formatter.format(total_tagihan);
	}
	
	/*SETTER OMZET*/ 
	public void setOmzet(Double omzet)
	{
		this.omzet=omzet;
	}	
	public Double getOmzet()
	{
	return omzet;
	}	
	/**
	 * Same locale-based formatting as getTotalTagihanNumeric, applied to omzet.
	 */
	public String getOmzetNumeric()
	{
         NumberFormat formatter = NumberFormat.getNumberInstance();
         return formatter.format(omzet);
	}
	
	/*SETTER Sales ID*/ 
	public void setSalesID(String sales_id)
	{
		this.sales_id=sales_id;
	}	
	public String getSalesID()
	{
	return sales_id;
	}
	
	/*SET Customer Code*/
	public void setCustCode(String cust_code)
	{
		this.cust_code=cust_code;
	}
	public String getCustCode()
	{
	return cust_code;
	}
	
	/*SETTER Customer Name*/
	public void setCustName(String cust_name)
	{
		this.cust_name=cust_name;
	}
	public String getCustName()
	{
	return cust_name;
	}
	
	/**
	 * A null stored here makes getCheckInTimeOnly throw on its length check.
	 */
	public void setCheckIn(String check_in)
	{
		this.check_in=check_in;
	}
	public String getCheckIn()
	{
	return check_in;
	}
	public String getCheckInTimeOnly()
	{
		// Values of ten characters or more with a space keep everything from the first space on,
		// leading space included: "yyyy-MM-dd HH:mm" gives " HH:mm". Other values are returned whole.
		if (this.check_in.length()>=10 && check_in.contains(" "))
		{
			return check_in.substring(check_in.indexOf(" "));
		}
		else
		{
			return check_in;
		}
	}
	
	public void setOrderTime(String order_time)
	{
		this.order_time=order_time;
	}
	public String getOrderTime()
	{
	return order_time;
	}
	/**
	 * Same rule as getCheckInTimeOnly, applied to order_time: a value under ten characters is
	 * returned whole even when it contains a space.
	 */
	public String getOrderTimeTimeOnly()
	{
		if (this.order_time.length()>=10 && order_time.contains(" "))
		{
			return order_time.substring(order_time.indexOf(" "));
		}
		else
		{
			return order_time;
		}
	}

}
