// Part of the backend stand-in: the endpoints of accounts: log in, register, passwords, role and school, profile.
// url_sendcode stands in for the SMS gateway: it keeps the code it issued in the "codes" table (phone, code) and logs it.
package backend;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountApi {

	static void register(final Backend b) {
		b.on("url_login", q -> {
			JSONObject u = b.find("users", "phone", q.get("username"));
			if (u == null)
				return Backend.fail("用户不存在");
			if (!u.getString("password").equals(q.get("password")))
				return Backend.fail("密码错误");
			return Backend.ok(body(u));
		});
		b.on("url_regist", q -> {
			String phone = q.get("username");
			if (b.find("users", "phone", phone) != null)
				return Backend.fail("该手机号已注册");
			JSONObject u = new JSONObject().put("uid", b.nextId("users", "uid")).put("username", phone).put("phone", phone)
					.put("password", q.get("password")).put("nickname", "用户" + phone.substring(phone.length() - 4))
					.put("auth", "0").put("score", "0").put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
			b.table("users").put(u);
			return Backend.ok(body(u));
		});
		b.on("url_sendcode", q -> {
			String phone = q.get("phone"), code = String.format("%06d", new Random().nextInt(1000000));
			JSONObject c = b.find("codes", "phone", phone);
			if (c == null)
				b.table("codes").put(c = new JSONObject().put("phone", phone));
			c.put("code", code);
			System.out.println("SMS to " + phone + ": " + code);
			return Backend.ok(new JSONObject());
		});
		b.on("url_findpwd", q -> {
			JSONObject c = b.find("codes", "phone", q.get("username")), u = b.find("users", "phone", q.get("username"));
			if (c == null || !c.getString("code").equals(q.get("code")))
				return Backend.fail("验证码错误");
			if (u == null)
				return Backend.fail("用户不存在");
			u.put("password", q.get("password"));
			return Backend.ok(new JSONObject());
		});
		b.on("url_changepwd", q -> {
			JSONObject u = b.user(q.get("uid"));
			if (u == null || !u.getString("password").equals(q.get("oldpwd")))
				return Backend.fail("原密码错误");
			u.put("password", q.get("newpwd"));
			return Backend.ok(new JSONObject());
		});
		b.on("url_getcity", q -> list(b.rows("cities"), "citylist", "cityname"));
		b.on("url_getschool", q -> list(b.where("schools", "cityname", q.get("cityname")), "schoollist", "schoolname"));
		b.on("url_getsushe", q -> list(b.where("dorms", "schoolname", q.get("schoolname")), "sushelist", "sushename"));
		b.on("url_getdong", q -> {
			List<JSONObject> l = b.where("blocks", "schoolname", q.get("schoolname"));
			l.removeIf(r -> !r.optString("sushename").equals(q.get("sushename")));
			return list(l, "donglist", "dongname");
		});
		b.on("url_choosedatasubmit", q -> {
			JSONObject u = b.user(q.get("uid"));
			if (u == null)
				return Backend.fail("请先登录");
			u.put("role", q.get("role")).put("city", q.get("cityname")).put("school", q.get("schoolname"))
					.put("sushe", q.get("sushename")).put("dong", q.get("dongname"));
			return Backend.ok(new JSONObject());
		});
		b.on("url_submitUserInfo", q -> {
			JSONObject u = b.user(q.get("uid"));
			if (u == null)
				return Backend.fail("请先登录");
			u.put("nickname", q.get("nickname"));
			return Backend.ok(new JSONObject());
		});
		b.on("url_agreement", q -> b.htmlPage("agreement"));
	}

	/** The user as login's body reads it: without the password. */
	static JSONObject body(JSONObject u) throws Exception {
		return new JSONObject(u, new String[] { "uid", "score", "icon", "role", "school", "nickname", "realname", "city", "auth", "timeStamp" });
	}

	/** {"body":{key:[{field:…},…]}} with the field of each row. */
	static JSONObject list(List<JSONObject> rows, String key, String field) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject r : rows)
			a.put(new JSONObject().put(field, r.getString(field)));
		return Backend.ok(new JSONObject().put(key, a));
	}
}
