package mobile.salesorderdetailoffline;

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
            convertView = mInflater.inflate(R.layout.row_salesorderdetailoffline_detail, parent, false);
            holder = new ViewHolder();
            holder.kode = (TextView) convertView.findViewById(R.id.lblkode);
            holder.nama = (TextView) convertView.findViewById(R.id.lblnama);
            holder.qty = (TextView) convertView.findViewById(R.id.lblqty);
            holder.harga = (TextView) convertView.findViewById(R.id.lblharga);
            holder.diskon = (TextView) convertView.findViewById(R.id.lbldiskon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        searchresults sr = searchArrayList.get(position);
        holder.kode.setText(sr.getCode());
        holder.nama.setText(sr.getName());
        holder.qty.setText(sr.getQtyBig() + " CTN " + sr.getQtySmall() + " PCS");
        holder.harga.setText("Harga : " + sr.getSellPrice());
        holder.diskon.setText("Diskon : " + sr.getDiscPrice());
        return convertView;
    }

    static class ViewHolder {
        TextView kode;
        TextView nama;
        TextView qty;
        TextView harga;
        TextView diskon;
    }
}
