/*
 * Edits or deletes one stored sale payment record. onCreate reads the record id, user name, name
 * and grand total from the intent extras. It loads the record from the tinsellpayment table into
 * the form and keeps its balance and bank codes. A background task then loads the balance and bank
 * lists and uses those codes to preselect the spinners, so the record has to be read before the
 * task starts. Save and Delete change the table and then reopen the sellpayment list for the
 * record's history_no.
 */
package mobile.sellpayment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import login.main.R;

import mobile.database.tbank;
import mobile.database.tinbalance;
import mobile.database.tinsellpayment;
import mobile.mainmenu.mainmenu;

import org.json.JSONArray;

public class sellpaymentedit extends Activity {
	
    /**
     * Assigned in onCreate with pattern "000": values are rounded to whole numbers and padded to
     * at least three digits, so 5.0 shows as "005" and 1250.75 as "1251".
     */
    private static DecimalFormat REAL_FORMATTER;
    
    private TextView txtusername;
    private TextView txtgrandtotalcredit;
    private TextView txtheadlink;
    private TextView txtCode;
    
    private Button btnSave;
    private Button btnDelete;
    private Button btnBack;
    private Button btnTglCair;
    
    private Spinner cbBank;
    private Spinner cbKas;
    
    private ListView lvpayment;
    
    /**
     * Both lists are filled on the background thread and bound to the spinners in onPostExecute.
     */
    ArrayList<searchresultbalance> searchresultbalance;
    ArrayList<searchresultbank> searchresultbank;
    
    String paramusername;
    String paramid;
    String param;
    
    private String paramgrandtotalcredit;
    private String paramname;
    
    private EditText txtNoCek;
    private EditText txtJumlah;
    private EditText txtBiaya;
    private EditText txtSelisihHarga;
    
    private TextView txtTanggal;
    
    private String ErrorCode;
    /**
     * Balance and bank codes of the loaded record; the list loaders compare each row against them
     * to find the spinner position to preselect.
     */
    String vBalanceCode; 
    String vBank; 
    
    /**
     * Indexes of the matching balance and bank rows; each defaults to 0, so the first entry is
     * selected when nothing matches.
     */
    private Integer positionKas;
    private Integer positionBank;
    
    private String Bank;
    private String No_Cek;
    private LinearLayout LLNoCek;
    private LinearLayout LLTglCair;
    private LinearLayout LLBank;
    
	private ProgressDialog bar;
	String paramhistory_no;
	 
	/**
	 * Selected liquid date, with a 0-based month as Calendar uses. It is set by
	 * setCurrentDateOnView and the date picker, and read by onCreateDialog and SaveItem.
	 */
	private int month;
	private int year;
	private int day;
	/**
	 * Today's date, rewritten on every SaveItem call.
	 */
	private int currmonth;
	private int curryear;
	private int currday;
	
	JSONArray jArray;
	JSONArray jArray2;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sellpaymentedit);
        
        Bundle bundle = this.getIntent().getExtras();
        paramusername=bundle.getString ("bundleusername");
    	paramgrandtotalcredit=bundle.getString ("bundlegrandtotalcredit");
    	
    	TextView txtgrandtotalcredit=(TextView)findViewById(R.id.txtgrandtotalcredit);
    	txtgrandtotalcredit.setText(paramgrandtotalcredit);
    	
    	paramid=bundle.getString ("bundleid");
    	
        txtusername = (TextView) findViewById(R.id.constusername);
        txtusername.setText(paramusername);
        txtusername.setOnClickListener(new View.OnClickListener() {
	          
	         @Override
	         public void onClick(View v) {
	        	 
	         }
	        });  
        
        paramname=bundle.getString ("bundlename");
        TextView txtname=(TextView)findViewById(R.id.txtname);
	    txtname.setText(paramname);
        
        // Header link back to the main menu
        txtheadlink=(TextView)findViewById(R.id.txtmainmenu);
        txtheadlink.setOnClickListener(new View.OnClickListener() {
	          
	         @Override
	         public void onClick(View v) {
	        	 Intent i = new Intent(getBaseContext(), mainmenu.class);
		 		
		 		Bundle bundle = new Bundle();
		 		bundle.putString("bundleusername",paramusername);
		 		bundle.putString("bundlename",paramname);
		 		
		 		i.putExtras(bundle);
		 		startActivityForResult(i, 0);
	         }
	        });
        
        LLNoCek= (LinearLayout)findViewById(R.id.LLNoCek);
        LLTglCair= (LinearLayout)findViewById(R.id.LLTglCair);
        LLBank= (LinearLayout)findViewById(R.id.LLBank);
    	
        cbBank= (Spinner)findViewById(R.id.CbBank);
        cbKas = (Spinner)findViewById(R.id.CbKas);
        
        // Hides the check number, liquid date and bank rows for cash balances and shows them for
        // any other balance. This also runs when onPostExecute preselects the stored balance.
        cbKas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parent,View v, int position, long id)
            {
            	Object o = cbKas.getItemAtPosition(position); 
                searchresultbalance fullObject = (searchresultbalance)o; 
                if (fullObject.getCode().equals("TUNAI") || fullObject.getCode().equals("CASH"))
                {
                	LLNoCek.setVisibility(LinearLayout.GONE);
                	LLTglCair.setVisibility(LinearLayout.GONE);
                	LLBank.setVisibility(LinearLayout.GONE);	
                }
                else
                {
                	LLNoCek.setVisibility(LinearLayout.VISIBLE);
                	LLTglCair.setVisibility(LinearLayout.VISIBLE);
                	LLBank.setVisibility(LinearLayout.VISIBLE);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        
        txtJumlah = (EditText)findViewById(R.id.txtJumlah);
        txtBiaya = (EditText)findViewById(R.id.txtBiaya);
        txtSelisihHarga = (EditText)findViewById(R.id.txtSelisihHarga);
        
        txtNoCek = (EditText)findViewById(R.id.txtNoCek);
        
        btnTglCair = (Button)findViewById(R.id.btnTglCair);
        btnTglCair.setOnClickListener(new View.OnClickListener() {
	          
	         @Override
	         public void onClick(View v) {
	        	 showDialog(DATE_DIALOG_ID);
	         }
	        });
        
        positionKas = 0;
        
        tinsellpayment Tinsellpayment = new tinsellpayment(this);
		Tinsellpayment.open();
		// Integer.parseInt throws NumberFormatException if the id extra is missing or not numeric.
		Cursor c = Tinsellpayment.getDataByID(Integer.parseInt(paramid));
		REAL_FORMATTER = new DecimalFormat("000");
		// With no matching row the fields keep their layout defaults, and the message is kept for
		// onPostExecute.
		if (c.getCount()==0) 
		{
			ErrorCode = "Tidak Ada Data";
		}
		else
		{
			if (c.moveToFirst())
			{
			// If several rows came back, the last row's values are the ones left in the fields.
			do {          
				vBalanceCode=c.getString(c.getColumnIndex("compbank_code"));
				vBank =c.getString(c.getColumnIndex("bank"));
				
				txtJumlah.setText(REAL_FORMATTER.format(c.getDouble(c.getColumnIndex("payment_value"))));
				txtBiaya.setText(REAL_FORMATTER.format(c.getDouble(c.getColumnIndex("cost_value"))));
				txtSelisihHarga.setText(REAL_FORMATTER.format(c.getDouble(c.getColumnIndex("selisih_harga_value"))));
				
				txtNoCek.setText(c.getString(c.getColumnIndex("check_no")));
				// The stored liquid date is shown as button text; setCurrentDateOnView parses it
				// back.
				btnTglCair.setText(c.getString(c.getColumnIndex("check_liquid_date")));
				paramhistory_no =c.getString(c.getColumnIndex("history_no"));
				
			} while (c.moveToNext());
			}
		}
		// Must run after the button text is set, so that the date picker opens on the stored date
		// rather than today.
		setCurrentDateOnView();
		c.close();
		Tinsellpayment.close();
		
		// Runs after vBalanceCode and vBank are set, because the list loaders compare rows against
		// them.
		new BackgroundTask().execute("Main");
		
		btnSave = (Button)findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
	          
	         @Override
	         public void onClick(View v) {
	        	 SaveItem(paramid);
	         }
	        });
		
		btnDelete = (Button)findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(new View.OnClickListener() {
	          
	         @Override
	         public void onClick(View v) {
	        	 DeleteItem(paramid);
	         }
	        });
		
    }
    
    static final int DATE_DIALOG_ID = 999;
    
	// Takes the date from the liquid date button, falling back to today
	public void setCurrentDateOnView() {
	    Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
		// Non-lenient parsing rejects out-of-range parts such as month 13. On any parse failure,
		// for example empty text, c keeps the current time, so today is used.
		formatter.setLenient(false); 
		String dateStr = btnTglCair.getText().toString();
		Date date = null;
		try {
			date = formatter.parse(dateStr);
			c.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		
		// Read again so that the fields hold either the parsed date or today.
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	}
		
    @SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Called through showDialog(DATE_DIALOG_ID) from btnTglCair; the picker starts on year,
		// month and day.
		switch (id) {
		case DATE_DIALOG_ID:
		   // open the date picker on the selected date
		   return new DatePickerDialog(this, datePickerListener, 
                         year, month,day);
		}
		return null;
	}
    
  private DatePickerDialog.OnDateSetListener datePickerListener 
              = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// Stored so that SaveItem builds dtSel from the chosen date and a reopened picker
			// starts on it.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			try{
				// month + 1 converts the 0-based picker month. The text has no zero padding and
				// ends in a space; parse(String) ignores trailing text and accepts single digits,
				// so setCurrentDateOnView can still read it.
				btnTglCair.setText(new StringBuilder().append(year).append("-")
				   .append(month + 1).append("-").append(day).append(" "));
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}	
  
		}
  };
	
  private void SaveItem(String ID) 
  {
  	// 1 means the record may be saved; it drops to 0 when a non-cash payment has no check number.
  	int var_simpan = 1;
  	tinsellpayment Tinsellpayment = new tinsellpayment(this); 
	Tinsellpayment.open();
	
	try 
	{
		// Blank amounts become "0.0" so the Double.parseDouble calls in updateData do not throw on
		// empty text.
		if (txtJumlah.getText().length()==0) {txtJumlah.setText("0.0");}
		if (txtBiaya.getText().length()==0) {txtBiaya.setText("0.0");}
		if (txtSelisihHarga.getText().length()==0) {txtSelisihHarga.setText("0.0");}
		
		Calendar c = Calendar.getInstance();
		curryear = c.get(Calendar.YEAR);
		currmonth = c.get(Calendar.MONTH);
		currday = c.get(Calendar.DAY_OF_MONTH);

		String StrYear = String.valueOf(curryear);
		String StrMonth;
		// Pads the 1-based month to two digits: month index 2 gives "03", index 10 gives "11".
		if (currmonth+1<10)
		{
			StrMonth = "0" + String.valueOf(currmonth+1);
		}
		else
		{
			StrMonth = String.valueOf(currmonth+1);
		}
		String StrDay;
		if (currday<10)
		{
			StrDay = "0" + String.valueOf(currday);
		}
		else
		{
			StrDay = String.valueOf(currday);
		}
		
		String dt = StrYear+"-"+StrMonth+"-"+StrDay;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
		
		// Parsing and formatting again gives dt in the normalised yyyy-MM-dd form; dt is today's
		// date, passed to updateData.
		c.setTime(sdf.parse(dt));
		dt = sdf.format(c.getTime());
		
		
		// The liquid date comes from the fields set by setCurrentDateOnView or the picker, padded
		// the same way as today's date.
		int selyear = year;
		int selmonth = month;
		int selday = day;

		String StrSelYear = String.valueOf(selyear);
		String StrSelMonth;
		if (selmonth+1<10)
		{
			StrSelMonth = "0" + String.valueOf(selmonth+1);
		}
		else
		{
			StrSelMonth= String.valueOf(selmonth+1);
		}
		
		String StrSelDay;
		if (selday<10)
		{
			StrSelDay = "0" + String.valueOf(selday);
		}
		else
		{
			StrSelDay = String.valueOf(selday);
		}
		
      	String dtSel= StrSelYear+"-"+StrSelMonth+"-"+StrSelDay;
      	SimpleDateFormat sdfSel = new SimpleDateFormat("yyyy-MM-dd"); 
      	
      	searchresultbalance fullObject; 
      	int positionbank;
      	int position = cbKas.getSelectedItemPosition();
		Object o = cbKas.getItemAtPosition(position);
		fullObject = (searchresultbalance)o;
		
		positionbank = cbBank.getSelectedItemPosition();
		Object obank = cbBank.getItemAtPosition(positionbank);
		searchresultbank fullObjectBank = (searchresultbank)obank;
		
		// Cash payments save an empty liquid date, bank and check number, whatever the hidden
		// fields still hold.
		if (fullObject.getCode().equals("TUNAI") || fullObject.getCode().equals("CASH"))
		{
			dtSel="";
			Bank="";
			No_Cek="";
		}
		else
		{
			Bank = fullObjectBank.getCode();
			
			No_Cek = txtNoCek.getText().toString();
			
			// Non-cash payments need a check number; without one nothing is written and a toast
			// asks for it.
			if (No_Cek.equals(""))
			{
				var_simpan = 0;	
			}
		}
	    
		
		if (var_simpan==1)
		{
			// Non-numeric text in the amount fields makes parseDouble throw; the catch below shows
			// the exception as a toast.
			Tinsellpayment.updateData(Integer.parseInt(paramid), fullObject.getCode(), Bank, Double.parseDouble(txtJumlah.getText().toString()), Double.parseDouble(txtBiaya.getText().toString()), Double.parseDouble(txtSelisihHarga.getText().toString()), dt, txtusername.getText().toString(), No_Cek, dtSel);
	    	Toast.makeText(getBaseContext(), "Data Berhasil disimpan!", Toast.LENGTH_LONG).show();
	    	
	    	// After saving, returns to the sellpayment list for the same history_no.
	    	Intent i = new Intent(getBaseContext(), sellpayment.class);
	 		
	 		Bundle bundle = new Bundle();
	 		bundle.putString("bundleusername",txtusername.getText().toString());
	 		bundle.putString("bundlename",paramname);
	 		bundle.putString ("bundlenosell",paramhistory_no);
	 		i.putExtras(bundle);
	 		startActivityForResult(i, 0);
		}
		else
		{
			Toast.makeText(getBaseContext(), "Isi Nomor Giro Terlebih Dahulu!", Toast.LENGTH_LONG).show();
		}
		
	} 
	catch (Exception e1)
	{
		Toast.makeText(getBaseContext(), e1.toString(), Toast.LENGTH_LONG).show();
	}
	Tinsellpayment.close();	
  }
  
  /**
   * Deletes the row whose id came from the intent extras, then reopens the sellpayment list for
   * its history_no. If the delete throws, only a toast is shown.
   */
  private void DeleteItem(String ID) 
  {
  	tinsellpayment Tinsellpayment = new tinsellpayment(this); 
  	Tinsellpayment.open();
	try 
	{
		Tinsellpayment.delete(Integer.parseInt(paramid));
	    Toast.makeText(getBaseContext(), "Data Berhasil Dihapus!", Toast.LENGTH_LONG).show();
	    Intent i = new Intent(getBaseContext(), sellpayment.class);
 		
 		Bundle bundle = new Bundle();
 		bundle.putString("bundleusername",txtusername.getText().toString());
 		bundle.putString("bundlename",paramname);
 		bundle.putString ("bundlenosell",paramhistory_no);
 		i.putExtras(bundle);
 		startActivityForResult(i, 0);
	}
	catch (Exception e1)
	{
		Toast.makeText(getBaseContext(), e1.toString(), Toast.LENGTH_LONG).show();
	}
	
	Tinsellpayment.close();
  }
	
  /**
   * Reads every balance row into the list in cursor order. It sets positionKas to the index of the
   * row whose balance_code equals vBalanceCode. An empty table gives an empty list and sets
   * ErrorCode.
   */
  private ArrayList<searchresultbalance> GetSearchResults()
  {
		ArrayList<searchresultbalance> results = new ArrayList<searchresultbalance>();
		searchresultbalance sr = new searchresultbalance();
		
		tinbalance Tinbalance = new tinbalance(this);
		Tinbalance.open();
		Cursor c = Tinbalance.getAll();
		if (c.getCount()==0) 
		{
			ErrorCode = "Tidak Ada Data";
		}
		else
		{
			if (c.moveToFirst())
			{
				do {          
					sr = new searchresultbalance();
				
					if (vBalanceCode.equals(c.getString(c.getColumnIndex("balance_code"))))
					{
						// The cursor position equals the list index, because every row is appended
						// exactly once in order.
						positionKas = c.getPosition();
					}
					
					sr.setCode(c.getString(c.getColumnIndex("balance_code")));
					sr.setName(c.getString(c.getColumnIndex("balance_name")));
					
					results.add(sr);
	
				} while (c.moveToNext());
			}
		}
		c.close();
		Tinbalance.close();
		
	    return results;     
  }
  
  /**
   * Builds the bank list the same way, with positionBank reset to 0 so that the first bank is
   * chosen when no bank_code equals vBank.
   */
  private ArrayList<searchresultbank> GetSearchResultsBank()
  {
		ArrayList<searchresultbank> results = new ArrayList<searchresultbank>();
		searchresultbank sr = new searchresultbank();
		
		tbank Tbank = new tbank(this);
		Tbank.open();
		positionBank = 0;
		Cursor c = Tbank.getAll();
		if (c.getCount()==0) 
		{
			ErrorCode = "Tidak Ada Data";
		}
		else
		{
			if (c.moveToFirst())
			{
				do {          
					sr = new searchresultbank();
				
					if (vBank.equals(c.getString(c.getColumnIndex("bank_code"))))
					{
						positionBank = c.getPosition();
					}
					
					sr.setCode(c.getString(c.getColumnIndex("bank_code")));
					sr.setName(c.getString(c.getColumnIndex("bank_name")));
					
					results.add(sr);
	
				} while (c.moveToNext());
			}
		}
		c.close();
		Tbank.close();
		
	    return results;     
  }
  
    /**
     * Shows a progress dialog on the UI thread and loads both lists off it. It then dismisses the
     * dialog and binds adapters and selections back on the UI thread.
     */
    class BackgroundTask extends AsyncTask<String, Integer, Void>
	{   
    	protected void onPreExecute()
    	{
            bar = new ProgressDialog(sellpaymentedit.this);
            bar.setMessage("Processing..");
            bar.setIndeterminate(true);
            bar.show();
    	}
    	
        @Override
    	protected Void doInBackground(String... params) {
        
        	// These fields are written here and read only in onPostExecute, which runs after this
        	// method returns.
        	searchresultbalance = GetSearchResults();
        	searchresultbank = GetSearchResultsBank();
        	return null;
    	}
        
        protected void onPostExecute(final Void unused) 
        {
        	bar.dismiss();
			try 
	    	{
				cbKas.setAdapter(new customlistbalance(sellpaymentedit.this.getBaseContext(),searchresultbalance));
				cbBank.setAdapter(new customlistbank(sellpaymentedit.this.getBaseContext(),searchresultbank));
	    	
				// Selecting the stored balance fires the cbKas listener, which sets the check,
				// date and bank rows to match that balance.
				cbKas.setSelection(positionKas, true);
				cbBank.setSelection(positionBank, true);
				
				// ErrorCode holds the same text whichever load failed; it is shown here only when
				// no balances were loaded.
				if (cbKas.getCount()==0)
				{
					Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
				}
				
	    	} 
	    	catch (Exception e)
	    	{
	    		Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
	    	}
        }
	}
}
