/*
 * Holds one past invoice for the sales-history list: number, name, invoice date and due date as
 * strings, plus two amounts kept as doubles. Strings start empty and amounts start at zero.
 */
package mobile.sellhistory;

import java.text.NumberFormat;

public class searchresults {
	private String no = "";
	private String name = "";
	private String code = "";
	private String tanggal = "";
	private String tanggalpaymentdue = "";
	private double total = 0;
	private double qty = 0;
	
	public void setNo(String no) {this.no = no;}
	public String getNo() {return no;}
	
	public void setName(String name) {this.name = name;}
	public String getName() {return name;}
	
	public void setCode(String code) {this.code = code;}
	
	public void setTanggal(String tanggal) {this.tanggal = tanggal;}
	public String getTanggal() {return tanggal;}
	
	public void setTanggalPaymentDue(String tanggalpaymentdue) {this.tanggalpaymentdue = tanggalpaymentdue;}
	public String getTanggalPaymentDue() {return tanggalpaymentdue;}
	
	public void setTotal(double total) {this.total = total;}
	/**
	 * Both amounts leave as text grouped in the default locale, so 2500000 shows as "2,500,000"
	 * under English and an unset amount shows as "0".
	 */
	public String getTotal() {return NumberFormat.getNumberInstance().format(total);}
	
	public void setQty(double qty) {this.qty = qty;}
	public String getQty() {return NumberFormat.getNumberInstance().format(qty);}
}
