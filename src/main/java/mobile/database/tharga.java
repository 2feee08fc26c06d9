/*
 * Keeps a local SQLite copy of item prices per company and price type, filled from a server
 * response and read back through cursors. A caller constructs the object, calls open() to get the
 * writable database, then uses insert() to download rows or the query methods to read them, and
 * finally close(). insert() runs all its inserts inside one transaction that commits only when the
 * whole JSON array was stored, so a failed download leaves the table as it was. The transaction
 * and locking wrappers let callers group their own work the same way.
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

public class tharga {


	/**
	 * Creates the table and its kode_barang index when the database file is first made; an upgrade
	 * drops only this table and rebuilds it, losing its rows.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context){ 
			super(context, DATABASE_NAME, null, DATABASE_VERSION); 
		}	

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
			// The index on kode_barang serves the lookup in getData and the join in
			// getDataByItemCust.
			db.execSQL("CREATE  INDEX IF NOT EXISTS 'tharga_1' ON 'tharga' ('kode_barang' ASC)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}    

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	private final Context context;

	//The index (key) column name for use in where clauses. 
	public static final String KEY_ROWID = "_id";
	public static final String KEY_Harga = "harga";
	public static final String KEY_Kode_Barang = "kode_barang";
	public static final String KEY_Nama_PT= "nama_pt";
	public static final String KEY_Tipe_Harga = "tipe_harga";	
	public static final String KEY_Ppn = "ppn";	

	private static final String TAG = "Tharga";

	//Database info
	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tharga";
	/**
	 * tinbalance uses the same database name and version, so onCreate runs only for whichever
	 * helper first creates the file; creating() and the "if not exists" clauses let each table be
	 * built into a file that already exists.
	 */
	private static final int DATABASE_VERSION = 1; 

	//Create table sql query
	private static final String DATABASE_CREATE =
			"create table if not exists tharga (_id integer primary key autoincrement, "
					+ "nama_pt text not null, "
					+ "tipe_harga text not null, "
					+ "kode_barang text not null, " 	
					+ "harga double not null , "
					+ "ppn double not null"						
					+ ")    ; " +
					" ";


	JSONArray jArray;


	public tharga(Context ctx){
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);	
	}

	//---opens the database---
	public tharga open() throws SQLException{
		db = DBHelper.getWritableDatabase();

		return this;
	}

	//---disable---
	public void LockDisabled(){
		db.setLockingEnabled(false);
	}

	public void LockEnabled(){
		db.setLockingEnabled(true);
	}


	/**
	 * Callers pair these as BeginTrans, CommitTrans, EndTrans; calling EndTrans without
	 * CommitTrans rolls the work back.
	 */
	public void BeginTrans(){
		db.beginTransaction();
	}

	public void EndTrans(){
		db.endTransaction();
	}

	public void CommitTrans(){
		db.setTransactionSuccessful();
	}

	public void close(){
		DBHelper.close();
	}

	/**
	 * Drops the table and recreates it with its index, giving an empty table without reopening the
	 * database.
	 */
	public void truncate(){
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
		DBHelper.onCreate(db);
	}

	public void creating(){
		DBHelper.onCreate(db);
	}

	/**
	 * Posts user_name to searchharga.php under vargloballink and stores each returned price row;
	 * returns "sukses" on success, a fixed message for either of the server's two marker replies,
	 * or the exception text.
	 */
	public String insert(String user_name, String vargloballink)
	{


		DatabaseUtils.InsertHelper InsH = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);

		int harga           = InsH.getColumnIndex(KEY_Harga);
		int kode_barang         = InsH.getColumnIndex(KEY_Kode_Barang);
		int nama_pt           = InsH.getColumnIndex(KEY_Nama_PT);
		int tipe_harga           = InsH.getColumnIndex(KEY_Tipe_Harga);
		int ppn           = InsH.getColumnIndex(KEY_Ppn);

		String errorcode;
		try{


			// Locking is turned off for the bulk insert and turned back on in the finally block,
			// whatever the outcome.
			db.setLockingEnabled(false);
			db.beginTransaction();

			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

			postParameters.add(new BasicNameValuePair("user_name", user_name));

			String res = CustomHTTPClient.executeHttpPost(vargloballink+"searchharga.php", postParameters);

			res= res.trim();// remove leading and trailing whitespace

			// keep only characters below U+FDE8
			StringBuilder properString = new StringBuilder("");
			char[] chars = res.toCharArray();
			for(int i = 0; i < chars.length; i++){
				if(chars[i] < 0xfde8) properString.append(chars[i]);
			}

			// Trim again because dropping characters can expose whitespace: a reply starting with
			// U+FEFF then a space survives the first trim, and after the U+FEFF is removed the
			// space is trimmed here.
			res = properString.toString().trim();

			// These two replies are markers, not JSON; the transaction is never marked successful,
			// so nothing is inserted.
			if (res.equals("tidakadadata"))
			{
				errorcode = "Data Harga Tidak ditemukan";       	 
			}	
			else if (res.equals("error"))
			{    	
				errorcode = "Error Saat Retrieve Data Harga";       	 
			}
			else
			{    	
				try{

					jArray = new JSONArray(res);
					JSONObject json_data=null;
					// Each element needs all five keys; a missing key or non-array text throws a
					// JSONException that reaches the outer catch, so setTransactionSuccessful is
					// skipped and every row of this call is rolled back.
					for(int i=0;i<jArray.length();i++){
						json_data = jArray.getJSONObject(i);

						InsH.prepareForInsert();
						InsH.bind(harga,json_data.getDouble("HARGA"));	
						InsH.bind(kode_barang,json_data.getString("KODE_BRG"));	
						InsH.bind(nama_pt,json_data.getString("NAMA_PT"));
						InsH.bind(tipe_harga,json_data.getString("TIPE_HARGA"));
						InsH.bind(ppn,json_data.getString("PPN"));
						InsH.execute();

					}

					// Marked only after every row is inserted; the actual commit happens at
					// endTransaction below.
					db.setTransactionSuccessful();
					errorcode = "sukses";

				}catch(ParseException e1){
					errorcode = "Error Sync Data Harga";
				}
			}       		   


		}   
		catch (Exception e )
		{
			errorcode = e.toString();
		}
		finally {
			InsH.close();
			db.setLockingEnabled(true);

		}

		// Commits if the transaction was marked successful above, otherwise rolls back.
		db.endTransaction();

		return errorcode;



	}



	/**
	 * True only if at least one row was removed; an empty table gives false.
	 */
	public boolean deleteAll()  {

		return db.delete(DATABASE_TABLE, null, null) > 0;
	}

	public Cursor getAll() {

		return db.query(DATABASE_TABLE, new String[] {KEY_ROWID,KEY_Harga, 
				KEY_Kode_Barang,KEY_Nama_PT,KEY_Ppn,KEY_Tipe_Harga}, 
				null, 
				null, 
				null, 
				null, 
				null,null);


	}


	//---retrieves the price rows of an item---
	public Cursor getData(String Kode_Barang) throws SQLException {

		// Exact match on kode_barang; the cursor is moved to its first row, and when nothing
		// matches it is empty, so callers must check its count.
		Cursor mCursor = 
				db.query(DATABASE_TABLE, new String[] {KEY_ROWID,
						KEY_Harga, 
						KEY_Kode_Barang,KEY_Nama_PT,KEY_Tipe_Harga}, 
						KEY_Kode_Barang + " = ?", 
						new String[] {String.valueOf(Kode_Barang)},
						null, 
						null, 
						null, 
						null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	//---retrieves the price and tax of an item for a customer---
	public Cursor getDataByItemCust(String Item_Name, String Kode_Cust) throws SQLException {

		// Joins to tinitem by item code and to tcustomer by the pair nama_pt and tipe_harga joined
		// with a comma, so a customer gets only prices of its own company and price type.
		String q = " Select tharga.harga harga, ppn from tharga, tinitem, tcustomer "+
		" where tinitem.item_code = tharga.kode_barang  "+
		"  and tinitem.item_name  like ? and tcustomer.cust_code = ? "+
		" and tcustomer.nama_pt || ',' || tcustomer.tipe_harga= tharga.nama_pt || ',' || tharga.tipe_harga";



		// The item name is matched as a prefix: "AB" becomes "AB%".
		String[] selectionArgs = { Item_Name + "%", Kode_Cust   };

		Cursor mCursor = db.rawQuery(q, selectionArgs);


		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Distinct company names found in the price rows, with the cursor positioned at the first.
	 */
	public Cursor getnamapt() throws SQLException {

		String q = " Select distinct nama_pt from tharga";



		String[] selectionArgs = { };

		Cursor mCursor = db.rawQuery(q, selectionArgs);


		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}



	public Cursor gettipeharga() throws SQLException {

		String q = " Select distinct tipe_harga from tharga";



		String[] selectionArgs = { };

		Cursor mCursor = db.rawQuery(q, selectionArgs);


		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}


}
