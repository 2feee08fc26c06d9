/*
 * Displays one stored daily news record and lets the user step through all stored records with
 * next and prev buttons that wrap around. onCreate reads every _id from the tberitaharian table
 * into points, in cursor order. It then finds the index of the requested id and shows that record
 * through getData. The buttons move mPos with NextmPos or PrevmPos and load the id stored at the
 * new index. points, mPos and maxPos are shared by these steps, and maxPos is the last valid index
 * into points.
 */
package mobile.beritaharian;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import login.main.R;

import mobile.database.tberitaharian;
import mobile.mainmenu.mainmenu;

import org.json.JSONArray;

public class detailberitaharian extends Activity {
	
    private TextView txtusername;
    private TextView txtheadlink;    
    
    private TextView txttanggal;
    private TextView txtdari;
    private TextView txtkepada;
    private TextView txtjudul;
    private TextView txtisi;
    
    private ImageButton btnnext; 
    private ImageButton btnprev; 
    
    private String ErrorCode;
    
    private int year, month, day;
    private int mPos=0; 
    private int maxPos=0;
    private int size;
    private String paramname;
    
    List<Integer> points;
    JSONArray jArray;
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       setContentView(R.layout.detailberitaharian);     
	       
	       //ambil parameter id user and username
	       Bundle bundle = getIntent().getExtras();
	       // This is the database _id of the row tapped in indexberitaharian, not a list position.
	       final int paramid = bundle.getInt("bundleid");
	       final String paramusername = bundle.getString("bundleusername");
	       
	       //isi label textbox username
	       txtusername = (TextView)findViewById(R.id.constusername);
	       txtusername.setText(paramusername);
	       txtusername.setOnClickListener(new OnClickListener(){
	    	     public void onClick(View v) {
	    	    	  //kosong
					}	    	    
				}		
	    		
		);	
	       
	       //ambil parameter name
	       paramname = bundle.getString("bundlename");
	       
	       //isi label textbox name
	       TextView txtname = (TextView)findViewById(R.id.txtname);
	       txtname.setText(paramname);
	       
	       //isi label header main menu
	       txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
	       // Passes both username and name back to mainmenu so the menu keeps both labels.
	       txtheadlink.setOnClickListener(new OnClickListener(){
		    	     public void onClick(View v) {
		    	    	 Intent i = new Intent(getBaseContext(), mainmenu.class);	
				    	 Bundle bundle = new Bundle();					
				    	 bundle.putString("bundleusername", paramusername);
				    	 bundle.putString("bundlename", paramname);
				  		 i.putExtras(bundle); 
				  		       	  
				  		 startActivityForResult(i, 0);				
						}	    	    
					}		
		    		
			);	       
	       
	       //inisialisasi 
	       txttanggal = (TextView)findViewById(R.id.txttanggal);
	       txtdari = (TextView)findViewById(R.id.txtdari);
	       txtkepada = (TextView)findViewById(R.id.txtkepada);
	       txtjudul = (TextView)findViewById(R.id.txtjudul);
	       txtisi = (TextView)findViewById(R.id.txtisi);
	       
	       //tambah list ID
		   tberitaharian Tberitaharian = new tberitaharian(getBaseContext());
		   Tberitaharian.open();
		   Cursor c = Tberitaharian.getAll(); 
		   
		   points=new ArrayList<Integer>();
		   points.clear();
		   if (c.getCount()==0) {		   
			   ErrorCode="Tidak Ada Data";   
		   }else{
			   //set max position
			   maxPos = c.getCount()-1;
			   
			   if (c.moveToFirst()) {
				   do {
					   // Record ids are stored rather than positions, so each button press can
					   // look up a row by id with getData.
					   points.add(c.getInt(c.getColumnIndex("_id")));
			       } while(c.moveToNext());    
		       }
		   }
		   c.close();
		   Tberitaharian.close();
		   
		   //looping cari posisi _id
		   mPos = points.indexOf(paramid);
		 
		   //set data keluar
		   getData(paramid);
		   
		   //NEXT
		   btnnext = (ImageButton)findViewById(R.id.BtnNext);
		   btnnext.setOnClickListener(new OnClickListener() {
		    		 public void onClick(View v) {
		    			 //load data berdasarkan id with next button
		    			 getData(points.get(NextmPos(mPos)));
		    		 }
		   });

		
		   //PREV
		   btnprev = (ImageButton)findViewById(R.id.BtnPrev);
		   btnprev.setOnClickListener(new OnClickListener() {
		    		 public void onClick(View v) {
		    			 //load data berdasarkan id with prev button
		    			 getData(points.get(PrevmPos(mPos)));
		    		 }
		   });	       
		   
	}
	
	//logic for next
	public int NextmPos(int pos){        
		// The index wraps forward: with maxPos 4, position 4 becomes 5 and then resets to 0.
		pos++;
		if (pos > maxPos){
			pos=0;
		}
		this.mPos = pos;
		return pos;	        
	}

	//logic for prev
	public int PrevmPos(int pos){        
		// The index wraps backward: position 0 becomes -1 and then jumps to maxPos.
		pos--;    
		if (pos < 0){
			pos = maxPos;
		}        
		this.mPos = pos;
		return pos;        
	}

	//set data dalam berdasarkan ID
	public void getData(int ID) {
		tberitaharian Tberitaharian = new tberitaharian(this.getBaseContext());
		Tberitaharian.open();
		// Each call opens its own helper and closes it afterwards, so no cursor is held between
		// button presses.
		Cursor c = Tberitaharian.getData(ID);
		 if (c.getCount()==0) {
			 // When no row matches the id, the text views keep whatever record they showed before.
			 ErrorCode="Tidak Ada Data";
		    } else {	
			    	if (c.moveToFirst()) {  
			    		// If the query returns more than one row, the last row's fields are the
			    		// ones left on screen.
			    		do { 
			    			txttanggal.setText(c.getString(c.getColumnIndex("tanggal"))); 
			    			txtdari.setText(c.getString(c.getColumnIndex("dari")));	
			    			txtkepada.setText(c.getString(c.getColumnIndex("kepada")));
			    			txtjudul.setText(c.getString(c.getColumnIndex("judul")));
			    			txtisi.setText(c.getString(c.getColumnIndex("isi")));
				   	
			    		} while(c.moveToNext());
		            }
		       }
		   c.close();
		   Tberitaharian.close();   
		   
		 }	
}
