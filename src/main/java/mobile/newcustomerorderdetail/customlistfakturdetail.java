/*
 * Binds searchresults order lines to row_newcustomerorderdetail rows: texts returns four strings,
 * one for each of the four view ids handed to listadapter, holding code and name, carton and piece
 * quantities, discount, and price.
 */
package mobile.newcustomerorderdetail;

import android.content.Context;

import include.listadapter;

import java.text.NumberFormat;
import java.util.ArrayList;

import login.main.R;

/**
 * Order line rows: code and name, quantities, discount and price.
 */
public class customlistfakturdetail extends listadapter<searchresults> {
	public customlistfakturdetail(Context context, ArrayList<searchresults> results) {
		super(context, results, R.layout.row_newcustomerorderdetail, R.id.name, R.id.qty, R.id.disc, R.id.value);
	}

	protected String[] texts(searchresults sr) {
		// A fresh default-locale formatter per row, so separators follow the device; e.g. qtybig 2
		// and qtysmall 5 show as "2 CTN 5 PCS".
		NumberFormat nf = NumberFormat.getNumberInstance();
		return new String[] {sr.getCode() + " - " + sr.getName(),
				nf.format(sr.getQtyBig()) + " CTN " + nf.format(sr.getQtySmall()) + " PCS",
				"Diskon : " + nf.format(sr.getDiscPrice()) + " / " + nf.format(sr.getDiscPercent()) + "%",
				"Harga : " + nf.format(sr.getSellPriceNormalFormat())};
	}
}
