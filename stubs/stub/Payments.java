// Stand-in server scripts (see StubServer): the bills' payments.
package stub;

class Payments {

	static void register(StubServer s) {
	}
}
