// Stand-in server scripts (see StubServer): the route visits.
package stub;

class Visits {

	static void register(StubServer s) {
		// The visit of a customer, kept by the stand-in.
		s.scripts.put("updateroutehistory.php", p -> {
			s.keep("routehistory", p, "NAME", "CUST_CODE");
			return "sukses";
		});
	}
}
