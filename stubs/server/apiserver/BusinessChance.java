/*
 * Stands in for the web API's business-chance routes ("商机抓手"): a member's keywords, the
 * search records that match them, the conversation list and its deletes, the paid check and the
 * unread counts (see ApiServer). Search records keep the device id as MD5.getMD5len16 gives it.
 */
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class BusinessChance {
	private final ApiServer s;

	BusinessChance(ApiServer s) {
		this.s = s;
		s.on("5/keyword/list_log", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject k : keywords(r.get("username"))) {
				JSONObject o = ApiServer.pick(k, "id,keyword");
				o.put("sum", records(k.getString("keyword")).size());
				out.add(o);
			}
			JSONObject o = Catalogue.item(out);
			o.put("keysum", keysum(r.get("username")));
			return o;
		});
		s.on("5/keyword/list", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			LocalDate today = LocalDate.now(ZoneId.of("Asia/Shanghai"));
			for (JSONObject k : keywords(r.get("username"))) {
				JSONObject o = ApiServer.pick(k, "id,keyword");
				o.put("addtime", ChronoUnit.DAYS.between(LocalDate.parse(k.getString("addtime").substring(0, 10)), today));
				out.add(o);
			}
			JSONObject o = Catalogue.item(out);
			o.put("keysum", String.valueOf(keysum(r.get("username"))));
			return o;
		});
		s.on("5/keyword/add", r -> {
			String u = r.get("username");
			if (s.member(u) == null || r.get("keyname").trim().isEmpty() || keywords(u).size() >= keysum(u)) {
				return "0";
			}
			JSONObject k = new JSONObject(true);
			k.put("id", s.nextId("keywords", "id"));
			k.put("username", u);
			k.put("keyword", r.get("keyname").trim());
			k.put("addtime", ApiServer.now());
			s.rows("keywords").add(k);
			return "1";
		});
		s.on("5/keyword/update", r -> {
			for (JSONObject k : keywords(r.get("username"))) {
				if (k.getString("id").equals(r.get("id")) && !r.get("keyname").trim().isEmpty()) {
					k.put("keyword", r.get("keyname").trim());
					return "1";
				}
			}
			return "0";
		});
		s.on("5/keyword/delete_group", r -> {
			List<String> ids = ApiServer.ids(r.get("id"));
			s.rows("keywords").removeIf(k -> k.getString("username").equals(r.get("username")) && ids.contains(k.getString("id")));
			return "1";
		});
		s.on("5/keyword_search/list", this::recordList);
		s.on("5/keyword_search/delete_group", r -> {
			List<String> ids = ApiServer.ids(r.get("groupid"));
			s.rows("records").removeIf(x -> ids.contains(x.getString("id")));
			return "1";
		});
		s.on("5/keyword_search/changereadstate", r -> {
			JSONObject x = s.find("records", "id", r.get("id"));
			if (x == null) {
				return "0";
			}
			x.put("read", true);
			return "1";
		});
		s.on("5/keyword_search/add", r -> {
			if (r.get("keyname").trim().isEmpty()) {
				return "0";
			}
			JSONObject x = new JSONObject(true);
			x.put("id", s.nextId("records", "id"));
			x.put("keyword", r.get("keyname").trim());
			x.put("username", r.get("username"));
			x.put("fromdev", ApiServer.md5len16(r.get("fromdev")));
			x.put("addtime", ApiServer.now());
			s.rows("records").add(x);
			return "1";
		});
		s.on("5/comeon/message_lists", this::talks);
		s.on("5/comeon/message_delete", r -> {
			List<String> ids = ApiServer.ids(r.get("id"));
			s.rows("threads").removeIf(t -> !Messages.other(t) && ids.contains(t.getString("id")));
			return "1";
		});
		s.on("5/comeon/messages_delete", r -> {
			s.rows("threads").removeIf(t -> !Messages.other(t) && t.getString("touser").equals(r.get("touser")));
			return "1";
		});
		s.on("5/comeon/check", r -> s.paid.contains(r.get("username")) ? "1" : "0");
		s.on("5/comeon/plaseagain", r -> {
			boolean member = r.get("fx").equals("t");
			int[] n = new int[2];
			for (JSONObject t : s.rows("threads")) {
				boolean other = Messages.other(t);
				String dev = other ? r.get("fromdev") : ApiServer.md5len16(r.get("fromdev"));
				if (member ? t.getString("touser").equals(r.get("username")) : t.getString("fromdev").equals(dev)) {
					n[other ? 0 : 1] += Messages.unreadFrom(t, member ? "f" : "t");
				}
			}
			JSONObject o = new JSONObject(true);
			o.put("mnoread", String.valueOf(n[0]));
			o.put("snoread", String.valueOf(n[1]));
			return Catalogue.item(o);
		});
	}

	private List<JSONObject> keywords(String username) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject k : s.rows("keywords")) {
			if (k.getString("username").equals(username)) {
				out.add(k);
			}
		}
		return out;
	}

	private int keysum(String username) {
		JSONObject m = s.member(username);
		return m == null ? 0 : m.getIntValue("keysum");
	}

	/** Search records whose searched words hold the keyword, newest first. */
	private List<JSONObject> records(String keyword) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject x : s.rows("records")) {
			if (x.getString("keyword").contains(keyword)) {
				out.add(x);
			}
		}
		out.sort(Comparator.comparing((JSONObject x) -> x.getString("addtime")).reversed());
		return out;
	}

	private Object recordList(ApiServer.Req r) {
		JSONObject k = s.find("keywords", "id", r.get("keyid"));
		List<JSONObject> out = new ArrayList<JSONObject>();
		if (k != null && k.getString("username").equals(r.get("username"))) {
			for (JSONObject x : records(k.getString("keyword"))) {
				JSONObject m = s.member(x.getString("username"));
				JSONObject o = ApiServer.pick(x, "addtime,id,keyword,username,fromdev");
				o.put("keyword_id", k.getString("id"));
				o.putAll(ApiServer.pick(m, "thumb,company"));
				o.put("link", m == null ? "" : m.getString("telephone"));
				out.add(o);
			}
		}
		return ApiServer.page(out, r, ApiServer.PAGE_SIZE);
	}

	/** Conversations of the member touser and of the device fromdev (sent raw, kept hashed). */
	private Object talks(ApiServer.Req r) {
		String dev = ApiServer.md5len16(r.get("fromdev"));
		String u = r.get("touser");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject t : s.rows("threads")) {
			boolean mine = t.getString("fromdev").equals(dev);
			if (Messages.other(t) || !(mine || !u.isEmpty() && u.equals(t.getString("touser")))) {
				continue;
			}
			JSONObject last = Messages.last(t);
			JSONObject peer = s.member(t.getString(mine ? "touser" : "fromuser"));
			JSONObject owner = s.member(t.getString("touser"));
			JSONObject o = ApiServer.pick(t, "id,itemid,moduleid,fromuser,touser,fromdev,keyword");
			o.put("readstatus", Messages.unreadFrom(t, mine ? "t" : "f") == 0 ? "1" : "0");
			o.put("status", "1");
			o.put("replytime", last.getString("replytime"));
			o.put("content", last.getString("content"));
			o.put("todev", "");
			o.put("tousertelephone", owner == null ? "" : owner.getString("telephone"));
			o.put("title", t.getString("keyword"));
			o.put("price", "");
			o.put("company", peer == null ? "游客" : peer.getString("company"));
			o.put("thumb", peer == null ? "" : peer.getString("thumb"));
			out.add(o);
		}
		out.sort(Comparator.comparing((JSONObject o) -> String.valueOf(o.getString("replytime"))).reversed());
		return Catalogue.item(out);
	}
}
