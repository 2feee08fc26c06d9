// Stand-in server scripts (see StubServer): cash management.
package stub;

class Cash {

	static void register(StubServer s) {
		// The day's cash entries are kept under their history_no, as the outlet counts are.
		Outlet.sent(s, "manajemenkas", "sendmanajemenkastoserver.php", "manajemenkascheck.php");
	}
}
