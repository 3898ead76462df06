// Part of the backend stand-in: the endpoints of points and activities: records, exchange history, points goods.
package backend;

class PointsApi {

	static void register(final Backend b) {
	}
}
