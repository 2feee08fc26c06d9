/*
 * Holds two gdg strings and two mask_gdg strings, each empty by default, with plain setters and
 * getters and no link in this class between a value and its mask.
 */
package mobile.salesorderoffline;

public class searchgudang {
	
	private String gdg = "";
	private String gdg2 = "";
	private String mask_gdg = "";
	private String mask_gdg2 = "";
	
	
	public void setGdg(String gdg)
	{
		this.gdg = gdg;	
	}
	
	public String getGdg()
	{
		return this.gdg;	
	}
	
	public void setMaskGdg(String mask_gdg)
	{
		this.mask_gdg = mask_gdg;	
	}
	
	public String getMaskGdg()
	{
		return this.mask_gdg;	
	}
	
	public void setMaskGdg2(String mask_gdg2)
	{
		this.mask_gdg2 = mask_gdg2;	
	}
	
	public String getMaskGdg2()
	{
		return this.mask_gdg2;	
	}
	
	public void setGdg2(String gdg2)
	{
		this.gdg2 = gdg2;	
	}
	
	public String getGdg2()
	{
		return this.gdg2;	
	}
}
