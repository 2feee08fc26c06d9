package mobile.salesorder;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.Weblink;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;

import login.main.R;
import login.main.login_2;

import mobile.mainmenu.mainmenu;
import mobile.salesorderdetail.salesorderdetail;
import mobile.salesorderoffline.customloadcustomer;
import mobile.salesorderoffline.searchcustomer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * New sales order header on the server: customer from the cached customer.dat list, date and
 * payment due are posted to savefakturso.php, which answers the new order number; the order's
 * lines screen opens next.
 */
public class salesorderadd extends Activity {
	private Spinner CBCustName;
	private TextView txtusername;
	private TextView txtCustCode;
	private TextView txtCustName;
	private TextView txtpaymentdue;
	private TextView tvDisplayDate;
	private TextView txtheadlink;
	private TextView txtnoso;
	private EditText txtselcustname;
	private Button buttonChangeDate;
	private Button buttonload;
	private Button buttonsave;

	private int year;
	private int month;
	private int day;
	ArrayList<searchcustomer> LoadCustomer;
	private ProgressDialog bar;
	private String ErrorCode;
	String paramusername;
	static final int DATE_DIALOG_ID = 999;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesorderedit);
		Bundle bundle = getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		txtusername = (TextView)findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), login_2.class);
				startActivityForResult(i, 0);
			}
		});
		txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), mainmenu.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});
		txtCustCode = (TextView)findViewById(R.id.lblCustCode);
		txtCustName = (TextView)findViewById(R.id.lblCustName);
		txtpaymentdue = (TextView)findViewById(R.id.lblCustmaxpaydate);
		txtnoso = (TextView)findViewById(R.id.noso);
		tvDisplayDate = (TextView)findViewById(R.id.lblDate);

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		tvDisplayDate.setText(new StringBuilder().append(month + 1).append("-").append(day).append("-").append(year).append(" "));

		buttonChangeDate = (Button)findViewById(R.id.btnChangeDate);
		buttonChangeDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		CBCustName = (Spinner)findViewById(R.id.SCustName);
		txtselcustname = (EditText)findViewById(R.id.selcustname);
		buttonload = (Button)findViewById(R.id.btnLoad);
		buttonload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new BackgroundTask().execute("Main");
			}
		});
		CBCustName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				searchcustomer fullObject = (searchcustomer)CBCustName.getItemAtPosition(position);
				txtCustCode.setText(fullObject.getCode());
				txtCustName.setText(fullObject.getName());
				txtpaymentdue.setText(fullObject.getPaymentdue());
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		buttonsave = (Button)findViewById(R.id.btnSave);
		buttonsave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (txtCustCode.getText().length() == 0) {
					Toast.makeText(getBaseContext(), "Pelanggan Belum Dipilih!", Toast.LENGTH_LONG).show();
					return;
				}
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("empid", paramusername));
				postParameters.add(new BasicNameValuePair("tanggal", tvDisplayDate.getText().toString()));
				postParameters.add(new BasicNameValuePair("bulan", String.valueOf(month + 1)));
				postParameters.add(new BasicNameValuePair("tahun", String.valueOf(year)));
				postParameters.add(new BasicNameValuePair("cust_code", txtCustCode.getText().toString()));
				postParameters.add(new BasicNameValuePair("paymentdue", txtpaymentdue.getText().toString()));
				try {
					// The reply is the new order number, or "error".
					String res = CustomHTTPClient.executeHttpPost(Weblink.getLink() + "savefakturso.php", postParameters).trim();
					if (res.equals("error") || res.equals("")) {
						Toast.makeText(getBaseContext(), "Error Saat Menyimpan Data!", Toast.LENGTH_LONG).show();
						return;
					}
					txtnoso.setText(res);
					buttonsave.setEnabled(false);
					Toast.makeText(getBaseContext(), "Data Berhasil di Simpan!", Toast.LENGTH_LONG).show();
					Intent i = new Intent(getBaseContext(), salesorderdetail.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername", paramusername);
					bundle.putString("bundletanggalso", tvDisplayDate.getText().toString());
					bundle.putString("bundlenoso", res);
					bundle.putString("bundlecustname", txtCustName.getText().toString());
					bundle.putString("bundlecustcode", txtCustCode.getText().toString());
					bundle.putString("bundlepaymentdue", txtpaymentdue.getText().toString());
					i.putExtras(bundle);
					startActivityForResult(i, 0);
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			tvDisplayDate.setText(new StringBuilder().append(month + 1).append("-").append(day).append("-").append(year).append(" "));
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DATE_DIALOG_ID) {
			return new DatePickerDialog(this, datePickerListener, year, month, day);
		}
		return null;
	}

	/**
	 * The customers of customer.dat whose cust_name holds the search text (any case).
	 */
	private ArrayList<searchcustomer> LoadCust() {
		ArrayList<searchcustomer> results = new ArrayList<searchcustomer>();
		String cari = txtselcustname.getText().toString().toUpperCase();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(openFileInput("customer.dat")));
			StringBuilder b = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				b.append(line);
			}
			in.close();
			String res = b.toString().trim();
			if (res.equals("tidakadadata")) {
				ErrorCode = "Tidak Ada Data";
			} else if (res.equals("error")) {
				ErrorCode = "Error saat mengambil data";
			} else {
				JSONArray jArray = new JSONArray(res);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					if (json_data.getString("cust_name").toUpperCase().contains(cari)) {
						searchcustomer sr = new searchcustomer();
						sr.setCode(json_data.getString("cust_code"));
						sr.setName(json_data.getString("cust_name"));
						sr.setPaymentdue(json_data.getString("cust_paymentdue"));
						results.add(sr);
					}
				}
			}
		} catch (Exception e) {
			ErrorCode = e.toString();
		}
		return results;
	}

	class BackgroundTask extends AsyncTask<String, Integer, Void> {

		protected void onPreExecute() {
			bar = new ProgressDialog(salesorderadd.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}

		protected Void doInBackground(String... params) {
			ErrorCode = "Tidak Ada Data";
			LoadCustomer = LoadCust();
			return null;
		}

		protected void onPostExecute(Void unused) {
			bar.dismiss();
			CBCustName.setAdapter(new customloadcustomer(getBaseContext(), LoadCustomer));
			if (CBCustName.getCount() == 0) {
				Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
			}
		}
	}
}
