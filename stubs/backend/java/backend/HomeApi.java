// Part of the backend stand-in: the endpoints the start path calls (welcome, home, shopping, neighbours, me).
package backend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeApi {

	static void register(final Backend b) {
		// ads of one screen: 1 splash, 2 home, 3 shopping, 4 neighbours, 5 points store
		b.on("url_ads", q -> Backend.ok(b.where("ads", "ad_type", q.get("ad_type"))));
		// the eight home menu items, in the order the grid's positions route them
		b.on("url_home_menus", q -> Backend.ok(b.rows("menus")));
		b.on("url_notices", q -> Backend.ok(Backend.page(b.rows("notices"), q)));
		b.on("url_huodongs", q -> Backend.ok(Backend.page(b.rows("huodongs"), q)));
		// the cards bound to the user
		b.on("url_cardsinfo", q -> Backend.ok(b.where("cards", "uid", q.get("uid"))));
		// the current release: the last row
		b.on("url_getversion", q -> {
			List<JSONObject> v = b.rows("versions");
			return Backend.ok(v.get(v.size() - 1));
		});
		b.on("url_class_xb", q -> Backend.ok(b.where("classes", "group", "xb")));
		b.on("url_class_shenghuo", q -> Backend.ok(b.where("classes", "group", "shenghuo")));
		// each recommended row with the goods of its class
		b.on("url_class_tuijian", q -> {
			JSONArray rows = new JSONArray();
			for (JSONObject t : b.rows("tuijian")) {
				JSONArray gl = new JSONArray();
				for (JSONObject g : b.where("goods", "classid", t.getString("classid")))
					gl.put(new JSONObject().put("goodsid", g.get("goodsid")).put("goodsname", g.get("goodsname"))
							.put("goodslabel", g.get("goodslabel")).put("goodsimg", g.get("icon")));
				rows.put(new JSONObject().put("id", t.get("id")).put("icon", t.get("icon")).put("goodslist", gl));
			}
			return Backend.ok(rows);
		});
		b.on("url_goods_tuijian", q -> Backend.ok(b.where("goods", "tuijian", "1")));
		// posts, newest first: type 1 hot (most comments first), 2 every school, 3 the user's school (none without one)
		b.on("url_getLinLiList", q -> {
			JSONObject u = b.user(q.get("uid"));
			List<JSONObject> l = "3".equals(q.get("type")) ? b.where("posts", "school", u == null ? null : u.optString("school", null)) : b.rows("posts");
			l.sort((x, y) -> y.optString("publishtime").compareTo(x.optString("publishtime")));
			if ("1".equals(q.get("type")))
				l.sort((x, y) -> y.optInt("commentcount") - x.optInt("commentcount"));
			return Backend.ok(Backend.page(l, q));
		});
		// the user's points, without the envelope
		b.on("url_getalljifens", q -> {
			JSONObject u = b.user(q.get("u_id"));
			return new JSONObject().put("jifen", u == null ? "0" : u.getString("score"));
		});
	}
}
