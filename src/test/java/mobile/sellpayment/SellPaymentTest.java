/*
 * Exercises the payment screen of bill INV0001 and its add and edit forms against synced bills,
 * cash positions and banks. Each test logs in and syncs in sync(), then drives the screens through
 * App. A form's save starts the payment screen again, so each step reloads it with loaded and
 * reads the new total. The second test covers sending: payments are confirmed by a server check,
 * the bill then locks, and a later bill download subtracts what was paid.
 */
package mobile.sellpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.App.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import include.Weblink;

import java.util.Arrays;

import login.main.R;

import mobile.database.tbank;
import mobile.database.tinbalance;
import mobile.database.tinsellhistory;
import mobile.database.tinsellpayment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.App;
import stub.StandIn;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SellPaymentTest {

	@Rule
	public StandIn standIn = new StandIn();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Runs before each test, since the payment screen and its form read the bills, the
	 * cash-position list and the banks from the local database.
	 */
	@Before
	public void sync() {
		App.login("sales01", "rahasia");
		String link = Weblink.getLink();
		tinsellhistory bills = new tinsellhistory(context); bills.open(); bills.insert("", "sales01", link); bills.close();
		tinbalance kas = new tinbalance(context); kas.open(); kas.insert(link); kas.close();
		tbank bank = new tbank(context); bank.open(); bank.insert(link); bank.close();
	}

	/** The payment screen once its list is loaded. */
	private static sellpayment loaded(Activity a) {
		// The cast holds only for screens built from sellpayment; callers pass either a freshly
		// opened bill or the screen a form returned to.
		ListView list = a.findViewById(R.id.lvsellpayment);
		App.await(() -> list.getAdapter() != null);
		return (sellpayment) a;
	}

	private static sellpayment bill() {
		return loaded(App.open(sellpayment.class, "bundleusername", "sales01", "bundlename", "Budi Santoso", "bundlenosell", "INV0001"));
	}

	/** Fills the form (kas position, amount, cheque no) once its spinners are loaded, and saves. */
	private static void save(Activity form, int kas, String jumlah, String nocek) {
		// The kas spinner fills in the background, and a selection made before its adapter exists
		// would be lost; position 1 is the choice treated as giro below, which needs a cheque
		// number.
		Spinner cbKas = form.findViewById(R.id.CbKas);
		App.await(() -> cbKas.getAdapter() != null);
		cbKas.setSelection(kas);
		((EditText) form.findViewById(R.id.txtJumlah)).setText(jumlah);
		((EditText) form.findViewById(R.id.txtNoCek)).setText(nocek);
		form.findViewById(R.id.btnSave).performClick();
	}

	@Test
	public void paymentsAreAddedEditedAndDeleted() {
		sellpayment screen = bill();
		assertEquals("500,000", text(screen, R.id.lblGrandTotalCredit));
		// Item 0 of the options menu is Add; selecting it starts the add form, which shows the
		// same outstanding total.
		screen.onOptionsItemSelected(shadowOf(screen).getOptionsMenu().getItem(0));
		Activity add = App.next(screen);
		assertEquals("500,000", text(add, R.id.txtgrandtotalcredit));

		// refused: a giro without its number, an amount that is no number
		save(add, 1, "100000", "");
		assertEquals("Isi Nomor Giro Terlebih Dahulu!", App.toast());
		// A non-numeric amount starts no screen, and the toast carries the exception's text.
		save(add, 0, "abc", "");
		assertNull(shadowOf(add).getNextStartedActivity());
		assertTrue(App.toast().contains("NumberFormatException"));
		// A valid save returns to the payment screen, where the total paid now reads 300,000 of
		// the 500,000 bill.
		save(add, 1, "300000", "G-77");
		screen = loaded(App.next(add));
		assertEquals("300,000", text(screen, R.id.lblTotalPayment));

		// Tapping the first row opens that payment's edit form; saving 200000 replaces the 300000
		// rather than adding to it.
		Activity edit = App.row(screen, R.id.lvsellpayment, 0);
		save(edit, 0, "200000", "");
		screen = loaded(App.next(edit));
		assertEquals("200,000", text(screen, R.id.lblTotalPayment));

		edit = App.row(screen, R.id.lvsellpayment, 0);
		// Delete also returns to the payment screen, now with no rows and a total of 0.
		edit.findViewById(R.id.btnDelete).performClick();
		screen = loaded(App.next(edit));
		assertEquals("0", text(screen, R.id.lblTotalPayment));
		assertEquals(0, ((ListView) screen.findViewById(R.id.lvsellpayment)).getCount());
	}

	@Test
	public void sentPaymentsAreConfirmedAndLockTheBill() {
		// Two unsent payments stored directly in the local table, 200000 and 150000, the second
		// with a giro number.
		tinsellpayment payments = new tinsellpayment(context).open();
		payments.insert("INV0001", "TUNAI", "", 200000.0, 0.0, 0.0, "2026-12-17", "sales01", "", "", "");
		payments.insert("INV0001", "GIRO", "", 150000.0, 0.0, 0.0, "2026-12-17", "sales01", "G-1", "", "");
		sellpayment screen = bill();
		// functioncek answers "false" while the server holds nothing for the invoice, and again
		// below with a check that answers an empty list.
		assertEquals("false", screen.functioncek("INV0001"));
		// Map.put returns the script it replaces, so check keeps the server's original answer
		// while "[]" is installed.
		StubServer.Script check = standIn.server.scripts.put("paymentnocheck.php", p -> "[]");
		assertEquals("false", screen.functioncek("INV0001"));
		// the host refuses the network on the main thread: the check is asked off it
		Thread main = Looper.getMainLooper().getThread();
		// Answers "error" when the main thread is inside onPostExecute as the request arrives, so
		// a check made there fails the send; otherwise it gives the original script's answer.
		standIn.server.scripts.put("paymentnocheck.php", p -> Arrays.toString(main.getStackTrace()).contains("onPostExecute") ? "error" : check.apply(p));
		// The Add item is taken before sending, since a confirmed send empties the options menu.
		MenuItem add = shadowOf(screen).getOptionsMenu().getItem(0);
		screen.findViewById(R.id.btnSend).performClick();
		// Confirms the send dialog; the send then runs in the background until the success toast
		// appears.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.await(() -> "Data Berhasil Dikirim!".equals(App.toast()));
		assertFalse(screen.onOptionsItemSelected(add));
		assertEquals(0, shadowOf(screen).getOptionsMenu().size());

		// The server stores the first payment's value in PAYMENT_VALUE0 as 200000, without
		// grouping separators.
		assertEquals("200000", standIn.server.rows("payment", "NOSO", "INV0001").get(0).get("PAYMENT_VALUE0"));
		assertEquals("false", screen.functioncek("INV0002"));
		// A freshly opened screen for the sent bill has Add disabled and refuses to edit its rows.
		screen = bill();
		assertFalse(screen.findViewById(R.id.btnAdd).isEnabled());
		shadowOf((ListView) screen.findViewById(R.id.lvsellpayment)).performItemClick(0);
		assertEquals("Data Sudah Dikirim, Tidak Bisa Diedit Lagi!", App.toast());

		// the next download of the bills has them less what was paid
		tinsellhistory bills = new tinsellhistory(context); bills.open(); bills.truncate(); bills.insert("", "sales01", Weblink.getLink()); bills.close();
		// After truncate and a fresh download, the outstanding total is 500,000 less the 350,000
		// paid, which gives 150,000.
		assertEquals("150,000", text(bill(), R.id.lblGrandTotalCredit));
	}
}
