/*
 * Wraps one table, tsavemenu, of the shared AndroidPOS SQLite database with calls to create, fill,
 * read, update and prune its rows. The constructor only builds the nested helper. open() must run
 * before any other method, because each data method works through the db field that open() sets,
 * and close() closes the helper's connection. Grouped writes go BeginTrans, the writes,
 * CommitTrans, then EndTrans. Queries return raw Cursors that the caller reads and closes.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;

public class tsavemenu {
	
	/**
	 * These names are shared by the create statement, the ContentValues keys in insert and the
	 * projection in getAll. The raw SQL strings further down spell the same names literally, so a
	 * rename must be made in both places.
	 */
	public static final String KEY_ROWID = "_id";
    public static final String KEY_Sales_Id = "sales_id";
    public static final String KEY_Name = "name";
    public static final String KEY_Menu = "menu";
    public static final String KEY_Cust_Code = "cust_code";
	public static final String KEY_Date = "date";
	public static final String KEY_Bagian = "bagian";
    public static final String KEY_Produk = "produk";
    public static final String KEY_Route_Type = "route_type";
	public static final String KEY_Target = "target";
	public static final String KEY_Aktivitas = "aktivitas";
	public static final String KEY_Principle = "principle";
	
	
    
	private static final String TAG = "tsavemenu";

    /**
     * The tuser helper uses the same file name, so both tables live in one database file, each
     * opened at version 1.
     */
    private static final String DATABASE_NAME = "AndroidPOS";
    private static final String DATABASE_TABLE = "tsavemenu";
    private static final int DATABASE_VERSION = 1;
    
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;
    private final Context context;    
    JSONArray jArray;

    public static class DatabaseHelper extends SQLiteOpenHelper{

    	public DatabaseHelper(Context context){
    		super(context, DATABASE_NAME, null, DATABASE_VERSION);
    	}

    	
    	@Override
    	public void onCreate(SQLiteDatabase db) {
    		// Only sales_id and menu are NOT NULL. "if not exists" lets this statement run again
    		// through creating() or truncate() without failing when the table already exists.
    		db.execSQL
    		(
    				"create table if not exists "+DATABASE_TABLE+" ("+KEY_ROWID+" integer primary key autoincrement ,"
    				+KEY_Sales_Id+" text not null, " 
    				+KEY_Name+" text, " 
    				+KEY_Menu+" text not null, " 
    				+KEY_Cust_Code+" text  , " 
    				+KEY_Date+" text, "
    				+KEY_Bagian+" text, "
    				+KEY_Produk+" text, "
    				+KEY_Route_Type+" text, "
					+KEY_Target+" text, "
					+KEY_Aktivitas+" text , "
					+KEY_Principle+" text );  "
    		);
    	}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}

    }
    public tsavemenu(Context ctx){
    	this.context = ctx;
    	DBHelper = new DatabaseHelper(context);
    }
    public tsavemenu open() throws SQLException{
    	db = DBHelper.getWritableDatabase();
    	return this;
    }
    public void BeginTrans(){
        db.beginTransaction();
    }
    public void LockDisabled(){
        db.setLockingEnabled(false);
    }
    public void LockEnabled(){
        db.setLockingEnabled(true);
    }
    public void EndTrans(){
        db.endTransaction();
    }

    /**
     * Marks the open transaction as successful. EndTrans afterwards commits it, while EndTrans
     * without this call rolls back every write made since BeginTrans.
     */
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
     * Builds one row from the arguments, with the date passed last but stored in the date column.
     * Returns the new _id, or -1 when SQLiteDatabase.insert fails, for example when a null
     * sales_id or menu breaks the NOT NULL rule.
     */
    public long insert(String sales_id, 
    		           String name, 
    		           String menu,  
                       String cust_code, 
                       String bagian,
                       String produk,
                       String Route_Type, 
					   String Target, 
					   String Aktivitas,
					   String Principle,
                       String Date){
    	ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_Sales_Id, sales_id);
        initialValues.put(KEY_Name, name);
        initialValues.put(KEY_Menu, menu);
        initialValues.put(KEY_Cust_Code, cust_code);
        initialValues.put(KEY_Date, Date);
        initialValues.put(KEY_Bagian, bagian);
        initialValues.put(KEY_Produk, produk);
        initialValues.put(KEY_Route_Type, Route_Type);
		initialValues.put(KEY_Target, Target);
		initialValues.put(KEY_Aktivitas, Aktivitas);
        initialValues.put(KEY_Principle, Principle);
        return db.insert(DATABASE_TABLE, null, initialValues);
    }
    /**
     * Returns true only if at least one row was removed, so an already empty table yields false.
     */
    public boolean deleteAll(){
    	return db.delete(DATABASE_TABLE, null, null)>0;
    }

    public Cursor getAll(){
    	return db.query(DATABASE_TABLE, new String[]{KEY_ROWID, KEY_Sales_Id}, null, null, null, null, null, null);
    }

    public Cursor LoadData() throws SQLException{
        String q = " Select * from tsavemenu " ;
        String args [] = {};
        // Moves the cursor to the first row. With no rows, moveToFirst returns false and there is
        // nothing to read, so callers must check the count first.
        Cursor mCursor =db.rawQuery(q,args);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public Cursor getAllData(String menu) throws SQLException{
        String q = " Select * from tsavemenu  where menu = ? ";
        String args [] = {menu};
        Cursor mCursor =db.rawQuery(q,args);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    /**
     * Rewrites menu, cust_code, bagian, produk, target and date on every row whose sales_id
     * matches, leaving name, route_type, aktivitas and principle unchanged. The args order must
     * follow the seven placeholders: for sales_id "S1", the last element "S1" fills the Where
     * clause.
     */
    public void updateSaveMenu(String sales_id, String menu, String cust_code, String date, String bagian, String produk, String Target){
        String q = "update tsavemenu set  menu = ? " +
                " , cust_code = ? " +
                " , bagian = ? " +
                " , produk = ? " +
                " , target = ? " +
                " , date = ? " +
                " Where sales_id = ?";
        String args[] = {menu, cust_code, bagian, produk, Target, date, sales_id};
        db.execSQL(q, args);
    }

    public void DeleteOldData(String Date) {
        // Keeps only rows whose date equals the given value. A row with a null date is also kept,
        // because a comparison with NULL is never true in SQL.
        String q = "delete from tsavemenu Where date != ?";
        String args[]={Date};
        db.execSQL(q, args);
    }

}
