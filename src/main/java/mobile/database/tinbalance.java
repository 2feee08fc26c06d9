/*
 * Keeps a local SQLite table of balance codes and names, downloaded from the server and read back
 * through cursors. A caller constructs it, calls open(), then uses insert() to fill it or the
 * query and delete methods, and calls close() at the end. insert() wraps all its inserts in one
 * transaction that is committed only when the whole JSON array was stored.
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
import org.json.JSONArray;
import org.json.JSONObject;

public class tinbalance {

	/**
	 * Creates only the tinbalance table; onCreate runs when the shared AndroidPOS file is first
	 * made, and creating() can build the table in a file that already exists. An upgrade drops and
	 * rebuilds this table alone.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context){ 
			super(context, DATABASE_NAME, null, DATABASE_VERSION); 
		}	

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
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
	public static final String KEY_Balance_Code = "balance_code";
	public static final String KEY_Balance_Name = "balance_name";
	

	private static final String TAG = "Tinbalance";

	//Database info
	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tinbalance";
	private static final int DATABASE_VERSION = 1; 

	//Create table sql query
	private static final String DATABASE_CREATE =
			"create table if not exists tinbalance (_id integer primary key autoincrement, "
					+ "balance_code text not null, "
					+ "balance_name text not null);";
					

	JSONArray jArray;


	public tinbalance(Context ctx){
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);	
	}

	//---opens the database---
	public tinbalance open() throws SQLException{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	
	
	/**
	 * Call in order BeginTrans, CommitTrans, EndTrans; EndTrans without CommitTrans rolls back.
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
	 * Drops and recreates the table, leaving it empty.
	 */
	public void truncate(){
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
		DBHelper.onCreate(db);
	}

	public void creating(){
		DBHelper.onCreate(db);
	}

	//---downloads the balances from the server and inserts them---
	public String insert(String vargloballink)
	{


		DatabaseUtils.InsertHelper InsH = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);

		int balance_code        = InsH.getColumnIndex(KEY_Balance_Code);
		int balance_name         = InsH.getColumnIndex(KEY_Balance_Name);


		String errorcode;
		try{


			// Locking stays off only until the finally block turns it back on.
			db.setLockingEnabled(false);
			db.beginTransaction();

			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

			// The request carries no parameters, unlike the price download.
			String res = CustomHTTPClient.executeHttpPost(vargloballink+"searchbalance.php", postParameters);

			res= res.trim();// remove leading and trailing whitespace

			// keep only characters below U+FDE8
			StringBuilder properString = new StringBuilder("");
			char[] chars = res.toCharArray();
			for(int i = 0; i < chars.length; i++){
				if(chars[i] < 0xfde8) properString.append(chars[i]);
			}

			// Characters at or above U+FDE8 were dropped above, so trim again to remove whitespace
			// they were hiding.
			res = properString.toString().trim();

			// These are marker replies, not JSON: nothing is inserted and the transaction is not
			// marked successful.
			if (res.equals("tidakadadata"))
			{
				errorcode = "Data Rute Tidak ditemukan";       	 
			}	
			else if (res.equals("error"))
			{    	
				errorcode = "Error Saat Retrieve Data Rute";       	 
			}
			else
			{    	
				try{

					jArray = new JSONArray(res);
					JSONObject json_data=null;
					// A missing BALANCE_CODE or BALANCE_NAME key, or non-array text, throws a
					// JSONException caught by the outer catch, so the rows already inserted are
					// rolled back.
					for(int i=0;i<jArray.length();i++){
						json_data = jArray.getJSONObject(i);

						InsH.prepareForInsert();
						InsH.bind(balance_code,json_data.getString("BALANCE_CODE"));	
						InsH.bind(balance_name,json_data.getString("BALANCE_NAME"));							
						InsH.execute();

					}

					db.setTransactionSuccessful();
					errorcode = "sukses";

				}catch(ParseException e1){
					errorcode = "Error Sync Data Rute";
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

		// Commits only if setTransactionSuccessful ran, otherwise discards this call's inserts.
		db.endTransaction();

		return errorcode;



	}

	//---deletes a balance by name---
	public boolean delete(String Balance_Name) {
		// Deletes every row with exactly that name; returns true if at least one was removed.
		return db.delete(DATABASE_TABLE, 
				KEY_Balance_Name + "=?", new String[] {String.valueOf(Balance_Name)}) > 0;
	}
	
	public boolean deleteAll()  {

		return db.delete(DATABASE_TABLE, null, null) > 0;
	}

	public Cursor getAll() {

		return db.query(DATABASE_TABLE, new String[] {KEY_ROWID, 
				KEY_Balance_Code, KEY_Balance_Name}, 
				null, 
				null, 
				null, 
				null, 
				null,null);


	}


	//---retrieves a balance by name---
	public Cursor getData(String Balance_Name) throws SQLException {

		// The cursor starts at the first match; with no match it is empty and moveToFirst returns
		// false.
		Cursor mCursor = 
				db.query(DATABASE_TABLE, new String[] {KEY_ROWID, 
						KEY_Balance_Code, KEY_Balance_Name}, 
						KEY_Balance_Name + " = ?", 
						new String[] {String.valueOf(Balance_Name)},
						null, 
						null, 
						null, 
						null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	
	
}
