// Part of the backend stand-in: the endpoints of mall buying: cart, orders, refund, addresses.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderApi {

	static void register(final Backend b) {
		b.on("url_getCartList", q -> Backend.ok(groups(b, b.where("cart", "uid", q.get("uid"))).values()));
		b.on("url_changeCartNum", q -> {
			JSONObject c = line(b, q.get("uid"), q.get("cartid"));
			if (c == null)
				return Backend.fail("购物车中没有该商品");
			c.put("num", String.valueOf(q.num("num", 1)));
			return Backend.ok(new JSONObject());
		});
		b.on("url_deleteCart", q -> {
			for (String id : ids(q.get("cartids"), "cartid"))
				remove(b, "cart", line(b, q.get("uid"), id));
			return Backend.ok(new JSONObject());
		});
		// the chosen cart lines become one unpaid order (state 1) and leave the cart
		b.on("url_submitOrder", q -> {
			List<JSONObject> lines = new ArrayList<>();
			for (String id : ids(q.get("cartids"), "cartid"))
				if (line(b, q.get("uid"), id) != null)
					lines.add(b.find("cart", "id", id));
			if (lines.isEmpty())
				return Backend.fail("请选择商品");
			String oid = b.nextId("orders", "orderid"), time = String.valueOf(System.currentTimeMillis() / 1000);
			// the goods, plus each merchant's freight below its free-freight line: the freight the
			// cart list gives it (the highest of its cart lines), which the submit screen shows
			Map<String, JSONObject> cart = groups(b, b.where("cart", "uid", q.get("uid")));
			int fen = 0, freight = 0, count = 0;
			List<String> names = new ArrayList<>();
			for (JSONObject g : groups(b, lines).values()) {
				names.add(g.getString("merchantname"));
				fen += g.getInt("fen");
				if (g.getInt("fen") < g.getDouble("merfreightline") * 100)
					freight += Math.round(cart.get(g.getString("merchantid")).getDouble("freight") * 100);
				for (JSONObject i : items(g)) {
					count += i.getInt("num");
					b.table("orderitems").put(new JSONObject().put("orderid", oid).put("goodsid", i.get("goodsid")).put("goodsicon", i.get("goodsicon"))
							.put("goodsname", i.get("goodsname")).put("price", i.get("price")).put("num", i.get("num")));
				}
			}
			for (JSONObject c : lines)
				remove(b, "cart", c);
			JSONObject o = new JSONObject().put("orderid", oid).put("uid", q.get("uid")).put("orderNum", time + oid).put("orderName", String.join("、", names))
					.put("orderstate", "1").put("totalPrice", Backend.yuan(fen + freight)).put("totalCount", String.valueOf(count)).put("freight", String.valueOf(freight / 100))
					.put("time", time).put("addressid", q.get("addressid") == null ? "" : q.get("addressid"));
			b.table("orders").put(o);
			return Backend.ok(o);
		});
		// the user's orders in the posted states, newest first; the after-sale list (state 4) in pages
		b.on("url_getOrderList", q -> {
			List<String> states = ids(q.get("orderstatearray"), "orderstate");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject o : b.where("orders", "uid", q.get("uid")))
				if (states.contains(o.getString("orderstate")))
					l.add(0, order(b, o));
			return Backend.ok(states.contains("4") ? Backend.page(l, q) : new JSONArray(l));
		});
		b.on("url_getOrderInfo", q -> {
			JSONObject o = b.find("orders", "orderid", q.get("orders_number"));
			return Backend.ok(o == null ? new JSONArray() : new JSONArray().put(order(b, o)));
		});
		b.on("url_deleteOrder", q -> {
			JSONObject o = mine(b, q);
			if (o == null)
				return Backend.fail("订单不存在");
			remove(b, "orders", o);
			for (JSONObject i : b.where("orderitems", "orderid", o.getString("orderid")))
				remove(b, "orderitems", i);
			return Backend.ok(new JSONObject());
		});
		// receipt: the order moves to after-sale (state 4)
		b.on("url_shouHuo", q -> {
			JSONObject o = mine(b, q);
			if (o == null || !"3".equals(o.getString("orderstate")))
				return Backend.fail("订单不是待收货状态");
			o.put("orderstate", "4");
			return Backend.ok(new JSONObject());
		});
		b.on("url_refund", q -> {
			JSONObject o = mine(b, q);
			if (o == null || !"4".equals(o.getString("orderstate")))
				return Backend.fail("订单不能申请售后");
			b.table("refunds").put(new JSONObject().put("id", b.nextId("refunds", "id")).put("uid", q.get("uid")).put("orderid", q.get("orderid"))
					.put("goodsid", q.get("goodsid")).put("tel", q.get("tel")).put("content", q.get("content")));
			return Backend.ok(new JSONObject());
		});
		// the user's addresses, the default first
		b.on("url_getAddressList", q -> {
			List<JSONObject> l = b.where("addresses", "uid", q.get("uid"));
			l.sort((x, y) -> y.optString("isdefault").compareTo(x.optString("isdefault")));
			return Backend.ok(l);
		});
		// the user's first address becomes the default
		b.on("url_addAddress", q -> {
			JSONObject a = new JSONObject().put("id", b.nextId("addresses", "id")).put("uid", q.get("uid"))
					.put("isdefault", b.where("addresses", "uid", q.get("uid")).isEmpty() ? "1" : "0");
			b.table("addresses").put(fill(a, q));
			return Backend.ok(new JSONObject());
		});
		b.on("url_updateAddress", q -> {
			JSONObject a = b.find("addresses", "id", q.get("addressid"));
			if (a == null || !a.getString("uid").equals(q.get("uid")))
				return Backend.fail("地址不存在");
			fill(a, q);
			return Backend.ok(new JSONObject());
		});
		b.on("url_deleteAddress", q -> {
			JSONObject a = b.find("addresses", "id", q.get("id"));
			if (a == null)
				return Backend.fail("地址不存在");
			remove(b, "addresses", a);
			return Backend.ok(new JSONObject());
		});
	}

	static JSONObject fill(JSONObject a, Backend.Req q) throws Exception {
		for (String k : new String[] { "area", "address", "contact", "phone", "zip" })
			a.put(k, q.get(k));
		return a;
	}

	static JSONObject line(Backend b, String uid, String id) throws Exception {
		JSONObject c = b.find("cart", "id", id);
		return c == null || !c.getString("uid").equals(uid) ? null : c;
	}

	static JSONObject mine(Backend b, Backend.Req q) throws Exception {
		JSONObject o = b.find("orders", "orderid", q.get("orderid"));
		return o == null || !o.getString("uid").equals(q.get("uid")) ? null : o;
	}

	static void remove(Backend b, String table, JSONObject row) throws Exception {
		JSONArray t = b.table(table);
		for (int i = 0; i < t.length(); i++)
			if (t.get(i) == row)
				t.remove(i);
	}

	/** The values of key in a posted JSON array text such as [{"cartid":"3"}]. */
	static List<String> ids(String json, String key) throws Exception {
		List<String> l = new ArrayList<>();
		JSONArray a = new JSONArray(json == null ? "[]" : json);
		for (int i = 0; i < a.length(); i++)
			l.add(a.getJSONObject(i).optString(key));
		return l;
	}

	static List<JSONObject> items(JSONObject g) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < g.getJSONArray("goodslist").length(); i++)
			l.add(g.getJSONArray("goodslist").getJSONObject(i));
		return l;
	}

	/**
	 * Cart lines grouped by the goods' merchant as analyCartsList reads them: prices in yuan, the
	 * merchant's freight (the highest of its goods) and free-freight line; "fen" is the goods total.
	 */
	static Map<String, JSONObject> groups(Backend b, List<JSONObject> lines) throws Exception {
		Map<String, JSONObject> m = new LinkedHashMap<>();
		for (JSONObject c : lines) {
			JSONObject g = b.find("goods", "goodsid", c.getString("goodsid"));
			String mid = g.getString("merchantid");
			JSONObject s = b.find("merchants", "merchantid", mid), gr = m.get(mid);
			if (gr == null)
				m.put(mid, gr = new JSONObject().put("cartid", mid).put("merchantid", mid).put("merchantname", s.getString("merchantname"))
						.put("merfreightline", Backend.yuan(s.getInt("merfreightline"))).put("freight", "0").put("fen", 0).put("goodslist", new JSONArray()));
			int fen = gr.getInt("fen") + g.getInt("goodsprice") * c.getInt("num");
			gr.put("fen", fen).put("totalPrice", Backend.yuan(fen));
			if (g.getInt("freight") > Math.round(gr.getDouble("freight") * 100))
				gr.put("freight", Backend.yuan(g.getInt("freight")));
			gr.getJSONArray("goodslist").put(new JSONObject().put("cartid", c.get("id")).put("goodsid", g.get("goodsid")).put("goodsicon", g.get("icon"))
					.put("goodsname", g.get("goodsname")).put("price", Backend.yuan(g.getInt("goodsprice"))).put("num", c.get("num"))
					.put("labelid", c.optString("labelid")).put("state", g.get("state")));
		}
		return m;
	}

	/** An order row with its goods, as analyOrdersList reads it; goodsid is its first goods, which the after-sale row opens. */
	static JSONObject order(Backend b, JSONObject o) throws Exception {
		List<JSONObject> l = b.where("orderitems", "orderid", o.getString("orderid"));
		return new JSONObject(o.toString()).put("goodslist", new JSONArray(l)).put("goodsid", l.isEmpty() ? "" : l.get(0).getString("goodsid"));
	}
}
