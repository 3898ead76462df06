// Part of the backend stand-in: the endpoints of accounts: log in, register, passwords, role and school, profile.
package backend;

class AccountApi {

	static void register(final Backend b) {
	}
}
