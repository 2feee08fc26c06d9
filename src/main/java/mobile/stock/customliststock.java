package mobile.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import login.main.R;

public class customliststock extends BaseAdapter {

    private ArrayList<searchresultstock> searchArrayList;

    private LayoutInflater mInflater;

    public customliststock(Context context, ArrayList<searchresultstock> results) {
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
            convertView = mInflater.inflate(R.layout.row_stock_stock, parent, false);
            holder = new ViewHolder();
            holder.kode = (TextView) convertView.findViewById(R.id.lblkode);
            holder.nama = (TextView) convertView.findViewById(R.id.lblnama);
            holder.harga = (TextView) convertView.findViewById(R.id.lblharga);
            holder.stok = (TextView) convertView.findViewById(R.id.lblstok);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        searchresultstock sr = searchArrayList.get(position);
        holder.kode.setText(sr.getCode());
        holder.nama.setText(sr.getName());
        holder.harga.setText("Harga : " + sr.getSellprice());
        holder.stok.setText("Stok : " + sr.getQty());
        return convertView;
    }

    static class ViewHolder {
        TextView kode;
        TextView nama;
        TextView harga;
        TextView stok;
    }
}
