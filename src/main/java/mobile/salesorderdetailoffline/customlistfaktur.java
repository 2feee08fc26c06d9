/*
 * Turns a list of searchresultsgrid rows into table-like rows built from the custom_orderitem
 * layout for an Android list view. getView inflates a row only when no recycled view is offered
 * and caches its fourteen TextViews in a ViewHolder kept as the view's tag. On every call it
 * restyles and refills those views from the item at that position. Stripe backgrounds follow the
 * item's number, month cells flagged "Y" turn red, and the order quantity cells are highlighted
 * when either quantity is nonzero. The adapter stores the caller's list reference, so it reads
 * whatever that list holds at the time of each call.
 */
package mobile.salesorderdetailoffline;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import login.main.R;

public class customlistfaktur  extends BaseAdapter{

    /**
     * Holds the caller's list itself, not a copy; count, items and row contents are all read from
     * it on demand.
     */
    private ArrayList<searchresultsgrid> searchArrayList;

    private LayoutInflater mInflater;


    /**
     * A null results list is stored as is, and getCount would then throw on its first call.
     */
    public customlistfaktur(Context context, ArrayList<searchresultsgrid> results) {
        searchArrayList = results;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return searchArrayList.size();
    }

    public Object getItem(int position) {
        return searchArrayList.get(position);
    }

    /**
     * The id is just the position, so ids shift whenever items are inserted or removed before a
     * row.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the list has no recycled row to reuse, so a new one is inflated
        // and its views are looked up once here.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_orderitem, null);
            holder = new ViewHolder();
            holder.no = (TextView) convertView.findViewById(R.id.no);
            holder.nama = (TextView) convertView.findViewById(R.id.nama);
            holder.bln1 = (TextView) convertView.findViewById(R.id.bln1);
            holder.bln2 = (TextView) convertView.findViewById(R.id.bln2);
            holder.bln3 = (TextView) convertView.findViewById(R.id.bln3);
            holder.bln4 = (TextView) convertView.findViewById(R.id.bln4);
            holder.bln5 = (TextView) convertView.findViewById(R.id.bln5);
            holder.bln6 = (TextView) convertView.findViewById(R.id.bln6);
            holder.saran = (TextView) convertView.findViewById(R.id.saran);
            holder.total = (TextView) convertView.findViewById(R.id.total);
            holder.avg = (TextView) convertView.findViewById(R.id.avg);
            holder.target = (TextView) convertView.findViewById(R.id.target);
            holder.OrderCrt = (TextView) convertView.findViewById(R.id.orderCrt);
            holder.OrderPcs = (TextView) convertView.findViewById(R.id.orderPcs);

            // Storing the holder as the tag lets later reuse of this view skip all the
            // findViewById lookups in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Striping uses the item's own number, not the list position. For example, an item
        // numbered 3 gets text_border2 and one numbered 4 gets text_border. Both branches set all
        // fourteen cells, because a recycled view still carries the backgrounds of the row it last
        // showed.
        if ((searchArrayList.get(position).getNo() % 2)==1)
        {
        holder.no.setBackgroundResource(R.drawable.text_border2);
        holder.nama.setBackgroundResource(R.drawable.text_border2);
        holder.bln1.setBackgroundResource(R.drawable.text_border2);
        holder.bln2.setBackgroundResource(R.drawable.text_border2);
        holder.bln3.setBackgroundResource(R.drawable.text_border2);
        holder.bln4.setBackgroundResource(R.drawable.text_border2);
        holder.bln5.setBackgroundResource(R.drawable.text_border2);
        holder.bln6.setBackgroundResource(R.drawable.text_border2);
        holder.avg.setBackgroundResource(R.drawable.text_border2);
        holder.total.setBackgroundResource(R.drawable.text_border2);
        holder.saran.setBackgroundResource(R.drawable.text_border2);
        holder.target.setBackgroundResource(R.drawable.text_border2);
        holder.OrderCrt.setBackgroundResource(R.drawable.text_border2);
        holder.OrderPcs.setBackgroundResource(R.drawable.text_border2);
        }
        else
        {

            holder.no.setBackgroundResource(R.drawable.text_border);
            holder.nama.setBackgroundResource(R.drawable.text_border);
            holder.bln1.setBackgroundResource(R.drawable.text_border);
            holder.bln2.setBackgroundResource(R.drawable.text_border);
            holder.bln3.setBackgroundResource(R.drawable.text_border);
            holder.bln4.setBackgroundResource(R.drawable.text_border);
            holder.bln5.setBackgroundResource(R.drawable.text_border);
            holder.bln6.setBackgroundResource(R.drawable.text_border);
            holder.avg.setBackgroundResource(R.drawable.text_border);
            holder.total.setBackgroundResource(R.drawable.text_border);
            holder.saran.setBackgroundResource(R.drawable.text_border);
            holder.target.setBackgroundResource(R.drawable.text_border);
            holder.OrderCrt.setBackgroundResource(R.drawable.text_border);
            holder.OrderPcs.setBackgroundResource(R.drawable.text_border);
        }
        // Only the exact string "Y" turns the first month cell red; any other value, such as "y"
        // or "N", gives white. Setting a colour in both branches clears red left over from a
        // recycled row. A null flag would throw here, and the same holds for the five checks
        // below.
        if (searchArrayList.get(position).getFlag_max1().equals("Y"))
        {
            holder.bln1.setTextColor(Color.RED);
        }
        else
        {
            holder.bln1.setTextColor(Color.WHITE);
        }
        if (searchArrayList.get(position).getFlag_max2().equals("Y"))
        {
            holder.bln2.setTextColor(Color.RED);
        }
        else
        {
            holder.bln2.setTextColor(Color.WHITE);
        }

        if (searchArrayList.get(position).getFlag_max3().equals("Y"))
        {
            holder.bln3.setTextColor(Color.RED);
        }
        else
        {
            holder.bln3.setTextColor(Color.WHITE);
        }
        if (searchArrayList.get(position).getFlag_max4().equals("Y"))
        {
            holder.bln4.setTextColor(Color.RED);
        }
        else
        {
            holder.bln4.setTextColor(Color.WHITE);
        }
        if (searchArrayList.get(position).getFlag_max5().equals("Y"))
        {
            holder.bln5.setTextColor(Color.RED);
        }
        else
        {
            holder.bln5.setTextColor(Color.WHITE);
        }

        if (searchArrayList.get(position).getFlag_max6().equals("Y"))
        {
            holder.bln6.setTextColor(Color.RED);
        }
        else
        {
            holder.bln6.setTextColor(Color.WHITE);
        }

        // The number is shown as plain decimal text, the same value that chose the stripe above.
        holder.no.setText(String.valueOf(searchArrayList.get(position).getNo()));
        holder.nama.setText(searchArrayList.get(position).getNama());
        holder.bln1.setText(searchArrayList.get(position).getBln1Str());
        holder.bln2.setText(searchArrayList.get(position).getBln2Str());
        holder.bln3.setText(searchArrayList.get(position).getBln3Str());
        holder.bln4.setText(searchArrayList.get(position).getBln4Str());
        holder.bln5.setText(searchArrayList.get(position).getBln5Str());
        holder.bln6.setText(searchArrayList.get(position).getBln6Str());
        holder.avg.setText(searchArrayList.get(position).getAvgStr());
        holder.total.setText(searchArrayList.get(position).getTotalStr());
        holder.saran.setText(searchArrayList.get(position).getSaranStr());
        holder.target.setText(searchArrayList.get(position).getTargetStr());
        // String.valueOf on the boxed quantity prints its number, for example "0", or "null" if
        // the getter returns null.
        holder.OrderPcs.setText(String.valueOf(searchArrayList.get(position).getOrderpcs()));
        holder.OrderCrt.setText(String.valueOf(searchArrayList.get(position).getOrdercrt()));
        // When both quantities are zero, the text is white and the stripe drawable set earlier
        // stays as the background. Otherwise the yellow background replaces that drawable. This
        // only works because it runs after the stripe step, and that step resets the background on
        // every call, so yellow never carries over to a recycled row whose quantities are zero.
        if (searchArrayList.get(position).getOrderpcs().intValue()==0 &&
                searchArrayList.get(position).getOrdercrt().intValue()==0 )
        {
            holder.OrderPcs.setTextColor(Color.WHITE);
            holder.OrderCrt.setTextColor(Color.WHITE);
        }
        else
        {
            holder.OrderPcs.setTextColor(Color.BLACK);
            holder.OrderCrt.setTextColor(Color.BLACK);
            holder.OrderPcs.setBackgroundColor(Color.YELLOW);
            holder.OrderCrt.setBackgroundColor(Color.YELLOW);
        }
        return convertView;
    }

    /**
     * Keeps direct references to one row's cells, so that refilling a recycled row needs no view
     * lookups.
     */
    static class ViewHolder {
        TextView no;
        TextView nama;
        TextView bln1;
        TextView bln2;
        TextView bln3;
        TextView bln4;
        TextView bln5;
        TextView bln6;
        TextView saran;
        TextView total;
        TextView avg;
        TextView target;
        TextView OrderCrt;
        TextView OrderPcs;
        int ref;
    }

}
