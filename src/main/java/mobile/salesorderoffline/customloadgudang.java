package mobile.salesorderoffline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import login.main.R;

public class customloadgudang extends BaseAdapter {

    private ArrayList<searchgudang> searchArrayList;

    private LayoutInflater mInflater;

    public customloadgudang(Context context, ArrayList<searchgudang> results) {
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_salesorderoffline_gudang, parent, false);
        }
        ((TextView) convertView).setText(searchArrayList.get(position).getMaskGdg());
        return convertView;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
