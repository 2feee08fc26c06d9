/*
 * Drives the online sales-order screens under Robolectric against the StandIn rule's scripted
 * server, and holds helpers that the other order tests reuse. sync logs in and downloads one
 * table, post calls a server script directly to set up data, today formats the date the way the
 * labels do, and fetch loads the list and returns its first row. Each test does its setup over the
 * network first and only then calls mainThread.strict(). After that point, any request the screens
 * make from the main looper throws and fails the test.
 */
package mobile.salesorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stub.App.text;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.widget.EditText;
import android.widget.ListView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.LocalDate;
import java.util.List;

import login.main.R;
import mobile.salesorderdetail.salesorderdetail;
import mobile.salesorderoffline.searchresults;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.App;
import stub.StandIn;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SalesOrderTest {

	@Rule
	public StandIn standIn = new StandIn();
	@Rule
	public MainThread mainThread = new MainThread();

	/** The device's rule, from strict() on: a network call on the main thread throws. */
	public static class MainThread extends ExternalResource {
		/**
		 * Captured when the rule is built, before strict() replaces the default, so select can
		 * still delegate to it and after() can put it back.
		 */
		private final ProxySelector direct = ProxySelector.getDefault();

		public void strict() {
			ProxySelector.setDefault(new ProxySelector() {
				public List<Proxy> select(URI uri) {
					// HttpURLConnection asks the default ProxySelector before it connects, so
					// checking the looper here catches a main-thread request at the moment it is
					// made.
					if (Looper.myLooper() == Looper.getMainLooper()) {
						throw new NetworkOnMainThreadException();
					}
					return direct.select(uri);
				}

				public void connectFailed(URI uri, SocketAddress sa, IOException e) {
				}
			});
		}

		@Override
		protected void after() {
			// ExternalResource runs this after each test, whether it passed or failed, so a strict
			// selector never carries over into the next test in the same JVM.
			ProxySelector.setDefault(direct);
		}
	}

	/** Logs in and syncs one table on the sync screen, which keeps customer.dat / item.dat as well. */
	public static void sync(int button) {
		Activity menu = App.login("sales01", "rahasia");
		menu.findViewById(R.id.BtnSync).performClick();
		Activity s = App.next(menu);
		// The first wait lets the sync screen's opening dialog close before the table button is
		// pressed; the second wait lets that table's download finish.
		App.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		s.findViewById(button).performClick();
		App.await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Runs a stand-in script as the app posts it. */
	public static String post(StandIn standIn, String script, String form) {
		return standIn.server.scripts.get(script).apply(StubServer.parse(form));
	}

	/** Today as the date labels show it (M-d-yyyy). */
	public static String today() {
		LocalDate d = LocalDate.now();
		// Nothing is zero-padded: month 7, day 3 gives "7-3-" followed by the year.
		return d.getMonthValue() + "-" + d.getDayOfMonth() + "-" + d.getYear();
	}

	/** Fetches the day's orders on the list and returns its first row. */
	public static searchresults fetch(Activity list) {
		list.findViewById(R.id.btnFaktur).performClick();
		ListView lv = list.findViewById(R.id.lvsalesorder);
		App.await(() -> lv.getCount() > 0);
		return (searchresults) lv.getItemAtPosition(0);
	}

	@Test
	public void newOrderOnACachedCustomerIsListedAndOpensItsLines() {
		sync(R.id.btnpelanggan);
		mainThread.strict();
		Activity list = App.open(salesorder.class, "bundleusername", "sales01");
		// A fresh account has no orders yet, so this fetch only shows the no-data toast.
		list.findViewById(R.id.btnFaktur).performClick();
		App.await(() -> "Tidak Ada Data".equals(App.toast()));
		// The first options item opens the add screen.
		list.onOptionsItemSelected(shadowOf(list).getOptionsMenu().getItem(0));
		Activity add = App.next(list);
		((EditText) add.findViewById(R.id.selcustname)).setText("sinar");
		add.findViewById(R.id.btnLoad).performClick();
		// The code label fills only when the search matches a synced customer, and the strict
		// selector blocks any main-thread request, so the match has to come from the local cache.
		App.await(() -> text(add, R.id.lblCustCode).equals("CUST002"));
		add.findViewById(R.id.btnSave).performClick();
		App.await(() -> shadowOf(add).peekNextStartedActivity() != null);
		// Saving starts the lines screen, and its number label carries the new order's number.
		String noso = text(App.next(add), R.id.noso);
		searchresults row = fetch(list);
		assertEquals(noso, row.getNo());
		assertEquals("TOKO SINAR ABADI", row.getName());
		shadowOf((ListView) list.findViewById(R.id.lvsalesorder)).performItemClick(0);
		Activity lines = App.next(list);
		assertEquals(noso, text(lines, R.id.noso));
		// No due was typed on the add screen; the 14 comes with the customer that was picked.
		assertEquals("14", text(lines, R.id.lblpaymentdue));
	}

	@Test
	public void headerEditMovesTheOrderToTheCustomerAndDayPicked() {
		sync(R.id.btnpelanggan);
		mainThread.strict();
		// Creates an order for the first customer with a due of 30 straight through the server
		// script, while network use is still allowed.
		String noso = post(standIn, "savefakturso.php", "empid=sales01&tanggal=1-2-2024&bulan=1&tahun=2024&cust_code=CUST001&paymentdue=30");
		Activity lines = App.open(salesorderdetail.class, "bundleusername", "sales01", "bundlenoso", noso, "bundletanggalso", "2024-01-02",
				"bundlecustcode", "CUST001", "bundlecustname", "TOKO MAJU JAYA", "bundlepaymentdue", "30");
		lines.findViewById(R.id.btnEdit).performClick();
		Activity edit = App.next(lines);
		assertEquals("TOKO MAJU JAYA 30", text(edit, R.id.lblCustName) + " " + text(edit, R.id.lblCustmaxpaydate));
		((EditText) edit.findViewById(R.id.selcustname)).setText("berkah");
		edit.findViewById(R.id.btnLoad).performClick();
		App.await(() -> text(edit, R.id.lblCustCode).equals("CUST003"));
		edit.findViewById(R.id.btnChangeDate).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.await(() -> text(edit, R.id.lblDate).equals(today() + " "));
		edit.findViewById(R.id.btnSave).performClick();
		App.await(() -> "Data Berhasil di Simpan!".equals(App.toast()));
		searchresults row = fetch(App.next(edit));
		assertEquals(noso, row.getNo());
		assertEquals("UD BERKAH", row.getName());
		// The due now follows the newly picked customer instead of the 30 the order was made with.
		assertEquals("7", row.getPaymentDue());
	}
}
