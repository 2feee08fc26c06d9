/*
 * Fetches a customer's open bills from a server and stores them in the local tinsellhistory table
 * of the shared AndroidPOS database. Each bill can then be marked with a send number and with
 * whether its payments went out. The constructor only builds the helper, and open() must run
 * before any other method because db is set nowhere else. insert() does the download, the response
 * filtering, the JSON parsing and the row writes inside one transaction, so if any row fails, none
 * of that call's rows are kept. Lookups return cursors, and both update methods find rows by
 * history_no.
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
 * Open bills to collect; downloaded from searchsellhistory.php. status turns "true" once their
 * payments are sent.
 */
public class tinsellhistory {

	public static final String KEY_History_No = "history_no";
	public static final String KEY_Cust_Code = "cust_code";
	public static final String KEY_Cust_Name = "cust_name";
	public static final String KEY_Sell_Date = "sell_date";
	public static final String KEY_Max_PayDate = "max_paydate";
	public static final String KEY_Grand_TotalCredit = "grand_totalcredit";
	public static final String KEY_Grand_TotalNett = "grand_totalnett";
	public static final String KEY_Emp_ID = "emp_id";
	public static final String KEY_Remark = "remark";
	public static final String KEY_Status = "status";
	public static final String KEY_Send_History_No = "send_history_no";

	/**
	 * Every table class here opens this same file at version 1. SQLiteOpenHelper calls onCreate
	 * only when the file is first made, so only one helper's table gets created that way.
	 * creating() runs this table's create statement on a file that already exists.
	 */
	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tinsellhistory";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	/**
	 * "if not exists" makes running this statement again through creating() or truncate()
	 * harmless. _id is the key, so several rows may share a history_no.
	 */
	private static final String DATABASE_CREATE =
			"create table if not exists tinsellhistory (" +
					"_id integer primary key autoincrement, " +
					"history_no text not null, " +
					"cust_code text not null, " +
					"cust_name text, " +
					"sell_date text, " +
					"max_paydate text, " +
					"grand_totalcredit real, " +
					"grand_totalnett real, " +
					"emp_id text, " +
					"remark text, " +
					"status text not null, " +
					"send_history_no text" +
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
			db.execSQL("DROP TABLE IF EXISTS tinsellhistory");
			onCreate(db);
		}
	}

	/**
	 * Needs open() first, since it passes db, which is null until then.
	 */
	public void creating()
	{
		DBHelper.onCreate(db);
	}

	public tinsellhistory(Context ctx)
	{
		DBHelper = new DatabaseHelper(ctx);
	}

	public void truncate()
	{
		// Dropping and re-creating is how the table is emptied. insert() only appends, so a second
		// download of the same bills without this step adds a second row per bill.
		db.execSQL("DROP TABLE IF EXISTS tinsellhistory");
		DBHelper.onCreate(db);
	}

	public tinsellhistory open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		// Closes the database the helper opened while db still refers to it, so open() must be
		// called again before further use.
		DBHelper.close();
	}

	/**
	 * Returns "sukses" when the response parses as a JSON array, even an empty one. It returns one
	 * of two fixed messages for the two marker answers, or the exception text when the post, the
	 * parsing or a row write fails. Example: a response holding two objects gives two rows with
	 * status "false" and send_history_no left null.
	 */
	public String insert(String custcode, String name, String vargloballink)
	{
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("custcode", custcode));
		postParameters.add(new BasicNameValuePair("name", name));
		String errorcode;
		// Column positions are looked up once here, so each loop pass only binds values.
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
		final int ix_History_No = ih.getColumnIndex(KEY_History_No);
		final int ix_Cust_Code = ih.getColumnIndex(KEY_Cust_Code);
		final int ix_Cust_Name = ih.getColumnIndex(KEY_Cust_Name);
		final int ix_Sell_Date = ih.getColumnIndex(KEY_Sell_Date);
		final int ix_Max_PayDate = ih.getColumnIndex(KEY_Max_PayDate);
		final int ix_Grand_TotalCredit = ih.getColumnIndex(KEY_Grand_TotalCredit);
		final int ix_Grand_TotalNett = ih.getColumnIndex(KEY_Grand_TotalNett);
		final int ix_Emp_ID = ih.getColumnIndex(KEY_Emp_ID);
		final int ix_Remark = ih.getColumnIndex(KEY_Remark);
		final int ix_Status = ih.getColumnIndex(KEY_Status);
		try
		{
			db.beginTransaction();
			String res = CustomHTTPClient.executeHttpPost(vargloballink + "searchsellhistory.php", postParameters).trim();
			// keep only characters below U+FDE8
			StringBuilder s = new StringBuilder();
			for (char c : res.toCharArray()) {
				if (c < 0xFDE8) {
					s.append(c);
				}
			}
			// Trimmed again because whitespace can end up at either end only after the filter
			// drops a character that the first trim() stopped at.
			res = s.toString().trim();
			// These two exact texts are plain answers, not JSON. In both cases
			// setTransactionSuccessful() is not reached, but no row was written either.
			if (res.equals("tidakadadata")) {
				errorcode = "Data Tagihan Tidak ditemukan";
			} else if (res.equals("error")) {
				errorcode = "Error Saat Retrieve Data Tagihan";
			} else {
				JSONArray jArray = new JSONArray(res);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					ih.prepareForInsert();
					// getString and getDouble throw when a key is missing or a value can't be read
					// as that type. That ends the loop, and through the catch the rows already
					// inserted in this call are undone.
					ih.bind(ix_History_No, json_data.getString("HISTORY_NO"));
					ih.bind(ix_Cust_Code, json_data.getString("CUST_CODE"));
					ih.bind(ix_Cust_Name, json_data.getString("CUST_NAME"));
					ih.bind(ix_Sell_Date, json_data.getString("SELL_DATE"));
					ih.bind(ix_Max_PayDate, json_data.getString("MAX_PAYDATE"));
					ih.bind(ix_Grand_TotalCredit, json_data.getDouble("GRAND_TOTALCREDIT"));
					ih.bind(ix_Grand_TotalNett, json_data.getDouble("GRAND_TOTALNETT"));
					ih.bind(ix_Emp_ID, json_data.getString("EMP_ID"));
					ih.bind(ix_Remark, json_data.getString("REMARK"));
					// Each downloaded bill starts unsent; updateStatus() later sets "true".
					ih.bind(ix_Status, "false");
					ih.execute();
				}
				// Reached only after every object is written; without it endTransaction() rolls
				// back all rows of this call.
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
		// Commits if the transaction was marked successful and rolls back otherwise. It runs on
		// every path because the catch handles every exception.
		db.endTransaction();
		return errorcode;
	}

	/**
	 * Ordered by sell_date as text. Unlike the other lookups, the cursor is not moved to the first
	 * row.
	 */
	public Cursor getAll()
	{
		return db.query(DATABASE_TABLE, null, null, null, null, null, KEY_Sell_Date);
	}

	public Cursor getDataByCustCode(String Cust_Code) throws SQLException
	{
		Cursor mCursor = db.query(DATABASE_TABLE, null, KEY_Cust_Code + " = ?",
				new String[] { Cust_Code }, null, null, KEY_Sell_Date);
		// On no match the cursor is empty and stays before the first row, where reading a column
		// throws.
		mCursor.moveToFirst();
		return mCursor;
	}

	public Cursor getData(String History_No) throws SQLException
	{
		// history_no is not unique here, so more than one row can come back; the cursor sits on
		// the first one returned.
		Cursor mCursor = db.query(DATABASE_TABLE, null, KEY_History_No + " = ?",
				new String[] { History_No }, null, null, null);
		mCursor.moveToFirst();
		return mCursor;
	}

	public boolean updateSend_History_No(String Send_History_No, String History_No)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_Send_History_No, Send_History_No);
		// Changes every row with this history_no. Returns true if at least one changed, and false
		// when the bill isn't stored.
		return db.update(DATABASE_TABLE, args, KEY_History_No + " = ?", new String[] { History_No }) > 0;
	}

	public boolean updateStatus(String History_No)
	{
		ContentValues args = new ContentValues();
		// Sets only the flag; tinsellpayment.getDataNotSend reads it to leave out the bill's
		// payments.
		args.put(KEY_Status, "true");
		return db.update(DATABASE_TABLE, args, KEY_History_No + " = ?", new String[] { History_No }) > 0;
	}
}
