/*
 * Lets the user edit or delete one line of a locally stored sales order for a new customer.
 * onCreate reads the row id, order header values and the line's current values from the intent
 * extras, then fills the screen; it also reads the line's tax percentage from the detail table and
 * the principle from the order header. The search button splits the typed text into up to three
 * words and runs BackgroundTask, which queries the local item table off the UI thread and fills
 * the spinner; choosing an entry there replaces the line's item fields. Save recomputes gross and
 * net values and updates the detail row, Delete removes it, and both then recompute the order's
 * grand total and open the order detail list again.
 */
package mobile.newcustomerorderdetail;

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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import login.main.R;

import mobile.database.tinitem;
import mobile.database.tinnewcustomerorderhistory;
import mobile.database.tinnewcustomerorderhistorydetail;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * Every screen field is a member because the click handlers, the background task and
 * SaveItem/DeleteItem all read the current text from the views rather than from local copies.
 */
public class salesorderdetailofflineedit extends Activity {
	
	TextView txtusername;
	Button btnSearch;
	Button btnSave;
	Button btnDelete;
	EditText txtSearch;
	Spinner CBSearch;
	TextView tvDisplayDate;
	TextView txtheadlink;
	TextView txtCustCode;
	TextView txtCustName;
	TextView txtnoso;
	TextView txtItemCode;
	TextView txtItemName;
	EditText txtItemQtyBig;
	EditText txtItemQtySmall;
	TextView txtGeneralQty;
	TextView txtItemSellprice;
	TextView txtItemDiscprice;
	TextView txtItemDiscPercent;
	TextView txtcurrstockctn;
	TextView txtcurrstockpcs;
	TextView txtPrinciple;
	
	JSONArray jArray;
	
	private ProgressDialog bar;

	/**
	 * Search words passed to the item query; the click handler fills all three on each search, so
	 * they always hold the words of the latest search.
	 */
	String Cari1;
	String Cari2;
	String Cari3;
	
	/**
	 * Written by BackgroundTask.doInBackground on the worker thread and read by onPostExecute on
	 * the UI thread to build the spinner adapter.
	 */
	ArrayList <searchadditem> Item_List;
	/**
	 * Empty string means no problem was recorded; LoadItem resets it before each query and
	 * onPostExecute shows it when the spinner ends up empty.
	 */
	private String ErrorCode;

	private String paramname;
	
	/**
	 * Tax percentage of the line; loaded from the detail row in onCreate and replaced whenever a
	 * spinner item is chosen. If no detail row is found it stays null, so the net computation in
	 * SaveItem throws and that exception is shown as a toast.
	 */
	private Double item_ppn;
	private Double nilai_bruto;
	private Double nilai_netto;
	
	/**
	 * Original values of the line as received in the intent; SaveItem pairs them with the edited
	 * values under keys prefixed with "o".
	 */
	String paramitemcode;
	String paramitemqtybig;
	String paramitemqtysmall;
	String paramgeneralqty;
	String paramitemsellprice;
	String paramitemdiscprice;
	String paramitemdiscpercent;
	String parampaymentdue;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesorderdetailofflineedit);

		// All later reads use these extras, so the activity must be started with a bundle; a null
		// bundle throws at the first getString.
		final Bundle bundle = getIntent().getExtras();
		
		// The row id must be numeric text, since it is parsed with Integer.parseInt here and again
		// in SaveItem and DeleteItem.
		final String paramitemid = bundle.getString("bundleitemid");
		parampaymentdue = bundle.getString("bundlepaymentdue");
		
		tinnewcustomerorderhistorydetail Tinnewcustomerorderhistorydetail = new tinnewcustomerorderhistorydetail (getBaseContext());
		Tinnewcustomerorderhistorydetail.open();
		
        // The cursor variable is reused below for the order header query.
        Cursor c = Tinnewcustomerorderhistorydetail.getDataByID(Integer.parseInt(paramitemid));

        if (c.getCount() == 0){
        	c.close();
    		Tinnewcustomerorderhistorydetail.close();
        }
        else {
            try {
            	if (c.moveToFirst()) {
	                // If several rows come back, the loop keeps the last row's value.
	                do{
						item_ppn = c.getDouble(c.getColumnIndex("item_ppn"));
	                }while(c.moveToNext());
            	}
            } catch (Exception e) {
                // The exception text is stored but not shown on this path.
                ErrorCode = e.toString();
            }                            
            c.close();
            Tinnewcustomerorderhistorydetail.close();
            }		
		
		//Ini Untuk Mengambil Nama User Yang Login
		final String paramusername = bundle.getString("bundleusername");
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		paramname = bundle.getString("bundlename");
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);
		
		txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
		// Opens the main menu and passes on the login name and display name so it can show them.
		txtheadlink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(getBaseContext(),mainmenu.class);
				Bundle bundle = new Bundle();
		        bundle.putString("bundleusername", paramusername);
		        bundle.putString("bundlename", paramname);
		        i.putExtras(bundle);
				startActivityForResult (i,0);
		}	
		});

		String paramcustcode = bundle.getString("bundlecustcode");
		txtCustCode = (TextView) findViewById(R.id.lblCustCode);
		txtCustCode.setText(paramcustcode);

		String paramcustname = bundle.getString("bundlecustname");
		txtCustName = (TextView) findViewById(R.id.lblCustName);
		txtCustName.setText(paramcustname);
		
		String paramtanggalso = bundle.getString("bundletanggalso");
		tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		tvDisplayDate.setText(paramtanggalso);

		String paramnoso = bundle.getString("bundlenoso");
		txtnoso = (TextView) findViewById(R.id.noso);
		txtnoso.setText(paramnoso);
		
		txtPrinciple = (TextView) findViewById(R.id.txtPrinciple);
		
		// The principle read here filters the item search in LoadItem, so it has to be set before
		// any search runs.
		tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory (getApplicationContext());
		Tinnewcustomerorderhistory.open();
		c = Tinnewcustomerorderhistory.getDataByNoso(paramnoso);	

		// When no header row matches the order number, the principle view keeps its layout text.
		if (c.getCount()>0)
        {
        	if (c.moveToFirst()){
        		txtPrinciple.setText(c.getString(c.getColumnIndex("principle")));
        	}
        }
        c.close();
        Tinnewcustomerorderhistory.close();
		
		paramitemcode = bundle.getString("bundleitemcode");
		txtItemCode = (TextView) findViewById(R.id.lblItemCode);
		txtItemCode.setText(paramitemcode);
		
		String paramitemname = bundle.getString("bundleitemname");
		txtItemName = (TextView) findViewById(R.id.lblItemName);
		txtItemName.setText(paramitemname);

		paramitemqtybig = bundle.getString("bundleitemqtybig");
		txtItemQtyBig = (EditText) findViewById(R.id.qtybig);
		txtItemQtyBig.setText(paramitemqtybig);
		
		paramitemqtysmall = bundle.getString("bundleitemqtysmall");
		txtItemQtySmall = (EditText) findViewById(R.id.qtysmall);
		txtItemQtySmall.setText(paramitemqtysmall);

		paramgeneralqty = bundle.getString("bundlegeneralqty");
		txtGeneralQty = (TextView) findViewById(R.id.txtgeneralqty);
		txtGeneralQty.setText(paramgeneralqty);

		paramitemsellprice = bundle.getString("bundleitemsellprice");
		txtItemSellprice = (TextView) findViewById(R.id.sell_price);
		txtItemSellprice.setText(paramitemsellprice);
		
		paramitemdiscprice = bundle.getString("bundleitemdiscprice");
		txtItemDiscprice = (TextView) findViewById(R.id.disc_price);
		txtItemDiscprice.setText(paramitemdiscprice);
		
		paramitemdiscpercent = bundle.getString("bundleitemdiscpercent");
		txtItemDiscPercent = (TextView) findViewById(R.id.disc_percent);
		txtItemDiscPercent.setText(paramitemdiscpercent);		
		
		txtcurrstockctn = (TextView)findViewById(R.id.txtcurrstockctn);
		txtcurrstockpcs = (TextView)findViewById(R.id.txtcurrstockpcs);		
		txtSearch = (EditText) findViewById(R.id.selItemName);

		btnSearch = (Button)findViewById(R.id.btnLoad);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				PisahKata p = new PisahKata();
				String s = txtSearch.getText().toString();
				
				// "~~~~" is the default for slots with no word. Example: "susu coklat" gives Cari1
				// "susu" and both Cari2 and Cari3 "coklat"; a single word fills all three; words
				// past the third are ignored; text of only spaces yields no tokens, so all three
				// stay "~~~~".
				Cari1 = "~~~~";
				Cari2 = "~~~~";
				Cari3 = "~~~~";
				
				p.Pisah(s);
				for (int i = 0;i < p.v.size();i++){
				  if (i==0){
					  Cari1 = p.v.get(i).toString();
					  Cari2 = p.v.get(i).toString();
					  Cari3 = p.v.get(i).toString();
				  }
				  else if (i==1){
					  Cari2 = p.v.get(i).toString();
					  Cari3 = p.v.get(i).toString();
				  }
				  else if (i==2){
					  Cari3 = p.v.get(i).toString();
				  }				  
				  }
				
				// Fully empty text overrides the defaults with empty strings.
				if (txtSearch.getText().toString().length()==0){
					Cari1 = "";
					Cari2 = "";
					Cari3 = "";
				}
				
				// The argument is not read by doInBackground; the search words travel through
				// Cari1 to Cari3.
				new BackgroundTask().execute("Main");	
			}
		});
				
		CBSearch = (Spinner)findViewById(R.id.SItemName);
		CBSearch.setOnItemSelectedListener(
    			new AdapterView.OnItemSelectedListener() 
                {           
                    // Picking an item replaces code, name, price, general quantity, tax and stock,
                    // and clears the quantity and discount fields so they are typed again for the
                    // new item.
                    public void onItemSelected(AdapterView<?> adapter, 
                        final View v, int position, long id) 
                    {
                    Object item = adapter.getItemAtPosition(position);                  
                        searchadditem fullObject = (searchadditem)item;
                        txtItemCode.setText(fullObject.getCode());
                        txtItemName.setText(fullObject.getName());
                        txtItemSellprice.setText(String.valueOf (fullObject.getSellPriceNormalFormat()));
                        txtGeneralQty.setText(fullObject.getGeneralQty());
                        txtItemQtyBig.setText("");
                        txtItemQtySmall.setText("");
                        txtItemDiscprice.setText("");
                        txtItemDiscPercent.setText("");
                        // The tax comes back as text and is parsed here; text that is not a number
                        // throws out of the listener.
                        item_ppn = Double.parseDouble(fullObject.getPPn());
                        txtcurrstockctn.setText(String.valueOf(fullObject.getCurrQtyCtn()));
                        txtcurrstockpcs.setText(String.valueOf(fullObject.getCurrQtyPcs()));
                        
                        txtItemQtyBig.setFocusable(true);
                        txtItemQtyBig.requestFocus();
                        
    				}
    			
                    public void onNothingSelected(AdapterView<?> arg0) 
                    {            
                    }           
                });		
		btnSave=(Button)findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// An empty item code means no item is on the line, so saving is refused with a
					// message.
					if(txtItemCode.getText().length()>0){
						SaveItem (paramitemid );
					}
					else{
						Toast.makeText(getBaseContext(), "Pilih Barang Terlebih Dahulu!", Toast.LENGTH_LONG).show();											
					}
				}
		});

		btnDelete=(Button)findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Deletion runs at once, with no confirmation step.
					DeleteItem(paramitemid);
				}
		});		

		
	}

	/**
	 * Reads an app-private file line by line and joins the lines with no separator between them. A
	 * missing file or a read error returns an empty string, because ret is only assigned after the
	 * whole file has been read.
	 */
	private String readFromFile(String namafile) {

		String ret = "";

		try {
			InputStream inputStream = openFileInput(namafile);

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
	 * Runs on the worker thread. The name argument is not used; the query takes the three search
	 * words plus the customer code and principle shown on screen. On no rows or an exception it
	 * records text in ErrorCode and returns whatever rows were read so far.
	 */
	private ArrayList<searchadditem> LoadItem (final String name) 	{
		ArrayList<searchadditem>results = new ArrayList<searchadditem>();
		searchadditem sr = new searchadditem();

		tinitem Tinitem= new tinitem (salesorderdetailofflineedit.this);
	
		ErrorCode = "";
		Tinitem.open();
            try {
                Cursor c = Tinitem.getDataByItemCustForNCust(Cari1, Cari2, Cari3, txtCustCode.getText().toString(), txtPrinciple.getText().toString());
                if (c.getCount() == 0){
                    ErrorCode = "Tidak Ada Data";
                }
                else {
                    try {
                    	if (c.moveToFirst()) {
                            do{
                            	// A fresh object per row keeps each list entry distinct; reusing
                            	// one instance would fill the list with the last row's values.
                            	sr = new searchadditem();
                                sr.setCode(c.getString(c.getColumnIndex("item_code")));
                                sr.setName(c.getString(c.getColumnIndex("item_name")));
                                sr.setQty(c.getDouble(c.getColumnIndex("item_qty")));
                                sr.setGeneralQty(c.getDouble(c.getColumnIndex("general_qty")));
                                sr.setSellPrice(c.getDouble(c.getColumnIndex("item_sellprice")));
                                sr.setPPn(c.getDouble(c.getColumnIndex("ppn")));   
                                sr.setCurrQtyCtn(c.getDouble(c.getColumnIndex("curr_qty_big")));
                                sr.setCurrQtyPcs(c.getDouble(c.getColumnIndex("curr_qty_small")));
                                
                                results.add(sr);
                            }while(c.moveToNext());
                    	}
                    } catch (Exception e) {
                        ErrorCode = e.toString();
                    }                            
                }
            } catch (Exception e) {
                ErrorCode = e.toString();
            }                
		Tinitem.close();
		return results;
	}

	
	/**
	 * The progress dialog is created and shown in onPreExecute and dismissed in onPostExecute,
	 * both on the UI thread, while only the database query runs in the background.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void>
    {    
        protected void onPreExecute()
        {
      	  	bar = new ProgressDialog(salesorderdetailofflineedit.this);
    	  	bar.setMessage("Processing..");
    	  	bar.setIndeterminate(true);
    	  	bar.show();        
        }
        protected Void doInBackground(String... urls) 
        {

        	Item_List = LoadItem( txtSearch.getText().toString() );                            

            return null;
        }
        /**
         * Dismisses the dialog first so it closes even when setting the adapter throws; an empty
         * spinner then triggers a toast with the recorded error.
         */
        protected void onPostExecute(Void result) {
            bar.dismiss();
            try {
        		salesorderdetailofflineedit.this.CBSearch.setAdapter(new customadditem(getBaseContext(), Item_List));
                if(salesorderdetailofflineedit.this.CBSearch.getCount()==0){
                	// Falls back to the no-data message when the query left no error text.
                	if (ErrorCode.equals("")){
                		ErrorCode="Tidak Ada Data";
                	}
                    Toast toastErr = Toast.makeText(getBaseContext(),ErrorCode, Toast.LENGTH_LONG);
                    toastErr.show();                    
                }            
            } catch (Exception e) {
                Toast toastErr = Toast.makeText(getBaseContext(),e.toString(), Toast.LENGTH_LONG);
                toastErr.show();
            }        	        	
        }        
    }	
	
	private void SaveItem (String ID){
		
		// Each edited field is paired with the original value from the intent under an
		// "o"-prefixed key, e.g. qtybig beside oqtybig.
		ArrayList<NameValuePair>postParameters = new ArrayList<NameValuePair>();
	    postParameters.add(new BasicNameValuePair("noso", txtnoso.getText().toString()));
	    postParameters.add(new BasicNameValuePair("item_code", txtItemCode.getText().toString()));
	    postParameters.add(new BasicNameValuePair("qtybig", txtItemQtyBig.getText().toString()));
	    postParameters.add(new BasicNameValuePair("qtysmall", txtItemQtySmall.getText().toString()));
	    postParameters.add(new BasicNameValuePair("generalqty", txtGeneralQty.getText().toString()));
	    postParameters.add(new BasicNameValuePair("sell_price", txtItemSellprice.getText().toString()));
	    postParameters.add(new BasicNameValuePair("disc_price", txtItemDiscprice.getText().toString()));
	    
	    postParameters.add(new BasicNameValuePair("oitem_code", paramitemcode));
	    postParameters.add(new BasicNameValuePair("oqtybig", paramitemqtybig));
	    postParameters.add(new BasicNameValuePair("oqtysmall", paramitemqtysmall));
	    postParameters.add(new BasicNameValuePair("osell_price", paramitemsellprice));
	    postParameters.add(new BasicNameValuePair("odisc_price", paramitemdiscprice));
	    
		tinnewcustomerorderhistorydetail Tinnewcustomerorderhistorydetail = new tinnewcustomerorderhistorydetail (getApplicationContext());
		Tinnewcustomerorderhistorydetail.open();
		tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory (salesorderdetailofflineedit.this);
		Tinnewcustomerorderhistory.open();

	    try
	    {
	    	// Blank inputs are written back as "0.0" so the parseDouble calls below do not fail on
	    	// empty text; the general quantity gets no default, so an empty value there throws and
	    	// ends in the toast.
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
	    	
	    	// Gross = (general qty × big qty + small qty) × sell price. Example: general qty 12,
	    	// big 2, small 3, price 1000 gives (24 + 3) × 1000 = 27000; with tax 10 the net below
	    	// is 27000 + 27000 × 10 / 100 = 29700.
	    	nilai_bruto = (((Double.parseDouble(txtGeneralQty.getText().toString())*Double.parseDouble(txtItemQtyBig.getText().toString())+Double.parseDouble(txtItemQtySmall.getText().toString())))*Double.parseDouble(txtItemSellprice.getText().toString()));
	    	nilai_netto = nilai_bruto + ((nilai_bruto*item_ppn)/100);
	    	
		    // The fifth argument is the line's total in small units, built the same way as the
		    // gross factor, e.g. 12 × 2 + 3 = 27.
		    Tinnewcustomerorderhistorydetail.updateData(Integer.parseInt(ID), txtItemCode.getText().toString(), 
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
		    		nilai_netto);
		    
		    // Must run after the detail update so the order total is recomputed from the changed
		    // line.
		    Tinnewcustomerorderhistory.updateGrandTotalNett(txtnoso.getText().toString());
			    
			Toast.makeText(getBaseContext(), "Data Berhasil disimpan!", Toast.LENGTH_LONG).show();

			// Returns to the order detail list with the header values it needs; this activity is
			// not finished and stays on the back stack.
			Intent i = new Intent(getBaseContext(),salesorderdetailoffline.class);
			Bundle bundle = new Bundle();
	        bundle.putString("bundleusername", txtusername.getText().toString());
	        bundle.putString("bundlename", paramname);
	        bundle.putString("bundletanggalso", tvDisplayDate.getText().toString());
	        bundle.putString("bundlenoso", txtnoso.getText().toString());
	        bundle.putString("bundlecustname", txtCustName.getText().toString());
	        bundle.putString("bundlecustcode", txtCustCode.getText().toString());
	        bundle.putString("bundlepaymentdue", parampaymentdue);
	        i.putExtras(bundle);
			startActivityForResult (i,0);

	    }
	    catch(Exception e)
	    {
	    	Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
	    }
	    // Both tables are closed after the try block, so they are released on success and on error
	    // alike.
	    Tinnewcustomerorderhistory.close();	    
		Tinnewcustomerorderhistorydetail.close();		
			
	}
	
	private void DeleteItem (String ID) {
		
		tinnewcustomerorderhistorydetail Tinnewcustomerorderhistorydetail = new tinnewcustomerorderhistorydetail (salesorderdetailofflineedit.this);
		Tinnewcustomerorderhistorydetail.open();
		tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory (salesorderdetailofflineedit.this);
		Tinnewcustomerorderhistory.open();

	    try
	    {
	    	// Removes the detail row first so that the grand total recomputed next no longer
	    	// includes it.
	    	Tinnewcustomerorderhistorydetail.delete(Integer.parseInt(ID));
	    	Tinnewcustomerorderhistory.updateGrandTotalNett(txtnoso.getText().toString());
			    
			Toast.makeText(getBaseContext(), "Data Berhasil dihapus!", Toast.LENGTH_LONG).show();

			// Same navigation and extras as after saving, so the list reopens for the same order.
			Intent i = new Intent(getBaseContext(),salesorderdetailoffline.class);
			Bundle bundle = new Bundle();
	        bundle.putString("bundleusername", txtusername.getText().toString());
	        bundle.putString("bundlename", paramname);
	        bundle.putString("bundletanggalso", tvDisplayDate.getText().toString());
	        bundle.putString("bundlenoso", txtnoso.getText().toString());
	        bundle.putString("bundlecustname", txtCustName.getText().toString());
	        bundle.putString("bundlecustcode", txtCustCode.getText().toString());
	        bundle.putString("bundlepaymentdue", parampaymentdue);
	        i.putExtras(bundle);
			startActivityForResult (i,0);

	    }
	    catch(Exception e)
	    {
	    	Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
	    }	    
		Tinnewcustomerorderhistorydetail.close();		
		Tinnewcustomerorderhistory.close();
		
	}
	
	/**
	 * Splits search text into words for the search button handler; a new instance is created on
	 * each click, so words never carry over between searches.
	 */
	public class PisahKata{
		  /*
		   * Vector holding the words, with an initial capacity of 10
		   */
		  Vector v = new Vector(10);        
		  
		  /**
		   * StringTokenizer skips runs of spaces, so "a  b" yields two words and no empty ones;
		   * only the space character is a delimiter, so tabs stay inside words.
		   */
		  public void  Pisah(String x)
		  {
		    
		    /*
		     * Split the sentence (x) into words, using space as delimiter
		     */        
		    
		    StringTokenizer token = new StringTokenizer(x, " "); 
		    
		    /*
		     * Store each word in the Vector (v)
		     */        
		    
		      while(token.hasMoreTokens())      
		      {
		        // Words are appended in input order, which the caller relies on when it maps them
		        // to Cari1, Cari2 and Cari3.
		        v.add(token.nextToken());        
		      }                
		  }    
	}
}
