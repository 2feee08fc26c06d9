package mobile.newcustomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import login.main.R;

/**
 * New customer rows: name and code.
 */
public class customlistcustomer extends BaseAdapter {
	private ArrayList<customersearchresults> searchArrayList;
	private LayoutInflater mInflater;

	public customlistcustomer(Context context, ArrayList<customersearchresults> results) {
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
			convertView = mInflater.inflate(R.layout.row_name_value, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.code = (TextView) convertView.findViewById(R.id.value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(searchArrayList.get(position).getName());
		holder.code.setText(searchArrayList.get(position).getCode());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView code;
	}
}
