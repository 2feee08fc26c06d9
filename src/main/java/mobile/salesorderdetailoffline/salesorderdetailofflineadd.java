/*
 * Adds one line item to an offline sales order. onCreate reads the user, customer and order number
 * from the launching intent's extras, fills the header views and looks up the order's principle in
 * the order-history table. The search button splits the typed text into up to three keywords, and
 * a background task queries the item table with those keywords plus the customer code and
 * principle, then binds the results to a spinner. Picking a spinner entry copies its code, price,
 * conversion quantity, stock and tax rate into the form. Save turns the form into a detail row and
 * refreshes the order's totals.
 */
package mobile.salesorderdetailoffline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import login.main.R;

import mobile.database.tharga;
import mobile.database.tinitem;
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;
import mobile.mainmenu.mainmenu;

import org.json.JSONArray;

/**
 * Listeners are attached as anonymous classes in onCreate, so the interface methods implemented at
 * the end of this class have empty bodies.
 */
public class salesorderdetailofflineadd extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
   
    private TextView txtusername; 
    private TextView txtcurrstockctn, txtcurrstockpcs; 
    private TextView txtheadlink; 
    
    private String paramusername, paramname, paramnoso;
    
    ////////////
    private TextView txtnoso, tvDisplayDate, txtCustCode, txtCustName, txtPrinciple;
    String[] Item_MaxAdd = {"13"};
	

	private TextView txtItemSellprice, txtItemDiscprice, txtItemDiscPercent;
	int maxitem=13;
	
	Spinner CBAddItem, CBSearch;
	/**
	 * Results of the last search; written by the background task and read in onPostExecute to
	 * build the spinner adapter.
	 */
	ArrayList<searchadditem> LoadItem;
	 
	JSONArray jArray; 	    
	int jumlahbarangvalid;
	LinearLayout ll;
	int resID;
	EditText txtSearch, txtItemQtyBig, txtItemQtySmall;
	Button buttonAddItem, buttonSaveItem, btnSearch, buttonReview;
	TextView txtItemCode, txtItemName, txtGeneralQty;
    private ProgressDialog bar;
    /**
     * Message shared by the search and save paths: an empty string means no error, otherwise it
     * holds the text to show in a toast. GetSearchResultstock resets it before each query.
     */
    private String ErrorCode = ""; 
    /**
     * Up to three search keywords passed to the item query; set by the search button before the
     * background task starts.
     */
    String Cari1, Cari2, Cari3;
    
	int varpackageno=0;
    ArrayList<String> varitemcode = new ArrayList<String>();
    ArrayList<String> varitemname = new ArrayList<String>();
    ArrayList<Double> varitemgeneralqty = new ArrayList<Double>();
    ArrayList<Double> varitemsellprice = new ArrayList<Double>();	
    
    ArrayList<String> varitemcodepart = new ArrayList<String>();
    ArrayList<String> varitemnamepart = new ArrayList<String>();
    ArrayList<Double> varitemgeneralqtypart = new ArrayList<Double>();
    ArrayList<Double> varitemsellpricepart = new ArrayList<Double>();	
    
    int item_component=11;
    
    private Cursor charga;
    private tharga Tharga;
    /**
     * Tax percentage of the item currently selected in the spinner; used to derive the net value
     * and reset to 0.0 after a save.
     */
    private Double item_ppn;

    private Double nilai_bruto;
    private Double nilai_netto;
    
    private Double varharga;
    private String varprinciple;
    
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.salesorderdetailofflineadd);  	
        
        Bundle bundle = this.getIntent().getExtras();
        // The extras bundle is expected to carry the user name, display name, customer code and
        // name, order date and order number. The user name and display name are forwarded to every
        // activity this screen opens.
        paramusername= bundle.getString("bundleusername");
        
    	txtusername = (TextView) findViewById(R.id.constusername);
    	txtusername.setText(paramusername);
    	txtusername.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {                 
          }});     	

    	paramname= bundle.getString("bundlename");
    	TextView txtname = (TextView) findViewById(R.id.txtname);
    	txtname.setText(paramname);
    	
    	String paramcustcode= bundle.getString("bundlecustcode");
    	txtCustCode = (TextView) findViewById(R.id.lblCustCode);
    	txtCustCode.setText(paramcustcode);
    	
    	String paramtanggalso= bundle.getString("bundletanggalso");
    	tvDisplayDate = (TextView) findViewById(R.id.lblDate);
    	tvDisplayDate.setText(paramtanggalso);
    	
    	paramnoso= bundle.getString("bundlenoso");
    	txtnoso = (TextView) findViewById(R.id.noso);
    	txtnoso.setText(paramnoso);
    	 
    	
    	String paramcustname= bundle.getString("bundlecustname");
    	txtCustName = (TextView) findViewById(R.id.lblCustName);
    	txtCustName.setText(paramcustname);    	
    	
     	 Tharga = new tharga(getBaseContext());
    	 
	    //HEADER LINK
	    //Mainmenu
	    txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
	    // The main menu receives only the user name and display name, not the order number.
	    txtheadlink.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	    	  Intent i = new Intent(getBaseContext(), mainmenu.class);
              Bundle bundle= new Bundle();
              bundle.putString("bundleusername", paramusername);
              bundle.putString("bundlename", paramname);
              i.putExtras(bundle);
              startActivityForResult(i,0);
	    	  
	          }});
	    
	    txtItemCode = (TextView) findViewById(R.id.txtitemcode1);        	
        txtItemName = (TextView) findViewById(R.id.txtitemname1);
        
 	    txtPrinciple = (TextView) findViewById(R.id.txtPrinciple);        	
        tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getApplicationContext());    	
    	Tinsellorderhistory.open();      	
		// The principle is read once from the header row and later sent as a filter to the item
		// search; if no header matches the order number, the label keeps its layout text.
		Cursor c = Tinsellorderhistory.getDataByNoso(paramnoso);        
        if (c.getCount() > 0) {
		    if (c.moveToFirst()) {        		    
		    	txtPrinciple.setText(c.getString(c.getColumnIndex("principle")));
		    }
        }	
        c.close();	
        Tinsellorderhistory.close();
        
        txtItemQtyBig = (EditText) findViewById(R.id.txtqtybig1);        	         
        txtItemQtySmall = (EditText) findViewById(R.id.txtqtysmall1);           	            	         
        txtGeneralQty = (TextView) findViewById(R.id.txtgeneralqty1);         	             
        txtItemSellprice = (TextView) findViewById(R.id.txtsell1);      	             
        txtItemDiscprice = (TextView) findViewById(R.id.txtdisc1);
        txtItemDiscPercent = (TextView) findViewById(R.id.txtdiscpercent1);
        txtcurrstockctn = (TextView) findViewById(R.id.txtcurrstockctn);
        txtcurrstockpcs = (TextView) findViewById(R.id.txtcurrstockpcs);
        
        txtSearch = (EditText) findViewById(R.id.txtsearch1);
        Button btnSearch = (Button) findViewById(R.id.btnsearch1);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            	PisahKata p = new PisahKata(); 
	 			String s = txtSearch.getText().toString();

	 			// The tilde placeholder stays in any slot that no keyword fills, for example when
	 			// the text holds only spaces.
	 			Cari1 = "~~~~";
	 			Cari2 = "~~~~";	
	 			Cari3 = "~~~~";	
		 	
	 			// memanggil method Pisah
	 			p.Pisah(s);
	              
	    	  // Later slots inherit the last word: "abc def" gives Cari1 "abc" and both Cari2 and
	    	  // Cari3 "def"; a single word fills all three slots; words after the third are
	    	  // ignored.
	    	  for (int i=0;i<p.v.size();i++){
	
				if (i==0){
					Cari1 = p.v.get(i).toString();
					Cari2 = p.v.get(i).toString();	
					Cari3 = p.v.get(i).toString();	
				}else if (i==1){
					Cari2 = p.v.get(i).toString();	
					Cari3 = p.v.get(i).toString();	

				}else if (i==2){

					Cari3 = p.v.get(i).toString();	

				}
	    	  }	
	    	  

	    	  // Fully empty text clears all three slots, so the query receives empty keywords
	    	  // instead of the placeholder.
	    	  if(txtSearch.getText().toString().length()==0){
	    		  Cari1 = "";	
	    		  Cari2 = "";
	    		  Cari3 = "";
	    		}

          	    // The query runs off the UI thread, and its results are handled in onPostExecute.
          	    new BackgroundTask().execute("Main");
	    	   
          }});
        
        //ITEM LIST			
		CBSearch = (Spinner) findViewById(R.id.CbSearch1);
        CBSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
         
    		    // Entries are searchadditem objects from LoadItem. Selecting one clears the
    		    // quantity and discount inputs, so values typed for a previous item are not saved
    		    // against the new one.
    		    Object o = CBSearch.getItemAtPosition(position);
    		    searchadditem fullObject = (searchadditem)o;
    		    
                txtItemCode.setText(fullObject.getCode());
                txtItemName.setText(fullObject.getName());
                txtItemSellprice.setText(String.valueOf(fullObject.getSellPriceNormalFormat()));
                txtGeneralQty.setText(String.valueOf(fullObject.getGeneralQtyNormalFormat()));
                txtItemQtyBig.setText("");
                txtItemQtySmall.setText("");
                txtItemDiscprice.setText("");
                txtItemDiscPercent.setText("");
                item_ppn = fullObject.getPPnNormalFormat();
                
                txtcurrstockctn.setText(String.valueOf(fullObject.getCurrQtyCtn()));
                txtcurrstockpcs.setText(String.valueOf(fullObject.getCurrQtyPcs()));
                
                // Focus moves to the big-unit quantity, the first value the user normally enters.
                txtItemQtyBig.setFocusable(true);
                txtItemQtyBig.requestFocus();
     
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

     
        });    
        
        buttonSaveItem = (Button) findViewById(R.id.btnSave);
        buttonSaveItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {  
          	  // An item code is present only after a spinner selection, so this check stops an
          	  // empty line from being saved.
          	  if(txtItemCode.getText().length()>0){
          		saveOrders(txtnoso.getText().toString());
          	  }else{
          		Toast.makeText(getBaseContext(), "Pilih Barang Terlebih Dahulu!", Toast.LENGTH_LONG).show();
          	  }
          }});
		
        buttonReview = (Button) findViewById(R.id.btnReview);
        buttonReview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	  Intent i = new Intent(getBaseContext(), salesorderdetailoffline.class);
                  Bundle bundle= new Bundle();
                  bundle.putString("bundleusername", paramusername);
                  bundle.putString("bundlename", paramname);
                  bundle.putString("bundlenoso", paramnoso);
                  
                  i.putExtras(bundle);
                  startActivityForResult(i,0);  	  
          	    }});	                		
   
    }
    
	//FUNC SAVE ORDER
    public void saveOrders(String noso){
		tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(this);
		tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(this);
    	        	
		Tinsellorderhistory.open();
		Tinsellorderhistorydetail.open();         	  
    					        	
        // There is at most one detail row per item per order. An existing row for this order
        // number and item code blocks the insert, and the user is told to edit that row instead.
        Cursor c = Tinsellorderhistorydetail.getDataByHistoryNoItemCode(noso,txtItemCode.getText().toString());
					
		if (c.getCount() > 0) {
			Toast.makeText(getBaseContext(), 
		               "Barang Ini Sudah Diorder pada SO yang sama, Silahkan Edit Data Sebelumnya", 
		               Toast.LENGTH_LONG).show();	        		
		}                
		else {				
		//tidak ada double, insert order detail
				
	    	try{
		    		// Blank inputs are written back as 0.0 so the parseDouble calls below do not
		    		// fail on empty text. Non-numeric text still throws, and the catch block shows
		    		// the exception in a toast.
		    		if(txtItemQtyBig.getText().length()==0){
		    			txtItemQtyBig.setText("0.0");
		    		}
		    		if(txtItemQtySmall.getText().length()==0){
		    			txtItemQtySmall.setText("0.0");
		    		}
		    		if(txtItemSellprice.getText().length()==0){
		    			txtItemSellprice.setText("0.0");
		    		}
		    		if(txtItemDiscprice.getText().length()==0){
		    			txtItemDiscprice.setText("0.0");
		    		}
		    		if(txtItemDiscPercent.getText().length()==0){
		    			txtItemDiscPercent.setText("0.0");
		    		}
		    		// An order line is refused only when both quantities are zero; either one
		    		// alone may be zero.
		    		if((Double.parseDouble(txtItemQtyBig.getText().toString())==0)&&(Double.parseDouble(txtItemQtySmall.getText().toString())==0)){
		    			Toast.makeText(getBaseContext(), 
		    		               "Jumlah Barang Order Tidak boleh 0", 
		    		               Toast.LENGTH_LONG).show();
		    		}else{
	    	            // The timestamp stored with the row uses local time in year/month/day
	    	            // hour:minute:second form.
	    	            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	    	            String currentDateandTime = sdf.format(new Date()); 	            	        
	    	                        	                  
	    	        	
					    //update grand_total & nett
					    //nilai_bruto = sell price x total qty
					    nilai_bruto = (Double.parseDouble(txtGeneralQty.getText().toString()) * Double.parseDouble(txtItemQtyBig.getText().toString())) + Double.parseDouble(txtItemQtySmall.getText().toString());
					    nilai_bruto = nilai_bruto * Double.parseDouble(txtItemSellprice.getText().toString());
					    nilai_netto = nilai_bruto+(nilai_bruto*item_ppn/100+0.0);
					    
					    // The fifth argument recomputes the same small-unit total used for
					    // nilai_bruto before the price is applied.
					    Tinsellorderhistorydetail.insert(noso, txtItemCode.getText().toString(), 
	    	            		txtItemName.getText().toString(), 
	    	            		Double.parseDouble(txtGeneralQty.getText().toString()), 
	    	            		Double.parseDouble(txtGeneralQty.getText().toString())*Double.parseDouble(txtItemQtyBig.getText().toString())+Double.parseDouble(txtItemQtySmall.getText().toString()), 
	    	            		
	    	            		Double.parseDouble(txtItemQtyBig.getText().toString()), 
	    	            		Double.parseDouble(txtItemQtySmall.getText().toString()), 
	    	            		Double.parseDouble(txtItemSellprice.getText().toString()), 
	    	            		Double.parseDouble(txtItemDiscprice.getText().toString()),
	    	            		Double.parseDouble(txtItemDiscPercent.getText().toString()),
	    	            		item_ppn,
	    	            		nilai_bruto,
	    	            		nilai_netto,
	    	            		currentDateandTime);
	    	     
		    		    // This runs after the insert so that the header totals include the new
		    		    // line.
		    		    Tinsellorderhistory.updateGrandTotalNett(noso);		         						     	
														    	
						//Error message						
						ErrorCode="Data Berhasil di Simpan!";
						
						//set back to zero	
				    	txtSearch.setText("");
				    	// Clearing the item code also makes Save refuse to act until another item
				    	// is chosen from the spinner.
				    	txtItemCode.setText("");
				    	txtItemName.setText("");
						txtItemSellprice.setText("");
						txtItemQtyBig.setText("");
						txtItemQtySmall.setText("");
						txtItemDiscprice.setText("");
						txtItemDiscPercent.setText("");
						
				        nilai_bruto=0.0;
				        nilai_netto=0.0;
				        item_ppn=0.0;
					    
					    Toast.makeText(getBaseContext(), 
					               ErrorCode, 
					               Toast.LENGTH_LONG).show();					    
		    		}
	    		
	    	}	
	    	catch(Exception e){
	    		// Any exception, including a parse failure on a non-numeric field, leaves the row
	    		// unsaved and is shown as text; the cursor and tables are still closed below.
	    		Toast.makeText(getBaseContext(), 
			               e.toString(), 
			               Toast.LENGTH_LONG).show();	    		
	    	}
			 		
		}
		// The cursor and both tables are closed on every path through the if/else, including the
		// duplicate case.
		c.close();
		Tinsellorderhistory.close();
		Tinsellorderhistorydetail.close();		
    }

  //CARI BARANG
    public class PisahKata {
        /**
         * Tokens accumulate across calls to Pisah; the search button creates a fresh instance for
         * each click.
         */
        Vector v = new Vector(10);
            public void Pisah(String x){
              StringTokenizer token = new StringTokenizer(x, " ");

                while (token.hasMoreTokens()){

                  v.add(token.nextToken());

                }
            }

        }
    
    /**
     * Builds one searchadditem per cursor row, copying code, name, quantities, price, tax and
     * current stock in big and small units. The filter comes from Cari1 to Cari3 and the customer
     * code and principle labels. On an empty result or a caught exception, ErrorCode is set and
     * the returned list may be empty or partial. The item table is closed both after success and
     * after a caught exception.
     */
    private ArrayList<searchadditem> GetSearchResultstock(String name) {
        ArrayList<searchadditem> results = new ArrayList<searchadditem>();
        searchadditem sr = new searchadditem();
        
        tinitem Tinitem;
        Tinitem = new tinitem(this);
        
        //open connection
        ErrorCode = "";
        Tinitem.open();
        
        try{          
        	Cursor c = Tinitem.getDataByItemCust(Cari1,Cari2,Cari3,txtCustCode.getText().toString(),txtPrinciple.getText().toString());        	
        	if (c.getCount() == 0) {
        		ErrorCode="Tidak Ada Data";
        	}else{        		
        	    try{
        	        if (c.moveToFirst()) {        		    	        		    
        		    	do {

        		    		// A fresh object is needed for each row; reusing one instance would
        		    		// make every list entry show the last row.
        		    		sr = new searchadditem();
        		    		
        		    		sr.setCode(c.getString(c.getColumnIndex("item_code")));        		          		    		
        		    		sr.setName(c.getString(c.getColumnIndex("item_name")));        		    		
        		    		sr.setQty(c.getDouble(c.getColumnIndex("item_qty")));    
        		    		sr.setGeneralQty(c.getDouble(c.getColumnIndex("general_qty"))); 
        		    		sr.setSellPrice(c.getDouble(c.getColumnIndex("item_sellprice")));   
        		    		sr.setPPn(c.getDouble(c.getColumnIndex("ppn")));
        		    		
                			//stock barang
        		    		sr.setCurrQtyCtn(c.getDouble(c.getColumnIndex("curr_qty_big"))); 
        		    		sr.setCurrQtyPcs(c.getDouble(c.getColumnIndex("curr_qty_small"))); 
        		    		
        		    		results.add(sr);

        		    	} while (c.moveToNext());
        		    }
        		}catch(Exception e){
        			ErrorCode=e.toString();
        		}
        	}
        	c.close();
        }catch(Exception e){
        	ErrorCode=e.toString();
        }
        
        //close connection
        Tinitem.close();
        
        return results;
    }
    
    /**
     * Shows an indeterminate progress dialog and runs the item search in doInBackground. It then
     * replaces the spinner adapter with the results on the UI thread and shows any error text.
     */
    class BackgroundTask extends AsyncTask<String, Integer, Void>{
        @Override
        protected void onPreExecute(){

          //show a progress bar
        	bar = new ProgressDialog(salesorderdetailofflineadd.this);
        	bar.setMessage("Processing..");
        	bar.setIndeterminate(true);
        	bar.show();
        }
        @Override
		protected Void doInBackground(String... params) {          
	      // This assigns the shared LoadItem field, which onPostExecute reads once the search
	      // finishes.
	      LoadItem = GetSearchResultstock(txtSearch.getText().toString());          	   
          return null;
        }
        @Override
        protected void onPostExecute(final Void unused){

          //close the progress bar
          bar.dismiss();
          
          // With a non-empty adapter, the spinner selects its first entry, which runs the
          // selection listener and fills the form.
          customadditem adapter = new customadditem(getBaseContext(), LoadItem);
          CBSearch.setAdapter(adapter);   
      	       	            	  
      	  // An empty list without a recorded error is still given the no-data message.
      	  if(CBSearch.getCount()==0){
      		  
      		if(ErrorCode.equals("")){
      			ErrorCode="Tidak Ada Data";
      		}
      		  
    		Toast.makeText(getBaseContext(), 
    	               ErrorCode, 
    	               Toast.LENGTH_LONG).show();	    		  
      	  }
      	  // Any error text left by the query is shown, including a message set in the branch
      	  // above.
      	  if(!ErrorCode.equals("")){
  		    Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
  	      }
        }
	  }
    
    /**
     * The Save, Review and search buttons and the spinner use their own listeners from onCreate,
     * so this method and the two selection callbacks below do nothing.
     */
    public void onClick(View v) {
    }    
       

    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	    
	    }

	    public void onNothingSelected(AdapterView<?> arg0) {

	    }  
	    
	    
		/**
		 * Back opens the order's detail list with the user and order number instead of only
		 * finishing, the same target the Review button opens.
		 */
		@Override
		public void onBackPressed() {
          Intent i = new Intent(getBaseContext(), salesorderdetailoffline.class);
          Bundle bundle= new Bundle();
          bundle.putString("bundleusername", paramusername);
          bundle.putString("bundlename", paramname);
          bundle.putString("bundlenoso", paramnoso);
          
          i.putExtras(bundle);
          startActivityForResult(i,0);  	  
		}    
}
