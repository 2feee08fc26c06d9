/*
 * Lists sales-order invoices for one chosen date and opens the detail screen for a tapped row. The
 * date lives both in the year, month and day fields and in the label text, and the label string
 * itself is what the fetch posts. The Faktur button runs BackgroundTask, whose doInBackground
 * calls GetSearchResults to post the username and date and parse the JSON reply into searchresults
 * items. onPostExecute then binds them to the list, or shows ErrorCode when the list is empty. The
 * Add menu item opens salesorderadd.
 */
package mobile.salesorder;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.Weblink;

import java.util.ArrayList;
import java.util.Calendar;

import login.main.R;
import login.main.login_2;

import mobile.mainmenu.mainmenu;
import mobile.salesorderdetail.salesorderdetail;
import mobile.salesorderoffline.customlistfaktur;
import mobile.salesorderoffline.searchresults;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class salesorder extends Activity {
	
	private TextView txtusername;
	private TextView txtheadlink;
	private TextView tvDisplayDate;
	private Button buttonChangeDate;
	private Button buttonFaktur;
	private int year;
	private int month;
	private int day;
	/**
	 * Request id passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 999;
	private ListView lvfaktur;
	
	private ProgressDialog bar;
	String paramusername;
	
	private String ErrorCode;
	
	/**
	 * Array from the last JSON parse; only GetSearchResults writes it.
	 */
	JSONArray jArray;
	JSONArray jArray2;
	
	/**
	 * Written by doInBackground and read in onPostExecute. AsyncTask runs the latter on the UI
	 * thread after the former returns, so it sees the new list.
	 */
	ArrayList<searchresults> searchResults;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesorder);
	    
		lvfaktur = (ListView)findViewById(R.id.lvsalesorder);
	    
	    // getExtras returns null when the intent has no extras, so a launch without them fails at
	    // getString.
	    Bundle bundle = this.getIntent().getExtras();
	    paramusername = bundle.getString("bundleusername");
		txtusername = (TextView)findViewById(R.id.constusername);
	    txtusername.setText(paramusername);
	    txtusername.setOnClickListener(new View.OnClickListener() {  
	            public void onClick(View view){               
		      
	              	// The login screen is started with no extras.
	              	Intent i = new Intent(getBaseContext(), login_2.class);

					//Fire that second activity
					startActivityForResult(i, 0);
	            }        
	        	});
	    
	    txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new View.OnClickListener() {  
			  
	            public void onClick(View view){               
	           
	              Intent i = new Intent(getBaseContext(), mainmenu.class);

	              Bundle bundle = new Bundle();
	              bundle.putString("bundleusername", paramusername);
	              
	              //Add the bundle to the intent.
	              i.putExtras(bundle);
	              
	              //Fire that second activity
	              startActivityForResult(i, 0);
	            }        
	        	});
	      
	    setCurrentDateOnView();
		  
		  buttonChangeDate = (Button)findViewById(R.id.btnChangeDate);
		  buttonChangeDate.setOnClickListener(new View.OnClickListener() {  
			  
	            public void onClick(View view){               
		              showDialog(DATE_DIALOG_ID);
	            }        
	        	});
		  
		  buttonFaktur = (Button)findViewById(R.id.btnFaktur);
		  buttonFaktur.setOnClickListener(new View.OnClickListener() {  
			  
	            public void onClick(View view){               
		              new BackgroundTask().execute("Main");
	            }        
	        	});
		  
		  lvfaktur.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
               
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
                    {          
                    // The list's adapter is built over GetSearchResults' list, so the cast to the
                    // salesorderoffline searchresults type holds while that adapter is used.
                    Object o = lvfaktur.getItemAtPosition(position);
                    searchresults fullObject = (searchresults)o;
                    
                	//Start sub activity  
                	Intent i = new Intent(getBaseContext(), salesorderdetail.class);

                                Bundle bundle = new Bundle();
                                bundle.putString("bundleusername", paramusername);
                                // The detail screen receives the row's date, number, customer and
                                // payment due exactly as they came from the server JSON.
                                bundle.putString("bundletanggalso", fullObject.getTanggal());
                                bundle.putString("bundlenoso", fullObject.getNo());
                                bundle.putString("bundlecustname", fullObject.getName());
                                bundle.putString("bundlecustcode", fullObject.getCode());
                                bundle.putString("bundlepaymentdue", fullObject.getPaymentDue());
                                
                                //Add the bundle to the intent.
                                i.putExtras(bundle);
                                
                                //Fire that second activity
                                startActivityForResult(i, 0);
                      }
			});  
				
	}
		
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_add, menu);
		return super.onCreateOptionsMenu(menu);
		
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Matches the item's string form against "Add". Any other item returns false and is left
		// to default handling.
		if(item.toString().equals("Add")){
			Intent i = new Intent(getBaseContext(), salesorderadd.class);

			Bundle bundle = new Bundle();
			bundle.putString("bundleusername", paramusername);
	
			//Add the bundle to the intent.
			i.putExtras(bundle);
			
			//Fire that second activity
			startActivityForResult(i, 0);
			
			return true;
		} else{
			return false;
		}
	}
	
	/**
	 * Sets the fields to today and writes the label as month-day-year without zero padding plus a
	 * trailing space: month index 0 and day 5 give "1-5-", then the year and a space.
	 */
	public void setCurrentDateOnView() {
		 
		tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		
		final Calendar c = Calendar.getInstance();
		  year = c.get(Calendar.YEAR);
		  month = c.get(Calendar.MONTH);
		  day = c.get(Calendar.DAY_OF_MONTH);
		  
		  // set current date into textview
		  tvDisplayDate.setText(new StringBuilder()
		  		.append(month + 1).append("-").append(day).append("-").append(year)
		  		.append(" "));
		  
	}
	
	private ArrayList<searchresults> GetSearchResults()
	{
		// Returns whatever rows were parsed. On failure ErrorCode holds the reason, and the list
		// may be empty or partial; a fetch with no rows and no failure has no data.
		ErrorCode = "Tidak Ada Data";
		ArrayList<searchresults> searchResults = new ArrayList<searchresults>();
	    
		String vargloballink = Weblink.getLink();

	    ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		// Both values come from the views, not the extras, so the date posted is the label text,
		// trailing space included, in the unpadded form built by setCurrentDateOnView or
		// onDateSet.
		postParameters.add(new BasicNameValuePair("name", txtusername.getText().toString()));
		postParameters.add(new BasicNameValuePair("tanggal", tvDisplayDate.getText().toString()));
		try{
			/* SEND DATA */ 
                String response = CustomHTTPClient.executeHttpPost(vargloballink + "searchfakturso.php",postParameters);
                  String res=response.toString();
                  
                  res= res.trim();
                  
                  // keep only characters below U+FDE8
                  StringBuilder b = new StringBuilder();
                  char[] re = res.toCharArray();

                  // The filter checks every position, not just the ends, so a matching character
                  // inside the JSON text is dropped too.
                  for (int i = 0; i < re.length; i++)
                  {
                      if (re[i] < 0xfde8)
                      {
                          b.append(re[i]);
                      }
                  }
                  res = b.toString();
                  
                  // The server signals no rows or a failure with these two plain strings, and any
                  // other reply is parsed as a JSON array.
                  if(res.equals("tidakadadata") == true){
                	  
                	  ErrorCode = "Tidak Ada Data";
                  }

                  else if(res.equals("error") == true){
                	  ErrorCode = "Error saat mengambil data";
                  }
                 
                  else{
                	  try {

      	        			// Each element needs all seven keys. getString throws JSONException on
      	        			// a missing one, which ends the loop and keeps the rows added so far.
      	        			jArray = new JSONArray(res);
      	        			
      	        			for(int i=0;i<jArray.length();i++){
      	        				JSONObject json_data = jArray.getJSONObject(i);
      	        				searchresults sresults= new searchresults();
      	        				

      	        				sresults.setNo(json_data.getString("history_no"));
      		                    sresults.setName(json_data.getString("cust_name"));
      		                  	sresults.setCode(json_data.getString("cust_code"));
      		                  	// jumlah_jenis and grand_totalnett arrive as strings. A
      		                  	// NumberFormatException from parseDouble escapes the inner
      		                  	// handlers and reaches the outer catch, again keeping the earlier
      		                  	// rows.
      		                  	sresults.setQty(Double.parseDouble(json_data.getString("jumlah_jenis")));
      		                  	sresults.setTanggal(json_data.getString("so_date"));
      		                  	sresults.setTotal(Double.parseDouble(json_data.getString("grand_totalnett")));
      		                  	sresults.setPaymentDue(json_data.getString("cust_paymentdue"));
      		                  	searchResults.add(sresults);
      	        				
      	        			}
      	        			
      	        		}
      	        		
      	        		catch(JSONException e1){
      	        			ErrorCode = e1.toString();
      	        		} 
      	        		catch (ParseException e1) {
      	        			ErrorCode = e1.toString();
      	        		}
                  }

			}

            catch(Exception e){
            	// Catches failures of the HTTP post itself and any other runtime error, storing
            	// the exception text for the toast.
            	ErrorCode = e.toString();
            }
		
			return searchResults;
		}
	
	
	/**
	 * The activity calls this only the first time an id is shown and reuses that dialog
	 * afterwards. The picker therefore starts from the fields as they were at that first call, and
	 * later openings keep the picker's own last selection.
	 */
	@Override
 	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
		   // set date picker as current date
		   return new DatePickerDialog(this, datePickerListener, 
                         year, month,day);
		}
		// Ids other than DATE_DIALOG_ID produce no dialog.
		return null;
	}
	
	private DatePickerDialog.OnDateSetListener datePickerListener 
                = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
					int selectedMonth, int selectedDay) {
                            // Picking a date only updates the fields and label. The list changes
                            // only when Faktur is pressed again.
                            year = selectedYear;
			    month = selectedMonth;
			    day = selectedDay;
			    
			    
				// Keeps the same unpadded format as setCurrentDateOnView, because this text is
				// what the fetch sends.
				tvDisplayDate.setText(new StringBuilder()
						.append(month + 1).append("-").append(day).append("-").append(year)
						.append(" "));
			   
 
			}
		};
		
		/**
		 * Inner class, so it reads and writes the activity's fields directly. The string passed to
		 * execute is not used.
		 */
		class BackgroundTask extends AsyncTask<String, Integer, Void> {

            @Override
            protected void onPreExecute() {
                /* Runs on the UI thread: shows the progress dialog */
            	bar = new ProgressDialog(salesorder.this);
                bar.setMessage("Processing..");
                bar.setIndeterminate(true);
                bar.show();
            }
            
            
            @Override
            protected Void doInBackground(String... params) {
                /* Runs on a background thread: fetches the sales orders from the server */
                searchResults=GetSearchResults();
                
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
               
            	bar.dismiss();

            	try{
              	  // The adapter is set even for an empty list, which clears the earlier results.
              	  lvfaktur.setAdapter(new customlistfaktur(getBaseContext(), searchResults));  
              	 
              	  // The toast appears only when no rows were parsed, so a partial list after an
              	  // error is shown without the error text. An empty reply with no failure shows
              	  // the preset no-data message.
              	  if (lvfaktur.getCount()==0)
	              	{
	              		Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
	              	}
            	}catch(Exception e)
          		{
          			// Errors from building or setting the adapter are shown as their text instead
          			// of ending the screen.
          			Toast.makeText(getBaseContext(), e.toString(),Toast.LENGTH_LONG).show();
          		}
            }
        }
	
}
