/*
 * Holds one product line for a grid: kode, nama, harga, ppn, general_qty, carton and piece order
 * counts, six bln values with avg, total, saran and target, a total_order, six flag_max strings
 * and an edit-text value. The constructor sets every field except EditCrtValue to zero or the
 * empty string, so getters return non-null values until a caller stores null. The ...Str getters
 * turn a raw quantity into a "whole/remainder" string by dividing by general_qty, so general_qty
 * must be set before any of them is read. getSaranStr subtracts total_order before it splits.
 */
package mobile.salesorderdetailoffline;

public class searchresultsgrid {
	private Integer no;
	private String kode;
	private String nama;
	private Double harga;
	private Double ppn;
	/**
	 * Units per whole; every ...Str getter divides by this value.
	 */
	private Double general_qty;
	private Integer ordercrt;
	private Integer orderpcs;
	
	
	 private Double bln1;
	 private Double bln2;
	 private Double bln3;
	 private Double bln4;
	 private Double bln5;
	 private Double bln6;
	 private Double avg;
	 private Double total;
	 private Double saran;
	 private Double target;
	 /**
	  * Not initialized by the constructor, so getEditTextCrtValue returns null until
	  * setEditTextCrtValue is called.
	  */
	 private String EditCrtValue;
	 private Double total_order;
	 private String flag_max1;
	 private String flag_max2;
	 private String flag_max3;
	 private String flag_max4;
	 private String flag_max5;
	 private String flag_max6;
	 
	  /**
	   * Seeding the boxed fields keeps the arithmetic in the ...Str getters from unboxing null on
	   * a fresh object.
	   */
	  public searchresultsgrid(){
		  no = 0;
		  kode = "";
		  nama = "";
		  bln1 = 0.0;
		  bln2 = 0.0;
		  bln3 = 0.0;
		  bln4 = 0.0;
		  bln5 = 0.0;
		  bln6 = 0.0;
		  avg = 0.0;
		  total = 0.0;
		  saran = 0.0;
		  target = 0.0;
		  ordercrt = 0;
		  orderpcs = 0;
		  harga = 0.0;
		  general_qty = 0.0;
		  ppn = 0.0;
		  total_order = 0.0;
		  flag_max1 = "";
		  flag_max2 = "";
		  flag_max3 = "";
		  flag_max4 = "";
		  flag_max5 = "";
		  flag_max6 = "";
	  }
	  /**
	   * The six flag_max strings are plain storage with no logic here; they default to the empty
	   * string.
	   */
	  public void setFlag_max1(String flag_max1)
		{
			this.flag_max1 = flag_max1;
		}
		public String getFlag_max1()
		{
			return this.flag_max1;
		}
		public void setFlag_max2(String flag_max2)
		{
			this.flag_max2 = flag_max2;
		}
		public String getFlag_max2()
		{
			return this.flag_max2;
		}
		public void setFlag_max3(String flag_max3)
		{
			this.flag_max3 = flag_max3;
		}
		public String getFlag_max3()
		{
			return this.flag_max3;
		}public void setFlag_max4(String flag_max4)
		{
			this.flag_max4 = flag_max4;
		}
		public String getFlag_max4()
		{
			return this.flag_max4;
		}public void setFlag_max5(String flag_max5)
		{
			this.flag_max5 = flag_max5;
		}
		public String getFlag_max5()
		{
			return this.flag_max5;
		}public void setFlag_max6(String flag_max6)
		{
			this.flag_max6 = flag_max6;
		}
		public String getFlag_max6()
		{
			return this.flag_max6;
		}
		/**
		 * Read only by getSaranStr, which subtracts it from saran before splitting; there is no
		 * getter for it.
		 */
		public void setTotal_Order(Double total_order){
			  this.total_order = total_order;
		  }
	  public void setKode(String kode){
		  this.kode = kode;
	  }
	  public String getKode()
	  {
		  return this.kode;
	  }
	  
	  public void setNama(String nama){
		  this.nama = nama;
	  }
	  public String getNama()
	  {
		  return this.nama;
	  }
	  public void setNo(Integer no){
		  this.no = no;
	  }
	  public Integer getNo()
	  {
		  return this.no;
	  }
	  
	  public void setHarga(Double harga){
		  this.harga = harga;
	  }
	  public Double getHarga()
	  {
		  return this.harga;
	  }
	  
	  public void setPPn(Double ppn){
		  this.ppn = ppn;
	  }
	  public Double getPPn()
	  {
		  return this.ppn;
	  }
	  
	  /**
	   * Set this before reading any ...Str value; nothing is cached, so changing it changes how
	   * every one of them splits.
	   */
	  public void setGeneral_qty(Double general_qty){
		  this.general_qty = general_qty;
	  }
	  public Double getGeneralQty()
	  {
		  return this.general_qty;
	  }
	  
	  public void setOrdercrt(Integer ordercrt){
		  this.ordercrt = ordercrt;
	  }
	  public Integer getOrdercrt()
	  {
		  return this.ordercrt;
	  }
	  
	  public void setOrderpcs(Integer orderpcs){
		  this.orderpcs = orderpcs;
	  }
	  public Integer getOrderpcs()
	  {
		  return orderpcs;
	  }
	  
	  public void setBln1(Double bln1){
		  this.bln1 = bln1;
	  }
	  public Double getBln1()
	  {
		  return this.bln1;
	  }
	  
	  /**
	   * floor(bln1/general_qty) gives the whole count and floor(bln1%general_qty) gives the
	   * leftover, so bln1 25 with general_qty 12 gives 2 and 1, or "2/1". Both parts are cast to
	   * int, so fractions are dropped.
	   */
	  public String getBln1Str()
	  {
		  return String.valueOf((int) Math.floor(this.bln1/this.general_qty)).concat("/").concat(String.valueOf((int) Math.floor(this.bln1%this.general_qty)));
	  }
	  
	  public void setBln2(Double bln2){
		  this.bln2 = bln2;
	  }
	  public Double getBln2()
	  {
		  return this.bln2;
	  }
	  
	  public void setBln3(Double bln3){
		  this.bln3 = bln3;
	  }
	  /**
	   * Same split as getBln1Str, applied to bln2; the setBln3 just above is unrelated to it.
	   */
	  public String getBln2Str()
	  {
		  return String.valueOf((int) Math.floor(this.bln2/this.general_qty)).concat("/").concat(String.valueOf((int) Math.floor(this.bln2%this.general_qty)));

	  }
	  public Double getBln3()
	  {
		  return this.bln3;
	  }
	  
	  public String getBln3Str()
	  {
		  return String.valueOf((int) Math.floor(this.bln3/this.general_qty)).concat("/").concat(String.valueOf((int) Math.floor(this.bln3%this.general_qty)));

	  }
	  
	  public void setBln4(Double bln4){
		  this.bln4 = bln4;
	  }
	  public Double getBln4()
	  {
		  return this.bln4;
	  }
	  
	  public String getBln4Str()
	  {
		  return String.valueOf((int) Math.floor(this.bln4/this.general_qty)).concat("/").concat(String.valueOf((int) Math.floor(this.bln4%this.general_qty)));

	  }
	  public void setBln5(Double bln5){
		  this.bln5 = bln5;
	  }
	  public Double getBln5()
	  {
		  return this.bln5;
	  }
	  
	  public String getBln5Str()
	  {
		  return String.valueOf((int) Math.floor(this.bln5/this.general_qty)).concat("/").concat(String.valueOf((int) Math.floor(this.bln5%this.general_qty)));

	  }
	  public void setBln6(Double bln6){
		  this.bln6 = bln6;
	  }
	  public Double getBln6()
	  {
		  return this.bln6;
	  }
	  public String getBln6Str()
	  {
		  return String.valueOf((int) Math.floor(this.bln6/this.general_qty)).concat("/").concat(String.valueOf((int) Math.floor(this.bln6%this.general_qty)));

	  }
	  public void setAvg(Double avg){
		  this.avg = avg;
	  }
	  public Double getAvg()
	  {
		  return this.avg;
	  }
	  
	  
	  
	  /**
	   * avg is split like the bln values, so a fractional avg of 13.5 with general_qty 12 yields
	   * "1/1", because the remainder 1.5 is floored.
	   */
	  public String getAvgStr()
	  {
		  return String.valueOf((int) Math.floor(this.avg/this.general_qty)).concat("/").concat(String.valueOf((int) Math.floor(this.avg%this.general_qty)));

	  }
	  public void setTotal(Double total){
		  this.total = total;
	  }
	  public Double getTotal()
	  {
		  return this.total;
	  }
	  
	  public String getTotalStr()
	  {
		  return String.valueOf((int) Math.floor(this.total/this.general_qty)).concat("/").concat(String.valueOf((int) Math.floor(this.total%this.general_qty)));

	  }
	  
	  public void setSaran(Double saran){
		  this.saran = saran;
	  }
	  public Double getSaran()
	  {
		  return this.saran;
	  }
	  
	  public String getSaranStr()
	  {
		  // Only a positive shortfall is split. With saran 30, total_order 5 and general_qty 12,
		  // the difference 25 becomes "2/1". When saran is at or below total_order the result is
		  // "0/0", so negative counts are never shown.
		  if (this.saran - this.total_order > 0)
		  {
			  return String.valueOf((int) Math.floor((this.saran - this.total_order)/this.general_qty)).concat("/").concat(String.valueOf((int) Math.floor((this.saran - this.total_order)%this.general_qty)));
		  }
		  else
		  {
			  return "0/0";
		  }
	  }
	  
	  public void setTarget(Double target){
		  this.target = target;
	  }
	  public Double getTarget()
	  {
		  return this.target;
	  }
	  
	  /**
	   * target uses the same split as the bln getters, without the total_order subtraction that
	   * getSaranStr applies to saran.
	   */
	  public String getTargetStr()
	  {
		  return String.valueOf((int) Math.floor(this.target/this.general_qty)).concat("/").concat(String.valueOf((int) Math.floor(this.target%this.general_qty)));

	  }
	  
	  
	  public String getEditTextCrtValue()
	  {
		  return this.EditCrtValue;
	  }
	  
	  public void setEditTextCrtValue(String editTextCrt)
	  {
		  this.EditCrtValue = editTextCrt;
	  }
}
