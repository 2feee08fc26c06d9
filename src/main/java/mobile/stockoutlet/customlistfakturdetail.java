/*
 * Binds outlet stock lines to row_stockoutlet_detail: the name, then the big and small counts
 * joined as in "3 CTN 0 PCS", matching the two view ids.
 */
package mobile.stockoutlet;

import android.content.Context;

import include.listadapter;

import java.util.ArrayList;

import login.main.R;

public class customlistfakturdetail extends listadapter<searchresults> {
	public customlistfakturdetail(Context context, ArrayList<searchresults> results) {
		super(context, results, R.layout.row_stockoutlet_detail, R.id.lblnama, R.id.lblqty);
	}

	protected String[] texts(searchresults sr) {
		return new String[] {sr.getName(),
				sr.getQtyBig() + " CTN " + sr.getQtySmall() + " PCS"};
	}
}
