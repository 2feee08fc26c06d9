/*
 * Lets the user change or remove one line of a sales order kept in the local database. onCreate
 * fills the screen from the launching Intent's extras and reads the line's tax percentage from the
 * detail table by row id. The search button splits the typed text into up to three words and runs
 * BackgroundTask, which loads matching items for the shown customer off the UI thread and fills
 * the spinner; picking an entry replaces the item on screen and its tax rate. Save rewrites the
 * line with recomputed gross and net values, delete removes it, and both then refresh the order
 * total and reopen the order's detail list.
 */
package mobile.salesorderdetailoffline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class salesorderdetailofflineedit extends Activity{
	TextView txtusername,txtheadlink,tvDisplayDate,txtnoso,txtGeneralQty,txtname, txtCustCode, txtCustName, txtItemCode, txtItemName,txtItemSellprice, txtItemDiscprice,txtItemDiscPercent,txtcurrstockctn,txtcurrstockpcs;
	EditText txtItemQtyBig,txtItemQtySmall,txtSearch;
	Button btnSave,btnSearch,btnDelete;
	private ProgressDialog bar;
	/**
	 * ErrorCode carries the last failure or empty-result message from the loading code to the UI;
	 * LoadItem resets it to empty before each search, and onPostExecute shows it when the spinner
	 * ends up empty.
	 */
	private String ErrorCode,paramname;
	/**
	 * item_ppn is a tax percentage: it starts as the stored value of the edited line, is replaced
	 * when another item is picked, and is both saved and used to turn the gross value into the net
	 * one.
	 */
	private Double nilai_bruto,nilai_netto,item_ppn;
	JSONArray jArray;
    /**
     * Values of the line as it was when the screen opened, taken from the Intent extras;
     * parampaymentdue is not shown on this screen and is only handed on to the list screen after a
     * save or delete.
     */
    String paramitemcode,paramgeneralqty,paramitemqtybig,paramitemqtysmall,paramitemsellprice,paramitemdiscprice,paramitemdiscpercent,parampaymentdue;
    Spinner CBSearch;
    /**
     * Search words built by the search button and read by LoadItem; each one falls back to the
     * word before it, so a single typed word fills all three.
     */
    String Cari1,Cari2,Cari3;
	/**
	 * Written by BackgroundTask on its worker thread and read in onPostExecute to build the
	 * spinner adapter.
	 */
	ArrayList<searchadditem> Item_List;
	/**
	 * Splits text on spaces into v in order; StringTokenizer drops empty tokens, so runs of spaces
	 * yield no empty words, and the Vector grows past its initial capacity of ten as needed.
	 */
	public class PisahKata{
		Vector v	= new Vector(10);
		public void Pisah(String x) {
			StringTokenizer token = new StringTokenizer(x, " ");
		    while(token.hasMoreTokens()) {        
		        v.add(token.nextToken());                
		    }
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.salesorderdetailofflineedit);
	
		// Every screen value comes from these extras; getExtras returns null when the Intent
		// carries none, and the first getString would then throw.
		final Bundle bundle = getIntent().getExtras();
		final String paramitemid = bundle.getString("bundleitemid");
		parampaymentdue = bundle.getString("bundlepaymentdue");
 		tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(getBaseContext());   		
    	Tinsellorderhistorydetail.open();
    	// bundleitemid must hold a decimal integer, otherwise parseInt throws before anything is
    	// shown; only the tax percentage is read from the table, the other fields come from the
    	// extras below.
    	Cursor c  =Tinsellorderhistorydetail.getDataByID(Integer.parseInt(paramitemid));
    	if (c.getCount()!=0){
    		try {
            	   if (c.moveToFirst()) 
    			   {
    			     // When several rows match, the last one's tax value wins; if none match,
    			     // item_ppn stays unset until an item is picked from the spinner.
    			     do{
    			    	item_ppn = c.getDouble(c.getColumnIndex("item_ppn"));
    			     } while (c.moveToNext());
    			   }
               }
               catch(Exception er) 
               {
                   // A failure here is only recorded in ErrorCode; the screen still opens.
                   ErrorCode = er.toString();
               }                	
    	}
    	c.close();
    	Tinsellorderhistorydetail.close();
		/* untuk menampilkan username*/
		final String paramusername = bundle.getString("bundleusername");
		txtusername = (TextView)findViewById(R.id.constusername);
		txtusername.setText(paramusername);		
		txtusername.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {}});

		/* untuk menampilkan nama user:*/
		paramname = bundle.getString("bundlename");
		txtname = (TextView)findViewById(R.id.txtname);
		txtname.setText(paramname);
		
		/* untuk menampilkan main menu */
		txtheadlink=(TextView)findViewById(R.id.txtmainmenu);		        				
		// Opens the main menu with the user name and display name it needs; this screen stays on
		// the back stack underneath.
		txtheadlink.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				Intent i=new Intent(getBaseContext(), mainmenu.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}});
		
		/*untuk menampilkan customer code*/
		String paramcustcode = bundle.getString("bundlecustcode");
		txtCustCode = (TextView)findViewById(R.id.lblCustCode);
		txtCustCode.setText(paramcustcode);		
		
		/* untuk menampilan customer name */
		String paramcustname = bundle.getString("bundlecustname");
		txtCustName = (TextView)findViewById(R.id.lblCustName);
		txtCustName.setText(paramcustname);
		
		/* untuk menampilkan tanggal SO*/
		String paramtanggalso = bundle.getString("bundletanggalso");		
		tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		tvDisplayDate.setText(paramtanggalso);
		
		/*menampilkan no SO */
		String paramnoso = bundle.getString("bundlenoso");	
		txtnoso = (TextView) findViewById(R.id.noso);		
		txtnoso.setText(paramnoso);
		
		/* untuk menampilkan item code */
		paramitemcode = bundle.getString("bundleitemcode");
		txtItemCode = (TextView) findViewById(R.id.lblItemCode);
		txtItemCode.setText(paramitemcode);

		/* untuk menampilkan item name */
		String paramitemname = bundle.getString("bundleitemname");
		txtItemName = (TextView) findViewById(R.id.lblItemName);
		txtItemName.setText(paramitemname);
	
		/* untuk menampilkan item qty*/
		paramitemqtybig = bundle.getString("bundleitemqtybig");
		txtItemQtyBig = (EditText) findViewById(R.id.qtybig);
		txtItemQtyBig.setText(paramitemqtybig);
		
		paramitemqtysmall = bundle.getString("bundleitemqtysmall");
		txtItemQtySmall = (EditText) findViewById(R.id.qtysmall);
		txtItemQtySmall.setText(paramitemqtysmall);
		
		/* untuk menampilkan general qty */
		paramgeneralqty = bundle.getString("bundlegeneralqty");		
		txtGeneralQty = (TextView) findViewById(R.id.txtgeneralqty);
		txtGeneralQty.setText(paramgeneralqty);
		
		/* untuk menampilkan item sellprice */
		paramitemsellprice = bundle.getString("bundleitemsellprice");
		txtItemSellprice = (TextView) findViewById(R.id.sell_price);
		txtItemSellprice.setText(paramitemsellprice);
		
		/* untuk menampilkan item discprice */
		paramitemdiscprice = bundle.getString("bundleitemdiscprice");
		txtItemDiscprice = (TextView) findViewById(R.id.disc_price);
		txtItemDiscprice.setText(paramitemdiscprice);
		
		/* untuk menampilkan disc percent */
		paramitemdiscpercent = bundle.getString("bundleitemdiscpercent");
		txtItemDiscPercent = (TextView) findViewById(R.id.disc_percent);
		txtItemDiscPercent.setText(paramitemdiscpercent);
		
		txtcurrstockctn = (TextView) findViewById(R.id.txtcurrstockctn);
		txtcurrstockpcs = (TextView) findViewById(R.id.txtcurrstockpcs);
				
				txtSearch = (EditText) findViewById(R.id.selItemName);				
				btnSearch = (Button) findViewById(R.id.btnLoad);
				btnSearch.setOnClickListener(new OnClickListener(){
					public void onClick(View arg0) {
						PisahKata p = new PisahKata();
						String sString = txtSearch.getText().toString();
						// Worked example: "red apple juice big" gives Cari1 "red", Cari2 "apple",
						// Cari3 "juice" and the fourth word is dropped; "red apple" gives "red",
						// "apple", "apple". The placeholder survives only when the text holds
						// spaces alone, because then no words are found.
						Cari1 = "~~~~";Cari2 = "~~~~";Cari3 = "~~~~";
						p.Pisah(sString);
						for(int zz=0;zz<p.v.size();zz++){
				  			if (zz==0){
				  				Cari1=p.v.get(zz).toString();Cari2=p.v.get(zz).toString();Cari3=p.v.get(zz).toString();
				  			}else if (zz==1){
				  				Cari2=p.v.get(zz).toString();Cari3=p.v.get(zz).toString();
				  			}else if (zz==2){
				  				Cari3=p.v.get(zz).toString();
				  			}
				  		}
						// Empty text replaces the words with empty strings instead of the
						// placeholder.
						if (txtSearch.getText().toString().length() ==0){
				  			Cari1="";Cari2="";Cari3="";
				  		}				
					// The item query runs off the UI thread; its results reach the spinner in
					// onPostExecute.
					new BackgroundTask().execute("Main");
				}});		
				
				CBSearch = (Spinner) findViewById(R.id.SItemName);
				CBSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			    public void onNothingSelected(AdapterView<?> arg0) {
			    } 
				// A pick makes the chosen item the line's item: code, name, sell price, general
				// quantity and tax rate are copied from it, while quantities and discounts are
				// cleared so they must be entered again for the new item. Raw doubles are copied,
				// not formatted text, so the save can parse them.
				public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long id) {
					Object item = CBSearch.getItemAtPosition(position);
					searchadditem fullObject = (searchadditem)item;
					txtItemCode.setText(fullObject.getCode());
					txtItemName.setText(fullObject.getName());
					txtItemSellprice.setText(String.valueOf(fullObject.getSellPriceNormalFormat()));
					txtGeneralQty.setText(String.valueOf(fullObject.getGeneralQtyNormalFormat()));
					txtItemQtyBig.setText("");
					txtItemQtySmall.setText("");
					txtItemDiscprice.setText("");
					txtItemDiscPercent.setText("");
					// The tax rate switches with the item, so the next save uses the new item's
					// percentage.
					item_ppn = fullObject.getPPnNormalFormat();
					txtcurrstockctn.setText(String.valueOf(fullObject.getCurrQtyCtn()));
					txtcurrstockpcs.setText(String.valueOf(fullObject.getCurrQtyPcs()));
					txtItemQtyBig.setFocusable(true);
					txtItemQtyBig.requestFocus();
	 				}});
				btnSave = (Button) findViewById(R.id.btnSave);
				btnSave.setOnClickListener(new OnClickListener(){ 
					public void onClick(View v) {
						// Saving needs an item code on screen.
						if (txtItemCode.getText().length()>0){
							SaveItem(paramitemid);
						} else
						{
							Toast.makeText(getBaseContext(), "Pilih Barang Terlebih Dahulu!", Toast.LENGTH_LONG).show();
						}
					}});
				btnDelete = (Button) findViewById(R.id.btnDelete);
				btnDelete.setOnClickListener(new OnClickListener(){ 
					public void onClick(View v) {
						// Deletes at once, with no confirmation step.
						DeleteItem(paramitemid);
					}});				 				    			 
	}
			
	/**
	 * Reads a file from the app's private storage and joins its lines with no separator, so line
	 * breaks are lost; a missing file or a read error yields an empty string.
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
	    } catch (IOException e) {}
	    return ret;
	}	
	/**
	 * The query is built from Cari1 to Cari3, set by the search button beforehand, plus the
	 * customer code shown on screen and an empty final argument. No match leaves a no-data message
	 * in ErrorCode and returns an empty list.
	 */
	private ArrayList<searchadditem> LoadItem(String SearchStr) {		
	        ArrayList<searchadditem> results = new ArrayList<searchadditem>();
	        searchadditem sitem = null;
	    	
	    	tinitem Tinitem = new tinitem(this);	    	
	    	Cursor d;
	    	ErrorCode="";
	    	Tinitem.open();
	               try {
	            	   d = Tinitem.getDataByItemCust(Cari1, Cari2, Cari3,txtCustCode.getText().toString(),"");	            	   
	            	   if (d.getCount()==0){
 			   			ErrorCode="Tidak Ada Data";
	            	   }
	            	   else{
                	   try {                		   
                	   if (d.moveToFirst()) 
    				   {
    				     do{
    				    	 sitem = new searchadditem();
    				    	 sitem.setCode(d.getString(d.getColumnIndex("item_code")));
    				    	 sitem.setName(d.getString(d.getColumnIndex("item_name")));
    				    	 // Quantity, general quantity and price are read as text and parsed; a
    				    	 // non-numeric value throws, the rows built so far are kept and
    				    	 // ErrorCode takes the exception text.
    				    	 sitem.setQty(Double.parseDouble(d.getString(d.getColumnIndex("item_qty"))));
    				    	 sitem.setGeneralQty(Double.parseDouble(d.getString(d.getColumnIndex("general_qty"))));
    				    	 sitem.setSellPrice(Double.parseDouble(d.getString(d.getColumnIndex("item_sellprice"))));
    				    	 sitem.setPPn(d.getDouble(d.getColumnIndex("ppn")));
    				    	 sitem.setCurrQtyCtn(d.getDouble(d.getColumnIndex("curr_qty_big")));
							 sitem.setCurrQtyPcs(d.getDouble(d.getColumnIndex("curr_qty_small")));							
 				             results.add(sitem);
    				     } while (d.moveToNext());
    				   }
                   }
                   catch(Exception er) 
                   {
                       ErrorCode = er.toString();
                   }        
               }         	
	            	   d.close();
                   	   }
	        catch(Exception er) 
            {
                // A failure of the query itself is recorded the same way and an empty list is
                // returned; the item table is still closed below.
                ErrorCode = er.toString();
            }        
	        Tinitem.close();
	        return results;
		}  
	 /**
	  * Saves the edited line under row id ID in this order: refuse when the detail lookup for this
	  * order number, item code and ID returns any row, fill blank numeric fields with 0.0, refuse
	  * when both quantities are zero, then compute and write the totals. Any parse or database
	  * error lands in the catch and is shown as a toast.
	  */
	 private void SaveItem(String ID) {
	    	ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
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
	    	Cursor c;
	    	tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(getApplicationContext());
	    	Tinsellorderhistorydetail.open();
	    	tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(this);
	    	Tinsellorderhistory.open(); 	    					 
    		c = Tinsellorderhistorydetail.getDataByHistoryNoItemCodeID(txtnoso.getText().toString(),txtItemCode.getText().toString(),ID);    		
    		if (c.getCount()>0){
    			Toast.makeText(getBaseContext(), "Barang Ini Sudah Diorder pada SO yang sama, Silahkan Edit Data Sebelumnya", Toast.LENGTH_LONG).show();
    		} else{
	    	try {
					// Blank fields are written back as 0.0 so the parses below succeed; the
					// general quantity is not defaulted, so a blank one ends in the error toast.
					if (txtItemQtyBig.getText().length()==0){
						txtItemQtyBig.setText("0.0");
					}
					if (txtItemQtySmall.getText().length()==0){
						txtItemQtySmall.setText("0.0");
					}
					if (txtItemSellprice.getText().length()==0){
						txtItemSellprice.setText("0.0");
					}
					if (txtItemDiscprice.getText().length()==0){
						txtItemDiscprice.setText("0.0");
					}
					if (txtItemDiscPercent.getText().length()==0){
						txtItemDiscPercent.setText("0.0");
					}	    	
	    	// Zero is refused only when both quantities are zero; one of them alone may be zero.
	    	if (Double.parseDouble(txtItemQtyBig.getText().toString())==0 && Double.parseDouble(txtItemQtySmall.getText().toString())==0){
	    		Toast.makeText(getBaseContext(), "Jumlah Barang Order Tidak boleh 0", Toast.LENGTH_LONG).show();
	    	}
	    	else{
	    	// Gross = (general qty × big qty + small qty) × sell price. Example: general 12, big
	    	// 2, small 3, price 1000 gives (24 + 3) × 1000 = 27000; with item_ppn 10 the net is
	    	// 27000 + 2700 = 29700.
	    	nilai_bruto = (Double.parseDouble(txtGeneralQty.getText().toString())*Double.parseDouble(txtItemQtyBig.getText().toString())+Double.parseDouble(txtItemQtySmall.getText().toString()))* Double.parseDouble(txtItemSellprice.getText().toString());
			nilai_netto = nilai_bruto + (nilai_bruto * item_ppn / 100);
	    			// The total quantity argument is the gross formula's first factor, 27 in the
	    			// example above.
	    			Tinsellorderhistorydetail.updateData(Integer.parseInt(ID),
	    					txtItemCode.getText().toString(),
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
	    			// Refreshes the order's net grand total for this order number; it runs only
	    			// after the detail row has been updated, so it sees the new values.
	    			Tinsellorderhistory.updateGrandTotalNett(txtnoso.getText().toString());
	    			Toast.makeText(getBaseContext(), "Data Berhasil disimpan!", Toast.LENGTH_LONG).show();
	    			// Reopens the order's detail list with the header values it needs to show the
	    			// same order again.
	    			final Intent intent = new Intent(getBaseContext(), salesorderdetailoffline.class);
    				Bundle bundle = new Bundle();
    				bundle.putString("bundleusername",txtusername.getText().toString());
    				bundle.putString("bundlename",paramname);
    				bundle.putString("bundletanggalso",tvDisplayDate.getText().toString());
    				bundle.putString("bundlenoso",txtnoso.getText().toString());
    				bundle.putString("bundlecustname",txtCustName.getText().toString());
    	    		bundle.putString("bundlecustcode",txtCustCode.getText().toString());
    	    		bundle.putString("bundlepaymentdue",parampaymentdue);
    				intent.putExtras(bundle);
    				startActivityForResult(intent, 0);	    			
	    	}
				} catch (Exception err) {
						Toast.makeText(getBaseContext(), err.toString(), Toast.LENGTH_LONG).show();
					}
	    	}
    		// The cursor and both tables are closed whether the save went ahead, was refused or threw.
    		c.close();
    		Tinsellorderhistory.close();  
    		Tinsellorderhistorydetail.close();
	 }
	 /**
	  * Removes the line by row id and refreshes the order's grand total; both tables are closed
	  * afterwards whether or not an error occurred, and on success the detail list is reopened the
	  * same way as after a save.
	  */
	 private void DeleteItem(String ID) {
	    	tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(this);
	    	Tinsellorderhistorydetail.open();
	    	tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(this);
	    	Tinsellorderhistory.open();	    	    			
	    		try {
	    			Tinsellorderhistorydetail.delete(Integer.parseInt(ID));
	    			Tinsellorderhistory.updateGrandTotalNett(txtnoso.getText().toString());
	    			Toast.makeText(getBaseContext(), "Data Berhasil dihapus!", Toast.LENGTH_LONG).show();
	    			final Intent intent = new Intent(getBaseContext(), salesorderdetailoffline.class);
    				Bundle bundle = new Bundle();
    				bundle.putString("bundleusername",txtusername.getText().toString());
    				bundle.putString("bundlename",paramname);
    				bundle.putString("bundletanggalso",tvDisplayDate.getText().toString());
    				bundle.putString("bundlenoso",txtnoso.getText().toString());
    				bundle.putString("bundlecustname",txtCustName.getText().toString());
    	    		bundle.putString("bundlecustcode",txtCustCode.getText().toString());
    	    		bundle.putString("bundlepaymentdue",parampaymentdue);
    				intent.putExtras(bundle);
    				startActivityForResult(intent, 0);	    			
				} catch (Exception err) {
						Toast.makeText(getBaseContext(), err.toString(), Toast.LENGTH_LONG).show();
					}
	    		Tinsellorderhistorydetail.close();  
	    		Tinsellorderhistory.close();
		 }	 
	 /**
	  * Shows an indeterminate progress dialog, loads items on a worker thread and fills the
	  * spinner back on the UI thread once loading ends.
	  */
	 class BackgroundTask extends AsyncTask < String, Integer, Void > 	   
	 {				
		@Override
		protected void onPreExecute() 
		{
		    bar = new ProgressDialog(salesorderdetailofflineedit.this);
		    bar.setMessage("Processing..");
		    bar.setIndeterminate(true);
		    bar.show();
		}	
	    protected Void doInBackground(String...arg0) {	     
	        Item_List = LoadItem(txtSearch.getText().toString());	        	        	
	        return null;
	        } 
	    /**
	     * An empty spinner shows ErrorCode, or a no-data message when the search recorded none.
	     */
	    protected void onPostExecute(Void unused) {  
	    	bar.dismiss();
	    	try {	
	    		CBSearch.setAdapter(new customadditem(salesorderdetailofflineedit.this.getBaseContext(), Item_List));	
	    		if (CBSearch.getCount()==0)	  {
		    		if (ErrorCode.equals("")){
		    			ErrorCode="Tidak Ada Data";
		    		}
			    	Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
		    	}
	    	}
            catch(Exception er) 
            {
            	Toast.makeText(getBaseContext(), er.toString(), Toast.LENGTH_LONG).show();
            }   
	    	}
	    }
}
