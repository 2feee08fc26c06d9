// Stand-in server scripts (see StubServer): the salesmen's accounts, sync times and monthly targets.
package stub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class Users {

	static void register(StubServer s) {
		s.scripts.put("login.php", p -> {
			List<Map<String, String>> rows = s.rows("users", "USERNAME", p.one("user_name"), "PASSWORD", p.one("password"));
			return rows.isEmpty() ? "tidakadadata" : StubServer.json(List.of(Map.of("USERNAME", rows.get(0).get("USERNAME"),
					"NAMA", rows.get(0).get("NAMA"), "LAST_SYNC", rows.get(0).get("LAST_SYNC"))));
		});
		// The old password is compared here; the reply says only whether it matches.
		s.scripts.put("passwordcheck.php", p -> StubServer.json(s.rows("users", "USERNAME", p.one("user_name")).stream()
				.map(r -> Map.of("USERNAME", r.get("USERNAME"), "COCOK", String.valueOf(r.get("PASSWORD").equals(p.one("oldpassword")))))
				.collect(Collectors.toList())));
		s.scripts.put("updatepassword.php", p -> {
			List<Map<String, String>> rows = s.rows("users", "USERNAME", p.one("user_name"), "PASSWORD", p.one("oldpassword"));
			rows.forEach(r -> r.put("PASSWORD", p.one("newpassword")));
			return rows.isEmpty() ? "error" : "sukses";
		});
		s.scripts.put("getsynctime.php", p -> {
			List<Map<String, String>> rows = s.rows("users", "USERNAME", p.one("username"));
			return rows.isEmpty() ? "tidakadadata" : StubServer.json(List.of(Map.of("LAST_SYNC", rows.get(0).get("LAST_SYNC"))));
		});
		// The sync time is recorded and answered as plain text.
		s.scripts.put("updatesynctime.php", p -> {
			List<Map<String, String>> rows = s.rows("users", "USERNAME", p.one("username"));
			String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			rows.forEach(r -> r.put("LAST_SYNC", now));
			return rows.isEmpty() ? "tidakadadata" : now;
		});
		// The month's target of the salesman (stubs/data/target.tsv) and the total of the orders he sent in that month.
		s.scripts.put("achievement.php", p -> {
			List<Map<String, String>> target = s.rows("target", "SALES_ID", p.one("name"));
			String month = String.format("%s-%02d-", p.one("tahun"), Integer.parseInt(p.one("bulan")));
			double total = 0;
			for (Map<String, String> order : s.rows("salesorder", "EMP_ID", p.one("name"))) {
				total += order.get("TANGGAL").startsWith(month) ? Double.parseDouble(order.get("GRAND_TOTALNETT")) : 0;
			}
			return target.isEmpty() ? "tidakadadata" : StubServer.json(List.of(Map.of("sales_target",
					target.get(0).get("SALES_TARGET"), "total", String.valueOf(total))));
		});
	}
}
