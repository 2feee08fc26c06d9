/*
 * Edits a stored new customer through its edit screen and checks what the save writes back. The
 * test fills three lookup tables and one new-customer row, then opens the editor on that row's
 * code. It first saves with the owner field empty to see the save refused, then saves real
 * changes. Finally it reads the row back by code and checks the intent the save starts.
 */
package mobile.newcustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.RadioButton;

import include.Weblink;

import login.main.R;

import mobile.database.ncustomer;
import mobile.database.tgroup;
import mobile.database.tharga;
import mobile.database.troute;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class NewcustomereditTest {

	@Rule
	public StandIn standIn = new StandIn();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The row is inserted under this code. It is passed to the editor as an extra, then used again
	 * to read the row back and to match the next screen's extra.
	 */
	private static final String CODE = "17122026101500sales01";

	@Test
	public void anEditIsSavedToTheNewCustomer() {
		App.login("sales01", "rahasia");
		String link = Weblink.getLink();
		// These three tables are filled from the stub server through the link before the editor
		// opens; each one is opened, filled and closed on its own line.
		tharga harga = new tharga(context); harga.open(); harga.insert("sales01", link); harga.close();
		tgroup group = new tgroup(context); group.open(); group.insert(link); group.close();
		troute rute = new troute(context); rute.open(); rute.insert(link); rute.close();
		ncustomer n = new ncustomer(context);
		n.open();
		// Positional insert whose values the later checks read back: the name, the pkp value, the
		// tax mode, the price type, the company, the term 30, the route and the group.
		n.insert(CODE, "TOKO LAMA", "2026-12-17", "ANDI", "JL MERDEKA 1", "CIHAPIT", "BANDUNG WETAN", "40114",
				"JL MERDEKA 1", "022123", "", "0812", "Ya", "", "", "pkp", "PKP-1", "Otomatis", "", "GROSIR",
				"PT CAHAYA ABADI", 30, "BANDUNG", "JAWA BARAT", "Cimahi", "Grosir", "-6.9", "107.6", "10.0");
		n.close();

		// Extras go in as key-value pairs; the code key makes the editor load the row just
		// inserted, as the name check below shows.
		Activity edit = App.open(newcustomeredit.class, "bundleusername", "sales01", "bundlename", "Budi Santoso",
				"bundlecustcode", CODE);
		EditText name = (EditText) edit.findViewById(R.id.cust_name);
		assertEquals("TOKO LAMA", name.getText().toString());
		EditText owner = (EditText) edit.findViewById(R.id.owner_name);
		owner.setText("");
		edit.findViewById(R.id.btnsave).performClick();
		// The expected text keeps its trailing space because the comparison is exact.
		assertEquals("Nama PIC Tidak Boleh Kosong ", App.toast());
		// No started intent shows that the refused save stayed on the screen.
		assertNull(shadowOf(edit).getNextStartedActivity());

		owner.setText("Andi");
		name.setText("Toko Baru");
		((EditText) edit.findViewById(R.id.cust_term)).setText("14");
		((RadioButton) edit.findViewById(R.id.nonpkp)).setChecked(true);
		edit.findViewById(R.id.btnsave).performClick();

		n.open();
		Cursor c = n.getExactData(CODE);
		// The name was typed in mixed case and comes back upper-cased, so the save upper-cases it.
		assertEquals("TOKO BARU", c.getString(c.getColumnIndex("cust_name")));
		// The typed text "14" replaces the loaded term of 30 and is stored as a number.
		assertEquals(14, c.getInt(c.getColumnIndex("cust_term")));
		// The non-PKP radio overrides the loaded "pkp" value.
		assertEquals("nonpkp", c.getString(c.getColumnIndex("pkp")));
		// the loaded choices are saved back unchanged
		assertEquals("PT CAHAYA ABADI", c.getString(c.getColumnIndex("nama_pt")));
		assertEquals("GROSIR", c.getString(c.getColumnIndex("tipe_harga")));
		assertEquals("Cimahi", c.getString(c.getColumnIndex("cust_rute_pengiriman")));
		assertEquals("Grosir", c.getString(c.getColumnIndex("cust_group")));
		assertEquals("Otomatis", c.getString(c.getColumnIndex("pajak")));
		n.close();
		Intent next = shadowOf(edit).getNextStartedActivity();
		// The save goes on to the customer submenu and passes the code and the same upper-cased
		// name.
		assertEquals(submenunewcustomer.class.getName(), next.getComponent().getClassName());
		assertEquals(CODE, next.getStringExtra("bundlecustcode"));
		assertEquals("TOKO BARU", next.getStringExtra("bundlecustname"));
	}
}
