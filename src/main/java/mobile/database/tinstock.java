/*
 * Keeps a local copy of each item's current stock, in cartons and pieces, in the tinstock table of
 * the shared AndroidPOS database. Callers construct the object, call open() to get the writable
 * database, and may call truncate() or creating() to reset or make the table. They then call
 * insert() to download rows and getAll() to read them, and finish with close(). Only open()
 * assigns db, so every other method except the constructor and close() needs open() to have run
 * first.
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
 * Current stock per item (cartons and pieces); downloaded from searchstock.php.
 */
public class tinstock {

	public static final String KEY_Item_Code = "item_code";
	public static final String KEY_Curr_Qty_Big = "curr_qty_big";
	public static final String KEY_Curr_Qty_Small = "curr_qty_small";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tinstock";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private static final String DATABASE_CREATE =
			"create table if not exists tinstock (" +
					"_id integer primary key autoincrement, " +
					"item_code text not null, " +
					"curr_qty_big real, " +
					"curr_qty_small real" +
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
			db.execSQL("DROP TABLE IF EXISTS tinstock");
			onCreate(db);
		}
	}

	/**
	 * The helper shares the AndroidPOS file at version 1 with the other table classes, so the
	 * library runs onCreate only for whichever helper first opens a new file. This runs the create
	 * statement directly, and its if-not-exists clause makes a repeated call do nothing.
	 */
	public void creating()
	{
		DBHelper.onCreate(db);
	}

	public tinstock(Context ctx)
	{
		DBHelper = new DatabaseHelper(ctx);
	}

	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tinstock");
		DBHelper.onCreate(db);
	}

	public tinstock open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		DBHelper.close();
	}

	/**
	 * Posts user_name to searchstock.php and adds one row for each element of the returned JSON
	 * array. It returns "sukses", one of two messages for the server's tidakadadata and error
	 * replies, or the text of any exception. Existing rows are kept, so a second download without
	 * truncate() stores a second copy of each item.
	 */
	public String insert(String user_name, String vargloballink)
	{
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("user_name", user_name));
		String errorcode;
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
		final int ix_Item_Code = ih.getColumnIndex(KEY_Item_Code);
		final int ix_Curr_Qty_Big = ih.getColumnIndex(KEY_Curr_Qty_Big);
		final int ix_Curr_Qty_Small = ih.getColumnIndex(KEY_Curr_Qty_Small);
		try
		{
			db.beginTransaction();
			String res = CustomHTTPClient.executeHttpPost(vargloballink + "searchstock.php", postParameters).trim();
			// keep only characters below U+FDE8
			StringBuilder s = new StringBuilder();
			for (char c : res.toCharArray()) {
				if (c < 0xFDE8) {
					s.append(c);
				}
			}
			// Trimmed again because removing characters can leave whitespace at either end.
			res = s.toString().trim();
			if (res.equals("tidakadadata")) {
				errorcode = "Data Stok Tidak ditemukan";
			} else if (res.equals("error")) {
				errorcode = "Error Saat Retrieve Data Stok";
			} else {
				// Example: [{"ITEM_CODE":"A1","CURR_QTY_BIG":2,"CURR_QTY_SMALL":5}] stores one row
				// with item_code A1 and quantities 2.0 and 5.0. A missing key makes getString or
				// getDouble throw, which ends the loop.
				JSONArray jArray = new JSONArray(res);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					ih.prepareForInsert();
					ih.bind(ix_Item_Code, json_data.getString("ITEM_CODE"));
					ih.bind(ix_Curr_Qty_Big, json_data.getDouble("CURR_QTY_BIG"));
					ih.bind(ix_Curr_Qty_Small, json_data.getDouble("CURR_QTY_SMALL"));
					ih.execute();
				}
				// Only this branch marks the transaction successful, so endTransaction commits the
				// rows here. When an exception is thrown, every row inserted before it is rolled
				// back.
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
}
