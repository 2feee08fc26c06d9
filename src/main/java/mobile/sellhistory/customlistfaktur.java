package mobile.sellhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import login.main.R;

public class customlistfaktur extends BaseAdapter {

    private ArrayList<searchresults> searchArrayList;

    private LayoutInflater mInflater;

    public customlistfaktur(Context context, ArrayList<searchresults> results) {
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
            convertView = mInflater.inflate(R.layout.row_sellhistory_faktur, parent, false);
            holder = new ViewHolder();
            holder.no = (TextView) convertView.findViewById(R.id.lblno);
            holder.nama = (TextView) convertView.findViewById(R.id.lblnama);
            holder.tanggal = (TextView) convertView.findViewById(R.id.lbltanggal);
            holder.jatuhtempo = (TextView) convertView.findViewById(R.id.lbljatuhtempo);
            holder.total = (TextView) convertView.findViewById(R.id.lbltotal);
            holder.tagihan = (TextView) convertView.findViewById(R.id.lbltagihan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        searchresults sr = searchArrayList.get(position);
        holder.no.setText(sr.getNo());
        holder.nama.setText(sr.getName());
        holder.tanggal.setText("Tanggal : " + sr.getTanggal());
        holder.jatuhtempo.setText("Jatuh Tempo : " + sr.getTanggalPaymentDue());
        holder.total.setText("Total : " + sr.getQty());
        holder.tagihan.setText("Tagihan : " + sr.getTotal());
        return convertView;
    }

    static class ViewHolder {
        TextView no;
        TextView nama;
        TextView tanggal;
        TextView jatuhtempo;
        TextView total;
        TextView tagihan;
    }
}
