// Stand-in server scripts (see StubServer): the bills' payments.
package stub;

import java.util.List;
import java.util.Map;

class Payments {

	static void register(StubServer s) {
		// Each post of payments of a known bill (noso) is kept once: the same post sent again
		// replaces its twin, a later post of other payments of the bill is kept beside it.
		s.scripts.put("sendpaymenttoserver.php", p -> {
			if (s.rows("sellhistory", "HISTORY_NO", p.one("noso")).isEmpty()) {
				return "error";
			}
			s.keep("payment", p, p.keySet().stream().map(String::toUpperCase).toArray(String[]::new));
			return "sukses";
		});
		s.scripts.put("paymentnocheck.php", p -> StubServer.json(s.rows("payment", "NOSO", p.one("sendnoso")).isEmpty()
				? List.of() : List.of(Map.of("SEND_HISTORY_NO", p.one("sendnoso")))));
		// The invoice lines have lower-case keys, as the app reads them.
		s.scripts.put("searchsellhistorydetail.php", p -> StubServer.json(s.rows("sellhistorydetail", "history_no", p.one("noso"))));
	}
}
