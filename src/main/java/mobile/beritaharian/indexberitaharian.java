/*
 * Lists every stored daily news record from the local tberitaharian table, each with a selection
 * flag. The user can delete checked rows, mark them read, open one in detailberitaharian or toggle
 * select-all. Each of those actions runs BackgroundTask again. doInBackground rebuilds
 * searchResults with GetSearchResults from the database, and onPostExecute on the UI thread binds
 * the list to a customlistberitaharian adapter. Selection lives in each searchresults object and
 * is seeded from chkSelectAll on every reload. A reload after delete or read therefore resets
 * every row to the select-all state. The back key and the header link both open mainmenu with the
 * username and name extras.
 */
package mobile.beritaharian;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import login.main.R;

import mobile.database.tberitaharian;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class indexberitaharian extends Activity {
    private Button buttonFaktur;
    private TextView tvDisplayDate;
    
    private CheckBox chkSelectAll;
    private Button btnRead; 
    private TextView txtusername;
    private TextView txtheadlink;    
    private String ErrorCode;
    private Boolean checkall=false; 

    //picker variable
    private int year;
    private int month;
    private int day;
    private ProgressDialog bar;
    JSONArray jArray;
    JSONArray jArray2;
    ArrayList<searchresults> searchResults;
    /**
     * This id is matched in onCreateDialog to build the date picker.
     */
    static final int DATE_DIALOG_ID = 999;
	private ListView lvberitaharian;
	String paramusername;
	String paramname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indexberitaharian);
        
        //ambil parameter username
        Bundle bundle = getIntent().getExtras();
        paramusername = bundle.getString("bundleusername");
        
        //isi label textbox username
        txtusername = (TextView)findViewById(R.id.constusername);
        txtusername.setText(paramusername);
        txtusername.setOnClickListener(new OnClickListener(){
	    	     public void onClick(View v) {
					}	    	    
							}
	    );	
 
        
        paramname = bundle.getString("bundlename");
        
        //isi label textbox name
        TextView txtname = (TextView)findViewById(R.id.txtname);
        txtname.setText(paramname);
        
        //isi label header main menu
        txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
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
        
        
        //capture our View elements
        //tanggal aktivitas 
        setCurrentDateOnView();

        chkSelectAll=(CheckBox)findViewById(R.id.chkSelectAll);
 	    chkSelectAll.setOnClickListener(new OnClickListener() {
 		public void onClick(View v) {
 			 // Reloading is how select-all takes effect, because GetSearchResults copies the
 			 // checkbox state into every row.
 			 new BackgroundTask().execute("main");
 		}    	    
       });	

        
        //ListView View elements
        lvberitaharian=(ListView)findViewById(R.id.lvberitaharian);
        lvberitaharian.setOnItemClickListener(new OnItemClickListener() {
         public void onItemClick(AdapterView<?> listview, View checkboxview, int position, long id){
    	   	 // The adapter's items are searchresults objects, and getId carries the database _id
    	   	 // that detailberitaharian looks up in its own id list.
    	   	 Object o = lvberitaharian.getItemAtPosition(position);
    	   	 searchresults fullObject = (searchresults)o; 
 		    Intent i = new Intent(getBaseContext(), detailberitaharian.class);	

		    Bundle bundle = new Bundle();					
		    bundle.putString("bundleusername", paramusername);
		    bundle.putString("bundlename", paramname);
		    bundle.putInt("bundleid" , fullObject.getId());
		    i.putExtras(bundle); 
   	  
		    startActivityForResult(i, 0);
              }
        });
        
        //inisialisasi data buklet
        new BackgroundTask().execute("Main");
        
 	    //HAPUS
 	    Button btnHapus= (Button)findViewById(R.id.btnHapus);
 	    btnHapus.setOnClickListener(new View.OnClickListener(){
 		 public void onClick(View v){    
	    		// Each row opens and closes its own helper, and only rows whose flag reads "TRUE"
	    		// in any letter case are deleted.
	    		for(int i=0;i<lvberitaharian.getAdapter().getCount();i++) {
 				 Object o = lvberitaharian.getItemAtPosition(i);
 	      	   	 searchresults fullObject = (searchresults)o; 
 	      	   	 tberitaharian Tberitaharian = new tberitaharian(getBaseContext());
	       		 Tberitaharian.open();	 	
	       		 if (fullObject.getIsSelected().toString().toUpperCase().equals("TRUE")){
	       			Tberitaharian.delete(fullObject.getId()); 
	       		 }
  	 		     Tberitaharian.close();
    	    	}
	    		
 			// The list is rebuilt from the database so deleted rows disappear; the rebuild also
 			// resets every row's selection from chkSelectAll.
 			new BackgroundTask().execute("main");
 		}
 	  });
 	    
 	    //READ
 	    btnRead = (Button)findViewById(R.id.btnRead);
 	    btnRead.setOnClickListener(new View.OnClickListener() {
	    		 public void onClick(View v) {
	    			 for(int i=0;i<lvberitaharian.getAdapter().getCount();i++) {
        	   	    	 Object o = lvberitaharian.getItemAtPosition(i);
        	   	    	 searchresults fullObject = (searchresults)o; 
        	   	    	 tberitaharian Tberitaharian = new tberitaharian(getBaseContext());
        	       		 Tberitaharian.open();	 	
        	       		 if (fullObject.getIsSelected().toString().toUpperCase().equals("TRUE")){
        	       			 // Checked rows get the string "TRUE" in their read flag, which comes
        	       			 // back through the is_read column on the next reload.
        	       			 Tberitaharian.updateRead(fullObject.getId(), "TRUE"); 
        	       		 }
        	  	 		  Tberitaharian.close();
        	    	 }
					new BackgroundTask().execute("main");
				  }
				});
 	    
    }

    class BackgroundTask extends AsyncTask<String, Integer, Void>{
		 @Override
		 protected void onPreExecute(){
		  bar = new ProgressDialog(indexberitaharian.this);
		  bar.setMessage("Processing..");
		  bar.setIndeterminate(true);
		  bar.show();
		 }
		 
		 @Override
		 protected Void doInBackground(String... params) {
			 searchResults = GetSearchResults(); 
			 return null; 
		 }
		 
		 @Override
		 protected void onPostExecute(Void result){
		  bar.dismiss();
		  try{
			  // When the table was empty, GetSearchResults has set ErrorCode and returned an empty
			  // list, so the count check below shows that message.
			  lvberitaharian.setAdapter(new customlistberitaharian(getBaseContext(), searchResults));
			  if (lvberitaharian.getCount()==0){
				 Toast toast = Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG);
				 toast.show();	 
			 }
		  }catch (Exception e) {
			 // Any failure while binding the list is shown as a toast instead of stopping the
			 // activity.
			 Toast toast3 = Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG);
			 toast3.show();
		  }
		 }
	}
    
    public void setCurrentDateOnView() {
		 
		// The label holds the date as month-day-year, with the zero-based month shifted by one.
		tvDisplayDate = (TextView) findViewById(R.id.lblDate);
 
		// Get current date by calender
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
 
		// set current date into textview
		tvDisplayDate.setText(new StringBuilder()
					// Month is 0 based, just add 1
					.append(month + 1).append("-").append(day).append("-")
					.append(year).append(" "));
 
	}
    
    private ArrayList<searchresults> GetSearchResults(){
		ArrayList<searchresults> searchResults = new ArrayList<searchresults>(); 	
		searchresults sr = new searchresults();
		
		final ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("name", txtusername.getText().toString()));
		postParameters.add(new BasicNameValuePair("tanggal", tvDisplayDate.getText().toString()));
		
		//get halaman berita hari ini dibuat
    	tberitaharian Tberitaharian = new tberitaharian(this);

		String vyear = String.valueOf(year); 
		String vmonth = ""; 
		String vday = "";
		// Month and day are padded to two digits, so month index 2 becomes "03" and day 5 becomes
		// "05" in the year-month-day string.
		if ((month+1)<10){
			vmonth = "0" + String.valueOf(month+1);
		}else{
			vmonth = String.valueOf(month+1);	
		}			
		if ((day)<10){
			vday = "0" + String.valueOf(day);
		}else{
			vday = String.valueOf(day);	
		}	
		String vdate = vyear + "-" + vmonth + "-" +vday;
    
		Tberitaharian.open();
		Cursor c = Tberitaharian.getAll();	
		 // An empty table sets ErrorCode and returns an empty list rather than null, so setAdapter
		 // still succeeds.
		 if (c.getCount()==0) {
			 ErrorCode="Tidak Ada Data";
		 } else {
			     if (c.moveToFirst()) {  
			    	do {
			    		// A fresh object is built for each row so that list entries do not share
			    		// state.
			    		sr = new searchresults();
			    		sr.setId(c.getInt(c.getColumnIndex("_id")));
				    	sr.setDari(c.getString(c.getColumnIndex("dari"))); 
				    	sr.setKepada(c.getString(c.getColumnIndex("kepada")));
				    	sr.setTanggal(c.getString(c.getColumnIndex("tanggal")));
				    	sr.setJudul(c.getString(c.getColumnIndex("judul")));
				    	sr.setIsi(c.getString(c.getColumnIndex("isi")));
				    	sr.setIsRead(c.getString(c.getColumnIndex("is_read")));
				    	// Each row's initial selection mirrors the select-all checkbox at the time
				    	// the list is rebuilt.
				    	sr.setIsSelected(chkSelectAll.isChecked());
				    	
				    	searchResults.add(sr);
				    	} while(c.moveToNext());
		             }
		       }
			c.close();
			Tberitaharian.close();
			return searchResults;
		}		
  
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
         // The picker starts on the stored fields, whose month is zero-based just as DatePicker
         // expects.
         return new DatePickerDialog(this,
                                datePickerListener, 
                                year, 
                                month,
                                day);
        }
        return null;
    }
 
    private DatePickerDialog.OnDateSetListener datePickerListener 
                = new DatePickerDialog.OnDateSetListener() {
 
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // Only the fields and the label change here; the list is not reloaded.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
 
            // set selected date into textview
            tvDisplayDate.setText(new StringBuilder().append(month + 1)
               .append("-").append(day).append("-").append(year)
               .append(" "));
 
        }
    };
    
	@Override
	public void onBackPressed()
	{
		//go back main menu
		Intent i = new Intent(getBaseContext(), mainmenu.class);	
   	  	Bundle bundle = new Bundle();
   	  	bundle.putString("bundleusername", paramusername);
   	  	bundle.putString("bundlename", paramname);
	 	i.putExtras(bundle); 
	 	       	  
	 	// Instead of finishing, the back key always opens mainmenu with request code 0 and passes
	 	// the username and name along.
	 	startActivityForResult(i, 0); 
	}
}
