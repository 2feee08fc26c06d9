/*
 * Shows one new customer's stored details with an editable suggestion type and description, and
 * saves those two fields back to the customer record. onCreate reads the user and customer extras,
 * loads the record through an ncustomer helper, and fills the read-only fields and the two edit
 * fields. Save writes through a fresh helper and then starts submenunewcustomer. The back key does
 * the same without saving. Every navigation re-sends the extras that were received, so the next
 * screen can reload the same customer.
 */
package mobile.newcustomer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import login.main.R;
import login.main.login_2;

import mobile.database.ncustomer;
import mobile.mainmenu.mainmenu;

public class saran extends Activity {
	
	private TextView txtusername;
	/**
	 * These extras are copied once in onCreate and then only read, to be forwarded to whichever
	 * screen this one starts.
	 */
	String paramusername;
	String paramcustcode;
	String paramcustname;
	String paramname;
	private TextView txtheadlink;
	
	private int year;
	private int month;
	private int day;
	
	private TextView txttanggal ;
	private TextView txtcode;
	private TextView txtnamecust;
	private TextView txtalamat;
	
	
	/**
	 * These are the only editable fields, and their text is exactly what the save button writes.
	 */
	private EditText txtjenis;
	private EditText txtdeskripsi;
	
	private String ErrorCode;
	
	private Button btnclear;
	private Button btnsave;
	
	@Override
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);
		
		setContentView(R.layout.saran);
		// onCreate expects the starting intent to carry bundleusername, bundlecustcode,
		// bundlecustname and bundlename.
		Bundle bunParams = getIntent().getExtras();
		paramusername = bunParams.getString("bundleusername");
		paramcustcode = bunParams.getString("bundlecustcode");
		paramcustname = bunParams.getString("bundlecustname");

		
		
		txtusername = (TextView) findViewById (R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener (new View.OnClickListener()
        {
        	public void onClick(View v){
        		Intent ke_login = new Intent(getBaseContext(),login_2.class);
         		startActivityForResult(ke_login, 0);
        	} 
        });	
				
		paramname = bunParams.getString("bundlename");
		TextView txtname = (TextView) findViewById (R.id.txtname);
		txtname.setText(paramname);
		
		
		txtheadlink = (TextView) findViewById (R.id.txtmainmenu);
		// The main menu needs only the user's username and name, so the customer extras are not
		// passed on.
		txtheadlink.setOnClickListener (new View.OnClickListener()
        {
        	public void onClick(View v){
        	Intent ke_mainmenu = new Intent(getBaseContext(),mainmenu.class);
     		Bundle bundle = new Bundle(); 
     		bundle.putString("bundleusername", paramusername);
    		bundle.putString("bundlename", paramname);		
    		ke_mainmenu.putExtras(bundle);			        		
    		startActivityForResult(ke_mainmenu, 0);
        	}
        });	
		
		txttanggal = (TextView) findViewById (R.id.txttanggal);
		txtcode = (TextView) findViewById (R.id.txtcode);
		txtnamecust = (TextView) findViewById (R.id.txtnamecust);
		txtalamat = (TextView) findViewById (R.id.txtalamat);
		
		txtjenis = (EditText) findViewById (R.id.txtjenis);
		txtdeskripsi = (EditText) findViewById (R.id.txtdeskripsi);
		
		final Calendar cal = Calendar.getInstance();	
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);		 
		
		
		String StrYear = String.valueOf(year);
		String StrMonth;		
		if ((month + 1) < 10 ) {
			StrMonth = "0" + String.valueOf(month + 1);
		} else {
			StrMonth = String.valueOf(month + 1);
		}
		String StrDay;
		if (day < 10 ) {
			StrDay = "0" + String.valueOf(day);
		} else {
			StrDay = String.valueOf(day);
		}		
		
		final String tanggal = StrYear + "-" + StrMonth + "-" + StrDay;
		
		// The helper is opened, queried by the customer code from the extras, and closed once the
		// fields are filled.
		ncustomer Ncustomer = new ncustomer(getBaseContext());
		Ncustomer.open();
		Cursor c = Ncustomer.getExactData(paramcustcode);
		
		// When no row matches, the fields keep whatever text the layout gives them.
		if (c.getCount() == 0)
		{
			ErrorCode = "Tidak Ada Data";
		}else{
			if  (c.moveToFirst())
			{
				// Each row overwrites the same fields, so if several rows match, the last row's
				// values are the ones shown.
				do{
					txttanggal.setText(c.getString(c.getColumnIndex("cust_date")));
					txtcode.setText(c.getString(c.getColumnIndex("cust_code")));
					txtnamecust.setText(c.getString(c.getColumnIndex("cust_name")));
					txtalamat.setText(c.getString(c.getColumnIndex("cust_delivery_address")));
					
					
					txtjenis.setText(c.getString(c.getColumnIndex("jenis_saran")));
					txtdeskripsi.setText(c.getString(c.getColumnIndex("deskripsi_saran")));
				
					
					
				}while(c.moveToNext());
			}
		}
		Ncustomer.close();
			
				
		
		
		btnclear = (Button) this.findViewById(R.id.btnclear);
		// Clearing touches only the two editable fields and writes nothing to the database.
		btnclear.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				txtjenis.setText("");
				txtdeskripsi.setText("");
			}
		});
		
		btnsave = (Button) this.findViewById(R.id.btnsave);
		btnsave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The click opens its own helper instance, because the one from onCreate was
				// already closed.
				ncustomer Ncustomer = new ncustomer(getBaseContext());
				Ncustomer.open();
				
				
				
				// The update is keyed by the code shown in txtcode, which the load filled from the
				// cust_code column, not by paramcustcode.
				Ncustomer.updatesaran(txtcode.getText().toString(),txtjenis.getText().toString(),txtdeskripsi.getText().toString());			
			
				Ncustomer.close();
				
				// After saving, this starts the customer submenu with all four extras, so that
				// screen can look the customer up again.
				Intent ke_mainmenu = new Intent(getBaseContext(),submenunewcustomer.class);
	     		Bundle bundle = new Bundle(); 
	     		bundle.putString("bundleusername", paramusername);
	    		bundle.putString("bundlename", paramname);	
	    		bundle.putString("bundlecustcode", paramcustcode);
				bundle.putString("bundlecustname", paramcustname);
		    	ke_mainmenu.putExtras(bundle);			        		
		    	startActivityForResult(ke_mainmenu, 0);
			}
		});
	}

	@Override
	public void onBackPressed(){

		// Back starts the customer submenu with the same four extras as a save, but without
		// writing the edited fields.
		Intent ke_menutransaksi= new Intent(getBaseContext(),submenunewcustomer.class);
		Bundle bundle = new Bundle();
		bundle.putString("bundleusername", paramusername);	
		bundle.putString("bundlename", paramname);
		bundle.putString("bundlecustcode", paramcustcode);
		bundle.putString("bundlecustname", paramcustname);
		ke_menutransaksi.putExtras(bundle);
		startActivityForResult(ke_menutransaksi, 0);
	}
}
