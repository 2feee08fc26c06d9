/*
 * Shows the username and name handed in by the previous screen and offers four ways on: the header
 * link to mainmenu, and buttons for kunjungan, manajemenkas and laporan. The two values arrive as
 * the "bundleusername" and "bundlename" extras, are kept in fields, and are copied into every
 * Intent this screen starts, so each next screen receives the same two keys. Back starts mainmenu
 * and closes this screen. The LocationListener callbacks have empty bodies.
 */
package mobile.kegiatan;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import login.main.R;

import mobile.mainmenu.mainmenu;
import mobile.manajemenkas.manajemenkas;

public class kegiatan extends Activity implements LocationListener {
	ImageButton IBAkhiriKegiatan, IBKas, IBHasilKunjungan, IBKunjungan, IBLaporan;
	TextView txtusername, txtheadlink;
	/**
	 * Hold the two caller-supplied values for the life of the screen, so the click handlers built
	 * in onCreate can forward them later.
	 */
	private String paramusername, paramname;
	int resp;
   private Intent mIntentService;
	
    private PendingIntent pendingIntent;
    
    private PendingIntent mPendingIntent;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.kegiatan);
    	
    	// The launching Intent must carry extras: getExtras() returns null otherwise, and the
    	// following getString call throws.
    	Bundle extras = getIntent().getExtras();
		paramusername = extras.getString("bundleusername");
		txtusername = (TextView) findViewById(R.id.constusername);	
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {   
		@Override
			public void onClick(View v) {      
		}
		}); 
		paramname = extras.getString("bundlename");
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);
    	
        // The header label goes to mainmenu, passing the same two extras.
        txtheadlink = (TextView) findViewById(R.id.txtmainmenu);	
        txtheadlink.setOnClickListener(new View.OnClickListener() {   
                @Override                   
                public void onClick(View v) {                    
                        Intent i = new Intent(getBaseContext(),mainmenu.class);                     
                        Bundle extras2 = new Bundle();                        
                        extras2.putString("bundleusername", paramusername);
                        extras2.putString("bundlename", paramname);                        
                        i.putExtras(extras2);                        
                        // Every launch in this class uses request code 0, so results from these
                        // screens cannot be told apart by code.
                        startActivityForResult(i, 0);           
                }       
        });
          
        // Mapping my button header
        IBKunjungan = (ImageButton) findViewById(R.id.BtnKunjungan);
        IBKunjungan.setOnClickListener(new View.OnClickListener() {   
                @Override                   
                public void onClick(View v) {                    
                        // Opens kunjungan with only the two identity extras; that screen adds its
                        // own route type when it moves on.
                        Intent i = new Intent(getBaseContext(),kunjungan.class);                     
                        Bundle extras2 = new Bundle();                        
                        extras2.putString("bundleusername", paramusername);
                        extras2.putString("bundlename", paramname);                        
                        i.putExtras(extras2);                        
                        startActivityForResult(i, 0);           
                }       
        });
        
        // Mapping my button header
        IBKas = (ImageButton) findViewById(R.id.BtnManajemenKas);
        IBKas.setOnClickListener(new View.OnClickListener() {   
                @Override                   
                public void onClick(View v) {                    
                        // manajemenkas receives the same two extras.
                        Intent i = new Intent(getBaseContext(),manajemenkas.class);                     
                        Bundle extras2 = new Bundle();                        
                        extras2.putString("bundleusername", paramusername);
                        extras2.putString("bundlename", paramname);                        
                        i.putExtras(extras2);                        
                        startActivityForResult(i, 0);           
                }       
        });
        
        // Mapping my button header
        IBLaporan = (ImageButton) findViewById(R.id.BtnLaporan);
        IBLaporan.setOnClickListener(new View.OnClickListener() {   
                @Override                   
                public void onClick(View v) {                    
                        // laporan reads both extras in its own onCreate, so both must be present
                        // here.
                        Intent i = new Intent(getBaseContext(),laporan.class);                     
                        Bundle extras2 = new Bundle();                        
                        extras2.putString("bundleusername", paramusername);
                        extras2.putString("bundlename", paramname);                        
                        i.putExtras(extras2);                        
                        startActivityForResult(i, 0);           
                }       
        });
	}
	
	/**
	 * Back does not return to the previous screen on the stack. It starts mainmenu with both
	 * extras, then finish() removes this activity so it is not left underneath.
	 */
	@Override
	public void onBackPressed() {                
	         Intent i = new Intent(getBaseContext(),mainmenu.class);                     
	         Bundle panggil = new Bundle();                        
	         panggil.putString("bundleusername", paramusername);
	         panggil.putString("bundlename", paramname);                                             
	         i.putExtras(panggil);                        
	         startActivityForResult(i, 0);        
	         finish();
	} 
	
	/**
	 * Called with each new fix once this object is registered for location updates; the body
	 * ignores it.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	public void onConnected(Bundle connectionHint) {
		 
	}

	public void onDisconnected() {
		
	}

}
