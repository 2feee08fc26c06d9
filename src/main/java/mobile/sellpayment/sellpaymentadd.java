/*
 * Records a payment against one sale in a local database. onCreate reads the sale, customer and
 * user from the intent extras and starts BackgroundTask, which loads the balance types and banks
 * off the UI thread and binds them to two spinners. Picking any balance code other than TUNAI or
 * CASH shows the cheque number, bank and clearing-date rows. The year, month and day fields are
 * shared: they start at today, change when a date is picked, and SaveItem reads them. Save checks
 * the form, writes one tinsellpayment row, marks the customer's route entry for today and then
 * opens the sellpayment screen.
 */
package mobile.sellpayment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import login.main.R;

import mobile.database.tbank;
import mobile.database.tinbalance;
import mobile.database.tinsalesroutehistory;
import mobile.database.tinsellpayment;
import mobile.mainmenu.mainmenu;

import org.json.JSONArray;

public class sellpaymentadd extends Activity
{
	private Button btnSave;
	private Button btnBack;
	/**
	 * Filled by GetSearchResultsBank on the background thread and bound to cbBank in
	 * onPostExecute.
	 */
	ArrayList<searchresultbank> searchresultbank;
	/**
	 * Filled by GetSearchResults on the background thread and bound to cbKas in onPostExecute.
	 */
	ArrayList<searchresultbalance> searchresultbalance;
	String paramusername;
	private String paramgrandtotalcredit;
	private String paramname;
	/**
	 * Set only when a lookup table returns no rows, and shown as a toast only when the balance
	 * spinner ends up empty.
	 */
	private String ErrorCode;
	private LinearLayout LLNoCek, LLTglCair, LLBank;
	private ProgressDialog bar;
	static final int DATE_DIALOG_ID = 999;
	private Spinner cbBank;
	private Spinner cbKas;
	private EditText txtJumlah, txtBiaya, txtSelisihHarga, txtNoCek;
	Integer positionKas;
	String vBalanceCode;
	private String No_Cek, Bank;
	private TextView txtheadlink, txtusername, txtgrandtotalcredit;
	/**
	 * Zero-based month, as Calendar and DatePicker use, so every text built from it adds 1.
	 */
	private int year;
	private int month;
	private int day;
	private Button btnTglCair;
	private TextView txtTanggal;
	private int currmonth;
	private int currday;
	private int curryear;
	String paramcustcode;
	JSONArray jArray;
	String paramhistory_no;
	String paramid;
	String param;
	JSONArray jArray2;
	private ListView lvpayment;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sellpaymentadd);   
        // Every later step reads these extras, so the activity expects to be started with a
        // bundle.
        Bundle bundle = this.getIntent().getExtras();	
		paramusername = bundle.getString("bundleusername");  	
		paramgrandtotalcredit = bundle.getString("bundlegrandtotalcredit"); 
		paramcustcode = bundle.getString("bundlecustcode"); 	
		paramid = bundle.getString("bundleid");	
		paramhistory_no = bundle.getString("bundlenosell");	
        txtusername = (TextView)findViewById(R.id.constusername);	
	    txtusername.setText(paramusername);  
	    txtusername.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {								
				
			}
		});   
	    
		paramname = bundle.getString("bundlename");
        TextView txtname = (TextView)findViewById(R.id.txtname);		
	    txtname.setText(paramname);
	    
	    TextView txtgrandtotalcredit = (TextView)findViewById(R.id.txtgrandtotalcredit);		
	    txtgrandtotalcredit.setText(paramgrandtotalcredit);
	        
		// The header link opens the main menu and passes on only the user name and display name.
		txtheadlink = (TextView)findViewById(R.id.txtmainmenu);	
	    txtheadlink.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {									  
			  	Intent i = new Intent(getBaseContext(),mainmenu.class);					
				//send the data through bundle   
			    Bundle bundle = new Bundle();    
			    bundle.putString("bundleusername", paramusername);  
			    bundle.putString("bundlename", paramname);  
			    i.putExtras(bundle);        
				startActivityForResult(i, 0); 
			}
		});
	    
	    
	    LLNoCek = (LinearLayout) findViewById(R.id.LLNoCek);
		LLTglCair = (LinearLayout) findViewById(R.id.LLTglCair);
		LLBank = (LinearLayout) findViewById(R.id.LLBank);
	    
		cbBank = (Spinner) findViewById(R.id.CbBank);
		cbKas = (Spinner) findViewById(R.id.CbKas);
		
		cbKas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {	
		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		            //Do nothing.
		    }
		    @Override
		    public void onItemSelected(AdapterView<?> parent, View v, int position,	long id)
		    {
		        // Assumes the adapter set in onPostExecute returns searchresultbalance items, so
		        // the cast holds.
		        Object o = cbKas.getItemAtPosition(position);
	            searchresultbalance fullObject = (searchresultbalance)o;    
	            // Any code other than TUNAI or CASH is treated as a cheque-type payment that needs
	            // a number, bank and clearing date. SaveItem repeats the same test.
	            if(!(fullObject.getCode().equals("TUNAI")) && !(fullObject.getCode().equals("CASH")))
				{  
					LLNoCek.setVisibility(View.VISIBLE);
					LLTglCair.setVisibility(View.VISIBLE);
					LLBank.setVisibility(View.VISIBLE);	
				}
				else
				{
					LLNoCek.setVisibility(View.GONE);
					LLTglCair.setVisibility(View.GONE);
					LLBank.setVisibility(View.GONE);	
				}     
		    }
		});
	    
	    

		txtJumlah = (EditText) findViewById(R.id.txtJumlah);
		txtBiaya = (EditText) findViewById(R.id.txtBiaya);
		txtSelisihHarga = (EditText) findViewById(R.id.txtSelisihHarga);
		txtNoCek = (EditText) findViewById(R.id.txtNoCek);
		
		btnTglCair = (Button) findViewById(R.id.btnTglCair);
		btnTglCair.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				// Deprecated showDialog calls onCreateDialog with this id, which builds the picker
				// from the current year, month and day fields.
				showDialog(DATE_DIALOG_ID);				
			}
		});
		
		// Runs after btnTglCair is found, because it writes today's date into that button. It also
		// seeds the fields that SaveItem and the picker read.
		setCurrentDateOnView();
		// Spinners have no adapters until this task finishes, so their selection listener fires
		// only after loading.
		new BackgroundTask().execute("Main");
		
		btnSave = (Button)findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {				
				// Navigation happens only on success. On failure the form stays open with the
				// toast SaveItem showed.
				if (SaveItem() == 1)
				{
				  	Intent i = new Intent(getBaseContext(),sellpayment.class);					
					//send the data through bundle   
				    Bundle bundle = new Bundle();    
				    // The user name is read back from the header view, which onCreate filled from
				    // the same extra.
				    bundle.putString("bundleusername", txtusername.getText().toString());  
				    bundle.putString("bundlename", paramname);  
				    bundle.putString("bundlenosell", paramhistory_no);  
				    i.putExtras(bundle);        
					startActivityForResult(i, 0); 				    
				}
			}        
		});	
			         
    }
    @SuppressWarnings("deprecation")
	@Override
   	protected Dialog onCreateDialog(int id) {
   		switch (id) {
   		case DATE_DIALOG_ID:
   			// The picker opens at whatever the fields hold: today at first, or the last chosen
   			// date.
   			return new DatePickerDialog(this, datePickerListener, year, month,
   					day);
   		}
   		return null;
   	}
    
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			// The button text has no zero padding and ends in a space. For example, month 2 and
			// day 7 give "-3-7 ". SaveItem does not parse this text; it rebuilds the date from the
			// fields.
			btnTglCair.setText(new StringBuilder()
					.append(year).append("-").append((month+1)).append("-")
					.append(day).append(" "));
		}
	};
	
	public void setCurrentDateOnView() {

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// set current date into the date button
		btnTglCair.setText(new StringBuilder()
				.append(year).append("-").append((month + 1)).append("-").append(day)
				.append(" "));		
	}
    
    /**
     * Returns 1 when a row was inserted and 0 when the cheque number is missing or an amount is
     * not a number (shown as a toast). The caller opens the payment list only on 1.
     */
    private Integer SaveItem(){				
		int var_simpan=1;			
					
		tinsellpayment Tinsellpayment = new tinsellpayment(this);
		// Closed after the try/catch, so the table is closed whether the insert succeeds, is
		// refused or throws.
		Tinsellpayment.open();	
		
		try {			
			SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
	                Locale.US);
	        String now = sdfDateTime.format(new Date(System.currentTimeMillis()));
	        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd",
	                Locale.US);
	        String newdate = sdfDate.format(new Date(System.currentTimeMillis()));
			
	        tinsalesroutehistory Route = new tinsalesroutehistory(getBaseContext()); 
			Route.open();
			// Marks today's route entry for this customer as visited before any validation, so
			// this runs even when the insert below is refused.
			Route.updateStatusTerkunjungi(newdate, paramcustcode, "true");
			Route.close();
			
		    // Empty amount fields are filled with "0.0" so that Double.parseDouble later gets a
		    // number. The user also sees the zero in the form. Text that is not a number still
		    // throws and is caught below.
		    if(txtJumlah.getText().length()==0){
		    	txtJumlah.setText("0.0");
		    }			     
		    if(txtBiaya.getText().length()==0){
		    	txtBiaya.setText("0.0");
		    }
		    if(txtSelisihHarga.getText().length()==0){
		    	txtSelisihHarga.setText("0.0");
		    }
		    final Calendar c = Calendar.getInstance();
			curryear = c.get(Calendar.YEAR);
			currmonth = c.get(Calendar.MONTH);
			currday = c.get(Calendar.DAY_OF_MONTH);
			
			String StrYear = String.valueOf(curryear);
			String StrMonth;
			// Pads to two digits to match yyyy-MM-dd. For example, currmonth 2 gives "03" and
			// currday 7 gives "07".
			if((currmonth + 1) < 10 ){
				StrMonth = "0" + String.valueOf(currmonth+1);
			}else{
				StrMonth = String.valueOf(currmonth+1);
			}			   
			String StrDay;
			if(currday < 10 ){
				StrDay = "0" + String.valueOf(currday);
			}else{
				StrDay = String.valueOf(currday);
			}
			String dt = StrYear + "-" + StrMonth + "-" + StrDay;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			c.setTime(sdf.parse(dt));
						
			// Round-trips through the parser, so todt is today's date in yyyy-MM-dd form and is
			// used as the payment date.
			String todt = sdf.format(c.getTime());
		    	
			
			// The clearing date comes from the picker fields, padded the same way as today's date.
			int selyear = year;
			int selmonth = month;
			int selday = day;
			String StrSelYear = String.valueOf(selyear);
			String StrSelMonth;
			if((selmonth + 1) < 10){
				StrSelMonth = "0" + String.valueOf(selmonth+1);
			}else{
				StrSelMonth = String.valueOf(selmonth+1);
			}
			String StrSelDay;
			if(selday < 10 ){
				StrSelDay = "0" + String.valueOf(selday);
			}else{
				StrSelDay = String.valueOf(selday);
			}
			String seldt = StrSelYear + "-" + StrSelMonth + "-" + StrSelDay;
			SimpleDateFormat selsdf = new SimpleDateFormat("yyyy-MM-dd");
		    				
			int position = cbKas.getSelectedItemPosition();
 	       	Object o = cbKas.getItemAtPosition(position);
            searchresultbalance fullObject = (searchresultbalance)o;
            	         	         	         
            // The bank selection is read even for cash, but it is used only in the cheque branch.
            int positionbank = cbBank.getSelectedItemPosition();
 	       	Object obank = cbBank.getItemAtPosition(positionbank);
            searchresultbank fullObjectBank = (searchresultbank)obank;
            
            if(!(fullObject.getCode().equals("TUNAI")) && !(fullObject.getCode().equals("CASH")))
			{    			   				
				String date = btnTglCair.getText().toString();				
				Bank = fullObjectBank.getCode();				
				No_Cek = txtNoCek.getText().toString();
				// A cheque-type payment without a number blocks the insert, and the "Isi Nomor
				// Giro" toast is shown instead.
				if(No_Cek.length() == 0)
					var_simpan=0;
			}
			else
			{
				// Cash payments store empty strings for the clearing date, bank and cheque number.
				seldt = "";
				Bank = "";
				No_Cek = ""; 
			}
            
            // Joins the user name, "-" and Date.toString() of the current moment, so the value
            // changes with each save time.
            String Send_History_No = paramusername.concat("-").concat(String.valueOf(new Date()));
            
		    if ( var_simpan == 1)
		    {
		    	Tinsellpayment.insert(paramhistory_no,fullObject.getCode(), Bank, 
						Double.parseDouble(txtJumlah.getText().toString()), Double.parseDouble(txtBiaya.getText().toString()), 
						Double.parseDouble(txtSelisihHarga.getText().toString()), 
						todt, txtusername.getText().toString(), No_Cek, seldt,
						Send_History_No); 
				Toast.makeText(getBaseContext(),"Data Berhasil disimpan!", 
				Toast.LENGTH_LONG).show(); 
			}
			else
				Toast.makeText(getBaseContext(),"Isi Nomor Giro Terlebih Dahulu!", 
				Toast.LENGTH_LONG).show(); 
			     		                    
		} catch (Exception e) {
			// Any exception, such as a non-numeric amount or an empty spinner, is reported as a
			// toast and makes the caller stay on this screen.
			var_simpan = 0;
			Toast.makeText(getBaseContext(),e.toString(), 
			Toast.LENGTH_LONG).show(); 
        }									
    
        Tinsellpayment.close();
        
        return var_simpan;
	}
	
	/**
	 * Runs on the background thread and returns one searchresultbalance per tinbalance row, in
	 * cursor order. An empty table gives an empty list and sets ErrorCode.
	 */
	private ArrayList<searchresultbalance> GetSearchResults(){
		Integer var_counter = 0;
        ArrayList<searchresultbalance> results = new ArrayList<searchresultbalance>();
        searchresultbalance sr = new searchresultbalance();
            
        tinbalance Tinbalance = new tinbalance(this);
		Tinbalance.open();
				        
        Cursor c = Tinbalance.getAll();
                
        positionKas = 0;
        // The count check separates an empty table from moveToFirst failing. Either way an empty
        // list is returned.
        if(c.getCount() == 0){
        	ErrorCode = "Tidak Ada Data";
        }
        else if (c.moveToFirst()) {
			do {	
			  	// A new object for each row, so each list entry keeps its own code and name.
			  	sr = new searchresultbalance();
	            sr.setCode(c.getString(c.getColumnIndex("balance_code")));
	            sr.setName(c.getString(c.getColumnIndex("balance_name")));
	            
	            results.add(sr);
	            
			} while (c.moveToNext());		
		}
        c.close();
        Tinbalance.close();
        return results;
    }
	
	/**
	 * Mirrors GetSearchResults for the tbank table, reading bank_code and bank_name into
	 * searchresultbank items.
	 */
	private ArrayList<searchresultbank> GetSearchResultsBank(){
		Integer var_counter = 0;
        ArrayList<searchresultbank> results = new ArrayList<searchresultbank>();
        searchresultbank sr = new searchresultbank();
            
        tbank Tbank = new tbank(this);
		Tbank.open();
				        
        Cursor c = Tbank.getAll();
                
        // Resets the same positionKas field that GetSearchResults sets, although these rows fill
        // the bank spinner.
        positionKas = 0;
        if(c.getCount() == 0){
        	ErrorCode = "Tidak Ada Data";
        }
        else if (c.moveToFirst()) {
			do {	
			  	sr = new searchresultbank();
	            sr.setCode(c.getString(c.getColumnIndex("bank_code")));
	            sr.setName(c.getString(c.getColumnIndex("bank_name")));
	            
	            results.add(sr);
	            
			} while (c.moveToNext());		
		}
        c.close();
        Tbank.close();
        return results;
    }
	
	/**
	 * Both lookups run in doInBackground, and the spinners are bound in onPostExecute on the UI
	 * thread. A progress dialog blocks the screen in between.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void> {

		protected void onPreExecute() {
			bar = new ProgressDialog(sellpaymentadd.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			searchresultbalance = GetSearchResults(); 
			searchresultbank = GetSearchResultsBank();					      
			return null;
		}

		protected void onPostExecute(Void result) {
		
			// Dismissed before binding, so the dialog closes even if building an adapter throws.
			bar.dismiss();
            try {	            	        		
				cbKas.setAdapter(new customlistbalance(getBaseContext(),
						searchresultbalance));     
				cbBank.setAdapter(new customlistbank(getBaseContext(),
						searchresultbank));     
				// Only an empty balance list is reported, using the message left in ErrorCode. An
				// empty bank list shows no toast.
				if(cbKas.getCount() == 0){
	        		Toast.makeText(getBaseContext(),ErrorCode, Toast.LENGTH_LONG).show(); 
	        	}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(),e.toString(),
						Toast.LENGTH_LONG).show();
			}
        }
	}
	    
}
