/*
 * Feeds product-status entries into row_spinner rows; no view ids are passed, and texts gives each
 * entry one string from getNama.
 */
package mobile.salesorderdetailoffline;

import android.content.Context;

import include.listadapter;

import java.util.ArrayList;

import login.main.R;

public class customloadstatusproduk extends listadapter<searchstatusproduk> {
	public customloadstatusproduk(Context context, ArrayList<searchstatusproduk> results) {
		super(context, results, R.layout.row_spinner);
	}

	protected String[] texts(searchstatusproduk sr) {
		return new String[] {sr.getNama()};
	}
}
