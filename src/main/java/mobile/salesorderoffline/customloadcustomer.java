/*
 * Feeds searchcustomer entries into row_spinner rows; only the name is shown, while the code and
 * payment due stay on the item.
 */
package mobile.salesorderoffline;

import android.content.Context;

import include.listadapter;

import java.util.ArrayList;

import login.main.R;

public class customloadcustomer extends listadapter<searchcustomer> {
	public customloadcustomer(Context context, ArrayList<searchcustomer> results) {
		super(context, results, R.layout.row_spinner);
	}

	protected String[] texts(searchcustomer sr) {
		return new String[] {sr.getName()};
	}
}
