/*
 * Shows a form for adding one cash entry, made of a description and an amount, stamped with
 * today's date and the username shown in the header. onCreate reads the extras "bundleusername",
 * "bundlename" and "bundlenoso", fills the header and date label, and wires the buttons. Save runs
 * saveOrders, which checks the two fields, writes a row through tmanajemenkas.insert and clears
 * the form for the next entry. The Review button and the back key both open manajemenkas, and the
 * header link opens mainmenu; each passes the username and name on so the next screen can fill its
 * own header.
 */
package mobile.manajemenkas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import login.main.R;

import mobile.database.tmanajemenkas;
import mobile.mainmenu.mainmenu;
import mobile.salesorderdetailoffline.searchadditem;

import org.json.JSONArray;

public class manajemenkasadd extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener {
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
	private String paramusername;
	Button buttonReview;
	private String paramnoso;
	private String ErrorCode="";
	Button buttonAddItem;
	Button buttonSaveItem;
	private ProgressDialog bar;
	Spinner cbsearch;
	private TextView tvDisplayDate;
	private TextView txtcode;
	LinearLayout ll;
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
        setContentView(R.layout.manajemenkasadd);
        
        Bundle bundle = this.getIntent().getExtras();
        // The username goes into the header label, and later into each saved row, because
        // saveOrders reads it back from that label rather than from this field.
        paramusername = bundle.getString("bundleusername");
       
        txtusername = (TextView) findViewById(R.id.constusername);
        txtusername.setText(paramusername);
        
        txtusername.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
			}
        	
        });
      
        
        
        paramname = bundle.getString("bundlename");
        TextView txtname = (TextView) findViewById(R.id.txtname);
        txtname.setText(paramname);
        
        txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
        txtheadlink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				 Intent i = new Intent(manajemenkasadd.this.getBaseContext(),mainmenu.class);
				  Bundle bundle = new Bundle();
	              bundle.putString("bundleusername",paramusername);
	              bundle.putString("bundlename",paramname);
	       	      i.putExtras(bundle);
				 startActivityForResult(i, 0);		
				
			}
        	
        		});
        
        
        // Bundle.getString gives null when the caller sent no "bundlenoso", and that value is
        // passed to insert unchanged.
        paramnoso = bundle.getString("bundlenoso");
        tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		  
		  // This must follow the lookup of tvDisplayDate, because setCurrentDateOnView writes into
		  // that view.
		  setCurrentDateOnView();
		  
		  txtdeskripsi = (EditText) findViewById(R.id.txtdeskripsi);
		  txtjumlah = (EditText) findViewById(R.id.txtjumlah);
		  
			buttonSaveItem = (Button) findViewById(R.id.btnSave);
			  
			  buttonSaveItem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						 saveOrders(paramnoso);
						
					}

					
			  });
			  
			  
			  buttonReview = (Button) findViewById(R.id.btnReview);
			  
			  buttonReview.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						  Intent i = new Intent(manajemenkasadd.this.getBaseContext(),manajemenkas.class);
						  Bundle bundle = new Bundle();
			              bundle.putString("bundleusername",paramusername);
			              bundle.putString("bundlename",paramname);
			       	      i.putExtras(bundle);
						  startActivityForResult(i, 0);
						
					}

					
			  });
			  
	}
	
	
	
	 // display current date
		  public void setCurrentDateOnView() {

			 
			  // Calendar.MONTH counts from zero, so the code adds 1 before padding. A MONTH of 2
			  // becomes "03", and a day of 5 becomes "05", giving the year followed by "-03-05".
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
		  
		  
		  
		  
		  /**
		   * The store is opened before the checks, so it is opened and closed even when validation
		   * fails. Only the first empty field is reported and focused: the description is checked
		   * before the amount.
		   */
		  public void saveOrders(String noso2) {

				tmanajemenkas Tmanajemenkas = new tmanajemenkas(this);
				Tmanajemenkas.open();
				

				try {

								
							if (txtdeskripsi.getText().length() == 0) {
								ErrorCode = "Deskripsi Belum Diisi";
								txtdeskripsi.setFocusableInTouchMode(true);
								txtdeskripsi.requestFocus();
								
							} else if (txtjumlah.getText().length() == 0) {
								ErrorCode = "Jumlah Belum Diisi";
								txtjumlah.setFocusableInTouchMode(true);
								txtjumlah.requestFocus();
							} else {
							
					
							
							// Both the date and the username come from the labels. The date is set
							// once in onCreate, so a screen left open past midnight still saves
							// the earlier day. Amount text that will not parse, such as "12,5",
							// throws NumberFormatException, which the catch shows as a toast, and
							// no row is inserted.
							Tmanajemenkas.insert(noso2, txtusername.getText().toString(),tvDisplayDate.getText().toString(),txtdeskripsi.getText().toString(),Double.parseDouble(txtjumlah.getText().toString()));
							ErrorCode = "Data Berhasil di Simpan!";
							// Clearing the fields lets the user type the next entry on the same
							// screen. They are cleared only after insert returns.
							txtdeskripsi.setText("");
							txtjumlah.setText("");
							}
						
					// ErrorCode is shown whichever branch ran, whether it holds a validation
					// message or the success text.
					Toast.makeText(getBaseContext(), ErrorCode,
							Toast.LENGTH_LONG).show();

					
				

				} catch (Exception e) {
					Toast.makeText(getBaseContext(), e.toString(), 
							Toast.LENGTH_LONG).show();
				}

				// The store is closed after the catch has run, so it is closed on both the success
				// path and the exception path.
				Tmanajemenkas.close();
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
			
			/**
			 * Back does not just finish this screen. It starts manajemenkas with the same username
			 * and name, and this activity is not finished.
			 */
			@Override
			public void onBackPressed() {
				Intent i = new Intent(manajemenkasadd.this.getBaseContext(),manajemenkas.class);
				  Bundle bundle = new Bundle();
	              bundle.putString("bundleusername",paramusername);
	              bundle.putString("bundlename",paramname);
	       	      i.putExtras(bundle);
			 startActivityForResult(i, 0);
			}
}
