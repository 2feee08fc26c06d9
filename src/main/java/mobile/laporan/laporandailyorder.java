/*
 * Shows the signed-in user's daily route and order summary from local database tables, and can
 * send the local outgoing queue to a web server. onCreate reads the username and name from the
 * intent extras and fills the counters with short synchronous queries. It then starts
 * BackgroundTask, which builds three lists on a worker thread and binds them in onPostExecute.
 * BackgroundTaskSender walks the queue table, posts each sales order or attendance record, and
 * confirms it with a check request before marking it and deleting its queue row. It then restarts
 * this screen so the counts reload. The field total is written by GetSearchResults and displayed
 * by BackgroundTask, and vargloballink carries the base URL chosen in the send dialog.
 */
package mobile.laporan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.Weblink;
import include.listviewhelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

import login.main.R;

import mobile.database.tabsen;
import mobile.database.tinsalesroutehistory;
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;
import mobile.database.tqueue;
import mobile.kegiatan.laporan;
import mobile.mainmenu.mainmenu;
import mobile.salesorderdetailoffline.salesorderdetailoffline;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class laporandailyorder extends Activity {
	
	String errorcode = "sukses";
	/**
	 * Created and shown in BackgroundTask.onPreExecute, then dismissed at the start of its
	 * onPostExecute; BackgroundTaskSender does not use it.
	 */
	private ProgressDialog bar;
	TextView txtusername;
	TextView txtheadlink;
	TextView txttanggal;
	private String paramusername;
    private String paramname;	
	private ListView lvlistorder;
	private ListView lvorderbelumterkirim;
	private ListView lvorderdalamqueue;
	/**
	 * These three lists are filled on the worker thread in BackgroundTask.doInBackground and read
	 * only in its onPostExecute, after AsyncTask hands control back to the UI thread.
	 */
	ArrayList<searchresults> searchResults;
	ArrayList<searchresults> searchOrderBelumTerkirim;
	ArrayList<searchresults> searchOrderDalamQueue;
	
	/**
	 * Set once in onCreate from Calendar; month keeps Calendar's zero-based value, so every date
	 * string built from it adds 1.
	 */
	private int year;
    private int month;
    private int day;
	/**
	 * Base URL that the send and check methods append a script name to, such as
	 * "sendtoserver.php". The send dialog replaces it with either the local or the default link
	 * before the sender runs.
	 */
	String vargloballink = Weblink.getLink();
	/**
	 * Shared cursor field that onCreate reuses for each count query; every query closes it before
	 * the next one assigns it.
	 */
	Cursor c;
	/**
	 * Tqueue holds the helper whose cursor the sender iterates, while Tqueue2 is opened separately
	 * for each delete, so the iterating cursor stays open during deletes.
	 */
	private tqueue Tqueue;
	private tqueue Tqueue2;
	
	TextView txttotalrute;
	TextView txtruteterkunjungi;
	TextView txtrutetakterkunjungi;
	TextView txtjumlahfakturorder;
	TextView txtterkirim;
	TextView txtbelumterkirim;
	TextView txtdalamqueue;
	TextView txttotalorderan;
	Button btnsend;
	Button btnso;
	Button btnsync;
	/**
	 * Today's date as zero-padded year-month-day, used to filter the route queries in onCreate.
	 */
	private String todt = "";
	/**
	 * Running sum of the per-customer totals. GetSearchResults adds to it without resetting it
	 * first, so it reflects the single BackgroundTask run that onCreate starts.
	 */
	private Double total = 0.00;
	/**
	 * Kept so the dialog builder inside the anonymous click listener gets the activity, because
	 * this there refers to the listener.
	 */
	final Context context = this;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.laporandailyorder);
        
        // Requires the extras bundleusername and bundlename; getExtras returns null when the
        // intent carries none, and the next line would then throw.
        Bundle extras = getIntent().getExtras();
        paramusername = extras.getString("bundleusername");
        txtusername = (TextView)findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
		});
		
		paramname = extras.getString("bundlename");
		
	    TextView txtname = (TextView)findViewById(R.id.txtname);
		txtname.setText(paramname);
        
		
		txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
		// Returns to the main menu and passes the same username and name forward, because each
		// screen reads them from its extras.
		txtheadlink.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			 Intent i = new Intent(getBaseContext(), mainmenu.class); 
	         Bundle bundle = new Bundle();
	         bundle.putString("bundleusername",  paramusername);
	         bundle.putString("bundlename",  paramname);
	         i.putExtras(bundle);
	         startActivityForResult(i, 0);
		}
		});
		
		btnsend = (Button)findViewById(R.id.btnSendQueue);
		// Starts hidden; the listener below still defines what a press does whenever the button is
		// shown.
		btnsend.setVisibility(View.GONE);
		btnsend.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Asks which network to use, then stores the matching base URL in vargloballink before
			// starting BackgroundTaskSender, which reads that field.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			 
			// set title
			alertDialogBuilder.setTitle("");
 
			// set dialog message
			alertDialogBuilder
				.setMessage("Silahkan pilih cara mengirim data..")
				.setCancelable(false)
				.setPositiveButton("Wi-Fi",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						 // The Wi-Fi choice uses the local link, while "Paket Data" below restores
						 // the default one.
						 vargloballink = Weblink.getLinkLocal();
						 new BackgroundTaskSender().execute("main");
					}
				})
				.setNegativeButton("Paket Data",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						 vargloballink = Weblink.getLink();
						 new BackgroundTaskSender().execute("main");
					}
				});
			 
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
			 
				// show it
				alertDialog.show();
			
			}
		});
		
		txttotalrute = (TextView)findViewById(R.id.txttotalrute);
		txtruteterkunjungi = (TextView)findViewById(R.id.txtruteterkunjungi);
		txtrutetakterkunjungi = (TextView)findViewById(R.id.txtrutetakterkunjungi);
		txtjumlahfakturorder = (TextView)findViewById(R.id.txtjumlahfakturorder);
		txtterkirim = (TextView)findViewById(R.id.txtterkirim);
		txtbelumterkirim = (TextView)findViewById(R.id.txtbelumterkirim);
		txtdalamqueue = (TextView)findViewById(R.id.txtdalamqueue);
		txttotalorderan = (TextView)findViewById(R.id.txttotalorderan);
		lvlistorder = (ListView) findViewById(R.id.lvlistorder);
		lvorderbelumterkirim = (ListView) findViewById(R.id.lvorderbelumterkirim);
		lvorderdalamqueue = (ListView) findViewById(R.id.lvorderdalamqueue);
		
		/**********COLLECTING TODAY DATE************/
        final Calendar cal = Calendar.getInstance();
        // Calendar months run from 0, so the code adds 1 and pads to two digits; for example,
        // month 2 becomes "03" and day 5 becomes "05".
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        
        final String StrYear = String.valueOf(year);
        final String StrMonth;
        if (month+1 < 10)
        {
            StrMonth = "0" + String.valueOf(month + 1);
        }
        else
        {
           StrMonth = String.valueOf(month + 1);
        }
        final String StrDay;
        if (day < 10)
        {
            StrDay = "0" + String.valueOf(day);
        }
        else
        {
            StrDay = String.valueOf(day);
        }
        todt = StrYear + "-" + StrMonth + "-" + StrDay;
        
        tinsalesroutehistory Rute = new tinsalesroutehistory(getBaseContext());
        Rute.open();
    	// Each helper is opened and closed around a single query; the cursor's row count is shown
    	// directly as the route total.
    	c = Rute.getDataByDate(todt,paramusername,"DalamRute","","---SEMUA---");
    	txttotalrute.setText(String.valueOf(c.getCount()));
    	c.close();
    	Rute.close();
        
    	// Reopened for the second query because the helper was closed right after the first.
    	Rute.open();
    	c = Rute.getDataByDateTerkunjungi(todt,paramusername,"DalamRute");
    	txtruteterkunjungi.setText(String.valueOf(c.getCount()));
    	c.close();
    	Rute.close();
    	
    	// Derives the unvisited count by parsing the two numbers just shown; for example, 12
    	// routes with 9 visited shows 3.
    	txtrutetakterkunjungi.setText(String.valueOf(Integer.parseInt(txttotalrute.getText().toString()) - Integer.parseInt(txtruteterkunjungi.getText().toString())));
		
    	tinsellorderhistory Order = new tinsellorderhistory(getBaseContext());
    	Order.open();
    	// getAll is not filtered by date here, so this count covers every order row the helper
    	// returns.
    	c = Order.getAll();
    	txtjumlahfakturorder.setText(String.valueOf(c.getCount()));
    	c.close();
    	Order.close();
    	
    	Order.open();
    	// Orders whose status is "true" count as sent, and those with "false" as unsent, in the
    	// next query.
    	c = Order.getDataByStatus("true");
    	txtterkirim.setText(String.valueOf(c.getCount()));
    	c.close();
    	Order.close();
    	
    	Order.open();
    	c = Order.getDataByStatus("false");
    	txtbelumterkirim.setText(String.valueOf(c.getCount()));
    	c.close();
    	Order.close();
    	
    	// This local variable shadows the field Tqueue, so the field is still unset after
    	// onCreate.
    	tqueue Tqueue = new tqueue(getBaseContext());
    	Tqueue.open();
    	c = Tqueue.getDataByTipe("Sales Order");
    	txtdalamqueue.setText(String.valueOf(c.getCount()));
    	c.close();
    	Tqueue.close();
    	
    	
    	// The task runs asynchronously, so the next line shows total before the lists are read
    	// (0.0 at this point). onPostExecute later replaces it with the formatted sum.
    	new BackgroundTask().execute("main");
    	txttotalorderan.setText(String.valueOf(total));
    	
    	// Opens the offline detail screen for a tapped unsent order; getName holds the history_no
    	// set in GetOrderBelumTerkirim, passed as bundlenoso.
    	lvorderbelumterkirim.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
        	  @Override
        	  public void onItemClick(AdapterView<?> parent, View  v, int position, long id) {
        	   final Object o = lvorderbelumterkirim.getItemAtPosition(position);
        	   final searchresults fullObject = (searchresults)o;
        	   Intent i = new Intent(getBaseContext(), salesorderdetailoffline.class);
        	   Bundle bundle = new Bundle();
          	   bundle.putString("bundleusername",  paramusername);
          	   bundle.putString("bundlename",  paramname);
          	   bundle.putString("bundlenoso",  fullObject.getName());
          	   bundle.putString("bundlefrommenu",  "laporandailyorder");
          	   i.putExtras(bundle);
          	   startActivityForResult(i, 0);
        	  }
        	});
    	
    }
    
  //BUSINESS PROCESS
  	public String SendAbsenToServer(String History_No,String Link)
  	{	
  		// Local copy shadows the field, so the URL passed in as Link is used, not the field's
  		// current value.
  		String vargloballink = Link;
  		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	
  		//BEGIN SEND ABSEN
  	    tabsen Tabsen = new tabsen(laporandailyorder.this);
  		Tabsen.open();
		Cursor c = Tabsen.getData(History_No);
	
		if (c.getCount() != 0)
		{
			if (c.moveToFirst())
			{
				// Each matching row adds the same keys again; with one row per History_No, the
				// request carries one set.
				do{
				
					postParameters.add(new BasicNameValuePair("history_no",c.getString(c.getColumnIndex("history_no"))));
					
					postParameters.add(new BasicNameValuePair("tanggal",c.getString(c.getColumnIndex("tanggal"))));
					postParameters.add(new BasicNameValuePair("username",c.getString(c.getColumnIndex("username"))));
					postParameters.add(new BasicNameValuePair("tanggal_absen",c.getString(c.getColumnIndex("tanggal_absen"))));
					postParameters.add(new BasicNameValuePair("mcc",c.getString(c.getColumnIndex("mcc"))));
					postParameters.add(new BasicNameValuePair("mnc",c.getString(c.getColumnIndex("mnc"))));
					postParameters.add(new BasicNameValuePair("cid",c.getString(c.getColumnIndex("cid"))));
					postParameters.add(new BasicNameValuePair("lac",c.getString(c.getColumnIndex("lac"))));
				
				}while(c.moveToNext());
				
		    }
		}
	    // The cursor and helper are closed before the HTTP call, so the database is not held open
	    // while the network request runs.
	    c.close();
	    Tabsen.close();
		//END SEND ABSEN
  		
  	    String res = null;
  		//Send
  		try
  		{
  		String response = CustomHTTPClient.executeHttpPost(vargloballink + "sendabsentoserver.php", postParameters);
  	    res=response.toString(); 	
  		res= res.trim();
  	
  		if (res.equals("error"))
  		{ return "false"; }
  		else
  		{ 
  			if (res.equals("sukses"))
  			{
  			return "true";
  			}
  			else
  			{
  				return "false";
  			}
  		}
  	
  		}
  		catch (Exception ex)
  		{
  			return "false";
  		} 
  	}
    //END SEND ABSEN
  	//Cek connect
  	public String functioncekabsen(String history_no,String Link) 
  	{
  		 String ErrorCode = "error";
  		 String vargloballink = Link;
  	     String res = null;
  		 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
  			
  			 
  		 try
  		 {
  				
  			 	postParameters.add(new BasicNameValuePair("history_no",history_no));
  			 	
  				String response = CustomHTTPClient.executeHttpPost(vargloballink + "absenhistorynocheck.php", postParameters);
  			    res=response.toString(); 	
  				res= res.trim();
  				StringBuilder properString = new StringBuilder();
  				// Keeps only characters whose code is below 0xFDE8, so such characters cannot make
  				// the exact string comparisons below fail.
  				char[] utf8 = res.toCharArray();
  				 for(int x = 0 ; x < utf8.length ; x++)
  				 {
  				  if(utf8[x] < 0xFDE8)
  				   {
  				    properString.append(utf8[x]);
  				   }
  				 }
  				 res= properString.toString();
  				
  				 if (res.equals("tidakadadata"))
				  { 
  					ErrorCode =  "tidakadadata"; 
					return ErrorCode;
				  }
  					
  	
  				 if (res.equals("error"))
  				 { 
  					ErrorCode =  "error"; 
  					return ErrorCode;
  				 }
  				 
    		
  				 JSONArray jArray = null;
  				 try 
  				 {
	 				// An empty array "[]" skips the loop and still yields "true"; text that is not
	 				// a JSON array throws JSONException and falls through to return the raw reply.
	 				jArray = new JSONArray(res);					 
   					JSONObject json_data=null;
   		
  					for(int i=0;i<jArray.length();i++)
  					{
   						json_data = jArray.getJSONObject(i);
   						
   						// The value is discarded; the call matters only because getString throws
   						// JSONException when an element lacks the key, which sends control to the
   						// fallthrough.
   						json_data.getString("NO_TIKET_ABSEN"); 
   					}
   					ErrorCode = "true";
   					return ErrorCode;
  				 }
   				 catch (JSONException e) 
   				 {
   					 // Not a JSON list: the raw response is returned below
 	  			 } 
  	 			 catch (ParseException e)
  	 			 {
	 	  			ErrorCode = e.toString();
	 	  			return ErrorCode;
	 	  		 }
  			 
  		 }
  		 catch (Exception e) 
  		 {
  			ErrorCode = e.toString();
  			return ErrorCode;
  		 }
  		 	
  		 // Reached only after a JSONException, so the caller receives the filtered reply text,
  		 // which never equals "true".
  		 ErrorCode = res.toString(); 
  		 return ErrorCode;
  		 
  	  }
  	//END CEK CONNECT
   
    //BUSINESS PROCESS
	public String SendToServer(String noso,String Link)
	{	
		String vargloballink = Link;
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	
		//BEGIN SEND ORDER HEADER
	    tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(laporandailyorder.this);
		Tinsellorderhistory.open();
		Cursor c = Tinsellorderhistory.getData(noso);
	
		if (c.getCount() != 0)
		{
			if (c.moveToFirst())
			{
				do{
					postParameters.add(new BasicNameValuePair("noso",c.getString(c.getColumnIndex("history_no"))));
					
					postParameters.add(new BasicNameValuePair("cust_code",c.getString(c.getColumnIndex("cust_code"))));
					postParameters.add(new BasicNameValuePair("tanggal",c.getString(c.getColumnIndex("so_date"))));
					postParameters.add(new BasicNameValuePair("tanggalsave",c.getString(c.getColumnIndex("save_date"))));
					
					postParameters.add(new BasicNameValuePair("tanggal_kirim",c.getString(c.getColumnIndex("send_date"))));
					postParameters.add(new BasicNameValuePair("tanggal_kirim_so",c.getString(c.getColumnIndex("so_send_date"))));					
					
					postParameters.add(new BasicNameValuePair("emp_id",c.getString(c.getColumnIndex("emp_id"))));
					postParameters.add(new BasicNameValuePair("max_paydate",c.getString(c.getColumnIndex("max_paydate"))));

					// Money columns are read as doubles and turned into text, so a stored 1500 is
					// sent as "1500.0".
					postParameters.add(new BasicNameValuePair("grand_totalnett",String.valueOf(c.getDouble(c.getColumnIndex("grand_totalnett")))));
					postParameters.add(new BasicNameValuePair("grand_total",String.valueOf(c.getDouble(c.getColumnIndex("grand_total")))));
					postParameters.add(new BasicNameValuePair("grand_totaldpp",String.valueOf(c.getDouble(c.getColumnIndex("grand_totaldpp")))));
					postParameters.add(new BasicNameValuePair("grand_totalppn",String.valueOf(c.getDouble(c.getColumnIndex("grand_totalppn")))));
					postParameters.add(new BasicNameValuePair("remark",c.getString(c.getColumnIndex("remark"))));
					
					postParameters.add(new BasicNameValuePair("term",c.getString(c.getColumnIndex("term"))));
					postParameters.add(new BasicNameValuePair("tipe_harga",c.getString(c.getColumnIndex("tipe_harga"))));
					
					postParameters.add(new BasicNameValuePair("id_gdg",c.getString(c.getColumnIndex("id_gdg"))));
					
					postParameters.add(new BasicNameValuePair("latitude",c.getString(c.getColumnIndex("latitude"))));
					postParameters.add(new BasicNameValuePair("longitude",c.getString(c.getColumnIndex("longitude"))));
					postParameters.add(new BasicNameValuePair("mcc",c.getString(c.getColumnIndex("mcc"))));
					postParameters.add(new BasicNameValuePair("mnc",c.getString(c.getColumnIndex("mnc"))));
					postParameters.add(new BasicNameValuePair("cid",c.getString(c.getColumnIndex("cid"))));
					postParameters.add(new BasicNameValuePair("lac",c.getString(c.getColumnIndex("lac"))));
					
					postParameters.add(new BasicNameValuePair("po_number",c.getString(c.getColumnIndex("po_number"))));
					postParameters.add(new BasicNameValuePair("exp_date",c.getString(c.getColumnIndex("exp_date"))));
					
				}while(c.moveToNext());
				
		    }
		}
	    c.close();
	    Tinsellorderhistory.close();
		//END SEND ORDER HEADER
		
		//BEGIN SEND ORDER DETAIL
	    tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(laporandailyorder.this);
	    Tinsellorderhistorydetail.open();
		c = Tinsellorderhistorydetail.getDataByHistoryNo(noso);
		// Detail keys carry a zero-based index and varcountitem gives their count; for example,
		// two lines send varcountitem=2 with item_code0 and item_code1. With no lines,
		// varcountitem is not sent.
		Integer i=0;
		if (c.getCount() != 0)
		{
		    postParameters.add(new BasicNameValuePair("varcountitem",String.valueOf(c.getCount())));
			if (c.moveToFirst())
			{
				do{
					
					postParameters.add(new BasicNameValuePair("item_code"+i,c.getString(c.getColumnIndex("item_code"))));
					postParameters.add(new BasicNameValuePair("item_name"+i,c.getString(c.getColumnIndex("item_name"))));
					postParameters.add(new BasicNameValuePair("item_qty_big"+i,c.getString(c.getColumnIndex("item_qty_big"))));
					postParameters.add(new BasicNameValuePair("item_qty_small"+i,c.getString(c.getColumnIndex("item_qty_small"))));
					postParameters.add(new BasicNameValuePair("item_qty"+i,c.getString(c.getColumnIndex("item_qty"))));
					postParameters.add(new BasicNameValuePair("item_sellprice"+i,String.valueOf(c.getDouble(c.getColumnIndex("item_sellprice")))));
					postParameters.add(new BasicNameValuePair("item_discprice"+i,String.valueOf(c.getDouble(c.getColumnIndex("item_discprice")))));
					postParameters.add(new BasicNameValuePair("nilai_bruto"+i,String.valueOf(c.getDouble(c.getColumnIndex("nilai_bruto")))));
					postParameters.add(new BasicNameValuePair("nilai_netto"+i,String.valueOf(c.getDouble(c.getColumnIndex("nilai_netto")))));
					postParameters.add(new BasicNameValuePair("input_time"+i,c.getString(c.getColumnIndex("input_time"))));

					i=i+1;
				}while(c.moveToNext());
				
		    }
		}
		c.close();
		Tinsellorderhistorydetail.close();
		//END SEND ORDER DETAIL
		
	    String res = null;
		//Send
		try
		{
		String response = CustomHTTPClient.executeHttpPost(vargloballink + "sendtoserver.php", postParameters);
	    res=response.toString(); 	
		res= res.trim();
	
		if (res.equals("error"))
		{ return "false"; }
		else
		{ 
			if (res.equals("sukses"))
			{
			return "true";
			}
			else
			{
				return "false";
			}
		}
	
		}
		catch (Exception ex)
		{
			return "false";
		} 
	}
    //END SEND
	//Cek connect
		public String functioncek(String history_no,String Link) 
		{
			 String ErrorCode = "error";
			 String vargloballink = Link;
		     String res = null;
			 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				
				 
			 try
			 {
					
				 	postParameters.add(new BasicNameValuePair("noso",history_no));
				 	
					String response = CustomHTTPClient.executeHttpPost(vargloballink + "historynocheck.php", postParameters);
				    res=response.toString(); 
				   
					res= res.trim();
					StringBuilder properString = new StringBuilder();
					char[] utf8 = res.toCharArray();
					 for(int x = 0 ; x < utf8.length ; x++)
					 {
					  if(utf8[x] < 0xFDE8)
					   {
					    properString.append(utf8[x]);
					   }
					 }
					 res= properString.toString();
					
					 if (res.equals("tidakadadata"))
					  { 
						ErrorCode =  "tidakadadata"; 
						return ErrorCode;
					  }
						
		
					 if (res.equals("error"))
					 { 
						ErrorCode =  "error"; 
						return ErrorCode;
					 }
					 
	    		
					 JSONArray jArray = null;
					 try 
					 {
		 				jArray = new JSONArray(res);					 
	   					JSONObject json_data=null;
	   		
						for(int i=0;i<jArray.length();i++)
						{
	   						json_data = jArray.getJSONObject(i);
	   						
	   						json_data.getString("NO_TIKET"); 
	   					}
						ErrorCode = "true";
						return ErrorCode;
					 }
	   				 catch (JSONException e) 
	   				 {
	   					 // Not a JSON list: the raw response is returned below
	 	  			 } 
		 			 catch (ParseException e)
		 			 {
			 	  			ErrorCode = e.toString();
			 	  			return ErrorCode;
			 	  		 }
			 }
			 catch (Exception e) 
			 {
				ErrorCode = e.toString();
				return ErrorCode;
			 }
			 	
			 ErrorCode = res.toString(); 
			 return ErrorCode;
		  }
		
  
	/**
	 * Lists queue rows of type "Sales Order" for the queue view, using only queue_no as each
	 * entry's name and leaving its total unset.
	 */
	private ArrayList<searchresults> GetOrderDalamQueue()
	{
		
		ArrayList<searchresults> results = new ArrayList<searchresults>();
		searchresults sr = new searchresults();
		tqueue Tqueue = new tqueue(laporandailyorder.this);
		final String StrYear = String.valueOf(year);
        final String StrMonth;
        if (month+1 < 10)
        {
            StrMonth = "0" + String.valueOf(month + 1);
        }
        else
        {
           StrMonth = String.valueOf(month + 1);
        }
        final String StrDay;
        if (day < 10)
        {
            StrDay = "0" + String.valueOf(day);
        }
        else
        {
            StrDay = String.valueOf(day);
        }
        String s = StrYear + "-" + StrMonth + "-" + StrDay;
		
    	Tqueue.open();
        Cursor c = Tqueue.getDataByTipe("Sales Order");
        
        if (c.getCount() != 0)
        {
        	if (c.moveToFirst()) 				   
			{	
				do {
					sr = new searchresults();
					sr.setName(c.getString(c.getColumnIndex("queue_no")));
					results.add(sr);
				}while (c.moveToNext());
				
			}
        	
        }
    	c.close();
    	Tqueue.close();	
    	
    	return results;
	}
	
	
	/**
	 * Reads the per-customer totals from getDataSum for the main list and adds each row's total to
	 * the field total on the worker thread. onPostExecute reads that total after the task
	 * finishes.
	 */
	private ArrayList<searchresults> GetSearchResults()
	{
		
		ArrayList<searchresults> results = new ArrayList<searchresults>();
		searchresults sr = new searchresults();
		
		tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(laporandailyorder.this);
		final String StrYear = String.valueOf(year);
        final String StrMonth;
        if (month+1 < 10)
        {
            StrMonth = "0" + String.valueOf(month + 1);
        }
        else
        {
           StrMonth = String.valueOf(month + 1);
        }
        final String StrDay;
        if (day < 10)
        {
            StrDay = "0" + String.valueOf(day);
        }
        else
        {
            StrDay = String.valueOf(day);
        }
        String s = StrYear + "-" + StrMonth + "-" + StrDay;
		
    	Tinsellorderhistory.open();
        Cursor c = Tinsellorderhistory.getDataSum();
        
        if (c.getCount() != 0)
        {
        	if (c.moveToFirst()) 				   
			{	
				do {
					sr = new searchresults();
					// The label is "cust_code - cust_name"; concat throws when either column is
					// null, because concat does not accept a null argument.
					sr.setName(c.getString(c.getColumnIndex("cust_code")).concat(" - ").concat(c.getString(c.getColumnIndex("cust_name")))); 
					sr.setTotal(c.getDouble(c.getColumnIndex("total")));
					// For example, rows with totals 100000 and 250000 add 350000 to total.
					total = total + c.getDouble(c.getColumnIndex("total"));
					
					results.add(sr);
				}while (c.moveToNext());
				
			}
        	
        }
    	c.close();
    	Tinsellorderhistory.close();	
    	
		return results;
	}
	
	/**
	 * Lists unsent orders (status "false") with history_no as the name and grand_totalnett as the
	 * amount; the name becomes bundlenoso when an item is tapped.
	 */
	private ArrayList<searchresults> GetOrderBelumTerkirim()
	{
		
		
		ArrayList<searchresults> results = new ArrayList<searchresults>();
		searchresults sr = new searchresults();
		
		tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(laporandailyorder.this);
		final String StrYear = String.valueOf(year);
        final String StrMonth;
        if (month+1 < 10)
        {
            StrMonth = "0" + String.valueOf(month + 1);
        }
        else
        {
           StrMonth = String.valueOf(month + 1);
        }
        final String StrDay;
        if (day < 10)
        {
            StrDay = "0" + String.valueOf(day);
        }
        else
        {
            StrDay = String.valueOf(day);
        }
        String s = StrYear + "-" + StrMonth + "-" + StrDay;
		
    	Tinsellorderhistory.open();
        Cursor c = Tinsellorderhistory.getDataByStatus("false");
        
        if (c.getCount() != 0)
        {
        	if (c.moveToFirst()) 				   
			{	
				do {
					
					
					sr = new searchresults();
					sr.setName(c.getString(c.getColumnIndex("history_no")));
					sr.setTotal(c.getDouble(c.getColumnIndex("grand_totalnett")));
					results.add(sr);
				}while (c.moveToNext());
				
			}
        	
        }
    	c.close();
    	Tinsellorderhistory.close();	
    	
    	
    	
		return results;
	}

	class BackgroundTask extends AsyncTask<String, Integer,Void> {
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the worker starts, so the dialog is visible while the
			// three queries run.
			bar = new ProgressDialog(laporandailyorder.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();

		}

		@Override
		protected Void doInBackground(String... arg0) {
			// These methods only touch the database and fields, not views, which is why they can
			// run off the UI thread.
			searchResults = GetSearchResults();
			searchOrderBelumTerkirim = GetOrderBelumTerkirim();
			searchOrderDalamQueue = GetOrderDalamQueue();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			// The dialog is dismissed first, so it closes even if binding throws; any binding
			// exception is shown as a toast and not rethrown.
			bar.dismiss();
			try 
			{
				NumberFormat format = NumberFormat.getNumberInstance();
				lvlistorder.setAdapter(new customlistfaktur(getBaseContext(), searchResults));
				lvorderbelumterkirim.setAdapter(new customorderbelumterkirim(getBaseContext(), searchOrderBelumTerkirim));
				lvorderdalamqueue.setAdapter(new customorderdalamqueue(getBaseContext(), searchOrderDalamQueue));
				// Uses the device's default locale, so grouping and decimal separators vary; for
				// example, 350000.0 shows as "350,000" in a US locale.
				txttotalorderan.setText(format.format(total));
			    listviewhelper.getListViewSize(lvlistorder);
			    listviewhelper.getListViewSize(lvorderbelumterkirim);
			    listviewhelper.getListViewSize(lvorderdalamqueue);
			    
				
			} 
			catch (Exception e)
			{ 
			  Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
			}


		}
	}
    
    //GLOBAL BUSINESS PROCESS//
    class BackgroundTaskSender  extends AsyncTask<String, Integer,Void> {
    	@Override
    	protected void onPreExecute() {
    	}
    	
    	@Override
    	protected Void doInBackground(String... arg0) {
    		try
    		{	
    			// Assigns the field, unlike onCreate, which used a local variable of the same
    			// name.
    			Tqueue = new tqueue(getBaseContext());
    			Tqueue.open();
    			Cursor c = Tqueue.getAll();
    			
    			if (c.getCount() != 0)
    			{
    				if (c.moveToFirst()) 				   
    				{
    					do {
    						String VarQueueName = c.getString(c.getColumnIndex("queue_name"));
    						String VarQueueNo = c.getString(c.getColumnIndex("queue_no"));
    						// Rows are handled by queue_name: "Sales Order" and "Absen" have
    						// branches, and any other name is skipped and stays queued. Only
    						// SQLException is caught, so other runtime exceptions are not handled
    						// here.
    						if (VarQueueName.equals("Sales Order"))
    						{
    							// The send result is ignored; the server-side check alone decides
    							// whether the row is cleared. A row whose check fails stays in the
    							// queue and is sent again on the next run.
    							SendToServer(VarQueueNo,vargloballink);
    							//Jika sudah terkirim dan berhasil
    							if (functioncek(VarQueueNo,vargloballink).equals("true"))
    							{
    								//UPDATE STATUS NO ORDERAN
    								tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext());
    								Tinsellorderhistory.open();
    								// Status is updated before the queue row is deleted, so the
    								// queue row is removed only after updateStatus has returned.
    								Tinsellorderhistory.updateStatus(VarQueueNo);
    								Tinsellorderhistory.close();
    								
    								//Hapus record dari tabel tqueue
    								Tqueue2 = new tqueue(getBaseContext());
    			    				Tqueue2.open();
    			    				Tqueue2.delete(VarQueueNo,"Sales Order");
    			    				Tqueue2.close();
    							}
    						} 
    						else if (VarQueueName.equals("Absen"))
    						{
    							SendAbsenToServer(VarQueueNo,vargloballink);
    							//Jika sudah terkirim dan berhasil
    							if (functioncekabsen(VarQueueNo,vargloballink).equals("true"))
    							{
    								//UPDATE STATUS ABSEN
    								tabsen Tabsen = new tabsen(getBaseContext());
    								// Same confirm, update and delete order as the sales order
    								// branch, applied to the attendance table and the "Absen"
    								// queue rows.
    								Tabsen.open();
    								Tabsen.updateStatus(VarQueueNo);
    								Tabsen.close();
    								
    								//Hapus record dari tabel tqueue
    								Tqueue2 = new tqueue(getBaseContext());
    			    				Tqueue2.open();
    			    				Tqueue2.delete(VarQueueNo,"Absen");
    			    				Tqueue2.close();
    							}
    						}
    					} while (c.moveToNext());
    				}
    			}
    			c.close();
    			Tqueue.close();
    			
    		} 
    		
    		catch (SQLException e)
    		{
    			// Only database errors are caught and logged, so an SQLException skips the closes
    			// below and the task still reaches onPostExecute.
    			e.printStackTrace();
    		} 	
    	
    		
    			return null;
    	}
    	
    	
    	@Override
    	protected void onPostExecute(Void result) {
    		// Opens this screen again with the same extras so every counter and list is rebuilt.
    		// It runs whether or not any row was sent.
    		Intent i = new Intent(getBaseContext(), laporandailyorder.class); 
            Bundle bundle = new Bundle();
            bundle.putString("bundleusername",  paramusername);
            bundle.putString("bundlename",  paramname);
            i.putExtras(bundle);
            startActivityForResult(i, 0);
    	}
    	
    	}
    //GLOBAL BUSINESS PROCESS//
    
    @Override
	public void onBackPressed() {
           // Goes to the laporan screen with the user's extras in place of the default back
           // behaviour; super is not called, so the press does not finish this activity.
           Intent i = new Intent(getBaseContext(), laporan.class);
           Bundle bundle = new Bundle();
           bundle.putString("bundleusername",  paramusername);
           bundle.putString("bundlename",  paramname);
           i.putExtras(bundle);             
           startActivityForResult(i, 0);
	}
}
