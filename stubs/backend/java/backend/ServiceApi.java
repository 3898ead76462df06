// Part of the backend stand-in: the endpoints of services: door keys, houses.
package backend;


import org.json.JSONArray;
import org.json.JSONObject;

class ServiceApi {

	static void register(final Backend b) {
		// the user's houses: the key screen reads them under hous_list, the property screen under collect_list
		b.on("url_houslist", q -> new JSONObject().put("hous_list", houses(b, q)));
		b.on("gethousList_url", q -> new JSONObject().put("collect_list", houses(b, q)));
		// the door key of the user's house housid; none for another's house
		b.on("url_getkey", q -> {
			JSONObject h = b.find("houses", "id", q.get("housid")), k = new JSONObject();
			if (h != null && h.getString("uid").equals(q.get("uid")))
				k.put("id", h.get("id")).put("name", h.get("name")).put("userId", h.get("uid")).put("keyName", h.get("keyname"))
						.put("community", h.get("community")).put("keyId", h.get("keyid"));
			return new JSONObject().put("key", k);
		});
		// one path, three lists by the fields sent: type gives the houses for sale ("1") or rent ("2") (hous_list),
		// m_id that merchant's goods (goods_list), neither the integrals (integrals_list, each id a goods id);
		// pages by now_page (0-based) and page_num
		b.on("goods_list_url", q -> {
			JSONArray a = new JSONArray();
			if (q.get("type") != null) { // the listing's fields, not its owner or key
				for (JSONObject h : Backend.nowPage(b.where("houses", "type", q.get("type")), q))
					a.put(new JSONObject().put("id", h.get("id")).put("name", h.get("name")).put("path", h.get("path"))
							.put("intro", h.get("intro")).put("price", h.get("price")).put("type", h.get("type")));
				return new JSONObject().put("hous_list", a);
			}
			if (q.get("m_id") != null)
				return new JSONObject().put("goods_list", MallApi.goodsRows(Backend.nowPage(b.where("goods", "merchantid", q.get("m_id")), q)));
			return new JSONObject().put("integrals_list", new JSONArray(Backend.nowPage(b.rows("integrals"), q)));
		});
		// by id a house (HousInfoActivity) or a goods row (GoodsInfoActivity, MallApi.goodsInfo), in the one shape both screens read
		b.on("goods_info_url", q -> {
			JSONObject h = b.find("houses", "id", q.get("id")), i;
			JSONArray is = new JSONArray();
			if (h != null)
				i = new JSONObject().put("id", h.get("id")).put("merchant_id", h.get("uid")).put("name", h.get("name"))
						.put("intro", h.opt("intro")).put("m_name", h.opt("m_name")).put("price", h.opt("price"))
						.put("img", is.put(new JSONObject().put("path", h.optString("path"))));
			else if ((i = MallApi.goodsInfo(b, q.get("id"))) == null)
				return new JSONObject();
			return new JSONObject().put("goods_info", i);
		});
	}

	static JSONArray houses(Backend b, Backend.Req q) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject h : b.where("houses", "uid", q.get("uid")))
			a.put(new JSONObject().put("id", h.get("id")).put("name", h.get("name")));
		return a;
	}
}
