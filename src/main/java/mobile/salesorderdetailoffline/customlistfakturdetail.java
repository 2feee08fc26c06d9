/*
 * Binds order lines to row_salesorderdetailoffline_detail: texts returns five strings in the order
 * of the five view ids, and the quantity joins the big and small counts, e.g. "2 CTN 5 PCS".
 */
package mobile.salesorderdetailoffline;

import android.content.Context;

import include.listadapter;

import java.util.ArrayList;

import login.main.R;

public class customlistfakturdetail extends listadapter<searchresults> {
	public customlistfakturdetail(Context context, ArrayList<searchresults> results) {
		super(context, results, R.layout.row_salesorderdetailoffline_detail, R.id.lblkode, R.id.lblnama, R.id.lblqty, R.id.lblharga, R.id.lbldiskon);
	}

	protected String[] texts(searchresults sr) {
		return new String[] {sr.getCode(),
				sr.getName(),
				sr.getQtyBig() + " CTN " + sr.getQtySmall() + " PCS",
				"Harga : " + sr.getSellPrice(),
				"Diskon : " + sr.getDiscPrice()};
	}
}
