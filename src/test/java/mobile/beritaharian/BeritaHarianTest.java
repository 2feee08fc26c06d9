/*
 * Walks the news feature end to end: news downloaded for the user are listed, all marked read,
 * paged through in the detail screen, then deleted one by one from both the list and the table.
 */
package mobile.beritaharian;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import include.Weblink;

import login.main.R;
import mobile.database.tberitaharian;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BeritaHarianTest {

	@Rule
	public StandIn standIn = new StandIn();

	private static String judul(Activity a) {
		return ((TextView) a.findViewById(R.id.txtjudul)).getText().toString();
	}

	@Test
	public void syncedNewsAreListedMarkedReadSteppedAndDeleted() {
		Activity menu = App.login("sales01", "rahasia");
		tberitaharian berita = new tberitaharian(menu);
		berita.open();
		// Downloads the user's news from the server into the local table; the list then has to
		// show two items.
		berita.insert("sales01", Weblink.getLink());
		menu.findViewById(R.id.BtnBeritaHarian).performClick();
		Activity index = App.next(menu);
		ListView list = index.findViewById(R.id.lvberitaharian);
		App.await(() -> list.getCount() == 2);

		index.findViewById(R.id.chkSelectAll).performClick();
		App.await(() -> ((searchresults) list.getItemAtPosition(1)).getIsSelected());
		// With every row ticked, read sets is_read to "TRUE" on every stored row.
		index.findViewById(R.id.btnRead).performClick();
		Cursor c = berita.getAll();
		while (c.moveToNext()) {
			assertEquals("TRUE", c.getString(c.getColumnIndex("is_read")));
		}
		c.close();

		list.performItemClick(null, 0, 0);
		Activity detail = App.next(index);
		assertEquals("Promo Akhir Tahun", judul(detail));
		// Paging wraps around both ways: Next past the last item returns to the first, and Prev
		// before the first goes to the last.
		detail.findViewById(R.id.BtnNext).performClick();
		assertEquals("Target Mingguan", judul(detail));
		detail.findViewById(R.id.BtnNext).performClick();
		assertEquals("Promo Akhir Tahun", judul(detail));
		detail.findViewById(R.id.BtnPrev).performClick();
		assertEquals("Target Mingguan", judul(detail));

		// only the ticked row is deleted
		index.findViewById(R.id.chkSelectAll).performClick();
		App.await(() -> !((searchresults) list.getItemAtPosition(0)).getIsSelected());
		// getView builds row 1 and clicks its checkbox, so only the second item is ticked.
		list.getAdapter().getView(1, null, list).findViewById(R.id.chkselect).performClick();
		index.findViewById(R.id.btnHapus).performClick();
		App.await(() -> list.getCount() == 1);
		assertEquals("Promo Akhir Tahun", ((searchresults) list.getItemAtPosition(0)).getJudul());
		assertEquals(1, berita.getAll().getCount());
		berita.close();
	}
}
