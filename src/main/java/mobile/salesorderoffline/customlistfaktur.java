package mobile.salesorderoffline;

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
            convertView = mInflater.inflate(R.layout.row_salesorderoffline_faktur, parent, false);
            holder = new ViewHolder();
            holder.no = (TextView) convertView.findViewById(R.id.lblno);
            holder.tanggal = (TextView) convertView.findViewById(R.id.lbltanggal);
            holder.nama = (TextView) convertView.findViewById(R.id.lblnama);
            holder.jenis = (TextView) convertView.findViewById(R.id.lbljenis);
            holder.total = (TextView) convertView.findViewById(R.id.lbltotal);
            holder.remark = (TextView) convertView.findViewById(R.id.lblremark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        searchresults sr = searchArrayList.get(position);
        holder.no.setText(sr.getNo());
        holder.tanggal.setText(sr.getTanggal());
        holder.nama.setText(sr.getName());
        holder.jenis.setText("Jenis Barang : " + sr.getQty());
        holder.total.setText("Total : " + sr.getTotal());
        holder.remark.setText(sr.getRemark());
        return convertView;
    }

    static class ViewHolder {
        TextView no;
        TextView tanggal;
        TextView nama;
        TextView jenis;
        TextView total;
        TextView remark;
    }
}
