/*
 * Reads the check-in rows that getLatestCheckIn returns for this user and customer on today's date
 * and shows them in the form. The user edits the two suggestion fields, and save writes them back.
 * onCreate builds the date string once, and the save handler reuses it for the route-history
 * update. The history number taken from the cursor is the only key the check-in update gets. Save
 * and the back key both open daftarkegiatan with the same four extras, while the header link opens
 * the main menu.
 */
package mobile.route;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import include.Weblink;

import java.util.Calendar;

import login.main.R;

import mobile.database.tcheckincust;
import mobile.database.tinsalesroutehistory;
import mobile.mainmenu.mainmenu;

/**
 * Screen that edits the jenis_saran and deskripsi_saran fields of a check-in row (and of the route
 * row, which the check-out post sends) for one customer
 * on today's date. It expects the extras bundleusername, bundlename, bundlecustcode and
 * bundlecustname.
 */
public class saran extends Activity {
	private TextView txtusername;
	private TextView txtheadlink;
	String paramusername;
	private String paramname;
	private TextView txttanggal;
	private TextView txtcode;
	private TextView txtnamecust;
	private TextView txtalamat;
	private EditText txtjenis;
	private EditText txtdeskripsi;
	private Button btnclear;
	private Button btnsave;
	
	/**
	 * history_no of the last row visited in onCreate's cursor loop. It stays null when no row
	 * matched and is passed as is to the check-in update on save.
	 */
	private String varHistoryNo;
	
	/**
	 * Today's date parts from onCreate, with month zero-based as Calendar returns it.
	 */
	private int year;
	private int month;
	private int day;
	
	String paramcustcode;
	String paramcustname;
	
	String vargloballink = Weblink.getLink();
	
	private String ErrorCode;
	
	@Override
	public void onCreate(Bundle icicle) {
	      super.onCreate(icicle);
	      setContentView(R.layout.newcustomersaran);
	      // getExtras returns null when the launching intent carries no extras, so every caller
	      // must supply the bundle or the first getString throws.
	      Bundle bundle = this.getIntent().getExtras();
	      paramusername = bundle.getString("bundleusername");
	      paramcustcode = bundle.getString("bundlecustcode");
	      paramcustname = bundle.getString("bundlecustname");
		  
		  txtusername = (TextView)findViewById(R.id.constusername);
	      txtusername.setText(paramusername);
	      txtusername.setOnClickListener(new View.OnClickListener() {  
	            public void onClick(View view){               
	            }        
	        	});
	      paramname = bundle.getString("bundlename");
		  
		  TextView txtname = (TextView)findViewById(R.id.txtname);
		  txtname.setText(paramname);
	      
		  txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
		  txtheadlink.setOnClickListener(new View.OnClickListener() {  
			  
	            public void onClick(View view){               
	           
	              // The main menu receives only the username and display name, not the customer
	              // extras.
	              Intent i = new Intent(getBaseContext(), mainmenu.class);

	              Bundle bundle = new Bundle();
	              bundle.putString("bundleusername", paramusername);
	              bundle.putString("bundlename", paramname);
	              
	              //Add the bundle to the intent.
	              i.putExtras(bundle);
	              
	              //Fire that second activity
	              startActivityForResult(i, 0);
	            }        
	        	});
	      txttanggal = (TextView) findViewById(R.id.txttanggal);
	      txtcode = (TextView) findViewById(R.id.txtcode);
	      txtnamecust = (TextView) findViewById(R.id.txtnamecust);
	      txtalamat = (TextView) findViewById(R.id.txtalamat);
	      txtjenis = (EditText) findViewById(R.id.txtjenis);
	      txtdeskripsi = (EditText) findViewById(R.id.txtdeskripsi);
	      Calendar cal = Calendar.getInstance();
		  year = cal.get(Calendar.YEAR);
		  month = cal.get(Calendar.MONTH);
		  day = cal.get(Calendar.DAY_OF_MONTH);
		  String StrYear = String.valueOf(year);
		  
			
		  // Calendar months run 0 to 11, hence the +1, and month and day are zero-padded so dt
		  // reads yyyy-MM-dd: month index 2 with day 7 gives "-03-07".
		  String StrMonth;
		  if((month + 1) < 10){
			  StrMonth = "0" + String.valueOf(month + 1);
		  } else{
			  StrMonth = String.valueOf(month + 1);
		  }
		  
		  String StrDay;
		  if(day < 10){
			  StrDay = "0" + String.valueOf(day);
		  } else{
			  StrDay = String.valueOf(day);
		  }
		  // dt is captured by the save listener, so the route-history update uses the date from
		  // when the screen was created, even if save is pressed on a later day.
		  String dt = StrYear + "-" + StrMonth + "-" + StrDay;
		  tcheckincust Tcheckincust = new tcheckincust(this.getBaseContext());
			Tcheckincust.open();
			Cursor c = Tcheckincust.getLatestCheckIn(dt, paramusername, paramcustcode);
			// With no rows, the fields keep their layout values and varHistoryNo stays null. With
			// several rows, each pass overwrites the fields, so the last row's values remain.
			if (c.getCount() == 0)
			{
				ErrorCode = "Tidak Ada Data";
			} 
			else if (c.moveToFirst()) {
				do {
					txttanggal.setText(c.getString(c.getColumnIndex("date")));
					txtcode.setText(c.getString(c.getColumnIndex("cust_code")));
					txtnamecust.setText(c.getString(c.getColumnIndex("cust_name")));
					txtalamat.setText(c.getString(c.getColumnIndex("cust_address")));
					txtjenis.setText(c.getString(c.getColumnIndex("jenis_saran")));
					txtdeskripsi.setText(c.getString(c.getColumnIndex("deskripsi_saran")));
					varHistoryNo = c.getString(c.getColumnIndex("history_no"));
				} while (c.moveToNext());
			} 
			Tcheckincust.close();
	     
		  
		  
		  btnclear = (Button)findViewById(R.id.btnclear);
		  // Clearing only empties the two edit fields, and nothing is written until save.
		  btnclear.setOnClickListener(new View.OnClickListener() {  
			  
	            public void onClick(View view){               
		              txtjenis.setText("");
		              txtdeskripsi.setText("");
	            }        
	        	});
		  
		  
		  btnsave = (Button)findViewById(R.id.btnsave);
		  btnsave.setOnClickListener(new View.OnClickListener() {  
			  
	            public void onClick(View view){               
	            	// Each store is opened and closed around its own update, and the check-in
	            	// store is closed before the route-history store is opened.
	            	tcheckincust Tcheckincust = new tcheckincust(getBaseContext());
            		Tcheckincust.open();
            		
					// The check-in row is keyed by history number, but the route-history row is
					// keyed by date and customer code, so the two updates need not match the same
					// visit.
					Tcheckincust.updateSaran(varHistoryNo, txtjenis.getText().toString(), txtdeskripsi.getText().toString());
					
					Tcheckincust.close();
					
					tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
					Tinsalesroutehistory.open();
					Tinsalesroutehistory.updateSaran(dt, paramcustcode, txtjenis.getText().toString(), txtdeskripsi.getText().toString());
					Tinsalesroutehistory.close();
	           
	              // After both updates, control passes to daftarkegiatan with the same customer
	              // extras this screen received.
	              Intent i = new Intent(getBaseContext(), daftarkegiatan.class);

	              Bundle bundle = new Bundle();
	              bundle.putString("bundleusername", paramusername);
	              bundle.putString("bundlename", paramname);
	              bundle.putString("bundlecustcode", paramcustcode);
	              bundle.putString("bundlecustname", paramcustname);
	              //Add the bundle to the intent.
	              i.putExtras(bundle);
	              
	              //Fire that second activity
	              startActivityForResult(i, 0);
	            }        
	        	});
	}
	
	/**
	 * super.onBackPressed is not called, so this screen is not finished. daftarkegiatan is started
	 * on top of it instead.
	 */
	public void onBackPressed() {
      
        Intent i = new Intent(getBaseContext(), daftarkegiatan.class);
        
                Bundle bundle = new Bundle();
                bundle.putString("bundleusername", paramusername);
                bundle.putString("bundlename", paramname);
	            bundle.putString("bundlecustcode", paramcustcode);
	            bundle.putString("bundlecustname", paramcustname);
                
                //Add the bundle to the intent.
                i.putExtras(bundle);
                
                //Fire that second activity
                startActivityForResult(i, 0);
        
	}
}
