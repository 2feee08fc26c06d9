/*
 * Lists the sales orders stored on the device for one date, filtered by the logged-in user and,
 * when one was passed in, by a customer code. onCreate reads the caller's extras, sets today's
 * date into the shared year, month and day fields, and starts BackgroundTask. That task runs
 * GetSearchResults on a worker thread and fills the list on the UI thread. Tapping a row opens the
 * order detail screen with that row's fields, and the options menu offers Add only when no
 * customer code was given.
 */
package mobile.newcustomerorder;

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

import mobile.database.tinnewcustomerorderhistory;
import mobile.mainmenu.mainmenu;
import mobile.newcustomerorderdetail.salesorderdetailoffline;
import mobile.salesorderoffline.customlistfaktur;
import mobile.salesorderoffline.searchresults;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class salesorderoffline extends Activity{
    
    private ListView lvfaktur;
    /**
     * year, month and day are shared by the date label, the date picker listener, onCreateDialog
     * and the query; month is 0-based, as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Passed to showDialog and matched in onCreateDialog; any other id yields no dialog.
     */
    static final int DATE_DIALOG_ID = 999;
    private Button buttonChangeDate;
    private TextView tvDisplayDate;
    private Button buttonFaktur;
    private TextView txtheadlink;
    private TextView txtusername;
    String paramusername;
    String paramname;
    /**
     * Null when the caller sent no customer code; null selects the all-customers query and enables
     * the Add menu.
     */
    String paramcustcode;
	
    private ProgressDialog bar;
    /**
     * Written by doInBackground and read by onPostExecute of BackgroundTask.
     */
    ArrayList<searchresults> searchResults;
    //JSON;
    JSONArray jArray;
    JSONArray jArray2;
    /**
     * Set only when the query returns no rows, and shown as a toast when the list ends up empty.
     */
    private String ErrorCode;
        
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.salesorderoffline);       
        lvfaktur = (ListView) findViewById(R.id.lvsalesorder);
        
         Bundle bundle = this.getIntent().getExtras();
             paramusername = bundle.getString("bundleusername");  
             paramcustcode = bundle.getString("bundlecustcode");
     
       txtusername = (TextView) findViewById(R.id.constusername);
        // The query reads this label's text back as its user filter, so it must be set before the
        // task below starts.
        txtusername.setText(paramusername);
        txtusername.setOnClickListener(new View.OnClickListener() 
        {
    	
    	@Override
    	public void onClick(View v) {
    	
    	}
    });  
        
        //Display name
        	 paramname = bundle.getString("bundlename");
    	 	
    	 	TextView txtname = (TextView) findViewById(R.id.txtname);
    	 	txtname.setText(paramname);
    	 	
    	 	//Link to Main Menu
    		txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
    		txtheadlink.setOnClickListener(new View.OnClickListener() 
    		{
    		
    		@Override
    		public void onClick(View v) {
    			Intent i = new Intent(getBaseContext(), mainmenu.class); 
    	        Bundle bundle = new Bundle();
    	        bundle.putString("bundleusername", paramusername);
    	        bundle.putString("bundlename", paramname);
    	        i.putExtras(bundle);
    	        startActivityForResult(i, 0);            	
    		}
    	});  
    	
    	//get the current date
    	setCurrentDateOnView();
    	
    	//change Date
    	buttonChangeDate = (Button) findViewById(R.id.btnChangeDate);
    	buttonChangeDate.setOnClickListener(new View.OnClickListener() 
    	{
    		
    		@Override
    		public void onClick(View v) {
    			showDialog(DATE_DIALOG_ID);
    			
    		}
    	});  
    	
    	
    	buttonFaktur = (Button) findViewById(R.id.btnFaktur);
        buttonFaktur.setOnClickListener(new View.OnClickListener() 
    	{	
    			@Override
    		public void onClick(View v) {
    			 BackgroundTask task = new BackgroundTask();
                 task.execute("Main");
    				
    		}
    	});
        	
    	// Both buttons keep their listeners but are hidden, so the list below is loaded for the
    	// date set above.
    	buttonChangeDate.setVisibility(View.GONE);
    	buttonFaktur.setVisibility(View.GONE);
    	
    	
    	//Show Data
    	 BackgroundTask task = new BackgroundTask();
         task.execute("Main");
         
      //Open the order detail
 	 lvfaktur.setOnItemClickListener(new ListView.OnItemClickListener() {
 	        @Override
 	        public void onItemClick(AdapterView<?> parent, View view,
 	                int position, long id) {
 	        	// The adapter is built from the searchresults list, so each item can be cast back
 	        	// to one.
 	        	Object o = lvfaktur.getItemAtPosition(position);
     			searchresults fullObject = (searchresults) o;
     			
     			Intent i = new Intent(getBaseContext(), salesorderdetailoffline.class);
     			Bundle bundle = new Bundle();
     	        bundle.putString("bundleusername", paramusername);          
     	        bundle.putString("bundlename", paramname);
     	        // The detail screen receives the tapped row's date, order number, customer,
     	        // payment due and remark.
     	        bundle.putString("bundletanggalso", fullObject.getTanggal());
     	        bundle.putString("bundlenoso", fullObject.getNo());
     	        bundle.putString("bundlecustname", fullObject.getName());
     	        bundle.putString("bundlecustcode", fullObject.getCode());
     	        bundle.putString("bundlepaymentdue", fullObject.getPaymentDue());
     	        bundle.putString("bundleremark", fullObject.getRemark());
     	        i.putExtras(bundle);
     	        startActivityForResult(i, 0);
 	        }
 	    });       	       
      
        
    }       

 	    
  @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	  // With a customer code the menu stays empty, so Add is offered only for the all-customers
	  // view.
	  if (paramcustcode == null)
	  {
		MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.menu_add, menu);
        
	  }
        return super.onCreateOptionsMenu(menu);
    }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      String itemname = item.toString();
      // The item is matched by its title text, so the title in the menu resource must read exactly
      // "Add"; false leaves other items to default handling.
      if (itemname.equals("Add")) {
    	    
    	  //send the data to next activity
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
    
    // display current date
    public void setCurrentDateOnView() {
     
     tvDisplayDate = (TextView) findViewById(R.id.lblDate);
     
     final Calendar c = Calendar.getInstance();
     year = c.get(Calendar.YEAR);
     month = c.get(Calendar.MONTH);
     day = c.get(Calendar.DAY_OF_MONTH);
     
     // set current date into textview
     tvDisplayDate.setText(new StringBuilder()
      // Month is 0 based, just add 1
      .append(month + 1).append("-").append(day).append("-")
      .append(year).append(" "));    
     
    }
	
	 private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() 
	 {
	
	 // when dialog box is closed, below method will be called.
	 @Override
	 public void onDateSet(DatePicker view, int selectedYear,
	   int selectedMonth, int selectedDay) {
	  // Overwriting the shared fields makes the next query use the picked date.
	  year = selectedYear;
	  month = selectedMonth;
	  day = selectedDay;
	
	  // set selected date into textview
	  tvDisplayDate.setText(new StringBuilder().append(month + 1)
	    .append("-").append(day).append("-").append(year)
	    .append(" "));
	
	    }
	  };
	  
	  
	  @Override
	  protected Dialog onCreateDialog(int id) {
	   switch (id) {
	   // The picker opens on the current year, month and day fields.
	   case DATE_DIALOG_ID:
	    // set date picker as current date
	    return new DatePickerDialog(this, datePickerListener, 
	                     year, month,day);
	   }
	   return null;
	  }
	  
	  
	  @SuppressWarnings("deprecation")
	private ArrayList<searchresults> GetSearchResults()
      {  
          ArrayList<searchresults> results = new ArrayList<searchresults>();
  	  	  ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();	
  	      postParameters.add(new BasicNameValuePair("name", txtusername.getText().toString()));
  	      postParameters.add(new BasicNameValuePair("tanggal",tvDisplayDate.getText().toString()));
  	      
  	     tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(this);
  	  	
  	 	
  	 	String StrYear = String.valueOf(year); 
 		String StrMonth;
 		// Month and day are zero-padded so the date reads year-MM-dd, e.g. month index 2 and day 5
 		// become "03" and "05".
 		if (month + 1 < 10)
 		{
 			StrMonth = "0" + String.valueOf(month + 1);
 		}
 		else
 		{
 			StrMonth = String.valueOf(month + 1);
 		}
 		
 		String StrDay;
 		if (day < 10 )
 		{
 			StrDay = "0" + String.valueOf(day);
 		}
 		else
 		{
 			StrDay = String.valueOf(day);
 		}
 		
 		String StrDateSearch = StrYear + "-" + StrMonth + "-" + StrDay;
 	  		// The database is opened before the query and closed only after the cursor is closed
 	  		// below.
 	  		Tinnewcustomerorderhistory.open();        	  	     	  	   	  	  
 	  		Cursor c;
 	  		
 	  		// Without a customer code, rows are filtered by date and user; with one, also by that
 	  		// customer.
 	  		if(paramcustcode == null)
 	  		{
 	  			c = Tinnewcustomerorderhistory.getDataByDate(StrYear +"-"+StrMonth+"-"+StrDay,txtusername.getText().toString());
 	  		}
 	  		else
 	  		{
 	  			c = Tinnewcustomerorderhistory.getDataByDateCust(StrYear +"-"+StrMonth+"-"+StrDay,txtusername.getText().toString(), paramcustcode);
 	  		}
 	  			  	  		
 	  	     	  	   
 	  	     	  	    // An empty result leaves the list empty and sets the message the UI thread
 	  	     	  	    // will toast.
 	  	     	  	    if(c.getCount() == 0)
 	  	     	  	    {
 	  	     	  	   		ErrorCode = "Tidak Ada Data";
 	  	     	  	    }
 	  	     	  	    else
 	  	     	  	    {
 	  	     	  	    	// moveToFirst guards the do-while, so each row is visited exactly
 	  	     	  	    	// once.
 	  	     	  	    	if (c.moveToFirst())
 	  	     	  	     	  	    	{
 	  	     	  	     	  	    	do
 	  	     	  	     	  	    	{
 	  	     	  	     	  	    		searchresults sr2 = new searchresults();
 	  	 	  	                     	sr2.setNo(c.getString(c.getColumnIndex("history_no")));
 	  	 	  	                     	sr2.setName(c.getString(c.getColumnIndex("cust_name")));
 	  	 	  	                     	sr2.setCode(c.getString(c.getColumnIndex("cust_code")));
 	  	 	  	                     	// jumlah_jenis is read as text and parsed to a double,
 	  	 	  	                     	// while grand_totalnett is read directly as a double.
 	  	 	  	                     	sr2.setQty(Double.parseDouble(c.getString(c.getColumnIndex("jumlah_jenis"))));
 	  	 	  	                     	sr2.setTanggal(c.getString(c.getColumnIndex("so_date")));
 	  	 	  	                     	sr2.setPaymentDue(c.getString(c.getColumnIndex("cust_paymentdue")));
 	  	 	  	                     	sr2.setTotal(c.getDouble(c.getColumnIndex("grand_totalnett")));
 	  	 	  	                     	sr2.setRemark(c.getString(c.getColumnIndex("remark")));
 	  	 	  	                     	sr2.setStatus(c.getString(c.getColumnIndex("status")));
 	  	 	  	                     	//add the row into the arrayList
 	  	 	  	                     	results.add(sr2);

 	  	     	  	     	  	    } while (c.moveToNext());
 	  	     	  	     	  	    }
 	  	     	  	    }
 	  		// The cursor is closed before the database helper that produced it.
 	  		c.close();
 	  		Tinnewcustomerorderhistory.close();           	            		  	     
 	        //return object
 	         return results;
  }
	  
  /**
   * Loads the list off the UI thread; the string argument passed to execute is not read.
   */
  class BackgroundTask extends AsyncTask<String, Integer, Void>
     {
      	
      	@Override
  		protected void onPreExecute()
      	{
      		// Shown on the UI thread before the query starts, and dismissed in onPostExecute.
      		bar = new ProgressDialog(salesorderoffline.this);
      		bar.setMessage("Processing..");
      		bar.setIndeterminate(true);
          	bar.show();          	
  		}

      	@Override
  		protected Void doInBackground(String... params)
      	{
      		// The result is stored in the activity field, since the task's own result type is
      		// Void.
      		searchResults = GetSearchResults();
      		return null;
  		}

  		@Override
      	protected void onPostExecute(Void result)
      	{             		
      		// Dismissed before the adapter is set, so the dialog closes even if filling the list
      		// throws.
      		bar.dismiss();

      		try
      		{
      			//Now hook into our object and populate the list
      			lvfaktur.setAdapter(new customlistfaktur(getBaseContext(), searchResults));
      			// A zero count means the query found no rows, so ErrorCode holds its message.
      			if (lvfaktur.getCount() == 0)
      			{
      				//Panggil ErrorCode
      				Toast.makeText(getBaseContext(), ErrorCode,
      						Toast.LENGTH_LONG).show();        	  
      			}

      		}
      		catch(Exception e)
      		{
      			// Any exception from building the adapter is shown as a toast instead of being
      			// rethrown.
      			Toast.makeText(getBaseContext(), e.toString(),
      					Toast.LENGTH_LONG).show();
      		}
      	}
     }
}
