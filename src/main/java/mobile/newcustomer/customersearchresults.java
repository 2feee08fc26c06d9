/*
 * Holds a customer's code and name, both empty strings until they are set.
 */
package mobile.newcustomer;

public class customersearchresults {
	private String code = "";
	private String name = "";

	public void setCode(String code) {this.code = code;}
	public String getCode() {return code;}

	public void setName(String name) {this.name = name;}
	public String getName() {return name;}
}
