/*
 * Each start of the service takes the first entry from a local queue table and, depending on its
 * queue name, posts either a "Sales Order" (a header plus numbered item lines) or an "Absen"
 * record to the server. It then asks the server whether it holds that number. Only when that check
 * returns "true" does it mark the local record and delete the queue entry, so a failed send or
 * check leaves the entry for a later start. Each database helper is opened just before use and
 * closed right after, and the network work runs in an AsyncTask off the main thread.
 */
package mobile.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.Weblink;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import mobile.database.tabsen;
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;
import mobile.database.tqueue;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class salesordersender extends Service{
	
	//initialize database resource
	private tqueue Tqueue;
	/**
	 * One thread for the sends of every start: a start while an earlier send still runs waits for
	 * it, and then reads the queue without the entry just sent.
	 */
	private static final Executor SENDER = Executors.newSingleThreadExecutor();
	/**
	 * Read from Weblink.getLink() when the service instance is created; the task passes it as the
	 * base URL to which each script name is appended.
	 */
	private String vargloballink=Weblink.getLink();

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind to the service; it is only started.
		return null;
	}
	
	
	@Override
	 public void onCreate() {
		super.onCreate();
		
	 }
	
	@Override
	public void onDestroy() {
	Toast.makeText(this, "Service Destroyed", Toast.LENGTH_SHORT).show();
	super.onDestroy();
	}
	
	
	@Override
	public void onStart(Intent intent,int startId){
		super.onStart(intent, startId);
		
		// The sender's own thread runs the tasks of repeated starts one after another, apart from
		// the screens' tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
		    // only for honeycomb and newer versions
		    new BackgroundTask().executeOnExecutor(SENDER);
		}else{
			  // for older versions
			new BackgroundTask().execute("Main");
		
		}
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
	Toast.makeText(this, "MyAlarmService.onUnbind()", Toast.LENGTH_LONG).show();
	return super.onUnbind(intent);
	}
	
	
	/**
	 * Returns "true" only when the trimmed reply is exactly "sukses", and "false" for "error", any
	 * other reply or any exception. The task ignores this result and relies on functioncek to
	 * decide whether the order arrived.
	 */
	public String SendToServer(String noso,String Link) {
		// This local shadows the field, so the Link argument alone decides the URL.
		String vargloballink = Link;
		try {
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			tinsellorderhistory Tinsellorderhistory=new tinsellorderhistory(this);
			Tinsellorderhistory.open();
			Cursor c;
			c=Tinsellorderhistory.getData(noso);
			// If the header lookup finds no row, no header fields are added, but the detail lines
			// are still read and posted.
			if (c.getCount() != 0) {
				 if (c.moveToFirst()){
					do {
						postParameters.add(new BasicNameValuePair("noso",c.getString(c.getColumnIndex("history_no"))));
						postParameters.add(new BasicNameValuePair("cust_code",c.getString(c.getColumnIndex("cust_code"))));
						postParameters.add(new BasicNameValuePair("tanggal",c.getString(c.getColumnIndex("so_date"))));
						postParameters.add(new BasicNameValuePair("tanggalsave",c.getString(c.getColumnIndex("save_date"))));
						postParameters.add(new BasicNameValuePair("tanggal_kirim",c.getString(c.getColumnIndex("send_date"))));
						postParameters.add(new BasicNameValuePair("tanggal_kirim_so",c.getString(c.getColumnIndex("so_send_date"))));
						postParameters.add(new BasicNameValuePair("emp_id",c.getString(c.getColumnIndex("emp_id"))));
						postParameters.add(new BasicNameValuePair("max_paydate",c.getString(c.getColumnIndex("max_paydate"))));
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
					
					}while (c.moveToNext());
				 } 
				
			} 
				// The header cursor and helper are closed before the detail table is opened, so
				// only one helper is open at a time.
				c.close();
				Tinsellorderhistory.close();
				
				tinsellorderhistorydetail Tinsellorderhistorydetail=new tinsellorderhistorydetail(this);
				Tinsellorderhistorydetail.open();
				
				int varcountitem=0;
				Cursor c2;
				// Numbers the item keys. With three detail rows the keys run item_code0,
				// item_code1, item_code2 and varcountitem is "3", so the server can read indexes 0
				// to varcountitem-1.
				Integer i=0;
				
				c2=Tinsellorderhistorydetail.getDataByHistoryNo(noso);
				// With no detail rows, varcountitem is not posted at all, rather than posted as
				// zero.
				if (c2.getCount() != 0) {
					
					varcountitem=c2.getCount();
					postParameters.add(new BasicNameValuePair("varcountitem",String.valueOf(varcountitem)));
					
					if (c2.moveToFirst()){
						do {
							postParameters.add(new BasicNameValuePair("item_code"+i,c2.getString(c2.getColumnIndex("item_code"))));
							postParameters.add(new BasicNameValuePair("item_name"+i,c2.getString(c2.getColumnIndex("item_name"))));
							postParameters.add(new BasicNameValuePair("item_qty_big"+i,c2.getString(c2.getColumnIndex("item_qty_big"))));
							postParameters.add(new BasicNameValuePair("item_qty_small"+i,c2.getString(c2.getColumnIndex("item_qty_small"))));
							postParameters.add(new BasicNameValuePair("item_qty"+i,c2.getString(c2.getColumnIndex("item_qty"))));
							postParameters.add(new BasicNameValuePair("item_sellprice"+i,String.valueOf(c2.getDouble(c2.getColumnIndex("item_sellprice")))));		
							postParameters.add(new BasicNameValuePair("item_discprice"+i,String.valueOf(c2.getDouble(c2.getColumnIndex("item_discprice")))));	
							postParameters.add(new BasicNameValuePair("nilai_bruto"+i,String.valueOf(c2.getDouble(c2.getColumnIndex("nilai_bruto")))));	
							postParameters.add(new BasicNameValuePair("nilai_netto"+i,String.valueOf(c2.getDouble(c2.getColumnIndex("nilai_netto")))));	
							postParameters.add(new BasicNameValuePair("input_time"+i,c2.getString(c2.getColumnIndex("input_time"))));	
						
							 i=i+1;
						}while (c2.moveToNext());
					}
				}
				c2.close();
				Tinsellorderhistorydetail.close();
			
				String response = null;
			
				response = CustomHTTPClient.executeHttpPost(
				vargloballink+"sendtoserver.php", postParameters);
				// A null response throws here; the catch below turns that into "false".
				String res = response.toString();
		
				res = res.trim();
				if (res.equals("error")) {
					return "false";
				} else {
					if (res.equals("sukses")) {
						return "true";
					}else{
						return "false";
					}
					
				}
	           } catch (Exception e) {
				return "false";
		}
}
	
	/**
	 * Asks historynocheck.php whether the server knows the number. It returns "tidakadadata" or
	 * "error" when the reply is exactly that. It returns "true" when the reply parses as a JSON
	 * array whose every element has NO_TIKET. Otherwise it returns the raw reply or the exception
	 * text.
	 */
	public String functioncek(String history_no,String Link) {
		String ErrorCode = "error";
		String vargloballink = Link;
		 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		 String res="";
		   try { 
			
			nameValuePairs.add(new BasicNameValuePair("noso",history_no));
			String response = null;

			response = CustomHTTPClient.executeHttpPost(vargloballink+"historynocheck.php",nameValuePairs);
			
 	         res = response.toString();
 	  
   	// parse json data
   	   res=res.trim();
 		   // For example, a leading U+FEFF (65279) is dropped because it is not below 65000, while
 		   // ordinary text passes through unchanged.
 		   StringBuilder properString = new StringBuilder("");
             char[] utf8 = res.toCharArray();
             for (int i = 0; i < utf8.length; i++) {
                 // Default codepage is utf8 no need to set explicitly
                 // we need to do this dance to pick out bogus characters
                 // that would throw jsonexception parsing the string later
                 char a = utf8[i];
                 if (a < 65000){
                 properString.append(a);
                 }
             }
             res = properString.toString();
             if (res.equals("tidakadadata")) {
       			return "tidakadadata";
       		}
             if (res.equals("error")) {
       			return ErrorCode;
       		}else{
		    try{
		 // An empty array "[]" also yields "true", because the loop body never runs.
		 JSONArray jArray = new JSONArray(res);
		 for(int i=0;i<jArray.length();i++){
		 JSONObject json_data = jArray.getJSONObject(i);
		   // The value is discarded; the call only checks the key, since a missing NO_TIKET throws
		   // JSONException and sends control to the catch.
		   json_data.getString("NO_TIKET");
		   
		 }
		 return "true";
		  } 
		  catch(JSONException j){
			// not a JSON answer: hand back the raw response
			ErrorCode = res;
		  }catch(ParseException e){
				// android.net.ParseException is unchecked, so it has to be caught by name here.
				ErrorCode = e.toString();
		}
		}
		}catch(Exception e){
			// Covers network failures and a null response, returning the exception text instead of
			// "error".
			ErrorCode = e.toString();
		}
		  return ErrorCode;
}
	
	/**
	 * Same post-and-compare pattern as SendToServer, for one tabsen row sent to
	 * sendabsentoserver.php. Here the database reads sit outside the try, so a database failure
	 * propagates to the caller.
	 */
	public String SendAbsenToServer(String History_No,String Link) {
		String vargloballink = Link;
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	
		tabsen Tabsen=new tabsen(this);
		Cursor c;
		
		Tabsen.open();
		c=Tabsen.getData(History_No);
		
		// With no matching row, an empty parameter list is still posted.
		if (c.getCount() != 0) {
			 if (c.moveToFirst()){
				do {
	
					postParameters.add(new BasicNameValuePair("history_no",c.getString(c.getColumnIndex("history_no"))));
					postParameters.add(new BasicNameValuePair("tanggal",c.getString(c.getColumnIndex("tanggal"))));
					postParameters.add(new BasicNameValuePair("username",c.getString(c.getColumnIndex("username"))));
					postParameters.add(new BasicNameValuePair("tanggal_absen",c.getString(c.getColumnIndex("tanggal_absen"))));
					postParameters.add(new BasicNameValuePair("mcc",c.getString(c.getColumnIndex("mcc"))));
					postParameters.add(new BasicNameValuePair("mnc",c.getString(c.getColumnIndex("mnc"))));
					postParameters.add(new BasicNameValuePair("cid",c.getString(c.getColumnIndex("cid"))));
					postParameters.add(new BasicNameValuePair("lac",c.getString(c.getColumnIndex("lac"))));	
				
				}while (c.moveToNext());
			 } 
			
		} 
		c.close();
		Tabsen.close();
			
		try {
			String response = null;
		
			response = CustomHTTPClient.executeHttpPost(
			vargloballink+"sendabsentoserver.php", postParameters);
			String res = response.toString();
	
			res = res.trim();
			if (res.equals("error")) {
				return "false";
			} else {
				if (res.equals("sukses")) {
					return "true";
				}else{
					return "false";
				}
				
			}
           } catch (Exception e) {
			return "false";
	}
}
	
	/**
	 * Mirrors functioncek, but posts the number under "history_no" to absenhistorynocheck.php and
	 * requires NO_TIKET_ABSEN in every array element.
	 */
	public String functioncekabsen(String history_no,String Link) {
		String ErrorCode = "error";
		String vargloballink = Link;
		 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		 String res="";
		   try { 
			
			nameValuePairs.add(new BasicNameValuePair("history_no",history_no));
			String response = null;

			response = CustomHTTPClient.executeHttpPost(vargloballink+"absenhistorynocheck.php",nameValuePairs);
			
 	         res = response.toString();
 	  
   	// parse json data
   	   res=res.trim();
 		   StringBuilder properString = new StringBuilder("");
             char[] utf8 = res.toCharArray();
             for (int i = 0; i < utf8.length; i++) {
                 // Default codepage is utf8 no need to set explicitly
                 // we need to do this dance to pick out bogus characters
                 // that would throw jsonexception parsing the string later
                 char a = utf8[i];
                 if (a < 65000){
                 properString.append(a);
                 }
             }
             res = properString.toString();
             if (res.equals("tidakadadata")) {
       			return "tidakadadata";
       		}
             if (res.equals("error")) {
       			return ErrorCode;
       		}else{
		    try{
		 JSONArray jArray = new JSONArray(res);
		 for(int i=0;i<jArray.length();i++){
		 JSONObject json_data = jArray.getJSONObject(i);
		   json_data.getString("NO_TIKET_ABSEN");
		   
		 }
		 return "true";
		  } 
		  catch(JSONException j){
			// not a JSON answer: hand back the raw response
			ErrorCode = res;
		  }catch(ParseException e){
				ErrorCode = e.toString();
		}
		}
		}catch(Exception e){
			ErrorCode = e.toString();
		}
		  return ErrorCode;
}
	
/**
 * An inner class, so it can call the service's send and check methods and use getBaseContext().
 */
class BackgroundTask extends AsyncTask<String, Integer, Void> {

	@Override
	protected void onPreExecute() {
			
	}
	
	@Override
	protected Void doInBackground(String... params) {
		
		try{
			  // This local shadows the service's Tqueue field.
			  tqueue Tqueue=new tqueue(getBaseContext());
			  Tqueue.open();
			  
			  Cursor c;
			  String VarQueueName="";
			  String VarQueueNo="";
			  
			  c=Tqueue.getAll();
			  
			   // An empty queue just releases the cursor and helper; nothing is sent.
			   if (c.getCount() == 0) {
				 c.close();
				 Tqueue.close();
			   } else { 
					// Only the first row from getAll() is handled per start; any further entries
					// wait for later starts.
					if (c.moveToFirst()){
							VarQueueName=c.getString(c.getColumnIndex("queue_name"));
							VarQueueNo=c.getString(c.getColumnIndex("queue_no"));
							
							// Closed before any network call, so the queue is not held open during
							// the HTTP requests.
							c.close();
							Tqueue.close();
							
							// A queue name other than these two leaves the entry untouched.
							if(VarQueueName.equals("Sales Order")){
						
								// The send result is not checked. If the server already holds the
								// number from an earlier attempt, the check still returns "true"
								// and the local record is completed.
								SendToServer(VarQueueNo,vargloballink);
								if (functioncek(VarQueueNo,vargloballink).equals("true")){
									
									tinsellorderhistory Tinsellorderhistory=new tinsellorderhistory(getBaseContext());
									Tinsellorderhistory.open();	
									// The record is marked before the queue entry is removed; if
									// the check fails, neither step runs and the next start sends
									// the order again.
									Tinsellorderhistory.updateStatus(VarQueueNo);
									Tinsellorderhistory.close();
									
									// A fresh helper is needed because the first one was closed
									// before the network calls.
									tqueue Tqueue2=new tqueue(getBaseContext());
			    					Tqueue2.open();
			    					Tqueue2.delete(VarQueueNo,"Sales Order");
			    					Tqueue2.close();
									
								}
					  		}else if (VarQueueName.equals("Absen")){
								
						  		// As with sales orders, the check below decides the outcome, not
						  		// the send result.
						  		SendAbsenToServer(VarQueueNo,vargloballink);
								if (functioncekabsen(VarQueueNo,vargloballink).equals("true")){
									
									tabsen Tabsen=new tabsen(getBaseContext());
									Tabsen.open();	
									Tabsen.updateStatus(VarQueueNo);
									Tabsen.close();
									
									tqueue Tqueue2=new tqueue(getBaseContext());
			    					Tqueue2.open();
			    					Tqueue2.delete(VarQueueNo,"Absen");
			    					Tqueue2.close();
									
								}
					    		  }
						}
								
			  }
		}catch (SQLException e) {
				// Only SQLException is caught here; the task returns null either way and the queue
				// keeps any unfinished entry.
				e.printStackTrace();
			}

		return null;
}
	
	@Override
	protected void onPostExecute(Void result) {
	 
	}

}

}
