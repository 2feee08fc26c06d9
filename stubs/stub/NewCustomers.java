// Stand-in server scripts (see StubServer): the new customers, their photos and orders.
package stub;

class NewCustomers {

	static void register(StubServer s) {
	}
}
