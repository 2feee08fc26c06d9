/*
 * Presents the action menu for one new customer and starts the screen for whichever entry is
 * tapped. onCreate reads the user and customer extras and binds the items labels to a list. On
 * each tap it opens an ncustomer helper, reads the customer's cust_date and closes the helper. It
 * then picks a branch by comparing the tapped label's text. The Order branch goes ahead only when
 * cust_date equals today's date in yyyy-MM-dd form, and back returns to the newcustomer screen.
 */
package mobile.newcustomer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import login.main.R;

import mobile.database.ncustomer;
import mobile.kegiatan.kegiatan;
import mobile.mainmenu.mainmenu;
import mobile.newcustomerorder.salesorderoffline;
import mobile.newcustomerorder.salesorderofflineadd;

public class submenunewcustomer extends Activity {

	private TextView txtusername;
	String paramusername;
	String paramcustcode;
	String paramcustname;
	String paramname;
	/**
	 * The click handler matches these labels by their text, and each of the six labels has its own
	 * branch.
	 */
	String[] items = {"Edit","Order","Lihat Orderan","Saran","Foto","Selesai Kunjungan"};
	private TextView txtheadlink;
	
	ListView lvmenu ;
	@Override
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);

		setContentView(R.layout.submenunewcustomer);
		// onCreate expects bundleusername, bundlecustcode, bundlecustname and bundlename in the
		// starting intent.
		Bundle bunParams = getIntent().getExtras();
		paramusername = bunParams.getString("bundleusername");
		paramcustcode = bunParams.getString("bundlecustcode");
		paramcustname = bunParams.getString("bundlecustname");
		
		txtusername = (TextView) findViewById (R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener (new View.OnClickListener()
        {
        	public void onClick(View v){
        		
        	} 
        });	
		
		paramname = bunParams.getString("bundlename");
		TextView txtname = (TextView) findViewById (R.id.txtname);
		txtname.setText(paramname);
		
		
		txtheadlink = (TextView) findViewById (R.id.txtmainmenu);
		// Going to the main menu sends only the user's username and name.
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
		
		ListView lvmenu = (ListView) findViewById (R.id.menu);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_expandable_list_item_1,items);
		lvmenu.setAdapter(adapter);
		
		
		lvmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {		
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {	
				
				// The database is opened and read on every tap, whatever the item, because the
				// Order check needs cust_date.
				ncustomer Ncustomer = new ncustomer(getBaseContext());
				
				Ncustomer.open();
				Cursor c = Ncustomer.getExactData(paramcustcode);
				SimpleDateFormat set = new SimpleDateFormat("yyyy-MM-dd");
				
				// cust_date is read straight from the cursor that getExactData returns.
				String varTanggalCust = c.getString(c.getColumnIndex("cust_date"));
				// The pattern gives a four-digit year, then a two-digit month and day, joined by
				// hyphens. A stored value without zero padding or with a time part never matches
				// it.
				String varTanggalHariIni = set.format(new Date());
				
				Ncustomer.close();	
				
					// Branches are chosen by label text, not by position, so reordering items is
					// harmless, but renaming a label needs the same change in its matching equals
					// check.
					if (items[position].equals("Edit"))
					{
						// The Edit screen gets the username, name and customer code, but not the
						// customer name.
						Intent frmEdit = new Intent(getBaseContext(),newcustomeredit.class);
						Bundle bundle = new Bundle();
						bundle.putString("bundleusername", paramusername);	
						bundle.putString("bundlename", paramname);		
						bundle.putString("bundlecustcode", paramcustcode);						
						frmEdit.putExtras(bundle);
						startActivityForResult(frmEdit, 0);		
					}else if (items[position].equals("Saran"))
					{
						Intent frmsaran = new Intent(getBaseContext(),saran.class);
						Bundle bundle = new Bundle();
						bundle.putString("bundleusername", paramusername);	
						bundle.putString("bundlename", paramname);		
						bundle.putString("bundlecustcode", paramcustcode);						
						bundle.putString("bundlecustname", paramcustname);
						frmsaran.putExtras(bundle);
						startActivityForResult(frmsaran, 0);		
					}
					else if (items[position].equals("Foto"))
					{
						Intent frmfoto = new Intent(getBaseContext(),newcustomerfoto.class);
						Bundle bundle = new Bundle();
						bundle.putString("bundleusername", paramusername);	
						bundle.putString("bundlename", paramname);		
						bundle.putString("bundlecustcode", paramcustcode);						
						bundle.putString("bundlecustname", paramcustname);
						frmfoto.putExtras(bundle);
						startActivityForResult(frmfoto, 0);		
					}
					else if (items[position].equals("Selesai Kunjungan"))
					{
						// Finishing the visit sends only the username and name, so the next screen
						// gets no customer code.
						Intent ke_error = new Intent(getBaseContext(), kegiatan.class);
				     	Bundle bundle = new Bundle();
						bundle.putString("bundleusername", paramusername);	
						bundle.putString("bundlename", paramname);
						ke_error.putExtras(bundle);
						
						startActivityForResult(ke_error, 0);	
					}else if (items[position].equals("Lihat Orderan"))
					{
						Intent frmhistoryorder = new Intent(getBaseContext(),salesorderoffline.class);
						Bundle bundle = new Bundle();
						bundle.putString("bundleusername", paramusername);	
						bundle.putString("bundlename", paramname);		
						bundle.putString("bundlecustcode", paramcustcode);
						bundle.putString("bundlecustname", paramcustname);
						frmhistoryorder.putExtras(bundle);
						startActivityForResult(frmhistoryorder, 0);	
					}
					else if (items[position].equals("Order"))
					{
						// orders are only allowed on the day the customer was added
						if (varTanggalCust.equals(varTanggalHariIni)){
						Intent frmOrder = new Intent(getBaseContext(),salesorderofflineadd.class);
						Bundle bundle = new Bundle();
						bundle.putString("bundleusername", paramusername);	
						bundle.putString("bundlename", paramname);		
						bundle.putString("bundlecustcode", paramcustcode);	
						bundle.putString("bundlecustname", paramcustname);
						// A new customer's order always starts with the payment due set to "0".
						bundle.putString("bundlecustpaymentdue","0");
						frmOrder.putExtras(bundle);
						startActivityForResult(frmOrder, 0);		
						}else{
							// On a date mismatch only the toast is shown, and no screen is
							// started.
							Toast.makeText(getBaseContext(), "Tanggal Order Harus Sama Dengan Tanggal Penambahan Pelanggan Baru!", Toast.LENGTH_LONG).show();
						}
					}
				
				
			}
		});
	}

	@Override
	public void onBackPressed(){

		// Back starts the newcustomer list with just the user extras, leaving the current customer
		// behind.
		Intent ke_menutransaksi= new Intent(getBaseContext(),newcustomer.class);
		Bundle bundle = new Bundle();
		bundle.putString("bundleusername", paramusername);	
		bundle.putString("bundlename", paramname);
		ke_menutransaksi.putExtras(bundle);
		startActivityForResult(ke_menutransaksi, 0);
	}
	
	
}
