/*
 * Holds one name string, empty until setNama is called.
 */
package mobile.salesorderdetailoffline;

public class searchprinciple {
    private String nama = "";
    public void setNama(String name) {
        this.nama = name;
    }
    public String getNama() {
        return nama;
    }
}
