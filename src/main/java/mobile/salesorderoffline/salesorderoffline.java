/*
 * Screen that lists the signed-in user's stored sales orders for the current date from the local
 * tinsellorderhistory table, optionally narrowed to one customer. onCreate reads the username,
 * display name and optional customer code from the launching Intent, shows today's date and starts
 * BackgroundTask. That task shows a progress dialog, runs GetSearchResults off the UI thread, then
 * binds the rows to lvfaktur through customlistfaktur. Tapping a row opens salesorderdetailoffline
 * with that order's fields, and the header link opens mainmenu. The Add menu item, offered only
 * when no customer code was passed, opens salesorderofflineadd.
 */
package mobile.salesorderoffline;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import login.main.R;

import mobile.database.tinsellorderhistory;
import mobile.mainmenu.mainmenu;
import mobile.salesorderdetailoffline.salesorderdetailoffline;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class salesorderoffline extends Activity {

	private TextView txtheadlink;
	String paramusername;
	private TextView txtusername;
	private ListView lvfaktur;
	/**
	 * Filled by doInBackground and read in onPostExecute; AsyncTask runs those two in order, so
	 * the adapter gets the list built by the same run.
	 */
	ArrayList<searchresults> searchResults;
	private ProgressDialog bar;  
    /**
     * Set only when the query returns no rows; onPostExecute shows it as a toast when the list is
     * empty.
     */
    private String ErrorCode;
    private Button buttonChangeDate;
    private Button buttonFaktur;
    private TextView tvDisplayDate;
    /**
     * year, month and day hold the selected date; month is 0-based as Calendar returns it, so both
     * the label and the query add 1.
     */
    private int year;
	private int month;
	private int day;
	static final int DATE_DIALOG_ID = 999;
	/**
	 * Null when the launching Intent carries no bundlecustcode; that decides both which query runs
	 * and whether the Add menu appears.
	 */
	String paramcustcode;
	String paramname;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesorderoffline);
		lvfaktur = (ListView) findViewById(R.id.lvsalesorder);
		
		Bundle bundle = this.getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		paramcustcode = bundle.getString("bundlecustcode");
		
		
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
		
		
		paramname = bundle.getString("bundlename");
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);
		 
		txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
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
		
		 // Must run before BackgroundTask starts, since it sets tvDisplayDate and the date fields
		 // that GetSearchResults reads.
		 setCurrentDateOnView();
		 buttonChangeDate = (Button) findViewById(R.id.btnChangeDate);
		 buttonChangeDate.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				public void onClick(View v) {
					 
					showDialog(DATE_DIALOG_ID);
				}
		 });
		 
		 buttonFaktur = (Button) findViewById(R.id.btnFaktur);
		 buttonFaktur.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					 
					new BackgroundTask().execute("Main");
				}
		 });
		 
		 // Both date controls are hidden, so the list stays on today's date; btnFaktur, when
		 // visible, reruns the same load for a newly picked date.
		 buttonChangeDate.setVisibility(View.GONE);
		 buttonFaktur.setVisibility(View.GONE);
		 
		 new BackgroundTask().execute("Main");
		
	   lvfaktur.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	   public void onItemClick(AdapterView<?> arg0, View v, int position, long id) { 
    	   // The adapter's items are the searchresults objects built in GetSearchResults, so the
    	   // cast matches; each field is passed as a String extra to the detail screen.
    	   Object o = lvfaktur.getItemAtPosition(position);
    	   searchresults fullObject = (searchresults)o;
    	   Intent i = new Intent(getBaseContext(), salesorderdetailoffline.class);
		   Bundle bundle = new Bundle();
		   bundle.putString("bundleusername", paramusername);
		   bundle.putString("bundlename", paramname);
		   bundle.putString("bundletanggalso", fullObject.getTanggal());
		   bundle.putString("bundlenoso", fullObject.getNo());
		   bundle.putString("bundlecustname", fullObject.getName());
		   bundle.putString("bundlecustcode", fullObject.getCode());
		   bundle.putString("bundlepaymentdue", fullObject.getPaymentDue());
		   bundle.putString("bundleremark", fullObject.getRemark());
		   bundle.putString("bundlecash", fullObject.getCash());
		   i.putExtras(bundle);
		   startActivityForResult(i, 0);
    	   }  
    	  });
	}
	

	
	 JSONArray jArray;
	 JSONArray jArray2;
	 
	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
		
		// The Add entry is inflated only for the unfiltered list, so a customer-specific list
		// shows no Add item.
		if(paramcustcode == null)
		{
			MenuInflater inflater = new MenuInflater(this);
			inflater.inflate(R.menu.menu_add, menu);
		}
		
		return super.onCreateOptionsMenu(menu);
	   }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Matches on the item's string form, which for Android menu items is its title, so the
		// title in menu_add must stay "Add" for this branch to fire.
		if (item.toString().equals("Add"))
		{
			Intent i = new Intent(getBaseContext(), salesorderofflineadd.class);
			Bundle bundle = new Bundle();
			bundle.putString("bundleusername", paramusername);
			bundle.putString("bundlename", paramname);
			i.putExtras(bundle);
			startActivityForResult(i, 0);
			 
			return true;
		}
	   
	   return false;
	}
	
	 public void setCurrentDateOnView() {
			tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		 
			final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
		 
			tvDisplayDate.setText(new StringBuilder()
					// Month is 0 based, just add 1
					.append(month + 1).append("-").append(day).append("-")
					.append(year).append(" "));

	  }

	 /**
	  * Only updates the date fields and the label; the list is not reloaded until BackgroundTask
	  * runs again.
	  */
	 private DatePickerDialog.OnDateSetListener datePickerListener 
     = new DatePickerDialog.OnDateSetListener() {

	// when dialog box is closed, below method will be called.
	public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
		year = selectedYear;
		month = selectedMonth;
		day = selectedDay;
	 
		// set selected date into textview
		tvDisplayDate.setText(new StringBuilder().append(month + 1)
		   .append("-").append(day).append("-").append(year)
		   .append(" "));
	 
		}
	};

	 // Loads the order history of the user (and customer, if given) for the selected date
	 private ArrayList<searchresults> GetSearchResults(){
	  
	  ArrayList<searchresults> dsproduk = new ArrayList<searchresults>();
	    
	 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
     postParameters.add(new BasicNameValuePair("name",txtusername.getText().toString()));
     postParameters.add(new BasicNameValuePair("tanggal",tvDisplayDate.getText().toString()));
     
	 tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(this);
		
	 // The query key is built as year-month-day with zero padding: month index 2 and day 5 give
	 // "03" and "05", so the key ends in "-03-05".
	 String StrYear = String.valueOf(year);
	 String StrMonth;
	 String StrDay;
	 String StrTanggal;
	 
	 if ((this.month + 1) < 10)
	  StrMonth = "0" + String.valueOf(this.month + 1);
	 else
	  StrMonth = String.valueOf(this.month + 1);
	 
	 if (this.day < 10)
	  StrDay = "0" + String.valueOf(this.day);
	 else
	  StrDay = String.valueOf(this.day);
	 
	 StrTanggal = StrYear + "-" + StrMonth + "-" + StrDay;
	 
	 Tinsellorderhistory.open();
	 Cursor cursor;
	 // Without a customer code, the user's orders for that date are fetched; otherwise
	 // getDataByDateCust also filters by paramcustcode.
	 if(this.paramcustcode == null)
	 {
		 cursor = Tinsellorderhistory.getDataByDate(StrYear + "-" + StrMonth + "-" + StrDay,txtusername.getText().toString());
	 }
	 else
	 {
		 cursor = Tinsellorderhistory.getDataByDateCust(StrYear + "-" + StrMonth + "-" + StrDay,txtusername.getText().toString(), this.paramcustcode);
	 }
	 
	 // An empty cursor leaves dsproduk empty and records the message. Otherwise each row becomes
	 // one searchresults object, with jumlah_jenis parsed from text as a double, so a value
	 // Double.parseDouble cannot read throws out of doInBackground.
	 if (cursor.getCount() == 0 )
     {	
    	 	this.ErrorCode = "Tidak Ada Data";
	        
     }else if (cursor.moveToFirst()) {

			do {
				
				searchresults ssearchallresult = new searchresults();
				ssearchallresult.setNo(cursor.getString(cursor.getColumnIndex("history_no")));
				ssearchallresult.setName(cursor.getString(cursor.getColumnIndex("cust_name")));
				ssearchallresult.setCode(cursor.getString(cursor.getColumnIndex("cust_code")));
				ssearchallresult.setQty(Double.parseDouble(cursor.getString(cursor.getColumnIndex("jumlah_jenis"))));
				ssearchallresult.setTanggal(cursor.getString(cursor.getColumnIndex("so_date")));
				ssearchallresult.setPaymentDue(cursor.getString(cursor.getColumnIndex("cust_paymentdue")));
				ssearchallresult.setTotal(cursor.getDouble(cursor.getColumnIndex("grand_totalnett")));
				ssearchallresult.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				ssearchallresult.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				
				dsproduk.add(ssearchallresult);
			} while (cursor.moveToNext());
		}
	 
	// Closed on both branches before the list is returned.
	cursor.close();
	Tinsellorderhistory.close();

	  return dsproduk;

	 }
	 
	class BackgroundTask extends AsyncTask<String, Integer, Void> {
		 
	 @Override
	 protected void onPreExecute() {
	      // A new dialog is created on each run and stored in bar, which onPostExecute dismisses.
	      bar = new ProgressDialog(salesorderoffline.this);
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
	     // Dismissed before binding, so the dialog goes away even if setAdapter throws; any
	     // exception is shown as a toast instead of propagating.
	     bar.dismiss();   

	         try { 

	          lvfaktur.setAdapter(new customlistfaktur(
	          getBaseContext(), searchResults));
	          
	          if (lvfaktur.getCount() == 0) { 
	              Toast.makeText(getBaseContext(), ErrorCode,   
	              Toast.LENGTH_LONG).show();
	          }

	         } catch (Exception e) {   
	          Toast.makeText(getBaseContext(),e.toString(),   
	          Toast.LENGTH_LONG).show();
	         }
	       }
		   
	 }
	
	 @Override
	    protected Dialog onCreateDialog(int id) {
	 switch (id) {
	 case DATE_DIALOG_ID:
	  // set date picker as current date
	  return new DatePickerDialog(this, datePickerListener, 
	                year, month,day);
	 }
	 return null;
	}


}
