/*
 * Creates the header of an offline sales order for one customer and stores it in the local
 * tinnewcustomerorderhistory table. onCreate reads the caller's extras and builds warehouse radio
 * buttons from tgudang. It then starts GudangBackgroundTask to fill the warehouse and principal
 * spinners, fills in the customer's name and term, and wires the date pickers and buttons. The
 * save handler turns the date fields into yyyy-MM-dd strings and adds the payment term to the
 * order date to get a due date. It inserts the row, shows the resulting history number and reveals
 * the button that carries the header to salesorderdetailofflineadd. The background tasks and the
 * UI share the date fields, varGudangValue, ErrorCode and the Load* lists.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import include.Weblink;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import login.main.R;

import mobile.database.ncustomer;
import mobile.database.tgudang;
import mobile.database.tinnewcustomerorderhistory;
import mobile.database.tinsalesbarang;
import mobile.database.tinsaranorder;
import mobile.mainmenu.mainmenu;
import mobile.newcustomerorderdetail.salesorderdetailofflineadd;
import mobile.salesorderoffline.customloadcustomer;
import mobile.salesorderoffline.customloadgudang;
import mobile.salesorderoffline.customloadprinciple;
import mobile.salesorderoffline.searchcustomer;
import mobile.salesorderoffline.searchgudang;
import mobile.salesorderoffline.searchprinciple;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class salesorderofflineadd extends Activity
{

	/**
	 * Dialog ids given to showDialog; onCreateDialog switches on them to decide which stored date
	 * seeds the picker, expiry for this one.
	 */
	static final int DATEEXP_DIALOG_ID = 998;
	static final int DATE_DIALOG_ID = 999;

	/**
	 * Order date parts, set to today by setCurrentDateOnView; month is zero-based as Calendar
	 * returns it, so every formatter adds 1.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Send date parts, seeded to today and replaced by datePickerListener when the user picks a
	 * date.
	 */
	private int yearsend;
	private int monthsend;
	private int daysend;
	/**
	 * Expiry date parts, seeded to today and replaced by dateExpPickerListener.
	 */
	private int yearexp;
	private int monthexp;
	private int dayexp;

	private TextView tvDisplayDate;
	private TextView txtheadlink;
	private TextView tvSendDate;
	private TextView tvExpDate;

	private Spinner CBPrinciple;
	private Spinner CBGudang;
	private Spinner CBCustName;

	private EditText txtRemark;
	private EditText txtPONumber;

	private Button buttonGoToAddItem;
	private Button buttonsave;
	private Button buttonload;
	private Button buttonChangeDate;
	private Button btnSinkron;

	private TextView txtnoso;
	private TextView txtCustName;
	private TextView txtCustCode;
	private TextView txtpaymentdue;
	private TextView txtusername;
	private TextView txtselcustname;

	private CheckBox chkCash;

	private LinearLayout LLPiutang;

	private int cust_pos_selected = 0;

	private String paramname;
	private ViewGroup RdGudangLayout;
	private String[] array_spinner;

	ArrayList<String> varcustcode = new ArrayList<String>();
	ArrayList<String> varcustname = new ArrayList<String>();

	/**
	 * Warehouse id stored with the order. It is set while the radio buttons are built and changed
	 * by a radio click, and the save handler reads it instead of the hidden warehouse spinner.
	 */
	private String varGudangValue;
	private String varprinciple;
	/**
	 * Last message from a loader, whether an empty query or a caught exception; the background
	 * tasks show it when a spinner ends up empty.
	 */
	private String ErrorCode;

	/**
	 * Return value of tinsaranorder.insert, read by BackgroundTaskSync; only "sukses" hides the
	 * sync button.
	 */
	private String varStatusSinkron;
	/**
	 * Lists built on the background thread by the loaders and turned into spinner adapters in
	 * onPostExecute on the UI thread.
	 */
	ArrayList<searchgudang> LoadGudang;
	ArrayList<searchprinciple> LoadPrinciple;
	ArrayList<searchcustomer> LoadCustomer;
	/**
	 * One progress dialog slot shared by all three tasks; each onPreExecute replaces it and its
	 * onPostExecute dismisses whichever dialog is stored then.
	 */
	private ProgressDialog bar;

	private String paramusername;
	private String paramcustcode;
	private String paramcustname;
	private String paramcustpaymentdue;

	JSONArray jArray;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesorderofflineadd);

		// Extras from the caller; each value below is read by key, and a missing key yields null.
		Bundle bundle = this.getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");

		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new Button.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

			}
		});

		paramname = bundle.getString("bundlename");
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);

		txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
		// Returns to the main menu, passing on the same username and display name this screen
		// received.
		txtheadlink.setOnClickListener(new Button.OnClickListener()
		{

			public void onClick(View v)
			{
				Intent i = new Intent(getBaseContext(), mainmenu.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});

		chkCash = (CheckBox) findViewById(R.id.chkcash);

		// The customer code stays hidden, but its text is what save checks for emptiness, stores
		// as the customer and uses as the history-number prefix.
		paramcustcode = bundle.getString("bundlecustcode");
		txtCustCode = (TextView) findViewById(R.id.lblCustCode);
		txtCustCode.setText(paramcustcode);
		txtCustCode.setVisibility(View.GONE);

		paramcustname = bundle.getString("bundlecustname");
		txtCustName = (TextView) findViewById(R.id.lblCustName);
		txtCustName.setText(paramcustname);

		LLPiutang = (LinearLayout) findViewById(R.id.LLPiutang);
		LLPiutang.setVisibility(View.GONE);

		paramcustpaymentdue = bundle.getString("bundlecustpaymentdue");
		txtpaymentdue = (TextView) findViewById(R.id.lblCustmaxpaydate);
		txtpaymentdue.setText(paramcustpaymentdue);

		CBGudang = (Spinner) findViewById(R.id.CBGudang);
		// Hidden, yet it still gets an adapter from GudangBackgroundTask and is read at save time.
		CBGudang.setVisibility(View.GONE);

		// Load Principal
		CBPrinciple = (Spinner) findViewById(R.id.CBPrinciple);
		// The selection is cast but not stored; the add-item and save handlers read the spinner's
		// current item again themselves.
		CBPrinciple.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int posisi, long arg3)
			{
				Object OPrinciple = CBPrinciple.getItemAtPosition(posisi);
				searchprinciple searchprinciple = (searchprinciple) OPrinciple;

			}

			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});
		// End Load Principal

		// Load gudang
		RdGudangLayout = (ViewGroup) findViewById(R.id.RdGudang);

		// Adds a "D" radio button for each tgudang row's id_gdg and an "A" button for id_gdg2 when
		// that column's text is not the literal "null". The button id is the warehouse id, so a
		// click handler recovers the value with getId.
		try
		{
			tgudang Tgudang = new tgudang(this);
			Tgudang.open();
			Cursor c = Tgudang.getAll();

			// An empty table only records the no-data message; no buttons are added and
			// varGudangValue stays unset.
			if (c.getCount() == 0)
			{
				ErrorCode = "Tidak Ada Data";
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
							RadioButton rdbtn = new RadioButton(this);
							rdbtn.setId(c.getInt(c.getColumnIndex("id_gdg")));
							rdbtn.setText("D");
							// Each "D" button is created checked, and varGudangValue is
							// overwritten on every row, so after the loop it holds the last row's
							// id_gdg. Example: rows with id_gdg 3 then 7 leave 7.
							rdbtn.setChecked(true);
							varGudangValue = String.valueOf(c.getInt(c
									.getColumnIndex("id_gdg")));
							rdbtn.setOnClickListener(new OnClickListener()
							{

								@Override
								public void onClick(View v)
								{
									varGudangValue = String.valueOf(v.getId());
								}
							});
							RdGudangLayout.addView(rdbtn);

							// Compares against the text "null", so it tests a stored string and
							// not a database NULL.
							if (!c.getString(c.getColumnIndex("id_gdg2"))
									.equals("null"))
							{
								rdbtn = new RadioButton(this);
								rdbtn.setId(c.getInt(c
										.getColumnIndex("id_gdg2")));
								rdbtn.setText("A");
								rdbtn.setOnClickListener(new OnClickListener()
								{

									@Override
									public void onClick(View v)
									{
										varGudangValue = String.valueOf(v
												.getId());
									}
								});
								RdGudangLayout.addView(rdbtn);
							}

						}

						while (c.moveToNext());
					}
					c.close();
					Tgudang.close();

				}

				catch (Exception C)
				{
					ErrorCode = C.toString();
				}
			}
		}

		catch (Exception C)
		{
			ErrorCode = C.toString();
		}

		// Fills the warehouse and principal spinners off the UI thread; the adapters are attached
		// later in onPostExecute.
		new GudangBackgroundTask().execute("Main");

		// Load Nama Customer
		ncustomer Ncustomer = new ncustomer(this.getBaseContext());
		Ncustomer.open();

		// Looks up the customer passed in extras; each matching row overwrites name and term, so
		// the last row wins, and with no row the values from extras stay on screen.
		Cursor c = Ncustomer.getExactData(paramcustcode);

		if (c.getCount() == 0)
		{
			ErrorCode = "Tidak Ada Data";
		}

		else
		{
			try
			{
				if (c.moveToFirst())
				{
					do
					{
						txtCustName.setText(c.getString(c
								.getColumnIndex("cust_name")));
						txtpaymentdue.setText(c.getString(c
								.getColumnIndex("cust_term")));
					} while (c.moveToNext());
				}
				Ncustomer.close();
			}

			catch (Exception C)
			{
				ErrorCode = C.toString();
			}
		}

		c.close();
		Ncustomer.close();

		// This extra is shown briefly, but setCurrentDateOnView below replaces the label with
		// today's date.
		String paramtanggalso = bundle.getString("bundletanggalso");
		tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		tvDisplayDate.setText(paramtanggalso);

		// Tanggal kirim
		tvSendDate = (TextView) findViewById(R.id.btnTglKirim);
		tvSendDate.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				showDialog(DATE_DIALOG_ID);
			}
		});

		// Tanggal expired
		tvExpDate = (TextView) findViewById(R.id.btnTglExp);
		tvExpDate.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showDialog(DATEEXP_DIALOG_ID);
			}
		});

		// Must run after tvSendDate and tvExpDate are found, because setCurrentDateOnViewSend
		// writes into both.
		setCurrentDateOnView();
		setCurrentDateOnViewSend();

		// Add Item
		buttonGoToAddItem = (Button) findViewById(R.id.btnGoToAddItem);
		// Kept hidden until a save succeeds, so items can only be added to a header that has a
		// history number.
		buttonGoToAddItem.setVisibility(View.GONE);
		buttonGoToAddItem.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Hands the header to the detail screen: username, name, date label, history
				// number, customer and the selected principal's name.
				Intent i = new Intent(getBaseContext(),
						salesorderdetailofflineadd.class);

				// Mengambil Principal Yang Dipilih
				Object OPrinciple = CBPrinciple.getItemAtPosition(CBPrinciple
						.getSelectedItemPosition());
				searchprinciple SPrinciple = (searchprinciple) OPrinciple;

				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", txtusername.getText()
						.toString());
				bundle.putString("bundlename", paramname);
				bundle.putString("bundletanggalso", tvDisplayDate.getText()
						.toString());
				bundle.putString("bundlenoso", txtnoso.getText().toString());
				bundle.putString("bundlecustname", txtCustName.getText()
						.toString());
				bundle.putString("bundlecustcode", txtCustCode.getText()
						.toString());
				bundle.putString("bundleprinciple", SPrinciple.getNama());
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}

		});

		// Change date
		buttonChangeDate = (Button) findViewById(R.id.btnChangeDate);
		buttonChangeDate.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
			}

		});

		buttonChangeDate.setVisibility(View.GONE);

		// Sinkronisasi Saran Order
		btnSinkron = (Button) findViewById(R.id.btnSinkron);
		// Hidden here; when it is shown, a click runs SyncSaranOrder on a background thread.
		btnSinkron.setVisibility(View.GONE);
		btnSinkron.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				new BackgroundTaskSync().execute("Main");
			}
		});

		// txtnoso is looked up after the add-item listener is created, which is fine because the
		// listener only reads it when clicked.
		String paramnoso = bundle.getString("bundlenoso");
		txtnoso = (TextView) findViewById(R.id.noso);

		txtnoso.setText(paramnoso);

		CBCustName = (Spinner) findViewById(R.id.SCustName);
		txtselcustname = (EditText) findViewById(R.id.selcustname);
		buttonload = (Button) findViewById(R.id.btnLoad);
		buttonload.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				new BackgroundTask().execute("Main");
			}
		});

		// The customer search controls appear only when no customer code came in extras; the load
		// button searches by the text typed in txtselcustname.
		if (paramcustcode == null)
		{
			CBCustName.setVisibility(View.VISIBLE);
			txtselcustname.setVisibility(View.VISIBLE);
			buttonload.setVisibility(View.VISIBLE);
		}
		else
		{
			CBCustName.setVisibility(View.GONE);
			txtselcustname.setVisibility(View.GONE);
			buttonload.setVisibility(View.GONE);
		}

		// Mengambil Customer yang dipilih
		CBCustName.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id)
			{
				// Copies the chosen customer's code, name and term into the labels that the save
				// handler reads.
				Object o = CBCustName.getItemAtPosition(position);
				searchcustomer fullObject = (searchcustomer) o;

				txtCustCode.setText(fullObject.getCode());
				txtCustName.setText(fullObject.getName());
				txtpaymentdue.setText(fullObject.getPaymentdue());
			}

		});

		txtRemark = (EditText) findViewById(R.id.txtRemark);
		txtPONumber = (EditText) findViewById(R.id.txtPONumber);

		// Save no SO
		buttonsave = (Button) findViewById(R.id.btnSave);
		buttonsave.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Save requires a customer code; without one it only focuses the field and shows a
				// message.
				if (txtCustCode.getText().length() == 0)
				{
					txtCustCode.setFocusableInTouchMode(true);
					txtCustCode.requestFocus();
					Toast.makeText(getBaseContext(),
							"Pelanggan Belum Dipilih!", Toast.LENGTH_LONG)
							.show();
				}

				else
				{
					// Disabled before inserting so one header is not saved twice; only the failure
					// path turns it back on.
					buttonsave.setEnabled(false);

					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					postParameters.add(new BasicNameValuePair("empid",
							txtusername.getText().toString()));

					postParameters.add(new BasicNameValuePair("tanggal",
							tvDisplayDate.getText().toString()));

					postParameters.add(new BasicNameValuePair("bulan",
							String.valueOf(month + 1)));

					postParameters.add(new BasicNameValuePair("tahun",
							String.valueOf(year)));

					postParameters.add(new BasicNameValuePair("cust_code",
							txtCustCode.getText().toString()));

					postParameters.add(new BasicNameValuePair("paymentdue",
							txtpaymentdue.getText().toString()));

					try
					{
						String StrYear = String.valueOf(year);
						String StrMonth;
						String StrDay;
						String dt;

						// Zero-pads month and day to build yyyy-MM-dd. Example: month index 2 with
						// day 5 gives "03" and "05".
						if ((month + 1) < 10)
						{
							StrMonth = "0" + String.valueOf(month + 1);
						}

						else
						{
							StrMonth = String.valueOf(month + 1);
						}

						if (day < 10)
						{
							StrDay = "0" + String.valueOf(day);
						}

						else
						{
							StrDay = String.valueOf(day);
						}

						dt = StrYear + "-" + StrMonth + "-" + StrDay;

						// The due date is the order date plus the term in days, and Calendar.add
						// rolls over month and year ends. Example: a term of "30" moves the date
						// 30 days ahead. Non-integer term text makes parseInt throw, which lands
						// in the catch below.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Calendar cal = Calendar.getInstance();
						cal.setTime(sdf.parse(dt));
						// minus number would decrement the days
						cal.add(Calendar.DATE,
								Integer.parseInt(txtpaymentdue.getText()
										.toString()));
						String todt = sdf.format(cal.getTime());

						String StrYearSend = String.valueOf(yearsend);
						String StrMonthSend;
						String StrDaySend;
						String dtsend;

						// Same padding for the send date chosen in the picker.
						if ((monthsend + 1) < 10)
						{
							StrMonthSend = "0" + String.valueOf(monthsend + 1);
						}

						else
						{
							StrMonthSend = String.valueOf(monthsend + 1);
						}

						if (daysend < 10)
						{
							StrDaySend = "0" + String.valueOf(daysend);
						}

						else
						{
							StrDaySend = String.valueOf(daysend);
						}

						dtsend = StrYearSend + "-" + StrMonthSend + "-" + StrDaySend;

						String StrYearExp = String.valueOf(yearexp);
						String StrMonthExp;
						String StrDayExp;
						String dtexp;

						// Same padding for the expiry date.
						if ((monthexp + 1) < 10)
						{
							StrMonthExp = "0" + String.valueOf(monthexp + 1);
						}

						else
						{
							StrMonthExp = String.valueOf(monthexp + 1);
						}

						if (dayexp < 10)
						{
							StrDayExp = "0" + String.valueOf(dayexp);
						}

						else
						{
							StrDayExp = String.valueOf(dayexp);
						}

						dtexp = StrYearExp + "-" + StrMonthExp + "-" + StrDayExp;

						// Import ke sqlite
						tinnewcustomerorderhistory Tinnewcustomerorderhistory;
						String varhistory_no;

						// The term is stored as a number and forced to 0 for cash orders; todt was
						// computed above from the unmodified term text.
						Double varterm = Double.valueOf(txtpaymentdue.getText()
								.toString());

						if (chkCash.isChecked())
						{
							varterm = Double.valueOf(0);
						}

						Object OGudang = CBGudang
								.getItemAtPosition(CBGudang
										.getSelectedItemPosition());

						searchgudang SGudang = (searchgudang) OGudang;

						// Mengambil Principal Yang Dipilih
						Object OPrinciple = CBPrinciple.getItemAtPosition(CBPrinciple
								.getSelectedItemPosition());
						searchprinciple SPrinciple = (searchprinciple) OPrinciple;

						Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(getApplicationContext());
						Tinnewcustomerorderhistory.open();

						// History number: customer code, a space, then the current date and time
						// in the default locale's format. It is shown in txtnoso and passed to the
						// detail screen.
						varhistory_no = txtCustCode.getText().toString();
						varhistory_no = varhistory_no
								+ " "
								+ DateFormat.getDateTimeInstance().format(
								new Date());
						// The numeric columns are passed as 0.0, and the cash flag is stored as
						// the string "true" or "false".
						Tinnewcustomerorderhistory.insert(
								varhistory_no,
								dt,
								dtsend,
								txtCustCode.getText().toString(),
								txtusername.getText().toString(),
								todt,
								0.0,
								txtRemark.getText().toString(),
								0.0,
								0.0,
								0.0,
								varGudangValue,
								dtexp,
								txtPONumber.getText().toString(),
								String.valueOf(chkCash.isChecked()),
								varterm,
								SPrinciple.getNama().toString()
						);

						Tinnewcustomerorderhistory.close();
						// Only reached after the insert returns; this shows the new history number
						// and unlocks adding items.
						txtnoso.setText(varhistory_no);
						buttonGoToAddItem.setVisibility(View.VISIBLE);

					}

					catch (Exception C)
					{
						// Any exception, including parse errors and empty spinners, re-enables
						// save and shows the exception text.
						buttonsave.setEnabled(true);

						Toast.makeText(getBaseContext(), C.toString(),
								Toast.LENGTH_LONG).show();
					}

				}
			}

		});
	}

	/**
	 * Runs on BackgroundTaskSync's worker thread and keys on the customer code from extras. It
	 * inserts into tinsaranorder only when no row exists for that code and keeps the insert's
	 * return string. When a row exists, varStatusSinkron keeps its previous value.
	 */
	public void SyncSaranOrder()
	{
		String vargloballink = Weblink.getLink();

		tinsaranorder Tinsaranorder;

		// Save Data tinsaranorder
		Tinsaranorder = new tinsaranorder(this);
		Tinsaranorder.open();

		Cursor c = Tinsaranorder.getDataCust(paramcustcode);
		if (c.getCount() == 0)
		{
			varStatusSinkron = Tinsaranorder.insert(paramname,
					txtusername.getText().toString(), vargloballink,
					paramcustcode);
		}

		else
		{
			try
			{
				c.moveToFirst();
			}
			catch (Exception C)
			{
				Toast.makeText(getApplicationContext(), C.toString(),
						Toast.LENGTH_SHORT).show();
			}
		}
		// Akhir Save Data tinsaranorder
	}

	/**
	 * Stores today's parts and writes the label as month-day-year with a trailing space and no
	 * zero padding, a format unlike the yyyy-MM-dd used at save.
	 */
	public void setCurrentDateOnView()
	{

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// set current date into textview
		tvDisplayDate.setText(new StringBuilder()
				// Month is 0 based, just add 1
				.append(month + 1).append("-").append(day).append("-")
				.append(year).append(" "));
	}

	/**
	 * Builds the warehouse spinner list with the same id_gdg and id_gdg2 rule as the radio
	 * buttons, one entry per id. Runs on a background thread and reports problems only through
	 * ErrorCode.
	 */
	private ArrayList<searchgudang> LoadGudang()
	{
		ArrayList<searchgudang> results = new ArrayList<searchgudang>();
		searchgudang sr = new searchgudang();

		// Load Gudang SQLite

		try
		{
			tgudang Tgudang;
			Tgudang = new tgudang(this);
			Tgudang.open();
			Cursor c = Tgudang.getAll();

			if (c.getCount() == 0)
			{
				ErrorCode = "Tidak Ada Data";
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

							if (!c.getString(c.getColumnIndex("id_gdg2"))
									.equals("null"))
							{
								sr = new searchgudang();
								sr.setGdg(c.getString(c.getColumnIndex("id_gdg2")));
								results.add(sr);
							}
						}

						while (c.moveToNext());
					}
					c.close();
					Tgudang.close();

				}

				catch (Exception C)
				{
					ErrorCode = C.toString();
				}
			}
		}

		catch (Exception C)
		{
			ErrorCode = C.toString();
		}
		// Akhir Load SQLITE Gudang

		return results;
	}

	/**
	 * Reads an app-private file line by line and joins the lines with no separator, since readLine
	 * drops line ends. A missing file or an IO error returns "".
	 */
	private String readFromFile(String namaFile)
	{
		String ret = "";

		try
		{
			InputStream inputStream = openFileInput(namaFile);

			if (inputStream != null)
			{
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ((receiveString = bufferedReader.readLine()) != null)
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

	// Load Customer dari SQLite
	private ArrayList<searchcustomer> LoadCust()
	{
		ArrayList<searchcustomer> results = new ArrayList<searchcustomer>();
		searchcustomer sr = new searchcustomer();

		try
		{
			ncustomer Ncustomer;
			Ncustomer = new ncustomer(this);
			Ncustomer.open();
			Cursor c = Ncustomer.getData(txtselcustname.getText().toString());

			if (c.getCount() == 0)
			{
				ErrorCode = "Tidak Ada Data";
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
							sr.setPaymentdue(c.getString(c.getColumnIndex("cust_term")));
							results.add(sr);
						}

						while (c.moveToNext());
					}
					Ncustomer.close();

				}

				catch (Exception C)
				{
					ErrorCode = C.toString();
				}
			}
		}

		catch (Exception C)
		{
			ErrorCode = C.toString();
		}

		return results;
	}

	/**
	 * Android caches a dialog created here for its id, so later showDialog calls reuse the picker
	 * and this runs again only for a new dialog; unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			case DATEEXP_DIALOG_ID:
				// set date picker as current date
				return new DatePickerDialog(this, dateExpPickerListener, yearexp,
						monthexp, dayexp);
			case DATE_DIALOG_ID:
				// set date picker as current date
				return new DatePickerDialog(this, datePickerListener, yearsend,
						monthsend, daysend);
		}
		return null;
	}

	/**
	 * Builds the principal list from tinsalesbarang. When checkAdaMix returns any row, "MIX" is
	 * placed first, followed by each row's segment2. Example: mix rows present and principals X
	 * and Y give MIX, X, Y. With no principal rows the list stays empty, even if mix rows exist.
	 */
	private ArrayList<searchprinciple> LoadPrinciple()
	{
		ArrayList<searchprinciple> results = new ArrayList<searchprinciple>();
		searchprinciple sr = new searchprinciple();

		// Load Combo Box Principal

		String varAdaMix;

		tinsalesbarang Tinsalesbarang;
		Tinsalesbarang = new tinsalesbarang(this);
		Tinsalesbarang.open();
		Cursor c = Tinsalesbarang.checkAdaMix();

		if (c.getCount() == 0)
		{
			varAdaMix = "N";
		}

		else
		{
			varAdaMix = "Y";
		}

		c = Tinsalesbarang.getData();
		if (c.getCount() == 0)
		{
			ErrorCode = "Tidak Ada Data Principal";
		}

		else
		{
			if (c.moveToFirst())
			{
				if (varAdaMix.equals("Y"))
				{
					sr = new searchprinciple();
					sr.setNama("MIX");
					results.add(sr);
				}

				do
				{
					sr = new searchprinciple();
					sr.setNama(c.getString(c.getColumnIndex("segment2")));

					results.add(sr);
				} while (c.moveToNext());
			}
		}

		Tinsalesbarang.close();

		return results;
	}

	// Persiapan Load Taggal kirim
	public void setCurrentDateOnViewSend()
	{

		final Calendar c = Calendar.getInstance();
		yearsend = c.get(Calendar.YEAR);
		monthsend = c.get(Calendar.MONTH);
		daysend = c.get(Calendar.DAY_OF_MONTH);

		// set current date into textview
		tvSendDate.setText(new StringBuilder()
				// Month is 0 based, just add 1
				.append(yearsend).append("-").append(monthsend + 1).append("-")
				.append(daysend).append(" "));

		yearexp = c.get(Calendar.YEAR);
		monthexp = c.get(Calendar.MONTH);
		dayexp = c.get(Calendar.DAY_OF_MONTH);

		// set current date into textview
		tvExpDate.setText(new StringBuilder()
				// Month is 0 based, just add 1
				.append(yearexp).append("-").append(monthexp + 1).append("-")
				.append(dayexp).append(" "));

	}

	/**
	 * Called when the send-date dialog is confirmed; stores the zero-based month as given and
	 * shows it plus one.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener()
	{
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
							  int selectedMonth, int selectedDay)
		{
			yearsend = selectedYear;
			monthsend = selectedMonth;
			daysend = selectedDay;

			// set selected date into textview
			tvSendDate.setText(new StringBuilder().append(yearsend)
					.append("-").append(monthsend + 1).append("-")
					.append(daysend).append(" "));
		}
	};

	/**
	 * Same for the expiry date; these fields feed dtexp at save and seed the picker if it is
	 * created again.
	 */
	private DatePickerDialog.OnDateSetListener dateExpPickerListener = new DatePickerDialog.OnDateSetListener()
	{
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
							  int selectedMonth, int selectedDay)
		{
			yearexp = selectedYear;
			monthexp = selectedMonth;
			dayexp = selectedDay;

			// set selected date into textview
			tvExpDate.setText(new StringBuilder().append(yearexp).append("-")
					.append(monthexp + 1).append("-").append(dayexp)
					.append(" "));
		}
	};

	/**
	 * Loads warehouses and principals off the UI thread, then attaches the adapters on the UI
	 * thread. An empty spinner shows ErrorCode, which either loader may have set, or a default
	 * message when it is "".
	 */
	class GudangBackgroundTask extends AsyncTask<String, Integer, Void>
	{

		@Override
		protected void onPreExecute()
		{
			bar = new ProgressDialog(salesorderofflineadd.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}

		@Override
		protected Void doInBackground(String... arg0)
		{
			LoadGudang = LoadGudang();
			LoadPrinciple = LoadPrinciple();
			return null;
		}

		protected void onPostExecute(Void result)
		{
			bar.dismiss();

			try
			{
				CBGudang.setAdapter(new customloadgudang(getBaseContext(),
						LoadGudang));

				if (CBGudang.getCount() == 0)
				{
					if (ErrorCode.equals(""))
					{
						ErrorCode = "Tidak Ada Data";
					}

					Toast.makeText(getBaseContext(), ErrorCode,
							Toast.LENGTH_LONG).show();
				}

				CBPrinciple.setAdapter(new customloadprinciple(getBaseContext(),
						LoadPrinciple));

				if (CBPrinciple.getCount() == 0)
				{
					if (ErrorCode.equals(""))
					{
						ErrorCode = "Tidak Ada Data Principle";
					}

					Toast.makeText(getBaseContext(), ErrorCode,
							Toast.LENGTH_LONG).show();
				}
			}

			catch (Exception e1)
			{
				Toast.makeText(getBaseContext(), e1.toString(),
						Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Customer search started by the load button; the results replace the customer spinner's
	 * adapter, and an empty list shows ErrorCode.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void>
	{

		@Override
		protected void onPreExecute()
		{
			bar = new ProgressDialog(salesorderofflineadd.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}

		@Override
		protected Void doInBackground(String... arg0)
		{
			LoadCustomer = LoadCust();
			return null;
		}

		protected void onPostExecute(Void result)
		{
			bar.dismiss();

			try
			{
				CBCustName.setAdapter(new customloadcustomer(getBaseContext(),
						LoadCustomer));

				if (CBCustName.getCount() == 0)
				{
					if (ErrorCode.equals(""))
					{
						ErrorCode = "Tidak Ada Data";
					}
					Toast.makeText(getBaseContext(), ErrorCode,
							Toast.LENGTH_LONG).show();
				}
			}

			catch (Exception e1)
			{
				Toast.makeText(getBaseContext(), e1.toString(),
						Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Runs SyncSaranOrder on a worker thread, then always shows the resulting status and hides the
	 * sync button only when the status equals "sukses".
	 */
	class BackgroundTaskSync extends AsyncTask<String, Integer, Void>
	{

		@Override
		protected void onPreExecute()
		{
			bar = new ProgressDialog(salesorderofflineadd.this);
			bar.setMessage("Sinkronisasi Saran Order..");
			bar.setIndeterminate(true);
			bar.show();
		}

		@Override
		protected Void doInBackground(String... arg0)
		{
			SyncSaranOrder();

			return null;
		}

		protected void onPostExecute(Void result)
		{
			bar.dismiss();

			if (varStatusSinkron.equals("sukses"))
			{
				btnSinkron.setVisibility(View.GONE);
			}

			Toast.makeText(getBaseContext(), varStatusSinkron,
					Toast.LENGTH_LONG).show();
		}

	}
}
