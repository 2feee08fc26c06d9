/*
 * Keeps the salesman's customers in the tcustomer table of the shared AndroidPOS file. insert
 * posts a name filter and the user to searchcustomer.php and appends each returned customer in one
 * transaction. getAll, getData and getExactData read them back as cursors for the caller to close.
 * Every method but the constructor relies on the db that open() sets, and close() releases it.
 */
package mobile.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import include.CustomHTTPClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The salesman's customers; downloaded from searchcustomer.php. nama_pt and tipe_harga pick the
 * customer's prices in tharga; cust_paymentdue is the payment term in whole days.
 */
public class tcustomer {

	public static final String KEY_Cust_Code = "cust_code";
	public static final String KEY_Cust_Name = "cust_name";
	public static final String KEY_Cust_Address = "cust_address";
	public static final String KEY_Cust_PaymentDue = "cust_paymentdue";
	public static final String KEY_Longitude = "longitude";
	public static final String KEY_Latitude = "latitude";
	public static final String KEY_Nama_PT = "nama_pt";
	public static final String KEY_Tipe_Harga = "tipe_harga";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tcustomer";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private static final String DATABASE_CREATE =
			"create table if not exists tcustomer (" +
					"_id integer primary key autoincrement, " +
					"cust_code text not null, " +
					"cust_name text not null, " +
					"cust_address text, " +
					"cust_paymentdue text, " +
					"longitude text, " +
					"latitude text, " +
					"nama_pt text, " +
					"tipe_harga text" +
			");";

	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context){
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS tcustomer");
			onCreate(db);
		}
	}

	public void creating()
	{
		// Creates tcustomer directly, because SQLiteOpenHelper's own onCreate runs only for
		// whichever class first made the shared file. "if not exists" leaves an existing table and
		// its rows untouched.
		DBHelper.onCreate(db);
	}

	public tcustomer(Context ctx)
	{
		DBHelper = new DatabaseHelper(ctx);
	}

	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tcustomer");
		DBHelper.onCreate(db);
	}

	public tcustomer open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		DBHelper.close();
	}

	/**
	 * Cust_Name and User_Name are posted for the server to filter on. Returns "sukses", a message
	 * for "tidakadadata" or "error", or the exception's toString(). Earlier rows are kept, so
	 * truncate clears the table first.
	 */
	public String insert(String Cust_Name, String User_Name, String vargloballink)
	{
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("cust_name", Cust_Name));
		postParameters.add(new BasicNameValuePair("user_name", User_Name));
		String errorcode;
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
		final int ix_Cust_Code = ih.getColumnIndex(KEY_Cust_Code);
		final int ix_Cust_Name = ih.getColumnIndex(KEY_Cust_Name);
		final int ix_Cust_Address = ih.getColumnIndex(KEY_Cust_Address);
		final int ix_Cust_PaymentDue = ih.getColumnIndex(KEY_Cust_PaymentDue);
		final int ix_Longitude = ih.getColumnIndex(KEY_Longitude);
		final int ix_Latitude = ih.getColumnIndex(KEY_Latitude);
		final int ix_Nama_PT = ih.getColumnIndex(KEY_Nama_PT);
		final int ix_Tipe_Harga = ih.getColumnIndex(KEY_Tipe_Harga);
		try
		{
			db.beginTransaction();
			String res = CustomHTTPClient.executeHttpPost(vargloballink + "searchcustomer.php", postParameters).trim();
			// keep only characters below U+FDE8
			StringBuilder s = new StringBuilder();
			// This drops a leading U+FEFF as well (0xFEFF is above 0xFDE8), and the second trim
			// then removes the whitespace that followed it.
			for (char c : res.toCharArray()) {
				if (c < 0xFDE8) {
					s.append(c);
				}
			}
			res = s.toString().trim();
			if (res.equals("tidakadadata")) {
				errorcode = "Data Pelanggan Tidak ditemukan";
			} else if (res.equals("error")) {
				errorcode = "Error Saat Retrieve Data Pelanggan";
			} else {
				// Keys are lowercase here and all eight are required; any missing key throws and
				// ends the loop.
				JSONArray jArray = new JSONArray(res);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					ih.prepareForInsert();
					ih.bind(ix_Cust_Code, json_data.getString("cust_code"));
					ih.bind(ix_Cust_Name, json_data.getString("cust_name"));
					ih.bind(ix_Cust_Address, json_data.getString("cust_address"));
					ih.bind(ix_Cust_PaymentDue, json_data.getString("cust_paymentdue"));
					ih.bind(ix_Longitude, json_data.getString("longitude"));
					ih.bind(ix_Latitude, json_data.getString("latitude"));
					ih.bind(ix_Nama_PT, json_data.getString("nama_pt"));
					ih.bind(ix_Tipe_Harga, json_data.getString("tipe_harga"));
					ih.execute();
				}
				db.setTransactionSuccessful();
				errorcode = "sukses";
			}
		}
		catch (Exception e)
		{
			errorcode = e.toString();
		}
		finally
		{
			ih.close();
		}
		// Everything inserted is rolled back unless the loop finished. For example, a reply of ten
		// customers whose seventh lacks tipe_harga leaves the table as it was.
		db.endTransaction();
		return errorcode;
	}

	public Cursor getAll()
	{
		// Every column of every row, with no order requested.
		return db.query(DATABASE_TABLE, null, null, null, null, null, null);
	}

	public Cursor getData(String Cust_Name) throws SQLException
	{
		// A substring match, and LIKE in SQLite ignores ASCII case, so "mar" finds "Toko Maria". A
		// "%" or "_" typed in the name acts as a wildcard. An empty name matches every row,
		// because cust_name is never null.
		Cursor mCursor = db.query(DATABASE_TABLE, null, KEY_Cust_Name + " like ?",
				new String[] { "%" + Cust_Name + "%" }, null, null, KEY_Cust_Name);
		mCursor.moveToFirst();
		return mCursor;
	}

	public Cursor getExactData(String Cust_Code) throws SQLException
	{
		Cursor mCursor = db.query(DATABASE_TABLE, null, KEY_Cust_Code + " = ?",
				new String[] { Cust_Code }, null, null, null);
		// cust_code carries no unique constraint, so repeated downloads can give several rows; the
		// cursor starts at the first of them.
		mCursor.moveToFirst();
		return mCursor;
	}
}
