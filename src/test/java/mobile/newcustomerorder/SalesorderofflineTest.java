/*
 * Drives the order-header screens of a new customer. The first test seeds warehouse and sales-item
 * tables and two customer rows keyed "C" plus their added date, one on an earlier day and one
 * today. It shows the submenu refuses an order for the older customer, then adds a header for
 * today's customer, lists it and edits it. The second test edits a header inserted for an earlier
 * day and checks that its dates survive. header() reads a saved header back as one string, so a
 * whole row can be compared at once.
 */
package mobile.newcustomerorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stub.App.row;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import include.Weblink;

import java.time.LocalDate;

import login.main.R;

import mobile.database.ncustomer;
import mobile.database.tgudang;
import mobile.database.tinnewcustomerorderhistory;
import mobile.database.tinsalesbarang;
import mobile.newcustomer.submenunewcustomer;
import mobile.newcustomerorderdetail.salesorderdetailoffline;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.App;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SalesorderofflineTest {

	@Rule
	public StandIn standIn = new StandIn();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Opens the new-customer submenu for the given code, with the same fixed user and name extras
	 * each time.
	 */
	private static Activity menu(String code) {
		return App.open(submenunewcustomer.class, "bundleusername", "sales01", "bundlename", "Budi Santoso",
				"bundlecustcode", code, "bundlecustname", "TOKO MAJU");
	}

	/**
	 * Joins seven header columns with single spaces and trims the end. An empty column therefore
	 * leaves two spaces between its neighbours, which the expected strings below rely on.
	 */
	private String header(String noso) {
		tinnewcustomerorderhistory h = new tinnewcustomerorderhistory(context);
		h.open();
		Cursor c = h.getData(noso);
		String s = "";
		for (String column : new String[] {"id_gdg", "principle", "exp_date", "po_number", "remark", "max_paydate", "term"}) {
			s += c.getString(c.getColumnIndex(column)) + " ";
		}
		h.close();
		return s.trim();
	}

	@Test
	public void anOrderHeaderIsAddedListedAndEditedKeepingItsChoices() {
		App.login("sales01", "rahasia");
		String link = Weblink.getLink();
		tgudang gudang = new tgudang(context); gudang.open(); gudang.insert("sales01", "sales01", link); gudang.close();
		tinsalesbarang sales = new tinsalesbarang(context); sales.open(); sales.insert("sales01", "sales01", link); sales.close();
		ncustomer n = new ncustomer(context);
		n.open();
		// One customer is added on an earlier day and one today, so the two can be told apart by
		// their codes.
		for (String date : new String[] {"2026-01-05", LocalDate.now().toString()}) {
			n.insert("C" + date, "TOKO MAJU", date, "ANDI", "JL ASIA 5", "", "", "", "JL ASIA 5", "022", "", "", "Ya", "", "",
					"pkp", "P", "Otomatis", "", "RETAIL", "PT CAHAYA ABADI", 30, "", "", "Cimahi", "Toko", "", "", "");
		}
		n.close();
		// Menu row 1 is the add-order entry. For the customer added on the earlier day it is
		// refused with a toast instead of opening the add screen.
		shadowOf((ListView) menu("C2026-01-05").findViewById(R.id.menu)).performItemClick(1);
		assertEquals("Tanggal Order Harus Sama Dengan Tanggal Penambahan Pelanggan Baru!", App.toast());

		Activity submenu = menu("C" + LocalDate.now());
		// The same row 1 on today's customer opens the add screen.
		Activity add = row(submenu, R.id.menu, 1);
		Spinner principle = (Spinner) add.findViewById(R.id.CBPrinciple);
		// The principle spinner fills in the background; waiting for three entries keeps
		// setSelection from acting on an empty spinner.
		App.await(() -> principle.getCount() == 3);
		principle.setSelection(1);
		// The view with id 102 is clicked, and the header's id_gdg is later read back as 102.
		add.findViewById(102).performClick();
		add.findViewById(R.id.btnTglExp).performClick();
		DatePickerDialog expiry = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month argument is zero-based, so 0 is stored as month 01.
		expiry.updateDate(2027, 0, 31);
		expiry.onClick(expiry, DialogInterface.BUTTON_POSITIVE);
		((EditText) add.findViewById(R.id.txtPONumber)).setText("PO-7");
		add.findViewById(R.id.btnSave).performClick();
		// The order number is read from the screen after saving, so the header can be fetched by
		// it.
		String noso = ((TextView) add.findViewById(R.id.noso)).getText().toString();
		// Worked value: warehouse 102, the principle, the expiry, PO-7, then an empty remark
		// (hence two spaces), then max paydate as today plus the customer's 30-day term, then term
		// 30.
		String saved = "102 PT CAHAYA ABADI 2027-01-31 PO-7  " + LocalDate.now().plusDays(30) + " 30";
		assertEquals(saved, header(noso));
		add.findViewById(R.id.btnGoToAddItem).performClick();
		// Going on to add items passes the same order number to the next screen.
		assertEquals(noso, shadowOf(add).getNextStartedActivity().getStringExtra("bundlenoso"));

		// Row 2 of the submenu lists the customer's orders; the wait covers the list loading in
		// the background.
		Activity list = row(submenu, R.id.menu, 2);
		App.await(() -> ((ListView) list.findViewById(R.id.lvsalesorder)).getCount() == 1);
		Activity order = row(list, R.id.lvsalesorder, 0);
		order.findViewById(R.id.btnEdit).performClick();
		Activity edit = App.next(order);
		App.await(() -> ((Spinner) edit.findViewById(R.id.CBPrinciple)).getCount() == 3);
		((EditText) edit.findViewById(R.id.txtRemark)).setText("pagi");
		edit.findViewById(R.id.btnSave).performClick();
		assertEquals("Berhasil disimpan!", App.toast());
		// With remark "pagi", the replace turns "PO-7" plus two spaces into "PO-7 pagi" followed
		// by the paydate, so the remark is the only column that changed.
		assertEquals(saved.replace("PO-7 ", "PO-7 pagi"), header(noso));
	}

	@Test
	public void anEditKeepsTheDatesOfAnOrderOfAnEarlierDay() {
		App.login("sales01", "rahasia");
		tinsalesbarang sales = new tinsalesbarang(context); sales.open(); sales.insert("sales01", "sales01", Weblink.getLink()); sales.close();
		ncustomer n = new ncustomer(context);
		n.open();
		n.insert("C1", "TOKO MAJU", "2026-01-05", "ANDI", "JL ASIA 5", "", "", "", "JL ASIA 5", "022", "", "", "Ya", "", "",
				"pkp", "P", "Otomatis", "", "RETAIL", "PT CAHAYA ABADI", 30, "", "", "Cimahi", "Toko", "", "", "");
		n.close();
		tinnewcustomerorderhistory h = new tinnewcustomerorderhistory(context);
		h.open();
		// The header is inserted with its order date and paydate already set, for warehouse 201
		// with the same principle.
		h.insert("C1 5 Jan 2026", "2026-01-05", "2026-01-06", "C1", "sales01", "2026-02-04", 0.0, "", 0.0, 0.0, 0.0,
				"201", "2026-03-31", "PO-1", "false", 30.0, "PT CAHAYA ABADI");
		h.close();
		Activity order = App.open(salesorderdetailoffline.class, "bundleusername", "sales01", "bundlename", "Budi Santoso",
				"bundlenoso", "C1 5 Jan 2026", "bundlecustcode", "C1", "bundlecustname", "TOKO MAJU");
		order.findViewById(R.id.btnEdit).performClick();
		Activity edit = App.next(order);
		App.await(() -> ((Spinner) edit.findViewById(R.id.CBPrinciple)).getCount() == 3);
		// Saving without touching any field must keep so_date and max_paydate as they were
		// inserted, not recompute them from today.
		edit.findViewById(R.id.btnSave).performClick();
		assertEquals("Berhasil disimpan!", App.toast());
		h.open();
		Cursor c = h.getData("C1 5 Jan 2026");
		assertEquals("2026-01-05 2026-02-04", c.getString(c.getColumnIndex("so_date")) + " " + c.getString(c.getColumnIndex("max_paydate")));
		h.close();
	}
}
