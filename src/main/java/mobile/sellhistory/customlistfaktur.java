/*
 * Binds past invoices to row_sellhistory_faktur: texts returns six strings in the order of the six
 * view ids. The line labelled Total takes getQty and the one labelled Tagihan takes getTotal.
 */
package mobile.sellhistory;

import android.content.Context;

import include.listadapter;

import java.util.ArrayList;

import login.main.R;

public class customlistfaktur extends listadapter<searchresults> {
	public customlistfaktur(Context context, ArrayList<searchresults> results) {
		super(context, results, R.layout.row_sellhistory_faktur, R.id.lblno, R.id.lblnama, R.id.lbltanggal, R.id.lbljatuhtempo, R.id.lbltotal, R.id.lbltagihan);
	}

	protected String[] texts(searchresults sr) {
		return new String[] {sr.getNo(),
				sr.getName(),
				"Tanggal : " + sr.getTanggal(),
				"Jatuh Tempo : " + sr.getTanggalPaymentDue(),
				"Total : " + sr.getQty(),
				"Tagihan : " + sr.getTotal()};
	}
}
