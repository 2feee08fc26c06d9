/*
 * Loads an existing sales order's header into a screen where the user can change its customer and
 * date, then posts the changes to the server. The order number, customer, date and payment due
 * come in through the launching intent's extras. Load runs BackgroundTask, which filters the
 * locally stored customer file against the typed search text and puts the matches in the spinner.
 * Picking a spinner entry copies that customer into the header labels. Save posts the labels to
 * the server and, on success, goes back to the sales order list.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.Weblink;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;

import login.main.R;
import login.main.login_2;

import mobile.mainmenu.mainmenu;
import mobile.salesorderoffline.customloadcustomer;
import mobile.salesorderoffline.searchcustomer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class salesorderedit extends Activity{
	private Spinner CBCustName;
	private TextView txtusername;
	private TextView txtCustCode;
	private TextView txtCustName;
	private TextView txtpaymentdue;
	private TextView tvDisplayDate;
	private TextView txtheadlink;	
	private Button buttonChangeDate;
	private Button buttonsave;
	private Button buttonload;
	private TextView txtnoso;
	private TextView txtselcustname;
	
	/**
	 * Date the picker dialog opens on: today's date when the screen is created, then whatever the
	 * user last picked.
	 */
	private int year;
	private int month;
	private int day;
	JSONArray jArray;
	/**
	 * Written by BackgroundTask on its worker thread and read in onPostExecute on the UI thread
	 * after the load finishes.
	 */
	ArrayList<searchcustomer> LoadCustomer;
	private ProgressDialog bar;
	private String[] array_spinner;
	/**
	 * Message shown when a load yields no customers; set by LoadCust on any sentinel reply, parse
	 * failure or read failure.
	 */
	private String ErrorCode;
	private int cust_pos_selected = 0;
	static final int DATE_DIALOG_ID = 999;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	          super.onCreate(savedInstanceState);
	          setContentView(R.layout.salesorderedit);
	          // The launching intent must carry extras, because getExtras returns null otherwise
	          // and the next line would fail.
	          final Bundle bundle = getIntent().getExtras();
	          final String paramusername=bundle.getString("bundleusername");
              txtusername=(TextView)findViewById(R.id.constusername);
              txtusername.setText(paramusername);
              txtusername.setOnClickListener(new View.OnClickListener() {
            	  @Override
            	  public void onClick(View v) {
            		  Intent i = new Intent(getBaseContext(), login_2.class);
            		  startActivityForResult(i, 0);
            	  }
              });
              final String paramcustcode=bundle.getString("bundlecustcode");
              txtCustCode=(TextView)findViewById(R.id.lblCustCode);
              txtCustCode.setText(paramcustcode);
              final String paramcustname=bundle.getString("bundlecustname");
              txtCustName=(TextView)findViewById(R.id.lblCustName);
              txtCustName.setText(paramcustname);
              final String paramtanggalso=bundle.getString("bundletanggalso");
              tvDisplayDate=(TextView)findViewById(R.id.lblDate);
              tvDisplayDate.setText(paramtanggalso);
              final String parampaymentdue=bundle.getString("bundlepaymentdue");
              txtpaymentdue=(TextView)findViewById(R.id.lblCustmaxpaydate);
              txtpaymentdue.setText(parampaymentdue);
			  txtheadlink=(TextView)findViewById(R.id.txtmainmenu);
			  txtheadlink.setOnClickListener(new View.OnClickListener() {
   	        	  	@Override
   	        	  	public void onClick(View v) {
   	        	  	  Intent i = new Intent(getBaseContext(), mainmenu.class);
   	        	  	  Bundle bundle = new Bundle();
   	        	  	  bundle.putString("bundleusername",paramusername);
   	        	  	  i.putExtras(bundle);
   	  	          	  startActivityForResult(i, 0);
   	     	    	}
   	    	  }); 
		      // Only the picker's starting date is set to today here; the date label keeps the
		      // order date passed in.
		      setCurrentDateOnView();
		      buttonChangeDate=(Button)findViewById(R.id.btnChangeDate);	    	  
		      buttonChangeDate.setOnClickListener(new View.OnClickListener() {
   	        	  @Override
   	        	  public void onClick(View v) {
   	        		  // showDialog reaches onCreateDialog, which builds the picker from year,
   	        		  // month and day.
   	        		  showDialog(DATE_DIALOG_ID);
   	        	  }
		      });
		      final String paramnoso=bundle.getString("bundlenoso");
		      txtnoso=(TextView)findViewById(R.id.noso);
		      txtnoso.setText(paramnoso);
	          CBCustName = (Spinner) findViewById(R.id.SCustName);
	          txtselcustname = (EditText) findViewById(R.id.selcustname);
	          buttonload=(Button)findViewById(R.id.btnLoad);
		      buttonload.setOnClickListener(new View.OnClickListener() {
   	    		  	public void onClick(View v) {
   	        	  		// The file read and filtering run on a worker thread, and the result
   	        	  		// reaches the spinner in onPostExecute.
   	        	  		new BackgroundTask().execute("Main");
   	    	        }

   	        	});
		      CBCustName.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
    	      {
    	       public void onItemSelected(AdapterView<?> parent, View v, int position, long id) 
    	       {
    	    	   // The labels filled here are what Save posts, so picking a customer changes the
    	    	   // customer and payment due stored on the order.
    	    	   Object o = CBCustName.getItemAtPosition(position);
    	    	   searchcustomer fullObject = (searchcustomer)o;
    	    	   txtCustCode.setText(fullObject.getCode());
    	    	   txtCustName.setText(fullObject.getName());
    	    	   txtpaymentdue.setText(fullObject.getPaymentdue());
    	 
    	       }
    	       @Override
    	       public void onNothingSelected(AdapterView<?> parent) {
    	               }
    	               });
	          buttonsave=(Button)findViewById(R.id.btnSave);
    	      buttonsave.setOnClickListener(new View.OnClickListener() {
    	    	  	@Override
    	    	  	public void onClick(View v) {
    	    	  		String vargloballink=Weblink.getLink();

    	    	  		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
    	          		// Every value comes from the on-screen labels, so the date sent is exactly
    	          		// the label text, e.g. "3-14-2024 " after a pick, trailing space included.
    	          		postParameters.add(new BasicNameValuePair("noso",txtnoso.getText().toString()));
    	          		postParameters.add(new BasicNameValuePair("tanggal",tvDisplayDate.getText().toString()));
    	          		postParameters.add(new BasicNameValuePair("cust_code",txtCustCode.getText().toString()));
    	          		postParameters.add(new BasicNameValuePair("paymentdue",txtpaymentdue.getText().toString()));
    	          		
    	          		new CustomHTTPClient.Post(postParameters) {
    	          			@Override
    	          			protected void done(String response, Exception error) {
    	          				String Tampil_Respond;
    	          				try {
    	          					if (error != null) {
    	          						// Rethrowing sends a network error to the catch below,
    	          						// which shows its text as a toast.
    	          						throw error;
    	          					}
		    		        	    String res=response.toString();
		    			            res= res.trim();
		    			            // Only a trimmed body exactly equal to "sukses" counts as
		    			            // success; any other reply, empty included, is shown to the
		    			            // user as the message.
		    			            if(res.equals("sukses")){
		    			            	Tampil_Respond="Data Berhasil di Simpan!";
		    			            	// On success only the username is passed on; the other
		    			            	// order fields are not carried to the list screen.
		    			            	Intent i = new Intent(getBaseContext(), salesorder.class);
		    			            	Bundle bundle = new Bundle();
		  	        	  	  			bundle.putString("bundleusername",paramusername);
		  	        	  	  			i.putExtras(bundle);
		  	  	          	  			startActivityForResult(i, 0);
    			            	
		    			            }else
		    			            {
		    			            	Tampil_Respond=res;
		    			            }
		    			            Toast.makeText(getBaseContext(), Tampil_Respond, Toast.LENGTH_LONG).show();
		    	        	   	  } catch (Exception e) {
		    	                   Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
		    			          }
    	          			}
    	          		}.execute(vargloballink+"editfakturso.php");

    	    	  	}

    	    	});
		}
	    public void setCurrentDateOnView() {

			final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
		}
 
	  private DatePickerDialog.OnDateSetListener datePickerListener 
                = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
			int selectedMonth, int selectedDay) {
			// The fields are stored so the picker opens on the last chosen date the next time it
			// is shown.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
 
			// set selected date into textview
			tvDisplayDate.setText(new StringBuilder().append(month + 1)
			   .append("-").append(day).append("-").append(year)
			   .append(" "));

		}
	  };
	  
	  /**
	   * Reads a file from app-private storage and joins its lines with no separator. A missing
	   * file or a read error returns an empty string.
	   */
	  private String readFromFile(String filename) {
			String ret = "";
			try {
				InputStream inputStream = openFileInput(filename);

				if ( inputStream != null ) {
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					String receiveString = "";
					StringBuilder stringBuilder = new StringBuilder();
					 
					while ( (receiveString = bufferedReader.readLine()) != null ) {
						stringBuilder.append(receiveString);
					}

					inputStream.close();
					ret = stringBuilder.toString();
				}
			}
			catch (FileNotFoundException e) {
				
			} catch (IOException e) {
			
			}

			return ret;
		}
	  /**
	   * Runs on BackgroundTask's worker thread. It returns every stored customer whose name
	   * contains the search text, ignoring case, and records problems in ErrorCode instead of
	   * throwing.
	   */
	  private ArrayList<searchcustomer> LoadCust()
	    {
	    	ArrayList<searchcustomer> results = new ArrayList<searchcustomer>();
	    	searchcustomer sr;
	    	sr = new searchcustomer();
		
	    	String vargloballink=Weblink.getLink();
	    	ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        	postParameters.add(new BasicNameValuePair("cust_name",txtselcustname.getText().toString()));
        	try{
        		
	            String response = null;
	            response=readFromFile("customer.dat");
			    String res=response.toString();
			    res= res.trim();
	            // A file whose whole trimmed content is one of these two literals holds no
	            // customer list, so the matching message is recorded.
	            if(res.equals("tidakadadata")){
	            	 ErrorCode="Tidak Ada Data";
	            }else if(res.equals("error")){
	            	ErrorCode="Error saat mengambil data";
	            }else
	            {
	            	try{
			            	// An empty or missing file gives "", which is not a JSON array, so the
			            	// JSONException branch records the message and the list stays empty.
			            	jArray = new JSONArray(res);
			            	JSONObject json_data=null;
			            	for(int i=0;i<jArray.length();i++){
					        	json_data = jArray.getJSONObject(i);
					        	// Both sides are upper-cased, so a search of "mart" matches
					        	// "Sumber Mart". An empty search text matches every customer.
					        	if(json_data.getString("cust_name").toUpperCase().contains(txtselcustname.getText().toString().toUpperCase())){
					        		sr = new searchcustomer();
					        		sr.setCode(json_data.getString("cust_code"));
					        		sr.setName(json_data.getString("cust_name"));
					        		sr.setPaymentdue(json_data.getString("cust_paymentdue"));
					        		results.add(sr);
				    			}
			            	}
	            	}
			            catch(JSONException e1){
			            	// A failure stops the loop, but customers already added are still
			            	// returned.
			            	ErrorCode=e1.toString();
			            } catch (ParseException e1) {
			            	ErrorCode=e1.toString();
			            }
	            }
	          } catch (Exception e) {
	        	ErrorCode=e.toString();
	          }

		 return results; 
		
    }
	  
	  @Override
	   protected Dialog onCreateDialog(int id) {
			// Only the date dialog id builds a dialog; any other id yields null.
			switch (id) {
			case DATE_DIALOG_ID:
				// set date picker as current date
				return new DatePickerDialog(this, datePickerListener, 
		                     year, month,day);
			}
			return null;
		}
    
	 class BackgroundTask extends AsyncTask<String, Integer, Void> {
    	  
	        protected void onPreExecute() {
	        	bar = new ProgressDialog(salesorderedit.this);
	        	bar.setMessage("Processing..");
	        	bar.setIndeterminate(true);
	        	bar.show();
	        }
	       

	        protected Void doInBackground(String... params) {
	        	LoadCustomer = LoadCust();
	            return null;
	        }
	      
	        protected void onPostExecute(final Void unused) {
	        	 // The progress dialog is closed before the adapter is set, so it also goes away
	        	 // when building the adapter throws.
	        	 bar.dismiss();
	     		 try{
	     			CBCustName.setAdapter(new customloadcustomer(getBaseContext(), LoadCustomer));
	     			// A message appears only when nothing matched. It falls back to the no-data
	     			// text when no error was recorded.
	     			if(CBCustName.getCount()==0){
			          if(ErrorCode==null || ErrorCode.equals("")){
			          	ErrorCode="Tidak Ada Data";
			          }
	     			  Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
	     			}
	     		 }catch (Exception e) {
			        Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
			     }

	        }
	  }  
}
