// Part of the backend stand-in: the endpoints of points and activities: records, exchange history, points goods.
package backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PointsApi {

	static void register(final Backend b) {
		// the user's points records, newest first, without the envelope
		b.on("url_getjifenslist", q -> new JSONObject().put("jifen_lists", new JSONArray(Backend.nowPage(newest(b.where("jifens", "uid", q.get("u_id"))), q))));
		// the user's exchanges, newest first, with the goods' name and picture
		b.on("goodsjfdh_historylist_url", q -> {
			JSONArray a = new JSONArray(Backend.nowPage(newest(b.where("exchanges", "uid", q.get("uid"))), q));
			for (int i = 0; i < a.length(); i++) {
				JSONObject r = new JSONObject(a.getJSONObject(i).toString()), g = b.find("goods", "goodsid", r.getString("goodsid"));
				a.put(i, r.put("p_name", g.get("goodsname")).put("p_img", g.get("icon")));
			}
			return new JSONObject().put("exchange", a);
		});
		b.on("goodsjf_info_url", q -> {
			JSONObject g = b.find("goods", "goodsid", q.get("p_id"));
			return g == null ? null : new JSONObject().put("goods_jf_info", new JSONObject().put("id", g.get("goodsid"))
					.put("name", g.get("goodsname")).put("tips", g.optString("tips")).put("type", g.get("type"))
					.put("intro", g.get("describe")).put("jifen", g.get("goodsprice"))
					.put("img", new JSONArray().put(new JSONObject().put("path", g.get("icon")))));
		});
		// exchange count of a points goods at its stored price: 1 done, 3 not enough stock, 4 not enough points, 2 otherwise
		b.on("goodsjfdh_list_url", q -> {
			JSONObject u = b.user(q.get("uid")), g = b.find("goods", "goodsid", q.get("p_id"));
			int n = q.num("count", 0), cost = g == null ? 0 : n * g.getInt("goodsprice");
			String c = u == null || g == null || !"2".equals(g.get("type")) ? "2"
					: n > g.getInt("totalStock") ? "3" : cost > u.getInt("score") ? "4" : "1";
			if (c.equals("1")) {
				u.put("score", String.valueOf(u.getInt("score") - cost));
				g.put("totalStock", String.valueOf(g.getInt("totalStock") - n));
				Date now = new Date();
				b.table("jifens").put(new JSONObject().put("id", b.nextId("jifens", "id")).put("uid", u.get("uid"))
						.put("name", "兑换" + g.get("goodsname")).put("time", new SimpleDateFormat("yyyy-MM-dd").format(now))
						.put("type", "2").put("jifen", String.valueOf(cost)));
				b.table("exchanges").put(new JSONObject().put("id", b.nextId("exchanges", "id")).put("uid", u.get("uid"))
						.put("goodsid", g.get("goodsid")).put("num", String.valueOf(n)).put("jifen", g.get("goodsprice"))
						.put("time", String.valueOf(now.getTime() / 1000)).put("p_status", "1"));
			}
			return new JSONObject().put("exchange", new JSONObject().put("callback", c));
		});
	}

	static List<JSONObject> newest(List<JSONObject> l) {
		l.sort((x, y) -> y.optInt("id") - x.optInt("id"));
		return l;
	}
}
