// Stand-in server scripts (see StubServer): stock at the outlet and promo material.
package stub;

import java.util.List;
import java.util.Map;

class Outlet {

	static void register(StubServer s) {
		// A count is kept under its history_no; the check answers from what was kept.
		sent(s, "stockoutlet", "sendstockoutlettoserver.php", "stockoutletcheck.php");
		sent(s, "promomaterial", "sendpromomaterialtoserver.php", "promomaterialcheck.php");
	}

	static void sent(StubServer s, String table, String send, String check) {
		s.scripts.put(send, p -> {
			s.keep(table, p, "HISTORY_NO");
			return "sukses";
		});
		s.scripts.put(check, p -> {
			List<Map<String, String>> rows = s.rows(table, "HISTORY_NO", p.one("noso"));
			return rows.isEmpty() ? "false" : StubServer.json(List.of(Map.of("SEND_HISTORY_NO", p.one("noso"))));
		});
	}
}
