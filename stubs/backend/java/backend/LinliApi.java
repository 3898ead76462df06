// Part of the backend stand-in: the endpoints of neighbours, notices and messages: posts, replies, uploads, system messages.
package backend;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class LinliApi {

	static void register(final Backend b) {
		b.on("url_getLinLiDetail", q -> {
			JSONObject p = b.find("posts", "id", q.get("msgid"));
			return p == null ? Backend.fail("帖子不存在") : Backend.ok(p);
		});
		// the replies of a post, newest first
		b.on("url_getCommentList", q -> {
			List<JSONObject> l = b.where("comments", "msgid", q.get("msgid"));
			Collections.reverse(l);
			return Backend.ok(Backend.page(l, q));
		});
		b.on("url_sendComment", q -> {
			JSONObject p = b.find("posts", "id", q.get("msgid")), u = b.user(q.get("uid"));
			if (p == null || u == null)
				return Backend.fail("评论失败");
			b.table("comments").put(entry(b, "comments", u, q.get("content")).put("msgid", p.get("id")));
			p.put("commentcount", String.valueOf(p.optInt("commentcount") + 1));
			return Backend.ok(new JSONObject());
		});
		b.on("url_sendShare", q -> {
			JSONObject p = b.find("posts", "id", q.get("msgid"));
			if (p == null)
				return Backend.fail("帖子不存在");
			p.put("sharecount", String.valueOf(p.optInt("sharecount") + 1));
			return Backend.ok(new JSONObject());
		});
		// the uploaded image (multipart part "img") is kept and named by its URL; an empty part is no image
		b.on("url_updateimg", q -> {
			byte[] f = q.files.get("img");
			if (f == null || f.length == 0)
				return Backend.fail("没有图片");
			String id = b.nextId("uploads", "id");
			b.table("uploads").put(new JSONObject().put("id", id).put("data", Base64.getEncoder().encodeToString(f)));
			return Backend.ok(new JSONObject().put("img", "http://127.0.0.1:18080/img/upload" + id + ".png"));
		});
		// img is [{"img":url},...]; the lists read the images as imglist [{"path":url},...]
		b.on("url_linlipublish", q -> {
			JSONObject u = b.user(q.get("uid"));
			if (u == null)
				return Backend.fail("请先登录");
			JSONArray in = new JSONArray(q.get("img") == null ? "[]" : q.get("img")), imgs = new JSONArray();
			for (int i = 0; i < in.length(); i++)
				imgs.put(new JSONObject().put("path", in.getJSONObject(i).getString("img")));
			b.table("posts").put(entry(b, "posts", u, q.get("content")).put("uid", u.get("uid")).put("commentcount", "0")
					.put("sharecount", "0").put("imglist", imgs.length() == 0 ? "" : imgs));
			return Backend.ok(new JSONObject());
		});
		b.on("url_getSystemMsg", q -> Backend.ok(Backend.page(b.rows("sysmsgs"), q)));
		b.on("url_mall", q -> b.htmlPage("mall"));
	}

	/** A new post or reply by user u, as the lists show it; an icon or school the user has not set is sent empty. */
	static JSONObject entry(Backend b, String table, JSONObject u, String content) throws Exception {
		return new JSONObject().put("id", b.nextId(table, "id")).put("headicon", u.optString("icon"))
				.put("nickname", u.getString("nickname")).put("school", u.optString("school")).put("content", content)
				.put("publishtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}
}
