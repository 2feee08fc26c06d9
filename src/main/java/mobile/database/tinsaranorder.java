/*
 * Keeps a local SQLite table of suggested-order rows, one per salesman, customer and item, that is
 * filled from a server reply and read back as cursors. A caller builds the class with a Context
 * and calls open() to get a writable database. It then calls insert() to fetch rows over HTTP and
 * bulk-insert them in one transaction. The query methods, run later, join these rows with item,
 * price, customer and order-history tables. The db field is set only by open(), so every instance
 * method except close() needs open() to have run first.
 */
package mobile.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ParseException;
import android.util.Log;

import include.CustomHTTPClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class tinsaranorder {

	/**
	 * Column names of the table; queries select the table's columns by these same names, so
	 * callers can look up cursor columns with them.
	 */
	public static final String KEY_Kode_Sales = "kode_sales";
	public static final String KEY_No_Cust = "no_cust";
	public static final String KEY_Segment2 = "segment2";
	public static final String KEY_Kode_Brg = "kode_brg";
	public static final String KEY_Status = "status";
	public static final String KEY_Bln1 = "bln1";
	public static final String KEY_Bln2 = "bln2";
	public static final String KEY_Bln3 = "bln3";
	public static final String KEY_Bln4 = "bln4";
	public static final String KEY_Bln5 = "bln5";
	public static final String KEY_Bln6 = "bln6";
	public static final String KEY_Flag_Max1 = "flag_max1";
	public static final String KEY_Flag_Max2 = "flag_max2";
	public static final String KEY_Flag_Max3 = "flag_max3";
	public static final String KEY_Flag_Max4 = "flag_max4";
	public static final String KEY_Flag_Max5 = "flag_max5";
	public static final String KEY_Flag_Max6 = "flag_max6";
	public static final String KEY_Total = "total";
	public static final String KEY_Rerata = "rerata";
	public static final String KEY_Flag_Multiprinciple = "flag_multiprinciple";
	public static final String KEY_Saran = "saran";
	public static final String KEY_Target_Bulan = "target_bulan";

	private static final String TAG = "Tinsaranorder";

	//Database fields
	private static final  String DATABASE_TABLE = "tinsaranorder";
	/**
	 * File name and version handed to SQLiteOpenHelper; raising the version makes onUpgrade drop
	 * and recreate this table.
	 */
	private static final  String DATABASE_NAME = "AndroidPOS";
	private static final  int DATABASE_VERSION = 1;

	private final Context context;
	/**
	 * Built in the constructor; db stays null until open() asks this helper for a writable
	 * database.
	 */
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public tinsaranorder(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
	
	/**
	 * Opens the AndroidPOS database file and creates this table in it the first time the file is
	 * created.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper 
	{
		public DatabaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Every column is not null except flag_multiprinciple; "if not exists" lets creating() and
		 * truncate() call onCreate on an already open database without failing.
		 */
		private static final String DATABASE_CREATE =
			 "create table if not exists tinsaranorder ( " 
				+ KEY_Kode_Sales + " text not null, " 
				+ KEY_No_Cust + " text not null ," 
				+ KEY_Segment2 + " text not null, " 
				+ KEY_Kode_Brg + " text not null ," 
				+ KEY_Status + " text not null ," 
				+ KEY_Bln1 + " double not null, "  
				+ KEY_Bln2 + " double not null ," 
				+ KEY_Bln3 + " double not null, " 
				+ KEY_Bln4 + " double not null ," 
				+ KEY_Bln5 + " double not null, " 
				+ KEY_Bln6 + " double not null ," 
				+ KEY_Flag_Max1 + " text not null, " 
				+ KEY_Flag_Max2 + " text not null," 
				+ KEY_Flag_Max3 + " text not null, " 
				+ KEY_Flag_Max4 + " text not null," 
				+ KEY_Flag_Max5 + " text not null, " 
				+ KEY_Flag_Max6 + " text not null," 
				+ KEY_Total + " double not null, " 
				+ KEY_Rerata + " double not null," 
				+ KEY_Flag_Multiprinciple + " text," 
				+ KEY_Saran + " double not null, " 
				+ KEY_Target_Bulan + " double not null);  ";

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			db.execSQL(DATABASE_CREATE);
		}

		/**
		 * Any version change loses every stored suggestion, because the table is dropped and
		 * rebuilt empty rather than migrated.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}    

	//---opens the database---
	public tinsaranorder open() throws SQLException 
	{
		// Returns this so construction and opening can be chained in one expression.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void BeginTrans() 
	{
		db.beginTransaction();
	}

	public void LockDisabled()
	{
		db.setLockingEnabled(false);
	}

	public void LockEnabled()
	{
		db.setLockingEnabled(true);
	}

	/**
	 * Commits if CommitTrans was called after BeginTrans, otherwise rolls back everything done
	 * since BeginTrans.
	 */
	public void EndTrans() 
	{
		db.endTransaction();
	}	
	
	/**
	 * Only marks the transaction as successful; nothing is written until EndTrans runs.
	 */
	public void CommitTrans() 
	{
		db.setTransactionSuccessful();
	}	
	
	//---closes the database---    
	public void close() 
	{
		DBHelper.close();
	}

	/**
	 * Removes all rows by dropping the table and rebuilding it from DATABASE_CREATE, which also
	 * resets the schema.
	 */
	public void truncate() 
	{
		db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE);
		DBHelper.onCreate(db);
	}

	/**
	 * Because the create statement uses "if not exists", this does nothing when the table is
	 * already there.
	 */
	public void creating(){
		DBHelper.onCreate(db);
	}

	/**
	 * Holds the array parsed by the most recent insert call; each call replaces it.
	 */
	JSONArray jArray;

	/**
	 * Appends rows and leaves existing ones in place. It returns "sukses", a fixed message for a
	 * marker reply or parse failure, or the text of any other exception.
	 */
	public String insert(String name,String username,String vargloballink,String Cust_Code) 
	{
		// One compiled insert statement is reused for every row; the column indexes below are
		// looked up once, before the loop.
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(this.db, DATABASE_TABLE);

				final int kode_sales = ih.getColumnIndex(KEY_Kode_Sales);
				final int no_cust = ih.getColumnIndex(KEY_No_Cust);
				final int segment2 = ih.getColumnIndex(KEY_Segment2);
				final int kode_brg = ih.getColumnIndex(KEY_Kode_Brg);
					final int status = ih.getColumnIndex(KEY_Status);
					final int bln1 = ih.getColumnIndex(KEY_Bln1);
				  	final int bln2 = ih.getColumnIndex(KEY_Bln2);
					final int bln3 = ih.getColumnIndex(KEY_Bln3);
					final int bln4 = ih.getColumnIndex(KEY_Bln4);
					final int bln5 = ih.getColumnIndex(KEY_Bln5);
					final int bln6 = ih.getColumnIndex(KEY_Bln6);
					final int flag_max1 = ih.getColumnIndex(KEY_Flag_Max1);
					final int flag_max2 = ih.getColumnIndex(KEY_Flag_Max2);
					final int flag_max3 = ih.getColumnIndex(KEY_Flag_Max3);
					final int flag_max4 = ih.getColumnIndex(KEY_Flag_Max4);
					final int flag_max5 = ih.getColumnIndex(KEY_Flag_Max5);
					final int flag_max6 = ih.getColumnIndex(KEY_Flag_Max6);
					final int total = ih.getColumnIndex(KEY_Total);
					final int rerata = ih.getColumnIndex(KEY_Rerata);
					final int saran = ih.getColumnIndex(KEY_Saran);
					final int target_bulan = ih.getColumnIndex(KEY_Target_Bulan);
					final int flag_multiprinciple = ih.getColumnIndex(KEY_Flag_Multiprinciple);
		
		String errorcode="";
		try 
		{	
			// Locking is switched off and the transaction begun before the HTTP request, so the
			// transaction stays open while waiting on the network.
			db.setLockingEnabled(false);
			db.beginTransaction();

		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
      	postParameters.add(new BasicNameValuePair("name",name));
      	postParameters.add(new BasicNameValuePair("username",username));
	      postParameters.add(new BasicNameValuePair("cust_code",Cust_Code));

	      // The page name is appended directly, so vargloballink must already end with a path
	      // separator.
	      String res = CustomHTTPClient.executeHttpPost(vargloballink+"searchsaranorder.php",  postParameters);
	      res= res.trim();

			// drop characters at or above U+FDE8 from the response
			StringBuilder properString = new StringBuilder("");
			// trim runs first and only strips characters up to U+0020, so a U+FEFF byte-order mark
			// survives it. U+FEFF is above U+FDE8, so this loop drops it before JSON parsing, and
			// whitespace that followed it is trimmed after the loop.
			char[] utf8 = res.toCharArray();
			for (int i=0;i<utf8.length;i++){
			if (utf8[i] < 0xfde8){
			properString.append(utf8[i]);
			}
			}
			// A second trim removes whitespace that was hidden behind a dropped leading character.
			res = properString.toString().trim();
				
				// The server answers with a marker word instead of JSON when there are no rows or
				// it failed; only other replies are parsed.
				if (!res.equals("tidakadadata"))
				{
					if (res.equals("error"))
					{
						errorcode = "Error Saat Retrieve Data Saran Order";
					}
					else
					{ 
					      // Only android.net.ParseException is caught here. A JSONException from
					      // bad JSON or a missing key reaches the outer catch, so the returned
					      // text is the exception itself.
					      try
					      {
							   	 jArray = new JSONArray(res);
						      JSONObject json_data=null;

						      for(int i=0;i<jArray.length();i++)
						      {
							        // Each row must carry every key below; a missing key throws
							        // and stops the loop before setTransactionSuccessful runs.
							        json_data = jArray.getJSONObject(i);
							        // Clears the previous row's bindings so no value carries over
							        // into this row.
							        ih.prepareForInsert();
												        
									ih.bind(kode_sales, json_data.getString("KODE_SALES"));
									ih.bind(no_cust, json_data.getString("NO_CUST"));
									ih.bind(segment2, json_data.getString("SEGMENT2"));
									ih.bind(kode_brg, json_data.getString("KODE_BRG"));
										ih.bind(status, json_data.getString("STATUS"));
										ih.bind(bln1, json_data.getDouble("BLN1"));
									  	ih.bind(bln2, json_data.getDouble("BLN2"));
										ih.bind(bln3, json_data.getDouble("BLN3"));
										ih.bind(bln4, json_data.getDouble("BLN4"));
										ih.bind(bln5, json_data.getDouble("BLN5"));
										ih.bind(bln6, json_data.getDouble("BLN6"));
										ih.bind(flag_max1, json_data.getString("FLAG_MAX1"));
										ih.bind(flag_max2, json_data.getString("FLAG_MAX2"));
										ih.bind(flag_max3, json_data.getString("FLAG_MAX3"));
										ih.bind(flag_max4, json_data.getString("FLAG_MAX4"));
										ih.bind(flag_max5, json_data.getString("FLAG_MAX5"));
										ih.bind(flag_max6, json_data.getString("FLAG_MAX6"));
										ih.bind(total, json_data.getDouble("TOTAL"));
										ih.bind(rerata, json_data.getDouble("RERATA"));
										ih.bind(saran, json_data.getDouble("SARAN"));
										ih.bind(target_bulan, json_data.getDouble("TARGET_BULAN"));
										ih.bind(flag_multiprinciple, json_data.getString("FLAG_MULTIPRINCIPLE"));

								    ih.execute();
							}
							// Reached only after every row executed. If row 5 of 10 fails, rows 1
							// to 4 are rolled back at endTransaction rather than kept.
							db.setTransactionSuccessful();
							errorcode="sukses";
					      }
					      catch(ParseException e)
					      {
					      	errorcode = "Error Sync Data SARAN ORDER";
					      }
					}
				}
				else
				{
					errorcode = "Data Saran Order Tidak ditemukan";
				}
			} 
			catch (Exception e) 
			{
					errorcode = e.toString();
			}
			finally
			{
			       // Closes the helper and turns locking back on on every path: rows, a
			       // marker reply or a failed request.
			       ih.close();
			       db.setLockingEnabled(true);
			}

			// Commits only when success was marked; marker replies and failures end here with the
			// table as it was before the call.
			db.endTransaction();
			return errorcode;
		}

/**
 * True only when at least one row was removed; an already empty table gives false.
 */
public boolean deleteAll()
{
	return db.delete(DATABASE_TABLE, null, null) > 0;
}

/**
 * Rows come ordered by item code, then customer. The cursor is already on its first row, so
 * callers should check getCount before reading from an empty result.
 */
public Cursor getAll()
{
	String q = " Select * "
		+ " from "+ DATABASE_TABLE +" order by " + DATABASE_TABLE + "." + KEY_Kode_Brg + ", "+ DATABASE_TABLE+"."+KEY_No_Cust + " ";
	
	String[] args = null;

	Cursor mCursor = db.rawQuery(q,args);
	if (mCursor!=null) 
	{
	    mCursor.moveToFirst();
	}

	return mCursor;       
}

/**
 * Limits the rows to one customer by a bound parameter and orders them by item code.
 */
public Cursor getDataCust(String Cust_Code)
{
	String q = " Select * "
		+ " from "+ DATABASE_TABLE +" where "+KEY_No_Cust+ " = ? order by " + DATABASE_TABLE+"."+KEY_Kode_Brg;
	
	String[] args = {Cust_Code};

	Cursor mCursor = db.rawQuery(q,args);
	if (mCursor!=null) 
	{
	    mCursor.moveToFirst();
	}

	return mCursor;       
}

/**
 * Placeholders bind in this order: SO_Date for the total_order subquery, History_No for the left
 * join, Cust_Code, Status when it is not "ALL", Segment2, three name patterns, then the flag. The
 * left join keeps suggestion rows that have no line in that history, and coalesce turns their
 * quantities into 0. total_order sums item_qty over all of the customer's histories dated SO_Date.
 */
public Cursor getDataGridPerPrinciple(String SO_Date, String History_No, String Cust_Code, String Status, String Segment2, String Cari1,String Cari2,String Cari3, String Flag_Multiprinciple)
{
	String q = " Select "+DATABASE_TABLE+".*"
	+ ", tinitem.item_name"
	+ ", tharga.ppn"
	+ ", tinitem.general_qty"
	+ ", tharga.harga item_sellprice"
	+ "  , coalesce(tinsellorderhistorydetail.item_qty_big,0) item_qty_big"
	+ ", coalesce(tinsellorderhistorydetail.item_qty_small,0) item_qty_small"

	+ " , ( select coalesce(sum(item_qty),0) total"
	+ " from tinsellorderhistorydetail tsd, tinsellorderhistory ts"
	+ "  where tsd.history_no = ts.history_no"
	+ " "
	+ "  and ts.cust_code = tcustomer.cust_code"
	+ " and tsd.item_code = tinitem.item_code"
	+ " and ts.so_date = ?)"
	+ " total_order"
	+ "  from "
	+ " tinitem"
	+ ", tharga"
	+ ", tcustomer"
	+ ", "+ DATABASE_TABLE
	+ " left join tinsellorderhistorydetail"
	+ " on "+ DATABASE_TABLE+"."+KEY_Kode_Brg+" = tinsellorderhistorydetail.item_code"
	+ " and tinsellorderhistorydetail.history_no = ?"
	+ " where " + DATABASE_TABLE+"."+KEY_No_Cust+" = ?";

	// This placeholder is added only for a status other than "ALL"; the argument array below must
	// follow the same test or every later value shifts by one.
	if (!Status.equals("ALL"))
	{
		q = q + " and " + DATABASE_TABLE+"."+KEY_Status+" = ?";
	}
	
	// Each Cari value is wrapped in % signs, so an empty one becomes "%%" and matches any non-null
	// item name. Price rows are matched on "nama_pt,tipe_harga" built from both tables.
	q = q+" and " + DATABASE_TABLE+"."+KEY_Segment2+" = ?"
	+ " and " + DATABASE_TABLE+"."+KEY_Kode_Brg+" = tinitem.item_code"
	+ " and (tinitem.item_name like ? and  tinitem.item_name like ? and tinitem.item_name like ?)"
	+ " and " + DATABASE_TABLE+"."+KEY_Flag_Multiprinciple+" = ?"
	
	+ " and tcustomer.cust_code = " + DATABASE_TABLE+"."+KEY_No_Cust
	+ " and tinitem.item_code = tharga.kode_barang"
	+ " and tcustomer.nama_pt || ',' || tcustomer.tipe_harga= tharga.nama_pt || ',' || tharga.tipe_harga"

	+ " order by "+ tinsaranorder.DATABASE_TABLE+"."+tinsaranorder.KEY_Target_Bulan+", "+ tinsaranorder.DATABASE_TABLE+"."+tinsaranorder.KEY_Saran+", " + tinsaranorder.DATABASE_TABLE+"."+tinsaranorder.KEY_Total+", tinitem.item_name";

	// kalau status all nya, gk usa ikut ke pencarian status
	String[] args = null;

	// "ALL" gives 8 arguments and any other status gives 9, the status going between Cust_Code and
	// Segment2.
	if(Status.equals("ALL"))
	{
		args = new String[] {SO_Date
		, History_No, Cust_Code, Segment2, "%"+Cari1 +"%","%"+Cari2 +"%","%"+Cari3 +"%", Flag_Multiprinciple};
	}
	else
	{
		args = new String[] {SO_Date
		, History_No, Cust_Code, Status, Segment2, "%"+Cari1 +"%","%"+Cari2 +"%","%"+Cari3 +"%", Flag_Multiprinciple};
	}

	Cursor mCursor = db.rawQuery(q,args);
	if (mCursor!=null) 
	{
	    mCursor.moveToFirst();
	}
	return mCursor;       
	
}

/**
 * Same join and ordering as getDataGridPerPrinciple but with no Segment2 filter, so it takes 7
 * arguments for "ALL" and 8 otherwise.
 */
public Cursor getDataGridMixPrinciple(String SO_Date, String History_No, String Cust_Code, String Status, String Segment2, String Cari1,String Cari2,String Cari3, String Flag_Multiprinciple)
{

	String q = " Select "+DATABASE_TABLE+".*"
	+ ", tinitem.item_name"
	+ ", tinitem.general_qty"
	+ ", tharga.harga item_sellprice"
	+ ", tharga.ppn"
	+ "  , coalesce(tinsellorderhistorydetail.item_qty_big,0) item_qty_big"
	+ ", coalesce(tinsellorderhistorydetail.item_qty_small,0) item_qty_small"

	+ " , ( select coalesce(sum(item_qty),0) total"
	+ " from tinsellorderhistorydetail tsd, tinsellorderhistory ts"
	+ "  where tsd.history_no = ts.history_no"
	+ " "
	+ "  and ts.cust_code = tcustomer.cust_code"
	+ " and tsd.item_code = tinitem.item_code"
	+ " and ts.so_date = ?)"
	+ " total_order"
	+ "  from tinitem"
	+ ", tharga"
	+ ", tcustomer"
	+ ", "+ DATABASE_TABLE
	+ " left join tinsellorderhistorydetail"
	+ " on "+ DATABASE_TABLE+"."+KEY_Kode_Brg+" = tinsellorderhistorydetail.item_code"
	+ " and  tinsellorderhistorydetail.history_no = ?"
	+ " where " + DATABASE_TABLE+"."+KEY_No_Cust+" = ?";

	if (!Status.equals("ALL"))
	{
		q = q + " and " + DATABASE_TABLE+"."+KEY_Status+" = ?";
	}
	
	q = q+" and " + DATABASE_TABLE+"."+KEY_Kode_Brg+" = tinitem.item_code"
	+ " and (tinitem.item_name like ? and  tinitem.item_name like ? and tinitem.item_name like ?)"
	+ " and " + DATABASE_TABLE+"."+KEY_Flag_Multiprinciple+" = ?"
	+ " and " + DATABASE_TABLE+"."+KEY_Kode_Brg+" = tinitem.item_code"

	+ " and tcustomer.cust_code = " + DATABASE_TABLE+"."+KEY_No_Cust
	+ " and tinitem.item_code = tharga.kode_barang"
	+ " and tcustomer.nama_pt || ',' || tcustomer.tipe_harga= tharga.nama_pt || ',' || tharga.tipe_harga"

	+ " order by "+ tinsaranorder.DATABASE_TABLE+"."+tinsaranorder.KEY_Target_Bulan+", "+ tinsaranorder.DATABASE_TABLE+"."+tinsaranorder.KEY_Saran+", " + tinsaranorder.DATABASE_TABLE+"."+tinsaranorder.KEY_Total+", tinitem.item_name";

	// kalau status all nya, gk usa ikut ke pencarian status
	String[] args = null;

	// Status is placed right after Cust_Code, matching where the optional status condition sits in
	// the query text.
	if(Status.equals("ALL"))
	{
		args = new String[] { SO_Date, History_No, Cust_Code, "%"+Cari1 +"%","%"+Cari2 +"%","%"+Cari3 +"%", Flag_Multiprinciple};
	}
	else
	{
		args = new String[] {SO_Date, History_No, Cust_Code, Status, "%"+Cari1 +"%","%"+Cari2 +"%","%"+Cari3 +"%", Flag_Multiprinciple};
	}

	Cursor mCursor = db.rawQuery(q,args);
	if (mCursor!=null) 
	{
	    mCursor.moveToFirst();
	}
	return mCursor;       
	
}


/**
 * Gives one row per distinct status value stored for the customer, with no ordering applied.
 */
public Cursor getStatusProduk(String Cust_Code)
{
	String q = " Select distinct "+KEY_Status+" "
	+ " from "+ DATABASE_TABLE 
	+ " where " + DATABASE_TABLE+"."+KEY_No_Cust+" = ? ";

	String[] args = {Cust_Code};

	Cursor mCursor = db.rawQuery(q,args);
	if (mCursor!=null) 
	{
	    mCursor.moveToFirst();
	}
	return mCursor;     
}

}
