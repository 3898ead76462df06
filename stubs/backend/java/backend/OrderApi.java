// Part of the backend stand-in: the endpoints of mall buying: cart, orders, refund, addresses.
package backend;

class OrderApi {

	static void register(final Backend b) {
	}
}
