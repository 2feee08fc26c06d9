/*
 * Shows one sales order's header, taken from the launching intent's extras, and lists its item
 * lines, which it fetches from the server. Right after setup, BackgroundTask fetches the lines for
 * the order number on a worker thread and binds them to the list. The Edit button, a tapped list
 * line and the Add menu item each open another screen and pass it the header fields in a bundle
 * under the same keys. A tapped line also passes that line's item fields.
 */
package mobile.salesorderdetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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

import login.main.R;
import login.main.login_2;

import mobile.mainmenu.mainmenu;
import mobile.salesorder.salesorderedit;
import mobile.salesorderdetailoffline.customlistfakturdetail;
import mobile.salesorderdetailoffline.searchresults;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class salesorderdetail extends Activity{
	private ListView lvfakturdetail;
	private Button buttonEdit;
	private TextView txtheadlink;
	private TextView tvDisplayDate;
	private TextView txtnoso;
	private TextView txtusername;
	private TextView txtCustCode;
	private TextView txtCustName;
	private TextView tvPaymentDue;
	/**
	 * Filled on the worker thread by GetSearchResults and bound to the list in onPostExecute.
	 */
	ArrayList<searchresults> searchResults;
	private ProgressDialog bar;
	private String ErrorCode;
	JSONArray jArray;

   static final int DATE_DIALOG_ID = 999;


	@Override
	public void onCreate(Bundle savedInstanceState) {
	          super.onCreate(savedInstanceState);
	          setContentView(R.layout.salesorderdetail);
	          // Extras are required, because getExtras returns null when the intent has none and
	          // the next line would fail.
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
		      final String paramtanggalso=bundle.getString("bundletanggalso");
		      tvDisplayDate=(TextView)findViewById(R.id.lblDate);
		      tvDisplayDate.setText(paramtanggalso);
		      final String parampaymentdue=bundle.getString("bundlepaymentdue");
		      tvPaymentDue=(TextView)findViewById(R.id.lblpaymentdue);
		      tvPaymentDue.setText(parampaymentdue);
		      final String paramnoso=bundle.getString("bundlenoso");
		      txtnoso=(TextView)findViewById(R.id.noso);
		      txtnoso.setText(paramnoso);
		      final String paramcustname=bundle.getString("bundlecustname");
		      txtCustName=(TextView)findViewById(R.id.lblCustName);
		      txtCustName.setText(paramcustname);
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
		buttonEdit=(Button)findViewById(R.id.btnEdit);
		buttonEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The keys match those salesorderedit reads in its onCreate, so all six header
				// labels are carried over.
				Intent i = new Intent(getBaseContext(), salesorderedit.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername",txtusername.getText().toString());
				bundle.putString("bundletanggalso",tvDisplayDate.getText().toString());
				bundle.putString("bundlenoso",txtnoso.getText().toString());
				bundle.putString("bundlecustname",txtCustName.getText().toString());
				bundle.putString("bundlecustcode",txtCustCode.getText().toString());
				bundle.putString("bundlepaymentdue",tvPaymentDue.getText().toString());
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});
		lvfakturdetail=(ListView)findViewById(R.id.lvsalesorderdetail);
		lvfakturdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Each row holds a searchresults built by GetSearchResults. Its numeric fields are
				// sent as strings made by String.valueOf from the NormalFormat getters.
				searchresults fullObject = (searchresults)lvfakturdetail.getItemAtPosition(position);
				Intent i = new Intent(getBaseContext(), salesorderdetailedit.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername",txtusername.getText().toString());
				bundle.putString("bundletanggalso",tvDisplayDate.getText().toString());
				bundle.putString("bundlenoso",txtnoso.getText().toString());
				bundle.putString("bundlecustname",txtCustName.getText().toString());
				bundle.putString("bundlecustcode",txtCustCode.getText().toString());
				bundle.putString("bundleitemcode", fullObject.getCode());
				bundle.putString("bundleitemname", fullObject.getName());
				bundle.putString("bundleitemqtybig", String.valueOf(fullObject.getQtyBigNormalFormat()));
				bundle.putString("bundleitemqtysmall", String.valueOf(fullObject.getQtySmallNormalFormat()));
				bundle.putString("bundlegeneralqty", String.valueOf(fullObject.getGeneralQtyNormalFormat()));
				bundle.putString("bundleitemsellprice", String.valueOf(fullObject.getSellPriceNormalFormat()));
				bundle.putString("bundleitemdiscprice", String.valueOf(fullObject.getDiscPriceNormalFormat()));
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});
		// Started last because GetSearchResults reads the order number from txtnoso, which is
		// filled above.
		new BackgroundTask().execute("Main");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	        MenuInflater inf = new MenuInflater(this);
	        inf.inflate(R.menu.menu_add, menu);
	        return super.onCreateOptionsMenu(menu);
	 }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	        // Compares the item's string form with the literal "Add". Any other item returns false
	        // and is not handled here.
	        if (item.toString().equals("Add")) {
	        	Intent i = new Intent(getBaseContext(), salesorderdetailadd.class);
      		  	Bundle bundle = new Bundle();
      		  	bundle.putString("bundleusername",txtusername.getText().toString());
      		  	bundle.putString("bundletanggalso",tvDisplayDate.getText().toString());
      		  	bundle.putString("bundlenoso",txtnoso.getText().toString());
		      	bundle.putString("bundlecustname",txtCustName.getText().toString());
		      	bundle.putString("bundlecustcode",txtCustCode.getText().toString());
		      	i.putExtras(bundle);
	        	startActivityForResult(i, 0);
	            return true;
	        }
	        return false;

	   }

	/**
	 * Runs on the worker thread. It posts the order number, cleans and parses the reply into one
	 * searchresults per JSON element, and records failures in ErrorCode instead of throwing.
	 */
	private ArrayList<searchresults> GetSearchResults()
    {
    	ArrayList<searchresults> results = new ArrayList<searchresults>();
    	searchresults sr;
    	sr = new searchresults();
	
    	String vargloballink=Weblink.getLink();
    	ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
    	postParameters.add(new BasicNameValuePair("noso",txtnoso.getText().toString()));

    	try{
    		
            String response = null;
            // A blocking HTTP call, which works only because this method runs off the UI thread.
            response = CustomHTTPClient.executeHttpPost(vargloballink+"searchfaktursodetail.php",postParameters);
		    String res=response.toString();
		    res= res.trim();
		    
		    StringBuilder properString = new StringBuilder("");

		    char[] utf8 = res.toCharArray();

            for(int i=0; i< utf8.length; i++){

                if(utf8[i] < '\ufde8' ){

                    properString.append(utf8[i]);

                }
            }

             res = properString.toString(); 
            // These exact literals mean the server returned no lines, so the matching message is
            // recorded.
            if(res.equals("tidakadadata")){
            	 ErrorCode="Tidak Ada Data";
            }else if(res.equals("error")){
            	ErrorCode="Error saat mengambil data";
            }else
            {
            	try{
		            	jArray = new JSONArray(res);
		            	JSONObject json_data=null;
		            	for(int i=0;i<jArray.length();i++){
				        	json_data = jArray.getJSONObject(i);
				        	sr = new searchresults();
				    		sr.setCode(json_data.getString("item_code"));
		    			    sr.setName(json_data.getString("item_name"));
				    		// A non-numeric quantity or price makes parseDouble throw
				    		// NumberFormatException. Neither inner catch handles it, so the outer
				    		// catch records it, and lines parsed before that point are still
				    		// returned.
				    		sr.setQtyBig(Double.parseDouble(json_data.getString("item_qty_big")));
				    		sr.setQtySmall(Double.parseDouble(json_data.getString("item_qty_small")));
				    		sr.setSellPrice(Double.parseDouble(json_data.getString("item_sellprice")));
				    		sr.setDiscPrice(Double.parseDouble(json_data.getString("item_discprice")));
				    		sr.setGeneralQty(Double.parseDouble(json_data.getString("general_qty")));
				    		
			    			results.add(sr);
		    			}
            	}
		         catch(JSONException e1){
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
 
    class BackgroundTask extends AsyncTask<String, Integer, Void> {

        protected void onPreExecute() {
        	bar = new ProgressDialog(salesorderdetail.this);
        	bar.setMessage("Processing..");
        	bar.setIndeterminate(true);
        	bar.show();
        }
       

        protected Void doInBackground(String... params) {
        	searchResults = GetSearchResults();
            return null;
        }
      
        protected void onPostExecute(final Void unused) {
        	 // Dismissed first, so the progress dialog closes even when binding the adapter
        	 // throws.
        	 bar.dismiss();

     		 try{
     			lvfakturdetail.setAdapter(new customlistfakturdetail(getBaseContext(), searchResults));
     			// An error shows even when lines were read before it; with no lines and no error
     			// (an empty array "[]") there is no data.
     			if(lvfakturdetail.getCount()==0 || ErrorCode!=null){
     			  Toast.makeText(getBaseContext(), ErrorCode==null ? "Tidak Ada Data" : ErrorCode, Toast.LENGTH_LONG).show();
     			}
     		 }catch (Exception e) {
		        Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
		     }

        }
  }  

	
	}
