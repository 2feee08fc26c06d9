/*
 * Lets a user fill one sales order offline from a grid of suggested items, writing the chosen
 * carton and piece quantities into local order-history tables. onCreate reads the launch extras,
 * labels six month columns, reads the order date from the database, wires the listeners and starts
 * BackgroundTask. That task loads the principle and product-status lists, then chains
 * BackgroundTaskLoadItem to query the grid. Tapping a row copies its code, price, pack size and
 * tax into fields and asks the server for live stock, and Update calls saveOrders, which needs
 * those fields from a prior tap.
 */
package mobile.salesorderdetailoffline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import include.Weblink;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import login.main.R;

import mobile.database.tbulan;
import mobile.database.tinsalesbarang;
import mobile.database.tinsaranorder;
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class salesorderdetailgrid extends Activity {

	private String paramusername;
	private String paramname;
	private  String paramnoso;
	private  String paramprinciple;
	private  String paramtipeharga;
	private  String paramcustcode;
	private  String paramcustname;
	
	private ListView lvOrderItem;
	private EditText txtKarton;
	private EditText txtPcs;
	private EditText TxtCariProduk;
	private TextView txtName;
	private TextView txtKeterangan;
	private TextView txtStock;
	private TextView txtNoso;
	private TextView txtCustName;
	
	private Button btnUpdate;
	private Button btnCariProduk;
	private Button BtnCekHasil;
	
	private TextView txtBln1;
	private TextView txtBln2;
	private TextView txtBln3;
	private TextView txtBln4;
	private TextView txtBln5;
	private TextView txtBln6;
	
	/**
	 * Pieces per carton of the tapped row, set in onItemClick and used by saveOrders to turn
	 * cartons into pieces.
	 */
	Double varGeneralQty;
	/**
	 * Price per piece of the tapped row; saveOrders multiplies the total piece count by it to get
	 * the gross value.
	 */
	Double varHarga;
	
	ArrayList<searchresultsgrid> searchResults;
	private customlistfaktur AdapterCustom;
	
	private Spinner CBPrinciple;
	private Spinner CBStatusProduk;
	
	/**
	 * Message shared by the loaders and the task callbacks; GetSearchResults resets it to empty,
	 * and an empty value means the item load found no error.
	 */
	private String ErrorCode;
	
	/**
	 * Gross and net values worked out by saveOrders for the row being saved, then passed to the
	 * detail table.
	 */
	private Double nilai_bruto;
	private Double nilai_netto;
    private Double item_ppn;
    
    /**
     * Reassigned by each background task and by GetRealStock, so every dismiss call closes
     * whichever dialog was assigned to it last.
     */
    private ProgressDialog bar;
    /**
     * Copy of the launch principle; LoadPrinciple compares each list entry with it to find the
     * spinner entry to preselect.
     */
    private String varprinciple;
    
    /**
     * Order date taken from the history row for this order number and passed to the grid queries;
     * it stays null when no history row is found.
     */
    private String varSODate;
    
	String vargloballink=Weblink.getLink();
	
	ArrayList<mobile.salesorderoffline.searchprinciple> LoadPrinciple;
	ArrayList<searchstatusproduk> LoadStatusProduk;
	
	/**
	 * Index of the principle spinner entry that matches the launch principle; -1 means no match,
	 * and the spinner is then left enabled.
	 */
	private int principle_pos_selected=-1;

	private String varItemCode;
	/**
	 * List position of the last tapped row, so saveOrders can update that same row object after
	 * writing to the database.
	 */
	Integer varPos;
	
	public void onCreate(Bundle savedInstanceState) {
		  setTitle("ORDER GRID");
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.salesorderdetailgrid);
		  
		  // Pans the window instead of resizing it, so the keyboard can cover the grid without the
		  // layout shrinking.
		  getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		  
		  // Expects the launching intent to carry these extras; the order number and customer code
		  // drive every later query.
		  Bundle b=getIntent().getExtras();
		  paramusername=b.getString("bundleusername");
		  paramname=b.getString("bundlename");
		  paramtipeharga=b.getString("bundletipeharga");
		  paramprinciple=b.getString("bundleprinciple");
		  paramcustcode=b.getString("bundlecustcode");
		  paramcustname=b.getString("bundlecustname");
		  paramnoso=b.getString("bundlenoso");
		  varprinciple=paramprinciple;
		  
		  Cursor c;
			 
		  txtBln1= (TextView) findViewById(R.id.txtBln1);
		  txtBln2= (TextView) findViewById(R.id.txtBln2);
		  txtBln3= (TextView) findViewById(R.id.txtBln3);
		  txtBln4= (TextView) findViewById(R.id.txtBln4);
		  txtBln5= (TextView) findViewById(R.id.txtBln5);
		  txtBln6= (TextView) findViewById(R.id.txtBln6);
		  
		  tbulan Tbulan=new tbulan(getBaseContext());
		  Tbulan.open();
		  c=Tbulan.getAllData();
		  // Each tbulan row whose urut is "1" to "6" labels the matching month column; rows with
		  // any other urut are ignored.
		  if (c.getCount() > 0)
		  {
			  if (c.moveToFirst()) {
				  do {
					  if (c.getString(c.getColumnIndex("urut")).equals("1")){
						  txtBln1.setText(c.getString(c.getColumnIndex("nama")));
					  }else if (c.getString(c.getColumnIndex("urut")).equals("2")){
						  txtBln2.setText(c.getString(c.getColumnIndex("nama"))); 
					  }else if (c.getString(c.getColumnIndex("urut")).equals("3")){
						  txtBln3.setText(c.getString(c.getColumnIndex("nama")));
					  }else if (c.getString(c.getColumnIndex("urut")).equals("4")){
						  txtBln4.setText(c.getString(c.getColumnIndex("nama")));
					  }else if (c.getString(c.getColumnIndex("urut")).equals("5")){
						  txtBln5.setText(c.getString(c.getColumnIndex("nama")));
					  }else if (c.getString(c.getColumnIndex("urut")).equals("6")){
						  txtBln6.setText(c.getString(c.getColumnIndex("nama")));
					  }
		              
					} while (c.moveToNext());  
			  }
		  }
		  
		  
		  lvOrderItem = (ListView)findViewById(R.id.lvItem);
		  txtName = (TextView) findViewById(R.id.txtName);
		  txtStock = (TextView) findViewById(R.id.txtStock);
		  txtKarton = (EditText) findViewById(R.id.txtKarton);
		  txtPcs = (EditText) findViewById(R.id.txtPcs);
		  TxtCariProduk = (EditText) findViewById(R.id.TxtCariProduk);
		  
		  txtKeterangan = (TextView) findViewById(R.id.txtKeterangan);
		  txtCustName= (TextView) findViewById(R.id.txtCustName);
		  txtNoso= (TextView) findViewById(R.id.txtNoso);
		  
		  btnUpdate= (Button) findViewById(R.id.btnUpdate);
		  btnCariProduk= (Button) findViewById(R.id.BtnCariProduk);
		  BtnCekHasil= (Button) findViewById(R.id.BtnCekHasil);
		  CBPrinciple=(Spinner) findViewById(R.id.CBPrinciple);
		  CBStatusProduk=(Spinner) findViewById(R.id.CBStatusProduk);
		  
		  txtNoso.setText(paramnoso);
		  txtCustName.setText(paramcustname);
		  
		  tinsellorderhistory Tinsellorderhistory=new tinsellorderhistory(getBaseContext());
		  Tinsellorderhistory.open();
		  c=Tinsellorderhistory.getDataByNoso(paramnoso);
		  // Only the first history row for this order number is read, and it supplies the order
		  // date for the grid queries.
		  if (c.moveToFirst()){
			   varSODate=c.getString(c.getColumnIndex("so_date"));
		  }

		  // Selecting a row makes it the edit target: its values fill the shared fields and the
		  // input boxes, and live stock is requested for it.
		  lvOrderItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		    	
		    	DecimalFormat formater = new DecimalFormat("#,###");
		    	
		      Object o = lvOrderItem.getItemAtPosition(position);
		      final searchresultsgrid fullObject = (searchresultsgrid)o;
		          
			  txtName.setText(fullObject.getNama());
			  
			  // Runs asynchronously; the stock text is filled in later by the network callback,
			  // after the lines below have already run.
			  GetRealStock (fullObject.getKode());
			  varItemCode=fullObject.getKode();
			  varHarga=fullObject.getHarga();
			  varGeneralQty=fullObject.getGeneralQty();
			  item_ppn=fullObject.getPPn();
			  
			  txtPcs.setText(String.valueOf(fullObject.getOrderpcs()));
			  txtKarton.setText(String.valueOf(fullObject.getOrdercrt().toString()));
			  
			  // For example, with 24 pieces per carton and a price of 12500, this shows "1 CTN =
			  // 24 PCS, HARGA : 12,500" in a locale that groups digits with commas.
			  txtKeterangan.setText("1 CTN = "+ formater.format(fullObject.getGeneralQty()) + " PCS, HARGA : " + formater.format((fullObject.getHarga())));
			  varPos=position;
			  	// The quantity inputs and the Update button are shown only when a row with a
			  	// non-empty name was picked.
			  	if (txtName.getText().length()<=0){
				  txtPcs.setVisibility(View.GONE);
				  txtKarton.setVisibility(View.GONE);
				  btnUpdate.setVisibility(View.GONE);
			  }else{
				  txtPcs.setVisibility(View.VISIBLE);
				  txtKarton.setVisibility(View.VISIBLE);
				  btnUpdate.setVisibility(View.VISIBLE);
			  }
		    }
		  });
		  
		  
		  btnUpdate.setOnClickListener(new View.OnClickListener(){
	            
				 @Override
				 public void onClick(View v) {
					 
					 // Saves against the order number shown on screen and the item code of the
					 // last tapped row.
					 saveOrders(txtNoso.getText().toString(),varItemCode);
				 }
				 
				 });
		  
		  BtnCekHasil.setOnClickListener(new View.OnClickListener(){
	            
				 @Override
				 public void onClick(View v) {
					    // Opens the order detail screen for the same order number, passing the
					    // user name and display name through.
					    Intent i = new Intent(getBaseContext(), salesorderdetailoffline.class);
			            Bundle b=new Bundle();
			      	       
			      	    b.putString("bundleusername", paramusername);
			      	    b.putString("bundlename",paramname);
			      	    b.putString("bundlenoso",txtNoso.getText().toString());
			      	    
			      	    i.putExtras(b);

						startActivityForResult(i, 0);
					}
		  });
		  
		  btnCariProduk.setOnClickListener(new View.OnClickListener(){
	            
				 @Override
				 public void onClick(View v) {
					 
					 // Splits the search text on spaces into at most three terms; with one word
					 // all three terms are equal, and with two words the second and third are
					 // equal.
					 PisahKata p = new PisahKata();
					 
					 String s=TxtCariProduk.getText().toString();
					 
					 // Placeholder used when the text holds no tokens, such as input made only of
					 // spaces; empty input is handled separately below.
					 Cari1="~~~~";
					 Cari2="~~~~";
					 Cari3="~~~~";
					 
					p.Pisah(s);
							
					// Example: "milk choco bar extra" gives Cari1 "milk", Cari2 "choco" and Cari3
					// "bar"; every word after the third is dropped.
					for (int i = 0; i < p.v.size(); i++) 
					{
						 if(i==0){
							 Cari1=p.v.get(i).toString();
							 Cari2=p.v.get(i).toString();
							 Cari3=p.v.get(i).toString();
						 }else if(i==1){
							 Cari2=p.v.get(i).toString();
							 Cari3=p.v.get(i).toString();
						 }else if(i==2){
							 Cari3=p.v.get(i).toString();
						 }
					}
					
					
					// An empty search box sets all three terms to empty strings instead of the
					// placeholder.
					if (TxtCariProduk.getText().toString().length()==0){
						Cari1="";
						Cari2="";
						Cari3="";
					}
					   
					 
					 // The reload reads Cari1 to Cari3 on a background thread, while the edit
					 // fields below are cleared at once because the selected row is no longer
					 // valid.
					 new BackgroundTaskLoadItem().execute("main");	
					 
					 txtKarton.setText("");
					 txtPcs.setText("");
					 txtName.setText("");
					 txtKeterangan.setText("");
					 txtStock.setText("");
					 
					 txtKarton.setVisibility(View.GONE);
					 txtPcs.setVisibility(View.GONE);
					 btnUpdate.setVisibility(View.GONE);
				 }
		});
		  
		  // Hides the inputs at start, since no row has been picked and txtName is still empty.
		  if (txtName.getText().length()<=0){
			  txtPcs.setVisibility(View.GONE);
			  txtKarton.setVisibility(View.GONE);
			  btnUpdate.setVisibility(View.GONE);
		  }else{
			  txtPcs.setVisibility(View.VISIBLE);
			  txtKarton.setVisibility(View.VISIBLE);
			  btnUpdate.setVisibility(View.VISIBLE);
		  }
		  
		  // Starts the load chain; the grid is filled only after both spinner lists are ready.
		  new BackgroundTask().execute("main");
		  
	  }

	 /**
	  * Writes the quantities typed for one item of the order, either updating its existing detail
	  * row or inserting a new one, then refreshes the order's net total. It needs varGeneralQty,
	  * varHarga, item_ppn and varPos from an earlier row tap. It also keeps the grid row's
	  * suggested quantity in step with the change, so the list updates without being reloaded.
	  */
	 public void saveOrders(String noso,String Item_Code){
	  	  
        tinsellorderhistory Tinsellorderhistory=new tinsellorderhistory(this);
	    tinsellorderhistorydetail Tinsellorderhistorydetail=new tinsellorderhistorydetail(this);
	    
	    Tinsellorderhistory.open();
	    Tinsellorderhistorydetail.open();
	    
        Cursor c;
        c=Tinsellorderhistorydetail.getDataByHistoryNoItemCode(noso, Item_Code);
        // An existing detail row for this order and item means an update; otherwise a new row is
        // inserted.
        if (c.getCount()>0){
          try { //UPDATE
      	    // The old quantities are read first so the suggested quantity can be given back before
      	    // the new amount is taken away.
      	    Integer varQtyKartonSebelum=0;
      	    Integer varQtyPcsSebelum=0;
      	    c.moveToFirst();
      	    varQtyKartonSebelum=c.getInt(c.getColumnIndex("item_qty_big"));
      	    varQtyPcsSebelum=c.getInt(c.getColumnIndex("item_qty_small"));
      	     
      	     
      	     // Gross value is (pieces per carton × cartons + pieces) × price, and net value adds
      	     // the tax percent; e.g. 24 per carton, 2 cartons, 3 pieces, price 1000 and tax 10
      	     // give 51 pieces, gross 51000 and net 56100.
      	     nilai_bruto=varGeneralQty * Double.parseDouble(txtKarton.getText().toString()) + Double.parseDouble(txtPcs.getText().toString());
      	     nilai_bruto= nilai_bruto * varHarga;
      	     nilai_netto=nilai_bruto + (nilai_bruto*item_ppn/100);
      	     
      	     // Unlike the insert branch, empty inputs are not turned into "0" here, so an empty
      	     // box makes parseDouble throw; the error is shown in a toast and no update is
      	     // written.
      	     Tinsellorderhistorydetail.UpdateQty(Double.parseDouble(txtKarton.getText().toString()),
		    		 									 Double.parseDouble(txtPcs.getText().toString()), 
		    		 									 (varGeneralQty * Double.parseDouble(txtKarton.getText().toString())) + Double.parseDouble(txtPcs.getText().toString()),
		    		 									 nilai_bruto,
		    		 									 nilai_netto, 
		    		 									 noso, 
		    		 									 Item_Code);
      	 
      	    // The order header total is recalculated after every detail change so it matches the
      	    // sum of its lines.
      	    Tinsellorderhistory.updateGrandTotalNett(noso);
      	    
      	   	 final Object o = lvOrderItem.getItemAtPosition(varPos);
      	     final searchresultsgrid fullObject = (searchresultsgrid)o;
      	     
      	     fullObject.setOrdercrt(Integer.valueOf(txtKarton.getText().toString()));
      	     fullObject.setOrderpcs(Integer.valueOf(txtPcs.getText().toString()));
      	     
      	     // The suggestion first loses the new piece count and then gets the old one back; e.g.
      	     // a suggestion of 100 with 24 pieces before and 51 now becomes 100 − 51 + 24 = 73.
      	     fullObject.setSaran(fullObject.getSaran() - (fullObject.getOrdercrt() * fullObject.getGeneralQty() + fullObject.getOrderpcs()));
      	     fullObject.setSaran(fullObject.getSaran() + (varQtyKartonSebelum * fullObject.getGeneralQty() + varQtyPcsSebelum));
      	 
      	 
				    // Redraws the grid from the changed row object rather than querying the
				    // database again.
				    AdapterCustom.notifyDataSetChanged();
					ErrorCode="Data Berhasil di Update!";
					Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
		      }catch (Exception e) {
				    Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
			  }
        }else{ //INSERT
        	try {
            //Menambahkan Barang
        	if (txtKarton.getText().length()==0) 
    	    	   txtKarton.setText("0");
    	    		
    	    if (txtPcs.getText().length()==0) 
    	    	  txtPcs.setText("0");
    	    
    	    // An order line with zero cartons and zero pieces is refused; both tables are closed
    	    // here because the return skips the closing calls at the end.
    	    if (Double.parseDouble(txtKarton.getText().toString())==0 && Double.parseDouble(txtPcs.getText().toString())==0){
    	    		Toast.makeText(getBaseContext(), "Jumlah Barang Order Tidak boleh 0", Toast.LENGTH_LONG).show();
    	    		Tinsellorderhistory.close();
    	    		Tinsellorderhistorydetail.close();
    	    		return;
    	    }
        	
    		// Timestamp saved with the new detail row, in local time with this fixed pattern.
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    	    String currentDateandTime = sdf.format(new Date());
    	    
    	    nilai_bruto=varGeneralQty * Double.parseDouble(txtKarton.getText().toString()) + Double.parseDouble(txtPcs.getText().toString());
   	        nilai_bruto= nilai_bruto * varHarga;
   	        nilai_netto=nilai_bruto + (nilai_bruto*item_ppn/100);
        	   
   	       // The stored total quantity is given in pieces, worked out the same way as the gross
   	       // value above.
   	       Tinsellorderhistorydetail.insert(noso, 
								    		 Item_Code, 
								    		 txtName.getText().toString(), 
								    		 varGeneralQty, 
								    		 (varGeneralQty * Double.parseDouble(txtKarton.getText().toString())) + Double.parseDouble(txtPcs.getText().toString()), 
								    		 Double.parseDouble(txtKarton.getText().toString()), 
								    		 Double.parseDouble(txtPcs.getText().toString()), 
								    		 varHarga,
								    		 0.00,
								    		 0.00,
								    		 item_ppn,
								    		 nilai_bruto,
								    		 nilai_netto,
								    		 currentDateandTime);
    	   
    	   Tinsellorderhistory.updateGrandTotalNett(noso);
			    
			ErrorCode="Data Berhasil di Simpan!";
			
			final Object o = lvOrderItem.getItemAtPosition(varPos);
      	    final searchresultsgrid fullObject = (searchresultsgrid)o;
      	     
      	    fullObject.setOrdercrt(Integer.valueOf(txtKarton.getText().toString()));
      	    fullObject.setOrderpcs(Integer.valueOf(txtPcs.getText().toString()));
        	     
        	     
        	// A new line has no earlier quantity, so the suggestion only loses the newly ordered
        	// pieces.
        	fullObject.setSaran(fullObject.getSaran() - (fullObject.getOrdercrt() * fullObject.getGeneralQty() + fullObject.getOrderpcs()));
      	    AdapterCustom.notifyDataSetChanged();
		    
		    Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();   
           }catch (Exception e) {
			    Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
		   }
        }
           
        // Reached by both branches after their try blocks, including when an exception was caught.
        Tinsellorderhistory.close();
        Tinsellorderhistorydetail.close();
			
	 }
		  
	 /**
	  * Shows a progress dialog and posts the item code as a JSON body to the stock endpoint on the
	  * shared server link. The reply is read as a JSON array; each element overwrites the stock
	  * text, so the last element is the one shown. Malformed JSON shows a not-available text, and
	  * a Volley failure clears the text and shows a toast.
	  */
	 private void GetRealStock (String KodeBarang){
		 	bar = new ProgressDialog(this);
			bar.setMessage("Proses Mengambil Stock..");
			bar.setIndeterminate(true);
			bar.show();
			
			try {
				RequestQueue requestQueue = Volley.newRequestQueue(this);
				String URL = vargloballink + "searchcurrentstockvolley.php";
				JSONObject jsonBody = new JSONObject();
			    jsonBody.put("KodeBarang", KodeBarang);
			    jsonBody.put("username", "100000001");
			    
				final String requestBody = jsonBody.toString();
				
				StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
	            
			        @Override
			        public void onResponse(String response) {
			                try {
	                     JSONArray jArray = new JSONArray(response);

	                     for (int i = 0; i < jArray.length(); i++) {
	                        JSONObject json_data = jArray.getJSONObject(i);
	                        
	                        // The text reads as cartons, then pieces after a comma, then the sync
	                        // time of the stock figures on the server.
	                        txtStock.setText(json_data.getString("KARTON").concat(",").concat(json_data.getString("PCS")).concat("      SYNC : ").concat(json_data.getString("WAKTU_STOCK")));
	                     }
	                 }catch (JSONException e){
	                	 txtStock.setText("Data Tidak Tersedia!");
	                     e.printStackTrace();
	                 }
			        	bar.dismiss();
			        }
	           }, new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError volleyError) {
				            // The message stays null when the error matches none of the checked
				            // types, so the toast below then has no text.
				            String message = null;
				            if (volleyError instanceof NetworkError) {
				                message = salesorderdetailgrid.this.getString(R.string.NetworkError);
				            } else if (volleyError instanceof ServerError) {
				                message = salesorderdetailgrid.this.getString(R.string.ServerError);
				            } else if (volleyError instanceof AuthFailureError) {
				                message = salesorderdetailgrid.this.getString(R.string.AuthFailureError);
				            } else if (volleyError instanceof ParseError) {
				                message = salesorderdetailgrid.this.getString(R.string.ParseError);
				            } else if (volleyError instanceof NoConnectionError) {
				                message = salesorderdetailgrid.this.getString(R.string.NoConnectionError);
				            } else if (volleyError instanceof TimeoutError) {
				                message = salesorderdetailgrid.this.getString(R.string.TimeoutError);
				            }
				            
				            bar.dismiss();
				            
				            txtStock.setText("");
			    
			            Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
			        }
	            }) {
			        // Marks the body as UTF-8 JSON, since StringRequest would otherwise send a
			        // form content type.
			        @Override
			        public String getBodyContentType() {
			            return "application/json; charset=utf-8";
			        }
			
			        @Override
			        public byte[] getBody() throws AuthFailureError {
			            try {
			                return requestBody == null ? null : requestBody.getBytes("utf-8");
			            } catch (UnsupportedEncodingException uee) {
			                VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
			                return null;
			            }
			        }
			    };
			    requestQueue.add(stringRequest);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	 }
	 
	 /**
	  * Builds the principle spinner list: a "MIX" entry first, then one entry per principal name
	  * from the product table, in cursor order. Along the way it records in principle_pos_selected
	  * the index of the entry equal to the launch principle; with names A and B and launch
	  * principle "B", the list is MIX, A, B and the index is 2. An empty cursor returns an empty
	  * list and sets ErrorCode.
	  */
	 private ArrayList<mobile.salesorderoffline.searchprinciple> LoadPrinciple() {
			ArrayList<mobile.salesorderoffline.searchprinciple> results = new  ArrayList<mobile.salesorderoffline.searchprinciple>();
			 
			mobile.salesorderoffline.searchprinciple sr = new mobile.salesorderoffline.searchprinciple();
			Integer pos_principle=0;
			 
			tinsalesbarang Tinsalesbarang=new tinsalesbarang(this);
				 
			Tinsalesbarang.open();
			Cursor c;
			
			c=Tinsalesbarang.getAllPrincipal();
			
			if (c.getCount()==0){
				ErrorCode="Tidak Ada Data Principal";
			}else{
				  if (c.moveToFirst()) {
					  sr = new mobile.salesorderoffline.searchprinciple();
					  sr.setNama("MIX");
					  if (varprinciple.equals("MIX")) {
						  principle_pos_selected=pos_principle;
					  }
				      pos_principle=pos_principle+1;
					  results.add(sr);
					  
					  do {
						 sr = new mobile.salesorderoffline.searchprinciple();
						 sr.setNama(c.getString(c.getColumnIndex("segment2")));
						 // If several entries share the launch principle's name, the last one
						 // found sets the index.
						 if (varprinciple.equals(c.getString(c.getColumnIndex("segment2")))) {
							 principle_pos_selected=pos_principle;
						 }
						 pos_principle=pos_principle+1;
						 results.add(sr);
					  } while (c.moveToNext());  
				  }
			}
			
			Tinsalesbarang.close(); 
			return results;
    }
	 
	 /**
	  * Builds the status spinner list for this customer: an "ALL" entry first, then each status
	  * returned by the query. No rows give an empty list and an error message, with no "ALL" entry
	  * either.
	  */
	 private ArrayList<searchstatusproduk> LoadStatusProduk() {
			ArrayList<searchstatusproduk> results = new  ArrayList<searchstatusproduk>();
			searchstatusproduk sr = new searchstatusproduk();
			 
			tinsaranorder Tinsaranorder=new tinsaranorder(this);
				 
			Tinsaranorder.open();
			Cursor c;
			
			c=Tinsaranorder.getStatusProduk(paramcustcode);
			
			if (c.getCount()==0){
				ErrorCode="Tidak Ada Data Status Produk";
			}else{
				  if (c.moveToFirst()) {
					  sr=new searchstatusproduk();
					  sr.setNama("ALL");
					  results.add(sr);
					  
					  do {
						 sr=new searchstatusproduk();
						 sr.setNama(c.getString(c.getColumnIndex("status")));
						 results.add(sr);
					  } while (c.moveToNext());  
				  }
			}
			
			Tinsaranorder.close(); 
			return results;
      }

	 /**
	  * Search terms set by the search button and read by GetSearchResults; they start empty, so
	  * the first load applies no text filter terms.
	  */
	 String Cari1="";
	 String Cari2="";
	 String Cari3="";
	 
	 /**
	  * Queries the grid rows for this order and customer, filtered by the selected status, the
	  * selected principle and the three search terms. The mixed query is used when the launch
	  * principle is "MIX" and the per-principle query otherwise. Rows are numbered from 1 in
	  * cursor order. Errors are stored in ErrorCode instead of being thrown, and whatever rows
	  * were collected before the error are returned.
	  */
	 private ArrayList<searchresultsgrid> GetSearchResults() {
		searchresultsgrid sr;
		
		Double total_order = 0.00 ;
		Integer jml_karton = 0 ;
		
		ArrayList<searchresultsgrid> results = new ArrayList<searchresultsgrid> ();
		sr = new searchresultsgrid();
		// Cleared so that a message from an earlier load is not shown again after a clean load.
		ErrorCode="";
		
		Spinner spinner = CBPrinciple;
		// When a spinner has no items the selected item is null, so the getNama call below throws
		// inside the try and the message ends up in ErrorCode with an empty list.
		Object o =spinner.getItemAtPosition(spinner.getSelectedItemPosition());
		mobile.salesorderoffline.searchprinciple OPrinciple=(mobile.salesorderoffline.searchprinciple)o;	
		
		spinner = CBStatusProduk;
		o =spinner.getItemAtPosition(spinner.getSelectedItemPosition());
		searchstatusproduk OStatus=(searchstatusproduk)o;
		
		tinsaranorder Tinsaranorder=new tinsaranorder(this);
		try {
			Tinsaranorder.open();
			Cursor c;
			String varFlag_Multiprinciple;
			
			if (paramprinciple.equals("MIX")){
				varFlag_Multiprinciple="Y"; 
				c=Tinsaranorder.getDataGridMixPrinciple(varSODate,txtNoso.getText().toString(),paramcustcode,OStatus.getNama(),OPrinciple.getNama(),Cari1,Cari2,Cari3,varFlag_Multiprinciple);
			}else{
				varFlag_Multiprinciple="N";
				c=Tinsaranorder.getDataGridPerPrinciple(varSODate,txtNoso.getText().toString(),paramcustcode,OStatus.getNama(),OPrinciple.getNama(),Cari1,Cari2,Cari3,varFlag_Multiprinciple);
			}

		    if (c.getCount() != 0)
		    {
       				try {

						if (c.moveToFirst()) {
						  Integer i=1;
						  do {
							  sr = new searchresultsgrid();
							  sr.setNo(i);
							  sr.setKode(c.getString(c.getColumnIndex("kode_brg")));
							  sr.setNama(c.getString(c.getColumnIndex("item_name")));
						      sr.setBln1(c.getDouble(c.getColumnIndex("bln1")));
						      sr.setBln2(c.getDouble(c.getColumnIndex("bln2")));
						      sr.setBln3(c.getDouble(c.getColumnIndex("bln3")));
						      sr.setBln4(c.getDouble(c.getColumnIndex("bln4")));
						      sr.setBln5(c.getDouble(c.getColumnIndex("bln5")));
						      sr.setBln6(c.getDouble(c.getColumnIndex("bln6")));
						      sr.setFlag_max1(c.getString(c.getColumnIndex("flag_max1")));
						      sr.setFlag_max2(c.getString(c.getColumnIndex("flag_max2")));
						      sr.setFlag_max3(c.getString(c.getColumnIndex("flag_max3")));
						      sr.setFlag_max4(c.getString(c.getColumnIndex("flag_max4")));
						      sr.setFlag_max5(c.getString(c.getColumnIndex("flag_max5")));
						      sr.setFlag_max6(c.getString(c.getColumnIndex("flag_max6")));
						      sr.setAvg(c.getDouble(c.getColumnIndex("rerata")));  
						      sr.setTotal(c.getDouble(c.getColumnIndex("total")));
						      sr.setSaran(c.getDouble(c.getColumnIndex("saran")));
						      sr.setTarget(c.getDouble(c.getColumnIndex("target_bulan")));
						      
						      // The current order quantities come with each row, so rows already
						      // ordered show their cartons and pieces, and a tap reloads them into
						      // the input boxes.
						      sr.setOrdercrt(c.getInt(c.getColumnIndex("item_qty_big")));
						      sr.setOrderpcs(c.getInt(c.getColumnIndex("item_qty_small")));
						      sr.setGeneral_qty(c.getDouble(c.getColumnIndex("general_qty")));
						      sr.setHarga(c.getDouble(c.getColumnIndex("item_sellprice")));
						      sr.setPPn(c.getDouble(c.getColumnIndex("ppn")));
						      sr.setTotal_Order(c.getDouble(c.getColumnIndex("total_order")));
						      
						      i=i+1;
						      results.add(sr);
						  } while (c.moveToNext());  
						}
       				}
       				catch(Exception e) {
       					ErrorCode=e.toString();
       				}    
		    } 
		    c.close();
       	}
		catch(Exception e) {
		         ErrorCode=e.toString();
		}
		Tinsaranorder.close();
		
		return results;
     }
	 
	 /**
	  * First stage of the load chain: fills both spinner lists off the main thread, then sets the
	  * adapters and starts the item load from onPostExecute.
	  */
	 class BackgroundTask extends AsyncTask<String, Integer, Void> {
			protected void onPreExecute()
			{
				bar = new ProgressDialog(salesorderdetailgrid.this);
				bar.setMessage("Processing..");
				bar.setIndeterminate(true);
				bar.show();
			} 
	         
			protected Void doInBackground(String... aurl)
			{
				LoadPrinciple=LoadPrinciple();
				LoadStatusProduk=LoadStatusProduk();
				
				return null;
			}
	         
		    protected void onPostExecute(Void unused) {
		   		bar.dismiss();
		   		
		   		try {
		   			NumberFormat formatter = NumberFormat.getNumberInstance();
		        
		   			CBPrinciple.setAdapter(new mobile.salesorderoffline.customloadprinciple(getBaseContext(), LoadPrinciple));
		   			// The spinner is locked to the launch principle when a match was found, and
		   			// left free for the user to choose when none was.
		   			CBPrinciple.setSelection(principle_pos_selected);
		   			if (principle_pos_selected==-1){
		   				CBPrinciple.setEnabled(true);
		   			}else{
		   				CBPrinciple.setEnabled(false);
		   			}
		   			
		   			CBStatusProduk.setAdapter(new customloadstatusproduk(getBaseContext(), LoadStatusProduk));
		        
		   			// A message from the loaders is preferred; the generic text is used only when
		   			// ErrorCode is still empty.
		   			if (CBPrinciple.getCount()==0) {
		   				if (ErrorCode.equals("")){
							ErrorCode="Tidak Ada Data Principle";
						}
		        	
		   				Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
		   			}
		        
		   			if (CBStatusProduk.getCount()==0) {
		   				if (ErrorCode.equals("")){
							ErrorCode="Tidak Ada Data Status Produk";
						}
		           	
		   				Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
		   			}
			      	
		   			// The item load starts only after both spinners have adapters, because
		   			// GetSearchResults reads their selected items.
		   			new BackgroundTaskLoadItem().execute("main");
			      	
		   		} catch (Exception e) {
		   			Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
		   		}
		    }
		 }
	 
	 /**
	  * Second stage: queries the grid rows off the main thread and replaces the list adapter with
	  * a new one over the fresh results.
	  */
	 class BackgroundTaskLoadItem extends AsyncTask<String, Integer, Void> {
		 protected void onPreExecute(){
		   	bar = new ProgressDialog(salesorderdetailgrid.this);
		    bar.setMessage("Load Item..");
		    bar.setIndeterminate(true);
		    bar.show();
		 } 
	         
		 protected Void doInBackground(String... aurl)
	     {		
			searchResults = GetSearchResults();
			return null;
	     }
	         
		 protected void onPostExecute(Void unused) {
		 		bar.dismiss();
		 		      	    
		 		AdapterCustom = new customlistfaktur(getBaseContext(), searchResults);
		 		lvOrderItem.setAdapter(AdapterCustom);
		 		// Any error message from GetSearchResults is shown after the list is set, even
		 		// when some rows were loaded.
		 		if (!ErrorCode.equals("")){
		 			Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
		 		}
		 }
	 }
	 
	 // Back navigation is disabled on this screen
	 @Override
	 public void onBackPressed() {
	 }
	 
	 /**
	  * Splits a string into words and adds them to the vector v in order; a new instance is made
	  * for each search, so v holds only that search's words.
	  */
	 public class PisahKata {

			Vector v = new Vector(10);
			
			public void Pisah(String x) {
				
				// Only the space character separates words, so runs of spaces give no empty
				// tokens, while tabs stay inside the words.
				StringTokenizer st = new StringTokenizer(x," ");		
				
				
				while (st.hasMoreTokens()) {
					v.add(st.nextToken());
				}
			}	
			
		}
}
