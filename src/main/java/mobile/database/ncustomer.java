/*
 * Wraps the SQLite table ncustomer in the database AndroidPOS, holding each customer's identity,
 * address, contact, tax, route and location data keyed by cust_code. The constructor only builds
 * the helper; open() must be called before any query, update or transaction method, because all of
 * them use the db field that open() sets. Callers may group writes with BeginTrans, CommitTrans
 * and EndTrans. Each write method returns whether a row was inserted or changed, and the read
 * methods return cursors over fixed column lists.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// ALL ABOUT CUSTOMER !!!

public class ncustomer {
	/**
	 * Column names shared by the insert and update values, the query projections and
	 * DATABASE_CREATE; a rename must be made in all of them.
	 */
	public static final String KEY_Cust_Code = "cust_code";
	public static final String KEY_Cust_Name = "cust_name";
	public static final String KEY_Cust_date = "cust_date";
	public static final String KEY_Owner_name = "owner_name";
	public static final String KEY_Cust_delivery_address = "cust_delivery_address";
	public static final String KEY_Cust_Kode_Post = "cust_kodepos";
	public static final String KEY_Cust_Kelurahan = "cust_kelurahan";
	public static final String KEY_Cust_Kecamatan = "cust_kecamatan";
	public static final String KEY_Cust_bill_address = "cust_bill_address";
	public static final String KEY_Cust_phone = "cust_phone";
	public static final String KEY_Cust_fax = "cust_fax";
	public static final String KEY_Cust_hp = "cust_hp";
	public static final String KEY_Kuitansi = "kuitansi";
	public static final String KEY_Jenis_Saran = "jenis_saran";
	public static final String KEY_Deskripsi_Saran = "deskripsi_saran";
	
	public static final String KEY_Cust_no_npwp = "cust_no_npwp";
	public static final String KEY_Cust_npwp_name = "cust_npwp_name";
	public static final String KEY_pkp = "pkp";
	public static final String KEY_No_pkp = "no_pkp";
	public static final String KEY_Pajak = "pajak";
	public static final String KEY_Description = "description";
	public static final String KEY_Tipe_Harga = "tipe_harga";
	public static final String KEY_Nama_Pt = "nama_pt";
	
	public static final String KEY_Cust_Term = "cust_term";
	public static final String KEY_Cust_Kotamadya = "cust_kotamadya";
	public static final String KEY_Cust_Provinsi = "cust_provinsi";
	public static final String KEY_Cust_Rute_Pengiriman = "cust_rute_pengiriman";
	public static final String KEY_Cust_Group = "cust_group";
	
	public static final String KEY_Longitude = "longitude";
	public static final String KEY_Latitude = "latitude";
	
	public static final String KEY_Status = "status";
	
	public static final String KEY_Akurasi = "akurasi";
	
	public static final String KEY_File_Foto = "file_foto";
	
	public static final String KEY_Status_Kirim_Foto = "status_kirim_foto";
	
	private static final String TAG = "ncustomer";
	/**
	 * Raising the version makes the helper call onUpgrade, which drops this table and all of its
	 * rows.
	 */
	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "ncustomer";
	private static final int DATABASE_VERSION = 1;
	/**
	 * The not null columns (such as cust_name, owner_name, cust_phone, kuitansi, pkp and pajak)
	 * make any insert that leaves one of them null fail. "if not exists" means running this
	 * statement again on an existing table changes nothing.
	 */
	private static final String DATABASE_CREATE = "create table if not exists ncustomer ( cust_code text primary key not null, "
			+ "cust_name text not null, cust_date text not null, owner_name text not null,"
			+ "cust_delivery_address text not null, cust_kodepos text null, cust_kelurahan text null, cust_kecamatan text null, cust_bill_address text not null, cust_phone text not null, "
			+ "cust_fax text not null, cust_hp text not null, "
			+ " kuitansi text not null, jenis_saran text null, deskripsi_saran text null,"
			+ "cust_no_npwp text null, cust_npwp_name text null,"
			+ "cust_term numeric null, cust_kotamadya text null,"
			+ "cust_provinsi text null, cust_rute_pengiriman text null,"
			+ "cust_group text null, longitude text null, latitude text null, status text null,"
			+ "pkp text not null, no_pkp text null,pajak text not null, description text null, tipe_harga text null, nama_pt text null , file_foto text null, status_kirim_foto text null, akurasi text null);";
	
	private final Context context;
	private DatabaseHelper DBHelper;
	/**
	 * Null until open() is called; close() does not clear it.
	 */
	private SQLiteDatabase db;


	/**
	 * Runs the create statement on the open database, so open() must come first.
	 */
	public void creating(){
		 DBHelper.onCreate(db);
	}
	
	/**
	 * Building the helper does not open or create the database file; that happens in open().
	 */
	public ncustomer(Context ctx) 
	{
	 this.context = ctx;
	 DBHelper = new DatabaseHelper(context);
	}


	/**
	 * Use as BeginTrans, writes, CommitTrans, then EndTrans; EndTrans without a prior CommitTrans
	 * rolls the writes back.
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


	private static class DatabaseHelper extends SQLiteOpenHelper 
	{
	 DatabaseHelper(Context context) 
	 {
	 super(context, DATABASE_NAME, null, DATABASE_VERSION);
	 }

	 @Override
	 public void onCreate(SQLiteDatabase db) 
	 {
	 db.execSQL(DATABASE_CREATE);
	 }
	 @Override
	 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	 {
	 Log.w(TAG, "Upgrading database from version " + oldVersion + " to "+ newVersion + ", which will destroy all old data"); 
	 // Only this table is dropped and rebuilt; other tables in the same file are left as they are.
	 db.execSQL("DROP TABLE IF EXISTS ncustomer");
	 onCreate(db);
	 }    
	}


	public ncustomer open() throws SQLException 
	{
	 // getWritableDatabase creates the file and calls onCreate on first use, or onUpgrade when the
	 // stored version is lower.
	 db = DBHelper.getWritableDatabase();
	 return this;
	}


	public void close() 
	{
	 DBHelper.close();
	}
	
	public void truncate(){
		// Removes every row and rebuilds the table from DATABASE_CREATE, so its columns end up
		// matching the current definition.
		db.execSQL("DROP TABLE IF EXISTS ncustomer");
		DBHelper.onCreate(db);
	}

	// Insert Into Table Cust End
	public long insert(String Cust_Code, String Cust_Name,
			String cust_date,String owner_name,String cust_delivery_address,
			String cust_kelurahan, String cust_kecamatan,
			String cust_kodepos, String cust_bill_address,
			String cust_phone, String cust_fax, String cust_hp,String kuitansi,
			String cust_no_npwp,String cust_npwp_name,String pkp,String no_pkp, 
			String pajak, String description,String Tipe_Harga,String Nama_Pt, 
			Integer Cust_Term,String Cust_Kotamadya,String Cust_Provinsi, 
			String Cust_Rute_Pengiriman, String Cust_Group, String Latitude, String Longitude,String Akurasi) 
	{
	 // jenis_saran, deskripsi_saran, file_foto and status_kirim_foto are not set here and start
	 // out null.
	 ContentValues initialValues = new ContentValues();
	 initialValues.put(KEY_Cust_Code, Cust_Code);
	 initialValues.put(KEY_Cust_Name, Cust_Name);
	 initialValues.put(KEY_Cust_date, cust_date);
	 initialValues.put(KEY_Owner_name, owner_name);
	 initialValues.put(KEY_Cust_delivery_address, cust_delivery_address);
	 initialValues.put(KEY_Cust_Kelurahan, cust_kelurahan);
	 initialValues.put(KEY_Cust_Kecamatan, cust_kecamatan);
	 initialValues.put(KEY_Cust_Kode_Post, cust_kodepos);
	 initialValues.put(KEY_Cust_bill_address, cust_bill_address);
	 initialValues.put(KEY_Cust_phone, cust_phone);
	 initialValues.put(KEY_Cust_fax, cust_fax);
	 initialValues.put(KEY_Cust_hp, cust_hp);
	 initialValues.put(KEY_Kuitansi, kuitansi);
	 initialValues.put(KEY_Cust_no_npwp, cust_no_npwp);
	 initialValues.put(KEY_Cust_npwp_name, cust_npwp_name);
	 initialValues.put(KEY_pkp, pkp);
	 initialValues.put(KEY_No_pkp, no_pkp);
	 initialValues.put(KEY_Pajak, pajak);
	 initialValues.put(KEY_Description, description);
	 initialValues.put(KEY_Tipe_Harga, Tipe_Harga);
	 initialValues.put(KEY_Nama_Pt, Nama_Pt);
	 initialValues.put(KEY_Cust_Term, Cust_Term);
	 initialValues.put(KEY_Cust_Kotamadya, Cust_Kotamadya);
	 initialValues.put(KEY_Cust_Provinsi, Cust_Provinsi);
	 initialValues.put(KEY_Cust_Rute_Pengiriman, Cust_Rute_Pengiriman);
	 initialValues.put(KEY_Cust_Group, Cust_Group);
	 // Every new customer starts with status "false" as text; updateStatus changes it later.
	 initialValues.put(KEY_Status,"false");
	 initialValues.put(KEY_Latitude,Latitude);
	 initialValues.put(KEY_Longitude,Longitude);
	 initialValues.put(KEY_Akurasi,Akurasi);
	 // Returns the new row id, or -1 when the insert fails, for example on a duplicate cust_code
	 // or a null in a not null column.
	 return db.insert(DATABASE_TABLE, null, initialValues);
	}

	// Delete one customer
	public boolean delete(String Cust_Code) 
	{
	// True only when a row with this code existed and was removed.
	return db.delete(DATABASE_TABLE, KEY_Cust_Code + "=?", new String[] { String.valueOf(Cust_Code) }) > 0;
	}
	
	// Delete all customer
	public boolean deleteAll() 
	{
	return db.delete(DATABASE_TABLE, null, null) > 0;
	}
	
	// Read Table Customer
	public Cursor getAll() 
	{
		// Returns only the identity, address, contact and tax columns, not term, route, group,
		// coordinates or status; the cursor is left before the first row. Column indexes follow
		// this list, where nama_pt comes before tipe_harga.
		return db.query(DATABASE_TABLE, new String[] {
		KEY_Cust_Code,
		KEY_Cust_Name,KEY_Cust_date,KEY_Owner_name, 
		KEY_Cust_delivery_address, KEY_Cust_Kelurahan, 
		KEY_Cust_Kecamatan, KEY_Cust_Kode_Post, 
		KEY_Cust_bill_address, KEY_Cust_phone, KEY_Cust_fax, 
		KEY_Cust_hp,KEY_Kuitansi,KEY_Cust_no_npwp,KEY_Cust_npwp_name,
		KEY_pkp,KEY_No_pkp,KEY_Pajak,KEY_Description,KEY_Nama_Pt,KEY_Tipe_Harga
		}, null, null, null, null, null,null);
	}
	
	// Read Table Customer by Date
		public Cursor getDataByDate(String Date){
		 	// Matches cust_date as exact text, so the argument must use the same format the rows
		 	// were stored with.
		 	Cursor c = db.query(DATABASE_TABLE, new String[] {
		 		KEY_Cust_Code,
			 	KEY_Cust_Name,KEY_Cust_date,KEY_Owner_name, 
				KEY_Cust_delivery_address, KEY_Cust_Kelurahan, 
				KEY_Cust_Kecamatan, KEY_Cust_Kode_Post, 
				KEY_Cust_bill_address, KEY_Cust_phone, KEY_Cust_fax, 
				KEY_Cust_hp,KEY_Kuitansi,KEY_Cust_no_npwp,KEY_Cust_npwp_name,
				KEY_pkp,KEY_No_pkp,KEY_Pajak,KEY_Description,KEY_Nama_Pt,KEY_Tipe_Harga
		 	},KEY_Cust_date + " = ?", new String[] { String.valueOf(Date) },
		 	null, null, null, null);
		 	return c;
		}

	// Search Customer by name
	public Cursor getData(String Cust_Name) throws SQLException 
	{
		 // Finds names containing the text anywhere: "ma" becomes "%ma%" and matches any name with
		 // "ma" inside it. With an empty argument the pattern is "%%" and every row matches.
		 Cursor mCursor =
		 db.query(DATABASE_TABLE, new String[] {
		 KEY_Cust_Code,
		 KEY_Cust_Name,KEY_Cust_date,KEY_Owner_name, 
		 KEY_Cust_delivery_address, KEY_Cust_Kelurahan, 
		 KEY_Cust_Kecamatan, KEY_Cust_Kode_Post, 
		 KEY_Cust_bill_address, KEY_Cust_phone, KEY_Cust_fax, 
		 KEY_Cust_hp,KEY_Kuitansi,KEY_Cust_no_npwp,
		 KEY_Cust_npwp_name,KEY_pkp,KEY_No_pkp,
		 KEY_Pajak,KEY_Description,KEY_Nama_Pt,KEY_Tipe_Harga,
		 KEY_Cust_Term,KEY_Cust_Kotamadya,KEY_Cust_Provinsi,
		 KEY_Cust_Rute_Pengiriman,KEY_Cust_Group 
		 			},
		 KEY_Cust_Name + " LIKE ?", new String[] { "%" + Cust_Name + "%" },
		 null, null, null, null);
		 
		 if (mCursor != null) {
		 // The cursor is moved to the first row; on no match moveToFirst returns false and the
		 // cursor stays empty, so callers must check getCount or the move result.
		 mCursor.moveToFirst();
		 }
		 return mCursor;
		}
	
	// Read Customer By Code
	public Cursor getExactData(String Cust_Code) throws SQLException 
	{
	// Unlike the other reads, this one also returns saran, coordinates, accuracy, status and photo
	// fields, so it is the read to use for a full customer record.
	Cursor mCursor =
	db.query(DATABASE_TABLE,
	new String[] {
	KEY_Cust_Code,
	KEY_Cust_Name,KEY_Cust_date,KEY_Owner_name, 
	KEY_Cust_delivery_address, KEY_Cust_Kelurahan,
	KEY_Cust_Kecamatan, KEY_Cust_Kode_Post, 
	KEY_Cust_bill_address, KEY_Cust_phone, KEY_Cust_fax, 
	KEY_Cust_hp,KEY_Kuitansi,KEY_Cust_no_npwp,
	KEY_Cust_npwp_name,KEY_pkp,KEY_No_pkp,KEY_Pajak, 
	KEY_Description,KEY_Jenis_Saran,KEY_Deskripsi_Saran,KEY_Nama_Pt,KEY_Tipe_Harga,
	KEY_Cust_Term,KEY_Cust_Kotamadya,KEY_Cust_Provinsi,KEY_Cust_Rute_Pengiriman,KEY_Cust_Group,
	KEY_Latitude,KEY_Longitude,KEY_Akurasi,KEY_Status,KEY_File_Foto,KEY_Status_Kirim_Foto
	},
	KEY_Cust_Code + " = ?",
	new String[] { String.valueOf(Cust_Code) }, null, null, null, null);
	if (mCursor != null) {
	mCursor.moveToFirst();
	}
	return mCursor;
	}

	// Update Customer
	public boolean updateData(String Cust_Code,
			String Cust_Name, String cust_date,
			String owner_name, String cust_delivery_address,
			String cust_kelurahan, String cust_kecamatan,
			String cust_kodepos, String cust_bill_address,
			String cust_phone, String cust_fax, String cust_hp,
			String kuitansi, String cust_no_npwp,
			String cust_npwp_name,
			String pkp,
			String no_pkp,
			String pajak,
			String description,
			String Tipe_Harga,
			String Nama_Pt,
			Integer Cust_Term,
			String Cust_Kotamadya,
			String Cust_Provinsi,
			String Cust_Rute_Pengiriman,
			String Cust_Group
			) 
	{
	 // cust_code is not changed, nor are coordinates, accuracy, status, saran or photo fields;
	 // each has its own update method.
	 ContentValues args = new ContentValues();
	 args.put(KEY_Cust_Name, Cust_Name);
	 args.put(KEY_Cust_date, cust_date);
	 args.put(KEY_Owner_name, owner_name);
	 args.put(KEY_Cust_delivery_address, cust_delivery_address);
	 args.put(KEY_Cust_Kelurahan, cust_kelurahan);
	 args.put(KEY_Cust_Kecamatan, cust_kecamatan);
	 args.put(KEY_Cust_Kode_Post, cust_kodepos);
	 args.put(KEY_Cust_bill_address, cust_bill_address);
	 args.put(KEY_Cust_phone, cust_phone);
	 args.put(KEY_Cust_fax, cust_fax);
	 args.put(KEY_Cust_hp, cust_hp);
	 args.put(KEY_Kuitansi, kuitansi);
	 args.put(KEY_Cust_no_npwp, cust_no_npwp);
	 args.put(KEY_Cust_npwp_name, cust_npwp_name);
	 args.put(KEY_pkp, pkp);
	 args.put(KEY_No_pkp, no_pkp);
	 args.put(KEY_Pajak, pajak);
	 args.put(KEY_Description, description);
	 args.put(KEY_Tipe_Harga, Tipe_Harga);
	 args.put(KEY_Nama_Pt, Nama_Pt);
	 args.put(KEY_Cust_Term, Cust_Term);
	 args.put(KEY_Cust_Kotamadya, Cust_Kotamadya);
	 args.put(KEY_Cust_Provinsi, Cust_Provinsi);
	 args.put(KEY_Cust_Rute_Pengiriman, Cust_Rute_Pengiriman);
	 args.put(KEY_Cust_Group, Cust_Group);
	 // True when at least one row with this code was updated; false when the code does not exist.
	 return db.update(DATABASE_TABLE, args,
				 KEY_Cust_Code + "=?", new String[] { String.valueOf(Cust_Code) }) > 0;
		}
	
	// Update Saran
	public boolean updatesaran(String Cust_Code,String jenis_saran, String deskripsi_saran) 
	{
	 // Sets both suggestion fields together; a null argument stores null in that column.
	 ContentValues args = new ContentValues();
	 args.put(KEY_Jenis_Saran, jenis_saran);
	 args.put(KEY_Deskripsi_Saran, deskripsi_saran);
	 return db.update(DATABASE_TABLE, args,
			 KEY_Cust_Code + "=?", new String[] { String.valueOf(Cust_Code) }) > 0;
		}
	
	// Update File Foto
		public boolean updateFoto(String Cust_Code,String File_Foto) 
		{
		 ContentValues args = new ContentValues();
		 args.put(KEY_File_Foto, File_Foto);
		 return db.update(DATABASE_TABLE, args,
				 KEY_Cust_Code + "=?", new String[] { String.valueOf(Cust_Code) }) > 0;
		}
		
	// Update Latitude longitude
		public boolean updatekoordinat(String Cust_Code, String longitude, String latitude){
			// Takes longitude before latitude, the reverse of the order in insert.
			ContentValues args = new ContentValues();
			args.put(KEY_Longitude, longitude);
			args.put(KEY_Latitude, latitude);
			return db.update(DATABASE_TABLE, args,KEY_Cust_Code + "=?", new String[] { String.valueOf(Cust_Code) }) > 0;
		}
		
	// Update Status
		public boolean updateStatus(String Cust_Code, String Status){
			ContentValues args = new ContentValues();
			// Stores the status as the given text; insert uses "false" as the starting value.
			args.put(KEY_Status, Status);
			return db.update(DATABASE_TABLE, args,KEY_Cust_Code + "=?", new String[] { String.valueOf(Cust_Code) }) > 0;
		}
		
	// Update Status kirim Foto
		public boolean updateStatusKirimFoto(String Cust_Code){
			ContentValues args = new ContentValues();
			// Always writes the fixed value "Sudah" and gives no way to reset it.
			args.put(KEY_Status_Kirim_Foto, "Sudah");
			return db.update(DATABASE_TABLE, args,KEY_Cust_Code + "=?", new String[] { String.valueOf(Cust_Code) }) > 0;
		}
		
	// Delete Customer Data Lama
		public void DeleteDataLama(String Tanggal){
			// cust_date is compared as text, so the comparison follows date order only when both
			// sides use a zero-padded, year-first form such as yyyy-MM-dd.
			String q="delete from ncustomer Where cust_date < ?";
			String[] args={ Tanggal };
			db.execSQL(q,args);
		}
		
}
