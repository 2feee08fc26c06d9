/*
 * Runs the login screen. On the button it checks the fields, makes sure the local tables exist,
 * posts the credentials to login.php and opens mainmenu with the user's name. A JSON reply
 * replaces tuser's contents with today's row for this user. If the post or the parse fails, tuser
 * is searched for that same date, user and password instead, and that is the only way in without
 * the server. The plain replies "tidakadadata" and "error" show a message and never fall back.
 */
package login.main;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.Weblink;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import mobile.database.*;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login screen, the launcher. The user is checked against the server and kept in tuser for the
 * day, so that a second login on the same day works when the server can't be reached.
 */
public class login_2 extends Activity {

	private EditText txtusername, txtpassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screens of the app call the server on the main thread.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		setContentView(R.layout.login_2);

		txtusername = (EditText) findViewById(R.id.txtusername);
		txtpassword = (EditText) findViewById(R.id.txtpassword);
		Bundle bundle = getIntent().getExtras();
		// Prefills the username when the screen is started with a "bundleusername" extra; the
		// password is always typed.
		if (bundle != null) {
			txtusername.setText(bundle.getString("bundleusername"));
		}

		Button btnlogin = (Button) findViewById(R.id.btnlogin);
		btnlogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the username is trimmed; spaces in the password are sent and compared as
				// typed.
				login(txtusername.getText().toString().trim(), txtpassword.getText().toString());
			}
		});
	}

	private void login(String username, String password) {
		// An empty field stops here, before any table or network work.
		if (username.length() == 0 || password.length() == 0) {
			Toast.makeText(login_2.this, "Username dan Password Harus Diisi", Toast.LENGTH_LONG).show();
			return;
		}
		// Runs first so that tuser exists before it is opened below.
		creating();
		// Local date as yyyy-MM-dd: the day key under which tuser rows are stored and looked up.
		String tanggal = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// nama stays null unless a login succeeds, and only a non-null nama leads on to mainmenu.
		// lastsync stays empty on the offline path.
		String nama = null;
		String lastsync = "";

		tuser Tuser = new tuser(getBaseContext());
		Tuser.open();
		try {
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("user_name", username));
			postParameters.add(new BasicNameValuePair("password", password));
			// A blocking call on the UI thread, allowed by the policy set in onCreate. The reply
			// is trimmed so that surrounding whitespace doesn't defeat the string checks below.
			String res = CustomHTTPClient.executeHttpPost(Weblink.getLink() + "login.php", postParameters).trim();
			if (res.equals("tidakadadata")) {
				Toast.makeText(login_2.this, "Username atau Password Salah", Toast.LENGTH_LONG).show();
			} else if (res.equals("error")) {
				Toast.makeText(login_2.this, "Error Saat Login", Toast.LENGTH_LONG).show();
			} else {
				// Only the first object of the array is read. A reply that isn't JSON, or lacks
				// NAMA or LAST_SYNC, throws and sends control to the offline fallback.
				JSONObject json_data = new JSONArray(res).getJSONObject(0);
				nama = json_data.getString("NAMA");
				lastsync = json_data.getString("LAST_SYNC");
				// Clearing first keeps one row, so the fallback only admits the last user who
				// logged in online, and only on that same day.
				Tuser.deleteAll();
				Tuser.insert(tanggal, username, password, nama);
			}
		} catch (Exception e) {
			// No answer from the server: today's login of the same user and password still works.
			Cursor c = Tuser.getDataTanggalUser(tanggal, username, password);
			// A match needs date, user and password all equal. For example, yesterday's online
			// login no longer counts once the date has changed.
			if (c.getCount() > 0) {
				nama = c.getString(c.getColumnIndex(tuser.KEY_Nama));
			} else {
				Toast.makeText(login_2.this, "Tidak Dapat Terhubung ke Server", Toast.LENGTH_LONG).show();
			}
			c.close();
		}
		// Reached after both the online path and the fallback, once the fallback's cursor is
		// closed.
		Tuser.close();

		if (nama != null) {
			Intent i = new Intent(login_2.this, mainmenu.class);
			Bundle bundle = new Bundle();
			bundle.putString("bundleusername", username);
			bundle.putString("bundlename", nama);
			bundle.putString("bundlelastsync", lastsync);
			i.putExtras(bundle);
			// This screen isn't finished, so it stays below mainmenu in the back stack.
			startActivityForResult(i, 0);
		}
	}

	// Makes sure every table exists, so that no screen meets a missing table on a fresh install.
	private void creating() {
		// For tabsen, tbank, tberitaharian, tbulan and tcustomer the create statement carries "if
		// not exists", so running this on every login leaves their rows alone. Each helper is
		// opened, used and closed before the next one starts.
		ncustomer Ncustomer = new ncustomer(this); Ncustomer.open(); Ncustomer.creating(); Ncustomer.close();
		tabsen Tabsen = new tabsen(this); Tabsen.open(); Tabsen.creating(); Tabsen.close();
		tbank Tbank = new tbank(this); Tbank.open(); Tbank.creating(); Tbank.close();
		tberitaharian Tberitaharian = new tberitaharian(this); Tberitaharian.open(); Tberitaharian.creating(); Tberitaharian.close();
		tbulan Tbulan = new tbulan(this); Tbulan.open(); Tbulan.creating(); Tbulan.close();
		tcheckincust Tcheckincust = new tcheckincust(this); Tcheckincust.open(); Tcheckincust.creating(); Tcheckincust.close();
		tcustomer Tcustomer = new tcustomer(this); Tcustomer.open(); Tcustomer.creating(); Tcustomer.close();
		tgroup Tgroup = new tgroup(this); Tgroup.open(); Tgroup.creating(); Tgroup.close();
		tgudang Tgudang = new tgudang(this); Tgudang.open(); Tgudang.creating(); Tgudang.close();
		tharga Tharga = new tharga(this); Tharga.open(); Tharga.creating(); Tharga.close();
		tinbalance Tinbalance = new tinbalance(this); Tinbalance.open(); Tinbalance.creating(); Tinbalance.close();
		tinitem Tinitem = new tinitem(this); Tinitem.open(); Tinitem.creating(); Tinitem.close();
		tinitempromomaterial Tinitempromomaterial = new tinitempromomaterial(this); Tinitempromomaterial.open(); Tinitempromomaterial.creating(); Tinitempromomaterial.close();
		tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(this); Tinnewcustomerorderhistory.open(); Tinnewcustomerorderhistory.creating(); Tinnewcustomerorderhistory.close();
		tinnewcustomerorderhistorydetail Tinnewcustomerorderhistorydetail = new tinnewcustomerorderhistorydetail(this); Tinnewcustomerorderhistorydetail.open(); Tinnewcustomerorderhistorydetail.creating(); Tinnewcustomerorderhistorydetail.close();
		tinpelangganbarang Tinpelangganbarang = new tinpelangganbarang(this); Tinpelangganbarang.open(); Tinpelangganbarang.creating(); Tinpelangganbarang.close();
		tinpromomaterial Tinpromomaterial = new tinpromomaterial(this); Tinpromomaterial.open(); Tinpromomaterial.creating(); Tinpromomaterial.close();
		tinsalesbarang Tinsalesbarang = new tinsalesbarang(this); Tinsalesbarang.open(); Tinsalesbarang.creating(); Tinsalesbarang.close();
		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(this); Tinsalesroutehistory.open(); Tinsalesroutehistory.creating(); Tinsalesroutehistory.close();
		tinsaranorder Tinsaranorder = new tinsaranorder(this); Tinsaranorder.open(); Tinsaranorder.creating(); Tinsaranorder.close();
		tinsellhistory Tinsellhistory = new tinsellhistory(this); Tinsellhistory.open(); Tinsellhistory.creating(); Tinsellhistory.close();
		tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(this); Tinsellorderhistory.open(); Tinsellorderhistory.creating(); Tinsellorderhistory.close();
		tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(this); Tinsellorderhistorydetail.open(); Tinsellorderhistorydetail.creating(); Tinsellorderhistorydetail.close();
		tinsellpayment Tinsellpayment = new tinsellpayment(this); Tinsellpayment.open(); Tinsellpayment.creating(); Tinsellpayment.close();
		tinstock Tinstock = new tinstock(this); Tinstock.open(); Tinstock.creating(); Tinstock.close();
		tinstockoutlet Tinstockoutlet = new tinstockoutlet(this); Tinstockoutlet.open(); Tinstockoutlet.creating(); Tinstockoutlet.close();
		tmanajemenkas Tmanajemenkas = new tmanajemenkas(this); Tmanajemenkas.open(); Tmanajemenkas.creating(); Tmanajemenkas.close();
		tmanajemenkasinitial Tmanajemenkasinitial = new tmanajemenkasinitial(this); Tmanajemenkasinitial.open(); Tmanajemenkasinitial.creating(); Tmanajemenkasinitial.close();
		tqueue Tqueue = new tqueue(this); Tqueue.open(); Tqueue.creating(); Tqueue.close();
		troute Troute = new troute(this); Troute.open(); Troute.creating(); Troute.close();
		tsavemenu Tsavemenu = new tsavemenu(this); Tsavemenu.open(); Tsavemenu.creating(); Tsavemenu.close();
		// tuser is made here too, which login() relies on before opening it.
		tuser Tuser = new tuser(this); Tuser.open(); Tuser.creating(); Tuser.close();
	}
}
