/*
 * Stands in for the app's web API, which cannot be had here: www.shop-portal.example
 * (/api/app5/index.php, upload.php and the web pages), so.shop-portal.example/suggest.php and the
 * QR image service qr.liantu.com/api.php. The app reaches it through the JVM's http.proxyHost /
 * http.proxyPort, so its URLs stay as they are. Data: stubs/server/data.json, read at each start.
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Function;

public class ApiServer {
	public static final String API_HOST = "http://www.shop-portal.example";
	static final int PAGE_SIZE = 5;

	/** One request: host, path and the merged query and form values. */
	static class Req {
		String host, path;
		byte[] body;
		final Map<String, String> p = new HashMap<String, String>();

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		int num(String k, int def) {
			try {
				return Integer.parseInt(get(k).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	/** A reply other than JSON or plain text. */
	static class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	final JSONObject d;
	final Map<String, Function<Req, Object>> routes = new HashMap<String, Function<Req, Object>>();
	final Set<String> paid = new HashSet<String>();
	final List<String> spreads = new ArrayList<String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Map<String, String> pcCodes = new HashMap<String, String>();
	private HttpServer http;
	private Messages messages;

	ApiServer() throws IOException {
		d = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
		new Members(this);
		new Catalogue(this);
		messages = new Messages(this);
		new BusinessChance(this);
		new MemberMedia(this);
		new Pages(this);
	}

	/** Starts on 127.0.0.1; port 0 takes a free port. */
	public static ApiServer start(int port) {
		try {
			ApiServer s = new ApiServer();
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.http.createContext("/", s::serve);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** This server as bound, for URLs fetched without the proxy (the update download). */
	String selfUrl() {
		return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("API server on 127.0.0.1:" + s.port());
		System.out.println("Use: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
	}

	// ---- calls for tests (no HTTP route) ----

	/** Marks a company paid for the ispayBussin check. */
	public synchronized void markPaid(String username) {
		paid.add(username);
	}

	/** The spread requests received so far: "product:<itemid>" or "company:<username>:<sitelink>". */
	public synchronized List<String> spreads() {
		return new ArrayList<String>(spreads);
	}

	/** Adds a message to a chat thread (either family) as its other party would. */
	public synchronized void addChatReply(int lyid, String content) {
		messages.reply(lyid, content);
	}

	/** The text of the website's login QR code for a member. */
	public synchronized String loginQrText(String username) {
		JSONObject o = new JSONObject(true);
		o.put("username", username);
		o.put("password", member(username).getString("password"));
		return "loginqrcode:" + encrypt(o.toJSONString(), "hsb-qrlogin-key");
	}

	/** A PC-login QR text with a fresh code that er/f_login accepts. */
	public synchronized String pcLoginCodeText() {
		String code = md5(System.nanoTime() + ":" + pcCodes.size()).substring(0, 12);
		pcCodes.put(code, "");
		return API_HOST + "/qrcodelogin?erid=" + code;
	}

	/** The stored member record, or null. */
	public synchronized JSONObject member(String username) {
		return find("members", "username", username);
	}

	/** The stored search record (keyword_search; "read" once changereadstate marked it), or null. */
	public synchronized JSONObject record(String id) {
		return find("records", "id", id);
	}

	// ---- routing ----

	void on(String key, Function<Req, Object> h) {
		routes.put(key, h);
	}

	private void serve(HttpExchange ex) throws IOException {
		Object out;
		try {
			Req r = parse(ex);
			synchronized (this) {
				out = dispatch(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		Reply rep;
		if (out instanceof Reply) {
			rep = (Reply) out;
		} else if (out instanceof String) {
			rep = new Reply(200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
		} else if (out == null) {
			rep = new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			rep = new Reply(200, "application/json; charset=utf-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", rep.type);
		ex.sendResponseHeaders(rep.status, rep.body.length == 0 ? -1 : rep.body.length);
		OutputStream os = ex.getResponseBody();
		os.write(rep.body);
		os.close();
	}

	private Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		URI u = ex.getRequestURI();
		r.host = u.getHost() != null ? u.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
		r.path = u.getPath();
		r.body = ex.getRequestBody().readAllBytes();
		form(r.p, u.getRawQuery());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
			form(r.p, new String(r.body, StandardCharsets.UTF_8));
		}
		return r;
	}

	/** Adds form values; a non-empty value wins over an empty one. */
	static void form(Map<String, String> p, String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = dec(i < 0 ? pair : pair.substring(0, i));
			String v = i < 0 ? "" : dec(pair.substring(i + 1));
			if (!v.isEmpty() || !p.containsKey(k)) {
				p.put(k, v);
			}
		}
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private Object dispatch(Req r) {
		String key;
		if (r.host.equals("qr.liantu.com") && r.path.equals("/api.php")) {
			key = "qr";
		} else if (r.host.equals("so.shop-portal.example") && r.path.equals("/suggest.php")) {
			key = "suggest";
		} else if (r.path.equals("/api/app5/index.php")) {
			key = r.get("moduleid") + "/" + r.get("action") + "/" + r.get("do");
		} else if (r.path.startsWith("/file/") || r.path.startsWith("/download/")) {
			key = "file";
		} else if (r.path.startsWith("/api/app5/show/")) {
			key = "show";
		} else {
			key = r.path;
		}
		Function<Req, Object> h = routes.get(key);
		return h == null ? null : h.apply(r);
	}

	// ---- data helpers ----

	@SuppressWarnings({ "unchecked", "rawtypes" })
	List<JSONObject> rows(String table) {
		return (List) d.getJSONArray(table);
	}

	JSONObject find(String table, String key, String value) {
		for (JSONObject o : rows(table)) {
			if (value.equals(o.getString(key))) {
				return o;
			}
		}
		return null;
	}

	int nextId(String table, String key) {
		int max = 0;
		for (JSONObject o : rows(table)) {
			max = Math.max(max, o.getIntValue(key));
		}
		return max + 1;
	}

	/** One page of rows: {"item":[...],"pages":{"page","pageCount","totalnum"}}. */
	static JSONObject page(List<?> all, Req r, int size) {
		int p = Math.max(1, r.num("page", 1));
		int from = Math.min(all.size(), (p - 1) * size);
		JSONObject pages = new JSONObject();
		pages.put("page", p);
		pages.put("pageCount", (all.size() + size - 1) / size);
		pages.put("totalnum", all.size());
		JSONObject o = new JSONObject();
		o.put("item", new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)))));
		o.put("pages", pages);
		return o;
	}

	/** Copies the named fields of a row ("" for a missing one). */
	static JSONObject pick(JSONObject o, String names) {
		JSONObject out = new JSONObject(true);
		for (String n : names.split(",")) {
			Object v = o == null ? null : o.get(n);
			out.put(n, v == null ? "" : v);
		}
		return out;
	}

	static List<String> ids(String commaList) {
		return Arrays.asList(commaList.replace(" ", "").split(","));
	}

	static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f.format(new Date());
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The 16-character form the app compares fromdev values with. */
	static String md5len16(String s) {
		return md5(s).substring(8, 24);
	}

	/** Base64 of the UTF-8 bytes, each XOR-ed with byte (i mod 16) of MD5(key). */
	static String encrypt(String text, String key) {
		try {
			byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			byte[] b = text.getBytes(StandardCharsets.UTF_8);
			for (int i = 0; i < b.length; i++) {
				b[i] ^= k[i % 16];
			}
			return Base64.getEncoder().encodeToString(b);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static Reply html(String title, String body) {
		String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
		return new Reply(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}
}
