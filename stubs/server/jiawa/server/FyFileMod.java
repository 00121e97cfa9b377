// Stand-in backend (stubs/server): fyFile, the files a family shares, a link or an uploaded file: add, page, delete.
package jiawa.server;

import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.console.buz.core.data.ProductImageContant;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;

import java.util.ArrayList;
import java.util.List;

final class FyFileMod extends Mod {
	/** FyFile rows: id, fyid, userid, name, url, type (the extension), size, adddate. */
	final List<JSONObject> files = new ArrayList<JSONObject>();

	FyFileMod(Server server) {
		super(server, "fyFile");
		server.file = this;
		on("refreshPage", r -> {
			String fyid = member(r);
			List<JSONObject> rows = Store.filter(files, f -> fyid.equals(f.getString("fyid")));
			boolean dir = r.b("direction");
			// a reload (direction true) is the newest page again: the app clears its list for it
			long down = dir ? 0 : r.l("downAdddate");
			int size = r.i("pageSize", 20);
			List<JSONObject> page = Store.page(rows, f -> f.getLongValue("adddate"), dir, down, size);
			JSONObject o = new JSONObject(true);
			o.put("fyid", fyid);
			o.put("curPage", r.i("curPage", 1));
			o.put("pageSize", size);
			o.put("direction", dir);
			o.put("downAdddate", Store.down(page, f -> f.getLongValue("adddate"), down));
			o.put("totalCount", rows.size());
			o.put("lst", page.stream().map(this::view).toList());
			return o;
		});
		on("add", r -> {
			String fyid = member(r);
			UsInfo me = r.me();
			Req.Part part = r.file("files");
			String url = r.p("url");
			if (part == null && !url.matches("(?i)https?://.+")) {
				throw new Fail("请选择文件或填写文件地址");
			}
			if (part != null) {
				server.fy.room(fyid, part.data.length);
				url = s.save(part, ProductImageContant.getFyFileDir(fyid));
			}
			String name = r.has("name") ? r.p("name") : part != null ? part.filename : url.substring(url.lastIndexOf('/') + 1);
			JSONObject f = new JSONObject(true);
			f.put("id", Store.uuid());
			f.put("fyid", fyid);
			f.put("userid", me.getId());
			f.put("name", name);
			f.put("url", url);
			f.put("type", Store.ext(part != null ? part.filename : name).replace(".", ""));
			f.put("size", part == null ? 0L : (long) part.data.length);
			f.put("adddate", s.now());
			files.add(f);
			return view(f);
		});
		on("delete", r -> {
			String fyid = member(r), me = r.me().getId();
			long t = r.l("adddate");
			JSONObject f = Store.first(files, x -> fyid.equals(x.getString("fyid")) && x.getLongValue("adddate") == t);
			if (f == null) {
				throw new Fail("文件不存在");
			}
			if (!me.equals(f.getString("userid")) && !me.equals(server.fy.fy(fyid).getString("userid"))) {
				throw new Fail("只能删除自己上传的文件");
			}
			files.remove(f);
			s.delete(f.getString("url"));
			return "";
		});
	}

	private String member(Req r) {
		String fyid = r.need("fyid");
		server.fy.checkMember(fyid, r.me().getId());
		return fyid;
	}

	private JSONObject view(JSONObject f) {
		JSONObject o = new JSONObject(true);
		o.putAll(f);
		UsInfo u = s.users.get(f.getString("userid"));
		if (u != null) {
			o.put("username", u.getAliasName());
			o.put("userlogo", u.getLogo());
		}
		o.put("adddateStr", Store.dateStr(f.getLongValue("adddate")));
		return o;
	}

	long bytes(String fyid) {
		long n = 0;
		for (JSONObject f : files) {
			n += fyid.equals(f.getString("fyid")) ? s.size(f.getString("url")) : 0;
		}
		return n;
	}

	void counts(JSONObject v, String fyid) {
		v.put("filecount", (long) Store.filter(files, f -> fyid.equals(f.getString("fyid"))).size());
	}
}
