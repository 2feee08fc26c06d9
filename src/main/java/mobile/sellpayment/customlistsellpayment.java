package mobile.sellpayment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import login.main.R;

public class customlistsellpayment extends BaseAdapter {

    private ArrayList<searchresults> searchArrayList;

    private LayoutInflater mInflater;

    public customlistsellpayment(Context context, ArrayList<searchresults> results) {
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
            convertView = mInflater.inflate(R.layout.row_sellpayment_payment, parent, false);
            holder = new ViewHolder();
            holder.kode = (TextView) convertView.findViewById(R.id.lblkode);
            holder.bank = (TextView) convertView.findViewById(R.id.lblbank);
            holder.tanggal = (TextView) convertView.findViewById(R.id.lbltanggal);
            holder.jumlah = (TextView) convertView.findViewById(R.id.lbljumlah);
            holder.biaya = (TextView) convertView.findViewById(R.id.lblbiaya);
            holder.nocek = (TextView) convertView.findViewById(R.id.lblnocek);
            holder.tglcair = (TextView) convertView.findViewById(R.id.lbltglcair);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        searchresults sr = searchArrayList.get(position);
        holder.kode.setText(sr.getCode());
        holder.bank.setText(sr.getBank());
        holder.tanggal.setText("Tanggal : " + sr.getVdate());
        holder.jumlah.setText("Jumlah : " + sr.getValueFormat());
        holder.biaya.setText("Biaya : " + sr.getCostValueFormat());
        holder.nocek.setText("No Cek : " + sr.getCheck_No());
        holder.tglcair.setText("Tgl Cair : " + sr.getCheck_Liquid_Date());
        return convertView;
    }

    static class ViewHolder {
        TextView kode;
        TextView bank;
        TextView tanggal;
        TextView jumlah;
        TextView biaya;
        TextView nocek;
        TextView tglcair;
    }
}
