/*
 * Follows a customer visit from the route list through check-in, the visit menu and check-out,
 * against the stub server and a faked GPS position. visit() builds the shared path: it sets the
 * position, logs in, downloads customers, route and customer items, and walks the menus to today's
 * route. It then filters the route to one store, checks in and returns the visit menu. The tests
 * check what check-in and check-out write locally and send, which screen each menu entry opens and
 * which entries get blocked. They also check how the check-in screen registers for location
 * updates and where the photo, signature and suggestion are stored.
 */
package mobile.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.App.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import include.Weblink;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import login.main.R;

import mobile.checkin.checkin;
import mobile.database.tcheckincust;
import mobile.database.tcustomer;
import mobile.database.tinpromomaterial;
import mobile.database.tinpelangganbarang;
import mobile.database.tinsalesroutehistory;
import mobile.database.tsavemenu;
import mobile.kegiatan.kegiatan;
import mobile.promomaterial.promomaterial;
import mobile.salesorderoffline.salesorderoffline;
import mobile.salesorderoffline.salesorderofflineadd;
import mobile.sellhistory.sellhistory;
import mobile.stockoutlet.stockoutlet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VisitTest {

	@Rule
	public StandIn standIn = new StandIn();

	final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Logs in, downloads customers, route and principals as the sync does, picks TOKO SINAR ABADI from
	 * today's route and checks in at the device's position: the visit menu.
	 */
	Activity visit() {
		// The position is set before the check-in screen opens, and that screen shows this
		// latitude below.
		gps();
		Activity menu = App.login("sales01", "rahasia");
		String link = Weblink.getLink();
		tcustomer c = new tcustomer(context); c.open(); c.insert("", "sales01", link); c.close();
		tinsalesroutehistory r = new tinsalesroutehistory(context); r.open(); r.insert("sales01", link); r.close();
		tinpelangganbarang p = new tinpelangganbarang(context); p.open(); p.insert("sales01", "sales01", link); p.close();
		menu.findViewById(R.id.BtnKegiatan).performClick();
		Activity kegiatan = App.next(menu);
		kegiatan.findViewById(R.id.BtnKunjungan).performClick();
		Activity kunjungan = App.next(kegiatan);
		kunjungan.findViewById(R.id.BtnLuarRute).performClick();
		ListView luar = App.next(kunjungan).findViewById(R.id.lvroute);
		// The out-of-route list is opened only to check it has entries; the walk then returns to
		// the visit screen for the in-route list.
		assertEquals("UD BERKAH", ((searchresults) luar.getItemAtPosition(0)).getCustName());
		kunjungan.findViewById(R.id.BtnDalamRute).performClick();
		Activity route = App.next(kunjungan);
		ListView list = route.findViewById(R.id.lvroute);
		// Two customers are planned for today before filtering.
		assertEquals(2, list.getCount());
		((EditText) route.findViewById(R.id.txtcari)).setText("sinar");
		route.findViewById(R.id.btncari).performClick();
		// Searching "sinar" leaves one row, the store this visit is for.
		assertEquals(1, list.getCount());
		shadowOf(list).performItemClick(0);
		// Clicking the row opens a choice dialog, and its first item leads to check-in.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		Activity checkin = App.next(route);
		assertTrue(checkin instanceof checkin);
		assertTrue(text(checkin, R.id.myLocationText).contains("Lat:-6.9218"));
		checkin.findViewById(R.id.btnCheckIn).performClick();
		// Checking in starts the visit menu, which the helper returns.
		return App.next(checkin);
	}

	/** The device's GPS is on and knows its position. */
	LocationManager gps() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(-6.9218);
		here.setLongitude(107.6107);
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Through the shadow, GPS is enabled and its last known location is set, so a query for
		// the last location returns this fix.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		return lm;
	}

	Cursor routeRow() {
		tinsalesroutehistory r = new tinsalesroutehistory(context);
		r.open();
		// Today's route row for CUST002, the customer the visit checks in at.
		return r.getDataByCust(LocalDate.now().toString(), "CUST002");
	}

	@Test
	public void aVisitRunsFromTheRouteThroughCheckInToCheckOut() {
		Activity visit = visit();
		assertTrue(visit instanceof daftarkegiatan);
		assertEquals("TOKO SINAR ABADI", text(visit, R.id.txtactivecust));
		assertEquals("Budi Santoso", text(visit, R.id.txtname));
		Cursor c = routeRow();
		// Check-in stamps its time and the latitude from gps() on the route row.
		assertNotNull(c.getString(c.getColumnIndex("check_in")));
		assertEquals("-6.9218", c.getString(c.getColumnIndex("latitude_in")));

		// Going back from the visit menu leads to a screen that still names the active customer
		// and has the finish button.
		visit.onBackPressed();
		Activity sub = App.next(visit);
		assertEquals("TOKO SINAR ABADI", text(sub, R.id.txtactivecust));
		sub.findViewById(R.id.btnselesai).performClick();
		assertTrue(App.next(sub) instanceof kegiatan);
		c = routeRow();
		// Finishing stamps check_out and sends the route row; the server's CHECK_OUT matches the
		// local one.
		assertNotNull(c.getString(c.getColumnIndex("check_out")));
		Map<String, String> sent = standIn.server.rows("routehistory", "CUST_CODE", "CUST002").get(0);
		assertEquals(c.getString(c.getColumnIndex("check_out")), sent.get("CHECK_OUT"));
		tsavemenu s = new tsavemenu(context);
		s.open();
		// After check-out the saved-menu table has no rows.
		assertEquals(0, s.LoadData().getCount());
	}

	@Test
	public void theRouteListShowsACheckInAndOrderOfADateOnly() {
		String today = LocalDate.now().toString();
		// Every planned route row on the stub server gets date-only check-in and order values
		// before the download.
		for (Map<String, String> planned : standIn.server.rows("route")) {
			planned.put("CHECK_IN", today);
			planned.put("ORDER_TIME", today);
		}
		App.login("sales01", "rahasia");
		String link = Weblink.getLink();
		tcustomer c = new tcustomer(context); c.open(); c.insert("", "sales01", link); c.close();
		tinsalesroutehistory r = new tinsalesroutehistory(context); r.open(); r.insert("sales01", link); r.close();
		ListView list = App.open(route.class, "bundleusername", "sales01", "bundlename", "Budi Santoso", "bundleroutetype", "DalamRute")
				.findViewById(R.id.lvroute);
		View row = list.getAdapter().getView(0, null, list);
		// Both values show exactly as given, with three spaces before "Order:".
		assertEquals("Check In:" + today + "   Order:" + today, ((TextView) row.findViewById(R.id.waktu)).getText().toString());
	}

	/** A geocoder that finds no address for the position: its contract allows null. */
	@Implements(Geocoder.class)
	public static class NoAddress {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// The test below checks that the screen still shows the position when this returns
			// null.
			return null;
		}
	}

	@Test
	@Config(shadows = NoAddress.class)
	public void checkInShowsThePositionWithoutAnAddressAndFollowsItOnlyWhileShown() {
		LocationManager lm = gps();
		ActivityController<checkin> checkin = Robolectric.buildActivity(checkin.class,
				new Intent().putExtra("bundleusername", "sales01").putExtra("bundlecustcode", "CUST002")).setup();
		// The text ends after the longitude line, with no address lines.
		assertEquals("Posisi Anda Saat Ini :\nLat:-6.9218\nLong:107.6107\n", text(checkin.get(), R.id.myLocationText));
		checkin.pause().stop();
		// While the screen is stopped, no GPS location requests are registered.
		assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		checkin.restart().start().resume();
		// After it resumes, exactly one request is registered again, not two.
		assertEquals(1, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size());
	}

	@Test
	public void eachVisitMenuEntryOpensItsScreenWithTheCustomer() {
		Activity visit = visit();
		ListView menu = visit.findViewById(R.id.menu);
		// Menu positions 0 to 6 open these screens in this order.
		Class<?>[] screens = {salesorderofflineadd.class, salesorderoffline.class, sellhistory.class, promomaterial.class,
				stockoutlet.class, saran.class, alasantidakterkunjungi.class};
		for (int i = 0; i < screens.length; i++) {
			shadowOf(menu).performItemClick(i);
			// getNextStartedActivity consumes the intent, so each pass sees only the one its own
			// click started.
			Intent next = shadowOf(visit).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals("CUST002", next.getStringExtra("bundlecustcode"));
		}
		shadowOf(menu).performItemClick(0);
		// Entry 0 also passes the customer's price type, GROSIR here.
		assertEquals("GROSIR", shadowOf(visit).getNextStartedActivity().getStringExtra("bundletipeharga"));
	}

	@Test
	public void aReasonNotVisitedBlocksTheVisitButActivityTodayBlocksTheReason() {
		Activity visit = visit();
		// Position 6 is the reason-not-visited screen.
		shadowOf((ListView) visit.findViewById(R.id.menu)).performItemClick(6);
		Activity alasan = App.next(visit);
		((EditText) alasan.findViewById(R.id.txtalasan)).setText("Toko tutup");
		alasan.findViewById(R.id.btnsave).performClick();
		visit = App.next(alasan);
		// The reason is stored on today's route row.
		assertEquals("Toko tutup", routeRow().getString(routeRow().getColumnIndex("alasan_tidak_terkunjungi")));
		ListView menu = visit.findViewById(R.id.menu);
		shadowOf(menu).performItemClick(0);
		// With a reason stored, entry 0 is refused by toast and starts nothing, while entry 1
		// still opens.
		assertEquals("Alasan Tidak Terkunjungi Sudah Diisi!", App.toast());
		assertNull(shadowOf(visit).getNextStartedActivity());
		shadowOf(menu).performItemClick(1);
		assertNotNull(shadowOf(visit).getNextStartedActivity());

		tinpromomaterial promo = new tinpromomaterial(context);
		promo.open();
		// A promo-material row for CUST002 dated today counts as activity for the visit.
		promo.insert("H1", "CUST002", "BRG001", "Poster", 1.0, LocalDate.now().toString());
		promo.close();
		shadowOf(menu).performItemClick(6);
		// Activity today blocks the reason entry with a toast.
		assertEquals("Sudah ada Kegiatan untuk pelanggan ini!", App.toast());
		assertNull(shadowOf(visit).getNextStartedActivity());
	}

	/** The visit's check-in row in the local table. */
	Cursor checkIn() {
		tcheckincust t = new tcheckincust(context);
		t.open();
		// The latest check-in row of today for this user and customer.
		return t.getLatestCheckIn(LocalDate.now().toString(), "sales01", "CUST002");
	}

	/** Picasso hands its results over after a delay on the fake clock. */
	static boolean shown(ImageView view) {
		// Moves the main looper 300 ms forward on the fake clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// The file written is 40 by 30, so a width of 250 means the image was resized before it
		// was shown.
		return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 250;
	}

	@Test
	public void thePhotoAndTheSignatureAreStoredOnTheVisitAndShown() throws Exception {
		App.camera();
		Activity visit = visit();

		visit.findViewById(R.id.btnFoto).performClick();
		Intent shot = shadowOf(visit).getNextStartedActivity();
		// The capture intent names its output Uri, and its last segment is the file name the
		// screen expects.
		String file = ((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
		File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Foto/" + file);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A small PNG is written at that path as the picture.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// the host recreates the visit screen while the camera app is in front
		Bundle state = new Bundle();
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(visit, state);
		// A new instance is built from the same intent, restored from the saved state, and given
		// the result, so the stored photo name must survive recreation.
		visit = Robolectric.buildActivity(daftarkegiatan.class, visit.getIntent()).setup(state).get();
		shadowOf(visit).receiveResult(shot, Activity.RESULT_OK, null);
		// The file_foto column holds the name without its ".png" suffix.
		assertEquals(file, checkIn().getString(checkIn().getColumnIndex("file_foto")) + ".png");
		ImageView foto = visit.findViewById(R.id.IvFoto);
		App.await(() -> shown(foto));

		visit.findViewById(R.id.btnTTD).performClick();
		Activity ttd = App.next(visit);
		// Saving the signature returns to the visit screen.
		ttd.findViewById(R.id.btnsave).performClick();
		visit = App.next(ttd);
		String signature = checkIn().getString(checkIn().getColumnIndex("file_ttd"));
		// file_ttd names a file that exists in the signature folder under public pictures.
		assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SignaturePad/" + signature).exists());
		ImageView ttdView = visit.findViewById(R.id.IvTTD);
		App.await(() -> shown(ttdView));
	}

	@Test
	public void theSuggestionIsStoredOnTheVisit() {
		Activity visit = visit();
		// Position 5 is the suggestion screen.
		shadowOf((ListView) visit.findViewById(R.id.menu)).performItemClick(5);
		Activity saran = App.next(visit);
		((EditText) saran.findViewById(R.id.txtjenis)).setText("Produk");
		((EditText) saran.findViewById(R.id.txtdeskripsi)).setText("Minta kemasan kecil");
		saran.findViewById(R.id.btnsave).performClick();
		visit = App.next(saran);
		assertTrue(visit instanceof daftarkegiatan);
		// The description is stored on the visit's check-in row.
		assertEquals("Minta kemasan kecil", checkIn().getString(checkIn().getColumnIndex("deskripsi_saran")));
		// and goes out with the check-out
		visit.onBackPressed();
		Activity sub = App.next(visit);
		sub.findViewById(R.id.btnselesai).performClick();
		App.next(sub);
		Map<String, String> sent = standIn.server.rows("routehistory", "CUST_CODE", "CUST002").get(0);
		// Check-out sends the type and description with the route history row.
		assertEquals("Produk", sent.get("JENIS"));
		assertEquals("Minta kemasan kecil", sent.get("DESKRIPSI"));
	}
}
