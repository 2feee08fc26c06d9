/*
 * Screen for adding item lines to a sales order. Header values arrive through the launching
 * intent, and an item catalogue is read from a local JSON file on a background task into four
 * parallel lists. Each of thirteen layout rows has a search field, a button and a spinner: a
 * search filters the catalogue by name, the row keeps its own copy of the matches, and picking a
 * spinner entry copies that item's code, name, sell price and general quantity into the row.
 * Saving counts the rows that hold an item code, fills their blank number fields with 0.0 and
 * checks that the first that many rows all have codes. It then posts them as indexed form fields
 * to a server script. ErrorCode carries the message shown after either the catalogue load or the
 * save.
 */
package mobile.salesorderdetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.Weblink;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import login.main.R;
import login.main.login_2;

import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class salesorderdetailadd extends Activity  implements View.OnClickListener, AdapterView.OnItemSelectedListener{
	// Variable
	String[] Item_MaxAdd={"13"};
	/**
	 * Number of item rows; the layout must define ids suffixed 1 to maxitem for every widget bound
	 * in onCreate, and all per-row arrays are sized by it.
	 */
	int maxitem=13;
	int item_component=11;
	/**
	 * Scratch values for the binding loop in onCreate: the looked-up view id and the zero-based
	 * row index for suffix cl.
	 */
	int resID;
	int varpackageno;
	TextView[] TxtCode=new TextView[maxitem];
	TextView[] TxtName=new TextView[maxitem];
	TextView[] TxtGeneralQty=new TextView[maxitem];
	TextView[] TxtDesc=new TextView[maxitem];
	EditText[] TxtSearchItem=new EditText[maxitem];	
	View[] BtnSearchItem=new View[maxitem];
	Spinner[] CBItem=new Spinner[maxitem];
	EditText[] TxtQtyBig=new EditText[maxitem];
	EditText[] TxtQtySmall=new EditText[maxitem];	
	EditText[] TxtSellPrice=new EditText[maxitem];
	EditText[] TxtDiscPrice=new EditText[maxitem];
	TextView[] LblQty=new TextView[maxitem];
	TextView[] LblSell=new TextView[maxitem];
	TextView[] LblDisc=new TextView[maxitem];		
	/**
	 * Rows found with an item code on the last save attempt; it is recounted from zero on every
	 * click of the save button.
	 */
	int jumlahbarangvalid;
	Button buttonAddItem,buttonSaveItem;
	Spinner	CBAddItem;
	LinearLayout ll;	
	JSONArray jArray;
	private ProgressDialog bar;
	private TextView tvDisplayDate;
	private TextView txtCustCode;
	private TextView txtCustName;
	private TextView txtnoso;	
	private TextView txtheadlink;
	private TextView txtusername;	
	/**
	 * Message shown after the catalogue load or a save; empty means the load reported nothing.
	 */
	private String ErrorCode="";	
	/**
	 * Full catalogue, filled in JSON order by GetSearchResultstock, so index i in all four lists
	 * describes the same item.
	 */
	ArrayList<String> varitemcode= new ArrayList<String>();
	ArrayList<String>	varitemname = new ArrayList<String>();
	ArrayList<Double>	varitemgeneralqty= new ArrayList<Double>();
	ArrayList<Double>	varitemsellprice=new ArrayList<Double>();
	/**
	 * Result of the latest search, rebuilt by filteritem and shared by all rows, so onClick copies
	 * it before the next search overwrites it.
	 */
	ArrayList<String> varitemcodepart= new ArrayList<String>();
	ArrayList<String>	varitemnamepart = new ArrayList<String>();
	ArrayList<Double>	varitemgeneralqtypart= new ArrayList<Double>();
	ArrayList<Double>	varitemsellpricepart=new ArrayList<Double>();		
	// Each row's own copy of the filtered lists its spinner was built on, so a later search in
	// another row leaves them as they are.
	ArrayList<String>[] rowitemcode=new ArrayList[maxitem];
	ArrayList<Double>[] rowitemsellprice=new ArrayList[maxitem], rowitemgeneralqty=new ArrayList[maxitem];
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesorderdetailadd);
        jumlahbarangvalid=0;
		//call bundle
		Bundle bundle = this.getIntent().getExtras();
		final String paramusername = bundle.getString("bundleusername");		
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		
		//event username & logo
		txtusername.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(salesorderdetailadd.this.getBaseContext(),login_2.class);
				startActivityForResult(i, 0);				
			}
			});
		
		//Header General
		//customer code
		final String paramcustcode = bundle.getString("bundlecustcode");		
		txtCustCode = (TextView) findViewById(R.id.lblCustCode);
		txtCustCode.setText(paramcustcode);
		//tanggal pemesanan
		final String paramtanggalso = bundle.getString("bundletanggalso");		
		tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		tvDisplayDate.setText(paramtanggalso);
		//nomor pemesanan
		final String paramnoso = bundle.getString("bundlenoso");		
		txtnoso = (TextView) findViewById(R.id.noso);
		txtnoso.setText(paramnoso);
		//nama customer
		final String paramcustname = bundle.getString("bundlecustname");		
		txtCustName = (TextView) findViewById(R.id.lblCustName);
		txtCustName.setText(paramcustname);
		//dropdownlist
		CBAddItem=(Spinner)findViewById(R.id.SAddItemCount);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Item_MaxAdd );
		CBAddItem.setAdapter(adapter);	
		//headerlink
		txtheadlink = (TextView) findViewById(R.id.txtmainmenu);	
		//event mainmenu
		txtheadlink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(salesorderdetailadd.this.getBaseContext(),mainmenu.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				i.putExtras(bundle);
				startActivityForResult(i, 0);				
			}
			});
		// Starts loading the catalogue while the rows are bound below; the search lists stay empty
		// until doInBackground has appended to them.
		new BackgroundTask().execute("Main");		
		//Component
		for (int cl=1; cl<=maxitem;cl++) { 
			varpackageno=cl-1;
			resID = getResources().getIdentifier("txtsearch"+cl, "id", getPackageName());
			TxtSearchItem[varpackageno]=(EditText)findViewById(resID);
			
			resID = getResources().getIdentifier("btnsearch"+cl, "id", getPackageName());
			BtnSearchItem[varpackageno]=findViewById(resID);
			// All search buttons and spinners share this activity as listener, which finds the row
			// by comparing view ids.
			BtnSearchItem[varpackageno].setOnClickListener(this);
			
			resID = getResources().getIdentifier("CbSearch"+cl, "id", getPackageName());
			CBItem[varpackageno]=(Spinner)findViewById(resID);
		    CBItem[varpackageno].setOnItemSelectedListener(this);
		    
			resID = getResources().getIdentifier("txtitemcode"+cl, "id", getPackageName());
			TxtCode[varpackageno]=(TextView)findViewById(resID);
			
			resID = getResources().getIdentifier("txtitemname"+cl, "id", getPackageName());
			TxtName[varpackageno]=(TextView)findViewById(resID);
			
			resID = getResources().getIdentifier("txtdesc"+cl, "id", getPackageName());
			TxtDesc[varpackageno]=(TextView)findViewById(resID);
			
			resID = getResources().getIdentifier("txtgeneralqty"+cl, "id", getPackageName());
			TxtGeneralQty[varpackageno]=(TextView)findViewById(resID);
			
			resID = getResources().getIdentifier("qty"+cl, "id", getPackageName());
			LblQty[varpackageno]=(TextView)findViewById(resID);
			
			resID = getResources().getIdentifier("txtqtybig"+cl, "id", getPackageName());
			TxtQtyBig[varpackageno]=(EditText)findViewById(resID);
			
			resID = getResources().getIdentifier("txtqtysmall"+cl, "id", getPackageName());
			TxtQtySmall[varpackageno]=(EditText)findViewById(resID);			
			
			resID = getResources().getIdentifier("sell"+cl, "id", getPackageName());
			LblSell[varpackageno]=(TextView)findViewById(resID);
			
			resID = getResources().getIdentifier("txtsell"+cl, "id", getPackageName());
			TxtSellPrice[varpackageno]=(EditText)findViewById(resID);
			
			resID = getResources().getIdentifier("disc"+cl, "id", getPackageName());
			LblDisc[varpackageno]=(TextView)findViewById(resID);			
			
			resID = getResources().getIdentifier("txtdisc"+cl, "id", getPackageName());
			TxtDiscPrice[varpackageno]=(EditText)findViewById(resID);
		}
		//Button
		varpackageno=0;		
		buttonSaveItem = (Button) this.findViewById(R.id.btnSave);
		buttonSaveItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean status=true;
				jumlahbarangvalid=0;
				// First pass over the rows chosen in CBAddItem (13): every row that has an item
				// code is counted and its blank quantity, price and discount fields become 0.0.
				for (int cl=1; cl<=Integer.parseInt(CBAddItem.getSelectedItem().toString());cl++) {
					if (TxtCode[cl-1].getText().length()>0){
						jumlahbarangvalid++;
						if (TxtQtyBig[cl-1].getText().length()==0){
							TxtQtyBig[cl-1].setText("0.0");
						}
						if (TxtQtySmall[cl-1].getText().length()==0){
							TxtQtySmall[cl-1].setText("0.0");
						}	
						if (TxtSellPrice[cl-1].getText().length()==0){
							TxtSellPrice[cl-1].setText("0.0");
						}
						if (TxtDiscPrice[cl-1].getText().length()==0){
							TxtDiscPrice[cl-1].setText("0.0");
						}						
					}										
				}	
				// Second pass checks rows 1 to jumlahbarangvalid. Because the first pass filled
				// blanks for every row with a code, a stop here comes from an empty code. For
				// example, with rows 1 and 3 filled the count is 2, row 2 has no code, and the
				// toast names row 2.
				for (int cl=1; cl<=jumlahbarangvalid;cl++) {
					if (TxtCode[cl-1].getText().length()==0){
						Toast.makeText(getBaseContext(),"Cek Kembali Data Barang ke "+cl, Toast.LENGTH_LONG).show();
						CBItem[cl-1].setFocusableInTouchMode(true);
						CBItem[cl-1].requestFocus();
						status=false;
						break;						
					}
					else if (TxtQtyBig[cl-1].getText().length()==0){
						Toast.makeText(getBaseContext(),"Cek Kembali Data Barang ke "+cl, Toast.LENGTH_LONG).show();
						TxtQtyBig[cl-1].setFocusableInTouchMode(true);
						TxtQtyBig[cl-1].requestFocus();
						status=false;
						break;
					}
					else if (TxtQtySmall[cl-1].getText().length()==0){
						Toast.makeText(getBaseContext(),"Cek Kembali Data Barang ke "+cl, Toast.LENGTH_LONG).show();
						TxtQtySmall[cl-1].setFocusableInTouchMode(true);
						TxtQtySmall[cl-1].requestFocus();
						status=false;
						break;						
					}
					else if (TxtSellPrice[cl-1].getText().length()==0){
						Toast.makeText(getBaseContext(),"Cek Kembali Data Barang ke "+cl, Toast.LENGTH_LONG).show();
						TxtSellPrice[cl-1].setFocusableInTouchMode(true);
						TxtSellPrice[cl-1].requestFocus();
						status=false;
						break;											
					}
					else if (TxtDiscPrice[cl-1].getText().length()==0){
						Toast.makeText(getBaseContext(),"Cek Kembali Data Barang ke "+cl, Toast.LENGTH_LONG).show();
						TxtDiscPrice[cl-1].setFocusableInTouchMode(true);
						TxtDiscPrice[cl-1].requestFocus();
						status=false;
						break;											
					}
				}
			   if(status==true){
	           	   // Disabled before posting so repeated taps do not send the order twice; only a
	           	   // failed or erroneous reply enables it again.
	           	   buttonSaveItem.setEnabled(false);	           		
				   // Passes the index of the last row rather than the count; saveOrders adds one
				   // back when it sends the count.
				   saveOrders(	txtnoso.getText().toString(),jumlahbarangvalid-1);
			   }							
			}
		});		
	}	
	
	/**
	 * Posts the order number and rows 0 to varcountitem to the server script under the base link
	 * from Weblink. With three valid rows varcountitem is 2, the count field is 3, and fields run
	 * from item_code0 to item_discprice2.
	 */
	public void saveOrders(String noso,int varcountitem){
		String vargloballink=Weblink.getLink();
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("noso",noso));	
		postParameters.add(new BasicNameValuePair("varcountitem",String.valueOf(varcountitem+1)));	
		// Fields for each row are suffixed with its zero-based index; general quantity is sent as
		// shown in the row's text view.
		for(int loop=0; loop<=varcountitem;loop++){
		  postParameters.add(new BasicNameValuePair("item_code"+loop,TxtCode[loop].getText().toString()));
		  postParameters.add(new BasicNameValuePair("item_qty_big"+loop,TxtQtyBig[loop].getText().toString()));
		  postParameters.add(new BasicNameValuePair("item_qty_small"+loop,TxtQtySmall[loop].getText().toString()));
		  postParameters.add(new BasicNameValuePair("item_general_qty"+loop,TxtGeneralQty[loop].getText().toString()));		  
		  postParameters.add(new BasicNameValuePair("item_sellprice"+loop,TxtSellPrice[loop].getText().toString()));
		  postParameters.add(new BasicNameValuePair("item_discprice"+loop,TxtDiscPrice[loop].getText().toString()));		  
		}
		new CustomHTTPClient.Post(postParameters) {
			@Override
			protected void done(String response, Exception error) {
			    try{
			        if(error!=null){
			        	throw error;
			        }
			        String res=response.toString();
			        res= res.trim();
			        // The trimmed reply must be exactly sukses to count as saved; any other text
			        // is treated as a failure.
			        if(res.equals("sukses")){
			        	ErrorCode="Data Berhasil di Simpan!";
			        }
			        else {
			        	ErrorCode="Error Saat Menyimpan Data";
			        	buttonSaveItem.setEnabled(true);
			        }
			        Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
			    }
			    catch(Exception e){
			    	buttonSaveItem.setEnabled(true);
			    	Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
			    }
			}
		}.execute(vargloballink+"saveorderitem.php");
		
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// Finds the row whose spinner fired by id, then reads the picked item's code, price and
		// quantity from that row's copies at the same position.
		for (int cl = 0; cl < CBItem.length; cl++) {
		  if (CBItem[cl].getId()==parent.getId()) {
			  // position indexes the row's copies, which are parallel to the adapter last set on
			  // this spinner in onClick.
			  TxtCode[cl].setText(rowitemcode[cl].get(position).toString());
			  TxtName[cl].setText(parent.getItemAtPosition(position).toString());
			  TxtSellPrice[cl].setText(rowitemsellprice[cl].get(position).toString());
			  TxtGeneralQty[cl].setText(rowitemgeneralqty[cl].get(position).toString());
			  // Quantities and discount are cleared so values typed for a previously picked item
			  // do not carry over; the sell price is reset from the catalogue.
			  TxtQtyBig[cl].setText("");
			  TxtQtySmall[cl].setText("");
			  TxtDiscPrice[cl].setText("");
		      break;
		  }
		}
				
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	@Override
	public void onClick(View v) {
		// Runs a search for the row whose button was tapped. Setting a non-empty adapter normally
		// makes the spinner select position 0, which fires onItemSelected and fills the row with
		// the first match.
		for (int cl = 0; cl < BtnSearchItem.length; cl++) {
		  EditText filter=null;
		  Spinner Cb=null;		  
		  if (BtnSearchItem[cl].getId()==v.getId()) {
			  filter=TxtSearchItem[cl];			  
			  filteritem(filter.getText().toString());
			  //Filter
			  Cb=CBItem[cl];
			  // The adapter and the row keep copies of the lists, which filteritem rebuilds on every
			  // search.
			  rowitemcode[cl]=new ArrayList<String>(varitemcodepart);
			  rowitemsellprice[cl]=new ArrayList<Double>(varitemsellpricepart);
			  rowitemgeneralqty[cl]=new ArrayList<Double>(varitemgeneralqtypart);
			  // The adapter gets its own copy of the names, so its entries stay in step with the
			  // row's copied code and price lists.
			  ArrayAdapter<String> adapterpart = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new ArrayList<String>(varitemnamepart) );
			  Cb.setAdapter(adapterpart);	
		      break;
		  }
		}
	} 
    
    
	  /**
	   * Rebuilds the four shared match lists from the catalogue, keeping each item whose name
	   * contains varname, ignoring case. An empty search text matches every item, so the row lists
	   * the whole catalogue.
	   */
	  public void filteritem(String varname){
	    	int countdata=0;
	    	varitemcodepart.clear();
	    	varitemnamepart.clear();
	    	varitemsellpricepart.clear();	    	
	    	varitemgeneralqtypart.clear();
			for (int cl = 0; cl < varitemname.size(); cl++) {
				if (varitemname.get(cl).toString().toUpperCase().contains(varname.toUpperCase())){
		    		varitemcodepart.add(varitemcode.get(cl));		    		
		    		varitemnamepart.add(varitemname.get(cl));
		    		varitemsellpricepart.add(varitemsellprice.get(cl));		    		
		    		varitemgeneralqtypart.add(varitemgeneralqty.get(cl));
		    		countdata=countdata+1;
				}
	    	}	    	
	    }    
    
	//Stock File Local
    private String readFromFile(String fileName) {
       
        // Returns the whole file with its lines joined without separators; a missing file or a
        // read error returns what ret holds instead of throwing.
        String ret = "";
        
        try {
            // Reads from the app's private file storage, under the name alone.
            InputStream inputStream = openFileInput(fileName);

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }
                
                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    
        return ret;
    }	
    
	/**
	 * Loads the catalogue off the main thread behind a progress dialog and shows any load message
	 * when it finishes.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void>{
	  @Override
	  protected void onPreExecute(){

		// The dialog is created and shown on the main thread before doInBackground runs, and
		// onPostExecute dismisses it.
		bar=new ProgressDialog(salesorderdetailadd.this);
	    bar.setMessage("Processing..");
	    bar.setIndeterminate(true);
	    bar.show(); 
	  }
	  @Override
	  protected Void doInBackground(String... params) {	    	
		  GetSearchResultstock("");
		  return null;
		 }
	  @Override
	  protected void onPostExecute(Void result){
	   bar.dismiss();
 	   // Shown only when GetSearchResultstock set a message; a successful load leaves ErrorCode as
 	   // it was.
 	   if(!ErrorCode.equals("")){
		   Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();	        	   
	   }
	 }
	}	
    
	/**
	 * Parses the cached catalogue in item.dat into the four catalogue lists, appending to them.
	 * The literal replies error and tidakadadata map to user messages; anything else must be a
	 * JSON array.
	 */
	private void GetSearchResultstock(String name){
		try{
	        String response = readFromFile("item.dat");
	        String res=response.toString();
	        res= res.trim();		    		    
		    if(res.equals("error")){
		    	ErrorCode="Error saat mengambil data";
		    }
		    else if(res.equals("tidakadadata")){
		    	ErrorCode="Tidak Ada Data";
		    }	 
		    else{
		    	try{
		            // Each element needs item_code, item_name, item_sellprice and general_qty; a
		            // missing key raises JSONException, whose text becomes the shown message.
		            jArray = new JSONArray(res);
		            for (int i = 0; i < jArray.length(); i++) {
		                  JSONObject json_data = jArray.getJSONObject(i);
		                  varitemcode.add(json_data.getString("item_code"));
		                  varitemname.add(json_data.getString("item_name"));
		                  // Prices and quantities arrive as strings; a value that is not a number
		                  // throws NumberFormatException, which the outer catch turns into the
		                  // message.
		                  varitemsellprice.add(Double.parseDouble(json_data.getString("item_sellprice")));
		                  varitemgeneralqty.add(Double.parseDouble(json_data.getString("general_qty")));		                  
		            }
		        }
		        catch(JSONException e){
		        	ErrorCode=e.toString();
		        }
		        catch(ParseException e){
		        	ErrorCode=e.toString();		        
		        }	    		    		    			 			 		    		    
		    }    
	    }
        catch(Exception e){
	        ErrorCode=e.toString();
    }    
	}	
    
}
