/*
 * Holds the month names for the order-suggestion grid in the tbulan table of the shared AndroidPOS
 * file. insert fetches them from searchbulan.php and appends them in one transaction, and
 * getAllData returns them sorted by urut. Every method but the constructor uses the db that open()
 * sets.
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Names of the six months of the order-suggestion grid (urut "1".."6"); downloaded from searchbulan.php.
 */
public class tbulan {

	public static final String KEY_Urut = "urut";
	public static final String KEY_Nama = "nama";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tbulan";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private static final String DATABASE_CREATE =
			"create table if not exists tbulan (" +
					"_id integer primary key autoincrement, " +
					"urut text not null, " +
					"nama text not null" +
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
			db.execSQL("DROP TABLE IF EXISTS tbulan");
			onCreate(db);
		}
	}

	public void creating()
	{
		// Creates tbulan when the shared file was first made by another table's class, since the
		// helper's onCreate then never runs for it.
		DBHelper.onCreate(db);
	}

	public tbulan(Context ctx)
	{
		DBHelper = new DatabaseHelper(ctx);
	}

	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tbulan");
		DBHelper.onCreate(db);
	}

	public tbulan open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		DBHelper.close();
	}

	/**
	 * Returns "sukses", a message for each plain-text reply, or the exception's toString(). Rows
	 * are appended, so a second call without truncate leaves every month twice.
	 */
	public String insert(String vargloballink)
	{
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		String errorcode;
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
		final int ix_Urut = ih.getColumnIndex(KEY_Urut);
		final int ix_Nama = ih.getColumnIndex(KEY_Nama);
		try
		{
			db.beginTransaction();
			String res = CustomHTTPClient.executeHttpPost(vargloballink + "searchbulan.php", postParameters).trim();
			// keep only characters below U+FDE8
			StringBuilder s = new StringBuilder();
			// A leading U+FEFF also falls out here, being above 0xFDE8, and the following trim
			// then removes whitespace after it.
			for (char c : res.toCharArray()) {
				if (c < 0xFDE8) {
					s.append(c);
				}
			}
			res = s.toString().trim();
			if (res.equals("tidakadadata")) {
				errorcode = "Data Bulan Tidak ditemukan";
			} else if (res.equals("error")) {
				errorcode = "Error Saat Retrieve Data Bulan";
			} else {
				// Each element needs URUT and NAMA; a missing key throws and ends the loop.
				JSONArray jArray = new JSONArray(res);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					ih.prepareForInsert();
					ih.bind(ix_Urut, json_data.getString("URUT"));
					ih.bind(ix_Nama, json_data.getString("NAMA"));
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
		// Commits only after setTransactionSuccessful, so a failure at any element keeps none of
		// the rows inserted before it.
		db.endTransaction();
		return errorcode;
	}

	public Cursor getAllData()
	{
		// urut is text, so rows sort by characters. "1" to "6" come out in number order, but a
		// "10" would sort before "2".
		return db.query(DATABASE_TABLE, new String[] {KEY_Urut, KEY_Nama}, null, null, null, null, KEY_Urut);
	}
}
