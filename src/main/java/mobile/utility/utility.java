/*
 * Offers three actions on one screen: opening the password change, clearing the local data tables
 * after a confirmation, and logging out to the login screen. onCreate reads the username and
 * display name from the launching intent's extras into fields. Every screen this activity opens
 * gets both values back as extras under the same keys, including the main menu, reached through
 * the header link or the back key. The LocationListener callbacks and the two connection callbacks
 * have empty bodies, so nothing here reacts to them.
 */
package mobile.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import login.main.R;
import login.main.login_2;

import mobile.database.ncustomer;
import mobile.database.tbank;
import mobile.database.tberitaharian;
import mobile.database.tcustomer;
import mobile.database.tgroup;
import mobile.database.tharga;
import mobile.database.tinbalance;
import mobile.database.tinitem;
import mobile.database.tinitempromomaterial;
import mobile.database.tinnewcustomerorderhistory;
import mobile.database.tinnewcustomerorderhistorydetail;
import mobile.database.tinpromomaterial;
import mobile.database.tinsalesbarang;
import mobile.database.tinsalesroutehistory;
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

public class utility extends Activity implements LocationListener
{
	private ImageButton IBHapusData;
	private ImageButton IBUbahPassword;
	private ImageButton IBLogout;
	
	int resp;
	
	private String paramname;
	private String paramusername;
	
	private TextView txtheadlink;

	private TextView txtusername;
	
	private Intent mIntentService;
	private PendingIntent mPendingIntent;
	/**
	 * Activity context kept for the dialog builder, because inside the click listener this refers
	 * to the listener.
	 */
	final Context context = this;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
          super.onCreate(savedInstanceState);
          setContentView(R.layout.utility);
	
          Bundle bundle = getIntent().getExtras();
		// Kept in fields rather than locals, since the click listeners and onBackPressed read them
		// after onCreate returns.
		paramusername = bundle.getString("bundleusername");
		
		txtusername=(TextView)findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		  txtusername.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            }
	        });
		  
		
		
		paramname = bundle.getString("bundlename");
		TextView txtname=(TextView)findViewById(R.id.txtname);
		txtname.setText(paramname);
			
			 txtheadlink=(TextView)findViewById(R.id.txtmainmenu);
			 // Opens the main menu with both extras; this activity is not finished, so it stays
			 // beneath it.
			 txtheadlink.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(getBaseContext(), mainmenu.class);
		        		
		        		Bundle  bundle = new Bundle();
		        		bundle.putString("bundleusername", paramusername);
		        		bundle.putString("bundlename", paramname);
		        		i.putExtras(bundle);
		        		startActivityForResult(i, 0);
					}
				});
			
			 



	
			  IBUbahPassword = (ImageButton) findViewById(R.id.BtnUbahPassword);
			  // Passes both extras on, since ubahpassword reads them in its own onCreate and posts
			  // the username to the server.
			  IBUbahPassword.setOnClickListener(new View.OnClickListener() 
		   		{
		   			public void onClick(View v) {
		   					Intent i = new Intent(utility.this, ubahpassword.class);
		   					Bundle  bundle = new Bundle();
		   			        bundle.putString("bundleusername", paramusername);
		                	bundle.putString("bundlename", paramname);
		   					i.putExtras(bundle);
	                		startActivityForResult(i, 0);
		   			}
		   		});
			  
			  
			  
			  
			  
			  
			  
			  
			  
			  
			  IBHapusData = (ImageButton) findViewById(R.id.BtnHapusData);
			  IBHapusData.setOnClickListener(new View.OnClickListener() 
		   		{
		   			public void onClick(View v) {
		   				
		   				 
		   				    // Built with the activity context because a dialog needs an activity
		   				    // window; it is set not cancelable, so back or an outside tap does not
		   				    // dismiss it and only Ya or Tidak closes it.
		   				    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		 
		   				   
		   					// set title
		   					alertDialogBuilder.setTitle("Yakin akan menghapus data transaksi harian?");
		 
		   					// set dialog message
		   					alertDialogBuilder
		   						.setMessage("Tekan Ya untuk menghapus!")
		   						.setCancelable(false)
		   						.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
		   							// Runs 24 helpers in a fixed sequence, each created on the
		   							// base context, opened, truncated and closed before the next
		   							// is created, so at most one is open at a time. There is no
		   							// try block, so an exception from any helper stops the
		   							// sequence, leaves the later helpers untouched and skips the
		   							// success toast.
		   							public void onClick(DialogInterface dialog,int id) {
		   								
		   								
		   								
		   								
		   								// First in the sequence; from here on each block follows
		   								// the same open, truncate, close pattern.
		   								tcustomer TCustomer = new tcustomer(getBaseContext());
							  			 TCustomer.open();
							  			 TCustomer.truncate();
							  			 TCustomer.close();
							  			 
							  			 tharga Tharga = new tharga(getBaseContext());
							  			 Tharga.open();
							  			 Tharga.truncate();
							  			 Tharga.close(); 
							  			
											  			 tinsalesbarang TinSalesBarang = new tinsalesbarang(getBaseContext());
											  			 TinSalesBarang.open();
											  			 TinSalesBarang.truncate();
											  			 TinSalesBarang.close();
											  			 
											  			 tinbalance Tinbalance = new tinbalance(getBaseContext());
											  			 Tinbalance.open();
											  			 Tinbalance.truncate();
											  			 Tinbalance.close();
											  			 
											  			 tinitempromomaterial Tinitempromomaterial = new tinitempromomaterial(getBaseContext());
											  			 Tinitempromomaterial.open();
											  			 Tinitempromomaterial.truncate();
											  			 Tinitempromomaterial.close();
											  			 
											  			 tgroup Tgroup = new tgroup(getBaseContext());
											  			 Tgroup.open();
											  			 Tgroup.truncate();
											  			 Tgroup.close();
											  			 
											  			troute Troute = new troute(getBaseContext());
											  			 Troute.open();
											  			 Troute.truncate();
											  			 Troute.close();
											  			 
											  			 // The initial variant is handled here, well before
											  			 // tmanajemenkas further down the sequence.
											  			 tmanajemenkasinitial Tmanajemenkasinitial = new tmanajemenkasinitial(getBaseContext());
											  			 Tmanajemenkasinitial.open();
											  			 Tmanajemenkasinitial.truncate();
											  			 Tmanajemenkasinitial.close();
											  			 
											  			 tberitaharian Tberitaharian = new tberitaharian(getBaseContext());
											  			 Tberitaharian.open();
											  			 Tberitaharian.truncate();
											  			 Tberitaharian.close();
											  			 
											  			 tbank Tbank = new tbank(getBaseContext());
											  			 Tbank.open();
											  			 Tbank.truncate();
											  			 Tbank.close();
											  			
											  			 tinsellhistory Tinsellhistory = new tinsellhistory(getBaseContext());
											  			 Tinsellhistory.open();
											  			 Tinsellhistory.truncate();
											  			 Tinsellhistory.close();
											  			
											  			tinitem Titem = new tinitem(getBaseContext());
											  			Titem.open();
											  			Titem.truncate();
											  			Titem.close();
											  			
											  			tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
											  			Tinsalesroutehistory.open();
											  			Tinsalesroutehistory.truncate();
											  			Tinsalesroutehistory.close();
										  			
										  			// The order history helper runs just before its
										  			// detail helper; the same header-then-detail order
										  			// holds for the new-customer pair below.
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
										  			
										  			tqueue Tqueue = new tqueue(getBaseContext());
											  			Tqueue.open();
											  			Tqueue.truncate();
											  			Tqueue.close();
											  			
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
										  		            
										  		          // Comes after all the order and payment helpers,
										  		          // just ahead of the new-customer order history pair.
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
									               
									               // Last helper in the sequence, so reaching the toast
									               // means every earlier truncate returned normally.
									               tinstock Tinstock = new tinstock(getBaseContext());
									           Tinstock.open();
									           Tinstock.truncate();
									           Tinstock.close();
										  			 
												// Uses the application context and the short
												// duration; it is the only feedback, and no screen
												// changes after the data is cleared.
												Toast.makeText(getApplication(), "Berhasil Menghapus Data", Toast.LENGTH_SHORT).show();
											
		   								
		   							}
		   						  })
		   						.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
		   							// Dismisses the dialog without touching any table.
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
			  			  
			  IBLogout = (ImageButton) findViewById(R.id.BtnLogout);
			  IBLogout.setOnClickListener(new View.OnClickListener() 
		   		{
		   			public void onClick(View v) {
		   					// The login screen receives the same two extras as every other screen
		   					// this activity opens.
		   					Intent i = new Intent(utility.this, login_2.class);
		   					// the login starts a fresh task, so no screen of the session stays behind it
		   					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		   					Bundle  bundle = new Bundle();
		   			        bundle.putString("bundleusername", paramusername);
		                	bundle.putString("bundlename", paramname);
		   					i.putExtras(bundle);
	                		startActivityForResult(i, 0);
		   			}
		   		});
	}
	
	
	@Override
	public void onBackPressed(){
		// Does not call super, so the back key never finishes this activity; it always opens the
		// main menu with both extras on top of it.
		Intent i = new Intent(getBaseContext(), mainmenu.class);
		
		Bundle  bundle = new Bundle();
		bundle.putString("bundleusername", paramusername);
		bundle.putString("bundlename", paramname);
		i.putExtras(bundle);
		startActivityForResult(i, 0);
		
	}
	
	public void onConnected(Bundle connectionHint){

	}
	
	/**
	 * Empty body, so any location delivered to this listener is dropped.
	 */
	@Override
	public void onLocationChanged(Location location){

	}
	
	/**
	 * Also not part of LocationListener and empty, like onConnected.
	 */
	public void onDisconnected(){

	}
	
	/**
	 * Provider status and enable or disable events below are also ignored, so the screen shows
	 * nothing about location.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras){
	}

	@Override
	public void onProviderEnabled(String provider){
	}

	@Override
	public void onProviderDisabled(String provider){
	}
	
}
