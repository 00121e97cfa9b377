// Stand-in backend (stubs/server): app, the version check (the seed's current version), and the 5000 reply for apps
// older than the seed's minVersion.
package jiawa.server;

import com.alibaba.fastjson.JSONObject;

final class AppMod extends Mod {
	AppMod(Server server) {
		super(server, "app");
		on("version", r -> version(s));
	}

	/** The UpdataInfo the app reads: version, versionname, sizeinfo, updatelog ('|' between lines), url. */
	static JSONObject version(Store s) {
		JSONObject v = new JSONObject(true);
		v.putAll(s.seed.getJSONObject("version"));
		v.remove("minVersion");
		String url = v.getString("url");
		if (url != null && url.startsWith("/")) {
			v.put("url", Server.site() + url);
		}
		return v;
	}

	/** An app whose version code (AccessAppCurCode) is below minVersion gets 5000 with the version to update to. */
	static void checkAppVersion(Store s, Req r) {
		int min = s.seed.getJSONObject("version").getIntValue("minVersion");
		try {
			int code = r.appCode == null ? -1 : Integer.parseInt(r.appCode.trim());
			if (code >= 0 && code < min) {
				throw Fail.code("5000", version(s).toJSONString());
			}
		} catch (NumberFormatException e) {
		}
	}
}
