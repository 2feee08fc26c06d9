/*
 * Records payments against downloaded bills in the shared AndroidPOS database. insert() and
 * updateData() fill the same columns through values(), but history_no and send_history_no are
 * written only on insert. Reads go through query(), which binds the args in order and returns the
 * cursor on its first row. Several reads total payment_value, and two join tinsellhistory to get
 * the customer name or the unsent flag. DeleteDataLama() prunes by date.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Payments collected against the open invoices (history_no = tinsellhistory.history_no). Whether
 * an invoice's payments were sent is kept in tinsellhistory.status ("true" once sent).
 */
public class tinsellpayment {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_History_No = "history_no";
	public static final String KEY_CompBank_Code = "compbank_code";
	public static final String KEY_Bank = "bank";
	public static final String KEY_Payment_Value = "payment_value";
	public static final String KEY_Cost_Value = "cost_value";
	public static final String KEY_Selisih_Harga_Value = "selisih_harga_value";
	public static final String KEY_Payment_Date = "payment_date";
	public static final String KEY_Emp_Id = "emp_id";
	public static final String KEY_Check_No = "check_no";
	public static final String KEY_Check_Liquid_Date = "check_liquid_date";
	public static final String KEY_Send_History_No = "send_history_no";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tinsellpayment";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	/**
	 * payment_value, cost_value and selisih_harga_value are required, so a null Double for any of
	 * them makes insert() return -1.
	 */
	private static final String DATABASE_CREATE =
			"create table if not exists tinsellpayment (" +
					"_id integer primary key autoincrement, " +
					"history_no text not null, " +
					"compbank_code text not null, " +
					"bank text, " +
					"payment_value double not null, " +
					"cost_value double not null, " +
					"selisih_harga_value double not null, " +
					"payment_date text not null, " +
					"emp_id text not null, " +
					"check_no text, " +
					"check_liquid_date text, " +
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
			db.execSQL("DROP TABLE IF EXISTS tinsellpayment");
			onCreate(db);
		}
	}

	/**
	 * Runs the create statement on the open db, since the helper's onCreate runs only when the
	 * database file is new.
	 */
	public void creating()
	{
		DBHelper.onCreate(db);
	}

	public tinsellpayment(Context ctx)
	{
		DBHelper = new DatabaseHelper(ctx);
	}

	public void truncate()
	{
		// Drops every payment; the status flags in tinsellhistory stay as they are.
		db.execSQL("DROP TABLE IF EXISTS tinsellpayment");
		DBHelper.onCreate(db);
	}

	public tinsellpayment open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		DBHelper.close();
	}

	public long insert(String History_No, String CompBank_Code, String Bank, Double Payment_Value, Double Cost_Value,
			Double Selisih_Harga_Value, String Payment_Date, String Emp_Id, String Check_No, String Check_Liquid_Date,
			String Send_History_No)
	{
		ContentValues v = values(CompBank_Code, Bank, Payment_Value, Cost_Value, Selisih_Harga_Value, Payment_Date,
				Emp_Id, Check_No, Check_Liquid_Date);
		v.put(KEY_History_No, History_No);
		v.put(KEY_Send_History_No, Send_History_No);
		// Returns the new rowid, or -1 when a required column is null.
		return db.insert(DATABASE_TABLE, null, v);
	}

	public boolean updateData(Integer rowId, String CompBank_Code, String Bank, Double Payment_Value, Double Cost_Value,
			Double Selisih_Harga_Value, String Payment_Date, String Emp_Id, String Check_No, String Check_Liquid_Date)
	{
		ContentValues v = values(CompBank_Code, Bank, Payment_Value, Cost_Value, Selisih_Harga_Value, Payment_Date,
				Emp_Id, Check_No, Check_Liquid_Date);
		// String.valueOf turns a null rowId into "null", which matches no row, so the result is
		// false.
		return db.update(DATABASE_TABLE, v, KEY_ROWID + " = ?", new String[] { String.valueOf(rowId) }) > 0;
	}

	private ContentValues values(String CompBank_Code, String Bank, Double Payment_Value, Double Cost_Value,
			Double Selisih_Harga_Value, String Payment_Date, String Emp_Id, String Check_No, String Check_Liquid_Date)
	{
		ContentValues v = new ContentValues();
		v.put(KEY_CompBank_Code, CompBank_Code);
		v.put(KEY_Bank, Bank);
		v.put(KEY_Payment_Value, Payment_Value);
		v.put(KEY_Cost_Value, Cost_Value);
		v.put(KEY_Selisih_Harga_Value, Selisih_Harga_Value);
		v.put(KEY_Payment_Date, Payment_Date);
		v.put(KEY_Emp_Id, Emp_Id);
		v.put(KEY_Check_No, Check_No);
		v.put(KEY_Check_Liquid_Date, Check_Liquid_Date);
		return v;
	}

	public boolean delete(Integer rowId)
	{
		return db.delete(DATABASE_TABLE, KEY_ROWID + " = ?", new String[] { String.valueOf(rowId) }) > 0;
	}

	public Cursor getDataByID(Integer rowId) throws SQLException
	{
		return query("select * from tinsellpayment where _id = ?", String.valueOf(rowId));
	}

	public Cursor getDataByHistoryNo(String History_No) throws SQLException
	{
		return query("select * from tinsellpayment where history_no = ? order by _id", History_No);
	}

	public Cursor getDataByDate(String Payment_Date) throws SQLException
	{
		return query("select * from tinsellpayment where payment_date = ?", Payment_Date);
	}

	// Paid on one invoice.
	public Cursor getDataSumByHistNo(String History_No) throws SQLException
	{
		// Summing over no rows gives null, which ifnull turns into 0, so this cursor always has
		// exactly one row. Example: payments of 50000 and 25000 give 75000.
		return query("select ifnull(sum(payment_value),0) payment_value from tinsellpayment where history_no = ?", History_No);
	}

	// Collected by the salesman.
	public Cursor getDataSumByEmpID(String Emp_Id) throws SQLException
	{
		// Counts every stored payment of the salesman, whether sent or not.
		return query("select ifnull(sum(payment_value),0) payment_value from tinsellpayment where emp_id = ?", Emp_Id);
	}

	// Collected by the salesman per payment type.
	public Cursor getDataSumGroupByCompBankCode(String Emp_Id) throws SQLException
	{
		// No ifnull is needed here. A group exists only when it has rows, so a salesman without
		// payments gets an empty cursor.
		return query("select compbank_code, sum(payment_value) payment_value from tinsellpayment where emp_id = ? " +
				"group by compbank_code order by compbank_code", Emp_Id);
	}

	// Every payment with the invoice's customer.
	public Cursor getAllDataCustName() throws SQLException
	{
		// The inner join drops payments whose history_no has no tinsellhistory row.
		return query("select h.cust_name, p.history_no, p.payment_value from tinsellpayment p " +
				"join tinsellhistory h on h.history_no = p.history_no order by p._id");
	}

	// Paid per invoice of the salesman whose payments were not sent yet.
	public Cursor getDataNotSend(String Emp_Id) throws SQLException
	{
		// Only bills whose status is not "true" count, so after tinsellhistory.updateStatus a
		// bill's payments stop appearing here. Grouping gives one row per bill with its payments
		// summed.
		return query("select p.history_no, sum(p.payment_value) payment_value from tinsellpayment p " +
				"join tinsellhistory h on h.history_no = p.history_no where p.emp_id = ? and h.status <> 'true' " +
				"group by p.history_no order by p.history_no", Emp_Id);
	}

	private Cursor query(String q, String... args)
	{
		// rawQuery binds each arg as text in the order of the ? marks.
		Cursor mCursor = db.rawQuery(q, args);
		mCursor.moveToFirst();
		return mCursor;
	}

	// Payment_Date is yyyy-MM-dd; payments dated before it are removed.
	public void DeleteDataLama(String Payment_Date)
	{
		// Text comparison of yyyy-MM-dd values follows date order. The bills in tinsellhistory are
		// not touched.
		db.delete(DATABASE_TABLE, KEY_Payment_Date + " < ?", new String[] { Payment_Date });
	}
}
