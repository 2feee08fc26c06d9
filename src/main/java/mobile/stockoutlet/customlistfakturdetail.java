package mobile.stockoutlet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import login.main.R;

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
            convertView = mInflater.inflate(R.layout.row_stockoutlet_detail, parent, false);
            holder = new ViewHolder();
            holder.nama = (TextView) convertView.findViewById(R.id.lblnama);
            holder.qty = (TextView) convertView.findViewById(R.id.lblqty);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        searchresults sr = searchArrayList.get(position);
        holder.nama.setText(sr.getName());
        holder.qty.setText(sr.getQtyBig() + " CTN " + sr.getQtySmall() + " PCS");
        return convertView;
    }

    static class ViewHolder {
        TextView nama;
        TextView qty;
    }
}
