/*
 * Shows a list of past sales read from the local database, either all of them or only those for
 * the customer code passed in the launching Intent. onCreate reads the Intent extras, wires the
 * header links, sets the date label to today and starts a BackgroundTask. That task runs
 * GetSearchResults on a worker thread and binds the rows to the ListView through customlistfaktur.
 * Tapping a row opens sellpayment for that sale's number. The date picker writes the shared
 * year/month/day fields that onCreateDialog reads, but the date and refresh buttons are hidden
 * right after their listeners are set.
 */
package mobile.sellhistory;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import login.main.R;

import mobile.database.tinsellhistory;
import mobile.mainmenu.mainmenu;
import mobile.sellpayment.sellpayment;

import org.json.JSONArray;

public class sellhistory extends Activity {
	 private ListView lvfaktur;
	 private Button buttonFaktur;
	 private Button buttonChangeDate;
	 private TextView txtusername;
	 private TextView txtheadlink;
	 private TextView tvDisplayDate;
	 private ProgressDialog bar;
	 private String ErrorCode;
	 /**
	  * year, month and day hold the date shown in tvDisplayDate and the starting date of the
	  * picker; month is zero-based as Calendar returns it.
	  */
	 private int year;
	 private int month ;
	 private int day ;
     String paramusername;
     /**
      * When no customer code is passed this stays null, and GetSearchResults then loads every row
      * instead of filtering.
      */
     String paramcustcode;
     String paramname;
     String paramcustname;
     JSONArray jArray;
     JSONArray jArray2;
     /**
      * Written by BackgroundTask.doInBackground and read in onPostExecute to build the adapter.
      */
     ArrayList<searchresults> searchResults;
	 /**
	  * The id passed to showDialog and matched in onCreateDialog to build the date picker.
	  */
	 static final int DATE_DIALOG_ID = 999;
	 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sellhistory);
        lvfaktur = (ListView)findViewById(R.id.lvsalesorder);
        Bundle bundle = getIntent().getExtras();
        paramusername= bundle.getString("bundleusername");
        paramcustcode= bundle.getString("bundlecustcode");
        paramcustname= bundle.getString("bundlecustname");
        txtusername= (TextView)findViewById(R.id.constusername);
        txtusername.setText(paramusername);
        txtusername.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            }
        });
        paramname= bundle.getString("bundlename");
        TextView txtname= (TextView)findViewById(R.id.txtname);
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
 	    
        // This has to run before the date dialog can open, because onCreateDialog seeds the picker
        // from the fields it sets.
        setCurrentDateOnView();

        buttonChangeDate = (Button) findViewById(R.id.btnChangeDate);

        buttonChangeDate.setOnClickListener(new View.OnClickListener() {

           @SuppressWarnings("deprecation")
		@Override
           public void onClick(View v) {

                showDialog(DATE_DIALOG_ID);

            }

        });
        
        // First load of the list; the hidden btnFaktur would run the same task again.
        new BackgroundTask().execute("Main");

	    buttonFaktur = (Button) findViewById(R.id.btnFaktur);
	    buttonFaktur.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
                new BackgroundTask().execute("Main");         

	        }
	    	
	  });
	    // Both buttons keep their listeners but are hidden, so the user cannot change the date or
	    // reload from this screen.
	    buttonFaktur.setVisibility(View.GONE); 
	    buttonChangeDate.setVisibility(View.GONE); 

    lvfaktur.setOnItemClickListener(new AdapterView.OnItemClickListener(){

    public void onItemClick(AdapterView<?> arg0,View v,int position, long id){         
    Object o = lvfaktur.getItemAtPosition(position);
    // The cast holds because the adapter is built from an ArrayList of searchresults.
    searchresults fullObject = (searchresults)o;
    Intent i = new Intent(getBaseContext(), sellpayment.class);
    Bundle bundle = new Bundle();
    bundle.putString("bundleusername", paramusername);
    bundle.putString("bundlename", paramname);
    // Only the sale number of the tapped row is passed on, along with the user fields.
    bundle.putString("bundlenosell", fullObject.getNo());
    i.putExtras(bundle);
    startActivityForResult(i, 0);
        
    }
    }); 
	}
 	
 	/**
 	 * Fills the year/month/day fields from the current time and writes them as month-day-year. For
 	 * example, Calendar.MONTH 2 and day 5 give "3-5-" followed by the year and a trailing space.
 	 */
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
 	/**
 	 * Stores the picked date in the shared fields and rewrites the label in the same format as
 	 * setCurrentDateOnView; the list is not reloaded.
 	 */
 	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
 		 
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            tvDisplayDate.setText(new StringBuilder()
            // Month is 0 based, just add 1
            .append(month + 1).append("-").append(day).append("-")
            .append(year).append(" "));

        }
    };
    
    /**
     * Runs on the worker thread. It opens tinsellhistory, picks a cursor based on paramcustcode,
     * turns each row into a searchresults, then closes the cursor and the database. An empty
     * result leaves the list empty and puts the no-data message in ErrorCode.
     */
    private ArrayList<searchresults> GetSearchResults(){
    	
        ArrayList<searchresults> results = new ArrayList<searchresults>();
        searchresults sr = new searchresults();
        Cursor c;
        tinsellhistory Tinsellhistory = new tinsellhistory(this);
	    Tinsellhistory.open();
        if(paramcustcode==null){
        	c = Tinsellhistory.getAll();
        }else{
        	c = Tinsellhistory.getDataByCustCode(paramcustcode);	
        }
	    
        // With no rows the method returns an empty list, and onPostExecute shows ErrorCode as a
        // toast.
        if (c.getCount()==0){
        	ErrorCode = "Tidak Ada Data";
        }
        else {
        if (c.moveToFirst()){

	          do{
	        	  	// A new object is made for each row so that the list does not hold one
	        	  	// reference many times.
	        	  	sr = new searchresults();
	        	  	sr.setNo(c.getString(c.getColumnIndex("history_no")));
	        	  	sr.setName(c.getString(c.getColumnIndex("cust_name")));
	        	  	sr.setCode(c.getString(c.getColumnIndex("cust_code")));
	        	  	sr.setTanggal(c.getString(c.getColumnIndex("sell_date")));
	        	  	sr.setTanggalPaymentDue(c.getString(c.getColumnIndex("max_paydate")));
	        	  	// grand_totalcredit goes into Total and grand_totalnett into Qty, and the
	        	  	// adapter reads them under those names.
	        	  	sr.setTotal(c.getDouble(c.getColumnIndex("grand_totalcredit")));
	        	  	sr.setQty(c.getDouble(c.getColumnIndex("grand_totalnett")));
	                results.add(sr);

	        	  }while (c.moveToNext());
	      }
        }
        // The cursor is closed before its database so that it is not left open on a closed
        // connection.
        c.close();
        Tinsellhistory.close();

        return results;
        }

	/**
	 * onPreExecute shows a progress dialog on the UI thread, doInBackground queries off it, and
	 * onPostExecute dismisses the dialog and binds the list back on the UI thread. The "Main"
	 * argument is ignored.
	 */
	class BackgroundTask extends AsyncTask<String,Integer,Void>{
		
			@Override
            protected void onPreExecute() {

                 bar = new ProgressDialog(sellhistory.this);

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
                    bar.dismiss();
                    
				    try{


                        // A new adapter replaces the old one on each run.
                        lvfaktur.setAdapter(new customlistfaktur(getBaseContext(),searchResults));

                        if (lvfaktur.getCount()==0)
						{
								Toast.makeText(getBaseContext(),ErrorCode, Toast.LENGTH_LONG).show();
						}

				    }catch(Exception e){

				      // Any error while binding is shown to the user instead of being thrown.
				      Toast.makeText(getBaseContext(),e.toString(), Toast.LENGTH_LONG).show();
				      
				    }

            }

	}
	@Override
    @SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
        // Builds the picker from the current year/month/day fields for DATE_DIALOG_ID and returns
        // null for any other id.
        switch (id) {
           case DATE_DIALOG_ID:

                // set date picker as current date

               return new DatePickerDialog(this, datePickerListener, year, month,day);

        }

        return null;

   }
}
