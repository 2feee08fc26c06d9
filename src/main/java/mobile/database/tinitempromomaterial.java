/*
 * Keeps the list of promo-material items, by code and name, in a table of the shared AndroidPOS
 * database, filled from the server and searched by name. The caller opens it first, since open()
 * sets the database the other methods use. It then uses truncate() and insert() to refresh the
 * list and getData() or getAll() to read it, and closes it afterwards.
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
 * Promo-material items; downloaded from searchitempromomaterial.php.
 */
public class tinitempromomaterial {

	public static final String KEY_Kode = "kode";
	public static final String KEY_Nama = "nama";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tinitempromomaterial";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private static final String DATABASE_CREATE =
			"create table if not exists tinitempromomaterial (" +
					"_id integer primary key autoincrement, " +
					"kode text not null, " +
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
			db.execSQL("DROP TABLE IF EXISTS tinitempromomaterial");
			onCreate(db);
		}
	}

	/**
	 * Runs the create statement on the open database. Needed when another table class made the
	 * shared file, because the helper's onCreate then does not run for this table.
	 */
	public void creating()
	{
		DBHelper.onCreate(db);
	}

	public tinitempromomaterial(Context ctx)
	{
		DBHelper = new DatabaseHelper(ctx);
	}

	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tinitempromomaterial");
		DBHelper.onCreate(db);
	}

	public tinitempromomaterial open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		DBHelper.close();
	}

	/**
	 * Posts only the name field. Returns "sukses" once every element's KODE and NAMA are inserted
	 * and committed, or a fixed message for a marker reply. Otherwise it returns the exception
	 * text, and the rows inserted so far are rolled back.
	 */
	public String insert(String name, String vargloballink)
	{
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("name", name));
		String errorcode;
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
		final int ix_Kode = ih.getColumnIndex(KEY_Kode);
		final int ix_Nama = ih.getColumnIndex(KEY_Nama);
		try
		{
			db.beginTransaction();
			String res = CustomHTTPClient.executeHttpPost(vargloballink + "searchitempromomaterial.php", postParameters).trim();
			// keep only characters below U+FDE8
			StringBuilder s = new StringBuilder();
			for (char c : res.toCharArray()) {
				if (c < 0xFDE8) {
					s.append(c);
				}
			}
			res = s.toString().trim();
			if (res.equals("tidakadadata")) {
				errorcode = "Data Item Promo Material Tidak ditemukan";
			} else if (res.equals("error")) {
				errorcode = "Error Saat Retrieve Data Item Promo Material";
			} else {
				JSONArray jArray = new JSONArray(res);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					ih.prepareForInsert();
					ih.bind(ix_Kode, json_data.getString("KODE"));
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
		db.endTransaction();
		return errorcode;
	}

	public Cursor getAll()
	{
		// Returned before its first row, unlike getData().
		return db.query(DATABASE_TABLE, new String[] {KEY_Kode, KEY_Nama}, null, null, null, null, null);
	}

	/**
	 * Finds the items whose name contains the text, sorted by name, with the cursor already on the
	 * first row. An empty text becomes "%%" and matches every item, and no match leaves an empty
	 * cursor.
	 */
	public Cursor getData(String Nama) throws SQLException
	{
		Cursor mCursor = db.query(DATABASE_TABLE, new String[] {KEY_Kode, KEY_Nama}, KEY_Nama + " like ?",
				new String[] { "%" + Nama + "%" }, null, null, KEY_Nama);
		mCursor.moveToFirst();
		return mCursor;
	}
}
