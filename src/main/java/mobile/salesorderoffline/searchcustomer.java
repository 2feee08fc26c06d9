/*
 * Holds a customer's code, name and payment due as strings for the customer spinner; each starts
 * empty, so an unset field reads as "" rather than null.
 */
package mobile.salesorderoffline;

public class searchcustomer {
	private String code = "";
	private String name = "";
	private String paymentdue = "";
	
	public void setCode(String code) {this.code = code;}
	public String getCode() {return code;}
	
	public void setName(String name) {this.name = name;}
	public String getName() {return name;}
	
	public void setPaymentdue(String paymentdue) {this.paymentdue = paymentdue;}
	public String getPaymentdue() {return paymentdue;}
}
