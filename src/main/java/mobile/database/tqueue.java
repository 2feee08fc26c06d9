/*
 * Keeps the send queue in the tqueue table of the shared AndroidPOS database. Each row pairs a
 * document number with its type, such as "Sales Order" or "Absen". Documents are added with
 * insert, listed in queue order by getAll or getDataByTipe, looked up by number with getData, and
 * removed with delete once handled. open() must be called before these, since it alone sets db.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Send queue: documents (queue_no = history_no) waiting to be sent, by type queue_name
 * ("Sales Order", "Absen"). Rows come back in the order they were queued.
 */
public class tqueue {

	public static final String KEY_Queue_No = "queue_no";
	public static final String KEY_Queue_Name = "queue_name";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tqueue";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private static final String DATABASE_CREATE =
			"create table if not exists tqueue (" +
					"_id integer primary key autoincrement, " +
					"queue_no text not null, " +
					"queue_name text not null" +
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
			db.execSQL("DROP TABLE IF EXISTS tqueue");
			onCreate(db);
		}
	}

	public void creating()
	{
		DBHelper.onCreate(db);
	}

	public tqueue(Context ctx)
	{
		DBHelper = new DatabaseHelper(ctx);
	}

	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tqueue");
		DBHelper.onCreate(db);
	}

	public tqueue open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		DBHelper.close();
	}

	/**
	 * Duplicates are not checked: queuing the same number and type twice stores two rows. It
	 * returns the new _id, or -1 on failure.
	 */
	public long insert(String Queue_No, String Queue_Name)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_Queue_No, Queue_No);
		initialValues.put(KEY_Queue_Name, Queue_Name);
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public Cursor getAll()
	{
		// Ordering by the autoincrement _id gives oldest-first order, which is the order the
		// documents were queued.
		return db.query(DATABASE_TABLE, new String[] {KEY_Queue_No, KEY_Queue_Name}, null, null, null, null, "_id");
	}

	/**
	 * No ordering is applied. The cursor is positioned on its first row, and an empty cursor means
	 * the number is not queued.
	 */
	public Cursor getData(String Queue_No) throws SQLException
	{
		Cursor mCursor = db.query(DATABASE_TABLE, new String[] {KEY_Queue_No, KEY_Queue_Name},
				KEY_Queue_No + " = ?", new String[] { Queue_No }, null, null, null);
		mCursor.moveToFirst();
		return mCursor;
	}

	public Cursor getDataByTipe(String Queue_Name) throws SQLException
	{
		Cursor mCursor = db.query(DATABASE_TABLE, new String[] {KEY_Queue_No, KEY_Queue_Name},
				KEY_Queue_Name + " = ?", new String[] { Queue_Name }, null, null, "_id");
		mCursor.moveToFirst();
		return mCursor;
	}

	/**
	 * Both number and type must match, so the same number queued under another type is kept. Every
	 * matching duplicate is removed, and the result is true when any row was deleted.
	 */
	public boolean delete(String Queue_No, String Queue_Name)
	{
		return db.delete(DATABASE_TABLE, KEY_Queue_No + " = ? and " + KEY_Queue_Name + " = ?",
				new String[] { Queue_No, Queue_Name }) > 0;
	}
}
