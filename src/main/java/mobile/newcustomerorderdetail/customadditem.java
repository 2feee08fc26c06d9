/*
 * Adapts a list of searchadditem results to a spinner built from the row_spinner layout; texts
 * gives the base listadapter one string per item, its name.
 */
package mobile.newcustomerorderdetail;

import android.content.Context;

import include.listadapter;

import java.util.ArrayList;

import login.main.R;

/**
 * Item spinner: each row shows the item name.
 */
public class customadditem extends listadapter<searchadditem> {
	public customadditem(Context context, ArrayList<searchadditem> results) {
		super(context, results, R.layout.row_spinner);
	}

	protected String[] texts(searchadditem sr) {
		return new String[] {sr.getName()};
	}
}
