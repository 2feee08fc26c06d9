/*
 * Holds one payment row of a sale so a list adapter can show it: an id, a bank code and name, the
 * paid and cost amounts, a date, an employee id and check details. Every field starts as 0, 0.00
 * or an empty string, so an unset string getter returns "" and not null. The ...Format getters
 * turn the amounts into display text.
 */
package mobile.sellpayment;

import java.text.NumberFormat;

public class searchresults {
	private int id = 0;
	private String code = "";
	private String bank = "";
	/**
	 * Kept as a boxed Double, so a caller can set null. The format getters pass it straight to
	 * NumberFormat.
	 */
	private Double value = 0.00;
	private Double cost_value = 0.00;
	private String vdate = "";
	private String emp_id = "";
	private String check_no = "";
	private String check_liquid_date = "";
	
	public void setId(int id) {this.id = id;}
	public int getId() {return id;}
	
	public void setCode(String code) {this.code = code;}
	public String getCode() { return code; }
	
	public void setBank(String bank) {this.bank = bank;}
	public String getBank() { return bank; }
	
	public void setValue(Double value) {this.value = value;}
	public Double getValue() {return value;}
	public String getValueFormat() {
		// Uses the device's default locale, so separators follow the phone's settings: 1234.5
		// shows as "1,234.5" under an English locale. The default fraction limit of three digits
		// rounds anything longer.
		NumberFormat format = NumberFormat.getNumberInstance();
		return format.format(value);
	}
	
	public void setCostValue(Double cost_value) {this.cost_value = cost_value;}
	public Double getCostValue() {return cost_value;}
	public String getCostValueFormat() {
		NumberFormat format = NumberFormat.getNumberInstance();
		return format.format(cost_value);
	}
	
	/**
	 * Formats value, not cost_value, so its text always equals getValueFormat.
	 */
	public String getTotalValueFormat() {
		NumberFormat format = NumberFormat.getNumberInstance();
		return format.format(value);
	}
	
	public void setVdate(String vdate) {this.vdate = vdate;}
	public String getVdate() {return vdate;}
	
	public void setEmp_Id(String emp_id) {this.emp_id = emp_id;}
	public String getEmp_Id() {return emp_id;}
	
	public void setCheck_No(String check_no) {this.check_no = check_no;}
	public String getCheck_No() {return check_no;}
	
	public void setCheck_Liquid_Date(String check_liquid_date) {this.check_liquid_date = check_liquid_date;}
	public String getCheck_Liquid_Date() {return check_liquid_date;}
}
