/*
 * Records why a customer was not visited. onCreate reads user, name and customer from the
 * launching extras and shows them; the save button takes the typed reason and today's date, writes
 * the reason on the latest check-in row of that user and customer when one exists and on the route
 * row for that date and customer, then opens daftarkegiatan with the same four extras. The header
 * link goes back to mainmenu with only user and name.
 */
package mobile.route;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import login.main.R;

import mobile.database.tcheckincust;
import mobile.database.tinsalesroutehistory;
import mobile.mainmenu.mainmenu;

/**
 * Reason the customer was not visited, stored on today's check-in row (which daftarkegiatan reads)
 * and on the route row (which the route post sends).
 */
public class alasantidakterkunjungi extends Activity {
	String paramusername;
	String paramname;
	String paramcustcode;
	String paramcustname;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.alasantidakterkunjungi);

		// getExtras returns null when the intent has no extras, so this screen must always be
		// started with them or the next line fails.
		Bundle bundle = getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		paramname = bundle.getString("bundlename");
		paramcustcode = bundle.getString("bundlecustcode");
		paramcustname = bundle.getString("bundlecustname");

		TextView txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);
		TextView txtnamecust = (TextView) findViewById(R.id.txtnamecust);
		txtnamecust.setText(paramcustname);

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

		final EditText txtalasan = (EditText) findViewById(R.id.txtalasan);
		Button btnsave = (Button) findViewById(R.id.btnsave);
		btnsave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String alasan = txtalasan.getText().toString();
				// Same yyyy-MM-dd pattern and Locale.US that route uses for the check-in date, so
				// lookups by date match.
				String dt = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

				tcheckincust Tcheckincust = new tcheckincust(getBaseContext());
				Tcheckincust.open();
				Cursor c = Tcheckincust.getLatestCheckIn(dt, paramusername, paramcustcode);
				// With no check-in today the reason still reaches the route row below; with
				// several, only the cursor's first row is updated.
				if (c.moveToFirst()) {
					Tcheckincust.updateTidakTerkunjungi(c.getString(c.getColumnIndex("history_no")), alasan);
				}
				c.close();
				Tcheckincust.close();

				tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
				Tinsalesroutehistory.open();
				Tinsalesroutehistory.updateTidakTerkunjungi(dt, paramcustcode, alasan);
				Tinsalesroutehistory.close();

				// Passes all four extras on, since daftarkegiatan is handed the customer here as
				// well.
				Intent i = new Intent(getBaseContext(), daftarkegiatan.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				bundle.putString("bundlecustcode", paramcustcode);
				bundle.putString("bundlecustname", paramcustname);
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});
	}
}
