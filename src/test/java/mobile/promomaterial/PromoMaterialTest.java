/*
 * Runs the promo-material screens for the customer that the stock-outlet test's static helpers
 * open. Items are downloaded, and two are added through the add screen after its quantity checks.
 * One of them is then edited, and the list is checked, sent and verified on the stub server. Steps
 * shared with the stock-outlet test come from that test's helpers.
 */
package mobile.promomaterial;

import static mobile.stockoutlet.StockOutletTest.click;
import static mobile.stockoutlet.StockOutletTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stub.App.set;

import android.app.Activity;
import android.widget.ListView;

import include.Weblink;

import java.time.LocalDate;
import java.util.Map;

import login.main.R;

import mobile.database.tinitempromomaterial;
import mobile.stockoutlet.StockOutletTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PromoMaterialTest {

	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void promoItemsAreAddedEditedDeletedAndSentOnce() {
		// logged in, a customer whose row the customer list does not hold (not synced yet)
		App.login("sales01", "rahasia");
		// The header shows CUST001 even though the customer list holds no row for it.
		assertEquals("CUST001", App.text(StockOutletTest.open(promomaterial.class), R.id.lblCustCode));
		// The Context returned by the helper's login builds the item table, which is then filled
		// from the stub server.
		tinitempromomaterial item = new tinitempromomaterial(StockOutletTest.login());
		item.open();
		item.insert("", Weblink.getLink());
		item.close();

		Activity list = StockOutletTest.open(promomaterial.class);
		click(list, R.id.btnAdd);
		Activity add = App.next(list);
		pick(add, "poster");
		click(add, R.id.btnSave);
		// Saving with no quantity is refused by toast.
		assertEquals("Jumlah Belum Diisi", App.toast());
		set(add, R.id.txtqty, "lima");
		click(add, R.id.btnSave);
		// A non-numeric quantity reaches number parsing, and the exception's text ends up in the
		// toast.
		assertTrue(App.toast().contains("NumberFormatException"));
		set(add, R.id.txtqty, "5");
		click(add, R.id.btnSave);
		assertEquals("Data Berhasil di Simpan!", App.toast());
		pick(add, "rak");
		set(add, R.id.txtqty, "1");
		click(add, R.id.btnSave);
		click(add, R.id.btnReview);
		list = App.next(add);
		// Two items were saved, so the review list has two rows.
		assertEquals(2, ((ListView) list.findViewById(R.id.lvdetail)).getCount());

		Activity edit = StockOutletTest.row(list, 0);
		set(edit, R.id.txtqty, ".");
		click(edit, R.id.btnEdit);
		assertTrue(App.toast().contains("NumberFormatException"));
		list = StockOutletTest.editAndDelete(list, R.id.txtqty, "3");
		StockOutletTest.emptyCheck(standIn, list, "sendpromomaterialtoserver.php", "promomaterialcheck.php");
		StockOutletTest.sent(standIn, list, "sendpromomaterialtoserver.php");

		// The server row's history number is the customer code, the user and today's date joined
		// with no separators.
		Map<String, String> kept = standIn.server.rows("promomaterial", "HISTORY_NO", "CUST001sales01" + LocalDate.now()).get(0);
		// Only one item, PM001 at quantity 3, reaches the server.
		assertEquals("1 PM001 3", kept.get("VARCOUNTITEM") + " " + kept.get("ITEM_CODE0") + " " + kept.get("ITEM_QTY0"));
	}
}
