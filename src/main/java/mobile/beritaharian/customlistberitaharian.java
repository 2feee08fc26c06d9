/*
 * Builds the news rows on the shared listadapter and adds the title style and a checkbox. The
 * checkbox state lives in the searchresults item, so it survives row reuse.
 */
package mobile.beritaharian;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import include.listadapter;

import java.util.ArrayList;

import login.main.R;

/**
 * News rows: title (bold while unread), sender and date, and a checkbox that marks the row for
 * Hapus and Read.
 */
public class customlistberitaharian extends listadapter<searchresults> {

	public customlistberitaharian(Context context, ArrayList<searchresults> results) {
		super(context, results, R.layout.row_beritaharian, R.id.judul, R.id.dari);
	}

	protected String[] texts(searchresults sr) {
		return new String[] {sr.getJudul(), sr.getDari() + ", " + sr.getTanggal()};
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		// Only an is_read of exactly "TRUE" gives a normal title. "FALSE", as new rows are stored,
		// or any other value gives a bold one.
		final searchresults sr = (searchresults) getItem(position);
		((TextView) v.findViewById(R.id.judul)).setTypeface(null, "TRUE".equals(sr.getIsRead()) ? Typeface.NORMAL : Typeface.BOLD);
		CheckBox chk = (CheckBox) v.findViewById(R.id.chkselect);
		chk.setChecked(sr.getIsSelected());
		// A recycled row gets a new listener, so each click writes to the item shown now.
		chk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View c) {
				sr.setIsSelected(((CheckBox) c).isChecked());
			}
		});
		return v;
	}
}
