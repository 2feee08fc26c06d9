/*
 * Checks the cash out screens: validation of the add form, two entries added, the totals on the
 * list, an edit refused for an empty amount, one edit with one delete, and the send to the server.
 * Navigation and sending use helpers of StockOutletTest, and the server rows are read back through
 * the StandIn rule.
 */
package mobile.manajemenkas;

import static mobile.stockoutlet.StockOutletTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stub.App.set;
import static stub.App.text;

import android.app.Activity;
import android.content.Context;

import include.Weblink;

import java.time.LocalDate;
import java.util.Map;

import login.main.R;

import mobile.database.tmanajemenkasinitial;
import mobile.stockoutlet.StockOutletTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ManajemenKasTest {

	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void cashOutIsAddedEditedDeletedAndSentOnce() {
		App.login("sales01", "rahasia");
		Context context = RuntimeEnvironment.getApplication();
		tmanajemenkasinitial initial = new tmanajemenkasinitial(context);
		initial.open();
		initial.insert("sales01", Weblink.getLink());
		initial.close();

		// The list screen is opened through StockOutletTest's helper after login and the opening
		// balance download.
		Activity list = StockOutletTest.open(manajemenkas.class);
		click(list, R.id.btnAdd);
		Activity add = App.next(list);
		// Checks follow in order: description, then amount, then whether the amount parses as a
		// number.
		click(add, R.id.btnSave);
		assertEquals("Deskripsi Belum Diisi", App.toast());
		set(add, R.id.txtdeskripsi, "Bensin");
		click(add, R.id.btnSave);
		assertEquals("Jumlah Belum Diisi", App.toast());
		set(add, R.id.txtjumlah, "lima puluh ribu");
		click(add, R.id.btnSave);
		assertTrue(App.toast().contains("NumberFormatException"));
		set(add, R.id.txtjumlah, "50000");
		click(add, R.id.btnSave);
		assertEquals("Data Berhasil di Simpan!", App.toast());
		set(add, R.id.txtdeskripsi, "Parkir");
		set(add, R.id.txtjumlah, "5000");
		// Second entry, so the list shows two rows.
		click(add, R.id.btnSave);
		click(add, R.id.btnReview);
		list = App.next(add);
		// Cash out 50,000 + 5,000 = 55,000; left 500,000 − 55,000 = 445,000.
		assertEquals("500,000 500,000 55,000 445,000", text(list, R.id.txtinitial) + " " + text(list, R.id.txttotalkasmasuk)
				+ " " + text(list, R.id.txttotalkaskeluar) + " " + text(list, R.id.txtsisakas));

		// the edit screen refuses an amount that is no number
		Activity edit = StockOutletTest.row(list, 0);
		set(edit, R.id.txtjumlah, "");
		click(edit, R.id.btnEdit);
		assertTrue(App.toast().contains("NumberFormatException"));
		// After the edit to 60000 and a delete, one entry of 60,000 remains: 500,000 − 60,000 =
		// 440,000.
		list = StockOutletTest.editAndDelete(list, R.id.txtjumlah, "60000");
		assertEquals("440,000", text(list, R.id.txtsisakas));

		StockOutletTest.emptyCheck(standIn, list, "sendmanajemenkastoserver.php", "manajemenkascheck.php");
		StockOutletTest.sent(standIn, list, "sendmanajemenkastoserver.php");
		// The server keeps one row under the salesman plus today's date, holding the one remaining
		// entry.
		Map<String, String> kept = standIn.server.rows("manajemenkas", "HISTORY_NO", "sales01" + LocalDate.now()).get(0);
		assertEquals("1 Bensin 60000.0", kept.get("VARCOUNTITEM") + " " + kept.get("DESKRIPSI0") + " " + kept.get("JUMLAH0"));
	}
}
