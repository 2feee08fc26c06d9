/*
 * Shows one locally stored sales order. onCreate reads the header by the order number passed in
 * the intent, fills the header views and the warehouse mask, wires the buttons, and then starts
 * BackgroundTask to load the detail lines into the list. The header status, held in varStatus,
 * controls what the screen allows: the add, edit and delete buttons and line editing act only
 * while it is "false", and the options menu is inflated only then. Sending runs SendTask, and the
 * result of Queue replaces varStatus, so after a successful queue the same checks stop further
 * changes. Each navigation starts another activity with a Bundle of the values on screen, while
 * SendToServer and functioncek post to the server link returned by Weblink.
 */
package mobile.salesorderdetailoffline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import login.main.R;

import mobile.database.tgudang;
import mobile.database.tinsalesroutehistory;
import mobile.database.tinsaranorder;
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;
import mobile.database.tqueue;
import mobile.laporan.laporandailyorder;
import mobile.mainmenu.mainmenu;
import mobile.route.daftarkegiatan;
import mobile.route.submenuroute;
import mobile.salesorderoffline.salesorderofflineedit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the order's header values in fields that the click listeners and tasks read later, so
 * every listener depends on onCreate having loaded the header first.
 */
public class salesorderdetailoffline extends Activity {

	/**
	 * paramfrommenu decides where back leads. varStatus starts as the stored header status and is
	 * replaced by the Queue result after a send. varPrinciple and varSODate feed the suggestion
	 * query behind the add button.
	 */
	private String paramfrommenu,paramusername, paramname, paramnoso, ErrorCode, varStatus, varCheckin_No, varPrinciple,varSODate,varFlag_Multiprinciple;
	private Button buttonSend,btnEdit,btnDelete,btnAdd,btnDrawer;
	/**
	 * Both tasks share one dialog field; each task creates a new dialog in onPreExecute and
	 * dismisses it in onPostExecute.
	 */
	private ProgressDialog bar;
	private TextView txtusername,tvDisplayDate,tvSendDate,tvPaymentDue,txtCustName,txtdpp,txtppn,txtgrandtotal,txtnoso,txtCustCode,txtPONumber,txtRemark,txtCash,txtGudang,txtheadlink,txtPrinciple,txtGudangMask;
	private ListView lvfakturdetail;
	/**
	 * Written by BackgroundTask on its worker thread and read by its onPostExecute to build the
	 * list adapter.
	 */
	ArrayList<searchresults> searchResults;
		
	private int day;
	private int month;
	private int year;
	/**
	 * Set to 1 while the drawer is shown and -1 while it is hidden; the toggle flips the sign by
	 * multiplying by -1.
	 */
	private int varStatusDrawer;
	private TextView txtSendDate;
	LinearLayout LLDrawer;
	private TextView tvExpDate;

	static final int DATE_DIALOG_ID = 999;
	   
	/**
	 * Holds the last array parsed by functioncek.
	 */
	JSONArray jArray;
	String vargloballink = Weblink.getLink();
	final Context context = this;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salesorderdetailoffline);
        
        // The extras are read without a null check, so this screen must be started with a Bundle
        // that carries at least the order number.
        Bundle extras = getIntent().getExtras(); 
		// Null when the caller did not set it, and onBackPressed uses that to choose the screen to
		// return to.
		paramfrommenu = extras.getString("bundlefrommenu");
        paramusername = extras.getString("bundleusername");
        
        txtusername = (TextView) this.findViewById(R.id.constusername);
        txtusername.setText(paramusername);
        txtusername.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View targetView) {
		       
		    }
	   });
        
	    paramname = extras.getString("bundlename");
        TextView txtname = (TextView) findViewById(R.id.txtname);
        txtname.setText(paramname);
        
        paramnoso = extras.getString("bundlenoso");
        txtnoso = (TextView) findViewById(R.id.noso);
        txtnoso.setText(paramnoso);
        
        txtPrinciple = (TextView) findViewById(R.id.txtPrinciple);
        // The raw warehouse id stays hidden while only a one-letter mask is shown; the hidden id
        // is still passed to the header editor.
        txtGudang = (TextView) findViewById(R.id.txtGudang); txtGudang.setVisibility(View.GONE);
        txtGudangMask = (TextView) findViewById(R.id.txtGudangMask);
        txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
	    txtheadlink.setOnClickListener(new View.OnClickListener() {
	      public void onClick(View v) {
	    	  Intent iisi = new Intent(getBaseContext(), mainmenu.class);
				Bundle bb = new Bundle();
				bb.putString("bundleusername", paramusername);
				bb.putString("bundlename", paramname);
				iisi.putExtras(bb);
				startActivityForResult(iisi, 0);
	      }
	    });
	    
	    btnEdit = (Button) findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
             
            @Override
            public void onClick(View arg0) { 
            	// Opens the header editor only while the status is "false"; any other status makes
            	// the click do nothing.
            	if(varStatus.equals("false"))
            	{
            		Intent iisi = new Intent(getBaseContext(), salesorderofflineedit.class);
					Bundle bb = new Bundle();
					bb.putString("bundleusername", txtusername.getText().toString());
					bb.putString("bundlename", txtname.getText().toString());
					bb.putString("bundletanggalso", tvDisplayDate.getText().toString());
					bb.putString("bundlenoso", txtnoso.getText().toString());
					bb.putString("bundlecustname", txtCustName.getText().toString());
					bb.putString("bundlecustcode", txtCustCode.getText().toString());
					bb.putString("bundlepaymentdue", tvPaymentDue.getText().toString());
					bb.putString("bundleremark", txtRemark.getText().toString());
					
					// The editor takes the cash flag as "true" or "false", recovered here from the
					// label text that was set while loading the header.
					if(txtCash.getText().toString().equals("CASH"))
					{
						bb.putString("bundlecash", "true");
					}
					else
					{
						bb.putString("bundlecash", "false");
					}
					bb.putString("bundlesenddate", tvSendDate.getText().toString());
					bb.putString("bundlegudangid", txtGudang.getText().toString());
					
					iisi.putExtras(bb);
					startActivityForResult(iisi, 0);
            	}
            }
        });
	    
	    // The English locale groups digits with commas and uses a dot for decimals, so 1234567.5
	    // is shown as "1,234,567.5".
	    NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
	    
	    //Load Header
	  	tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(salesorderdetailoffline.this); 
	  	Tinsellorderhistory.open();
	  	// When more than one header row matches, the loop below leaves every view holding the last
	  	// row's values.
	  	Cursor c = Tinsellorderhistory.getDataByNoso(txtnoso.getText().toString());
	  	if (c.getCount() == 0)	
	  	{
	  		ErrorCode = "Tidak Ada Data";
	  		// No header (the order was deleted or cleared): nothing may be changed or sent, as
	  		// for a sent order, and back still finds the customer views.
	  		varStatus = "true";
	  		txtCustCode = (TextView) findViewById(R.id.lblCustCode);
	  		txtCustName = (TextView) findViewById(R.id.lblCustName);
	  	}
	  	else
		{			
	  		if(c.moveToFirst())
			{
	  		    do
	  		    {
	  		    	varStatus = c.getString(c.getColumnIndex("status"));
	  		    	
					txtCustCode = (TextView) findViewById(R.id.lblCustCode);
					txtCustCode.setText(c.getString(c.getColumnIndex("cust_code")));
					
					tvDisplayDate = (TextView) findViewById(R.id.lblDate); 
					tvDisplayDate.setText(c.getString(c.getColumnIndex("so_date")));
					// Kept in a field because the add button's suggestion query needs the stored
					// date, and it runs long after this load.
					varSODate = c.getString(c.getColumnIndex("so_date"));
					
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
					
					varPrinciple = c.getString(c.getColumnIndex("principle"));
					txtPrinciple.setText(varPrinciple);
										
					varCheckin_No = c.getString(c.getColumnIndex("checkin_no"));
					
					txtGudang.setText(c.getString(c.getColumnIndex("id_gdg")));
					
					try 
					{
						tgudang Tgudang = new tgudang(salesorderdetailoffline.this); 
					  	Tgudang.open();
					  	// Walks every warehouse row and compares both of its id columns with the
					  	// header's id_gdg. A match on id_gdg shows "D" and a match on id_gdg2
					  	// shows "A". A later row overwrites an earlier match, and when nothing
					  	// matches the mask keeps the layout's text.
					  	Cursor cgudang = Tgudang.getAll();
					  	if (cgudang.getCount() == 0)	
					  	{
					  		ErrorCode = "Tidak Ada Data";			  		
					  	}
					  	else
						{		
					  		try 
					  		{
					  			if(cgudang.moveToFirst())
								{
					  		    	do 
					  		    	{
					  		    		// The warehouse id is read as an int and turned into text
					  		    		// before comparing, so a stored "7" matches a header value
					  		    		// of "7" but not "07".
					  		    		if(String.valueOf(cgudang.getInt(cgudang.getColumnIndex("id_gdg"))).equals(c.getString(c.getColumnIndex("id_gdg"))))
					    				{
					    					txtGudangMask.setText("D");
					    				}
					  		    		else if(String.valueOf(cgudang.getInt(cgudang.getColumnIndex("id_gdg2"))).equals(c.getString(c.getColumnIndex("id_gdg"))))
					    				{
					    					txtGudangMask.setText("A");					    					
					    				}
					  		    	}
					  		    	while (cgudang.moveToNext());
					  			}
								Tgudang.close();
							}
							catch (Exception e) 
							{ 
								// A failure here only records ErrorCode while the header still
								// shows; the message appears later only if the detail list turns
								// out empty.
								ErrorCode = e.toString();
							}
					  	}
					}
					catch (Exception e) 
					{ 
						ErrorCode = e.toString();
					}
					
					
					txtCash = (TextView) findViewById(R.id.txtcash);
					// Only the exact text "true" marks a cash order; any other value leaves the
					// label blank.
					if(c.getString(c.getColumnIndex("is_cash")).equals("true"))
					{
						txtCash.setText("CASH");
					}
					else
					{
						txtCash.setText("");
					}
		  		    }
		  		    while (c.moveToNext());
		  		}
			}
  		
	  		// The header cursor and table are closed before the buttons are wired, because each
	  		// listener opens its own table connection when clicked.
	  		c.close();
	  		Tinsellorderhistory.close();
	  		
	    btnAdd = (Button) findViewById(R.id.btnAdd);
	    btnAdd.setOnClickListener(new View.OnClickListener() {
	         
	        @Override
	        public void onClick(View arg0) { 
	        	// Picks the next screen by whether the suggestion table has rows for this order.
	        	// The "MIX" principle means all principles and uses the mixed query with
	        	// flag "Y". A single principle uses the per-principle query with "N".
	        	if(varStatus.equals("false"))
            	{
		        		tinsaranorder Tinsaranorder = new tinsaranorder(getBaseContext());
		        	  	Tinsaranorder.open();
		        	  	Cursor c;
		        	  	
		        	  	if(varPrinciple.equals("MIX"))
		    		  	{
		        	  		varFlag_Multiprinciple= "Y";
		        	  		// Both queries take the order date, order number, customer, "ALL", the
		        	  		// principle, three empty filters and the flag; only the method and the
		        	  		// flag differ between the two branches.
		        	  		c = Tinsaranorder.getDataGridMixPrinciple(varSODate,txtnoso.getText().toString(),txtCustCode.getText().toString(),"ALL",varPrinciple,"","","",varFlag_Multiprinciple);
		    		  	}
		        	  	else
		    		  	{
		        	  		varFlag_Multiprinciple= "N";
		        	  		c = Tinsaranorder.getDataGridPerPrinciple(varSODate,txtnoso.getText().toString(),txtCustCode.getText().toString(),"ALL",varPrinciple,"","","",varFlag_Multiprinciple);
		    		  	}
		        	  	
				  		if(c.getCount()==0)
				  		{   			  			
				  			Intent iisi = new Intent(getBaseContext(), salesorderdetailofflineadd.class);
							Bundle bb = new Bundle();
							bb.putString("bundleusername", txtusername.getText().toString());
							bb.putString("bundlename", paramname);
							bb.putString("bundletanggalso", tvDisplayDate.getText().toString());
							bb.putString("bundlenoso", txtnoso.getText().toString());
							bb.putString("bundlecustname", txtCustName.getText().toString());
							bb.putString("bundlecustcode", txtCustCode.getText().toString());
							bb.putString("bundleprinciple", varPrinciple);
							iisi.putExtras(bb);
							startActivityForResult(iisi, 0);
				  		}
				  		else if(c.getCount() != 0)
				  		{
				  			Intent iisi = new Intent(getBaseContext(), salesorderdetailgrid.class);
				  			Bundle bb = new Bundle();
							bb.putString("bundleusername", txtusername.getText().toString());
							bb.putString("bundlename", paramname);
							bb.putString("bundletanggalso", tvDisplayDate.getText().toString());
							bb.putString("bundlenoso", txtnoso.getText().toString());
							bb.putString("bundlecustname", txtCustName.getText().toString());
							bb.putString("bundlecustcode", txtCustCode.getText().toString());
							bb.putString("bundleprinciple", varPrinciple);
							iisi.putExtras(bb);
							startActivityForResult(iisi, 0);
				  		}
            	}
	        }
	    });
        
	    //Load Drawer
	    LLDrawer = (LinearLayout) findViewById(R.id.LLDrawer);
        // Starts at 1 to match the "^^^" label set below, so the first click hides the drawer.
        varStatusDrawer = 1;
        btnDrawer = (Button) findViewById(R.id.btnDrawer);
        btnDrawer.setText("----^^^----");
        btnDrawer.setOnClickListener(new View.OnClickListener() {
             
            @Override
            public void onClick(View arg0) { 
            	if(varStatusDrawer == 1)
            	{
            		LLDrawer.setVisibility(View.GONE);
            		btnDrawer.setText("----vvv----");
            	}
            	else
            	{
            		LLDrawer.setVisibility(View.VISIBLE);
            		btnDrawer.setText("----^^^----");
            	}
                varStatusDrawer = varStatusDrawer*-1;
            }
        });
	  		//Send			
		btnDelete = (Button) findViewById(R.id.btnDelete);
		buttonSend = (Button) findViewById(R.id.btnSend);
		// When the status is "true" or "queue", all four action buttons are disabled; for "false"
		// they keep whatever state the layout gives them.
		if(varStatus.equals("true"))
		{
			buttonSend.setEnabled(false);
			btnAdd.setEnabled(false);
			btnEdit.setEnabled(false);
			btnDelete.setEnabled(false);
		}
		else if(varStatus.equals("true"))
		{
			buttonSend.setEnabled(true);
			btnAdd.setEnabled(true);
			btnEdit.setEnabled(true);
			btnDelete.setEnabled(true);
		}
		else if(varStatus.equals("queue"))
		{
			buttonSend.setEnabled(false);
			btnAdd.setEnabled(false);
			btnEdit.setEnabled(false);
			btnDelete.setEnabled(false);
		}
		
		// Puts the order in the send queue.
		buttonSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The background step of this task is empty, so the queue insert runs in
				// onPostExecute on the main thread.
				new SendTask().execute("Main");
			}
		});
		
		//Load Delete Data
        btnDelete.setOnClickListener(new View.OnClickListener() {
             
            @Override
            public void onClick(View arg0) {
            	if(varStatus.equals("false"))
            	{
            		try
        	  		{
            			tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext()); 
        	  			Tinsellorderhistory.open();
        	  			// Removes the header for this order number before checking whether the
        	  			// customer still has other orders today.
        	  			Tinsellorderhistory.DeleteData(txtnoso.getText().toString());
        	  			
        		    	// Builds today's date as yyyy-MM-dd. Calendar.MONTH is zero-based, hence
        		    	// the +1, and one-digit months and days get a leading zero, so month index
        		    	// 0 becomes "01" and day 7 becomes "07".
        		    	Calendar cal = Calendar.getInstance();
           				
           				year = cal.get(Calendar.YEAR);
           				month = cal.get(Calendar.MONTH);
           				day = cal.get(Calendar.DAY_OF_MONTH);
           				
           				String StrYear = String.valueOf(year);
           				String StrMonth = "";
           				String StrDay = "";
           				
           				if((month+1) < 10)
           				{
           					StrMonth = "0"+String.valueOf(month+1);
           				}
           				else
           				{
           					StrMonth = String.valueOf(month+1);
           				}
           				
           				if(day < 10)
           				{
           					StrDay = "0"+String.valueOf(day);
           				}
           				else
           				{
           					StrDay = String.valueOf(day);
           				}
        	  			
           				String dt = StrYear+"-"+StrMonth+"-"+StrDay;
           				
        	  			// Looks for other orders by this user for this customer on today's date;
        	  			// when none remain, the route history's order time for the customer is set
        	  			// to the text "null".
        	  			Cursor cs = Tinsellorderhistory.getDataByDateCust(dt,txtusername.getText().toString(),txtCustCode.getText().toString());
        			  	if(cs.getCount()==0)
        			  	{
        			  		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext()); 
        			  		Tinsalesroutehistory.open();
        			  		Tinsalesroutehistory.updateOrderTime(dt,
        			  				txtCustCode.getText().toString(),
        			  				"null"
        			  				);
        			  		
        		        	Tinsalesroutehistory.close();
        			  	}
        	  			Tinsellorderhistory.close();

        	  			// After the delete the screen moves to the route submenu for the same
        	  			// customer, rather than reloading a header that is now gone.
        	  			Intent iisi = new Intent(getBaseContext(), submenuroute.class);
        				Bundle bb = new Bundle();
        				bb.putString("bundleusername", txtusername.getText().toString());
        				bb.putString("bundlename", txtname.getText().toString());
        				bb.putString("bundlecustname",txtCustName.getText().toString());
        				bb.putString("bundlecustcode",txtCustCode.getText().toString());
        				iisi.putExtras(bb);
        				startActivityForResult(iisi, 0);
        	  		}
        	  		catch (Exception e) {
        	      		// Any database error shows as a short toast and the screen stays where it
        	      		// is.
        	      		Toast.makeText(getApplication(), e.toString(), Toast.LENGTH_SHORT).show();
        	      	}
            	}
            }
        });
        
        //Load Detail
        lvfakturdetail = (ListView) findViewById(R.id.lvsalesorderdetail);
        // Loads the detail rows off the main thread, and the list is filled when the task
        // finishes.
        new BackgroundTask().execute("Main");
       
        lvfakturdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// A line opens in the editor only while the status is "false". SendTask stores the
				// Queue result in varStatus, so an order queued on this screen also falls through
				// to the message branch.
				if(varStatus.equals("false"))
            	{
					Object object = lvfakturdetail.getItemAtPosition(position);
					searchresults fullObject = (searchresults)object;
								
					Intent iisi = new Intent(getBaseContext(), salesorderdetailofflineedit.class);
					Bundle bb = new Bundle();
					bb.putString("bundleusername", txtusername.getText().toString());
					bb.putString("bundlename", paramname);
					bb.putString("bundletanggalso", tvDisplayDate.getText().toString());
					bb.putString("bundlenoso", txtnoso.getText().toString());
					bb.putString("bundlecustname", txtCustName.getText().toString());
					bb.putString("bundlecustcode", txtCustCode.getText().toString());
					bb.putString("bundlepaymentdue", tvPaymentDue.getText().toString());		
					bb.putString("bundleitemcode", fullObject.getCode().toString());
					bb.putString("bundleitemname", fullObject.getName().toString());
					// The numbers go as their unformatted values so the editor can parse them.
					bb.putString("bundleitemsellprice", String.valueOf(fullObject.getSellPriceNormalFormat()));
					bb.putString("bundleitemdiscprice", String.valueOf(fullObject.getDiscPriceNormalFormat()));		
					bb.putString("bundleitemdiscpercent", String.valueOf(fullObject.getDiscPercentNormalFormat()));
					bb.putString("bundleitemqtybig", String.valueOf(fullObject.getQtyBigNormalFormat()));
					bb.putString("bundleitemqtysmall", String.valueOf(fullObject.getQtySmallNormalFormat()));
					bb.putString("bundlegeneralqty", String.valueOf(fullObject.getGeneralQtyNormalFormat()));
					bb.putString("bundleitemid", fullObject.getID().toString());
					iisi.putExtras(bb);
					startActivityForResult(iisi, 0);
            	}
				else
				{
					Toast.makeText(getBaseContext(), "Data Sudah Dikirim, Tidak Bisa Diedit Lagi!", Toast.LENGTH_LONG).show();
				}
			}
		});	
        
	}
	
    /**
     * Adds the order number to the send queue table at most once. If it is not queued yet, this
     * inserts a row with the given label, stamps the header's send date with the current time as
     * yyyy/MM/dd HH:mm:ss, and returns "queuesuccess"; an exception in those steps returns
     * "false". If a row already exists it returns "queue" and changes nothing. The finally block
     * closes the cursor and table on both the success and the exception path.
     */
    public String Queue(String noso, String name)
    {
		tqueue Tqueue = new tqueue(getBaseContext());
  		Tqueue.open();
  		
  		Cursor c = Tqueue.getData(noso);
  		if(c.getCount()==0)
  		{
  			try
  			{
  				Tqueue.insert(noso,name);
  				
  				//Record the send time on the order header
  				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            	String currentDateandTime = sdf.format(new Date());
            	
            	tinsellorderhistory tsh = new tinsellorderhistory(getBaseContext());
  				tsh.open();
  				tsh.updateSoSendDate(noso,currentDateandTime);
  				tsh.close();
  				return "queuesuccess";
  			}
  			catch (Exception e) 
  	    	{	
  				return "false";
  	    	}
  			finally
  			{
  				c.close();
  				Tqueue.close();
  			}
  		}
  		else
  		{
  			c.close();
  			Tqueue.close();
  			return "queue";
  		}
	}
    
	/**
	 * Posts the order's header and detail lines as form fields to sendtoserver.php under the
	 * Weblink base. It returns "true" only when the trimmed reply is exactly "sukses"; an "error"
	 * reply, any other reply, or an exception gives "false".
	 */
	public String SendToServer(String noso)
	{
		String vargloballink = Weblink.getLink();		
		//INSERT_HEADER
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();	
		
		tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(salesorderdetailoffline.this); 
	  	Tinsellorderhistory.open();
	  	Cursor c = Tinsellorderhistory.getData(txtnoso.getText().toString());
	  	if (c.getCount() == 0)	
	  	{
	  		ErrorCode = "Tidak Ada Data";
	  	}
	  	else
		{			
	  		if(c.moveToFirst())
			{
	  		    do
	  		    {
	  		    	// Header fields go in under fixed names, so if several header rows matched,
	  		    	// each row adds its own copy of the same names.
	  		    	postParameters.add(new BasicNameValuePair("noso",c.getString(c.getColumnIndex("history_no"))));
	  		    	postParameters.add(new BasicNameValuePair("cust_code",c.getString(c.getColumnIndex("cust_code"))));
	  		    	postParameters.add(new BasicNameValuePair("tanggal",c.getString(c.getColumnIndex("so_date"))));
	  		    	postParameters.add(new BasicNameValuePair("tanggal_kirim",c.getString(c.getColumnIndex("send_date"))));
	  		    	postParameters.add(new BasicNameValuePair("emp_id",c.getString(c.getColumnIndex("emp_id"))));
	  		    	postParameters.add(new BasicNameValuePair("max_paydate",c.getString(c.getColumnIndex("max_paydate"))));
	  		    	postParameters.add(new BasicNameValuePair("grand_totalnett",c.getString(c.getColumnIndex("grand_totalnett"))));
	  		    	postParameters.add(new BasicNameValuePair("remark",c.getString(c.getColumnIndex("remark"))));
	  		    	postParameters.add(new BasicNameValuePair("term",c.getString(c.getColumnIndex("term"))));
	  		    }
	  		    while (c.moveToNext());
	  		}
		}
	  	
  		c.close();
  		Tinsellorderhistory.close();
		
		//DETAIL
  		tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(salesorderdetailoffline.this); 
	  	Tinsellorderhistorydetail.open();
	  	
	  	c = Tinsellorderhistorydetail.getDataByHistoryNo(txtnoso.getText().toString());
	  	if (c.getCount() == 0)	
	  	{
	  		// With no detail rows the header is still posted, but without varcountitem.
	  		ErrorCode = "Tidak Ada Data";
	  	}
	  	else
		{			
	  		// varcountitem tells the receiver how many indexed groups follow. Each detail row adds
	  		// nine fields suffixed with its zero-based position, so the second line sends
	  		// item_code1, item_name1 and so on.
	  		postParameters.add(new BasicNameValuePair("varcountitem",String.valueOf(c.getCount())));
	  		if(c.moveToFirst())
			{
	  			Integer i=0;
	  		    do
	  		    {
	  		    	postParameters.add(new BasicNameValuePair("item_code"+i,c.getString(c.getColumnIndex("item_code"))));
	  		    	postParameters.add(new BasicNameValuePair("item_name"+i,c.getString(c.getColumnIndex("item_name"))));
	  		    	postParameters.add(new BasicNameValuePair("item_qty_big"+i,c.getString(c.getColumnIndex("item_qty_big"))));
	  		    	postParameters.add(new BasicNameValuePair("item_qty_small"+i,c.getString(c.getColumnIndex("item_qty_small"))));
	  		    	postParameters.add(new BasicNameValuePair("item_qty"+i,c.getString(c.getColumnIndex("item_qty"))));
	  		    	postParameters.add(new BasicNameValuePair("item_sellprice"+i,c.getString(c.getColumnIndex("item_sellprice"))));
	  		    	postParameters.add(new BasicNameValuePair("item_discprice"+i,c.getString(c.getColumnIndex("item_discprice"))));
	  		    	postParameters.add(new BasicNameValuePair("nilai_bruto"+i,c.getString(c.getColumnIndex("nilai_bruto"))));
	  		    	postParameters.add(new BasicNameValuePair("nilai_netto"+i,c.getString(c.getColumnIndex("nilai_netto"))));
	  		    	i=i+1;
	  		    }
	  		    while (c.moveToNext());
	  		}
		}	
  		c.close();
  		Tinsellorderhistorydetail.close();
		
  		try
		{	
	  		//httppost
			String response = null;
			response = CustomHTTPClient.executeHttpPost(vargloballink + "sendtoserver.php",postParameters);
			String res=response.toString();
			res= res.trim();
			if(res.equals("error"))
			{
				return "false";
			}
			else if(res.equals("sukses"))
			{
				return "true";
			}
			else
			{
				return "false";
			}
		}
			
		catch (Exception e) 
    	{
    		return "false";
    	}
		
	}
    
  	/**
  	 * Asks historynocheck.php about the order number and returns a status string through
  	 * ErrorCode. That string is "tidakadadata" or "error" when the server replies with those
  	 * words, "true" when the reply parses as a JSON array, the raw reply when it does not parse,
  	 * and the exception text when the request fails.
  	 */
  	public String functioncek(String history_no)
  	{		
  		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
  		try
  		{	
  			postParameters.add(new BasicNameValuePair("noso",history_no));
  			
	  		//httppost
			String response = null;
			response = CustomHTTPClient.executeHttpPost(vargloballink + "historynocheck.php",postParameters);
			String res=response.toString();
			res= res.trim();
			StringBuilder properString = new StringBuilder("");
		    final char[] utf8 = res.toCharArray();
		    // Drops every character whose code is 65000 or higher before comparing, so such
		    // characters in the reply cannot stop it from matching the expected words.
		    for(int i = 0; i < utf8.length; i++)
		    {
		        if(utf8[i] < 65000) {
		             properString.append(utf8[i]);
		        }
		    }
		    res = properString.toString();
		    
			if(res.equals("tidakadadata"))
			{
				ErrorCode = "tidakadadata";
			}
			else if(res.equals("error"))
			{
				ErrorCode = "error";
			}
			else
			{
				try
				{
					jArray = new JSONArray(res);
					JSONObject json_data=null;
					// Each element's history_no is read into ErrorCode, but that value is then
					// replaced by "true". So any well-formed array, even an empty one, returns
					// "true", while an element without history_no throws JSONException and the raw
					// reply is returned instead.
					for(int i=0;i<jArray.length();i++)
					{
						json_data = jArray.getJSONObject(i);
						ErrorCode = json_data.getString("history_no");								
					}
					ErrorCode = "true";
				}
				catch(JSONException e) { 
	  	    		ErrorCode=res;
	  	  		}
	  			catch (ParseException e1) 
	  			{
	  				ErrorCode = e1.toString();
	  			} 
			}
		}
			
		catch (Exception e) 
    	{
    		ErrorCode = e.toString();
    	}
		return ErrorCode;
  		
    }
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu){
    	// The Add menu is inflated only when the status is "false"; for other statuses no items
    	// are added here.
    	if(varStatus.equals("false"))
		{
			MenuInflater inflater = new MenuInflater(this);
	    	inflater.inflate(R.menu.menu_add, menu);
		}	    	
    	return super.onCreateOptionsMenu(menu);
	 
	}
	 
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	 
	  boolean menuChosen = false;
	 
	  // The item is matched by its string form, so the entry must read exactly "Add". The method
	  // returns true only after handling Add and returns false for every other item.
	  if (item.toString().equals("Add")) {
	   menuChosen = true;
	   Intent iisi = new Intent(getBaseContext(), salesorderdetailofflineadd.class);
		Bundle bb = new Bundle();
		bb.putString("bundleusername", txtusername.getText().toString());
		bb.putString("bundlename", paramname);
		bb.putString("bundletanggalso", tvDisplayDate.getText().toString());
		bb.putString("bundlenoso", txtnoso.getText().toString());
		bb.putString("bundlecustname", txtCustName.getText().toString());
		bb.putString("bundlecustcode", txtCustCode.getText().toString());
		iisi.putExtras(bb);
		startActivityForResult(iisi, 0);
		
	  }
	  return menuChosen;
	 }
	 
		/**
		 * Reads the order's detail rows from the local table into searchresults objects, one per
		 * row in cursor order, and runs on BackgroundTask's worker thread. With no rows it returns
		 * an empty list and sets ErrorCode, which onPostExecute then shows. An exception, such as
		 * a non-numeric _id, stops the loop but keeps the rows already added, and its message is
		 * stored.
		 */
		private ArrayList<searchresults> GetSearchResults(){
			
			ArrayList<searchresults> results = new ArrayList<searchresults>();

			searchresults sr = new searchresults();
			
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("noso",txtnoso.getText().toString()));
			
			//SQLite
			tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(salesorderdetailoffline.this); 
		  	Tinsellorderhistorydetail.open();
			
			Cursor c;
			try 
			{		
				c = Tinsellorderhistorydetail.getDataByHistoryNo(txtnoso.getText().toString());
				  	if (c.getCount() == 0)	
				  	{
				  		ErrorCode = "Tidak Ada Data";
				  	}
				  	else
					{
				  		if(c.moveToFirst())
						{
				  		    do 
				  		    {
				  		    	sr = new searchresults();
					    		// The row id is read as text and parsed; the line editor gets it
					    		// back later through getID.
					    		sr.setID(Integer.parseInt(c.getString(c.getColumnIndex("_id"))));
						    	sr.setCode(c.getString(c.getColumnIndex("item_code")));
						    	sr.setName(c.getString(c.getColumnIndex("item_name")));
						    	sr.setQtyBig(c.getDouble(c.getColumnIndex("item_qty_big")));
						    	sr.setQtySmall(c.getDouble(c.getColumnIndex("item_qty_small")));
						    	sr.setSellPrice(c.getDouble(c.getColumnIndex("item_sellprice")));
						    	sr.setDiscPrice(c.getDouble(c.getColumnIndex("item_discprice")));
					    		sr.setDiscPercent(c.getDouble(c.getColumnIndex("item_discpercent")));
					    		sr.setGeneralQty(c.getDouble(c.getColumnIndex("general_qty")));
					    		
					    		results.add(sr);
				  		    }
				  		    while (c.moveToNext());
				  		}
					}
			}
			catch (Exception e) 
			{
				ErrorCode = e.toString();
			}
			Tinsellorderhistorydetail.close();
			
		  	return results;
		}

	@Override
	public void onBackPressed() {
		// A caller that passes bundlefrommenu gets back to the daily order report; without it,
		// back goes to the activity list for this customer. The default back action is not called,
		// so the new screen starts on top of this one.
		if(paramfrommenu == null)
		{
        	Intent iisi = new Intent(getBaseContext(), daftarkegiatan.class);
    		Bundle bb = new Bundle();
    		bb.putString("bundleusername", paramusername);
    		bb.putString("bundlename", paramname);
    		bb.putString("bundlecustname", txtCustName.getText().toString());
    		bb.putString("bundlecustcode", txtCustCode.getText().toString());
    		iisi.putExtras(bb);
    		startActivityForResult(iisi, 0);
		}
		else
		{
        	Intent iisi = new Intent(getBaseContext(), laporandailyorder.class);
    		Bundle bb = new Bundle();
    		bb.putString("bundleusername", paramusername);
    		bb.putString("bundlename", paramname);
    		iisi.putExtras(bb);
    		startActivityForResult(iisi, 0);
		}
		
	}

	class BackgroundTask extends AsyncTask<String, Integer, Void>
	{
		@Override
		protected void onPreExecute() {
            
            // Indeterminate because the load reports no progress; the dialog is dismissed in
            // onPostExecute.
            bar = new ProgressDialog(salesorderdetailoffline.this);
            bar.setMessage("Processing..");
            bar.setIndeterminate(true);
            bar.show();
        }

		@Override
		protected Void doInBackground(String... params) {
			
			
			// Runs the database read off the main thread and hands the result to onPostExecute
			// through the shared field.
			searchResults = GetSearchResults();
			
			return null;
		}
		
		@Override 
		protected void onPostExecute(Void result)
		{
			bar.dismiss();
	    	try
	    	{	
	    		lvfakturdetail.setAdapter(new customlistfakturdetail(getBaseContext(), searchResults));
			  	 // An empty list shows ErrorCode, which the load sets when there are no rows or
			  	 // when a read fails.
			  	 if(lvfakturdetail.getCount()==0)
			  	 { 
			  		Toast.makeText(getBaseContext(),ErrorCode, Toast.LENGTH_LONG).show();
			  	 }
	    	}
	    	
			catch (Exception e) 
	    	{
				Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
	    	}
		}
	}
	
	class SendTask extends AsyncTask<String, Integer, Void>
	{
        @Override
        protected void onPreExecute() {
            bar = new ProgressDialog(salesorderdetailoffline.this);
            bar.setMessage("Processing..");
            bar.setIndeterminate(true);
            bar.show();
        }

        @Override
        protected Void doInBackground(String... params) {
        		
	    	return null;
        }
		
        @Override
        protected void onPostExecute(Void result) {
		    // The Queue result overwrites varStatus, so the "false" checks in the listeners stop
		    // passing after a send. A second send returns "queue", which matches neither branch
		    // below, so nothing is shown.
		    varStatus = Queue(txtnoso.getText().toString(),"Sales Order");

			bar.dismiss();
			
			if(varStatus.equals("queuesuccess"))
			{
				buttonSend.setEnabled(false);
				btnAdd.setEnabled(false);
				btnEdit.setEnabled(false);
				btnDelete.setEnabled(false);
				
				tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext()); 
			  	Tinsellorderhistory.open();
			  	// The header status is changed only after a new queue entry; a failed insert
			  	// leaves it as it was.
			  	Tinsellorderhistory.updateStatus(txtnoso.getText().toString());
			  	Tinsellorderhistory.close();
			  	
				Toast.makeText(getBaseContext(),
   		            "Data Berhasil Dikirim!", 
   		            Toast.LENGTH_LONG).show();
			}
			else if(varStatus.equals("false"))
			{
				// After a failed insert varStatus is "false" again, so the re-enabled buttons and
				// line editing work as before.
				buttonSend.setEnabled(true);
				btnAdd.setEnabled(true);
				btnEdit.setEnabled(true);
				btnDelete.setEnabled(true);
				Toast.makeText(getBaseContext(),
	     		            "Error Saat Menyimpan Data!", 
	     		            Toast.LENGTH_LONG).show();
			}
		}
	}
}
