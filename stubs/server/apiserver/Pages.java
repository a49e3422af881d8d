/*
 * Stands in for the web pages of www.shop-portal.example (home, about, detail pages, stored
 * uploads and the pictures the data names), the update check with its download, and the QR image service qr.liantu.com/api.php
 * (see ApiServer).
 */
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Registers handlers on the shared ApiServer for the home and about pages, detail pages found by
 * the type and itemid in the path, uploaded files or generated pictures, the update check, and a
 * QR code that ZXing renders as a PNG. The update check and the file route both read the file name
 * from the data's update record, so the download url the check returns is answered by the file
 * route on this same server.
 */
class Pages {
	static final String LINK = ApiServer.API_HOST + "/index.php?czhtype=";
	private final ApiServer s;

	Pages(ApiServer s) {
		this.s = s;
		s.on("/api/app5/index/index-150819.html", r -> home());
		s.on("/api/app5/about/index.html", r -> ApiServer.html("关于我们", s.d.getString("about")));
		s.on("show", this::show);
		s.on("qr", this::qr);
		s.on("file", r -> {
			JSONObject u = s.d.getJSONObject("update");
			byte[] b = r.path.equals("/download/" + u.getString("file")) ? ("unsigned package " + u.getString("versionName")).getBytes(StandardCharsets.UTF_8) : s.files.get(r.path);
			if (b == null && s.d.toJSONString().contains("\"" + ApiServer.API_HOST + r.path + "\"")) {
				b = picture(r.path);
			}
			return b == null ? null : new ApiServer.Reply(200, r.path.endsWith(".png") ? "image/png" : r.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg", b);
		});
		s.on("4/other/update", r -> {
			JSONObject u = s.d.getJSONObject("update");
			JSONObject o = ApiServer.pick(u, "version,versionName,content");
			o.put("url", s.selfUrl() + "/download/" + u.getString("file"));
			return Catalogue.item(o);
		});
	}

	/** The page a news, product or boss-report applinkurl opens; it holds no '?', '&' or '='. */
	static String showUrl(String type, String itemid) {
		return ApiServer.API_HOST + "/api/app5/show/" + type + "-" + itemid + ".html";
	}

	private Object show(ApiServer.Req r) {
		String[] t = r.path.replaceAll(".*/|\\.html$", "").split("-");
		String table = t[0].equals("sell") ? "products" : t[0].equals("news") ? "news" : "boss";
		JSONObject o = t.length < 2 ? null : s.find(table, "itemid", t[1]);
		return o == null ? null : ApiServer.html(o.getString("title"), "<h1>" + o.getString("title") + "</h1><p>"
				+ (o.containsKey("content") ? o.getString("content") : o.getString("introduce")) + "</p>");
	}

	private static String a(String query, String text) {
		return "<a href=\"" + LINK + query + "\">" + text + "</a> ";
	}

	/** Links carry the czhtype queries HomeActivity reads. */
	private Object home() {
		StringBuilder b = new StringBuilder("<nav>" + a("pro_cat", "分类") + a("product", "产品") + a("message", "我的问答") + a("collection", "我的收藏") + "</nav>");
		for (JSONObject ad : s.rows("ads")) {
			b.append("<a href=\"").append(ad.getString("url")).append("\"><img src=\"").append(ad.getString("image_src")).append("\" alt=\"").append(ad.getString("title")).append("\"></a>");
		}
		List<Object> words = s.d.getJSONArray("hotwords");
		b.append("<h2>热门搜索</h2>").append(a("prd_search&keyword=" + words.get(0), (String) words.get(0)))
				.append(a("store_search&keyword=" + words.get(1), (String) words.get(1))).append(a("news_search&keyword=" + words.get(2), (String) words.get(2)));
		for (Object c : s.d.getJSONArray("supplycats")) {
			b.append("<h2>").append(((JSONObject) c).getString("catname")).append("</h2>");
			for (Object x : ((JSONObject) c).getJSONArray("child")) {
				b.append(a("prd_cat&catid=" + ((JSONObject) x).getString("catid"), ((JSONObject) x).getString("catname")));
			}
		}
		b.append("<h2>推荐产品</h2>");
		for (JSONObject p : s.rows("products")) {
			if (p.getIntValue("elite") == 1) {
				b.append(a("prd&itemid=" + p.getString("itemid"), p.getString("title")));
			}
		}
		b.append("<h2>商家</h2>");
		for (Object c : s.d.getJSONArray("shopcats")) {
			b.append(a("store_cat&catid=" + ((JSONObject) c).getString("catid"), ((JSONObject) c).getString("catname")));
		}
		for (JSONObject m : s.rows("members")) {
			if (m.containsKey("catid")) {
				b.append(a("store&username=" + m.getString("username"), m.getString("company")));
			}
		}
		b.append("<h2>资讯</h2>");
		for (Object c : s.d.getJSONArray("newscats")) {
			b.append(a("news_cat&catid=" + ((JSONObject) c).getString("catid"), ((JSONObject) c).getString("catname")));
		}
		JSONArray news = s.d.getJSONArray("news");
		for (int i = 0; i < Math.min(5, news.size()); i++) {
			JSONObject n = news.getJSONObject(i);
			b.append(a("news&itemid=" + n.getString("itemid") + "&title=" + n.getString("title") + "&addtime=" + n.getString("addtime").substring(0, 10)
					+ "&applinkurl=" + showUrl("news", n.getString("itemid")) + "&thumb=" + n.getString("thumb"), n.getString("title")));
		}
		return ApiServer.html("汇商宝", b.toString());
	}

	/** A picture the data names but holds no file of: a square in a colour of its own. */
	private static byte[] picture(String path) {
		try {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < 64 * 64; i++) {
				img.setRGB(i % 64, i / 64, path.hashCode() & 0xFFFFFF);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, path.endsWith(".png") ? "png" : "jpg", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private Object qr(ApiServer.Req r) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix m = new QRCodeWriter().encode(r.get("text"), BarcodeFormat.QR_CODE, 256, 256, hints);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return new ApiServer.Reply(200, "image/png", out.toByteArray());
		} catch (Exception e) {
			return new ApiServer.Reply(400, "text/plain; charset=utf-8", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
		}
	}
}
