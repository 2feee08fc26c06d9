// Stand-in server scripts (see StubServer): the master-data downloads of the sync.
package stub;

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
	}
}
