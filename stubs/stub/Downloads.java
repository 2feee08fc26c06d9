// Stand-in server scripts (see StubServer): the master-data downloads of the sync.
package stub;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Downloads {

	static void register(StubServer s) {
		s.scripts.put("searchharga.php", p -> StubServer.json(s.rows("harga")));
		s.scripts.put("searchbalance.php", p -> StubServer.json(s.rows("balance")));
		// The route plan of the salesman (posted as "name") is his route for today.
		s.scripts.put("searchroute.php", p -> {
			List<Map<String, String>> rows = s.rows("route", "SALES_ID", p.one("name"));
			rows.replaceAll(r -> {
				Map<String, String> row = new LinkedHashMap<>(r);
				row.put("ROUTE_DATE", LocalDate.now().toString());
				return row;
			});
			return StubServer.json(rows);
		});
		s.scripts.put("searchsaranorder.php", p -> StubServer.json(p.one("cust_code").isEmpty()
				? s.rows("saranorder", "KODE_SALES", p.one("username"))
				: s.rows("saranorder", "KODE_SALES", p.one("username"), "NO_CUST", p.one("cust_code"))));
		s.scripts.put("searchbank.php", p -> StubServer.json(s.rows("bank")));
		s.scripts.put("searchbulan.php", p -> StubServer.json(s.rows("bulan")));
		s.scripts.put("searchgroup.php", p -> StubServer.json(s.rows("group")));
		s.scripts.put("searchrutepengiriman.php", p -> StubServer.json(s.rows("rutepengiriman")));
		s.scripts.put("searchberitaharian.php", p -> StubServer.json(s.rows("beritaharian", "KEPADA", p.one("user_name"))));
		s.scripts.put("searchgudang.php", p -> StubServer.json(s.rows("gudang", "SALES_ID", p.one("username"))));
		s.scripts.put("searchsalesbarang.php", p -> StubServer.json(s.rows("salesbarang", "SALES_ID", p.one("user_name"))));
		s.scripts.put("searchpelangganbarang.php", p -> StubServer.json(s.rows("pelangganbarang", "SALES_ID", p.one("user_name"))));
		s.scripts.put("searchstock.php", p -> StubServer.json(s.rows("stock", "SALES_ID", p.one("user_name"))));
		s.scripts.put("searchmanajemenkasinitial.php", p -> StubServer.json(s.rows("manajemenkasinitial", "SALES_ID", p.one("user_name"))));
		// The bills of the salesman (posted as "name"), of one customer when "custcode" is given, each
		// less the payments received for it (sendpaymenttoserver.php keeps each post once).
		s.scripts.put("searchsellhistory.php", p -> {
			List<Map<String, String>> rows = p.one("custcode").isEmpty()
					? s.rows("sellhistory", "EMP_ID", p.one("name"))
					: s.rows("sellhistory", "EMP_ID", p.one("name"), "CUST_CODE", p.one("custcode"));
			rows.replaceAll(r -> {
				Map<String, String> row = new LinkedHashMap<>(r);
				BigDecimal credit = new BigDecimal(r.get("GRAND_TOTALCREDIT"));
				for (Map<String, String> paid : s.rows("payment", "NOSO", r.get("HISTORY_NO"))) {
					for (int i = 0; i < Integer.parseInt(paid.getOrDefault("VARCOUNTITEM", "0")); i++) {
						credit = credit.subtract(new BigDecimal(paid.get("PAYMENT_VALUE" + i)));
					}
				}
				row.put("GRAND_TOTALCREDIT", credit.toPlainString());
				return row;
			});
			return StubServer.json(rows);
		});
		s.scripts.put("searchitempromomaterial.php", p -> StubServer.json(named(s.rows("itempromomaterial"), "NAMA", p.one("name"))));
		// Customers and items have lower-case keys: the app keeps these replies as customer.dat and item.dat.
		s.scripts.put("searchcustomer.php", p -> StubServer.json(named(s.rows("customer", "sales_id", p.one("user_name")), "cust_name", p.one("cust_name"))));
		s.scripts.put("searchitem.php", p -> StubServer.json(named(s.rows("item"), "item_name", p.one("name"))));
	}

	/** The rows whose column contains the text, in any case. */
	private static List<Map<String, String>> named(List<Map<String, String>> rows, String column, String text) {
		rows.removeIf(r -> !r.get(column).toUpperCase().contains(text.toUpperCase()));
		return rows;
	}
}
