/*
 * An Android screen for editing or deleting one line item of a sales order. The launching Intent
 * supplies the order header and the line's current values, which fill the labels and the editable
 * fields; the item values are also kept in fields as the original values. The search button runs a
 * background task that reads a locally stored item list, filters it by name and fills a spinner.
 * Picking an entry replaces the item fields. Save posts the new and the original values, Delete
 * posts only the originals, and on a "sukses" reply both reopen the order detail screen with the
 * header values; any other reply is shown as a toast.
 */
package mobile.salesorderdetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

import login.main.R;
import login.main.login_2;

import mobile.mainmenu.mainmenu;
import mobile.newcustomerorderdetail.customadditem;
import mobile.newcustomerorderdetail.searchadditem;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class salesorderdetailedit extends Activity {

	/**
	 * Holds the item array that LoadItem last parsed; only LoadItem reads it.
	 */
	JSONArray jArray;
	/**
	 * Set by LoadItem when loading fails or the file holds a marker, and read by onPostExecute
	 * when the spinner is empty. Nothing resets it, so its value carries over between searches.
	 */
	private String ErrorCode;
	private ProgressDialog bar;
	TextView txtCustCode, txtCustName, txtusername, txtheadlink, txtnoso, tvDisplayDate, txtItemName, txtItemCode, 
	txtGeneralQty;
	EditText txtSearch, txtItemQtyBig, txtItemQtySmall, txtItemSellprice, txtItemDiscprice;
	Spinner CBSearch;
	Button btnSearch, btnSave, btnDelete;
	/**
	 * Only onCreate assigns the item values here, so they keep what the screen opened with.
	 * SaveItem and DeleteItem send them under the "o" keys, and edits or spinner picks never
	 * change them.
	 */
	String paramitemcode, paramitemqtybig, paramitemqtysmall, paramitemsellprice, paramitemdiscprice, paramgeneralqty;
	/**
	 * Written by the background task on its worker thread, then read by onPostExecute on the UI
	 * thread.
	 */
	ArrayList<searchadditem> Item_List;

		@Override
		public void onCreate(Bundle savedInstanceState)
		 {
		       super.onCreate(savedInstanceState);
		       setContentView(R.layout.salesorderdetailedit);
		       
		       //Mengambil value Bundle dari activity pemanggil
					Bundle bundle = getIntent().getExtras ();
					final String paramusername = bundle.getString("bundleusername");
			       txtusername = (TextView)findViewById(R.id.constusername);
					txtusername.setText (paramusername);
					// Tapping the user name opens the login screen.
					txtusername.setOnClickListener(new View.OnClickListener() {     
						public void onClick (View v) { 
					         Intent i = new Intent(getBaseContext(), login_2.class);
				  	       	 
							 startActivityForResult(i, 0); } });
					
					txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
					// The main menu link passes the user name on, so the menu knows who is logged
					// in.
					txtheadlink.setOnClickListener(new View.OnClickListener() {     
						public void onClick (View v) { 
					         Intent i = new Intent(getBaseContext(), mainmenu.class);
					         Bundle bundle = new Bundle();
					         bundle.putString ("bundleusername", paramusername);
					         i.putExtras(bundle);
							 startActivityForResult(i, 0); } });
					
					final String paramcustcode = bundle.getString("bundlecustcode");
			        txtCustCode = (TextView)findViewById(R.id.lblCustCode);
		    	    txtCustCode.setText (paramcustcode);
					
		       final String paramcustname = bundle.getString("bundlecustname");
		       txtCustName = (TextView)findViewById(R.id.lblCustName);
	    	   txtCustName.setText (paramcustname);
	    	   
	    	   final String paramtanggalso = bundle.getString("bundletanggalso");
	           tvDisplayDate = (TextView) findViewById(R.id.lblDate);
	           tvDisplayDate.setText(paramtanggalso);
	    	   
	           final String paramnoso = bundle.getString("bundlenoso");
	           txtnoso = (TextView)findViewById(R.id.noso);
	           txtnoso.setText (paramnoso);
	           
	           // Stored in a field, not a local, because save and delete need the original code to
	           // identify the row being changed.
	           paramitemcode = bundle.getString("bundleitemcode");
	           txtItemCode = (TextView)findViewById(R.id.lblItemCode);
	           txtItemCode.setText (paramitemcode);
	           
	           final String paramitemname = bundle.getString("bundleitemname");
	           txtItemName = (TextView)findViewById(R.id.lblItemName);
	           txtItemName.setText (paramitemname);
	           
	           paramitemqtybig = bundle.getString("bundleitemqtybig");
	           txtItemQtyBig = (EditText)findViewById(R.id.qtybig);
	           txtItemQtyBig.setText (paramitemqtybig);
	           
	           paramitemqtysmall = bundle.getString("bundleitemqtysmall");
	           txtItemQtySmall = (EditText)findViewById(R.id.qtysmall);
	           txtItemQtySmall.setText (paramitemqtysmall);
	           
	           paramgeneralqty = bundle.getString("bundlegeneralqty");
	           txtGeneralQty = (TextView)findViewById(R.id.txtgeneralqty);
	           txtGeneralQty.setText (paramgeneralqty);
	           
	           paramitemsellprice = bundle.getString("bundleitemsellprice");
	           txtItemSellprice = (EditText)findViewById(R.id.sell_price);
	           txtItemSellprice.setText (paramitemsellprice);
	           
	           paramitemdiscprice = bundle.getString("bundleitemdiscprice");
	           txtItemDiscprice = (EditText)findViewById(R.id.disc_price);
	           txtItemDiscprice.setText (paramitemdiscprice);
	           
	           txtSearch = (EditText) findViewById(R.id.selItemName);
	           
	           btnSearch = (Button)findViewById(R.id.btnLoad);
				// Each tap rereads and refilters the whole item list with the current search text.
				btnSearch.setOnClickListener(new Button.OnClickListener(){
					public void onClick(View v) { 

						//Load Data
				    	new BackgroundTask().execute("Main"); } });
				
				CBSearch = (Spinner)findViewById(R.id.SItemName);
				
				CBSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    		public void onNothingSelected(AdapterView<?> arg0) { }
		    		
		    		public void onItemSelected(
		    				AdapterView<?> arg0, View v, int position, long id) { 
		    			// Each spinner entry is a searchadditem built by LoadItem, so the cast
		    			// holds for any adapter this screen sets.
		    			Object o=CBSearch.getItemAtPosition(position);
		    			searchadditem fullObject=(searchadditem)o;
		    			txtItemCode.setText(fullObject.getCode());
		    			txtItemName.setText(fullObject.getName());
		    			txtItemSellprice.setText(String.valueOf(fullObject.getSellPriceNormalFormat()));
		    			txtGeneralQty.setText(fullObject.getGeneralQty());
		    			// Quantities and discount go back to "0.0", since amounts entered for the
		    			// previous item do not belong to the newly chosen one.
		    			txtItemQtyBig.setText("0.0");
		    			txtItemQtySmall.setText("0.0");
		    			txtItemDiscprice.setText("0.0"); } });
				
				btnSave = (Button)findViewById(R.id.btnSave);
				btnSave.setOnClickListener(new Button.OnClickListener(){
					public void onClick(View v) { 

						//Save Data
				        SaveItem(); } });
				
				btnDelete = (Button)findViewById(R.id.btnDelete);
				btnDelete.setOnClickListener(new Button.OnClickListener(){
					public void onClick(View v) { 

						//Delete Data
				        DeleteItem(); } });
		 }
		
		/**
		 * Reads an app-private file and joins its lines with no separator, so lines "[{" and "}]"
		 * give "[{}]". A missing file or a read error returns "" instead of throwing.
		 */
		private String readFromFile(final String filename) 
		{
			  String ret = "";
			  try 
			  {
				   InputStream inputStream = this.openFileInput(filename);
				   if ( inputStream != null ) 
				   {
					    InputStreamReader inputStreamReader = 
					      new InputStreamReader(inputStream);
					    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					    StringBuilder stringBuilder = new StringBuilder();
					    String receiveString = "";
					    while ( (receiveString = bufferedReader.readLine()) != null ) 
					    {
					    	stringBuilder.append(receiveString);
					    }
					    inputStream.close();
					    ret = stringBuilder.toString();
				   }
			  }
			  catch (FileNotFoundException e) 
			  {

			  } 
			  catch (IOException e) 
			  {
				  
			  }
			  return ret;
		}
		
		private ArrayList<searchadditem> LoadItem()
	  	{
			ArrayList<searchadditem> results = new ArrayList<searchadditem>();
			searchadditem rcti = new searchadditem();
		
			try
			{
				// The file is expected to hold either a JSON array of items or one of the plain
				// markers "error" or "tidakadadata".
				String response = readFromFile("item.dat");
				
				String res = response.toString();
				res = res.trim();
			    
			    // A marker sets ErrorCode and leaves the result list empty.
			    if(res.equals("error")){ ErrorCode="Error saat mengambil data"; }
			    else if (res.equals("tidakadadata")) { ErrorCode="Tidak Ada Data"; }
			    else {
			    	try
					{
						// An empty or missing file gives "", which fails to parse here; the catch
						// below then records the message in ErrorCode.
						jArray = new JSONArray(res);
						JSONObject json_data=null;
					  	
						for (int i=0; i<jArray.length(); i++)
						{
							json_data = jArray.getJSONObject(i);
							
							//memasukkan item yang namanya memuat teks pencarian ke object adapter
							if (json_data.getString("item_name").toUpperCase().contains(txtSearch.getText().toString().toUpperCase()))
							{
								rcti = new searchadditem();
								rcti.setCode(json_data.getString("item_code"));
								rcti.setName(json_data.getString("item_name"));
								// Numbers arrive as strings and are parsed here. A non-numeric
								// value throws NumberFormatException, which only the outer catch
								// handles, so the loop stops and the items added so far are still
								// returned.
								rcti.setGeneralQty(Double.parseDouble(json_data.getString("general_qty")));
								rcti.setSellPrice(Double.parseDouble(json_data.getString("item_sellprice")));
								
								results.add(rcti);
							}
						}
					}
					
					catch(JSONException e1){ ErrorCode=e1.toString(); } 
					catch (ParseException e1) { ErrorCode=e1.toString(); }
			    }
			}
			catch(Exception e1) {
				ErrorCode=e1.toString();
        	}
		
			// Returns a list, possibly empty, and never null.
			return results;
	 	}
		
		/**
		 * Sends the edited line to the server, pairing each new value with the value the screen
		 * opened with.
		 */
		private void SaveItem()
	  	{
			String vargloballink = Weblink.getLink();
			//PHP Save File
			
        		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        		// New values are read from the fields at tap time, so they include any edits and
        		// spinner picks.
        		postParameters.add(new BasicNameValuePair("noso", 
        				txtnoso.getText().toString()));
        		postParameters.add(new BasicNameValuePair("item_code", txtItemCode.getText().toString()));
        		postParameters.add(new BasicNameValuePair("qtybig", txtItemQtyBig.getText().toString()));
        		postParameters.add(new BasicNameValuePair("qtysmall", txtItemQtySmall.getText().toString()));
        		postParameters.add(new BasicNameValuePair("generalqty", txtGeneralQty.getText().toString()));
        		postParameters.add(new BasicNameValuePair("sell_price", txtItemSellprice.getText().toString()));
        		postParameters.add(new BasicNameValuePair("disc_price", txtItemDiscprice.getText().toString()));
        		
        		// The "o" keys carry the original values, which lets the server find the existing
        		// row even when the item code or the prices were changed.
        		postParameters.add(new BasicNameValuePair("oitem_code", paramitemcode));
        		postParameters.add(new BasicNameValuePair("oqtybig", paramitemqtybig));
        		postParameters.add(new BasicNameValuePair("oqtysmall", paramitemqtysmall));
        		postParameters.add(new BasicNameValuePair("osell_price", paramitemsellprice));
        		postParameters.add(new BasicNameValuePair("odisc_price", paramitemdiscprice));
        		
        		new CustomHTTPClient.Post(postParameters) {
        			@Override
        			protected void done(String response, Exception error) {
        				try
        				{
        					// A transport error is rethrown so that the single catch below reports
        					// it as a toast, the same way as any other failure.
        					if (error != null) {
        						throw error;
        					}

        					String res = response.toString();
        					res= res.trim();

        					// Only the exact reply "sukses", after trimming, counts as success;
        					// any other reply text is shown to the user unchanged.
        					if (res.equals("sukses")){
        						Toast.makeText(getBaseContext(), "Data Berhasil disimpan!", Toast.LENGTH_LONG).show();
        				
        						// Reopens the order detail screen, passing the header values read
        						// back from the labels that onCreate filled.
        						Intent i = new Intent(getBaseContext(), salesorderdetail.class);
				    	         Bundle bundle = new Bundle();
				    	         bundle.putString ("bundleusername", txtusername.getText().toString());
				    	         bundle.putString ("bundletanggalso", tvDisplayDate.getText().toString());
							     bundle.putString ("bundlenoso", txtnoso.getText().toString());
							     bundle.putString ("bundlecustname", txtCustName.getText().toString());
							     bundle.putString ("bundlecustcode", txtCustCode.getText().toString());
					     
							     i.putExtras(bundle);
						 
								 startActivityForResult(i, 0);
        					}
        					else { Toast.makeText(getBaseContext(), res.toString(), Toast.LENGTH_LONG).show(); }
        				}
        				catch(Exception e1){
		    	        	Toast.makeText(getBaseContext(), e1.toString(), Toast.LENGTH_LONG).show();
		    	        }
        			}
        		}.execute(vargloballink + "edititemso.php");
	 	}
		
	/**
	 * Deletion sends only the order number and the original item values, since the edited fields
	 * do not matter for removing the row.
	 */
	private void DeleteItem()
  	{
		String vargloballink = Weblink.getLink();
		//PHP Delete File
		
    		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
    		postParameters.add(new BasicNameValuePair("noso", 
    				txtnoso.getText().toString()));
    		postParameters.add(new BasicNameValuePair("oitem_code", paramitemcode));
    		postParameters.add(new BasicNameValuePair("oqtybig", paramitemqtybig));
    		postParameters.add(new BasicNameValuePair("oqtysmall", paramitemqtysmall));
    		postParameters.add(new BasicNameValuePair("osell_price", paramitemsellprice));
    		postParameters.add(new BasicNameValuePair("odisc_price", paramitemdiscprice));
    		
    		new CustomHTTPClient.Post(postParameters) {
    			@Override
    			protected void done(String response, Exception error) {
    				try
    				{
    					if (error != null) {
    						throw error;
    					}

    					String res = response.toString();
    					res= res.trim();

    					// Uses the same success rule as SaveItem: only "sukses" after trimming.
    					if (res.equals("sukses")){
    						Toast.makeText(getBaseContext(), "Data Berhasil dihapus!", Toast.LENGTH_LONG).show();
    				
    						Intent i = new Intent(getBaseContext(), salesorderdetail.class);
			    	         Bundle bundle = new Bundle();
			    	         bundle.putString ("bundleusername", txtusername.getText().toString());
			    	         bundle.putString ("bundletanggalso", tvDisplayDate.getText().toString());
						     bundle.putString ("bundlenoso", txtnoso.getText().toString());
						     bundle.putString ("bundlecustname", txtCustName.getText().toString());
						     bundle.putString ("bundlecustcode", txtCustCode.getText().toString());
				     
						     i.putExtras(bundle);
					 
							 startActivityForResult(i, 0);
    					}
    					else { Toast.makeText(getBaseContext(), res.toString(), Toast.LENGTH_LONG).show(); }
    				}
    				catch(Exception e1){
			        	Toast.makeText(getBaseContext(), e1.toString(), Toast.LENGTH_LONG).show();
			        }
    			}
    		}.execute(vargloballink + "deleteitemso.php");
 	}
		
		/**
		 * Shows a progress dialog, loads and filters the item list off the UI thread, then fills
		 * the spinner with the result.
		 */
		class BackgroundTask extends AsyncTask<String, Integer, Void> {
	         
	        @Override
	        protected void onPreExecute()
	        {
	        	//membuat progress dialog tarik data json
	        	bar = new ProgressDialog(salesorderdetailedit.this);
	            bar.setMessage("Processing..");
	            bar.setIndeterminate(true);
	            bar.show();
	        }
	        
	        @Override
	        protected Void doInBackground(String... params) {
	        	//memanggil fungsi json berbentuk list
	        	Item_List = LoadItem();
	        	return null;
	        }
	        
	        @Override
	        protected void onPostExecute(Void result)
	        {
	        	//menutup progress dialog
	            bar.dismiss();
	            
	            try
				{
	            	//memanggil Object Adapter ditampilkan ke spinner CBSearch 
	            	customadditem adapter = new customadditem(getBaseContext(),Item_List);
						    
	            	// A new adapter replaces the previous search results each time.
	            	CBSearch.setAdapter(adapter);
					
	            	//membuat pesan apabila data tidak ada
					if (CBSearch.getCount() == 0) {
						// An empty result with no recorded error is reported as no data.
						if (ErrorCode == null || ErrorCode.equals("")) { ErrorCode = "Tidak Ada Data"; }
						
						Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
					  } }
				//membuat pesan apabila exception
				catch(Exception e1){ 
					Toast.makeText(getBaseContext(), e1.toString(), Toast.LENGTH_LONG).show(); }
			}}
}
