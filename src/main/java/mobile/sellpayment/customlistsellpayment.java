/*
 * Binds payments to row_sellpayment_payment: texts returns seven strings in the order of the seven
 * view ids. Code and bank come first, bare, then five labelled fields from the vdate, value, cost
 * value, check number and check liquid date getters.
 */
package mobile.sellpayment;

import android.content.Context;

import include.listadapter;

import java.util.ArrayList;

import login.main.R;

public class customlistsellpayment extends listadapter<searchresults> {
	public customlistsellpayment(Context context, ArrayList<searchresults> results) {
		super(context, results, R.layout.row_sellpayment_payment, R.id.lblkode, R.id.lblbank, R.id.lbltanggal, R.id.lbljumlah, R.id.lblbiaya, R.id.lblnocek, R.id.lbltglcair);
	}

	protected String[] texts(searchresults sr) {
		return new String[] {sr.getCode(),
				sr.getBank(),
				"Tanggal : " + sr.getVdate(),
				"Jumlah : " + sr.getValueFormat(),
				"Biaya : " + sr.getCostValueFormat(),
				"No Cek : " + sr.getCheck_No(),
				"Tgl Cair : " + sr.getCheck_Liquid_Date()};
	}
}
