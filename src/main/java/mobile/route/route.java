/*
 * Lists today's route customers for the signed-in user and lets the salesperson start a visit.
 * LoadData queries tinsalesroutehistory, with a separate query for the LuarRute type, filtered by
 * the search box, and rebuilds the adapter; it runs on create and on each search. Tapping a row
 * leads to PilihPrincipal, which gathers the customer's principals from tinpelangganbarang and
 * shows them in a dialog; the choice goes to CheckIn, which records the check-in with the last
 * known location, replaces the tsavemenu row and opens checkin. lokasi is also used by
 * submenuroute.
 */
package mobile.route;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import login.main.R;

import mobile.checkin.checkin;
import mobile.database.tcheckincust;
import mobile.database.tinpelangganbarang;
import mobile.database.tinsalesroutehistory;
import mobile.database.tsavemenu;
import mobile.mainmenu.mainmenu;

/**
 * Today's route customers of one route type ("DalamRute" / "LuarRute", extra bundleroutetype).
 * Picking a customer and a principal starts the visit: a tcheckincust row and the tsavemenu row
 * that mainmenu resumes, then checkin (the route row's check-in).
 */
public class route extends Activity {
	String paramusername;
	String paramname;
	String paramroutetype;
	private EditText txtcari;
	private ListView lvroute;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.route);

		Bundle bundle = getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		paramname = bundle.getString("bundlename");
		// Must be present: LoadData calls equals on it, so a missing bundleroutetype fails on the
		// first load.
		paramroutetype = bundle.getString("bundleroutetype");

		TextView txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);

		TextView txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), mainmenu.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});

		txtcari = (EditText) findViewById(R.id.txtcari);
		lvroute = (ListView) findViewById(R.id.lvroute);
		Button btncari = (Button) findViewById(R.id.btncari);
		btncari.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LoadData();
			}
		});

		lvroute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				// The adapter holds the searchresults built by LoadData, so the cast matches what
				// getItemAtPosition returns.
				PilihPrincipal((searchresults) lvroute.getItemAtPosition(position));
			}
		});

		LoadData();
	}

	/**
	 * Locale.US keeps the digits ASCII, so the text does not depend on the device's language
	 * settings.
	 */
	private String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	// check_in and order_time may hold SQL NULL or the text "null"; both show as empty.
	private static String isi(Cursor c, String column) {
		String s = c.getString(c.getColumnIndex(column));
		// E.g. a NULL column and the string "null" both give "", while "08:15:00" is returned as
		// is.
		return (s == null || s.equals("null")) ? "" : s;
	}

	private void LoadData() {
		ArrayList<searchresults> results = new ArrayList<searchresults>();
		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
		Tinsalesroutehistory.open();
		String cari = txtcari.getText().toString();
		Cursor c;
		// LuarRute uses its own query; every other type, DalamRute included, goes to
		// getDataByDateAllPrincipal.
		if (paramroutetype.equals("LuarRute")) {
			c = Tinsalesroutehistory.getDataLuarRute(today(), paramusername, paramroutetype, cari);
		} else {
			c = Tinsalesroutehistory.getDataByDateAllPrincipal(today(), paramusername, paramroutetype, cari);
		}
		if (c.moveToFirst()) {
			do {
				searchresults sr = new searchresults();
				sr.setCustCode(c.getString(c.getColumnIndex("cust_code")));
				sr.setCustName(c.getString(c.getColumnIndex("cust_name")));
				sr.setAlamat(c.getString(c.getColumnIndex("cust_address")));
				sr.setCheckIn(isi(c, "check_in"));
				sr.setOrderTime(isi(c, "order_time"));
				sr.setTotalTagihan(c.getDouble(c.getColumnIndex("total_tagihan")));
				sr.setOmzet(c.getDouble(c.getColumnIndex("omzet")));
				results.add(sr);
			} while (c.moveToNext());
		}
		c.close();
		Tinsalesroutehistory.close();

		// A new adapter each time replaces the old list instead of appending to it.
		lvroute.setAdapter(new customlistroute(getBaseContext(), results));
		if (results.size() == 0) {
			Toast.makeText(getBaseContext(), "Tidak Ada Data", Toast.LENGTH_SHORT).show();
		}
	}

	// The customer's principals, with "MIX" first when it has mixed data, as the order screen lists them.
	private void PilihPrincipal(final searchresults customer) {
		final ArrayList<searchprincipal> principal = new ArrayList<searchprincipal>();
		tinpelangganbarang Tinpelangganbarang = new tinpelangganbarang(getBaseContext());
		Tinpelangganbarang.open();
		Cursor c = Tinpelangganbarang.checkAdaMix(customer.getCustCode());
		// Only the row count matters here; any matching row puts one MIX entry at the head of the
		// list.
		if (c.getCount() > 0) {
			searchprincipal sp = new searchprincipal();
			sp.setPrincipal_name("MIX");
			principal.add(sp);
		}
		c.close();
		c = Tinpelangganbarang.getDataPerCust(customer.getCustCode());
		if (c.moveToFirst()) {
			do {
				searchprincipal sp = new searchprincipal();
				sp.setPrincipal_name(c.getString(c.getColumnIndex("segment2")));
				principal.add(sp);
			} while (c.moveToNext());
		}
		c.close();
		Tinpelangganbarang.close();

		// With no principals no dialog opens and no check-in is written.
		if (principal.size() == 0) {
			Toast.makeText(getBaseContext(), "Tidak Ada Data Principal", Toast.LENGTH_SHORT).show();
			return;
		}
		String[] nama = new String[principal.size()];
		for (int i = 0; i < nama.length; i++) {
			nama[i] = principal.get(i).getPrincipal_name();
		}
		new AlertDialog.Builder(this)
			.setTitle("Pilih Principal")
			.setItems(nama, new DialogInterface.OnClickListener() {
				// which is the index into nama, which was filled from principal in the same order,
				// so principal.get(which) is the tapped entry.
				public void onClick(DialogInterface dialog, int which) {
					CheckIn(customer, principal.get(which).getPrincipal_name());
				}
			})
			.show();
	}

	// The last known position of the best enabled provider, or null.
	static Location lokasi(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Passing true limits the choice to enabled providers; getBestProvider returns null when
		// none is, and the last known fix may also be null.
		String provider = locationManager.getBestProvider(new Criteria(), true);
		return provider == null ? null : locationManager.getLastKnownLocation(provider);
	}

	private void CheckIn(searchresults customer, String principle) {
		Date now = new Date();
		String newdate = today();
		String newtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now);
		// The visit key is the user name, a dash and a 14-digit timestamp to the second, so two
		// check-ins by one user in the same second get the same key.
		String historyno = paramusername + "-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now);
		// Without a location fix, latitude, longitude and accuracy are all written as null.
		String lat = null, lng = null;
		Double akurasi = null;
		Location location = lokasi(this);
		if (location != null) {
			lat = String.valueOf(location.getLatitude());
			lng = String.valueOf(location.getLongitude());
			akurasi = (double) location.getAccuracy();
		}

		tcheckincust Tcheckincust = new tcheckincust(getBaseContext());
		Tcheckincust.open();
		Tcheckincust.insert(newdate, paramusername, customer.getCustCode(), newtime, lat, lng, akurasi, null, historyno, null, principle);
		Tcheckincust.close();

		// One visit at a time: mainmenu resumes the first row.
		tsavemenu Tsavemenu = new tsavemenu(getBaseContext());
		Tsavemenu.open();
		Tsavemenu.deleteAll();
		// submenuroute later reads sales_id, name and cust_code back from this row when it is
		// opened without a customer extra.
		Tsavemenu.insert(paramusername, paramname, "submenuroute", customer.getCustCode(), null, null, paramroutetype, null, null, principle, newdate);
		Tsavemenu.close();

		// checkin receives only user, name and customer; the principal travels through the
		// tcheckincust and tsavemenu rows.
		Intent i = new Intent(getBaseContext(), checkin.class);
		Bundle bundle = new Bundle();
		bundle.putString("bundleusername", paramusername);
		bundle.putString("bundlename", paramname);
		bundle.putString("bundlecustcode", customer.getCustCode());
		bundle.putString("bundlecustname", customer.getCustName());
		i.putExtras(bundle);
		startActivityForResult(i, 0);
	}
}
