/*
 * Keeps a local SQLite record of a salesman's customer visits, one row per visit keyed by
 * history_no, holding check-in time and position, then check-out, a send marker, photo and
 * signature files with their send states, and notes on suggestions or a failed visit. A caller
 * builds the object, calls open(), then uses insert for a check-in, updateCheckOut,
 * UpdateCheckInFoto/UpdateCheckInTTD, updateKirimData and the 'Sudah' updates as the visit moves
 * on, and close() at the end. The status queries read progress from which columns are still null.
 * Other tables in the same database file, such as tcustomer, are joined for names, routes and
 * report counts.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;

public class tcheckincust
{

    /**
     * Column names of tcheckincust, used by the ContentValues-based insert and update methods; the
     * raw SQL strings below spell the same names out directly.
     */
    public static final String KEY_History_No = "history_no";
    public static final String KEY_Date = "date";
    public static final String KEY_Sales_ID = "sales_id";
    public static final String KEY_Cust_Code = "cust_code";
    public static final String KEY_Check_In = "check_in";
    public static final String KEY_Latitude_In = "latitude_in";
    public static final String KEY_Longitude_In = "longitude_in";
    public static final String KEY_Akurasi_In = "akurasi_in";
    public static final String KEY_Latitude_Out = "latitude_out";
    public static final String KEY_Longitude_Out = "longitude_out";
    public static final String KEY_Check_Out = "check_out";
    public static final String KEY_Kirim_Data = "kirim_data";
    public static final String KEY_Akurasi_Out = "akurasi_out";
    public static final String KEY_Status_Kirim_File_Ttd = "status_kirim_file_ttd";
    public static final String KEY_Status_Kirim_File_Foto = "status_kirim_file_foto";
    public static final String KEY_File_Foto = "file_foto";
    public static final String KEY_File_Ttd = "file_ttd";
    public static final String KEY_Urutan = "urutan";
    public static final String KEY_Status_Aktif = "status_aktif";
    public static final String KEY_By_Phone = "by_phone";
    public static final String KEY_Principle = "principle";
    public static final String KEY_Jenis_Saran = "jenis_saran";
    public static final String KEY_Deskripsi_Saran = "deskripsi_saran";
    public static final String KEY_Alasan_Tidak_Terkunjungi = "alasan_tidak_terkunjungi";
    public static final String KEY_Status_Terkunjungi = "status_terkunjungi";

    private static final String TAG = "tcheckincust";

    /**
     * Database file shared with other tables such as tcustomer; the helper's onCreate runs only
     * when this file does not exist yet, so if another class created it first, this table appears
     * only through creating() or truncate().
     */
    private static final String DATABASE_NAME = "AndroidPOS";
    private static final String DATABASE_TABLE = "tcheckincust";
    private static final int DATABASE_VERSION = 1;

    private DatabaseHelper DBHelper;
    /**
     * Null until open() is called; every query and update method reads it, so calling any of them
     * earlier throws a NullPointerException.
     */
    private SQLiteDatabase db;
    JSONArray jArray;
    private final Context context;

    /**
     * Uses 'if not exists' so creating() can run on every start without failing when the table is
     * already there. Only history_no is unique, and date, sales_id and cust_code must be non-null,
     * so an insert fails when any of them is null.
     */
    private static final String DATABASE_CREATE =
            "create table if not exists "+ DATABASE_TABLE +" ( " +
                    " history_no text primary key not null ," +
                    "date text not null, " +
                    "sales_id text not null, " +
                    "cust_code text not null, " +
                    "check_in text , " +
                    "check_out text , " +
                    "latitude_in text , " +
                    "longitude_in text , " +
                    "akurasi_in text , " +
                    "  " +
                    "latitude_out text, " +
                    "longitude_out text," +
                    "file_ttd text, " +
                    "file_foto text, " +
                    "status_kirim_file_foto text , " +
                    "status_kirim_file_ttd text , " +
                    "urutan number, " +
                    "kirim_data text , " +
                    "status_aktif text, " +
                    "by_phone text, " +
                    "principle text, " +
                    "jenis_saran text, " +
                    "deskripsi_saran text, " +
                    "alasan_tidak_terkunjungi text, " +
                    "status_terkunjungi text);";


    /**
     * Opens the shared database file at version 1 and, when that file is first created, creates
     * this table in it.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Only builds the helper; no database is opened until open().
     */
    public tcheckincust(Context ctx)
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    // Drops the table and recreates it empty.
    public void truncate()
    {
        // Requires open() first; every visit row is lost, whether it was sent or not.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        DBHelper.onCreate(db);
    }

    /**
     * Runs the create statement on the open database; because of 'if not exists' it changes
     * nothing when the table exists. Requires open() first.
     */
    public void creating()
    {
        DBHelper.onCreate(db);
    }

    /**
     * getWritableDatabase opens or creates the file and throws if it cannot; returning this lets
     * callers chain new tcheckincust(ctx).open().
     */
    public tcheckincust open() throws SQLException
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }
    /**
     * Transaction calls must run in the order BeginTrans, the writes, CommitTrans, then EndTrans;
     * EndTrans commits only if CommitTrans ran, otherwise everything since BeginTrans is rolled
     * back.
     */
    public void BeginTrans()
    {
        db.beginTransaction();
    }


    public void EndTrans()
    {
        db.endTransaction();
    }

    /**
     * Only marks the transaction as successful; nothing is committed until EndTrans, and no
     * further database work should happen between the two calls.
     */
    public void CommitTrans()
    {
        db.setTransactionSuccessful();
    }

    /**
     * Closes the helper and with it the database opened by open(); cursors returned earlier should
     * be closed by the caller before this.
     */
    public void close()
    {
        DBHelper.close();
    }

    /**
     * Records a check-in as a new row and returns the SQLite row id, or -1 if the insert fails,
     * for example when History_No already exists or Date, Sales_Id or Cust_Code is null.
     */
    public long insert(String Date, String Sales_Id, String Cust_Code,String Check_In,
                       String Latitude_In,String Longitude_In, Double Akurasi_In,Integer Urutan,String History_No,
                       String byPhone,String Principle)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_Date, Date);
        initialValues.put(KEY_Sales_ID, Sales_Id);
        initialValues.put(KEY_Cust_Code, Cust_Code);
        initialValues.put(KEY_Check_In, Check_In);
        initialValues.put(KEY_Latitude_In, Latitude_In);
        initialValues.put(KEY_Longitude_In, Longitude_In);
        // A Double placed into a text column, so SQLite stores its text form.
        initialValues.put(KEY_Akurasi_In, Akurasi_In);
        initialValues.put(KEY_Urutan,Urutan);
        initialValues.put(KEY_History_No,History_No);
        // Every new row starts as 'Aktif', which is what getStatusCannotCheckIn looks for, and
        // status_terkunjungi as the text 'false', not a boolean.
        initialValues.put(KEY_Status_Aktif,"Aktif");
        initialValues.put(KEY_By_Phone,byPhone);
        initialValues.put(KEY_Principle,Principle);
        initialValues.put(KEY_Status_Terkunjungi,"false");
        // check_out, kirim_data and the file columns stay null here; the status queries read that
        // null as not done yet.
        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    /**
     * Returns an unpositioned cursor over all rows with only date, sales_id, cust_code and
     * check_in; unlike the other reads it does not call moveToFirst.
     */
    public Cursor getAll()
    {
        return db.query(DATABASE_TABLE, new String[] {
                        KEY_Date,
                        KEY_Sales_ID,
                        KEY_Cust_Code,
                        KEY_Check_In,
                        },
                null,
                null,
                null,
                null,
                null,
                null);
    }

    /**
     * Looks up one visit by history_no, trimming trailing spaces from the stored value but not
     * from the argument.
     */
    public Cursor getData(String History_No) throws SQLException
    {

        String q = "select * "+
                "   from tcheckincust where rtrim(tcheckincust.history_no) = ?  ";

        String[] args={History_No};
        Cursor mCursor = db.rawQuery(q,args);
        if (mCursor != null)
        {
            // moveToFirst puts the cursor on the first row; on an empty result it returns false
            // and the cursor stays before the first row, so callers must check getCount() or the
            // move result before reading. The caller owns the returned cursor and must close it;
            // the other read methods follow the same pattern.
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    // Route customers of a salesman for the given date (or off-route visits), filtered by route type and customer name.
    public Cursor getDataByDate(String Date,String Name,String Route_Type,String Cust_Name) throws SQLException
    {

        // Reads route data, not check-ins: tinsalesroutehistory is joined with tcustomer on
        // trimmed cust_code. Rows with route_type 'LuarRute' match on any date, yet the route_type
        // = ? clause still applies, so those rows show up only when Route_Type is 'LuarRute'
        // itself.
        String q = "select route_date, tcustomer.cust_code cust_code, tinsalesroutehistory.sales_id sales_id, check_in, order_time," +
                "cust_name, tcustomer.longitude, tcustomer.latitude, route_type, tcustomer.cust_address  " +
                " , tinsalesroutehistory.history_no "+
                "from tinsalesroutehistory, tcustomer where rtrim(tcustomer.cust_code) = rtrim(tinsalesroutehistory.cust_code) " +
                "  and rtrim(tinsalesroutehistory.sales_id) = ? and ( route_date = ? or rtrim(route_type) = 'LuarRute' ) and rtrim(route_type) = ? and tcustomer.cust_name like ? "+
                "order by urutan, tcustomer.cust_name";

        // Name is the salesman id; it and Cust_Name are trimmed, so both must be non-null.
        // Cust_Name becomes a LIKE pattern: 'ani' gives '%ani%', matching any name containing it
        // with ASCII case ignored, and an empty name gives '%%', matching every customer.
        String[] args={Name.trim(),Date,Route_Type,"%"+Cust_Name.trim()+"%"};
        Cursor mCursor = db.rawQuery(q,args);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    /**
     * Returns every row of the customer on that date, not just the latest, with nulls turned into
     * '' and urutan into 0 so callers can read strings without null checks; the date must match
     * exactly, with no trimming.
     */
    public Cursor getDataByDateCust(String Date,String Sales_Id,String Cust_Code) throws SQLException
    {

        String q = "select coalesce(date,'') date " +
                ", coalesce(check_in,'') check_in " +
                ", coalesce(longitude_in,'') longitude_in" +
                ", coalesce(latitude_in,'') latitude_in" +
                ", coalesce(kirim_data,'') kirim_data" +
                ", coalesce(check_out,'') check_out " +
                " , coalesce(history_no,'')  history_no " +
                ",  coalesce(sales_id,'') sales_id " +
                ", coalesce(cust_code,'') cust_code " +
                " , coalesce(latitude_in,'') latitude_in" +
                ", coalesce(longitude_in,'') longitude_in " +
                ", coalesce(akurasi_in,'') akurasi_in " +
                " , coalesce(latitude_out,'')  latitude_out" +
                ", coalesce(longitude_out,'') longitude_out" +
                ",  coalesce(urutan,0) urutan " +
                " , coalesce(file_ttd,'')  file_ttd" +
                ", coalesce(file_foto,'') file_foto" +
                " , coalesce(status_kirim_file_ttd,'')  status_kirim_file_ttd" +
                ", coalesce(status_kirim_file_foto,'') status_kirim_file_foto" +
                " from tcheckincust where "+
                " rtrim(tcheckincust.sales_id) = ? and rtrim(tcheckincust.cust_code) = ? " +
                " and ( date = ?  )";

        // Argument order follows the placeholders, sales_id, cust_code, then date, not the
        // parameter order of the method.
        String[] args={Sales_Id,Cust_Code,Date};
        Cursor mCursor = db.rawQuery(q,args);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    // Visits whose data, photo or signature has not been sent yet.
    public Cursor getDataByDateCustBelumKirim(String Date,String Sales_Id,String Cust_Code) throws SQLException
    {

        // A row is returned while kirim_data is null, or while a photo or signature file is set
        // but its send status is null. Example: kirim_data set, file_foto set,
        // status_kirim_file_foto null gives a row; once updateStatusKirimGambar marks that file
        // 'Sudah', and the signature is either absent or marked, the row drops out.
        String q = "select coalesce(date,'') date " +
                ", coalesce(check_in,'') check_in " +
                ", coalesce(longitude_in,'') longitude_in" +
                ", coalesce(latitude_in,'') latitude_in" +
                ", coalesce(kirim_data,'') kirim_data" +
                ", coalesce(check_out,'') check_out " +
                " , coalesce(history_no,'')  history_no " +
                ",  coalesce(sales_id,'') sales_id " +
                ", coalesce(cust_code,'') cust_code " +
                " , coalesce(latitude_in,'') latitude_in" +
                ", coalesce(longitude_in,'') longitude_in " +
                ", coalesce(akurasi_in,'') akurasi_in " +
                " , coalesce(latitude_out,'')  latitude_out" +
                ", coalesce(longitude_out,'') longitude_out" +
                ",  coalesce(urutan,0) urutan, by_phone " +
                " , coalesce(jenis_saran,'')  jenis_saran" +
                ", coalesce(deskripsi_saran,'') deskripsi_saran" +
                " , coalesce(alasan_tidak_terkunjungi,'')  alasan_tidak_terkunjungi" +
                " , coalesce(file_ttd,'')  file_ttd" +
                ", coalesce(file_foto,'') file_foto" +
                " , coalesce(status_kirim_file_ttd,'')  status_kirim_file_ttd" +
                ", coalesce(status_kirim_file_foto,'') status_kirim_file_foto" +
                " from tcheckincust where "+
                " rtrim(tcheckincust.sales_id) = ? and rtrim(tcheckincust.cust_code) = ? " +
                " and ( date = ?  ) and (kirim_data is null or (status_kirim_file_foto is null and file_foto is not null)" +
                "or  (status_kirim_file_ttd is null and file_ttd is not null ) )";

        String[] args={Sales_Id,Cust_Code,Date};
        Cursor mCursor = db.rawQuery(q,args);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }

        return mCursor;
    }
    // Active check-ins of the customer on that date; any row means a new check-in is not allowed.
    public Cursor getStatusCannotCheckIn(String Date,String Sales_Id,String Cust_Code) throws SQLException
    {

        // Nothing in this class changes status_aktif after insert sets it to 'Aktif', so here any
        // row for the customer and date blocks a new check-in.
        String q = "select coalesce(date,'') date " +
                ", coalesce(check_in,'') check_in " +
                ", coalesce(longitude_in,'') longitude_in" +
                ", coalesce(latitude_in,'') latitude_in" +
                ", coalesce(kirim_data,'') kirim_data" +
                ", coalesce(check_out,'') check_out " +
                " , coalesce(history_no,'')  history_no " +
                ",  coalesce(sales_id,'') sales_id " +
                ", coalesce(cust_code,'') cust_code " +
                " , coalesce(latitude_in,'') latitude_in" +
                ", coalesce(longitude_in,'') longitude_in " +
                ", coalesce(akurasi_in,'') akurasi_in " +
                " , coalesce(latitude_out,'')  latitude_out" +
                ", coalesce(longitude_out,'') longitude_out" +
                ",  coalesce(urutan,0) urutan " +
                " from tcheckincust where "+
                " rtrim(tcheckincust.sales_id) = ? and rtrim(tcheckincust.cust_code) = ? "+
                " and status_aktif = 'Aktif' " +
                " and ( date = ?  )";

        String[] args={Sales_Id,Cust_Code,Date};
        Cursor mCursor = db.rawQuery(q,args);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    // Checked in, not yet checked out and not yet sent.
    public Cursor getStatusCanCheckOut(String Date,String Sales_Id,String Cust_Code) throws SQLException
    {

        // Matches the open visit: check-in present, check-out and kirim_data both null. After
        // updateCheckOut the row no longer appears here and moves to getStatusCanKirimData.
        String q = "select coalesce(date,'') date " +
                ", coalesce(check_in,'') check_in " +
                ", coalesce(longitude_in,'') longitude_in" +
                ", coalesce(latitude_in,'') latitude_in" +
                ", coalesce(kirim_data,'') kirim_data" +
                ", coalesce(check_out,'') check_out " +
                " , coalesce(history_no,'')  history_no " +
                ",  coalesce(sales_id,'') sales_id " +
                ", coalesce(cust_code,'') cust_code " +
                " , coalesce(latitude_in,'') latitude_in" +
                ", coalesce(longitude_in,'') longitude_in " +
                ", coalesce(akurasi_in,'') akurasi_in " +
                " , coalesce(latitude_out,'')  latitude_out" +
                ", coalesce(longitude_out,'') longitude_out" +
                ",  coalesce(urutan,0) urutan " +
                " from tcheckincust where "+
                " rtrim(tcheckincust.sales_id) = ? and rtrim(tcheckincust.cust_code) = ? "+
                " and check_in is not null " +
                " and check_out is null " +
                " and kirim_data is null " +
                " and ( date = ?  )";

        String[] args={Sales_Id,Cust_Code,Date};
        Cursor mCursor = db.rawQuery(q,args);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    // Checked in and out but not yet sent.
    public Cursor getStatusCanKirimData(String Date,String Sales_Id,String Cust_Code) throws SQLException
    {

        // Rows that have a check-out but no kirim_data; updateKirimData with a non-null value
        // removes them from this result.
        String q = "select coalesce(date,'') date " +
                ", coalesce(check_in,'') check_in " +
                ", coalesce(longitude_in,'') longitude_in" +
                ", coalesce(latitude_in,'') latitude_in" +
                ", coalesce(kirim_data,'') kirim_data" +
                ", coalesce(check_out,'') check_out " +
                " , coalesce(history_no,'')  history_no " +
                ",  coalesce(sales_id,'') sales_id " +
                ", coalesce(cust_code,'') cust_code " +
                " , coalesce(latitude_in,'') latitude_in" +
                ", coalesce(longitude_in,'') longitude_in " +
                ", coalesce(akurasi_in,'') akurasi_in " +
                " , coalesce(latitude_out,'')  latitude_out" +
                ", coalesce(longitude_out,'') longitude_out" +
                ",  coalesce(urutan,0) urutan " +
                " from tcheckincust where "+
                " rtrim(tcheckincust.sales_id) = ? and rtrim(tcheckincust.cust_code) = ? "+
                " and check_in is not null " +
                " and check_out is not null  " +
                " and kirim_data is null " +
                " and ( date = ?  )";

        String[] args={Sales_Id,Cust_Code,Date};
        Cursor mCursor = db.rawQuery(q,args);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    /**
     * Order By check_in desc compares text, so the most recent visit comes first only when
     * check_in strings sort in time order, such as zero-padded hours before minutes; limit 1 keeps
     * just that row.
     */
    public Cursor getLatestCheckIn(String Date,String Sales_Id,String Cust_Code) throws SQLException
    {

        // Joins tcustomer on exact cust_code, so a visit without a matching customer row is not
        // returned even though the filter itself uses trimmed values. Only the stored date is
        // trimmed before comparing.
        String q = "select coalesce(date,'') date " +
                ", coalesce(check_in,'') check_in " +
                ", coalesce(longitude_in,'') longitude_in" +
                ", coalesce(latitude_in,'') latitude_in" +
                ", coalesce(kirim_data,'') kirim_data" +
                ", coalesce(check_out,'') check_out " +
                " , coalesce(history_no,'')  history_no " +
                ",  coalesce(sales_id,'') sales_id " +
                ", coalesce(tcheckincust.cust_code,'') cust_code " +
                " , coalesce(latitude_in,'') latitude_in" +
                ", coalesce(longitude_in,'') longitude_in " +
                ", coalesce(akurasi_in,'') akurasi_in " +
                " , coalesce(latitude_out,'')  latitude_out" +
                ", coalesce(longitude_out,'') longitude_out" +
                ",  coalesce(tcheckincust.urutan,0) urutan, by_phone " +
                " , principle, file_ttd, file_foto, cust_name, cust_address" +
                ", alasan_tidak_terkunjungi, jenis_saran, deskripsi_saran "+
                " from tcheckincust, tcustomer where "+
                " rtrim(tcheckincust.sales_id) = ? and rtrim(tcheckincust.cust_code) = ? "+
                " and tcheckincust.cust_code = tcustomer.cust_code "+
                " and ( rtrim(date) = ?  ) Order By check_in desc limit 1 ";

        String[] args={Sales_Id,Cust_Code,Date};
        Cursor mCursor = db.rawQuery(q,args);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    public Cursor getCheckOutByDateCust(String Date,String Sales_Id,String Cust_Code) throws SQLException
    {

        // Only check-out and check-in times, '' when null, for each row of the customer on that
        // date; a '' check_out means that visit is still open.
        String q = "select coalesce(check_out,'') check_out" +
                ", coalesce(check_in,'') check_in " +
                " from tcheckincust where "+
                " rtrim(tcheckincust.sales_id) = ? and rtrim(tcheckincust.cust_code) = ? " +
                " and ( date = ?  )";

        String[] args={Sales_Id,Cust_Code,Date};
        Cursor mCursor = db.rawQuery(q,args);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    public Cursor getKirimDataByDateCust(String Date,String Sales_Id,String Cust_Code) throws SQLException
    {

        // kirim_data as '' while unsent, one row per visit that day, so an empty cursor means no
        // visit was recorded for that customer and date.
        String q = "select coalesce(kirim_data,'') kirim_data" +
                " from tcheckincust where "+
                " rtrim(tcheckincust.sales_id) = ? and rtrim(tcheckincust.cust_code) = ? " +
                " and ( date = ?  )";

        String[] args={Sales_Id,Cust_Code,Date};
        Cursor mCursor = db.rawQuery(q,args);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    public Cursor getFotoKunjungan(String Date,String Sales_Id,String Cust_Code) throws SQLException
    {
        // Only visits whose file_foto is both non-null and not ''. The two coalesced status
        // columns give '' while a file is unsent and 'Sudah' once marked.
        String q = "select *, coalesce(status_kirim_file_foto,'') Status_Kirim_File_Foto " +
                " , coalesce(status_kirim_file_ttd,'') Status_Kirim_File_Ttd"+
                " from tcheckincust where "+
                " rtrim(tcheckincust.sales_id) = ? and rtrim(tcheckincust.cust_code) = ? "+
                " and ((tcheckincust.file_foto != '' ) and (tcheckincust.file_foto is not null))" +
                " and ( date = ?  )";

        String[] args={Sales_Id,Cust_Code,Date};
        Cursor mCursor = db.rawQuery(q,args);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    public Cursor getCheckOut(String History_No) throws SQLException
    {

        // Same trimmed history_no lookup as getData, with the photo send status added as '' when
        // null.
        String q = "select *, coalesce(Status_Kirim_File_Foto,'') Status_Kirim_File_Foto"+
                " from tcheckincust where "+
                " rtrim(tcheckincust.history_no) = ?";

        String[] args={History_No};
        Cursor mCursor = db.rawQuery(q,args);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }

        return mCursor;
    }
    public void updateStatusKirimGambar(String File_Foto)
    {
        // Matches by file name, not by visit, so every row holding the same file_foto is marked
        // 'Sudah'; the name must match exactly, with no trimming.
        String q = "update tcheckincust set  status_kirim_file_foto = 'Sudah' " +
                " Where file_foto = ?" ;

        String[] args={File_Foto};
        db.execSQL(q,args);
    }

    public void updateStatusKirimTTD(String File_TTD)
    {
        // Same rule as updateStatusKirimGambar, applied to the signature file column.
        String q = "update tcheckincust set  status_kirim_file_ttd = 'Sudah' " +
                " Where file_ttd = ?" ;

        String[] args={File_TTD};
        db.execSQL(q,args);
    }

    public void UpdateCheckInTTD(String File_TTD,String History_No)
    {
        // Sets or replaces the signature file of one visit; history_no is compared exactly here,
        // unlike the rtrim lookups, and status_kirim_file_ttd is not touched.
        String q = "update tcheckincust set  file_ttd = ? " +
                " Where history_no = ?" ;

        String[] args={File_TTD,History_No};
        db.execSQL(q,args);
    }

    public void UpdateCheckInFoto(String File_Foto,String History_No)
    {
        // Photo counterpart of UpdateCheckInTTD; status_kirim_file_foto is not touched, so
        // getDataByDateCustBelumKirim reports the visit only while that status is null.
        String q = "update tcheckincust set  file_foto = ? " +
                " Where history_no = ?" ;

        String[] args={File_Foto,History_No};
        db.execSQL(q,args);
    }

    // Per-customer visit report: counts of sections, activities, photos and sent photos for the day.
    public Cursor getDataLaporan(String Date,String Sales_Id) throws SQLException
    {

        // One row per check-in row of the salesman on that date, so a customer visited twice is
        // listed twice. Each count is a correlated subquery on the customer and the visit date,
        // and count(column) skips nulls. Example: four tisiaktivitasproduk rows, three with a
        // non-empty photo and one of those 'Sudah', give jumlah_aktivitas 4, jumlah_foto 3,
        // jumlah_foto_terkirim 1.
        String q = "select "
                + "tcustomer.cust_name " +
                " , coalesce(tcheckincust.kirim_data,'') kirim_data" +
                " , ( select count(kode_bagian) from tisibagiancust where tisibagiancust.kode_cust = tcustomer.cust_code and tisibagiancust.tanggal = tcheckincust.date ) jumlah_bagian " +
                " , ( select count(kode_aktivitas) from tisiaktivitasproduk where tisiaktivitasproduk.kode_cust = tcustomer.cust_code and tisiaktivitasproduk.tanggal = tcheckincust.date ) jumlah_aktivitas" +
                " , coalesce(tcheckincust.check_in,'') check_in , coalesce(tcheckincust.check_out,'') check_out" +
                " , ( select count(file_foto) from tisiaktivitasproduk where tisiaktivitasproduk.kode_cust = tcustomer.cust_code and tisiaktivitasproduk.tanggal = tcheckincust.date and ((tisiaktivitasproduk.file_foto != '' ) and (tisiaktivitasproduk.file_foto is not null)) ) jumlah_foto " +
                " , ( select count(file_foto) from tisiaktivitasproduk where tisiaktivitasproduk.kode_cust = tcustomer.cust_code and tisiaktivitasproduk.tanggal = tcheckincust.date and ((tisiaktivitasproduk.file_foto != '' ) and (tisiaktivitasproduk.file_foto is not null)) and tisiaktivitasproduk.Status_Kirim_File_Foto = 'Sudah' " +
                " ) jumlah_foto_terkirim from tcheckincust, tcustomer " +
                "where tcheckincust.cust_code = tcustomer.cust_code and tcheckincust.date = ? and tcheckincust.sales_id = ?";

        String[] args={Date,Sales_Id};
        Cursor mCursor = db.rawQuery(q,args);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    /**
     * Closes an open visit by storing the check-out time and position; the row is found by trimmed
     * history_no, and afterwards getStatusCanCheckOut no longer returns it.
     */
    public void updateCheckOut(String History_No,String Check_Out,String Date, String Sales_Id, String Cust_Code,
                               String Latitude_Out, String Longitude_Out)
    {
        String q= "update tcheckincust set check_out = ? " +
                " , latitude_out = ? " +
                " , longitude_out = ? " +
                " where  rtrim(tcheckincust.history_no) = ?";
        String[] args={Check_Out, Latitude_Out,Longitude_Out,History_No};
        db.execSQL(q,args);
    }
    /**
     * Any non-null Kirim_Data takes the visit out of getStatusCanCheckOut, getStatusCanKirimData
     * and the kirim_data part of getDataByDateCustBelumKirim.
     */
    public void updateKirimData(String Kirim_Data, String History_no)
    {
        String q= "update tcheckincust set kirim_data = ? " +
                " where  rtrim(tcheckincust.history_no) = ?";
        String[] args={Kirim_Data,History_no};
        db.execSQL(q,args);
    }

    // Removes rows dated before the given date.
    public void DeleteDataLama(String Tanggal)
    {
        // date is text, so '<' compares characters; rows are removed as intended only when dates
        // are stored in fixed-width year-month-day order. Rows before the cutoff are deleted
        // whether sent or not.
        String q="Delete from tcheckincust Where date < ?";
        String[] args={Tanggal};
        db.execSQL(q,args);
    }

    /**
     * Stores why the visit did not happen; returns true when at least one row had that exact
     * history_no, so a stored value with trailing spaces does not match here.
     */
    public boolean updateTidakTerkunjungi(String History_No,String Alasan_Tidak_Terkunjungi){

        ContentValues args = new ContentValues();
        args.put(KEY_Alasan_Tidak_Terkunjungi, Alasan_Tidak_Terkunjungi);
        return db.update(DATABASE_TABLE, args,
                KEY_History_No + "= ?  ", new String[]{History_No}) > 0;
    }


    /**
     * Same matching and return rule as updateTidakTerkunjungi, writing both suggestion fields at
     * once; a null argument stores null in that column.
     */
    public boolean updateSaran(String History_No, String Jenis_Saran, String Deskripsi_Saran){

        ContentValues args = new ContentValues();
        args.put(KEY_Jenis_Saran, Jenis_Saran);
        args.put(KEY_Deskripsi_Saran, Deskripsi_Saran);
        return db.update(DATABASE_TABLE, args,
                KEY_History_No + "= ?  ", new String[]{History_No}) > 0;
    }
}
