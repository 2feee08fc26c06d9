/*
 * Feeds searchgudang entries into row_spinner rows; no view ids are passed, and each row's single
 * text comes from getMaskGdg.
 */
package mobile.salesorderoffline;

import android.content.Context;

import include.listadapter;

import java.util.ArrayList;

import login.main.R;

public class customloadgudang extends listadapter<searchgudang> {
	public customloadgudang(Context context, ArrayList<searchgudang> results) {
		super(context, results, R.layout.row_spinner);
	}

	protected String[] texts(searchgudang sr) {
		return new String[] {sr.getMaskGdg()};
	}
}
