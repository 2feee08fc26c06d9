/*
 * Feeds searchresultbalance entries into row_spinner rows; only each entry's name is shown, and
 * its code stays on the item.
 */
package mobile.sellpayment;

import android.content.Context;

import include.listadapter;

import java.util.ArrayList;

import login.main.R;

public class customlistbalance extends listadapter<searchresultbalance> {
	public customlistbalance(Context context, ArrayList<searchresultbalance> results) {
		super(context, results, R.layout.row_spinner);
	}

	protected String[] texts(searchresultbalance sr) {
		return new String[] {sr.getName()};
	}
}
