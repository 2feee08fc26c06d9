/*
 * Builds a daily cash report screen from local database tables for the user passed in the launch
 * extras. onCreate reads the starting balance and the user's payment sum at once and adds both
 * into varmasuk, then starts BackgroundTask. That task fills four lists on a worker thread, and
 * GetSearchKasKeluar also totals cash out into varkeluar. onPostExecute binds the lists and shows
 * cash out and remaining cash, so it relies on varmasuk being set before the task starts and on
 * varkeluar being filled during doInBackground.
 */
package mobile.laporankasharian;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import include.Weblink;
import include.listviewhelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

import login.main.R;

import mobile.database.tinsellpayment;
import mobile.database.tmanajemenkas;
import mobile.database.tmanajemenkasinitial;
import mobile.kegiatan.laporan;
import mobile.laporan.searchresults;
import mobile.mainmenu.mainmenu;
import mobile.sellpayment.sellpayment;

public class laporankasharian extends Activity {
	
	TextView txtusername, txtheadlink, txtinitial, txttagihan, txtkaskeluar,
	txtsisakas, txttanggal;
	String errorcode = "sukses";
	/**
	 * Reused by onCreate for its two synchronous queries; the GetSearch methods declare their own
	 * local cursor instead.
	 */
	Cursor c;
	String paramusername, paramname;
	
	String vargloballink = Weblink.getLink();
	
	/**
	 * Today's date parts from Calendar; month is zero-based here.
	 */
	private int year;
	private int month;
	private int day;
	
	/**
	 * Today's date as yyyy-MM-dd, built in onCreate.
	 */
	private String todt = "";
	
	/**
	 * Written by BackgroundTask.doInBackground and read in onPostExecute after the worker
	 * finishes.
	 */
	ArrayList<searchresults> searchdetail;
	ArrayList<searchresults> searchrekap;
	ArrayList<searchresults> searchkaskeluar;
	ArrayList<searchresults> searchtagihanbelumterkirim;
	private ListView lvdetail, lvrekap, lvkaskeluar, lvtagihanbelumterkirim;
	
	/**
	 * varmasuk sums cash in (starting balance plus payments) and varkeluar sums cash out; the
	 * remaining cash shown is their difference.
	 */
	private Double total = 0.0, varmasuk = 0.0, varkeluar = 0.0;
	Button btnsync, btnso;
	
/**
 * Created in onPreExecute and dismissed at the start of onPostExecute.
 */
private ProgressDialog bar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.laporankasharian);	
		 
		//ambil username and name
			Bundle bundle = getIntent().getExtras();
			// getExtras returns null when the intent has no extras, so this screen must be started
			// with bundleusername and bundlename set.
			paramusername = bundle.getString("bundleusername");
			
			txtusername = (TextView)findViewById(R.id.constusername);
			txtusername.setText(paramusername);
			txtusername.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
			
			paramname = bundle.getString("bundlename");
			TextView txtname = (TextView)findViewById(R.id.txtname);
			txtname.setText(paramname);
		 
		 //text main title, go to main menu
			txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
			// Passes the same username and name on so the main menu can show them too.
			txtheadlink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(getBaseContext(), mainmenu.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername", paramusername);
					bundle.putString("bundlename", paramname);
					i.putExtras(bundle);
					startActivityForResult(i, 0);
				}
			});
						 
		//ambil ID pada form ini	
		 txtinitial = (TextView)findViewById(R.id.txtinitial);		 
		 txttagihan = (TextView)findViewById(R.id.txttagihan);		 
		 txtkaskeluar = (TextView)findViewById(R.id.txtkaskeluar);
		 txtsisakas = (TextView)findViewById(R.id.txtsisakas);
		 lvdetail = (ListView)findViewById(R.id.lvdetail);			 
		 lvrekap = (ListView)findViewById(R.id.lvrekap);			 
		 lvkaskeluar = (ListView)findViewById(R.id.lvkaskeluar);
		 lvtagihanbelumterkirim = (ListView)findViewById(R.id.lvtagihanbelumterkirim);
		 
		 String StrYear, StrMonth, StrDay;
		 
		 //ambil tanggal hari ini
		  	final Calendar cal = Calendar.getInstance();
		  	// Calendar months run from 0, so the month gets 1 added before padding below.
		  	year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DAY_OF_MONTH);
			
			//format tanggal yyyy-MM-dd
			StrYear = String.valueOf(year);
			// Pads to two digits: month 2 becomes 3 and then "03", and day 5 becomes "05".
			if ((month + 1) < 10)
				StrMonth = "0" + String.valueOf(month + 1);
			else
				StrMonth = String.valueOf(month + 1);
			
			if ((day) < 10)
				StrDay = "0" + String.valueOf(day);
			else
				StrDay = String.valueOf(day);
								
			todt = StrYear + "-" + StrMonth + "-" + StrDay;
		 
		//ambil saldo awal dari database mobile
		 NumberFormat nf = NumberFormat.getNumberInstance();
		 tmanajemenkasinitial crud_init = new tmanajemenkasinitial(getBaseContext());
		 crud_init.open();
		
		// Only the first row's jumlah is used; an empty table shows 0 and leaves varmasuk
		// unchanged.
		c = crud_init.getAll();
		if (c.getCount() == 0){
			txtinitial.setText(nf.format(0));
		}else if (c.moveToFirst()){
			//convert dan catat nilai saldo awal
			txtinitial.setText(nf.format(c.getDouble(c.getColumnIndex("jumlah"))));
			varmasuk = varmasuk + c.getDouble(c.getColumnIndex("jumlah"));
		}
		c.close();
		crud_init.close();		
		
		//get tagihan untuk user name tersebut
		tinsellpayment crud_payment = new tinsellpayment(getBaseContext());
		crud_payment.open();
		// The user key is read back from txtusername, which holds paramusername; the sum is shown
		// with String.valueOf, so 1500.0 appears as "1500.0", not grouped like the other totals.
		c = crud_payment.getDataSumByEmpID(txtusername.getText().toString());
		if (c.getCount() == 0){
			txttagihan.setText(String.valueOf(0));
		}else if (c.moveToFirst()){
			//convert dan catat nilai saldo tagihan
			txttagihan.setText(String.valueOf(c.getDouble(c.getColumnIndex("payment_value"))));
			varmasuk = varmasuk + c.getDouble(c.getColumnIndex("payment_value"));
		}
		c.close();
		crud_payment.close();
				
		// Started only after both inflows are in varmasuk, because onPostExecute subtracts
		// varkeluar from it.
		new BackgroundTask().execute("main");
		
		//select tagihan not yet send
		lvtagihanbelumterkirim.setOnItemClickListener(new AdapterView.OnItemClickListener () {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				
				// Each item's name is a history_no from GetSearchTagihanBelumTerkirim; it is
				// passed as bundlenosell, and bundlefrommenu tells sellpayment which screen opened
				// it.
				Object o = lvtagihanbelumterkirim.getItemAtPosition(arg2);
				searchresults fullObject = (searchresults)o;
									
				Intent i = new Intent(getBaseContext(), sellpayment.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				bundle.putString("bundlenosell", fullObject.getName());
				bundle.putString("bundlefrommenu", "laporankasharian");
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});
	}
	
	/**
	 * Lists every payment labelled "cust_name - history_no" with its payment_value; any exception
	 * is swallowed, so the rows read so far are returned, and no rows gives an empty list.
	 */
	private ArrayList<searchresults> GetSearchDetail(){
				
		ArrayList<searchresults> searchresults = new ArrayList<searchresults>();
		searchresults sr = new searchresults();  
		
		tinsellpayment crud_payment = new tinsellpayment(getBaseContext());
		crud_payment.open();
		
		try{
			Cursor c = crud_payment.getAllDataCustName();
			if (c.getCount() == 0)
			{ 
				//belum ada data
			}
			else if (c.moveToFirst())
			{
				do{					
					sr = new searchresults();  
					sr.setName(c.getString(c.getColumnIndex("cust_name")).concat(" - ")
									.concat(c.getString(c.getColumnIndex("history_no"))));				
					sr.setTotal(c.getDouble(c.getColumnIndex("payment_value")));
					
					searchresults.add(sr);
				}while(c.moveToNext());
			}
			c.close();
		}catch(Exception Ex){			
		}
		
		crud_payment.close();
		
		return searchresults;
	}
	
	/**
	 * One row per compbank_code with its summed payment_value for this user, giving the
	 * per-account summary.
	 */
	private ArrayList<searchresults> GetSearchRekap(){
		
		ArrayList<searchresults> searchresults = new ArrayList<searchresults>();
		searchresults sr = new searchresults();  
		
		tinsellpayment crud_payment = new tinsellpayment(getBaseContext());
		crud_payment.open();
		
		try{
			Cursor c = crud_payment.getDataSumGroupByCompBankCode(txtusername.getText().toString());
			if (c.getCount() == 0)
			{ 
				//belum ada data
			}
			else if (c.moveToFirst())
			{
				do{					
					sr = new searchresults();  
					sr.setName(c.getString(c.getColumnIndex("compbank_code")));				
					sr.setTotal(c.getDouble(c.getColumnIndex("payment_value")));
					
					searchresults.add(sr);
				}while(c.moveToNext());
			}
			c.close();
		}catch(Exception Ex){			
		}
		
		crud_payment.close();
		
		return searchresults;
	}
	
	/**
	 * Besides building the list, adds each jumlah to varkeluar, so running it twice would count
	 * cash out twice; rows of 20000 and 5000 raise varkeluar by 25000.
	 */
	private ArrayList<searchresults> GetSearchKasKeluar(){
		
		ArrayList<searchresults> searchresults = new ArrayList<searchresults>();
		searchresults sr = new searchresults();  
		
		tmanajemenkas crud_manajemen = new tmanajemenkas(getBaseContext());
		crud_manajemen.open();
		
		try{
			Cursor c = crud_manajemen.getAll();
			if (c.getCount() == 0)
			{ 
				//belum ada data
			}
			else if (c.moveToFirst())
			{
				do{					
					sr = new searchresults();  
					sr.setName(c.getString(c.getColumnIndex("deskripsi")));				
					sr.setTotal(c.getDouble(c.getColumnIndex("jumlah")));
					varkeluar = varkeluar + c.getDouble(c.getColumnIndex("jumlah"));
					
					searchresults.add(sr);
				}while(c.moveToNext());
			}
			c.close();
		}catch(Exception Ex){			
		}
		
		crud_manajemen.close();
		
		return searchresults;
	}
	
	/**
	 * Payments for this user that the payment table reports as not yet sent; the name holds
	 * history_no, which the click handler in onCreate passes on.
	 */
	private ArrayList<searchresults> GetSearchTagihanBelumTerkirim(){
		
		ArrayList<searchresults> searchresults = new ArrayList<searchresults>();
		searchresults sr = new searchresults();  
		
		tinsellpayment crud_payment = new tinsellpayment(getBaseContext());
		crud_payment.open();
		
		try{
			Cursor c = crud_payment.getDataNotSend(txtusername.getText().toString());
			if (c.getCount() == 0)
			{ 
				//belum ada data
			}
			else if (c.moveToFirst())
			{
				do{					
					sr = new searchresults();  
					sr.setName(c.getString(c.getColumnIndex("history_no")));				
					sr.setTotal(c.getDouble(c.getColumnIndex("payment_value")));
					
					searchresults.add(sr);
				}while(c.moveToNext());
			}
			c.close();
		}catch(Exception Ex){			
		}
		
		crud_payment.close();
		
		return searchresults;
	}	
	
	/**
	 * Back opens the report menu with the user extras instead of just finishing this screen.
	 */
	@Override
	public void onBackPressed() {		
		Intent i = new Intent(getBaseContext(), laporan.class);
		Bundle bundle = new Bundle();
		bundle.putString("bundleusername", paramusername);
		bundle.putString("bundlename", paramname);
		i.putExtras(bundle);
		startActivityForResult(i, 0);	
		
    }
	
	/**
	 * Runs the four list queries off the UI thread behind a progress dialog, then binds the lists
	 * and totals on the UI thread.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread, so the dialog can be built and shown here.
			bar = new ProgressDialog(laporankasharian.this);		
	        bar.setMessage("Processing..");
	        bar.setIndeterminate(true);
	        bar.show();
		}
		@Override
		protected Void doInBackground(String... arg0) {
			// Runs in this order on a worker thread; varkeluar is complete only once
			// GetSearchKasKeluar returns.
			searchdetail = GetSearchDetail();
			searchrekap = GetSearchRekap();
			searchkaskeluar = GetSearchKasKeluar();
			searchtagihanbelumterkirim = GetSearchTagihanBelumTerkirim();
		    
			return null;
		}
        @Override
        protected void onPostExecute(Void arg0)
        {        	        	
        	// Dismissed first so the dialog closes even if binding below throws.
        	bar.dismiss();
        	try{    
        		lvdetail.setAdapter(new customdetail(getBaseContext(), searchdetail));
        		lvrekap.setAdapter(new customrekap(getBaseContext(), searchrekap));
        		lvkaskeluar.setAdapter(new customkaskeluar(getBaseContext(), searchkaskeluar));
        		lvtagihanbelumterkirim.setAdapter(new customtagihanbelumterkirim(getBaseContext(), searchtagihanbelumterkirim));
        		
        		listviewhelper.getListViewSize(lvdetail);
        		listviewhelper.getListViewSize(lvrekap);
        		listviewhelper.getListViewSize(lvkaskeluar);
        		listviewhelper.getListViewSize(lvtagihanbelumterkirim);
        	}catch(Exception Ex) {
        		// A binding failure only shows a toast; the totals below are still written.
        		Toast.makeText(getBaseContext(), Ex.toString(), 
		        		   Toast.LENGTH_LONG).show();	
	        }
        	
        	NumberFormat nf = NumberFormat.getNumberInstance();
        	
  		  	// Example: starting balance 100000 plus payments 50000 minus cash out 25000 shows
  		  	// 25,000 here and 125,000 as remaining cash, grouped by the default locale.
  		  	txtkaskeluar.setText(nf.format(varkeluar));			
  		  	txtsisakas.setText(nf.format(varmasuk-varkeluar));
        }
	}
}
