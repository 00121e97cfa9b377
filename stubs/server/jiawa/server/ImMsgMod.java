// Stand-in backend (stubs/server): imMsg, the chat archive. The Easemob stand-in hands each sent message to
// imMsg#archive and fetches a user's messages with imMsg#inbox (fields in stubs/easemob/.../ChatArchive.java); the app
// reads a day's history and searches it. IM names: a user is his id reversed, a family group its imid.
package jiawa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.console.buz.core.data.ProductImageContant;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class ImMsgMod extends Mod {
	/** ImMsg rows: msgid, chattype, fromobj and toobj (IM names), msgjson, extjson, adddate, names and logos. */
	final List<JSONObject> msgs = new ArrayList<JSONObject>();

	ImMsgMod(Server server) {
		super(server, "imMsg");
		on("archive", r -> {
			String msgid = r.need("msgid");
			JSONObject m = Store.first(msgs, x -> msgid.equals(x.getString("msgid")));
			if (m != null) {
				return m.getString("msgjson");
			}
			String from = r.need("from"), to = r.need("to"), type = r.has("chattype") ? r.p("chattype") : "chat";
			UsInfo sender = s.user(rev(from));
			JSONObject body = GuiJsonUtil.isJson(r.p("msgjson")) ? JSON.parseObject(r.p("msgjson")) : new JSONObject(true);
			Req.Part file = r.file("file");
			if (file != null) {
				body.put("url", s.save(file, ProductImageContant.getUserChatFileDir(sender.getId())));
			}
			JSONObject ext = GuiJsonUtil.isJson(r.p("ext")) ? JSON.parseObject(r.p("ext")) : new JSONObject(true);
			m = new JSONObject(true);
			m.put("msgid", msgid);
			m.put("chattype", type);
			m.put("fromobj", from);
			m.put("toobj", to);
			m.put("msgjson", body.toJSONString());
			m.put("extjson", ext.toJSONString());
			m.put("adddate", r.l("adddate") > 0 ? r.l("adddate") : s.now());
			m.put("uid", sender.getId());
			m.put("fromobjname", sender.getAliasName());
			m.put("fromobjlogo", sender.getLogo());
			if ("chat".equals(type)) {
				UsInfo u = s.users.get(rev(to));
				m.put("toobjname", u == null ? ext.getString("toname") : u.getAliasName());
				m.put("toobjlogo", u == null ? ext.getString("tologo") : u.getLogo());
			} else {
				JSONObject fy = group(to);
				m.put("toobjname", fy == null ? ext.getString("toname") : fy.getString("name"));
				m.put("toobjlogo", fy == null ? ext.getString("tologo") : fy.getString("logo"));
			}
			msgs.add(m);
			return m.getString("msgjson");
		});
		on("inbox", r -> {
			String name = r.need("username"), uid = rev(name);
			long since = r.l("since");
			List<String> groups = new ArrayList<String>();
			for (String fyid : server.fy.fyids(uid)) {
				groups.add(server.fy.fy(fyid).getString("imid"));
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject m : msgs) {
				String from = m.getString("fromobj"), to = m.getString("toobj");
				boolean mine = from.equals(name) || ("chat".equals(m.getString("chattype")) ? to.equals(name) : groups.contains(to));
				if (m.getLongValue("adddate") > since && mine) {
					JSONObject o = new JSONObject(true);
					o.put("msgid", m.get("msgid"));
					o.put("chattype", m.get("chattype"));
					o.put("from", from);
					o.put("to", to);
					o.put("adddate", m.get("adddate"));
					o.put("msgjson", m.get("msgjson"));
					o.put("ext", m.get("extjson"));
					rows.add(o);
				}
			}
			rows.sort((a, b) -> Long.compare(a.getLongValue("adddate"), b.getLongValue("adddate")));
			JSONObject o = new JSONObject(true);
			o.put("lst", rows);
			return o;
		});
		on("selectDatasByDate", r -> {
			long day = r.date("curdate");
			return bean(chat(r), m -> m.getLongValue("adddate") >= day && m.getLongValue("adddate") < day + 24L * 3600 * 1000);
		});
		on("selectDatasByKeyWord", r -> {
			String kw = r.need("keyword");
			return bean(chat(r), m -> {
				JSONObject body = JSON.parseObject(m.getString("msgjson"));
				return String.valueOf(body.getString("msg")).contains(kw) || String.valueOf(body.getString("addr")).contains(kw)
						|| String.valueOf(body.getString("filename")).contains(kw);
			});
		});
	}

	private static String rev(String s) {
		return new StringBuilder(s).reverse().toString();
	}

	private JSONObject group(String imid) {
		return Store.first(server.fy.fys.values(), f -> imid.equals(f.getString("imid")));
	}

	/** The messages of one conversation the user may read: with one user (formid, toid) or in a family's group (toid). */
	private List<JSONObject> chat(Req r) {
		String me = r.me().getId(), to = r.need("toid");
		if ("chat".equals(r.p("chattype"))) {
			String a = rev(r.has("formid") ? r.p("formid") : me), b = rev(to);
			if (!a.equals(rev(me)) && !b.equals(rev(me))) {
				throw new Fail("没有权限");
			}
			return Store.filter(msgs, m -> "chat".equals(m.getString("chattype")) && (m.getString("fromobj").equals(a) && m.getString("toobj").equals(b)
					|| m.getString("fromobj").equals(b) && m.getString("toobj").equals(a)));
		}
		server.fy.checkMember(to, me);
		String imid = server.fy.fy(to).getString("imid");
		return Store.filter(msgs, m -> !"chat".equals(m.getString("chattype")) && imid.equals(m.getString("toobj")));
	}

	/** ImMsgBean: the messages in time order. */
	private static JSONObject bean(List<JSONObject> l, Predicate<JSONObject> p) {
		List<JSONObject> rows = Store.filter(l, p);
		rows.sort((a, b) -> Long.compare(a.getLongValue("adddate"), b.getLongValue("adddate")));
		JSONObject o = new JSONObject(true);
		o.put("lst", rows);
		o.put("totalCount", rows.size());
		return o;
	}
}
