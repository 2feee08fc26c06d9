/*
 * Shows the item lines of one sale fetched from the server. onCreate fills the header labels from
 * Intent extras, including the sale number in txtnoso, and then starts a BackgroundTask. On the
 * worker thread, GetSearchResults posts that number to searchsellhistorydetail.php under the
 * Weblink base URL, cleans the reply and checks it for two sentinel strings. Otherwise it parses
 * the reply as a JSON array into searchresults objects, which onPostExecute binds through
 * customlistfakturdetail. ErrorCode carries any failure text from the worker to the toast.
 */
package mobile.sellhistorydetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.Weblink;

import java.util.ArrayList;

import login.main.R;
import login.main.login_2;

import mobile.mainmenu.mainmenu;
import mobile.salesorderdetailoffline.customlistfakturdetail;
import mobile.salesorderdetailoffline.searchresults;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sellhistorydetail extends Activity {
	private TextView txtusername;
	private TextView txtheadlink;
	private TextView tvDisplayDate;
	private TextView tvTglPaymentDue;
	private ListView lvfakturdetail;
	private Button buttonEdit;
	JSONArray jArray;
	/**
	 * Filled in doInBackground and read in onPostExecute.
	 */
	ArrayList<searchresults> searchResults;
	private TextView txtCustCode;
	private TextView txtnoso;
	private TextView txtCustName;
	private ProgressDialog bar;
	/**
	 * Set only by GetSearchResults on a sentinel reply or an exception, and shown only when the
	 * list ends up empty.
	 */
	private String ErrorCode;
	static final int DATE_DIALOG_ID = 999;
	 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sellhistorydetail);
        Bundle bundle = getIntent().getExtras();
        // The values are final so that the click listeners below can capture them.
        final String paramusername= bundle.getString("bundleusername");
        txtusername= (TextView)findViewById(R.id.constusername);
        txtusername.setText(paramusername);
        txtusername.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	// Tapping the username opens login_2 with no extras attached.
            	Intent i = new Intent(getBaseContext(), login_2.class);
            	Bundle bundle = new Bundle();
            	startActivityForResult(i, 0);
            }
        });
        final String paramcustcode= bundle.getString("bundlecustcode");
        txtCustCode= (TextView)findViewById(R.id.lblCustCode);
        txtCustCode.setText(paramcustcode);
        
        final String paramtanggalso= bundle.getString("bundletanggalso");
        tvDisplayDate= (TextView)findViewById(R.id.lblDate); 
        tvDisplayDate.setText(paramtanggalso);
        
        final String paramtglpaymentdue= bundle.getString("bundletglpaymentdue");
        tvTglPaymentDue= (TextView)findViewById(R.id.lbltglpaymentdue);
        tvTglPaymentDue.setText(paramtglpaymentdue);
        
        final String paramnoso= bundle.getString("bundlenoso");
        txtnoso= (TextView)findViewById(R.id.noso);
        // The text set here is read back by GetSearchResults as the "noso" request parameter.
        txtnoso.setText(paramnoso);
        
        final String paramcustname= bundle.getString("bundlecustname");
        txtCustName= (TextView)findViewById(R.id.lblCustName);
        txtCustName.setText(paramcustname);	

        txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
        txtheadlink.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	Intent i = new Intent(getBaseContext(), mainmenu.class);
 	    	    Bundle bundle = new Bundle();
 	    	    bundle.putString("bundleusername",paramusername);
 	    	    i.putExtras(bundle);
                startActivityForResult(i, 0);
            }
        });
        
        lvfakturdetail=(ListView)findViewById(R.id.lvsalesorderdetail);
        // This has to come after txtnoso is filled, or the request would send an empty sale
        // number.
        new BackgroundTask().execute("Main");
        
     }

    /**
     * Adds the items from menu_add to the options menu.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.menu_add, menu);
        return (super.onCreateOptionsMenu(menu));
  }	
    
    /**
     * Returns the parsed item lines, or a list that is empty or partly filled when something
     * fails, with the reason in ErrorCode.
     */
    private ArrayList<searchresults> GetSearchResults(){
    	
        ArrayList<searchresults> results = new ArrayList<searchresults>();
        searchresults sr = new searchresults();
        String vargloballink= Weblink.getLink();
        
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

    	postParameters.add(new BasicNameValuePair("noso", txtnoso.getText().toString()));

		try{

			String response = CustomHTTPClient.executeHttpPost(vargloballink+"searchsellhistorydetail.php",postParameters);
			  	String res=response.toString();
			  	
		        res= res.trim();
		 		StringBuilder properString = new StringBuilder(""); 
		 		
		 		// keep only characters below U+FDE8
		 		char[] utf8 = res.toCharArray();
				// For example, a leading U+FEFF byte-order mark (0xFEFF is at or above 0xFDE8) is
				// removed, so it cannot break the sentinel checks or the JSON parse.
				for (int i = 0; i < utf8.length; i++) {        
					if( utf8[i] < 0xFDE8 ) {
						properString.append( utf8[i] );
					}
				}
				res = properString.toString();
		        // The sentinel strings must match the whole cleaned reply exactly.
		        if(res.equals("tidakadadata")){
		        	ErrorCode = "Tidak Ada Data";
		        }
		        else if(res.equals("error")){
		        	ErrorCode = "Error saat mengambil data";
		        }else{
		  	      try{
		  	      jArray = new JSONArray(res);
		  	      // Each object needs all seven keys; a missing key throws JSONException from
		  	      // getString, and the loop stops with the rows already added kept.
		  	      for(int i=0;i<jArray.length();i++){
		              JSONObject json_data = jArray.getJSONObject(i);
		              sr = new searchresults();
		              sr.setCode(json_data.getString("item_code"));
		              sr.setName(json_data.getString("item_name"));
		              // Each quantity and price comes as a JSON string and is parsed here. A value
		              // that is not a number throws NumberFormatException, which the outer catch
		              // handles.
		              sr.setQtyBig(Double.parseDouble(json_data.getString("item_qty_big")));
		              sr.setQtySmall(Double.parseDouble(json_data.getString("item_qty_small")));
		              sr.setSellPrice(Double.parseDouble(json_data.getString("item_sellprice")));
		              sr.setDiscPrice(Double.parseDouble(json_data.getString("item_discprice")));
		              sr.setGeneralQty(Double.parseDouble(json_data.getString("general_qty")));
		              results.add(sr);
		            }
		          }catch(JSONException e1){
		      	      ErrorCode = e1.toString();
		          } catch (ParseException e1) {
		        	  ErrorCode = e1.toString();
		          }
		        }

		   }catch(Exception e){

		       // This catches network errors and number parse errors, and the method still returns
		       // whatever rows it had added.
		       ErrorCode = e.toString();
		     
		   }
        return results;
        }

	/**
	 * It works like the list screen's task: a progress dialog, the HTTP fetch off the UI thread,
	 * then binding on the UI thread.
	 */
	class BackgroundTask extends AsyncTask<String,Integer,Void>{
		
			@Override
            protected void onPreExecute() {

                 bar = new ProgressDialog(sellhistorydetail.this);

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


                        lvfakturdetail.setAdapter(new customlistfakturdetail(getBaseContext(),searchResults));

				        	// The toast shows only for an empty list, so an error after some rows
				        	// have been parsed is not reported.
				        	if (lvfakturdetail.getCount()==0)
							{
								Toast.makeText(getBaseContext(),ErrorCode, Toast.LENGTH_LONG).show();
							}

				    }catch(Exception e){

				      Toast.makeText(getBaseContext(),e.toString(), Toast.LENGTH_LONG).show();
				      
				    }

            }

	}
}
