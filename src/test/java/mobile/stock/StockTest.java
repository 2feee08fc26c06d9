/*
 * Checks the stock search screen after the items are synced. Searching "sa" lists two items, and
 * the first row shows name, grouped sell price and quantity. Searching "teh" empties the list and
 * shows the no-data toast.
 */
package mobile.stock;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import include.Weblink;

import login.main.R;

import mobile.database.tinitem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class StockTest {

	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void theSyncedStockIsSearched() {
		App.login("sales01", "rahasia");
		Context context = RuntimeEnvironment.getApplication();
		tinitem item = new tinitem(context);
		item.open();
		item.insert("", "sales01", Weblink.getLink());
		item.close();

		Activity stock = App.open(stock.class, "bundleusername", "sales01", "bundlename", "Budi Santoso");
		ListView lv = stock.findViewById(R.id.lvstock);
		((TextView) stock.findViewById(R.id.txtsearch)).setText("sa");
		// Search starts a background load, and the adapter appears only when it ends, so the first
		// row is read after await.
		stock.findViewById(R.id.BtnSearch).performClick();
		App.await(() -> lv.getAdapter() != null);
		searchresultstock first = (searchresultstock) lv.getItemAtPosition(0);
		assertEquals("2 SABUN MANDI WANGI 100G 12,000 240", lv.getCount() + " " + first.getName() + " "
				+ first.getSellprice() + " " + first.getQty());

		((TextView) stock.findViewById(R.id.txtsearch)).setText("teh");
		stock.findViewById(R.id.BtnSearch).performClick();
		// The adapter already exists from the first search, so this wait is on the count reaching
		// 0 instead.
		App.await(() -> lv.getCount() == 0);
		assertEquals("Tidak Ada Data", App.toast());
	}
}
