/*
 * Records one outlet stock entry for a customer passed in through the launching intent's extras.
 * The user searches the local item table, picks an item from a spinner, enters big and small
 * quantities and saves them to the stock-outlet table. BackgroundTask runs the search through
 * GetSearchResultItem on a worker thread, and its onPostExecute binds the resulting LoadItem list
 * to the spinner. Picking a spinner entry copies its code, name and general quantity into the
 * labels that saveOrders reads. saveOrders marks the customer as visited for today in the route
 * history, then inserts the row under the document number built once in onCreate.
 */
package mobile.stockoutlet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import login.main.R;

import mobile.database.tinitem;
import mobile.database.tinsalesroutehistory;
import mobile.database.tinstockoutlet;
import mobile.mainmenu.mainmenu;
import mobile.newcustomerorderdetail.customadditem;
import mobile.newcustomerorderdetail.searchadditem;

import org.json.JSONArray;

public class stockoutletadd extends Activity implements OnClickListener, OnItemSelectedListener {
	
	private ProgressDialog bar;
	/**
	 * Shared by search and save. GetSearchResultItem resets it to "" and fills it on an empty
	 * result or an exception, and onPostExecute reads it to choose its toast. saveOrders
	 * overwrites it with its own outcome message.
	 */
	private String ErrorCode = "";
	private TextView txtusername,txtheadlink,txtCustCode,txtCustName,tvDisplayDate,txtnoso;
	/**
	 * Filled by setCurrentDateOnView; month keeps the zero-based Calendar value.
	 */
	private int year;
	private int month;
	private int day;
	
	private TextView txtnama,txtcode,txtgeneralqty;
	EditText txtqtybig,txtqtysmall;
	
	Button btnsearch,buttonSaveItem,buttonReview,buttonAddItem;
	Spinner cbsearch;
	EditText txtsearch;
	private String paramname;
	private String paramcustcode;
	
	int resID;
	LinearLayout ll;
	
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread;
	 * each search replaces the whole list.
	 */
	ArrayList<searchadditem> LoadItem;
	int varpackageno;
	
	JSONArray jArray;
	int jumlahbarangvalid;

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.stockoutletadd);
		 
		// get Bundle
		 Bundle bundle 		= this.getIntent().getExtras();
		 
		 final String paramusername = bundle.getString("bundleusername");
		 txtusername = (TextView)findViewById(R.id.constusername);
		 txtusername.setText(paramusername);
		 
		 txtusername.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		 
		
		 paramname = bundle.getString("bundlename");
		 TextView txtname = (TextView)findViewById(R.id.txtname);
         txtname.setText(paramname);
         
         txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
         txtheadlink.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), mainmenu.class);
				//Create the bundle
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				//Add the bundle to the intent
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});
		 
		paramcustcode = bundle.getString("bundlecustcode");
		txtCustCode = (TextView)findViewById(R.id.lblCustCode);
		txtCustCode.setText(paramcustcode);
		
		tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		// Must run before txtnoso is built below, since the document number reads this label's
		// text.
		setCurrentDateOnView();
		
		String paramcustname = bundle.getString("bundlecustname");
		txtCustName = (TextView)findViewById(R.id.lblCustName);
		txtCustName.setText(paramcustname);
		
		txtnoso = (TextView)findViewById(R.id.noso);
		// Concatenates the customer code, the username and the date text, in that order; for
		// example, customer "C01" and user "u1" give "C01u1" followed by the yyyy-MM-dd date.
		txtnoso.setText(txtCustCode.getText().toString().concat(txtusername.getText().toString().concat(tvDisplayDate.getText().toString())));
		
		txtnama = (TextView)findViewById(R.id.txtnama);
	    txtcode = (TextView)findViewById(R.id.txtcode);
	    txtgeneralqty = (TextView)findViewById(R.id.txtgeneralqty);
	    txtqtybig = (EditText)findViewById(R.id.txtqtybig);
	    txtqtysmall = (EditText)findViewById(R.id.txtqtysmall);
		
	    /*
	     * Init Button
	     * 
	     */
	    buttonSaveItem = (Button)findViewById(R.id.btnSave);
	    buttonSaveItem.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			// txtnama is filled only by a spinner selection and is cleared after each save, so an
			// item has to be picked again before every save.
			if(txtnama.getText().length()>0){
				   saveOrders(txtnoso.getText().toString());
			}else{
				Toast.makeText(getBaseContext(),"Pilih Barang Terlebih Dahulu!", Toast.LENGTH_LONG).show();		
			}
		}});
	    
	    buttonReview = (Button)findViewById(R.id.btnReview);
	    buttonReview.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
		    Intent i = new Intent(getBaseContext(), stockoutlet.class);
			//Create the bundle
			Bundle bundle = new Bundle();
			bundle.putString("bundleusername", paramusername);
			bundle.putString("bundlename", paramname);
			bundle.putString("bundlecustcode", paramcustcode);
		    //Add the bundle to the intent
			i.putExtras(bundle);
			startActivityForResult(i, 0);
			
		}});
	    
	    // Search Layout
	    
	    txtsearch = (EditText)findViewById(R.id.txtsearch);
	    btnsearch = (Button)findViewById(R.id.btnsearch);
	    btnsearch.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			 // Each click starts a new task; the "Main" argument is not read by doInBackground.
			 new BackgroundTask()
		        .execute("Main");
		}});
	    
	    cbsearch = (Spinner)findViewById(R.id.cbsearch);
	    cbsearch.setOnItemSelectedListener(new OnItemSelectedListener() {

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}

		@Override
		public void onItemSelected(AdapterView<?> arg0, View v,
				int position, long id) {
			// The spinner's adapter is built from GetSearchResultItem's list, so every item is a
			// searchadditem.
			Object o = cbsearch.getItemAtPosition(position);
		    searchadditem fullObject = (searchadditem)o;
		    txtcode.setText(fullObject.getCode());  	
		    txtnama.setText(fullObject.getName()); 
		    txtgeneralqty.setText(fullObject.getGeneralQty());
		}});
     
	}
	
	class BackgroundTask extends AsyncTask<String, Integer, Void>{
	
        @Override
        protected void onPreExecute() {

            // Kept in the field so onPostExecute can dismiss it.
            bar = new ProgressDialog(stockoutletadd.this);
            bar.setMessage("Processing..");
            bar.setIndeterminate(true);
            bar.show();
        }
        
        @Override
        protected Void doInBackground(String... params) {
       	 
       	 // The search text is read when the task runs; the list and any error text land in shared
       	 // fields for onPostExecute.
       	 LoadItem = GetSearchResultItem(txtsearch.getText().toString());
       	       
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
       	 
       	 bar.dismiss();
       	  
       	 // The adapter is replaced even for an empty list, so results from an earlier search
       	 // disappear.
       	 cbsearch.setAdapter(new customadditem(getBaseContext(), LoadItem));
      	       
            // With no rows, the toast shows the stored error or the no-data default. With rows but
            // an error set, a row read failed partway, so the partial list stays and the error is
            // shown as well.
            if(cbsearch.getCount()==0){
            	if (ErrorCode.equals("")) {
            		ErrorCode = "Tidak Ada Data";
				}
            	Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
            }
            else if (!ErrorCode.equals("")) {
            	Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
            }
        }
        
	}
	  
	 /**
	  * Opens the item table, queries it with the search text and maps each row's item_code,
	  * item_name and general_qty into a searchadditem. It reports problems only through ErrorCode
	  * and returns whatever rows were read, possibly none.
	  */
	 private ArrayList<searchadditem> GetSearchResultItem(String name)
		{
	 		ArrayList<searchadditem> results = new ArrayList<searchadditem>(); 
			searchadditem sr = new searchadditem();
			tinitem Tinitem = new tinitem(this.getBaseContext());
			ErrorCode ="";
			Tinitem.open();
		    try{
		    	 
		    	Cursor c=Tinitem.getData(name);
		    	 // Zero rows: the no-data message is set and the empty list is returned.
		    	 if ( c.getCount() == 0 ){
		    		 ErrorCode = "Tidak Ada Data";
		    	 }else{
		    		 try {
		    			 if  (c.moveToFirst()) { 
		    				 do { 
		           				sr = new searchadditem();
		           				sr.setCode(c.getString(c.getColumnIndex("item_code")));
		           				sr.setName(c.getString(c.getColumnIndex("item_name")));
		           				sr.setGeneralQty(c.getDouble(c.getColumnIndex("general_qty")));
		           				results.add(sr);
		    				 }while (c.moveToNext()); 
		    			 } 
		    		 } catch (Exception e) {   
		    			 // Rows added before the failing row stay in the returned list.
		    			 ErrorCode = e.toString();
		    		 }
		    	 }
		    	 c.close();
		    	 
		     }
		     catch(Exception e){
		    	 // If getData itself throws, the result is the empty list together with the
		    	 // exception text.
		    	 ErrorCode = e.toString();
		     }
		    
		    // Both catches swallow their exceptions, so the table is closed on every path.
		    Tinitem.close();
		    
		    return results;
		}
	 
	 public void setCurrentDateOnView() {
			 
		    // @ get current date time with calendar()
		     Calendar c = Calendar.getInstance();
		     year= c.get(Calendar.YEAR);
		     month = c.get(Calendar.MONTH);
		     day = c.get(Calendar.DAY_OF_MONTH);
		     String StrYear    = String.valueOf(year);
		     // Calendar months are zero-based, hence the +1; single digits get a leading zero, so
		     // month 2 and day 5 become "03" and "05".
		     String StrMonth   = (month+1)<10?"0"+String.valueOf(month+1):String.valueOf(month+1);
		     String StrDay     = day<10?"0"+String.valueOf(day):String.valueOf(day);
		     String dt 		   = StrYear + "-" + StrMonth + "-" + StrDay;
		     
			 tvDisplayDate.setText(dt);
	 }
	 
    /**
     * Validates the name, defaults empty quantities to zero, updates the route history, then
     * inserts the row under noso. The outcome, or any exception text, is shown as a toast.
     */
    public void saveOrders(String noso)
	 {
			tinstockoutlet Tinstockoutlet = new tinstockoutlet(this);
			Tinstockoutlet.open();

			try
			{
				// An empty name sets the message and moves focus to the name field; nothing is
				// written.
				if(txtnama.getText().length()==0){
					ErrorCode = "Nama Belum Diisi";
		     	    txtnama.setFocusableInTouchMode(true);
		     	    txtnama.requestFocus();
		     	}else{
		     		
		     	// Empty quantity fields become "0" so parseDouble below gets a number; the zero
		     	// remains visible on screen.
		     	if(txtqtybig.getText().length()==0){
		     		txtqtybig.setText("0");
		     	}
		 		
		     	if(txtqtysmall.getText().length()==0){
		     		txtqtysmall.setText("0");
		     	}
		     	   
		     	final SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		        final String newTime = sdfDateTime.format(new Date(System.currentTimeMillis()));
		        
		        // Today's date as yyyy-MM-dd, with Locale.US keeping the digits ASCII; it is the
		        // key for the route-history update.
		        final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	            final String newdate = sdfDate.format(new Date(System.currentTimeMillis()));
	            
	            
		        tinsalesroutehistory Route = new tinsalesroutehistory(getBaseContext());
				Route.open();
				
				// This runs before the insert, so a quantity that fails to parse still leaves the
				// customer marked as visited.
				Route.updateStatusTerkunjungi(newdate, paramcustcode,"true");
			    
			    Route.close();
			        
		     	// Arguments are the document number, customer code, item code, item name, big
		     	// quantity, small quantity, general quantity and the date label text.
		     	Tinstockoutlet.insert(
		     			              noso,
		     			              txtCustCode.getText().toString(),
		     			              txtcode.getText().toString(),
		      						  txtnama.getText().toString(),
		      						  Double.parseDouble(txtqtybig.getText().toString()),
		     			              Double.parseDouble(txtqtysmall.getText().toString()),
		     			              Double.parseDouble(txtgeneralqty.getText().toString()),
		     			              tvDisplayDate.getText().toString());
		      	 
		     	// After a successful insert, the name and quantities are cleared; the code and
		     	// general-quantity labels keep their previous values.
		     	ErrorCode = "Data Berhasil di Simpan!";
		     	txtnama.setText("");
		     	txtqtybig.setText("");
		     	txtqtysmall.setText("");
		     	}//end outer if
		     	Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show(); 
			}//end try
			catch(Exception e){
				// Any exception, such as NumberFormatException from a quantity, is shown as text
				// and nothing is undone.
				Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show(); 
			}//end catch
			// Reached on both paths, so the stock-outlet table is always closed.
			Tinstockoutlet.close();
	 }
    
	/**
	 * The activity's own listener methods are empty; the real handlers are the anonymous listeners
	 * set in onCreate.
	 */
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
