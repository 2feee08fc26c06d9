/*
 * Stores order line items in the tinnewcustomerorderhistorydetail table of the same AndroidPOS
 * database. Each row is tied to a header by history_no and identified by an autoincrement _id. As
 * with the header class, open() must run before any other method because it sets db, and close()
 * releases it. Rows are added, edited and removed one at a time by _id, and read back either
 * singly or for a whole order. The header class's updateGrandTotalNett reads these rows'
 * nilai_bruto, nilai_netto and price columns when it totals an order.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class tinnewcustomerorderhistorydetail { 
	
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
	
	private static final String TAG = "tinnewcustomerorderhistorydetail";   
	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tinnewcustomerorderhistorydetail"; 
	private static final int DATABASE_VERSION = 1; 

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	/**
	 * history_no is not unique here, so one order can hold many rows; general_qty and input_time
	 * are the only nullable columns besides the key.
	 */
	private static final String DATABASE_CREATE =
			"create table if not exists tinnewcustomerorderhistorydetail ("+
					"_id integer primary key autoincrement, " +
					"history_no text not null, " +  
					"item_code text not null, " + 
					"item_name text not null, " + 
					"general_qty double null," +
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
			"); ";

	private final Context context; 

	/**
	 * Uses the same database name and version as the header class. onCreate is reached only when
	 * the file is new, so creating() is the way to make sure this table exists in a file that was
	 * already created.
	 */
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
		public void onUpgrade(SQLiteDatabase db, int oldVersion, 
				int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion 
					+ " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS tinnewcustomerorderhistorydetail");
			onCreate(db);
		}
	}     

	/**
	 * Must be called after open(); because of "if not exists" it does nothing when the table is
	 * already there.
	 */
	public void creating() 
	{
		DBHelper.onCreate(db);
	}

	public tinnewcustomerorderhistorydetail(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
	/**
	 * Removes the line items of every order. Header rows stay, so their totals keep the old values
	 * until they are recomputed.
	 */
	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tinnewcustomerorderhistorydetail");
		DBHelper.onCreate(db);
	}

	public tinnewcustomerorderhistorydetail open() throws SQLException 
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() 
	{
		DBHelper.close();
	}

	/**
	 * Returns the new _id, or -1 when SQLite rejects the row, for example for a null in a not-null
	 * column. nilai_bruto and nilai_netto are stored exactly as given; nothing is computed here.
	 */
	public long insert(String history_no, String Item_Code, String Item_Name, Double General_Qty, Double Item_Qty, 
			           Double Item_Qty_Big, Double Item_Qty_Small, Double Item_SellPrice, Double Item_DiscPrice,
			           Double Item_DiscPercent, Double Item_Ppn, Double Nilai_Bruto, Double Nilai_Netto, String Input_Time)
	{ 
 
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_History_No, history_no); 
		initialValues.put(KEY_Item_Code, Item_Code);
		initialValues.put(KEY_Item_Name, Item_Name);
		initialValues.put(KEY_General_Qty, General_Qty);
		initialValues.put(KEY_Item_Qty, Item_Qty);
		initialValues.put(KEY_Item_Qty_Big, Item_Qty_Big);
		initialValues.put(KEY_Item_Qty_Small, Item_Qty_Small);
		initialValues.put(KEY_Item_SellPrice, Item_SellPrice);
		initialValues.put(KEY_Item_DiscPrice, Item_DiscPrice);
		initialValues.put(KEY_Item_DiscPercent, Item_DiscPercent);
		initialValues.put(KEY_Item_Ppn, Item_Ppn);
		initialValues.put(KEY_Nilai_Bruto, Nilai_Bruto);
		initialValues.put(KEY_Nilai_Netto, Nilai_Netto);
		initialValues.put(KEY_Input_Time, Input_Time);
		return db.insert(DATABASE_TABLE, null, initialValues);
	}  
	
	/**
	 * rowId is concatenated into the where clause. A null rowId produces _id=null, which matches
	 * no row, so the method returns false.
	 */
	public boolean delete(Integer rowId)
	{
		return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	/**
	 * Returns at most one row, positioned on it when found; general_qty and input_time are not in
	 * the projection.
	 */
	public Cursor getDataByID(long rowId) throws SQLException 
	{
		Cursor mCursor =
				db.query(DATABASE_TABLE, new String[] {
						KEY_ROWID,KEY_History_No, KEY_Item_Code, KEY_Item_Name, KEY_Item_Qty, KEY_Item_Qty_Big,
						KEY_Item_Qty_Small, KEY_Item_SellPrice, KEY_Item_DiscPrice,KEY_Item_Ppn, 
						KEY_Nilai_Bruto, KEY_Nilai_Netto, KEY_Item_DiscPercent}, 
							KEY_ROWID + "=" + rowId, 
							null,
							null, 
							null, 
							null, 
							null);
		if (mCursor != null)  
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Returns every column, _id included, for all lines of one order, in no set order.
	 */
	public Cursor getDataByHistoryNo(String History_No) throws SQLException 
	{
		String q = "select *  "+  
					 "from "+DATABASE_TABLE+" sd where sd.history_no = ?";
		String[] args = { History_No };
		Cursor mCursor = db.rawQuery(q, args);
		if (mCursor != null)  
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Edits one line by _id, leaving history_no and input_time unchanged. The header totals stay
	 * as they were until updateGrandTotalNett runs on the header side. Returns true when a row
	 * matched.
	 */
	public boolean updateData(Integer rowId, String Item_Code, String Item_Name, Double General_Qty, Double Item_Qty, 
            Double Item_Qty_Big, Double Item_Qty_Small, Double Item_SellPrice, Double Item_DiscPrice, 
            Double Item_DiscPercent, Double Item_Ppn, Double Nilai_Bruto, Double Nilai_Netto) 
			{
				ContentValues args = new ContentValues(); 
				args.put(KEY_Item_Code, Item_Code);
				args.put(KEY_Item_Name, Item_Name);
				args.put(KEY_General_Qty, General_Qty);
				args.put(KEY_Item_Qty, Item_Qty);
				args.put(KEY_Item_Qty_Big, Item_Qty_Big);
				args.put(KEY_Item_Qty_Small, Item_Qty_Small);
				args.put(KEY_Item_SellPrice, Item_SellPrice);
				args.put(KEY_Item_DiscPrice, Item_DiscPrice);
				args.put(KEY_Item_DiscPercent, Item_DiscPercent);
				args.put(KEY_Item_Ppn, Item_Ppn);
				args.put(KEY_Nilai_Bruto, Nilai_Bruto);
				args.put(KEY_Nilai_Netto, Nilai_Netto);
				
				return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
			}
	
}
