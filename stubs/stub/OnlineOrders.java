// Stand-in server scripts (see StubServer): the online sales orders, kept in table "fakturso" with
// the keys the app reads back (history_no, so_date, cust_code, cust_paymentdue) and emp_id.
package stub;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

class OnlineOrders {

	static void register(StubServer s) {
		// A new order header; the date comes as "M-d-yyyy ", the answer is the new order number.
		s.scripts.put("savefakturso.php", p -> {
			String[] d = p.one("tanggal").trim().split("-");
			if (p.one("cust_code").isEmpty() || d.length != 3) {
				return "error";
			}
			String noso = String.format("SO%s%02d-%04d", p.one("tahun"), Integer.parseInt(p.one("bulan")),
					s.table("fakturso").size() + 1);
			Map<String, String> row = new LinkedHashMap<>();
			row.put("history_no", noso);
			row.put("so_date", LocalDate.of(Integer.parseInt(d[2]), Integer.parseInt(d[0]), Integer.parseInt(d[1])).toString());
			row.put("cust_code", p.one("cust_code"));
			row.put("cust_paymentdue", p.one("paymentdue"));
			row.put("emp_id", p.one("empid"));
			s.table("fakturso").add(row);
			return noso;
		});
	}
}
