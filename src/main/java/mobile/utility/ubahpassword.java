/*
 * Lets the user change their password in two server round trips. onCreate reads the username and
 * display name from the launching intent's extras, shows them in the header, and wires the
 * main-menu link, a clear button and a save button. Save checks that the three fields are filled
 * and that the new password equals its verification. It then posts user_name, oldpassword and
 * newpassword to passwordcheck.php and parses the cleaned reply as a JSON array. For each element
 * whose COCOK value is "true", it posts the same parameters to updatepassword.php, and a trimmed
 * "sukses" reply opens the utility screen with both extras.
 */
package mobile.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.Weblink;

import java.util.ArrayList;

import login.main.R;

import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ubahpassword extends Activity{
	 private ProgressDialog bar;
	    String paramname;
	    
	    TextView txtusername;
	    TextView txtheadlink;
	    
	    EditText txtoldpassword;
	    EditText txtpassword;
		EditText txtpassword2;
		
		Button btnclear;
		Button btnsave;
		
		
		JSONArray jArray; 
		
		    String errorcode="sukses";
			String varlastsync;
			
			
			 /**
			  * Base link read when the activity is constructed; the save handler reads its own
			  * local copy, which shadows this field.
			  */
			 String vargloballink=Weblink.getLink();
	
	/**
	 * Activity context kept for use inside anonymous listeners, where this is the listener.
	 */
	final Context context = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.ubahpassword);
	    
	    Bundle bundle = getIntent().getExtras();
		// Declared final so the listeners below can capture it; the same value goes into
		// txtusername, whose text the save handler posts as user_name.
		final String paramusername = bundle.getString("bundleusername");
		
		txtusername=(TextView)findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		  txtusername.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            }
	        });
		  
		
	
	paramname = bundle.getString("bundlename");
	TextView txtname=(TextView)findViewById(R.id.txtname);
	txtname.setText(paramname);
	
	 txtheadlink=(TextView)findViewById(R.id.txtmainmenu);
	 // Opens the main menu with both extras so it can fill its own header; this activity is not
	 // finished.
	 txtheadlink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), mainmenu.class);
        		
        		Bundle  bundle = new Bundle();
        		bundle.putString("bundleusername", paramusername);
        		bundle.putString("bundlename", paramname);
        		i.putExtras(bundle);
        		startActivityForResult(i, 0);
			}
		});
	 
	
	
	
	txtoldpassword = (EditText)findViewById(R.id.txtoldpassword);
	txtpassword = (EditText)findViewById(R.id.txtpassword);
	txtpassword2 = (EditText)findViewById(R.id.txtpassword2);
			
	btnclear = (Button) findViewById(R.id.btnclear);
	// Empties only the three password fields; the header values stay.
	btnclear.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				txtoldpassword.setText("");
				txtpassword.setText("");
				txtpassword2.setText("");
			}
		});
	
	 btnsave = (Button) findViewById(R.id.btnsave);
		btnsave.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					
					
					// The checks run in field order; the first empty field gets focus and a toast,
					// and the handler returns before any request is made. Focus in touch mode is
					// enabled first so requestFocus can move focus while the user is touching the
					// screen.
					if (txtoldpassword.getText().length() == 0) {
		                Toast.makeText(ubahpassword.this, "Password Lama Belum Diisi", Toast.LENGTH_LONG).show();
		                txtoldpassword.setFocusableInTouchMode(true);
		                txtoldpassword.requestFocus();
		        
		                return;
		    		}
					
					
					if (txtpassword.getText().length() == 0) {
		                Toast.makeText(ubahpassword.this, "Password Baru Belum Diisi", Toast.LENGTH_LONG).show();
		                txtpassword.setFocusableInTouchMode(true);
		                txtpassword.requestFocus();
		        
		                return;
		    		}
					
					if (txtpassword2.getText().length() == 0) {
		                Toast.makeText(ubahpassword.this, "Verifikasi Password Baru Belum Diisi", Toast.LENGTH_LONG).show();
		                txtpassword2.setFocusableInTouchMode(true);
		                txtpassword2.requestFocus();
		        
		                return;
		    		}
					
					// Exact, case-sensitive comparison with no trimming, so "abc" against "abc "
					// fails and falls to the mismatch branch.
					if (txtpassword.getText().toString().equals(txtpassword2.getText().toString())) {
						
						
						
						 String vargloballink=Weblink.getLink();
							
		                 try
		                {
		                // One list serves both requests, so updatepassword.php also receives the
		                // old password.
		                ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		               
		                 postParameters.add(new BasicNameValuePair("user_name", txtusername.getText().toString()));
		                 postParameters.add(new BasicNameValuePair("oldpassword", txtoldpassword.getText().toString()));
		                 postParameters.add(new BasicNameValuePair("newpassword", txtpassword.getText().toString()));
		                 
		                 String response=null;
		                 String res=null;
		    	           // The script name is appended to the base link with no separator added
		    	           // between them.
		    	           response = CustomHTTPClient.executeHttpPost(vargloballink+"passwordcheck.php", postParameters);
			                
			                res=response.toString();
			                res= res.trim();
			               
			                				StringBuilder s = new StringBuilder("");
							char[] utf8=res.toCharArray();
							// drop characters at or above U+FDE8 (e.g. a BOM) from the response
							for (int i =0;i<utf8.length;i++)
							{
							 if (utf8[i] < 0xFDE8)
							{
							s.append(utf8[i]);
							}
							 }
							res=s.toString().trim();
				                // The "tidakadadata" and "error" replies are ignored: no toast,
				                // and the fields keep their text.
				                if (res.equals("tidakadadata"))
					                {
					                }
				                else if (res.equals("error"))
					                {
					                }
				                else 
				                {	
				    			        		try
				    			        		{
				    			        		//mendapatkan object json array dari data json
				    			                jArray = new JSONArray(res);
				    			           
				    			      
				    			                // Each array element is handled on its own, so an
				    			                // array with two matching elements would send two
				    			                // updates and show two toasts.
				    			                for(int i=0;i<jArray.length();i++)
				    			        		{
				    			                	JSONObject json_data = jArray.getJSONObject(i);
				    	             			    
				    	             			    
				    	             			
				    	             			    // the server compares the old password and answers only whether it matches
				    	             			    if (json_data.getString("COCOK").equals("true"))
				    	             			    {
				    	             			    	   String response_2=null;
				    	             			           String res_2=null;
				    	             			    	// Sent only after the check reports a match, reusing
				    	             			    	// the same base link and parameter list.
				    	             			    	response_2 = CustomHTTPClient.executeHttpPost(vargloballink+"updatepassword.php", postParameters);
											                
											                res_2=response_2.toString();
											                res_2= res_2.trim();
											                // Only a reply that is exactly "sukses" after
											                // trimming counts as success; any other text shows
											                // the failure toast.
											                if (res_2.equals("sukses"))
												                {
											                	 Toast.makeText(ubahpassword.this, "Password Berhasil Diubah!", Toast.LENGTH_LONG).show();
											                	 // On success the utility screen opens with both
											                	 // extras; the fields are not cleared and this
											                	 // activity stays on the stack.
											                	 Intent intent = new Intent(ubahpassword.this, utility.class);
												             		
												                	Bundle  bundle = new Bundle();
												             		bundle.putString("bundleusername", paramusername);
												             		bundle.putString("bundlename", paramname);
												             		intent.putExtras(bundle);
												             		startActivityForResult(intent, 0);
												                }
											                else
											                	{
											     			    Toast.makeText(ubahpassword.this, "Pengubahan Password Gagal.. Mohon Ulang Kembali!", Toast.LENGTH_LONG).show();
											     				}
				    	             			    }
				    	             			    else
				    	             			    {
				    	             			    	Toast.makeText(ubahpassword.this, "Password Lama Tidak Cocok!", Toast.LENGTH_LONG).show();
				    	             			    }
				    	             			    
				    	             			    
				    	             			   
				    			        			       
				    			        		}
				    			          
				    			                
				    			        	} 
				    			        		            
				    			        	catch(ParseException e1)
				    			        		{
				    			        		}
				    			        		
				    					
				                }
		                }
		                	
		             	
		                catch(Exception e)
		                {
		               // Shows the exception's text; JSON errors from new JSONArray or getString
		               // land here, because the inner catch takes only android.net.ParseException.
		               Toast.makeText(ubahpassword.this, e.toString(), Toast.LENGTH_LONG).show();
		               
		                }
					
					}else{
						 // On a mismatch, focus goes back to the new-password field rather than
						 // the verification field.
						 Toast.makeText(ubahpassword.this, "Password Baru dan Verifikasi Password Tidak sama !", Toast.LENGTH_LONG).show();
		                 txtpassword.setFocusableInTouchMode(true);
		                 txtpassword.requestFocus();
					}
				}
			});
	
	
	
	}
}
