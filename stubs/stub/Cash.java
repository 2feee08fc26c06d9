// Stand-in server scripts (see StubServer): cash management.
package stub;

class Cash {

	static void register(StubServer s) {
	}
}
