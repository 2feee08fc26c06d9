/*
 * Wraps the tuser table of the shared AndroidPOS database, whose rows hold a date, username,
 * password and name, and looks up rows where a username, password and date all match. The caller
 * builds the object, calls open() to get the writable database every later method uses, and calls
 * close() when done. BeginTrans, CommitTrans and EndTrans wrap grouped writes.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONArray;

public class tuser {
	
	public static final String KEY_ROWID = "_id";
    public static final String KEY_Username = "username";
    public static final String KEY_Userpassword = "userpassword";
    public static final String KEY_Nama = "nama";
	public static final String KEY_Tanggal = "tanggal";
    
	private static final String TAG = "tuser";

    /**
     * This is the same file name as the tsavemenu helper. SQLiteOpenHelper runs onCreate only for
     * the helper that first creates the file, so creating() can add this table later; that works
     * because the statement uses "if not exists".
     */
    private static final String DATABASE_NAME = "AndroidPOS";
    private static final String DATABASE_TABLE = "tuser";
    private static final int DATABASE_VERSION = 1;
    
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;
    private final Context context;    
    JSONArray jArray;

    /**
     * Every column except _id is NOT NULL, so insert fails for any null argument.
     */
    private static final String DATABASE_CREATE =
    	"create table if not exists "+DATABASE_TABLE+" ("+KEY_ROWID+" integer primary key autoincrement," +" "
        +KEY_Tanggal+" text not null, "
        +KEY_Username+" text not null, "
        +KEY_Userpassword+" text not null, "
        +KEY_Nama+" text not null"
        +");";
    
    public static class DatabaseHelper extends SQLiteOpenHelper{

    	public DatabaseHelper(Context context){
    		super(context, DATABASE_NAME, null, DATABASE_VERSION);
    	}
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}
		/**
		 * Runs only when the version stored in the file is lower than DATABASE_VERSION. It drops
		 * and rebuilds only this table, losing its rows.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    	Log.w(TAG,"Upgrading database from version " + oldVersion + " to "+ newVersion + ", which will destroy all old data");
	    	db.execSQL("DROP TABLE IF EXISTS "+DATABASE_TABLE);
	    	onCreate(db);
		}

    }
    public tuser(Context ctx){
    	this.context = ctx;
    	DBHelper = new DatabaseHelper(context);
    }
    public tuser open() throws SQLException{
    	db = DBHelper.getWritableDatabase();
    	return this;
    }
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
    public void truncate(){
    	db.execSQL("DROP TABLE IF EXISTS "+DATABASE_TABLE);
    	DBHelper.onCreate(db);
    }
    public void creating(){
    	DBHelper.onCreate(db);
    }
    /**
     * Returns the new _id boxed in a Long, or -1 when SQLiteDatabase.insert fails.
     */
    public Long insert(String Tanggal, String Username, String Userpassword, String Nama){
    	ContentValues initialValues = new ContentValues();
    	initialValues.put(KEY_Tanggal, Tanggal);
        initialValues.put(KEY_Username, Username);
        initialValues.put(KEY_Userpassword, Userpassword);
        initialValues.put(KEY_Nama, Nama);
        return db.insert(DATABASE_TABLE, null, initialValues);
    }
    public boolean deleteAll(){
    	return db.delete(DATABASE_TABLE, null, null)>0;
    }

    public Cursor getAll(){
    	return db.query(DATABASE_TABLE, new String[]{KEY_ROWID, KEY_Tanggal, KEY_Userpassword, KEY_Username}, null, null, null, null, null, null);
    }

    public Cursor getData(String Tanggal) throws SQLException{

        // String.valueOf turns a null date into the text "null", so the query then looks for that
        // literal instead of failing.
        Cursor mCursor =db.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_Tanggal, KEY_Userpassword , KEY_Username},
                KEY_Tanggal + " = ?", new String[] {String.valueOf(Tanggal)}, null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    /**
     * A row comes back only when username, password and date all match, so a non-empty cursor
     * means the three values were stored together. The result carries username, userpassword and
     * nama.
     */
    public Cursor getDataTanggalUser(String Tanggal, String Username, String Userpassword) throws SQLException{
        String q = " Select username, userpassword, nama from tuser Where username = ? AND userpassword = ? AND tanggal = ?";
        String args [] = {Username, Userpassword, Tanggal};
        Cursor mCursor =db.rawQuery(q,args);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

}
