/*
 * Feeds searchadditem items into row_spinner rows; no view ids are passed, and texts gives each
 * item a single string, its name.
 */
package mobile.salesorderdetailoffline;

import android.content.Context;

import include.listadapter;

import java.util.ArrayList;

import login.main.R;

public class customadditem extends listadapter<searchadditem> {
	public customadditem(Context context, ArrayList<searchadditem> results) {
		super(context, results, R.layout.row_spinner);
	}

	protected String[] texts(searchadditem sr) {
		return new String[] {sr.getName()};
	}
}
