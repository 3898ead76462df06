// Part of the backend stand-in: the endpoints of mall browsing: goods lists, search, details, collect, merchants, add to cart.
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MallApi {

	static void register(final Backend b) {
		// goods of a category (querytype 1), of a merchant (2) or the points goods (3)
		b.on("url_goodslist", q -> {
			String t = q.get("querytype"), id = q.get("queryid");
			List<JSONObject> l = b.where("goods", "type", "3".equals(t) ? "2" : "1");
			if (id != null && !id.isEmpty() && !"3".equals(t))
				l.removeIf(g -> !g.optString("2".equals(t) ? "merchantid" : "classid").equals(id));
			return Backend.ok(Backend.page(l, q));
		});
		// every category with the count of its goods
		b.on("url_goodsclasslist", q -> {
			JSONArray a = new JSONArray();
			for (JSONObject c : b.rows("classes"))
				a.put(new JSONObject().put("id", c.get("id")).put("name", c.get("name")).put("icon", c.get("icon"))
						.put("count", String.valueOf(b.where("goods", "classid", c.getString("id")).size())));
			return Backend.ok(a);
		});
		// names holding the keyword: cash goods (searchtype 1) or points goods (2); pageNo 0 is the first page
		b.on("url_goodssearchlist", q -> {
			List<JSONObject> l = b.where("goods", "type", "2".equals(q.get("searchtype")) ? "2" : "1");
			String k = q.get("keyword") == null ? "" : q.get("keyword");
			l.removeIf(g -> !g.optString("goodsname").contains(k));
			return Backend.ok(Backend.page(l, q));
		});
		// one goods of the asked kind (goodstype 1 cash, 2 points) with its labels, images and merchant
		b.on("url_goodsdetail", q -> {
			JSONObject g = goods(b, q.get("goodsid"));
			if (g == null || !g.getString("type").equals(q.get("goodstype") == null ? "1" : q.get("goodstype")))
				return Backend.fail("商品不存在");
			JSONObject m = b.find("merchants", "merchantid", g.getString("merchantid")), d = new JSONObject(g.toString());
			if (m != null)
				d.put("merchantname", m.get("merchantname")).put("merchanticon", m.get("merchanticon"));
			JSONArray ls = new JSONArray(), is = new JSONArray();
			for (JSONObject l : b.where("labels", "goodsid", g.getString("goodsid")))
				ls.put(new JSONObject().put("labelid", l.get("labelid")).put("labelname", l.get("labelname"))
						.put("stock", l.get("stock")).put("price", l.get("price")));
			for (String p : imgs(b, g))
				is.put(new JSONObject().put("imgpath", p));
			return Backend.ok(d.put("goodslabels", ls).put("imgslist", is));
		});
		// a favourite: type 1 merchant, 2 goods; 1 added, 2 already there, 3 error
		b.on("collect_url", q -> {
			String u = q.get("uid"), t = q.get("type"), id = q.get("type_id");
			if (u == null || id == null)
				return new JSONObject().put("callback", "3");
			if (collect(b, u, t, id) != null)
				return new JSONObject().put("callback", "2");
			b.table("collects").put(new JSONObject().put("uid", u).put("type", t).put("type_id", id)
					.put("e_uid", q.get("e_uid") == null ? "" : q.get("e_uid")));
			return new JSONObject().put("callback", "1");
		});
		// removes a favourite: 1 removed, 2 not found
		b.on("delete_collect_url", q -> {
			JSONObject c = collect(b, q.get("uid"), q.get("type"), q.get("id"));
			JSONArray t = b.table("collects");
			for (int i = 0; i < t.length(); i++)
				if (t.get(i) == c)
					t.remove(i);
			return new JSONObject().put("callback", c == null ? "2" : "1");
		});
		// a cart line (table cart: uid, id, goodsid, num, labelid), adding to the same goods and label;
		// answered in both shapes: the envelope (GoodsDetailsActivity) and cart.callback (GoodsInfoActivity)
		b.on("url_submitCart", q -> {
			String u = q.get("uid") != null ? q.get("uid") : q.get("member_id");
			String gid = q.get("goods_id") != null ? q.get("goods_id") : q.get("product_id");
			String lid = q.get("labelid") == null ? "" : q.get("labelid");
			JSONObject g = goods(b, gid);
			if (u == null || g == null || "2".equals(g.optString("state")))
				return Backend.fail("加入购物车失败").put("cart", new JSONObject().put("callback", "2"));
			int n = q.num("num", 1);
			JSONObject line = null;
			for (JSONObject c : b.where("cart", "uid", u))
				if (c.optString("goodsid").equals(gid) && c.optString("labelid").equals(lid))
					line = c;
			if (line == null)
				b.table("cart").put(new JSONObject().put("uid", u).put("id", b.nextId("cart", "id")).put("goodsid", gid)
						.put("num", String.valueOf(n)).put("labelid", lid));
			else
				line.put("num", String.valueOf(line.getInt("num") + n));
			return Backend.env(Backend.OK, "已加入购物车", new JSONObject()).put("cart", new JSONObject().put("callback", "1"));
		});
		// a merchant, collect "1" when the user collected it
		b.on("subbranch_info_url", q -> {
			JSONObject m = b.find("merchants", "merchantid", q.get("m_id"));
			if (m == null)
				return new JSONObject();
			return new JSONObject().put("merchant_info", new JSONObject().put("merchant_id", m.get("merchantid"))
					.put("m_name", m.get("merchantname")).put("address", m.get("address")).put("logo", m.get("merchanticon"))
					.put("tel", m.get("tel")).put("details", m.get("details"))
					.put("collect", collect(b, q.get("uid"), "1", q.get("m_id")) == null ? "2" : "1"));
		});
		// a merchant's cash goods, now_page 0-based, price in yuan, without the envelope
		b.on("url_merchantgoods_list", q -> {
			List<JSONObject> l = b.where("goods", "merchantid", q.get("m_id"));
			l.removeIf(g -> !"1".equals(g.optString("type")));
			return new JSONObject().put("goods_list", goodsRows(Backend.nowPage(l, q)));
		});
	}

	static JSONObject goods(Backend b, String id) {
		return b.find("goods", "goodsid", id);
	}

	/** The goods' images, or its icon when it has none. */
	static List<String> imgs(Backend b, JSONObject g) throws Exception {
		List<String> l = new ArrayList<String>();
		for (JSONObject i : b.where("goodsimgs", "goodsid", g.getString("goodsid")))
			l.add(i.getString("imgpath"));
		if (l.isEmpty())
			l.add(g.getString("icon"));
		return l;
	}

	static JSONObject collect(Backend b, String uid, String type, String id) {
		for (JSONObject c : b.where("collects", "uid", uid))
			if (c.optString("type").equals(type) && c.optString("type_id").equals(id))
				return c;
		return null;
	}

	/** Goods as a merchant's goods list shows them: price in yuan. */
	static JSONArray goodsRows(List<JSONObject> l) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject g : l)
			a.put(new JSONObject().put("id", g.get("goodsid")).put("name", g.get("goodsname")).put("path", g.get("icon"))
					.put("intro", g.optString("describe")).put("price", Backend.yuan(g.getInt("goodsprice"))).put("type", g.get("type")));
		return a;
	}

	/** One goods as goods_info_url answers it (ServiceApi routes it): price in yuan; off-sale goods can't be bought (c_type 1). */
	static JSONObject goodsInfo(Backend b, String id) throws Exception {
		JSONObject g = goods(b, id);
		if (g == null)
			return null;
		JSONObject m = b.find("merchants", "merchantid", g.getString("merchantid"));
		JSONArray is = new JSONArray();
		for (String p : imgs(b, g))
			is.put(new JSONObject().put("path", p));
		return new JSONObject().put("id", g.get("goodsid")).put("merchant_id", g.get("merchantid")).put("name", g.get("goodsname"))
				.put("c_type", "2".equals(g.optString("state")) ? "1" : "0").put("intro", g.optString("describe"))
				.put("m_name", m == null ? "" : m.get("merchantname")).put("price", Backend.yuan(g.getInt("goodsprice")))
				.put("img", is);
	}
}
