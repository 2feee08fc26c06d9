/*
 * Creates the header of an offline sales order for one customer and then hands off to item entry.
 * onCreate reads user and customer values from the intent extras and looks up the latest check-in
 * to learn its principle and history number. It builds gudang radio buttons and starts
 * GudangBackgroundTask, which fills the gudang and principle spinners; selecting a principle loads
 * that customer's plafon figures. The save button computes the order, send, due and exp dates,
 * gathers cell-tower and GPS data, inserts a tinsellorderhistory row and stamps the order time in
 * tinsalesroutehistory. Only after a successful save does the add-item button appear; it opens the
 * detail-entry screen or the grid screen depending on whether tinsaranorder already returns rows.
 */
package mobile.salesorderoffline;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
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
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import login.main.R;

import mobile.database.tcheckincust;
import mobile.database.tcustomer;
import mobile.database.tgudang;
import mobile.database.tinpelangganbarang;
import mobile.database.tinsalesroutehistory;
import mobile.database.tinsaranorder;
import mobile.database.tinsellorderhistory;
import mobile.mainmenu.mainmenu;
import mobile.salesorderdetailoffline.salesorderdetailgrid;
import mobile.salesorderdetailoffline.salesorderdetailofflineadd;

import org.json.JSONArray;

/**
 * The activity declares itself a LocationListener, but its own callbacks are empty; GPS fixes
 * reach updateWithNewLocation only through the locationListener field registered in onCreate.
 */
public class salesorderofflineadd extends Activity implements
		android.location.LocationListener {

	private TextView txtusername;
	private TextView txtheadlink;
	private TextView txtCustCode;
	private TextView txtCustName;
	private CheckBox chkCash;
	private TextView txtpaymentdue;
	private TextView tvDisplayDate;
	private TextView tvSendDate;
	private EditText txtRemark;
	private EditText txtPONumber;
	private EditText txtselcustname;

	private Button buttonsave;
	private Button buttonChangeDate;
	private TextView txtnoso;
	private Button btnSinkron;

	/**
	 * year, month and day hold the order date set once by setCurrentDateOnView; month is
	 * zero-based as in Calendar.MONTH, so the save adds 1 before formatting.
	 */
	private int year;
	private int month;
	private int day;

	/**
	 * Send date fields, first set to today by setCurrentDateOnViewSend, then replaced by
	 * datePickerListener; the save formats them into dtsend.
	 */
	private int yearsend;
	private int monthsend;
	private int daysend;

	/**
	 * Exp date fields, first set to today by setCurrentDateOnViewExp and then replaced by
	 * dateExpPickerListener; the save formats them into dtexp.
	 */
	private int yearexp;
	private int monthexp;
	private int dayexp;

	private String paramusername;
	private String paramcustcode;
	private String paramcustname;
	private String paramcustpaymentdue;
	private String paramname;
	/**
	 * May be null when the extras lack bundletipeharga; the save replaces null with an empty
	 * string before the insert.
	 */
	private String paramtipeharga;

	private Button buttonGoToAddItem;

	/**
	 * Written only by SyncSaranOrder when tinsaranorder has no row for the customer, and read by
	 * BackgroundTaskSync.onPostExecute.
	 */
	private String varStatusSinkron;

	private Spinner CBCustName;
	private String[] array_spinner;
	/**
	 * Holds the latest "no data" message or exception text from the loaders; nothing here resets
	 * it, so a message from an earlier load can be the one shown later.
	 */
	private String ErrorCode;

	/**
	 * Filled on the background thread by BackgroundTask and turned into the customer spinner's
	 * adapter in its onPostExecute.
	 */
	private ArrayList<searchcustomer> LoadCustomer;

	/**
	 * One progress dialog field shared by all three AsyncTask classes: each onPreExecute stores a
	 * new dialog here and each onPostExecute dismisses whatever the field holds at that moment.
	 */
	private ProgressDialog bar;

	/**
	 * Null until the first fix or a disabled provider; the save passes whatever these hold
	 * straight into the insert.
	 */
	private String strLat;
	private String strLong;

	private Button buttonload;

	/**
	 * Filled at save time from TelephonyManager; when any step of that lookup throws, the fallback
	 * is "000" for both codes and 0 for cid and lac.
	 */
	private String mcc;
	private String mnc;
	private int cid;
	private int lac;

	/**
	 * Ids passed to showDialog and routed in onCreateDialog to the send-date or the exp-date
	 * picker.
	 */
	static final int DATE_DIALOG_ID = 999;
	static final int DATEEXP_DIALOG_ID = 998;

	/**
	 * Starts as the id_gdg of the last tgudang row, because the radio loop assigns it on every
	 * row; after that, clicking any radio button sets it to that button's view id. The save stores
	 * it as is.
	 */
	private String varGudangValue;
	private ViewGroup RdGudangLayout;

	/**
	 * A fix updates strLat and strLong; a disabled provider sets both to "0.0"; the other two
	 * callbacks do nothing.
	 */
	private final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
		}

		public void onProviderDisabled(String provider) {
			updateWithNewLocation(null);
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * Stores the picked send date and shows it without zero padding, with month + 1 because
	 * DatePicker months are zero-based: month index 0 is shown as 1. The text ends with a space.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			yearsend = selectedYear;
			monthsend = selectedMonth;
			daysend = selectedDay;

			tvSendDate.setText(new StringBuilder().append(yearsend).append("-")
					.append(monthsend + 1).append("-").append(daysend)
					.append(" "));
		}
	};

	/**
	 * Same as datePickerListener but for the exp date; tvExpDate is assigned in onCreate before
	 * any click can open this picker.
	 */
	private DatePickerDialog.OnDateSetListener dateExpPickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			yearexp = selectedYear;
			monthexp = selectedMonth;
			dayexp = selectedDay;

			tvExpDate.setText(new StringBuilder().append(yearexp).append("-")
					.append(monthexp + 1).append("-").append(dayexp)
					.append(" "));
		}
	};

	/**
	 * Labels filled by the CBPrinciple selection listener with the plafon figures of the chosen
	 * principle.
	 */
	private TextView tvExpDate;
	private TextView txtSisaPlafon;
	private TextView txtOrderBaru;
	private TextView txtTotalPiutang;
	private TextView txtPiutangJT;
	private TextView txtPiutang;
	private TextView txtPlafon;

	private Spinner CBGudang;
	private Spinner CBPrinciple;
	private String varprinciple;
	/**
	 * history_no of the latest check-in for today, user and customer; it stays null when there is
	 * none and is then stored as null by the save.
	 */
	private String varcheckin_no;
	private int cust_pos_selected = 0;
	/**
	 * Index of the check-in principle in the principle spinner; -1 means no match, which leaves
	 * the spinner enabled. LoadPrinciple writes it and GudangBackgroundTask applies it.
	 */
	private int principle_pos_selected = -1;
	ArrayList<String> varcustcode = new ArrayList<String>();
	ArrayList<String> varcustname = new ArrayList<String>();
	ArrayList<searchgudang> LoadGudang;
	ArrayList<searchprinciple> LoadPrinciple;
	JSONArray jArray;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesorderofflineadd);

		// The extras bundle is used without a null check, so this screen must be launched with
		// extras.
		Bundle bundle = getIntent().getExtras();

		// user
		paramusername = bundle.getString("bundleusername");
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
			}
		});

		// name
		paramname = bundle.getString("bundlename");
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);

		paramtipeharga = bundle.getString("bundletipeharga");

		txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Returns to mainmenu, passing only the username and name.
				Intent i = new Intent(getBaseContext(), mainmenu.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});

		// The code label is hidden, but its text is what the check-in lookup, principle loading,
		// plafon queries and save all read; a null code switches the screen to customer search
		// below.
		paramcustcode = bundle.getString("bundlecustcode");
		txtCustCode = (TextView) findViewById(R.id.lblCustCode);
		txtCustCode.setText(paramcustcode);
		txtCustCode.setVisibility(View.GONE);

		paramcustname = bundle.getString("bundlecustname");
		txtCustName = (TextView) findViewById(R.id.lblCustName);
		txtCustName.setText(paramcustname);

		chkCash = (CheckBox) findViewById(R.id.chkcash);

		paramcustpaymentdue = bundle.getString("bundlecustpaymentdue");
		txtpaymentdue = (TextView) findViewById(R.id.lblCustmaxpaydate);
		txtpaymentdue.setText(paramcustpaymentdue);

		String paramtanggalso = bundle.getString("bundletanggalso");
		tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		// This bundle date is shown only briefly: setCurrentDateOnView further down overwrites the
		// label with today's date.
		tvDisplayDate.setText(paramtanggalso);

		tvSendDate = (TextView) findViewById(R.id.btnTglKirim);
		tvSendDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		txtPONumber = (EditText) findViewById(R.id.txtPONumber);

		tvExpDate = (TextView) findViewById(R.id.btnTglExp);
		tvExpDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATEEXP_DIALOG_ID);
			}
		});

		txtPlafon = (TextView) findViewById(R.id.txtPlafon);
		txtPiutang = (TextView) findViewById(R.id.txtPiutang);
		txtPiutangJT = (TextView) findViewById(R.id.txtPiutangJT);
		txtTotalPiutang = (TextView) findViewById(R.id.txtTotalPiutang);
		txtOrderBaru = (TextView) findViewById(R.id.txtOrderBaru);
		txtSisaPlafon = (TextView) findViewById(R.id.txtSisaPlafon);

		// Order matters: setCurrentDateOnView writes today zero-padded to both the order-date and
		// send-date labels, then setCurrentDateOnViewSend rewrites the send label unpadded and
		// sets the send fields the picker starts from.
		setCurrentDateOnView();
		setCurrentDateOnViewSend();
		setCurrentDateOnViewExp();

		// The fixes fill strLat/strLong for the save; without the permission they stay null.
		try {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		} catch (SecurityException ex) {
		}

		// Runs after the date labels are set, so the lookup uses today's date. It must also run
		// before GudangBackgroundTask starts, because LoadPrinciple compares principles against
		// varprinciple.
		tcheckincust Tcheckincust = new tcheckincust(getApplicationContext());
		Tcheckincust.open();

		Cursor c = Tcheckincust.getLatestCheckIn(tvDisplayDate.getText()
				.toString().trim(), paramusername, txtCustCode.getText().toString());

		// With no matching check-in, varprinciple and varcheckin_no stay null, the principle
		// spinner stays unlocked and the order is saved without a check-in number.
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				varprinciple = c.getString(c.getColumnIndex("principle"));
				varcheckin_no = c.getString(c.getColumnIndex("history_no"));
			}
		}
		c.close();

		// Hidden until a save succeeds; the save sets txtnoso to the new history number, which
		// this handler passes on as bundlenoso.
		buttonGoToAddItem = (Button) findViewById(R.id.btnGoToAddItem);
		buttonGoToAddItem.setVisibility(View.GONE);
		buttonGoToAddItem.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				searchprinciple OPrinciple = (searchprinciple) CBPrinciple
						.getItemAtPosition(CBPrinciple.getSelectedItemPosition());
				Cursor c;
				String varFlag_Multiprinciple;
				tinsaranorder Tinsaranorder = new tinsaranorder(
						getBaseContext());
				Tinsaranorder.open();

				// "MIX" selects the multi-principle query with flag Y; any other name uses the
				// per-principle query with flag N. Both queries receive the customer code, "ALL"
				// and the principle name.
				if (OPrinciple.getNama().equals("MIX")) {
					varFlag_Multiprinciple = "Y";

					// lihat apakah saran order sudah pernah ada/belum
					c = Tinsaranorder.getDataGridMixPrinciple("", "",
							paramcustcode, "ALL", OPrinciple.getNama(), "", "",
							"", varFlag_Multiprinciple);
				} else {
					varFlag_Multiprinciple = "N";

					// lihat apakah saran order sudah pernah ada/belum
					c = Tinsaranorder.getDataGridPerPrinciple("", "",
							paramcustcode, "ALL", OPrinciple.getNama(), "", "",
							"", varFlag_Multiprinciple);
				}

				// lihat apakah saran order sudah pernah ada/belum
				if (c.getCount() == 0) {
					Intent i = new Intent(getBaseContext(),
							salesorderdetailofflineadd.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername", txtusername.getText()
							.toString());
					bundle.putString("bundlename", paramname);
					bundle.putString("bundletanggalso", tvDisplayDate.getText()
							.toString());
					bundle.putString("bundlenoso", txtnoso.getText().toString());
					bundle.putString("bundlecustname", txtCustName.getText()
							.toString());
					bundle.putString("bundlecustcode", paramcustcode);
					bundle.putString("bundleprinciple", OPrinciple.getNama());

					i.putExtras(bundle);
					startActivityForResult(i, 0);
				} else {
					Intent i = new Intent(getBaseContext(),
							salesorderdetailgrid.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername", txtusername.getText()
							.toString());
					bundle.putString("bundlename", paramname);
					bundle.putString("bundletanggalso", tvDisplayDate.getText()
							.toString());
					bundle.putString("bundlenoso", txtnoso.getText().toString());
					bundle.putString("bundlecustname", txtCustName.getText()
							.toString());
					bundle.putString("bundlecustcode", paramcustcode);
					bundle.putString("bundleprinciple", OPrinciple.getNama());

					i.putExtras(bundle);
					startActivityForResult(i, 0);
				}
			}
		});

		// The change-date button is hidden; if shown it would open the send-date picker, not the
		// order-date one.
		buttonChangeDate = (Button) findViewById(R.id.btnChangeDate);
		buttonChangeDate.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		buttonChangeDate.setVisibility(View.GONE);

		String paramnoso = bundle.getString("bundlenoso");
		txtnoso = (TextView) findViewById(R.id.noso);
		txtnoso.setText(paramnoso);

		CBCustName = (Spinner) findViewById(R.id.SCustName);

		CBGudang = (Spinner) findViewById(R.id.CBGudang);

		CBPrinciple = (Spinner) findViewById(R.id.CBPrinciple);
		// Selecting a principle reloads the plafon figures. Example: plafon 1000, piutang 200,
		// piutang_jt 100, order_baru 50 shows total 300, because order_baru is added only after
		// the total label is set, and sisa 1000 - 350 = 650. Values are formatted with grouping
		// separators and no decimals.
		CBPrinciple
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						Object OPrinciple = CBPrinciple
								.getItemAtPosition(position);
						searchprinciple FullPrinciple = (searchprinciple) OPrinciple;

						Cursor c;

						tinpelangganbarang Tinpelangganbarang = new tinpelangganbarang(
								getApplicationContext());
						Tinpelangganbarang.open();
						if (FullPrinciple.getNama().equals("MIX")) {
							c = Tinpelangganbarang.getDataPlafonMix(
									txtCustCode.getText().toString(),
									tvDisplayDate.getText().toString());
						} else {
							c = Tinpelangganbarang.getDataPlafon(txtCustCode
									.getText().toString(), FullPrinciple
									.getNama(), tvDisplayDate.getText()
									.toString());
						}

						Float varPlafon = 0f;
						Float varPiutang = 0f;
						Float varPiutangJT = 0f;
						Float varTotalPiutang = 0f;
						Float varOrderBaru = 0f;

						NumberFormat formatter = new DecimalFormat("#,###");

						varPlafon = c
								.getFloat(c.getColumnIndex("plafon"));
						txtPlafon.setText(formatter.format(varPlafon));

						varPiutang = c
								.getFloat(c.getColumnIndex("piutang"));
						varTotalPiutang = varPiutang;
						txtPiutang.setText(formatter.format(varPiutang));

						varPiutangJT = c.getFloat(c
								.getColumnIndex("piutang_jt"));
						varTotalPiutang = varTotalPiutang + varPiutangJT;
						txtPiutangJT.setText(formatter.format(varPiutangJT));

						txtTotalPiutang
								.setText(formatter.format(varTotalPiutang));

						varOrderBaru = c
								.getFloat(c.getColumnIndex("order_baru"));
						varTotalPiutang = varTotalPiutang + varOrderBaru;
						txtOrderBaru.setText(formatter.format(varOrderBaru));

						varTotalPiutang = varPlafon - varTotalPiutang;
						txtSisaPlafon
								.setText(formatter.format(varTotalPiutang));

						Tinpelangganbarang.close();

						c.close();
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		// The gudang spinner is hidden, so the choice the user makes is through the radio buttons
		// built below, even though GudangBackgroundTask still fills the spinner.
		CBGudang.setVisibility(View.GONE);
		RdGudangLayout = (ViewGroup) findViewById(R.id.RdGudang);

		// For every tgudang row a checked "D" button with id id_gdg is added, plus an "A" button
		// with id id_gdg2 unless that column reads as the text "null". Example: rows (5, "null")
		// and (7, 9) give buttons 5-D, 7-D and 9-A, with varGudangValue left as "7".
		try {
			tgudang Tgudang = new tgudang(this);
			Tgudang.open();

			Cursor c1 = Tgudang.getAll();
			if (c1.getCount() == 0) {
				ErrorCode = "Tidak Ada Data";
			} else {
				try {
					if (c1.moveToFirst()) {
						do {

							RadioButton radioButton = new RadioButton(this);
							radioButton.setId(c1.getInt(c1
									.getColumnIndex("id_gdg")));
							radioButton.setText("D");
							radioButton.setChecked(true);

							varGudangValue = String.valueOf(c1.getInt(c1
									.getColumnIndex("id_gdg")));

							radioButton
									.setOnClickListener(new OnClickListener() {
										public void onClick(View view) {
											varGudangValue = String
													.valueOf(view.getId());
										}
									});
							RdGudangLayout.addView(radioButton);

							if (!c1.getString(c1.getColumnIndex("id_gdg2"))
									.equals("null")) {
								radioButton = new RadioButton(this);
								radioButton.setId(c1.getInt(c1
										.getColumnIndex("id_gdg2")));
								radioButton.setText("A");
								radioButton
										.setOnClickListener(new OnClickListener() {
											public void onClick(View view) {
												varGudangValue = String
														.valueOf(view.getId());
											}
										});
								RdGudangLayout.addView(radioButton);

							}
						} while (c1.moveToNext());
					}
					Tgudang.close();
				} catch (Exception ex) {
					ErrorCode = ex.toString();
				}
			}

		} catch (Exception ex) {
			ErrorCode = ex.toString();
		}

		// The spinner adapters are set in onPostExecute, which makes CBPrinciple report a
		// selection and so triggers the plafon load.
		GudangBackgroundTask task = new GudangBackgroundTask();
        task.execute("Main");
		
		btnSinkron = (Button) findViewById(R.id.btnSinkron);

		// The sync button is offered only when tinsaranorder has no row for this customer.
		tinsaranorder Tinsaranorder = new tinsaranorder(this);
		Tinsaranorder.open();
		Cursor c1 = Tinsaranorder.getDataCust(txtCustCode.getText().toString());
		if (c1.getCount() == 0) {
			btnSinkron.setVisibility(View.VISIBLE);
		} else {
			btnSinkron.setVisibility(View.GONE);
		}

		btnSinkron.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				BackgroundTaskSync task = new BackgroundTaskSync();
				task.execute("Main");
			}
		});

		txtselcustname = (EditText) findViewById(R.id.selcustname);

		buttonload = (Button) findViewById(R.id.btnLoad);
		buttonload.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				BackgroundTask task = new BackgroundTask();
				task.execute("Main");

			}
		});

		// A customer code from the extras hides the search controls; without one the user searches
		// by name and picks from the spinner.
		if (paramcustcode == null)
		{
			CBCustName.setVisibility(View.VISIBLE);
			txtselcustname.setVisibility(View.VISIBLE);
			buttonload.setVisibility(View.VISIBLE);
		} else {
			CBCustName.setVisibility(View.GONE);
			txtselcustname.setVisibility(View.GONE);
			buttonload.setVisibility(View.GONE);
		}
		CBCustName.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Object o = CBCustName.getItemAtPosition(position);
				searchcustomer fullObject = (searchcustomer) o;

				// Choosing a customer overwrites the code, name and payment-due labels that the
				// save reads, and loads that customer's principles.
				paramcustcode = fullObject.getCode();
				txtCustCode.setText(fullObject.getCode());
				// Reloads gudang and principles for the new code; varprinciple still comes from
				// the check-in read in onCreate.
				new GudangBackgroundTask().execute("Main");
				txtCustName.setText(fullObject.getName());

				txtpaymentdue.setText(fullObject.getPaymentdue());

			}
		});

		txtRemark = (EditText) findViewById(R.id.txtRemark);

		buttonsave = (Button) findViewById(R.id.btnSave);
		buttonsave.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// An empty code label means no customer was chosen, so nothing is saved.
				if (txtCustCode.getText().length() == 0) {
					txtCustCode.setFocusableInTouchMode(true);
					txtCustCode.requestFocus();
					Toast.makeText(getBaseContext(),
							"Pelanggan Belum Dipilih!", Toast.LENGTH_LONG)
							.show();
				} else {

					// Disabled for the rest of this save so a second tap cannot insert a second
					// row; only the catch block below enables it again.
					buttonsave.setEnabled(false);
					String dt = "";
					String todt = "";
					String dtsend = "";
					String dtexp = "";
					String currentDateandTime = "";
					String varhistory_no;
					Double varterm;

					// getNetworkOperator gives the MCC as the first three digits and the MNC as
					// the rest. A non-GSM cell location, a short operator string or a null value
					// throws, and every such case falls back to zeros.
					try {
						TelephonyManager telephonyManager = (TelephonyManager) salesorderofflineadd.this
								.getSystemService(Context.TELEPHONY_SERVICE);
						GsmCellLocation location = (GsmCellLocation) telephonyManager
								.getCellLocation();
						String networkOperator = telephonyManager
								.getNetworkOperator();
						mcc = networkOperator.substring(0, 3);
						mnc = networkOperator.substring(3);
						cid = location.getCid();
						lac = location.getLac();
					} catch (Exception ex) {
						mcc = "000";
						mnc = "000";
						cid = 0;
						lac = 0;
					}

					// Formats the order date as yyyy-MM-dd with zero padding: month index 2 and
					// day 5 become "03" and "05".
					try {
						String StrYear = String.valueOf(year);
						String StrMonth = "";
						String varDate = "";
						if ((month + 1) < 10) {
							StrMonth = "0" + String.valueOf(month + 1);
						} else {
							StrMonth = String.valueOf(month + 1);
						}
						if (day < 10) {
							varDate = "0" + String.valueOf(day);
						} else {
							varDate = String.valueOf(day);
						}

						dt = StrYear + "-" + StrMonth + "-" + varDate;
						// set tanggal jatuh tempo
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd");
						// The due date adds the payment-due label's days to the order date, and
						// Calendar.add rolls over month and year ends. Non-numeric text makes
						// parseInt throw, which lands in the catch below, re-enables save and
						// shows the exception.
						Calendar cal = Calendar.getInstance();
						cal.setTime(sdf.parse(dt));
						cal.add(Calendar.DATE, Integer.parseInt(txtpaymentdue
								.getText().toString()));
						String newDate = sdf.format(cal.getTime());

						todt = newDate;

						StrYear = String.valueOf(yearsend);
						StrMonth = "";
						varDate = "";
						if ((monthsend + 1) < 10) {
							StrMonth = "0" + String.valueOf(monthsend + 1);
						} else {
							StrMonth = String.valueOf(monthsend + 1);
						}
						if (daysend < 10) {
							varDate = "0" + String.valueOf(daysend);
						} else {
							varDate = String.valueOf(daysend);
						}

						// Send and exp dates use the same padding as the order date, so their
						// saved form differs from the unpadded labels.
						dtsend = StrYear + "-" + StrMonth + "-" + varDate;

						StrYear = String.valueOf(yearexp);
						StrMonth = "";
						varDate = "";
						if ((monthexp + 1) < 10) {
							StrMonth = "0" + String.valueOf(monthexp + 1);
						} else {
							StrMonth = String.valueOf(monthexp + 1);
						}
						if (dayexp < 10) {
							varDate = "0" + String.valueOf(dayexp);
						} else {
							varDate = String.valueOf(dayexp);
						}
						dtexp = StrYear + "-" + StrMonth + "-" + varDate;

						// add term
						varterm = Double.valueOf(txtpaymentdue.getText()
								.toString());
						if (chkCash.isChecked()) {
							varterm = 0.0;
						}

						tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(
								getApplicationContext());
						Tinsellorderhistory.open();

						// The history number is the customer code, a space and the current
						// date-time in the device's default locale and style. It becomes the SO
						// number shown in txtnoso and passed to the detail screens.
						varhistory_no = txtCustCode.getText().toString();
						varhistory_no = varhistory_no
								+ " "
								+ DateFormat.getDateTimeInstance().format(
										new Date());

						if (paramtipeharga == null) {
							paramtipeharga = "";
						}

						// Creation timestamp in yyyy/MM/dd HH:mm:ss with the default locale.
						SimpleDateFormat sdfcurrent = new SimpleDateFormat(
								"yyyy/MM/dd HH:mm:ss");
						currentDateandTime = sdfcurrent.format(new Date());

						Object OPrinciple = CBPrinciple
								.getItemAtPosition(CBPrinciple
										.getSelectedItemPosition());
						searchprinciple searchOPrinciple = (searchprinciple) OPrinciple;

						// Amount arguments are all 0.0 at header time; the cash flag is stored as
						// the text "true" or "false".
						Tinsellorderhistory
								.insert(varhistory_no, dt, dtsend,
										currentDateandTime, txtCustCode
												.getText().toString(),
										txtusername.getText().toString(), todt,
										0.0, txtRemark.getText().toString(), 0.0, 0.0,
										0.0, String.valueOf(chkCash.isChecked()),
										varterm, paramtipeharga, varGudangValue,
										strLat, strLong, mnc, mcc,
										String.valueOf(cid),
										String.valueOf(lac), dtexp,
										txtPONumber.getText().toString(),
										searchOPrinciple.getNama(),
										varcheckin_no);

						Tinsellorderhistory.close();

						tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(
								getBaseContext());
						Tinsalesroutehistory.open();

						SimpleDateFormat sdfDateTime = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", Locale.US);

						String newtime = sdfDateTime.format(new Date(System
								.currentTimeMillis()));

						SimpleDateFormat sdfDate = new SimpleDateFormat(
								"yyyy-MM-dd", Locale.US);
						// Route history is keyed by today's date in US-locale yyyy-MM-dd, not by
						// the order date fields.
						String newdate = sdfDate.format(new Date(System
								.currentTimeMillis()));

						Cursor c = Tinsalesroutehistory.getDataByCust(newdate,
								txtCustCode.getText().toString());
						if (c.getCount() == 0) {
							ErrorCode = "Tidak Ada Data";
						} else {
							if (c.moveToFirst()) {
								do {
									// Only rows whose order_time is the text "null" or empty are
									// updated, so an order time already recorded for this customer
									// and day is kept.
									if (c.getString(c.getColumnIndex("order_time")).equals(
											"null") == true
											|| c.getString(c
													.getColumnIndex("order_time"))
													.equals("") == true) {
										Tinsalesroutehistory.updateOrderTime(
												newdate, txtCustCode.getText()
														.toString(), newtime);
									}
								} while (c.moveToNext());
							}
						}
						c.close();

						Tinsalesroutehistory.close();

						// Reached only if everything above succeeded: the new number is shown and
						// item entry becomes available.
						txtnoso.setText(varhistory_no);
						buttonGoToAddItem.setVisibility(View.VISIBLE);
					} catch (Exception ex) {
						buttonsave.setEnabled(true);

						Toast.makeText(getBaseContext(), ex.toString(),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Runs on BackgroundTaskSync's worker thread. When no tinsaranorder row exists for the
	 * customer, insert is called with name, username, the Weblink address and customer code, and
	 * its returned status goes to varStatusSinkron; otherwise it only moves the cursor.
	 */
	public void SyncSaranOrder() {
		String vargloballink = Weblink.getLink();

		tinsaranorder Tinsaranorder = new tinsaranorder(this);
		Tinsaranorder.open();

		Cursor c = Tinsaranorder.getDataCust(txtCustCode.getText().toString());
		if (c.getCount() == 0) {
			varStatusSinkron = Tinsaranorder.insert(paramname, txtusername
					.getText().toString(), vargloballink, txtCustCode.getText().toString());
		} else {

			try {
				c.moveToFirst();
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), ex.toString(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * A null location, which comes from a disabled provider, is recorded as "0.0" for both
	 * coordinates instead of leaving the earlier fix.
	 */
	private void updateWithNewLocation(Location location) {

		double lat;
		double lng;
		TextView myLocationText;
		myLocationText = (TextView) findViewById(R.id.myLocationText);

		if (location != null) {
			lat = location.getLatitude();
			lng = location.getLongitude();

			strLat = String.valueOf(lat);
			strLong = String.valueOf(lng);
		} else {
			strLat = "0.0";
			strLong = "0.0";
		}

	}

	/**
	 * Sets the order-date fields the save uses. The save reads these fields, not the tvDisplayDate
	 * text. It writes today zero-padded to both the order-date and send-date labels.
	 */
	public void setCurrentDateOnView() {

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		String StrMonth = "";
		if ((month + 1) < 10) {
			StrMonth = "0" + String.valueOf(month + 1);
		} else {
			StrMonth = String.valueOf(month + 1);
		}

		String StrDay = "";
		if (day < 10) {
			StrDay = "0" + String.valueOf(day);
		} else {
			StrDay = String.valueOf(day);
		}

		tvDisplayDate.setText(new StringBuilder().append(year).append("-")
				.append(StrMonth).append("-").append(StrDay).append(""));

		tvSendDate.setText(new StringBuilder().append(year).append("-")
				.append(StrMonth).append("-").append(StrDay).append(""));
	}

	/**
	 * Initial send date is today; the label is written without padding, matching the picker's
	 * format.
	 */
	public void setCurrentDateOnViewSend() {

		final Calendar c = Calendar.getInstance();
		yearsend = c.get(Calendar.YEAR);
		monthsend = c.get(Calendar.MONTH);
		daysend = c.get(Calendar.DAY_OF_MONTH);

		tvSendDate.setText(new StringBuilder().append(yearsend).append("-")
				.append(monthsend + 1).append("-").append(daysend).append(""));
	}

	/**
	 * Initial exp date is today, in the same unpadded format as the picker output.
	 */
	public void setCurrentDateOnViewExp() {

		final Calendar c = Calendar.getInstance();
		yearexp = c.get(Calendar.YEAR);
		monthexp = c.get(Calendar.MONTH);
		dayexp = c.get(Calendar.DAY_OF_MONTH);

		tvExpDate.setText(new StringBuilder().append(yearexp).append("-")
				.append(monthexp + 1).append("-").append(dayexp).append(""));
	}

	/**
	 * Joins the lines of an app-private file with no separators between them. A missing file or
	 * read error returns "", because ret is assigned only after the whole loop completes.
	 */
	private String readFromFile(String fname) {

		String ret = "";

		try {
			InputStream inputStream = openFileInput(fname);

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ret = stringBuilder.toString();
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		return ret;
	}

	/**
	 * Runs in BackgroundTask's worker thread and filters customers by the search box text. No rows
	 * records a message in ErrorCode and returns an empty list; each row becomes a searchcustomer
	 * with code, name and payment due.
	 */
	private ArrayList<searchcustomer> LoadCust() {
		ArrayList<searchcustomer> results = new ArrayList<searchcustomer>();
		searchcustomer sr = new searchcustomer();

		try {
			tcustomer Tcustomer = new tcustomer(this);
			Tcustomer.open();

			String strSearch = txtselcustname.getText().toString();

			Cursor c = Tcustomer.getData(strSearch);
			if (c.getCount() == 0) {
				ErrorCode = "Tidak Ada Data";
			} else {
				try {
					if (c.moveToFirst()) {
						do {

							sr = new searchcustomer();
							sr.setCode(c.getString(c
									.getColumnIndex("cust_code")));
							sr.setName(c.getString(c
									.getColumnIndex("cust_name")));
							sr.setPaymentdue(c.getString(c
									.getColumnIndex("cust_paymentdue")));
							results.add(sr);
						} while (c.moveToNext());
					}
					Tcustomer.close();
				} catch (Exception ex) {
					ErrorCode = ex.toString();
				}
			}

		} catch (Exception ex) {
			ErrorCode = ex.toString();
		}

		return results;
	}

	/**
	 * Builds spinner entries following the same rule as the radio buttons in onCreate: a "D" entry
	 * per row, plus an "A" entry when id_gdg2 is not the text "null".
	 */
	private ArrayList<searchgudang> LoadGudang() {
		ArrayList<searchgudang> results = new ArrayList<searchgudang>();
		searchgudang sr = new searchgudang();

		try {
			tgudang Tgudang = new tgudang(this);
			Tgudang.open();

			Cursor c1 = Tgudang.getAll();
			if (c1.getCount() == 0) {
				ErrorCode = "Tidak Ada Data";
			} else {
				try {
					if (c1.moveToFirst()) {
						do {

							sr = new searchgudang();
							sr.setGdg(c1.getString(c1.getColumnIndex("id_gdg")));
							sr.setMaskGdg("D");
							results.add(sr);

							if (!c1.getString(c1.getColumnIndex("id_gdg2"))
									.equals("null")) {

								sr = new searchgudang();
								sr.setGdg(c1.getString(c1
										.getColumnIndex("id_gdg2")));
								sr.setMaskGdg("A");
								results.add(sr);
							}

						} while (c1.moveToNext());
					}
					Tgudang.close();
				} catch (Exception ex) {
					ErrorCode = ex.toString();
				}
			}

		} catch (Exception ex) {
			ErrorCode = ex.toString();
		}

		return results;
	}

	/**
	 * Lists "MIX" first when checkAdaMix returns rows, but only if the customer also has
	 * per-customer rows, then one entry per segment2. Example: MIX present, segments X and Y,
	 * check-in principle Y gives principle_pos_selected 2. It is assigned only on a match, so a
	 * value from an earlier run remains when nothing matches.
	 */
	private ArrayList<searchprinciple> LoadPrinciple() {
		ArrayList<searchprinciple> results = new ArrayList<searchprinciple>();
		searchprinciple sr = new searchprinciple();
		Integer pos_principle = 0;

		tinpelangganbarang Tinpelangganbarang = new tinpelangganbarang(this);
		Tinpelangganbarang.open();

		String varAdaMix;

		Cursor c = Tinpelangganbarang.checkAdaMix(txtCustCode.getText()
				.toString());
		if (c.getCount() == 0) {
			varAdaMix = "N";
		} else {
			varAdaMix = "Y";
		}

		c = Tinpelangganbarang.getDataPerCust(txtCustCode.getText().toString());

		if (c.getCount() == 0) {
			ErrorCode = "Tidak Ada Data Principal";
		} else {
			if (c.moveToFirst()) {

				if (varAdaMix.equals("Y")) {
					sr = new searchprinciple();
					sr.setNama("MIX");

					if (varprinciple != null) {
						if (varprinciple.equals("MIX")) {
							principle_pos_selected = pos_principle;
						}
					}

					pos_principle = pos_principle + 1;
					results.add(sr);
				}

				do {
					sr = new searchprinciple();
					sr.setNama(c.getString(c.getColumnIndex("segment2")));

					if (varprinciple != null) {
						if (varprinciple.equals(c.getString(c
								.getColumnIndex("segment2")))) {
							principle_pos_selected = pos_principle;
						}
					}

					pos_principle = pos_principle + 1;
					results.add(sr);
				} while (c.moveToNext());
			}
		}
		Tinpelangganbarang.close();

		return results;
	}

	/**
	 * Shows a progress dialog, runs SyncSaranOrder off the UI thread, then reports
	 * varStatusSinkron.
	 */
	class BackgroundTaskSync extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			bar = new ProgressDialog(salesorderofflineadd.this);
			bar.setMessage("Sinkronisasi Saran Order..");
			bar.setIndeterminate(true);
			bar.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			SyncSaranOrder();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			bar.dismiss();
			// Only the status text "sukses" hides the sync button; any other status leaves it
			// visible for a retry.
			if (varStatusSinkron.equals("sukses")) {
				btnSinkron.setVisibility(View.GONE);
			}

			Toast.makeText(getBaseContext(), varStatusSinkron, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Loads matching customers off the UI thread and binds them to CBCustName, which fires its
	 * selection listener for the first entry.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			bar = new ProgressDialog(salesorderofflineadd.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			LoadCustomer = LoadCust();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			bar.dismiss();

			try {

				CBCustName.setAdapter(new customloadcustomer(
						getBaseContext(), LoadCustomer));

				if (CBCustName.getCount() == 0) {
					if (ErrorCode.equals("")) {
						ErrorCode = "Tidak Ada Data";
					}
					Toast.makeText(getBaseContext(), ErrorCode,
							Toast.LENGTH_LONG).show();
				}

			} catch (Exception ex) {
				Toast.makeText(getBaseContext(), ex.toString(),
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Loads gudang and principle lists in the background and binds both adapters on the UI thread;
	 * it runs at startup and again each time a customer is picked.
	 */
	class GudangBackgroundTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			bar = new ProgressDialog(salesorderofflineadd.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			LoadGudang = LoadGudang();

			LoadPrinciple = LoadPrinciple();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			bar.dismiss();

			try {

				CBGudang.setAdapter(new customloadgudang(
						getBaseContext(), LoadGudang));

				if (CBGudang.getCount() == 0) {
					if (ErrorCode.equals("")) {
						ErrorCode = "Tidak Ada Data";
					}
					Toast.makeText(getBaseContext(), ErrorCode,
							Toast.LENGTH_LONG).show();
				}
				
				CBPrinciple.setAdapter(new customloadprinciple(
						getBaseContext(), LoadPrinciple));

				if (CBPrinciple.getCount() == 0) {
					if (ErrorCode.equals("")) {
						ErrorCode = "Tidak Ada Data Principle";
					}
					Toast.makeText(getBaseContext(), ErrorCode,
							Toast.LENGTH_LONG).show();
				}

				// A matched check-in principle is preselected and the spinner locked, so the order
				// stays on the principle of the visit; with -1 the user chooses freely.
				CBPrinciple.setSelection(principle_pos_selected);
				if (principle_pos_selected == -1) {
					CBPrinciple.setEnabled(true);
				} else {
					CBPrinciple.setEnabled(false);
				}

			} catch (Exception ex) {
				Toast.makeText(getBaseContext(), ex.toString(),
						Toast.LENGTH_LONG).show();
			}

		}
	}
	
	/**
	 * showDialog keeps the dialog built for each id, so each picker is built once, from the send
	 * or exp fields as they were on first opening.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, datePickerListener, yearsend,
					monthsend, daysend);
		case DATEEXP_DIALOG_ID:
			return new DatePickerDialog(this, dateExpPickerListener, yearexp,
					monthexp, dayexp);

		}
		return null;
	}

	// The location updates requested in onCreate end with the screen.
	@Override
	protected void onDestroy() {
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		super.onDestroy();
	}

	/**
	 * These activity-level callbacks are not registered anywhere in this class; location handling
	 * is done by the locationListener field.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	public void onConnected(Bundle connectionHint) {
	}

	public void onDisconnected() {
	}

}
