/*
 * Shows and sends the stock counts recorded for one customer visit. onCreate loads the customer
 * from the local tcustomer table and reads the send status from the first tinstockoutlet row for
 * that customer. It then enables or disables editing by that status and starts BackgroundTask to
 * list the rows. SendTask posts the rows through SendToServer, asks the server through functioncek
 * whether the visit key txtnoso is recorded, and on success marks the local rows as sent.
 * varStatus is the shared state that controls the Add button, the Add menu entry and row editing,
 * while ErrorCode carries the last message between the helpers and the tasks.
 */
package mobile.stockoutlet;

import android.app.Activity;
import android.app.ProgressDialog;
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

import java.util.ArrayList;
import java.util.Calendar;

import login.main.R;

import mobile.database.tcustomer;
import mobile.database.tinstockoutlet;
import mobile.database.tqueue;
import mobile.mainmenu.mainmenu;
import mobile.route.daftarkegiatan;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class stockoutlet extends Activity 
{
	private TextView txtusername;
	private TextView txtheadlink;
	private Button btnAdd;
	private ListView lvdetail;	
	ArrayList<searchresults> searchResults;
    JSONArray jArray;
    private ProgressDialog bar;
    /**
     * Shared message slot: the helpers write the no-data text or an exception string into it,
     * BackgroundTask shows it when the list is empty, and functioncek builds its return value in
     * it.
     */
    private String ErrorCode;  
    
    private TextView tvDisplayDate;
	private int year;
	private int month;
	private int day;
	/**
	 * Send state for this customer's counts. It starts as "false" (editable), is replaced by the
	 * status column of the first local row, and is replaced again by functioncek's answer after a
	 * send. Only "false" allows row edits and the Add menu.
	 */
	private String varStatus = "false";	

    private TextView txtCustCode;
    private TextView txtCustName;
	
	static final int DATE_DIALOG_ID = 999;
	private String paramcustcode;
	
	private Button buttonSend;
	
	/**
	 * Base URL for the server scripts; the script file names are appended to it directly.
	 */
	String vargloballink = Weblink.getLink();
	private String paramname;
	private String paramusername;
    /**
     * Visit key used for the server check and for the local status update: the customer code,
     * username and date joined with no separator.
     */
    private String txtnoso;
 
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.promomaterial);

		// The caller must pass bundleusername, bundlename and bundlecustcode; bundlecustname is
		// read only when the customer is not found locally.
		Bundle bundle = this.getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
        txtusername.setOnClickListener(new View.OnClickListener()
        {	
			public void onClick(View view) 
			{
				
			}
		});
        
        paramname = bundle.getString("bundlename");
        TextView txtname = (TextView) findViewById(R.id.txtname);
        txtname.setText(paramname); 
        
        txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
        txtheadlink.setOnClickListener(new View.OnClickListener() 
        {	
			public void onClick(View view) 
			{
				Intent i = new Intent(getBaseContext(), mainmenu.class);
				Bundle b = new Bundle(); 
				b.putString("bundleusername", paramusername); 
				b.putString("bundlename", paramname); 
				i.putExtras(b); 
				startActivityForResult(i, 0);
			}
		});   
        
        paramcustcode = bundle.getString("bundlecustcode");
         
      	buttonSend = (Button) findViewById(R.id.btnSend);
        
        btnAdd = (Button) findViewById(R.id.btnAdd);
    	btnAdd.setOnClickListener(new View.OnClickListener() 
		{		
			public void onClick(View v) 
			{ 	
				// Opens the add screen with the customer shown on this screen, so the new count is
				// stored under the same customer code.
				Intent i = new Intent(getBaseContext(), stockoutletadd.class);
				Bundle b = new Bundle(); 
				b.putString("bundleusername", txtusername.getText().toString()); 
				b.putString("bundlename", paramname); 
				b.putString("bundlecustcode", txtCustCode.getText().toString()); 
				b.putString("bundlecustname", txtCustName.getText().toString()); 
				i.putExtras(b);
				startActivityForResult(i, 0);
			}
		});
        
	    tvDisplayDate = (TextView) findViewById(R.id.lblDate);
        // Must run before txtnoso is built, because the key takes its date part from this view's
        // text.
        setCurrentDateOnView();
               
        tcustomer Tcustomer = new tcustomer(getBaseContext());
		Tcustomer.open();		
		// Later code reads the customer code and name views; without a customer row they show the
		// customer that the caller named.
		Cursor c = Tcustomer.getExactData(paramcustcode);
		if(c.getCount()==0)
		{		
			ErrorCode="Tidak Ada Data";
			txtCustCode = (TextView) findViewById(R.id.lblCustCode);
			txtCustCode.setText(paramcustcode);
			txtCustName = (TextView) findViewById(R.id.lblCustName);
			txtCustName.setText(bundle.getString("bundlecustname"));
		}
		else
		{
			// Every matching row overwrites the two views, so with several rows the last one is
			// the one shown.
			if(c.moveToFirst()) 
			{
				do
				{  
					txtCustCode = (TextView) findViewById(R.id.lblCustCode);
			        txtCustCode.setText(c.getString(c.getColumnIndex("cust_code")));
			        
			        txtCustName = (TextView) findViewById(R.id.lblCustName);
			        txtCustName.setText(c.getString(c.getColumnIndex("cust_name")));	
				} 
				while (c.moveToNext());
			} 
		}	
		c.close();
		Tcustomer.close();
		
		tinstockoutlet Tinstockoutlet = new tinstockoutlet(getBaseContext());
		Tinstockoutlet.open();		
		// Only the first row's status is read, and it stands for the whole customer.
		c = Tinstockoutlet.getDataByCustCode(paramcustcode);
		if(c.getCount()==0)
		{		
			ErrorCode="Tidak Ada Data";
		}
		else
		{
			if(c.moveToFirst()) 
			{
				varStatus=c.getString(c.getColumnIndex("status"));
			} 
		}	
		c.close();
		Tinstockoutlet.close();
		
		// A "true" (sent) or "queue" status locks sending and adding; any other value leaves both
		// buttons as the layout defines them.
		if(varStatus.equals("true"))
		{
			buttonSend.setEnabled(false);
			btnAdd.setEnabled(false);			 
		}  
		else if(varStatus.equals("true"))
		{
			buttonSend.setEnabled(true);
			btnAdd.setEnabled(true);			 
		}   
		else if(varStatus.equals("queue"))
		{
			buttonSend.setEnabled(false);
			btnAdd.setEnabled(false);	
		}
		
		buttonSend.setOnClickListener(new View.OnClickListener() 
		{		
			public void onClick(View v) 
			{ 
				// Both buttons are disabled before the task starts so a second tap cannot start
				// another send; SendTask enables them again only when the check answers "false".
				buttonSend.setEnabled(false);
				btnAdd.setEnabled(false);
				new SendTask().execute("Main");
			}
		});		    
		// Built after the customer views are filled, so it uses the code actually shown, e.g.
		// "C01" and "u1" give "C01u1" followed by the date text.
		txtnoso = txtCustCode.getText().toString() + txtusername.getText().toString() + tvDisplayDate.getText().toString();

        lvdetail = (ListView) findViewById(R.id.lvdetail);       
        
	    // Loads the list right away; lvdetail must be assigned before this line because
	    // onPostExecute binds to it.
	    new BackgroundTask().execute("Main");	  
        
		lvdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				// Rows are editable only while unsent; the edit screen receives the row's _id
				// through bundleid.
				if(varStatus.equals("false"))
				{
					final Object o = lvdetail.getItemAtPosition(arg2);
					final searchresults fullObject = (searchresults)o;
					
					Intent i = new Intent(getBaseContext(), stockoutletedit.class);
					Bundle b = new Bundle(); 
					b.putString("bundleusername", txtusername.getText().toString()); 
					b.putString("bundlename", paramname); 
					b.putString("bundlecustcode", txtCustCode.getText().toString()); 
					b.putString("bundlecustname", txtCustName.getText().toString()); 
					b.putInt("bundleid", fullObject.getID()); 
					i.putExtras(b);
					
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
	 * Adds noso with the employee id to the local queue table and returns "queuesuccess" when noso
	 * is not there yet. If a row already exists, nothing is inserted and "queue" is returned, so
	 * repeated calls do not duplicate entries.
	 */
	public String Queue(String noso,String empid)
    {
    	tqueue Tqueue = new tqueue(getBaseContext());   			
		Tqueue.open();				
		Cursor c = Tqueue.getData(noso);
		if(c.getCount()==0)
		{		
			Tqueue.insert(noso, empid);
			c.close();
			Tqueue.close();
			return "queuesuccess";
		}   		
    	c.close();    		
		Tqueue.close();
    	return "queue";
    }      
	
	public void setCurrentDateOnView() 
	{
		String StrYear,StrMonth,StrDay; 
 
		// Calendar.MONTH is zero-based, so one is added, and single digits get a leading zero. For
		// example, month index 2 and day 5 give "03" and "05", keeping the text in year-month-day
		// form.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		StrYear = String.valueOf(year);
		if((month+1)<10)
		{
			StrMonth = "0" + String.valueOf(month+1);
		}
		else
		{
			StrMonth = String.valueOf(month+1);
		}
		if(day<10)
		{
			StrDay = "0" + String.valueOf(day);
		}
		else
		{
			StrDay = String.valueOf(day);
		}		 
		 
		String dt = StrYear + "-" + StrMonth + "-" + StrDay;
		 
		// set current date into textview
		tvDisplayDate.setText(dt);
		
	}      
   
    /**
     * Posts every local row for the current customer in one request. The header fields come from
     * the screen views, and each row adds item fields suffixed with its index, so two rows send
     * varcountitem "2" plus item_code0, item_code1 and so on. Only a trimmed reply of "sukses"
     * returns "true"; "error", any other text or any exception returns "false".
     */
    public String SendToServer(String noso)
    {
    	String vargloballink = Weblink.getLink();
    	ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		
    	tinstockoutlet Tinstockoutlet = new tinstockoutlet(this);
	    Tinstockoutlet.open();
	    
	    Cursor c = Tinstockoutlet.getDataByCustCode(paramcustcode);
    	if(c.getCount()==0)
    	{
    		ErrorCode="Tidak Ada Data";
    	}
    	else
    	{ 
            postParameters.add(new BasicNameValuePair("varcountitem",""+c.getCount()));
            postParameters.add(new BasicNameValuePair("emp_id",txtusername.getText().toString()));  
            postParameters.add(new BasicNameValuePair("cust_code",txtCustCode.getText().toString()));  
            postParameters.add(new BasicNameValuePair("tanggal",tvDisplayDate.getText().toString()));  
            postParameters.add(new BasicNameValuePair("history_no",c.getString(c.getColumnIndex("history_no"))));  
            Integer i = 0;
            if(c.moveToFirst())
            {
            	do
            	{
            		postParameters.add(new BasicNameValuePair("item_code"+i,c.getString(c.getColumnIndex("item_code"))));  
            		postParameters.add(new BasicNameValuePair("item_name"+i,c.getString(c.getColumnIndex("item_name"))));  
            		postParameters.add(new BasicNameValuePair("item_qty_big"+i,c.getString(c.getColumnIndex("item_qty_big"))));  
            		postParameters.add(new BasicNameValuePair("item_qty_small"+i,c.getString(c.getColumnIndex("item_qty_small"))));
            		
            		i++;
    			}
            	while(c.moveToNext());
            }
        }
    	// The cursor and the table are closed before the network call, which no longer needs them.
    	c.close();    		
		Tinstockoutlet.close();						
        try 
        {
            String response = CustomHTTPClient.executeHttpPost(vargloballink + "sendstockoutlettoserver.php", postParameters);
            
            String res=response.toString();	            
            res= res.trim();	                      
            if(res.equals("error"))
            {
            	return "false";
            }
            if(res.equals("sukses"))
            {
            	return "true";
            }
            return "false";
        } 
        catch (Exception e) 
        {
        	return "false";
        }
    }
	
	/**
	 * Asks the server whether history_no is recorded. It returns "true" when the reply is a JSON
	 * array whose elements all carry SEND_HISTORY_NO, and "false" on a "false" reply or any parse
	 * or network error. An empty array gives "false" too.
	 */
	public String functioncek(String history_no)
    {
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	   
				
    	try 
        {    	
    		postParameters.add(new BasicNameValuePair("noso", history_no));      
    		String response = CustomHTTPClient.executeHttpPost(vargloballink + "stockoutletcheck.php", postParameters);      
            String res=response.toString();
            
            res= res.trim();
            
            StringBuilder properString = new StringBuilder(""); 
           
            // Drops every character at or above 65000, which removes a byte-order mark (U+FEFF)
            // that would otherwise break the text comparison and the JSON parsing.
            char[] utf8 = res.toCharArray();	
    		for (int i = 0; i < utf8.length; i++)
    		{
    			if (utf8[i] < 65000) 
    			{
    				properString.append(utf8[i]);
    			}
    		}					                     
            res=properString.toString();     
            
            if(res.equals("false"))
            {
            	ErrorCode="false";
            }
            else if(res.equals("false"))
            {
            	ErrorCode="false";
            }
            else
            {           	
		        try
		        {
		        	jArray = new JSONArray(res);
		        	// getString throws JSONException when an element lacks SEND_HISTORY_NO, so a
		        	// single such element sets the result back to "false" through the catch.
		        	ErrorCode="false";
		        	for(int i=0;i<jArray.length();i++)
			        {
			            JSONObject json_data = jArray.getJSONObject(i);
			            
			            ErrorCode=json_data.getString("SEND_HISTORY_NO");
			            ErrorCode="true";
			        }		        
		        } 
		        catch(JSONException e)
		        {
		        	ErrorCode="false";
		        }
		        catch(ParseException pe)
		        {
		        	ErrorCode="false";
		        }
            }
        } 
    	catch (Exception e) 
        {
    		ErrorCode="false";
        }    	    	
    	
    	return ErrorCode;
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
		// The Add entry is inflated only while unsent; after a successful send SendTask calls
		// invalidateOptionsMenu, so the menu is rebuilt without it.
		if(varStatus.equals("false"))
		{		
			MenuInflater inflater = new MenuInflater(this);
	        inflater.inflate(R.menu.menu_add, menu);
		}
		
        return super.onCreateOptionsMenu(menu);        
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	// The item is matched by its title text, so the menu title must stay exactly "Add".
    	// As with the Add button, counts are added only while unsent.
    	if (item.toString().equals("Add") && varStatus.equals("false")) 
    	{	
				Intent i = new Intent(getBaseContext(), stockoutletadd.class);
				Bundle b = new Bundle(); 
				b.putString("bundleusername", txtusername.getText().toString()); 
				b.putString("bundlename", paramname); 
				b.putString("bundlecustcode", txtCustCode.getText().toString()); 
				b.putString("bundlecustname", txtCustName.getText().toString()); 
				i.putExtras(b);
				startActivityForResult(i, 0);
			
	        return true;
    	}
    	
    	return false;
    }

	/**
	 * Reads the local rows for paramcustcode into list items carrying _id, history_no, the item
	 * name and both quantities. An empty cursor sets ErrorCode to the no-data text. An exception
	 * stores its text in ErrorCode, and the method returns the rows read so far.
	 */
	private ArrayList<searchresults> GetSearchResults() 
	{
		ArrayList<searchresults> results = new ArrayList<searchresults>();
		searchresults sr= new searchresults();
	    
    	tinstockoutlet Tinstockoutlet = new tinstockoutlet(this);
	    Tinstockoutlet.open();
	    
	    try
	    {
	    	Cursor c = Tinstockoutlet.getDataByCustCode(paramcustcode);
	    	if(c.getCount()==0)
	    	{
	    		ErrorCode="Tidak Ada Data";
	    	}
	    	else
	    	{
	    		if(c.moveToFirst()) 
	    		{   	    			
	    			do
	    			{   								
	    				sr = new searchresults();
	    				sr.setID(c.getInt(c.getColumnIndex("_id")));
	    				sr.setHistoryNo(c.getString(c.getColumnIndex("history_no")));
	                	sr.setName(c.getString(c.getColumnIndex("item_name")));
	                	sr.setQtyBig(c.getDouble(c.getColumnIndex("item_qty_big")));
	                	sr.setQtySmall(c.getDouble(c.getColumnIndex("item_qty_small")));
						results.add(sr);
	    			} 
	   				while (c.moveToNext());
	    		} 
	    	}    	
	    }        
	    catch(Exception e1)
	    {
	    	ErrorCode=e1.toString();
	    }
			
		// Closed outside the try, so the table is released even when reading fails.
		Tinstockoutlet.close();
		
		return results;
	}
	
	//click button back pada handphone
	@Override
	public void onBackPressed() 
	{
		// Back opens the activity list for the same customer as a new screen instead of finishing
		// this one, passing the user and customer so that screen can rebuild.
		Intent i = new Intent(getBaseContext(), daftarkegiatan.class);
		Bundle b = new Bundle(); 
		b.putString("bundleusername", paramusername);
		b.putString("bundlename", paramname); 
		b.putString("bundlecustname", txtCustName.getText().toString());
		b.putString("bundlecustcode", txtCustCode.getText().toString()); 
		i.putExtras(b);
		startActivityForResult(i, 0);
	}
  
    class BackgroundTask extends AsyncTask<String, Integer, Void>
	{
		@Override
		protected void onPreExecute() 
		{
			bar = new ProgressDialog(stockoutlet.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();			
		}

		@Override
		protected Void doInBackground(String... params) 
		{
			// Runs on a worker thread and stores the rows in the shared field for onPostExecute.
			searchResults = GetSearchResults();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			bar.dismiss();			
			try
			{				
				lvdetail.setAdapter(new customlistfakturdetail(getBaseContext(), searchResults));
				if(lvdetail.getCount() == 0)
				{
					// An empty list shows whatever ErrorCode holds, either the no-data text or an
					// exception string.
					Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
				}
			}
			catch(Exception e)
			{
				Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
			}		
		}

	}
    
    class SendTask extends AsyncTask<String, Integer, Void>
   	{
   		@Override
   		protected void onPreExecute() 
   		{
   			bar = new ProgressDialog(stockoutlet.this);
   			bar.setMessage("Processing..");
   			bar.setIndeterminate(true);
   			bar.show();	
   		}

   		@Override
   		protected Void doInBackground(String... params) 
   		{
   			tinstockoutlet Tinstockoutlet = new tinstockoutlet(getBaseContext());   			
   			Tinstockoutlet.open();				
   			// SendToServer is called only when at least one row exists. Its return value is not
   			// used; the outcome comes from the server check that follows.
   			Cursor c = Tinstockoutlet.getDataByCustCode(paramcustcode);
   			if(c.getCount()==0)
   			{		
   				ErrorCode="Tidak Ada Data";
   			}
   			else
   			{
   				if(c.moveToFirst()) 
   				{
   					SendToServer(c.getString(c.getColumnIndex("history_no")));
   				}
   			}	
   			c.close();
   			Tinstockoutlet.close();
   	   		    	   	   				        	    
   	 		// Asks the server whether the visit key is now recorded, and the answer becomes the
   	 		// new varStatus.
   	 		varStatus=functioncek(txtnoso);
   	 		   			   			
   			return null;
   		}

   		@Override
   		protected void onPostExecute(Void result) 
   		{
   			// functioncek returns only "true" or "false", so one of the two branches below runs.
   			varStatus = varStatus.trim();
   			
   			bar.dismiss();		
   			if(varStatus.equals("true"))
   			{
 	   			buttonSend.setEnabled(false);
 	   			btnAdd.setEnabled(false);
 	   			// Rebuilds the options menu so that onCreateOptionsMenu sees the new status and
 	   			// leaves out Add.
 	   			invalidateOptionsMenu();
 	   			
 	   			tinstockoutlet Tinstockoutlet = new tinstockoutlet(getBaseContext());
				Tinstockoutlet.open();  				
	 	   		// Records the status locally under the visit key; onCreate reads the status column
	 	   		// to decide whether to lock the screen.
	 	   		Tinstockoutlet.updateStatus(txtnoso,varStatus);
	 	   		Tinstockoutlet.close();
 	   			
 	   			Toast.makeText(getBaseContext(), "Data Berhasil Dikirim!", Toast.LENGTH_LONG).show();
   			}
   			else if(varStatus.equals("false"))
   			{
   				// On failure both buttons are enabled again so the user can retry the send.
   				buttonSend.setEnabled(true);
   	 			btnAdd.setEnabled(true);
   				Toast.makeText(getBaseContext(), "Error Saat Menyimpan Data!", Toast.LENGTH_LONG).show();
   	 			
   			}
   		}
   	}
}
