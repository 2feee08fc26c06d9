/*
 * Keeps sales-order headers in the shared AndroidPOS database. It works with the line table and
 * tcustomer, which must already exist in the same file for the joins, the total update and the
 * deletes to run. insert() writes a new header with status "false", updateData() edits it, and the
 * send steps set so_send_date and status. updateGrandTotalNett() rewrites the four totals from the
 * lines after they change. Cursors from the private query() helper are already on their first row;
 * getAll() is not. Deletes remove lines before headers, and the update methods report whether a
 * row matched.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Sales-order headers of the route customers (lines: tinsellorderhistorydetail, customers:
 * tcustomer). Dates are yyyy-MM-dd; status is "false" until the order is sent, then "true".
 * No item_qty column here: tinsaranorder's SQL reads item_qty unqualified from a join with this table.
 */
public class tinsellorderhistory {

	public static final String KEY_History_No = "history_no";
	public static final String KEY_SO_Date = "so_date";
	public static final String KEY_Send_Date = "send_date";
	public static final String KEY_Save_Date = "save_date";
	public static final String KEY_SO_Send_Date = "so_send_date";
	public static final String KEY_Cust_Code = "cust_code";
	public static final String KEY_Emp_Id = "emp_id";
	public static final String KEY_Max_Paydate = "max_paydate";
	public static final String KEY_Grand_TotalNett = "grand_totalnett";
	public static final String KEY_Remark = "remark";
	public static final String KEY_Grand_Total = "grand_total";
	public static final String KEY_Grand_TotalDPP = "grand_totaldpp";
	public static final String KEY_Grand_TotalPPn = "grand_totalppn";
	public static final String KEY_Is_Cash = "is_cash";
	public static final String KEY_Term = "term";
	public static final String KEY_Tipe_Harga = "tipe_harga";
	public static final String KEY_Id_Gdg = "id_gdg";
	public static final String KEY_Latitude = "latitude";
	public static final String KEY_Longitude = "longitude";
	public static final String KEY_Mnc = "mnc";
	public static final String KEY_Mcc = "mcc";
	public static final String KEY_Cid = "cid";
	public static final String KEY_Lac = "lac";
	public static final String KEY_Exp_Date = "exp_date";
	public static final String KEY_PO_Number = "po_number";
	public static final String KEY_Principle = "principle";
	public static final String KEY_Checkin_No = "checkin_no";
	public static final String KEY_Status = "status";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tinsellorderhistory";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	/**
	 * history_no is the primary key, so there is one header per order number and a second insert
	 * with the same number is rejected.
	 */
	private static final String DATABASE_CREATE =
			"create table if not exists tinsellorderhistory (" +
					"history_no text primary key not null, " +
					"so_date text not null, " +
					"send_date text not null, " +
					"save_date text, " +
					"so_send_date text, " +
					"cust_code text not null, " +
					"emp_id text not null, " +
					"max_paydate text not null, " +
					"grand_totalnett double not null, " +
					"remark text, " +
					"grand_total double not null, " +
					"grand_totaldpp double not null, " +
					"grand_totalppn double not null, " +
					"is_cash text, " +
					"term double, " +
					"tipe_harga text, " +
					"id_gdg text, " +
					"latitude text, " +
					"longitude text, " +
					"mnc text, " +
					"mcc text, " +
					"cid text, " +
					"lac text, " +
					"exp_date text, " +
					"po_number text, " +
					"principle text, " +
					"checkin_no text, " +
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
			db.execSQL("DROP TABLE IF EXISTS tinsellorderhistory");
			onCreate(db);
		}
	}

	/**
	 * Runs the create statement on the open db. This is needed because the helper's onCreate runs
	 * only when the database file itself is new, and another table class may have made it.
	 */
	public void creating()
	{
		DBHelper.onCreate(db);
	}

	public tinsellorderhistory(Context ctx)
	{
		DBHelper = new DatabaseHelper(ctx);
	}

	public void truncate()
	{
		// Drops only the headers; the lines in tinsellorderhistorydetail stay.
		db.execSQL("DROP TABLE IF EXISTS tinsellorderhistory");
		DBHelper.onCreate(db);
	}

	public tinsellorderhistory open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		DBHelper.close();
	}

	// Note the argument order: mnc comes before mcc.
	public long insert(String History_No, String SO_Date, String Send_Date, String Save_Date, String Cust_Code, String Emp_Id,
			String Max_Paydate, Double Grand_TotalNett, String Remark, Double Grand_Total, Double Grand_TotalDPP,
			Double Grand_TotalPPn, String Is_Cash, Double Term, String Tipe_Harga, String Id_Gdg, String Latitude,
			String Longitude, String Mnc, String Mcc, String Cid, String Lac, String Exp_Date, String PO_Number,
			String Principle, String Checkin_No)
	{
		// db.insert returns the new rowid, or -1 when the row is rejected. That happens for a
		// history_no already stored or a null in a not-null column such as grand_total or term's
		// neighbours max_paydate and emp_id. so_send_date has no parameter, so it starts null.
		ContentValues v = new ContentValues();
		v.put(KEY_History_No, History_No);
		v.put(KEY_SO_Date, SO_Date);
		v.put(KEY_Send_Date, Send_Date);
		v.put(KEY_Save_Date, Save_Date);
		v.put(KEY_Cust_Code, Cust_Code);
		v.put(KEY_Emp_Id, Emp_Id);
		v.put(KEY_Max_Paydate, Max_Paydate);
		v.put(KEY_Grand_TotalNett, Grand_TotalNett);
		v.put(KEY_Remark, Remark);
		v.put(KEY_Grand_Total, Grand_Total);
		v.put(KEY_Grand_TotalDPP, Grand_TotalDPP);
		v.put(KEY_Grand_TotalPPn, Grand_TotalPPn);
		v.put(KEY_Is_Cash, Is_Cash);
		v.put(KEY_Term, Term);
		v.put(KEY_Tipe_Harga, Tipe_Harga);
		v.put(KEY_Id_Gdg, Id_Gdg);
		v.put(KEY_Latitude, Latitude);
		v.put(KEY_Longitude, Longitude);
		v.put(KEY_Mnc, Mnc);
		v.put(KEY_Mcc, Mcc);
		v.put(KEY_Cid, Cid);
		v.put(KEY_Lac, Lac);
		v.put(KEY_Exp_Date, Exp_Date);
		v.put(KEY_PO_Number, PO_Number);
		v.put(KEY_Principle, Principle);
		v.put(KEY_Checkin_No, Checkin_No);
		v.put(KEY_Status, "false");
		return db.insert(DATABASE_TABLE, null, v);
	}

	// Leaves status, emp_id, the totals and the send data as they are.
	public boolean updateData(String History_No, String SO_Date, String Send_Date, String Cust_Code, String Max_Paydate,
			String Remark, String Is_Cash, Double Term, String Id_Gdg, String Exp_Date, String PO_Number, String Principle)
	{
		// Returns false when no header has this History_No; nothing is inserted in that case.
		ContentValues v = new ContentValues();
		v.put(KEY_SO_Date, SO_Date);
		v.put(KEY_Send_Date, Send_Date);
		v.put(KEY_Cust_Code, Cust_Code);
		v.put(KEY_Max_Paydate, Max_Paydate);
		v.put(KEY_Remark, Remark);
		v.put(KEY_Is_Cash, Is_Cash);
		v.put(KEY_Term, Term);
		v.put(KEY_Id_Gdg, Id_Gdg);
		v.put(KEY_Exp_Date, Exp_Date);
		v.put(KEY_PO_Number, PO_Number);
		v.put(KEY_Principle, Principle);
		return update(v, History_No);
	}

	/**
	 * Shared by every single-row update here. The row is found by its primary key, so at most one
	 * changes.
	 */
	private boolean update(ContentValues v, String History_No)
	{
		return db.update(DATABASE_TABLE, v, KEY_History_No + " = ?", new String[] { History_No }) > 0;
	}

	public Cursor getAll()
	{
		// No order is set and the cursor is not moved, so moveToFirst() or moveToNext() must come
		// before reading a column.
		return db.query(DATABASE_TABLE, null, null, null, null, null, null);
	}

	public Cursor getData(String History_No) throws SQLException
	{
		// A primary-key match returns zero or one row.
		return query("select * from " + DATABASE_TABLE + " where history_no = ?", History_No);
	}

	public Cursor getDataByStatus(String Status) throws SQLException
	{
		// "false" lists the orders not yet sent, "true" the sent ones.
		return query("select * from " + DATABASE_TABLE + " where status = ? order by history_no", Status);
	}

	// lama_bayar: days from so_date to max_paydate, as a whole number.
	public Cursor getDataByNoso(String History_No) throws SQLException
	{
		// The comma join is an inner join, so an order whose cust_code has no tcustomer row
		// returns nothing. For lama_bayar, a max_paydate 14 days after so_date gives 14. julianday
		// of a date-only value is midnight, so the difference is already whole before the cast.
		return query("select so.*, tcustomer.cust_name, " +
				"cast(julianday(so.max_paydate) - julianday(so.so_date) as integer) lama_bayar " +
				"from " + DATABASE_TABLE + " so, tcustomer where so.cust_code = tcustomer.cust_code and so.history_no = ?", History_No);
	}

	// Ordered total per customer.
	public Cursor getDataSum() throws SQLException
	{
		// Counts every order, sent or not and of any date. Orders of customers missing from
		// tcustomer are left out by the join.
		return query("select so.cust_code, tcustomer.cust_name, sum(so.grand_totalnett) total " +
				"from " + DATABASE_TABLE + " so, tcustomer where so.cust_code = tcustomer.cust_code " +
				"group by so.cust_code, tcustomer.cust_name order by tcustomer.cust_name");
	}

	// The salesman's orders of one day with their number of lines (jumlah_jenis).
	public Cursor getDataByDate(String SO_Date, String Emp_Id) throws SQLException
	{
		// BY_DATE takes emp_id before so_date, so the arguments go in that order even though the
		// method lists SO_Date first.
		return query(BY_DATE + "group by so.history_no order by so.history_no", Emp_Id, SO_Date);
	}

	public Cursor getDataByDateCust(String SO_Date, String Emp_Id, String Cust_Code) throws SQLException
	{
		// The extra condition follows BY_DATE's where clause, so Cust_Code is the third argument.
		return query(BY_DATE + "and so.cust_code = ? group by so.history_no order by so.history_no", Emp_Id, SO_Date, Cust_Code);
	}

	/**
	 * The left join keeps orders that have no lines, and they show jumlah_jenis 0 because count
	 * skips the nulls. group by history_no folds the one row per line back into one row per order.
	 * The trailing space lets callers append conditions directly.
	 */
	private static final String BY_DATE = "select so.history_no, so.cust_code, tcustomer.cust_name, " +
			"count(sod.item_code) jumlah_jenis, so.so_date, tcustomer.cust_paymentdue, so.grand_totalnett, so.remark, so.status " +
			"from " + DATABASE_TABLE + " so join tcustomer on so.cust_code = tcustomer.cust_code " +
			"left join tinsellorderhistorydetail sod on so.history_no = sod.history_no " +
			"where so.emp_id = ? and so.so_date = ? ";

	private Cursor query(String q, String... args)
	{
		// The args fill the ? marks in order, and rawQuery binds them as text.
		Cursor mCursor = db.rawQuery(q, args);
		mCursor.moveToFirst();
		return mCursor;
	}

	public boolean updateStatus(String History_No)
	{
		ContentValues v = new ContentValues();
		// Only status changes; so_send_date is set separately through updateSoSendDate().
		v.put(KEY_Status, "true");
		return update(v, History_No);
	}

	public boolean updateSoSendDate(String History_No, String SO_Send_Date)
	{
		ContentValues v = new ContentValues();
		v.put(KEY_SO_Send_Date, SO_Send_Date);
		return update(v, History_No);
	}

	// Totals from the lines: total = sum of bruto, nett = sum of netto, DPP = net line value of the
	// taxed lines, PPn = tax on it; rounded to whole units, 0 for an order without lines.
	public void updateGrandTotalNett(String History_No)
	{
		// lines closes both the subquery and the round(...,0) call. It ties each subquery to the
		// row being updated by comparing d.history_no with the outer table's history_no.
		String lines = " from tinsellorderhistorydetail d where d.history_no = " + DATABASE_TABLE + ".history_no),0)";
		// This is the net line value after both discounts. Example: qty 2, price 100, 10 percent
		// off and 5 off per unit gives 2 * (100 - 10 - 5) = 170. With item_ppn 11 that line adds
		// 170 to DPP and 170 * 11 / 100.0 = 18.7 to PPn, which rounds to 19. grand_total and
		// grand_totalnett instead sum the stored nilai_bruto and nilai_netto.
		String net = "d.item_qty * (d.item_sellprice - d.item_sellprice * d.item_discpercent / 100 - d.item_discprice)";
		db.execSQL("update " + DATABASE_TABLE + " set " +
				"grand_total = round((select ifnull(sum(d.nilai_bruto),0)" + lines + ", " +
				"grand_totaldpp = round((select ifnull(sum(case when d.item_ppn = 0 then 0 else " + net + " end),0)" + lines + ", " +
				"grand_totalppn = round((select ifnull(sum(" + net + " * d.item_ppn / 100.0),0)" + lines + ", " +
				"grand_totalnett = round((select ifnull(sum(d.nilai_netto),0)" + lines +
				" where history_no = ?", new String[] { History_No });
	}

	public void DeleteData(String History_No)
	{
		// Lines go first, and the header is removed even when the order had none.
		db.delete("tinsellorderhistorydetail", "history_no = ?", new String[] { History_No });
		db.delete(DATABASE_TABLE, "history_no = ?", new String[] { History_No });
	}

	// SO_Date is yyyy-MM-dd; orders dated before it are removed with their lines.
	public void DeleteDataLama(String SO_Date)
	{
		// Lines are deleted first because their subquery finds the old orders through the headers,
		// which the next statement removes. Text comparison puts yyyy-MM-dd values in the same
		// order as their dates.
		db.delete("tinsellorderhistorydetail", "history_no in (select history_no from " + DATABASE_TABLE + " where so_date < ?)",
				new String[] { SO_Date });
		db.delete(DATABASE_TABLE, "so_date < ?", new String[] { SO_Date });
	}
}
