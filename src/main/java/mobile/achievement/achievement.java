/*
 * Shows the logged-in user's sales achievement for the current month against the target, both for
 * the full month and prorated to today. onCreate reads the username extra, wires the two header
 * links and calls setCurrentDateOnView, which fills the shared year, month, day and endday fields.
 * It then starts BackgroundTask. The task's doInBackground calls GetAchievementResults, which
 * posts name, month and year to achievement.php and writes the Double fields and errorcode.
 * onPostExecute runs on the UI thread and either formats those fields into the labels or toasts
 * errorcode. setCurrentDateOnView must run before the task starts, because the request and the
 * month-to-date math read its fields.
 */
package mobile.achievement;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.Weblink;

import java.util.ArrayList;
import java.util.Calendar;

import login.main.R;
import login.main.login_2;

import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class achievement extends Activity {
	String paramusername;
    private TextView txtusername;
    private TextView txttanggal;
    private TextView txtheadlink; 
    private TextView txtpercentage;
    private TextView txtachievement;
    private TextView txttarget;
    private TextView txtpercentagemtd;
    private TextView txtachievementmtd;
    private TextView txttargetmtd;
    private ProgressDialog bar;
    JSONArray jArray;
    JSONArray jArray2;
    Double percentage;
    Double percentagemtd;
    Double achievement;
    Double target;
    Double targetmtd;
    String errorcode;
    private int year, endday, month, day;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       setContentView(R.layout.achievement);      
	       
	       //ambil parameter username
	       Bundle bundle = getIntent().getExtras();
	       paramusername = bundle.getString("bundleusername");
	       
	       //isi label textbox username
	       txtusername = (TextView)findViewById(R.id.constusername);
	       txtusername.setText(paramusername);
	       // Tapping the username opens login_2 without passing any extras.
	       txtusername.setOnClickListener(new OnClickListener(){
	    	     public void onClick(View v) {
	    	    	  Intent i = new Intent(getBaseContext(), login_2.class);    
			    	  Bundle bundle = new Bundle();			
			  	      startActivityForResult(i, 0);
					}	    	    
				}		
	    		
		);	
	       
	       //isi label header main menu
        txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
        // Returns to mainmenu and passes the username along so the menu can keep showing it.
        txtheadlink.setOnClickListener(new OnClickListener(){
	    	     public void onClick(View v) {
	    	    	 Intent i = new Intent(getBaseContext(), mainmenu.class);

			  	     Bundle bundle = new Bundle();	 					
			  	     bundle.putString("bundleusername", paramusername);
			  	     i.putExtras(bundle);	 	  
			  	     startActivityForResult(i, 0);
					}	    	    
				}		
	    		
		);		
        
        //set tanggal ke hari ini
        setCurrentDateOnView();
        
        //inisialisasi label
        txtachievement = (TextView)findViewById(R.id.lblachievement);
        txtachievementmtd = (TextView)findViewById(R.id.lblachievementmtd);
        txtpercentage = (TextView)findViewById(R.id.lblpersen);
        txtpercentagemtd = (TextView)findViewById(R.id.lblpersenmtd);
        txttarget = (TextView)findViewById(R.id.lbltarget);
        txttargetmtd = (TextView)findViewById(R.id.lbltargetmtd);
        
        //ambil data setiap dibuka
        new BackgroundTask().execute("Main");
	}
	
	class BackgroundTask extends AsyncTask<String, Integer, Void>{
		 @Override
		 protected void onPreExecute(){
		  // The dialog is created on the UI thread before the background work starts, and
		  // onPostExecute dismisses it once GetAchievementResults has finished.
		  bar = new ProgressDialog(achievement.this);
		  bar.setMessage("Processing..");
		  bar.setIndeterminate(true);
		  bar.show();
		 }
		 
		 @Override
		 protected Void doInBackground(String... params) {
			 GetAchievementResults();
			 return null; 
		 }
		 
		 @Override
		 protected void onPostExecute(Void result){
		  bar.dismiss();
		  if (errorcode =="sukses"){
			  // The "%,.2f" format groups thousands using the default locale, so in an English
			  // locale 1234567.5 is shown as "1,234,567.50".
			  txtachievement.setText(String.format("%,.2f", achievement));
			  txtachievementmtd.setText(String.format("%,.2f", achievement));
			  // The percentage is stored as a ratio, so 0.756 becomes "75.60 %" after it is
			  // multiplied by 100 and the suffix is appended.
			  txtpercentage.setText(String.format("%.2f", percentage * 100).concat(" %"));
			  txtpercentagemtd.setText(String.format("%.2f", percentagemtd * 100).concat(" %"));
			  txttarget.setText(String.format("%,.2f", target));
			  txttargetmtd.setText(String.format("%,.2f", targetmtd));
		  }else{
			  // On failure, errorcode holds either one of the two server messages or the exception
			  // text from GetAchievementResults.
			  Toast toast = Toast.makeText(getBaseContext(), errorcode, Toast.LENGTH_LONG);
			  toast.show();	 
		  }
		 }
	}
	
	private void GetAchievementResults() {
		String link = Weblink.getLink();
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		String Result;
		postParameters.add(new BasicNameValuePair("name", txtusername.getText().toString()));
		// Calendar.MONTH is zero-based, so adding 1 sends 1 to 12 to the server.
		postParameters.add(new BasicNameValuePair("bulan", String.valueOf(month+1)));
		postParameters.add(new BasicNameValuePair("tahun", String.valueOf(year)));
		int i;
		try {
			//http post
			String response = CustomHTTPClient.executeHttpPost(link + "achievement.php", postParameters);			
			Result = response.toString();			
			
	        //trim() removes trailing and leading whitespace
	        Result = Result.trim();

	        StringBuilder properString = new StringBuilder("");
	        char[] singlechars = Result.toCharArray();
	        for (i = 0; i < singlechars.length; i++) {
	        	// Every char at or above 65000 is dropped, which removes a leading byte-order mark
	        	// (U+FEFF) before the text reaches the equality checks and the JSON parser.
	        	if (singlechars[i] < 65000) {            //drop chars from U+FDE8 upwards
	                properString.append(singlechars[i]);
	            }
	        }
	        Result = properString.toString();
		
	        // Two literal marker replies map to user messages, and any other reply is parsed as a
	        // JSON array.
	        if (Result.equals("tidakadadata")){
	        	errorcode="Tidak Ada Data";
	        }else if (Result.equals("error")){
	        	errorcode="Error saat mengambil data";
	        }else{
		        jArray = new JSONArray(Result);
	
		        // Each row overwrites the same fields, so when several rows come back only the
		        // last one's values are shown.
		        for (i = 0; i < jArray.length(); i++) { 
		            JSONObject json_data = jArray.getJSONObject(i);
		            target = Double.parseDouble(json_data.getString("sales_target"));
		            achievement = Double.parseDouble(json_data.getString("total"));
		            // Double division never throws, so a target of 0 yields Infinity, or NaN when
		            // total is also 0.
		            percentage = achievement / target;
		            
		            // The month target is prorated by the days elapsed: with a target of 3,000,000
		            // on day 10 of a 30-day month this gives 1,000,000, and a total of 750,000
		            // then gives a percentagemtd of 0.75. Multiplying by 1.0 forces floating
		            // division, because the integer division 10/30 would give 0.
		            targetmtd = target * ((day * 1.0) / endday);
		            percentagemtd = achievement / targetmtd;
		        }
	        	errorcode="sukses"; 
	        }       			
		}
		catch(JSONException e) {
			// Each catch stores the exception text in errorcode, so onPostExecute toasts it
			// instead of showing stale numbers.
			errorcode=e.toString();
		}		
		catch(ParseException e1) {
			errorcode=e1.toString();
		}
		catch(Exception e) {
			errorcode=e.toString();
		}		
	}
	
	public void setCurrentDateOnView() {		 
		txttanggal = (TextView) findViewById(R.id.lbltanggal);
		
		// Get current date by calender
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// getActualMaximum gives the number of days in the current month, for example 28 or 29 in
		// February, and this is the divisor for the prorated target.
		endday = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		// set current date into textview
		txttanggal.setText(new StringBuilder()
					// Month is 0 based, just add 1
					.append(month + 1).append("-").append(day).append("-")
					.append(year).append(" "));
 
	}
}
