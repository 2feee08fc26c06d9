/*
 * Edits or deletes one stored promotional-material row, chosen by the integer id passed as an
 * extra. onCreate sets up the same customer header, date label, order number and item search as
 * the add screen, then loads the row by id into the code, name and quantity fields. Saving writes
 * the field values back under that id, and deleting removes it; both then start the list screen
 * with user, display name and customer code. Search results flow through BackgroundTask into
 * LoadItem and ErrorCode and fill the spinner, whose selection replaces the code and name.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import login.main.R;

import mobile.database.tinitempromomaterial;
import mobile.database.tinpromomaterial;
import mobile.mainmenu.mainmenu;
import mobile.salesorderdetailoffline.customadditem;
import mobile.salesorderdetailoffline.searchadditem;

import org.json.JSONArray;

/**
 * The listener interfaces are implemented only with empty methods; the handlers actually
 * registered are anonymous classes in onCreate.
 */
public class promomaterialedit extends Activity implements OnClickListener,
		OnItemSelectedListener {
	private TextView tvDisplayDate, txtnoso, txtusername, txtnama;
	private int year, month, day;
	int resID, jumlahbarangvalid, varpackageno;
	private ProgressDialog bar;
	JSONArray jArray;
	Button buttonEditItem, buttonDelete, btnsearch;
	EditText txtqty, txtsearch;
	Spinner cbsearch;
	ArrayList<searchadditem> LoadItem;
	private String ErrorCode = "";
	private TextView txtheadlink, txtcode;
	/**
	 * Row id from the extras. Bundle.getInt yields 0 when the key is absent, and the load, update
	 * and delete all target this value.
	 */
	private Integer paramid;
	private String paramname;
	private TextView txtCustCode;
	private TextView txtCustName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promomaterialedit);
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
				Intent myIntent = new Intent(getBaseContext(),
						mainmenu.class);
				Bundle extras = new Bundle();
				extras.putString("bundleusername", paramusername);
				extras.putString("bundlename", paramname);
				myIntent.putExtras(extras);
				startActivityForResult(myIntent, 0);
			}
		});

		// Declared final so the edit and delete listeners can forward it to the list screen.
		final String paramcustcode = extras.getString("bundlecustcode");
		txtCustCode = (TextView) findViewById(R.id.lblCustCode);
		txtCustCode.setText(paramcustcode);

		tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		setCurrentDateOnView();

		paramid = extras.getInt("bundleid");
		final String paramcustname = extras.getString("bundlecustname");
		txtCustName = (TextView) findViewById(R.id.lblCustName);
		txtCustName.setText(paramcustname);

		// Order number: customer code + user name + date
		txtnoso = (TextView) findViewById(R.id.noso);
		txtnoso.setText(txtCustCode.getText().toString()
				.concat(txtusername.getText().toString())
				.concat(tvDisplayDate.getText().toString()));

		txtnama = (TextView) findViewById(R.id.txtnama);
		txtcode = (TextView) findViewById(R.id.txtcode);
		txtqty = (EditText) findViewById(R.id.txtqty);

		buttonEditItem = (Button) findViewById(R.id.btnEdit);
		buttonEditItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh helper is opened on each click and closed on both the failure path and
				// the success path.
				tinpromomaterial Tinpromomaterial = new tinpromomaterial(
						getBaseContext());
				Tinpromomaterial.open();
				// An empty quantity is saved as zero rather than rejected; the add screen instead
				// asks for a value.
				if (txtqty.getText().length() == 0) {
					txtqty.setText("0");
				}
				// A quantity that does not parse is shown as the exception text, as on the add
				// screen, and the row and the screen stay as they are.
				try {
					Tinpromomaterial.updateData(paramid, txtcode.getText()
							.toString(), txtnama.getText().toString(), Double
							.parseDouble(txtqty.getText().toString()));
				} catch (NumberFormatException e) {
					Tinpromomaterial.close();
					Toast.makeText(promomaterialedit.this, e.toString(), Toast.LENGTH_LONG).show();
					return;
				}
				Tinpromomaterial.close();
				Toast.makeText(promomaterialedit.this, "Data Berhasil Diubah",Toast.LENGTH_LONG).show();
				// Starts a new list screen rather than finishing this one.
				Intent myIntent = new Intent(getBaseContext(),promomaterial.class);
				Bundle extras = new Bundle();
				extras.putString("bundleusername", paramusername);
				extras.putString("bundlename", paramname);
				extras.putString("bundlecustcode", paramcustcode);
				myIntent.putExtras(extras);
				startActivityForResult(myIntent, 0);
			}
		});

		buttonDelete = (Button) findViewById(R.id.btnDelete);
		buttonDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tinpromomaterial Tinpromomaterial = new tinpromomaterial(
						getBaseContext());
				Tinpromomaterial.open();
				// Deletion uses only the id; the values in the form play no part.
				Tinpromomaterial.delete(paramid);
				Tinpromomaterial.close();
				Toast.makeText(promomaterialedit.this, "Data Berhasil Dihapus",Toast.LENGTH_LONG).show();
				Intent myIntent = new Intent(getBaseContext(),promomaterial.class);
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
				// The string argument is not read; the search box supplies the query.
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
				// The selected searchadditem replaces the code and name loaded from the row; the
				// quantity is left as it is.
				Object item = cbsearch.getItemAtPosition(position);
				searchadditem fullObject = (searchadditem) item;
				txtcode.setText(fullObject.getCode());
				txtnama.setText(fullObject.getName());
			}
		});

		// Runs after all listeners are attached. The spinner has no adapter yet, so the loaded
		// code and name stay on screen until a search fills the spinner.
		tinpromomaterial Tinpromomaterial = new tinpromomaterial(getBaseContext());
		Tinpromomaterial.open();
		Cursor c = Tinpromomaterial.getDataByID(paramid);
		if (c.getCount() == 0) {
			// No toast is shown here; the message stays in ErrorCode until the next search resets
			// it.
			ErrorCode = "Tidak Ada Data";
		} else {
			try {
				if (c.moveToFirst()) {
					// If several rows share the id, each one overwrites the fields and the last
					// row read stays on screen.
					do {
						txtcode.setText(c.getString(c.getColumnIndex("item_code")));
						txtnama.setText(c.getString(c.getColumnIndex("item_name")));
						// The quantity is read as a double, so a stored 5 shows as "5.0"; the edit
						// handler parses it back with Double.parseDouble.
						txtqty.setText(String.valueOf(c.getDouble(c.getColumnIndex("item_qty"))));
					} while (c.moveToNext());
				}
			} catch (Exception e1) {
				ErrorCode = e1.toString();
			}
		}
		Tinpromomaterial.close();
		c.close();
	}

	// <-----------------Data Barang---------------->>
	private ArrayList<searchadditem> GetSearchResultItem(String name) {
		ArrayList<searchadditem> results = new ArrayList<searchadditem>();
		searchadditem sr = new searchadditem();
		tinitempromomaterial Tinitempromomaterial = new tinitempromomaterial(this);
		// Reset so that only this search's outcome reaches onPostExecute.
		ErrorCode = "";
		Tinitempromomaterial.open();
		try {
			// The query text is read straight from the search box; when called from doInBackground
			// it matches the argument passed in.
			Cursor c = Tinitempromomaterial.getData(txtsearch.getText().toString());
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
					// Rows read before the exception stay in the list, so a partial result can
					// appear together with the error.
					ErrorCode = e1.toString();
				}
			}
			c.close();
		} catch (Exception e1) {
			ErrorCode = e1.toString();
		}
		// Closed after the try, so the helper is released even if the query throws.
		Tinitempromomaterial.close();
		return results;
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and own the dialog and spinner;
	 * doInBackground only fills LoadItem and ErrorCode.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			bar = new ProgressDialog(promomaterialedit.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			LoadItem = GetSearchResultItem(txtsearch.getText().toString());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			bar.dismiss();
			cbsearch.setAdapter(new customadditem(getBaseContext(),
					LoadItem));
			// An empty spinner always raises a toast, using the no-data text if nothing was
			// recorded; a filled spinner raises one only when reading stopped on an exception.
			if (cbsearch.getCount() == 0) {
				if(ErrorCode.equals("")){ErrorCode = "Tidak Ada Data";}
				Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
			}
			else if (!ErrorCode.equals("")) {
				Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
			}
		}
	}

	// <--Date-->
	public void setCurrentDateOnView() {
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		String StrMonth, StrDay, dt;
		String StrYear = String.valueOf(year);

		// Calendar months start at 0, so index 2 is shown as "03"; days below 10 are zero-padded
		// the same way, for example 5 becomes "05".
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

	/**
	 * These empty methods exist only to satisfy the interfaces the class declares.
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
