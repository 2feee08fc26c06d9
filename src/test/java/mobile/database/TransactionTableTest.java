/*
 * Checks the tables the app writes itself during the day: sales orders with their lines, the send
 * queue, payments, cash out, promo material, outlet stock and the saved menu. Orders come from the
 * order helper with zero totals; the totals appear only once updateGrandTotalNett has run over the
 * inserted lines. Status columns hold the text "false" or "true" and are flipped by the update
 * methods, which the send-related queries then filter on. Cleanup methods take a day and drop
 * older rows.
 */
package mobile.database;

import static mobile.database.MasterDownloadTest.number;
import static mobile.database.MasterDownloadTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import include.Weblink;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class TransactionTableTest {

	@Rule
	public StandIn standIn = new StandIn();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Stores an order with zero totals, status "false", the same day as order and delivery date
	 * and a fixed principal; it returns the table so two calls can nest.
	 */
	private static tinsellorderhistory order(tinsellorderhistory so, String noso, String date, String cust) {
		so.insert(noso, date, date, "2026/12/17 09:00:00", cust, "sales01", "2027-01-16", 0.0, "", 0.0, 0.0, 0.0,
				"false", 30.0, "RETAIL", "1", "-6.9", "107.6", "10", "510", "1", "2", date, "PO1", "PT SUMBER MAKMUR", "CI1");
		return so;
	}

	@Test
	public void ordersOfTheDayByCustomerWithTheirTotals() {
		tcustomer cust = new tcustomer(context);
		cust.open();
		cust.truncate();
		// The customer download is needed because getDataByDateCust reads cust_name from the
		// customer table.
		assertEquals("sukses", cust.insert("", "sales01", Weblink.getLink()));
		cust.close();
		tinsellorderhistory so = new tinsellorderhistory(context);
		so.open();
		so.truncate();
		tinsellorderhistorydetail sod = new tinsellorderhistorydetail(context);
		sod.open();
		sod.truncate();
		order(so, "SO1", "2026-12-17", "CUST001");
		order(so, "SO2", "2026-12-17", "CUST002");
		// SO3 lies on the day before, so queries for the order day skip it.
		order(so, "SO3", "2026-12-16", "CUST001");
		// 2 cartons of 12 + 3 pcs at 1000, PPN 10: bruto 27000, netto 29700; an untaxed line of 6000
		sod.insert("SO1", "BRG001", "Barang 1", 12.0, 27.0, 2.0, 3.0, 1000.0, 0.0, 0.0, 10.0, 27000.0, 29700.0, "t");
		// The second line carries no tax: one carton of 12 at 500 gives 6000 both before and after
		// tax.
		sod.insert("SO1", "BRG002", "Barang 2", 12.0, 12.0, 1.0, 0.0, 500.0, 0.0, 0.0, 0.0, 6000.0, 6000.0, "t");
		// The order helper stored zero totals; only this call sums the lines into the header.
		so.updateGrandTotalNett("SO1");

		// Worked: nett 29700 + 6000 = 35700 over two item kinds, and SO3 of the day before is not
		// counted.
		Cursor c = so.getDataByDateCust("2026-12-17", "sales01", "CUST001");
		assertEquals(1, c.getCount());
		assertEquals("SO1", text(c, "history_no"));
		assertEquals("TOKO MAJU JAYA", text(c, "cust_name"));
		assertEquals(2, Double.parseDouble(text(c, "jumlah_jenis")), 0);
		assertEquals(35700, Double.parseDouble(text(c, "grand_totalnett")), 0);
		assertEquals("false", text(c, "status"));
		// SO1 and SO2 are sales01's orders on that day; another salesman has none.
		assertEquals(2, so.getDataByDate("2026-12-17", "sales01").getCount());
		assertEquals(0, so.getDataByDate("2026-12-17", "sales02").getCount());

		// The term of 30 comes back as lama_bayar; dpp 27000 and ppn 2700 are the taxed line's
		// base and 10% of it, while the untaxed 6000 is in neither.
		c = so.getDataByNoso("SO1");
		assertEquals(30, Integer.parseInt(text(c, "lama_bayar")));
		assertEquals(27000, number(c, "grand_totaldpp"), 0);
		assertEquals(2700, number(c, "grand_totalppn"), 0);

		// a line is found again by order and item, but not as a twin of itself
		c = sod.getDataByHistoryNoItemCode("SO1", "BRG001");
		assertEquals(1, c.getCount());
		// Leaving out the row's own _id finds nothing, so this query only reports a second line of
		// the same item.
		assertEquals(0, sod.getDataByHistoryNoItemCodeID("SO1", "BRG001", text(c, "_id")).getCount());
		// BRG001 becomes one carton of 12 at 12000 bruto, 13200 netto; after recomputing, the
		// order totals 13200 + 6000 = 19200.
		sod.UpdateQty(1.0, 0.0, 12.0, 12000.0, 13200.0, "SO1", "BRG001");
		so.updateGrandTotalNett("SO1");
		c = so.getDataSum();
		assertEquals("CUST001", text(c, "cust_code"));
		assertEquals(19200, number(c, "total"), 0);

		// Deleting the order removes the header and its lines together.
		so.DeleteData("SO1");
		assertEquals(0, so.getData("SO1").getCount());
		assertEquals(0, sod.getDataByHistoryNo("SO1").getCount());
		sod.close();
		so.close();
	}

	@Test
	public void theSendQueueAndTheSentStatus() {
		tqueue q = new tqueue(context);
		q.open();
		q.truncate();
		q.insert("SO1", "Sales Order");
		q.insert("ABS1", "Absen");
		q.insert("SO2", "Sales Order");
		Cursor c = q.getAll();
		// The first row of getAll is the first inserted.
		c.moveToFirst();
		assertEquals("SO1", text(c, "queue_no"));
		assertEquals("Sales Order", text(c, "queue_name"));
		assertEquals(1, q.getData("SO2").getCount());
		assertEquals(2, q.getDataByTipe("Sales Order").getCount());
		// delete needs both the number and the type, so a wrong type leaves SO1 in place.
		q.delete("SO1", "Absen");
		assertEquals(1, q.getData("SO1").getCount());
		q.delete("SO1", "Sales Order");
		c = q.getAll();
		c.moveToFirst();
		assertEquals("ABS1", text(c, "queue_no"));
		q.close();

		tinsellorderhistory so = new tinsellorderhistory(context);
		so.open();
		so.truncate();
		order(order(so, "SO1", "2026-12-17", "CUST001"), "SO2", "2026-12-17", "CUST002");
		// The send date is stored as the given text; updateStatus then turns status to "true", and
		// getDataByStatus filters on that text.
		so.updateSoSendDate("SO1", "2026/12/17 10:00:00");
		so.updateStatus("SO1");
		c = so.getDataByStatus("false");
		assertEquals(1, c.getCount());
		assertEquals("SO2", text(c, "history_no"));
		c = so.getDataByStatus("true");
		assertEquals("2026/12/17 10:00:00", text(c, "so_send_date"));
		so.close();
	}

	@Test
	public void paymentsPerInvoiceAndCashOfTheDay() {
		tinsellhistory tagihan = new tinsellhistory(context);
		tagihan.open();
		tagihan.truncate();
		assertEquals("sukses", tagihan.insert("", "sales01", Weblink.getLink()));
		tinsellpayment p = new tinsellpayment(context);
		p.open();
		p.truncate();
		p.insert("INV0001", "TUNAI", "", 100000.0, 0.0, 0.0, "2026-12-17", "sales01", "", "", "s1");
		// The 5000 in the column after the amount is not added to the payment sums below.
		p.insert("INV0001", "GIRO", "BCA", 250000.0, 5000.0, 0.0, "2026-12-17", "sales01", "G1", "2026-12-30", "s2");
		p.insert("INV0003", "TUNAI", "", 50000.0, 0.0, 0.0, "2026-12-16", "sales01", "", "", "s3");
		// 100000 + 250000 = 350000 for INV0001.
		assertEquals(350000, number(p.getDataSumByHistNo("INV0001"), "payment_value"), 0);
		// An invoice without payments still gives a row, with 0.
		assertEquals(0, number(p.getDataSumByHistNo("INV0002"), "payment_value"), 0);
		// The salesman's sum spans both days: 350000 + 50000 = 400000.
		assertEquals(400000, number(p.getDataSumByEmpID("sales01"), "payment_value"), 0);
		assertEquals(0, number(p.getDataSumByEmpID("sales02"), "payment_value"), 0);
		// Grouped by payment type; the last group, TUNAI, holds 100000 + 50000 = 150000.
		Cursor c = p.getDataSumGroupByCompBankCode("sales01");
		c.moveToLast();
		assertEquals("TUNAI", text(c, "compbank_code"));
		assertEquals(150000, number(c, "payment_value"), 0);
		assertEquals("TOKO MAJU JAYA", text(p.getAllDataCustName(), "cust_name"));
		assertEquals(2, p.getDataByDate("2026-12-17").getCount());
		// once an invoice's payments are sent, only the other invoice is left unsent
		tagihan.updateStatus("INV0001");
		// Which payments count as unsent follows the bill's status, so only INV0003's single
		// payment is left.
		c = p.getDataNotSend("sales01");
		assertEquals(1, c.getCount());
		assertEquals("INV0003", text(c, "history_no"));
		p.close();
		tagihan.close();

		tmanajemenkas kas = new tmanajemenkas(context);
		kas.open();
		kas.truncate();
		// The history number joins salesman and day.
		kas.insert("sales012026-12-16", "sales01", "2026-12-16", "Bensin", 50000.0);
		kas.insert("sales012026-12-17", "sales01", "2026-12-17", "Parkir", 5000.0);
		kas.updateStatus("sales012026-12-17", "true");
		// Afterwards only the later day's row remains, the one whose status was set to "true".
		kas.DeleteDataLama("2026-12-17");
		c = kas.getAll();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("true", text(c, "status"));
		kas.close();
	}

	@Test
	public void visitRecordsByCustomerAndDate() {
		tinpromomaterial promo = new tinpromomaterial(context);
		promo.open();
		promo.truncate();
		// A promo row starts with status "false", which the next lines check before updating it.
		promo.insert("P1", "CUST001", "PM001", "Poster", 2.0, "2026-12-17");
		promo.insert("P2", "CUST002", "PM001", "Poster", 1.0, "2026-12-16");
		Cursor c = promo.getDataByCustCode("CUST001");
		assertEquals("P1", text(c, "history_no"));
		assertEquals("false", text(c, "status"));
		promo.updateStatus("P1", "true");
		assertEquals("true", text(promo.getDataByCustCode("CUST001"), "status"));
		// The cleanup drops CUST002's row of the earlier day.
		promo.DeleteDataLama("2026-12-17");
		assertEquals(0, promo.getDataByCustCode("CUST002").getCount());
		promo.close();

		tinstockoutlet stock = new tinstockoutlet(context);
		stock.open();
		stock.truncate();
		// getDataByDate matches the exact day only, and status starts as "false".
		stock.insert("S1", "CUST001", "BRG001", "Barang 1", 2.0, 3.0, 12.0, "2026-12-17");
		assertEquals(1, stock.getDataByDate("2026-12-17").getCount());
		assertEquals(0, stock.getDataByDate("2026-12-16").getCount());
		assertEquals("false", text(stock.getDataByCustCode("CUST001"), "status"));
		stock.close();

		tsavemenu save = new tsavemenu(context);
		save.open();
		save.truncate();
		// The visit is saved on the earlier day with target R1.
		save.insert("sales01", "Budi Santoso", "submenuroute", "CUST001", null, null, "R1", null, null, "P1", "2026-12-16");
		// the saved visit moves to the new day's customer and outlives the cleanup of old days
		save.updateSaveMenu("sales01", "submenuroute", "CUST002", "2026-12-17", "", "", "T1");
		// The update above moved the row to the new day, so this cleanup keeps it.
		save.DeleteOldData("2026-12-17");
		c = save.getAllData("submenuroute");
		assertEquals(1, c.getCount());
		assertEquals("CUST002", text(c, "cust_code"));
		assertEquals("T1", text(c, "target"));
		save.close();
	}
}
