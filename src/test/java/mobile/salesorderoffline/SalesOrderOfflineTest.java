/*
 * Tests the offline order header screens and holds the setup that the offline line tests import.
 * sync() logs in and fills the local tables straight from the server link, without going through
 * the sync screen. order() records a check-in and saves a new header through the add screen, and
 * header() reads one column of a saved header back. The first test walks the route from the menu
 * to a visit and checks the principal, location and status that get stored. The second test adds
 * an order without a customer bundle and checks that its expiry date and an earlier order date
 * survive an edit.
 */
package mobile.salesorderoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.App.row;
import static stub.App.tap;
import static stub.App.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import include.Weblink;

import java.time.LocalDate;

import login.main.R;

import mobile.database.*;
import mobile.salesorderdetailoffline.salesorderdetailoffline;
import mobile.salesorderdetailoffline.salesorderdetailofflineadd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SalesOrderOfflineTest {

	@Rule
	public StandIn standIn = new StandIn();

	/** The application of the running test. */
	public static Context context() {
		// Every database helper in these tests is opened on this application.
		return RuntimeEnvironment.getApplication();
	}

	/** The order header's column. */
	public static String header(String noso, String column) {
		// A new helper is opened on each call, and the column is read from the cursor returned for
		// that order number.
		tinsellorderhistory o = new tinsellorderhistory(context());
		o.open();
		Cursor c = o.getData(noso);
		return c.getString(c.getColumnIndex(column));
	}

	/** Logs in and downloads what the order screens read, as the sync does; returns the main menu. */
	public static Activity sync() {
		Activity menu = App.login("sales01", "rahasia");
		// Every table below downloads from this same server link.
		String l = Weblink.getLink();
		Context context = context();
		// Each helper opens, downloads into its table and closes before the next one starts, so
		// the tables are written one after another.
		tcustomer c = new tcustomer(context); c.open(); c.insert("", "sales01", l); c.close();
		tinsalesroutehistory r = new tinsalesroutehistory(context); r.open(); r.insert("sales01", l); r.close();
		tinpelangganbarang p = new tinpelangganbarang(context); p.open(); p.insert("sales01", "sales01", l); p.close();
		tgudang g = new tgudang(context); g.open(); g.insert("sales01", "sales01", l); g.close();
		tinitem i = new tinitem(context); i.open(); i.insert("", "sales01", l); i.close();
		tharga h = new tharga(context); h.open(); h.insert("sales01", l); h.close();
		tinstock s = new tinstock(context); s.open(); s.insert("sales01", l); s.close();
		tinsalesbarang b = new tinsalesbarang(context); b.open(); b.insert("sales01", "sales01", l); b.close();
		tbulan m = new tbulan(context); m.open(); m.insert(l); m.close();
		return menu;
	}

	/** Checks in at the customer for the principal as the route screen does, and saves an "Order Baru"; returns its number. */
	public static String order(String cust, String name, String principle) {
		tcheckincust k = new tcheckincust(context());
		k.open();
		// The check-in row links today's date, the user, the customer and the principal; the add
		// screen opened below fills its principal list from this visit.
		k.insert(LocalDate.now().toString(), "sales01", cust, "", null, null, null, null, "V" + cust, null, principle);
		k.close();
		Activity add = App.open(salesorderofflineadd.class, "bundleusername", "sales01", "bundlename", "Budi Santoso",
				"bundlecustcode", cust, "bundlecustname", name, "bundletipeharga", "", "bundlecustpaymentdue", "30");
		// The test waits for the principal list to fill before saving, so the header is saved with
		// a principal.
		App.await(() -> ((Spinner) add.findViewById(R.id.CBPrinciple)).getCount() > 0);
		add.findViewById(R.id.btnSave).performClick();
		// After the save, the number label holds the saved order's number.
		return text(add, R.id.noso);
	}

	@Test
	public void aVisitOrdersForThePrincipalChosenAtCheckIn() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(-6.9147);
		here.setLongitude(107.6098);
		LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The last known fix is set before the route opens, so the visit screens find a location
		// immediately.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Activity route = tap(tap(tap(sync(), R.id.BtnKegiatan), R.id.BtnKunjungan), R.id.BtnDalamRute);
		((EditText) route.findViewById(R.id.txtcari)).setText("maju");
		route.findViewById(R.id.btncari).performClick();
		shadowOf((ListView) route.findViewById(R.id.lvroute)).performItemClick(0);
		// Item 1 of the customer's dialog leads to the visit screen.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		Activity visit = tap(App.next(route), R.id.btnCheckIn);
		Activity add = row(visit, R.id.menu, 0);
		Spinner principles = add.findViewById(R.id.CBPrinciple);
		App.await(() -> principles.getCount() > 0);
		assertEquals("PT CAHAYA ABADI", ((searchprinciple) principles.getSelectedItem()).getNama());
		// The check-in fixed the principal, so it cannot be changed here.
		assertFalse(principles.isEnabled());

		// A fresh location update is delivered for btnSinkron, which reports "sukses" when done.
		shadowOf(lm).simulateLocation(here);
		add.findViewById(R.id.btnSinkron).performClick();
		App.await(() -> "sukses".equals(App.toast()));
		add.findViewById(R.id.btnSave).performClick();
		String noso = text(add, R.id.noso);
		assertEquals("PT CAHAYA ABADI", header(noso, "principle"));
		// The header stores the check-in latitude and a status of not sent.
		assertEquals("-6.9147", header(noso, "latitude"));
		assertEquals("false", header(noso, "status"));
		// the suggestions synced are of the other principal
		assertTrue(tap(add, R.id.btnGoToAddItem) instanceof salesorderdetailofflineadd);

		// Menu row 1 opens the order list, which should hold only the order just saved.
		Activity list = row(visit, R.id.menu, 1);
		ListView lv = list.findViewById(R.id.lvsalesorder);
		App.await(() -> lv.getCount() == 1);
		assertEquals(noso, text(row(list, R.id.lvsalesorder, 0), R.id.noso));
	}

	@Test
	public void addWithoutACustomerAndAHeaderEditKeepTheirDates() {
		sync();
		Activity list = App.open(salesorderoffline.class, "bundleusername", "sales01", "bundlename", "Budi Santoso");
		list.onOptionsItemSelected(shadowOf(list).getOptionsMenu().getItem(0));
		Activity add = App.next(list);
		((EditText) add.findViewById(R.id.selcustname)).setText("sinar");
		add.findViewById(R.id.btnLoad).performClick();
		Spinner principles = add.findViewById(R.id.CBPrinciple);
		// Loading the customer fills the principal list with one entry, which is then selected
		// before the save.
		App.await(() -> principles.getCount() == 1);
		principles.setSelection(0);
		add.findViewById(R.id.btnTglExp).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at zero, so 0 is January; the button shows the date unpadded,
		// while the header stores it padded.
		d.updateDate(2030, 0, 31);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.await(() -> text(add, R.id.btnTglExp).startsWith("2030-1-31"));
		add.findViewById(R.id.btnSave).performClick();
		String noso = text(add, R.id.noso);
		assertEquals("CUST002", header(noso, "cust_code"));
		assertEquals("2030-01-31", header(noso, "exp_date"));

		// an order of an earlier day keeps its date, and its due date counts from it
		context().openOrCreateDatabase("AndroidPOS", Context.MODE_PRIVATE, null).execSQL("update tinsellorderhistory set so_date = '2026-01-05', max_paydate = '2026-01-19'");
		Activity edit = tap(App.open(salesorderdetailoffline.class, "bundleusername", "sales01", "bundlename", "Budi Santoso",
				"bundlenoso", noso), R.id.btnEdit);
		App.await(() -> ((Spinner) edit.findViewById(R.id.CBPrinciple)).getCount() == 1);
		((EditText) edit.findViewById(R.id.txtPONumber)).setText("PO-7");
		edit.findViewById(R.id.btnSave).performClick();
		// The edit screen's success toast has different text from the add screen's.
		assertEquals("Berhasil disimpan!", App.toast());
		assertEquals("PO-7", header(noso, "po_number"));
		assertEquals("2030-01-31", header(noso, "exp_date"));
		// Saving the edit keeps the earlier order date and its due, rather than moving them to
		// today.
		assertEquals("2026-01-05 2026-01-19", header(noso, "so_date") + " " + header(noso, "max_paydate"));
		// After a save, the edit screen returns to the order list.
		assertTrue(App.next(edit) instanceof salesorderoffline);
	}
}
