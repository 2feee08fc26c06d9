/*
 * Shows the incoming username and name and a list of two entries; tapping an entry opens
 * laporandailyorder or laporankasharian. The "bundleusername" and "bundlename" extras from the
 * caller are forwarded to the chosen screen, to mainmenu through the header link, and to kegiatan
 * when back is pressed.
 */
package mobile.kegiatan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import login.main.R;

import mobile.laporan.laporandailyorder;
import mobile.laporankasharian.laporankasharian;
import mobile.mainmenu.mainmenu;

public class laporan extends Activity {
	ListView lvmenu;
	/**
	 * Each string is both the text shown in the list and the key compared in onItemClick, so
	 * renaming an entry means changing the matching equals check as well.
	 */
	String[] items = { "Laporan Order Harian", "Laporan Kas Harian" };
	String paramusername, paramname;

	private TextView txtusername, txtheadlink;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.submenulaporan);

		// Get bundle data
		Bundle extras = getIntent().getExtras();
		// Requires extras on the starting Intent: getExtras() returns null otherwise, and this
		// line throws.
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
		
        // Mapping my button header
        txtheadlink = (TextView) findViewById(R.id.txtmainmenu);	
        txtheadlink.setOnClickListener(new View.OnClickListener() {   
                @Override                   
                public void onClick(View v) {                    
                        Intent i = new Intent(getBaseContext(),mainmenu.class);                     
                        Bundle extras2 = new Bundle();                        
                        extras2.putString("bundleusername", paramusername);
                        extras2.putString("bundlename", paramname);                        
                        i.putExtras(extras2);                        
                        startActivityForResult(i, 0);           
                }       
        });
		
        // Mapping for all of the menu
		ListView lvmenu = (ListView) findViewById(R.id.menu);
		// The adapter shows the items array in order, so a tapped position indexes straight into
		// items.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_expandable_list_item_1, items);
		lvmenu.setAdapter(adapter);

		lvmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v,
					int position, long id) {

				// Dispatch is by label text. Position 0, "Laporan Order Harian", opens
				// laporandailyorder; position 1, "Laporan Kas Harian", opens laporankasharian. A
				// label that matches neither branch does nothing.
				if (items[position].equals("Laporan Order Harian")) {
					Intent i = new Intent(getBaseContext(), laporandailyorder.class);                     
			        Bundle extras2 = new Bundle();                        
			        extras2.putString("bundleusername", paramusername);
			        extras2.putString("bundlename", paramname);                        
			        i.putExtras(extras2);                        
			        startActivityForResult(i, 0);

				} else if (items[position].equals("Laporan Kas Harian")) {
					Intent i = new Intent(getBaseContext(), laporankasharian.class);                     
			        Bundle extras2 = new Bundle();                        
			        extras2.putString("bundleusername", paramusername);
			        extras2.putString("bundlename", paramname);                        
			        i.putExtras(extras2);                        
			        startActivityForResult(i, 0);
				}
			}
		});
	}
	/**
	 * Back goes to kegiatan with both extras and closes this screen.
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
