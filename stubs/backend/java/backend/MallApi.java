// Part of the backend stand-in: the endpoints of mall browsing: goods lists, search, details, collect, merchants, add to cart.
package backend;

class MallApi {

	static void register(final Backend b) {
	}
}
