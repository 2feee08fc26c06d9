/*
 * Binds promomaterial searchresults to row_name_value rows, giving the name and value views the
 * item name and its quantity formatted with the device's default-locale number format.
 */
package mobile.promomaterial;

import android.content.Context;

import include.listadapter;

import java.text.NumberFormat;
import java.util.ArrayList;

import login.main.R;

/**
 * Promo material rows: item name and quantity.
 */
public class customlistfakturdetail extends listadapter<searchresults> {
	public customlistfakturdetail(Context context, ArrayList<searchresults> results) {
		super(context, results, R.layout.row_name_value, R.id.name, R.id.value);
	}

	protected String[] texts(searchresults sr) {
		return new String[] {sr.getName(), NumberFormat.getNumberInstance().format(sr.getQty())};
	}
}
