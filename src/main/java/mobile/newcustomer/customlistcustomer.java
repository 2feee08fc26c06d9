/*
 * Binds each customersearchresults to the shared name/value row layout. The customer name goes in
 * the name view and the code, unformatted, in the value view.
 */
package mobile.newcustomer;

import android.content.Context;

import include.listadapter;

import java.util.ArrayList;

import login.main.R;

/**
 * New customer rows: name and code.
 */
public class customlistcustomer extends listadapter<customersearchresults> {
	public customlistcustomer(Context context, ArrayList<customersearchresults> results) {
		super(context, results, R.layout.row_name_value, R.id.name, R.id.value);
	}

	protected String[] texts(customersearchresults sr) {
		return new String[] {sr.getName(), sr.getCode()};
	}
}
