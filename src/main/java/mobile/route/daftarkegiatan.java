/*
 * Runs the per-customer activity menu of a sales visit. onCreate reads the user and customer code
 * from the launching intent and builds today's date as yyyy-MM-dd. With that date it loads the
 * latest check-in row (history number, signature and photo file names) and the route type from
 * local tables. It then fills the header views, shows the stored signature and photo thumbnails
 * from public Pictures folders, and wires a list whose clicks open other screens, each carrying a
 * bundle of the same user and customer fields. Before most of those screens open, the check-in row
 * for paramhistoryno is read again, and a recorded alasan_tidak_terkunjungi value blocks them with
 * a toast. Photos go through the camera app into a file named by createImageFile; on success that
 * name is saved to the check-in row and shown.
 */
package mobile.route;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;

import include.CustomHTTPClient;
import include.Weblink;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import login.main.R;

import mobile.database.tcheckincust;
import mobile.database.tcustomer;
import mobile.database.tinpromomaterial;
import mobile.database.tinsalesroutehistory;
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellpayment;
import mobile.database.tinstockoutlet;
import mobile.kegiatan.kegiatan;
import mobile.mainmenu.mainmenu;
import mobile.promomaterial.promomaterial;
import mobile.salesorderoffline.salesorderoffline;
import mobile.salesorderoffline.salesorderofflineadd;
import mobile.sellhistory.sellhistory;
import mobile.stockoutlet.stockoutlet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fields filled in onCreate are shared with the click listeners and the camera callback, so those
 * handlers see whatever onCreate loaded, or null if a lookup found no row.
 */
public class daftarkegiatan extends Activity{
	
	/**
	 * Date parts come from Calendar in onCreate. month keeps Calendar's zero-based index, so the
	 * date string adds one before formatting it.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;
	
	/**
	 * Reset on every list click from the check-in row. A null, empty or literal "null" value
	 * counts as no reason recorded.
	 */
	private String strAlasanTidakTerkunjungi;
	/**
	 * Built once in onCreate in the same yyyy-MM-dd shape that the click handler produces with
	 * SimpleDateFormat, so both can key the same tables.
	 */
	private String varDate;
	String paramname;
	String paramcustcode;
	String paramusername;
	/**
	 * Taken from today's latest check-in. It keys the reason lookup and the photo-name update, and
	 * stays null when no check-in row exists for today.
	 */
	String paramhistoryno;
	String paramroutetype;
	/**
	 * Written only by updateWithNewLocation, which sets both to "0.0" when no location is known.
	 * They are read when the check-out time is stored.
	 */
	private String strLat;
	private String strLong;
	/**
	 * The signature name is loaded as stored. The photo name is stored without an extension and
	 * gets ".png" appended when loaded.
	 */
	private String varTTDFile;
	private String varFotoFile;
    String paramcustname;
	private Button btnTTD;
	private Button btnFoto;
	
	private TextView txtusername;
	private TextView txtheadlink;
	private TextView txtactivecust;
	ListView lvmenu;
	
	String paramtipeharga;
	
	 private ImageView IvTTD;
	 private ImageView IvFoto;
	  
	  /**
	   * Set together by createImageFile. imageFileName is the bare name, without ".png", that
	   * onActivityResult writes to the check-in row and setPic loads.
	   */
	  String currentPhotoPath;
      String imageFileName;
      /**
       * Tells the camera result apart in onActivityResult. Every other screen here is started with
       * request code 0, which that method ignores.
       */
      static final int REQUEST_TAKE_PHOTO = 7;

	
	 /**
	  * The labels are shown as-is and also matched by equals in the click handler, so renaming a
	  * label means changing its matching branch too.
	  */
	 String[] items={"Order Baru",
   		 "Lihat Orderan",
   		 "Tagihan",
   		 "Promo Material",
   		 "Stock Outlet",
   		 "Saran",
   		 "Tidak Terkunjungi"};
	
	/**
	 * Base address from Weblink; the check-out post appends "updateroutehistory.php" to it.
	 */
	String vargloballink = Weblink.getLink();	
	
		@Override
		public void onCreate(Bundle icicle) {
			super.onCreate(icicle);
          
			setContentView(R.layout.daftarkegiatan);
			
			// The launching intent must carry extras, since the first getString is called on this
			// bundle without a check.
			Bundle bundle = getIntent().getExtras();
			paramusername = bundle.getString("bundleusername");
			paramcustcode= bundle.getString("bundlecustcode");
			// The name of a photo being taken when the screen was recreated while the camera app was open
			if (icicle != null) {
				imageFileName = icicle.getString("imageFileName");
			}
			
			 // Zero-pads month and day. For example, month index 2 and day 5 become "03" and "05",
			 // so varDate ends in "-03-05".
			 final Calendar cal = Calendar.getInstance();
	   	        year = cal.get(Calendar.YEAR);
	   	        month = cal.get(Calendar.MONTH);
	   	        day = cal.get(Calendar.DAY_OF_MONTH);

	         	   	        		
	   	             String StrYear= String.valueOf(year);
	        	   	 String StrMonth;
	           	   	  	if ((month+1)<10){
	                	   	 StrMonth="0"+String.valueOf(month+1);
			   	   	 }else{
			   	   		StrMonth=String.valueOf(month+1);
			   	   	}
	           	   	 
	           	   	 String StrDay;
		   	   		if (day<10){
		   	   			StrDay ="0"+String.valueOf(day);
		   	    	 }else{
		   	    		StrDay=String.valueOf(day);
		   	    	}
	           	   	 
	        	   	varDate = StrYear +"-"+StrMonth +"-"+StrDay;
	        	   	
				  //get info for camera
	        	   	tcheckincust Tcheckincust = new tcheckincust(getBaseContext());
					Tcheckincust.open();
					Cursor cCheckin = Tcheckincust.getLatestCheckIn(varDate, paramusername, paramcustcode);
					if (cCheckin.getCount() > 0){
						if (cCheckin.moveToFirst()){
							paramhistoryno = cCheckin.getString(cCheckin.getColumnIndex("history_no"));
							varTTDFile = cCheckin.getString(cCheckin.getColumnIndex("file_ttd"));
							varFotoFile= cCheckin.getString(cCheckin.getColumnIndex("file_foto"));
						}
					}
					Tcheckincust.close();
					//end camera
					tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
					Tinsalesroutehistory.open();
					// Only the first route-history row's route_type is kept; it is forwarded just
					// to the signature screen.
					Cursor croute=Tinsalesroutehistory.getDataByCust(varDate,paramcustcode);
						if (croute.getCount() > 0){
						   if (croute.moveToFirst()) {
							   paramroutetype=croute.getString(croute.getColumnIndex("route_type"));
						    }
						 } 
					Tinsalesroutehistory.close();
					
							txtusername = (TextView) findViewById(R.id.constusername);
							txtusername.setText(paramusername);
							txtusername.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
								}
								
								
							});
							
							// paramname comes from the same launch bundle and is passed on to
							// every screen opened from here.
							paramname = bundle.getString("bundlename");
							TextView txtname = (TextView) findViewById(R.id.txtname);
							txtname.setText(paramname);
							
							TextView txtactivecust = (TextView) findViewById(R.id.txtactivecust);
							// Looks up the customer by exact code. The first row supplies the
							// displayed name, the name kept for bundles and the price type. Any
							// exception while reading is shown as a toast, and the screen
							// continues with those fields null.
							tcustomer Tcustomer = new tcustomer(this);
							Tcustomer.open();  
					        Cursor c = Tcustomer.getExactData(paramcustcode);
					        
							    try{
							    	if (c.moveToFirst()) {
							    		txtactivecust.setText(c.getString(c.getColumnIndex("cust_name")));
							    		paramcustname =c.getString(c.getColumnIndex("cust_name"));
							    		paramtipeharga = c.getString(c.getColumnIndex("tipe_harga"));
							    	}	
				        }catch (Exception e1) {
				        	Toast.makeText(getApplicationContext(), e1.toString(), Toast.LENGTH_SHORT).show();
				     }
				        Tcustomer.close();
				        
				        txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
						// The header link opens the main menu with only the user and name.
						txtheadlink.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								Intent i = new Intent(getBaseContext(), mainmenu.class);
								Bundle bundle = new Bundle();
								bundle.putString("bundleusername", paramusername);
								bundle.putString("bundlename", paramname);
								i.putExtras(bundle);
								startActivityForResult(i, 0);
							}
						});
						
						btnTTD=(Button) findViewById(R.id.btnTTD);
						// The signature screen receives the route type and history number in
						// addition to the user and customer fields.
						btnTTD.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

						Intent i = new Intent(getBaseContext(), ttd.class);
						Bundle bundle = new Bundle();
						bundle.putString("bundleusername", paramusername);
						bundle.putString("bundlename", paramname);
						bundle.putString("bundlecustcode", paramcustcode);
						bundle.putString("bundleroutetype", paramroutetype);
						bundle.putString("bundlehistoryno", paramhistoryno);
						i.putExtras(bundle);
						startActivityForResult(i, 0);
								}	
													
								}); 
						
				
						
						btnFoto=(Button) findViewById(R.id.btnFoto);
						// Starts the camera flow; the captured photo is handled in
						// onActivityResult under REQUEST_TAKE_PHOTO.
						btnFoto.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							dispatchTakePictureIntent(); 
								}
													
								}); 
						
	
						IvFoto = (android.widget.ImageView)findViewById(R.id.IvFoto);
						IvTTD = (android.widget.ImageView)findViewById(R.id.IvTTD);
						
						// Both thumbnails are resized to 250 by 250 and center-cropped, with the
						// launcher icon shown while loading. The photo path follows the same
						// folder and ".png" rule as createImageFile, so saved names resolve to the
						// captured files.
						if(varTTDFile != null){
							File mypath = new File(getAlbumStorageDir("SignaturePad"),varTTDFile);
							Picasso.get().load(mypath)
				        	.placeholder(R.drawable.ic_launcher)
				        	.resize(250, 250)
				        	.centerCrop()
				        	.into(IvTTD);   
				        	
						}
						
						if(varFotoFile != null){
						File mypathFoto = new File(getAlbumStorageDir("Foto"),varFotoFile.concat(".png"));    
						Picasso.get().load(mypathFoto)     
			        	.placeholder(R.drawable.ic_launcher)
			        	.resize(250, 250)     
			        	.centerCrop()
			        	.into(IvFoto);
						}
						
				        final ListView lvmenu = (ListView) findViewById(R.id.menu);
				        final ArrayAdapter<String> adapter = new ArrayAdapter<String> (this,android.R.layout.simple_expandable_list_item_1,items);
				        lvmenu.setAdapter(adapter);
				        // Each click re-reads the check-in row before routing, so a reason saved
				        // on another screen takes effect as soon as the user returns.
				        lvmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				                @Override
				                public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
  
				                 // Defaults to allowed. It stays true when paramhistoryno has no
				                 // check-in row, so the screens open in that case.
				                 Boolean StatusTerkunjungi;
                                 StatusTerkunjungi = true;
				                 
				                tcheckincust Tcheckincust = new tcheckincust(getBaseContext());
			   					Tcheckincust.open();
			   					Cursor LastCheckIn = Tcheckincust.getData(paramhistoryno);
			   					if(LastCheckIn.getCount()>0){
			   						if (LastCheckIn.moveToFirst()){
			   							strAlasanTidakTerkunjungi = LastCheckIn.getString(LastCheckIn.getColumnIndex("alasan_tidak_terkunjungi")); 
			   							// For example, a stored text "NULL" still counts as no
			   							// reason because of equalsIgnoreCase. Any other non-empty
			   							// text sets the flag to false and blocks the guarded
			   							// screens.
			   							if (strAlasanTidakTerkunjungi==null || (strAlasanTidakTerkunjungi.isEmpty()) || strAlasanTidakTerkunjungi.equalsIgnoreCase("null")){
			   							StatusTerkunjungi = true;	   								
			   							}else{
			   							StatusTerkunjungi = false;
			   							} 							
			   								
			   							}
			   							
			   						}
			   					LastCheckIn.close();
			   					Tcheckincust.close();
			   						
			   					
			   					// Order Baru also passes the price type and the customer's payment
			   					// due along with the usual user and customer fields.
			   					if (items[position].equals("Order Baru")){
			   						 if (StatusTerkunjungi==true){
				   						Intent i = new Intent(getBaseContext(), salesorderofflineadd.class);
					   					Bundle bundle = new Bundle();
					   					bundle.putString("bundleusername", paramusername);
					   					bundle.putString("bundlename", paramname);
					   					bundle.putString("bundlecustcode", paramcustcode);
					   					bundle.putString("bundlecustname", paramcustname);
					   					bundle.putString("bundletipeharga", paramtipeharga);
					   					
					   					tcustomer Tcustomer = new tcustomer(getBaseContext());
					   					Tcustomer.open();  
								        Cursor c = Tcustomer.getExactData(paramcustcode);
								        // Every matching row overwrites the same key, so the last
								        // row's cust_paymentdue is sent. With no row the key is
								        // absent from the bundle.
								        if (c.moveToFirst()){
								        	do{
								        	 bundle.putString("bundlecustpaymentdue", c.getString(c.getColumnIndex("cust_paymentdue")));
								        	}while (c.moveToNext());
								        }
								        
								        Tcustomer.close();
					   					i.putExtras(bundle);
					   					startActivityForResult(i, 0);
						
			   						}else{
			   							Toast.makeText(getApplicationContext(), "Alasan Tidak Terkunjungi Sudah Diisi!", Toast.LENGTH_SHORT).show();
			   							
			   						}
			   						}
			   							
				   					else if (items[position].equals("Tagihan")){
				   						 if (StatusTerkunjungi==true){
					   						Intent i = new Intent(getBaseContext(), sellhistory.class);
						   					Bundle bundle = new Bundle();
						   					bundle.putString("bundleusername", paramusername);
						   					bundle.putString("bundlename", paramname);
						   					bundle.putString("bundlecustcode", paramcustcode);
						   					bundle.putString("bundlecustname", paramcustname);
						   					i.putExtras(bundle);
						   					startActivityForResult(i, 0);
						   					}
				   					    else{
				   					        Toast.makeText(getApplicationContext(), "Alasan Tidak Terkunjungi Sudah Diisi!", Toast.LENGTH_SHORT).show();
											    			
				   					       }
				   						}
				   					
				   					
				   					else if (items[position].equals("Promo Material")){
				   						 if (StatusTerkunjungi==true){
					   						Intent i = new Intent(getBaseContext(), promomaterial.class);
					   						Bundle bundle = new Bundle();
						   					bundle.putString("bundleusername", paramusername);
						   					bundle.putString("bundlename", paramname);
						   					bundle.putString("bundlecustcode", paramcustcode);
						   					bundle.putString("bundlecustname", paramcustname);
						   					i.putExtras(bundle);
						   					startActivityForResult(i, 0);
					
					   					}else{
					   						Toast.makeText(getApplicationContext(), "Alasan Tidak Terkunjungi Sudah Diisi!", Toast.LENGTH_SHORT).show();
					           		}
				   					}
				   					
				   					else if (items[position].equals("Stock Outlet")){
				   						 if (StatusTerkunjungi==true){
					   						Intent i = new Intent(getBaseContext(), stockoutlet.class);
						   					Bundle bundle = new Bundle();
						   					bundle.putString("bundleusername", paramusername);
						   					bundle.putString("bundlename", paramname);
						   					bundle.putString("bundlecustcode", paramcustcode);
						   					bundle.putString("bundlecustname", paramcustname);
						   					i.putExtras(bundle);
						   					startActivityForResult(i, 0);
					
					   				}else{
					   					Toast.makeText(getApplicationContext(), "Alasan Tidak Terkunjungi Sudah Diisi!", Toast.LENGTH_SHORT).show();
					   				}
				   					}
				   					else if (items[position].equals("Lihat Orderan")){
				   						Intent i = new Intent(getBaseContext(), salesorderoffline.class);
					   					Bundle bundle = new Bundle();
					   					bundle.putString("bundleusername", paramusername);
					   					bundle.putString("bundlename", paramname);
					   					bundle.putString("bundlecustcode", paramcustcode);
					   					bundle.putString("bundlecustname", paramcustname);
					   					i.putExtras(bundle);
					   					startActivityForResult(i, 0);
				   					}
				   					else if (items[position].equals("Saran")){
				   						if (StatusTerkunjungi==true){
				   						Intent i = new Intent(getBaseContext(), saran.class);
					   					Bundle bundle = new Bundle();
					   					bundle.putString("bundleusername", paramusername);
					   					bundle.putString("bundlename", paramname);
					   					bundle.putString("bundlecustcode", paramcustcode);
					   					bundle.putString("bundlecustname", paramcustname);
					   					i.putExtras(bundle);
					   					startActivityForResult(i, 0);
					   				}else{
				   						Toast.makeText(getApplicationContext(), "Alasan Tidak Terkunjungi Sudah Diisi!", Toast.LENGTH_SHORT).show();
				        		}
				   					}
				   					else if (items[position].equals("Tidak Terkunjungi")){
				   						// Tidak Terkunjungi opens the reason screen only if
				   						// nothing was recorded today. Sell orders are matched by
				   						// date, user and customer. Payments, promo material and
				   						// stock outlet records are matched by date alone, so such
				   						// a record today for any customer also blocks it.
				   						tinsalesroutehistory Route = new tinsalesroutehistory(getBaseContext());
				   						Route.open();
				   						
				   					// The date is recomputed at click time instead of reusing
				   					// varDate, so it follows the clock if the day has changed
				   					// since onCreate.
				   					Date now = new Date(System.currentTimeMillis());
				   					SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				   					String newdate = sdfDate.format(now);
				   					
				   					String varterkunjungi = "false";
				   					
				   					tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext());
				   					Tinsellorderhistory.open();
				   					// txtusername holds paramusername, set in onCreate, so this
				   					// filters by the logged-in user.
				   					Cursor cs = Tinsellorderhistory.getDataByDateCust(newdate, txtusername.getText().toString(), paramcustcode);
				   					if (cs.getCount()>0){
				   					 varterkunjungi = "true";
				   					}
				   					Tinsellorderhistory.close();
				   					cs.close();
				   					
				   					tinsellpayment Tinsellpayment = new tinsellpayment(getBaseContext());
				   					Tinsellpayment.open();
				   					Cursor cs1 = Tinsellpayment.getDataByDate(newdate);
				   					if (cs1.getCount()>0){
				   					 varterkunjungi = "true";
				   					}
				   					Tinsellpayment.close();
				   					cs1.close();						   					
				   					
				   					tinpromomaterial Tinpromomaterial = new tinpromomaterial(getBaseContext());
				   					Tinpromomaterial.open();
				   					Cursor cs2 = Tinpromomaterial.getDataByDate(newdate);
				   					if (cs2.getCount()>0){
				   					 varterkunjungi = "true";
				   					}
				   					Tinpromomaterial.close();
				   					cs2.close();
				   					
				   					tinstockoutlet Tinstockoutlet = new tinstockoutlet(getBaseContext());
				   					Tinstockoutlet.open();
				   					Cursor cs3 = Tinstockoutlet.getDataByDate(newdate);
				   					if (cs3.getCount()>0){
				   					 varterkunjungi = "true";
				   					}
				   					Tinstockoutlet.close();
				   					cs3.close();
				   							   					
				   					
				   					// Reached as "false" only when all four lookups returned no
				   					// rows; any hit switches it to "true" and shows the toast
				   					// instead.
				   					if (varterkunjungi.equals("false")){
				   						Intent i = new Intent(getBaseContext(), alasantidakterkunjungi.class);
						   					Bundle bundle = new Bundle();
						   					bundle.putString("bundleusername", paramusername);
						   					bundle.putString("bundlename", paramname);
						   					bundle.putString("bundlecustcode", paramcustcode);
						   					bundle.putString("bundlecustname", paramcustname);
						   					i.putExtras(bundle);
						   					startActivityForResult(i, 0);
						   					
				   					}else{
				   						
				   						Toast.makeText(getApplication(), "Sudah ada Kegiatan untuk pelanggan ini!", Toast.LENGTH_SHORT).show();
 										  
				   					}
				   						
				   					}else if (items[position].equals("Selesai Kunjungan")){
					   						Intent i = new Intent(getBaseContext(), kegiatan.class);
						   					Bundle bundle = new Bundle();
						   					bundle.putString("bundleusername", paramusername);
						   					bundle.putString("bundlename", paramname);
						   					
						   					
						   				tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
						   				Tinsalesroutehistory.open();
						   					 
				   					 	 // Two formats from one Date: a full timestamp for the
				   					 	 // check-out value and a day key for the lookup.
				   					 	 SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
				   					 	 Date now = new Date(System.currentTimeMillis());
				   					 	 String newtime = sdfDateTime.format(now);
				   					 	 SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				   					 	 String newdate = sdfDate.format(now);
				   						
						   					Cursor c =  Tinsalesroutehistory.getDataByCust(newdate,paramcustcode);
						   					
						   					  if(c.getCount()!=0 ) {
									                  if(c.moveToFirst()){
									                     do{

									                    	 // A check-out counts as empty when it is null, the
									                    	 // text "null" or "". updateCheckOut is keyed by date
									                    	 // and customer, not by row, so it runs once for each
									                    	 // row that has an empty check-out.
									                    	 if ((c.getString(c.getColumnIndex("check_out"))==null)|| (c.getString(c.getColumnIndex("check_out")).equals("null")) || (c.getString(c.getColumnIndex("check_out")).equals(""))){
		 	                                                Tinsalesroutehistory.updateCheckOut(newdate, paramcustcode, newtime, strLat, strLong);
				                                            }


										                     }while(c.moveToNext());

									                  }
						   					  }
						   					  c.close();
				   				
						   					// Rows are read again after the update, so the posted
						   					// check_out carries the new time. Each row appends the
						   					// same twelve keys, so several rows give repeated keys
						   					// in row order.
						   					Cursor c1 =  Tinsalesroutehistory.getDataByCust(newdate,paramcustcode);
						   					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
						   					 if(c1.getCount()!=0 ) {
									                if(c1.moveToFirst()){
									                    do{
						   					 
						   					 postParameters.add(new BasicNameValuePair("cust_code",paramcustcode)); 
						   					 postParameters.add(new BasicNameValuePair("name",paramusername));
											 postParameters.add(new BasicNameValuePair("check_in",c1.getString(c1.getColumnIndex("check_in"))));
					   				         postParameters.add(new BasicNameValuePair("check_out",c1.getString(c1.getColumnIndex("check_out"))));
					   				         postParameters.add(new BasicNameValuePair("order_time",c1.getString(c1.getColumnIndex("order_time"))));
						   				     postParameters.add(new BasicNameValuePair("jenis",c1.getString(c1.getColumnIndex("jenis_saran"))));
						   				     postParameters.add(new BasicNameValuePair("deskripsi",c1.getString(c1.getColumnIndex("deskripsi_saran"))));
						   					 postParameters.add(new BasicNameValuePair("alasan",c1.getString(c1.getColumnIndex("alasan_tidak_terkunjungi"))));
						   					 postParameters.add(new BasicNameValuePair("latitude",c1.getString(c1.getColumnIndex("latitude_in"))));
						   					 postParameters.add(new BasicNameValuePair("latitude_out",c1.getString(c1.getColumnIndex("latitude_out"))));
						   					 postParameters.add(new BasicNameValuePair("longitude",c1.getString(c1.getColumnIndex("longitude_in"))));
						   					 postParameters.add(new BasicNameValuePair("longitude_out",c1.getString(c1.getColumnIndex("longitude_out"))));
						    	              } while (c1.moveToNext());
				
				                             }
								         }
										c1.close();
								      
				                           // A failed post only shows a toast. The local check-out
				                           // is already saved and the kegiatan screen still opens
				                           // afterwards.
				                           try{
						                   	CustomHTTPClient.executeHttpPost(vargloballink+"updateroutehistory.php", postParameters);

						                   }catch(Exception e){
						                   	Toast.makeText(getApplication(), "Gagal Kirim Data Selesai Kunjungan", Toast.LENGTH_SHORT).show();
						                   }
				                            
				                           Tinsalesroutehistory.close();
								              
							            i.putExtras(bundle);
					   					startActivityForResult(i, 0);
						   					}
						   					
		   					}
			            
			          
			    });
			}
			
			
			/**
			 * Acts only on a successful camera return. It saves imageFileName against
			 * paramhistoryno and then shows the file. If the activity was recreated meanwhile, the
			 * name comes from the saved state restored in onCreate.
			 */
			protected void  onActivityResult(int requestCode, int resultCode, Intent data){
				super.onActivityResult(requestCode, resultCode, data);
				if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK)  {
					//Update History tentang file foto bulatan
					  tcheckincust Tcheckincust = new tcheckincust(getBaseContext());
  					  Tcheckincust.open();
  					  Tcheckincust.UpdateCheckInFoto(imageFileName, paramhistoryno);
  					Tcheckincust.close();
  					
				 setPic();
				}
			}
			
			/** Keeps the name of the photo being taken, for when the screen is recreated while the camera app is open. */
			@Override
			protected void onSaveInstanceState(Bundle outState) {
				super.onSaveInstanceState(outState);
				outState.putString("imageFileName", imageFileName);
			}
		
				
			/**
			 * imageFileName must already be set by createImageFile or restored state, because
			 * concat is called on it directly.
			 */
			private void setPic(){
				File mypathFoto = new File(getAlbumStorageDir("Foto"),imageFileName.concat(".png"));    
				Picasso.get().load(mypathFoto)     
	        	.placeholder(R.drawable.ic_launcher)
	        	.resize(250, 250)     
	        	.centerCrop()
	        	.into(IvFoto);
			}
			    /**
			     * Builds "PNG_" plus a yyyyMMdd_HHmmss timestamp plus "_" plus the user, under the
			     * Foto folder. Only the path is produced here; the file itself is not created. As
			     * a side effect it replaces imageFileName and currentPhotoPath, which later steps
			     * read.
			     */
			    private File createImageFile() throws IOException{
			        //Timestamp untuk nama file supaya each unique
			        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			        imageFileName="PNG_"+timeStamp+"_"+paramusername;
			      //Folder Name
			        File storageDir = getAlbumStorageDir("Foto"); 
			        File image = new File(storageDir, imageFileName+".png");

			        currentPhotoPath = image.getAbsolutePath();
			        return image;
			    }
			    
			    /**
			     * Proceeds only when some app can handle ACTION_IMAGE_CAPTURE and a target file
			     * path was produced. Otherwise the tap does nothing.
			     */
			    private void dispatchTakePictureIntent(){
			        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			        //Pastikan bahwa there's camera activity to handle the intent
			        if(takePictureIntent.resolveActivity(getPackageManager())!= null){
			            //create file dimana foto tersebut disimpan
			            File photoFile = null;
			            try{
			                photoFile = createImageFile();
			            }catch (IOException ex){
			                //Error saat created file
			            }
			            //Lanjutkan hanya jika File tersebut bisa dibuat
			            if(photoFile != null){
			                Uri photoURI;
			                
			                    try
			                    {
			                        // The authority string must match a FileProvider declared for
			                        // this app; otherwise getUriForFile throws and the catch below
			                        // is used.
			                        photoURI = FileProvider.getUriForFile(this,
			                                "mobile.route.fileprovider",
			                                photoFile);
			                    }catch (Exception e){
			                        Log.w("fileProvider Exception","$e");
			                        photoURI = Uri.parse("content://${authority}/${external-path name}/${file name}");
			                    }

			                // EXTRA_OUTPUT makes the camera write the full image to this URI,
			                // which is why the result is read from the file rather than from the
			                // returned intent.
			                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
			                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
			            }
			        }
			    }
			
			
		/**
		 * Returns a named folder under the public Pictures directory, creating it when missing.
		 * mkdirs also returns false when the folder already exists, so the log line appears on
		 * calls after the first.
		 */
		public File getAlbumStorageDir(String albumName) {
			// Get the directory for the user's public pictures directory.
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
			if (!file.mkdirs()) {
				Log.e("SignaturePad", "Directory not created");
			}
			return file;
			
		}
		
	/**
	 * Stores coordinates as decimal strings. With a null location both become "0.0", so the
	 * check-out always has some value once this has run.
	 */
	private void updateWithNewLocation(Location location) {
			
			if (location != null) {
				double lat = location.getLatitude();
	         	double lng = location.getLongitude();
	         	strLat = String.valueOf(lat);
	        	strLong = String.valueOf(lng);
				
	         	
			} else {	// no location available
				strLat = "0.0";
				strLong = "0.0";
			}
			
		}
		
		/**
		 * Only a location change or a disabled provider updates the coordinates. Enable and status
		 * events are ignored, so the previous values stay.
		 */
		private final LocationListener locationListener = new LocationListener() {
	        public void onLocationChanged(Location location) {
	        	updateWithNewLocation(location);
	        }

	        public void onProviderDisabled(String provider){
	        	updateWithNewLocation(null);
	        }

	        public void onProviderEnabled(String provider) {}

	        public void onStatusChanged(String provider, int status,Bundle extras) {}
	    };

		
		 /**
		  * super.onBackPressed is not called, so instead of finishing, back starts submenuroute
		  * with the user and name.
		  */
		 @Override
			public void onBackPressed() {
			
				 Intent i = new Intent(getBaseContext(), submenuroute.class);
			        Bundle bundle = new Bundle();  
					bundle.putString("bundleusername", paramusername);
					bundle.putString("bundlename", paramname); 
					i.putExtras(bundle);
					startActivityForResult(i, 0);
				
			
			}
		
}
