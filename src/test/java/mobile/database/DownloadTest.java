/*
 * A download that works fills its table after a truncate, reports "sukses" and leaves a known row
 * count. A download the server has no data for, or one made with the server down, reports
 * something else and leaves its table empty.
 */
package mobile.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.database.Cursor;


import include.Weblink;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Rule
	public StandIn standIn = new StandIn();

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theExistingDownloadsFillTheirTables() {
		tharga harga = new tharga(context);
		harga.open();
		// Truncating first makes the count reflect this download alone.
		harga.truncate();
		assertEquals("sukses", harga.insert("sales01", Weblink.getLink()));
		// The StandIn server answers six price rows for this user.
		assertEquals(6, harga.getAll().getCount());
		harga.close();

		tinbalance balance = new tinbalance(context);
		balance.open();
		balance.truncate();
		assertEquals("sukses", balance.insert(Weblink.getLink()));
		Cursor c = balance.getData("Giro");
		// The cursor is read without being moved, so getData must return it already positioned on
		// its row.
		assertEquals("GIRO", c.getString(c.getColumnIndex(tinbalance.KEY_Balance_Code)));
		balance.close();

		tinsalesroutehistory route = new tinsalesroutehistory(context);
		route.open();
		route.truncate();
		assertEquals("sukses", route.insert("sales01", Weblink.getLink()));
		assertEquals(3, route.getAll().getCount());
		route.close();

		tinsaranorder saran = new tinsaranorder(context);
		saran.open();
		saran.truncate();
		assertEquals("sukses", saran.insert("sales01", "sales01", Weblink.getLink(), "CUST001"));
		assertEquals(2, saran.getDataCust("CUST001").getCount());
		saran.close();
	}

	@Test
	public void aFailedDownloadLeavesTheSyncFailed() {
		tinsalesroutehistory route = new tinsalesroutehistory(context);
		route.open();
		route.truncate();
		// a salesman without a route: the server answers "tidakadadata"
		assertNotEquals("sukses", route.insert("nobody", Weblink.getLink()));
		assertEquals(0, route.getAll().getCount());

		// From here the server is unreachable, so even the balance download that succeeds in the
		// other test must fail.
		standIn.down();
		tinbalance balance = new tinbalance(context);
		balance.open();
		balance.truncate();
		assertNotEquals("sukses", balance.insert(Weblink.getLink()));
		assertEquals(0, balance.getAll().getCount());
		balance.close();
		route.close();
	}
}
