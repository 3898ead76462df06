// Part of the backend stand-in: the endpoints of neighbours, notices and messages: posts, replies, uploads, system messages.
package backend;

class LinliApi {

	static void register(final Backend b) {
	}
}
