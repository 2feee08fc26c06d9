/*
 * Shows one new-customer sales order saved on the device and lets the user change it, delete it or
 * send it to the server. onCreate reads the header row from tinnewcustomerorderhistory by the
 * order number passed in the extras, fills the header views, and sets the buttons from the row's
 * status. It then starts BackgroundTask, which loads the line items from
 * tinnewcustomerorderhistorydetail into the list. Sending runs SendTask: it posts the header and
 * items, asks the server whether the order number now exists, and on success updates the local
 * status. varStatus, ErrorCode and the progress dialog are fields shared by the listeners and both
 * tasks.
 */
package mobile.newcustomerorderdetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.Weblink;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import login.main.R;

import mobile.database.ncustomer;
import mobile.database.tgudang;
import mobile.database.tinnewcustomerorderhistory;
import mobile.database.tinnewcustomerorderhistorydetail;
import mobile.database.tqueue;
import mobile.mainmenu.mainmenu;
import mobile.newcustomer.submenunewcustomer;
import mobile.newcustomerorder.salesorderofflineedit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class salesorderdetailoffline extends Activity {

    static final int DATE_DIALOG_ID = 999;
    /**
     * Written by BackgroundTask on its worker thread and only read in onPostExecute, which runs
     * after doInBackground returns, so the adapter always gets the finished list.
     */
    ArrayList<searchresults> searchResults;
    private Button btnDelete, btnAdd, btnEdit, btnDrawer,buttonSend;
    LinearLayout LLDrawer;
    private TextView txtusername,txtnoso,txtheadlink,txtgrandtotal,txtdpp,txtppn,txtGudang,txtGudangMask,txtCash;
    private TextView tvDisplayDate,tvSendDate,tvPaymentDue,txtCustName,txtCustCode,txtRemark,txtPrinciple;
    private String paramusername, paramname,paramnoso;
    /**
     * varStatus starts as the history row's status column ("true", "false" or "queue" are the
     * values the code checks) and is replaced by the server check result after a send. ErrorCode
     * holds the last message or exception text, which later toasts show.
     */
    private String ErrorCode,varStatus;
    /**
     * Set from the customer's own status in ncustomer; Send only proceeds when it is true.
     */
    private boolean StatusKirimCust = false;
    private ListView lvfakturdetail;
    String vargloballink = Weblink.getLink();
    /**
     * Holds the array parsed by functioncek; nothing else in this class reads it.
     */
    JSONArray jArray;
    /**
     * Kept as the activity itself so the confirmation dialog in the Send listener gets an activity
     * context rather than the base context.
     */
    final Context context = this;
    /**
     * Shared by BackgroundTask and SendTask; each creates a new dialog in onPreExecute and
     * dismisses the one in the field, so the two tasks should not overlap.
     */
    private ProgressDialog bar;
    /**
     * Holds 1 while the drawer is open and -1 while it is closed.
     */
    private int varStatusDrawer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salesorderdetailoffline);
        // Extras are required: with no extras the bundle is null and the first getString throws.
        Bundle bundle = this.getIntent().getExtras();
        // Panggil Variable dari page sebelumnya

        paramusername = bundle.getString("bundleusername");
        txtusername = (TextView) findViewById(R.id.constusername);
        txtusername.setText(paramusername);

        txtusername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });

        paramname = bundle.getString("bundlename");
        TextView txtname = (TextView) findViewById(R.id.txtname);
        txtname.setText(paramname);

        paramnoso = bundle.getString("bundlenoso");
        txtnoso = (TextView) findViewById(R.id.noso);
        txtnoso.setText(paramnoso);

        txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
        txtheadlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main menu only needs the user's username and display name, so the order and
                // customer are not forwarded.
                Intent myIntent = new Intent(salesorderdetailoffline.this.getBaseContext(), mainmenu.class);
                Bundle bundle = new Bundle();
                bundle.putString("bundleusername", paramusername);
                bundle.putString("bundlename", paramname);
                myIntent.putExtras(bundle);
                salesorderdetailoffline.this.startActivityForResult(myIntent, 0);
            }
        });

        btnEdit = (Button) findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen receives the whole header as shown on screen, so the values it
                // starts from are the ones loaded from the history row in onCreate.
                Intent myIntent = new Intent(salesorderdetailoffline.this.getBaseContext(), salesorderofflineedit.class);
                Bundle bundle = new Bundle();
                bundle.putString("bundleusername", txtusername.getText().toString());
                bundle.putString("bundlename", paramname);
                bundle.putString("bundletanggalso", tvDisplayDate.getText().toString());
                bundle.putString("bundlesenddate", tvSendDate.getText().toString());
                bundle.putString("bundlenoso", txtnoso.getText().toString());
                bundle.putString("bundlecustname", txtCustName.getText().toString());
                bundle.putString("bundlecustcode", txtCustCode.getText().toString());
                bundle.putString("bundlepaymentdue",tvPaymentDue.getText().toString());
                bundle.putString("bundleremark",txtRemark.getText().toString());
                // The cash label only ever holds "CASH" or an empty string, so it is mapped back
                // to the "true"/"false" text stored in the is_cash column.
                if(txtCash.getText().toString().equals("CASH")){
                    bundle.putString("bundlecash","true");
                }else{
                    bundle.putString("bundlecash","false");
                }
                // The warehouse id comes from the hidden txtGudang view, which holds the raw
                // id_gdg value rather than the D/A mask shown to the user.
                bundle.putString("bundlegudangid",txtGudang.getText().toString());
                myIntent.putExtras(bundle);
                salesorderdetailoffline.this.startActivityForResult(myIntent, 0);
            }
        });

        buttonSend = (Button) findViewById(R.id.btnSend);

        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the Add menu item further down, this path does not pass the send date.
                Intent myIntent = new Intent(salesorderdetailoffline.this.getBaseContext(), salesorderdetailofflineadd.class);
                Bundle bundle = new Bundle();
                bundle.putString("bundleusername", txtusername.getText().toString());
                bundle.putString("bundlename", paramname);
                bundle.putString("bundletanggalso", tvDisplayDate.getText().toString());
                bundle.putString("bundlenoso", txtnoso.getText().toString());
                bundle.putString("bundlecustname", txtCustName.getText().toString());
                bundle.putString("bundlecustcode", txtCustCode.getText().toString());
                myIntent.putExtras(bundle);
                salesorderdetailoffline.this.startActivityForResult(myIntent, 0);
            }
        });

        // Drawer Code
        LLDrawer = (LinearLayout) findViewById(R.id.LLDrawer);
        // The drawer starts open, which matches the "^^^" label set just below.
        varStatusDrawer = 1;

        btnDrawer = (Button) findViewById(R.id.btnDrawer);
        btnDrawer.setText("----^^^----");
        btnDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(varStatusDrawer == 1){
                    LLDrawer.setVisibility(View.GONE);
                    btnDrawer.setText("----vvv----");
                }else{
                    LLDrawer.setVisibility(View.VISIBLE);
                    btnDrawer.setText("----^^^----");
                }

                // Multiplying by -1 flips 1 to -1 and back, so each tap alternates between hiding
                // and showing the drawer.
                varStatusDrawer=varStatusDrawer*-1;
            }
        });

        txtPrinciple = (TextView) findViewById(R.id.txtPrinciple);
        // An English-locale formatter uses commas for thousands and a dot for decimals, e.g.
        // 1234567.5 is shown as "1,234,567.5".
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(this);
        Tinnewcustomerorderhistory.open();
        Cursor c = Tinnewcustomerorderhistory.getDataByNoso(txtnoso.getText().toString());
        // The views, varStatus and the cash label are only looked up inside this loop. Without a
        // history row for this number there is nothing to show or change, so the screen closes.
        if (c.getCount() == 0) {
            ErrorCode = "Tidak Ada Data";
            Toast.makeText(salesorderdetailoffline.this.getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
            c.close();
            Tinnewcustomerorderhistory.close();
            finish();
            return;
        } else {
            if (c.moveToFirst()) {
                do {
                    // Each row overwrites the same views and varStatus, so if more than one row
                    // matches, the last row is what the screen shows.
                    varStatus = (c.getString(c.getColumnIndex("status")));
                    txtCustCode = (TextView) findViewById(R.id.lblCustCode);
                    txtCustCode.setText(c.getString(c.getColumnIndex("cust_code")));
                    tvDisplayDate = (TextView) findViewById(R.id.lblDate);
                    tvDisplayDate.setText(c.getString(c.getColumnIndex("so_date")));
                    tvSendDate = (TextView) findViewById(R.id.lblSendDate);
                    tvSendDate.setText(c.getString(c.getColumnIndex("send_date")));
                    tvPaymentDue = (TextView) findViewById(R.id.lblpaymentdue);
                    tvPaymentDue.setText(c.getString(c.getColumnIndex("lama_bayar")));
                    txtCustName = (TextView) findViewById(R.id.lblCustName);
                    txtCustName.setText(c.getString(c.getColumnIndex("cust_name")));
                    txtRemark = (TextView) findViewById(R.id.lblRemark);
                    txtRemark.setText(c.getString(c.getColumnIndex("remark")));
                    txtgrandtotal = (TextView) findViewById(R.id.txtgrandtotal);
                    txtgrandtotal.setText(nf.format(c.getDouble(c.getColumnIndex("grand_totalnett"))));
                    txtdpp = (TextView) findViewById(R.id.txtdpp);
                    txtdpp.setText(nf.format(c.getDouble(c.getColumnIndex("grand_totaldpp"))));
                    txtppn = (TextView) findViewById(R.id.txtppn);
                    txtppn.setText(nf.format(c.getDouble(c.getColumnIndex("grand_totalppn"))));
                    txtGudang = (TextView) findViewById(R.id.txtGudang);
                    txtGudang.setText(c.getString(c.getColumnIndex("id_gdg")));
                    // The raw id stays in the view, hidden, so the Edit button can pass it on
                    // while the user only sees the mask.
                    txtGudang.setVisibility(View.GONE);
                    txtGudangMask = (TextView) findViewById(R.id.txtGudangMask);

                    txtPrinciple.setText(c.getString(c.getColumnIndex("principle")));

                    // Every warehouse row is compared with the order's id_gdg: a match on id_gdg
                    // sets the mask to "D", otherwise a match on id_gdg2 sets "A". Later rows
                    // overwrite earlier ones, and with no match the mask keeps its layout text.
                    // Any failure is only stored in ErrorCode.
                    try {
                        tgudang Tgudang = new tgudang(this);
                        Tgudang.open();
                        Cursor cgudang = Tgudang.getAll();
                        if (cgudang.getCount() == 0) {
                            ErrorCode = "Tidak Ada Data";
                            cgudang.close();
                            Tgudang.close();
                        } else {
                            try {
                                if (cgudang.moveToFirst()) {
                                    do {
                                        // The warehouse id is read as an int and turned into text
                                        // before comparing, so a stored order value "7" matches
                                        // warehouse id 7 but "07" would not.
                                        Boolean isDBD = (String.valueOf(cgudang.getInt(cgudang.getColumnIndex("id_gdg"))).equals(c.getString(c.getColumnIndex("id_gdg"))));
                                        if (isDBD) {
                                            txtGudangMask.setText("D");
                                        } else {
                                            Boolean isDBA = (String.valueOf(cgudang.getInt(cgudang.getColumnIndex("id_gdg2"))).equals(c.getString(c.getColumnIndex("id_gdg"))));
                                            if (isDBA) {
                                                txtGudangMask.setText("A");
                                            }
                                        }
                                    } while (cgudang.moveToNext());
                                }
                                cgudang.close();
                                Tgudang.close();
                            } catch (Exception e) {
                                ErrorCode = e.toString();
                            }
                        }
                    } catch (Exception e) {
                        ErrorCode = e.toString();
                    }

                    txtCash = (TextView) findViewById(R.id.txtcash);
                    // Only the exact text "true" counts as cash; any other value clears the label.
                    if(c.getString(c.getColumnIndex("is_cash")).equals("true")){
                        txtCash.setText("CASH");
                    }else{
                        txtCash.setText("");
                    }

                } while (c.moveToNext());
            }
        }
        c.close();
        Tinnewcustomerorderhistory.close();

        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is only allowed while the order has not been sent; for any other status
                // the tap does nothing.
                if(varStatus.equals("false")){
                    try {
                        tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(salesorderdetailoffline.this.getBaseContext());
                        Tinnewcustomerorderhistory.open();
                        Tinnewcustomerorderhistory.DeleteData(txtnoso.getText().toString());
                        Tinnewcustomerorderhistory.close();

                        // After the history row is removed, the user goes back to the new-customer
                        // submenu for the same customer, since this order no longer exists to
                        // show.
                        Intent myIntent = new Intent(salesorderdetailoffline.this.getBaseContext(), submenunewcustomer.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("bundleusername", txtusername.getText().toString());
                        bundle.putString("bundlename", txtname.getText().toString());
                        bundle.putString("bundlecustname", txtCustName.getText().toString());
                        bundle.putString("bundlecustcode", txtCustCode.getText().toString());
                        myIntent.putExtras(bundle);
                        salesorderdetailoffline.this.startActivityForResult(myIntent, 0);
                    } catch (Exception e) {
                        Toast.makeText(salesorderdetailoffline.this.getApplication(), e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Cek jika status kirim sudah terisi maka tombol Send dimatikan
        // Cek data New Cust

        ncustomer Ncustomer = new ncustomer(this);
        Ncustomer.open();
        // The order's customer is looked up in the new-customer table; orders can only be sent
        // once that customer's own status is "true".
        Cursor cNewCust = Ncustomer.getExactData(txtCustCode.getText().toString());
        if(cNewCust.getString(cNewCust.getColumnIndex("status")).equals("true")){
            StatusKirimCust = true;
        }else{
            StatusKirimCust = false;
        }
        cNewCust.close();
        Ncustomer.close();
        // End Cek New Cust

        if(varStatus.equals("true")){
            buttonSend.setEnabled(false);
            btnAdd.setEnabled(false);
            btnEdit.setEnabled(false);
            btnDelete.setEnabled(false);
        }else if(varStatus.equals("false")){
            buttonSend.setEnabled(true);
            btnAdd.setEnabled(true);
            btnEdit.setEnabled(true);
            btnDelete.setEnabled(true);
        }else if(varStatus.equals("queue")){
            buttonSend.setEnabled(false);
            btnAdd.setEnabled(false);
            btnEdit.setEnabled(false);
            btnDelete.setEnabled(false);
        }
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the customer sent first, no dialog is shown and only a message asks the
                // user to send the new customer data first.
                if(StatusKirimCust){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    // set title
                    alertDialogBuilder.setTitle("Yakin akan mengirim data?");
                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Tekan Ya untuk mengirim!")
                            .setCancelable(false)
                            .setPositiveButton("Ya",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    // The buttons are disabled before the task starts so a second
                                    // tap cannot start another send; Delete is left as it is until
                                    // SendTask finishes.
                                    buttonSend.setEnabled(false);
                                    btnAdd.setEnabled(false);
                                    btnEdit.setEnabled(false);
                                    new SendTask().execute("Main");
                                }
                            })
                            .setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    // if this button is clicked, just close
                                    // the dialog box and do nothing
                                    dialog.cancel();
                                }
                            });
                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }else{
                    Toast.makeText(salesorderdetailoffline.this.getBaseContext(), "Data Pelanggan Baru Belum Dikirim!, Harap Kirim Data Pelanggan Baru Terlebih Dahulu", Toast.LENGTH_LONG).show();
                }
            }
        });
        lvfakturdetail = (ListView) findViewById(R.id.lvsalesorderdetail);
        // The items load in the background after all listeners are set, so the header is already
        // shown while the list fills.
        new BackgroundTask().execute("Main");

        lvfakturdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                // Lines of an unsent order open the line edit screen with all the item's values;
                // once sent, a message says it can no longer be edited.
                if(varStatus.equals("false")) {
                    Object o = lvfakturdetail.getItemAtPosition(position);
                    searchresults fullObject = (searchresults) o;
                    Intent myIntent = new Intent(salesorderdetailoffline.this.getBaseContext(), salesorderdetailofflineedit.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("bundleusername", txtusername.getText().toString());
                    bundle.putString("bundlename", paramname);
                    bundle.putString("bundletanggalso", tvDisplayDate.getText().toString());
                    bundle.putString("bundlenoso", txtnoso.getText().toString());
                    bundle.putString("bundlecustname", txtCustName.getText().toString());
                    bundle.putString("bundlecustcode", txtCustCode.getText().toString());
                    bundle.putString("bundlepaymentdue", tvPaymentDue.getText().toString());
                    bundle.putString("bundleitemcode", fullObject.getCode().toString());
                    bundle.putString("bundleitemname", fullObject.getName().toString());
                    // The unformatted sell price is passed so the edit screen gets a plain number
                    // instead of display text.
                    bundle.putString("bundleitemsellprice", String.valueOf(fullObject.getSellPriceNormalFormat()));
                    bundle.putString("bundleitemdiscprice", fullObject.getDiscPrice().toString());
                    bundle.putString("bundleitemdiscpercent", fullObject.getDiscPercent().toString());
                    bundle.putString("bundleitemqtybig", fullObject.getQtyBig().toString());
                    bundle.putString("bundleitemqtysmall", fullObject.getQtySmall().toString());
                    bundle.putString("bundlegeneralqty", fullObject.getGeneralQty().toString());
                    bundle.putString("bundleitemid", fullObject.getID().toString());
                    myIntent.putExtras(bundle);
                    salesorderdetailoffline.this.startActivityForResult(myIntent, 0);
                }else{
                    Toast.makeText(salesorderdetailoffline.this.getBaseContext(), "Data Sudah Dikirim, Tidak Bisa Diedit Lagi!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns "queuesuccess" after inserting a queue row when none exists yet for this order
     * number, and "queue" when one is already there, so an order is queued at most once through
     * this method.
     */
    public String Queue(String noso , String name){
        tqueue Tqueue = new tqueue(this.getBaseContext());
        Tqueue.open();
        Cursor c = Tqueue.getData(noso);
        if(c.getCount() == 0){
            Tqueue.insert(noso,name);
            return "queuesuccess";
        }
        c.close();
        Tqueue.close();
        return "queue";
    }

    /**
     * Builds one form post from the header row and all detail rows for the order number in
     * txtnoso, sends it, and maps the reply to "true" or "false". Empty tables only set ErrorCode;
     * the post still goes out with whatever parameters were gathered.
     */
    public String SendToServer(String noso){
        String vargloballink = Weblink.getLink();
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

        tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(this);
        Tinnewcustomerorderhistory.open();
        Cursor c = Tinnewcustomerorderhistory.getData(txtnoso.getText().toString());
        if(c.getCount() == 0){
            ErrorCode = "Tidak Ada Data";
        }else{
            if (c.moveToFirst()) {
                do{
                    // Header fields are added once per matching row; numeric columns are sent as
                    // Java double text, e.g. 1500 becomes "1500.0".
                    postParameters.add(new BasicNameValuePair("noso", c.getString(c.getColumnIndex("history_no"))));
                    postParameters.add(new BasicNameValuePair("cust_code", c.getString(c.getColumnIndex("cust_code"))));
                    postParameters.add(new BasicNameValuePair("tanggal", c.getString(c.getColumnIndex("so_date"))));
                    postParameters.add(new BasicNameValuePair("tanggal_kirim", c.getString(c.getColumnIndex("send_date"))));
                    postParameters.add(new BasicNameValuePair("emp_id",c.getString(c.getColumnIndex("emp_id"))));
                    postParameters.add(new BasicNameValuePair("max_paydate", c.getString(c.getColumnIndex("max_paydate"))));
                    postParameters.add(new BasicNameValuePair("grand_totalnett", String.valueOf(c.getDouble(c.getColumnIndex("grand_totalnett")))));
                    postParameters.add(new BasicNameValuePair("grand_total", String.valueOf(c.getDouble(c.getColumnIndex("grand_total")))));
                    postParameters.add(new BasicNameValuePair("grand_totaldpp", String.valueOf(c.getDouble(c.getColumnIndex("grand_totaldpp")))));
                    postParameters.add(new BasicNameValuePair("grand_totalppn", String.valueOf(c.getDouble(c.getColumnIndex("grand_totalppn")))));
                    postParameters.add(new BasicNameValuePair("remark",c.getString(c.getColumnIndex("remark"))));
                    postParameters.add(new BasicNameValuePair("id_gdg",c.getString(c.getColumnIndex("id_gdg"))));
                    postParameters.add(new BasicNameValuePair("po_number",c.getString(c.getColumnIndex("po_number"))));
                    postParameters.add(new BasicNameValuePair("term",String.valueOf(c.getDouble(c.getColumnIndex("term")))));
                    postParameters.add(new BasicNameValuePair("exp_date",c.getString(c.getColumnIndex("exp_date"))));
                    postParameters.add(new BasicNameValuePair("principle",c.getString(c.getColumnIndex("principle"))));
                }while (c.moveToNext());
            }

        }
        c.close();
        Tinnewcustomerorderhistory.close();

        tinnewcustomerorderhistorydetail Tinnewcustomerorderhistorydetail = new tinnewcustomerorderhistorydetail(this);
        Tinnewcustomerorderhistorydetail.open();
        c = Tinnewcustomerorderhistorydetail.getDataByHistoryNo(txtnoso.getText().toString());
        if(c.getCount() == 0){
            ErrorCode = "Tidak Ada Data";
        }else{
            // Items are sent as numbered fields with their total in varcountitem, e.g. two items
            // give varcountitem=2 with item_code0 and item_code1, and so on for each field, so the
            // server can loop from 0 to count-1.
            postParameters.add(new BasicNameValuePair("varcountitem",String.valueOf(c.getCount())));
            Integer i = 0;
            if (c.moveToFirst()) {
                do{
                    postParameters.add(new BasicNameValuePair("item_code"+i, c.getString(c.getColumnIndex("item_code"))));
                    postParameters.add(new BasicNameValuePair("item_name"+i, c.getString(c.getColumnIndex("item_name"))));
                    postParameters.add(new BasicNameValuePair("item_qty_big"+i, String.valueOf(c.getDouble(c.getColumnIndex("item_qty_big")))));
                    postParameters.add(new BasicNameValuePair("item_qty_small"+i, String.valueOf(c.getDouble(c.getColumnIndex("item_qty_small")))));
                    postParameters.add(new BasicNameValuePair("item_qty"+i, String.valueOf(c.getDouble(c.getColumnIndex("item_qty")))));
                    postParameters.add(new BasicNameValuePair("item_sellprice"+i, String.valueOf(c.getDouble(c.getColumnIndex("item_sellprice")))));
                    postParameters.add(new BasicNameValuePair("item_discprice"+i, String.valueOf(c.getDouble(c.getColumnIndex("item_discprice")))));
                    postParameters.add(new BasicNameValuePair("nilai_bruto"+i, String.valueOf(c.getDouble(c.getColumnIndex("nilai_bruto")))));
                    postParameters.add(new BasicNameValuePair("nilai_netto"+i, String.valueOf(c.getDouble(c.getColumnIndex("nilai_netto")))));
                    i++;
                }while (c.moveToNext());
            }
        }
        c.close();
        Tinnewcustomerorderhistorydetail.close();

        try{
            String url = "sendnewcustomerordertoserver.php";
            // The script name is appended to the base link from Weblink.
            String response = CustomHTTPClient.executeHttpPost(vargloballink + url, postParameters);
            String res = response.toString();
            res = res.trim();
            // Only a trimmed reply of exactly "sukses" counts as success; "error", any other text
            // or any exception all give "false".
            if(res.equals("error")){
                return "false";
            }else if(res.equals("sukses")){
                return "true";
            }else{
                return "false";
            }
        }catch (Exception e){
            return "false";
        }
    }

    /**
     * Asks the server whether the order number now exists there. Returns "true" only when the
     * reply parses as a JSON array of objects; a "tidakadadata" or "error" reply, a parse failure
     * or a network exception gives "false". The result is also left in ErrorCode.
     */
    public String functioncek(String history_no) {
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

        try {
            postParameters.add(new BasicNameValuePair("noso",history_no));
            String url = "newcustomerhistorynocheck.php";
            String response = CustomHTTPClient.executeHttpPost(vargloballink + url, postParameters);
            String res = response.toString();
            res = res.trim();
            // Hapus Char Amburadul
            StringBuilder properString = new StringBuilder("");
            // Characters with a code of 65000 or above are dropped, so stray symbols around the
            // reply cannot stop the text from matching the keywords or parsing as JSON; ordinary
            // letters and digits are kept.
            char[] utf8 = res.toCharArray();
            for (int i=0; i<utf8.length; i++) {
                //Ini cek biar ndak ada simbol aneh
                if (utf8[i] < 65000) {
                    properString.append(utf8[i]);
                }
            }
            res= properString.toString();
            if (res.equals("tidakadadata")){
                ErrorCode = "false";
            }else if(res.equals("error")){
                ErrorCode = "false";
            }else{
                try {
                    jArray = new JSONArray(res);

                    // Reading each element as an object makes an array holding anything but
                    // objects throw a JSONException, which turns the result into "false".
                    for(int i=0;i<jArray.length();i++){
                        jArray.getJSONObject(i);
                    }


                    ErrorCode = "true";
                } catch (JSONException e) {
                    ErrorCode = "false";
                } catch (ParseException e1) {
                    ErrorCode = "false";
                }
            }
        }
        catch (Exception e) {
            ErrorCode = "false";
        }

        return ErrorCode;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The Add menu is only built while the order is unsent; this runs when the menu is
        // created, using varStatus as it is at that time.
        if(varStatus.equals("false")){
            MenuInflater menuInflater = new MenuInflater(this);
            menuInflater.inflate(R.menu.menu_add, menu);
        }
        return (super.onCreateOptionsMenu(menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is chosen by its text, so the title in menu_add must stay "Add" for this branch
        // to run.
        if (item.toString().equals("Add")) {
            Intent myIntent = new Intent(salesorderdetailoffline.this.getBaseContext(), salesorderdetailofflineadd.class);
            Bundle bundle = new Bundle();
            bundle.putString("bundleusername", txtusername.getText().toString());
            bundle.putString("bundlename", paramname);
            bundle.putString("bundletanggalso", tvDisplayDate.getText().toString());
            bundle.putString("bundlesenddate", tvSendDate.getText().toString());
            bundle.putString("bundlenoso", txtnoso.getText().toString());
            bundle.putString("bundlecustname", txtCustName.getText().toString());
            bundle.putString("bundlecustcode", txtCustCode.getText().toString());
            myIntent.putExtras(bundle);
            this.startActivityForResult(myIntent, 0);

            return true;
        }else {
            return false;
        }
    }

    /**
     * Builds one list entry per detail row of this order. With no rows it returns an empty list
     * and leaves "Tidak Ada Data" in ErrorCode for BackgroundTask to show; if reading fails, the
     * entries built so far are returned and ErrorCode holds the exception text.
     */
    private ArrayList<searchresults> GetSearchResults(){
        ArrayList<searchresults> results = new ArrayList<searchresults>();
        searchresults sr = new searchresults();
        String vargloballink = Weblink.getLink();
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("noso", txtnoso.getText().toString()));

        tinnewcustomerorderhistorydetail Tinnewcustomerorderhistorydetail = new tinnewcustomerorderhistorydetail(this);
        Tinnewcustomerorderhistorydetail.open();
        try
        {
            Cursor c = Tinnewcustomerorderhistorydetail.getDataByHistoryNo(txtnoso.getText().toString());
            if(c.getCount() == 0){
                ErrorCode = "Tidak Ada Data";
            }else{
                if (c.moveToFirst()) {
                    do{
                        searchresults sr1 = new searchresults();
                        // The row id is read as text and parsed, so a non-numeric _id throws and
                        // ends the loop through the catch below.
                        sr1.setID(Integer.parseInt(c.getString(c.getColumnIndex("_id"))));
                        sr1.setCode(c.getString(c.getColumnIndex("item_code")));
                        sr1.setName(c.getString(c.getColumnIndex("item_name")));
                        sr1.setQtyBig(c.getDouble(c.getColumnIndex("item_qty_big")));
                        sr1.setQtySmall(c.getDouble(c.getColumnIndex("item_qty_small")));
                        sr1.setSellPrice(c.getDouble(c.getColumnIndex("item_sellprice")));
                        sr1.setDiscPrice(c.getDouble(c.getColumnIndex("item_discprice")));
                        sr1.setDiscPercent(c.getDouble(c.getColumnIndex("item_discpercent")));
                        sr1.setGeneralQty(c.getDouble(c.getColumnIndex("general_qty")));
                        results.add(sr1);
                    }while (c.moveToNext());
                }
            }
        }
        catch (Exception e1) {
            ErrorCode = e1.toString();
        }
        Tinnewcustomerorderhistorydetail.close();
        return results;
    }

    @Override
    public void onBackPressed() {
        // Back opens the new-customer submenu for this customer instead of the default back step;
        // super is not called, so this handler does not finish the activity.
        Intent myIntent = new Intent(salesorderdetailoffline.this.getBaseContext(), submenunewcustomer.class);
        Bundle bundle = new Bundle();
        bundle.putString("bundleusername", paramusername);
        bundle.putString("bundlename", paramname);
        bundle.putString("bundlecustname",txtCustName.getText().toString());
        bundle.putString("bundlecustcode",txtCustCode.getText().toString());
        myIntent.putExtras(bundle);
        this.startActivityForResult(myIntent, 0);
    }

    /**
     * Shows a progress dialog, loads the line items off the UI thread and then fills the list.
     */
    class BackgroundTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            bar = new ProgressDialog(salesorderdetailoffline.this);
            bar.setMessage("Processing..");
            bar.setIndeterminate(true);
            bar.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            // Runs on the worker thread; the result is only used once onPostExecute runs.
            searchResults = GetSearchResults();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            bar.dismiss();
            try {
                lvfakturdetail.setAdapter(new customlistfakturdetail(salesorderdetailoffline.this.getBaseContext(),searchResults));
                //Jika jumlah list sama dengan 0 atau tidak ada data maka tampilkan pesan
                if(lvfakturdetail.getCount() == 0){
                    Toast.makeText(salesorderdetailoffline.this.getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
                }
            }catch(Exception e){
                Toast.makeText(salesorderdetailoffline.this.getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the order, checks it on the server, and sets the buttons and the local status from
     * that check.
     */
    class SendTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            bar = new ProgressDialog(salesorderdetailoffline.this);
            bar.setMessage("Processing..");
            bar.setIndeterminate(true);
            bar.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // The send result is not used; the follow-up check decides varStatus, so an order
            // counts as sent only when the server reports it exists, whatever the post replied.
            SendToServer(txtnoso.getText().toString());
            varStatus = functioncek(txtnoso.getText().toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            bar.dismiss();
            // A queued order is marked in the history table like a sent one, but Delete keeps
            // whatever state it had before the send.
            if(varStatus.equals("queue")){
                buttonSend.setEnabled(false);
                btnAdd.setEnabled(false);
                btnEdit.setEnabled(false);
                // Update Status
                tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(salesorderdetailoffline.this.getBaseContext());
                Tinnewcustomerorderhistory.open();
                // The history row is updated locally so the order opens as read-only next time.
                Tinnewcustomerorderhistory.updateStatus(txtnoso.getText().toString());
                Tinnewcustomerorderhistory.close();

                Toast.makeText(salesorderdetailoffline.this.getBaseContext(), "Data Berhasil Dikirim!", Toast.LENGTH_LONG).show();
            }else if(varStatus.equals("true")){
                buttonSend.setEnabled(false);
                btnAdd.setEnabled(false);
                btnEdit.setEnabled(false);
                btnDelete.setEnabled(false);
                 // Update Status
                tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(salesorderdetailoffline.this.getBaseContext());
                Tinnewcustomerorderhistory.open();
                Tinnewcustomerorderhistory.updateStatus(txtnoso.getText().toString());
                Tinnewcustomerorderhistory.close();

                Toast.makeText(salesorderdetailoffline.this.getBaseContext(), "Data Berhasil Dikirim!", Toast.LENGTH_LONG).show();
            }else if(varStatus.equals("false")){
                // On failure all four actions are enabled again so the user can edit the order or
                // try the send again.
                buttonSend.setEnabled(true);
                btnAdd.setEnabled(true);
                btnEdit.setEnabled(true);
                btnDelete.setEnabled(true);

                Toast.makeText(salesorderdetailoffline.this.getBaseContext(), "Error Saat Menyimpan Data!", Toast.LENGTH_LONG).show();
            }
        }
    }

}
