package mobile.newcustomerorderdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;

import login.main.R;

/**
 * Order line rows: code and name, quantities, discount and price.
 */
public class customlistfakturdetail extends BaseAdapter {
	private ArrayList<searchresults> searchArrayList;
	private LayoutInflater mInflater;

	public customlistfakturdetail(Context context, ArrayList<searchresults> results) {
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
			convertView = mInflater.inflate(R.layout.row_newcustomerorderdetail, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.qty = (TextView) convertView.findViewById(R.id.qty);
			holder.disc = (TextView) convertView.findViewById(R.id.disc);
			holder.value = (TextView) convertView.findViewById(R.id.value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		searchresults sr = searchArrayList.get(position);
		NumberFormat nf = NumberFormat.getNumberInstance();
		holder.name.setText(sr.getCode() + " - " + sr.getName());
		holder.qty.setText(nf.format(sr.getQtyBig()) + " CTN " + nf.format(sr.getQtySmall()) + " PCS");
		holder.disc.setText("Diskon : " + nf.format(sr.getDiscPrice()) + " / " + nf.format(sr.getDiscPercent()) + "%");
		holder.value.setText("Harga : " + nf.format(sr.getSellPriceNormalFormat()));
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView qty;
		TextView disc;
		TextView value;
	}
}
