/*
 * Checks the daily cash report: the opening balance from the download, the payments collected, the
 * cash spent, the balance left, a list of payments and the list of bills not yet sent. Tapping an
 * unsent bill opens that bill.
 */
package mobile.laporankasharian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stub.App.text;

import android.content.Context;
import android.widget.ListView;

import include.Weblink;

import login.main.R;

import mobile.database.tinsellhistory;
import mobile.database.tinsellpayment;
import mobile.database.tmanajemenkas;
import mobile.database.tmanajemenkasinitial;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LaporanKasHarianTest {

	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void theReportSumsTheDaysCashAndListsTheUnsentBills() {
		App.login("sales01", "rahasia");
		Context context = RuntimeEnvironment.getApplication();
		String link = Weblink.getLink();
		// Here open returns the table, so the download chains onto it; it supplies the 500,000
		// opening balance.
		new tmanajemenkasinitial(context).open().insert("sales01", link);
		tinsellhistory bills = new tinsellhistory(context).open();
		bills.insert("", "sales01", link);
		// INV0003 is marked sent, so only INV0001 can stay in the unsent list.
		bills.updateStatus("INV0003");
		tinsellpayment payments = new tinsellpayment(context).open();
		payments.insert("INV0001", "TUNAI", "", 200000.0, 0.0, 0.0, "2026-12-17", "sales01", "", "", "");
		payments.insert("INV0003", "GIRO", "BCA", 100000.0, 0.0, 0.0, "2026-12-17", "sales01", "G-1", "2026-12-20", "");
		new tmanajemenkas(context).open().insert("K1", "sales01", "2026-12-17", "Bensin", 50000.0);

		laporankasharian report = App.open(laporankasharian.class, "bundleusername", "sales01", "bundlename", "Budi Santoso");
		ListView unsent = report.findViewById(R.id.lvtagihanbelumterkirim);
		// The unsent list is filled later than the screen opens; the texts are read once its
		// adapter is set.
		App.await(() -> unsent.getAdapter() != null);
		assertEquals("500,000", text(report, R.id.txtinitial));
		// 200000 + 100000 in payments, shown unformatted.
		assertEquals("300000.0", text(report, R.id.txttagihan));
		assertEquals("50,000", text(report, R.id.txtkaskeluar));
		// 500,000 + 300,000 − 50,000 = 750,000.
		assertEquals("750,000", text(report, R.id.txtsisakas));
		// One summary row for each of the two payments.
		assertEquals(2, ((ListView) report.findViewById(R.id.lvrekap)).getCount());
		assertEquals(1, unsent.getCount());

		shadowOf(unsent).performItemClick(0);
		assertEquals("INV0001", text(App.next(report), R.id.nosell));
	}
}
