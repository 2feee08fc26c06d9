package mobile.beritaharian;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import login.main.R;

/**
 * News rows: title (bold while unread), sender and date, and a checkbox that marks the row for
 * Hapus and Read.
 */
public class customlistberitaharian extends BaseAdapter {
	private ArrayList<searchresults> searchArrayList;
	private LayoutInflater mInflater;

	public customlistberitaharian(Context context, ArrayList<searchresults> results) {
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_beritaharian, parent, false);
			holder = new ViewHolder();
			holder.chk = (CheckBox) convertView.findViewById(R.id.chkselect);
			holder.judul = (TextView) convertView.findViewById(R.id.judul);
			holder.dari = (TextView) convertView.findViewById(R.id.dari);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final searchresults sr = searchArrayList.get(position);
		holder.judul.setText(sr.getJudul());
		holder.judul.setTypeface(null, "TRUE".equals(sr.getIsRead()) ? Typeface.NORMAL : Typeface.BOLD);
		holder.dari.setText(sr.getDari() + ", " + sr.getTanggal());
		holder.chk.setChecked(sr.getIsSelected());
		holder.chk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sr.setIsSelected(((CheckBox) v).isChecked());
			}
		});
		return convertView;
	}

	static class ViewHolder {
		CheckBox chk;
		TextView judul;
		TextView dari;
	}
}
