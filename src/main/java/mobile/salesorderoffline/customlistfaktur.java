/*
 * Binds offline order headers to row_salesorderoffline_faktur: texts returns six strings in the
 * order of the six view ids, with quantity and total already grouped by searchresults' getters.
 */
package mobile.salesorderoffline;

import android.content.Context;

import include.listadapter;

import java.util.ArrayList;

import login.main.R;

public class customlistfaktur extends listadapter<searchresults> {
	public customlistfaktur(Context context, ArrayList<searchresults> results) {
		super(context, results, R.layout.row_salesorderoffline_faktur, R.id.lblno, R.id.lbltanggal, R.id.lblnama, R.id.lbljenis, R.id.lbltotal, R.id.lblremark);
	}

	protected String[] texts(searchresults sr) {
		return new String[] {sr.getNo(),
				sr.getTanggal(),
				sr.getName(),
				"Jenis Barang : " + sr.getQty(),
				"Total : " + sr.getTotal(),
				sr.getRemark()};
	}
}
