/*
 * Holds one item row found by a search, as built by LoadItem from the item table. Numbers are
 * stored as doubles; each String getter formats its value with the default locale's number format
 * for display, while the NormalFormat getters return the raw double for calculations. Every field
 * starts as an empty string or zero until its setter is called.
 */
package mobile.salesorderdetailoffline;

import java.text.NumberFormat;

public class searchadditem {			
    private String code = "";
    private String name = "";
    private double qty =0;
    private double generalqty =0;
    private double sellprice =0;
    private double discprice =0;
    private double ppn =0;
    private double nilai_bruto =0;
    private double nilai_netto =0;
    private double curr_qty_ctn =0;
    private double curr_qty_pcs =0;
    public void setCode(String code) {
        this.code = code;
    }
    public String getCode() {
        return code;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
    public void setCurrQtyCtn(double qty) {
        this.curr_qty_ctn = qty;
    }
    /**
     * Formats with NumberFormat.getNumberInstance for the default locale, which groups thousands
     * and rounds to at most three decimal places, so 1234.5678 becomes 1,234.568 in an English
     * locale.
     */
    public String getCurrQtyCtn() {
        NumberFormat formatter = NumberFormat.getNumberInstance();
    	return formatter.format(curr_qty_ctn);
    }
    public void setCurrQtyPcs(double qty) {
        this.curr_qty_pcs = qty;
    }
    public String getCurrQtyPcs() {
        NumberFormat formatter = NumberFormat.getNumberInstance();
    	return formatter.format(curr_qty_pcs);
    }
    public void setQty(double qty) {
        this.qty = qty;
    }
    public String getQty() {
    	NumberFormat formatter = NumberFormat.getNumberInstance();
    	return formatter.format(qty);
    }
    public void setSellPrice(double price) {
        this.sellprice = price;
    }
    public String getSellPrice() {
    	NumberFormat formatter = NumberFormat.getNumberInstance();
    	return formatter.format(sellprice);
    }
    /**
     * Raw value for calculations; the edit screen copies this, not the formatted text, so the save
     * can parse it back.
     */
    public double getSellPriceNormalFormat() {
    	return sellprice;
    }
    public void setDiscPrice(double price) {
        this.discprice = price;
    }
    public String getDiscPrice() {
    	NumberFormat formatter = NumberFormat.getNumberInstance();
    	return formatter.format(discprice);
    }
    public void setGeneralQty(double genqty) {
        this.generalqty = genqty;
    }
    public String getGeneralQty() {
    	NumberFormat formatter = NumberFormat.getNumberInstance();
    	return formatter.format(generalqty);
    }
    public double getGeneralQtyNormalFormat() {
    	return generalqty;
    }
    public void setPPn(double pppn) {
        this.ppn = pppn;
    }
    public String getPPn() {
    	NumberFormat formatter = NumberFormat.getNumberInstance();
    	return formatter.format(ppn);
    }
    /**
     * Tax percentage as stored, copied straight into the edit screen's item_ppn when the item is
     * picked.
     */
    public double getPPnNormalFormat() {
    	return ppn;
    }
    
    public void setNilaiBruto(double pnilaibruto) {
        this.nilai_bruto = pnilaibruto;
    }
    public String getNilaiBruto() {
    	NumberFormat formatter = NumberFormat.getNumberInstance();
    	return formatter.format(nilai_bruto);
    }
    public void setNilaiNetto(double pnilainetto) {
        this.nilai_netto = pnilainetto;
    }
    public String getNilaiNetto() {
    	NumberFormat formatter = NumberFormat.getNumberInstance();
    	return formatter.format(nilai_netto);
    }
}
