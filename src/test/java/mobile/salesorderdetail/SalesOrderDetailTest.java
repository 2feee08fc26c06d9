/*
 * Tests adding, editing and deleting the lines of an online sales order, using SalesOrderTest's
 * helpers and the StandIn server. order() syncs the item table and posts today's order header
 * through the server script, then turns on the main-thread rule. This way setup may use the
 * network, but the screens under test may not. open() starts a screen with fixed header extras
 * plus any pairs the caller passes, pick() searches one item row, and line() waits for an exact
 * row count and returns the first row.
 */
package mobile.salesorderdetail;

import static mobile.salesorder.SalesOrderTest.fetch;
import static mobile.salesorder.SalesOrderTest.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stub.App.set;
import static stub.App.text;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;

import java.text.NumberFormat;
import java.util.stream.Stream;

import login.main.R;
import mobile.salesorder.SalesOrderTest;
import mobile.salesorder.salesorder;
import mobile.salesorderdetailoffline.searchresults;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SalesOrderDetailTest {

	@Rule
	public StandIn standIn = new StandIn();
	@Rule
	public SalesOrderTest.MainThread mainThread = new SalesOrderTest.MainThread();

	/**
	 * Set by order() and read by open(), so every test calls order() first.
	 */
	private String noso;

	/** Syncs the items and makes today's order of TOKO MAJU JAYA. */
	private void order() {
		SalesOrderTest.sync(R.id.btnbarang);
		String[] d = SalesOrderTest.today().split("-");
		// today() returns M-d-yyyy, so d[0] is the month and d[2] the year, sent as bulan and
		// tahun.
		noso = post(standIn, "savefakturso.php", "empid=sales01&tanggal=" + SalesOrderTest.today() + "&bulan=" + d[0] + "&tahun=" + d[2]
				+ "&cust_code=CUST001&paymentdue=30");
		mainThread.strict();
	}

	private <T extends Activity> T open(Class<T> screen, String... line) {
		String[] extras = {"bundleusername", "sales01", "bundlenoso", noso, "bundletanggalso", "2024-01-02",
				"bundlecustcode", "CUST001", "bundlecustname", "TOKO MAJU JAYA"};
		// Extras are key, value pairs; the caller's pairs are appended after the fixed ones.
		return App.open(screen, Stream.concat(Stream.of(extras), Stream.of(line)).toArray(String[]::new));
	}

	/** Searches a row's item and waits until the row is filled. */
	private static void pick(Activity add, int search, int button, int code, String name, String expected) {
		set(add, search, name);
		add.findViewById(button).performClick();
		// The test waits on the code field because it fills only once the search result has been
		// loaded into that row.
		App.await(() -> text(add, code).equals(expected));
	}

	private static searchresults line(Activity lines, int count) {
		ListView lv = lines.findViewById(R.id.lvsalesorderdetail);
		// Waiting for the exact count ensures the row read comes from a fully loaded list.
		App.await(() -> lv.getCount() == count);
		return (searchresults) lv.getItemAtPosition(0);
	}

	@Test
	public void linesAddedFromTheCachedItemsAreListedAndTotalled() {
		order();
		Activity lines = open(salesorderdetail.class);
		lines.onOptionsItemSelected(shadowOf(lines).getOptionsMenu().getItem(0));
		Activity add = App.next(lines);
		// The add screen shows a dialog when it opens, and the searches start only after it
		// closes.
		App.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		pick(add, R.id.txtsearch1, R.id.btnsearch1, R.id.txtitemcode1, "", "BRG001");
		pick(add, R.id.txtsearch2, R.id.btnsearch2, R.id.txtitemcode2, "kopi", "BRG003");
		// row 1 still offers every item of its own search after row 2 searched narrower
		Spinner items = add.findViewById(R.id.CbSearch1);
		items.setSelection(1);
		App.await(() -> text(add, R.id.txtitemcode1).equals("BRG002"));
		items.setSelection(0);
		// Switching back confirms that the selection drives the code field in both directions.
		App.await(() -> text(add, R.id.txtitemcode1).equals("BRG001"));
		set(add, R.id.txtqtybig1, "2");
		set(add, R.id.txtqtysmall2, "3");
		set(add, R.id.txtdisc2, "1000");
		add.findViewById(R.id.btnSave).performClick();
		App.await(() -> "Data Berhasil di Simpan!".equals(App.toast()));
		// A freshly opened lines screen must list both saved lines.
		assertEquals("SABUN MANDI WANGI 100G", line(open(salesorderdetail.class), 2).getName());
		// 2 cartons of 24 at 12000, 3 pieces at 25000 less 1000
		mobile.salesorderoffline.searchresults order = fetch(App.open(salesorder.class, "bundleusername", "sales01"));
		assertEquals("2", order.getQty());
		// 2 x 24 x 12,000 = 576,000 plus 3 x (25,000 - 1,000) = 72,000 gives 648,000, so the
		// discount comes off each piece. The expected text uses the default locale's grouping, as
		// the screen does.
		assertEquals(NumberFormat.getNumberInstance().format(648000), order.getTotal());
	}

	@Test
	public void aLineIsChangedAndDeletedByItsOriginalValues() {
		order();
		// Sets up one line of two cartons with a discount of 1500, so the edit screen's fields can
		// be checked against it.
		post(standIn, "saveorderitem.php", "noso=" + noso + "&varcountitem=1&item_code0=BRG001&item_qty_big0=2.0&item_qty_small0=0.0"
				+ "&item_general_qty0=24.0&item_sellprice0=12000.0&item_discprice0=1500.0");
		Activity lines = open(salesorderdetail.class);
		line(lines, 1);
		ListView lv = lines.findViewById(R.id.lvsalesorderdetail);
		shadowOf(lv).performItemClick(0);
		Activity edit = App.next(lines);
		// The edit screen shows the stored values as they were sent, decimals included.
		assertEquals("2.0 1500.0", text(edit, R.id.qtybig) + " " + text(edit, R.id.disc_price));
		pick(edit, R.id.selItemName, R.id.btnLoad, R.id.lblItemCode, "kopi", "BRG003");
		set(edit, R.id.qtybig, "5");
		edit.findViewById(R.id.btnSave).performClick();
		App.await(() -> "Data Berhasil disimpan!".equals(App.toast()));
		Activity relisted = App.next(edit);
		searchresults l = line(relisted, 1);
		assertEquals("BRG003 5 " + NumberFormat.getNumberInstance().format(25000), l.getCode() + " " + l.getQtyBig() + " " + l.getSellPrice());
		// This screen still holds the line's values from before the change, so the delete matches
		// nothing and the screen reports "error".
		edit.findViewById(R.id.btnDelete).performClick();
		App.await(() -> "error".equals(App.toast()));
		// Opening the line again loads its changed values, and deleting with those values
		// succeeds.
		shadowOf((ListView) relisted.findViewById(R.id.lvsalesorderdetail)).performItemClick(0);
		Activity changed = App.next(relisted);
		changed.findViewById(R.id.btnDelete).performClick();
		App.await(() -> "Data Berhasil dihapus!".equals(App.toast()));
		App.next(changed);
		// With its only line gone, the list reports no data.
		App.await(() -> "Tidak Ada Data".equals(App.toast()));

		// a line that comes without a price, after a good one, is not dropped without a word
		post(standIn, "saveorderitem.php", "noso=" + noso + "&varcountitem=2&item_code0=BRG001&item_qty_big0=1&item_qty_small0=0"
				+ "&item_general_qty0=24&item_sellprice0=12000&item_discprice0=0&item_code1=BRG003&item_qty_big1=1"
				+ "&item_qty_small1=0&item_general_qty1=12&item_sellprice1=&item_discprice1=0");
		line(open(salesorderdetail.class), 1);
		// The second line's empty price cannot be parsed when the list loads, and the exception's
		// name is expected in a toast instead of the line silently missing.
		App.await(() -> App.toast().contains("NumberFormatException"));
	}
}
