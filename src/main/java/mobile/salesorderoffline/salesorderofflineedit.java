/*
 * Edits one locally stored sales order: onCreate fills the form from the Intent extras and from
 * the stored order header, then builds warehouse radio buttons and starts BackgroundTask to load
 * the warehouse and principal lists off the UI thread. The date fields, the selected warehouse id,
 * the stored principal and principle_pos_selected are shared fields that onCreate, the loaders,
 * the date pickers and the save handler all read or write. setCurrentDateOnView must run after the
 * send date text is set and before the stored header is read, because it parses that text and the
 * header read then replaces its exp and order dates. Save rebuilds the dates from the int fields,
 * writes them through updateData, then opens salesorderoffline.
 */
package mobile.salesorderoffline;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import login.main.R;

import mobile.database.tcustomer;
import mobile.database.tgudang;
import mobile.database.tinpelangganbarang;
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * Activity whose form values are held in views and in the shared date and selection fields below;
 * Save reads them all at once.
 */
public class salesorderofflineedit extends Activity {
	 /**
	  * txtselcustname is bound to an EditText in onCreate; txtCustCode stays hidden but is read by
	  * LoadPrinciple and by Save.
	  */
	 private TextView txtselcustname,txtusername,txtpaymentdue,tvExpDate,txtCustCode,tvDisplayDate,txtnoso,txtCustName,tvSendDate,txtPONumber,txtheadlink;
	 private CheckBox chkCash;
	 JSONArray jArray;
	  private ViewGroup RdGudangLayout;
   private ProgressDialog bar;	  
   /**
    * Last error message set by the loaders and onCreate; onPostExecute shows it when a spinner
    * ends up empty.
    */
   private String ErrorCode;	
	 private EditText txtRemark;
	 ArrayList<searchcustomer> LoadCustomer;
	 ArrayList<searchprinciple> LoadPrinciple;
	 ArrayList<searchgudang> LoadGudang;
	 private Button buttonChangeDate,buttonsave,buttonload;
	 private Spinner CBCustName,CBPrinciple,CBGudang;
	 /**
	  * Dialog ids that onCreateDialog maps to the send-date and exp-date pickers.
	  */
	 static final int DATE_DIALOG_ID = 999;
	 static final int DATEEXP_DIALOG_ID = 998;
	 /**
	  * Three dates held as year, month and day: order date, send date and exp date. Months are
	  * zero-based as in Calendar.
	  */
	 private int year,yearsend,yearexp;
 	 private int month,monthsend,monthexp;
 	 private int day,daysend,dayexp;
 	private int cust_pos_selected;
 	/**
 	 * Index of the stored principal in the list LoadPrinciple builds; onPostExecute selects it.
 	 */
 	private int principle_pos_selected;
 	/**
 	 * varprinciple is the principal name read from the stored header; varGudangValue is the
 	 * warehouse id as a string, taken from the extras, changed by radio clicks and saved.
 	 */
 	private String paramname,varprinciple,varGudangValue;
 	private String[] array_spinner;
	 
	 @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.salesorderofflineedit);		
			cust_pos_selected=0;
	  		 // Every shown value comes from the Intent extras; the stored header read below adds
	  		 // the PO number, exp date, principal and order date.
	  		 Bundle b=getIntent().getExtras();  
	  		 final String paramusername=b.getString("bundleusername");
	  		 txtusername=(TextView)findViewById(R.id.constusername);
	  		 txtusername.setText(paramusername);
	  		txtusername.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                      
                }
          });	
	  		 
	  		final String paramnoso=b.getString("bundlenoso");
	  		paramname=b.getString("bundlename");
	  		TextView txtname;
	  		txtname=(TextView)findViewById(R.id.txtname);
	  		txtname.setText(paramname);
	  		
	  		
	  		String paramcustcode=b.getString("bundlecustcode");
	  		txtCustCode=(TextView)findViewById(R.id.lblCustCode);
	  		txtCustCode.setText(paramcustcode);
	  		// Kept but hidden, because the principal query and Save use the customer code.
	  		txtCustCode.setVisibility(TextView.GONE);
	  		String paramcustname=b.getString("bundlecustname");
	  		txtCustName=(TextView)findViewById(R.id.lblCustName);			
	  		txtCustName.setText(paramcustname);
	  		String paramtanggalso=b.getString("bundletanggalso");
	  		tvDisplayDate=(TextView)findViewById(R.id.lblDate);
	  		tvDisplayDate.setText(paramtanggalso);
	  		
	  		String parampaymentdue=b.getString("bundlepaymentdue");
	  		txtpaymentdue=(TextView)findViewById(R.id.lblCustmaxpaydate);
	  		txtpaymentdue.setText(parampaymentdue);
	  		
	  		
	  		String paramsenddate=b.getString("bundlesenddate");
	  		// Its text must be set here, before setCurrentDateOnView parses it.
	  		tvSendDate=(TextView)findViewById(R.id.btnTglKirim);
	  		tvSendDate.setText(paramsenddate);
			
	  		tvExpDate=(TextView)findViewById(R.id.btnTglExp);
	  		
	  		
	  		txtPONumber=(TextView)findViewById(R.id.txtPONumber);
	  		
	  		chkCash=(CheckBox)findViewById(R.id.chkcash);
	  		
	  		String paramcash=b.getString("bundlecash");
	  		// Matches String.valueOf(boolean), which is the form Save writes: "true" ticks the box
	  		// and any other text leaves it clear.
	  		if (paramcash.equals("true")){
	  			chkCash.setChecked(true);
	  		}else{
	  			chkCash.setChecked(false);
	  		}
	  		
	  		txtheadlink=(TextView)findViewById(R.id.txtmainmenu);
	  		
	  		txtheadlink.setOnClickListener(new View.OnClickListener() {   
	  			@Override          
	  			public void onClick(View v) {                           
	  				// Returns to the main menu, passing on the user name and display name.
	  				Intent i=new Intent(getBaseContext(), mainmenu.class);						 
	  				Bundle b=new Bundle();  					 	
	  				b.putString("bundleusername",paramusername);
	  				b.putString("bundlename",paramname);
	  				i.putExtras(b);
	  				startActivityForResult(i, 0);   
	  			}
	  		});
	  		
	  		// Sets today as the order date and parses the send date. The header read below then
	  		// replaces the order and exp dates.
	  		setCurrentDateOnView();
	  		
			buttonChangeDate = (Button) findViewById(R.id.btnChangeDate);
			buttonChangeDate.setOnClickListener(new View.OnClickListener() {
			    @SuppressWarnings("deprecation")
					@Override
			    public void onClick(View v) {
			      showDialog(DATE_DIALOG_ID);
			    }
		 
			  });
			// The button is hidden; the send date is changed by tapping tvSendDate instead.
			buttonChangeDate.setVisibility(Button.GONE);
			
			tvSendDate.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					showDialog(DATE_DIALOG_ID);		
				}
			});
			
			tvExpDate.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					showDialog(DATEEXP_DIALOG_ID);		
				}
			});
	  		
	  		CBPrinciple=(Spinner)findViewById(R.id.CBPrinciple);			
			CBPrinciple.setOnItemSelectedListener(	    	 
					new AdapterView.OnItemSelectedListener() {
					    @Override
					    public void onItemSelected(AdapterView<?> parent, 
					            View view, int position, long id) {
					   		 Object OPrinciple=	CBPrinciple.getItemAtPosition(position);
					   		 searchprinciple fullPrinciple=(searchprinciple) OPrinciple;
				        }
					    @Override
					    public void onNothingSelected(AdapterView<?> arg0) {
					    }
					});		
			
 		try{
			tinsellorderhistory Tinsellorderhistory=new tinsellorderhistory(this);
		    Tinsellorderhistory.open();       
		    // Reads the header rows for this order number. If several rows match, the loop keeps
		    // the values of the last one.
		    Cursor cx= Tinsellorderhistory.getData(paramnoso);
		    if (cx.getCount()==0){
		    	ErrorCode="Tidak Ada Data";   	
		    }else{
		    	try{	
			    	if (cx.moveToFirst()){
						do{
				    		txtPONumber.setText(cx.getString(cx.getColumnIndex("po_number")));             
				    		tvExpDate.setText(cx.getString(cx.getColumnIndex("exp_date")));
				    		// exp_date is split on '-' into year, month and day. A month part of
				    		// 09 and a day part of 03 give monthexp 8 and dayexp 3.
				    		String[] exp = cx.getString(cx.getColumnIndex("exp_date")).split("-");
				    		yearexp = Integer.parseInt(exp[0]); monthexp = Integer.parseInt(exp[1]) - 1; dayexp = Integer.parseInt(exp[2]);
				    		varprinciple = cx.getString(cx.getColumnIndex("principle"));
				    		// The order date that Save writes, and counts the due date from, is the stored one.
				    		String[] so = cx.getString(cx.getColumnIndex("so_date")).split("-");
				    		year = Integer.parseInt(so[0]); month = Integer.parseInt(so[1]) - 1; day = Integer.parseInt(so[2]);
				    	}while(cx.moveToNext());
				    }
				    // Closed only when the loop finishes; an exception skips the close and only
				    // records ErrorCode.
				    Tinsellorderhistory.close();
			    }catch (Exception e) {
			    	ErrorCode=e.toString();
				}
		    }
		   
 		}catch (Exception e) {
 			ErrorCode=e.toString();
		}

		
		
		txtnoso=(TextView)findViewById(R.id.noso);
  		txtnoso.setText(paramnoso);
  		
  		CBCustName=(Spinner)findViewById(R.id.SCustName);
		CBCustName.setVisibility(Spinner.GONE);
		
		CBGudang=(Spinner)findViewById(R.id.CBGudang);
		CBGudang.setVisibility(Spinner.GONE);
  		
  		// Compared as text with each warehouse id to decide which radio button starts checked.
  		varGudangValue=b.getString("bundlegudangid");
			
			// Must run after the header read, because LoadPrinciple uses varprinciple and the
			// customer code set above.
			new BackgroundTask().execute("Main");
			
			RdGudangLayout=(ViewGroup)findViewById(R.id.RdGudang);		
			try{
			 tgudang Tgudang=new tgudang(this);
	     	    Tgudang.open();       
	     	    Cursor cg= Tgudang.getAll();
	     	    if (cg.getCount()==0){
	     	    	ErrorCode="Tidak Ada Data";   	
	     	    }else{
			try{		 
		    	if (cg.moveToFirst()){ 	    	
					do{
						 // one radio button per warehouse (D) and, if present, its alternate (A)
						 RadioButton radioButton;  
						 radioButton=new RadioButton(salesorderofflineedit.this);  
						 // The warehouse id becomes the view id, so the click handler can recover
						 // it with v.getId().
						 radioButton.setId(cg.getInt(cg.getColumnIndex("id_gdg"))); 
						 radioButton.setText("D");
						 radioButton.setChecked(String.valueOf(cg.getInt(cg.getColumnIndex("id_gdg"))).equals(varGudangValue));
						 radioButton.setOnClickListener(new View.OnClickListener() {
							 @Override
							 public void onClick(View v) {
								 varGudangValue=String.valueOf(v.getId());
							 }
						 });                 
						 RdGudangLayout.addView(radioButton);
						 // The alternate id column holds the text "null" when there is no
						 // alternate; any other value adds an "A" button.
						 if (!cg.getString(cg.getColumnIndex("id_gdg2")).equals("null")) { 
							 radioButton=new RadioButton(salesorderofflineedit.this);             
							 radioButton.setId(cg.getInt(cg.getColumnIndex("id_gdg2"))); 
							 radioButton.setText("A");
							 radioButton.setChecked(String.valueOf(cg.getInt(cg.getColumnIndex("id_gdg2"))).equals(varGudangValue));
							 radioButton.setOnClickListener(new View.OnClickListener() {
								 @Override
								 public void onClick(View v) {
									 varGudangValue=String.valueOf(v.getId());
								 }
							 });                      
							 RdGudangLayout.addView(radioButton);
						 }
						
					}while(cg.moveToNext());
				}
		    	Tgudang.close();
		    }catch (Exception e) {
		    	ErrorCode=e.toString();
			}
	     	    }
			 
		     tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(this);
		     Tinsellorderhistorydetail.open();
		     // Once the order has detail lines, the principal spinner is disabled so the principal
		     // cannot change under them.
		     Cursor cd=Tinsellorderhistorydetail.getDataByHistoryNo(txtnoso.getText().toString());
		        if (cd.getCount()==0){
		        	CBPrinciple.setEnabled(true);
		        }else{
		        	CBPrinciple.setEnabled(false);
		        }
			}catch (Exception e) {
				ErrorCode=e.toString();
			}	     
			 
			 // The customer search field, its spinner and the load button are hidden; the customer
			 // stays the one passed in.
			 txtselcustname=(EditText)findViewById(R.id.selcustname);
			 txtselcustname.setVisibility(EditText.GONE);
			 
			 buttonload=(Button)findViewById(R.id.btnLoad);
			 buttonload.setVisibility(Button.GONE);
			 buttonload.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
				 						
					new BackgroundTask().execute("Main");
				}             
	        });
			
			 
			 CBCustName.setOnItemSelectedListener(	    	 
			  new AdapterView.OnItemSelectedListener() {
				    @Override
				    public void onItemSelected(AdapterView<?> parent, 
				            View view, int position, long id) {
				        // Copies the chosen customer's code, name and payment term into the labels
				        // that LoadPrinciple and Save read.
				        Object o=CBCustName.getItemAtPosition(position);
				        searchcustomer fullObject=(searchcustomer) o;
				        txtCustCode.setText(fullObject.getCode());
				        txtCustName.setText(fullObject.getName());
				        txtpaymentdue.setText(fullObject.getPaymentdue());
				    }
				    @Override
				    public void onNothingSelected(AdapterView<?> arg0) {
				    }
				});		
	  		
	  		
	  		String paramremark=b.getString("bundleremark");
	  		txtRemark=(EditText)findViewById(R.id.txtRemark);
	  		txtRemark.setText(paramremark);
	  		
	  		buttonsave=(Button)findViewById(R.id.btnSave);
	  	    buttonsave.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					 
				 
				 
					ArrayList<NameValuePair> Parameter=new ArrayList<NameValuePair>();
					Parameter.add(new BasicNameValuePair("noso", txtnoso.getText().toString()));
				 						 
    					try{

    						// dt is built from the stored order date read in onCreate. Calendar
    						// months are zero-based, so month+1 is used and both parts are
    						// zero-padded: month 8 and day 3 give "-09-03".
    						String StrYear = String.valueOf(year);
    						// The same zero-padding is applied to the send and exp dates below.
    						String StrMonth = month+1<10 ? "0"+String.valueOf(month+1) : String.valueOf(month+1);
    						String StrDay =  day<10 ? "0"+String.valueOf(day) : String.valueOf(day);
   						String dt= StrYear+"-"+StrMonth+"-"+StrDay;
   						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
   						Calendar c = Calendar.getInstance(); 
   						c.setTime(sdf.parse(dt));
   						// The due date is the order date plus the payment term in days; day 15 of
   						// month index 0 plus 30 gives day 14 of month index 1. A non-numeric term
   						// throws, and the catch shows a toast without saving.
   						c.add(Calendar.DATE, Integer.parseInt(txtpaymentdue.getText().toString()));
   						String todt = sdf.format(c.getTime());
   						 
   						// The send date comes from the picker fields or, if the picker was not
   						// used, from the parsed tvSendDate.
   						StrYear = String.valueOf(yearsend);
   						StrMonth = monthsend+1<10 ? "0"+String.valueOf(monthsend+1) : String.valueOf(monthsend+1);
   						StrDay =  daysend<10 ? "0"+String.valueOf(daysend) : String.valueOf(daysend);
   						String dtsend= StrYear+"-"+StrMonth+"-"+StrDay;						 
   						 
   						StrYear = String.valueOf(yearexp);
   						StrMonth = monthexp+1<10 ? "0"+String.valueOf(monthexp+1) : String.valueOf(monthexp+1);
   						StrDay =  dayexp<10 ? "0"+String.valueOf(dayexp) : String.valueOf(dayexp);
   						String dtexp= StrYear+"-"+StrMonth+"-"+StrDay;

   						// The stored term is the displayed day count, or 0.0 when cash is ticked;
   						// todt above uses the displayed count either way.
   						Double varterm = Double.valueOf(txtpaymentdue.getText().toString());
   						if (chkCash.isChecked()) {varterm=0.0;} 
   					 
						Object oGudang=	CBGudang.getItemAtPosition(CBGudang.getSelectedItemPosition());
						searchgudang fullGudang=(searchgudang) oGudang;
						
						// The principal saved is the spinner's current item; after loading, that
						// is the item at principle_pos_selected unless the user picked another.
						Object oPrinciple=	CBPrinciple.getItemAtPosition(CBPrinciple.getSelectedItemPosition());
						searchprinciple fullPrinciple=(searchprinciple) oPrinciple;
 						 
 						tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext());
 						Tinsellorderhistory.open();
 						// Arguments in order: order number, order date, send date, customer code,
 						// due date, remark, cash flag as "true" or "false", term, warehouse id,
 						// exp date, PO number and principal name.
 						Tinsellorderhistory.updateData(txtnoso.getText().toString(),
 													dt,
 													dtsend,
 													txtCustCode.getText().toString(),
 													todt,
 													txtRemark.getText().toString(),
 													String.valueOf(chkCash.isChecked()),
 													varterm,
 													varGudangValue,
 													dtexp,
 													txtPONumber.getText().toString(),
 													fullPrinciple.getNama());
									 
						Tinsellorderhistory.close();
 
						
						Toast.makeText(getBaseContext(),
								"Berhasil disimpan!", Toast.LENGTH_LONG).show();
										
						// Opens the offline order list. finish() is not called, so this screen
						// stays on the back stack.
						Intent i=new Intent(getBaseContext(), salesorderoffline.class);
			            
			            Bundle b=new Bundle();  
					 	 
			            b.putString("bundleusername",paramusername);
			            b.putString("bundlename",paramname);
			            i.putExtras(b);
			             
				        startActivityForResult(i, 0);
						 
					
					}
					catch(Exception e)
					{
						Toast.makeText(getBaseContext(), e.toString(),
								Toast.LENGTH_LONG).show();
					}
				}
	        });
			
		}
	 
	 /**
	  * Runs on the background thread. It builds the principal list for the shown customer code:
	  * "MIX" comes first when checkAdaMix returns rows, then each row's segment2. It also records
	  * the index matching varprinciple; with MIX present, rows A and B, and a stored principal of
	  * B, the list is MIX, A, B and principle_pos_selected is 2.
	  */
	 private ArrayList<searchprinciple> LoadPrinciple(){
			ArrayList<searchprinciple> results = new ArrayList<searchprinciple>();
			
			searchprinciple sr = new searchprinciple(); 
		 	Cursor c,cx;
		 	Integer i=0;  
		 	String varAdaMix;
			// One helper object serves both queries and is closed once at the end.
			tinpelangganbarang Tinpelangganbarang = new tinpelangganbarang(this);
		    Tinpelangganbarang.open(); 	   
		    cx= Tinpelangganbarang.checkAdaMix(txtCustCode.getText().toString());			     
		    // The MIX entry is only added inside the row loop, so a customer with no principal
		    // rows gets an empty list even when checkAdaMix finds rows.
		    if (cx.getCount()==0){
		    	varAdaMix="N";
		    }else{
		    	varAdaMix="Y";
		    }
			
			c= Tinpelangganbarang.getDataPerCust(txtCustCode.getText().toString());
			if (c.getCount()==0){
		    	ErrorCode="Tidak Ada Data Principal";
		    }
		    else{			
				if (c.moveToFirst()){
					do{	
						// "MIX" is offered once, ahead of the customer's principals
						if (varAdaMix.equals("Y")) {
							 sr = new searchprinciple();
							 sr.setNama("MIX");
							 if (varprinciple!=null){
							     if (varprinciple.equals("MIX")){
		    						 principle_pos_selected=i;
							     }
							 }
				 			 // i counts the entries added so far, so it equals the index of the
				 			 // next entry.
				 			 i=i+1;			 			 
			    			 results.add(sr);						
							// Cleared so MIX is added only before the first row.
							varAdaMix="N";
						}
						 sr = new searchprinciple();
		    			 sr.setNama(c.getString(c.getColumnIndex("segment2"))); 
		    			 
						 if (varprinciple!=null){
						     if (varprinciple.equals(c.getString(c.getColumnIndex("segment2")))){
	    						 principle_pos_selected=i;
						     }
						 }
		    			 
			 			 i=i+1;	
		    			 results.add(sr);
					}while(c.moveToNext());
				}
		    }
			Tinpelangganbarang.close();
			return results;	
		}	
	 
	 /**
	  * Builds the warehouse list with the same rules as the radio buttons in onCreate: each row
	  * gives a "D" entry for id_gdg, plus an "A" entry for id_gdg2 unless that is the text "null".
	  * On error it returns what was gathered and sets ErrorCode.
	  */
	 private ArrayList<searchgudang> LoadGudang(){
			ArrayList<searchgudang> results = new ArrayList<searchgudang>();
			
			searchgudang sr = new searchgudang(); 
		 	Cursor c;
			try{
				tgudang Tgudang = new tgudang(this);
			    Tgudang.open();       
			    c= Tgudang.getAll();
			     if (c.getCount()==0){
			    	ErrorCode="Tidak Ada Data";   	
			    }
			    else{
			    	try{		 
				    	if (c.moveToFirst()){
				    			    	
							do{
								sr = new searchgudang();
				    			sr.setGdg(c.getString(c.getColumnIndex("id_gdg"))); 
				    			sr.setMaskGdg("D");
				    			results.add(sr);
				    			if (!c.getString(c.getColumnIndex("id_gdg2")).equals("null")) { 
					    			sr = new searchgudang();
					    			sr.setGdg(c.getString(c.getColumnIndex("id_gdg2")));
					    			sr.setMaskGdg("A");                      
					    			results.add(sr);
								}
							}while(c.moveToNext());
						}
				    	Tgudang.close();
				    }catch (Exception e) {
				    	ErrorCode=e.toString();
					}
			    }
			}catch (Exception e) {
				ErrorCode=e.toString();
			}
			return results;
	 }


	 /**
	  * Sets year/month/day to today, then parses tvSendDate strictly as yyyy-MM-dd. Out-of-range
	  * fields such as month 13 are rejected. The exp date fields start equal to the send date until
	  * onCreate reads the stored exp date.
	  */
	 public void setCurrentDateOnView() {
		    final Calendar c = Calendar.getInstance();
		    year = c.get(Calendar.YEAR);
		    month = c.get(Calendar.MONTH);
		    day = c.get(Calendar.DAY_OF_MONTH);
		    
		    DateFormat formatter ; 
		    formatter = new SimpleDateFormat("yyyy-MM-dd");
		    formatter.setLenient(false);
		    
		    // Mengubah String to Date
		    Date date = null;
			try {
				date = formatter.parse(tvSendDate.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			c.setTime(date);
			
			 yearsend = c.get(Calendar.YEAR);
			 monthsend = c.get(Calendar.MONTH);
			 daysend = c.get(Calendar.DAY_OF_MONTH);		    
			 
			 yearexp = c.get(Calendar.YEAR);
			 monthexp = c.get(Calendar.MONTH);
			 dayexp = c.get(Calendar.DAY_OF_MONTH);		    
		  
		}
		
		/**
		 * Reads an app-private file and joins its lines with no separator, so lines "a" and "b"
		 * give "ab". It returns an empty string if the file is missing or reading fails.
		 */
		private String readFromFile(String filename) {

		    String ret = "";

		    try {
		        InputStream inputStream = openFileInput(filename);

		        if ( inputStream != null ) {
		            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		            String receiveString = "";
		            StringBuilder stringBuilder = new StringBuilder();

		            while ( (receiveString = bufferedReader.readLine()) != null ) {
		                stringBuilder.append(receiveString);
		            }

		            inputStream.close();
		            ret = stringBuilder.toString();
		        }
		    }
		    catch (FileNotFoundException e) {
		    } catch (IOException e) {
		    }

		    return ret;
		}
		
		/**
		 * Shows the shared progress dialog in bar and dismisses it; its background step returns at
		 * once.
		 */
		class GudangBackgroundTask extends AsyncTask<String, Integer, Void> {
			
			@Override
			protected void onPreExecute() {
				bar = new ProgressDialog(salesorderofflineedit.this);
				bar.setMessage("Processing..");
				bar.setIndeterminate(true);
				bar.show();
			}
			@Override
			protected Void doInBackground(String... params) {
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				bar.dismiss();
			}
		}
		
		/**
		 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
		 * thread, so the lists are built off the UI thread and bound to the spinners afterwards.
		 * Both this task and GudangBackgroundTask use the single bar field.
		 */
		class BackgroundTask extends AsyncTask<String, Integer, Void> {
			
			@Override
			protected void onPreExecute() {
				bar = new ProgressDialog(salesorderofflineedit.this);
				bar.setMessage("Processing..");
				bar.setIndeterminate(true);
				bar.show();
			}

			@Override
			protected Void doInBackground(String... params) {
				
				// Results are handed over through the shared fields LoadGudang and LoadPrinciple,
				// which onPostExecute reads.
				LoadGudang = LoadGudang();
				LoadPrinciple = LoadPrinciple();	
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				bar.dismiss();
				try{
					CBPrinciple.setAdapter(new customloadprinciple(salesorderofflineedit.this.getBaseContext(),LoadPrinciple));	
					if ((CBPrinciple.getCount()==0)) {
						// Shows the loader's error if one was recorded, otherwise a default
						// message.
						if (ErrorCode.equals("")){ErrorCode="Tidak Ada Data Principle";}
						Toast.makeText(getBaseContext(),ErrorCode,
								Toast.LENGTH_LONG).show();
					}
					// Set after the adapter, so the index refers to the list just bound.
					CBPrinciple.setSelection(principle_pos_selected);
				}
				catch(Exception e)
				{
					Toast.makeText(getBaseContext(), e.toString(),
							Toast.LENGTH_LONG).show();
				}
				  
				try{
					// The warehouse spinner is hidden but still gets an adapter; Save reads its
					// selected item.
					CBGudang.setAdapter(new customloadgudang(salesorderofflineedit.this.getBaseContext(),LoadGudang));	
					if ((CBGudang.getCount()==0)) {
						if (ErrorCode.equals("")){ErrorCode="Tidak Ada Data";}
						Toast.makeText(getBaseContext(),ErrorCode,
								Toast.LENGTH_LONG).show();
					}
				}
				catch(Exception e)
				{
					Toast.makeText(getBaseContext(), e.toString(),
							Toast.LENGTH_LONG).show();
				}
							
			}
		}
		
		 /**
		  * Queries customers by the text in the search field and builds one entry per row, holding
		  * code, name and payment term. It returns an empty list and sets ErrorCode when nothing
		  * matches or the query fails.
		  */
		 private ArrayList<searchcustomer> LoadCust(){
			ArrayList<searchcustomer> results = new ArrayList<searchcustomer>();
			
			 searchcustomer sr = new searchcustomer(); 
				
			 ArrayList<NameValuePair> Parameter=new ArrayList<NameValuePair>();
			 Parameter.add(new BasicNameValuePair("cust_name",txtselcustname.getText().toString())); 

			try{
				tcustomer Tcustomer = new tcustomer(this);
			    Tcustomer.open();       
			    Cursor cx= Tcustomer.getData(txtselcustname.getText().toString());
			     if (cx.getCount()==0){
			    	ErrorCode="Tidak Ada Data";   	
			    }
			    else{
			    	try{		 
				    	if (cx.moveToFirst()){			    	
							do{
								sr = new searchcustomer();
				    			sr.setCode(cx.getString(cx.getColumnIndex("cust_code"))); 
				    			sr.setName(cx.getString(cx.getColumnIndex("cust_name")));
				    			sr.setPaymentdue(cx.getString(cx.getColumnIndex("cust_paymentdue")));
				    			results.add(sr);
							}while(cx.moveToNext());
						}
				    	Tcustomer.close();
				    }catch (Exception e) {
				    	ErrorCode=e.toString();
					}
			    }
			}catch (Exception e) {
				ErrorCode=e.toString();
			}
			return results;
		}
			
		
	 @Override
	 protected Dialog onCreateDialog(int id) {
	  // The pickers open on the current exp or send fields; any other id returns null. showDialog
	  // keeps the dialog it first creates for an id, so later openings reuse it.
	  switch (id) {
	  case DATEEXP_DIALOG_ID:
		  return new DatePickerDialog(this, dateExpPickerListener, yearexp, monthexp, dayexp);
	  case DATE_DIALOG_ID:
	   return new DatePickerDialog(this, datePickerListener, yearsend, monthsend, daysend);
	  }
	  return null;
	 }

	 /**
	  * Stores the picked exp date in the int fields that Save formats. The label shows it without
	  * zero-padding and with a trailing space, so month index 8 and day 3 appear as "-9-3 ".
	  */
	 private DatePickerDialog.OnDateSetListener dateExpPickerListener 
	                   = new DatePickerDialog.OnDateSetListener() {

		// when a date is set in the dialog, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
			int selectedMonth, int selectedDay) {
		
			yearexp = selectedYear;
			monthexp = selectedMonth;
			dayexp = selectedDay;

			tvExpDate.setText(new StringBuilder().append(yearexp)
					   .append("-").append(monthexp + 1).append("-")
					   .append(dayexp).append(" "));

		}
	 };
	 
	 /**
	  * Stores the picked send date in the fields Save reads for dtsend. The label uses the same
	  * unpadded form with a trailing space as the exp picker.
	  */
	 private DatePickerDialog.OnDateSetListener datePickerListener 
	 = new DatePickerDialog.OnDateSetListener() {

		// when a date is set in the dialog, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
			int selectedMonth, int selectedDay) {
		
			yearsend = selectedYear;
			monthsend = selectedMonth;
			daysend = selectedDay;

			tvSendDate.setText(new StringBuilder().append(yearsend)
					   .append("-").append(monthsend + 1).append("-")
					   .append(daysend).append(" "));

		}
	 };

}
