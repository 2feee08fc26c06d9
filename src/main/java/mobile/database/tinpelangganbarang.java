/*
 * Keeps, for each customer, the principals they buy along with their credit limit and receivables,
 * in a table of the shared AndroidPOS database filled from the server. The order screens ask which
 * principals a customer has, whether there are several so a mixed order fits, and how much of the
 * limit is used. For that last question, getDataPlafon() and getDataPlafonMix() add the day's
 * orders from tinsellorderhistory to the stored figures. open() must be called first, since it
 * sets the database every method reads.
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
 * Principals (segment2) of each customer with the credit limit (plafon) and receivables (piutang,
 * piutang_jt overdue); downloaded from searchpelangganbarang.php.
 */
public class tinpelangganbarang {

	public static final String KEY_Cust_Code = "cust_code";
	public static final String KEY_Segment2 = "segment2";
	public static final String KEY_Plafon = "plafon";
	public static final String KEY_Piutang = "piutang";
	public static final String KEY_Piutang_JT = "piutang_jt";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tinpelangganbarang";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private static final String DATABASE_CREATE =
			"create table if not exists tinpelangganbarang (" +
					"_id integer primary key autoincrement, " +
					"cust_code text not null, " +
					"segment2 text not null, " +
					"plafon real, " +
					"piutang real, " +
					"piutang_jt real" +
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
			db.execSQL("DROP TABLE IF EXISTS tinpelangganbarang");
			onCreate(db);
		}
	}

	/**
	 * Creates this table when another class made the shared database file, since the helper's
	 * onCreate is then skipped.
	 */
	public void creating()
	{
		DBHelper.onCreate(db);
	}

	public tinpelangganbarang(Context ctx)
	{
		DBHelper = new DatabaseHelper(ctx);
	}

	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tinpelangganbarang");
		DBHelper.onCreate(db);
	}

	public tinpelangganbarang open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		DBHelper.close();
	}

	/**
	 * Only user_name is posted. Every element must carry all five keys, with numeric PLAFON,
	 * PIUTANG and PIUTANG_JT; otherwise the whole batch is rolled back and the exception text
	 * returned.
	 */
	public String insert(String name, String user_name, String vargloballink)
	{
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("user_name", user_name));
		String errorcode;
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
		final int ix_Cust_Code = ih.getColumnIndex(KEY_Cust_Code);
		final int ix_Segment2 = ih.getColumnIndex(KEY_Segment2);
		final int ix_Plafon = ih.getColumnIndex(KEY_Plafon);
		final int ix_Piutang = ih.getColumnIndex(KEY_Piutang);
		final int ix_Piutang_JT = ih.getColumnIndex(KEY_Piutang_JT);
		try
		{
			db.beginTransaction();
			String res = CustomHTTPClient.executeHttpPost(vargloballink + "searchpelangganbarang.php", postParameters).trim();
			// keep only characters below U+FDE8
			StringBuilder s = new StringBuilder();
			for (char c : res.toCharArray()) {
				if (c < 0xFDE8) {
					s.append(c);
				}
			}
			res = s.toString().trim();
			if (res.equals("tidakadadata")) {
				errorcode = "Data Pelanggan Barang Tidak ditemukan";
			} else if (res.equals("error")) {
				errorcode = "Error Saat Retrieve Data Pelanggan Barang";
			} else {
				JSONArray jArray = new JSONArray(res);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					ih.prepareForInsert();
					ih.bind(ix_Cust_Code, json_data.getString("CUST_CODE"));
					ih.bind(ix_Segment2, json_data.getString("SEGMENT2"));
					ih.bind(ix_Plafon, json_data.getDouble("PLAFON"));
					ih.bind(ix_Piutang, json_data.getDouble("PIUTANG"));
					ih.bind(ix_Piutang_JT, json_data.getDouble("PIUTANG_JT"));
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

	/**
	 * Returns one row per stored principal of the customer, sorted, with the cursor on the first
	 * row; a principal stored twice comes back twice.
	 */
	public Cursor getDataPerCust(String Cust_Code)
	{
		Cursor mCursor = db.query(DATABASE_TABLE, new String[] {KEY_Segment2}, KEY_Cust_Code + " = ?",
				new String[] { Cust_Code }, null, null, KEY_Segment2);
		mCursor.moveToFirst();
		return mCursor;
	}

	// A row when the customer buys from more than one principal, so a mixed order can be offered.
	public Cursor checkAdaMix(String Cust_Code)
	{
		// A customer with rows for A and B gives a count of 2 and one row, while a customer with
		// only A, even repeated, gives none. The cursor is not moved, so callers check its count.
		return db.rawQuery("select cust_code from tinpelangganbarang where cust_code = ? group by cust_code having count(distinct segment2) > 1",
				new String[] { Cust_Code });
	}

	// One row: the limit and receivables, and order_baru = the orders of that date (yyyy-MM-dd).
	private static final String PLAFON = "select coalesce(sum(plafon),0) plafon, coalesce(sum(piutang),0) piutang, coalesce(sum(piutang_jt),0) piutang_jt"
			+ ", (select coalesce(sum(ts.grand_totalnett),0) from tinsellorderhistory ts where ts.cust_code = ? and ts.so_date = ?";

	/**
	 * PLAFON ends inside an open subquery, so each caller closes it; here that is done with the
	 * principal filter and ")". The parameters follow the text order: the subquery's customer,
	 * date and principal, then the outer customer and segment2. The aggregates have no GROUP BY,
	 * so exactly one row comes back, with all zeros when the customer has no such row.
	 */
	public Cursor getDataPlafon(String Cust_Code, String Segment2, String Date)
	{
		Cursor mCursor = db.rawQuery(PLAFON + " and ts.principle = ?) order_baru from tinpelangganbarang where cust_code = ? and segment2 = ?",
				new String[] { Cust_Code, Date, Segment2, Cust_Code, Segment2 });
		mCursor.moveToFirst();
		return mCursor;
	}

	// The same over all the customer's principals.
	public Cursor getDataPlafonMix(String Cust_Code, String Date)
	{
		// Same one-row shape, but the subquery sums that date's orders for every principal. The
		// outer sums add the limit and receivables over all of the customer's principals; for
		// example, rows with plafon 100 and 50 give a plafon of 150.
		Cursor mCursor = db.rawQuery(PLAFON + ") order_baru from tinpelangganbarang where cust_code = ?",
				new String[] { Cust_Code, Date, Cust_Code });
		mCursor.moveToFirst();
		return mCursor;
	}
}
