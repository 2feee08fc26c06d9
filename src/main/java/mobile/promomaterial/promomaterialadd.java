/*
 * Records one promotional-material item for a customer visit. The user and customer arrive as
 * intent extras and are shown in labels. The order number is built once, in onCreate, from those
 * labels and the date label, so setCurrentDateOnView must run before it is put together. A search
 * runs BackgroundTask, which loads matching items off the UI thread into LoadItem and ErrorCode
 * and then fills the spinner; picking an entry copies its code and name into the form. Saving
 * checks the form, marks the customer's route entry as visited for today, and inserts one row
 * under the order number.
 */
package mobile.promomaterial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import login.main.R;

import mobile.database.tinitempromomaterial;
import mobile.database.tinpromomaterial;
import mobile.database.tinsalesroutehistory;
import mobile.mainmenu.mainmenu;
import mobile.salesorderdetailoffline.customadditem;
import mobile.salesorderdetailoffline.searchadditem;

import org.json.JSONArray;

/**
 * The listener interfaces are implemented only with empty methods at the end of the class; each
 * real handler is an anonymous listener registered in onCreate.
 */
public class promomaterialadd extends Activity implements OnClickListener,
		OnItemSelectedListener {
	private TextView tvDisplayDate, txtnoso, txtusername, txtnama;
	private int year, month, day;
	int resID, jumlahbarangvalid, varpackageno;
	private ProgressDialog bar;
	LinearLayout ll;
	JSONArray jArray;
	Button buttonSaveItem, buttonReview, btnsearch, buttonAddItem;
	EditText txtqty, txtsearch;
	Spinner cbsearch;
	ArrayList<searchadditem> LoadItem;
	/**
	 * Shared by the search worker and the UI. GetSearchResultItem resets it and stores a no-data
	 * or exception message, onPostExecute reads it, and saveOrders overwrites it with the message
	 * it toasts.
	 */
	private String ErrorCode = "";
	private TextView txtheadlink, txtcode;
	/**
	 * Kept as fields rather than locals so the navigation listeners and saveOrders can still use
	 * them after onCreate returns.
	 */
	private String paramname;
	private String paramcustcode;
	private TextView txtCustCode;
	private TextView txtCustName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promomaterialadd);
		// getExtras returns null when the intent carries no extras, so this screen must be started
		// with the user, display name, customer code and customer name extras.
		Bundle extras = getIntent().getExtras();
		final String paramusername = extras.getString("bundleusername");
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		paramname = extras.getString("bundlename");
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);

		txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes only the user and display name; the menu does not receive the customer.
				Intent myIntent = new Intent(getBaseContext(),
						mainmenu.class);
				Bundle extras = new Bundle();
				extras.putString("bundleusername", paramusername);
				extras.putString("bundlename", paramname);
				myIntent.putExtras(extras);
				startActivityForResult(myIntent, 0);
			}
		});

		paramcustcode = extras.getString("bundlecustcode");
		txtCustCode = (TextView) findViewById(R.id.lblCustCode);
		txtCustCode.setText(paramcustcode);

		tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		// Must run before the order number is built below, because that text is read back from the
		// date label.
		setCurrentDateOnView();

		final String paramcustname = extras.getString("bundlecustname");
		txtCustName = (TextView) findViewById(R.id.lblCustName);
		txtCustName.setText(paramcustname);

		// Order number: customer code + user name + date
		txtnoso = (TextView) findViewById(R.id.noso);
		// Example: customer code "C01", user "u1" and the date label are joined with no
		// separators, giving "C01u1" followed by the date. The text is set once, so every item
		// saved from this screen uses the same number.
		txtnoso.setText(txtCustCode.getText().toString()
				.concat(txtusername.getText().toString())
				.concat(tvDisplayDate.getText().toString()));

		txtnama = (TextView) findViewById(R.id.txtnama);
		txtcode = (TextView) findViewById(R.id.txtcode);
		txtqty = (EditText) findViewById(R.id.txtqty);

		buttonSaveItem = (Button) findViewById(R.id.btnSave);
		buttonSaveItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards on the name only; saveOrders repeats this check and also requires a
				// quantity.
				if (txtnama.getText().length() > 0) {
					saveOrders(txtnoso.getText().toString());
				} else {
					Toast.makeText(
							getBaseContext(),
							"Pilih Barang Terlebih Dahulu!", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		buttonReview = (Button) findViewById(R.id.btnReview);
		buttonReview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the list screen with user, display name and customer code; the customer
				// name is not passed on.
				Intent myIntent = new Intent(getBaseContext(), promomaterial.class);
				Bundle extras = new Bundle();
				extras.putString("bundleusername", paramusername);
				extras.putString("bundlename", paramname);
				extras.putString("bundlecustcode", paramcustcode);
				myIntent.putExtras(extras);
				startActivityForResult(myIntent, 0);
			}
		});

		txtsearch = (EditText) findViewById(R.id.txtsearch);
		btnsearch = (Button) findViewById(R.id.btnsearch);
		btnsearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// doInBackground ignores the string argument; the query text comes from the search
				// box.
				new BackgroundTask().execute("Main");
			}
		});

		cbsearch = (Spinner) findViewById(R.id.cbsearch);
		cbsearch.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

			@Override
			public void onItemSelected(AdapterView<?> arg0, View v,
					int position, long id) {
				// The spinner's adapter is built from LoadItem, so each position holds a
				// searchadditem. Its code and name become the values saveOrders stores. After a
				// search sets the adapter, the first result is normally selected automatically,
				// which already fills both fields.
				Object item = cbsearch.getItemAtPosition(position);
				searchadditem fullObject = (searchadditem) item;
				txtcode.setText(fullObject.getCode());
				txtnama.setText(fullObject.getName());
			}
		});
	}

	// <-----------------Data Barang---------------->>
	private ArrayList<searchadditem> GetSearchResultItem(String name) {
		// Returns an empty list both when nothing matches and when the query throws; callers can
		// tell the two apart only through ErrorCode.
		ArrayList<searchadditem> results = new ArrayList<searchadditem>();
		searchadditem sr = new searchadditem();
		tinitempromomaterial Tinitempromomaterial = new tinitempromomaterial(
				getBaseContext());
		// Cleared first so a message from an earlier search or save is not reported for this one.
		ErrorCode = "";
		Tinitempromomaterial.open();
		try {
			Cursor c = Tinitempromomaterial.getData(name);
			if (c.getCount() == 0) {
				ErrorCode = "Tidak Ada Data";
			} else {
				try {
					if (c.moveToFirst()) {
						do {
							sr = new searchadditem();
							sr.setCode(c
									.getString(c.getColumnIndex("kode")));
							sr.setName(c
									.getString(c.getColumnIndex("nama")));
							results.add(sr);
						} while (c.moveToNext());
					}
				} catch (Exception e1) {
					// Rows added before the failure are kept, so the spinner can show a partial
					// list together with the error text.
					ErrorCode = e1.toString();
				}
			}
			c.close();
		} catch (Exception e1) {
			ErrorCode = e1.toString();
		}
		// Sits outside the try, so the helper is closed even when the query throws.
		Tinitempromomaterial.close();
		return results;
	}

	/**
	 * The dialog and spinner are touched only in onPreExecute and onPostExecute, which Android
	 * runs on the UI thread; only the database query runs in the background.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			bar = new ProgressDialog(promomaterialadd.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// The search box is read when the task runs, not when the button was clicked.
			LoadItem = GetSearchResultItem(txtsearch.getText().toString());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			bar.dismiss();
			cbsearch.setAdapter(new customadditem(getBaseContext(),
					LoadItem));
			// There are three outcomes. An empty list with a recorded error shows that error. An
			// empty list with no message falls back to the no-data text. A non-empty list raises a
			// toast only when reading stopped on an exception.
			if (cbsearch.getCount() == 0) {
				if(ErrorCode.equals("")){ErrorCode = "Tidak Ada Data";}
				Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
			}
			else if (!ErrorCode.equals("")) {
				Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	// <--Date-->
	public void setCurrentDateOnView() {
		// Also stores the raw year, month and day in fields; only the formatted label is read
		// elsewhere.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		String StrMonth, StrDay, dt;
		String StrYear = String.valueOf(year);

		// Calendar months are zero-based, hence the +1: month index 2 becomes "03" and day 5
		// becomes "05", giving a label in year-MM-DD form.
		if (month + 1 < 10) {
			StrMonth = "0" + String.valueOf(month + 1);
		} else {
			StrMonth = String.valueOf(month + 1);
		}

		if (day < 10) {
			StrDay = "0" + String.valueOf(day);
		} else {
			StrDay = String.valueOf(day);
		}

		dt = StrYear + "-" + StrMonth + "-" + StrDay;
		tvDisplayDate.setText(dt);
	}

	// <-----------Save Orders-------------->
	public void saveOrders(String noso) {
		// The helper is opened before validation and closed at the end on every path, including
		// validation messages and caught exceptions.
		tinpromomaterial Tinpromomaterial = new tinpromomaterial(this);

		Tinpromomaterial.open();

		try {
			// Name is checked before quantity; the first empty field gets focus, and its message
			// is the one toasted.
			if (txtnama.getText().length() == 0) {
				ErrorCode = "Nama Belum Diisi";
				txtnama.setFocusableInTouchMode(true);
				txtnama.requestFocus();
			} else if (txtqty.getText().length() == 0) {
				ErrorCode = "Jumlah Belum Diisi";
				txtqty.setFocusableInTouchMode(true);
				txtqty.requestFocus();
			} else {
				SimpleDateFormat sdfDateTime = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.US);
				String dateTime = sdfDateTime.format(new Date(System
						.currentTimeMillis()));

				SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd",
						Locale.US);
				String newdate = sdfDate.format(new Date(System
						.currentTimeMillis()));

				// The visit is recorded before the quantity is parsed, so a quantity that fails to
				// parse still leaves today's route entry marked visited while no row is inserted.
				tinsalesroutehistory Route = new tinsalesroutehistory(
						getBaseContext());
				Route.open();
				// Uses the date at save time, in the same yyyy-MM-dd form as the label, while the
				// inserted row takes the label's date, which was fixed when the screen opened.
				Route.updateStatusTerkunjungi(newdate, paramcustcode, "true");
				Route.close();

				// Double.parseDouble accepts text such as "2", "2.5" or " 3 "; anything else
				// throws NumberFormatException, and the catch below shows it as a toast.
				Tinpromomaterial.insert(noso, txtCustCode.getText().toString(), txtcode.getText().toString(),
						txtnama.getText().toString(), Double.parseDouble(txtqty.getText()
								.toString()), tvDisplayDate.getText().toString());
				ErrorCode = "Data Berhasil di Simpan!";
				// Only name and quantity are cleared. The item code and spinner keep the last
				// selection, and the order number stays the same for the next item.
				txtnama.setText("");
				txtqty.setText("");
			}
			Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG)
					.show();

		} catch (Exception e1) {
			Toast.makeText(getBaseContext(), e1.toString(), Toast.LENGTH_LONG)
					.show();
		}
		Tinpromomaterial.close();
	}

	/**
	 * These empty methods satisfy the implemented interfaces; the anonymous listeners in onCreate
	 * handle the real events.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
							   long arg3) {
	}

}
