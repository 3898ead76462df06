// Part of the backend stand-in: the endpoints of campus cards: bind, detail and bills, report loss, auth, recharge, booking, loans.
package backend;

class CardApi {

	static void register(final Backend b) {
	}
}
