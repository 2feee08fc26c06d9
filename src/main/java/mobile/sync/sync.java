/*
 * Runs the sync screen through AsyncTask classes that share the activity's fields. SyncTask runs
 * once at creation to fetch the last sync time. ButtonBackgroundTask runs the single SyncData
 * method chosen by the varsync key that a table button has just set. BackgroundTask runs the
 * SyncData methods one after another, then HapusData, then UpdateSyncTime if errorcode still reads
 * "sukses". Most SyncData methods empty a local table, reopen it and hand its insert the server
 * base link, writing a message into the shared errorcode when the insert does not answer "sukses";
 * whichever step fails last decides the message the user sees.
 */
package mobile.sync;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.Weblink;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;

import login.main.R;

import mobile.database.ncustomer;
import mobile.database.tabsen;
import mobile.database.tbank;
import mobile.database.tberitaharian;
import mobile.database.tbulan;
import mobile.database.tcheckincust;
import mobile.database.tcustomer;
import mobile.database.tgroup;
import mobile.database.tgudang;
import mobile.database.tharga;
import mobile.database.tinbalance;
import mobile.database.tinitem;
import mobile.database.tinitempromomaterial;
import mobile.database.tinnewcustomerorderhistory;
import mobile.database.tinnewcustomerorderhistorydetail;
import mobile.database.tinpelangganbarang;
import mobile.database.tinpromomaterial;
import mobile.database.tinsalesbarang;
import mobile.database.tinsalesroutehistory;
import mobile.database.tinsaranorder;
import mobile.database.tinsellhistory;
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;
import mobile.database.tinsellpayment;
import mobile.database.tinstock;
import mobile.database.tinstockoutlet;
import mobile.database.tmanajemenkas;
import mobile.database.tmanajemenkasinitial;
import mobile.database.tqueue;
import mobile.database.troute;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Screen that downloads the master-data tables from the server into local tables and shows how
 * many rows each table holds. A full sync also clears the daily transaction tables when the send
 * queue is empty and, only if every checked step reported "sukses", records the sync time on the
 * server.
 */
public class sync extends Activity {
	/**
	 * One progress dialog field shared by every task: each onPreExecute stores a new dialog here,
	 * and each onPostExecute dismisses whichever dialog the field holds at that moment.
	 */
	private ProgressDialog bar;
	private TextView txtheadlink,txtusername;
	/**
	 * Row-count labels, one per local table; they are filled only by the refresh at the end of
	 * BackgroundTask or ButtonBackgroundTask.
	 */
	private TextView txtbarang,txtbulan,txtsalesbarang,txtpelangganbarang,txtgudang,
			txtpelanggan,txtrute,txttagihan,txtjenispembayaran,txtbank,
			txtpromomaterial,txtberitaharian,txtharga,txtroute;
	private TextView txtgroup,txtstoksekarang;
	private LinearLayout LLData;
	Button btnsync,btnso;
	/**
	 * Cursor used only by the queue check in the hidden wipe dialog; the tasks and HapusData use
	 * their own local cursors.
	 */
	Cursor c;
	/**
	 * Holds the parsed getsynctime reply; only the first element is read.
	 */
	JSONArray jArray;
	/**
	 * varlastsync is the sync-time text shown in txttanggal, set either from the LAST_SYNC field
	 * by GetSyncTime or from the raw trimmed reply by UpdateSyncTime; paramname is the display
	 * name passed in and handed back to the main menu.
	 */
	String varlastsync,paramname;
	/**
	 * Shared status of the running sync: "sukses" means no step has reported a failure, and any
	 * other value is a message ready for a toast. A step overwrites it without reading it first,
	 * so if both the month and warehouse downloads fail, only the warehouse message is left. Only
	 * BackgroundTask at its start and a successful GetSyncTime set it back to "sukses".
	 */
	String errorcode = "sukses";
	/**
	 * Key written on the UI thread by a table button just before ButtonBackgroundTask starts, and
	 * read by that task's doInBackground; it must equal one of the strings checked there, or no
	 * step runs and only the counts are refreshed.
	 */
	String varsync = "";
	
	private Button btnbarang,btnbulan,btnpelangganbarang,btngudang,btnsalesbarang,btnpelanggan,btnrute,btntagihan,btnjenispembayaran,
	btnbank,btnpromomaterial,btnberitaharian,btnharga,btnroute;
	private Button btngroup,btnstoksekarang;
	private TextView txttanggal;
    
    /**
     * Server base address. Script names such as "searchitem.php" are appended to it directly, and
     * it is also passed to every table insert. The full sync button reads it again from Weblink
     * before each run.
     */
    String vargloballink = Weblink.getLink();
    private TextView txtname;
	
	/**
	 * Kept so the anonymous click listeners can build the alert dialog with the activity, since
	 * their own this is the listener.
	 */
	final Context context = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync);
		
		Bundle bundle = this.getIntent().getExtras();
		// Final so the main-menu listener below can capture it.
		final String paramusername = bundle.getString("bundleusername");
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	
            }
        });
		
		paramname = bundle.getString("bundlename");
		txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);
		
		
		txtheadlink = (TextView)findViewById(R.id.txtmainmenu);    
		// Returning to the main menu starts it again with the same username and name extras it
		// needs.
		txtheadlink.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	Intent i = new Intent(getBaseContext(), mainmenu.class);
            	Bundle bundle = new Bundle();
            	bundle.putString("bundleusername", paramusername);
            	bundle.putString("bundlename", paramname);
                i.putExtras(bundle);
            	startActivityForResult(i, 0);
            }
        });
		
		LLData = (LinearLayout) findViewById(R.id.LLData);
		// The counts panel is visible from the start, but its labels stay unset until a sync task
		// refreshes them.
		LLData.setVisibility(View.VISIBLE);
		
		// Each table button follows the same pattern: set varsync, then start a fresh
		// ButtonBackgroundTask, since an AsyncTask instance can run only once.
		btnbarang = (Button) findViewById(R.id.btnbarang);
		btnbarang.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	varsync = "barang";
            	new ButtonBackgroundTask().execute("main");
            }
        });
		btnbulan = (Button) findViewById(R.id.btnBulan);
		btnbulan.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	varsync = "bulan";
            	new ButtonBackgroundTask().execute("main");
            }
        });
		btnpelangganbarang = (Button) findViewById(R.id.btnpelangganbarang);
		btnpelangganbarang.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	varsync = "pelangganbarang";
            	new ButtonBackgroundTask().execute("main");
            }
        });
		btngudang = (Button) findViewById(R.id.btngudang);
		btngudang.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	varsync = "gudang";
            	new ButtonBackgroundTask().execute("main");
            }
        });
		btnsalesbarang = (Button) findViewById(R.id.btnsalesbarang);
		btnsalesbarang.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	varsync = "salesbarang";
            	new ButtonBackgroundTask().execute("main");
            }
        });
		btnpelanggan = (Button) findViewById(R.id.btnpelanggan);
		btnpelanggan.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	varsync = "pelanggan";
            	new ButtonBackgroundTask().execute("main");
            }
        });
		btnrute = (Button) findViewById(R.id.btnrute);
		btnrute.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	// "rutepengiriman" selects SyncDataListRoute, which fills troute, shown in
            	// txtroute.
            	varsync = "rutepengiriman";
            	new ButtonBackgroundTask().execute("main");
            }
        });
		btntagihan = (Button) findViewById(R.id.btntagihan);
		btntagihan.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	varsync = "tagihan";
            	new ButtonBackgroundTask().execute("main");
            }
        });
		btnjenispembayaran = (Button) findViewById(R.id.btnjenispembayaran);
		btnjenispembayaran.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	// payment types are stored in the balance table
            	varsync = "balance";
            	new ButtonBackgroundTask().execute("main");
            }
        });
		btnbank = (Button) findViewById(R.id.btnbank);
		btnbank.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	// "bank" selects SyncDataBank, whose failure text is written to errorcode but not
            	// shown by the single-table task.
            	varsync = "bank";
            	new ButtonBackgroundTask().execute("main");
            }
        });
		btnpromomaterial = (Button) findViewById(R.id.btnpromomaterial);
		btnpromomaterial.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	varsync = "promomaterial";
            	new ButtonBackgroundTask().execute("main");
            }
        });
		btnberitaharian = (Button) findViewById(R.id.btnberitaharian);
		btnberitaharian.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	varsync = "beritaharian";
            	new ButtonBackgroundTask().execute("main");
            }
        });
		btnharga = (Button) findViewById(R.id.btnharga);
		btnharga.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	varsync = "harga";
            	new ButtonBackgroundTask().execute("main");
            }
        });
		btnroute = (Button) findViewById(R.id.btnroute);
		btnroute.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	// "route" selects SyncDataRoute, which fills tinsalesroutehistory, shown in
            	// txtrute. This is the reverse of what the two label names might suggest.
            	varsync = "route";
            	new ButtonBackgroundTask().execute("main");
            }
        });
		btngroup = (Button) findViewById(R.id.btngroup);
		btngroup.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	varsync = "group";
            	new ButtonBackgroundTask().execute("main");
            }
        });
		btnstoksekarang = (Button) findViewById(R.id.btnstoksekarang);
		btnstoksekarang.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	// "stoksekarang" selects SyncDataStokSekarang, which fills tinstock.
            	varsync = "stoksekarang";
            	new ButtonBackgroundTask().execute("main");
            }
        });
        
        //textbox
        txtbarang = (TextView) findViewById(R.id.txtbarang);
        txtbulan = (TextView) findViewById(R.id.txtbulan);
        txtsalesbarang = (TextView) findViewById(R.id.txtsalesbarang);
        txtpelangganbarang = (TextView) findViewById(R.id.txtpelangganbarang);
        txtgudang = (TextView) findViewById(R.id.txtgudang);
        txtpelanggan = (TextView) findViewById(R.id.txtpelanggan);
        txtrute = (TextView) findViewById(R.id.txtrute);
        txttagihan = (TextView) findViewById(R.id.txttagihan);
        txtjenispembayaran = (TextView) findViewById(R.id.txtjenispembayaran);
        txtbank = (TextView) findViewById(R.id.txtbank);
        txtpromomaterial = (TextView) findViewById(R.id.txtpromomaterial);
        txtberitaharian = (TextView) findViewById(R.id.txtberitaharian);
        txtharga = (TextView) findViewById(R.id.txtharga);
        txtroute = (TextView) findViewById(R.id.txtroute);
        txtgroup = (TextView) findViewById(R.id.txtgroup);
        txtstoksekarang = (TextView) findViewById(R.id.txtstoksekarang);
        
        // The date passed in is shown at once and is replaced only if SyncTask's GetSyncTime
        // succeeds.
        txttanggal = (TextView)findViewById(R.id.Txttgl);
		String paramlastsync = bundle.getString("bundlelastsync");
		txttanggal.setText(paramlastsync);
		
		// Started here, after txtusername has its text, because GetSyncTime reads the username
		// from that view on the background thread.
		new SyncTask().execute("Main");
		
		//button
        btnsync = (Button) findViewById(R.id.BtnSync);
		btnsync.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	// Fetches the base link again so the full sync posts to whatever Weblink returns
            	// at click time rather than the value captured when the screen opened.
            	vargloballink = Weblink.getLink();
            	new BackgroundTask().execute("main");
            }
        });
		
		btnso = (Button) findViewById(R.id.BtnSO);
		// The button is hidden, yet its listener stays attached; the wipe it offers runs on the UI
		// thread.
		btnso.setVisibility(View.GONE);
		btnso.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	
            	final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
         			 
             	// set title
     			alertDialogBuilder.setTitle("Yakin akan menghapus data transaksi harian?");
     			// set dialog message
     			
     			alertDialogBuilder
     				.setMessage("Tekan Ya untuk menghapus!")
     				.setCancelable(false)
     				.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
     					public void onClick(DialogInterface dialog,int id) {
     						
     						// The wipe needs an empty send queue. With any queued row, a toast
     						// asks the user to send first and no table is touched.
     						tqueue Tqueue = new tqueue(getBaseContext());
     						Tqueue.open();
     						c = Tqueue.getAll();
     						if(c.getCount() > 0)
     						{
     							Toast.makeText(getApplication(),"Masih Ada Data Dalam Antrian, " +
     		            				"Mohon kirim data terlebih dahulu!", Toast.LENGTH_SHORT).show();
    		            		
    		            		c.close();
    		            		Tqueue.close();
     						}
     						else
    		            	{
    		            		// Only the cursor is closed here. The queue handle stays open
    		            		// because the same handle empties tqueue at the end of this
    		            		// branch.
    		            		c.close();
    		            		
    		            		tabsen Tabsen = new tabsen(getBaseContext());
            					Tabsen.open();
            					Tabsen.truncate();
            					Tabsen.close();
            					
            					tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext());
            					Tinsellorderhistory.open();
            					Tinsellorderhistory.truncate();
            					Tinsellorderhistory.close();
            					
            					tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(getBaseContext());
            					Tinsellorderhistorydetail.open();
            					Tinsellorderhistorydetail.truncate();
            					Tinsellorderhistorydetail.close();
            					
            					tinsellpayment Tinsellpayment = new tinsellpayment(getBaseContext());
            					Tinsellpayment.open();
            					Tinsellpayment.truncate();
            					Tinsellpayment.close();
            					
            					tinsaranorder Tinsaranorder = new tinsaranorder(getBaseContext());
            					Tinsaranorder.open();
            					Tinsaranorder.truncate();
            					Tinsaranorder.close();
            					
            					tinpromomaterial Tinpromomaterial = new tinpromomaterial(getBaseContext());
            					Tinpromomaterial.open();
            					Tinpromomaterial.truncate();
            					Tinpromomaterial.close();
            					
            					tinstockoutlet Tinstockoutlet = new tinstockoutlet(getBaseContext());
            					Tinstockoutlet.open();
            					Tinstockoutlet.truncate();
            					Tinstockoutlet.close();
            					
            					tmanajemenkas Tmanajemenkas = new tmanajemenkas(getBaseContext());
            					Tmanajemenkas.open();
            					Tmanajemenkas.truncate();
            					Tmanajemenkas.close();
            					
            					ncustomer Ncustomer = new ncustomer(getBaseContext());
            					Ncustomer.open();
            					Ncustomer.truncate();
            					Ncustomer.close();
            					
            					tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(getBaseContext());
            					Tinnewcustomerorderhistory.open();
            					Tinnewcustomerorderhistory.truncate();
            					Tinnewcustomerorderhistory.close();
            					
            					tinnewcustomerorderhistorydetail Tinnewcustomerorderhistorydetail = new tinnewcustomerorderhistorydetail(getBaseContext());
            					Tinnewcustomerorderhistorydetail.open();
            					Tinnewcustomerorderhistorydetail.truncate();
            					Tinnewcustomerorderhistorydetail.close();
            					
            					// The queue is emptied after the eleven transaction tables, so an
            					// exception in an earlier truncate leaves it untouched. HapusData
            					// clears the same eleven tables but never tqueue.
            					Tqueue.truncate();
            					Tqueue.close();
            					
            					Toast.makeText(getApplication(),"Berhasil Reindex Tabel Transaksi Harian", Toast.LENGTH_SHORT).show();
    		            	}
     					}
     				  })
     				.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
     					public void onClick(DialogInterface dialog,int id) {
     						// if this button is clicked, just close
     						// the dialog box and do nothing
     						dialog.cancel();
     					}
     				});
     			
     			// create alert dialog
     			AlertDialog alertDialog = alertDialogBuilder.create();
     			
     			// show it
     			alertDialog.show();
            }
        });

	};
	/**
	 * Sends the stored check-in rows through FunctionSendRouteHistory behind a progress dialog. It
	 * reads neither errorcode nor any result.
	 */
	class UpdateRuteSyncTask extends AsyncTask<String,Integer,Void> 
	{
		String res = "";
	    @Override 
	    protected void onPreExecute()
	    {
	    	bar = new ProgressDialog(sync.this);
	        bar.setMessage("Processing..");
	        bar.setIndeterminate(true);
	        bar.show();
	    }    
	    
	    @Override
	    protected Void doInBackground(String... params) 
	    {	    	
	    	FunctionSendRouteHistory();
	    	
	    	return null;
	    }
	    
	    @Override
	    protected void onPostExecute(Void result) 
	    {
	    	bar.dismiss();
	    }
	 }
	/**
	 * Fetches the last sync time in the background through GetSyncTime. On "sukses" it shows that
	 * time; otherwise it shows errorcode in a toast.
	 */
	class SyncTask extends AsyncTask<String,Integer,Void> 
	{
		String res = "";
	    @Override 
	    protected void onPreExecute()
	    {
	    	bar = new ProgressDialog(sync.this);
	        bar.setMessage("Processing..");
	        bar.setIndeterminate(true);
	        bar.show();
	    }    
	    
	    @Override
	    protected Void doInBackground(String... params) 
	    {	    	
	    	GetSyncTime();
	    	return null;
	    }
	    
	    @Override
	    protected void onPostExecute(Void result) 
	    {
	    	// Any exception from the UI update becomes a toast, so the dismiss below is still
	    	// reached.
	    	try
		    {
		    	if (errorcode.equals("sukses"))
		    	{
		    		txttanggal.setText(varlastsync);
		    	}
		    	else
		    	{
		    		Toast.makeText(getBaseContext(), errorcode, Toast.LENGTH_LONG).show();
		    	}	
		    }catch(Exception e){
		    	Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show(); 
		    }
	    	bar.dismiss();
	    }
	 }
	/**
	 * Full sync. Every download step runs even after an earlier one fails, and only the last
	 * failure message survives in errorcode. Because the steps use the same shared field, a
	 * per-table sync started while this task is running would write into the same errorcode and
	 * the same tables.
	 */
	class BackgroundTask extends AsyncTask<String,Integer,Void> 
	{
		String res = "";
	    @Override 
	    protected void onPreExecute()
	    {
	    	bar = new ProgressDialog(sync.this);
	        bar.setMessage("Processing..");
	        bar.setIndeterminate(true);
	        bar.show();
	        // Set after show so the dialog cannot be closed with back while the tables are being
	        // rebuilt. SyncTask's dialog does not set this.
	        bar.setCancelable(false);
	    }    
	    
	    @Override
	    protected Void doInBackground(String... params) 
	    {	    	
	    	// Reset first, so a message left by SyncTask or an earlier sync does not block
	    	// UpdateSyncTime when every step of this run succeeds.
	    	errorcode = "sukses";
	    	SyncDataListGroup();
	    	SyncDataBulan();
	    	SyncDataGudang(txtusername.getText().toString());
	        SyncDataSalesBarang(txtusername.getText().toString());
	        SyncDataPelangganBarang(txtusername.getText().toString());
	        SyncDataListRoute();
	        SyncDataManajemenKas(txtusername.getText().toString());
	        SyncDataStokSekarang(txtusername.getText().toString());
	        SyncDataBeritaHarian(txtusername.getText().toString());
	        // An empty name is sent as the custcode filter, the same value the tagihan button
	        // uses.
	        SyncDataSellHistory("");
	        SyncDataBank();
	        SyncDataBalance();
	        SyncDataItemPromoMaterial();
	        SyncDataHarga(txtusername.getText().toString());
	        SyncDataRoute(txtusername.getText().toString());
	        SyncDataItem("");
	        SyncDataCust("");
	        // The local daily transactions are cleared after all downloads, whether or not the
	        // downloads succeeded, unless the send queue still holds entries. Only the sync-time
	        // update below depends on errorcode.
	        HapusData();
	        
	        // A failed download, a failed file write or a non-empty queue reported by HapusData
	        // skips this, so the server's sync time is not advanced and varlastsync keeps its
	        // earlier value.
	        if (errorcode.equals("sukses"))
        	{
        		UpdateSyncTime();
        	}
	        
	    	return null;
	    }
	    
	    @Override
	    protected void onPostExecute(Void result) 
	    {
	    	try
		    {
		    	// Counts are refreshed only on success. On failure the labels keep the values from
		    	// the previous refresh, even though some tables may already have been emptied by
		    	// their step.
		    	if (errorcode.equals("sukses"))
		    	{
		    		txttanggal.setText(varlastsync);
		    		
		    		Toast.makeText(getBaseContext(), "Sinkronisasi Berhasil", Toast.LENGTH_LONG).show();

		    		LLData.setVisibility(View.VISIBLE);
		    		
		    		// Each count opens the table, counts the rows of its getAll cursor and closes
		    		// both again. tbulan is the one table read with getAllData instead.
		    		tinitem item = new tinitem(getBaseContext());
					item.open();
					Cursor c = item.getAll();
							
					txtbarang.setText(String.valueOf(c.getCount()));
					c.close();
					item.close();
					
					tbulan bulan = new tbulan(getBaseContext());
					bulan.open();
					c = bulan.getAllData();
							
					txtbulan.setText(String.valueOf(c.getCount()));
					c.close();
					bulan.close();

					tinsalesbarang salesbarang = new tinsalesbarang(getBaseContext());
					salesbarang.open();
					c = salesbarang.getAll();
							
					txtsalesbarang.setText(String.valueOf(c.getCount()));
					c.close();
					salesbarang.close();
					
					tinpelangganbarang pelangganbarang = new tinpelangganbarang(getBaseContext());
					pelangganbarang.open();
					c = pelangganbarang.getAll();
							
					txtpelangganbarang.setText(String.valueOf(c.getCount()));
					c.close();
					pelangganbarang.close();

					tgudang gudang = new tgudang(getBaseContext());
					gudang.open();
					c = gudang.getAll();
							
					txtgudang.setText(String.valueOf(c.getCount()));
					c.close();
					gudang.close();
					
					tcustomer cust = new tcustomer(getBaseContext());
					cust.open();
					c = cust.getAll();
							
					txtpelanggan.setText(String.valueOf(c.getCount()));
					c.close();
					cust.close();
					
					// txtrute counts tinsalesroutehistory, the table filled by SyncDataRoute.
					tinsalesroutehistory route = new tinsalesroutehistory(getBaseContext());
					route.open();
					c = route.getAll();
							
					txtrute.setText(String.valueOf(c.getCount()));
					c.close();
					route.close();
					
					tinsellhistory tagihan = new tinsellhistory(getBaseContext());
					tagihan.open();
					c = tagihan.getAll();
							
					txttagihan.setText(String.valueOf(c.getCount()));
					c.close();
					tagihan.close();
					
					tinbalance balance = new tinbalance(getBaseContext());
					balance.open();
					c = balance.getAll();
							
					txtjenispembayaran.setText(String.valueOf(c.getCount()));
					c.close();
					balance.close();
					
					tbank bank = new tbank(getBaseContext());
					bank.open();
					c = bank.getAll();
							
					txtbank.setText(String.valueOf(c.getCount()));
					c.close();
					bank.close();
					
					tinitempromomaterial promomaterial = new tinitempromomaterial(getBaseContext());
					promomaterial.open();
					c = promomaterial.getAll();
							
					txtpromomaterial.setText(String.valueOf(c.getCount()));
					c.close();
					promomaterial.close();
					
					tberitaharian beritaharian = new tberitaharian(getBaseContext());
					beritaharian.open();
					c = beritaharian.getAll();
							
					txtberitaharian.setText(String.valueOf(c.getCount()));
					c.close();
					beritaharian.close();
					
					tharga harga = new tharga(getBaseContext());
					harga.open();
					c = harga.getAll();
							
					txtharga.setText(String.valueOf(c.getCount()));
					c.close();
					harga.close();

					tgroup group = new tgroup(getBaseContext());
					group.open();
					c = group.getAll();
							
					txtgroup.setText(String.valueOf(c.getCount()));
					c.close();
					group.close();

					// txtroute counts troute, the table filled by SyncDataListRoute.
					troute Troute = new troute(getBaseContext());
					Troute.open();
					c = Troute.getAll();
							
					txtroute.setText(String.valueOf(c.getCount()));
					c.close();
					Troute.close();
					
					tinstock Tinstock = new tinstock(getBaseContext());
					Tinstock.open();
					c = Tinstock.getAll();
							
					txtstoksekarang.setText(String.valueOf(c.getCount()));
					c.close();
					Tinstock.close();
		    	}
		    	else
		    	{
		    		Toast.makeText(getBaseContext(), errorcode, Toast.LENGTH_LONG).show();
		    	}	
		    }catch(Exception e){
		    	Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show(); 
		    }
	    	bar.dismiss();
	    }
	 }
	/**
	 * Per-table sync: runs only the step matching varsync. It never calls HapusData or
	 * UpdateSyncTime, does not reset errorcode, and any message a failing step writes stays there
	 * unshown.
	 */
	class ButtonBackgroundTask extends AsyncTask<String,Integer,Void> 
	{
	    @Override 
	    protected void onPreExecute()
	    {
	    	bar = new ProgressDialog(sync.this);
	        bar.setMessage("Processing..");
	        bar.setIndeterminate(true);
	        bar.show();
	        bar.setCancelable(false);
	    }    
	    
	    @Override
	    protected Void doInBackground(String... params) 
	    {	    	
	    	// Each check stands alone, but the keys are all different, so at most one step runs
	    	// for a given varsync value.
	    	if (varsync.equals("bulan"))
	    	{
	    		SyncDataBulan();
	    	}
	    	
	    	if (varsync.equals("group"))
	    	{
	    		SyncDataListGroup();
	    	}
	    	if (varsync.equals("salesbarang"))
	    	{
	    		SyncDataSalesBarang(txtusername.getText().toString());
	    	}
	    	
	    	if (varsync.equals("pelangganbarang"))
	    	{
	    		SyncDataPelangganBarang(txtusername.getText().toString());
	    	}
	    	
	    	if (varsync.equals("gudang"))
	    	{
	    		SyncDataGudang(txtusername.getText().toString());
	    	}
	    	
	    	if (varsync.equals("rutepengiriman"))
	    	{
	    		SyncDataListRoute();
	    	}
	    	
	    	// Reached only when varsync holds "manajemenkas"; SyncDataManajemenKas fills
	    	// tmanajemenkasinitial, which no label counts.
	    	if (varsync.equals("manajemenkas"))
	    	{
	    		SyncDataManajemenKas(txtusername.getText().toString());
	    	}
	    	
	    	if (varsync.equals("stoksekarang"))
	    	{
	    		SyncDataStokSekarang(txtusername.getText().toString());
	    	}
	    	
	    	if (varsync.equals("beritaharian"))
	    	{
	    		SyncDataBeritaHarian(txtusername.getText().toString());
	    	}
	    	
	    	if (varsync.equals("tagihan"))
	    	{
	    		SyncDataSellHistory("");
	    	}
	    	
	    	if (varsync.equals("bank"))
	    	{
	    		SyncDataBank();
	    	}
	    	
	    	if (varsync.equals("balance"))
	    	{
	    		SyncDataBalance();
	    	}
	    	
	    	if (varsync.equals("promomaterial"))
	    	{
	    		SyncDataItemPromoMaterial();
	    	}
	    	
	    	if (varsync.equals("harga"))
	    	{
	    		SyncDataHarga(txtusername.getText().toString());
	    	}
	    	
	    	if (varsync.equals("route"))
	    	{
	    		SyncDataRoute(txtusername.getText().toString());
	    	}
	    	
	    	if (varsync.equals("barang"))
	    	{
	    		SyncDataItem("");
	    	}
	    	
	    	if (varsync.equals("pelanggan"))
	    	{
	    		SyncDataCust("");
	    	}
	    	
	    	return null;
	    }
	    
	    @Override
	    protected void onPostExecute(Void result) 
	    {
	    	// Refreshes every count whatever errorcode holds, so after a failed download the
	    	// matching label simply shows the rows left, often zero. This refresh has no
	    	// try/catch, unlike the one in BackgroundTask.
	    	LLData.setVisibility(View.VISIBLE);
			
			tinitem item = new tinitem(getBaseContext());
			item.open();
			Cursor c = item.getAll();
					
			txtbarang.setText(String.valueOf(c.getCount()));
			c.close();
			item.close();
			
			tbulan bulan = new tbulan(getBaseContext());
			bulan.open();
			c = bulan.getAllData();
					
			txtbulan.setText(String.valueOf(c.getCount()));
			c.close();
			bulan.close();

			tinsalesbarang salesbarang = new tinsalesbarang(getBaseContext());
			salesbarang.open();
			c = salesbarang.getAll();
					
			txtsalesbarang.setText(String.valueOf(c.getCount()));
			c.close();
			salesbarang.close();
			
			tinpelangganbarang pelangganbarang = new tinpelangganbarang(getBaseContext());
			pelangganbarang.open();
			c = pelangganbarang.getAll();
					
			txtpelangganbarang.setText(String.valueOf(c.getCount()));
			c.close();
			pelangganbarang.close();

			tgudang gudang = new tgudang(getBaseContext());
			gudang.open();
			c = gudang.getAll();
					
			txtgudang.setText(String.valueOf(c.getCount()));
			c.close();
			gudang.close();
			
			tcustomer cust = new tcustomer(getBaseContext());
			cust.open();
			c = cust.getAll();
					
			txtpelanggan.setText(String.valueOf(c.getCount()));
			c.close();
			cust.close();
			
			tinsalesroutehistory route = new tinsalesroutehistory(getBaseContext());
			route.open();
			c = route.getAll();
					
			txtrute.setText(String.valueOf(c.getCount()));
			c.close();
			route.close();
			
			tinsellhistory tagihan = new tinsellhistory(getBaseContext());
			tagihan.open();
			c = tagihan.getAll();
					
			txttagihan.setText(String.valueOf(c.getCount()));
			c.close();
			tagihan.close();
			
			tinbalance balance = new tinbalance(getBaseContext());
			balance.open();
			c = balance.getAll();
					
			txtjenispembayaran.setText(String.valueOf(c.getCount()));
			c.close();
			balance.close();
			
			tbank bank = new tbank(getBaseContext());
			bank.open();
			c = bank.getAll();
					
			txtbank.setText(String.valueOf(c.getCount()));
			c.close();
			bank.close();
			
			tinitempromomaterial promomaterial = new tinitempromomaterial(getBaseContext());
			promomaterial.open();
			c = promomaterial.getAll();
					
			txtpromomaterial.setText(String.valueOf(c.getCount()));
			c.close();
			promomaterial.close();
			
			tberitaharian beritaharian = new tberitaharian(getBaseContext());
			beritaharian.open();
			c = beritaharian.getAll();
					
			txtberitaharian.setText(String.valueOf(c.getCount()));
			c.close();
			beritaharian.close();
			
			tharga harga = new tharga(getBaseContext());
			harga.open();
			c = harga.getAll();
					
			txtharga.setText(String.valueOf(c.getCount()));
			c.close();
			harga.close();

			tgroup group = new tgroup(getBaseContext());
			group.open();
			c = group.getAll();
					
			txtgroup.setText(String.valueOf(c.getCount()));
			c.close();
			group.close();

			troute Troute = new troute(getBaseContext());
			Troute.open();
			c = Troute.getAll();
					
			txtroute.setText(String.valueOf(c.getCount()));
			c.close();
			Troute.close();
			
			tinstock Tinstock = new tinstock(getBaseContext());
			Tinstock.open();
			c = Tinstock.getAll();
					
			txtstoksekarang.setText(String.valueOf(c.getCount()));
			c.close();
			Tinstock.close();
			
	    	bar.dismiss();
	    }
	 }

	/**
	 * Rebuilds tcustomer and also stores the searchcustomer.php reply in customer.dat. name is the
	 * customer filter; both callers pass an empty string. The method always returns an empty
	 * string, and its outcome is reported only through errorcode.
	 */
	public String SyncDataCust(String name)
	{
		String res = "";
		//---Data Customer--------------------------------------------------
		ArrayList<NameValuePair>postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("cust_name", name));
		postParameters.add(new BasicNameValuePair("user_name", txtusername.getText().toString()));

        // Truncate, close, then reopen for the insert; this pattern repeats in every SyncData
        // method. Because the old rows are removed first, a failed insert leaves no earlier
        // customer data behind.
        tcustomer TCustomer = new tcustomer(this);
        TCustomer.open();
        TCustomer.truncate();
        TCustomer.close();
        
        TCustomer.open();
		// The insert's answer must be exactly "sukses" for the step to count as successful;
		// anything else sets the customer message.
		if (!TCustomer.insert(name, txtusername.getText().toString(), vargloballink).equals("sukses"))
		{
			errorcode = "Tidak Berhasil Mendapatkan Data Pelanggan";
		}
		
        TCustomer.close();
		// The same reply is kept as customer.dat for the online order screens.
		try {
			// A failing post or write puts the exception text into errorcode, replacing the
			// insert's message if both failed.
			writeToFile(CustomHTTPClient.executeHttpPost(vargloballink + "searchcustomer.php", postParameters), "customer.dat");
		} catch (Exception e) {
			errorcode = e.toString();
		}
		//---end Data Customer--------------------------------------------------
        
        return res;
	}

//---Data Sales Barang--------------------------------------------------
	public String SyncDataSalesBarang(String name)
	{
		String res = "";
		ArrayList<NameValuePair>postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("user_name", txtusername.getText().toString()));

		tinsalesbarang Tinsalesbarang = new tinsalesbarang(this);
		Tinsalesbarang.open();
		Tinsalesbarang.truncate();
		Tinsalesbarang.close();
	    
		Tinsalesbarang.open();
		// A failure here sets the "Principal" message in errorcode.
		if (!Tinsalesbarang.insert(name, txtusername.getText().toString(), vargloballink).equals("sukses"))
		{
			errorcode = "Tidak Berhasil Mendapatkan Data Principal";
		}
		
		Tinsalesbarang.close();
		
        return res;
	}
	
	public String SyncDataPelangganBarang(String name)
	{
		String res = "";
		ArrayList<NameValuePair>postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("user_name", txtusername.getText().toString()));

		tinpelangganbarang Tinpelangganbarang = new tinpelangganbarang(this);
		Tinpelangganbarang.open();
		Tinpelangganbarang.truncate();
		Tinpelangganbarang.close();
	    
		Tinpelangganbarang.open();
		if (!Tinpelangganbarang.insert(name, txtusername.getText().toString(), vargloballink).equals("sukses"))
		{
			errorcode = "Tidak Berhasil Mendapatkan Data Pelanggan Barang";
		}
		
		Tinpelangganbarang.close();
		
        return res;
	}
	
	public String SyncDataSaranOrder(String name)
	{
		String res = "";
		ArrayList<NameValuePair>postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("user_name", txtusername.getText().toString()));

		tinsaranorder Tinsaranorder = new tinsaranorder(this);
		Tinsaranorder.open();
		Tinsaranorder.truncate();
		Tinsaranorder.close();
	    
		Tinsaranorder.open();
		if (!Tinsaranorder.insert(name, txtusername.getText().toString(), vargloballink, "").equals("sukses"))
		{
			errorcode = "Tidak Berhasil Mendapatkan Data Saran Order";
		}
		
		Tinsaranorder.close();
		
        return res;
	}
	
	//---end Data Sales Barang--------------------------------------------------
	
	//---Start Function Send Route History--------------------------------------------------
	public String FunctionSendRouteHistory()
	{
		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
		Tinsalesroutehistory.open();
		Cursor c = Tinsalesroutehistory.getDataCheckIn();
		// With no rows the loop is skipped and only the cursor and table are closed.
		if (c.getCount() != 0)
		{
			if( c.moveToFirst())
	        {
	        	do{
	        		
	        		ArrayList<NameValuePair>postParameters;
					// A fresh list per row, so no parameter from the previous row is carried into
					// the next post.
					postParameters = new ArrayList<NameValuePair>();
					postParameters.clear();
					
					postParameters.add(new BasicNameValuePair("cust_code", c.getString(c.getColumnIndex("cust_code"))));
					postParameters.add(new BasicNameValuePair("name", txtusername.getText().toString()));
					postParameters.add(new BasicNameValuePair("check_in", c.getString(c.getColumnIndex("check_in"))));
					postParameters.add(new BasicNameValuePair("order_time", c.getString(c.getColumnIndex("order_time"))));
					// Local column names differ from the posted keys: jenis_saran is sent as
					// jenis, deskripsi_saran as deskripsi and alasan_tidak_terkunjungi as alasan.
					postParameters.add(new BasicNameValuePair("jenis", c.getString(c.getColumnIndex("jenis_saran"))));
					postParameters.add(new BasicNameValuePair("deskripsi", c.getString(c.getColumnIndex("deskripsi_saran"))));
					postParameters.add(new BasicNameValuePair("alasan", c.getString(c.getColumnIndex("alasan_tidak_terkunjungi"))));
					postParameters.add(new BasicNameValuePair("latitude", c.getString(c.getColumnIndex("latitude_in"))));
					postParameters.add(new BasicNameValuePair("longitude", c.getString(c.getColumnIndex("longitude_in"))));
	        		
					try{
		            	CustomHTTPClient.executeHttpPost(vargloballink + "updateroutehistory.php", postParameters);
		            	
	                }catch(Exception e){
	                }
					
	        	} while (c.moveToNext());
	        }
		}
		c.close();
		Tinsalesroutehistory.close();
		return "";
	}
	
	//---End Function Send Route History-------------------------------------------------
	
	//---Data Harga--------------------------------------------------
	public String SyncDataHarga(String user_name)
	{
		String res = "";
		ArrayList<NameValuePair>postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("user_name", user_name));

		tharga Tharga = new tharga(this);
		Tharga.open();
		Tharga.truncate();
		Tharga.close();
	    
		Tharga.open();
		if (!Tharga.insert(txtusername.getText().toString(), vargloballink).equals("sukses"))
		{
			errorcode = "Tidak Berhasil Mendapatkan Data Harga";
		}
		
		Tharga.close();
		
        return res;
	}
	//---end Data Harga---------------------------------------------------------
	//---Data Stok--------------------------------------------------
	public String SyncDataStokSekarang(String user_name)
	{
		String res = "";
		ArrayList<NameValuePair>postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("user_name", user_name));

		tinstock Tinstock = new tinstock(this);
		Tinstock.open();
		Tinstock.truncate();
		Tinstock.close();
	    
		Tinstock.open();
		// a failed stock download does not mark the sync as failed
		Tinstock.insert(txtusername.getText().toString(), vargloballink);
		
		Tinstock.close();
		
        return res;
	}
	//---end Data Stok---------------------------------------------------------
	//---Data Balance--------------------------------------------------
	public String SyncDataBalance()
	{
		String res = "";

		tinbalance Tinbalance = new tinbalance(this);
		Tinbalance.open();
		Tinbalance.truncate();
		Tinbalance.close();
		
		Tinbalance.open();
		// The insert gets only the base link, with no user filter.
		if (!Tinbalance.insert(vargloballink).equals("sukses"))
		{
			errorcode = "Tidak Berhasil Mendapatkan Tipe Bayar";
		}
		
		Tinbalance.close();
	    
        return res;
	}
	//---end-----------------------------------------------------------
	//---Data Promo Material--------------------------------------------
	public String SyncDataItemPromoMaterial()
	{
		String res = "";

		tinitempromomaterial Tinitempromomaterial = new tinitempromomaterial(this);
		Tinitempromomaterial.open();
		Tinitempromomaterial.truncate();
		Tinitempromomaterial.close();
		
		Tinitempromomaterial.open();
		if (!Tinitempromomaterial.insert("", vargloballink).equals("sukses"))
		{
			errorcode = "Tidak Berhasil Mendapatkan Item Promo Material";
		}
		
		Tinitempromomaterial.close();
	    
        return res;
	}
	//---end-----------------------------------------------------------
	//---Data Group--------------------------------------------
	public String SyncDataListGroup()
	{
		String res = "";

		tgroup Tgroup = new tgroup(this);
		Tgroup.open();
		Tgroup.truncate();
		Tgroup.close();
		
		Tgroup.open();
		if (!Tgroup.insert(vargloballink).equals("sukses"))
		{
			errorcode = "Tidak Berhasil Mendapatkan Data Group";
		}
		
		Tgroup.close();
	    
        return res;
	}
	//---end-----------------------------------------------------------
	//---Daftar Route--------------------------------------------
	public String SyncDataListRoute()
	{
		String res = "";

		troute Troute = new troute(this);
		Troute.open();
		Troute.truncate();
		Troute.close();
		
		Troute.open();
		if (!Troute.insert(vargloballink).equals("sukses"))
		{
			errorcode = "Tidak Berhasil Mendapatkan Daftar Rute";
		}
		
		Troute.close();
	    
        return res;
	}
	//---end-----------------------------------------------------------
	//---Data Manajemen Kas--------------------------------------------
	public String SyncDataManajemenKas(String username)
	{
		String res = "";

		tmanajemenkasinitial Tmanajemenkasinitial = new tmanajemenkasinitial(this);
		Tmanajemenkasinitial.open();
		Tmanajemenkasinitial.truncate();
		Tmanajemenkasinitial.close();
		
		Tmanajemenkasinitial.open();
		Tmanajemenkasinitial.insert(username, vargloballink);
		
		Tmanajemenkasinitial.close();
	    
        return res;
	}
	//---end-----------------------------------------------------------
	//---Data Berita Harian--------------------------------------------
	public String SyncDataBeritaHarian(String username)
	{
		String res = "";

		tberitaharian Tberitaharian = new tberitaharian(this);
		Tberitaharian.open();
		Tberitaharian.truncate();
		Tberitaharian.close();
		
		Tberitaharian.open();
		Tberitaharian.insert(username, vargloballink);
		
		Tberitaharian.close();
	    
        return res;
	}
	//---end-----------------------------------------------------------
	//---Data Bank--------------------------------------------
	public String SyncDataBank()
	{
		String res = "";

		tbank Tbank = new tbank(this);
		Tbank.open();
		Tbank.truncate();
		Tbank.close();
		
		Tbank.open();
		if (!Tbank.insert(vargloballink).equals("sukses"))
		{
			errorcode = "Tidak Berhasil Mendapatkan Daftar Bank";
		}
		
		Tbank.close();
	    
        return res;
	}
	//---end-----------------------------------------------------------
	
	//---Data Tagihan--------------------------------------------------
	public String SyncDataSellHistory(String name)
	{
		String res = "";
		ArrayList<NameValuePair>postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("custcode", name));
		postParameters.add(new BasicNameValuePair("name", txtusername.getText().toString()));

		tinsellhistory Tinsellhistory = new tinsellhistory(this);
		Tinsellhistory.open();
		Tinsellhistory.truncate();
		Tinsellhistory.close();
	    
		Tinsellhistory.open();
		Tinsellhistory.insert(name, txtusername.getText().toString(), vargloballink);
		
		Tinsellhistory.close();
	    
        return res;
	}
	//---end Data Tagihan------------------------------------------------------
	//---Data Rute--------------------------------------------------
	public String SyncDataRoute(String name)
	{
		String res = "";
		ArrayList<NameValuePair>postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("name", name));

		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(this);
		Tinsalesroutehistory.open();
		Tinsalesroutehistory.truncate();
		Tinsalesroutehistory.close();
	    
		Tinsalesroutehistory.open();
		if (!Tinsalesroutehistory.insert(name, vargloballink).equals("sukses"))
		{
			errorcode = "Tidak Berhasil Mendapatkan Data Rute";
		}
		
		Tinsalesroutehistory.close();
	    
        return res;
	}
	//---end Data Rute----------------------------------------------------------
	
	//---Data Barang--------------------------------------------------
	public String SyncDataItem(String name)
	{
		String res = "";
		ArrayList<NameValuePair>postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("name", name));
		postParameters.add(new BasicNameValuePair("username", txtusername.getText().toString()));

	    tinitem Titem = new tinitem(this);
		Titem.open();
		Titem.truncate();
		Titem.close();
		
		Titem.open();
		if (!Titem.insert(name, txtusername.getText().toString(), vargloballink).equals("sukses"))
		{
			errorcode = "Tidak Berhasil Mendapatkan Data Barang";
		}
		
		Titem.close();
		// The same reply is kept as item.dat for the online order screens.
		try {
			// As with customers, any exception from the post or the file write replaces errorcode
			// with its text.
			writeToFile(CustomHTTPClient.executeHttpPost(vargloballink + "searchitem.php", postParameters), "item.dat");
		} catch (Exception e) {
			errorcode = e.toString();
		}
		
        return res;
	}
	//---end Data Barang--------------------------------------------------------
	
	//---Data Gudang--------------------------------------------------
	public String SyncDataGudang(String name)
	{
		String res = "";
		ArrayList<NameValuePair>postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("name", name));
		postParameters.add(new BasicNameValuePair("username", txtusername.getText().toString()));

		tgudang Tgudang = new tgudang(this);
		Tgudang.open();
		Tgudang.truncate();
		Tgudang.close();
		
		Tgudang.open();
		if (!Tgudang.insert(name, txtusername.getText().toString(), vargloballink).equals("sukses"))
		{
			errorcode = "Tidak Berhasil Mendapatkan Data Gudang";
		}
		
		Tgudang.close();
		
        return res;
	}
	//---end Data Gudang---------------------------------------------------------
	//---Data Bulan--------------------------------------------------
	public String SyncDataBulan()
	{
		String res = "";

		tbulan Tbulan = new tbulan(this);
		Tbulan.open();
		Tbulan.truncate();
		Tbulan.close();
		
		Tbulan.open();
		if (!Tbulan.insert(vargloballink).equals("sukses"))
		{
			errorcode = "Tidak Berhasil Mendapatkan Data Bulan";
		}
		
		Tbulan.close();
	    
        return res;
	}
	//---end-----------------------------------------------------------
	
	public void UpdateSyncTime()
	{
		ArrayList<NameValuePair>postParameters;
		postParameters = new ArrayList<NameValuePair>();
		
		postParameters.add(new BasicNameValuePair("username", txtusername.getText().toString()));
		
		try
		{
	        String response = CustomHTTPClient.executeHttpPost(vargloballink + "updatesynctime.php", postParameters);
	    	String res = response.toString();
	    	// Trimming lets a reply with surrounding whitespace or a trailing newline, such as
	    	// "error\n", still match the keywords.
	    	res = res.trim();
	    		
	    		if( res.equals("error")){
	    			errorcode = "Error Saat Save Waktu Sync";
	            }else{
	            	if( res.equals("tidakadadata")){
	            		errorcode = "Tidak Ada Data";
	                }else{
	                	varlastsync = res;
	                }
	            }
			}catch(Exception e){
		    	errorcode = e.toString();
		    }
	}
	
	/**
	 * Writes the text to a private app file. MODE_PRIVATE replaces any previous content, so each
	 * sync leaves only the latest reply. An IOException becomes the errorcode message.
	 */
	private void writeToFile(String data, String filename) {
	    try {
	        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(filename, Context.MODE_PRIVATE));
	        outputStreamWriter.write(data);
	        outputStreamWriter.close();
	    }
	    catch (IOException e) {
	    	errorcode = e.toString();
	    }
	 }
	
	/**
	 * Reads the last sync time for this username from getsynctime.php. The reply must be a JSON
	 * array whose first object has LAST_SYNC. An empty array "[]" makes getJSONObject(0) throw
	 * JSONException, which gives "Error Update Waktu Sync"; a network exception puts its text into
	 * errorcode instead.
	 */
	private void GetSyncTime()
	{
		ArrayList<NameValuePair>postParameters;
		postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("username", txtusername.getText().toString()));
		
		try
		{
	        String response = CustomHTTPClient.executeHttpPost(vargloballink + "getsynctime.php", postParameters);
	    	String res = response.toString();
	    	res = res.trim();
	    		
    		if( res.equals("error")){
    			errorcode = "Error Saat Mengambil Waktu Sync Terakhir";
            }else{
            	if( res.equals("tidakadadata")){
            		errorcode = "Tidak Ada Data";
                }else{
                	try
                    {
                    	jArray = new JSONArray(res);
                    	varlastsync = jArray.getJSONObject(0).getString("LAST_SYNC");
                    	// The only place outside BackgroundTask that sets errorcode back to
                    	// "sukses", which clears a message left by an earlier run.
                    	errorcode = "sukses";
                    } catch (JSONException e1) {
                    	errorcode = "Error Update Waktu Sync";
                    } catch (ParseException e1) {
                    	errorcode = e1.toString();
                    }       
                }
            }
		}catch(Exception e){
	    	errorcode = e.toString();
	    }
	}
	
	public String HapusDataLama()
	{
		Calendar cal = Calendar.getInstance();
		// Adding -7 to DAY_OF_YEAR rolls back across month and year boundaries, so the cutoff is
		// always a valid calendar day.
		cal.add( Calendar.DAY_OF_YEAR, -7);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        
        String StrYear= String.valueOf(year);
        String StrMonth=null;
        
        // Calendar months start at 0, so 1 is added and single digits are padded; month index 1
        // becomes "02" and day 5 becomes "05", while day 24 stays "24".
        if (month+1 < 10)
        {
        	StrMonth= "0" + String.valueOf(month+1);
        }
        else
        {
        	StrMonth= String.valueOf(month+1);
        }
        
        String StrDay=null;
        
        if (day < 10)
        {
        	StrDay= "0" + String.valueOf(day);
        }
        else
        {
        	StrDay= String.valueOf(day);
        }
        String varDate = StrYear + "-" + StrMonth + "-" + StrDay;
		
		// All deletions share one try, so the first exception skips the remaining tables and sets
		// the failure message.
		try
		{
			tcheckincust Tcheckincust = new tcheckincust(this);
			Tcheckincust.open();
			Tcheckincust.DeleteDataLama(varDate);
			Tcheckincust.close();
			
			tinsaranorder Tinsaranorder = new tinsaranorder(getBaseContext());
			Tinsaranorder.open();
			Tinsaranorder.truncate();
			Tinsaranorder.close();
			
			tabsen Tabsen = new tabsen(getBaseContext());
			Tabsen.open();
			Tabsen.DeleteDataLama(varDate);
			Tabsen.close();
			
			tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext());
			Tinsellorderhistory.open();
			Tinsellorderhistory.DeleteDataLama(varDate);
			Tinsellorderhistory.close();
			
			tinsellpayment Tinsellpayment = new tinsellpayment(getBaseContext());
			Tinsellpayment.open();
			Tinsellpayment.DeleteDataLama(varDate);
			Tinsellpayment.close();
			
			tinpromomaterial Tinpromomaterial = new tinpromomaterial(getBaseContext());
			Tinpromomaterial.open();
			Tinpromomaterial.DeleteDataLama(varDate);
			Tinpromomaterial.close();
			
			tinstockoutlet Tinstockoutlet = new tinstockoutlet(getBaseContext());
			Tinstockoutlet.open();
			Tinstockoutlet.DeleteDataLama(varDate);
			Tinstockoutlet.close();
			
			tmanajemenkas Tmanajemenkas = new tmanajemenkas(getBaseContext());
			Tmanajemenkas.open();
			Tmanajemenkas.DeleteDataLama(varDate);
			Tmanajemenkas.close();
			
			ncustomer Ncustomer = new ncustomer(getBaseContext());
			Ncustomer.open();
			Ncustomer.DeleteDataLama(varDate);
			Ncustomer.close();
			
			tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(getBaseContext());
			Tinnewcustomerorderhistory.open();
			Tinnewcustomerorderhistory.DeleteDataLama(varDate);
			Tinnewcustomerorderhistory.close();
		}
		catch(Exception e)
		{
			errorcode = "Gagal Menghapus Data Lama";
		}
		
		// This is the shared field, not a result of this method alone.
		return errorcode;
	}
	
	/**
	 * Empties the daily transaction tables after a full sync. The send queue is not cleared here.
	 * Like the wipe behind the hidden button, nothing is deleted while the queue holds entries;
	 * the sync then reports that the data has to be sent first.
	 */
	private void HapusData()
	{
		// The queue size is read, and its cursor and handle closed, before anything is deleted, so
		// the tables are never emptied while the queue is open.
		tqueue Tqueue = new tqueue(getBaseContext());
		Tqueue.open();
		Cursor q = Tqueue.getAll();
		int antrian = q.getCount();
		q.close();
		Tqueue.close();
		// With queued rows, the message blocks UpdateSyncTime and is shown in place of the counts,
		// while the tables downloaded in this run keep their new rows.
		if (antrian > 0)
		{
			errorcode = "Masih Ada Data Dalam Antrian, Mohon kirim data terlebih dahulu!";
			return;
		}
		
		// The same eleven tables as the hidden wipe, in a different order. tqueue is not listed;
		// it had no rows when the check above ran.
		tinsaranorder Tinsaranorder = new tinsaranorder(getBaseContext());
		Tinsaranorder.open();
		Tinsaranorder.truncate();
		Tinsaranorder.close();
		
		tabsen Tabsen = new tabsen(getBaseContext());
		Tabsen.open();
		Tabsen.truncate();
		Tabsen.close();
		
		tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext());
		Tinsellorderhistory.open();
		Tinsellorderhistory.truncate();
		Tinsellorderhistory.close();
		
		tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(getBaseContext());
		Tinsellorderhistorydetail.open();
		Tinsellorderhistorydetail.truncate();
		Tinsellorderhistorydetail.close();
		
		tinsellpayment Tinsellpayment = new tinsellpayment(getBaseContext());
		Tinsellpayment.open();
		Tinsellpayment.truncate();
		Tinsellpayment.close();
		
		tinpromomaterial Tinpromomaterial = new tinpromomaterial(getBaseContext());
		Tinpromomaterial.open();
		Tinpromomaterial.truncate();
		Tinpromomaterial.close();
		
		tinstockoutlet Tinstockoutlet = new tinstockoutlet(getBaseContext());
		Tinstockoutlet.open();
		Tinstockoutlet.truncate();
		Tinstockoutlet.close();
		
		tmanajemenkas Tmanajemenkas = new tmanajemenkas(getBaseContext());
		Tmanajemenkas.open();
		Tmanajemenkas.truncate();
		Tmanajemenkas.close();
		
		ncustomer Ncustomer = new ncustomer(getBaseContext());
		Ncustomer.open();
		Ncustomer.truncate();
		Ncustomer.close();
		
		tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(getBaseContext());
		Tinnewcustomerorderhistory.open();
		Tinnewcustomerorderhistory.truncate();
		Tinnewcustomerorderhistory.close();
		
		tinnewcustomerorderhistorydetail Tinnewcustomerorderhistorydetail = new tinnewcustomerorderhistorydetail(getBaseContext());
		Tinnewcustomerorderhistorydetail.open();
		Tinnewcustomerorderhistorydetail.truncate();
		Tinnewcustomerorderhistorydetail.close();
	}
}
