/*
 * Shows the incoming username and name and offers the header link to mainmenu plus three buttons:
 * two open the route activity and one opens newcustomer. Every launch forwards the
 * "bundleusername" and "bundlename" extras. The two route buttons differ only in the
 * "bundleroutetype" extra, "DalamRute" or "LuarRute". Back returns to kegiatan rather than to
 * mainmenu.
 */
package mobile.kegiatan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import login.main.R;

import mobile.mainmenu.mainmenu;
import mobile.newcustomer.newcustomer;
import mobile.route.route;

public class kunjungan extends Activity {
	ImageButton IBDalamRute, IBLuarRute, IBPelangganBaru;
	TextView txtusername, txtheadlink;
	/**
	 * The username and name are copied from the starting Intent in onCreate and reused by every
	 * click handler.
	 */
	String paramusername, paramname, paramtiperute;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.kunjungan);
        
    	// As in kegiatan, this screen needs extras on its Intent; without them getExtras() is null
    	// and onCreate throws.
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
    	
        txtheadlink = (TextView) findViewById(R.id.txtmainmenu);	
        txtheadlink.setOnClickListener(new View.OnClickListener() {   
                @Override                   
                public void onClick(View v) {                    
                        // The header link jumps straight to mainmenu, skipping kegiatan.
                        Intent i = new Intent(getBaseContext(),mainmenu.class);                     
                        Bundle extras2 = new Bundle();                        
                        extras2.putString("bundleusername", paramusername);
                        extras2.putString("bundlename", paramname);                        
                        i.putExtras(extras2);                        
                        // Request code 0, the same as every other launch here.
                        startActivityForResult(i, 0);           
                }       
        });
        // Mapping my button header
        IBDalamRute = (ImageButton) findViewById(R.id.BtnDalamRute);
        IBDalamRute.setOnClickListener(new View.OnClickListener() {   
                @Override                   
                public void onClick(View v) {                    
                        Intent i = new Intent(getBaseContext(),route.class);                     
                        Bundle extras2 = new Bundle();                        
                        extras2.putString("bundleusername", paramusername);
                        extras2.putString("bundlename", paramname);                        
                        // This key and its value, "DalamRute" here and "LuarRute" below, are the
                        // only difference between the two route buttons. It alone tells the route
                        // screen which button was pressed, so the spelling must stay identical on
                        // both sides.
                        extras2.putString("bundleroutetype", "DalamRute");                        
                        i.putExtras(extras2);                        
                        startActivityForResult(i, 0);           
                }       
        });
        
        // Mapping my button header
        IBLuarRute = (ImageButton) findViewById(R.id.BtnLuarRute);
        IBLuarRute.setOnClickListener(new View.OnClickListener() {   
                @Override                   
                public void onClick(View v) {                    
                        Intent i = new Intent(getBaseContext(),route.class);                     
                        Bundle extras2 = new Bundle();                        
                        extras2.putString("bundleusername", paramusername);
                        extras2.putString("bundlename", paramname);                        
                        // Same target and identity extras as the button above, with "LuarRute" as
                        // the type.
                        extras2.putString("bundleroutetype", "LuarRute");                        
                        i.putExtras(extras2);                        
                        startActivityForResult(i, 0);           
                }       
        });
        
        // Mapping my button header
        IBPelangganBaru = (ImageButton) findViewById(R.id.BtnPelangganBaru);
        IBPelangganBaru.setOnClickListener(new View.OnClickListener() {   
                @Override                   
                public void onClick(View v) {                    
                        // newcustomer gets only the two identity extras; no "bundleroutetype" is
                        // set for it.
                        Intent i = new Intent(getBaseContext(),newcustomer.class);                     
                        Bundle extras2 = new Bundle();                        
                        extras2.putString("bundleusername", paramusername);
                        extras2.putString("bundlename", paramname);                        
                        i.putExtras(extras2);                        
                        startActivityForResult(i, 0);           
                }       
        });
	}
	
	/**
	 * Back goes up one level to kegiatan, passing both extras it reads. finish() drops this screen
	 * so repeated back presses do not leave copies of it on the stack.
	 */
	@Override
	public void onBackPressed() {                
	         Intent i = new Intent(getBaseContext(),kegiatan.class);                     
	         Bundle panggil = new Bundle();                        
	         panggil.putString("bundleusername", paramusername);
	         panggil.putString("bundlename", paramname);                                             
	         i.putExtras(panggil);                        
	         startActivityForResult(i, 0);         
	         finish();
	}
	

}
