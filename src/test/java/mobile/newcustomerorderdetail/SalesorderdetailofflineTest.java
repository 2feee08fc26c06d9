/*
 * Exercises the item lines of a new customer's order and the sending of that order. Before each
 * test a customer row dated today and an order header under NOSO are inserted. The history table
 * is left open for the whole test, so totals() and the final checks can read it directly. The
 * first test adds, edits and deletes lines through the screens and checks the four grand totals
 * after each step. The second writes a line directly, checks that sending is blocked until the
 * customer is sent, then checks what the stub server stored.
 */
package mobile.newcustomerorderdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import include.Weblink;

import java.time.LocalDate;
import java.util.Map;

import login.main.R;

import mobile.database.ncustomer;
import mobile.database.tharga;
import mobile.database.tinitem;
import mobile.database.tinnewcustomerorderhistory;
import mobile.database.tinnewcustomerorderhistorydetail;
import mobile.newcustomerorder.salesorderoffline;
import mobile.salesorderoffline.searchresults;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.App;
import stub.StandIn;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SalesorderdetailofflineTest {

	@Rule
	public StandIn standIn = new StandIn();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The order number is the header key, the extra for every screen and the key of the server
	 * row.
	 */
	private static final String NOSO = "C1 17 Des 2026, 10.15.00";

	private final tinnewcustomerorderhistory history = new tinnewcustomerorderhistory(context);

	@Before
	public void anOrderOfANewCustomer() {
		App.login("sales01", "rahasia");
		ncustomer n = new ncustomer(context);
		n.open();
		n.insert("C1", "TOKO MAJU", LocalDate.now().toString(), "ANDI", "JL ASIA 5", "", "", "", "JL ASIA 5", "022", "", "", "Ya", "",
				"", "pkp", "P", "Otomatis", "", "RETAIL", "PT CAHAYA ABADI", 30, "", "", "Cimahi", "Toko", "", "", "");
		n.close();
		history.open();
		history.insert(NOSO, LocalDate.now().toString(), "2026-12-18", "C1", "sales01", "2027-01-16", 0.0, "", 0.0, 0.0, 0.0,
				"201", "2027-01-31", "PO-7", "false", 30.0, "PT CAHAYA ABADI");
	}

	private static Activity open(Class<? extends Activity> screen) {
		return App.open(screen, "bundleusername", "sales01", "bundlename", "Budi Santoso", "bundlenoso", NOSO,
				"bundlecustcode", "C1", "bundlecustname", "TOKO MAJU");
	}

	/**
	 * Reads the header's four grand totals and casts each to long, so fractions are cut off rather
	 * than rounded; 1357963.2 would read as 1357963.
	 */
	private String totals() {
		Cursor c = history.getData(NOSO);
		String s = "";
		for (String column : new String[] {"grand_total", "grand_totaldpp", "grand_totalppn", "grand_totalnett"}) {
			s += (long) c.getDouble(c.getColumnIndex(column)) + " ";
		}
		return s.trim();
	}

	/**
	 * Adds one line through the add screen. It searches "kopi", waits until the found item code is
	 * BRG003, fills the big and small quantities, saves, and requires the success toast.
	 */
	private static void line(Activity add, String big, String small) {
		((EditText) add.findViewById(R.id.txtsearch1)).setText("kopi");
		add.findViewById(R.id.btnsearch1).performClick();
		App.await(() -> ((TextView) add.findViewById(R.id.txtitemcode1)).getText().toString().equals("BRG003"));
		((EditText) add.findViewById(R.id.txtqtybig1)).setText(big);
		((EditText) add.findViewById(R.id.txtqtysmall1)).setText(small);
		add.findViewById(R.id.btnSave).performClick();
		assertEquals("Data Berhasil di Simpan!", App.toast());
	}

	/**
	 * Waits until the detail list has more rows than the position, clicks that row and returns the
	 * edit screen it starts.
	 */
	private static Activity edit(Activity order, int position) {
		ListView lines = (ListView) order.findViewById(R.id.lvsalesorderdetail);
		App.await(() -> lines.getCount() > position);
		shadowOf(lines).performItemClick(position);
		return App.next(order);
	}

	@Test
	public void linesAreAddedEditedAndDeletedWithTheTotals() {
		String link = Weblink.getLink();
		// Prices and items are downloaded from the stub server first, so the search and the line
		// price have data.
		tharga harga = new tharga(context); harga.open(); harga.insert("sales01", link); harga.close();
		tinitem item = new tinitem(context); item.open(); item.insert("", "sales01", link); item.close();
		// (12 x 5 + 0) x 25000 with PPN 10%, and 6 pieces
		Activity add = open(salesorderdetailofflineadd.class);
		line(add, "5", "");
		// The first line gives 1500000 before tax, 1500000 DPP, 150000 tax and 1650000 nett.
		assertEquals("1500000 1500000 150000 1650000", totals());
		line(add, "", "6");
		// Six pieces add 6 x 25000 = 150000, so the totals become 1650000 with 165000 tax and
		// 1815000 nett.
		assertEquals("1650000 1650000 165000 1815000", totals());

		add.findViewById(R.id.btnReview).performClick();
		// Review opens the order screen; its row 0 is the five-carton line.
		Activity edit = edit(App.next(add), 0);
		((EditText) edit.findViewById(R.id.qtybig)).setText("4");
		edit.findViewById(R.id.btnSave).performClick();
		assertEquals("Data Berhasil disimpan!", App.toast());
		// Four cartons are 48 x 25000 = 1200000; adding the 150000 line gives 1350000, with 135000
		// tax and 1485000 nett.
		assertEquals("1350000 1350000 135000 1485000", totals());
		Activity order = App.next(edit);
		// The order screen shows the nett total with thousands separators.
		assertEquals("1,485,000", ((TextView) order.findViewById(R.id.txtgrandtotal)).getText().toString());
		edit(order, 1).findViewById(R.id.btnDelete).performClick();
		assertEquals("Data Berhasil dihapus!", App.toast());
		// Deleting row 1, the six-piece line, leaves 1200000, with 120000 tax and 1320000 nett.
		assertEquals("1200000 1200000 120000 1320000", totals());
		// once the order itself is deleted, a screen opened on its number closes (the host goes
		// on from onCreate to onDestroy)
		order.findViewById(R.id.btnDelete).performClick();
		add.findViewById(R.id.btnReview).performClick();
		// A fresh instance is built from the intent the review button started, and it is already
		// finishing right after onCreate.
		assertTrue(Robolectric.buildActivity(salesorderdetailoffline.class, shadowOf(add).getNextStartedActivity()).create().get().isFinishing());
		assertEquals("Tidak Ada Data", App.toast());
	}

	@Test
	public void theOrderIsSentWithItsFullAmountsOnceTheCustomerIsSent() {
		tinnewcustomerorderhistorydetail lines = new tinnewcustomerorderhistorydetail(context);
		lines.open();
		// The line is written straight to the detail table with its own amounts, 1234512 gross and
		// 1357963.2 nett; updateGrandTotalNett then sets the header's totals from the lines.
		lines.insert(NOSO, "BRG003", "KOPI BUBUK 200G", 12.0, 48.0, 4.0, 0.0, 25719.0, 0.0, 0.0, 10.0, 1234512.0, 1357963.2, "");
		lines.close();
		history.updateGrandTotalNett(NOSO);
		Activity order = open(salesorderdetailoffline.class);
		order.findViewById(R.id.btnSend).performClick();
		// While the customer row is not marked as sent, the send is refused with this toast.
		assertEquals("Data Pelanggan Baru Belum Dikirim!, Harap Kirim Data Pelanggan Baru Terlebih Dahulu", App.toast());

		ncustomer n = new ncustomer(context);
		n.open();
		// The customer is marked as sent, and a new order screen is opened after the change.
		n.updateStatus("C1", "true");
		n.close();
		Activity again = open(salesorderdetailoffline.class);
		// the check decides: an order the server did not keep stays unsent
		StubServer.Script send = standIn.server.scripts.remove("sendnewcustomerordertoserver.php");
		// In the first pass the dialog is confirmed, the server has no script and the error toast
		// appears; the script is then put back. In the second pass the same steps succeed, and the
		// put runs again with the same script.
		for (String toast : new String[] {"Error Saat Menyimpan Data!", "Data Berhasil Dikirim!"}) {
			again.findViewById(R.id.btnSend).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			App.await(() -> toast.equals(App.toast()));
			standIn.server.scripts.put("sendnewcustomerordertoserver.php", send);
		}
		// After the successful send the button is disabled and the header's status reads "true".
		assertFalse(again.findViewById(R.id.btnSend).isEnabled());
		Cursor c = history.getData(NOSO);
		assertEquals("true", c.getString(c.getColumnIndex("status")));
		Map<String, String> sent = standIn.server.rows("newcustomerorder", "NOSO", NOSO).get(0);
		// The grand nett is sent as 1357963.0 while the line's netto keeps 1357963.2. VARCOUNTITEM
		// is 1, and the 0 suffix on each field names the single line.
		assertEquals("1357963.0 1234512.0 30.0 201 PT CAHAYA ABADI 1 BRG003 4.0 48.0 1357963.2", String.join(" ",
				sent.get("GRAND_TOTALNETT"), sent.get("GRAND_TOTAL"), sent.get("TERM"), sent.get("ID_GDG"), sent.get("PRINCIPLE"),
				sent.get("VARCOUNTITEM"), sent.get("ITEM_CODE0"), sent.get("ITEM_QTY_BIG0"), sent.get("ITEM_QTY0"), sent.get("NILAI_NETTO0")));

		// the customer's orders of today show the full total
		ListView list = (ListView) App.open(salesorderoffline.class, "bundleusername", "sales01", "bundlename", "Budi Santoso",
				"bundlecustcode", "C1").findViewById(R.id.lvsalesorder);
		App.await(() -> list.getCount() == 1);
		// The list shows the whole-number nett with separators.
		assertEquals("1,357,963", ((searchresults) list.getItemAtPosition(0)).getTotal());
	}
}
