// Stand-in backend (stubs/server): fyVideo, a family's video spaces (the default one can't go) and their videos, a
// link or an uploaded file: add, page, move, delete.
package jiawa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.console.buz.core.data.ProductImageContant;
import com.talvazo.enterprise.console.pub.constants.FyVideoSpaceConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyVideoSpace;

import java.util.ArrayList;
import java.util.List;

final class FyVideoMod extends Mod {
	final List<FyVideoSpace> spaces = new ArrayList<FyVideoSpace>();
	/** FyVideo rows: id, fyid, spaceid, userid, name, url, logourl, adddate. */
	final List<JSONObject> videos = new ArrayList<JSONObject>();

	FyVideoMod(Server server) {
		super(server, "fyVideo");
		server.video = this;
		on("selectVideoSpace", r -> {
			String fyid = member(r);
			List<FyVideoSpace> l = new ArrayList<FyVideoSpace>();
			for (FyVideoSpace sp : spaces(fyid)) {
				FyVideoSpace v = Store.copy(sp);
				List<JSONObject> in = Store.page(in(fyid, sp.getId()), x -> x.getLongValue("adddate"), true, 0, 0);
				v.setCount((long) in.size());
				v.setLogourl(in.isEmpty() ? null : in.get(0).getString("logourl"));
				l.add(v);
			}
			return l;
		});
		on("addFyVideoSpace", r -> {
			String fyid = member(r);
			FyVideoSpace sp = new FyVideoSpace();
			sp.setFyid(fyid);
			sp.setId(Store.uuid());
			sp.setName(name(r, fyid));
			sp.setUserid(r.me().getId());
			sp.setAdddate(s.now());
			sp.setSortdate(sp.getAdddate());
			spaces.add(sp);
			return sp;
		});
		on("updateFyVideoSpaceName", r -> {
			String fyid = member(r);
			FyVideoSpace sp = space(fyid, r.need("id"));
			if (sp.getId().equals(FyVideoSpaceConstances.FYVIDEOSPACE_FY.getId())) {
				throw new Fail("默认空间不能改名");
			}
			sp.setName(name(r, fyid));
			return sp;
		});
		on("deleteFyVideoSpace", r -> {
			String fyid = member(r);
			FyVideoSpace sp = space(fyid, r.need("id"));
			if (sp.getId().equals(FyVideoSpaceConstances.FYVIDEOSPACE_FY.getId())) {
				throw new Fail("默认空间不能删除");
			}
			for (JSONObject v : in(fyid, sp.getId())) {
				remove(v);
			}
			spaces.remove(sp);
			return "";
		});
		on("refreshPage", r -> {
			String fyid = member(r), sp = r.p("spaceid");
			List<JSONObject> rows = sp.length() == 0 ? Store.filter(videos, v -> fyid.equals(v.getString("fyid"))) : in(fyid, sp);
			boolean dir = r.b("direction");
			// a reload (direction true) is the newest page again: the app clears its list for it
			long down = dir ? 0 : r.l("downAdddate");
			int size = r.i("pageSize", 20);
			List<JSONObject> page = Store.page(rows, v -> v.getLongValue("adddate"), dir, down, size);
			JSONObject o = new JSONObject(true);
			o.put("fyid", fyid);
			o.put("spaceid", sp);
			o.put("curPage", r.i("curPage", 1));
			o.put("pageSize", size);
			o.put("direction", dir);
			o.put("downAdddate", Store.down(page, v -> v.getLongValue("adddate"), down));
			o.put("totalCount", rows.size());
			o.put("lst", page.stream().map(this::view).toList());
			return o;
		});
		on("add", r -> {
			String fyid = member(r);
			UsInfo me = r.me();
			FyVideoSpace sp = space(fyid, r.has("spaceid") ? r.p("spaceid") : FyVideoSpaceConstances.FYVIDEOSPACE_FY.getId());
			Req.Part f = r.file("videos");
			String url = r.p("url");
			if (f == null && !url.matches("(?i)https?://.+")) {
				throw new Fail("请选择视频或填写视频地址");
			}
			if (f != null) {
				server.fy.room(fyid, f.data.length);
				url = s.save(f, ProductImageContant.getFyVideoDir(fyid));
			}
			JSONObject v = new JSONObject(true);
			v.put("id", Store.uuid());
			v.put("fyid", fyid);
			v.put("spaceid", sp.getId());
			v.put("userid", me.getId());
			v.put("name", r.has("name") ? r.p("name") : f == null ? url : f.filename);
			v.put("url", url);
			v.put("adddate", s.now());
			videos.add(v);
			sp.setSortdate(s.now());
			return view(v);
		});
		on("moveFyVideoLst", r -> {
			String to = r.need("tospaceid");
			for (JSONObject x : JSON.parseArray(r.need("movejson"), JSONObject.class)) {
				JSONObject v = video(x, r);
				space(v.getString("fyid"), to);
				v.put("spaceid", to);
			}
			return "";
		});
		on("deleteFyVideoLst", r -> {
			for (JSONObject x : JSON.parseArray(r.need("deljson"), JSONObject.class)) {
				remove(own(video(x, r), r));
			}
			return "";
		});
		on("delete", r -> {
			JSONObject x = new JSONObject();
			x.put("id", r.has("id") ? r.p("id") : null);
			x.put("fyid", r.p("fyid"));
			x.put("adddate", r.l("adddate"));
			remove(own(video(x, r), r));
			return "";
		});
	}

	private String member(Req r) {
		String fyid = r.need("fyid");
		server.fy.checkMember(fyid, r.me().getId());
		return fyid;
	}

	private List<JSONObject> in(String fyid, String sp) {
		return Store.filter(videos, v -> fyid.equals(v.getString("fyid")) && sp.equals(v.getString("spaceid")));
	}

	private String name(Req r, String fyid) {
		String n = r.need("name");
		if (n.length() < 2 || n.length() > 20) {
			throw new Fail("名称为2到20个字");
		}
		if (Store.first(spaces(fyid), x -> x.getName().equals(n) && !x.getId().equals(r.p("id"))) != null) {
			throw new Fail("名称已存在");
		}
		return n;
	}

	/** The family's video spaces, the default one made on first use. */
	List<FyVideoSpace> spaces(String fyid) {
		if (Store.first(spaces, x -> x.getFyid().equals(fyid) && x.getId().equals(FyVideoSpaceConstances.FYVIDEOSPACE_FY.getId())) == null) {
			FyVideoSpace sp = new FyVideoSpace();
			sp.setFyid(fyid);
			sp.setId(FyVideoSpaceConstances.FYVIDEOSPACE_FY.getId());
			sp.setName(FyVideoSpaceConstances.FYVIDEOSPACE_FY.getName());
			sp.setUserid(server.fy.fy(fyid).getString("userid"));
			sp.setAdddate(server.fy.fy(fyid).getLongValue("adddate"));
			sp.setSortdate(sp.getAdddate());
			spaces.add(sp);
		}
		List<FyVideoSpace> l = Store.filter(spaces, x -> x.getFyid().equals(fyid));
		l.sort((a, b) -> Long.compare(b.getSortdate(), a.getSortdate()));
		return l;
	}

	private FyVideoSpace space(String fyid, String id) {
		FyVideoSpace sp = Store.first(spaces(fyid), x -> x.getId().equals(id));
		if (sp == null) {
			throw new Fail("视频空间不存在");
		}
		return sp;
	}

	/** The stored video a sent one names (by id, or family and adddate), in a family of the caller. */
	private JSONObject video(JSONObject x, Req r) {
		JSONObject v = Store.first(videos, y -> x.getString("id") != null ? x.getString("id").equals(y.getString("id"))
				: y.getString("fyid").equals(x.getString("fyid")) && y.getLongValue("adddate") == x.getLongValue("adddate"));
		if (v == null) {
			throw new Fail("视频不存在");
		}
		server.fy.checkMember(v.getString("fyid"), r.me().getId());
		return v;
	}

	private JSONObject own(JSONObject v, Req r) {
		String me = r.me().getId();
		if (!me.equals(v.getString("userid")) && !me.equals(server.fy.fy(v.getString("fyid")).getString("userid"))) {
			throw new Fail("只能删除自己上传的视频");
		}
		return v;
	}

	private void remove(JSONObject v) {
		videos.remove(v);
		s.delete(v.getString("url"));
	}

	private JSONObject view(JSONObject v) {
		JSONObject o = new JSONObject(true);
		o.putAll(v);
		UsInfo u = s.users.get(v.getString("userid"));
		if (u != null) {
			o.put("username", u.getAliasName());
			o.put("userlogo", u.getLogo());
		}
		o.put("adddateStr", Store.dateStr(v.getLongValue("adddate")));
		return o;
	}

	long bytes(String fyid) {
		long n = 0;
		for (JSONObject v : videos) {
			n += fyid.equals(v.getString("fyid")) ? s.size(v.getString("url")) : 0;
		}
		return n;
	}

	void counts(JSONObject v, String fyid) {
		v.put("videocount", (long) Store.filter(videos, x -> fyid.equals(x.getString("fyid"))).size());
	}
}
