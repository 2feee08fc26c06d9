/*
 * Keeps the item list in a table of the shared AndroidPOS database, filled from the server, and
 * answers the item searches. insert() appends the downloaded items in one transaction, and
 * getData() searches by name alone. getDataByItemCust() and getDataByItemCustForNCust() both go
 * through getDataByItem(), which joins the items with their prices for one customer and with their
 * current stock. open() must be called first, since it sets the database every query uses.
 */
package mobile.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import include.CustomHTTPClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Items with their principal (segment2); downloaded from searchitem.php. Prices per customer come
 * from tharga, current stock from tinstock.
 */
public class tinitem {

	public static final String KEY_Item_Code = "item_code";
	public static final String KEY_Item_Name = "item_name";
	public static final String KEY_Item_SellPrice = "item_sellprice";
	public static final String KEY_Item_Qty = "item_qty";
	public static final String KEY_General_Qty = "general_qty";
	public static final String KEY_Segment2 = "segment2";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tinitem";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private static final String DATABASE_CREATE =
			"create table if not exists tinitem (" +
					"_id integer primary key autoincrement, " +
					"item_code text not null, " +
					"item_name text not null, " +
					"item_sellprice real, " +
					"item_qty real, " +
					"general_qty real, " +
					"segment2 text" +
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
			db.execSQL("DROP TABLE IF EXISTS tinitem");
			onCreate(db);
		}
	}

	/**
	 * Creates the table in a shared database file that another class made, where the helper's
	 * onCreate would not run.
	 */
	public void creating()
	{
		DBHelper.onCreate(db);
	}

	public tinitem(Context ctx)
	{
		DBHelper = new DatabaseHelper(ctx);
	}

	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tinitem");
		DBHelper.onCreate(db);
	}

	public tinitem open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		DBHelper.close();
	}

	/**
	 * Sends the name and username as POST fields. A missing key, or a value that is not a number
	 * in any element, throws; nothing from this call is then kept and the exception text is
	 * returned.
	 */
	public String insert(String name, String username, String vargloballink)
	{
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("name", name));
		postParameters.add(new BasicNameValuePair("username", username));
		String errorcode;
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
		final int ix_Item_Code = ih.getColumnIndex(KEY_Item_Code);
		final int ix_Item_Name = ih.getColumnIndex(KEY_Item_Name);
		final int ix_Item_SellPrice = ih.getColumnIndex(KEY_Item_SellPrice);
		final int ix_Item_Qty = ih.getColumnIndex(KEY_Item_Qty);
		final int ix_General_Qty = ih.getColumnIndex(KEY_General_Qty);
		final int ix_Segment2 = ih.getColumnIndex(KEY_Segment2);
		try
		{
			db.beginTransaction();
			String res = CustomHTTPClient.executeHttpPost(vargloballink + "searchitem.php", postParameters).trim();
			// keep only characters below U+FDE8
			StringBuilder s = new StringBuilder();
			for (char c : res.toCharArray()) {
				if (c < 0xFDE8) {
					s.append(c);
				}
			}
			res = s.toString().trim();
			if (res.equals("tidakadadata")) {
				errorcode = "Data Barang Tidak ditemukan";
			} else if (res.equals("error")) {
				errorcode = "Error Saat Retrieve Data Barang";
			} else {
				JSONArray jArray = new JSONArray(res);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					ih.prepareForInsert();
					ih.bind(ix_Item_Code, json_data.getString("item_code"));
					ih.bind(ix_Item_Name, json_data.getString("item_name"));
					ih.bind(ix_Item_SellPrice, json_data.getDouble("item_sellprice"));
					ih.bind(ix_Item_Qty, json_data.getDouble("item_qty"));
					ih.bind(ix_General_Qty, json_data.getDouble("general_qty"));
					ih.bind(ix_Segment2, json_data.getString("segment2"));
					ih.execute();
				}
				db.setTransactionSuccessful();
				errorcode = "sukses";
			}
		}
		catch (Exception e)
		{
			errorcode = e.toString();
		}
		finally
		{
			ih.close();
		}
		db.endTransaction();
		return errorcode;
	}

	public Cursor getAll()
	{
		// Unlike the searches, this cursor is returned before its first row.
		return db.query(DATABASE_TABLE, null, null, null, null, null, null);
	}

	/**
	 * Matches the text anywhere in the name, so "tea" finds "GREEN TEA", since SQLite's LIKE
	 * ignores ASCII case. A % or _ in the input acts as a wildcard. The cursor is already on the
	 * first row, and it is empty when nothing matches.
	 */
	public Cursor getData(String Item_Name) throws SQLException
	{
		Cursor mCursor = db.query(DATABASE_TABLE, null, KEY_Item_Name + " like ?",
				new String[] { "%" + Item_Name + "%" }, null, null, KEY_Item_Name);
		mCursor.moveToFirst();
		return mCursor;
	}

	// Items whose name holds all three words, priced for the customer of the given table; principle
	// "" or "MIX" means every principal.
	private Cursor getDataByItem(String customer, String Cari1, String Cari2, String Cari3, String Cust_Code, String Principle)
	{
		// The customer table name is spliced into the text, so it must be one of the fixed names
		// passed by the two public wrappers. An item appears only when tharga has a price row for
		// it whose nama_pt and tipe_harga match the customer's. The price returned is
		// tharga.harga, not tinitem's own sell price, and the left join with coalesce gives 0
		// stock when tinstock has no row.
		String q = "select tinitem.item_code, tinitem.item_name, tinitem.item_qty, tinitem.general_qty, tharga.harga item_sellprice, tharga.ppn"
				+ ", coalesce(tinstock.curr_qty_big,0) curr_qty_big, coalesce(tinstock.curr_qty_small,0) curr_qty_small"
				+ " from tinitem join tharga on tharga.kode_barang = tinitem.item_code"
				+ " join " + customer + " c on c.nama_pt = tharga.nama_pt and c.tipe_harga = tharga.tipe_harga"
				+ " left join tinstock on tinstock.item_code = tinitem.item_code"
				+ " where c.cust_code = ? and tinitem.item_name like ? and tinitem.item_name like ? and tinitem.item_name like ?"
				+ " and (? in ('', 'MIX') or tinitem.segment2 = ?) order by tinitem.item_name";
		// Principle is bound twice: once for the ''/MIX test and once for the segment2 match. With
		// Cari1 "milk" and the other words empty, the patterns are "%milk%", "%%" and "%%", and an
		// empty word matches every name. Principle "MIX" keeps all principals, while "ABC" keeps
		// only rows whose segment2 is ABC.
		Cursor mCursor = db.rawQuery(q, new String[] { Cust_Code, "%" + Cari1 + "%", "%" + Cari2 + "%", "%" + Cari3 + "%", Principle, Principle });
		mCursor.moveToFirst();
		return mCursor;
	}

	public Cursor getDataByItemCust(String Cari1, String Cari2, String Cari3, String Cust_Code, String Principle)
	{
		return getDataByItem("tcustomer", Cari1, Cari2, Cari3, Cust_Code, Principle);
	}

	// The same for a customer registered on the device (ncustomer).
	public Cursor getDataByItemCustForNCust(String Cari1, String Cari2, String Cari3, String Cust_Code, String Principle)
	{
		return getDataByItem("ncustomer", Cari1, Cari2, Cari3, Cust_Code, Principle);
	}
}
