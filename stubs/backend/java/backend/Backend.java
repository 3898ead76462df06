// Stand-in for the app's server, which can't be had: a small HTTP server on 127.0.0.1:18080 whose
// endpoints answer in the shapes the app's parsers read, computed from an in-memory store seeded
// from stubs/backend/data/*.json. It also serves uploaded photos, placeholder images, pages and the
// update file.
package backend;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class Backend implements HttpHandler {

	public static final String OK = "000", FAIL = "001";
	static final String KEY = "backend.server";
	static Backend running;

	/** One endpoint; it returns a JSONObject or JSONArray (sent as JSON), a String (sent as HTML), or null (404). */
	public interface Handler {
		Object handle(Req q) throws Exception;
	}

	/** One request: the fields of its query and form or multipart body, and the files of a multipart body. */
	public static class Req {
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();

		public String get(String k) {
			return params.get(k);
		}

		public int num(String k, int d) {
			String v = params.get(k);
			return v == null || v.isEmpty() ? d : Integer.parseInt(v);
		}
	}

	final HttpServer server;
	final Map<String, Handler> handlers = new HashMap<>();
	Map<String, JSONArray> tables;

	private Backend(HttpServer s) {
		server = s;
		reset();
		// one line per area
		HomeApi.register(this);
		AccountApi.register(this);
		CardApi.register(this);
		MallApi.register(this);
		OrderApi.register(this);
		PointsApi.register(this);
		LinliApi.register(this);
		ServiceApi.register(this);
	}

	/** Starts the server once per JVM and returns it; later calls return the running one. */
	public static synchronized Backend start() {
		try {
			// Each Robolectric sandbox loads its own copy of this class: the server's context, a JDK
			// object, is kept in the system properties, and a new copy takes it over.
			HttpContext c = (HttpContext) System.getProperties().get(KEY);
			if (running == null || c == null || c.getHandler() != running) {
				HttpServer s;
				if (c == null) {
					s = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
					s.start();
				} else
					(s = c.getServer()).removeContext(c);
				running = new Backend(s);
				System.getProperties().put(KEY, s.createContext("/", running));
			}
			return running;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			System.getProperties().remove(KEY);
			running = null;
		}
	}

	public static void main(String[] args) {
		start();
		System.out.println("Backend stand-in on http://127.0.0.1:18080/");
	}

	/** Registers the endpoint for the url string's resource name, e.g. "url_ads". */
	public void on(String name, Handler h) {
		handlers.put(name, h);
	}

	// ---- store: named tables of JSON rows; handlers run one at a time under this object's lock ----

	/** Reloads the seed data: every table of every stubs/backend/data/*.json file. */
	public synchronized void reset() {
		tables = new HashMap<>();
		File[] fs = new File("stubs/backend/data").listFiles((d, n) -> n.endsWith(".json"));
		Arrays.sort(fs);
		try {
			for (File f : fs) {
				JSONObject o = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				for (Iterator<String> i = o.keys(); i.hasNext();) {
					String k = i.next();
					JSONArray a = o.getJSONArray(k);
					for (int j = 0; j < a.length(); j++)
						table(k).put(a.get(j));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The live table (created empty if absent); add a row with table(name).put(row). */
	public synchronized JSONArray table(String name) {
		JSONArray t = tables.get(name);
		if (t == null)
			tables.put(name, t = new JSONArray());
		return t;
	}

	/** The rows of a table, in a new list (the rows themselves are live). */
	public synchronized List<JSONObject> rows(String name) {
		JSONArray t = table(name);
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < t.length(); i++)
			l.add(t.optJSONObject(i));
		return l;
	}

	/** The rows whose field key has the text value (none for a null value). */
	public synchronized List<JSONObject> where(String name, String key, String value) {
		List<JSONObject> l = rows(name);
		l.removeIf(r -> !r.optString(key).equals(value));
		return l;
	}

	/** The first row whose field key has the text value, or null. */
	public synchronized JSONObject find(String name, String key, String value) {
		List<JSONObject> l = where(name, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	/** The user with that uid in the "users" table, or null. */
	public JSONObject user(String uid) {
		return find("users", "uid", uid);
	}

	/** One more than the largest number in field key of the table. */
	public synchronized String nextId(String name, String key) {
		int n = 0;
		for (JSONObject r : rows(name))
			n = Math.max(n, r.optInt(key));
		return String.valueOf(n + 1);
	}

	// ---- answers ----

	/** The envelope {"result":"000","msg":"成功","body":body}; a list becomes a JSON array. */
	public static JSONObject ok(Object body) throws Exception {
		return env(OK, "成功", body);
	}

	/** A failure envelope (result "001") with its message and an empty body. */
	public static JSONObject fail(String msg) throws Exception {
		return env(FAIL, msg, new JSONObject());
	}

	public static JSONObject env(String result, String msg, Object body) throws Exception {
		return new JSONObject().put("result", result).put("msg", msg)
				.put("body", body instanceof Collection ? new JSONArray((Collection<?>) body) : body);
	}

	/** The page pageNo (1-based) of pageSize (default 10) rows. */
	public static JSONArray page(List<JSONObject> l, Req q) {
		int n = q.num("pageSize", 10), from = Math.max(0, (q.num("pageNo", 1) - 1) * n);
		return new JSONArray(l.subList(Math.min(from, l.size()), Math.min(from + n, l.size())));
	}

	/** The page now_page (0-based) of page_num (default 10) rows, for the screens that page that way. */
	public static List<JSONObject> nowPage(List<JSONObject> l, Req q) {
		int n = q.num("page_num", 10), from = Math.min(l.size(), q.num("now_page", 0) * n);
		return l.subList(from, Math.min(l.size(), from + n));
	}

	/** Yuan with two decimals from fen. */
	public static String yuan(int fen) {
		return String.format("%.2f", fen / 100.0);
	}

	/** A plain HTML page. */
	public static String html(String title, String text) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + text + "</p></body></html>";
	}

	/** The page of that name in the "pages" table (served at /page/<name>), or null. */
	public synchronized String htmlPage(String name) {
		JSONObject p = find("pages", "name", name);
		return p == null ? null : html(p.optString("title"), p.optString("text"));
	}

	// ---- HTTP ----

	public void handle(HttpExchange x) throws IOException {
		String p = x.getRequestURI().getPath();
		try {
			JSONObject up = p.matches("/img/upload\\d+\\.png") ? find("uploads", "id", p.replaceAll("\\D", "")) : null;
			if (up != null)
				// a photo url_updateimg stored, as it was sent
				send(x, 200, "application/octet-stream", Base64.getDecoder().decode(up.getString("data")));
			else if (p.startsWith("/img/")) {
				// a solid placeholder image, its colour from the name
				BufferedImage i = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
				int[] px = new int[64 * 64];
				Arrays.fill(px, p.hashCode() & 0xffffff);
				i.setRGB(0, 0, 64, 64, px, 0, 64);
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				ImageIO.write(i, "png", o);
				send(x, 200, "image/png", o.toByteArray());
			} else if (p.startsWith("/apk/"))
				send(x, 200, "application/vnd.android.package-archive", "placeholder".getBytes());
			else {
				Req q = request(x);
				Object r;
				synchronized (this) {
					Handler h = handlers.get(p.substring(1));
					r = p.startsWith("/page/") ? htmlPage(p.substring(6)) : h == null ? null : h.handle(q);
				}
				if (r == null)
					send(x, 404, "text/plain", "not found".getBytes());
				else
					send(x, 200, (r instanceof String ? "text/html" : "application/json") + "; charset=utf-8",
							r.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length);
		x.getResponseBody().write(b);
		x.close();
	}

	static Req request(HttpExchange x) throws IOException {
		Req q = new Req();
		form(q, x.getRequestURI().getRawQuery());
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		InputStream in = x.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			o.write(buf, 0, n);
		String ct = x.getRequestHeaders().getFirst("Content-Type");
		if (ct == null || !ct.startsWith("multipart/form-data")) {
			form(q, o.toString("UTF-8"));
			return q;
		}
		// multipart: work on the bytes as ISO-8859-1 text, one char per byte
		String body = o.toString("ISO-8859-1"), b = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
		for (String part : body.split(Pattern.quote("--" + b))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0)
				continue;
			String head = part.substring(0, h), name = attr(head, "name"), file = attr(head, "filename");
			byte[] v = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (file == null)
				q.params.put(name, new String(v, StandardCharsets.UTF_8));
			else
				q.files.put(name, v);
		}
		return q;
	}

	static String attr(String head, String key) {
		Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static void form(Req q, String s) throws IOException {
		if (s != null && !s.isEmpty())
			for (String kv : s.split("&")) {
				int e = kv.indexOf('=');
				if (e > 0)
					q.params.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
			}
	}
}
