// Stand-in server scripts (see StubServer): the offline sales orders and attendance sent from the send queue.
package stub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Orders {

	static void register(StubServer s) {
		// An order (header and lines item_code0.., as posted) is kept by its number.
		s.scripts.put("sendtoserver.php", p -> {
			if (p.one("noso").isEmpty()) {
				return "error";
			}
			s.keep("salesorder", p, "NOSO");
			return "sukses";
		});
		s.scripts.put("historynocheck.php", p -> StubServer.json(s.rows("salesorder", "NOSO", p.one("noso")).isEmpty()
				? List.of() : List.of(Map.of("NO_TIKET", p.one("noso")))));
		s.scripts.put("sendabsentoserver.php", p -> {
			if (p.one("history_no").isEmpty()) {
				return "error";
			}
			s.keep("absen", p, "HISTORY_NO");
			return "sukses";
		});
		s.scripts.put("absenhistorynocheck.php", p -> StubServer.json(s.rows("absen", "HISTORY_NO", p.one("history_no")).isEmpty()
				? List.of() : List.of(Map.of("NO_TIKET_ABSEN", p.one("history_no")))));
		// The body is JSON ({"KodeBarang":..}), not a form: the parser leaves it as a name. Stock as of now.
		s.scripts.put("searchcurrentstockvolley.php", p -> {
			Matcher m = Pattern.compile("\"KodeBarang\"\\s*:\\s*\"([^\"]*)\"").matcher(String.join("", p.keySet()));
			String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			return StubServer.json(m.find() ? s.rows("stock", "ITEM_CODE", m.group(1)).stream()
					.map(r -> Map.of("KARTON", r.get("CURR_QTY_BIG"), "PCS", r.get("CURR_QTY_SMALL"), "WAKTU_STOCK", now)).toList() : List.of());
		});
	}
}
