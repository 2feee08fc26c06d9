/*
 * Checks that the invoice line screen lists the lines of the given invoice number, each row a
 * searchresults read by position, and that an unknown invoice gives an empty list and the same
 * toast as the bill list.
 */
package mobile.sellhistorydetail;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import login.main.R;

import mobile.salesorderdetailoffline.searchresults;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SellHistoryDetailTest {

	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * The list loads in the background, so its adapter is awaited before any count is read.
	 */
	private static ListView lines(String noso) {
		sellhistorydetail screen = App.open(sellhistorydetail.class, "bundleusername", "sales01", "bundlenoso", noso);
		ListView list = screen.findViewById(R.id.lvsalesorderdetail);
		App.await(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void theInvoiceShowsItsLines() {
		ListView list = lines("INV0002");
		assertEquals(2, list.getCount());
		assertEquals("SAMPO SEGAR 170ML", ((searchresults) list.getItemAtPosition(1)).getName());

		assertEquals(0, lines("INV9999").getCount());
		assertEquals("Tidak Ada Data", App.toast());
	}
}
