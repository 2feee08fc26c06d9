// Stand-in server scripts (see StubServer): the salesmen's accounts.
package stub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

class Users {

	static void register(StubServer s) {
		s.scripts.put("login.php", p -> {
			List<Map<String, String>> rows = s.rows("users", "USERNAME", p.one("user_name"), "PASSWORD", p.one("password"));
			return rows.isEmpty() ? "tidakadadata" : StubServer.json(List.of(Map.of("USERNAME", rows.get(0).get("USERNAME"),
					"NAMA", rows.get(0).get("NAMA"), "LAST_SYNC", rows.get(0).get("LAST_SYNC"))));
		});
		s.scripts.put("passwordcheck.php", p -> StubServer.json(s.rows("users", "USERNAME", p.one("user_name"))));
		s.scripts.put("updatepassword.php", p -> {
			List<Map<String, String>> rows = s.rows("users", "USERNAME", p.one("user_name"), "PASSWORD", p.one("oldpassword"));
			rows.forEach(r -> r.put("PASSWORD", p.one("newpassword")));
			return rows.isEmpty() ? "error" : "sukses";
		});
		s.scripts.put("getsynctime.php", p -> StubServer.json(s.rows("users", "USERNAME", p.one("username"))));
		// The sync time is recorded and answered as plain text.
		s.scripts.put("updatesynctime.php", p -> {
			List<Map<String, String>> rows = s.rows("users", "USERNAME", p.one("username"));
			String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			rows.forEach(r -> r.put("LAST_SYNC", now));
			return rows.isEmpty() ? "tidakadadata" : now;
		});
	}
}
