// Stand-in server scripts (see StubServer): the offline sales orders and attendance sent from the send queue.
package stub;

class Orders {

	static void register(StubServer s) {
	}
}
