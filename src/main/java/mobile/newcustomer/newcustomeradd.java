/*
 * Collects a new customer's details, checks the required fields, stores the record locally with
 * the current location fix, then posts it to a server and asks the server whether it arrived.
 * onCreate reads the user from the intent extras, binds the views, starts location tracking
 * through AmbilLokasi and GPSLocation, and runs BackgroundTask to fill four spinners from local
 * tables. The two location listeners keep locationFinal up to date, and updateWithLocationFINAL
 * turns it into the string fields that a save stores. A save must succeed before the send button
 * appears; SendTask then posts the stored row, checks it with functioncek and marks the row as
 * sent. onPause removes the listeners and onResume registers them again.
 */
package mobile.newcustomer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import include.CustomHTTPClient;
import include.Weblink;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import login.main.R;

import mobile.database.ncustomer;
import mobile.database.tgroup;
import mobile.database.tharga;
import mobile.database.tinsalesroutehistory;
import mobile.database.troute;
import mobile.mainmenu.mainmenu;
import mobile.salesorderdetailoffline.customadditem;
import mobile.salesorderdetailoffline.searchadditem;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class newcustomeradd extends Activity {

	/**
	 * One progress dialog is shared by both tasks; each onPreExecute replaces it and the matching
	 * onPostExecute dismisses it.
	 */
	private ProgressDialog bar;	
	private TextView txtusername,txtheadlink;
	/**
	 * paramusername is shown in the header, appended to every generated customer code and passed
	 * on to the next screen.
	 */
	private String paramusername,paramname;
	
	Button btnsave,btnsend;
	private TextView txtcust_code,txtcust_date,lbl_no_pkp;
	private EditText txtcust_name,txtcust_bill_address,txtcust_fax,
	txtcust_phone,txtcust_no_npwp,txtcust_npwp_name,txtdescription,
	txtowner_name,txtcust_delivery_address,txtcust_kelurahan,
	txtcust_kecamatan,txtcust_kodepos,txtcust_hp,txtcust_term,
	txtcust_kotamadya,txtcust_provinsi,txtno_pkp;

	private Spinner cust_rute_pengiriman,cust_group,tipeharga,namapt;
	private RadioButton kuitansi,nonkuitansi,pkp,nonpkp,pajak,nonpajak,btnKuitansi;
	private RadioGroup KuitansiGroup,PajakGroup,PkpGroup;
	private TextView txtLokasi;
	
	/**
	 * Filled on the background thread in BackgroundTask.doInBackground and read only after it
	 * finishes, in onPostExecute on the UI thread.
	 */
	ArrayList<searchadditem> Loadnamapt,Loadtipeharga,Loadgroup,Loadrute;
	/**
	 * Set by functioncek in SendTask and read in SendTask.onPostExecute to choose the result
	 * shown.
	 */
	private String varStatus;
	
	final Context context = this;
	private String strLat = "0.0";
	private String strLong = "0.0";
	private String strAccuracy = "-1.0";
	private String FinalLat = "0.0";
	private String FinalLong = "0.0";
	private String FinalAccuracy = "-1.0";
	
	/**
	 * Passed to requestLocationUpdates as the minimum distance in meters and the minimum time in
	 * milliseconds, so a listener can be called every 3000 ms even when the device has not moved.
	 */
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0; /* 0 METER */
	private static final long MIN_TIME_BW_UPDATES = 1000 * 3; /* 3 SECONDS */
	/**
	 * The freshness window used both by isBetterLocation and by the age check in
	 * updateWithLocationFINAL.
	 */
	private static final int FIVE_SECONDS = 5000;
	
	LocationManager locationManager;
	
	/**
	 * Last known fixes from the network and GPS providers, read once in GPSLocation to seed
	 * locationFinal.
	 */
	Location locationGPS;
	Location locationNET;
	/**
	 * The best fix so far; GPSLocation, both listeners and updateWithLocationFINAL all read and
	 * replace it.
	 */
	Location locationFinal;
	
	boolean isGPSEnabled = false;
	boolean isNETEnabled = false;
	/**
	 * Recomputed on every updateWithLocationFINAL call; when true, the stored coordinates are
	 * cleared.
	 */
	boolean isMock = false;
	
	/**
	 * These strings are what a save stores as latitude, longitude and accuracy; they stay empty
	 * until updateWithLocationFINAL runs at least once.
	 */
	String varLatitudeFINAL = "";
	String varLongitudeFINAL = "";
	String varAkurasiFINAL = "";		
	
	/**
	 * Numeric form of the current fix; latitude and longitude are 0 and accuracy is -1 whenever
	 * there is no usable fix.
	 */
	double latitudeFINAL = 0;
	double longitudeFINAL = 0;
	double accuracyFINAL = 0;
	String providerFINAL = "";
	
	String varErrorSending = "";
	double varAkurasiCust = -9999;
	
	/**
	 * Defaults used until the user picks a radio button; each listener then replaces the value
	 * with the checked button's text, so the stored value is whatever that text is.
	 */
	private String varkuitansi = "Ya";
	private String varpajak = "Otomatis";
	private String varpkp = "pkp";
	
	/**
	 * Validation flag for the save button; it is reset to true on every click before the checks
	 * run.
	 */
	boolean status = true;

	/**
	 * Shared by the list loaders, SendNewCustomerToServer and functioncek; each one overwrites it,
	 * and functioncek returns it as its result.
	 */
	private String ErrorCode = "";
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newcustomeradd);
		
		// The launching intent must carry extras; bundle is used without a null check.
		Bundle bundle = getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		txtusername = (TextView)findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
			}
		});
		
		paramname = bundle.getString("bundlename");
		TextView vparamname = (TextView) findViewById(R.id.txtname);
		vparamname.setText(paramname);
		
		txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
			// Opens the main menu and passes both bundle values on, so the next screen knows the
			// same user.
			txtheadlink.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent myintent = new Intent(getBaseContext(), mainmenu.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername", paramusername);
					bundle.putString("bundlename", paramname);
					myintent.putExtras(bundle);
					startActivityForResult(myintent, 0);
				}
			});
			
			txtLokasi = (TextView) findViewById(R.id.txtLokasi);
			
			txtcust_code = (TextView) findViewById(R.id.cust_code);
			txtcust_date = (TextView) findViewById(R.id.cust_date);
			
			txtcust_name = (EditText) findViewById(R.id.cust_name);
			txtowner_name = (EditText) findViewById(R.id.owner_name);
			txtcust_delivery_address = (EditText) findViewById(R.id.cust_delivery_address);
			txtcust_kelurahan = (EditText) findViewById(R.id.cust_kelurahan);
			txtcust_kecamatan = (EditText) findViewById(R.id.cust_kecamatan);
			txtcust_kodepos = (EditText) findViewById(R.id.cust_kodepos);
			txtcust_bill_address = (EditText) findViewById(R.id.cust_bill_address);
			txtcust_phone = (EditText) findViewById(R.id.cust_phone);
			txtcust_fax = (EditText) findViewById(R.id.cust_fax);
			txtcust_hp = (EditText) findViewById(R.id.cust_hp);
			txtcust_no_npwp = (EditText) findViewById(R.id.cust_no_npwp);
			txtcust_npwp_name = (EditText) findViewById(R.id.cust_npwp_name);
			lbl_no_pkp = (TextView)findViewById(R.id.lbl_no_pkp);
			txtcust_term = (EditText) findViewById(R.id.cust_term);
			txtcust_kotamadya = (EditText) findViewById(R.id.cust_kotamadya);
			txtcust_provinsi = (EditText) findViewById(R.id.cust_provinsi);
			
			cust_rute_pengiriman = (Spinner) findViewById(R.id.cust_rute_pengiriman);
			cust_group = (Spinner) findViewById(R.id.cust_group);
			kuitansi = (RadioButton) findViewById(R.id.kuitansi);
			nonkuitansi = (RadioButton) findViewById(R.id.nonkuitansi);
			pkp = (RadioButton) findViewById(R.id.pkp);
			nonpkp = (RadioButton) findViewById(R.id.nonpkp);
			KuitansiGroup = (RadioGroup) findViewById(R.id.kuitansi1);
			PajakGroup = (RadioGroup) findViewById(R.id.pajak1);
			PkpGroup = (RadioGroup) findViewById(R.id.pkp1);
			
			// Location tracking starts before the form is filled, so a fix can arrive while the
			// user is typing.
			AmbilLokasi();
			
			KuitansiGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

	            @Override
	            public void onCheckedChanged(RadioGroup group, int checkedId) {

	                // The checked button's own text becomes the stored kuitansi value.
	                int selectedId = KuitansiGroup.getCheckedRadioButtonId();

	                RadioButton radiobutton = (RadioButton) findViewById(selectedId);

	                varkuitansi = radiobutton.getText().toString();
	            }
	        });
			
			PajakGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

	            @Override
	            public void onCheckedChanged(RadioGroup group, int checkedId) {

	                int selectedId = PajakGroup.getCheckedRadioButtonId();

	                RadioButton radiobutton = (RadioButton) findViewById(selectedId);

	                varpajak = radiobutton.getText().toString();
	            }
	        });
			
			PkpGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

	            @Override
	            public void onCheckedChanged(RadioGroup group, int checkedId) {

	                int selectedId = PkpGroup.getCheckedRadioButtonId();

	                RadioButton radiobutton = (RadioButton) findViewById(selectedId);

	                // The PKP number and its label are hidden only when the checked button's text
	                // is exactly "nonpkp". txtno_pkp is bound further down in onCreate, and the
	                // listener only fires on user input after onCreate has finished.
	                varpkp = radiobutton.getText().toString();

	                if(radiobutton.getText().equals("nonpkp")){
	                	txtno_pkp.setVisibility(View.GONE);
		                lbl_no_pkp.setVisibility(View.GONE);
	                }else{
		                txtno_pkp.setVisibility(View.VISIBLE);
		                lbl_no_pkp.setVisibility(View.VISIBLE);
	                }
	            }
	        });
			
			
			txtno_pkp = (EditText) findViewById(R.id.no_pkp);
			txtdescription = (EditText) findViewById(R.id.description);
			
			tipeharga = (Spinner) findViewById(R.id.tipeharga);
			namapt = (Spinner) findViewById(R.id.namapt);
			
			// The four spinner lists are read off the UI thread; their adapters are set when the
			// task finishes.
			new BackgroundTask().execute("main");
			
			btnsend = (Button)findViewById(R.id.btnsend);
			// Send stays hidden until a save succeeds, because SendTask reads the row that the
			// save wrote.
			btnsend.setVisibility(View.GONE);
			btnsend.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					new SendTask().execute("main");
				}
				
			});
			
			btnsave = (Button)findViewById(R.id.btnsave);
			btnsave.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					
					status = true;
					
					// Each spinner's selected item is cast to searchadditem; this relies on the
					// adapters built from searchadditem lists in BackgroundTask.onPostExecute.
					Object oNamaPt = namapt.getItemAtPosition(namapt.getSelectedItemPosition());
					searchadditem varnamapt = (searchadditem) oNamaPt;

					Object oTipeHarga = tipeharga.getItemAtPosition(tipeharga.getSelectedItemPosition());
					searchadditem vartipeharga = (searchadditem) oTipeHarga;
						
					Object ogroup = cust_group.getItemAtPosition(cust_group.getSelectedItemPosition());
					searchadditem vargroup = (searchadditem) ogroup;
					
					Object oroute = cust_rute_pengiriman.getItemAtPosition(cust_rute_pengiriman.getSelectedItemPosition());
					searchadditem varroute = (searchadditem) oroute;
					
					// The checks run in form order, and the else-if chain stops at the first empty
					// field: it shows a message, moves focus there and clears status. Fax, mobile,
					// NPWP fields and description are optional, and the PKP number is required
					// only while varpkp is "pkp".
					if(txtcust_name.getText().length() == 0){
						Toast.makeText(getBaseContext(),"Customer Name Tidak Boleh Kosong " , Toast.LENGTH_LONG).show();
						status = false;		
						txtcust_name.setFocusable(true);
						txtcust_name.requestFocus();
					}else if(txtowner_name.getText().length() == 0){
						Toast.makeText(getBaseContext(),"Nama PIC Tidak Boleh Kosong " , Toast.LENGTH_LONG).show();
						status = false;		
						txtowner_name.setFocusable(true);
						txtowner_name.requestFocus();
					}else if(txtcust_term.getText().length() == 0){
						Toast.makeText(getBaseContext(),"Term Tidak Boleh Kosong " , Toast.LENGTH_LONG).show();
						status = false;		
						txtcust_term.setFocusable(true);
						txtcust_term.requestFocus();
					}else if(txtcust_delivery_address.getText().length() == 0){
						Toast.makeText(getBaseContext(),"Alamat Kirim Tidak Boleh Kosong " , Toast.LENGTH_LONG).show();
						status = false;		
						txtcust_delivery_address.setFocusable(true);
						txtcust_delivery_address.requestFocus();
					}else if(txtcust_kelurahan.getText().length() == 0){
						Toast.makeText(getBaseContext(),"Kelurahan Tidak Boleh Kosong " , Toast.LENGTH_LONG).show();
						status = false;		
						txtcust_kelurahan.setFocusable(true);
						txtcust_kelurahan.requestFocus();
					}else if(txtcust_kecamatan.getText().length() == 0){
						Toast.makeText(getBaseContext(),"Kecamatan Tidak Boleh Kosong " , Toast.LENGTH_LONG).show();
						status = false;		
						txtcust_kecamatan.setFocusable(true);
						txtcust_kecamatan.requestFocus();
					}else if(txtcust_kotamadya.getText().length() == 0){
						Toast.makeText(getBaseContext(),"Kotamadya Tidak Boleh Kosong " , Toast.LENGTH_LONG).show();
						status = false;		
						txtcust_kotamadya.setFocusable(true);
						txtcust_kotamadya.requestFocus();
					}else if(txtcust_provinsi.getText().length() == 0){
						Toast.makeText(getBaseContext(),"Provinsi Tidak Boleh Kosong " , Toast.LENGTH_LONG).show();
						status = false;		
						txtcust_provinsi.setFocusable(true);
						txtcust_provinsi.requestFocus();
					}else if(txtcust_kodepos.getText().length() == 0){
						Toast.makeText(getBaseContext(),"Kode Pos Tidak Boleh Kosong " , Toast.LENGTH_LONG).show();
						status = false;		
						txtcust_kodepos.setFocusable(true);
						txtcust_kodepos.requestFocus();
					}else if(txtcust_bill_address.getText().length() == 0){
						Toast.makeText(getBaseContext(),"Alamat Tagihan Tidak Boleh Kosong " , Toast.LENGTH_LONG).show();
						status = false;		
						txtcust_bill_address.setFocusable(true);
						txtcust_bill_address.requestFocus();
					}else if(txtcust_phone.getText().length() == 0){
						Toast.makeText(getBaseContext(),"No.Telp Tidak Boleh Kosong " , Toast.LENGTH_LONG).show();
						status = false;		
						txtcust_phone.setFocusable(true);
						txtcust_phone.requestFocus();
					}else if(varpkp.equals("pkp") && txtno_pkp.getText().length() == 0){
						Toast.makeText(getBaseContext(),"No PKP Tidak Boleh Kosong " , Toast.LENGTH_LONG).show();
						status = false;		
						txtno_pkp.setFocusable(true);
						txtno_pkp.requestFocus();
					}
					
					if(status == true){
						ncustomer Ncustomer = new ncustomer(getBaseContext());
						Ncustomer.open();
						
						// The code is the current time in ddMMyyyyhhmmss followed by the user
						// name; hh is the 12-hour field, so a time of 14:07:09 contributes 020709
						// to the code.
						SimpleDateFormat s1 = new SimpleDateFormat("ddMMyyyyhhmmss");
						String custcode1= s1.format(new Date());
						String custcode = custcode1.concat(paramusername);
						SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
						String custdate= s.format(new Date());							
						
						// Code and date are written to these views because the insert below,
						// SendNewCustomerToServer and functioncek all read the code back from
						// txtcust_code.
						txtcust_code.setText(custcode);
						txtcust_date.setText(custdate);
						
						try{
							
							// Most text fields are upper-cased before storing, but codes, postal
							// code, phone numbers and the NPWP and PKP numbers are stored as
							// typed. The term goes through Integer.valueOf, so non-numeric text
							// throws and the catch below shows the failure message.
							Ncustomer.insert(txtcust_code.getText().toString(), txtcust_name.getText().toString().toUpperCase(), txtcust_date.getText().toString(), 
									txtowner_name.getText().toString().toUpperCase(), txtcust_delivery_address.getText().toString().toUpperCase(), 
									txtcust_kelurahan.getText().toString().toUpperCase(), 
									txtcust_kecamatan.getText().toString().toUpperCase(), txtcust_kodepos.getText().toString(), 
									txtcust_bill_address.getText().toString().toUpperCase(), txtcust_phone.getText().toString(), txtcust_fax.getText().toString(), 
									txtcust_hp.getText().toString(), varkuitansi, txtcust_no_npwp.getText().toString(), 
									txtcust_npwp_name.getText().toString().toUpperCase(), varpkp, txtno_pkp.getText().toString(), 
									varpajak, txtdescription.getText().toString().toUpperCase(), 
									vartipeharga.getName(), varnamapt.getName(), Integer.valueOf(txtcust_term.getText().toString()), 
									txtcust_kotamadya.getText().toString().toUpperCase(), txtcust_provinsi.getText().toString().toUpperCase(), 
									varroute.getName(), vargroup.getName(), varLatitudeFINAL, varLongitudeFINAL, varAkurasiFINAL);
						Toast.makeText(getBaseContext(),"Data Telah Berhasil di simpan ", Toast.LENGTH_LONG).show();
						Ncustomer.close();
						
						// After a successful insert, the save button is hidden so this screen
						// cannot insert the same form twice.
						btnsave.setVisibility(View.GONE);
						btnsend.setVisibility(View.VISIBLE);
						
						}catch (Exception e) {
							Toast.makeText(getBaseContext(),"Data Tidak Berhasil di simpan ", Toast.LENGTH_LONG).show();
					}
				}
								
				}
			});			
	}
	
	/**
	 * Loads the four spinner lists from local tables in the background, then binds adapters and
	 * warns for each list that came back empty.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void> {

		protected void onPreExecute() 
		{
			bar = new ProgressDialog(newcustomeradd.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}
		@Override
		protected Void doInBackground(String... params) {
			// Each loader resets ErrorCode, so after these calls it reflects only the route
			// loader.
			Loadnamapt = GetSearchResultnamapt();
			Loadtipeharga = GetSearchResulttipeharga();
			Loadgroup = GetSearchResultgroup();
			Loadrute = GetSearchResultrute();
			return null;
		}
		
		protected void onPostExecute(Void result) 
		{
			bar.dismiss();
			
			namapt.setAdapter(new customadditem(getBaseContext(), Loadnamapt));
			
			tipeharga.setAdapter(new customaddtipeharga(getBaseContext(), Loadtipeharga));
			
			cust_rute_pengiriman.setAdapter(new customaddroute(getBaseContext(), Loadrute));
			
			cust_group.setAdapter(new customaddgroup(getBaseContext(), Loadgroup));
			
			
			// The empty checks run after the adapters are set, because getCount reports the
			// adapter's size.
			if (namapt.getCount() == 0)
			{
				Toast.makeText(getBaseContext(),"Nama PT tidak ada", Toast.LENGTH_LONG).show();
			}
			if (tipeharga.getCount() == 0)
			{
				Toast.makeText(getBaseContext(),"Tipe Harga tidak ada", Toast.LENGTH_LONG).show();
			}
			if (cust_group.getCount() == 0)
			{
				Toast.makeText(getBaseContext(),"Group tidak ada", Toast.LENGTH_LONG).show();
			}
			if (cust_rute_pengiriman.getCount() == 0)
			{
				Toast.makeText(getBaseContext(),"Rute tidak ada", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Posts the saved customer to the server, then checks it with functioncek and updates the
	 * buttons and the local status from that check.
	 */
	class SendTask extends AsyncTask<String, Integer, Void> {

		protected void onPreExecute() 
		{
			bar = new ProgressDialog(newcustomeradd.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}
		@Override
		protected Void doInBackground(String... params) {
			// The outcome shown to the user comes from the functioncek check on the next line, not
			// from this call's return value.
			SendNewCustomerToServer();
			varStatus = functioncek(txtcust_code.getText().toString());
			return null;
		}
		
		protected void onPostExecute(Void result) 
		{
			bar.dismiss();
			// "queue" and "true" are handled the same way: both buttons are disabled and the local
			// row's status is set to "true". Any other value leaves the buttons and the row
			// unchanged.
			if(varStatus.equals("queue")){
				btnsave.setEnabled(false);
				btnsend.setEnabled(false);
				
				// Mark the customer as sent
				ncustomer Ncustomer = new ncustomer(getBaseContext());
				Ncustomer.open();
				Ncustomer.updateStatus(txtcust_code.getText().toString(), "true");
				Ncustomer.close();
				
				Toast.makeText(getBaseContext(),"Data Berhasil Dikirim!" , Toast.LENGTH_LONG).show();
			}else if(varStatus.equals("true")){
				btnsave.setEnabled(false);
				btnsend.setEnabled(false);
				
				// Mark the customer as sent
				ncustomer Ncustomer = new ncustomer(getBaseContext());
				Ncustomer.open();
				Ncustomer.updateStatus(txtcust_code.getText().toString(), "true");
				Ncustomer.close();
				
				Toast.makeText(getBaseContext(),"Data Berhasil Dikirim!" , Toast.LENGTH_LONG).show();
			}else if(varStatus.equals("false")){
				// On "false", both buttons are enabled again so the user can retry.
				btnsave.setEnabled(true);
				btnsend.setEnabled(true);
				Toast.makeText(getBaseContext(),"Error Saat Menyimpan Data!" , Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Builds one form post from the locally stored row for the current code and sends it. It
	 * returns "true" only when the trimmed reply is "sukses"; "error", any other reply and any
	 * exception all give "false".
	 */
	public String SendNewCustomerToServer() {
		String vargloballink = Weblink.getLink();
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

		ncustomer Ncustomer = new ncustomer(this);
		Ncustomer.open();

		// The row is looked up by the code shown in txtcust_code; the loop adds the whole field
		// set once per matching row.
		Cursor c = Ncustomer.getExactData(txtcust_code.getText().toString());

		Integer i = 0;
		// With no matching row, ErrorCode is set but the post below still goes out with an empty
		// parameter list.
		if (c.getCount() == 0) {
			ErrorCode = "Tidak Ada Data";
		} else {
			if (c.moveToFirst()) {
				do {
					// emp_id comes from the header's user name view, not from the stored row.
					postParameters.add(new BasicNameValuePair("emp_id",txtusername.getText().toString()));
					postParameters.add(new BasicNameValuePair("cust_code",c.getString(c.getColumnIndex("cust_code"))));
					postParameters.add(new BasicNameValuePair("cust_name",c.getString(c.getColumnIndex("cust_name"))));
					postParameters.add(new BasicNameValuePair("cust_date",c.getString(c.getColumnIndex("cust_date"))));
					postParameters.add(new BasicNameValuePair("owner_name",c.getString(c.getColumnIndex("owner_name"))));
					postParameters.add(new BasicNameValuePair("cust_delivery_address",c.getString(c.getColumnIndex("cust_delivery_address"))));
					postParameters.add(new BasicNameValuePair("cust_kelurahan",c.getString(c.getColumnIndex("cust_kelurahan"))));
					postParameters.add(new BasicNameValuePair("cust_kecamatan",c.getString(c.getColumnIndex("cust_kecamatan"))));
					postParameters.add(new BasicNameValuePair("cust_kodepos",c.getString(c.getColumnIndex("cust_kodepos"))));
					postParameters.add(new BasicNameValuePair("cust_bill_address",c.getString(c.getColumnIndex("cust_bill_address"))));
					postParameters.add(new BasicNameValuePair("cust_phone",c.getString(c.getColumnIndex("cust_phone"))));
					postParameters.add(new BasicNameValuePair("cust_fax",c.getString(c.getColumnIndex("cust_fax"))));
					postParameters.add(new BasicNameValuePair("cust_hp",c.getString(c.getColumnIndex("cust_hp"))));
					postParameters.add(new BasicNameValuePair("kuitansi",c.getString(c.getColumnIndex("kuitansi"))));
					postParameters.add(new BasicNameValuePair("jenis_saran",c.getString(c.getColumnIndex("jenis_saran"))));
					postParameters.add(new BasicNameValuePair("deskripsi_saran",c.getString(c.getColumnIndex("deskripsi_saran"))));
					postParameters.add(new BasicNameValuePair("cust_no_npwp",c.getString(c.getColumnIndex("cust_no_npwp"))));
					postParameters.add(new BasicNameValuePair("cust_npwp_name",c.getString(c.getColumnIndex("cust_npwp_name"))));
					postParameters.add(new BasicNameValuePair("pkp",c.getString(c.getColumnIndex("pkp"))));
					postParameters.add(new BasicNameValuePair("no_pkp",c.getString(c.getColumnIndex("no_pkp"))));
					postParameters.add(new BasicNameValuePair("pajak",c.getString(c.getColumnIndex("pajak"))));
					postParameters.add(new BasicNameValuePair("description",c.getString(c.getColumnIndex("description"))));
					postParameters.add(new BasicNameValuePair("tipe_harga",c.getString(c.getColumnIndex("tipe_harga"))));
					postParameters.add(new BasicNameValuePair("nama_pt",c.getString(c.getColumnIndex("nama_pt"))));
					postParameters.add(new BasicNameValuePair("cust_term",c.getString(c.getColumnIndex("cust_term"))));
					postParameters.add(new BasicNameValuePair("cust_kotamadya",c.getString(c.getColumnIndex("cust_kotamadya"))));
					postParameters.add(new BasicNameValuePair("cust_provinsi",c.getString(c.getColumnIndex("cust_provinsi"))));
					postParameters.add(new BasicNameValuePair("cust_rute_pengiriman",c.getString(c.getColumnIndex("cust_rute_pengiriman"))));
					postParameters.add(new BasicNameValuePair("cust_group",c.getString(c.getColumnIndex("cust_group"))));
					postParameters.add(new BasicNameValuePair("latitude",c.getString(c.getColumnIndex("latitude"))));
					postParameters.add(new BasicNameValuePair("longitude",c.getString(c.getColumnIndex("longitude"))));
					postParameters.add(new BasicNameValuePair("akurasi",c.getString(c.getColumnIndex("akurasi"))));
				} while (c.moveToNext());
			}
		}
		
		c.close();
		Ncustomer.close();

		try {
			String response = null;
			// The endpoint is the Weblink base address with the script name appended, so the base
			// must end where the script name can follow directly.
			response = CustomHTTPClient.executeHttpPost(vargloballink
					+ "sendnewcustomertoserver.php", postParameters);
			String res = response.toString();

			res = res.trim();
			
			if(res.equals("error")){
				return "false";
			}else if(res.equals("sukses")){
				return "true";
			}else{
				return "false";
			}
			
		} catch (Exception e)
		{
			return "false";
		}
	}
	
	/**
	 * Asks the check script whether the code is on the server, sending it as "noso". After
	 * trimming and filtering the reply, "tidakadadata" and "error" give "false", a reply that
	 * parses as a JSON array of objects gives "true", and anything else or any exception gives
	 * "false". The result is left in ErrorCode as well as returned.
	 */
	public String functioncek(final String custcode) {
	      ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	      String vargloballink = Weblink.getLink();        
	      try {
	         postParameters.add(new BasicNameValuePair("noso", custcode));
	         String response = null;
	         response = CustomHTTPClient.executeHttpPost(vargloballink + "newcustomercheck.php",postParameters);
	         String res = response.toString();
	         
	         res = res.trim();
	         
	         // Keep only characters below U+FDE8
	         final char unicodeOutlierPrefix = '\ufde8';
	         // Filtering also drops characters such as a byte-order mark (U+FEFF), which would
	         // otherwise make the equals checks and the JSON parse fail.
	         StringBuilder properString = new StringBuilder("");
	         char[] utf8 = res.toCharArray();

	         for ( int i = 0; i < utf8.length; i++ )
	         {
	             if( utf8[i] < unicodeOutlierPrefix)
	             {
	                 properString.append(utf8[i]);
	             }
	         } 
	      
	         res = properString.toString();
	         
	         if(res.equals("tidakadadata")){
	    		ErrorCode = "false";
	         }else if(res.equals("error")){
		    	ErrorCode = "false";
	         }else{ 
		          try {
			              JSONArray jArray = new JSONArray(res);
			              // Each element is read as an object, so an array holding anything else
			              // throws JSONException and gives "false"; an empty array "[]" gives
			              // "true".
			              for (int i = 0; i < jArray.length(); i++) {
			                  jArray.getJSONObject(i);
			              } 
			      		ErrorCode ="true";
		          }catch (JSONException | ParseException e) {
		        	  ErrorCode = "false";
		          }
	         }
	      } catch (Exception e) {
	    	  ErrorCode = "false";
	      }
	      return ErrorCode;
	   }

    /**
     * Reads every group_name from the group table into a list of searchadditem names. The list is
     * returned even on failure, possibly empty. ErrorCode is set to "Tidak Ada Data" when there
     * are no rows, or to the exception text.
     */
    private ArrayList<searchadditem> GetSearchResultgroup(){
    	ArrayList<searchadditem> results = new ArrayList<searchadditem>();
    	searchadditem sr;
    	
    	tgroup Tgroup = new tgroup(getBaseContext());	
    	ErrorCode = "";
    	Tgroup.open();
    	try{
    		// The cursor is closed inside the outer try, so an exception while opening it skips
    		// the close, but the table is still closed below.
    		Cursor c = Tgroup.getAll();
    		
    		if (c.getCount() == 0)
    		{
    			ErrorCode = "Tidak Ada Data";
    		}else{
    			try{
    				if (c.moveToFirst()){
    					do{
    						sr = new searchadditem();
    	    	            sr.setName(c.getString(c.getColumnIndex("group_name")));
    	    	            results.add(sr);
    					}while(c.moveToNext());
    				}
    			}catch (Exception e){
    				ErrorCode = e.toString();
    			}
    		}
    		c.close();
    	}catch (Exception e) {
			ErrorCode = e.toString();
    	}
    	Tgroup.close();
    	return results;
    }
    
    /**
     * Same pattern as the group loader, reading route_name from the route table.
     */
    private ArrayList<searchadditem> GetSearchResultrute(){
    	ArrayList<searchadditem> results = new ArrayList<searchadditem>();
    	searchadditem sr;
    	
    	troute Troute = new troute(getBaseContext());	
    	ErrorCode = "";
    	Troute.open();
    	try{
    		Cursor c = Troute.getAll();
    		
    		if (c.getCount() == 0)
    		{
    			ErrorCode = "Tidak Ada Data";
    		}else{
    			try{
    				if (c.moveToFirst()){
    					do{
    						sr = new searchadditem();
    	    	            sr.setName(c.getString(c.getColumnIndex("route_name")));
    	    	            results.add(sr);
    					}while(c.moveToNext());
    				}
    			}catch (Exception e){
    				ErrorCode = e.toString();
    			}
    		}
    		c.close();
    	}catch (Exception e) {
			ErrorCode = e.toString();
    	}
    	Troute.close();
    	return results;
    }
    
    /**
     * Same pattern, reading the nama_pt column from tharga's getnamapt cursor.
     */
    private ArrayList<searchadditem> GetSearchResultnamapt(){
    	ArrayList<searchadditem> results = new ArrayList<searchadditem>();
    	searchadditem sr;
    	
    	tharga Tharga = new tharga(getBaseContext());	
    	ErrorCode = "";
    	Tharga.open();
    	try{
    		Cursor c = Tharga.getnamapt();
    		
    		if (c.getCount() == 0)
    		{
    			ErrorCode = "Tidak Ada Data";
    		}else{
    			try{
    				if (c.moveToFirst()){
    					do{
    						sr = new searchadditem();
    	    	            sr.setName(c.getString(c.getColumnIndex("nama_pt")));
    	    	            results.add(sr);
    					}while(c.moveToNext());
    				}
    			}catch (Exception e){
    				ErrorCode = e.toString();
    			}
    		}
    		c.close();
    	}catch (Exception e) {
			ErrorCode = e.toString();
    	}
    	Tharga.close();
    	return results;
    }
    
    /**
     * Same pattern, reading the tipe_harga column; it opens its own tharga instance, separate from
     * the namapt loader.
     */
    private ArrayList<searchadditem> GetSearchResulttipeharga(){
    	ArrayList<searchadditem> results = new ArrayList<searchadditem>();
    	searchadditem sr2;
    	
    	tharga Tharga = new tharga(getBaseContext());	
    	ErrorCode = "";
    	Tharga.open();
    	try{
    		Cursor c = Tharga.gettipeharga();
    		
    		if (c.getCount() == 0)
    		{
    			ErrorCode = "Tidak Ada Data";
    		}else{
    			try{
    				if (c.moveToFirst()){
    					do{
    						sr2 = new searchadditem();
    	    	            sr2.setName(c.getString(c.getColumnIndex("tipe_harga")));
    	    	            results.add(sr2);
    					}while(c.moveToNext());
    				}
    			}catch (Exception e){
    				ErrorCode = e.toString();
    			}
    		}
    		c.close();
    	}catch (Exception e) {
			ErrorCode = e.toString();
    	}
    	Tharga.close();
    	return results;
    }

	/**
	 * Copies a fix into strLat and strLong, or sets both to "0.0" when location is null.
	 */
	private void updateWithNewLocation(Location location) {
		TextView myLocationText;
		myLocationText = (TextView) findViewById(R.id.myLocationText);

		if (location != null) {

			double lat = location.getLatitude();
			double lng = location.getLongitude();

			strLat = String.valueOf(lat);
			strLong = String.valueOf(lng);


		} else {
			strLat = "0.0";
			strLong = "0.0";
		}
	}
	
	/**
	 * Shows a dialog that cannot be cancelled by tapping outside. "Ya" opens the system location
	 * settings; "Tidak" just closes it. Returning from settings resumes this activity, and
	 * onResume then starts tracking if it had not started.
	 */
	private void buildAlertMessageNoGps() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"GPS Tidak Aktif, Apakah Anda ingin Menyalakan Gps?")
				.setCancelable(false)
				.setPositiveButton("Ya",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								startActivity(new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}
						})
				.setNegativeButton("Tidak",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								dialog.cancel();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}
	
	public  void GPSLocation(){
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		
		// The permission request is asynchronous, so the code below runs straight away. Without
		// the permission, requestLocationUpdates throws SecurityException, which the catch at the
		// end absorbs, leaving no updates registered until a grant brings this method back.
		if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);

            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            }
        }
		
		// getting GPS status
		isGPSEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// getting network status
		isNETEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		
		// The network provider is registered only when it is enabled, but GPS is registered in
		// every case; any exception, such as a missing permission, is printed and ignored.
		try {
			if (isNETEnabled) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
						MIN_TIME_BW_UPDATES,
						MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListenerNet);
				if (locationManager != null) {
					locationNET = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
			}

			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					MIN_TIME_BW_UPDATES,
					MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListenerGPS);
			if (locationManager != null) {
				locationGPS = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			
			// When both last-known fixes exist, the smaller accuracy radius wins and a tie goes to
			// GPS; for example, GPS at 20 m against network at 15 m picks the network fix.
			if(locationGPS != null && locationNET != null){
				if(locationGPS.getAccuracy() > locationNET.getAccuracy()){
					locationFinal = locationNET;
				}else{				
					locationFinal = locationGPS;
				}
			}else if(locationGPS != null){
				locationFinal = locationGPS;
			}else if(locationNET != null){
				locationFinal = locationNET;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code 1 matches both requestPermissions calls in GPSLocation.
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                	if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                		Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                		// The request made before the grant failed, so the updates are requested now.
                		GPSLocation();
                    }

                } else {

                	Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
	
	/**
	 * Decides whether a new fix replaces the current best. Only the fix times are compared;
	 * accuracy and provider are not used.
	 */
	protected boolean isBetterLocation(Location location,
			Location currentBestLocation) {
		
		if (currentBestLocation == null) {
			// A new location is always better than no location
			return true;
		}
		
		// Check whether the new location fix is newer or older
		long timeDelta = location.getTime() - currentBestLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > FIVE_SECONDS;
		boolean isSignificantlyOlder = timeDelta < -FIVE_SECONDS;
		
		if (isSignificantlyNewer) {
			// If it's been more than five seconds since the current location, use the new location
			return true;
		} else if (isSignificantlyOlder) {
			// If the new location is more than five seconds older, it must be worse
			return false;
		}
		
		// Inside the five-second window the new fix still wins. For example, with the current fix
		// at time 10000, a new fix at 7000 (delta -3000) replaces it, but one at 4000 (delta
		// -6000) does not.
		return true;
	}
	/** Checks whether two providers are the same */
	private boolean isSameProvider(String provider1, String provider2) {
		// A null provider matches only another null.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}
	
	/**
	 * GPS updates feed the shared locationFinal; a GPS disable event also shows the turn-on
	 * dialog.
	 */
	LocationListener locationListenerGPS = new LocationListener() {
		public void onLocationChanged(Location location) {

			if (isBetterLocation(location, locationFinal)) {
                locationFinal = location;
            }
			
			updateWithLocationFINAL();
		}

		public void onProviderDisabled(String provider) {

			if (provider.equals(LocationManager.GPS_PROVIDER)) {
				buildAlertMessageNoGps();
			}
		}

		public void onProviderEnabled(String provider) {

		}

		public void onStatusChanged(String provider, int status, Bundle extras) {

			// A status change refreshes the displayed and stored values even when no new fix
			// arrived.
			updateWithLocationFINAL();
			
		}
	};
	
	/**
	 * Network updates use the same best-fix rule as GPS, so whichever provider reports most
	 * recently within the rules becomes locationFinal.
	 */
	LocationListener locationListenerNet = new LocationListener() {
		public void onLocationChanged(Location location) {
			
			if (isBetterLocation(location, locationFinal)) {
                locationFinal = location;
            }
			
			updateWithLocationFINAL();
		}

		public void onProviderDisabled(String provider) {

		}

		public void onProviderEnabled(String provider) {

		}

		public void onStatusChanged(String provider, int status, Bundle extras) {

			updateWithLocationFINAL();
			
		}
	};
	
	/**
	 * Recomputes provider state and mock status, then copies locationFinal into the numeric and
	 * string fields and the on-screen text. It dereferences locationManager, so it relies on
	 * GPSLocation having set it.
	 */
	private void updateWithLocationFINAL() {
		isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		isNETEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		
		// From API 18 the fix itself reports whether it is mocked; older versions read the
		// mock_location secure setting, where any value other than "0" counts as mock.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			isMock = locationFinal != null && locationFinal.isFromMockProvider();
        } else {
			String mock_lokasi = Settings.Secure.getString(context.getContentResolver(),"mock_location");
			isMock = !mock_lokasi.equals("0");
        }
				
		// No location, location services off or mock location: clear the final location
        if(locationFinal == null || (isGPSEnabled==false && isNETEnabled==false) || isMock==true){
        	// Setting locationFinal to null means the next fix from either listener is accepted
        	// through isBetterLocation's null rule.
        	locationFinal = null;
        	latitudeFINAL = 0;
    		longitudeFINAL = 0;
    		accuracyFINAL = -1;
        	providerFINAL = "";
        	// A mock fix is marked in the provider text so the display shows why the coordinates
        	// are zero.
        	if(isMock==true){
        		providerFINAL = "MOCK LOCATION";
        	}
        }else{
        	// Check whether the location fix is older than five seconds
    		long timeDelta = System.currentTimeMillis() - locationFinal.getTime();
    		boolean isSignificantlyOld = timeDelta > FIVE_SECONDS;
    		
    		if (isSignificantlyOld) {
    			latitudeFINAL = locationFinal.getLatitude();
        		longitudeFINAL = locationFinal.getLongitude();
        		accuracyFINAL = locationFinal.getAccuracy();
            	providerFINAL = locationFinal.getProvider();
    		}else{
    			latitudeFINAL = locationFinal.getLatitude();
        		longitudeFINAL = locationFinal.getLongitude();
        		accuracyFINAL = locationFinal.getAccuracy();
            	providerFINAL = locationFinal.getProvider();
    		}
        }
		
		
		// The display shows four lines: latitude, longitude, accuracy and provider.
		txtLokasi.setText(String.valueOf(latitudeFINAL)
					.concat("\n").concat(String.valueOf(longitudeFINAL))
					.concat("\n").concat(String.valueOf(accuracyFINAL))
					.concat("\n").concat(String.valueOf(providerFINAL)));
		
		// These strings are what the save button stores; with no usable fix they are "0.0", "0.0"
		// and "-1.0".
		varLatitudeFINAL = String.valueOf(latitudeFINAL);
		varLongitudeFINAL = String.valueOf(longitudeFINAL);
		varAkurasiFINAL = String.valueOf(accuracyFINAL);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Remove Update
		try {
			// Without either location permission this returns before clearing locationManager, so
			// onResume will not call GPSLocation again.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}

			locationManager.removeUpdates(locationListenerGPS);
			locationManager.removeUpdates(locationListenerNet);
			
			// Clearing locationManager tells onResume that the listeners are gone and must be
			// registered again.
			locationManager = null;
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The listeners that onPause removed are registered again.
		if (locationManager == null) {
			GPSLocation();
		}
	}
	
	/**
	 * Location.distanceBetween writes the distance in meters into the first array element; the
	 * second holds the initial bearing.
	 */
	private float getDistanceBetweenTwoPoints(double lat1, double lon1, double lat2, double lon2) {

		float distanceMeters = 0;
		
		float[] distance = new float[2];
		Location.distanceBetween(lat1, lon1, lat2, lon2, distance);
		
		distanceMeters = distance[0];
		
		return (distanceMeters);
	}
	
	/**
	 * Uses a separate LocationManager only to check the providers. If both GPS and network are
	 * off, it shows the turn-on dialog and does not start tracking; otherwise it calls
	 * GPSLocation.
	 */
	private void AmbilLokasi(){
		LocationManager Loc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		// If LOC not enabled
		if (!Loc.isProviderEnabled(LocationManager.GPS_PROVIDER) && !Loc.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			buildAlertMessageNoGps();
		} else {		
			try {
				GPSLocation();
			} catch (Exception e) {
				// If GPSLocation throws, the numeric fix falls back to the no-fix values of 0, 0
				// and -1.
				latitudeFINAL = 0;
				longitudeFINAL = 0;
				accuracyFINAL = -1;
			}
						
			tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
			Tinsalesroutehistory.open();
			
			SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
	    	String currentDateTimeString = sdfDateTime.format(new Date(System.currentTimeMillis()));
	    	
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
	    	String currentDate = sdfDate.format(new Date(System.currentTimeMillis()));
		}
	}
		
	/**
	 * super is not called, so this activity is not finished; the customer screen is started on top
	 * with the same user bundle.
	 */
	public void onBackPressed() {
		Intent myintent = new Intent(getBaseContext(), newcustomer.class);
		Bundle bundle = new Bundle();
		bundle.putString("bundleusername", paramusername);
		bundle.putString("bundlename", paramname);
		myintent.putExtras(bundle);
		startActivityForResult(myintent, 0);
	}

}
