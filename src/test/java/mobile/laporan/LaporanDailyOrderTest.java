/*
 * Checks the daily order report: the counts of today's route, orders sent, unsent and queued, the
 * total of all orders, and the lists of unsent and queued orders. The data comes from sync() and
 * order() of SalesOrderOfflineTest, with lines added here and header totals recomputed before the
 * report opens. Tapping an unsent order opens it, and back from there returns to the report.
 */
package mobile.laporan;

import static mobile.salesorderoffline.SalesOrderOfflineTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.App.text;

import android.app.Activity;
import android.widget.ListView;

import login.main.R;

import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;
import mobile.database.tqueue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LaporanDailyOrderTest {

	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void theDayReportCountsRouteOrdersAndQueue() {
		// sync(), order() and context() come from SalesOrderOfflineTest; order returns the new
		// order's number.
		sync();
		String a = order("CUST001", "TOKO MAJU JAYA", "PT SUMBER MAKMUR");
		String b = order("CUST003", "UD BERKAH", "PT SUMBER MAKMUR");
		tinsellorderhistorydetail d = new tinsellorderhistorydetail(context());
		d.open();
		// Line nett 396000 for order a and 105600 for order b.
		d.insert(a, "BRG001", "SABUN", 24.0, 30.0, 1.0, 6.0, 12000.0, 0.0, 0.0, 10.0, 360000.0, 396000.0, "");
		d.insert(b, "BRG002", "SAMPO", 12.0, 12.0, 1.0, 0.0, 8000.0, 0.0, 0.0, 10.0, 96000.0, 105600.0, "");
		tinsellorderhistory o = new tinsellorderhistory(context());
		o.open();
		// The header totals are recomputed from the lines, which the report total sums.
		o.updateGrandTotalNett(a);
		o.updateGrandTotalNett(b);
		// order a is in the send queue, as its send button leaves it
		o.updateStatus(a);
		tqueue q = new tqueue(context());
		q.open();
		q.insert(a, "Sales Order");

		Activity report = App.open(laporandailyorder.class, "bundleusername", "sales01", "bundlename", "Budi Santoso");
		// the route of today: CUST001 and CUST002, one ordered from
		assertEquals("2", text(report, R.id.txttotalrute));
		assertEquals("1", text(report, R.id.txtruteterkunjungi));
		assertEquals("1", text(report, R.id.txtrutetakterkunjungi));
		// Two orders in all: a, marked sent, and b, still unsent; only a is in the queue.
		assertEquals("2", text(report, R.id.txtjumlahfakturorder));
		assertEquals("1", text(report, R.id.txtterkirim));
		assertEquals("1", text(report, R.id.txtbelumterkirim));
		assertEquals("1", text(report, R.id.txtdalamqueue));
		// The total is filled in later than the counts, so the test waits: 396000 + 105600 =
		// 501600, shown with grouping.
		App.await(() -> text(report, R.id.txttotalorderan).equals("501,600"));
		ListView unsent = report.findViewById(R.id.lvorderbelumterkirim);
		// Each list item is a searchresults whose getName gives the order number.
		assertEquals(b, ((searchresults) unsent.getItemAtPosition(0)).getName());
		ListView queued = report.findViewById(R.id.lvorderdalamqueue);
		assertEquals(a, ((searchresults) queued.getItemAtPosition(0)).getName());
		// sized to its rows inside the scroll view, like the other lists
		assertTrue(queued.getLayoutParams().height > 0);

		// Tapping the unsent order b opens it, and back returns to this report.
		shadowOf(unsent).performItemClick(0);
		Activity order = App.next(report);
		assertEquals(b, text(order, R.id.noso));
		order.onBackPressed();
		assertTrue(App.next(order) instanceof laporandailyorder);
	}
}
