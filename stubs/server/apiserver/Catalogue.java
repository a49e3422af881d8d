/*
 * Stands in for the web API's catalogue routes: categories, supply and shop lists and details,
 * news, ads, hot words, top-ranked rows, search and suggestions (see ApiServer).
 */
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class Catalogue {
	static final String PRODUCT_ROW = "itemid,username,title,thumb,price,isking,isleader,servingyears";
	static final String P_ROW = "hits,itemid,elite,thumb,price,title";
	private final ApiServer s;

	Catalogue(ApiServer s) {
		this.s = s;
		s.on("5/sell/p_category", r -> item(s.d.getJSONArray("supplycats")));
		s.on("5//sp_category", r -> item(children("supplycats", r.get("parentid"))));
		s.on("4/p_category/", r -> item(r.get("parentid").isEmpty() ? s.d.getJSONArray("shopcats") : children("shopcats", r.get("parentid"))));
		s.on("5/sell/product", r -> ApiServer.page(productRows(r.get("catid"), r.get("username"), ""), r, ApiServer.PAGE_SIZE));
		s.on("5/sell/", this::product);
		s.on("4/lists1/", r -> ApiServer.page(shopRows(r.get("categoryid"), ""), r, ApiServer.PAGE_SIZE));
		s.on("4/shop_detail/company_info", this::shop);
		s.on("4/shop_detail/all_sell", this::allSell);
		s.on("21//category", r -> item(s.d.getJSONArray("newscats")));
		s.on("21//lists", r -> ApiServer.page(newsRows(r.get("catid"), ""), r, ApiServer.PAGE_SIZE));
		s.on("4/ad/ad", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject ad : s.rows("ads")) {
				if (ad.getString("pid").equals(r.get("pid"))) {
					a.add(ApiServer.pick(ad, "title,url,image_src,introduce"));
				}
			}
			JSONObject o = new JSONObject();
			o.put("headimage", a);
			return o;
		});
		s.on("5/so_king/king", r -> {
			JSONArray a = new JSONArray();
			List<Object> words = s.d.getJSONArray("hotwords");
			for (int i = 0; i < Math.min(words.size(), r.num("pgsize", words.size())); i++) {
				JSONObject w = new JSONObject();
				w.put("word", words.get(i));
				a.add(w);
			}
			return item(a);
		});
		s.on("5/so_king/top_king", this::topKing);
		s.on("5/so_king/soking", r -> {
			List<JSONObject> shops = shopRows("", r.get("kword"));
			return item(r.get("kword").trim().isEmpty() || shops.isEmpty() ? "" : shops.get(0).getString("username"));
		});
		s.on("5/sell/search", r -> {
			String k = r.get("keywords");
			String fl = r.get("fl");
			List<JSONObject> rows = fl.equals("shop") ? shopRows("", k) : fl.equals("news") ? newsRows("catid", k) : productRows("", "", k);
			return ApiServer.page(rows, r, ApiServer.PAGE_SIZE);
		});
		s.on("suggest", r -> {
			Set<String> out = new LinkedHashSet<String>();
			String t = r.get("term").trim();
			for (Object w : s.d.getJSONArray("hotwords")) {
				out.add((String) w);
			}
			for (JSONObject p : s.rows("products")) {
				out.add(p.getString("title"));
			}
			for (JSONObject m : shopRows("", "")) {
				out.add(m.getString("company"));
			}
			out.removeIf(w -> t.isEmpty() || !w.contains(t));
			return new JSONArray(new ArrayList<Object>(out).subList(0, Math.min(10, out.size())));
		});
	}

	static JSONObject item(Object list) {
		JSONObject o = new JSONObject();
		o.put("item", list);
		return o;
	}

	private JSONArray children(String table, String parentid) {
		JSONObject c = s.find(table, "catid", parentid);
		return c == null ? new JSONArray() : c.getJSONArray("child");
	}

	/** True when catid is empty, or is the row's category or that category's parent. */
	private boolean inCat(String table, String catid, String rowCat) {
		if (catid.isEmpty() || catid.equals(rowCat)) {
			return true;
		}
		JSONObject c = s.find(table, "catid", catid);
		return c != null && c.getJSONArray("child").stream().anyMatch(x -> ((JSONObject) x).getString("catid").equals(rowCat));
	}

	static boolean has(String text, String keyword) {
		return text != null && text.contains(keyword.trim());
	}

	List<JSONObject> products(String username) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject p : s.rows("products")) {
			if (username.isEmpty() || username.equals(p.getString("username"))) {
				out.add(p);
			}
		}
		out.sort(Comparator.comparing((JSONObject p) -> p.getString("addtime")).reversed());
		return out;
	}

	/** A list row with the owner's company fields. */
	JSONObject productRow(JSONObject p) {
		JSONObject o = ApiServer.pick(s.member(p.getString("username")), "company,vip,groupid,group,areaid,area");
		o.putAll(ApiServer.pick(p, PRODUCT_ROW));
		return o;
	}

	private List<JSONObject> productRows(String catid, String username, String keyword) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject p : products(username)) {
			if (inCat("supplycats", catid, p.getString("catid")) && has(p.getString("title"), keyword)) {
				out.add(productRow(p));
			}
		}
		return out;
	}

	private List<JSONObject> shopRows(String catid, String keyword) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject m : s.rows("members")) {
			if (m.containsKey("catid") && inCat("shopcats", catid, m.getString("catid"))
					&& (has(m.getString("company"), keyword) || has(m.getString("business"), keyword))) {
				JSONObject o = ApiServer.pick(m, "username,group,mode,areaid,address,business,thumb,groupid,company,vip,telephone");
				o.put("dcompany", m.getString("company"));
				out.add(o);
			}
		}
		return out;
	}

	private List<JSONObject> newsRows(String catid, String keyword) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject n : s.rows("news")) {
			if ((catid.equals("catid") || catid.isEmpty() || catid.equals(n.getString("catid")))
					&& (has(n.getString("title"), keyword) || has(n.getString("introduce"), keyword))) {
				out.add(newsRow(n));
			}
		}
		out.sort(Comparator.comparing((JSONObject n) -> n.getString("addtime")).reversed());
		return out;
	}

	static JSONObject newsRow(JSONObject n) {
		JSONObject o = ApiServer.pick(n, "itemid,thumb,introduce,addtime,title,content");
		o.put("applinkurl", Pages.showUrl("news", n.getString("itemid")));
		o.put("edittime", n.getString("addtime"));
		return o;
	}

	private Object product(ApiServer.Req r) {
		JSONObject p = s.find("products", "itemid", r.get("itemid"));
		if (p == null) {
			JSONObject o = new JSONObject();
			o.put("error", "信息不存在");
			return o;
		}
		JSONObject m = s.member(p.getString("username"));
		JSONObject o = ApiServer.pick(m, "address,qq,groupid,telephone,areaid,company,group");
		o.putAll(ApiServer.pick(p, "standard,thumb,title,price,thumb1,thumb2,model,username"));
		o.put("cthumb", m.getString("thumb"));
		o.put("applinkurl", Pages.showUrl("sell", p.getString("itemid")));
		o.put("linkurl", Pages.showUrl("sell", p.getString("itemid")));
		return item(o);
	}

	private Object shop(ApiServer.Req r) {
		JSONObject m = s.member(r.get("username"));
		if (m == null) {
			return new JSONObject();
		}
		JSONObject info = new JSONObject(true);
		info.putAll(m);
		info.remove("password");
		info.put("logo", m.getString("thumb"));
		JSONArray tuijians = new JSONArray();
		List<JSONObject> all = products(m.getString("username"));
		for (JSONObject p : all) {
			if (p.getIntValue("elite") == 1) {
				tuijians.add(ApiServer.pick(p, P_ROW));
			}
		}
		all.sort(Comparator.comparing((JSONObject p) -> p.getIntValue("hits")).reversed());
		JSONArray rexiaos = new JSONArray();
		for (JSONObject p : all.subList(0, Math.min(4, all.size()))) {
			rexiaos.add(ApiServer.pick(p, P_ROW));
		}
		JSONObject o = new JSONObject(true);
		o.put("info", info);
		o.put("tuijians", tuijians);
		o.put("rexiaos", rexiaos);
		return item(o);
	}

	/** Sort keys as the app sends them: elite=DESC, hits=DESC|ASC or price=DESC|ASC. */
	private Object allSell(ApiServer.Req r) {
		List<JSONObject> all = products(r.get("username"));
		if (r.get("username").isEmpty()) {
			all.clear();
		}
		for (String key : new String[] { "elite", "hits", "price" }) {
			if (!r.get(key).isEmpty()) {
				Comparator<JSONObject> c = Comparator.comparingDouble(p -> p.getDoubleValue(key));
				all.sort(r.get(key).equalsIgnoreCase("DESC") ? c.reversed() : c);
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject p : all) {
			rows.add(ApiServer.pick(p, P_ROW));
		}
		return ApiServer.page(rows, r, ApiServer.PAGE_SIZE);
	}

	/** The industry leaders' (isking) products for a keyword; every field is read as required. */
	private Object topKing(ApiServer.Req r) {
		JSONArray a = new JSONArray();
		for (JSONObject p : products("")) {
			if (p.getIntValue("isking") == 1 && has(p.getString("title"), r.get("kword"))) {
				JSONObject m = s.member(p.getString("username"));
				JSONObject o = ApiServer.pick(m, "company,mobile,qq,areaid,vip,address,group,groupid");
				o.putAll(ApiServer.pick(p, "title,price,thumb,introduce,username,servingyears,itemid,minamount,unit"));
				o.put("comthumb", m.getString("thumb"));
				a.add(o);
			}
		}
		return item(a);
	}
}
