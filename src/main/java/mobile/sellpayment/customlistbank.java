/*
 * Feeds searchresultbank entries into row_spinner rows; only each bank's name is shown, and its
 * code stays on the item.
 */
package mobile.sellpayment;

import android.content.Context;

import include.listadapter;

import java.util.ArrayList;

import login.main.R;

public class customlistbank extends listadapter<searchresultbank> {
	public customlistbank(Context context, ArrayList<searchresultbank> results) {
		super(context, results, R.layout.row_spinner);
	}

	protected String[] texts(searchresultbank sr) {
		return new String[] {sr.getName()};
	}
}
