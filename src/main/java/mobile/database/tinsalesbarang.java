/*
 * Keeps the principals the salesman may sell in a table of the shared AndroidPOS database, filled
 * from the server by user name. insert() appends the downloaded rows in one transaction. getData()
 * and getAllPrincipal() return the distinct principals sorted, and checkAdaMix() tells whether
 * more than one exists. open() must be called first, since every method uses the database it sets.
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
 * Principals (segment2) the salesman sells; downloaded from searchsalesbarang.php.
 */
public class tinsalesbarang {

	public static final String KEY_Segment2 = "segment2";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tinsalesbarang";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private static final String DATABASE_CREATE =
			"create table if not exists tinsalesbarang (" +
					"_id integer primary key autoincrement, " +
					"segment2 text not null" +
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
			db.execSQL("DROP TABLE IF EXISTS tinsalesbarang");
			onCreate(db);
		}
	}

	/**
	 * Makes sure the table exists in a shared database file created by another class, where this
	 * helper's onCreate is skipped.
	 */
	public void creating()
	{
		DBHelper.onCreate(db);
	}

	public tinsalesbarang(Context ctx)
	{
		DBHelper = new DatabaseHelper(ctx);
	}

	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tinsalesbarang");
		DBHelper.onCreate(db);
	}

	public tinsalesbarang open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		DBHelper.close();
	}

	/**
	 * Posts only user_name. Each element needs a SEGMENT2 key, or the batch is rolled back and the
	 * exception text returned. Rows are appended, so a refresh needs truncate() first or
	 * principals repeat; the distinct queries below hide such repeats.
	 */
	public String insert(String name, String user_name, String vargloballink)
	{
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("user_name", user_name));
		String errorcode;
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
		final int ix_Segment2 = ih.getColumnIndex(KEY_Segment2);
		try
		{
			db.beginTransaction();
			String res = CustomHTTPClient.executeHttpPost(vargloballink + "searchsalesbarang.php", postParameters).trim();
			// keep only characters below U+FDE8
			StringBuilder s = new StringBuilder();
			for (char c : res.toCharArray()) {
				if (c < 0xFDE8) {
					s.append(c);
				}
			}
			res = s.toString().trim();
			if (res.equals("tidakadadata")) {
				errorcode = "Data Principal Tidak ditemukan";
			} else if (res.equals("error")) {
				errorcode = "Error Saat Retrieve Data Principal";
			} else {
				JSONArray jArray = new JSONArray(res);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					ih.prepareForInsert();
					ih.bind(ix_Segment2, json_data.getString("SEGMENT2"));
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
		return db.query(DATABASE_TABLE, null, null, null, null, null, null);
	}

	public Cursor getData()
	{
		return getAllPrincipal();
	}

	public Cursor getAllPrincipal()
	{
		// The leading true asks for distinct rows, so a principal stored twice appears once; the
		// cursor is on the first row.
		Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] {KEY_Segment2}, null, null, null, null, KEY_Segment2, null);
		mCursor.moveToFirst();
		return mCursor;
	}

	// Rows when the salesman sells more than one principal, so a mixed order can be offered.
	public Cursor checkAdaMix()
	{
		// The subquery gates the whole result: rows A, A give a count of 1 and no rows, while A, B
		// give two rows, A and B. The cursor is not moved to its first row.
		return db.rawQuery("select distinct segment2 from tinsalesbarang where (select count(distinct segment2) from tinsalesbarang) > 1", null);
	}
}
