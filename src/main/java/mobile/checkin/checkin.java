/*
 * Shows a customer check-in screen that reports the device's current position and records a
 * check-in for that customer. onCreate reads the user and customer extras, picks a location
 * provider, shows the last known fix and subscribes the shared listener. Every fix goes through
 * updateWithNewLocation, which refreshes the on-screen text and the strLat/strLong fields that the
 * check-in button later writes to the route history before moving on to the activity list. onStop
 * and onRestart remove and renew the location subscription.
 */
package mobile.checkin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import login.main.R;
import login.main.login_2;

import mobile.database.tinsalesroutehistory;
import mobile.mainmenu.mainmenu;
import mobile.route.daftarkegiatan;

/**
 * Check-in screen for one customer. It expects extras bundleusername, bundlename, bundlecustcode
 * and bundlecustname, and passes them on to the next screens.
 */
public class checkin extends Activity {
	 private TextView txtusername;
	 private TextView txtheadlink;
	 private Button   BtnCheckIn;
	
	 /**
	  * Coordinates as text, written only by updateWithNewLocation and read by the check-in click;
	  * they hold "0.0" whenever no position could be obtained.
	  */
	 private String strLat, strLong;
	 /**
	  * Chosen once in onCreate and reused by onRestart; null when no enabled provider matched, in
	  * which case updates are never requested.
	  */
	 private String provider;
		
	 
	/**
	 * One listener instance is shared by onCreate, onStop and onRestart, so removeUpdates can
	 * unsubscribe exactly what was registered.
	 */
	private final LocationListener locationListener = new LocationListener(){
		public void onLocationChanged(Location location) {
		    updateWithNewLocation(location);
		  }
		  public void onProviderDisabled(String provider){
		    // A disabled provider is treated like a missing fix: the screen shows the failure text
		    // and the stored coordinates fall back to "0.0".
		    updateWithNewLocation(null);
		  }
		  public void onProviderEnabled(String provider){ }
		  public void onStatusChanged(String provider, int status,
		      Bundle extras){ }
	};
 
 @Override
 public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setContentView(R.layout.checkin);
   
    final LocationManager locationManager =
    		(LocationManager) getSystemService(Context.LOCATION_SERVICE);
    
    
    // Get UserName & nama cust & code cust
	Bundle bundle = getIntent().getExtras();
	// The screen must be started with extras; with none, getExtras returns null and these reads
	// throw. bundlename is not copied here but read again from the same bundle when the next
	// screen is opened.
	final String paramusername = bundle.getString("bundleusername");
    final String paramcustcode = bundle.getString("bundlecustcode");
	final String paramcustname = bundle.getString("bundlecustname");
    
    //Link Login
    txtusername = (TextView) findViewById(R.id.constusername);
	txtusername.setText(paramusername);
	txtusername.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			Intent i = new Intent(getBaseContext(),login_2.class);
	         startActivityForResult(i, 0);
			}
   			});
    
	//Link MainMenu
    txtheadlink =(TextView) findViewById(R.id.txtmainmenu);
	txtheadlink.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View view) {
        Intent i = new Intent(getBaseContext(),mainmenu.class);
        Bundle bundlex = new Bundle();
        bundlex.putString("bundleusername", paramusername);
        bundlex.putString("bundlename", bundle.getString("bundlename"));
        i.putExtras(bundlex);
        startActivityForResult(i, 0);
		}

});	
	
	//Coba dapatkan lokasi pakai GPS.
    Criteria criteria = new Criteria();
    // Asks for fine accuracy at low power with cost allowed; getBestProvider with true considers
    // only providers that are currently enabled.
    criteria.setAccuracy(Criteria.ACCURACY_FINE);
    criteria.setAltitudeRequired(false);
    criteria.setBearingRequired(false);
    criteria.setCostAllowed(true);
    criteria.setPowerRequirement(Criteria.POWER_LOW);

    provider = locationManager.getBestProvider(criteria, true);
    if (provider != null) {
        // The last known location may be null, for example right after the provider is switched
        // on; updateWithNewLocation then shows the failure state.
        Location location = locationManager.getLastKnownLocation(provider);

        // Called on both branches, so strLat and strLong are set before the check-in button can be
        // pressed.
        updateWithNewLocation(location);

        // Fixes arrive no more often than every 2000 ms and only after a move of at least 10
        // metres.
        locationManager.requestLocationUpdates(
          provider, 2000, 10, locationListener);
    } else {
        // No enabled provider: show the "no position" state
        updateWithNewLocation(null);
    }
  
    //Button Check In
    BtnCheckIn = (Button) findViewById(R.id.btnCheckIn);
    BtnCheckIn.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			// The history helper is opened and closed around this single update rather than kept
			// open with the screen.
			tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
			Tinsalesroutehistory.open();
			SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			String newtime = sdfDateTime.format(new Date(System.currentTimeMillis()));
			
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			String newdate = sdfDate.format(new Date(System.currentTimeMillis()));
			
			// If no fix was obtained the check-in is still recorded, with "0.0" as both
			// coordinates.
			Tinsalesroutehistory.updateCheckIn(newdate, paramcustcode, newtime, strLat, strLong);
			Tinsalesroutehistory.close();

			// After recording, all four values are passed on so the next screen knows the user and
			// the customer.
			Intent i = new Intent(getBaseContext(),daftarkegiatan.class);
			Bundle bundlex = new Bundle();
			bundlex.putString("bundleusername", paramusername);
			bundlex.putString("bundlename", bundle.getString("bundlename"));
			bundlex.putString("bundlecustname", paramcustname);
			bundlex.putString("bundlecustcode", paramcustcode);
			i.putExtras(bundlex);
			startActivityForResult(i, 0);
		}
});	
  }
 
 /**
  * Builds the position text from the fix, appends a reverse-geocoded address when one is found,
  * stores the coordinates and writes the result into myLocationText.
  */
 private void updateWithNewLocation(Location location) {
     TextView myLocationText;
     myLocationText = (TextView)findViewById(R.id.myLocationText);
     String latLongString = "";
     
     if (location != null) {
         double lat = location.getLatitude();
         double lng = location.getLongitude();
         latLongString = "Lat:" + lat + "\nLong:" + lng + "\n";
         
         // Simpan latitude and longitude
         strLat = String.valueOf(lat);
         strLong = String.valueOf(lng);
         
         Geocoder gc = new Geocoder(this, Locale.getDefault());
         try {
             // Asks for at most one address; only the first is shown, one field per line.
             List<Address> addresses = gc.getFromLocation(lat, lng, 1);
             StringBuilder sb = new StringBuilder();
             if (addresses != null && addresses.size() > 0) {
                 Address address = addresses.get(0);
                 
                 sb.append(address.getAddressLine(0)).append("\n");
                 sb.append(address.getLocality()).append("\n");
                 sb.append(address.getPostalCode()).append("\n");
                 sb.append(address.getCountryName());
             }
             
             latLongString += sb.toString();
         
     	} catch (IOException e) {
     		// On a geocoder failure the text is rebuilt from the coordinates alone, so no partial
     		// address text is shown.
     		latLongString = "Lat:" + lat + "\nLong:" + lng + "\n";
     		strLat = String.valueOf(lat);
     		strLong = String.valueOf(lng);
     	}
       } else {
         latLongString = "Gagal Mendapatkan Posisi";
         
         // The "0.0" values stand for no position and are what the check-in stores in that case.
         strLat = "0.0";
         strLong = "0.0";
       }
        
       myLocationText.setText("Posisi Anda Saat Ini :\n" + latLongString);
   }
 
 // Updates run only while the screen is shown: removed when it is left, asked again on return.
 @Override
 protected void onStop() {
    super.onStop();
    ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
 }

 @Override
 protected void onRestart() {
    super.onRestart();
    // Only re-subscribes when onCreate found a provider; a provider enabled later is not picked up
    // here.
    if (provider != null) {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(
          provider, 2000, 10, locationListener);
    }
 }

}
