/*
 * Edits or deletes one stored outlet-stock row whose id arrives in the "bundleid" extra. onCreate
 * fills the header labels the same way as the add screen, then reads that row through getDataByID
 * into the item and quantity fields. An item search and spinner pick work as on the add screen,
 * with BackgroundTask and GetSearchResultItem sharing LoadItem and ErrorCode. The edit button
 * rewrites the row's item and quantities, and the delete button removes it. Both then start the
 * stockoutlet list with the user, name and customer code.
 */
package mobile.stockoutlet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import login.main.R;

import mobile.database.tinitem;
import mobile.database.tinstockoutlet;
import mobile.mainmenu.mainmenu;
import mobile.newcustomerorderdetail.customadditem;
import mobile.newcustomerorderdetail.searchadditem;

import org.json.JSONArray;

public class stockoutletedit extends Activity implements OnClickListener, OnItemSelectedListener {
	
	private ProgressDialog bar;
	/**
	 * Set by the search and by the initial row load, and read by onPostExecute; the search resets
	 * it first.
	 */
	private String ErrorCode = "";
	private TextView txtusername,txtheadlink,txtCustCode,txtCustName,tvDisplayDate,txtnoso;
	private int year;
	private int month;
	private int day;
	
	private TextView txtnama,txtcode,txtgeneralqty;
	EditText txtqtybig,txtqtysmall;
	
	Button btnsearch,buttonEditItem,buttonDelete;
	Spinner cbsearch;
	EditText txtsearch;
	private String paramname;
	/**
	 * The row key used by getDataByID, updateData and delete.
	 */
	private Integer paramid;
	int resID;
	ArrayList<searchadditem> LoadItem;
	int varpackageno;
	
	JSONArray jArray;
	int jumlahbarangvalid;

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.stockoutletedit);
		 
		// get Bundle
		 Bundle bundle 		= this.getIntent().getExtras();
		 
		 final String paramusername = bundle.getString("bundleusername");
		 txtusername = (TextView)findViewById(R.id.constusername);
		 txtusername.setText(paramusername);
		 
		 txtusername.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		 
		
		 paramname = bundle.getString("bundlename");
		 TextView txtname = (TextView)findViewById(R.id.txtname);
         txtname.setText(paramname);
         
         txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
         txtheadlink.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), mainmenu.class);
				//Create the bundle
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				//Add the bundle to the intent
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});
		 
		// Declared final so the edit and delete listeners can pass it on to the list screen.
		final String paramcustcode = bundle.getString("bundlecustcode");
		txtCustCode = (TextView)findViewById(R.id.lblCustCode);
		txtCustCode.setText(paramcustcode);
		
		tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		// Must run before txtnoso is built below, since the document number reads the date label.
		setCurrentDateOnView();
		
		// Bundle.getInt returns 0 when the key is absent, so a launch without "bundleid" targets
		// id 0.
		paramid = bundle.getInt("bundleid");
		
		String paramcustname = bundle.getString("bundlecustname");
		txtCustName = (TextView)findViewById(R.id.lblCustName);
		txtCustName.setText(paramcustname);
		
		txtnoso = (TextView)findViewById(R.id.noso);
		txtnoso.setText(txtCustCode.getText().toString().concat(txtusername.getText().toString().concat(tvDisplayDate.getText().toString())));
		
		txtnama = (TextView)findViewById(R.id.txtnama);
	    txtcode = (TextView)findViewById(R.id.txtcode);
	    txtgeneralqty = (TextView)findViewById(R.id.txtgeneralqty);
	    txtqtybig = (EditText)findViewById(R.id.txtqtybig);
	    txtqtysmall = (EditText)findViewById(R.id.txtqtysmall);
		
	    /*
	     * Init Button
	     * 
	     */
	    buttonEditItem = (Button)findViewById(R.id.btnEdit);
	    buttonEditItem.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			
		     	   
			// Opened before the quantity defaults, and closed on both the failure and the success
			// path below.
			final tinstockoutlet Tinstockoutlet = new tinstockoutlet(getBaseContext());
			Tinstockoutlet.open();

			// Empty quantity fields become "0" so parseDouble gets a number.
			if(txtqtybig.getText().length()==0){
	     		txtqtybig.setText("0");
	     	}
			
			if(txtqtysmall.getText().length()==0){
	     		txtqtysmall.setText("0");
	     	}
	     	
	     	
			// The customer code and date are not passed, only item code, name and the three
			// quantities. A quantity that does not parse is shown as the exception text, as on the
			// add screen, and the row and the screen stay as they are.
			try {
				Tinstockoutlet.updateData(
			                paramid, 
			                txtcode.getText().toString(),
			     			txtnama.getText().toString(),
			     			Double.parseDouble(txtqtybig.getText().toString()),
			     			Double.parseDouble(txtqtysmall.getText().toString()),
			     			Double.parseDouble(txtgeneralqty.getText().toString())
						);
			} catch (NumberFormatException e) {
				Tinstockoutlet.close();
				Toast.makeText(stockoutletedit.this, e.toString(), Toast.LENGTH_LONG).show();
				return;
			}
			Tinstockoutlet.close();
			// Shown only after updateData returns without a parse failure.
			Toast.makeText(stockoutletedit.this, "Data Berhasil Diubah", Toast.LENGTH_LONG).show();
			//Launching New Activity
	  		 Intent i = new Intent(getBaseContext(), stockoutlet.class);
	  		 Bundle bundle = new Bundle();
	         bundle.putString("bundleusername", paramusername);
	         bundle.putString("bundlename", paramname);
	         bundle.putString("bundlecustcode", paramcustcode); 
	         //Add the bundle to the intent
	         i.putExtras(bundle);
	         startActivityForResult(i, 0);	
			
		}});
	    
	    buttonDelete = (Button)findViewById(R.id.btnDelete);
	    buttonDelete.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			final tinstockoutlet Tinstockoutlet = new tinstockoutlet(getBaseContext());
			Tinstockoutlet.open();
	       	// The row is deleted as soon as the button is pressed, with no confirmation step.
	       	Tinstockoutlet.delete(paramid);
	        Tinstockoutlet.close();
	        Toast.makeText(stockoutletedit.this, "Data Berhasil Dihapus", Toast.LENGTH_LONG).show(); 
	        
	        //Launching details Activity
	  		 Intent ss = new Intent(getBaseContext(), stockoutlet.class);
	  		 Bundle bundles = new Bundle();
	         bundles.putString("bundleusername", paramusername);
	         bundles.putString("bundlename", paramname);
	    	 bundles.putString("bundlecustcode", paramcustcode);  
	         //Add the bundle to the intent
	         ss.putExtras(bundles);
	         startActivityForResult(ss, 0);
			
		}});
	    
	    
	    // Search Layout
	    
	    txtsearch = (EditText)findViewById(R.id.txtsearch);
	    btnsearch = (Button)findViewById(R.id.btnsearch);
	    btnsearch.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			 new BackgroundTask()
		        .execute("Main");
		}});
	    
	    cbsearch = (Spinner)findViewById(R.id.cbsearch);
	    cbsearch.setOnItemSelectedListener(new OnItemSelectedListener() {

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}

		@Override
		public void onItemSelected(AdapterView<?> arg0, View v,
				int position, long id) {
			// Items come from GetSearchResultItem's list, so the cast to searchadditem holds.
			Object o = cbsearch.getItemAtPosition(position);
		    searchadditem fullObject = (searchadditem)o;
		    txtcode.setText(fullObject.getCode());  	
		    txtnama.setText(fullObject.getName()); 
		    // The picked item's code, name and general quantity replace the loaded values, but the
		    // loaded quantities stay in their fields.
		    txtgeneralqty.setText(fullObject.getGeneralQty());
		}});
     
		// load the selected record
	    final tinstockoutlet Tinstockoutlet = new tinstockoutlet(getBaseContext());
	    Tinstockoutlet.open();
	    	
	    Cursor c=Tinstockoutlet.getDataByID(paramid);
	    	 
	    // When no row matches, the message is stored but not shown, and the fields keep their
	    // layout defaults.
	    if ( c.getCount() == 0 ){
	    		 
	    	ErrorCode ="Tidak Ada Data";
	    		 
	    }else{
	    	try {
	    		if (c.moveToFirst()) { 
	    			// Each row overwrites the fields, so if more than one row matches, the last
	    			// row's values remain.
	    			do {
	    				
	    				txtcode.setText(c.getString(c.getColumnIndex("item_code"))); 
	    				txtnama.setText(c.getString(c.getColumnIndex("item_name"))); 
	    				// String.valueOf on a double gives text such as "3.0", which parseDouble
	    				// reads back on edit.
	    				txtqtybig.setText(String.valueOf(c.getDouble(c.getColumnIndex("item_qty_big"))));
	    				txtqtysmall.setText(String.valueOf(c.getDouble(c.getColumnIndex("item_qty_small"))));
	    				txtgeneralqty.setText(String.valueOf(c.getDouble(c.getColumnIndex("general_qty"))));
	    			 
	    			}while (c.moveToNext()); 
	    		} 
	    	} catch (Exception e) {   
	    		ErrorCode = e.toString();
	    	}
	    }

	     // Closes the table helper first, then the cursor.
	     Tinstockoutlet.close();
	     c.close();
	    
	}
	
	class BackgroundTask extends AsyncTask<String, Integer, Void>{
	
        @Override
        protected void onPreExecute() {

            bar = new ProgressDialog(stockoutletedit.this);
            bar.setMessage("Processing..");
            bar.setIndeterminate(true);
            bar.show();
        }
        
        @Override
        protected Void doInBackground(String... params) {
       	 
       	 // Reads the search text when the task runs and stores the list and error for
       	 // onPostExecute.
       	 LoadItem = GetSearchResultItem(txtsearch.getText().toString());
       	       
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
       	 
       	 bar.dismiss();
       	  
       	 // Replacing the adapter clears the earlier results even when the new list is empty.
       	 cbsearch.setAdapter(new customadditem(getBaseContext(), LoadItem));
      	       
            // An empty list shows the stored error or the no-data default. A non-empty list with
            // an error set means a row read failed partway, so the partial list stays and the
            // error is shown too.
            if(cbsearch.getCount()==0){
            	if (ErrorCode.equals("")) {
            		ErrorCode = "Tidak Ada Data";
				}
            	Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
            }
            else if (!ErrorCode.equals("")) {
            	Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
            }
        }
        
	}
	  
	 /**
	  * Same lookup as on the add screen: it returns the rows read so far and reports an empty
	  * result or an exception only through ErrorCode.
	  */
	 private ArrayList<searchadditem> GetSearchResultItem(String name)
		{
	 		ArrayList<searchadditem> results = new ArrayList<searchadditem>(); 
			searchadditem sr = new searchadditem();
			tinitem Tinitem = new tinitem(this.getBaseContext());
			ErrorCode ="";
			Tinitem.open();
		    try{
		    	 
		    	Cursor c=Tinitem.getData(name);
		    	 if ( c.getCount() == 0 ){
		    		 // Zero rows: the no-data message is set and the empty list is returned.
		    		 ErrorCode = "Tidak Ada Data";
		    	 }else{
		    		 try {
		    			 if  (c.moveToFirst()) { 
		    				 do { 
		           				sr = new searchadditem();
		           				sr.setCode(c.getString(c.getColumnIndex("item_code")));
		           				sr.setName(c.getString(c.getColumnIndex("item_name")));
		           				sr.setGeneralQty(c.getDouble(c.getColumnIndex("general_qty")));
		           				results.add(sr);
		    				 }while (c.moveToNext()); 
		    			 } 
		    		 } catch (Exception e) {   
		    			 ErrorCode = e.toString();
		    		 }
		    	 }
		    	 c.close();
		    	 
		     }
		     catch(Exception e){
		    	 // If getData itself throws, the empty list is returned with the exception text.
		    	 ErrorCode = e.toString();
		     }
		    
		    // Both catches swallow their exceptions, so the item table is closed on every path.
		    Tinitem.close();
		    
		    return results;
		}
	 
	 public void setCurrentDateOnView() {
			 
		    // @ get current date time with calendar()
		     Calendar c = Calendar.getInstance();
		     year= c.get(Calendar.YEAR);
		     month = c.get(Calendar.MONTH);
		     day = c.get(Calendar.DAY_OF_MONTH);
		     String StrYear    = String.valueOf(year);
		     // The zero-based month gets +1 and single digits are zero-padded; for example, month
		     // 10 and day 7 give "11" and "07".
		     String StrMonth   = (month+1)<10?"0"+String.valueOf(month+1):String.valueOf(month+1);
		     String StrDay     = day<10?"0"+String.valueOf(day):String.valueOf(day);
		     String dt 		   = StrYear + "-" + StrMonth + "-" + StrDay;
		     
			 tvDisplayDate.setText(dt);
	 }
	 
    
	/**
	 * These interface methods stay empty; the real handlers are the anonymous listeners set in
	 * onCreate.
	 */
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
