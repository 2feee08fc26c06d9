/*
 * Edits or deletes one stored cash entry, picked by the int extra "bundleid". onCreate fills the
 * header from "bundleusername" and "bundlename", shows today's date, and loads the entry's
 * description and amount into the fields through getDataByID. The Edit button saves the header
 * username, the description and the parsed amount with updateData. Delete removes the entry. Each
 * button uses its own tmanajemenkas instance, opened and closed inside its handler, and on success
 * opens manajemenkas with the username and name. The date label is only for display, because
 * updateData is not given a date.
 */
package mobile.manajemenkas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import login.main.R;
import login.main.login_2;

import mobile.database.tmanajemenkas;
import mobile.mainmenu.mainmenu;
import mobile.salesorderdetailoffline.searchadditem;

import org.json.JSONArray;

public class manajemenkasedit extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener {
	private TextView txtusername;
	int varpackageno;
	int jumlahbarangvalid;
	ArrayList<searchadditem> LoadItem;
	int resID;
	JSONArray jArray;
	Button btnsearch;
	EditText txtjumlah;
	EditText txtdeskripsi;
	private TextView txtheadlink;
	private String paramname;
	private String varnoso="";
	private String ErrorCode="";
	Button buttonEditItem;
	Button buttonDelete;
	private ProgressDialog bar;
	Spinner cbsearch;
	private TextView tvDisplayDate;
	private TextView txtcode;
	private Integer paramid;
	private TextView txtnama;
	private TextView txtCustName;
	private TextView txtCustCode;
	private TextView txtnoso;
	private  int year;
	private  int month;
	private  int day;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manajemenkasedit);
        
        Bundle bundle = this.getIntent().getExtras();
        // The value is declared final so that the anonymous click handlers below can capture it
        // for the intents they build.
        final String paramusername = bundle.getString("bundleusername");
       
        txtusername = (TextView) findViewById(R.id.constusername);
        txtusername.setText(paramusername);
        
        // Tapping the username opens login_2 with no extras.
        txtusername.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				 
					  Intent i = new Intent(manajemenkasedit.this.getBaseContext(),login_2.class);
		              startActivityForResult(i, 0);
				
			}
        	
        });
      
        
        
        paramname = bundle.getString("bundlename");
        TextView txtname = (TextView) findViewById(R.id.txtname);
        txtname.setText(paramname);
        
        txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
        txtheadlink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				 Intent i = new Intent(manajemenkasedit.this.getBaseContext(),mainmenu.class);
				  Bundle bundle = new Bundle();
	              bundle.putString("bundleusername",paramusername);
	              bundle.putString("bundlename",paramname);
	       	      i.putExtras(bundle);
				 startActivityForResult(i, 0);		
				
			}
        	
        		});
        

        tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		  
		  setCurrentDateOnView();
		  
		 
		  
		  // Bundle.getInt returns 0 when "bundleid" is missing, so paramid is then 0. The handlers
		  // above read paramid only when clicked, so by then it already holds this value.
		  paramid = bundle.getInt("bundleid");
		  
		  txtdeskripsi = (EditText) findViewById(R.id.txtdeskripsi);
		  txtjumlah = (EditText) findViewById(R.id.txtjumlah);
		  
			buttonEditItem = (Button) findViewById(R.id.btnEdit);
			  
			buttonEditItem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						tmanajemenkas Tmanajemenkas = new tmanajemenkas(manajemenkasedit.this.getBaseContext());
				        Tmanajemenkas.open();
				 	    // Saves the username from the header label along with both fields. The
				 	    // amount text must parse as a double, e.g. "1500.0"; any other text is shown
				 	    // as a toast, with nothing saved and the screen left open.
				 	    try {
				 	    	Tmanajemenkas.updateData(paramid, txtusername.getText().toString(), txtdeskripsi.getText().toString(),Double.parseDouble(txtjumlah.getText().toString()));
				 	    } catch (NumberFormatException e) {
				 	    	Toast.makeText(manajemenkasedit.this, e.toString(), Toast.LENGTH_LONG).show();
				 	    	return;
				 	    } finally {
				 	    	// The finally block runs before the return in the catch as well, so
				 	    	// the store is closed whether or not the update went through.
				 	    	Tmanajemenkas.close();
				 	    }
				 	    // This is reached only when the amount parsed and updateData returned.
				 	    Toast.makeText(manajemenkasedit.this, "Data Berhasil Diubah", Toast.LENGTH_LONG).show();
						
				 	   Intent i = new Intent(manajemenkasedit.this.getBaseContext(),manajemenkas.class);
				       Bundle bundle = new Bundle();
			           bundle.putString("bundleusername",paramusername);
			           bundle.putString("bundlename",paramname);
			       	   i.putExtras(bundle);
					   startActivityForResult(i, 0);
						
					}

					
			  });
			  
			  
			  buttonDelete = (Button) findViewById(R.id.btnDelete);
			  
			  buttonDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						     tmanajemenkas Tmanajemenkas = new tmanajemenkas(manajemenkasedit.this.getBaseContext());
					        Tmanajemenkas.open();
					        // The row is deleted by the id read at startup, and no confirmation is
					        // asked first.
					        Tmanajemenkas.delete(paramid);
					 	    
					 	    Tmanajemenkas.close();
					 	    Toast.makeText(manajemenkasedit.this, "Data Berhasil Dihapus", Toast.LENGTH_LONG).show();
							
					 	    Intent i = new Intent(manajemenkasedit.this.getBaseContext(),manajemenkas.class);
						       Bundle bundle = new Bundle();
					              bundle.putString("bundleusername",paramusername);
					              bundle.putString("bundlename",paramname);
					       	      i.putExtras(bundle);
							 startActivityForResult(i, 0);
						
					}

					
			  });
			  
			  
			  // The current values are loaded once, after the handlers are set up, to fill the
			  // form for editing.
			  tmanajemenkas Tmanajemenkas = new tmanajemenkas(getBaseContext());
			  Tmanajemenkas.open();
			  Cursor c = Tmanajemenkas.getDataByID(paramid);
			  // When no row matches, the fields are left untouched and the message stays in
			  // ErrorCode.
			  if (c.getCount() == 0) {
					ErrorCode = "Tidak Ada Data";
				} else {
					
					try {
				        if (c.moveToFirst()) {
				            // Every returned row writes into the same two fields, so if several
				            // rows come back, the last one is what the user sees.
				            do {
					               txtdeskripsi.setText(c.getString(c.getColumnIndex("deskripsi")));
					               // String.valueOf turns a stored 1500 into "1500.0", which
					               // Double.parseDouble in the Edit handler reads back as the same
					               // value.
					               txtjumlah.setText(String.valueOf(c.getDouble(c.getColumnIndex("jumlah"))));
				            } while (c.moveToNext());
				        }
				    } catch (Exception ex) {
				        // An error while reading the row leaves its text in ErrorCode, and any
				        // field already set keeps its value.
				        ErrorCode = ex.toString();
				    }
					
				}
			  
			  Tmanajemenkas.close();
			  c.close();
			  
			  }
	
	
	
	 // display current date
		  public void setCurrentDateOnView() {

			 
			  // As in the add screen, the zero-based month is shifted by one and both parts are
			  // padded to two digits, giving a year-MM-dd label.
			  final Calendar c = Calendar.getInstance();
			  year = c.get(Calendar.YEAR);
			  month = c.get(Calendar.MONTH);
			  day = c.get(Calendar.DAY_OF_MONTH);
			 
			  // set current date into textview
			  
			  String StrYear = String.valueOf(year);
			  String StrMonth="";
			  String StrDay ="";
			  if (month+1 < 10) {
				  StrMonth = "0" + String.valueOf(month+1);
			  } else {
				  StrMonth = String.valueOf(month+1);
			  }
			  
			  if (day < 10) {
				  StrDay = "0" + String.valueOf(day);
			  } else {
				  StrDay = String.valueOf(day);
			  }
			  
			  String dt = StrYear + "-" + StrMonth + "-" + StrDay;
			  tvDisplayDate.setText(dt);

		  }
		  
		  
		  public void onNothingSelected(AdapterView<?> arg0) {
				
			}

			@Override
			public void onClick(View v) {
				
			}

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				

				
			}
}
