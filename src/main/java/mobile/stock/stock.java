/*
 * Shows a stock item search screen for the user named in the launching intent. Pressing the search
 * button starts BackgroundTask. It shows a progress dialog, reads matching rows from the local
 * tinitem table through GetSearchResultstock on a worker thread, and then binds the results to the
 * list through customliststock. The task and the activity share searchResults, ErrorCode and the
 * progress dialog field, and onPostExecute reads what doInBackground stored. Tapping a row only
 * shows its name in a toast, and the header link opens the main menu with the same user extras.
 */
package mobile.stock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import login.main.R;

import mobile.database.tinitem;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class stock extends Activity
{
	private ListView lv;
	JSONArray jArray;
	EditText txtsearch;
	TextView txtusername;
	TextView txtheadlink;
	/**
	 * Filled by BackgroundTask.doInBackground and read in onPostExecute after it; each search
	 * replaces the whole list.
	 */
	ArrayList<searchresultstock> searchResults;
	Button btnSearch;
	private ProgressDialog bar;
    /**
     * Message shown when a search returns no rows; GetSearchResultstock sets it to the no-data
     * text when the cursor is empty.
     */
    private String ErrorCode;
    private String paramname;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
	    setContentView(R.layout.stock);    
	    
	    txtsearch = (EditText) findViewById(R.id.txtsearch);
        btnSearch = (Button) findViewById(R.id.BtnSearch);
        lv = (ListView) findViewById(R.id.lvstock);
    	
        // The caller must pass bundleusername and bundlename as extras; both are passed on again
        // when the main menu is opened.
        Bundle bundle = this.getIntent().getExtras();
		final String paramusername = bundle.getString("bundleusername");
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
        txtusername.setOnClickListener(new View.OnClickListener() 
        {	
			public void onClick(View view) 
			{
				
			}
		});
        
        paramname = bundle.getString("bundlename");
        TextView txtname = (TextView) findViewById(R.id.txtname);
        txtname.setText(paramname); 
        
        txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
        txtheadlink.setOnClickListener(new View.OnClickListener() 
        {	
			public void onClick(View view) 
			{
				Intent i = new Intent(getBaseContext(), mainmenu.class);
				Bundle b = new Bundle(); 
				b.putString("bundleusername", paramusername); 
				b.putString("bundlename", paramname); 
				i.putExtras(b); 
				// Opens the main menu as a new activity on top of this one rather than finishing,
				// passing the same username and display name so it can show them.
				startActivityForResult(i, 0);
			}
		});                
       
        btnSearch.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v) 
			{
				// Each press starts a new task; doInBackground does not read the argument and
				// takes the query from the search box instead.
				new BackgroundTask().execute("Main");				
			}
		});
         
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				// Rows are searchresultstock objects because onPostExecute built the adapter from
				// searchResults, so this cast matches what was bound.
				final Object o = lv.getItemAtPosition(arg2);
				final searchresultstock fullObject = (searchresultstock)o;
				Toast.makeText(stock.this, "You have chosen:  " + fullObject.getName(), Toast.LENGTH_LONG).show();
			}
		});    
	 }
    
    /**
     * Reads an app-private file line by line and joins the lines with no separator, so line breaks
     * are lost; a missing file or a read error yields the empty string.
     */
    private String readFromFile(String filename) 
	{
	    
	    String ret = "";
	    
	    try 
	    {
	        InputStream inputStream = openFileInput(filename);
	        
	        if ( inputStream != null )
	        {
	            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	            String receiveString = "";
	            StringBuilder stringBuilder = new StringBuilder();
	            
	            while ( (receiveString = bufferedReader.readLine()) != null )
	            {
	                stringBuilder.append(receiveString);
	            }
	            
	            inputStream.close();
	            ret = stringBuilder.toString();
	        }
	    }
	    catch (FileNotFoundException e) 
	    {
	     
	    } 
	    catch (IOException e) 
	    {
	    	
	    }
				
		return ret;
	}
    
    /**
     * Builds one searchresultstock per row of tinitem.getData, using the current search box text
     * as the filter. An empty cursor returns an empty list and sets ErrorCode. Sell price and
     * quantity are read as text and parsed to doubles, e.g. "12.5" becomes 12.5.
     */
    private ArrayList<searchresultstock> GetSearchResultstock(String name)
	{    	
    	//ini digunakan untuk menyiapkan arraylist untuk widget listview
    	ArrayList<searchresultstock> results = new ArrayList<searchresultstock>();
        searchresultstock sr= new searchresultstock();     	      
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

        postParameters.add(new BasicNameValuePair("name",name));
    			
			tinitem Tinitem = new tinitem(getBaseContext());   			
			Tinitem.open();				
    		Cursor c = Tinitem.getData(txtsearch.getText().toString());
    		if(c.getCount()==0)
    		{		
    			ErrorCode="Tidak Ada Data";
    		}
    		else
    		{
    			if(c.moveToFirst()) 
    			{
    				do
    				{   								
						sr = new searchresultstock();
                        sr.setCode(c.getString(c.getColumnIndex("item_code")));
                        sr.setName(c.getString(c.getColumnIndex("item_name")));
                        sr.setSellprice(Double.parseDouble(c.getString(c.getColumnIndex("item_sellprice"))));
						sr.setQty(Double.parseDouble(c.getString(c.getColumnIndex("item_qty"))));
						results.add(sr);
    				} 
    				while (c.moveToNext());
    			} 
    		}  
    		// The table helper is closed only after every row has been copied into results, so the
    		// returned list no longer depends on the cursor.
    		Tinitem.close();    		
    		
    		return results;    
	}
    
    class BackgroundTask extends AsyncTask<String, Integer, Void>
	{
		@Override
		protected void onPreExecute() 
		{
			bar = new ProgressDialog(stock.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();	
		}

		@Override
		protected Void doInBackground(String... params) 
		{
			// Runs off the UI thread; the result is stored in the shared field so that
			// onPostExecute can bind it.
			searchResults = GetSearchResultstock(txtsearch.getText().toString());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			// The dialog is dismissed before binding, so it closes even when setting the adapter
			// throws.
			bar.dismiss();			
			try
			{				
				lv.setAdapter(new customliststock(getBaseContext(), searchResults));
				// An empty list shows ErrorCode, falling back to the no-data message when
				// ErrorCode is blank.
				if(lv.getCount() == 0)
				{
					if(ErrorCode.equals(""))
					{
						ErrorCode="Tidak Ada Data";
					}
					
					Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
				}
			}
			catch(Exception e)
			{
				// Any failure while binding or showing the message is reported as the exception
				// text instead of ending the activity.
				Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
			}		
		}
	}
}
