/*
 * Wraps the tabsen table in the shared AndroidPOS SQLite file. Every method but the constructor
 * relies on the db that open() sets, and close() releases it. Rows are keyed by history_no:
 * updateStatus marks one as confirmed and DeleteDataLama prunes earlier days.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Attendance records; queue rows named "Absen" point at history_no. status turns "true" once the
 * server has confirmed the record.
 */
public class tabsen {

	public static final String KEY_History_No = "history_no";
	public static final String KEY_Tanggal = "tanggal";
	public static final String KEY_Status = "status";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tabsen";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private static final String DATABASE_CREATE =
			"create table if not exists tabsen (" +
					"history_no text primary key not null, " +
					"tanggal text, " +
					"username text, " +
					"tanggal_absen text, " +
					"mcc text, " +
					"mnc text, " +
					"cid text, " +
					"lac text, " +
					"status text not null default 'false'" +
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
			db.execSQL("DROP TABLE IF EXISTS tabsen");
			onCreate(db);
		}
	}

	public void creating()
	{
		// SQLiteOpenHelper runs onCreate itself only when the AndroidPOS file is first made. That
		// file is shared with other tables, so this direct call creates tabsen when another class
		// made the file; "if not exists" makes repeats harmless.
		DBHelper.onCreate(db);
	}

	public tabsen(Context ctx)
	{
		DBHelper = new DatabaseHelper(ctx);
	}

	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tabsen");
		DBHelper.onCreate(db);
	}

	public tabsen open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		DBHelper.close();
	}

	public Cursor getData(String History_No) throws SQLException
	{
		Cursor mCursor = db.query(DATABASE_TABLE, null, KEY_History_No + " = ?",
				new String[] { History_No }, null, null, null);
		// With no match, moveToFirst leaves the cursor before the first row, so callers check
		// getCount.
		mCursor.moveToFirst();
		return mCursor;
	}

	public boolean updateStatus(String History_No)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_Status, "true");
		// history_no is the primary key, so at most one row changes; false means no record has
		// that number.
		return db.update(DATABASE_TABLE, args, KEY_History_No + " = ?", new String[] { History_No }) > 0;
	}

	// Tanggal is yyyy-MM-dd; rows dated before it are removed.
	public void DeleteDataLama(String Tanggal)
	{
		// This is a text comparison. Rows with a null tanggal compare as unknown and are kept.
		db.delete(DATABASE_TABLE, KEY_Tanggal + " < ?", new String[] { Tanggal });
	}
}
