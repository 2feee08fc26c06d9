/*
 * Tests the offline order-lines screens, which work on the phone's database filled by
 * SalesOrderOfflineTest.sync(), for orders created by its order(). lines() opens an order's line
 * list by number, and firstLine() taps its single row to reach that line's edit screen. The tests
 * follow an order through three stages. First, lines are added, edited and deleted while the grand
 * total is recomputed. Next, the whole order is sent to the queue or deleted. Last, quantities are
 * entered on the suggestion grid, which also shows stock.
 */
package mobile.salesorderdetailoffline;

import static mobile.salesorderoffline.SalesOrderOfflineTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.App.row;
import static stub.App.set;
import static stub.App.tap;
import static stub.App.text;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import include.Weblink;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import login.main.R;

import mobile.database.tinsalesroutehistory;
import mobile.database.tinsaranorder;
import mobile.database.tinsellorderhistory;
import mobile.database.tqueue;
import mobile.route.submenuroute;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SalesOrderDetailOfflineTest {

	@Rule
	public StandIn standIn = new StandIn();

	static Activity lines(String noso) {
		return App.open(salesorderdetailoffline.class, "bundleusername", "sales01", "bundlename", "Budi Santoso", "bundlenoso", noso);
	}

	/** Taps the order's first line: its edit screen. */
	static Activity firstLine(Activity order) {
		// Each caller has exactly one line at this point, so the tapped row is that line.
		App.await(() -> ((ListView) order.findViewById(R.id.lvsalesorderdetail)).getCount() == 1);
		return row(order, R.id.lvsalesorderdetail, 0);
	}

	/**
	 * The qualifiers fix a 360dp-wide screen and native graphics measures the views, so the width
	 * check below sees a real layout.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void linesAreAddedEditedAndDeletedWithTheirTotals() {
		sync();
		String noso = order("CUST001", "TOKO MAJU JAYA", "PT SUMBER MAKMUR");
		Activity add = tap(lines(noso), R.id.btnAdd);
		set(add, R.id.txtsearch1, "sabun");
		add.findViewById(R.id.btnsearch1).performClick();
		App.await(() -> text(add, R.id.txtitemcode1).equals("BRG001"));
		// the customer's price (RETAIL), 24 pieces a carton
		assertEquals("12000.0", text(add, R.id.txtsell1));
		// the pieces field stays on the screen beside the long order number
		View pcs = add.findViewById(R.id.txtqtysmall1);
		// A right edge beyond the parent's width would mean the pieces field is pushed off the
		// screen.
		assertTrue(pcs.getRight() <= ((View) pcs.getParent()).getWidth());
		set(add, R.id.txtqtybig1, "1");
		set(add, R.id.txtqtysmall1, "6");
		set(add, R.id.txtdisc1, "1500");
		add.findViewById(R.id.btnSave).performClick();
		// The save reports immediately, so no wait is needed before reading the toast.
		assertEquals("Data Berhasil di Simpan!", App.toast());
		// (24 x 1 + 6) x 12,000 = 360,000 and 10% PPN; the discount is kept on the line only
		assertEquals("396,000", text(tap(add, R.id.btnReview), R.id.txtgrandtotal));

		// Every lines(noso) call opens a new screen that reads the saved state again.
		Activity edit = firstLine(lines(noso));
		assertEquals("1500.0", text(edit, R.id.disc_price));
		set(edit, R.id.qtybig, "2");
		// With two cartons, (24 x 2 + 6) x 12,000 = 648,000, plus 10% gives 712,800; the discount
		// still does not reduce the total.
		assertEquals("712,800", text(tap(edit, R.id.btnSave), R.id.txtgrandtotal));

		// Deleting the only line brings the grand total back to 0.
		assertEquals("0", text(tap(firstLine(lines(noso)), R.id.btnDelete), R.id.txtgrandtotal));
	}

	@Test
	public void anOrderIsQueuedOrDeleted() {
		sync();
		String noso = order("CUST001", "TOKO MAJU JAYA", "PT SUMBER MAKMUR");
		Activity order = lines(noso);
		order.findViewById(R.id.btnSend).performClick();
		App.await(() -> "Data Berhasil Dikirim!".equals(App.toast()));
		// A sent order no longer accepts new lines.
		assertFalse(order.findViewById(R.id.btnAdd).isEnabled());
		tqueue q = new tqueue(context());
		q.open();
		Cursor c = q.getDataByTipe("Sales Order");
		assertEquals(1, c.getCount());
		// The queue holds one "Sales Order" entry, keyed by the order number.
		assertEquals(noso, c.getString(c.getColumnIndex("queue_no")));
		// When the sent order's screen is reopened, it offers no delete.
		assertFalse(lines(noso).findViewById(R.id.btnDelete).isEnabled());

		noso = order("CUST002", "TOKO SINAR ABADI", "PT CAHAYA ABADI");
		// Deleting an unsent order returns to the route submenu.
		assertTrue(tap(lines(noso), R.id.btnDelete) instanceof submenuroute);
		tinsellorderhistory o = new tinsellorderhistory(context());
		o.open();
		assertEquals(0, o.getData(noso).getCount());
		tinsalesroutehistory r = new tinsalesroutehistory(context());
		r.open();
		c = r.getDataByCust(LocalDate.now().toString(), "CUST002");
		// After the delete, the customer's route history row for today reads back order_time as
		// the text "null".
		assertEquals("null", c.getString(c.getColumnIndex("order_time")));
		// the deleted order's screen, opened again, takes no action and goes back
		Activity gone = lines(noso);
		assertFalse(gone.findViewById(R.id.btnSend).isEnabled());
		// Back must still work on this screen even though its order is gone.
		gone.onBackPressed();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theGridShowsTheSuggestionsWithStockAndTakesQuantities() {
		// one suggestion of the customer's orders over several principals
		Map<String, String> mix = new LinkedHashMap<>(standIn.server.rows("saranorder", "KODE_BRG", "BRG002").get(0));
		mix.put("FLAG_MULTIPRINCIPLE", "Y");
		standIn.server.table("saranorder").add(mix);
		sync();
		tinsaranorder s = new tinsaranorder(context());
		s.open();
		// Downloads the customer's suggestions, which the grid lists.
		s.insert("Budi Santoso", "sales01", Weblink.getLink(), "CUST001");
		// The order's principal is MIX, and for it the grid shows a single row.
		String noso = order("CUST001", "TOKO MAJU JAYA", "MIX");
		Activity grid = tap(lines(noso), R.id.btnAdd);
		ListView lv = grid.findViewById(R.id.lvItem);
		App.await(() -> lv.getCount() == 1);
		// a second grid searched to no rows leaves this grid's rows as they are
		Activity other = tap(lines(noso), R.id.btnAdd);
		ListView none = other.findViewById(R.id.lvItem);
		// Each grid screen keeps its own row list, so emptying this one must not touch the first
		// grid.
		App.await(() -> none.getCount() == 1);
		set(other, R.id.TxtCariProduk, "teh");
		other.findViewById(R.id.BtnCariProduk).performClick();
		App.await(() -> none.getCount() == 0);
		assertEquals("Jun", text(grid, R.id.txtBln1));
		assertEquals("Nov", text(grid, R.id.txtBln6));
		// the header's columns line up with the row's cells
		assertEquals(grid.findViewById(R.id.txtBln6).getLeft(), lv.getChildAt(0).findViewById(R.id.bln6).getLeft());

		shadowOf(lv).performItemClick(0);
		// Tapping the row loads that item's stock into the label.
		App.await(() -> text(grid, R.id.txtStock).startsWith("4,0      SYNC : "));
		set(grid, R.id.txtKarton, "1");
		set(grid, R.id.txtPcs, "2");
		grid.findViewById(R.id.btnUpdate).performClick();
		assertEquals("Data Berhasil di Simpan!", App.toast());
		// 12 + 2 pieces of 8,500 and 10% PPN
		assertEquals(130900, Double.parseDouble(header(noso, "grand_totalnett")), 0);
		// The row's suggestion of 5 drops by the 14 pieces just taken, leaving -9.
		assertEquals(5 - 14, ((searchresultsgrid) lv.getItemAtPosition(0)).getSaran(), 0);
	}
}
