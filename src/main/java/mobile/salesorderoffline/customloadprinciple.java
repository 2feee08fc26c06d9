/*
 * Feeds searchprinciple entries into row_spinner rows; no view ids are passed, and each row's
 * single text comes from getNama.
 */
package mobile.salesorderoffline;

import android.content.Context;

import include.listadapter;

import java.util.ArrayList;

import login.main.R;

public class customloadprinciple extends listadapter<searchprinciple> {
	public customloadprinciple(Context context, ArrayList<searchprinciple> results) {
		super(context, results, R.layout.row_spinner);
	}

	protected String[] texts(searchprinciple sr) {
		return new String[] {sr.getNama()};
	}
}
