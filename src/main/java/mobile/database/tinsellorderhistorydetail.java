/*
 * Stores order lines in the shared AndroidPOS database, one row per _id, each linked to a header
 * by history_no. insert() and updateData() build their values through values(), so both write the
 * same item, quantity, price and value columns; history_no and input_time are set only on insert.
 * updateData() and delete() work on one row by _id, while UpdateQty() works on every row of an
 * order and item. All lookups go through getData(), which sorts by _id and returns the cursor on
 * its first row.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Order lines of the route customers' sales orders (header: tinsellorderhistory). One line per
 * item and order; the header totals follow only through tinsellorderhistory.updateGrandTotalNett.
 */
public class tinsellorderhistorydetail {

	/**
	 * The autoincrement key is the only per-line identifier; updateData, delete and getDataByID
	 * use it.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_History_No = "history_no";
	public static final String KEY_Item_Code = "item_code";
	public static final String KEY_Item_Name = "item_name";
	public static final String KEY_General_Qty = "general_qty";
	public static final String KEY_Item_Qty = "item_qty";
	public static final String KEY_Item_Qty_Big = "item_qty_big";
	public static final String KEY_Item_Qty_Small = "item_qty_small";
	public static final String KEY_Item_SellPrice = "item_sellprice";
	public static final String KEY_Item_DiscPrice = "item_discprice";
	public static final String KEY_Item_DiscPercent = "item_discpercent";
	public static final String KEY_Item_Ppn = "item_ppn";
	public static final String KEY_Nilai_Bruto = "nilai_bruto";
	public static final String KEY_Nilai_Netto = "nilai_netto";
	public static final String KEY_Input_Time = "input_time";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tinsellorderhistorydetail";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	/**
	 * The schema does not tie history_no to a header row or make an order's item codes unique.
	 * general_qty and input_time may be null; every other number is required.
	 */
	private static final String DATABASE_CREATE =
			"create table if not exists tinsellorderhistorydetail (" +
					"_id integer primary key autoincrement, " +
					"history_no text not null, " +
					"item_code text not null, " +
					"item_name text not null, " +
					"general_qty double null, " +
					"item_qty double not null, " +
					"item_qty_big double not null, " +
					"item_qty_small double not null, " +
					"item_sellprice double not null, " +
					"item_discprice double not null, " +
					"item_discpercent double not null, " +
					"item_ppn double not null, " +
					"nilai_bruto double not null, " +
					"nilai_netto double not null, " +
					"input_time text null" +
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
			db.execSQL("DROP TABLE IF EXISTS tinsellorderhistorydetail");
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

	public tinsellorderhistorydetail(Context ctx)
	{
		DBHelper = new DatabaseHelper(ctx);
	}

	public void truncate()
	{
		// Drops every line of every order; header totals keep the values they had.
		db.execSQL("DROP TABLE IF EXISTS tinsellorderhistorydetail");
		DBHelper.onCreate(db);
	}

	public tinsellorderhistorydetail open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		DBHelper.close();
	}

	public long insert(String history_no, String Item_Code, String Item_Name, Double General_Qty, Double Item_Qty,
			Double Item_Qty_Big, Double Item_Qty_Small, Double Item_SellPrice, Double Item_DiscPrice,
			Double Item_DiscPercent, Double Item_Ppn, Double Nilai_Bruto, Double Nilai_Netto, String Input_Time)
	{
		// A null in any required Double makes db.insert return -1 instead of a rowid. General_Qty
		// and Input_Time may be null.
		ContentValues initialValues = values(Item_Code, Item_Name, General_Qty, Item_Qty, Item_Qty_Big, Item_Qty_Small,
				Item_SellPrice, Item_DiscPrice, Item_DiscPercent, Item_Ppn, Nilai_Bruto, Nilai_Netto);
		initialValues.put(KEY_History_No, history_no);
		initialValues.put(KEY_Input_Time, Input_Time);
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean updateData(Integer rowId, String Item_Code, String Item_Name, Double General_Qty, Double Item_Qty,
			Double Item_Qty_Big, Double Item_Qty_Small, Double Item_SellPrice, Double Item_DiscPrice,
			Double Item_DiscPercent, Double Item_Ppn, Double Nilai_Bruto, Double Nilai_Netto)
	{
		ContentValues args = values(Item_Code, Item_Name, General_Qty, Item_Qty, Item_Qty_Big, Item_Qty_Small,
				Item_SellPrice, Item_DiscPrice, Item_DiscPercent, Item_Ppn, Nilai_Bruto, Nilai_Netto);
		// String.valueOf turns a null rowId into "null", which matches no row, so the result is
		// false.
		return db.update(DATABASE_TABLE, args, KEY_ROWID + " = ?", new String[] { String.valueOf(rowId) }) > 0;
	}

	/**
	 * history_no and input_time are left out, so updateData never moves a line to another order or
	 * changes its input_time.
	 */
	private ContentValues values(String Item_Code, String Item_Name, Double General_Qty, Double Item_Qty,
			Double Item_Qty_Big, Double Item_Qty_Small, Double Item_SellPrice, Double Item_DiscPrice,
			Double Item_DiscPercent, Double Item_Ppn, Double Nilai_Bruto, Double Nilai_Netto)
	{
		ContentValues v = new ContentValues();
		v.put(KEY_Item_Code, Item_Code);
		v.put(KEY_Item_Name, Item_Name);
		v.put(KEY_General_Qty, General_Qty);
		v.put(KEY_Item_Qty, Item_Qty);
		v.put(KEY_Item_Qty_Big, Item_Qty_Big);
		v.put(KEY_Item_Qty_Small, Item_Qty_Small);
		v.put(KEY_Item_SellPrice, Item_SellPrice);
		v.put(KEY_Item_DiscPrice, Item_DiscPrice);
		v.put(KEY_Item_DiscPercent, Item_DiscPercent);
		v.put(KEY_Item_Ppn, Item_Ppn);
		v.put(KEY_Nilai_Bruto, Nilai_Bruto);
		v.put(KEY_Nilai_Netto, Nilai_Netto);
		return v;
	}

	// Changes the quantities and values of the line of item Item_Code on order History_No.
	public boolean UpdateQty(Double Item_Qty_Big, Double Item_Qty_Small, Double Item_Qty, Double Nilai_Bruto,
			Double Nilai_Netto, String History_No, String Item_Code)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_Item_Qty_Big, Item_Qty_Big);
		args.put(KEY_Item_Qty_Small, Item_Qty_Small);
		args.put(KEY_Item_Qty, Item_Qty);
		args.put(KEY_Nilai_Bruto, Nilai_Bruto);
		args.put(KEY_Nilai_Netto, Nilai_Netto);
		// Matches by order and item rather than by _id, so every line of that item on the order
		// gets the same quantities and values. Returns true when at least one changed.
		return db.update(DATABASE_TABLE, args, KEY_History_No + " = ? and " + KEY_Item_Code + " = ?",
				new String[] { History_No, Item_Code }) > 0;
	}

	public boolean delete(Integer rowId)
	{
		// Only the line is removed; the header totals keep their old values until
		// updateGrandTotalNett runs.
		return db.delete(DATABASE_TABLE, KEY_ROWID + " = ?", new String[] { String.valueOf(rowId) }) > 0;
	}

	public Cursor getDataByID(Integer rowId) throws SQLException
	{
		return getData(KEY_ROWID + " = ?", new String[] { String.valueOf(rowId) });
	}

	public Cursor getDataByHistoryNo(String History_No) throws SQLException
	{
		return getData(KEY_History_No + " = ?", new String[] { History_No });
	}

	public Cursor getDataByHistoryNoItemCode(String History_No, String Item_Code) throws SQLException
	{
		return getData(KEY_History_No + " = ? and " + KEY_Item_Code + " = ?", new String[] { History_No, Item_Code });
	}

	// The other lines of the same order and item, leaving out line ID (the one being edited).
	public Cursor getDataByHistoryNoItemCodeID(String History_No, String Item_Code, String ID) throws SQLException
	{
		// The ID text is compared with the integer _id. SQLite applies the column's integer
		// affinity to the bound value, so "7" matches row 7.
		return getData(KEY_History_No + " = ? and " + KEY_Item_Code + " = ? and " + KEY_ROWID + " <> ?",
				new String[] { History_No, Item_Code, ID });
	}

	private Cursor getData(String Where, String[] Args)
	{
		// Ordering by _id returns lines in insertion order. On no match the cursor is empty, and
		// reading a column throws.
		Cursor mCursor = db.query(DATABASE_TABLE, null, Where, Args, null, null, KEY_ROWID);
		mCursor.moveToFirst();
		return mCursor;
	}
}
