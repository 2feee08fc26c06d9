/*
 * Edits one stored offline sales order. onCreate fills the screen from intent extras, builds
 * warehouse radio buttons from the local warehouse table, and reads the stored order row by its
 * number to restore the PO number, principle, order date and expiry date. It then starts
 * GudangBackgroundTask, which loads the warehouse and principle lists off the UI thread and
 * selects the stored principle. Save writes the edited fields back through updateData. Order
 * matters in onCreate: the send date text must be set before setCurrentDateOnView parses it, and
 * the stored-row read must follow so its dates replace today's.
 */
package mobile.newcustomerorder;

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
import login.main.login_2;

import mobile.database.tcustomer;
import mobile.database.tgudang;
import mobile.database.tinnewcustomerorderhistory;
import mobile.database.tinsalesbarang;
import mobile.mainmenu.mainmenu;
import mobile.salesorderoffline.customloadcustomer;
import mobile.salesorderoffline.customloadgudang;
import mobile.salesorderoffline.customloadprinciple;
import mobile.salesorderoffline.searchcustomer;
import mobile.salesorderoffline.searchgudang;
import mobile.salesorderoffline.searchprinciple;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * Fields are filled in onCreate, by the pickers and by the background tasks, and the Save handler
 * reads them.
 */
public class salesorderofflineedit extends Activity
{
	private CheckBox chkCash;
	private Spinner CBPrinciple, CBCustName, CBGudang;
	private String array_spinner[];
	ArrayList<searchgudang> LoadGudang;
	ArrayList<searchprinciple> LoadPrinciple;
	ArrayList<searchcustomer> LoadCustomer;
	/**
	 * Last error text from any load step; each failing step overwrites it, and the background
	 * tasks toast it when a list comes back empty.
	 */
	private String ErrorCode;
	private ProgressDialog bar;
	private TextView txtCustCode, txtCustName, tvDisplayDate, txtusername, txtheadlink, tvSendDate, tvExpDate, txtpaymentdue, txtnoso, txtselcustname, txtPONumber;
	private Button buttonsave, buttonload, buttonChangeDate;
	private EditText txtRemark;
	private ViewGroup RdGudangLayout;
	
	/**
	 * Display name from the extras, passed on to the main menu and the order list when either is
	 * opened.
	 */
	private String paramname;
	
	/**
	 * varGudangValue is the warehouse id that Save writes: it starts as the id from the extras and
	 * is replaced by the id of any warehouse radio button tapped. varprinciple holds the principle
	 * read from the stored order and is matched by LoadPrinciple.
	 */
	private String varGudangValue, varprinciple;
	
	/**
	 * Order date with a 0-based month: setCurrentDateOnView sets it to today, then the stored
	 * so_date overwrites it if the order row is found.
	 */
	private int year;
	private int month;
	private int day;
	
	/**
	 * Send date with a 0-based month, taken from the send date text in the extras and changed by
	 * the send date picker.
	 */
	private int yearsend;
	private int monthsend;
	private int daysend;
	
	/**
	 * Expiry date with a 0-based month; it starts as the send date, is replaced by the stored
	 * exp_date and is changed by the expiry picker.
	 */
	private int yearexp;
	private int monthexp;
	private int dayexp;
	
	private int cust_pos_selected = 0;
	/**
	 * Index in the principle list of the stored principle, set by LoadPrinciple on the background
	 * thread and applied in GudangBackgroundTask.onPostExecute; it stays 0 when no entry matches.
	 */
	private int principle_pos_selected;
	
	/**
	 * Dialog ids that onCreateDialog maps to the send date picker and the expiry picker.
	 */
	static final int DATE_DIALOG_ID = 999;
	static final int DATEEXP_DIALOG_ID = 998;
	
	JSONArray jArray;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesorderofflineedit);
		
		// Every screen value below comes from these extras, so this activity expects to be started
		// with them.
		Bundle bundle = this.getIntent().getExtras();
		
		//username/////
		final String paramusername = bundle.getString("bundleusername");
		txtusername=(TextView)findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		// Tapping the user name opens the login screen.
		txtusername.setOnClickListener(new TextView.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(getBaseContext(),login_2.class);
				startActivityForResult(i,0);
			}
		});
		
		///////name////
		paramname = bundle.getString("bundlename");
		TextView txtname = (TextView)findViewById(R.id.txtname);
		txtname.setText(paramname);
		
		//custcode////////
		String paramcustcode = bundle.getString("bundlecustcode");
		txtCustCode=(TextView)findViewById(R.id.lblCustCode);
		txtCustCode.setText(paramcustcode);
		
		//custname////////
		String paramcustname = bundle.getString("bundlecustname");
		txtCustName=(TextView)findViewById(R.id.lblCustName);
		txtCustName.setText(paramcustname);
		
		String paramtanggalso = bundle.getString("bundletanggalso");
		tvDisplayDate=(TextView)findViewById(R.id.lblDate);
		tvDisplayDate.setText(paramtanggalso);
		
		String parampaymentdue = bundle.getString("bundlepaymentdue");
		txtpaymentdue=(TextView)findViewById(R.id.lblCustmaxpaydate);
		txtpaymentdue.setText(parampaymentdue);
		
		//gudang//
		final String varGudang = bundle.getString("bundlegudangid");
		varGudangValue = varGudang;
		
		CBGudang = (Spinner) findViewById(R.id.CBGudang);
		CBGudang.setVisibility(View.GONE);
		
		CBPrinciple = (Spinner) findViewById(R.id.CBPrinciple);
		// The handler keeps nothing; Save reads the principle again from the spinner's current
		// position.
		CBPrinciple.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View v, int position, long id)
			{
				Object o = CBPrinciple.getItemAtPosition(position);
				searchprinciple fullObject = (searchprinciple)o;
			}
		});
		
		//GET GUDANG
		RdGudangLayout=(ViewGroup)findViewById(R.id.RdGudang);
		
		try
		{
			tgudang Tgudang = new tgudang(this);
			Tgudang.open();
			Cursor c = Tgudang.getAll();
			// An empty table leaves no radio buttons, so varGudangValue stays the id from the
			// extras.
			if (c.getCount()==0)
			{
				ErrorCode="Tidak Ada Data";
				c.close();
				Tgudang.close();
			}
			else
			{
				try
				{
					if (c.moveToFirst())
					{
						do
						{
							// one radio button per warehouse id, labelled "D" for the first and "A" for the second
							RadioButton rdbtn = new RadioButton(this);
							// The button id is the warehouse id itself, which the click handler
							// reads back with getId; a button is checked only when its id text
							// equals the id from the extras.
							rdbtn.setId(c.getInt(c.getColumnIndex("id_gdg")));
							rdbtn.setText("D");
							rdbtn.setChecked(String.valueOf(c.getInt(c.getColumnIndex("id_gdg"))).equals(varGudang));
							rdbtn.setOnClickListener(new View.OnClickListener()
							{		
								@Override
								public void onClick(View v)
								{
									// Stores the tapped button's id as text so Save writes that
									// warehouse.
									varGudangValue=String.valueOf(v.getId());
								}
							});
							RdGudangLayout.addView(rdbtn);
							
							// A second warehouse is added only when id_gdg2 is not the text
							// "null"; LoadGudang uses the same test when it builds its entries.
							if (!c.getString(c.getColumnIndex("id_gdg2")).equals("null"))
							{
								RadioButton rdbtn2 = new RadioButton(this);
								rdbtn2.setId(c.getInt(c.getColumnIndex("id_gdg2")));
								rdbtn2.setText("A");
								rdbtn2.setChecked(String.valueOf(c.getInt(c.getColumnIndex("id_gdg2"))).equals(varGudang));
								rdbtn2.setOnClickListener(new View.OnClickListener()
								{		
									@Override
									public void onClick(View v)
									{
										varGudangValue=String.valueOf(v.getId());
									}
								});
								RdGudangLayout.addView(rdbtn2);
							}
						} while (c.moveToNext());
					}
					c.close();
					Tgudang.close();
				}
				catch (Exception e)
				{
					ErrorCode=e.toString();
				}
			}
		}
		catch (Exception e)
		{
			ErrorCode=e.toString();
		}
	
		//mainmenu link//////////
		txtheadlink=(TextView)findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new TextView.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(getBaseContext(),mainmenu.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				i.putExtras(bundle);
				startActivityForResult(i,0);
			}
		});
		
		// The button is hidden and its handler is empty, so the order date is not edited on this
		// screen.
		buttonChangeDate = (Button) findViewById(R.id.btnChangeDate);
		buttonChangeDate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		buttonChangeDate.setVisibility(View.GONE);
		
		String paramsenddate = bundle.getString("bundlesenddate");
		// This text must be in yyyy-MM-dd form, because setCurrentDateOnView parses it strictly a
		// few lines later to seed the send and expiry fields.
		tvSendDate = (TextView) findViewById(R.id.btnTglKirim);
		tvSendDate.setText(paramsenddate);
		tvSendDate.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				showDialog(DATE_DIALOG_ID);
			}
		});	
	    
	    tvExpDate = (TextView) findViewById(R.id.btnTglExp);
	    tvExpDate.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				showDialog(DATEEXP_DIALOG_ID);
			}
		});	
	    // Must run after the send date text is set and before the stored order row is read: it
	    // parses that text and also sets the order date to today, which the stored row then
	    // replaces.
	    setCurrentDateOnView();
		
		String paramnoso = bundle.getString("bundlenoso");
		txtnoso = (TextView)findViewById(R.id.noso);
		txtnoso.setText(paramnoso);
		
		txtPONumber = (TextView)findViewById(R.id.txtPONumber);
		
		chkCash = (CheckBox) findViewById(R.id.chkcash);
		String paramcashvar = bundle.getString("bundlecash");
		// The box is ticked only for the exact text "true"; any other value leaves it clear.
		if (paramcashvar.equals("true"))
		{
			chkCash.setChecked(true);
		}
		else
		{
			chkCash.setChecked(false);
		}
		
		try
		{
			tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(this);
			Tinnewcustomerorderhistory.open();
			// Rows for this order number; if several match, the values of the last one remain in
			// the fields.
			Cursor c = Tinnewcustomerorderhistory.getData(paramnoso);

			// With no row, the order and expiry dates keep what setCurrentDateOnView gave them:
			// today and the send date.
			if (c.getCount()==0)
			{
				ErrorCode="Tidak Ada Data";
			}
			else
			{
				try
				{
					if (c.moveToFirst())
					{
						do
						{
							txtPONumber.setText(c.getString(c.getColumnIndex("po_number")));
							varprinciple = c.getString(c.getColumnIndex("principle"));
							// The order date that Save writes, and counts the due date from, is the stored one.
							String[] so = c.getString(c.getColumnIndex("so_date")).split("-");
							// Month is stored 1-based, so a month part of 07 becomes 6 here; a
							// value not in year-month-day form throws, and the catch below stores
							// the error in ErrorCode.
							year = Integer.parseInt(so[0]); month = Integer.parseInt(so[1]) - 1; day = Integer.parseInt(so[2]);
							// The expiry fields that Save writes start from the stored date.
							tvExpDate.setText(c.getString(c.getColumnIndex("exp_date")));
							String[] exp = c.getString(c.getColumnIndex("exp_date")).split("-");
							yearexp = Integer.parseInt(exp[0]); monthexp = Integer.parseInt(exp[1]) - 1; dayexp = Integer.parseInt(exp[2]);
							
						} while (c.moveToNext());
					}
					Tinnewcustomerorderhistory.close();
				}
				catch (Exception e)
				{
					ErrorCode=e.toString();
				}
			}
		}
		catch (Exception e)
		{
			ErrorCode=e.toString();
		}
		
		//get data//
		new GudangBackgroundTask().execute("Main");

		// The customer search controls are hidden, so the customer stays the one from the extras
		// unless BackgroundTask fills this spinner.
		CBCustName = (Spinner) findViewById(R.id.SCustName);
		CBCustName.setVisibility(View.GONE);
		
		txtselcustname = (EditText) findViewById(R.id.selcustname);
		txtselcustname.setVisibility(View.GONE);
		
		buttonload = (Button) findViewById(R.id.btnLoad);
		buttonload.setVisibility(View.GONE);
		buttonload.setOnClickListener(new Button.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				new BackgroundTask().execute("Main");
			}
		});
		
		// Picking a customer replaces the code, name and payment term labels, and Save writes
		// those values.
		CBCustName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View v, int position, long id)
			{
				Object o = CBCustName.getItemAtPosition(position);
				searchcustomer fullObject = (searchcustomer)o;
				txtCustCode.setText(fullObject.getCode());
				txtCustName.setText(fullObject.getName());
				txtpaymentdue.setText(fullObject.getPaymentdue());
			}
		});
		
		String paramremark = bundle.getString("bundleremark");
		txtRemark = (EditText)findViewById(R.id.txtRemark);
		txtRemark.setText(paramremark);
		
		//save//
		buttonsave=(Button)findViewById(R.id.btnSave);
		buttonsave.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("noso", txtnoso.getText().toString()));
				
				try
				{
					// dt is built from year, month and day, which hold the stored order date. Month
					// is 0-based and is zero-padded to two digits, so index 0 gives "01" and day 5
					// gives "05".
					String StrYear=String.valueOf(year);
					String StrMonth;
					
					if ((month+1)<10)
					{
						StrMonth="0"+String.valueOf(month+1);
					}
					else
					{
						StrMonth=String.valueOf(month+1);
					}
					
					String StrDay;
					if (day<10)
					{
						StrDay="0"+String.valueOf(day);
					}
					else
					{
						StrDay=String.valueOf(day);
					}
					
					String dt=StrYear+"-"+StrMonth+"-"+StrDay;

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Calendar c = Calendar.getInstance();
			        c.setTime(sdf.parse(dt));
			        // todt is the due date: the order date plus the payment term in whole days, so
			        // a term of 30 from the 10th of a 31-day month gives the 9th of the next
			        // month. A term that is not a whole number throws here and nothing is saved.
			        // The term is added even when Cash is ticked.
			        c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(txtpaymentdue.getText().toString()));  // number of days to add

			        String todt = sdf.format(c.getTime());
					
					String StrYearSend=String.valueOf(yearsend);
					String StrMonthSend;
					if ((monthsend+1)<10)
					{
						StrMonthSend="0"+String.valueOf(monthsend+1);
					}
					else
					{
						StrMonthSend=String.valueOf(monthsend+1);
					}
					
					String StrDaySend;
					if (daysend<10)
					{
						StrDaySend="0"+String.valueOf(daysend);
					}
					else
					{
						StrDaySend=String.valueOf(daysend);
					}
					
					
					// The send date uses the fields last set by onCreate or the send date picker,
					// padded by the same rule as dt.
					String dtsend=StrYearSend+"-"+StrMonthSend+"-"+StrDaySend;
					
					String StrYearExp=String.valueOf(yearexp);
					String StrMonthExp;
					if ((monthexp+1)<10)
					{
						StrMonthExp="0"+String.valueOf(monthexp+1);
					}
					else
					{
						StrMonthExp=String.valueOf(monthexp+1);
					}
					
					String StrDayExp;
					if (dayexp<10)
					{
						StrDayExp="0"+String.valueOf(dayexp);
					}
					else
					{
						StrDayExp=String.valueOf(dayexp);
					}
					
					
					String dtexp=StrYearExp+"-"+StrMonthExp+"-"+StrDayExp;
					
					// The principle saved is the spinner's current selection, which
					// GudangBackgroundTask set to the stored one and the user may have changed.
					Object oPrinciple = CBPrinciple.getItemAtPosition(CBPrinciple.getSelectedItemPosition());
					searchprinciple fullPrinciple = (searchprinciple)oPrinciple;
					// The term is parsed again, this time as a Double, for the stored term value.
					Double varterm2 = Double.valueOf(txtpaymentdue.getText().toString());
					// cash orders have no payment term
					if (chkCash.isChecked() == true)
					{
						varterm2=0.00;
					}
					
					tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(getBaseContext());
					Tinnewcustomerorderhistory.open();
					// Writes the edited values for this order number; the cash flag is stored as
					// the text "true" or "false", the form that the checkbox test on load accepts.
					Tinnewcustomerorderhistory.updateData(txtnoso.getText().toString(), dt, dtsend, txtCustCode.getText().toString(), todt, txtRemark.getText().toString(), varGudangValue, dtexp, txtPONumber.getText().toString(), String.valueOf(chkCash.isChecked()), varterm2, fullPrinciple.getNama());
					Tinnewcustomerorderhistory.close();
								
					Toast.makeText(getBaseContext(),"Berhasil disimpan!", Toast.LENGTH_LONG).show();
					// After a save the order list opens with the user and display names; this
					// activity is not finished, so it stays on the back stack.
					Intent i = new Intent(getBaseContext(),salesorderoffline.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername", paramusername);
					bundle.putString("bundlename", paramname);
					i.putExtras(bundle);
					startActivityForResult(i,0);
				}
			    catch (Exception e)
			    {
			    	// Any failure shows the exception text; a failure before updateData saves
			    	// nothing.
			    	Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
			    }
			}
		});
	}
	
	/**
	 * Loads the warehouse and principle lists from the local database behind a progress dialog,
	 * then binds them to their spinners on the UI thread.
	 */
	class GudangBackgroundTask extends AsyncTask<String,Integer,Void>
	{
		@Override
		protected void onPreExecute()
		{
			// bar is shared with BackgroundTask; each task creates its own dialog here and
			// dismisses whatever bar holds when it finishes.
			bar = new ProgressDialog(salesorderofflineedit.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}
		@Override
		protected Void doInBackground(String... params)
		{
			// The lists reach onPostExecute through these fields, together with
			// principle_pos_selected, which LoadPrinciple sets.
			LoadGudang = LoadGudang();
			LoadPrinciple = LoadPrinciple();
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			bar.dismiss();
		
			try
			{
				// The warehouse spinner is hidden, so this list only feeds the empty check and its
				// message.
				CBGudang.setAdapter(new customloadgudang(getBaseContext(),LoadGudang));
				if (CBGudang.getCount()==0)
				{
					if (ErrorCode.equals(""))
					{
						ErrorCode="Tidak Ada Data";
					}
					Toast.makeText(getBaseContext(),ErrorCode, Toast.LENGTH_LONG).show();
				}
				
				CBPrinciple.setAdapter(new customloadprinciple(getBaseContext(),LoadPrinciple));
				if (CBPrinciple.getCount()==0)
				{
					if (ErrorCode.equals(""))
					{
						ErrorCode="Tidak Ada Data Principle";
					}
					Toast.makeText(getBaseContext(),ErrorCode, Toast.LENGTH_LONG).show();
				}
				
				// Applies the index that LoadPrinciple found; the adapter must be set first so the
				// index refers to this list.
				CBPrinciple.setSelection(principle_pos_selected);
			}
			catch (Exception e)
			{
				Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Builds the principle list: an optional "MIX" entry first, then one entry per segment2 row,
	 * counting positions to find the stored principle. For example, with MIX present and the
	 * stored principle on the second row, principle_pos_selected becomes 2. If several entries
	 * match, the last one wins.
	 */
	private ArrayList<searchprinciple> LoadPrinciple()
	{
		ArrayList<searchprinciple> results = new ArrayList<searchprinciple>();
		searchprinciple sr = new searchprinciple();
		Integer pos_principle=0;
		
		tinsalesbarang Tinsalesbarang = new tinsalesbarang(this);
		Tinsalesbarang.open();
		// Only whether rows come back matters here; the cursor variable is reused for the full
		// list right after.
		Cursor c = Tinsalesbarang.checkAdaMix();
		String varAdaMix;
		if (c.getCount()==0)
		{
			varAdaMix = "N";
		}
		else
		{
			varAdaMix = "Y";
		}
		
		c = Tinsalesbarang.getData();
		if (c.getCount()==0)
		{
			ErrorCode="Tidak Ada Data Principal";
		}
		else
		{
			if (c.moveToFirst())
			{
				// a "MIX" entry goes first when mixed items exist
				if (varAdaMix.equals("Y"))
				{
					sr = new searchprinciple();
					sr.setNama("MIX");
					if (!(varprinciple==null))
					{
						if (varprinciple.equals("MIX"))
						{
							principle_pos_selected = pos_principle;
							
						}
					}
					pos_principle = pos_principle + 1;
					results.add(sr);
				}
				
				do
				{
					sr = new searchprinciple();
					sr.setNama(c.getString(c.getColumnIndex("segment2")));
					if (!(varprinciple==null))
					{
						if (varprinciple.equals(c.getString(c.getColumnIndex("segment2"))))
						{
							principle_pos_selected = pos_principle;
							
						}
					}
					pos_principle = pos_principle + 1;
					results.add(sr);
				} while (c.moveToNext());
			}
		}
		Tinsalesbarang.close();
		return results;
	}
	
	/**
	 * Builds one entry per warehouse id, id_gdg and then id_gdg2 when that is not the text "null",
	 * in the same order as the radio buttons made in onCreate.
	 */
	private ArrayList<searchgudang>LoadGudang()
	{
		ArrayList<searchgudang> results = new ArrayList<searchgudang>();
		searchgudang sr = new searchgudang();
		
		try
		{
			tgudang Tgudang = new tgudang(this);
			Tgudang.open();
			Cursor c = Tgudang.getAll();
			if (c.getCount()==0)
			{
				ErrorCode="Tidak Ada Data";
				c.close();
				Tgudang.close();
			}
			else
			{
				try
				{
					if (c.moveToFirst())
					{
						do
						{
							sr = new searchgudang();
							sr.setGdg(c.getString(c.getColumnIndex("id_gdg")));
							results.add(sr);
							
							if (!c.getString(c.getColumnIndex("id_gdg2")).equals("null"))
							{
								sr = new searchgudang();
								sr.setGdg(c.getString(c.getColumnIndex("id_gdg2")));
								results.add(sr);
							}
						} while (c.moveToNext());
					}
					c.close();
					Tgudang.close();
				}
				catch (Exception e)
				{
					ErrorCode=e.toString();
				}
			}
		}
		catch (Exception e)
		{
			ErrorCode=e.toString();
		}
		
		return results;
	}
	
	/**
	 * Sets the order date to today, then parses the send date text strictly as yyyy-MM-dd to seed
	 * both the send and expiry fields, with months kept 0-based as Calendar returns them.
	 */
	public void setCurrentDateOnView()
	{
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		DateFormat formatter ;   
		formatter = new SimpleDateFormat("yyyy-MM-dd");

		formatter.setLenient(false);
		String dateStr = tvSendDate.getText().toString();
		Date date=null;
		try
		{
			date = formatter.parse(dateStr);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		// send and expiry dates both start from the send date
		c.setTime(date);
		yearsend = c.get(Calendar.YEAR);
		monthsend = c.get(Calendar.MONTH);
		daysend = c.get(Calendar.DAY_OF_MONTH);
		
		yearexp = c.get(Calendar.YEAR);
		monthexp = c.get(Calendar.MONTH);
		dayexp = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Stores the chosen send date for Save; the label text is unpadded and ends in a space, but
	 * Save builds its own padded text from the fields.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener 
		= new DatePickerDialog.OnDateSetListener()
	{
		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay)
		{
			yearsend = selectedYear;
			monthsend = selectedMonth;
			daysend = selectedDay;

			// set selected date into textview
			tvSendDate.setText(new StringBuilder().append(yearsend).append("-")
					// Month is 0 based, just add 1
					.append(monthsend + 1).append("-").append(daysend).append(" "));

		}
	};	
	
	/**
	 * Same as the send date listener, for the expiry fields and label.
	 */
	private DatePickerDialog.OnDateSetListener dateExpPickerListener 
		= new DatePickerDialog.OnDateSetListener()
	{
		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay)
		{
			yearexp = selectedYear;
			monthexp = selectedMonth;
			dayexp = selectedDay;

			// set selected date into textview
			tvExpDate.setText(new StringBuilder().append(yearexp).append("-")
					// Month is 0 based, just add 1
					.append(monthexp + 1).append("-").append(dayexp).append(" "));

		}
	};	
	
	/**
	 * Reads an app-private file and joins its lines with no separators; a missing or unreadable
	 * file gives an empty string.
	 */
	private String readFromFile(String filename)
	{
		String ret = "";
		try
		{
			InputStream inputStream = openFileInput(filename);
			if ( inputStream != null )
			{
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();
				while ( (receiveString = bufferedReader.readLine()) != null )
				{
					stringBuilder.append(receiveString);
				}
				inputStream.close();
				ret = stringBuilder.toString();
			}
		}
		catch (FileNotFoundException e)
		{
		}
		catch (IOException e)
		{
		}
		return ret;
	}
	
	/**
	 * Looks up customers in the local table by the text in the hidden search box and turns each
	 * row into a searchcustomer with code, name and payment term.
	 */
	private ArrayList<searchcustomer>LoadCust()
	{
		ArrayList<searchcustomer> results = new ArrayList<searchcustomer>();
		searchcustomer sr = new searchcustomer();
		
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("cust_name",txtselcustname.getText().toString()));
		
		try
		{
			tcustomer Tcustomer = new tcustomer(this);
			Tcustomer.open();
			Cursor c = Tcustomer.getData(txtselcustname.getText().toString());
			if (c.getCount()==0)
			{
				ErrorCode="Tidak Ada Data";
			}
			else
			{
				try
				{
					if (c.moveToFirst())
					{
						do
						{
							sr = new searchcustomer();
							sr.setCode(c.getString(c.getColumnIndex("cust_code")));
							sr.setName(c.getString(c.getColumnIndex("cust_name")));
							sr.setPaymentdue(c.getString(c.getColumnIndex("cust_paymentdue")));
							results.add(sr);
						} while (c.moveToNext());
					}
					Tcustomer.close();
				}
				catch (Exception e)
				{
					ErrorCode=e.toString();
				}
			}
		}
		catch (Exception e)
		{
			ErrorCode=e.toString();
		}
		
		return results;
	}
	
	/**
	 * Runs LoadCust off the UI thread and binds the result to the customer spinner, whose
	 * selection handler then fills the customer labels.
	 */
	class BackgroundTask extends AsyncTask<String,Integer,Void>
	{
		@Override
		protected void onPreExecute()
		{
			bar = new ProgressDialog(salesorderofflineedit.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}
		@Override
		protected Void doInBackground(String... params)
		{
			LoadCustomer = LoadCust();
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			bar.dismiss();
		
			try
			{
				CBCustName.setAdapter(new customloadcustomer(getBaseContext(),LoadCustomer));
				if (CBCustName.getCount()==0)
				{
					if (ErrorCode.equals(""))
					{
						ErrorCode="Tidak Ada Data";
					}
					Toast.makeText(getBaseContext(),ErrorCode, Toast.LENGTH_LONG).show();
				}
			}
			catch (Exception e)
			{
				Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Android calls this once per id and reuses the dialog afterwards, so the fields only set each
	 * picker's starting date when it is first shown; later showings keep the dialog's own last
	 * date.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
		   case DATE_DIALOG_ID:
			return new DatePickerDialog(this, datePickerListener, 
                         yearsend, monthsend,daysend);
		   case DATEEXP_DIALOG_ID:
			return new DatePickerDialog(this, dateExpPickerListener, 
                         yearexp, monthexp,dayexp);
		}
		return null;
	}
}
