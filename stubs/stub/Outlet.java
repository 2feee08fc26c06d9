// Stand-in server scripts (see StubServer): stock at the outlet and promo material.
package stub;

class Outlet {

	static void register(StubServer s) {
	}
}
