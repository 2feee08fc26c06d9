/*
 * Shows one sale, found by the sale number passed in the intent, with its header read from the
 * local sell history table and its payments read from the local payment table. Editing stays open
 * while varStatus is "false". The payment list is filled by BackgroundTask, and the total and
 * header are read on the UI thread in onCreate. Send asks for confirmation, then runs SendTask.
 * That task posts the header and every payment row to the server, asks a second script whether the
 * sale arrived, and on "true" locks the screen and marks the local history row as sent.
 */
package mobile.sellpayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.Weblink;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import login.main.R;

import mobile.database.tinsellhistory;
import mobile.database.tinsellpayment;
import mobile.laporankasharian.laporankasharian;
import mobile.mainmenu.mainmenu;
import mobile.route.daftarkegiatan;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sellpayment extends Activity {

	private TextView	tvDisplayDate,tvPaymentDue,txtusername,txtheadlink,txtcustname,txtcustcode,txttotalpayment,txtnosell,
				txtgrandtotalcredit;
	private ListView lvpayment;
	/**
	 * varStatus is compared as the text "true" or "false". It comes first from the history row's
	 * status column and later from functioncek. ErrorCode serves both as a message for the toast
	 * and as functioncek's result.
	 */
	private String ErrorCode,paramname,paramfrommenu,varStatus = "false";
	String paramusername,paramcustcode,paramcustname,paramdatesell,paramnosell;
	private Button btnSend, btnAdd;
	
	/**
	 * Written by BackgroundTask on a worker thread and read only in its onPostExecute, after the
	 * work is done.
	 */
	ArrayList<searchresults> searchResults;
	JSONArray jArray;
	JSONArray jArray2;
	/**
	 * Shared by both tasks. Each one creates a fresh dialog in onPreExecute and dismisses it in
	 * onPostExecute.
	 */
	private ProgressDialog bar;
	
	//untuk alert dialog
	final Context context = this;
	
	String vargloballink = Weblink.getLink();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sellpayment);
				
		lvpayment=(ListView) findViewById(R.id.lvsellpayment);
		
		//username dipindahkan dari from menu
	    final Bundle bundle = getIntent().getExtras();
		// The intent must carry extras, or getExtras returns null and these reads throw. A missing
		// "bundlefrommenu" stays null, and onBackPressed uses that to choose where to go back to.
		paramusername = bundle.getString("bundleusername");
		paramfrommenu = bundle.getString("bundlefrommenu");
		paramnosell = bundle.getString("bundlenosell");
		txtusername=(TextView)findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
		public void onClick(View cusername) { }
		});	
		
		//nama dipindahkan dari from menu
	    paramname = bundle.getString("bundlename");
		TextView txtname=(TextView)findViewById(R.id.txtname);
		txtname.setText(paramname);
		
		txtheadlink=(TextView)findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new View.OnClickListener() {
		public void onClick(View cusername) {
	    Intent i = new Intent(getBaseContext(),mainmenu.class);
	    Bundle bundle = new Bundle();
	    bundle.putString("bundleusername", paramusername);
	    bundle.putString("bundlename", paramname);
	    i.putExtras(bundle);
		startActivityForResult(i,0);
		}
		});	
		
		txtnosell = (TextView) findViewById(R.id.nosell);
		txtnosell.setText(paramnosell);
			
		tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		tvPaymentDue = (TextView) findViewById(R.id.lbltglpaymentdue);
		txtcustname = (TextView) findViewById(R.id.lblCustName);
		txtcustcode = (TextView) findViewById(R.id.lblCustCode);
		txtgrandtotalcredit = (TextView) findViewById(R.id.lblGrandTotalCredit);
		//Cursor for the sell history data
 	 	tinsellhistory Tinsellhistory = new tinsellhistory(this);
		Tinsellhistory.open();
		NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
		// Keyed by the sale number just shown in txtnosell. If several rows match, the loop leaves
		// the last row's values on screen.
		Cursor c=Tinsellhistory.getData(txtnosell.getText().toString());
		if (c.getCount()==0){ //CEK JUMLAH DATA
			ErrorCode = "Tidak Ada Data";
		}else{
			if (c.moveToFirst()) {
						do {
							tvDisplayDate.setText(c.getString(c.getColumnIndex("sell_date")));
							txtcustname.setText(c.getString(c.getColumnIndex("cust_name")));
							txtcustcode.setText(c.getString(c.getColumnIndex("cust_code")));
							tvPaymentDue.setText(c.getString(c.getColumnIndex("max_paydate")));
							txtgrandtotalcredit.setText(nf.format(c.getDouble(c.getColumnIndex("grand_totalcredit"))));
							// The status must be read here, before the button enabling further
							// down, because that block and the click handlers depend on it.
							varStatus = c.getString(c.getColumnIndex("status"));
						} while ((c.moveToNext()));
			}
		}
		c.close();
		Tinsellhistory.close();
		
		//untuk listview
		new BackgroundTask().execute("Main");
				
		//total payment
 	 	txttotalpayment = (TextView) findViewById(R.id.lblTotalPayment);
 	 	tinsellpayment Tinsellpayment = new tinsellpayment(getBaseContext());
		Tinsellpayment.open();
		// Reads the payment_value column of the per-sale sum. With no row, the label shows "0.00".
		// Otherwise it uses the English-locale format, so 1500000 shows as "1,500,000".
		c=Tinsellpayment.getDataSumByHistNo(paramnosell);
		if (c.getCount()==0){ //CEK JUMLAH DATA
			txttotalpayment.setText("0.00");
		}else{
			if (c.moveToFirst()) {
						do {
							txttotalpayment.setText(nf.format(c.getDouble(c.getColumnIndex("payment_value"))));
						} while ((c.moveToNext()));
			}
		}
		c.close();
		Tinsellpayment.close();
		
		lvpayment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				// Payments can be edited only while the sale is unsent. The row's database id goes
				// to the edit screen as a string.
				if (varStatus.equals("false")){
					Object o = lvpayment.getItemAtPosition(position);
					//Cast the list view item as a searchresults
					searchresults fullObject = (searchresults)o;
					
					Intent i = new Intent(getBaseContext(),sellpaymentedit.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername", paramusername);
					bundle.putString("bundlename", paramname);
					// Passes the formatted label text, commas included (for example "1,500,000"),
					// not a raw number.
					bundle.putString("bundlegrandtotalcredit", txtgrandtotalcredit.getText().toString());
					bundle.putString("bundleid", String.valueOf(fullObject.getId()));
					i.putExtras(bundle);
					startActivityForResult(i,0);
				}else{
					Toast.makeText(getBaseContext(), "Data Sudah Dikirim, Tidak Bisa Diedit Lagi!", Toast.LENGTH_LONG).show();
				}				
			}
		});		
									
		btnSend = (Button)findViewById(R.id.btnSend);
	    btnAdd = (Button)findViewById(R.id.btnAdd);
	   	btnAdd.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		// A sent sale does nothing here, and its button is already disabled by the block below.
		if (varStatus.equals("false")){
			Intent i = new Intent(getBaseContext(),sellpaymentadd.class);
			Bundle bundle = new Bundle();
			bundle.putString("bundleusername", txtusername.getText().toString());
			bundle.putString("bundlename", paramname);
			bundle.putString("bundlenosell", txtnosell.getText().toString());
			bundle.putString("bundlecustcode", txtcustcode.getText().toString());
			bundle.putString("bundlegrandtotalcredit", txtgrandtotalcredit.getText().toString());
			i.putExtras(bundle);
			startActivityForResult(i,0);
			}
		}
		});
	   	
	    if (varStatus.equals("true")){
			btnSend.setEnabled(false);
			btnAdd.setEnabled(false);
	   	}else{
			btnSend.setEnabled(true);
			btnAdd.setEnabled(true);
	   	}
	   	btnSend.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Yakin akan mengirim data tagihan?");
		alertDialogBuilder.setMessage("Tekan Ya untuk mengirim!");
		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				//send
				btnSend.setEnabled(false);
				new SendTask().execute("Main");
				}
			})
		.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
				}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
	    }
	   	});
	}
	   
	/**
	 * First stamps the history row's send number with the sale number. It then builds one form:
	 * the header fields noso, emp_id and remark, then "varcountitem", then eight fields per
	 * payment, each suffixed 0 to count-1. It returns "true" only when the trimmed reply is
	 * "sukses". An "error" reply, any other reply or any exception gives "false".
	 */
	public String SendToServer(String noso) {
		String vargloballink =  Weblink.getLink();
		String response; 
		int i;
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		
		tinsellhistory Tinsellhistory = new tinsellhistory(this);
		Tinsellhistory.open();
		String Id_Trans = paramnosell;
		Tinsellhistory.updateSend_History_No(Id_Trans, paramnosell);
		Cursor c = Tinsellhistory.getData(paramnosell);
		if (c.getCount()==0){ //CEK JUMLAH DATA
			ErrorCode = "Tidak Ada Data";
	    }else{
			if (c.moveToFirst()) {
						do {
							postParameters.add(new BasicNameValuePair("noso",c.getString(c.getColumnIndex("history_no"))));
							postParameters.add(new BasicNameValuePair("emp_id",c.getString(c.getColumnIndex("emp_id"))));
							postParameters.add(new BasicNameValuePair("remark",c.getString(c.getColumnIndex("remark"))));
			            } while ((c.moveToNext()));
					}
			}
				c.close();
				Tinsellhistory.close();
				
				//Tinsellpayment
				tinsellpayment Tinsellpayment = new tinsellpayment(this);
				Tinsellpayment.open();
				c = Tinsellpayment.getDataByHistoryNo(paramnosell);
				i = 0;
				// The pattern has no fraction part, so amounts are rounded to whole numbers and
				// padded to at least three digits: 1500.6 becomes "1501" and 5.0 becomes "005".
				DecimalFormat REAL_FORMATTER = new DecimalFormat("000");
				if (c.getCount()==0){ //CEK JUMLAH DATA
					ErrorCode = "Tidak Ada Data";
				}else{
						// Tells the server how many suffixed groups follow. With three rows, the
						// keys run compbank_code0 to compbank_code2.
						postParameters.add(new BasicNameValuePair("varcountitem",String.valueOf(c.getCount())));
						if (c.moveToFirst()) {
							do {
								postParameters.add(new BasicNameValuePair("compbank_code"+i,c.getString(c.getColumnIndex("compbank_code"))));
								postParameters.add(new BasicNameValuePair("bank"+i,c.getString(c.getColumnIndex("bank"))));
								postParameters.add(new BasicNameValuePair("payment_value"+i,REAL_FORMATTER.format(c.getDouble(c.getColumnIndex("payment_value")))));
								postParameters.add(new BasicNameValuePair("cost_value"+i,REAL_FORMATTER.format(c.getDouble(c.getColumnIndex("cost_value")))));
								postParameters.add(new BasicNameValuePair("selisih_harga_value"+i,REAL_FORMATTER.format(c.getDouble(c.getColumnIndex("selisih_harga_value")))));
								postParameters.add(new BasicNameValuePair("payment_date"+i,c.getString(c.getColumnIndex("payment_date"))));
								postParameters.add(new BasicNameValuePair("check_no"+i,c.getString(c.getColumnIndex("check_no"))));
								postParameters.add(new BasicNameValuePair("check_liquid_date"+i,c.getString(c.getColumnIndex("check_liquid_date"))));
			                   i += 1;
			                    } while ((c.moveToNext()));
							}
				}
				c.close();
				Tinsellpayment.close();
	   
		try{ // Server connect
	  		response = CustomHTTPClient.executeHttpPost(vargloballink + "sendpaymenttoserver.php", postParameters);  
		  	String res = response.toString();
		  	res = res.trim();
		  	if (res.equals("error")){
		  		return "false";
		  	}else if(res.equals("sukses")){
		  		return "true";
		  	}else{
				return "false";
		  	}
	 	 }
	  	catch(Exception e){
	  		return "false";
	  	}
	}
	/**
	 * Posts the sale number to paymentnocheck.php. It removes every character whose code is 65000
	 * or above from the trimmed reply before comparing it. Both "tidakadadata" and "error" give
	 * "false", as does any exception.
	 */
	public String functioncek(String history_no){
		String sendnoso;
		String response;
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		try{
			sendnoso = history_no;
			postParameters.add(new BasicNameValuePair("sendnoso",sendnoso));
	  		response = CustomHTTPClient.executeHttpPost(vargloballink + "paymentnocheck.php", postParameters);  
		  	String res = response.toString();
		  	res = res.trim();
		  	StringBuilder properString = new StringBuilder("");
		  	char[] chars = res.toCharArray();
		  	for(int i =0; i<chars.length;i++){
		  		if (chars[i] < 65000)
		  		properString.append(chars[i]);
		  	}
		  	res = properString.toString();
		  	
		  	if (res.equals("tidakadadata")){
		  		ErrorCode = "false";
		  	}else if(res.equals("error")){
		  		ErrorCode = "false";
				}else{
					try{
				    	// Any reply that is neither marker is parsed as a JSON array. Text that
				    	// isn't a JSON array throws JSONException and gives "false".
				    	jArray = new JSONArray(res);
						for (int i=0;i<jArray.length();i++) {
							JSONObject json_data = jArray.getJSONObject(i);
								//untuk send no so 
							    ErrorCode = json_data.getString("SEND_HISTORY_NO");
						}
						// Overwrites the SEND_HISTORY_NO read in the loop, so any reply that
						// parses as a JSON array with a row counts as sent; an empty one does not.
						ErrorCode = jArray.length() > 0 ? "true" : "false";
	                }catch(JSONException e){
	                	ErrorCode = "false";
	                }
	                catch (ParseException e){
	                	ErrorCode = "false";
					}
				}
		}
	  	catch(Exception e){
	  		ErrorCode = "false";
	  	}
	  	return ErrorCode;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		if (varStatus.equals("false")){
		  	MenuInflater inflater = new MenuInflater(this);
		  	inflater.inflate(R.menu.menu_add, menu);
		}
	  	return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Matches the menu item by its title text, so renaming the "Add" item in menu_add stops
		// this branch from firing. As with the Add button, only an unsent sale takes payments.
		if (item.toString().equals("Add") && varStatus.equals("false")){
			Intent i = new Intent(getBaseContext(),sellpaymentadd.class);
			Bundle bundle = new Bundle();
			bundle.putString("bundleusername", txtusername.getText().toString());
			bundle.putString("bundlename", paramname);
			bundle.putString("bundlenosell", txtnosell.getText().toString());
			bundle.putString("bundlecustcode", txtcustcode.getText().toString());
			bundle.putString("bundlegrandtotalcredit", txtgrandtotalcredit.getText().toString());
			i.putExtras(bundle);
			startActivityForResult(i,0);
		    return true;
		} else { 
    		return false;
		}
	}
	
	/**
	 * Called from BackgroundTask.doInBackground. It builds a new object for each cursor row, and
	 * the first object is replaced whenever a row exists. An empty result leaves "Tidak Ada Data"
	 * in ErrorCode, and an exception leaves its text there. The database is closed in both cases,
	 * and the caller gets an empty list.
	 */
	private ArrayList<searchresults> GetSearchResults(){
		ArrayList<searchresults> results = new ArrayList<searchresults>();
		searchresults sr = new searchresults();
		
		/* start db version */
		tinsellpayment Tinsellpayment = new tinsellpayment(this);
		Tinsellpayment.open();
		try{
			Cursor c = Tinsellpayment.getDataByHistoryNo(txtnosell.getText().toString());
  			if (c.getCount()==0){ //CEK JUMLAH DATA
  				ErrorCode = "Tidak Ada Data";
		    }else{
				if (c.moveToFirst()) {
						do {
							sr = new searchresults();
							// The _id stored here is the value the item click later sends to the
							// edit screen.
							sr.setId(c.getInt(c.getColumnIndex("_id")));
							sr.setCode(c.getString(c.getColumnIndex("compbank_code")));
							sr.setBank(c.getString(c.getColumnIndex("bank")));
							sr.setValue(c.getDouble(c.getColumnIndex("payment_value")));
							sr.setCostValue(c.getDouble(c.getColumnIndex("cost_value")));
							sr.setEmp_Id(c.getString(c.getColumnIndex("emp_id")));
							sr.setVdate(c.getString(c.getColumnIndex("payment_date")));
							sr.setCheck_No(c.getString(c.getColumnIndex("check_no")));
							sr.setCheck_Liquid_Date(c.getString(c.getColumnIndex("check_liquid_date")));
							results.add(sr);
			            } while ((c.moveToNext()));
					}
			  }
			c.close();
		}catch(Exception e){
			ErrorCode = e.toString();
	    }
		Tinsellpayment.close();
		return results;
	}
	
	/**
	 * Does not call super, so Back never just finishes this screen. Without "bundlefrommenu" it
	 * opens the activity list with the customer. With it, it opens the daily cash report.
	 */
	@Override  
	public void onBackPressed() {  
		if (paramfrommenu==null){
			Intent i = new Intent(getBaseContext(),daftarkegiatan.class);
	  	    Bundle bundle = new Bundle();
			bundle.putString("bundleusername", paramusername);
		    bundle.putString("bundlename", paramname);
		    bundle.putString("bundlecustname", txtcustname.getText().toString());
		    bundle.putString("bundlecustcode", txtcustcode.getText().toString());
		    i.putExtras(bundle);
		    startActivityForResult(i,0);
		}else{
			Intent i = new Intent(getBaseContext(),laporankasharian.class);
		    Bundle bundle = new Bundle();
			bundle.putString("bundleusername", paramusername);
		    bundle.putString("bundlename", paramname);
		    i.putExtras(bundle);
		    startActivityForResult(i,0);
		}
	}
	
	/**
	 * Loads the payment list off the UI thread and fills the ListView once the load is done.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void> { 
		//menampilkan dialog progress
	    @Override
	    protected void onPreExecute() {
	        bar = new ProgressDialog(sellpayment.this);
	        bar.setMessage("Processing..");
	        bar.setIndeterminate(true);
			bar.show();
	    }

	    @Override
	    protected Void doInBackground(String... params) {
	        searchResults = GetSearchResults();
	        return null;
	    }

	    @Override
	    protected void onPostExecute(Void result) {

	        bar.dismiss();//menghilangkan dialog progress

	        try{
	              lvpayment.setAdapter(new customlistsellpayment(getBaseContext(), searchResults));
	              //tampil jumlah data
		  		  if (lvpayment.getCount()==0){ //CEK JUMLAH DATA 
		  				// An empty list shows ErrorCode, which is either "Tidak Ada Data" or the
		  				// text of an exception from GetSearchResults.
		  				Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
		  		  }
		        }catch(Exception e){
		            Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
		        }
	    }
	}
	
	/**
	 * Runs the send and the check off the UI thread, then updates the buttons, the menu and the
	 * local status from the result.
	 */
	class SendTask extends AsyncTask<String, Integer, Void> { 
		//menampilkan dialog progress
		@Override
	    protected void onPreExecute() {
	        bar = new ProgressDialog(sellpayment.this);
	        bar.setMessage("Processing..");
	        bar.setIndeterminate(true);
			bar.show();
	    }

	    @Override
	    protected Void doInBackground(String... params) {
	    	// The returned string is ignored.
	    	SendToServer(paramnosell);
	    	// The sent state comes from the paymentnocheck.php answer, not from SendToServer's
	    	// return value, and is asked here, off the UI thread.
	    	varStatus = functioncek(paramnosell);
	        return null;
	    }

	    @Override
	    protected void onPostExecute(Void result) {
	    	// Only "true" locks the buttons, drops the Add menu item and marks the local history row
	    	// as sent.
	    	bar.dismiss();//menghilangkan dialog progress
	    	if (varStatus.equals("true")){//cek return value dari web
	    		btnSend.setEnabled(false);
	    		btnAdd.setEnabled(false);
	    		invalidateOptionsMenu();
	    		tinsellhistory Tinsellhistory = new tinsellhistory(getBaseContext());
	    		Tinsellhistory.open();
	    		// Marks the local history row as sent, so the next time this screen opens it reads
	    		// the sent status and starts locked.
	    		Tinsellhistory.updateStatus(paramnosell);
	    		Tinsellhistory.close();
	            Toast.makeText(getBaseContext(), "Data Berhasil Dikirim!", Toast.LENGTH_LONG).show();
	    	}else{
		    	// Any result other than "true" re-enables both buttons so the user can try again.
		    	// The local status stays unchanged.
		    	btnSend.setEnabled(true);
	    		btnAdd.setEnabled(true);
				Toast.makeText(getBaseContext(), "Error Saat Menyimpan Data!", Toast.LENGTH_LONG).show();
	    	}
	    }
	}

}
