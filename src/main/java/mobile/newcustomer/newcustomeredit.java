/*
 * Edits one new customer's stored details in the newcustomeradd layout. onCreate first fills the
 * four spinners from tharga, tgroup and troute, then loads the ncustomer row into the text fields,
 * radio groups and spinners. It does this through the parallel ids/kolom arrays and the matching
 * helpers pilih. The save button checks required fields, writes every field back through
 * ncustomer.updateData, and reopens submenunewcustomer with the possibly changed name. The send
 * button is hidden, so this screen only saves.
 */
package mobile.newcustomer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import login.main.R;

import mobile.database.ncustomer;
import mobile.database.tgroup;
import mobile.database.tharga;
import mobile.database.troute;
import mobile.mainmenu.mainmenu;
import mobile.salesorderdetailoffline.customadditem;
import mobile.salesorderdetailoffline.searchadditem;

/**
 * Edits one new customer (the ncustomer row of bundlecustcode) in newcustomeradd's form, saves it
 * with ncustomer.updateData and opens the customer's menu again.
 */
public class newcustomeredit extends Activity {

	/**
	 * The three bundle values are passed on to mainmenu and submenunewcustomer; paramcustcode also
	 * selects the row to load and update.
	 */
	String paramusername;
	String paramname;
	String paramcustcode;
	private TextView txtcust_date;
	private TextView lbl_no_pkp;
	private EditText txtno_pkp;
	private EditText[] isian;
	private Spinner namapt, tipeharga, cust_group, cust_rute_pengiriman;
	private RadioGroup KuitansiGroup, PajakGroup, PkpGroup;

	// The text fields and their columns; the first eleven must not be empty, as in newcustomeradd.
	private final int[] ids = {R.id.cust_name, R.id.owner_name, R.id.cust_term, R.id.cust_delivery_address,
			R.id.cust_kelurahan, R.id.cust_kecamatan, R.id.cust_kotamadya, R.id.cust_provinsi, R.id.cust_kodepos,
			R.id.cust_bill_address, R.id.cust_phone, R.id.cust_fax, R.id.cust_hp, R.id.cust_no_npwp,
			R.id.cust_npwp_name, R.id.no_pkp, R.id.description};
	/**
	 * Parallel to ids, kolom[i] is the ncustomer column shown in field ids[i]. Both arrays must
	 * keep the same length and order, because onCreate loops over them together and the save
	 * handler reads fields by position, such as 2 for term and 15 for no_pkp.
	 */
	private final String[] kolom = {"cust_name", "owner_name", "cust_term", "cust_delivery_address",
			"cust_kelurahan", "cust_kecamatan", "cust_kotamadya", "cust_provinsi", "cust_kodepos",
			"cust_bill_address", "cust_phone", "cust_fax", "cust_hp", "cust_no_npwp",
			"cust_npwp_name", "no_pkp", "description"};
	/**
	 * Its eleven entries name the first eleven fields, so its length decides which fields must be
	 * filled. An empty Term field, for example, gives "Term Tidak Boleh Kosong".
	 */
	private final String[] label = {"Customer Name", "Nama PIC", "Term", "Alamat Kirim", "Kelurahan",
			"Kecamatan", "Kotamadya", "Provinsi", "Kode Pos", "Alamat Tagihan", "No.Telp"};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.newcustomeradd);

		Bundle bunParams = getIntent().getExtras();
		paramusername = bunParams.getString("bundleusername");
		paramname = bunParams.getString("bundlename");
		paramcustcode = bunParams.getString("bundlecustcode");
		((TextView) findViewById(R.id.constusername)).setText(paramusername);
		((TextView) findViewById(R.id.txtname)).setText(paramname);
		findViewById(R.id.txtmainmenu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent ke_mainmenu = new Intent(getBaseContext(), mainmenu.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				ke_mainmenu.putExtras(bundle);
				startActivityForResult(ke_mainmenu, 0);
			}
		});
		findViewById(R.id.btnsend).setVisibility(View.GONE);

		isian = new EditText[ids.length];
		for (int i = 0; i < ids.length; i++) {
			isian[i] = (EditText) findViewById(ids[i]);
		}
		// Position 15 in ids is R.id.no_pkp, which the PKP radio group shows and hides.
		txtno_pkp = isian[15];
		lbl_no_pkp = (TextView) findViewById(R.id.lbl_no_pkp);
		txtcust_date = (TextView) findViewById(R.id.cust_date);
		namapt = (Spinner) findViewById(R.id.namapt);
		tipeharga = (Spinner) findViewById(R.id.tipeharga);
		cust_group = (Spinner) findViewById(R.id.cust_group);
		cust_rute_pengiriman = (Spinner) findViewById(R.id.cust_rute_pengiriman);
		KuitansiGroup = (RadioGroup) findViewById(R.id.kuitansi1);
		PajakGroup = (RadioGroup) findViewById(R.id.pajak1);
		PkpGroup = (RadioGroup) findViewById(R.id.pkp1);
		// The checked button's label decides: only the label "nonpkp" hides the PKP number field
		// and its label, and any other label shows them.
		PkpGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int v = pilihan(PkpGroup).equals("nonpkp") ? View.GONE : View.VISIBLE;
				txtno_pkp.setVisibility(v);
				lbl_no_pkp.setVisibility(v);
			}
		});

		// The spinners are filled before the customer is loaded so that pilih can find the stored
		// values among their items. muat closes each cursor before its source is closed.
		tharga Tharga = new tharga(getBaseContext());
		Tharga.open();
		namapt.setAdapter(new customadditem(getBaseContext(), muat(Tharga.getnamapt(), "nama_pt")));
		tipeharga.setAdapter(new customaddtipeharga(getBaseContext(), muat(Tharga.gettipeharga(), "tipe_harga")));
		Tharga.close();
		tgroup Tgroup = new tgroup(getBaseContext());
		Tgroup.open();
		cust_group.setAdapter(new customaddgroup(getBaseContext(), muat(Tgroup.getAll(), "group_name")));
		Tgroup.close();
		troute Troute = new troute(getBaseContext());
		Troute.open();
		cust_rute_pengiriman.setAdapter(new customaddroute(getBaseContext(), muat(Troute.getAll(), "route_name")));
		Troute.close();

		ncustomer Ncustomer = new ncustomer(getBaseContext());
		Ncustomer.open();
		Cursor c = Ncustomer.getExactData(paramcustcode);
		// When no row matches, the form keeps its empty defaults, though saving still updates by
		// paramcustcode.
		if (c.getCount() > 0) {
			((TextView) findViewById(R.id.cust_code)).setText(c.getString(c.getColumnIndex("cust_code")));
			txtcust_date.setText(c.getString(c.getColumnIndex("cust_date")));
			((TextView) findViewById(R.id.txtLokasi)).setText(c.getString(c.getColumnIndex("latitude")) + "\n"
					+ c.getString(c.getColumnIndex("longitude")) + "\n" + c.getString(c.getColumnIndex("akurasi")));
			for (int i = 0; i < ids.length; i++) {
				isian[i].setText(c.getString(c.getColumnIndex(kolom[i])));
			}
			// Radio buttons and spinner items are chosen by matching their text to the stored
			// value. A value not among the choices leaves the current selection unchanged.
			pilih(KuitansiGroup, c.getString(c.getColumnIndex("kuitansi")));
			pilih(PajakGroup, c.getString(c.getColumnIndex("pajak")));
			pilih(PkpGroup, c.getString(c.getColumnIndex("pkp")));
			pilih(namapt, c.getString(c.getColumnIndex("nama_pt")));
			pilih(tipeharga, c.getString(c.getColumnIndex("tipe_harga")));
			pilih(cust_group, c.getString(c.getColumnIndex("cust_group")));
			pilih(cust_rute_pengiriman, c.getString(c.getColumnIndex("cust_rute_pengiriman")));
		}
		c.close();
		Ncustomer.close();

		Button btnsave = (Button) findViewById(R.id.btnsave);
		btnsave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stops at the first empty required field in label order, shows its message and
				// moves focus there.
				for (int i = 0; i < label.length; i++) {
					if (isian[i].getText().length() == 0) {
						Toast.makeText(getBaseContext(), label[i] + " Tidak Boleh Kosong ", Toast.LENGTH_LONG).show();
						isian[i].requestFocus();
						return;
					}
				}
				// The PKP number is required only when the checked PKP button reads "pkp".
				if (pilihan(PkpGroup).equals("pkp") && txtno_pkp.getText().length() == 0) {
					Toast.makeText(getBaseContext(), "No PKP Tidak Boleh Kosong ", Toast.LENGTH_LONG).show();
					txtno_pkp.requestFocus();
					return;
				}
				try {
					// Parsed before the database is opened, so a term such as "30 hari" throws
					// NumberFormatException. The catch below then shows the failure message and
					// nothing is written.
					Integer term = Integer.valueOf(teks(2));
					ncustomer Ncustomer = new ncustomer(getBaseContext());
					Ncustomer.open();
					// Arguments follow updateData's parameter order, not the order of ids. Most
					// text is upper-cased, but kode pos, phone, fax, HP, NPWP number and PKP
					// number are saved as typed, and the customer date is passed back unchanged.
					Ncustomer.updateData(paramcustcode, teks(0).toUpperCase(), txtcust_date.getText().toString(),
							teks(1).toUpperCase(), teks(3).toUpperCase(), teks(4).toUpperCase(), teks(5).toUpperCase(),
							teks(8), teks(9).toUpperCase(), teks(10), teks(11), teks(12), pilihan(KuitansiGroup),
							teks(13), teks(14).toUpperCase(), pilihan(PkpGroup), teks(15), pilihan(PajakGroup),
							teks(16).toUpperCase(), nama(tipeharga), nama(namapt), term, teks(6).toUpperCase(),
							teks(7).toUpperCase(), nama(cust_rute_pengiriman), nama(cust_group));
					Ncustomer.close();
					Toast.makeText(getBaseContext(), "Data Telah Berhasil di simpan ", Toast.LENGTH_LONG).show();

					Intent ke_submenu = new Intent(getBaseContext(), submenunewcustomer.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername", paramusername);
					bundle.putString("bundlename", paramname);
					bundle.putString("bundlecustcode", paramcustcode);
					bundle.putString("bundlecustname", teks(0).toUpperCase());
					ke_submenu.putExtras(bundle);
					startActivityForResult(ke_submenu, 0);
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), "Data Tidak Berhasil di simpan ", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Current text of the field at position i in ids.
	 */
	private String teks(int i) {
		return isian[i].getText().toString();
	}

	/**
	 * Builds one item per cursor row from column col and closes the cursor; an empty cursor gives
	 * an empty list.
	 */
	private ArrayList<searchadditem> muat(Cursor c, String col) {
		ArrayList<searchadditem> results = new ArrayList<searchadditem>();
		if (c.moveToFirst()) {
			do {
				searchadditem sr = new searchadditem();
				sr.setName(c.getString(c.getColumnIndex(col)));
				results.add(sr);
			} while (c.moveToNext());
		}
		c.close();
		return results;
	}

	/**
	 * The loop does not stop at a match, so when names repeat, the last matching position is
	 * selected.
	 */
	private void pilih(Spinner s, String nilai) {
		for (int i = 0; i < s.getCount(); i++) {
			if (((searchadditem) s.getItemAtPosition(i)).getName().equals(nilai)) {
				s.setSelection(i);
			}
		}
	}

	/**
	 * An empty spinner has no selected item, so this throws. In the save handler the catch turns
	 * that into the failure message.
	 */
	private String nama(Spinner s) {
		return ((searchadditem) s.getSelectedItem()).getName();
	}

	// The stored value of a radio group is the label of its checked button.
	private void pilih(RadioGroup g, String nilai) {
		// Every child of the group is cast to RadioButton, so the group must contain nothing else.
		for (int i = 0; i < g.getChildCount(); i++) {
			RadioButton r = (RadioButton) g.getChildAt(i);
			if (r.getText().toString().equals(nilai)) {
				g.check(r.getId());
			}
		}
	}

	/**
	 * Needs a checked button: with none checked, getCheckedRadioButtonId returns -1 and
	 * findViewById finds no view.
	 */
	private String pilihan(RadioGroup g) {
		return ((RadioButton) findViewById(g.getCheckedRadioButtonId())).getText().toString();
	}
}
