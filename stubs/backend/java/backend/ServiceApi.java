// Part of the backend stand-in: the endpoints of services: door keys, houses.
package backend;

class ServiceApi {

	static void register(final Backend b) {
	}
}
