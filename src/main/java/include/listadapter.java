package include;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

// Rows of a list or spinner from one layout: an item's texts go into the TextViews ids, in order;
// with no ids the row itself is the TextView.
public abstract class listadapter<T> extends BaseAdapter {
	private final ArrayList<T> items;
	private final LayoutInflater inflater;
	private final int layout;
	private final int[] ids;

	public listadapter(Context context, ArrayList<T> items, int layout, int... ids) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.layout = layout;
		this.ids = ids;
	}

	protected abstract String[] texts(T item);

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}
		String[] t = texts(items.get(position));
		for (int i = 0; i < t.length; i++) {
			((TextView) (ids.length == 0 ? convertView : convertView.findViewById(ids[i]))).setText(t[i]);
		}
		return convertView;
	}
}
