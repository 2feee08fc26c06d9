/*
 * Holds one offline order header for the order list: seven strings that start empty and two
 * doubles that start at zero. The doubles leave only as formatted text, through getQty and
 * getTotal.
 */
package mobile.salesorderoffline;

import java.text.NumberFormat;

public class searchresults {
	private String no = "";
	private String name = "";
	private String code = "";
	private String tanggal = "";
	private String paymentdue = "";
	private String remark = "";
	private String status = "";
	private double qty = 0;
	private double total = 0;
	
	public void setNo(String no) {this.no = no;}
	public String getNo() {return no;}
	
	public void setName(String name) {this.name = name;}
	public String getName() {return name;}
	
	public void setCode(String code) {this.code = code;}
	public String getCode() {return code;}
	
	public void setTanggal(String tanggal) {this.tanggal = tanggal;}
	public String getTanggal() {return tanggal;}
	
	public void setPaymentDue(String paymentdue) {this.paymentdue = paymentdue;}
	public String getPaymentDue() {return paymentdue;}
	
	public void setRemark(String remark) {this.remark = remark;}
	public String getRemark() {return remark;}
	
	public void setStatus(String status) {this.status = status;}
	
	// The list rows carry no cash flag.
	public String getCash() {return "";}
	
	public void setQty(double qty) {this.qty = qty;}
	/**
	 * getNumberInstance follows the device's default locale and keeps up to three decimals, so
	 * 1234.5 reads "1,234.5" under English and "1.234,5" under Indonesian; the text is for display
	 * only.
	 */
	public String getQty() {return NumberFormat.getNumberInstance().format(qty);}
	
	public void setTotal(double total) {this.total = total;}
	public String getTotal() {return NumberFormat.getNumberInstance().format(total);}
}
