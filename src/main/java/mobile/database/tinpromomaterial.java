/*
 * Records on the device the promo-material items handed to customers, in a table of the shared
 * AndroidPOS database. Rows are added with status "false", edited or deleted by row id, and read
 * by id, customer or date through one shared query. updateStatus() marks them sent per history_no,
 * and DeleteDataLama() prunes them by date. open() must be called first, since it sets the
 * database all of these use.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Promo material given to a customer at a visit. One history_no per customer visit; status is
 * "false" until the rows are sent, then "true".
 */
public class tinpromomaterial {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_History_No = "history_no";
	public static final String KEY_Cust_Code = "cust_code";
	public static final String KEY_Item_Code = "item_code";
	public static final String KEY_Item_Name = "item_name";
	public static final String KEY_Item_Qty = "item_qty";
	public static final String KEY_Date = "date";
	public static final String KEY_Status = "status";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tinpromomaterial";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private static final String DATABASE_CREATE =
			"create table if not exists tinpromomaterial (" +
					"_id integer primary key autoincrement, " +
					"history_no text not null, " +
					"cust_code text not null, " +
					"item_code text not null, " +
					"item_name text not null, " +
					"item_qty double not null, " +
					"date text not null, " +
					"status text not null" +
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
			db.execSQL("DROP TABLE IF EXISTS tinpromomaterial");
			onCreate(db);
		}
	}

	/**
	 * Ensures the table exists when another class made the shared database file, because this
	 * helper's onCreate is then never called.
	 */
	public void creating()
	{
		DBHelper.onCreate(db);
	}

	public tinpromomaterial(Context ctx)
	{
		DBHelper = new DatabaseHelper(ctx);
	}

	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tinpromomaterial");
		DBHelper.onCreate(db);
	}

	public tinpromomaterial open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		DBHelper.close();
	}

	/**
	 * Returns the new row id, or -1 when the insert fails, for instance with a null value in a
	 * not-null column.
	 */
	public long insert(String History_No, String Cust_Code, String Item_Code, String Item_Name, Double Item_Qty, String Date)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_History_No, History_No);
		initialValues.put(KEY_Cust_Code, Cust_Code);
		initialValues.put(KEY_Item_Code, Item_Code);
		initialValues.put(KEY_Item_Name, Item_Name);
		initialValues.put(KEY_Item_Qty, Item_Qty);
		initialValues.put(KEY_Date, Date);
		initialValues.put(KEY_Status, "false");
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Changes only the item and the quantity; the history_no, customer, date and status stay.
	 * Returns true when a row with that id existed.
	 */
	public boolean updateData(Integer rowId, String Item_Code, String Item_Name, Double Item_Qty)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_Item_Code, Item_Code);
		args.put(KEY_Item_Name, Item_Name);
		args.put(KEY_Item_Qty, Item_Qty);
		return db.update(DATABASE_TABLE, args, KEY_ROWID + " = ?", new String[] { String.valueOf(rowId) }) > 0;
	}

	public boolean delete(Integer rowId)
	{
		return db.delete(DATABASE_TABLE, KEY_ROWID + " = ?", new String[] { String.valueOf(rowId) }) > 0;
	}

	public Cursor getDataByID(Integer rowId) throws SQLException
	{
		return getDataBy(KEY_ROWID, String.valueOf(rowId));
	}

	public Cursor getDataByCustCode(String Cust_Code) throws SQLException
	{
		return getDataBy(KEY_Cust_Code, Cust_Code);
	}

	public Cursor getDataByDate(String Date) throws SQLException
	{
		return getDataBy(KEY_Date, Date);
	}

	/**
	 * Column is spliced into the SQL text, and it is only ever one of the three key constants from
	 * the wrappers above. Rows come back in _id order, which is insertion order, with the cursor
	 * on the first row.
	 */
	private Cursor getDataBy(String Column, String Value)
	{
		Cursor mCursor = db.query(DATABASE_TABLE, null, Column + " = ?", new String[] { Value }, null, null, KEY_ROWID);
		mCursor.moveToFirst();
		return mCursor;
	}

	/**
	 * Sets the status of every row that shares the history number, so one call marks a whole
	 * visit. Returns true when at least one row changed.
	 */
	public boolean updateStatus(String History_No, String Status)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_Status, Status);
		return db.update(DATABASE_TABLE, args, KEY_History_No + " = ?", new String[] { History_No }) > 0;
	}

	// Date is yyyy-MM-dd; rows dated before it are removed.
	public void DeleteDataLama(String Date)
	{
		// The comparison is on text, which matches date order only because zero-padded
		// year-month-day strings sort the same way as the dates. Rows are removed whatever their
		// status.
		db.delete(DATABASE_TABLE, KEY_Date + " < ?", new String[] { Date });
	}
}
