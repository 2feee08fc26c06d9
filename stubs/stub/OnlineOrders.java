// Stand-in server scripts (see StubServer): the online sales orders, kept in table "fakturso" with
// the keys the app reads back (history_no, so_date, cust_code, cust_paymentdue) and emp_id, and
// their lines in table "faktursodetail" (history_no and the line keys the app reads).
package stub;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OnlineOrders {

	static void register(StubServer s) {
		// A new order header; the date comes as "M-d-yyyy ", the answer is the new order number.
		s.scripts.put("savefakturso.php", p -> {
			if (p.one("cust_code").isEmpty() || p.one("tanggal").trim().split("-").length != 3) {
				return "error";
			}
			String noso = String.format("SO%s%02d-%04d", p.one("tahun"), Integer.parseInt(p.one("bulan")),
					s.table("fakturso").size() + 1);
			Map<String, String> row = new LinkedHashMap<>();
			row.put("history_no", noso);
			row.put("so_date", date(p.one("tanggal")));
			row.put("cust_code", p.one("cust_code"));
			row.put("cust_paymentdue", p.one("paymentdue"));
			row.put("emp_id", p.one("empid"));
			s.table("fakturso").add(row);
			return noso;
		});
		// The salesman's orders of a day, with the customer's name, the number of lines and the net total.
		s.scripts.put("searchfakturso.php", p -> {
			List<Map<String, String>> rows = s.rows("fakturso", "emp_id", p.one("name"), "so_date", date(p.one("tanggal")));
			rows.replaceAll(o -> {
				List<Map<String, String>> lines = s.rows("faktursodetail", "history_no", o.get("history_no"));
				double total = 0;
				for (Map<String, String> l : lines) {
					total += (num(l, "item_qty_big") * num(l, "general_qty") + num(l, "item_qty_small"))
							* (num(l, "item_sellprice") - num(l, "item_discprice"));
				}
				Map<String, String> row = new LinkedHashMap<>();
				row.put("history_no", o.get("history_no"));
				row.put("cust_name", s.rows("customer", "cust_code", o.get("cust_code")).get(0).get("cust_name"));
				row.put("cust_code", o.get("cust_code"));
				row.put("jumlah_jenis", String.valueOf(lines.size()));
				row.put("so_date", o.get("so_date"));
				row.put("grand_totalnett", String.valueOf(total));
				row.put("cust_paymentdue", o.get("cust_paymentdue"));
				return row;
			});
			return StubServer.json(rows);
		});
		// The header edit; the date comes as the list gave it (yyyy-MM-dd) or as picked ("M-d-yyyy ").
		s.scripts.put("editfakturso.php", p -> {
			for (Map<String, String> o : s.rows("fakturso", "history_no", p.one("noso"))) {
				o.put("so_date", date(p.one("tanggal")));
				o.put("cust_code", p.one("cust_code"));
				o.put("cust_paymentdue", p.one("paymentdue"));
				return "sukses";
			}
			return "error";
		});
		s.scripts.put("searchfaktursodetail.php", p -> StubServer.json(s.rows("faktursodetail", "history_no", p.one("noso"))));
		// Lines item_code0.. up to varcountitem are added to an existing order.
		s.scripts.put("saveorderitem.php", p -> {
			if (s.rows("fakturso", "history_no", p.one("noso")).isEmpty()) {
				return "error";
			}
			for (int i = 0; i < Integer.parseInt(p.one("varcountitem")); i++) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("history_no", p.one("noso"));
				line(s, row, p.one("item_code" + i), p.one("item_qty_big" + i), p.one("item_qty_small" + i),
						p.one("item_general_qty" + i), p.one("item_sellprice" + i), p.one("item_discprice" + i));
				s.table("faktursodetail").add(row);
			}
			return "sukses";
		});
		// A line is found by its original ("o") values.
		s.scripts.put("edititemso.php", p -> {
			for (Map<String, String> l : found(s, p)) {
				line(s, l, p.one("item_code"), p.one("qtybig"), p.one("qtysmall"), p.one("generalqty"),
						p.one("sell_price"), p.one("disc_price"));
				return "sukses";
			}
			return "error";
		});
		s.scripts.put("deleteitemso.php", p -> {
			List<Map<String, String>> l = found(s, p);
			return !l.isEmpty() && s.table("faktursodetail").remove(l.get(0)) ? "sukses" : "error";
		});
	}

	private static void line(StubServer s, Map<String, String> row, String code, String big, String small,
			String general, String sell, String disc) {
		row.put("item_code", code);
		row.put("item_name", s.rows("item", "item_code", code).get(0).get("item_name"));
		row.put("item_qty_big", big);
		row.put("item_qty_small", small);
		row.put("item_sellprice", sell);
		row.put("item_discprice", disc);
		row.put("general_qty", general);
	}

	private static List<Map<String, String>> found(StubServer s, StubServer.Params p) {
		List<Map<String, String>> rows = s.rows("faktursodetail", "history_no", p.one("noso"), "item_code", p.one("oitem_code"));
		rows.removeIf(l -> num(l, "item_qty_big") != Double.parseDouble(p.one("oqtybig"))
				|| num(l, "item_qty_small") != Double.parseDouble(p.one("oqtysmall"))
				|| num(l, "item_sellprice") != Double.parseDouble(p.one("osell_price"))
				|| num(l, "item_discprice") != Double.parseDouble(p.one("odisc_price")));
		return rows;
	}

	private static double num(Map<String, String> row, String key) {
		return Double.parseDouble(row.get(key));
	}

	/** yyyy-MM-dd of a date posted as "M-d-yyyy " or yyyy-MM-dd. */
	private static String date(String t) {
		String[] d = t.trim().split("-");
		return d[0].length() == 4 ? t.trim()
				: LocalDate.of(Integer.parseInt(d[2]), Integer.parseInt(d[0]), Integer.parseInt(d[1])).toString();
	}
}
