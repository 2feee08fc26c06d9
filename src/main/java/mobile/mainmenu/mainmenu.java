/*
 * Main menu screen shown after login. It reads the username and display name from the launching
 * intent's extras. If a saved menu row says so, it jumps straight into the route submenu. It also
 * shows the user's summed turnover for today and schedules a repeating alarm that starts the sales
 * order sender service. Each menu button opens another screen with a new bundle carrying the
 * username and name, always with request code 0. Location and connection callbacks do nothing, and
 * the back key is swallowed.
 */
package mobile.mainmenu;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import login.main.R;
import login.main.login_2;

import mobile.beritaharian.indexberitaharian;
import mobile.database.tinsalesroutehistory;
import mobile.database.tqueue;
import mobile.database.tsavemenu;
import mobile.kegiatan.kegiatan;
import mobile.route.submenuroute;
import mobile.service.salesordersender;
import mobile.sync.sync;
import mobile.utility.utility;

public class mainmenu extends Activity implements LocationListener {

    final Context context = this;
    private ImageButton IBLogout, IBSync,
            IBUtility, IBAbsen, IBCheckIn, IBSalesOrderOffline,
            IBSellHistory, IBPrestasi, IBBeritaHarian, IBKegiatan;
    /**
     * The cursor used in onCreate is a local variable declared there, so this field is not the one
     * assigned by the turnover query.
     */
    Cursor c;
    int resp;
    /**
     * month holds the zero-based Calendar value, so every text form adds 1. Both onCreate and
     * setCurrentDateOnViewSend overwrite these three fields with the current date.
     */
    private int day, month, year, cid, lac;
    private String currentDateandTime;
    private String mnc, mcc, Tanggal;
    private PendingIntent mPendingIntent;
    private Intent mIntentService;
    private TextView txtusername, TxtAbsen, txtOmzet;
    private String paramname;
    /**
     * Today's date as zero-padded year-month-day, built in onCreate and used as the date key for
     * the turnover query.
     */
    private String todt = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);

        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry extras, because getExtras returns null when it has none
        // and this getString call would then fail.
        String paramusername = bundle.getString("bundleusername");

        txtusername = (TextView) findViewById(R.id.constusername);
        txtusername.setText(paramusername);
        txtusername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        paramname = bundle.getString("bundlename");
        TextView txtname = (TextView) findViewById(R.id.txtname);
        txtname.setText(paramname);

        tsavemenu Tsavemenu = new tsavemenu(getBaseContext());
        Tsavemenu.open();
        // A stored menu row means the user is sent on to another screen as soon as the main menu
        // is created. An empty table leaves the user on the main menu.
        Cursor c = Tsavemenu.LoadData();
        if (c.getCount() > 0) {
            try {
                if (c.moveToFirst()) {
                    //Get the data
                    String varMenu = c.getString(c.getColumnIndex("menu"));
                    // The cursor and database are closed before navigating, because the new
                    // activity starts while this one stays alive underneath.
                    c.close();
                    Tsavemenu.close();
                    // Both "submenuroute" and "bagian" open the same route submenu. Any other
                    // stored value keeps the user on the main menu.
                    if (varMenu.equals("submenuroute")) {
                        Intent i = new Intent(mainmenu.this, submenuroute.class);
                        startActivityForResult(i, 0);

                    } else {
                        if (varMenu.equals("bagian")) {

                            Intent i = new Intent(mainmenu.this, submenuroute.class);
                            startActivityForResult(i, 0);

                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the saved menu is only shown as a toast with the
                // exception text, and the main menu stays open.
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
            }
        } else {
            c.close();
            Tsavemenu.close();
        }


        TextView txtOmzet = (TextView) findViewById(R.id.txtomzet);
        try {
            final Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);

            String StrYear = String.valueOf(year);
            String StrMonth = "";
            String StrDay = "";
            // Zero-padding keeps the key in fixed width, so month index 2 becomes "03" and day 5
            // becomes "05".
            if (month + 1 < 10) {
                StrMonth = "0" + String.valueOf(month + 1);
            } else {
                StrMonth = String.valueOf(month + 1);
            }
            if (day < 10) {
                StrDay = "0" + String.valueOf(day);
            } else {
                StrDay = String.valueOf(day);
            }
            todt = StrYear + "-" + StrMonth + "-" + StrDay;

            tinsalesroutehistory Rute = new tinsalesroutehistory(getBaseContext());
            Rute.open();
            // This reuses the local cursor from the saved-menu lookup. The sum is looked up for
            // the logged-in user and today's key only.
            c = Rute.getSumOmzetByDate(todt, paramusername);
            // The default-locale number format adds grouping separators to the total, for example
            // 1234567 shows with thousands separators.
            NumberFormat format = NumberFormat.getNumberInstance();
            txtOmzet.setText(format.format(c.getDouble(c.getColumnIndex("TOTAL_OMZET"))));
            c.close();
            Rute.close();


        } catch (Exception e) {
            // Any failure in opening, querying or reading the total shows 0 instead of an error.
            txtOmzet.setText("0");
        }

        // Sends the send queue, one row each minute.
        mIntentService = new Intent(mainmenu.this, salesordersender.class);
        // The pending intent uses request code 0 and an equal service intent, so recreating the
        // activity yields the same pending intent. Setting the alarm again replaces the earlier
        // one rather than adding another. RTC_WAKEUP with the current time fires the first run at
        // once and wakes the device for each later run.
        mPendingIntent = PendingIntent.getService(mainmenu.this, 0, mIntentService, PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), 60 * 1000, mPendingIntent);


        // Declared final so the sync button's listener can capture it and pass it on.
        final String paramlastsync = bundle.getString("bundlelastsync");


        IBUtility = (ImageButton) findViewById(R.id.BtnUtility);
        IBUtility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(mainmenu.this, utility.class);
                Bundle bundle = new Bundle();
                // The new bundle forwards only username and name; the last sync time is not passed
                // to this screen.
                bundle.putString("bundleusername", paramusername);
                bundle.putString("bundlename", paramname);

                i.putExtras(bundle);
                startActivityForResult(i, 0);
            }
        });

        IBBeritaHarian = (ImageButton) findViewById(R.id.BtnBeritaHarian);
        IBBeritaHarian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(mainmenu.this, indexberitaharian.class);
                Bundle bundle = new Bundle();
                bundle.putString("bundleusername", paramusername);
                bundle.putString("bundlename", paramname);

                i.putExtras(bundle);
                startActivityForResult(i, 0);
            }
        });

        IBSync = (ImageButton) findViewById(R.id.BtnSync);
        IBSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(mainmenu.this, sync.class);
                Bundle bundle = new Bundle();
                bundle.putString("bundleusername", paramusername);
                bundle.putString("bundlename", paramname);
                bundle.putString("bundlelastsync", paramlastsync);

                i.putExtras(bundle);
                startActivityForResult(i, 0);
            }
        });

        IBLogout = (ImageButton) findViewById(R.id.BtnLogout);
        IBLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logout starts the login screen like any other menu target, passing the current
                // username and name, and does not finish this activity.
                Intent i = new Intent(mainmenu.this, login_2.class);
                Bundle bundle = new Bundle();
                bundle.putString("bundleusername", paramusername);
                bundle.putString("bundlename", paramname);

                i.putExtras(bundle);
                startActivityForResult(i, 0);

            }
        });


        // These timestamps use slashes, unlike the dash-separated todt key.
        // setCurrentDateOnViewSend later overwrites Tanggal in yet another format.
        final SimpleDateFormat sdfcurrent = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        final SimpleDateFormat sdftanggal = new SimpleDateFormat("yyyy/MM/dd");
        currentDateandTime = sdfcurrent.format(new Date());
        Tanggal = sdftanggal.format(new Date());


        IBKegiatan = (ImageButton) findViewById(R.id.BtnKegiatan);
        IBKegiatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mainmenu.this, kegiatan.class);
                Bundle bundle = new Bundle();
                bundle.putString("bundleusername", paramusername);
                bundle.putString("bundlename", paramname);

                i.putExtras(bundle);
                startActivityForResult(i, 0);

            }
        });


    }


    /**
     * The LocationListener callbacks are empty, so any location or provider update delivered to
     * this activity is ignored.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Adds a queue row for history_no only when none exists yet. Returns "queuesuccess" after an
     * insert, "false" if the insert throws, and "queue" when a row is already there, so a
     * duplicate call never inserts twice.
     */
    public String Queue(String history_no, String name) {
        tqueue Tqueue = new tqueue(getBaseContext());
        Tqueue.open();
        Cursor c = Tqueue.getData(history_no);
        if (c.getCount() == 0) {
            try {

                Tqueue.insert(history_no, name);
                c.close();
                Tqueue.close();
                return "queuesuccess";
            } catch (Exception e) {
                c.close();
                Tqueue.close();
                return "false";
            }
        } else {
            return "queue";
        }
    }

    /**
     * Builds the date without zero-padding, so month index 2 and day 5 give year-3-5. It replaces
     * Tanggal and shows it in a long toast.
     */
    public void setCurrentDateOnViewSend() {

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        Tanggal = "";
        // show current date
        Tanggal = "".concat(String.valueOf(year)).concat("-").concat(String.valueOf(month + 1)).concat("-").concat(String.valueOf(day));
        Toast.makeText(this, Tanggal, Toast.LENGTH_LONG).show();
    }

    /**
     * The dialog cannot be dismissed by touching outside it. "Yes" opens the system location
     * settings screen, and "No" only closes the dialog.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Nyalakan GPS terlebih dahulu")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    // Back navigation is disabled on the main menu
    @Override
    public void onBackPressed() {
    }

    /**
     * A no-op that overrides nothing in Activity or LocationListener.
     */
    public void onConnected(Bundle arg0) {

    }

    public void onDisconnected() {

    }

}
