/*
 * Checks the sync screen. A full sync fills every table, shows each count, empties the cash
 * entries and records a new server sync time. It does none of this while the queue holds unsent
 * data, and a failed download leaves the time unchanged. counts joins the sixteen count fields in
 * a fixed order so one assert covers them all, and each single-table button refreshes only its
 * table.
 */
package mobile.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static stub.App.text;

import android.app.Activity;

import java.util.Map;

import login.main.R;
import mobile.database.tmanajemenkas;
import mobile.database.tqueue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * The order of ids fixes each count's position in the string: txtbank is tenth and txtrute
	 * fourteenth, as the single-table test relies on.
	 */
	private static String counts(Activity a) {
		int[] ids = {R.id.txtbarang, R.id.txtbulan, R.id.txtpelangganbarang, R.id.txtgudang, R.id.txtsalesbarang,
				R.id.txtpelanggan, R.id.txtroute, R.id.txttagihan, R.id.txtjenispembayaran, R.id.txtbank,
				R.id.txtpromomaterial, R.id.txtberitaharian, R.id.txtharga, R.id.txtrute, R.id.txtgroup, R.id.txtstoksekarang};
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			s.append(text(a, id)).append(' ');
		}
		return s.toString().trim();
	}

	private Activity openSync() {
		Activity menu = App.login("sales01", "rahasia");
		menu.findViewById(R.id.BtnSync).performClick();
		return App.next(menu);
	}

	@Test
	public void fullSyncFillsCountsClearsTheDayAndRecordsTheTime() {
		// The test writes LAST_SYNC into this server row, the screen shows it, and after a sync
		// the new time is read back from the same map.
		Map<String, String> user = standIn.server.rows("users", "USERNAME", "sales01").get(0);
		Activity menu = App.login("sales01", "rahasia");
		user.put("LAST_SYNC", "2026-12-16 17:00:00");
		menu.findViewById(R.id.BtnSync).performClick();
		Activity sync = App.next(menu);
		App.await(() -> text(sync, R.id.Txttgl).equals("2026-12-16 17:00:00"));

		tmanajemenkas kas = new tmanajemenkas(sync);
		kas.open();
		// A cash entry recorded before the sync; a successful full sync leaves the table empty.
		kas.insert("K1", "sales01", "2026-12-16", "bensin", 50000.0);
		sync.findViewById(R.id.BtnSync).performClick();
		App.await(() -> "Sinkronisasi Berhasil".equals(App.toast()));
		assertEquals("3 6 4 2 2 3 3 3 3 3 3 2 6 3 3 3", counts(sync));
		assertEquals(0, kas.getAll().getCount());
		assertNotEquals("2026-12-16 17:00:00", user.get("LAST_SYNC"));
		assertEquals(user.get("LAST_SYNC"), text(sync, R.id.Txttgl));
		kas.close();

		// a failed download is reported and the sync time stays
		String last = user.get("LAST_SYNC");
		// Emptying the server's bank table makes the bank download fail; the failure toast appears
		// and the recorded time stays.
		standIn.server.table("bank").clear();
		sync.findViewById(R.id.BtnSync).performClick();
		App.await(() -> "Tidak Berhasil Mendapatkan Daftar Bank".equals(App.toast()));
		assertEquals(last, user.get("LAST_SYNC"));
		assertEquals(last, text(sync, R.id.Txttgl));
	}

	@Test
	public void aFullSyncKeepsTheDayWhileTheQueueHoldsUnsentData() {
		Activity sync = openSync();
		// an order not yet sent waits in the queue
		tqueue queue = new tqueue(sync);
		queue.open();
		// A queued entry blocks the full sync, so both the cash entry and the queue entry remain.
		queue.insert("SO1", "Sales Order");
		tmanajemenkas kas = new tmanajemenkas(sync);
		kas.open();
		kas.insert("K1", "sales01", "2026-12-16", "bensin", 50000.0);
		sync.findViewById(R.id.BtnSync).performClick();
		App.await(() -> "Masih Ada Data Dalam Antrian, Mohon kirim data terlebih dahulu!".equals(App.toast()));
		assertEquals(1, kas.getAll().getCount());
		assertEquals(1, queue.getAll().getCount());
		kas.close();
		queue.close();
	}

	@Test
	public void oneTableButtonRefreshesThatTableAndShowsAllCounts() {
		Activity sync = openSync();
		// One table's button downloads only that table. Other counts stay 0, and a count shown
		// earlier stays when the next button is pressed.
		sync.findViewById(R.id.btnbank).performClick();
		App.await(() -> text(sync, R.id.txtbank).equals("3"));
		assertEquals("0 0 0 0 0 0 0 0 0 3 0 0 0 0 0 0", counts(sync));
		sync.findViewById(R.id.btnroute).performClick();
		App.await(() -> text(sync, R.id.txtrute).equals("3"));
		assertEquals("0 0 0 0 0 0 0 0 0 3 0 0 0 3 0 0", counts(sync));
	}
}
