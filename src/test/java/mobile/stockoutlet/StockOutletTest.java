package mobile.stockoutlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.App.set;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import include.Weblink;

import java.time.LocalDate;
import java.util.Map;

import login.main.R;

import mobile.database.tcustomer;
import mobile.database.tinitem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.App;
import stub.StandIn;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StockOutletTest {

	@Rule
	public StandIn standIn = new StandIn();

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	// The outlet's screen as daftarkegiatan opens it, its list loaded.
	public static <T extends Activity> T open(Class<T> screen) {
		T a = App.open(screen, "bundleusername", "sales01", "bundlename", "Budi Santoso", "bundlecustcode", "CUST001",
				"bundlecustname", "TOKO MAJU JAYA");
		App.await(() -> ((ListView) a.findViewById(R.id.lvdetail)).getAdapter() != null);
		return a;
	}

	// Picks the first item the search finds.
	public static void pick(Activity add, String search) {
		set(add, R.id.txtsearch, search);
		click(add, R.id.btnsearch);
		App.await(() -> ((Spinner) add.findViewById(R.id.cbsearch)).getCount() > 0);
		App.await(() -> ((TextView) add.findViewById(R.id.txtnama)).length() > 0);
	}

	public static Activity row(Activity list, int position) {
		ListView lv = list.findViewById(R.id.lvdetail);
		App.await(() -> lv.getCount() > position);
		lv.performItemClick(null, position, 0);
		return App.next(list);
	}

	// Edits the field of the list's first row, then deletes its second row; returns the list.
	public static Activity editAndDelete(Activity list, int field, String value) {
		Activity edit = row(list, 0);
		set(edit, field, value);
		click(edit, R.id.btnEdit);
		edit = row(App.next(edit), 1);
		click(edit, R.id.btnDelete);
		return App.next(edit);
	}

	// Logged in, the customers synced.
	public static Context login() {
		App.login("sales01", "rahasia");
		Context context = RuntimeEnvironment.getApplication();
		tcustomer cust = new tcustomer(context);
		cust.open();
		cust.insert("", "sales01", Weblink.getLink());
		cust.close();
		return context;
	}

	@Test
	public void countsAreAddedEditedDeletedAndSentOnce() {
		// logged in, a customer whose row the customer list does not hold (not synced yet)
		App.login("sales01", "rahasia");
		assertEquals("CUST001", App.text(open(stockoutlet.class), R.id.lblCustCode));
		Context context = login();
		tinitem item = new tinitem(context);
		item.open();
		item.insert("", "sales01", Weblink.getLink());
		item.close();

		Activity list = open(stockoutlet.class);
		click(list, R.id.btnAdd);
		Activity add = App.next(list);
		click(add, R.id.btnSave);
		assertEquals("Pilih Barang Terlebih Dahulu!", App.toast());
		pick(add, "sabun");
		set(add, R.id.txtqtybig, "dua");
		click(add, R.id.btnSave);
		assertTrue(App.toast().contains("NumberFormatException"));
		set(add, R.id.txtqtybig, "2");
		click(add, R.id.btnSave);
		assertEquals("Data Berhasil di Simpan!", App.toast());
		pick(add, "kopi");
		click(add, R.id.btnSave);
		click(add, R.id.btnReview);
		list = App.next(add);
		assertEquals(2, ((ListView) list.findViewById(R.id.lvdetail)).getCount());

		Activity edit = row(list, 0);
		set(edit, R.id.txtqtysmall, ".");
		click(edit, R.id.btnEdit);
		assertTrue(App.toast().contains("NumberFormatException"));
		list = editAndDelete(list, R.id.txtqtysmall, "7");
		emptyCheck(standIn, list, "sendstockoutlettoserver.php", "stockoutletcheck.php");
		sent(standIn, list, "sendstockoutlettoserver.php");

		// what was kept: the edited count, not the deleted one
		Map<String, String> kept = standIn.server.rows("stockoutlet", "HISTORY_NO", "CUST001sales01" + LocalDate.now()).get(0);
		assertEquals("1 BRG001 2 7", kept.get("VARCOUNTITEM") + " " + kept.get("ITEM_CODE0") + " "
				+ kept.get("ITEM_QTY_BIG0") + " " + kept.get("ITEM_QTY_SMALL0"));
	}

	// Taps Send, and "Ya" where the screen asks first.
	static void send(Activity list) {
		click(list, R.id.btnSend);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		if (ask != null && ask.isShowing()) {
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
	}

	// A check that answers an empty list confirms nothing either: the send can be tried again.
	public static void emptyCheck(StandIn standIn, Activity list, String send, String check) {
		StubServer.Script kept = standIn.server.scripts.remove(send);
		StubServer.Script answer = standIn.server.scripts.put(check, p -> "[]");
		send(list);
		App.await(() -> "Error Saat Menyimpan Data!".equals(App.toast()));
		assertTrue(list.findViewById(R.id.btnSend).isEnabled());
		standIn.server.scripts.put(send, kept);
		standIn.server.scripts.put(check, answer);
		ShadowToast.reset();
	}

	// The send rests on the check: a send the stand-in did not keep is not confirmed and can be tried
	// again; a confirmed one locks the outlet's screen for the day, its Add menu item included.
	public static void sent(StandIn standIn, Activity list, String send) {
		MenuItem add = shadowOf(list).getOptionsMenu().getItem(0);
		StubServer.Script script = standIn.server.scripts.remove(send);
		send(list);
		App.await(() -> "Error Saat Menyimpan Data!".equals(App.toast()));
		assertTrue(list.findViewById(R.id.btnSend).isEnabled());
		standIn.server.scripts.put(send, script);
		send(list);
		App.await(() -> "Data Berhasil Dikirim!".equals(App.toast()));
		assertFalse(list.onOptionsItemSelected(add));
		assertEquals(0, shadowOf(list).getOptionsMenu().size());
		Activity again = open(list.getClass());
		assertFalse(again.findViewById(R.id.btnSend).isEnabled() || again.findViewById(R.id.btnAdd).isEnabled());
		((ListView) again.findViewById(R.id.lvdetail)).performItemClick(null, 0, 0);
		assertEquals("Data Sudah Dikirim, Tidak Bisa Diedit Lagi!", App.toast());
	}
}
