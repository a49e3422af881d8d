/*
 * Stands in for the web API's member-area routes: a member's own news and products, the photo
 * galleries and upload.php, the spread (promotion) requests and the boss report (see ApiServer).
 */
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class MemberMedia {
	/** The upload signature's secret prefix (the app's CommonUtil.TransKey). */
	static final String TRANS_KEY = "hsb-upload-7Q2x";
	static final int BOSS_DAYS = 2;
	private final ApiServer s;

	MemberMedia(ApiServer s) {
		this.s = s;
		s.on("4/news/lists", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject n : s.rows("news")) {
				if (n.getString("username").equals(r.get("username"))) {
					out.add(Catalogue.newsRow(n));
				}
			}
			out.sort(Comparator.comparing((JSONObject n) -> n.getString("addtime")).reversed());
			return ApiServer.page(out, r, ApiServer.PAGE_SIZE);
		});
		s.on("4/news/delete", r -> delete("news", r));
		s.on("5//deleteproduct", r -> delete("products", r));
		s.on("5/refresh/uptime", r -> {
			boolean news = !r.get("news_itemids").isEmpty();
			List<String> ids = ApiServer.ids(r.get(news ? "news_itemids" : "sell_itemids"));
			int n = 0;
			for (JSONObject o : s.rows(news ? "news" : "products")) {
				if (ids.contains(o.getString("itemid"))) {
					o.put("addtime", ApiServer.now());
					n++;
				}
			}
			return n > 0 ? "1" : "0";
		});
		s.on("5/photo/gallerylist", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject g : s.rows("galleries")) {
				if (g.getString("username").equals(r.get("user"))) {
					JSONObject o = ApiServer.pick(g, "addtime,introduce,itemid,title");
					JSONArray photos = g.getJSONArray("photos");
					o.put("thumb", photos.isEmpty() ? "" : photos.getJSONObject(0).getString("thumb"));
					out.add(o);
				}
			}
			return ApiServer.page(out, r, ApiServer.PAGE_SIZE);
		});
		s.on("5/photo/gallery_detail", r -> {
			JSONObject g = s.find("galleries", "itemid", r.get("itemid"));
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Object x : g == null ? new JSONArray() : g.getJSONArray("photos")) {
				JSONObject p = (JSONObject) x;
				JSONObject o = ApiServer.pick(p, "introduce,thumb");
				o.put("middle", p.getString("thumb"));
				o.put("big", p.getString("thumb"));
				out.add(o);
			}
			return ApiServer.page(out, r, ApiServer.PAGE_SIZE);
		});
		s.on("/api/app5/upload.php", this::upload);
		s.on("5/photo/add_photo", this::addPhoto);
		s.on("2/web/product_web", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject p : s.rows("products")) {
				if (p.getString("username").equals(r.get("username")) && (r.get("catid").isEmpty() || r.get("catid").equals(p.getString("catid")))) {
					JSONObject o = ApiServer.pick(p, "itemid,title,thumb");
					o.put("linkurl", Pages.showUrl("sell", p.getString("itemid")));
					out.add(o);
				}
			}
			return ApiServer.page(out, r, r.num("pagenum", ApiServer.PAGE_SIZE));
		});
		s.on("2/web/massege_web", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject w : s.rows("sites")) {
				out.add(ApiServer.pick(w, "sitename,sitelink"));
			}
			return Catalogue.item(out);
		});
		s.on("2/web/spread", r -> {
			if (r.get("types").equals("product") && s.find("products", "itemid", r.get("itemid")) != null) {
				s.spreads.add("product:" + r.get("itemid"));
			} else if (r.get("types").equals("company") && s.member(r.get("username")) != null && !r.get("sitelink").isEmpty()) {
				s.spreads.add("company:" + r.get("username") + ":" + r.get("sitelink"));
			} else {
				return "0";
			}
			return "1";
		});
		s.on("28/report_boss/lists", this::boss);
	}

	/** Deletes the member's rows whose itemid is in the comma list itemid. */
	private Object delete(String table, ApiServer.Req r) {
		List<String> ids = ApiServer.ids(r.get("itemid"));
		return s.rows(table).removeIf(o -> o.getString("username").equals(r.get("username")) && ids.contains(o.getString("itemid"))) ? "1" : "0";
	}

	/** transKey = MD5(TRANS_KEY + transTime + data_flow); data_flow is URL-encoded Base64 of the image. */
	private Object upload(ApiServer.Req r) {
		JSONObject o = new JSONObject(true);
		String flow = r.get("data_flow");
		byte[] img = null;
		if (!r.get("transKey").equals(ApiServer.md5(TRANS_KEY + r.get("transTime") + flow))) {
			o.put("error", "校验失败");
		} else if (s.member(r.get("user")) == null) {
			o.put("error", "用户不存在");
		} else {
			try {
				img = Base64.getMimeDecoder().decode(ApiServer.dec(flow));
			} catch (IllegalArgumentException e) {
				o.put("error", "图片数据有误");
			}
		}
		if (img == null || img.length == 0) {
			o.put("status", "0");
			o.putIfAbsent("error", "图片数据有误");
			o.put("path", "");
			return o;
		}
		String path = "/file/upload/" + r.get("user") + "/" + (s.files.size() + 1) + "." + (r.get("format").isEmpty() ? "jpg" : r.get("format"));
		s.files.put(path, img);
		o.put("status", "1");
		o.put("error", "");
		o.put("path", ApiServer.API_HOST + path);
		return o;
	}

	/** Attaches an uploaded path to gallery item, or to the uploader's first gallery when item is empty. */
	private Object addPhoto(ApiServer.Req r) {
		String path = r.get("thumb").replace(ApiServer.API_HOST, "");
		if (!s.files.containsKey(path)) {
			return "0";
		}
		String owner = path.split("/")[3];
		boolean first = r.get("item").isEmpty() || r.get("item").equals("null");
		JSONObject g = null;
		for (JSONObject x : s.rows("galleries")) {
			if (x.getString("username").equals(owner) && (first ? g == null : x.getString("itemid").equals(r.get("item")))) {
				g = x;
			}
		}
		if (g == null) {
			return "0";
		}
		JSONObject p = new JSONObject(true);
		p.put("thumb", r.get("thumb"));
		p.put("introduce", r.get("introduce"));
		g.getJSONArray("photos").add(p);
		return "1";
	}

	/** Reports grouped by day, newest first, BOSS_DAYS days a request; with date, the days before it. */
	private Object boss(ApiServer.Req r) {
		Map<String, JSONArray> days = new TreeMap<String, JSONArray>(Comparator.reverseOrder());
		for (JSONObject b : s.rows("boss")) {
			String day = b.getString("addtime").substring(0, 10);
			if (b.getString("username").equals(r.get("uname")) && (r.get("date").isEmpty() || day.compareTo(r.get("date")) < 0)) {
				JSONObject o = ApiServer.pick(b, "bigthumb,introduce,itemid,read_stutas,thumb,title,addtime");
				o.put("applinkurl", Pages.showUrl("boss", b.getString("itemid")));
				o.put("orderdate", day);
				days.computeIfAbsent(day, k -> new JSONArray()).add(o);
			}
		}
		JSONArray out = new JSONArray();
		for (Map.Entry<String, JSONArray> e : days.entrySet()) {
			if (out.size() == BOSS_DAYS) {
				break;
			}
			JSONObject g = new JSONObject(true);
			g.put("addtime", e.getKey());
			g.put("items", e.getValue());
			out.add(g);
		}
		return Catalogue.item(out);
	}
}
