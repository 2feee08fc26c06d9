/*
 * Records the salesman's cash payments for the day in the tmanajemenkas table of the shared
 * AndroidPOS database. Entries are added with status "false", edited or deleted by _id, and read
 * back in insertion order. updateStatus flips the status of every entry with one history number.
 * DeleteDataLama purges entries dated before a given day. open() must run before any other call
 * except close(), because only open() sets db.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Cash paid out during the day. history_no is the username followed by the date; status is
 * "false" until the day's entries are sent, then "true".
 */
public class tmanajemenkas {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_History_No = "history_no";
	public static final String KEY_Emp_Id = "emp_id";
	public static final String KEY_Tanggal = "tanggal";
	public static final String KEY_Deskripsi = "deskripsi";
	public static final String KEY_Jumlah = "jumlah";
	public static final String KEY_Status = "status";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tmanajemenkas";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private static final String DATABASE_CREATE =
			"create table if not exists tmanajemenkas (" +
					"_id integer primary key autoincrement, " +
					"history_no text not null, " +
					"emp_id text not null, " +
					"tanggal text not null, " +
					"deskripsi text not null, " +
					"jumlah double not null, " +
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
			db.execSQL("DROP TABLE IF EXISTS tmanajemenkas");
			onCreate(db);
		}
	}

	public void creating()
	{
		DBHelper.onCreate(db);
	}

	public tmanajemenkas(Context ctx)
	{
		DBHelper = new DatabaseHelper(ctx);
	}

	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tmanajemenkas");
		DBHelper.onCreate(db);
	}

	public tmanajemenkas open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		DBHelper.close();
	}

	/**
	 * Status is always "false" on insert. It returns the new _id, or -1 when SQLite rejects the
	 * row, such as when Jumlah is null for the not-null jumlah column.
	 */
	public long insert(String History_No, String Emp_Id, String Tanggal, String Deskripsi, Double Jumlah)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_History_No, History_No);
		initialValues.put(KEY_Emp_Id, Emp_Id);
		initialValues.put(KEY_Tanggal, Tanggal);
		initialValues.put(KEY_Deskripsi, Deskripsi);
		initialValues.put(KEY_Jumlah, Jumlah);
		initialValues.put(KEY_Status, "false");
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Changes only emp_id, deskripsi and jumlah, leaving history_no, tanggal and status as they
	 * are. It returns true when the id matched a row.
	 */
	public boolean updateData(Integer rowId, String Emp_Id, String Deskripsi, Double Jumlah)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_Emp_Id, Emp_Id);
		args.put(KEY_Deskripsi, Deskripsi);
		args.put(KEY_Jumlah, Jumlah);
		return db.update(DATABASE_TABLE, args, KEY_ROWID + " = ?", new String[] { String.valueOf(rowId) }) > 0;
	}

	public boolean delete(Integer rowId)
	{
		return db.delete(DATABASE_TABLE, KEY_ROWID + " = ?", new String[] { String.valueOf(rowId) }) > 0;
	}

	public Cursor getAll()
	{
		return db.query(DATABASE_TABLE, null, null, null, null, null, KEY_ROWID);
	}

	/**
	 * Moved to the first row so a single match can be read directly. An empty cursor means the id
	 * was not found.
	 */
	public Cursor getDataByID(Integer rowId) throws SQLException
	{
		Cursor mCursor = db.query(DATABASE_TABLE, null, KEY_ROWID + " = ?", new String[] { String.valueOf(rowId) }, null, null, null);
		mCursor.moveToFirst();
		return mCursor;
	}

	/**
	 * Updates all entries sharing the history number, which is the username followed by the date,
	 * so one call marks the whole day.
	 */
	public boolean updateStatus(String History_No, String Status)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_Status, Status);
		return db.update(DATABASE_TABLE, args, KEY_History_No + " = ?", new String[] { History_No }) > 0;
	}

	// Tanggal is yyyy-MM-dd; rows dated before it are removed.
	public void DeleteDataLama(String Tanggal)
	{
		// The text comparison follows date order only for zero-padded yyyy-MM-dd values.
		db.delete(DATABASE_TABLE, KEY_Tanggal + " < ?", new String[] { Tanggal });
	}
}
