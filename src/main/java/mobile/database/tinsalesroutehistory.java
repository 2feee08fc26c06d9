package mobile.database;

import android.content.ContentValues;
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

/**
 * The Class tinsalesroutehistory.
 */
public class tinsalesroutehistory 
{
	//Data Route
	
	/** The Constant KEY_ROWID. */
	public static final String KEY_ROWID = "_id";
	/** The Constant KEY_Route_Date. */
	public static final String KEY_Route_Date = "route_date";	
	/** The Constant KEY_Sales_ID. */
	public static final String KEY_Sales_ID = "sales_id";	
		
	/** The Constant KEY_Cust_Code. */
	public static final String KEY_Cust_Code = "cust_code";		
		
	/** The Constant KEY_Check_In. */
	public static final String KEY_Check_In = "check_in";		
	
	/** The Constant KEY_Check_Out. */
	public static final String KEY_Check_Out = "check_out";
	
	/** The Constant KEY_Latitude_In. */
	public static final String KEY_Latitude_In = "latitude_in";	
	
	/** The Constant KEY_Longitude_In. */
	public static final String KEY_Longitude_In = "longitude_in";		
	
	/** The Constant KEY_Latitude_Out. */
	public static final String KEY_Latitude_Out = "latitude_out";	
	
	/** The Constant KEY_Longitude_Out. */
	public static final String KEY_Longitude_Out = "longitude_out";		
	
		
	/** The Constant KEY_Jenis_Saran. */
	public static final String KEY_Jenis_Saran = "jenis_saran";	
	
	/** The Constant KEY_Deskripsi_Saran. */
	public static final String KEY_Deskripsi_Saran = "deskripsi_saran";	

	
	/** The Constant KEY_Alasan_Tidak_Terkunjungi. */
	public static final String KEY_Alasan_Tidak_Terkunjungi = "alasan_tidak_terkunjungi";	
	
	/** The Constant KEY_Order_Time. */
	public static final String KEY_Order_Time = "order_time";	

	/** The Constant KEY_Route_Type. */
	public static final String KEY_Route_Type = "route_type";

	/** The Constant KEY_Omzet. */
	public static final String KEY_Omzet = "omzet";
	
	/** The Constant KEY_Status_Terkunjungi. */
	public static final String KEY_Status_Terkunjungi = "status_terkunjungi";

	/** The Constant KEY_Urutan. */
	public static final String KEY_Urutan = "urutan";
	/** The Constant TAG. */
	private static final String TAG = "tinsalesroutehistory";

	
	/** The Constant DATABASE_NAME. */
	private static final String DATABASE_NAME = "AndroidPOS";
	
	/** The Constant DATABASE_TABLE. */
	private static final String DATABASE_TABLE = "tinsalesroutehistory";
	
	/** The Constant DATABASE_VERSION. */
	private static final int DATABASE_VERSION = 1;

	/** The Constant DATABASE_CREATE. */
	private static final String DATABASE_CREATE =
		"create table if not exists tinsalesroutehistory (_id integer primary key autoincrement, "
		+ "route_date text not null, "
		+ "sales_id text not null, "
		+ "cust_code text not null, "
		+ "check_in text , "
		+ "check_out text , "
		+ "latitude_in text , "	
		+ "longitude_in text , "
		+ "latitude_out text , "
		+ "longitude_out text , "		
		
		+ "jenis_saran text  , "
		+ "deskripsi_saran text , "
		+ "alasan_tidak_terkunjungi text ,"
		
		+ "order_time text , "
		+ "route_type text ,"
		+ "status_terkunjungi text , "
		+ "urutan number , "
		+ "omzet number "
		+ " );";

	/** The db. */
	private SQLiteDatabase db;	
	
	/** The DB helper. */
	private DatabaseHelper DBHelper;
	
	/**
	 * Creates the table if it does not exist.
	 */
	public void creating()
	{
		// Needs open() first, because db is null until then. The DDL uses "if not exists", so
		// calling it again is harmless.
		DBHelper.onCreate(db);
	}
	
	JSONArray jArray;

	// Konstruktor
	public tinsalesroutehistory(Context ctx) 
	{
		// This does not open the database. open() must run before any query, update or transaction
		// call.
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);		
	}

	// Truncate Table
	/**
	 * Truncate.
	 */
	public void truncate() {
		// Drops and recreates only this table. Other tables in the same database file are left
		// untouched.
		db.execSQL("DROP TABLE IF EXISTS tinsalesroutehistory");
		DBHelper.onCreate(db);
	}
	
	// Open Function

	/**
	 * Open.
	 * 
	 * @return the tinsalesroutehistory
	 * @throws SQLException
	 *             the sQL exception
	 */
	public tinsalesroutehistory open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * Begin trans.
	 */
	public void BeginTrans()
	{
		// Pair with EndTrans. Only if CommitTrans runs in between are the changes kept; otherwise
		// EndTrans rolls them back.
		this.db.beginTransaction();
	}
	
	/**
	 * End trans.
	 */
	public void EndTrans()
	{
		this.db.endTransaction();
	}	
	
	/**
	 * Commit trans.
	 */
	public void CommitTrans()
	{
		// Only marks the transaction as successful. Nothing is written until EndTrans runs.
		this.db.setTransactionSuccessful();
	}	
	
	// Closing Function

	/**
	 * Close.
	 */
	public void close() {
		DBHelper.close();
	}

	// Insert Data, Parse Data from JSON

	/**
	 * Insert.
	 * 
	 * @param Name
	 *            the salesman's user name
	 * @param APP_SERVER_NAME
	 *            the aPP_ serve r_ name
	 * @return the string
	 */
	public String insert(String Name, String APP_SERVER_NAME)
	{
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		String errorcode;
		
		//Buka Table
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, tinsalesroutehistory.DATABASE_TABLE);
		
		final int ix_Route_Date = ih.getColumnIndex(tinsalesroutehistory.KEY_Route_Date);
		final int ix_Sales_ID = ih.getColumnIndex(tinsalesroutehistory.KEY_Sales_ID);		
		final int ix_Cust_Code = ih.getColumnIndex(tinsalesroutehistory.KEY_Cust_Code);	
		final int ix_Check_In = ih.getColumnIndex(tinsalesroutehistory.KEY_Check_In);	
		final int ix_Check_Out = ih.getColumnIndex(tinsalesroutehistory.KEY_Check_Out);	
		final int ix_Order_Time = ih.getColumnIndex(tinsalesroutehistory.KEY_Order_Time);	
		final int ix_Route_Type = ih.getColumnIndex(tinsalesroutehistory.KEY_Route_Type);	
		final int ix_Urutan = ih.getColumnIndex(tinsalesroutehistory.KEY_Urutan);	
		final int ix_Status_Terkunjungi = ih.getColumnIndex(tinsalesroutehistory.KEY_Status_Terkunjungi);	
		final int ix_Omzet = ih.getColumnIndex(tinsalesroutehistory.KEY_Omzet);	
		
		 try 
		    {
			 	// Locking is switched back on in the finally block below, on every path.
			 	db.setLockingEnabled(false);
		        //Start Transaction
			 	db.beginTransaction();

 				postParameters.add(new BasicNameValuePair("name",
						Name));

 				String res = CustomHTTPClient.executeHttpPost(
						APP_SERVER_NAME + "searchroute.php",
						postParameters);
 				
 				// Trimmed before and after the character filter, so whitespace next to a dropped
 				// character (a byte-order mark) does not stop the sentinel checks below.
 				res = res.trim();
				// Keep only characters below U+FDE8
				StringBuilder s = new StringBuilder();
				char[] c = res.toCharArray();
				for (int i =0; i<c.length; i++) {
					// Every char at or above 0xFDE8 is dropped. Surrogate halves (0xD800–0xDFFF)
					// are below that limit, so characters outside the Basic Multilingual Plane
					// still pass through.
					if (c[i] < 0xFDE8) {
						s.append(c[i]);
					}
				}

 				res = s.toString().trim();
				// The sentinel replies must match exactly after trimming and filtering. Any other
				// text is parsed as a JSON array.
				if (res.equals("tidakadadata")) {

					errorcode = "Data Rute Tidak ditemukan";

				} else if (res.equals("error")) {

					errorcode = "Error Saat Retrieve Data Rute";

				} else {

					try {
						// Rows are appended. The table has no unique key on date and customer, so
						// syncing the same date twice stores each visit twice. The update methods
						// then change every copy.
						jArray = new JSONArray(res);
						JSONObject json_data = null;
						// The transaction is marked successful only after every element is
						// inserted. A missing key makes getString throw JSONException, which is
						// not the android.net.ParseException caught below. It falls through to the
						// outer catch, and endTransaction rolls back every row from this call.
						for (int i = 0; i < jArray.length(); i++) {
							json_data = jArray.getJSONObject(i);
							ih.prepareForInsert();

							// Add the data for each column
							ih.bind(ix_Route_Date, json_data.getString("ROUTE_DATE") );
							ih.bind(ix_Sales_ID, json_data.getString("SALES_ID") );
							ih.bind(ix_Cust_Code, json_data.getString("CUST_CODE") );
							
							ih.bind(ix_Check_In, json_data.getString("CHECK_IN") );
							ih.bind(ix_Check_Out, json_data.getString("CHECK_OUT") );
							ih.bind(ix_Order_Time, json_data.getString("ORDER_TIME") );
							
							ih.bind(ix_Route_Type, json_data.getString("ROUTE_TYPE") );
							// The value is bound as text, but the column is declared "number",
							// which gives it NUMERIC affinity. Numeric text is stored as a number,
							// so "order by urutan" puts 12 after 9. The same applies to omzet for
							// sum().
							ih.bind(ix_Urutan, json_data.getString("URUTAN") );
							// Every synced visit starts as the text "false". The visited queries
							// compare against the text 'true', not a boolean.
							ih.bind(ix_Status_Terkunjungi, "false" );
							ih.bind(ix_Omzet, json_data.getString("OMZET") );
							
		
							// Insert the row into the database.
							ih.execute();

						}
						// Mark Transaction Successful
		
						db.setTransactionSuccessful();
		
						//Berhasil
						errorcode = "sukses";

					}
					catch (ParseException e1) 
					{
						//Gagal
						errorcode = "Error Sync Data Rute";

					} 
				}
		    }
		    // Error
		    catch (Exception e)
		    {
		    	//Gagal
				errorcode = e.toString();
		    }
		    finally 
		    {						
		    	// The InsertHelper is closed and locking restored on every path, sentinel replies
		    	// and failed requests included.
		    	ih.close();
		    	db.setLockingEnabled(true);
		    }
		    //End Transaction
		    this.db.endTransaction();
		 
		return errorcode;

	}

	
	// Delete Function
	
	/**
	 * Delete.
	 * 
	 * @param rowId the row id
	 * @return true, if successful
	 */
	public boolean delete(long rowId) 
	{
		// rowId is a long, so the concatenated clause can only hold a number.
		return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}
	

	

	// Select All Function

	/**
	 * Gets the all.
	 * 
	 * @return the all
	 */
	public Cursor getAll() {
		// Not ordered and not moved to the first row, unlike the other queries.
		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_Route_Date, KEY_Sales_ID, KEY_Cust_Code, KEY_Check_In, KEY_Order_Time, KEY_Route_Type
				
		}, null, null, null, null, null,null);
	}

	//get data route
	
	/**
	 * Gets the data by date.
	 * 
	 * @param Date
	 *            the date
	 * @param Name
	 *            the name
	 * @param Route_Type
	 *            the route_ type
	 * @param Cust_Name
	 *            the cust_ name
	 * @param Principal_Name
	 *            the principal_ name
	 * @return the data by date
	 * @throws SQLException
	 *             the sQL exception
	 */
	public Cursor getDataByDate(String Date, String Name, String Route_Type, String Cust_Name, String Principal_Name) throws SQLException 
	{
		// This is an inner join with tcustomer, so route rows whose cust_code has no customer row
		// are left out. total_tagihan is 0 when the customer has no rows in tinsellhistory.
		String query = "select route_date, tcustomer.cust_code cust_code, tinsalesroutehistory.sales_id sales_id, check_in, order_time,cust_name, tcustomer.longitude, tcustomer.latitude, route_type, tcustomer.cust_address   "
				+ ", (select coalesce(sum(grand_totalcredit),0) from tinsellhistory where tinsellhistory.cust_code = tcustomer.cust_code ) total_tagihan, omzet, tipe_harga from tinsalesroutehistory, tcustomer where tcustomer.cust_code = tinsalesroutehistory.cust_code "
				  + "  and tinsalesroutehistory.sales_id = ? and route_date = ? and route_type = ? and tcustomer.cust_name like ? order by urutan, tcustomer.cust_name";
		
		// The name is wrapped in %, so an empty Cust_Name matches every customer, and a null one
		// becomes the pattern "%null%". Any % or _ in the name also acts as a wildcard.
		String[] args = { Name, Date, Route_Type, "%"+Cust_Name+"%"} ;

		Cursor mCursor;
		
		mCursor = db.rawQuery(query, args);
		
		if (mCursor != null) 
		{
			// The cursor is left on the first row. On an empty result moveToFirst returns false,
			// so callers must check the count before reading.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Gets the data by date all principal.
	 * 
	 * @param Date
	 *            the date
	 * @param Name
	 *            the name
	 * @param Route_Type
	 *            the route_ type
	 * @param Cust_Name
	 *            the cust_ name
	 * @return the data by date all principal
	 * @throws SQLException
	 *             the sQL exception
	 */
	public Cursor getDataByDateAllPrincipal(String Date, String Name, String Route_Type, String Cust_Name) throws SQLException 
	{
		String query = "select route_date, tcustomer.cust_code cust_code, tinsalesroutehistory.sales_id sales_id, check_in, order_time,cust_name, tcustomer.longitude, tcustomer.latitude, route_type, tcustomer.cust_address   "
				+ ", (select coalesce(sum(grand_totalcredit),0) from tinsellhistory where tinsellhistory.cust_code = tcustomer.cust_code ) total_tagihan, omzet, tipe_harga from tinsalesroutehistory, tcustomer where tcustomer.cust_code = tinsalesroutehistory.cust_code "
				  + "  and tinsalesroutehistory.sales_id = ? and route_date = ? and route_type = ? and tcustomer.cust_name like ? order by urutan, tcustomer.cust_name";
		
		String[] args = { Name, Date, Route_Type, "%"+Cust_Name+"%"} ;

		Cursor mCursor;
		
		mCursor = db.rawQuery(query, args);
		
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
		
	/**
	 * Gets the data luar rute.
	 * 
	 * @param Date
	 *            the date
	 * @param Name
	 *            the name
	 * @param Route_Type
	 *            the route_ type
	 * @param Cust_Name
	 *            the cust_ name
	 * @return the data luar rute
	 * @throws SQLException
	 *             the sQL exception
	 */
	public Cursor getDataLuarRute(String Date, String Name, String Route_Type, String Cust_Name) throws SQLException 
	{
		// route_type is tested against both the argument and 'LuarRute'. Rows come back only when
		// Route_Type is 'LuarRute'.
		String query = "select route_date, tcustomer.cust_code cust_code, tinsalesroutehistory.sales_id sales_id, check_in, order_time,cust_name, tcustomer.longitude, tcustomer.latitude, route_type, tcustomer.cust_address   "
				+ ", (select coalesce(sum(grand_totalcredit),0) from tinsellhistory where tinsellhistory.cust_code = tcustomer.cust_code ) total_tagihan, omzet, tipe_harga from tinsalesroutehistory, tcustomer where tcustomer.cust_code = tinsalesroutehistory.cust_code "
				  + "  and tinsalesroutehistory.sales_id = ? and route_date = ? and route_type = ? and tcustomer.cust_name like ? and tinsalesroutehistory.route_type = 'LuarRute' order by urutan, tcustomer.cust_name";
		
		String[] args = { Name, Date, Route_Type, "%"+Cust_Name+"%"} ;
		Cursor mCursor;
		
		mCursor = db.rawQuery(query, args);
		
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	/**
	 * Gets the sum omzet by date.
	 * 
	 * @param Date
	 *            the date
	 * @param Name
	 *            the name
	 * @return the sum omzet by date
	 * @throws SQLException
	 *             the sQL exception
	 */
	public Cursor getSumOmzetByDate(String Date, String Name) throws SQLException 
	{
		// An aggregate with no GROUP BY always returns exactly one row. coalesce turns the sum
		// over no rows into 0.
		String query = "select coalesce(sum(OMZET),0) TOTAL_OMZET from tinsalesroutehistory where 1=1 "
				+ " and tinsalesroutehistory.sales_id = ? and route_date = ?" ;

		String[] args = { Name, Date} ;

		Cursor mCursor;
		
		mCursor = db.rawQuery(query, args);
		
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Gets the data by date terkunjungi.
	 * 
	 * @param Date
	 *            the date
	 * @param Name
	 *            the name
	 * @param Route_Type
	 *            the route_ type
	 * @return the data by date terkunjungi
	 * @throws SQLException
	 *             the sQL exception
	 */
	public Cursor getDataByDateTerkunjungi(String Date, String Name, String Route_Type) throws SQLException 
	{
		// Visited means status_terkunjungi is the text 'true', which is set by updateOrderTime,
		// updateSaran or updateStatusTerkunjungi.
		String query = "select route_date, tcustomer.cust_code cust_code, tinsalesroutehistory.sales_id sales_id, check_in, order_time,cust_name, tcustomer.longitude, tcustomer.latitude, route_type  "
				  + "from tinsalesroutehistory, tcustomer where tcustomer.cust_code = tinsalesroutehistory.cust_code "
				  + "  and tinsalesroutehistory.sales_id = ? and route_date = ? and route_type = ? and status_terkunjungi = 'true'";
		
		String[] args = { Name, Date, Route_Type} ;

		Cursor mCursor;
		
		mCursor = db.rawQuery(query, args);
		
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Gets the data check in.
	 * 
	 * @return the data check in
	 * @throws SQLException
	 *             the sQL exception
	 */
	public Cursor getDataCheckIn( ) throws SQLException 
	{
		// length(NULL) is NULL, so rows never checked in are excluded, as are rows with an empty
		// check_in. Rows from every date and sales id are returned.
		String query = "select route_date, cust_code, tinsalesroutehistory.sales_id sales_id, check_in, order_time, longitude_in, latitude_in, route_type, jenis_saran, deskripsi_saran, alasan_tidak_terkunjungi  "
				  + "from tinsalesroutehistory where length(check_in) <> 0  ";
		
		String[] args = { } ;

		Cursor mCursor;
		
		mCursor = db.rawQuery(query, args);
		
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	

	/**
	 * Gets the data by cust.
	 * 
	 * @param Date
	 *            the date
	 * @param Cust_Code
	 *            the cust_ code
	 * @return the data by cust
	 * @throws SQLException
	 *             the sQL exception
	 */
	
	public Cursor getDataByCust(String Date,
			String Cust_Code) throws SQLException {

		// Matched only by customer and date, so rows for any sales id are returned.
		String query = "select route_date, tcustomer.cust_code cust_code, tinsalesroutehistory.sales_id sales_id, check_in, check_out, order_time,cust_name, tcustomer.longitude, tcustomer.latitude, route_type, latitude_in, longitude_in, latitude_out, longitude_out  "
				+ ", cust_address, jenis_saran, deskripsi_saran, alasan_tidak_terkunjungi, status_terkunjungi  , route_type "
				  + " from tinsalesroutehistory, tcustomer where tcustomer.cust_code = tinsalesroutehistory.cust_code "
				+ "  and tinsalesroutehistory.cust_code = ? and route_date = ?";

		
		String[] args = {Cust_Code, Date} ;
		Cursor mCursor;
		
		mCursor = db.rawQuery(query, args);
		
		if (mCursor != null) 
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	

	
	// Update Function
	/**
	 * Update check in.
	 * 
	 * @param date
	 *            the date
	 * @param cust_code
	 *            the cust_code
	 * @param DateTime
	 *            the date time
	 * @param Latitude
	 *            the latitude
	 * @param Longitude
	 *            the longitude
	 * @return true, if successful
	 */
	public boolean updateCheckIn(String date, String cust_code, String DateTime, String Latitude, String Longitude) 
	{
		ContentValues args = new ContentValues();
		args.put(KEY_Check_In, DateTime);
		args.put(KEY_Latitude_In, Latitude);
		args.put(KEY_Longitude_In, Longitude);
		// Every row with this date and customer is updated. The call returns true if at least one
		// row changed.
		return db.update(DATABASE_TABLE, args, KEY_Route_Date + "= ? and "
				+ KEY_Cust_Code + "= ?", new String[] { date, cust_code }) > 0;
	}
	
	/**
	 * Update check out.
	 * 
	 * @param date
	 *            the date
	 * @param cust_code
	 *            the cust_code
	 * @param DateTime
	 *            the date time
	 * @param Latitude
	 *            the latitude
	 * @param Longitude
	 *            the longitude
	 * @return true, if successful
	 */
	public boolean updateCheckOut(String date, String cust_code, String DateTime, String Latitude, String Longitude) 
	{
		ContentValues args = new ContentValues();
		args.put(KEY_Check_Out, DateTime);
		args.put(KEY_Latitude_Out, Latitude);
		args.put(KEY_Longitude_Out, Longitude);
		return db.update(DATABASE_TABLE, args, KEY_Route_Date + "= ? and "
				+ KEY_Cust_Code + "= ?", new String[] { date, cust_code }) > 0;
	}
	

	/**
	 * Update order time.
	 * 
	 * @param date
	 *            the date
	 * @param cust_code
	 *            the cust_code
	 * @param DateTime
	 *            the date time
	 * @return true, if successful
	 */
	public boolean updateOrderTime(String date, String cust_code, String DateTime ) 
	{
		ContentValues args = new ContentValues();
		args.put(KEY_Order_Time, DateTime);
		// Recording an order also marks the visit as visited.
		args.put(KEY_Status_Terkunjungi, "true");
		return db.update(DATABASE_TABLE, args, KEY_Route_Date + "= ? and "
				+ KEY_Cust_Code + "= ?", new String[] { date, cust_code }) > 0;
	}
	
	/**
	 * Update saran.
	 * 
	 * @param date
	 *            the date
	 * @param cust_code
	 *            the cust_code
	 * @param Jenis_Saran
	 *            the jenis_ saran
	 * @param Deskripsi_Saran
	 *            the deskripsi_ saran
	 * @return true, if successful
	 */
	public boolean updateSaran(String date, String cust_code, String Jenis_Saran, String Deskripsi_Saran ) 
	{
		ContentValues args = new ContentValues();
		args.put(KEY_Jenis_Saran, Jenis_Saran);
		args.put(KEY_Deskripsi_Saran, Deskripsi_Saran);
		// Saving a suggestion also marks the visit as visited.
		args.put(KEY_Status_Terkunjungi, "true");
		return db.update(DATABASE_TABLE, args, KEY_Route_Date + "= ? and "
				+ KEY_Cust_Code + "= ?", new String[] { date, cust_code }) > 0;
	}

	/**
	 * Update tidak terkunjungi.
	 * 
	 * @param date
	 *            the date
	 * @param cust_code
	 *            the cust_code
	 * @param Alasan_Tidak_Terkunjungi
	 *            the alasan_ tidak_ terkunjungi
	 * @return true, if successful
	 */
	public boolean updateTidakTerkunjungi(String date, String cust_code, String Alasan_Tidak_Terkunjungi ) 
	{
		ContentValues args = new ContentValues();
		// Only the reason is stored, and status_terkunjungi keeps whatever value it already had.
		args.put(KEY_Alasan_Tidak_Terkunjungi, Alasan_Tidak_Terkunjungi);
		return db.update(DATABASE_TABLE, args, KEY_Route_Date + "= ? and "
				+ KEY_Cust_Code + "= ?", new String[] { date, cust_code }) > 0;
	}

	
	/**
	 * Update status terkunjungi.
	 * 
	 * @param date
	 *            the date
	 * @param cust_code
	 *            the cust_code
	 * @param Status
	 *            the status
	 * @return true, if successful
	 */
	public boolean updateStatusTerkunjungi(String date, String cust_code, String Status ) 
	{
		ContentValues args = new ContentValues();
		args.put(KEY_Status_Terkunjungi, Status);
		return db.update(DATABASE_TABLE, args, KEY_Route_Date + "= ? and "
				+ KEY_Cust_Code + "= ?", new String[] { date, cust_code }) > 0;
	}

	
	/** The context. */
	private final Context context;

	// Helper
	/**
	 * The Class DatabaseHelper.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		
		/**
		 * Instantiates a new database helper.
		 * 
		 * @param context
		 *            the context
		 */
		DatabaseHelper(Context context) {
			// Because onCreate runs only when the AndroidPOS file is first created, this table may
			// be missing in an existing file until creating() or truncate() runs.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Only this table is dropped and recreated, and all of its route data is lost.
			db.execSQL("DROP TABLE IF EXISTS tinsalesroutehistory");
			onCreate(db);
		}
	}

}
