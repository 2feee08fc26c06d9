/*
 * Drives the activities menu, the visit menu and the report menu, and checks that each button or
 * list item starts the screen it names with the user name passed on. Robolectric records each
 * started intent instead of running it, and the helpers read that record.
 */
package mobile.kegiatan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import login.main.R;

import mobile.laporan.laporandailyorder;
import mobile.laporankasharian.laporankasharian;
import mobile.manajemenkas.manajemenkas;
import mobile.newcustomer.newcustomer;
import mobile.route.route;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.App;

@RunWith(RobolectricTestRunner.class)
public class KegiatanTest {

	/**
	 * Reads the next intent Robolectric recorded, checks its target class and that bundleusername
	 * still carries "sales01", and returns it so callers can check more extras.
	 */
	static Intent opened(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals("sales01", next.getStringExtra("bundleusername"));
		return next;
	}

	static Intent click(Activity from, int button, Class<?> screen) {
		from.findViewById(button).performClick();
		return opened(from, screen);
	}

	@Test
	public void eachMenuOpensWhatItNames() {
		// App.open starts a screen with the given extras in name and value pairs.
		Activity kegiatan = App.open(kegiatan.class, "bundleusername", "sales01", "bundlename", "Budi Santoso");
		click(kegiatan, R.id.BtnKunjungan, kunjungan.class);
		click(kegiatan, R.id.BtnManajemenKas, manajemenkas.class);
		click(kegiatan, R.id.BtnLaporan, laporan.class);

		Activity kunjungan = App.open(kunjungan.class, "bundleusername", "sales01", "bundlename", "Budi Santoso");
		// Both route buttons open the same screen; only bundleroutetype tells them apart.
		assertEquals("DalamRute", click(kunjungan, R.id.BtnDalamRute, route.class).getStringExtra("bundleroutetype"));
		assertEquals("LuarRute", click(kunjungan, R.id.BtnLuarRute, route.class).getStringExtra("bundleroutetype"));
		click(kunjungan, R.id.BtnPelangganBaru, newcustomer.class);

		Activity laporan = App.open(laporan.class, "bundleusername", "sales01", "bundlename", "Budi Santoso");
		ListView menu = laporan.findViewById(R.id.menu);
		// List position 0 opens the daily order report and position 1 the daily cash report.
		shadowOf(menu).performItemClick(0);
		opened(laporan, laporandailyorder.class);
		shadowOf(menu).performItemClick(1);
		opened(laporan, laporankasharian.class);
		// back opens the activities menu in place of this one
		laporan.onBackPressed();
		// Back starts the activities menu and finishes the report screen.
		opened(laporan, kegiatan.class);
		assertTrue(laporan.isFinishing());
	}
}
