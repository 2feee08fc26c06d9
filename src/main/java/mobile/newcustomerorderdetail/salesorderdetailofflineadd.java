/*
 * Android screen that adds line items, one at a time, to an offline order for a new customer. The
 * launching screen supplies the order number, customer, date and user through intent extras. The
 * screen reads the order's principle from the order header table. The search button splits the
 * search text into three terms (Cari1–Cari3) and starts BackgroundTask, which queries items for
 * this customer and principle and loads them into the CBSearch spinner. Picking a result fills the
 * item fields and item_ppn. Save then inserts a detail row and recomputes the header's net grand
 * total. ErrorCode is shared by the search and save paths and is read in onPostExecute to choose
 * the toast.
 */
package mobile.newcustomerorderdetail;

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
import mobile.database.tinnewcustomerorderhistory;
import mobile.database.tinnewcustomerorderhistorydetail;
import mobile.mainmenu.mainmenu;

import org.json.JSONArray;

public class salesorderdetailofflineadd extends Activity implements android.view.View.OnClickListener,
															 AdapterView.OnItemSelectedListener{
	
	private tharga Tharga;
	TextView txtheadlink;
	//Barang Utama
	Spinner CBSearch;
	Spinner CBAddItem;
	EditText txtSearch;
	TextView txtItemCode,txtItemName;
	EditText txtItemQtyBig,txtItemQtySmall;
	TextView txtGeneralQty,txtItemSellprice;
	TextView txtItemDiscprice,txtItemDiscPercent;
	TextView txtcurrstockctn,txtcurrstockpcs;
	Button btnSearch;
	Button buttonSaveItem;
	Button buttonAddItem,buttonReview;
	/**
	 * Tax percentage of the selected item, set when a spinner result is picked and used by
	 * saveOrders to turn gross into net; it is reset to 0.0 after each save.
	 */
	private Double item_ppn;
	private Double nilai_bruto;
    private Double nilai_netto;
	
	//datatransfer
	private TextView txtusername;
	private String paramname;
	//header
	private TextView txtnoso;
	private TextView txtPrinciple;
	
	private TextView txtCustCode;
	private TextView txtCustName;
	private TextView tvDisplayDate;
	
	int jumlahbarangvalid;
	String [] Item_MaxAdd = {"13"};
	int maxitem = 13;
	int item_component = 11; //Dimana Komponen ini terdiri dari, layout masing2 barang ex unit
	private String ErrorCode ="";
	
	//variable untuk offline
	ArrayList<String> varitemcode = new ArrayList<String>();
	ArrayList<String> varitemname = new ArrayList<String>();
	ArrayList<Double> varitemgeneralqty = new ArrayList<Double>();
	ArrayList<Double> varitemsellprice = new ArrayList<Double>();
	
	ArrayList<String> varitemcodepart = new ArrayList<String>();
	ArrayList<String> varitemnamepart = new ArrayList<String>();
	ArrayList<Double> varitemgeneralqtypart = new ArrayList<Double>();
	ArrayList<Double> varitemsellpricepart = new ArrayList<Double>();
	private ProgressDialog bar;
	ArrayList<searchadditem> LoadItem;
	private Cursor charga;
	private Double varharga;
	
	LinearLayout ll;
    int varpackageno,resID;
    JSONArray jArray;
    String Cari1,Cari2,Cari3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesorderdetailofflineadd);
		//Get The Bundle
		Bundle bundle = this.getIntent().getExtras();
		//Extract The Data
		final String paramusername = bundle.getString("bundleusername");
		//Pas Data Ke ID Text
		txtusername = (TextView)findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		}
		});
		
		paramname = bundle.getString("bundlename");
		TextView txtname = (TextView)findViewById(R.id.txtname);
		txtname.setText(paramname);
		
		final String paramcustcode = bundle.getString("bundlecustcode");
		txtCustCode = (TextView)findViewById(R.id.lblCustCode);
		txtCustCode.setText(paramcustcode);
		
		final String paramtanggalso = bundle.getString("bundletanggalso");
		tvDisplayDate = (TextView)findViewById(R.id.lblDate);
		tvDisplayDate.setText(paramtanggalso);
		
		final String paramnoso = bundle.getString("bundlenoso");
		txtnoso = (TextView)findViewById(R.id.noso);
		txtnoso.setText(paramnoso);
		
		final String paramcustname = bundle.getString("bundlecustname");
		txtCustName = (TextView)findViewById(R.id.lblCustName);
		txtCustName.setText(paramcustname);
		
		
		Tharga = new tharga(getBaseContext());
		
		
		txtheadlink=(TextView) findViewById(R.id.txtmainmenu);
			// Returning to the main menu passes only the username and display name on; order data
			// is not carried.
			txtheadlink.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(getBaseContext(),mainmenu.class);
							
						Bundle bundle = new Bundle();
						bundle.putString("bundleusername", paramusername);
						bundle.putString("bundlename", paramname);
												
						i.putExtras(bundle);	
						startActivityForResult(i, 0);
					}
			});
			txtPrinciple = (TextView) findViewById(R.id.txtPrinciple);
			
			//Ambil principle dari header order
			tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(this.getApplicationContext());
			Tinnewcustomerorderhistory.open();
			Cursor c = Tinnewcustomerorderhistory.getDataByNoso(paramnoso);
					
			if (c.getCount() > 0) {
						if (c.moveToFirst()) {
							txtPrinciple.setText(c.getString(c.getColumnIndex("principle")));
						}
			} 
			c.close();
			Tinnewcustomerorderhistory.close();
			
			txtItemCode = (TextView) findViewById(R.id.txtitemcode1);
			txtItemName = (TextView) findViewById(R.id.txtitemname1);
			txtItemQtyBig = (EditText) findViewById(R.id.txtqtybig1);
			txtItemQtySmall = (EditText) findViewById(R.id.txtqtysmall1);
			txtGeneralQty = (TextView) findViewById(R.id.txtgeneralqty1);
			txtItemSellprice = (TextView) findViewById(R.id.txtsell1);
			txtItemDiscprice= (TextView) findViewById(R.id.txtdisc1);
			txtItemDiscPercent= (TextView) findViewById(R.id.txtdiscpercent1);
			txtcurrstockctn= (TextView) findViewById(R.id.txtcurrstockctn);
			txtcurrstockpcs= (TextView) findViewById(R.id.txtcurrstockpcs);
				
			txtSearch = (EditText) findViewById(R.id.txtsearch1);
			Button btnSearch = (Button)findViewById(R.id.btnsearch1);
			btnSearch.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PisahKata p = new PisahKata();
					 String s = txtSearch.getText().toString();
					 // A single word fills all three terms, so "abc" gives
					 // Cari1=Cari2=Cari3="abc". Two words "abc def" give "abc", "def", "def".
					 // Words after the third are ignored. If the text is only spaces there are no
					 // tokens, so the "~~~~" values stay as set here.
					 Cari1="~~~~";Cari2="~~~~";Cari3="~~~~";
					 p.Pisah(s);
					 for(int i=0;i<p.v.size();i++)
					   {
						 if (i==0){
					   			Cari1=p.v.get(i).toString();
						   		Cari2=p.v.get(i).toString();
						   		Cari3=p.v.get(i).toString();
						   	}
						   	else if (i==1){
								Cari2=p.v.get(i).toString();
								Cari3=p.v.get(i).toString();
							}
							else if (i==2){
								Cari3=p.v.get(i).toString();
							}
					   }
					   
					 	// An empty box turns all three terms into empty strings rather than the
					 	// placeholder.
					 	if (txtSearch.getText().toString().length() == 0) {
						 Cari1="";Cari2="";Cari3="";
					 	}
						 // The "Main" argument is not read by doInBackground; the query uses the
						 // Cari fields set just above.
						 new BackgroundTask().execute("Main");
					}
				});

			CBSearch = (Spinner) findViewById(R.id.CbSearch1);
			// Filling the fields from the chosen searchadditem; a spinner also reports its first
			// entry as selected after a new adapter is set, so a fresh result list fills the form
			// at once.
			CBSearch.setOnItemSelectedListener(new OnItemSelectedListener(){

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {}

					@Override
					public void onItemSelected(AdapterView<?> parent, View v, int position,long id) {
						Object o = CBSearch.getItemAtPosition(position);
						searchadditem fullObject = (searchadditem)o;
						txtItemCode.setText(fullObject.getCode());
						txtItemName.setText(fullObject.getName());
						txtItemSellprice.setText(String.valueOf(fullObject.getSellPriceNormalFormat()));
			            txtGeneralQty.setText(fullObject.getGeneralQty());
			            
			            // Quantities and discounts are cleared so values typed for the previous
			            // item are not saved with the new one.
			            txtItemQtyBig.setText("");
						txtItemQtySmall.setText("");
			            
						txtItemDiscprice.setText("");
						txtItemDiscPercent.setText("");
						
						// getPPn returns a string, so a non-numeric value throws here; the parsed
						// value is kept for the totals in saveOrders.
						item_ppn = Double.parseDouble(fullObject.getPPn());

						txtcurrstockctn.setText(String.valueOf(fullObject.getCurrQtyCtn()));
						txtcurrstockpcs.setText(String.valueOf(fullObject.getCurrQtyPcs()));
						
						txtItemQtyBig.setFocusable(true);
						txtItemQtyBig.requestFocus();
					}
					
				});
	
			buttonSaveItem = (Button)findViewById(R.id.btnSave);
			buttonSaveItem.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
													
					//pengecekan dimana harus ada data barang pesanan
					if (txtItemCode.getText().length() > 0){
						saveOrders(txtnoso.getText().toString());
					}else{
						Toast.makeText(salesorderdetailofflineadd.this.getBaseContext(), "Pilih Barang Terlebih Dahulu!",Toast.LENGTH_LONG).show();
					}
													
				}
			});
	
			buttonReview = (Button)findViewById(R.id.btnReview);
			buttonReview.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Review opens the detail list for the same order number.
					Intent i = new Intent(getBaseContext(),salesorderdetailoffline.class);
					//Create the bundle
					Bundle bundle = new Bundle();
					//Add your data to bundle
					bundle.putString("bundleusername", paramusername);
					bundle.putString("bundlename", paramname);
					bundle.putString("bundlenoso", paramnoso);
					//Add the bundle to the intent
					i.putExtras(bundle);
					//Fire that second activity
					startActivityForResult(i, 0);
				}
			});
	
	}

	/**
	 * The activity-level listener methods do nothing; the working handlers are the anonymous
	 * listeners attached in onCreate.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
	}

	/**
	 * Opens the header and detail tables, then inserts one detail row from the form and refreshes
	 * the header total. Worked example: general qty 12 per big unit, 2 big and 3 small gives 27
	 * units; at price 1000 that is gross 27000; with ppn 10 the net is 27000 + 2700 = 29700.
	 * Discount values are stored as entered and do not enter either total.
	 */
	public  void saveOrders(String noso){
		tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(this);
		tinnewcustomerorderhistorydetail Tinnewcustomerorderhistorydetail = new tinnewcustomerorderhistorydetail(this);
	
		Tinnewcustomerorderhistory.open();
		Tinnewcustomerorderhistorydetail.open();
		try {
			// Blank fields are written back as "0.0" so the parseDouble calls below cannot fail on
			// empty text.
			if (txtItemQtyBig.getText().length() == 0){
				txtItemQtyBig.setText("0.0");
			}
			if (txtItemQtySmall.getText().length() == 0){
				txtItemQtySmall.setText("0.0");
			}
			if (txtItemSellprice.getText().length() == 0){
				txtItemSellprice.setText("0.0");
			}
			
			if (txtItemDiscprice.getText().length() == 0){
				txtItemDiscprice.setText("0.0");
			}
			if (txtItemDiscPercent.getText().length() == 0){
				txtItemDiscPercent.setText("0.0");
			}
			// General quantity times big quantity plus small quantity gives the total count in
			// small units; multiplying by the sell price gives the gross value.
			nilai_bruto = Double.parseDouble(txtGeneralQty.getText().toString()) * Double.parseDouble(txtItemQtyBig.getText().toString()) + Double.parseDouble(txtItemQtySmall.getText().toString());
    		nilai_bruto = nilai_bruto * Double.parseDouble(txtItemSellprice.getText().toString());
		    nilai_netto = nilai_bruto + (nilai_bruto * item_ppn / 100);
		
			// The timestamp is stored as text in year/month/day hour:minute:second order.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	        String currentDateandTime = sdf.format(new Date());
			
	        Tinnewcustomerorderhistorydetail.insert(noso, 
			txtItemCode.getText().toString(), 
			txtItemName.getText().toString(), 
			Double.parseDouble(txtGeneralQty.getText().toString()), 
			(Double.parseDouble(txtGeneralQty.getText().toString()) * Double.parseDouble(txtItemQtyBig.getText().toString())) + Double.parseDouble(txtItemQtySmall.getText().toString()), //qty request unit
			Double.parseDouble(txtItemQtyBig.getText().toString()),//qty request big
			Double.parseDouble(txtItemQtySmall.getText().toString()),//qty request small
			Double.parseDouble(txtItemSellprice.getText().toString()), 
			Double.parseDouble(txtItemDiscprice.getText().toString()), 
			Double.parseDouble(txtItemDiscPercent.getText().toString()), 
 			item_ppn,
 			nilai_bruto, 
 			nilai_netto,
 			currentDateandTime);

 			// This must follow the insert so that the recomputed header total includes the new
 			// row.
 			Tinnewcustomerorderhistory.updateGrandTotalNett(noso);
 			
 			ErrorCode = "Data Berhasil di Simpan!";
			
 			// The form is cleared for the next entry; general quantity and stock labels keep the
 			// last item's values until another selection.
 			txtSearch.setText("");
 			txtItemCode.setText("");
 			txtItemName.setText("");
 			txtItemSellprice.setText("");
 			txtItemQtyBig.setText("");
 			txtItemQtySmall.setText("");
 			txtItemDiscprice.setText("");
 			txtItemDiscPercent.setText("");
 			
 			nilai_bruto = 0.0;
			nilai_netto = 0.0;
			item_ppn = 0.0;
			
 			Toast.makeText(this.getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(this.getBaseContext(), e.toString(),Toast.LENGTH_LONG).show();
		}	
			
		Tinnewcustomerorderhistory.close();
		Tinnewcustomerorderhistorydetail.close();
	}
	/**
	 * Runs on the BackgroundTask worker thread. It filters by Cari1–Cari3, the customer code and
	 * the principle, and maps each cursor row into a searchadditem. Zero rows give an empty list
	 * with ErrorCode set to "Tidak Ada Data"; a failure while reading rows keeps the rows already
	 * added and records the exception text.
	 */
	private ArrayList<searchadditem> GetSearchResultstock(String name){
		ArrayList<searchadditem> results = new ArrayList<searchadditem>();   
		searchadditem sr = new searchadditem();
		tinitem Tinitem = new tinitem(this);
		
		// Clearing ErrorCode first keeps a message from an earlier search or save from being shown
		// again.
		ErrorCode = "";
		Tinitem.open();
		
		try {
			Cursor c = Tinitem.getDataByItemCustForNCust(Cari1,Cari2,Cari3,txtCustCode.getText().toString(),txtPrinciple.getText().toString());
			if (c.getCount() == 0){
				ErrorCode = "Tidak Ada Data";
			}else {
				
				try {
					if (c.moveToFirst()) {
					      
						do{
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
			c.close();
		} catch (Exception e) {
			ErrorCode = e.toString();
		}
		
		Tinitem.close();
		return results;
	}

	
	/**
	 * Shows an indeterminate progress dialog, runs the item query off the UI thread, then binds
	 * the results to the spinner back on the UI thread.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void>{
        @Override
        protected void onPreExecute() {
        	bar = new ProgressDialog(salesorderdetailofflineadd.this);
    		bar.setMessage("Processing..");
    		bar.setIndeterminate(true);
    		bar.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            LoadItem = GetSearchResultstock(txtSearch.getText().toString());
            return null;
      	}

        @Override
        protected void onPostExecute(Void result) {
			bar.dismiss();
			
			// Each search replaces the spinner contents, so an empty result also empties the
			// spinner.
			CBSearch.setAdapter(new customadditem(getBaseContext(),LoadItem));
			
			if (CBSearch.getCount() == 0)
			{
				// An empty list without a recorded error is reported as "Tidak Ada Data".
				if (ErrorCode.equals("")) ErrorCode ="Tidak Ada Data";
				Toast.makeText(salesorderdetailofflineadd.this.getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
			}
     		
			if (!ErrorCode.equals("")){
				Toast.makeText(salesorderdetailofflineadd.this.getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
 			}			
      	}

 	}

	/**
	 * Splits text on spaces into the vector v. Calls on the same instance append to v; the search
	 * handler makes a new instance per click, so v holds only that click's words.
	 */
	public class PisahKata {
	   Vector v = new Vector(10);
	   public void Pisah(String x)
	   {
	      StringTokenizer token = new StringTokenizer(x," ");
	      while (token.hasMoreTokens())
	      {
	         v.add(token.nextToken());
	      }
	   }
	}
	
	
}
