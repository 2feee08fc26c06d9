/*
 * Shows the visit in progress and ends it. onCreate fills user, name and customer from extras, or
 * from the tsavemenu row when no customer code came in, then shows the customer's name from
 * tcustomer. The activity button opens daftarkegiatan for this customer. The finish button runs
 * SelesaiKunjungan, which stamps check-out time and location locally, posts the customer's route
 * rows for today, clears tsavemenu and returns to kegiatan. The order matters: the post reads the
 * route rows after their check-out has been written.
 */
package mobile.route;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.Weblink;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import login.main.R;

import mobile.database.tcheckincust;
import mobile.database.tcustomer;
import mobile.database.tinsalesroutehistory;
import mobile.database.tsavemenu;
import mobile.kegiatan.kegiatan;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The visit in progress. The customer comes from the extra bundlecustcode or else, with user and
 * name, from the tsavemenu row written at check-in (mainmenu opens this screen with no extras).
 */
public class submenuroute extends Activity {
	String paramusername;
	String paramname;
	String paramcustcode;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.submenuroute);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			paramusername = bundle.getString("bundleusername");
			paramname = bundle.getString("bundlename");
			paramcustcode = bundle.getString("bundlecustcode");
		}
		// Also covers extras without bundlecustcode, in which case user and name from the extras
		// are replaced by the saved row's; if tsavemenu is empty all three stay as they were,
		// possibly null.
		if (paramcustcode == null) {
			tsavemenu Tsavemenu = new tsavemenu(getBaseContext());
			Tsavemenu.open();
			Cursor c = Tsavemenu.LoadData();
			if (c.moveToFirst()) {
				paramusername = c.getString(c.getColumnIndex("sales_id"));
				paramname = c.getString(c.getColumnIndex("name"));
				paramcustcode = c.getString(c.getColumnIndex("cust_code"));
			}
			c.close();
			Tsavemenu.close();
		}

		TextView txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);

		TextView txtactivecust = (TextView) findViewById(R.id.txtactivecust);
		tcustomer Tcustomer = new tcustomer(getBaseContext());
		Tcustomer.open();
		Cursor cc = Tcustomer.getExactData(paramcustcode);
		if (cc.moveToFirst()) {
			// If the code matches no customer the label keeps its layout text.
			txtactivecust.setText(cc.getString(cc.getColumnIndex("cust_name")));
		}
		cc.close();
		Tcustomer.close();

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

		Button btnkegiatan = (Button) findViewById(R.id.btnkegiatan);
		btnkegiatan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), daftarkegiatan.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				bundle.putString("bundlecustcode", paramcustcode);
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});

		Button btnselesai = (Button) findViewById(R.id.btnselesai);
		btnselesai.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelesaiKunjungan();
			}
		});
	}

	/**
	 * Check-out on the open tcheckincust row and on today's route row, the route rows posted to
	 * updateroutehistory.php, and tsavemenu emptied so that mainmenu stops resuming the visit.
	 */
	private void SelesaiKunjungan() {
		// One Date feeds both strings, so the time and the date cannot fall on different days.
		Date now = new Date();
		String newtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now);
		String newdate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
		String lat = null, lng = null;
		// Check-out stores only latitude and longitude; accuracy is not read here.
		Location location = route.lokasi(this);
		if (location != null) {
			lat = String.valueOf(location.getLatitude());
			lng = String.valueOf(location.getLongitude());
		}

		tcheckincust Tcheckincust = new tcheckincust(getBaseContext());
		Tcheckincust.open();
		// Every row getStatusCanCheckOut returns is closed with the same time and position, so two
		// open check-ins of this customer today are both checked out.
		Cursor c = Tcheckincust.getStatusCanCheckOut(newdate, paramusername, paramcustcode);
		if (c.moveToFirst()) {
			do {
				Tcheckincust.updateCheckOut(c.getString(c.getColumnIndex("history_no")), newtime, newdate, paramusername, paramcustcode, lat, lng);
			} while (c.moveToNext());
		}
		c.close();
		Tcheckincust.close();

		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
		Tinsalesroutehistory.open();
		// The route row is stamped before getDataByCust below, so the posted check_out carries
		// this visit's time.
		Tinsalesroutehistory.updateCheckOut(newdate, paramcustcode, newtime, lat, lng);

		// One full set of keys per route row, as daftarkegiatan's check-out sends them.
		String[] keys = {"check_in", "check_out", "order_time", "jenis", "deskripsi", "alasan", "latitude", "latitude_out", "longitude", "longitude_out"};
		// keys[k] is sent with the value of columns[k]: e.g. k = 3 posts jenis from jenis_saran, k
		// = 6 posts latitude from latitude_in. Both arrays must keep the same length and order.
		String[] columns = {"check_in", "check_out", "order_time", "jenis_saran", "deskripsi_saran", "alasan_tidak_terkunjungi", "latitude_in", "latitude_out", "longitude_in", "longitude_out"};
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		Cursor c1 = Tinsalesroutehistory.getDataByCust(newdate, paramcustcode);
		if (c1.moveToFirst()) {
			do {
				// The list is flat, so with two route rows every key, cust_code and name included,
				// appears twice in the post, in row order.
				postParameters.add(new BasicNameValuePair("cust_code", paramcustcode));
				postParameters.add(new BasicNameValuePair("name", paramusername));
				for (int k = 0; k < keys.length; k++) {
					postParameters.add(new BasicNameValuePair(keys[k], c1.getString(c1.getColumnIndex(columns[k]))));
				}
			} while (c1.moveToNext());
		}
		c1.close();
		Tinsalesroutehistory.close();

		try {
			// If the route query found no rows, the post still goes out, with an empty parameter
			// list.
			CustomHTTPClient.executeHttpPost(Weblink.getLink() + "updateroutehistory.php", postParameters);
		} catch (Exception e) {
			// A failed post only shows a toast; the local check-out stays written and tsavemenu is
			// still cleared below.
			Toast.makeText(getApplication(), "Gagal Kirim Data Selesai Kunjungan", Toast.LENGTH_SHORT).show();
		}

		tsavemenu Tsavemenu = new tsavemenu(getBaseContext());
		Tsavemenu.open();
		Tsavemenu.deleteAll();
		Tsavemenu.close();

		Intent i = new Intent(getBaseContext(), kegiatan.class);
		Bundle bundle = new Bundle();
		bundle.putString("bundleusername", paramusername);
		bundle.putString("bundlename", paramname);
		i.putExtras(bundle);
		startActivityForResult(i, 0);
	}
}
