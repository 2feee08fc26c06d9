/*
 * Turns the inherited order form into a create screen: once the parent has built the form, today's
 * date goes into the date label and Save is wired. Save posts the header only when a customer code
 * is present, sending the user's id and the month and year cut from the label. A reply counts as
 * an order number only if it is neither empty nor "error". That number is shown on the form and
 * carried, with the header fields, to salesorderdetail.
 */
package mobile.salesorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.Weblink;

import java.util.ArrayList;
import java.util.Calendar;

import login.main.R;

import mobile.salesorderdetail.salesorderdetail;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * New sales order header on the server: salesorderedit's form (customer from customer.dat, date),
 * starting on today; Save posts it to savefakturso.php, which answers the new order number, and
 * the order's lines screen opens next.
 */
public class salesorderadd extends salesorderedit {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The views looked up below belong to the layout the parent sets up, so this call has to
		// come first.
		super.onCreate(savedInstanceState);
		// The launching intent must carry a bundleusername extra; it goes out as empid and on to
		// the lines screen.
		final String paramusername = getIntent().getExtras().getString("bundleusername");
		final TextView txtCustCode = (TextView)findViewById(R.id.lblCustCode);
		final TextView txtCustName = (TextView)findViewById(R.id.lblCustName);
		final TextView txtpaymentdue = (TextView)findViewById(R.id.lblCustmaxpaydate);
		final TextView txtnoso = (TextView)findViewById(R.id.noso);
		final TextView tvDisplayDate = (TextView)findViewById(R.id.lblDate);
		Calendar c = Calendar.getInstance();
		// MONTH counts from zero, hence the + 1: March gives 2 and shows as 3. Nothing is
		// zero-padded, and trim removes the trailing space before the split.
		tvDisplayDate.setText((c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + "-" + c.get(Calendar.YEAR) + " ");

		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No request goes out until a customer has been picked.
				if (txtCustCode.getText().length() == 0) {
					Toast.makeText(getBaseContext(), "Pelanggan Belum Dipilih!", Toast.LENGTH_LONG).show();
					return;
				}
				// The label reads "M-d-yyyy ", as the date picker writes it.
				String[] d = tvDisplayDate.getText().toString().trim().split("-");
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("empid", paramusername));
				// tanggal carries the label untrimmed, trailing space included, while bulan and
				// tahun come from the trimmed split: d[0] is the month and d[2] the year.
				postParameters.add(new BasicNameValuePair("tanggal", tvDisplayDate.getText().toString()));
				postParameters.add(new BasicNameValuePair("bulan", d[0]));
				postParameters.add(new BasicNameValuePair("tahun", d[2]));
				postParameters.add(new BasicNameValuePair("cust_code", txtCustCode.getText().toString()));
				postParameters.add(new BasicNameValuePair("paymentdue", txtpaymentdue.getText().toString()));
				// The button waits for the reply, so a second tap makes no second order.
				v.setEnabled(false);
				new CustomHTTPClient.Post(postParameters) {
					@Override
					protected void done(String response, Exception error) {
						try {
							// Rethrowing sends a transport failure into the same catch as any
							// exception below.
							if (error != null) {
								throw error;
							}
							// The reply is the new order number, or "error".
							String res = response.trim();
							// Save is turned back on so the user can retry; after a success it
							// stays off.
							if (res.equals("error") || res.equals("")) {
								v.setEnabled(true);
								Toast.makeText(getBaseContext(), "Error Saat Menyimpan Data!", Toast.LENGTH_LONG).show();
								return;
							}
							txtnoso.setText(res);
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
							v.setEnabled(true);
							Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
						}
					}
				}.execute(Weblink.getLink() + "savefakturso.php");
			}
		});
	}
}
