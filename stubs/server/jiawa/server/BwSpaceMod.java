// Stand-in backend (stubs/server): bwSpace, a user's named spaces for posts: add, rename, remove, list.
package jiawa.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class BwSpaceMod extends Mod {
	/** Spaces: id, userid, name, adddate. */
	final List<JSONObject> spaces = new ArrayList<JSONObject>();

	BwSpaceMod(Server server) {
		super(server, "bwSpace");
		on("add", r -> {
			JSONObject sp = new JSONObject(true);
			sp.put("id", Store.uuid());
			sp.put("userid", r.me().getId());
			sp.put("name", name(r));
			sp.put("adddate", s.now());
			spaces.add(sp);
			return sp;
		});
		on("mod", r -> {
			JSONObject sp = space(r);
			sp.put("name", name(r));
			return sp;
		});
		on("del", r -> {
			spaces.remove(space(r));
			return "";
		});
		on("refreshPage", r -> {
			String uid = r.me().getId();
			return Store.page(Store.filter(spaces, x -> uid.equals(x.getString("userid"))), x -> x.getLongValue("adddate"), true, 0, 0);
		});
	}

	private String name(Req r) {
		String n = r.need("name");
		String uid = r.me().getId();
		if (Store.first(spaces, x -> uid.equals(x.getString("userid")) && n.equals(x.getString("name")) && !x.getString("id").equals(r.p("id"))) != null) {
			throw new Fail("名称已存在");
		}
		return n;
	}

	private JSONObject space(Req r) {
		String uid = r.me().getId(), id = r.need("id");
		JSONObject sp = Store.first(spaces, x -> id.equals(x.getString("id")) && uid.equals(x.getString("userid")));
		if (sp == null) {
			throw new Fail("空间不存在");
		}
		return sp;
	}
}
