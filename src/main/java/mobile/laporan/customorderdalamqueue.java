package mobile.laporan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import login.main.R;

/**
 * Queue rows carry only the queue number, so the total is hidden.
 */
public class customorderdalamqueue extends customlistfaktur {
	public customorderdalamqueue(Context context, ArrayList<searchresults> results) {
		super(context, results);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		v.findViewById(R.id.value).setVisibility(View.GONE);
		return v;
	}
}
