/*
 * Holds one principal name, empty until set, through a plain getter and setter.
 */
package mobile.route;

public class searchprincipal {

	private String principal_name = "";
	
	public void setPrincipal_name(String principal_name)
	{
		this.principal_name=principal_name;
	}	
	public String getPrincipal_name()
	{
	return principal_name;
	}
}
