/*
 * Holds the customer group names in a table of the shared AndroidPOS database and refills it from
 * the server. The caller constructs it and calls open() to get the writable database that every
 * other method uses. It may then call creating() or truncate(), call insert() to download and
 * append rows and getAll() to read them, and call close() at the end. insert() does not clear the
 * table, so a refresh is truncate() followed by insert().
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
 * Customer groups offered by the new-customer form; downloaded from searchgroup.php.
 */
public class tgroup {

	public static final String KEY_Group_Name = "group_name";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tgroup";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private static final String DATABASE_CREATE =
			"create table if not exists tgroup (" +
					"_id integer primary key autoincrement, " +
					"group_name text not null" +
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
			db.execSQL("DROP TABLE IF EXISTS tgroup");
			onCreate(db);
		}
	}

	/**
	 * SQLiteOpenHelper runs onCreate only when the database file is first made, and every table
	 * class shares that file at version 1. So this call is what creates the table when another
	 * class made the file; the if-not-exists clause makes a repeat call harmless.
	 */
	public void creating()
	{
		DBHelper.onCreate(db);
	}

	public tgroup(Context ctx)
	{
		DBHelper = new DatabaseHelper(ctx);
	}

	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tgroup");
		DBHelper.onCreate(db);
	}

	public tgroup open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		DBHelper.close();
	}

	/**
	 * Returns "sukses", a fixed message for either marker reply, or the exception text when the
	 * request, the parsing or an insert fails.
	 */
	public String insert(String vargloballink)
	{
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		String errorcode;
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
		final int ix_Group_Name = ih.getColumnIndex(KEY_Group_Name);
		try
		{
			db.beginTransaction();
			String res = CustomHTTPClient.executeHttpPost(vargloballink + "searchgroup.php", postParameters).trim();
			// keep only characters below U+FDE8
			StringBuilder s = new StringBuilder();
			for (char c : res.toCharArray()) {
				if (c < 0xFDE8) {
					s.append(c);
				}
			}
			res = s.toString().trim();
			if (res.equals("tidakadadata")) {
				errorcode = "Data Group Tidak ditemukan";
			} else if (res.equals("error")) {
				errorcode = "Error Saat Retrieve Data Group";
			} else {
				JSONArray jArray = new JSONArray(res);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					ih.prepareForInsert();
					ih.bind(ix_Group_Name, json_data.getString("GROUP_NAME"));
					ih.execute();
				}
				// Only this branch commits. After a marker word or an exception, the
				// endTransaction call below rolls back, so a failure midway keeps none of this
				// call's rows. An empty array commits nothing but still reports success.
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
		return db.query(DATABASE_TABLE, new String[] {KEY_Group_Name}, null, null, null, null, null);
	}
}
