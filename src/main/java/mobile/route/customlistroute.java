/*
 * Binds route searchresults to custom_route rows: customer name, address, a line with check-in and
 * order times, and a line with billing total and turnover, one string per view id given to
 * listadapter.
 */
package mobile.route;

import android.content.Context;

import include.listadapter;

import java.util.ArrayList;

import login.main.R;

public class customlistroute extends listadapter<searchresults> {
	public customlistroute(Context context, ArrayList<searchresults> results) {
		super(context, results, R.layout.custom_route, R.id.nama, R.id.alamat, R.id.waktu, R.id.nilai);
	}

	protected String[] texts(searchresults sr) {
		return new String[] {sr.getCustName(),
				sr.getAlamat(),
				"Check In:" + sr.getCheckInTimeOnly() + "   Order:" + sr.getOrderTimeTimeOnly(),
				"Tagihan: " + sr.getTotalTagihanNumeric() + "   Omzet: " + sr.getOmzetNumeric()};
	}
}
