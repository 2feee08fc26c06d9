/*
 * Shows the customers stored in the local database for today's date and lets the user open one of
 * them, add a new one, or go to other screens. onCreate reads the username and name extras, wires
 * the click handlers, shows today's date and starts BackgroundTask. The task calls
 * GetSearchResults off the UI thread, which fills the shared searchResults and ErrorCode fields,
 * and onPostExecute then binds them to the list. Every screen opened from here receives the same
 * bundleusername and bundlename extras.
 */
package mobile.newcustomer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import login.main.R;

import mobile.database.ncustomer;
import mobile.kegiatan.kegiatan;
import mobile.mainmenu.mainmenu;

import org.json.JSONArray;

public class newcustomer extends Activity {

	private ProgressDialog	bar;
	
	private ListView 		lvfaktur;
	/**
	 * Written by GetSearchResults on the background thread and read in onPostExecute only after
	 * that finishes.
	 */
	ArrayList<customersearchresults> searchResults;
	
	private TextView 		txtusername,txtname,txtheadlink,txtcode;
	private Button			btnAdd;
	private String          varStatus  	= "false";
	/**
	 * Set only when today's query returns no rows, and shown as a toast when the list ends up
	 * empty.
	 */
	private String 			ErrorCode;
	private String 			paramname,paramusername;
	JSONArray jArray,jArray2;
	
	private TextView 		tvDisplayDate;
	
	/**
	 * Filled from Calendar, so month is zero-based here.
	 */
	private int year;
	private int month;
	private int day;
	  
	static final int DATE_DIALOG_ID = 999;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.newcustomer);

	    Bundle bundle 	= this.getIntent().getExtras();
    	// The launching intent must carry extras, since getExtras returns null when there are
    	// none.
    	paramusername 	= bundle.getString("bundleusername");
    	
		txtusername 	= (TextView)findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			}
		});				
		
		paramname 	= bundle.getString("bundlename");
		TextView txtname 	= (TextView)findViewById(R.id.txtname);
		txtname.setText(paramname);

		txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			   	   Intent i = new Intent(getBaseContext(),mainmenu.class);
			      	Bundle bundle = new Bundle();
			      	bundle.putString("bundleusername", paramusername);
			      	bundle.putString("bundlename", paramname);
			      	i.putExtras(bundle);
			      	startActivityForResult(i,0);
			   }
		 });	
		
		lvfaktur 		= (ListView) findViewById(R.id.lvsalesorder);
		tvDisplayDate   = (TextView) findViewById(R.id.lblDate);
		
		// Shows the date before the load starts, using the same yyyy-MM-dd form that
		// GetSearchResults queries with.
		setCurrentDateOnView();

		lvfaktur.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	         public void onItemClick(AdapterView<?> arg0, View v,int position, long id) {
	         	// Each list item is a customersearchresults built by GetSearchResults, so its code
	         	// and name can be passed to submenunewcustomer.
	         	Object o = lvfaktur.getItemAtPosition(position);
	         	customersearchresults fullObject = (customersearchresults)o;
			   Intent i = new Intent(getBaseContext(), submenunewcustomer.class);
			   Bundle bundle = new Bundle();
		      bundle.putString("bundlecustcode", fullObject.getCode().toString());
		      bundle.putString("bundleusername", paramusername);
		      bundle.putString("bundlename", paramname);
		      bundle.putString("bundlecustname", fullObject.getName().toString());

		      i.putExtras(bundle);
		      startActivityForResult(i,0);
	         }
	      });
		
		btnAdd						= (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), newcustomeradd.class);
		 		Bundle bundle = new Bundle();
		 		bundle.putString("bundleusername", paramusername);
		 		bundle.putString("bundlename", paramname);
		 		i.putExtras(bundle);
		 		startActivityForResult(i,0);
				
			}
		});
		
		// Loads the list asynchronously so the database query does not block onCreate.
		new BackgroundTask().execute("Main");
	}

	public void setCurrentDateOnView() {
	    final Calendar c = Calendar.getInstance();
	    year = c.get(Calendar.YEAR);
	    month = c.get(Calendar.MONTH);
	    day = c.get(Calendar.DAY_OF_MONTH);

	    String StrYear   = String.valueOf(year);
	    String StrMonth  = "";
	    String StrDay	 = "";

	    // Calendar.MONTH counts from 0, so a value of 2 becomes 3 and is padded to "03". A day of
	    // 7 likewise becomes "07".
	    if (month + 1 < 10)
	     	StrMonth = "0" + String.valueOf(month + 1); 
	    else
	    	StrMonth = String.valueOf(month + 1); 
	    
	    if (day < 10)
		    StrDay 	 = "0" + String.valueOf(day); 
	    else
		 	StrDay 	= String.valueOf(day); 

	    String dt   = StrYear + "-" + StrMonth + "-" + StrDay;
	    
	    tvDisplayDate.setText(dt);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		CreateMenu(menu);
		return true;
	}
	
	private void CreateMenu(Menu menu)
	{
		menu.setQwertyMode(true);

		// Item id 0 is the id that MenuChoice handles as "add customer".
		MenuItem mnu1 = menu.add(0, 0, 0, "Tambah");
		mnu1.setAlphabeticShortcut('a');
		mnu1.setIcon(R.drawable.ic_menu_add);
	}
	
	/**
	 * Returns true only for item id 0, which opens newcustomeradd like btnAdd does. Every other id
	 * returns false.
	 */
	private boolean MenuChoice(MenuItem item)
	{
		switch (item.getItemId())
		{
		
			case 0:
				   Intent i = new Intent(getBaseContext(), newcustomeradd.class);
				   Bundle bundle = new Bundle();
			      bundle.putString("bundleusername", paramusername);
			      bundle.putString("bundlename", paramname);
					i.putExtras(bundle);
				   startActivityForResult(i,0);
				return true;
			
		}
		
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return MenuChoice(item);
	}
		
		/**
		 * Shows a progress dialog on the UI thread, runs the query in the background, then
		 * dismisses the dialog and fills the list back on the UI thread.
		 */
		class BackgroundTask extends AsyncTask<String, Integer, Void> {
			
			protected void onPreExecute() 
			{
				bar	= new ProgressDialog(newcustomer.this);
				bar.setMessage("Processing..");
				bar.setIndeterminate(true);
				bar.show();
			}

			protected Void doInBackground(String... params) {

				searchResults = GetSearchResults();

				return null;
			}
			
			protected void onPostExecute(Void result) {

				// The dialog is dismissed before the adapter is built, so it closes even if
				// binding throws.
				bar.dismiss();
				
				try
				{
					customlistcustomer adapter = new customlistcustomer(newcustomer.this.getBaseContext(),searchResults);
					lvfaktur.setAdapter(adapter);
					
					// A count of zero means the query found no rows, so GetSearchResults has set
					// ErrorCode.
					if(lvfaktur.getCount() == 0)
						Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
				}
				catch (Exception ex) 
				{
					// Any exception raised while creating or setting the adapter is shown to the
					// user as a toast.
					Toast.makeText(getBaseContext(),ex.toString(), Toast.LENGTH_LONG).show();
				}
				
	 		}			
		}
			
		
		/**
		 * Opens ncustomer and queries rows for today's date. It turns each row's cust_name and
		 * cust_code into a customersearchresults, then closes the cursor and the database. When
		 * there are no rows it returns an empty list and sets ErrorCode.
		 */
		private ArrayList<customersearchresults> GetSearchResults(){

			 ArrayList<customersearchresults> results = new ArrayList<customersearchresults>();
			 customersearchresults sr 				  = new customersearchresults();
		    
			 ncustomer datacustomer  = new ncustomer(newcustomer.this);

	 		 SimpleDateFormat set   		= new SimpleDateFormat ("yyyy-MM-dd");
	 		 // Uses the same yyyy-MM-dd form as the date shown on screen.
	 		 String varTanggalHariIni  		= set.format(new Date());
	 		 
			 datacustomer.open();				
			 
			 Cursor c = datacustomer.getDataByDate(varTanggalHariIni);
			 
			 if(c.getCount() == 0){
				
				ErrorCode = "Tidak Ada Data";
				 
			 }else{
				 
				 if (c.moveToFirst()) {
				    do {
					    	   // A new object is created for each row so that each list entry
					    	   // holds its own values.
					    	   sr = new customersearchresults();
					    	   sr.setName(c.getString(c.getColumnIndex("cust_name")));
					    	   sr.setCode(c.getString(c.getColumnIndex("cust_code")));
					    	   results.add(sr);
				     } while(c.moveToNext());
				 }
				 
			 }

			 // The cursor is closed before the database that produced it.
			 c.close();
			 datacustomer.close();
		 
			 return results;

		}
		
		@Override
	   public void onBackPressed() 
	   {
			// Back opens kegiatan with the same extras instead of simply finishing this screen.
			Intent i = new Intent(getBaseContext(),kegiatan.class);
			Bundle bundle = new Bundle();
			bundle.putString("bundleusername", paramusername);
	      bundle.putString("bundlename", paramname);
	      i.putExtras(bundle);
	      startActivityForResult(i,0);
		
	   }
			
		
}
