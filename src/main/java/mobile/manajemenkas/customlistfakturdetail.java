/*
 * Binds each cash-out entry to the shared name/value row, putting the description in the name view
 * and the amount in the value view. NumberFormat uses the device's default locale, so 15000.5
 * shows as "15,000.5" in an English locale.
 */
package mobile.manajemenkas;

import android.content.Context;

import include.listadapter;

import java.text.NumberFormat;
import java.util.ArrayList;

import login.main.R;

/**
 * Cash-out rows: description and amount.
 */
public class customlistfakturdetail extends listadapter<searchresults> {
	public customlistfakturdetail(Context context, ArrayList<searchresults> results) {
		super(context, results, R.layout.row_name_value, R.id.name, R.id.value);
	}

	protected String[] texts(searchresults sr) {
		return new String[] {sr.getDeskripsi(), NumberFormat.getNumberInstance().format(sr.getJumlah())};
	}
}
