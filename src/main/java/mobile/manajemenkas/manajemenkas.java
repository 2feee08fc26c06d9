/*
 * Shows one user's cash summary and sends the user's cash entries to the server. onCreate reads
 * three local tables: the first initial-balance row and the user's payment sum become cash in
 * (varMasuk). BackgroundTask then lists the stored entries and sums them as cash out (varKeluar),
 * and shows the remaining cash once it finishes. The send status varStatus comes from the first
 * stored entry and is shared by the buttons, the list, the menu and SendTask. Adding and editing
 * are allowed only while it is "false". SendTask posts all entries, asks the server whether batch
 * varnoso was recorded, and on "true" marks the local rows as sent.
 */
package mobile.manajemenkas;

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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

import login.main.R;

import mobile.database.tinsellpayment;
import mobile.database.tmanajemenkas;
import mobile.database.tmanajemenkasinitial;
import mobile.database.tqueue;
import mobile.kegiatan.kegiatan;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold the shown username and name, the batch number varnoso, the send state varStatus and
 * the totals that the background tasks update and the views display.
 */
public class manajemenkas extends Activity {
	
	//SEND TO SERVER
	static final int DATE_DIALOG_ID = 999;
	/**
	 * Holds the last message or result string: table readers set "Tidak Ada Data" on an empty
	 * table, BackgroundTask shows it when the list is empty, and functioncek returns it as the
	 * check result.
	 */
	private String ErrorCode;
	private String paramname,paramusername;
	private TextView tvDisplayDate;
	private Button btnAdd,buttonSend;
	/**
	 * "false" allows adding and editing, while "true" and "queue" disable both buttons. After a
	 * send, SendTask replaces it with the server check result.
	 */
	private String varStatus = "false";
	/**
	 * Batch number, built in onCreate as the username text directly followed by the date label,
	 * with no separator.
	 */
	private String varnoso;
	/**
	 * Parsed reply of the check request, filled in functioncek.
	 */
	JSONArray jArray;
	
	
	//VARIABEL ROLE & GLOBAL
	private TextView txtusername;
	//END
	
	//HEAD & FOOTER MENU	
	private TextView txtheadlink;
	 /**
	  * Base address of the server scripts; each request appends its script name to it.
	  */
	 String vargloballink = Weblink.getLink();
	 /**
	  * Activity reference for the confirmation dialog, built inside a click listener where this
	  * would be the listener.
	  */
	 final Context context = this;	
	//END	
	
	
	private TextView tvPaymentDue;
	
	//ENTRY ITEM LIST
	private ListView lvdetail;
	private String paramcustcode;
	
	private String txtnoso;
	//END
	
	//TINSELLPAYMENT
	private TextView txttagihan;	
	//END

	
	
	private TextView txtinitial,txtsisakas,txttotalkasmasuk,txttotalkaskeluar;
	/**
	 * Cash in: starts at zero and gains the first initial-balance amount and the payment sum in
	 * onCreate.
	 */
	private Double varMasuk = 0d;
	/**
	 * Cash out: the sum of every entry amount, added up by GetSearchResults on the background
	 * thread.
	 */
	private Double varKeluar = 0d;
	
	private int year;
	/**
	 * Holds Calendar's zero-based month, so setCurrentDateOnView adds one before formatting.
	 */
	private int month;
	private int day;

		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		
		setContentView(R.layout.manajemenkas);
		
		// The extras carry bundleusername and bundlename, and every screen opened from here
		// receives both again.
		Bundle bundle = this.getIntent().getExtras();
	
		
		
		//ENTRY HEADER GLOBAL IN MAIN ACTIVITY
	    paramusername = bundle.getString("bundleusername");
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
	     }
	        });
		    
		paramname = bundle.getString("bundlename");
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);
		//END
		
		
		
		//MENU
		txtheadlink = (TextView)  findViewById(R.id.txtmainmenu);	
		txtheadlink.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {		    
		// Returns to the main menu with the same username and name.
		Intent i = new Intent(getBaseContext(), mainmenu.class);		
				
		Bundle bundle = new Bundle();
		bundle.putString("bundleusername", paramusername);
		bundle.putString("bundlename", paramname);
		i.putExtras(bundle);	
			
		startActivityForResult(i, 0);
	     }
	        });	
	

		buttonSend = (Button) findViewById(R.id.btnSend);
		
	    
	    
	    
	    // Show current date
	    tvDisplayDate = (TextView) findViewById(R.id.lblDate);
	    // Must run before varnoso is built, because the batch number reads its date from
	    // tvDisplayDate.
	    setCurrentDateOnView();
	    
	    
	    // For example, username "A01" and date text "D" give batch number "A01D".
	    varnoso = txtusername.getText().toString().concat(tvDisplayDate.getText().toString());
	    
	    //CHECKING
		tmanajemenkas Tmanajemenkas = new tmanajemenkas(getBaseContext());
		Tmanajemenkas.open();
		Cursor c2 = Tmanajemenkas.getAll();
		if(c2.getCount() == 0)
        {
			ErrorCode="Tidak Ada Data";
        }
		else
		{
			if (c2.moveToFirst()) 
			{
				varStatus = c2.getString(c2.getColumnIndex("status"));
			}
		}
		c2.close();
		Tmanajemenkas.close();
		//END		 
		 
		btnAdd = (Button) findViewById(R.id.btnAdd);		
		btnAdd.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {		    	
				// Opens the add screen and passes the batch number as bundlenoso.
				Intent i = new Intent(getBaseContext(), manajemenkasadd.class);	
				
				
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", txtusername.getText().toString());			
				bundle.putString("bundlename", paramname);
				bundle.putString("bundlenoso", varnoso);
				i.putExtras(bundle);	
					
				startActivityForResult(i, 0);
		     }
		        });		
		 

		 
			// Status "true" or "queue" turns both buttons off; for "false" and any other value
			// they keep their layout state.
			if(varStatus.equals("true"))
			{
				buttonSend.setEnabled(false);
				btnAdd.setEnabled(false);
															
			}else if (varStatus.equals("true"))
			{
				buttonSend.setEnabled(true);
				btnAdd.setEnabled(false);			
			}
			else if(varStatus.equals("queue"))
			{
				buttonSend.setEnabled(false);
				btnAdd.setEnabled(false);	
			 }
		 
		 
		 
		 
		 
	    
	    buttonSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Asks for confirmation first; only the Ya button starts SendTask.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						context);			 
					// set title
					alertDialogBuilder.setTitle("Yakin akan mengirim data?");		 
					// set dialog message
				alertDialogBuilder
					.setMessage("Tekan Ya untuk mengirim!")
					.setCancelable(false)
					.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// disable the buttons and send the data in the background
							buttonSend.setEnabled(false);
							// Both buttons stay off while the send runs; SendTask turns them back
							// on only when the check returns "false".
							btnAdd.setEnabled(false);
							
							new SendTask().execute("Main");		
							
							
						}
					  })
					.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// if this button is clicked, just close
							// the dialog box and do nothing
							dialog.cancel();
						}
					});		 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();		 
					// show it
					alertDialog.show();
								
						
			      }
			    });
	    
	    // Formats with the default locale's grouping, so for example 1500000 may show as
	    // 1,500,000.
	    NumberFormat myFormat = NumberFormat.getNumberInstance();
	    
	    // Initial balance: only the first row's jumlah is shown and added to cash in; an empty
	    // table shows 0.
	    tmanajemenkasinitial Tmanajemenkasinitial = new tmanajemenkasinitial(getBaseContext());
		Tmanajemenkasinitial.open();
		Cursor c3 = Tmanajemenkasinitial.getAll();	
		txtinitial = (TextView) findViewById(R.id.txtinitial);
		if(c3.getCount() == 0)
        {
			txtinitial.setText(myFormat.format(0L));
        }
		else
		{
			if (c3.moveToFirst()) 
			{
		    	txtinitial.setText(myFormat.format(c3.getDouble(c3.getColumnIndex("jumlah"))));	    	 
		    	varMasuk = varMasuk +  c3.getDouble(c3.getColumnIndex("jumlah"));
			}
		}
		c3.close();
		Tmanajemenkasinitial.close();
	    
		
		 tinsellpayment Tinsellpayment = new tinsellpayment(getBaseContext());
			Tinsellpayment.open();
			// Payment sum for this user: payment_value is shown unformatted and added to cash in,
			// and the view keeps its layout text when the cursor is empty.
			Cursor c4 = Tinsellpayment.getDataSumByEmpID(txtusername.getText().toString());
			if(c4.getCount() == 0)
	        {
				ErrorCode="Tidak Ada Data";
	        }
			else
			{				
				if (c4.moveToFirst()) 
				{
					txttagihan = (TextView) findViewById(R.id.txttagihan);
					txttagihan.setText(String.valueOf(c4.getDouble(c4.getColumnIndex("payment_value"))));
					varMasuk = varMasuk + c4.getDouble(c4.getColumnIndex("payment_value"));
				}
			}
			c4.close();
			Tinsellpayment.close(); 
		
		
		
		txttotalkasmasuk = (TextView) findViewById(R.id.txttotalkasmasuk);
		// For example, an initial 100000 plus payments of 50000 shows 150,000 as total in.
		txttotalkasmasuk.setText(myFormat.format(varMasuk));		
		
		txtsisakas = (TextView) findViewById(R.id.txtsisakas);
		txttotalkaskeluar = (TextView) findViewById(R.id.txttotalkaskeluar);
		
		
		lvdetail = (ListView) findViewById(R.id.lvdetail);		
		// Cash out and remaining cash are displayed only when this task finishes, because
		// varKeluar is summed inside it.
		new BackgroundTask().execute("Main");	
		
		
		lvdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 
		      @Override
		      public void onItemClick(AdapterView<?> arg0, View v, int position,
		        long id) {
		       
		    	// Entries can be edited only while unsent; the clicked row's ID goes to the edit
		    	// screen as bundleid.
		    	if(varStatus.equals("false"))
		    	{
		       Object o = lvdetail.getItemAtPosition(position);
		       // List items are the searchresults objects built by GetSearchResults.
		       searchresults fullObject = (searchresults)o;
				
		       Intent i = new Intent(getBaseContext(), manajemenkasedit.class);	
					
					
		       Bundle bundle = new Bundle();
		       bundle.putString("bundleusername", txtusername.getText().toString());			
			   bundle.putString("bundlename", paramname);
			   bundle.putInt("bundleid", fullObject.getID());
			   
			   i.putExtras(bundle);	
						
			    startActivityForResult(i, 0);	
		    	}
		    	else
		    	{
		    		Toast.makeText(getBaseContext(), "Data Sudah Dikirim, Tidak Bisa Diedit Lagi!", Toast.LENGTH_LONG).show();
		    	}
		      }  
		    }); 
		
		
		
	}	
	
	
	
	
	/**
	 * Looks up the batch number in the queue table. If it is absent, inserts it with the name and
	 * returns "queuesuccess"; otherwise returns "queue".
	 */
	public String Queue(String noso,String name)
	{		
		tqueue Tqueue = new tqueue(getBaseContext());
	  	Tqueue.open();
	  	Cursor c = Tqueue.getData(noso);
		if(c.getCount() == 0)
        {			
			Tqueue.insert(noso, name);
			return "queuesuccess";
        }
		c.close();
		Tqueue.close();	    
		return "queue";
	}
	
	
	  /**
	   * Writes today's date as year-month-day with a two-digit month and day; for example, month
	   * index 2 and day 5 give the "-03-05" part.
	   */
	  public void setCurrentDateOnView() {
		  
		    // Get current date by calender 
		    final Calendar c = Calendar.getInstance();
		    year = c.get(Calendar.YEAR);
		    month = c.get(Calendar.MONTH);
		    day = c.get(Calendar.DAY_OF_MONTH);
		    
		    String StrYear;
		    String StrMonth;
		    String StrDay;
		    
			String dt;

			StrYear = String.valueOf(year);
			
			// Calendar months run from 0 to 11, hence the +1 before padding.
			if((month + 1) < 10)
			{
				StrMonth = "0" + String.valueOf(month + 1);	
			}
			else
			{
				StrMonth = String.valueOf(month + 1);
			}
			
			if(day<10)
			{
				StrDay = "0" + String.valueOf(day);
			}
			else
			{
				StrDay = String.valueOf(day);
			}
			
			dt = StrYear + "-" + StrMonth + "-" + StrDay ; 
		    
		    tvDisplayDate.setText(dt);

	  }

		  
	  /**
	   * Posts every local entry as numbered fields plus emp_id, tanggal and history_no. Three
	   * rows, for example, give varcountitem=3, deskripsi0 to deskripsi2 and jumlah0 to jumlah2.
	   * It returns "true" only when the trimmed reply is exactly "sukses"; any other reply or
	   * exception gives "false".
	   */
	  public String SendToServer(String noso) {
			
			String vargloballink = Weblink.getLink();
			
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			
			tmanajemenkas Tmanajemenkas = new tmanajemenkas(this);
			Tmanajemenkas.open();
			Cursor c = Tmanajemenkas.getAll();
			// With no rows, none of the fields are added, and the request is still posted.
			if(c.getCount() == 0)
	        {
				ErrorCode="Tidak Ada Data";
	        }
			else
			{
				postParameters.add( new BasicNameValuePair("varcountitem", String.valueOf(c.getCount())));
				postParameters.add( new BasicNameValuePair("emp_id", txtusername.getText().toString()));	
				postParameters.add( new BasicNameValuePair("tanggal", tvDisplayDate.getText().toString()));	
				postParameters.add( new BasicNameValuePair("history_no", noso));
				
				// Suffix for the field names, starting at 0 and following the row order of getAll.
				Integer i = 0;
				
				if (c.moveToFirst()) 
				{
					do {
						postParameters.add( new BasicNameValuePair("deskripsi" + i, c.getString(c.getColumnIndex("deskripsi"))));	
						postParameters.add( new BasicNameValuePair("jumlah" + i, String.valueOf(c.getDouble(c.getColumnIndex("jumlah")))));	
						
						i = i + 1;
					 }
					while (c.moveToNext());
				 
				}
				
				
			}
			c.close();
			Tmanajemenkas.close();	
			
			
	        String response = null;
	        try 
	        {	        
	             response = CustomHTTPClient.executeHttpPost(vargloballink + "sendmanajemenkastoserver.php",postParameters);
	                          
	            String res=response.toString();
	            res= res.trim();
	            
	            if( res.equals("error"))
        		{ 	
	            	return "false";
        		}
        		else if(res.equals("sukses"))
        		{  	
	                return "true";
            	}
	            else
	            {
	            	return "false";
	            }
	                      
	        }catch(Exception e)
	        {  
	        	return "false";
	        }
	        
	    }
	
	
	
	
		 //CEK PER TRANSAKSI
	public String functioncek(String history_no)
	  	{
	    	
	    	ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	        String response = null;
	        
	        
	        try {

	            
	            	postParameters.add(new BasicNameValuePair("noso",history_no));
	                           
	                        	  
	             // Asks the server whether the batch number was recorded; the reply is either the
	             // text "false" or a JSON array.
	             response=CustomHTTPClient.executeHttpPost(vargloballink + "manajemenkascheck.php", postParameters);
	             
	                 	                          
	            String res=response.toString();
	          
	             
	                
	        	  res= res.trim();
	        	  
	        	  // Keeps only characters below code 65000, which drops marks such as U+FEFF that
	        	  // would otherwise break both the equality test and the JSON parsing.
	        	  StringBuilder properString= new StringBuilder("");
        		  char[] utf8 = res.toCharArray();
        		  for(int i=0; i < utf8.length; i++)
        		  {
        			  if(utf8[i] < 65000) properString.append(utf8[i]);
        		  }
        		  res = properString.toString();
        		  
	        	  if( res.equals("false"))
	        	  { 
	        		  ErrorCode= "false";
	        	  }
	        		else if(res.equals("false"))
	        		{  
	        			ErrorCode= "false";
	            	}
	        		else
	   	         	{
	   	   	         try {

	   		        	  jArray = new JSONArray(res);
	   	   	           JSONObject json_data=null;
	   	   	           // Any element makes the result "true". An empty array "[]" gives "false".
	   	   	           ErrorCode = "false";
	   	   	           for(int i=0;i<jArray.length();i++)
	   	   	           {

	   	   	                json_data = jArray.getJSONObject(i);

	   	   	                // The value read is overwritten on the next line, so only the field's
	   	   	                // presence matters; a missing field throws and gives "false".
	   	   	                ErrorCode = json_data.getString("SEND_HISTORY_NO");
	   	   	                
	   	   	                ErrorCode ="true";
	   	   	           }
	   	   	    	
	   		          
	   
	   	   	         }catch(JSONException | ParseException e){
	   	   	        	 ErrorCode= "false";
	   	   	         }
	              
	            }

	                         
	        }catch(Exception e) {
	        	// A network failure or a null reply ends here with "false".
	        	ErrorCode= "false";         
	        }
	        
	        return ErrorCode;
	      
	    }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		 if(varStatus.equals("false"))
			 {
			 // The Add menu is built only for unsent data; after a successful send, SendTask calls
			 // invalidateOptionsMenu so the menu is rebuilt without it.
			 new MenuInflater(this).inflate(R.menu.menu_add, menu);
			 }
	
		return super.onCreateOptionsMenu(menu);
		
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		String selected = item.toString();
		
	
		   
		  // Matches on the item's title text, so the title in menu_add must stay exactly "Add".
		  // As with the Add button, entries are added only while unsent.
		  if(selected.equals("Add") && varStatus.equals("false"))
		  { 	
		    		    	
				Intent i = new Intent(getBaseContext(), manajemenkasadd.class);	
				
				
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", txtusername.getText().toString());			
				bundle.putString("bundlename", paramname);
				
				bundle.putString("bundlenoso", varnoso);
				i.putExtras(bundle);	
					
				startActivityForResult(i, 0);
				
			    return true; 
		  }
		    
		  return false;
		  
		
		  
	
	}
	
	
	 
	
	  /**
	   * Filled on the background thread by BackgroundTask and read by its onPostExecute on the UI
	   * thread.
	   */
	  ArrayList<searchresults> searchResults;
	  /**
	   * Shared by both tasks; each creates its own dialog before running and dismisses it when
	   * done.
	   */
	  private ProgressDialog bar;
	
	
	 
	  class BackgroundTask extends AsyncTask<String, Integer, Void>
	  {

	   @Override
	   protected void onPreExecute() {
	    bar = new ProgressDialog(manajemenkas.this);
	    bar.setMessage("Processing..");
	    bar.setIndeterminate(true);
	    bar.show();

	   }
	 
	   @Override
	   protected Void doInBackground(String... params) {
		   // Also adds each entry amount to varKeluar, which onPostExecute then displays.
		   searchResults = GetSearchResults();

	    return null;
	   }

	   @Override
	   protected void onPostExecute(Void result) {
	    bar.dismiss();
		try{
			lvdetail.setAdapter(new customlistfakturdetail(getBaseContext(), searchResults));
        	
        // An empty list shows ErrorCode: "Tidak Ada Data" for an empty table, or the exception
        // text saved by GetSearchResults.
        if(lvdetail.getCount()==0)
        {
        	Toast.makeText(getBaseContext(),ErrorCode, Toast.LENGTH_LONG).show();
        }
		}
		catch(Exception e)
		{
			Toast.makeText(getBaseContext(),e.toString(), Toast.LENGTH_LONG).show();
		}
		NumberFormat myFormat = NumberFormat.getNumberInstance();
		txttotalkaskeluar.setText(myFormat.format(varKeluar));
		
		// Remaining cash is total in minus total out; for example, 150000 - 40000 = 110000.
		txtsisakas.setText(myFormat.format(varMasuk-varKeluar));
		
	   }
	   }
	  
	  class SendTask extends AsyncTask<String, Integer, Void>
	  {

	   @Override
	   protected void onPreExecute() {
	    bar = new ProgressDialog(manajemenkas.this);
	    bar.setMessage("Processing..");
	    bar.setIndeterminate(true);
	    bar.show();

	   }
	 
	   @Override
	   protected Void doInBackground(String... params) {
		   tmanajemenkas Tmanajemenkas = new tmanajemenkas(getBaseContext());
			Tmanajemenkas.open();
			Cursor c = Tmanajemenkas.getAll();
			if(c.getCount() == 0)
	        {
				ErrorCode="Tidak Ada Data";
	        }
			else
			{	
					if (c.moveToFirst()) 
					{
					
						// Only the first row's history_no is sent as the batch number. The return
						// value is not used; the outcome is re-checked with functioncek below.
						SendToServer(c.getString(c.getColumnIndex("history_no")));
					
					}
				
			}
			c.close();
			Tmanajemenkas.close();	
				    		    
		// The final state comes from the server check for varnoso; onPostExecute trims it and acts
		// on it.
		varStatus = functioncek(varnoso);
	    return null;
	   }

	   @Override
	   protected void onPostExecute(Void result) {
		varStatus = varStatus.trim();
	    
	    bar.dismiss();
	    
	    if(varStatus.equals("true"))
		{
			buttonSend.setEnabled(false);
			btnAdd.setEnabled(false);
			// Rebuilds the options menu, which now leaves out Add because the status is "true".
			invalidateOptionsMenu();
			
			tmanajemenkas Tmanajemenkas = new tmanajemenkas(getBaseContext());
			Tmanajemenkas.open();
			// Marks the stored rows of this batch as sent, so the next onCreate reads status
			// "true" and keeps both buttons off.
			Tmanajemenkas.updateStatus(varnoso, "true");
			Tmanajemenkas.close();
			
			Toast.makeText(getBaseContext(),"Data Berhasil Dikirim!",Toast.LENGTH_LONG).show();
			
												
		}
		else if(varStatus.equals("false"))
		{
			buttonSend.setEnabled(true);
			btnAdd.setEnabled(true);	
			
			Toast.makeText(getBaseContext(),"Error Saat Menyimpan Data!",Toast.LENGTH_LONG).show();
		 }

	   }
	   }
	  
	  
	
	  /**
	   * Reads every local entry into list items and adds each amount to varKeluar. On a failure it
	   * stores the exception text in ErrorCode and returns the rows read so far.
	   */
	  private ArrayList<searchresults> GetSearchResults(){		 
		 
		    ArrayList<searchresults> results = new ArrayList<searchresults>();
	
			tmanajemenkas Tmanajemenkas = new tmanajemenkas(getBaseContext());
			Tmanajemenkas.open();
			
			try{
			

				Cursor c2 = Tmanajemenkas.getAll();
				if(c2.getCount() == 0)
		        {
					ErrorCode="Tidak Ada Data";
		        }
				else
				{				
					if (c2.moveToFirst()) 
					{
						    do { 
						    	searchresults sr1 = new searchresults(); 
						    	sr1.setID(c2.getInt(c2.getColumnIndex("_id")));
						    	sr1.setDeskripsi(c2.getString(c2.getColumnIndex("deskripsi")));
						    	sr1.setJumlah(c2.getDouble(c2.getColumnIndex("jumlah")));
						    	varKeluar = varKeluar +  c2.getDouble(c2.getColumnIndex("jumlah"));
						    	results.add(sr1);
	
						     }
						    while (c2.moveToNext());
					 
					}
				}
				c2.close();
		        	
			}
			
			catch(Exception e)
			{
				ErrorCode = e.toString();
			}
			Tmanajemenkas.close();			
	
	
			return results;		 
		 
	  }
	
	
	@Override
	public void onBackPressed() {
    	  // Back opens kegiatan with the username and name instead of simply closing this screen.
    	  Intent i = new Intent(getBaseContext(), kegiatan.class);
  
    	  Bundle bundle = new Bundle();
    	  bundle.putString("bundleusername", paramusername);
    	  bundle.putString("bundlename", paramname);  	   	  
    	  i.putExtras(bundle);
    
    	  
    	  startActivityForResult(i, 0);
		

	}
}
