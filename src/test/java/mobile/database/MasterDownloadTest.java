/*
 * Checks the local tables the app fills from the server through Weblink.getLink(), each read back
 * through Cursors, under Robolectric with the StandIn rule in force. Every table object is used in
 * the same order: construct with the application Context, open, truncate, insert from the link,
 * query, then close. The first test checks how many rows each download leaves and how the posted
 * salesman or customer picks them. The second checks the lookups the order screens join over:
 * customers, items with their prices, principals and credit limits. The third checks that marks
 * the user sets on bills and news are kept.
 */
package mobile.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.database.Cursor;

import include.Weblink;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StandIn;

/**
 * Robolectric supplies the application Context below, so every table object is created and queried
 * inside the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterDownloadTest {

	/**
	 * Every download in this class goes through Weblink.getLink() while this rule is in force.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Takes the insert's result and the cursor in one call; Java evaluates arguments left to
	 * right, so the insert has finished before getAll is read. Both "sukses" and the exact row
	 * count must hold.
	 */
	private static void filled(int rows, String result, Cursor c) {
		assertEquals("sukses", result);
		assertEquals(rows, c.getCount());
	}

	/**
	 * Looks the column up by name on the row the cursor stands on; results of getAll are moved to
	 * their first row by the tests before use. Package-visible so TransactionTableTest can import
	 * it.
	 */
	static String text(Cursor c, String column) {
		return c.getString(c.getColumnIndex(column));
	}

	/**
	 * Same lookup as text but reads a double, for columns compared as numbers with a zero
	 * tolerance.
	 */
	static double number(Cursor c, String column) {
		return c.getDouble(c.getColumnIndex(column));
	}

	@Test
	public void eachDownloadFillsItsTable() {
		// One link serves every download in the test.
		String link = Weblink.getLink();
		// Truncating first makes each count depend only on this download, not on rows left by an
		// earlier test.
		tbank bank = new tbank(context); bank.open(); bank.truncate();
		filled(3, bank.insert(link), bank.getAll()); bank.close();
		tberitaharian berita = new tberitaharian(context); berita.open(); berita.truncate();
		filled(2, berita.insert("sales01", link), berita.getAll()); berita.close();
		tbulan bulan = new tbulan(context); bulan.open(); bulan.truncate();
		filled(6, bulan.insert(link), bulan.getAllData()); bulan.close();
		tcustomer cust = new tcustomer(context); cust.open(); cust.truncate();
		// The customer download takes an empty first argument and the salesman, and expects three
		// rows.
		filled(3, cust.insert("", "sales01", link), cust.getAll()); cust.close();
		tgroup group = new tgroup(context); group.open(); group.truncate();
		filled(3, group.insert(link), group.getAll()); group.close();
		tinitem item = new tinitem(context); item.open(); item.truncate();
		filled(3, item.insert("", "sales01", link), item.getAll()); item.close();
		tinitempromomaterial promo = new tinitempromomaterial(context); promo.open(); promo.truncate();
		filled(3, promo.insert("", link), promo.getAll()); promo.close();
		tinpelangganbarang pelanggan = new tinpelangganbarang(context); pelanggan.open(); pelanggan.truncate();
		// Posting the salesman in both places leaves four principal rows, more than the three
		// customers.
		filled(4, pelanggan.insert("sales01", "sales01", link), pelanggan.getAll()); pelanggan.close();
		tinsalesbarang sales = new tinsalesbarang(context); sales.open(); sales.truncate();
		filled(2, sales.insert("sales01", "sales01", link), sales.getAll()); sales.close();
		tinstock stock = new tinstock(context); stock.open(); stock.truncate();
		filled(3, stock.insert("sales01", link), stock.getAll()); stock.close();
		tmanajemenkasinitial kas = new tmanajemenkasinitial(context); kas.open(); kas.truncate();
		filled(1, kas.insert("sales01", link), kas.getAll()); kas.close();
		troute rute = new troute(context); rute.open(); rute.truncate();
		filled(3, rute.insert(link), rute.getAll()); rute.close();

		// what is posted picks the rows: the salesman, the customer of the bills
		tgudang gudang = new tgudang(context); gudang.open(); gudang.truncate();
		// Posting sales02 in both places leaves a single warehouse row.
		filled(1, gudang.insert("sales02", "sales02", link), gudang.getAll());
		Cursor c = gudang.getAll();
		c.moveToFirst();
		// The column holds the four-letter text "null", not a SQL NULL, so the check compares
		// strings.
		assertEquals("null", text(c, "id_gdg2"));
		tinsellhistory tagihan = new tinsellhistory(context); tagihan.open(); tagihan.truncate();
		// Posting customer CUST002 keeps one of that salesman's bills.
		filled(1, tagihan.insert("CUST002", "sales01", link), tagihan.getAll());
		// The customer table was closed above, so it has to be opened again before truncate.
		cust.open(); cust.truncate();
		// A salesman with no customers makes insert report something other than "sukses", and the
		// next line shows nothing was stored.
		assertNotEquals("sukses", cust.insert("", "nobody", link));
		assertEquals(0, cust.getAll().getCount());
		gudang.close(); tagihan.close(); cust.close();
	}

	@Test
	public void theOrderScreensFindCustomersItemsAndLimits() {
		// The four downloads the lookups below join over; their results were checked in the test
		// above, so they are not checked again.
		String link = Weblink.getLink();
		tcustomer cust = new tcustomer(context); cust.open(); cust.truncate();
		cust.insert("", "sales01", link);
		tharga harga = new tharga(context); harga.open(); harga.truncate();
		harga.insert("sales01", link);
		tinstock stock = new tinstock(context); stock.open(); stock.truncate();
		stock.insert("sales01", link);
		tinitem item = new tinitem(context); item.open(); item.truncate();
		item.insert("", "sales01", link);

		// A part of the name finds one customer; its payment due comes back as text and is parsed,
		// 30 days.
		Cursor c = cust.getData("maju");
		assertEquals(1, c.getCount());
		assertEquals(30, Integer.parseInt(text(c, "cust_paymentdue")));
		// getExactData matches a whole customer code.
		assertEquals("TOKO SINAR ABADI", text(cust.getExactData("CUST002"), "cust_name"));
		// A lowercase word finds BRG002, whose quantity of 120 is stored as text.
		c = item.getData("sampo");
		assertEquals("BRG002", text(c, "item_code"));
		assertEquals(120, Double.parseDouble(text(c, "item_qty")), 0);

		// the customer's own prices (nama_pt, tipe_harga), tax and stock; all words must match
		c = item.getDataByItemCust("", "", "", "CUST001", "");
		// Empty words match every item, so CUST001's two priced items remain; the first carries
		// sell price 12000, tax 10 and 10 in big-unit stock.
		assertEquals(2, c.getCount());
		assertEquals(12000, Double.parseDouble(text(c, "item_sellprice")), 0);
		assertEquals(10, number(c, "ppn"), 0);
		assertEquals(10, number(c, "curr_qty_big"), 0);
		// Three words and the "MIX" principal leave one item for CUST003 at 11000, the same price
		// tharga gives further down.
		c = item.getDataByItemCust("sabun", "100g", "wangi", "CUST003", "MIX");
		assertEquals(1, c.getCount());
		assertEquals(11000, number(c, "item_sellprice"), 0);
		// Words matching no item give no rows.
		assertEquals(0, item.getDataByItemCust("~~~~", "~~~~", "~~~~", "CUST001", "").getCount());
		// A principal that is not among CUST001's gives no rows, even with empty words.
		assertEquals(0, item.getDataByItemCust("", "", "", "CUST001", "PT CAHAYA ABADI").getCount());

		// principals, "MIX" only with more than one, and the limit less today's orders
		tinpelangganbarang pelanggan = new tinpelangganbarang(context); pelanggan.open(); pelanggan.truncate();
		pelanggan.insert("sales01", "sales01", link);
		// CUST001 has two principal rows, so checkAdaMix returns a row; CUST002 gets none.
		assertEquals(2, pelanggan.getDataPerCust("CUST001").getCount());
		assertEquals(1, pelanggan.checkAdaMix("CUST001").getCount());
		assertEquals(0, pelanggan.checkAdaMix("CUST002").getCount());
		// One order of CUST001 on the order day with nett 250000, its principal in the next to
		// last argument.
		tinsellorderhistory order = new tinsellorderhistory(context); order.open(); order.truncate();
		order.insert("SO1", "2026-12-17", "2026-12-17", "", "CUST001", "sales01", "2027-01-16", 250000.0, "", 250000.0,
				0.0, 0.0, "false", 30.0, "RETAIL", "101", "", "", "", "", "", "", "", "", "PT SUMBER MAKMUR", "");
		// For that principal and day the row holds limit 10000000, due receivables 500000 and new
		// orders 250000, the last taken from the order just stored.
		c = pelanggan.getDataPlafon("CUST001", "PT SUMBER MAKMUR", "2026-12-17");
		assertEquals(10000000, number(c, "plafon"), 0);
		assertEquals(500000, number(c, "piutang_jt"), 0);
		assertEquals(250000, number(c, "order_baru"), 0);
		// A different principal of the same customer sees no new orders, so order_baru is counted
		// per principal.
		assertEquals(0, number(pelanggan.getDataPlafon("CUST001", "PT CAHAYA ABADI", "2026-12-17"), "order_baru"), 0);
		// The mix query takes no principal: limit 15000000 and the same 250000 of new orders.
		c = pelanggan.getDataPlafonMix("CUST001", "2026-12-17");
		assertEquals(15000000, number(c, "plafon"), 0);
		assertEquals(250000, number(c, "order_baru"), 0);
		// An unknown customer still yields a row to read, with limit 0.
		assertEquals(0, number(pelanggan.getDataPlafon("CUST009", "PT SUMBER MAKMUR", "2026-12-17"), "plafon"), 0);

		tinsalesbarang sales = new tinsalesbarang(context); sales.open(); sales.truncate();
		sales.insert("sales01", "sales01", link);
		// Two principals for the salesman, and checkAdaMix here returns both rows rather than a
		// single row.
		assertEquals(2, sales.getAllPrincipal().getCount());
		assertEquals(2, sales.checkAdaMix().getCount());

		// the existing joins over these tables: the route with its bills, prices, suggestions
		tinsellhistory tagihan = new tinsellhistory(context); tagihan.open(); tagihan.truncate();
		tagihan.insert("", "sales01", link);
		tinsalesroutehistory route = new tinsalesroutehistory(context); route.open(); route.truncate();
		route.insert("sales01", link);
		// The route query takes today's date as yyyy-MM-dd from LocalDate, the route type
		// DalamRute and two empty filters; the first row is CUST001 with 2000000 in bills.
		c = route.getDataByDate(LocalDate.now().toString(), "sales01", "DalamRute", "", "");
		assertEquals("CUST001", text(c, "cust_code"));
		assertEquals(2000000, number(c, "total_tagihan"), 0);
		// The price lookup by item word and customer agrees with the 11000 found by
		// getDataByItemCust above.
		assertEquals(11000, number(harga.getDataByItemCust("SABUN", "CUST003"), "harga"), 0);
		// Emptied so the suggestion grid sees no lines of SO1 left by other tests.
		tinsellorderhistorydetail detail = new tinsellorderhistorydetail(context); detail.open(); detail.truncate();
		tinsaranorder saran = new tinsaranorder(context); saran.open(); saran.truncate();
		saran.insert("sales01", "sales01", link, "CUST001");
		// Suggestions for CUST001 under the order's principal, with "ALL" and "N" as the other
		// filters, give two rows.
		assertEquals(2, saran.getDataGridPerPrinciple("2026-12-17", "SO1", "CUST001", "ALL", "PT SUMBER MAKMUR", "", "", "", "N").getCount());
		cust.close(); harga.close(); stock.close(); item.close(); pelanggan.close(); order.close(); sales.close();
		tagihan.close(); route.close(); detail.close(); saran.close();
	}

	@Test
	public void billsAndNewsKeepWhatTheUserMarks() {
		String link = Weblink.getLink();
		tinsellhistory tagihan = new tinsellhistory(context); tagihan.open(); tagihan.truncate();
		tagihan.insert("", "sales01", link);
		// CUST001 holds two of the downloaded bills.
		assertEquals(2, tagihan.getDataByCustCode("CUST001").getCount());
		assertEquals("false", text(tagihan.getData("INV0003"), "status"));
		// updateStatus turns only the named invoice to "true"; INV0001 keeps "false".
		tagihan.updateStatus("INV0003");
		assertEquals("true", text(tagihan.getData("INV0003"), "status"));
		assertEquals("false", text(tagihan.getData("INV0001"), "status"));

		tberitaharian berita = new tberitaharian(context); berita.open(); berita.truncate();
		berita.insert("sales01", link);
		Cursor c = berita.getAll();
		c.moveToFirst();
		// The id is taken from the stored row's _id, since the download assigns it.
		int id = c.getInt(c.getColumnIndex("_id"));
		// The read mark is stored as the uppercase text "TRUE".
		berita.updateRead(id, "TRUE");
		c = berita.getData(id);
		assertEquals("TRUE", text(c, "is_read"));
		assertEquals("Promo Akhir Tahun", text(c, "judul"));
		// Deleting by id leaves the other of the two downloaded news rows.
		berita.delete(id);
		assertEquals(0, berita.getData(id).getCount());
		assertEquals(1, berita.getAll().getCount());
		tagihan.close(); berita.close();
	}
}
