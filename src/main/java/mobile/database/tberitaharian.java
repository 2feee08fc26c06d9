/*
 * Stores the daily news in the tberitaharian table of the shared AndroidPOS file and tracks which
 * items are read. insert pulls the user's news from searchberitaharian.php and appends it unread
 * in one transaction. getAll and getData read rows back, and updateRead and delete each act on one
 * row by _id. Every method but the constructor relies on the db that open() sets.
 */
package mobile.database;

import android.content.ContentValues;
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
 * Daily news for the salesman; downloaded from searchberitaharian.php. is_read turns "TRUE" once read.
 */
public class tberitaharian {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_Dari = "dari";
	public static final String KEY_Kepada = "kepada";
	public static final String KEY_Tanggal = "tanggal";
	public static final String KEY_Judul = "judul";
	public static final String KEY_Isi = "isi";
	public static final String KEY_Is_Read = "is_read";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tberitaharian";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private static final String DATABASE_CREATE =
			"create table if not exists tberitaharian (" +
					"_id integer primary key autoincrement, " +
					"dari text, " +
					"kepada text, " +
					"tanggal text, " +
					"judul text, " +
					"isi text, " +
					"is_read text" +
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
			db.execSQL("DROP TABLE IF EXISTS tberitaharian");
			onCreate(db);
		}
	}

	public void creating()
	{
		// The shared AndroidPOS file may already exist from another table's class, in which case
		// the helper's onCreate never runs on its own. This direct call then makes the table, and
		// "if not exists" keeps repeats harmless.
		DBHelper.onCreate(db);
	}

	public tberitaharian(Context ctx)
	{
		DBHelper = new DatabaseHelper(ctx);
	}

	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tberitaharian");
		DBHelper.onCreate(db);
	}

	public tberitaharian open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		DBHelper.close();
	}

	/**
	 * Posts user_name so that only this user's news comes back. Returns "sukses", a message for
	 * each plain-text reply, or the exception's toString(). Earlier rows stay, so truncate clears
	 * them first.
	 */
	public String insert(String username, String vargloballink)
	{
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("user_name", username));
		String errorcode;
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
		final int ix_Dari = ih.getColumnIndex(KEY_Dari);
		final int ix_Kepada = ih.getColumnIndex(KEY_Kepada);
		final int ix_Tanggal = ih.getColumnIndex(KEY_Tanggal);
		final int ix_Judul = ih.getColumnIndex(KEY_Judul);
		final int ix_Isi = ih.getColumnIndex(KEY_Isi);
		final int ix_Is_Read = ih.getColumnIndex(KEY_Is_Read);
		try
		{
			db.beginTransaction();
			String res = CustomHTTPClient.executeHttpPost(vargloballink + "searchberitaharian.php", postParameters).trim();
			// keep only characters below U+FDE8
			StringBuilder s = new StringBuilder();
			// A leading U+FEFF is removed as well (0xFEFF is above 0xFDE8), and the trim after the
			// loop then strips any whitespace that stood behind it.
			for (char c : res.toCharArray()) {
				if (c < 0xFDE8) {
					s.append(c);
				}
			}
			res = s.toString().trim();
			if (res.equals("tidakadadata")) {
				errorcode = "Data Berita Harian Tidak ditemukan";
			} else if (res.equals("error")) {
				errorcode = "Error Saat Retrieve Data Berita Harian";
			} else {
				// Each element needs DARI, KEPADA, TANGGAL, JUDUL and ISI; one missing key throws
				// and ends the loop.
				JSONArray jArray = new JSONArray(res);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					ih.prepareForInsert();
					ih.bind(ix_Dari, json_data.getString("DARI"));
					ih.bind(ix_Kepada, json_data.getString("KEPADA"));
					ih.bind(ix_Tanggal, json_data.getString("TANGGAL"));
					ih.bind(ix_Judul, json_data.getString("JUDUL"));
					ih.bind(ix_Isi, json_data.getString("ISI"));
					// Every downloaded row starts as "FALSE", which the list shows in bold until
					// updateRead stores "TRUE".
					ih.bind(ix_Is_Read, "FALSE");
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
		// Rolls back unless the whole array was stored. For example, if the fifth of five items
		// lacks ISI, none of the five is kept.
		db.endTransaction();
		return errorcode;
	}

	public Cursor getAll()
	{
		// Ordered by _id, which autoincrement raises with each insert, so rows come back in
		// download order.
		return db.query(DATABASE_TABLE, null, null, null, null, null, KEY_ROWID);
	}

	public Cursor getData(int id) throws SQLException
	{
		Cursor mCursor = db.query(DATABASE_TABLE, null, KEY_ROWID + " = ?", new String[] { String.valueOf(id) }, null, null, null);
		// When the id is absent the cursor stays before the first row and getCount is zero.
		mCursor.moveToFirst();
		return mCursor;
	}

	public boolean updateRead(int id, String Is_Read)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_Is_Read, Is_Read);
		// Any string is stored as given; false means no row has that id.
		return db.update(DATABASE_TABLE, args, KEY_ROWID + " = ?", new String[] { String.valueOf(id) }) > 0;
	}

	public boolean delete(int id)
	{
		// _id is the primary key, so at most one row goes; true means it existed.
		return db.delete(DATABASE_TABLE, KEY_ROWID + " = ?", new String[] { String.valueOf(id) }) > 0;
	}
}
