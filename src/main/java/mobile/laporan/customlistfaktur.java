package mobile.laporan;

import android.content.Context;

import include.listadapter;

import java.text.NumberFormat;
import java.util.ArrayList;

import login.main.R;

/**
 * Report rows of name and formatted total. The other report lists (here and in
 * mobile.laporankasharian) extend it.
 */
public class customlistfaktur extends listadapter<searchresults> {
	public customlistfaktur(Context context, ArrayList<searchresults> results) {
		super(context, results, R.layout.row_name_value, R.id.name, R.id.value);
	}

	protected String[] texts(searchresults sr) {
		return new String[] {sr.getName(), NumberFormat.getNumberInstance().format(sr.getTotal())};
	}
}
