/*
 * Stands in for the web API's message routes: the "other" family (questions about a shop or a
 * product) and the chat of the "comeon" family (business chances), see ApiServer. A thread holds
 * its messages; fx "t" marks one sent by the thread's touser, "f" one sent by its fromuser side.
 */
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Messages {
	private final ApiServer s;

	Messages(ApiServer s) {
		this.s = s;
		s.on("5/other/message_lists", this::list);
		s.on("5/other/message_delete", r -> s.rows("threads").removeIf(t -> other(t) && t.getString("id").equals(r.get("id"))) ? "1" : "0");
		s.on("5/other/messages_delete", r -> {
			s.rows("threads").removeIf(t -> other(t) && t.getString("touser").equals(r.get("touser")));
			return "1";
		});
		s.on("5/other/message_detail", r -> detail(r, "other"));
		s.on("5/other/unread_message_detail", r -> unread(r, "other"));
		s.on("5/other/guestadd", r -> add(r, "other"));
		s.on("5/comeon/message_detail", r -> detail(r, "comeon"));
		s.on("5/comeon/unread_message_detail", r -> unread(r, "comeon"));
		s.on("5/comeon/guestadd", r -> add(r, "comeon"));
	}

	static boolean other(JSONObject t) {
		return t.getString("fam").equals("other");
	}

	static List<JSONObject> msgs(JSONObject t) {
		return t.getJSONArray("msgs").toJavaList(JSONObject.class);
	}

	static JSONObject last(JSONObject t) {
		List<JSONObject> m = msgs(t);
		return m.isEmpty() ? new JSONObject() : m.get(m.size() - 1);
	}

	/** Unread messages of a thread sent by the side fx. */
	static int unreadFrom(JSONObject t, String fx) {
		int n = 0;
		for (JSONObject m : msgs(t)) {
			n += m.getString("fx").equals(fx) && !m.getBooleanValue("read") ? 1 : 0;
		}
		return n;
	}

	JSONObject thread(String fam, String id) {
		JSONObject t = s.find("threads", "id", id);
		return t != null && t.getString("fam").equals(fam) ? t : null;
	}

	/** keytype 2: threads sent to the member key; keytype 3: threads asked from the device key. */
	private Object list(ApiServer.Req r) {
		boolean member = r.get("keytype").equals("2");
		String key = r.get("key");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject t : s.rows("threads")) {
			if (!other(t) || key.isEmpty() || !key.equals(t.getString(member ? "touser" : "fromdev"))) {
				continue;
			}
			JSONObject peer = s.member(t.getString(member ? "fromuser" : "touser"));
			JSONObject o = ApiServer.pick(t, "id,fromdev,fromuser,itemid,moduleid,touser");
			o.put("content", last(t).getString("content"));
			o.put("replytime", last(t).getString("replytime"));
			o.put("status", unreadFrom(t, member ? "f" : "t") == 0 ? "1" : "0");
			o.put("company", peer != null ? peer.getString("company") : "游客");
			o.put("tousertelephone", peer != null ? peer.getString("telephone") : "");
			o.put("todev", "");
			JSONObject p = t.getString("moduleid").equals("5") ? s.find("products", "itemid", t.getString("itemid")) : null;
			JSONObject shop = s.member(t.getString("touser"));
			o.put("title", p != null ? p.getString("title") : shop != null ? shop.getString("company") : "");
			o.put("price", p != null ? p.getString("price") : "");
			o.put("thumb", p != null ? p.getString("thumb") : shop != null ? shop.getString("thumb") : "");
			rows.add(o);
		}
		rows.sort(Comparator.comparing((JSONObject o) -> o.getString("replytime")).reversed());
		JSONObject o = new JSONObject();
		o.put("tags", rows);
		return o;
	}

	private JSONObject row(JSONObject t, JSONObject m, String fam) {
		JSONObject sender = s.member(t.getString(m.getString("fx").equals("t") ? "touser" : "fromuser"));
		JSONObject o = ApiServer.pick(m, "replytime,content,fx");
		o.put("thumb", sender != null ? sender.getString("thumb") : "");
		if (fam.equals("other")) {
			o.putAll(ApiServer.pick(t, "id,fromuser,touser"));
		} else {
			o.put("lyid", t.getIntValue("id"));
		}
		m.put("read", true);
		return o;
	}

	private JSONObject rows(String fam, List<JSONObject> list) {
		JSONObject o = new JSONObject();
		o.put(fam.equals("other") ? "tags" : "item", list);
		return o;
	}

	/** A thread by its id, or by the asking device, item and module (and keyword and owner for comeon). */
	private Object detail(ApiServer.Req r, String fam) {
		JSONObject t = null;
		if (!r.get("id").isEmpty()) {
			t = thread(fam, r.get("id"));
		} else {
			for (JSONObject x : s.rows("threads")) {
				if (x.getString("fam").equals(fam) && x.getString("fromdev").equals(r.get("fromdev"))
						&& x.getString("itemid").equals(r.get("item")) && x.getString("moduleid").equals(r.get("modul"))
						&& (fam.equals("other") || x.getString("touser").equals(r.get("touser")) && x.getString("keyword").equals(r.get("keyname")))) {
					t = x;
				}
			}
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		if (t != null) {
			JSONArray msgs = t.getJSONArray("msgs");
			for (int i = 0; i < msgs.size(); i++) {
				out.add(row(t, msgs.getJSONObject(i), fam));
			}
		}
		return rows(fam, out);
	}

	/** Messages not yet delivered that the peer (user; for comeon the side other than fx) sent. */
	private Object unread(ApiServer.Req r, String fam) {
		JSONObject t = thread(fam, r.get("id"));
		List<JSONObject> out = new ArrayList<JSONObject>();
		if (t != null) {
			String from = fam.equals("other") ? (r.get("user").equals(t.getString("touser")) ? "t" : "f") : (r.get("fx").equals("t") ? "f" : "t");
			JSONArray msgs = t.getJSONArray("msgs");
			for (int i = 0; i < msgs.size(); i++) {
				JSONObject m = msgs.getJSONObject(i);
				if (m.getString("fx").equals(from) && !m.getBooleanValue("read")) {
					out.add(row(t, m, fam));
				}
			}
		}
		return rows(fam, out);
	}

	/**
	 * Adds to thread lyid, or starts a thread. The answer is the thread id, or 0. In the comeon
	 * family the app sends fx of the receiving side.
	 */
	private Object add(ApiServer.Req r, String fam) {
		if (r.get("content").isEmpty()) {
			return "0";
		}
		String fx;
		JSONObject t;
		if (!r.get("lyid").isEmpty()) {
			t = thread(fam, r.get("lyid"));
			if (t == null) {
				return "0";
			}
			fx = fam.equals("other") ? (r.get("fromuser").equals(t.getString("touser")) && !r.get("touser").equals(t.getString("touser")) ? "t" : "f")
					: (r.get("fx").equals("t") ? "f" : "t");
		} else {
			fx = fam.equals("other") || r.get("fx").equals("t") ? "f" : "t";
			t = new JSONObject(true);
			t.put("id", s.nextId("threads", "id"));
			t.put("fam", fam);
			t.put("itemid", r.get("item"));
			t.put("moduleid", r.get("modul"));
			t.put("fromuser", r.get(fx.equals("t") ? "touser" : "fromuser"));
			t.put("touser", r.get(fx.equals("t") ? "fromuser" : "touser"));
			t.put("fromdev", r.get("fromdev"));
			t.put("keyword", r.get("keyname"));
			t.put("msgs", new JSONArray());
			s.rows("threads").add(t);
		}
		append(t, fx, r.get("content"));
		return t.getString("id");
	}

	static void append(JSONObject t, String fx, String content) {
		JSONObject m = new JSONObject(true);
		m.put("content", content);
		m.put("fx", fx);
		m.put("replytime", ApiServer.now());
		m.put("read", false);
		t.getJSONArray("msgs").add(m);
	}

	/** The other party answers the last message. */
	void reply(int lyid, String content) {
		JSONObject t = s.find("threads", "id", String.valueOf(lyid));
		append(t, "t".equals(last(t).getString("fx")) ? "f" : "t", content);
	}
}
