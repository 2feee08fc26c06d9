/*
 * Stores order headers in the tinnewcustomerorderhistory table of the AndroidPOS SQLite database
 * and reads them back, either alone or joined with ncustomer and the detail table. Callers
 * construct the object and call open(), which puts a writable handle into db. Only after that can
 * they use the other methods, since every query, creating() and truncate() go through that field;
 * close() releases the handle through the helper. Inserts always start an order with status
 * "false", and updateStatus() changes it to "true". updateGrandTotalNett() recomputes the header
 * totals from the detail rows, and both delete methods remove the matching detail rows along with
 * the headers.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class tinnewcustomerorderhistory { 

	/**
	 * Column names used in the SQL below and by callers that read cursor columns by name.
	 */
	public static final String KEY_History_No = "history_no"; 
	public static final String KEY_SO_Date = "so_date"; 
	public static final String KEY_Send_Date = "send_date"; 
	public static final String KEY_Cust_Code = "cust_code"; 
	public static final String KEY_Emp_Id = "emp_id"; 
	public static final String KEY_Exp_Date = "exp_date"; 
	public static final String KEY_PO_Number = "po_number"; 
	public static final String KEY_Max_Paydate = "max_paydate"; 
	public static final String KEY_Grand_Total = "grand_total"; 
	public static final String KEY_Grand_TotalNett = "grand_totalnett"; 
	public static final String KEY_Grand_TotalDPP = "grand_totaldpp"; 
	public static final String KEY_Grand_TotalPPn = "grand_totalppn"; 
	public static final String KEY_Status = "status";  
	public static final String KEY_Remark = "remark";
	public static final String KEY_Id_Gdg = "id_gdg";
	public static final String KEY_Is_Cash = "is_cash";
	public static final String KEY_Term = "term";
	public static final String KEY_Principle = "principle";
	
	private static final String TAG = "tinnewcustomerorderhistory";   
	/**
	 * The same file name is opened by the detail class through its own helper, so both tables live
	 * in one database.
	 */
	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tinnewcustomerorderhistory"; 
	private static final int DATABASE_VERSION = 1; 

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	/**
	 * history_no is the primary key, so a second insert with the same number is rejected; the
	 * money columns and term are double while all dates are text.
	 */
	private static final String DATABASE_CREATE =
			"create table if not exists tinnewcustomerorderhistory ( " +
					"history_no text primary key not null, " +
					"so_date text not null, " +
					"send_date text not null, " + 
					"cust_code text not null, " +
					"emp_id text not null, " +  
					"exp_date text null, " +
					"po_number text null," +
					"max_paydate text not null, " +
					"grand_total Double not null, " + 
					"grand_totalnett Double not null , " + 
					"grand_totaldpp Double not null, " +
					"grand_totalppn Double not null , " +  
					"status text not null , " + 
					"remark text not null, " +
					"id_gdg text null, " +
					"is_cash text not null, " +
					"term double not null, " +
					"principle text null" +
		");";

	private final Context context; 

	/**
	 * onCreate runs only when the AndroidPOS file is first created, so the create statement uses
	 * "if not exists" and can be rerun safely through creating() and truncate().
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
			// Rebuilds the table empty when the stored version is lower than DATABASE_VERSION; no
			// rows are carried over.
			Log.w(TAG, "Upgrading database from version " + oldVersion 
					+ " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS tinnewcustomerorderhistory");
			onCreate(db);
		}
	}     

	/**
	 * Runs the create statement on the handle set by open(), so it must be called after open(); an
	 * existing table is left untouched.
	 */
	public void creating() 
	{
		DBHelper.onCreate(db);
	}

	public tinnewcustomerorderhistory(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
	/**
	 * Empties the table by dropping and recreating it. Detail rows in
	 * tinnewcustomerorderhistorydetail are not removed, so they keep pointing at history numbers
	 * that no longer exist.
	 */
	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tinnewcustomerorderhistory");
		DBHelper.onCreate(db);
	}

	public tinnewcustomerorderhistory open() throws SQLException 
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() 
	{
		DBHelper.close();
	}

	/**
	 * The parameter order differs from the column order (Grand_TotalNett comes before
	 * Grand_Total), so callers must follow the signature. Returns the new row id, or -1 when
	 * SQLite rejects the row, for example for a duplicate history_no or a null in a not-null
	 * column.
	 */
	public long insert(String history_no, String so_date, String send_date, String cust_code, String emp_id, String Max_Paydate,	
			Double Grand_TotalNett, String Remark, Double Grand_Total, Double Grand_TotalDPP, Double Grand_TotalPPn, 
			String Id_Gdg, String Exp_Date, String PO_Number, String Is_Cash, Double Term, String Principle)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_History_No, history_no);
		initialValues.put(KEY_SO_Date, so_date);
		initialValues.put(KEY_Send_Date, send_date);
		initialValues.put(KEY_Cust_Code, cust_code);
		initialValues.put(KEY_Emp_Id, emp_id);
		initialValues.put(KEY_Max_Paydate, Max_Paydate);
		initialValues.put(KEY_Grand_Total, Grand_Total);
		initialValues.put(KEY_Grand_TotalNett, Grand_TotalNett);
		initialValues.put(KEY_Grand_TotalDPP, Grand_TotalDPP);
		initialValues.put(KEY_Grand_TotalPPn, Grand_TotalPPn);
		// Every new order starts unsent. status holds the text "false" or "true", not a boolean,
		// so getDataByStatus must be given one of those strings.
		initialValues.put(KEY_Status, "false");
		initialValues.put(KEY_Remark, Remark);
		initialValues.put(KEY_Id_Gdg, Id_Gdg);
		initialValues.put(KEY_Exp_Date, Exp_Date);
		initialValues.put(KEY_PO_Number, PO_Number);
		initialValues.put(KEY_Is_Cash, Is_Cash);
		initialValues.put(KEY_Term, Term);
		initialValues.put(KEY_Principle, Principle);
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public Cursor getAll() 
	{
		// Returns every row, unfiltered and unordered, with 16 columns; id_gdg and principle are
		// not included. Unlike the other readers, this one does not move the cursor to its first
		// row.
		return db.query(DATABASE_TABLE, new String[] {
				KEY_History_No, KEY_SO_Date, KEY_Send_Date, KEY_Cust_Code, KEY_Emp_Id, KEY_Max_Paydate, KEY_Grand_TotalNett, 
				KEY_Grand_Total, KEY_Grand_TotalDPP, KEY_Grand_TotalPPn, KEY_Status, KEY_Remark, KEY_PO_Number, KEY_Exp_Date, KEY_Is_Cash, KEY_Term}, 
				null, 
				null, 
				null, 
				null, 
				null,
				null);
	}

	/**
	 * Looks up one order by its primary key and returns all 18 columns; at most one row can match.
	 */
	public Cursor getData(String History_No) throws SQLException 
	{
		Cursor mCursor =
				db.query(DATABASE_TABLE, new String[] {
						KEY_History_No, KEY_SO_Date, KEY_Send_Date, KEY_Cust_Code, KEY_Emp_Id, KEY_Max_Paydate, KEY_Grand_TotalNett, 
						KEY_Grand_Total, KEY_Grand_TotalDPP, KEY_Grand_TotalPPn, KEY_Status, KEY_Remark, KEY_Id_Gdg, KEY_PO_Number, 
						KEY_Exp_Date, KEY_Is_Cash, KEY_Term, KEY_Principle }, 
						KEY_History_No + " = ?", 
						new String[] { String.valueOf(History_No) },
						null, 
						null, 
						null, 
						null);
		if (mCursor != null) //kl g null,langsung geser ke atas
		{
			// moveToFirst returns false on an empty result, so callers need to check getCount()
			// before reading columns.
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Filters on the status text; this class only ever writes "false" (unsent) or "true" (sent).
	 * Returns the same 16 columns as getAll.
	 */
	public Cursor getDataByStatus(String Status) throws SQLException 
	{
		Cursor mCursor =
				db.query(DATABASE_TABLE, new String[] {
						KEY_History_No, KEY_SO_Date, KEY_Send_Date, KEY_Cust_Code, KEY_Emp_Id, KEY_Max_Paydate, KEY_Grand_TotalNett, 
						KEY_Grand_Total, KEY_Grand_TotalDPP, KEY_Grand_TotalPPn, KEY_Status, KEY_Remark, KEY_PO_Number, 
						KEY_Exp_Date, KEY_Is_Cash, KEY_Term }, 
						KEY_Status + " = ?",  
						new String[] { String.valueOf(Status) },
						null, 
						null, 
						null, 
						null);
		if (mCursor != null) //kl g null,langsung geser ke atas
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Returns every order for one customer code, with the same 16 columns as getAll.
	 */
	public Cursor getDataByCust(String Cust_Code) throws SQLException 
	{
		Cursor mCursor =
				db.query(DATABASE_TABLE, new String[] {
						KEY_History_No, KEY_SO_Date, KEY_Send_Date, KEY_Cust_Code, KEY_Emp_Id, KEY_Max_Paydate, KEY_Grand_TotalNett, 
						KEY_Grand_Total, KEY_Grand_TotalDPP, KEY_Grand_TotalPPn, KEY_Status, KEY_Remark, KEY_PO_Number, KEY_Exp_Date, 
						KEY_Is_Cash, KEY_Term }, 
						KEY_Cust_Code + " = ?", 
						new String[] { String.valueOf(Cust_Code) },
						null, 
						null, 
						null, 
						null);
		if (mCursor != null) //kl g null,langsung geser ke atas
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public Cursor getDataByNoso(String History_No) throws SQLException 
	{
		// The inner join with ncustomer means an order whose customer is missing from ncustomer
		// gives an empty cursor. lama_bayar is the number of days from so_date to max_paydate: a
		// max_paydate 30 days later gives 30.0, and text that cannot be read as a date gives null.
		// cust_paymentdue is always the constant 0.
		String q = " Select so.history_no "+KEY_History_No+",so.cust_code "+KEY_Cust_Code+", cust_name , strftime('%Y-%m-%d', so_date) "+KEY_SO_Date+", " +
		           "strftime('%Y-%m-%d', send_date) "+KEY_Send_Date+", grand_totalnett, 0 cust_paymentdue, so.remark, so.status, " +
		           "(julianday(so.max_paydate) - julianday(so.so_date)) lama_bayar  , grand_total, grand_totaldpp, grand_totalppn, "+KEY_Id_Gdg+", "+KEY_Is_Cash+", "+KEY_Term+", "+KEY_Exp_Date+", "+KEY_PO_Number+", "+KEY_Principle+" from ncustomer, "+DATABASE_TABLE+" so "+
				   "where so.cust_code = ncustomer.cust_code and so.history_no = ?";
		String[] args = { History_No };
		Cursor mCursor = db.rawQuery(q, args);
		if (mCursor != null) //kl g null,langsung geser ke atas
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public Cursor getDataSum() throws SQLException 
	{
		// Sums grand_totalnett per customer across all orders, sorted by customer name, with the
		// sum in a column named total; customers missing from ncustomer do not appear.
		String q = " Select sum("+KEY_Grand_TotalNett+") total, cust_name, "+DATABASE_TABLE+"."+KEY_Cust_Code+" from "+DATABASE_TABLE+", ncustomer "+ 
				   " where "+DATABASE_TABLE+"."+KEY_Cust_Code+"=  ncustomer.cust_code "+
				   " group by cust_name, "+DATABASE_TABLE+"."+KEY_Cust_Code+"  order by cust_name";
		String[] args = {  };
		Cursor mCursor = db.rawQuery(q, args);
		if (mCursor != null) //kl g null,langsung geser ke atas
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getDataByDate(String Date, String Name) throws SQLException 
	{
		// Lists one employee's orders for a single so_date, with jumlah_jenis as the number of
		// detail rows. The left join keeps orders that have no details, for which
		// count(sod.item_code) gives 0. so_date is compared as stored text, so a stored value with
		// a time part does not equal a bare date.
		String q = "select so.history_no "+KEY_History_No+",so.cust_code "+KEY_Cust_Code+", cust_name , count(sod.item_code) jumlah_jenis, strftime('%Y-%m-%d', so_date) "+KEY_SO_Date+", "+
				   "strftime('%Y-%m-%d', send_date) "+KEY_Send_Date+", grand_totalnett, 0 cust_paymentdue, so.remark, so.status, so.exp_date, so.po_number, so.is_cash, so.term  "+
				   "from ncustomer, "+DATABASE_TABLE+" so "+ 
				   "left join  tinnewcustomerorderhistorydetail sod "+ 
				   "on so.history_no = sod.history_no "+ 
				   "where so.cust_code = ncustomer.cust_code and so.emp_id = ? and "+KEY_SO_Date+" = ? "+ 
				   "group by so.history_no,so.cust_code, cust_name, so_date,send_date, so.grand_totalnett,cust_paymentdue "+
		           "order by so.history_no";
		// Bound in placeholder order: emp_id first, then so_date.
		String[] args = { Name, Date };
		Cursor mCursor = db.rawQuery(q, args);
		if (mCursor != null) //kl g null,langsung geser ke atas
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Same query as getDataByDate, further limited to one customer code.
	 */
	public Cursor getDataByDateCust(String Date, String Name, String Cust_Code) throws SQLException 
	{
		String q = "select so.history_no "+KEY_History_No+",so.cust_code "+KEY_Cust_Code+", cust_name , count(sod.item_code) jumlah_jenis, strftime('%Y-%m-%d', so_date) "+KEY_SO_Date+","+
				   "strftime('%Y-%m-%d', send_date) "+KEY_Send_Date+", grand_totalnett, 0 cust_paymentdue, so.remark, so.status, so.exp_date, so.po_number, so.is_cash , so.term "+
				   "from ncustomer, "+DATABASE_TABLE+" so "+ 
				   "left join  tinnewcustomerorderhistorydetail sod "+ 
				   "on so.history_no = sod.history_no "+ 
				   "where so.cust_code = ncustomer.cust_code and so.emp_id = ? and ncustomer.cust_code = ? and "+KEY_SO_Date+"= ? "+ 
				   "group by so.history_no,so.cust_code, cust_name, so_date,send_date, so.grand_totalnett,cust_paymentdue "+
		           "order by so.history_no";
		// Bound in placeholder order: emp_id, cust_code, so_date.
		String[] args = { Name, Cust_Code, Date };
		Cursor mCursor = db.rawQuery(q, args);
		if (mCursor != null) //kl g null,langsung geser ke atas
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
    
	/**
	 * Rewrites the editable fields of one order; emp_id, status and the four totals are left
	 * unchanged. Returns true when at least one row matched history_no.
	 */
	public boolean updateData(String History_no, String SO_Date, String Send_Date, String Cust_Code, String Max_PayDate, String Remark, 
			                  String Id_Gdg, String Exp_Date, String PO_Number, String Is_Cash, Double Term, String Principle)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_SO_Date, SO_Date);
		args.put(KEY_Send_Date, Send_Date);
		args.put(KEY_Cust_Code, Cust_Code); 
		args.put(KEY_Max_Paydate, Max_PayDate);
		args.put(KEY_Remark, Remark);
		args.put(KEY_Id_Gdg, Id_Gdg);
		args.put(KEY_PO_Number, PO_Number);
		args.put(KEY_Exp_Date, Exp_Date);
		args.put(KEY_Is_Cash, Is_Cash);
		args.put(KEY_Term, Term);
		args.put(KEY_Principle, Principle);

		return db.update(DATABASE_TABLE, args, KEY_History_No + "= ?", new String[] { String.valueOf(History_no) }) > 0;
	}
	
	//mengubah status damn maka jadilah send (iya)
	public boolean updateStatus(String History_no)
	{
		// Returns false when no order has this history_no, for example after DeleteData has
		// removed it.
		ContentValues args = new ContentValues();
		args.put(KEY_Status, "true");

		return db.update(DATABASE_TABLE, args, KEY_History_No + "= ?", new String[] { String.valueOf(History_no) }) > 0;
	}
	
	public void updateGrandTotalNett(String History_No)
	{
		// Recomputes the four totals from this order's detail rows in one statement. Each subquery
		// falls back to 0 through ifnull when the order has no details, and each result is rounded
		// to a whole number. A line's value is item_qty times (sellprice minus
		// sellprice*discpercent/100 minus discprice). The case expression is 1 for any nonzero
		// item_ppn and 0 otherwise, so only taxed lines count toward DPP. For example, qty 2,
		// price 1000, 10 percent off and 50 off gives 850 per unit, so DPP is 1700, and with
		// item_ppn 10 PPn is 170.
		String q =  "update "+DATABASE_TABLE+" set "+KEY_Grand_Total+" = round((select ifnull(sum(nilai_bruto),0) from tinnewcustomerorderhistorydetail where tinnewcustomerorderhistorydetail."+tinnewcustomerorderhistorydetail.KEY_History_No+" = "+DATABASE_TABLE+"."+KEY_History_No+"),0) "+
		             ", "+KEY_Grand_TotalDPP+" = round((select ifnull(sum(item_qty * (item_sellprice - (item_sellprice * item_discpercent/100) - item_discprice)* (case when item_ppn = 0 then 0 else (item_ppn * (100.0/item_ppn)/100.0) end)),0) from tinnewcustomerorderhistorydetail where tinnewcustomerorderhistorydetail."+tinnewcustomerorderhistorydetail.KEY_History_No+" = "+DATABASE_TABLE+"."+KEY_History_No+"),0) "+
		             ", "+KEY_Grand_TotalPPn+" = round((select ifnull(sum(item_qty * (item_sellprice - (item_sellprice * item_discpercent/100) - item_discprice)* (item_ppn/100.0)),0) from tinnewcustomerorderhistorydetail where tinnewcustomerorderhistorydetail."+tinnewcustomerorderhistorydetail.KEY_History_No+" = "+DATABASE_TABLE+"."+KEY_History_No+"),0) "+
		             ", "+KEY_Grand_TotalNett+" = round((select ifnull(sum(nilai_netto),0) from tinnewcustomerorderhistorydetail where tinnewcustomerorderhistorydetail."+tinnewcustomerorderhistorydetail.KEY_History_No+" = "+DATABASE_TABLE+"."+KEY_History_No+"),0) "+
		             " Where "+KEY_History_No+" = ?";
		String[] args = {History_No};
		db.execSQL(q,args);
	}
	
	//Untuk hapus
	public void DeleteData(String History_No)
	{
		// Removes the order's detail rows first and then its header, so no row for that history_no
		// is left in either table.
		String q =  "delete from tinnewcustomerorderhistorydetail Where "+tinnewcustomerorderhistorydetail.KEY_History_No+" = ?";
		String[] args = {History_No};
		db.execSQL(q,args);
		
		q =  "delete from "+DATABASE_TABLE+" Where "+KEY_History_No+" = ?";
		args = new String[] {History_No};
		db.execSQL(q,args);
	}
	
	/**
	 * Purges every order whose so_date is earlier than Tanggal, compared as text. The detail rows
	 * must go first because their subquery finds the old orders through the header table; deleting
	 * the headers first would leave those detail rows behind.
	 */
	public void DeleteDataLama(String Tanggal)
	{
		String q =  "delete from tinnewcustomerorderhistorydetail Where "+tinnewcustomerorderhistorydetail.KEY_History_No+" in ("+
		            " select "+KEY_History_No+" from "+DATABASE_TABLE+" where "+KEY_SO_Date+" < ?)";
		String[] args = {Tanggal};
		db.execSQL(q,args);
		
		q =  "delete from "+DATABASE_TABLE+" Where "+KEY_SO_Date+" < ?";
		args = new String[] {Tanggal};
		db.execSQL(q,args);
	}
}
