// Stand-in backend (stubs/server): fyUserGuanai, a member's care info in a family (height, weight, measurements, shoe
// size and own entries), kept as the member's jsondata.
package jiawa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyUser;

final class FyUserGuanaiMod extends Mod {
	FyUserGuanaiMod(Server server) {
		super(server, "fyUserGuanai");
		on("getGuanaiInfo", r -> bean(member(r)));
		on("add", r -> {
			FyUser m = member(r);
			JSONObject g = new JSONObject(true);
			for (String k : new String[] { "shengao", "tizhong", "sanwei", "xiema" }) {
				g.put(k, r.p(k));
			}
			g.put("jsondata", GuiJsonUtil.isJson(r.p("jsondata")) ? r.p("jsondata") : "[]");
			m.setJsondata(g.toJSONString());
			return bean(m);
		});
	}

	private FyUser member(Req r) {
		String fyid = r.need("fyid");
		server.fy.checkMember(fyid, r.me().getId());
		return server.fy.member(fyid, r.uid("userid"));
	}

	/** FyUserGuanaiBean: the four fields and the own entries as a list. */
	private static JSONObject bean(FyUser m) {
		JSONObject g = GuiJsonUtil.isJson(m.getJsondata()) ? JSON.parseObject(m.getJsondata()) : new JSONObject(true);
		JSONObject b = new JSONObject(true);
		for (String k : new String[] { "shengao", "tizhong", "sanwei", "xiema" }) {
			b.put(k, g.getString(k) == null ? "" : g.getString(k));
		}
		b.put("jsondata", GuiJsonUtil.isJson(g.getString("jsondata")) ? JSON.parseArray(g.getString("jsondata")) : new JSONArray());
		return b;
	}
}
