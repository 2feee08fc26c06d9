/*
 * Lets a user photograph a new customer, store the picture under a file name built from the
 * customer code in the public Pictures/Foto folder, and upload it once the customer's data has
 * been sent. The activity takes the customer code from its launching extras. It uses the local
 * ncustomer table to decide which buttons are enabled and to record the photo name and send
 * status. A photo goes dispatchTakePictureIntent, createImageFile, the camera app, then
 * onActivityResult, which saves the name and shows the image. Sending runs KirimFoto inside
 * BackgroundTaskKirimFoto; KirimFoto compresses the file, posts it through ImageProcessClass and
 * marks the row as sent when the server reports success.
 */
package mobile.newcustomer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;

import include.Weblink;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import login.main.BuildConfig;
import login.main.R;

import mobile.database.ncustomer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class newcustomerfoto extends Activity {
    private ProgressDialog bar;
    private TextView txtCustName;
    JSONArray jArray;
    JSONArray jArray2;
    private ListView lvfaktur;
    ArrayList<customersearchresults> searchResults;
    private String ErrorCode;
    private TextView txtname;
    private TextView txtusername;
    private TextView txtheadlink;
    private String paramusername;
    private String paramname;
    private String paramcustcode;
    private String paramcustname;
    private String varStatus = "false";
    /**
     * Read and cleared by bufferedWriterDataFN to decide whether an ampersand goes before a pair;
     * being a field, its value persists between uploads.
     */
    boolean check = true;
    private String vargloballink = "";
    /**
     * Form fields for the upload; KirimFoto replaces this map with a fresh one before each send,
     * so values from an earlier attempt do not carry over.
     */
    HashMap<String, String> HashMapParams = new HashMap<String, String>();
    private Button btnKirimFoto;
    private Button btnFoto;
    /**
     * Request code passed to startActivityForResult by dispatchTakePictureIntent; onActivityResult
     * only acts on results carrying this value.
     */
    static final int REQUEST_TAKE_PHOTO = 7;
    private ImageView IvFoto;
    /**
     * Photo file name with its .png suffix, read from the customer row in onCreate; it stays null
     * when no row matches.
     */
    private String varFotoFile;
    private String varStatusKirimFoto;
    /**
     * Set from the server's KETERANGAN field when an upload response is not BERHASIL.
     */
    private String varErrorKirimFoto;
    /**
     * Accumulates the text of every exception caught by ImageHttpRequest, appended rather than
     * replaced.
     */
    private String varErrorSending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newcustomerfoto);

        Bundle extras = getIntent().getExtras();
        // The launching screen supplies these extras; the customer code read below keys every
        // ncustomer lookup and the photo file name.
        paramusername = extras.getString("bundleusername");
        vargloballink = Weblink.getLink();
        txtusername = (TextView) findViewById(R.id.constusername);
        txtusername.setText(paramusername);
        txtusername.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        paramname = extras.getString("bundlename");
        txtname = (TextView) findViewById(R.id.txtname);
        txtname.setText(paramname);
        txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
        txtheadlink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        txtCustName = (TextView) findViewById(R.id.txtCustName);

        paramcustcode = extras.getString("bundlecustcode");
        paramcustname = extras.getString("bundlecustname");
        txtCustName.setText(paramcustname);

        btnKirimFoto = (Button) findViewById(R.id.btnKirimFoto);
        btnKirimFoto.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String varStatusKirimData = "";
                ncustomer Ncustomer = new ncustomer(getBaseContext());
                Ncustomer.open();
                Cursor c = Ncustomer.getExactData(paramcustcode);

                if(c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        varStatusKirimData = c.getString(c.getColumnIndex("status"));
                    }
                }
                c.close();
                Ncustomer.close();

                // The upload is only allowed after the customer record itself has been sent, which
                // the row's status column marks as the string true; no row, or any other value,
                // leaves the empty default and shows a toast instead.
                if(!varStatusKirimData.equals("true")){
                    Toast.makeText(getApplicationContext(), "Kirim Data Pelanggan Terlebih Dahulu!", Toast.LENGTH_SHORT).show();
                }else {
                    // The upload runs in an AsyncTask because KirimFoto opens a network
                    // connection, which Android rejects on the main thread.
                    new BackgroundTaskKirimFoto().execute("Main");
                }
            }
        });

        btnFoto = (Button) findViewById(R.id.btnAddFoto);

        btnFoto.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });

        IvFoto = (ImageView) findViewById(R.id.IvFoto);

        ncustomer Ncustomer = new ncustomer(this);
        Ncustomer.open();
        Cursor c = Ncustomer.getExactData(paramcustcode);
        try {
            // Only the first matching row is used; with no row the block is skipped, both buttons
            // keep their layout state and varFotoFile stays null.
            if (c.moveToFirst()) {
                if (c.getString(c.getColumnIndex("file_foto")) != null) {
                    // The table stores the name without extension, so .png is added here to match
                    // the file createImageFile produced.
                    varFotoFile = c.getString(c.getColumnIndex("file_foto")).concat(".png");
                } else {
                    varFotoFile = "";
                }

                if (c.getString(c.getColumnIndex("status_kirim_foto")) != null) {
                    // Sudah marks a photo already uploaded; both buttons are disabled so the same
                    // customer is neither photographed nor sent again.
                    if(c.getString(c.getColumnIndex("status_kirim_foto")).equals("Sudah")) {
                        btnFoto.setEnabled(false);
                        btnKirimFoto.setEnabled(false);
                    }else{
                        btnFoto.setEnabled(true);
                        btnKirimFoto.setEnabled(true);
                    }
                }else{
                    btnFoto.setEnabled(true);
                    btnKirimFoto.setEnabled(true);
                }
            }
        } catch (Exception e1) {
            Toast.makeText(getApplicationContext(), e1.toString(), Toast.LENGTH_SHORT).show();
        }
        Ncustomer.close();

        // Only a found row sets varFotoFile, so the preview is skipped when the customer is absent
        // from the table.
        if (varFotoFile != null) {
            File mFile = new File(getAlbumStorageDir("Foto"), varFotoFile);
            // Picasso decodes off the UI thread and shows the launcher icon until the image is
            // ready, scaled and cropped to 300 by 300 pixels.
            Picasso.get()
                    .load(mFile)
                    .placeholder(R.drawable.ic_launcher)
                    .resize(300, 300).centerCrop()
                    .into(IvFoto);
        }
    }

    /**
     * Runs on the AsyncTask's worker thread and returns a short status string that the task shows
     * as a toast: sukses after a confirmed upload, gagal plus a tag otherwise. Rows already marked
     * in status_kirim_foto, rows without a usable file name, a missing file and an empty JSON
     * array all fall through to gagal (end); no matching row gives gagal (data pelanggan).
     */
    private String KirimFoto() {
        Integer varCurrQuality = 0;

        ncustomer Ncustomer = new ncustomer(getBaseContext());
        Ncustomer.open();
        Cursor c = Ncustomer.getExactData(paramcustcode);

        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                try {
                    // A null status_kirim_foto means the photo has not been sent yet; any stored
                    // value skips the upload.
                    if (c.getString(c.getColumnIndex("status_kirim_foto")) == null) {
                        // The name may be null, empty or the literal text null, and each of these
                        // counts as no photo.
                        if ( c.getString(c.getColumnIndex("file_foto")) != null &&
                             !c.getString(c.getColumnIndex("file_foto")).isEmpty() &&
                             !c.getString(c.getColumnIndex("file_foto")).equals("null")) {
                            File file = new File(getAlbumStorageDir("Foto"), c.getString(c.getColumnIndex("file_foto")).concat(".png"));

                            if (file.exists()) {
                                HashMapParams = new HashMap<String, String>();
                                ByteArrayOutputStream byteArrayOutputStreamObject = new ByteArrayOutputStream();
                                currentPhotoPath = file.getAbsolutePath();

                                Bitmap bm = BitmapFactory.decodeFile(currentPhotoPath);
                                final int MAX_IMAGE_SIZE = 200 * 1024; // max final file size in bytes
                                int streamLength = MAX_IMAGE_SIZE;
                                // Starting at 105 and stepping down 30 per pass gives JPEG
                                // qualities 75, 45 and 15, so there are at most three passes,
                                // since the loop stops once quality is no longer above 16.
                                int compressQuality = 105;
                                byte[] bmpPicByteArray = new byte[0];

                                // The loop stops at the first quality whose output is below 200
                                // KB. For example, 75 giving 300,000 bytes and 45 giving 150,000
                                // bytes ends after the second pass with the 45 result; if even 15
                                // stays at or above the limit, that last result is sent anyway.
                                while (streamLength >= MAX_IMAGE_SIZE && compressQuality > 16) {
                                    try {
                                        //Clean up the image data.
                                        byteArrayOutputStreamObject.flush();
                                        // Resetting empties the stream so each pass measures only
                                        // its own JPEG rather than the earlier passes appended to
                                        // it.
                                        byteArrayOutputStreamObject.reset();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    compressQuality -= 30;
                                    bm.compress(Bitmap.CompressFormat.JPEG, compressQuality, byteArrayOutputStreamObject);
                                    bmpPicByteArray = byteArrayOutputStreamObject.toByteArray();
                                    streamLength = bmpPicByteArray.length;

                                    if (BuildConfig.DEBUG) {
                                        Log.d("test upload", "Quality: " + compressQuality);
                                        Log.d("test upload", "Size: " + streamLength);
                                    }
                                }

                                // Base64.DEFAULT inserts line breaks; URL-encoding in
                                // bufferedWriterDataFN carries them and any plus signs through the
                                // form body.
                                String ConvertImage = Base64.encodeToString(bmpPicByteArray, Base64.DEFAULT);

                                // The server receives the stored base name without .png, the image
                                // text and the customer code.
                                HashMapParams.put("namafilefoto", c.getString(c.getColumnIndex("file_foto")));
                                HashMapParams.put("filefoto", ConvertImage);
                                HashMapParams.put("cust_code", paramcustcode);

                                ImageProcessClass imageProcessClass = new ImageProcessClass();
                                // An empty string comes back on a non-200 status or a connection
                                // error, and parsing it below then throws, giving gagal (e.json).
                                String res = imageProcessClass.ImageHttpRequest(vargloballink + "send_foto_newcust.php", HashMapParams);

                                res = res.trim();

                                // strip stray high code points (e.g. a byte order mark) from the response
                                StringBuilder properString = new StringBuilder("");
                                char[] utf8 = res.toCharArray();
                                // Each UTF-16 char below 0xFDE8 is kept in order and any higher
                                // one is dropped before the text is parsed as a JSON array.
                                for (int j = 0; j < utf8.length; j++) {
                                    if (utf8[j] < 0xfde8) {
                                        properString.append(utf8[j]);
                                    }
                                }
                                res = properString.toString();

                                try {
                                    jArray = new JSONArray(res);
                                    String varMessage = "";
                                    // Only the first element is judged, since both branches
                                    // return.
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject json_data = jArray.getJSONObject(i);
                                        varMessage = json_data.getString("STATUS");

                                        // On BERHASIL the row is marked sent and the buttons are
                                        // disabled on the UI thread, because views must not be
                                        // touched from this worker thread.
                                        if (varMessage.equals("BERHASIL")) {
                                            Ncustomer = new ncustomer(getApplicationContext());
                                            Ncustomer.open();
                                            Ncustomer.updateStatusKirimFoto(paramcustcode);
                                            Ncustomer.close();

                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    btnFoto.setEnabled(false);
                                                    btnKirimFoto.setEnabled(false);
                                                }
                                            });

                                            return "sukses";
                                        }else{
                                            varErrorKirimFoto  = json_data.getString("KETERANGAN");
                                            return "gagal";
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return "gagal (e.json)";
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d("Error", e.toString());
                    return "gagal (e)";
                }
            }
            Ncustomer.close();
            c.close();
            return "gagal (end)";
        }else{
            return "gagal (data pelanggan)";
        }
    }

    /**
     * Starts the camera app with a content URI for the customer's fixed file, so a new photo
     * overwrites any earlier one for the same customer code.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = null;
                try {
                    // The authority has to match a FileProvider declared for this app, and the
                    // file must lie under one of its configured paths, or getUriForFile throws.
                    photoURI = FileProvider.getUriForFile(this, "mobile.route.fileprovider", photoFile);
                } catch (Exception e) {
                    Log.w("fileProvider Exception", "$e");
                    photoURI = Uri.parse("content://${authority}/${external-path name}/${file name}");
                }
                // EXTRA_OUTPUT tells the camera app to write the full picture to this URI rather
                // than return a thumbnail in the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the stored file name unchanged.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            // The name is set again as createImageFile sets it: a screen recreated while the
            // camera app was in front has lost it.
            imageFileName = "PNG_"+paramcustcode;
            ncustomer Ncustomer = new ncustomer(this);
            Ncustomer.open();

            // Only the base name is stored; readers add .png when building the file path.
            Ncustomer.updateFoto(paramcustcode,imageFileName);

            Ncustomer.close();

            // The file is the one the camera wrote to through the URI handed out in
            // dispatchTakePictureIntent.
            File mFile = new File(getAlbumStorageDir("Foto"), imageFileName.concat(".png"));
            Picasso.get()
                    .load(mFile)
                    .placeholder(R.drawable.ic_launcher)
                    .resize(300, 300).centerCrop()
                    .into(IvFoto);
        }
    }

    /**
     * Builds the target path without creating the file on disk; the name depends only on the
     * customer code, and imageFileName and currentPhotoPath are set as a side effect.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        imageFileName = "PNG_"+paramcustcode;
        File storageDir = getAlbumStorageDir("Foto");
        File image = new File(storageDir, imageFileName + ".png");
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Returns Pictures/albumName in shared external storage, creating it if needed. mkdirs also
     * returns false when the directory already exists, so the log line appears on every call after
     * the first as well as when creation fails.
     */
    public File getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        if (!file.mkdirs()) {
            Log.e("Foto", "Directory not created");
        }
        return file;
    }

    static final int DATE_DIALOG_ID = 999;
    private int year;
    private int month;
    private int day;

    /**
     * Takes today's date from the device clock and formats it as year-month-day with a two-digit
     * month and day.
     */
    public void setCurrentDateOnView() {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        String StrYear = String.valueOf(year);
        // Calendar months start at zero, so one is added; an index of 2 becomes 3, padded to 03.
        String StrMonth = String.valueOf(month+1);
        if ((month + 1) < 10) {
            StrMonth = "0" + String.valueOf(month + 1);
        }

        String StrDay = String.valueOf(day);
        if (day < 10) {
            StrDay = "0" + String.valueOf(day);
        }

        String varCurrDate = StrYear + "-" + StrMonth + "-" + StrDay;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        CreateMenu(menu);
        return true;
    }

    private static final int Add_ID = 0;

    /**
     * Adds a single item with id Add_ID labelled Tambah, reachable by the 'a' key because qwerty
     * mode is on.
     */
    private void CreateMenu(Menu menu) {
        menu.setQwertyMode(true);

        MenuItem mnu1 = menu.add(0, Add_ID, 0, "Tambah");
        mnu1.setAlphabeticShortcut('a');
        mnu1.setIcon(R.drawable.ic_menu_add);
    }

    /**
     * Opens newcustomeradd with the user name extras but no customer code; any other item id
     * returns false so the framework handles it.
     */
    private boolean MenuChoice(MenuItem item) {
        switch (item.getItemId()) {
            case Add_ID:
                Intent i = new Intent(getBaseContext(), newcustomeradd.class);
                Bundle extras = new Bundle();
                extras.putString("bundleusername", paramusername);
                extras.putString("bundlename", paramname);
                i.putExtras(extras);
                startActivityForResult(i, 0);
                return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return MenuChoice(item);
    }

    /**
     * Loads every customer row into name and code pairs; an empty table leaves the list empty and
     * stores a message in ErrorCode for the caller to show.
     */
    private ArrayList<customersearchresults> GetSearchResults() {
        ArrayList<customersearchresults> results = new ArrayList<customersearchresults>();
        customersearchresults sr = new customersearchresults();
        ncustomer datacustomer = new ncustomer(this);
        datacustomer.open();

        Cursor c = datacustomer.getAll();
        if (c.getCount() == 0) {
            ErrorCode = "Tidak Ada Data";
        } else {
            if (c.moveToFirst()) {
                // Loop through all Results
                do {
                    sr = new customersearchresults();
                    sr.setName(c.getString(c.getColumnIndex("cust_name")));
                    sr.setCode(c.getString(c.getColumnIndex("cust_code")));
                    results.add(sr);
                } while (c.moveToNext());
            }
        }
        datacustomer.close();
        return results;
    }

    /**
     * super is not called, so this activity is not finished; back instead starts the submenu with
     * all four extras so it can rebuild its own state.
     */
    public void onBackPressed() {
        Intent i = new Intent(getBaseContext(), submenunewcustomer.class);
        //ini untuk kirim param ke activity lain
        Bundle extras = new Bundle();
        extras.putString("bundleusername", paramusername);
        extras.putString("bundlename", paramname);
        extras.putString("bundlecustcode", paramcustcode);
        extras.putString("bundlecustname", paramcustname);
        i.putExtras(extras);
        startActivityForResult(i, 0);
    }

    /**
     * Shows a progress dialog on the UI thread, runs KirimFoto in the background and hands its
     * result to onPostExecute through the varStatusKirimFoto field.
     */
    class BackgroundTaskKirimFoto extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            bar = new ProgressDialog(newcustomerfoto.this);
            bar.setMessage("Kirim Fptp..");
            bar.setIndeterminate(true);
            bar.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            varStatusKirimFoto = KirimFoto();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The toast shows KirimFoto's status string exactly as returned.
            bar.dismiss();
            Toast.makeText(newcustomerfoto.this.getBaseContext(),
                    varStatusKirimFoto, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills lvfaktur with GetSearchResults in the background, then shows ErrorCode if the list
     * ended up empty; any exception while setting the adapter is shown as a toast.
     */
    class BackgroundTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            bar = new ProgressDialog(newcustomerfoto.this);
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
        protected void onPostExecute(Void result) {
            bar.dismiss();
            try {
                lvfaktur.setAdapter(new customlistcustomer(newcustomerfoto.this.getBaseContext(), searchResults));
                if (lvfaktur.getCount() == 0) {
                    Toast.makeText(newcustomerfoto.this.getBaseContext(),
                            ErrorCode, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(newcustomerfoto.this.getBaseContext(),
                        e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private String currentPhotoPath;
    private String imageFileName;

    public class ImageProcessClass {
        /**
         * Posts PData as a URL-encoded form body and returns the response lines joined without
         * line breaks. A status other than 200 leaves the result empty; an exception is printed,
         * appended to varErrorSending, and whatever was read so far is returned.
         */
        public String ImageHttpRequest(String requestURL,HashMap<String, String> PData) {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                URL url;
                HttpURLConnection httpURLConnectionObject ;
                OutputStream OutPutStream;
                BufferedWriter bufferedWriterObject ;
                BufferedReader bufferedReaderObject ;
                int RC ;
                url = new URL(requestURL);
                httpURLConnectionObject = (HttpURLConnection) url.openConnection();
                httpURLConnectionObject.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                // Both timeouts are 99,000 ms, so a stalled server can hold the worker thread for
                // over a minute and a half in each phase.
                httpURLConnectionObject.setReadTimeout(99000);
                httpURLConnectionObject.setConnectTimeout(99000);
                httpURLConnectionObject.setDoInput(true);
                httpURLConnectionObject.setUseCaches(false);
                httpURLConnectionObject.setDoOutput(true);
                httpURLConnectionObject.setRequestMethod("POST");
                httpURLConnectionObject.setRequestProperty("Connection", "Keep-Alive");
                httpURLConnectionObject.setRequestProperty("Cache-Control", "no-cache");
                OutPutStream = httpURLConnectionObject.getOutputStream();
                bufferedWriterObject = new BufferedWriter(
                        new OutputStreamWriter(OutPutStream, "UTF-8"));
                bufferedWriterObject.write(bufferedWriterDataFN(PData));
                bufferedWriterObject.flush();
                bufferedWriterObject.close();
                OutPutStream.close();
                // The body is written and the stream closed first; getResponseCode then sends the
                // request and waits for the reply.
                RC = httpURLConnectionObject.getResponseCode();
                if (RC == HttpURLConnection.HTTP_OK) {
                    bufferedReaderObject = new BufferedReader(new InputStreamReader(httpURLConnectionObject.getInputStream()));
                    stringBuilder = new StringBuilder();
                    String RC2 ;
                    while ((RC2 = bufferedReaderObject.readLine()) != null){
                        stringBuilder.append(RC2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                varErrorSending = (varErrorSending == null ? "" : varErrorSending).concat(e.toString());
            }
            return stringBuilder.toString();
        }

        /**
         * Joins each entry as key=value with both parts URL-encoded as UTF-8, following the
         * HashMap's iteration order, which a form body does not depend on.
         */
        private String bufferedWriterDataFN(HashMap<String, String> HashMapParams) throws UnsupportedEncodingException {

            StringBuilder stringBuilderObject;
            stringBuilderObject = new StringBuilder();
            for (Map.Entry<String, String> KEY : HashMapParams.entrySet()) {
                // check lives on the activity, not in this method, so its state carries over
                // between calls; while it is true the next pair gets no leading ampersand.
                if (check)
                    check = false;
                else
                    stringBuilderObject.append("&");
                stringBuilderObject.append(URLEncoder.encode(KEY.getKey(), "UTF-8"));
                stringBuilderObject.append("=");
                stringBuilderObject.append(URLEncoder.encode(KEY.getValue(), "UTF-8"));
            }
            return stringBuilderObject.toString();
        }
    }
}
