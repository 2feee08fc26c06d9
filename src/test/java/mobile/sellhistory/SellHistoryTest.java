/*
 * Checks the bill list screen against bills synced from the server for the logged-in salesman. A
 * customer with bills lists them, and tapping one opens its payment screen showing the invoice
 * number and outstanding total. A customer without bills gets an empty list and a toast.
 */
package mobile.sellhistory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import include.Weblink;

import login.main.R;

import mobile.database.tinsellhistory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SellHistoryTest {

	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * The adapter stays null until the background load ends, so a count read before the wait would
	 * see an empty list.
	 */
	private static ListView bills(String custcode) {
		sellhistory screen = App.open(sellhistory.class, "bundleusername", "sales01", "bundlename", "Budi Santoso",
				"bundlecustcode", custcode, "bundlecustname", "");
		ListView list = screen.findViewById(R.id.lvsalesorder);
		App.await(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void theCustomersBillsOpenTheirPayments() {
		App.login("sales01", "rahasia");
		tinsellhistory bills = new tinsellhistory(RuntimeEnvironment.getApplication());
		bills.open();
		// Downloads the bills from the server into the local table, the data the list below is
		// checked against.
		bills.insert("", "sales01", Weblink.getLink());
		bills.close();

		ListView list = bills("CUST001");
		assertEquals(2, list.getCount());
		shadowOf(list).performItemClick(0);
		Activity payments = App.next((Activity) list.getContext());
		assertEquals("INV0001", ((TextView) payments.findViewById(R.id.nosell)).getText().toString());
		assertEquals("500,000", ((TextView) payments.findViewById(R.id.lblGrandTotalCredit)).getText().toString());

		assertEquals(0, bills("CUST003").getCount());
		assertEquals("Tidak Ada Data", App.toast());
	}
}
