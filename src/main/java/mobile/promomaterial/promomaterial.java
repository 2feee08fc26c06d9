/*
 * Shows the promo-material items stored on the device for one customer, lets the user add or edit
 * them while they are unsent, and sends them to a server. onCreate reads the user and customer
 * from the intent extras and fills the header labels from tcustomer. It reads the send status from
 * tinpromomaterial to set the buttons, builds the txtnoso key and starts BackgroundTask to fill
 * the list. The Send button runs SendTask, which posts the items and then asks the server whether
 * the key arrived. The shared fields varStatus, ErrorCode and bar link the UI thread with both
 * tasks.
 */
package mobile.promomaterial;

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
import mobile.database.tinpromomaterial;
import mobile.database.tqueue;
import mobile.mainmenu.mainmenu;
import mobile.route.daftarkegiatan;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class promomaterial extends Activity {
	private TextView txtusername;
	private TextView tvDisplayDate;
	private TextView txtheadlink;
	private TextView txtCustCode;
	private TextView txtCustName;
	static final int DATE_DIALOG_ID = 999;
	private ListView lvdetail;
    private String paramusername;
    private String paramname;
    private String paramcustcode;
    /**
     * Holds the last message or result and is reused for several purposes: the no-data text,
     * exception text shown in a Toast, and the "true"/"false" value that functioncek returns.
     */
    private String ErrorCode;
    private Button buttonSend;
    private Button btnAdd;
    /**
     * A single progress dialog shared by both tasks. Each task's onPreExecute replaces it and its
     * onPostExecute dismisses it.
     */
    private ProgressDialog bar;
    /**
     * Written by BackgroundTask on its worker thread and read in its onPostExecute on the UI
     * thread.
     */
    ArrayList<searchresults> searchResults;
    
    /**
     * Key built in onCreate from the customer code, username and date text. SendTask uses it for
     * the server check and the local status update.
     */
    private String txtnoso;
    
    /**
     * Filled by setCurrentDateOnView. Month keeps Calendar's zero-based value.
     */
    private int year;
    private int month;
    private int day;
    
    /**
     * The JSON array parsed from the last server check reply.
     */
    JSONArray jArray;
    /**
     * Defaults to "false" when no local row exists. Otherwise it takes the local status column
     * ("true", "queue", ...) or the server check result. It gates the buttons, list editing and
     * the options menu.
     */
    private String varStatus = "false";
    /**
     * Base URL read once when the activity is constructed. functioncek appends its script name to
     * it.
     */
    String vargloballink = Weblink.getLink();
	
	public void onCreate(Bundle savedInstanceState)
	{
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.promomaterial);
		 
		 // getExtras returns null when the intent carries no extras, so callers must always supply
		 // them or the getString calls below throw.
		 Bundle extras = getIntent().getExtras();

		 //Get Parameter
		 paramusername = extras.getString("bundleusername");
		 txtusername=(TextView) findViewById(R.id.constusername);
		 txtusername.setText(paramusername);
		 txtusername.setOnClickListener(new View.OnClickListener() {
        	    
        	    @Override
        	    public void onClick(View v) {
        	    }  
      });
		 
		 //Get Parameter Name
		 paramname = extras.getString("bundlename");
		 TextView txtname = (TextView)findViewById(R.id.txtname);
		 txtname.setText(paramname);
		 
		 //TextView Main Menu Click
		 txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
   	  	 txtheadlink.setOnClickListener(new View.OnClickListener() { 	  		
   	  		@Override
	        public void onClick(View v) {
	  			// Opens the main menu with the same user extras. This activity is not finished, so
	  			// it stays on the back stack.
	  			Intent i = new Intent(getBaseContext(),mainmenu.class);
	  			Bundle extras = new Bundle();
	  			extras.putString("bundleusername",paramusername);
	  			extras.putString("bundlename",paramname);
	  			i.putExtras(extras);
	  	        startActivityForResult(i,0);	
	  		   }
	  		});
   	  	 
		 //Get Parameter CustCode
		 paramcustcode = extras.getString("bundlecustcode");
		 
		 buttonSend = (Button) findViewById(R.id.btnSend);
		 btnAdd = (Button) findViewById(R.id.btnAdd);
		 
		 tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		 setCurrentDateOnView();
		 
		 //Set Data to Textview
		 tcustomer Tcustomer = new tcustomer(getBaseContext());
		 Tcustomer.open();
		 // The header labels come from the local customer table. When it has no row, they come
		 // from the extras instead.
		 Cursor dcursor = Tcustomer.getExactData(paramcustcode);	
   		  
	    	if (dcursor.getCount()==0) {
	    	   ErrorCode="Tidak Ada Data";	    	  
	    	   // No customer row: the labels show the customer that the caller named.
	    	   txtCustCode=(TextView)findViewById(R.id.lblCustCode);
	    	   txtCustCode.setText(paramcustcode);
	    	   txtCustName=(TextView)findViewById(R.id.lblCustName);
	    	   txtCustName.setText(extras.getString("bundlecustname"));
	        }else{                               
	       	    // Each matching row overwrites both labels, so with several rows the last one is
	       	    // shown.
	       	    if (dcursor.moveToFirst())  {
	       	        do	{
	       	        	txtCustCode=(TextView)findViewById(R.id.lblCustCode);
	       	        	txtCustCode.setText(dcursor.getString(dcursor.getColumnIndex("cust_code")));
	       	        	
	       	        	txtCustName=(TextView)findViewById(R.id.lblCustName);
	       	        	txtCustName.setText(dcursor.getString(dcursor.getColumnIndex("cust_name")));
	       	        	
	       	        }while (dcursor.moveToNext());	              
	            }	
	    	}
	    	 dcursor.close();
	         Tcustomer.close();
	    		 
	        tinpromomaterial Tinpromomaterial = new tinpromomaterial(getBaseContext());
	        Tinpromomaterial.open();
	        dcursor = Tinpromomaterial.getDataByCustCode(paramcustcode);
	        
	        if (dcursor.getCount()==0) {
	           ErrorCode="Tidak Ada Data";
	         }else{
	      	     if (dcursor.moveToFirst()){
	      		     
	        		 // Only the first row's status is read, and it stands for the whole item set
	        		 // of this customer.
	        		 varStatus = dcursor.getString(dcursor.getColumnIndex("status"));
	        	 }
	         }
        	    dcursor.close();
        	    Tinpromomaterial.close();
	        
		 //Check data, Apakah sudah dikirim atau belum
	        if(varStatus.equals("true")){
	        	buttonSend.setEnabled(false);
	        	
	        	btnAdd.setEnabled(false);
	        }
	        else if(varStatus.equals("true")){
	        	buttonSend.setEnabled(true);
	        	
	        	btnAdd.setEnabled(true);
	        }else if(varStatus.equals("queue")){
	        	buttonSend.setEnabled(false);
	        	
	        	btnAdd.setEnabled(false);	        	
	        }
		 
		 //Event Send Button Click
	 	  buttonSend.setOnClickListener(new View.OnClickListener() {
			   
		   @Override
		   public void onClick(View arg0) {
			   //Set Button
	   				buttonSend.setEnabled(false);
	   				
	   				btnAdd.setEnabled(false);	   				
	   				
	  			    new SendTask().execute("Main");

		   }

	    });
	 	  
	 	// This must run after the labels and date are set because it reads their text. For
	 	// example, code C01 and user u1 give "C01u1" followed by the yyyy-MM-dd date.
	 	txtnoso = txtCustCode.getText().toString().concat(txtusername.getText().toString()
					.concat(tvDisplayDate.getText().toString()));	
	  	    
	  	   //Event Btn Add Click
	  	  btnAdd.setOnClickListener(new View.OnClickListener() {
		   
		   @Override
		   public void onClick(View arg0) {

			   // The add screen gets the user and customer as the labels currently show them.
			   Intent i = new Intent(getBaseContext(),promomaterialadd.class);
		  		 
		  		 Bundle extras = new Bundle();
		  		 //put Additional Parameter
		  		 extras.putString("bundleusername",txtusername.getText().toString());
		  		 
		  		 extras.putString("bundlename",paramname);
		  		 
		  		 extras.putString("bundlecustcode",txtCustCode.getText().toString());
		  		 
		  		 extras.putString("bundlecustname",txtCustName.getText().toString());
		  		 
		  		 i.putExtras(extras);
	        	 
		  	      //Calling an activity
		  	      startActivityForResult(i,0);

		   }

	    });

	 	  // lvdetail must be assigned before the task starts, because the task's onPostExecute
	 	  // sets the adapter on it.
	 	  lvdetail = (ListView) findViewById(R.id.lvdetail);
	  	  new BackgroundTask().execute("Main");
	  	  
	  	lvdetail.setOnItemClickListener(new AdapterView.OnItemClickListener()	{				
	    	@Override
	    	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		  			  		
	    		// Rows are editable only while varStatus is exactly "false". "true", "queue" or
	    		// any other value shows the already-sent toast.
	    		if(varStatus.equals("false")){
					//selected item
					Object o = lvdetail.getItemAtPosition(position);
					@SuppressWarnings("rawtypes")
					//Get Data
					searchresults fullObject = (searchresults)o; 
					
					//Call promomaterialedit
					Intent i = new Intent(getBaseContext(),promomaterialedit.class);
					
					Bundle extras = new Bundle();
					//Additional Parameter
					//Put Parameter from Main Activity
					extras.putString("bundleusername",txtusername.getText().toString());
		  		    extras.putString("bundlename",paramname);
		  		    
		  	    	extras.putString("bundlecustcode",txtCustCode.getText().toString());
		  		 
			  		extras.putString("bundlecustname",txtCustName.getText().toString());
		  		 
		  		 	// The row's local _id, taken from GetSearchResults, lets the edit screen
		  		 	// address that stored item.
		  		 	extras.putInt("bundleid",fullObject.getID());
					
					i.putExtras(extras);
			        
				    //Calling an activity
			        startActivityForResult(i,0);
		  			  
	    		}else{
	    			Toast.makeText(getBaseContext(),"Data Sudah Dikirim, Tidak Bisa Diedit Lagi!", Toast.LENGTH_LONG).show();
	    		}
			  
	    	 }	
	        });
	}
	
	/**
	 * Looks up noso in the local queue table. It inserts a new entry and returns "queuesuccess"
	 * only when none exists. An existing entry returns "queue" and nothing is inserted.
	 */
	public String Queue(String noso,String name){
		String Status="false";
		
		tqueue Tqueue = new tqueue(getBaseContext());
		Cursor dcursor;
        Tqueue.open();
		dcursor = Tqueue.getData(noso);	
		
		if (dcursor.getCount()==0) {
			Tqueue.insert(noso, name);
			
			Status = "queuesuccess";			
		}else{
			Status = "queue";
		}
		
		dcursor.close();
        Tqueue.close();
		
		return Status;
	}
	
	//Function Get Current Date
		public void setCurrentDateOnView() {
			
			// Builds the yyyy-MM-dd text for the date label from the device clock.
			final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			
			//set Date
			String StrYear = String.valueOf(year);
			String StrMonth;
			// Calendar months are zero-based, so 1 is added. Month and day below 10 get a leading
			// zero; for example month 2 and day 5 give "03" and "05".
			if ((month+1)<10){
				StrMonth = "0" + String.valueOf(month+1);
			}else{
				StrMonth = String.valueOf(month+1);
			}
			String StrDay;
			if (day<10){
				StrDay = "0" + String.valueOf(day);
			}else {
				StrDay = String.valueOf(day);
			}
					
			String dt = StrYear + "-" + StrMonth + "-" + StrDay;
						
			tvDisplayDate.setText(dt);
			
		}
	
	/**
	 * Posts every local item row of the customer as one form. It returns "true" only when the
	 * trimmed reply is exactly "sukses". "error", any other text or any exception gives "false".
	 */
	public String SendToServer(String noso){
    	String vargloballink = Weblink.getLink();
    	ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
    	        	 
	        
        final tinpromomaterial Tinpromomaterial = new tinpromomaterial(this);        	
        Tinpromomaterial.open();        	
        
        Cursor dcursor = Tinpromomaterial.getDataByCustCode(paramcustcode);
        
        // With no rows, ErrorCode gets the no-data message, but the POST below is still made with
        // an empty parameter list.
        if (dcursor.getCount() == 0) {
     		ErrorCode ="Tidak Ada Data";	       	      
        }else{
        
        	// varcountitem tells the server how many indexed item fields follow.
        	postParameters.add(new BasicNameValuePair("varcountitem", String.valueOf(dcursor.getCount())));
        	
        	postParameters.add(new BasicNameValuePair("emp_id", txtusername.getText().toString()));
        	
        	postParameters.add(new BasicNameValuePair("cust_code", txtCustCode.getText().toString()));
        	
        	postParameters.add(new BasicNameValuePair("tanggal", tvDisplayDate.getText().toString()));
        	
        	postParameters.add(new BasicNameValuePair("history_no", dcursor.getString(dcursor.getColumnIndex("history_no"))));
	       	    
        	// The row counter gives each item's keys a numeric suffix. Three rows give item_code0
        	// to item_code2, with varcountitem set to 3.
        	Integer i = 0;
        	
        	if (dcursor.moveToFirst())  {	        		 
        		do
        		{
           		 postParameters.add(new BasicNameValuePair("item_code"+i,  dcursor.getString(dcursor.getColumnIndex("item_code"))));
    	       	 postParameters.add(new BasicNameValuePair("item_name"+i,  dcursor.getString(dcursor.getColumnIndex("item_name"))));   	       	 
    	       	 postParameters.add(new BasicNameValuePair("item_qty"+i,  dcursor.getString(dcursor.getColumnIndex("item_qty"))));
    	        
                 i=i + 1;           
                               
        		}while (dcursor.moveToNext());
            }
        	
        }
        
        dcursor.close();
        Tinpromomaterial.close();
        
       	try {
       		// The script name is appended to the base URL read in this method, not the field.
       		String res=CustomHTTPClient.executeHttpPost(vargloballink+"sendpromomaterialtoserver.php", postParameters);
       		String response = res.toString();
	    	    response= response.trim();
	    	    
	    	 if (response.equals("error"))  {
	     		return "false";
	        }   
	    	 else if(response.equals("sukses")){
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
     * Asks the server whether the given key was received. It stores the answer in ErrorCode and
     * returns it. Every path ends with exactly "true" or "false".
     */
    public String functioncek(String history_no)  {
    	ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        
        try{
        	postParameters.add(new BasicNameValuePair("noso",history_no));
          
		 	// The POST carries the key under the name "noso", whatever the argument is called.
		 	String res=CustomHTTPClient.executeHttpPost(vargloballink+"promomaterialcheck.php", postParameters);
	      
	      	String response = res.toString();
	      	
	      	response= response.trim();
	      	
	      	StringBuilder properString = new StringBuilder("");

          	char[] utf8 = response.toCharArray();

            // Every character at or above 65000 is dropped before the response is compared or
            // parsed. A leading byte-order mark U+FEFF (65279) is one such character, and without
            // this step "false" or the JSON array would not match.
            for (int i = 0; i < utf8.length; i++) 
             {
              if (utf8[i] < 65000) 
               {
                 properString.append(utf8[i]);
               }
                 
              }

          response = properString.toString();

          // A literal "false" reply means the server has no record for the key.
          if(response.equals("false"))
          {
          	ErrorCode = "false";
          }
          else if(response.equals("false"))		      
          {
         	 ErrorCode =  "false";
          }
          else {
		      
				try {
						jArray  =new JSONArray(response);
						ErrorCode = "false";
						
				   // Each row first stores SEND_HISTORY_NO and then overwrites it with "true", so
				   // any non-empty array reports the data as sent, and an empty one as not sent.
				   for(int i=0;i<jArray.length();i++){
					   
					   JSONObject json_data = jArray.getJSONObject(i);
					   
					   ErrorCode = json_data.getString("SEND_HISTORY_NO");
					   
					   
					   ErrorCode = "true";
					   
				        
				   }
						
				} catch (JSONException e) {
					 // A reply that is neither "false" nor a valid JSON array is treated as not
					 // sent.
					 ErrorCode = "false";
				}catch (ParseException e1) {
					ErrorCode = "false";
				}
		                	        		                
		   }
      }        
	    catch(Exception e){
	    	// Network failures and a null reply, which fails on toString, also end as "false".
	    	ErrorCode = "false";
	    	
	    }
      return ErrorCode;
    }
    
    //Disable Menu If Already Send
    public boolean onCreateOptionsMenu(Menu menu) {
		// The Add menu is inflated only while the status is "false". After a successful send,
		// SendTask calls invalidateOptionsMenu, so this runs again and the menu stays empty.
		if (varStatus.equals("false")){
	    
		MenuInflater  blowUp = new MenuInflater(promomaterial.this);
	  
		blowUp.inflate(R.menu.menu_add, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}
    
    //Menu Item Routine
  //Menu Item Add
    public boolean onOptionsItemSelected(MenuItem item) { 
  	  // The item is matched by its title text, so renaming it in the menu resource stops this
  	  // branch. As with the Add button, items are added only while unsent.
  	  if(item.toString().equals("Add") && varStatus.equals("false"))
  	  {
  		 //Call Form Add
  		 Intent i = new Intent(getBaseContext(),promomaterialadd.class);
  		 
  		 Bundle extras = new Bundle();
  		 //put Additional Parameter
  		 extras.putString("bundleusername",txtusername.getText().toString());
  		 
  		 extras.putString("bundlename",paramname);
  		 
  		 extras.putString("bundlecustcode",txtCustCode.getText().toString());
  		 
  		 extras.putString("bundlecustname",txtCustName.getText().toString());
  		 
  		 i.putExtras(extras);
      	 
	      //Calling an activity
	      startActivityForResult(i,0);
  		
  		return true;
  	  }
  	  else
  	  {
  		 return false; 
  	  }
    	
    }
    
    
    /**
     * Runs on BackgroundTask's worker thread. It returns one entry per local item row, with its
     * _id, history_no, item name and quantity read as a double.
     */
    private ArrayList<searchresults> GetSearchResults() {
    	ArrayList<searchresults> results = new ArrayList<searchresults>();  	
    	
    	searchresults sr = new searchresults();  	
    	
    	tinpromomaterial Tinpromomaterial = new tinpromomaterial(this);        	
        Tinpromomaterial.open();
        
        try {
    	    Cursor dcursor = Tinpromomaterial.getDataByCustCode(paramcustcode);
    	   
    	    if (dcursor.getCount() == 0) {
    		  // No rows yields an empty list, and BackgroundTask then toasts this message.
    		  ErrorCode ="Tidak Ada Data";
    		  
    		  
    	    }else{
    	    
    	    	if (dcursor.moveToFirst())  {	        		    	       	            	       
                                      
                        do	
                        {
                           sr = new searchresults();
                           
                           sr.setID(dcursor.getInt(dcursor.getColumnIndex("_id")));
                           sr.setHistoryNo(dcursor.getString(dcursor.getColumnIndex("history_no")));
                           sr.setName(dcursor.getString(dcursor.getColumnIndex("item_name")));
                           sr.setQty(dcursor.getDouble(dcursor.getColumnIndex("item_qty")));
                              
                           results.add(sr);
                                      
                         }while (dcursor.moveToNext());	
                }
    		    
    	    }
        } 
        catch(Exception em) {
	    	
        	// On an exception, the entries built so far are still returned, and the exception text
        	// becomes the toast message.
        	ErrorCode = em.toString() ;
	    	
        }
        
        Tinpromomaterial.close();
        return results;
    }
    
  //Function Back Routine
    @Override
	public void onBackPressed() {
		
			// super is not called, so Back does not finish this screen. It opens the activity list
			// with the user and customer extras instead.
			Intent i = new Intent(getBaseContext(),daftarkegiatan.class);
			Bundle extras = new Bundle();
			extras.putString("bundleusername",paramusername);
			
			extras.putString("bundlename",paramname);
			
			extras.putString("bundlecustname",txtCustName.getText().toString());
			extras.putString("bundlecustcode",txtCustCode.getText().toString());
			i.putExtras(extras);
		    startActivityForResult(i,0);
	}
    
  //Background Task
    class BackgroundTask extends AsyncTask<String, Integer,Void>{		       
  	  	  
  	  	  //Progress Bar Show
  	  	  @Override
  	  	  protected void onPreExecute(){
  	  		//Progress  Bar Set 
  	  		bar = new ProgressDialog(promomaterial.this);
  	  		// The dialog is shown on the UI thread before the database read starts.
  	  		bar.setMessage("Processing..");
  	  		bar.setIndeterminate(true);
  	  		bar.show();
  	  	  }
  	  	  
  	  	  //Process
  	  	  @Override
  	  	  protected Void doInBackground(String... arg0){
  	  		
  	  		// The database read runs off the UI thread. Only the field is set here, and the view
  	  		// is touched in onPostExecute.
  	  		searchResults = GetSearchResults();
  			return null;
  	  	  }
  	  	  
  	  	  //After Process 
  	  	  @Override
  	  	  protected void onPostExecute(Void result)
  	  	  {
  	  		  //Progress bar Dismiss
  	  		  bar.dismiss();
  	  		  try
  	  		  {
	  	  		//Call ListAdapter For Display ListView
	  			lvdetail.setAdapter(new customlistfakturdetail(getBaseContext(),searchResults));
	  			
	  			// An empty list toasts ErrorCode, which holds the no-data message or the exception
	  			// text from GetSearchResults.
	  			if (lvdetail.getCount()==0) {
	   	    	   Toast.makeText(getBaseContext(),ErrorCode,Toast.LENGTH_LONG).show();  
	   	        }
  	  		  }
  	  		  catch(Exception e){
  	  			 Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
  	  		  }
  	  		
  	  	  }
  	  
  	  
    }
    
  //Async Task To Send
   	class SendTask extends AsyncTask<String, Integer,Void> {

       @Override
       protected void onPreExecute() {
       		bar = new ProgressDialog(promomaterial.this);
       		bar.setMessage("Processing..");
       		bar.setIndeterminate(true);
       		bar.show();
       }

       @Override
       protected Void doInBackground(String... param) {           	 
    	   
    	   final tinpromomaterial Tinpromomaterial = new tinpromomaterial(getBaseContext());        	
           Tinpromomaterial.open();        	
           
           // Only the first row's history_no is passed to SendToServer. The outcome shown to the
           // user comes from the server check below, not from SendToServer's return value.
           Cursor dcursor = Tinpromomaterial.getDataByCustCode(paramcustcode);
           
         //Check if empty data
           if (dcursor.getCount() == 0) 
           { 
           
        		ErrorCode = "Tidak Ada Data";       	      
           
           }
           else 
           {
        	   		if (dcursor.moveToFirst())  {		        		 
        	   			
        	   			SendToServer(dcursor.getString(dcursor.getColumnIndex("history_no")));	        	   		
                           
                    }               
           }
                       
           dcursor.close();
           Tinpromomaterial.close();
           
           
          
           // The server check by txtnoso decides the status. Because functioncek returns only
           // "true" or "false", one of the two branches in onPostExecute always runs.
           varStatus= functioncek(txtnoso);
           
		return null;
       }
       @Override
       protected void onPostExecute(Void result) {
    	   varStatus= varStatus.trim();
           //Progress Bar Dismiss
   		   bar.dismiss();
   		   
	
   		   // On success, both buttons stay disabled, the menu is rebuilt without Add, and the
   		   // local rows for the txtnoso key get status "true".
   		   if (varStatus.equals("true")){
	       		  //Data Berhasil dikirim
	       		  buttonSend.setEnabled(false);
	       		
	       		  btnAdd.setEnabled(false);
	       		  invalidateOptionsMenu();
	       		  
	   			  //Update db Local
	   			  tinpromomaterial Tinpromomaterial = new tinpromomaterial(getBaseContext());            	       
	               Tinpromomaterial.open();         
	               Tinpromomaterial.updateStatus(txtnoso, "true");            
	               Tinpromomaterial.close();
	              
	                
	               Toast.makeText(getBaseContext(),"Data Berhasil Dikirim!",Toast.LENGTH_LONG).show();    			  
   			  
   		   }else if(varStatus.equals("false")){
   				//Set Button
   				buttonSend.setEnabled(true);
   				
   				// On failure, both buttons are re-enabled so the user can try the send again.
   				btnAdd.setEnabled(true);
   				
   				//Error
   				Toast.makeText(getBaseContext(),"Error Saat Menyimpan Data!",Toast.LENGTH_LONG).show();
   		   }
       }
  }

}
