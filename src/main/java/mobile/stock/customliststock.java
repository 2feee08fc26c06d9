/*
 * Binds stock items to row_stock_stock: texts returns four strings in the order of the four view
 * ids, code and name bare, then labelled price and stock.
 */
package mobile.stock;

import android.content.Context;

import include.listadapter;

import java.util.ArrayList;

import login.main.R;

public class customliststock extends listadapter<searchresultstock> {
	public customliststock(Context context, ArrayList<searchresultstock> results) {
		super(context, results, R.layout.row_stock_stock, R.id.lblkode, R.id.lblnama, R.id.lblharga, R.id.lblstok);
	}

	protected String[] texts(searchresultstock sr) {
		return new String[] {sr.getCode(),
				sr.getName(),
				"Harga : " + sr.getSellprice(),
				"Stok : " + sr.getQty()};
	}
}
