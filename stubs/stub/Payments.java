// Stand-in server scripts (see StubServer): the bills' payments.
package stub;

import java.util.List;
import java.util.Map;

class Payments {

	static void register(StubServer s) {
		// The payments of a known bill are kept, one row per bill (noso).
		s.scripts.put("sendpaymenttoserver.php", p -> {
			if (s.rows("sellhistory", "HISTORY_NO", p.one("noso")).isEmpty()) {
				return "error";
			}
			s.keep("payment", p, "NOSO");
			return "sukses";
		});
		s.scripts.put("paymentnocheck.php", p -> StubServer.json(s.rows("payment", "NOSO", p.one("sendnoso")).isEmpty()
				? List.of() : List.of(Map.of("SEND_HISTORY_NO", p.one("sendnoso")))));
		// The invoice lines have lower-case keys, as the app reads them.
		s.scripts.put("searchsellhistorydetail.php", p -> StubServer.json(s.rows("sellhistorydetail", "history_no", p.one("noso"))));
	}
}
