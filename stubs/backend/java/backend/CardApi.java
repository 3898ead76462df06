// Part of the backend stand-in: the endpoints of campus cards: bind, detail and bills, report loss, auth, recharge, booking, loans.
package backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardApi {

	/** The card charge is billing: it answers unpaid unless a test sets this. */
	public static boolean paid;

	/** The card of that id, if the user owns it. */
	static JSONObject card(Backend b, Backend.Req q) {
		JSONObject c = b.find("cards", "id", q.get("cardid"));
		return c == null || !c.optString("uid").equals(q.get("uid")) ? null : c;
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static void register(final Backend b) {
		b.on("url_cardslists", q -> Backend.ok(b.where("cards", "uid", q.get("uid"))));
		// a card binds when its number, ID number and student number match an unbound record
		b.on("url_cardsbind", q -> {
			JSONObject c = b.find("cards", "card_no", q.get("bankno"));
			if (b.user(q.get("uid")) == null)
				return Backend.fail("请先登录");
			if (c == null || !c.optString("idno").equals(q.get("idno")) || !c.getString("stuno").equals(q.get("stuno")))
				return Backend.fail("卡号与身份信息不符");
			if (!c.getString("uid").isEmpty())
				return Backend.fail("该卡已被绑定");
			c.put("uid", q.get("uid"));
			return Backend.ok(new JSONObject());
		});
		b.on("url_carddetail", q -> {
			JSONObject c = card(b, q);
			return c == null ? Backend.fail("卡不存在") : Backend.ok(c);
		});
		// the card's bills, newest first, of the year and month when given
		b.on("url_querybillbymonth", q -> {
			if (card(b, q) == null)
				return Backend.fail("卡不存在");
			String y = q.get("year"), m = q.get("month");
			List<JSONObject> l = b.where("bills", "cardid", q.get("cardid"));
			l.removeIf(r -> !empty(y) && !r.optString("changetime").startsWith(y)
					|| !empty(m) && !r.optString("changetime").startsWith(m, 5));
			l.sort((x, z) -> z.optString("changetime").compareTo(x.optString("changetime")));
			return Backend.ok(Backend.page(l, q));
		});
		b.on("url_reportcard", q -> {
			JSONObject c = card(b, q);
			if (c == null || !c.getString("card_no").equals(q.get("bankno")))
				return Backend.fail("卡号不正确");
			if (empty(q.get("paypassword")))
				return Backend.fail("请输入卡密码");
			c.put("status", "2");
			return Backend.ok(new JSONObject());
		});
		b.on("url_authdescribe", q -> b.htmlPage("authdescribe"));
		// real-name auth of a card's holder: checks the code, stores the pay password, sets auth
		b.on("url_cardsauth", q -> {
			JSONObject u = b.user(q.get("uid")), c = b.find("cards", "card_no", q.get("bankno")), s = b.find("codes", "phone", q.get("phone"));
			if (u == null || c == null || !c.getString("uid").equals(q.get("uid")))
				return Backend.fail("卡号不正确");
			if (s == null || !s.getString("code").equals(q.get("code")))
				return Backend.fail("验证码错误");
			if (empty(q.get("paypassword")) || empty(q.get("idno")))
				return Backend.fail("认证信息不完整");
			u.put("auth", "1").put("idno", q.get("idno")).put("paypassword", q.get("paypassword"));
			return Backend.ok(new JSONObject());
		});
		// every card type, each with the pay way and the user's cards
		b.on("url_getRechargeInfo", q -> {
			JSONArray cards = new JSONArray(), body = new JSONArray();
			for (JSONObject c : b.where("cards", "uid", q.get("uid")))
				cards.put(new JSONObject().put("id", c.get("id")).put("card_no", c.get("card_no")).put("realname", c.get("realname")));
			for (JSONObject t : b.rows("cardtypes"))
				body.put(new JSONObject(t.toString()).put("payway", b.rows("payways").get(0).get("payway")).put("cardinfolist", cards));
			return Backend.ok(body);
		});
		// money in whole yuan; the balance is in fen
		b.on("url_cardsRecharge", q -> {
			JSONObject c = card(b, q), u = b.user(q.get("uid"));
			if (c == null)
				return Backend.fail("请选择充值卡");
			if (u.optString("paypassword").isEmpty() || empty(q.get("paypassword")))
				return Backend.fail("请先实名认证");
			if (!String.valueOf(q.get("money")).matches("[1-9]\\d{0,5}"))
				return Backend.fail("金额不正确");
			if (!paid)
				return Backend.fail("支付未完成");
			c.put("balance", String.valueOf(c.getInt("balance") + Integer.parseInt(q.get("money")) * 100));
			b.table("bills").put(new JSONObject().put("cardid", c.get("id")).put("money", "+" + q.get("money") + ".00")
					.put("changetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).put("changedescr", "充值"));
			return Backend.ok(new JSONObject());
		});
		b.on("url_submitYuYueData", q -> {
			if (b.find("cardtypes", "name", q.get("cardtype")) == null)
				return Backend.fail("请选择卡类型");
			if (empty(q.get("name")) || empty(q.get("phone")) || empty(q.get("idno")))
				return Backend.fail("预约信息不完整");
			b.table("yuyues").put(new JSONObject().put("id", b.nextId("yuyues", "id")).put("uid", q.get("uid"))
					.put("cardtype", q.get("cardtype")).put("name", q.get("name")).put("phone", q.get("phone")).put("idno", q.get("idno")));
			return Backend.ok(new JSONObject());
		});
		b.on("url_getloanlist", q -> Backend.ok(Backend.page(b.rows("loans"), q)));
		// applystate "2" once the user has applied
		b.on("url_getloandetail", q -> {
			JSONObject l = b.find("loans", "id", q.get("loanid"));
			if (l == null)
				return Backend.fail("贷款产品不存在");
			boolean applied = false;
			for (JSONObject a : b.where("loanapplies", "loanid", l.getString("id")))
				applied |= a.getString("uid").equals(q.get("uid"));
			return Backend.ok(new JSONArray().put(new JSONObject(l.toString()).put("applystate", applied ? "2" : "1")));
		});
		// money in fen, as "2500.0"; the term one of the product's
		b.on("url_submitloan", q -> {
			JSONObject l = b.find("loans", "id", q.get("loanid"));
			if (l == null || b.user(q.get("uid")) == null)
				return Backend.fail("贷款产品不存在");
			boolean term = false;
			for (int i = 0; i < l.getJSONArray("qixianlist").length(); i++)
				term |= l.getJSONArray("qixianlist").getJSONObject(i).getString("qixian").equals(q.get("qixian"));
			if (!term)
				return Backend.fail("请选择借款期限");
			if (!(Double.parseDouble(q.get("money")) > 0))
				return Backend.fail("请输入借款金额");
			b.table("loanapplies").put(new JSONObject().put("uid", q.get("uid")).put("loanid", q.get("loanid"))
					.put("qixian", q.get("qixian")).put("money", q.get("money")));
			return Backend.ok(new JSONObject());
		});
	}
}
