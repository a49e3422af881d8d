/*
 * Stands in for the web API's member routes: login, the QR login steps on the website, the PC
 * lock and the registration page (see ApiServer).
 */
package apiserver;

import com.alibaba.fastjson.JSONObject;

class Members {
	private final ApiServer s;

	Members(ApiServer s) {
		this.s = s;
		s.on("2//login_qrcode", this::login);
		s.on("4/er/f_login", this::scan);
		s.on("4/er/s_login", this::confirm);
		s.on("5/pclock/pclockstatus", r -> {
			JSONObject m = s.member(r.get("username"));
			return m == null ? "0" : m.getString("pclock");
		});
		s.on("5/pclock/editstatus", r -> {
			JSONObject m = s.member(r.get("username"));
			String st = r.get("lockstatus");
			if (m == null || !(st.equals("1") || st.equals("2"))) {
				return "0";
			}
			m.put("pclock", st);
			return "1";
		});
		s.on("/api/app5/register/index.html", this::register);
	}

	/** The password arrives as the app sends it: MD5 of MD5 of the plain text. */
	private Object login(ApiServer.Req r) {
		JSONObject m = s.member(r.get("username"));
		JSONObject item = new JSONObject(true);
		if (m == null) {
			item.put("tags", "0");
			item.put("error", "用户名不存在");
		} else if (!m.getString("password").equals(r.get("password"))) {
			item.put("tags", "0");
			item.put("error", "密码错误");
		} else {
			item.put("tags", "1");
			item.put("image", m.getString("thumb"));
			item.put("company", m.getString("company"));
			item.put("error", "");
		}
		return Catalogue.item(item);
	}

	/** The phone scanned the website's code: the code now waits for that member's confirmation. */
	private Object scan(ApiServer.Req r) {
		String code = r.get("erid");
		if (!s.pcCodes.containsKey(code) || s.member(r.get("username")) == null) {
			return "0";
		}
		s.pcCodes.put(code, r.get("username"));
		return "1";
	}

	/** The member confirms on the phone; a locked account does not log in on a PC. */
	private Object confirm(ApiServer.Req r) {
		String code = r.get("erid");
		JSONObject m = s.member(r.get("username"));
		if (m == null || !r.get("username").equals(s.pcCodes.get(code))
				|| !m.getString("password").equals(r.get("password")) || "2".equals(m.getString("pclock"))) {
			return "0";
		}
		s.pcCodes.remove(code);
		return "1";
	}

	private Object register(ApiServer.Req r) {
		String form = "<form method=\"post\" action=\"" + ApiServer.API_HOST + "/api/app5/register/index.html\">"
				+ "<p>用户名 <input name=\"username\"></p><p>密码 <input type=\"password\" name=\"password\"></p>"
				+ "<p>公司名称 <input name=\"company\"></p><p>手机 <input name=\"mobile\"></p>"
				+ "<p><input type=\"submit\" value=\"注册\"></p></form>";
		if (r.body.length == 0) {
			return ApiServer.html("会员注册", form);
		}
		String user = r.get("username").trim();
		if (user.isEmpty() || r.get("password").isEmpty()) {
			return ApiServer.html("会员注册", "<p class=\"error\">用户名和密码不能为空</p>" + form);
		}
		if (s.member(user) != null) {
			return ApiServer.html("会员注册", "<p class=\"error\">用户名已存在</p>" + form);
		}
		JSONObject m = new JSONObject(true);
		m.put("username", user);
		m.put("password", ApiServer.md5(ApiServer.md5(r.get("password"))));
		m.put("company", r.get("company"));
		m.put("mobile", r.get("mobile"));
		m.put("thumb", "");
		m.put("vip", 0);
		m.put("pclock", "1");
		m.put("keysum", 3);
		s.rows("members").add(m);
		return ApiServer.html("注册成功", "<p class=\"ok\">注册成功，请返回登录</p>");
	}
}
