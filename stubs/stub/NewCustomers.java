// Stand-in server scripts (see StubServer): the new customers, their photos and orders.
package stub;

import java.util.List;
import java.util.Map;

class NewCustomers {

	static void register(StubServer s) {
		// A new customer, kept by its code; the check answers with the kept row.
		s.scripts.put("sendnewcustomertoserver.php", p -> {
			if (p.one("cust_code").isEmpty()) {
				return "error";
			}
			s.keep("newcustomer", p, "CUST_CODE");
			return "sukses";
		});
		s.scripts.put("newcustomercheck.php", p -> StubServer.json(s.rows("newcustomer", "CUST_CODE", p.one("noso"))));
		// The photo comes form-encoded as Base64 text; it is kept for a customer that was sent before.
		s.scripts.put("send_foto_newcust.php", p -> {
			if (s.rows("newcustomer", "CUST_CODE", p.one("cust_code")).isEmpty()) {
				return StubServer.json(List.of(Map.of("STATUS", "GAGAL", "KETERANGAN", "Pelanggan tidak ditemukan")));
			}
			s.keep("newcustomerfoto", p, "CUST_CODE");
			return StubServer.json(List.of(Map.of("STATUS", "BERHASIL")));
		});
		// An order of a new customer: header and numbered lines in one row, kept by its number.
		s.scripts.put("sendnewcustomerordertoserver.php", p -> {
			if (p.one("noso").isEmpty()) {
				return "error";
			}
			s.keep("newcustomerorder", p, "NOSO");
			return "sukses";
		});
		s.scripts.put("newcustomerhistorynocheck.php", p -> StubServer.json(s.rows("newcustomerorder", "NOSO", p.one("noso"))));
	}
}
