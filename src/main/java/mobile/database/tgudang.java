/*
 * Stores the salesman's warehouse id pair in a table of the shared AndroidPOS database, filled by
 * posting the salesman's name and username to the server. open() must come first, because it sets
 * the database that every method uses. truncate() empties the table by dropping and recreating it,
 * and insert() appends the downloaded rows inside one transaction. getAll() returns both id
 * columns for the caller to read.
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
 * The salesman's warehouses: id_gdg ("D") and id_gdg2 ("A", the text "null" when there is none);
 * downloaded from searchgudang.php.
 */
public class tgudang {

	public static final String KEY_Id_Gdg = "id_gdg";
	public static final String KEY_Id_Gdg2 = "id_gdg2";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tgudang";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private static final String DATABASE_CREATE =
			"create table if not exists tgudang (" +
					"_id integer primary key autoincrement, " +
					"id_gdg integer not null, " +
					"id_gdg2 integer not null" +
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
			db.execSQL("DROP TABLE IF EXISTS tgudang");
			onCreate(db);
		}
	}

	/**
	 * Needed when another table class created the shared database file, since the helper's
	 * onCreate then never runs for this table.
	 */
	public void creating()
	{
		DBHelper.onCreate(db);
	}

	public tgudang(Context ctx)
	{
		DBHelper = new DatabaseHelper(ctx);
	}

	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tgudang");
		DBHelper.onCreate(db);
	}

	public tgudang open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		DBHelper.close();
	}

	/**
	 * Sends the name and username as POST fields. The result is "sukses" on commit, a fixed
	 * message for a marker reply, or the exception text.
	 */
	public String insert(String name, String username, String vargloballink)
	{
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("name", name));
		postParameters.add(new BasicNameValuePair("username", username));
		String errorcode;
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
		final int ix_Id_Gdg = ih.getColumnIndex(KEY_Id_Gdg);
		final int ix_Id_Gdg2 = ih.getColumnIndex(KEY_Id_Gdg2);
		try
		{
			db.beginTransaction();
			String res = CustomHTTPClient.executeHttpPost(vargloballink + "searchgudang.php", postParameters).trim();
			// keep only characters below U+FDE8
			StringBuilder s = new StringBuilder();
			for (char c : res.toCharArray()) {
				if (c < 0xFDE8) {
					s.append(c);
				}
			}
			res = s.toString().trim();
			if (res.equals("tidakadadata")) {
				errorcode = "Data Gudang Tidak ditemukan";
			} else if (res.equals("error")) {
				errorcode = "Error Saat Retrieve Data Gudang";
			} else {
				JSONArray jArray = new JSONArray(res);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					ih.prepareForInsert();
					// Both ids are bound as text. The columns' integer affinity stores numeric
					// text as integers, while a text such as "null" cannot convert and stays text;
					// it still passes the not-null constraint because it is not SQL NULL.
					ih.bind(ix_Id_Gdg, json_data.getString("ID_GDG"));
					ih.bind(ix_Id_Gdg2, json_data.getString("ID_GDG2"));
					ih.execute();
				}
				// Reached only after every element is inserted. A key missing from any element
				// throws, and the transaction then ends without this mark, discarding all of this
				// call's rows.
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
		return db.query(DATABASE_TABLE, new String[] {KEY_Id_Gdg, KEY_Id_Gdg2}, null, null, null, null, null);
	}
}
