package mobile.route;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import login.main.R;

public class customlistroute extends BaseAdapter {

	private ArrayList<searchresults> searchArrayList;

	private LayoutInflater mInflater;

	public customlistroute(Context context, ArrayList<searchresults> results) {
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
			convertView = mInflater.inflate(R.layout.custom_route, null);
			holder = new ViewHolder();
			holder.nama = (TextView) convertView.findViewById(R.id.nama);
			holder.alamat = (TextView) convertView.findViewById(R.id.alamat);
			holder.waktu = (TextView) convertView.findViewById(R.id.waktu);
			holder.nilai = (TextView) convertView.findViewById(R.id.nilai);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		searchresults sr = searchArrayList.get(position);
		holder.nama.setText(sr.getCustName());
		holder.alamat.setText(sr.getAlamat());
		holder.waktu.setText("Check In:" + sr.getCheckInTimeOnly() + "   Order:" + sr.getOrderTimeTimeOnly());
		holder.nilai.setText("Tagihan: " + sr.getTotalTagihanNumeric() + "   Omzet: " + sr.getOmzetNumeric());
		return convertView;
	}

	static class ViewHolder {
		TextView nama;
		TextView alamat;
		TextView waktu;
		TextView nilai;
	}

}
