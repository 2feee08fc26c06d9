// Stand-in server scripts (see StubServer): the salesmen's accounts.
package stub;

import java.util.List;
import java.util.Map;

class Users {

	static void register(StubServer s) {
		s.scripts.put("login.php", p -> {
			List<Map<String, String>> rows = s.rows("users", "USERNAME", p.one("user_name"), "PASSWORD", p.one("password"));
			return rows.isEmpty() ? "tidakadadata" : StubServer.json(List.of(Map.of("USERNAME", rows.get(0).get("USERNAME"),
					"NAMA", rows.get(0).get("NAMA"), "LAST_SYNC", rows.get(0).get("LAST_SYNC"))));
		});
	}
}
