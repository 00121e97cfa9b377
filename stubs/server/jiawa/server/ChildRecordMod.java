// Stand-in backend (stubs/server): childRecord, a child's records: diary events with photos and voice, photo records
// grouped by the child's age in months, custom albums from templates and their pages, height and weight with how
// they rank among children of the same age.
// The server's page composing (a renderer drawing a page from its template, photos and text) is not rebuilt: when an
// album is saved, each changed page gets as its image (pageurl) its first photo's source image, and change 0.
package jiawa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.data.ProductImageContant;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildCustomPhotoGroup;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoGroup;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildRecord;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildShenGaoTiZhong;
import com.talvazo.enterprise.jy.service.familyinfo.po.SgtzTj;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChildRecordMod extends Mod {
	final List<ChildRecord> records = new ArrayList<ChildRecord>();
	final List<ChildPhotoRecord> photos = new ArrayList<ChildPhotoRecord>();
	final List<ChildCustomPhotoGroup> albums = new ArrayList<ChildCustomPhotoGroup>();
	final List<ChildShenGaoTiZhong> sgtz = new ArrayList<ChildShenGaoTiZhong>();

	ChildRecordMod(Server server) {
		super(server, "childRecord");
		server.child = this;
		// ---- diary events
		on("upChildRecord", r -> {
			UsInfo child = child(r, true);
			ChildRecord c = new ChildRecord();
			c.setUserid(child.getId());
			c.setFyid(r.p("fyid"));
			c.setActtime(r.date("acttime"));
			c.setAdddate(r.l("adddate") > 0 ? r.l("adddate") : null);
			List<ProductImage> up = new ArrayList<ProductImage>();
			for (Req.Part p : r.files("images")) {
				up.add(s.saveImage(p, ProductImageContant.getUserChildrecordDir(child.getId()), 0));
			}
			c.setPhotourls(JSON.toJSONString(merge(r.p("piJson"), up)));
			Req.Part sound = r.file("soundfile");
			if (sound != null) {
				c.setSoundurl(s.save(sound, ProductImageContant.getBokerSoundDir(child.getId())));
			} else if (c.getAdddate() != null) {
				c.setSoundurl(record(child.getId(), c.getAdddate()).getSoundurl());
			}
			return c;
		});
		on("saveChildRecord", r -> {
			UsInfo child = child(r, true);
			ChildRecord c;
			if (r.l("adddate") > 0) {
				c = record(child.getId(), r.l("adddate"));
			} else {
				c = new ChildRecord();
				c.setUserid(child.getId());
				c.setAdddate(s.now());
				records.add(c);
			}
			List<ProductImage> imgs = merge(r.p("piJson"), new ArrayList<ProductImage>());
			if (r.p("content").length() == 0 && r.p("title").length() == 0 && imgs.isEmpty() && r.p("soundurl").length() == 0) {
				records.remove(c);
				throw new Fail("记录内容不能为空");
			}
			for (ProductImage old : ProductImageContant.getProductImages(c.getPhotourls())) {
				if (Store.first(imgs, p -> String.valueOf(p.getSourceImagePath()).equals(old.getSourceImagePath())) == null) {
					s.delete(old.getSourceImagePath());
					s.delete(old.getThumbnailImagePath());
				}
			}
			if (c.getSoundurl() != null && !c.getSoundurl().equals(r.p("soundurl"))) {
				s.delete(c.getSoundurl());
			}
			c.setFyid(r.has("fyid") ? r.p("fyid") : server.fy.openFyid(child.getId()));
			c.setActtime(r.date("acttime") > 0 ? r.date("acttime") : c.getAdddate());
			c.setLocation(r.p("location"));
			c.setLocationstr(r.p("locationstr"));
			c.setTitle(r.p("title"));
			c.setContent(r.p("content"));
			c.setBgsoundurl(r.p("bgsoundurl"));
			c.setSoundurl(r.p("soundurl"));
			c.setPhotourls(JSON.toJSONString(imgs));
			c.setOptuserid(r.me().getId());
			return view(c);
		});
		on("delChildRecord", r -> {
			UsInfo child = child(r, true);
			List<ChildRecord> gone = r.l("adddate") > 0 ? List.of(record(child.getId(), r.l("adddate")))
					: Store.filter(records, c -> c.getUserid().equals(child.getId()) && c.getFyid() != null && c.getFyid().equals(r.p("fyid")));
			for (ChildRecord c : gone) {
				records.remove(c);
				for (ProductImage p : ProductImageContant.getProductImages(c.getPhotourls())) {
					s.delete(p.getSourceImagePath());
					s.delete(p.getThumbnailImagePath());
				}
				s.delete(c.getSoundurl());
			}
			return String.valueOf(gone.size());
		});
		on("refreshEeventPage", r -> {
			UsInfo child = child(r, false);
			long from = r.l("startacttime"), to = r.l("endacttime");
			List<ChildRecord> rows = Store.filter(records, c -> c.getUserid().equals(child.getId())
					&& (from <= 0 || Store.nvl(c.getActtime()) >= from) && (to <= 0 || Store.nvl(c.getActtime()) <= to));
			boolean dir = r.b("direction");
			long down = r.l("downAdddate");
			int size = r.i("pageSize", 10);
			List<ChildRecord> page = Store.page(rows, ChildRecord::getAdddate, dir, down, size);
			JSONObject o = new JSONObject(true);
			o.put("userid", child.getId());
			o.put("username", child.getAliasName());
			o.put("curpage", r.i("curpage", 1));
			o.put("startacttime", from);
			o.put("endacttime", to);
			o.put("pageSize", size);
			o.put("direction", dir);
			o.put("downAdddate", Store.down(page, ChildRecord::getAdddate, down));
			o.put("totalCount", rows.size());
			o.put("lst", page.stream().map(this::view).toList());
			return o;
		});
		// ---- photo records
		on("uploadChildPhotoRecord", r -> {
			UsInfo child = child(r, true);
			UsInfo me = r.me();
			String[] times = r.p("shottimes").split(",");
			List<Req.Part> files = r.files("images");
			long bytes = 0;
			for (Req.Part p : files) {
				bytes += p.data.length;
			}
			if (bytes + bytes(me.getId()) > Store.nvl(me.getSpaceprmax())) {
				throw new Fail("上传空间已满");
			}
			List<ProductImage> l = new ArrayList<ProductImage>();
			for (int i = 0; i < files.size(); i++) {
				long t = i < times.length ? Req.parseDate(times[i].trim()) : 0;
				l.add(s.saveImage(files.get(i), ProductImageContant.getUserChildrecordDir(child.getId()), t));
			}
			if (l.isEmpty()) {
				throw new Fail("请选择照片");
			}
			return l;
		});
		on("saveChildPhotoRecord", r -> {
			UsInfo child = child(r, true);
			String me = r.me().getId();
			List<ChildPhotoRecord> l = new ArrayList<ChildPhotoRecord>();
			for (ProductImage pi : JSON.parseArray(r.need(r.has("pijson") ? "pijson" : "piJson"), ProductImage.class)) {
				if (BwBaseMod.local(pi.getSourceImagePath()) || Store.first(photos, p -> p.getPhotojson().contains(pi.getSourceImagePath())) != null) {
					continue;
				}
				ChildPhotoRecord p = new ChildPhotoRecord();
				p.setPhotoid(pi.getId() != null ? pi.getId() : Store.uuid());
				p.setUserid(child.getId());
				p.setFyid(r.p("fyid"));
				p.setLoginuserid(me);
				p.setAdddate(pi.getShottime() > 0 ? pi.getShottime() : s.now());
				p.setPhotojson(JSON.toJSONString(pi));
				photos.add(p);
				l.add(view(p));
			}
			return l;
		});
		on("refreshChildPhotos", r -> {
			UsInfo child = child(r, false);
			List<ChildPhotoRecord> rows = Store.filter(photos, p -> p.getUserid().equals(child.getId()));
			boolean dir = r.b("direction");
			long down = r.l("downAdddate");
			int size = r.i("pageSize", 40);
			List<ChildPhotoRecord> page = Store.page(rows, ChildPhotoRecord::getAdddate, dir, down, size);
			JSONObject o = new JSONObject(true);
			o.put("userid", child.getId());
			o.put("pageSize", size);
			o.put("direction", dir);
			o.put("downAdddate", Store.down(page, ChildPhotoRecord::getAdddate, down));
			o.put("totalCount", rows.size());
			o.put("lst", page.stream().map(this::view).toList());
			return o;
		});
		on("updateChildPhotoRecord", r -> {
			ChildPhotoRecord p = photo(r);
			long t = r.date("shottime");
			if (t <= 0) {
				throw new Fail("时间无效");
			}
			ProductImage pi = JSON.parseObject(p.getPhotojson(), ProductImage.class);
			pi.setShottime(t);
			p.setPhotojson(JSON.toJSONString(pi));
			p.setAdddate(t);
			return view(p);
		});
		on("deleteChildPhotoRecord", r -> {
			ChildPhotoRecord p = photo(r);
			photos.remove(p);
			ProductImage pi = JSON.parseObject(p.getPhotojson(), ProductImage.class);
			s.delete(pi.getSourceImagePath());
			s.delete(pi.getThumbnailImagePath());
			return view(p);
		});
		on("selectPhotogroups", r -> {
			UsInfo child = child(r, false);
			JSONObject o = new JSONObject(true);
			o.put("userid", child.getId());
			o.put("sysphotogroups", JSON.toJSONString(groups(child)));
			o.put("customphotogroups", JSON.toJSONString(Store.page(Store.filter(albums, a -> a.getUserid().equals(child.getId())),
					ChildCustomPhotoGroup::getAdddate, true, 0, 0)));
			return o;
		});
		on("selectPhotosByGroup", r -> {
			UsInfo child = child(r, false);
			long age = r.l("age");
			return inGroup(child, age).stream().map(this::view).toList();
		});
		// ---- custom albums
		on("selectCustomPhotoGroup", r -> album(child(r, false).getId(), r.l("adddate")));
		on("savePhotoGroup", r -> {
			UsInfo child = child(r, true);
			ChildCustomPhotoGroup in = JSON.parseObject(r.need("groupjson"), ChildCustomPhotoGroup.class);
			ChildCustomPhotoGroup g = in.getAdddate() != null && in.getAdddate() > 1 ? album(child.getId(), in.getAdddate()) : null;
			if (g == null) {
				g = new ChildCustomPhotoGroup();
				g.setUserid(child.getId());
				g.setAdddate(s.now());
				albums.add(g);
			}
			g.setName(in.getName());
			g.setTemplateid(in.getTemplateid());
			g.setFengmianid(in.getFengmianid());
			g.setSoundurl(in.getSoundurl());
			g.setPhotoalbumpages(in.getPhotoalbumpages());
			finish(g);
			return g;
		});
		on("savePhotoPage", r -> {
			UsInfo child = child(r, true);
			ChildCustomPhotoGroup g = album(child.getId(), r.l("adddate"));
			JSONObject page = JSON.parseObject(r.need("pagejson"));
			JSONArray pages = GuiJsonUtil.isJson(g.getPhotoalbumpages()) ? JSON.parseArray(g.getPhotoalbumpages()) : new JSONArray();
			boolean found = false;
			for (int i = 0; i < pages.size(); i++) {
				if (String.valueOf(pages.getJSONObject(i).getString("pageid")).equals(page.getString("pageid"))) {
					pages.set(i, page);
					found = true;
				}
			}
			if (!found) {
				pages.add(page);
			}
			g.setPhotoalbumpages(pages.toJSONString());
			finish(g);
			return g;
		});
		on("delPhotoGroup", r -> {
			UsInfo child = child(r, true);
			albums.remove(album(child.getId(), r.l("adddate")));
			return "";
		});
		// ---- height and weight
		on("selectSgtzs", r -> {
			UsInfo child = child(r, false);
			List<ChildShenGaoTiZhong> l = Store.filter(sgtz, x -> x.getUserid().equals(child.getId()));
			l.sort((a, b) -> Long.compare(Store.nvl(a.getActdate()), Store.nvl(b.getActdate())));
			return l;
		});
		on("saveChildSgtzRecord", r -> {
			UsInfo child = child(r, true);
			double h = number(r.need("shengao")), w = number(r.need("tizhong"));
			if (h <= 0 || h > 250 || w <= 0 || w > 200) {
				throw new Fail("身高或体重无效");
			}
			ChildShenGaoTiZhong x = r.l("adddate") > 0 ? Store.first(sgtz, y -> y.getUserid().equals(child.getId()) && y.getAdddate() == r.l("adddate")) : null;
			if (x == null) {
				x = new ChildShenGaoTiZhong();
				x.setUserid(child.getId());
				x.setAdddate(s.now());
				sgtz.add(x);
			}
			long act = r.date("actdate") > 0 ? r.date("actdate") : s.now();
			x.setActdate(act);
			x.setBirmonth(months(child, act));
			x.setShengao(r.p("shengao"));
			x.setTizhong(r.p("tizhong"));
			x.setOptuserid(r.me().getId());
			return x;
		});
		on("delSgtz", r -> {
			UsInfo child = child(r, true);
			if (!sgtz.removeIf(x -> x.getUserid().equals(child.getId()) && x.getAdddate() == r.l("adddate"))) {
				throw new Fail("记录不存在");
			}
			return "";
		});
		on("selectSgtzTjByUserid", r -> rank(child(r, false)));
	}

	// ---- helpers

	/** The child a command names (userid), who must share a family with the caller to be changed, or be related to be read. */
	private UsInfo child(Req r, boolean write) {
		String me = r.me().getId();
		UsInfo c = s.user(r.uid("userid"));
		boolean ok = c.getId().equals(me);
		for (String f : server.fy.fyids(me)) {
			ok |= server.fy.isMember(f, c.getId());
		}
		if (!ok && !(!write && server.fy.relatedUsers(me).contains(c.getId()))) {
			throw new Fail("没有权限");
		}
		return c;
	}

	private ChildRecord record(String uid, long adddate) {
		ChildRecord c = Store.first(records, x -> x.getUserid().equals(uid) && x.getAdddate() == adddate);
		if (c == null) {
			throw new Fail("记录不存在");
		}
		return c;
	}

	private ChildPhotoRecord photo(Req r) {
		UsInfo child = child(r, true);
		String id = r.need("photoid");
		ChildPhotoRecord p = Store.first(photos, x -> x.getUserid().equals(child.getId()) && x.getPhotoid().equals(id));
		if (p == null) {
			throw new Fail("照片不存在");
		}
		return p;
	}

	private ChildCustomPhotoGroup album(String uid, long adddate) {
		ChildCustomPhotoGroup g = Store.first(albums, x -> x.getUserid().equals(uid) && x.getAdddate() == adddate);
		if (g == null) {
			throw new Fail("相册不存在");
		}
		return g;
	}

	/** The album's cover (the photo fengmianid names), the images of its changed pages and its share page. */
	private void finish(ChildCustomPhotoGroup g) {
		if (GuiJsonUtil.isJson(g.getPhotoalbumpages())) {
			JSONArray pages = JSON.parseArray(g.getPhotoalbumpages());
			for (int i = 0; i < pages.size(); i++) {
				JSONObject page = pages.getJSONObject(i);
				if (page.getIntValue("change") == 1) {
					JSONArray ps = page.getJSONArray("photos");
					ProductImage pi = ps == null || ps.isEmpty() ? null : ProductImage.getProductImage(ps.getJSONObject(0).getString("urijson"));
					page.put("pageurl", pi == null ? null : pi.getSourceImagePath());
					page.put("change", 0);
				}
			}
			g.setPhotoalbumpages(pages.toJSONString());
		}
		ChildPhotoRecord cover = Store.first(photos, p -> p.getPhotoid().equals(g.getFengmianid()));
		if (cover != null) {
			g.setFengmianlogo(JSON.parseObject(cover.getPhotojson(), ProductImage.class).getThumbnailImagePath());
		}
		g.setHtmlurl("/share/photos/" + g.getUserid() + "/" + g.getAdddate() + "/share.html");
	}

	/**
	 * The images of a record: those piJson lists (captions kept), each one still on the phone replaced in order by an
	 * uploaded one, and any further uploads.
	 */
	static List<ProductImage> merge(String piJson, List<ProductImage> up) {
		List<ProductImage> out = new ArrayList<ProductImage>();
		int next = 0;
		for (ProductImage p : ProductImageContant.getProductImages(piJson)) {
			if (BwBaseMod.local(p.getSourceImagePath())) {
				if (next < up.size()) {
					ProductImage u = up.get(next++);
					u.setInfo(p.getInfo());
					out.add(u);
				}
			} else {
				out.add(p);
			}
		}
		out.addAll(up.subList(Math.min(next, up.size()), up.size()));
		return out;
	}

	/** Whole months from the child's birthday to the time; 0 before birth. */
	static int months(UsInfo child, long t) {
		if (child.getBirthday() == null || t < child.getBirthday().getTime()) {
			return 0;
		}
		Calendar b = Calendar.getInstance(), c = Calendar.getInstance();
		b.setTimeInMillis(child.getBirthday().getTime());
		c.setTimeInMillis(t);
		int m = (c.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12 + c.get(Calendar.MONTH) - b.get(Calendar.MONTH);
		return c.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH) ? m - 1 : m;
	}

	/** The child's photos by age in months, newest group first; each group named by the age. */
	private List<ChildPhotoGroup> groups(UsInfo child) {
		Map<Integer, List<ChildPhotoRecord>> by = new LinkedHashMap<Integer, List<ChildPhotoRecord>>();
		for (ChildPhotoRecord p : Store.page(Store.filter(photos, x -> x.getUserid().equals(child.getId())), ChildPhotoRecord::getAdddate, true, 0, 0)) {
			by.computeIfAbsent(months(child, p.getAdddate()), k -> new ArrayList<ChildPhotoRecord>()).add(p);
		}
		List<ChildPhotoGroup> l = new ArrayList<ChildPhotoGroup>();
		for (Map.Entry<Integer, List<ChildPhotoRecord>> e : by.entrySet()) {
			int m = e.getKey();
			ChildPhotoGroup g = new ChildPhotoGroup();
			g.setUserid(child.getId());
			g.setAge((long) m);
			g.setAdddate(e.getValue().get(0).getAdddate());
			g.setName(m == 0 ? "出生前" : m < 12 ? m + "个月" : m % 12 == 0 ? m / 12 + "岁" : m / 12 + "岁" + m % 12 + "个月");
			List<String> ids = new ArrayList<String>();
			for (ChildPhotoRecord p : e.getValue()) {
				ids.add(p.getPhotoid());
			}
			g.setPhotoids(String.join(",", ids));
			g.setLastphotojson(e.getValue().get(0).getPhotojson());
			l.add(g);
		}
		return l;
	}

	/** The photos of one age group, oldest first. */
	List<ChildPhotoRecord> inGroup(UsInfo child, long age) {
		List<ChildPhotoRecord> l = Store.filter(photos, p -> p.getUserid().equals(child.getId()) && months(child, p.getAdddate()) == age);
		l.sort((a, b) -> Long.compare(a.getAdddate(), b.getAdddate()));
		return l;
	}

	ChildPhotoRecord view(ChildPhotoRecord p) {
		ChildPhotoRecord v = Store.copy(p);
		UsInfo u = s.users.get(p.getUserid());
		if (u != null) {
			v.setUsername(u.getAliasName());
			v.setUserlogo(u.getLogo());
		}
		return v;
	}

	ChildRecord view(ChildRecord c) {
		ChildRecord v = Store.copy(c);
		UsInfo u = s.users.get(c.getUserid());
		if (u != null) {
			v.setUsername(u.getAliasName());
			v.setUserlogo(u.getLogo());
			v.setUserbirthday(u.getBirthday() == null ? 0 : u.getBirthday().getTime());
		}
		return v;
	}

	/** Bytes of the photo records the user uploaded. */
	long bytes(String uid) {
		long n = 0;
		for (ChildPhotoRecord p : photos) {
			if (uid.equals(p.getLoginuserid())) {
				n += s.size(JSON.parseObject(p.getPhotojson(), ProductImage.class).getSourceImagePath());
			}
		}
		return n;
	}

	private static double number(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * How the child's latest height and weight rank (percent of children at or below) among the latest records of all
	 * children of the same age in months, and of those in the same city; none before the child's first record.
	 */
	private SgtzTj rank(UsInfo child) {
		ChildShenGaoTiZhong mine = latest(child.getId());
		if (mine == null) {
			return null;
		}
		SgtzTj t = new SgtzTj();
		t.setUserid(child.getId());
		t.setAdddate(s.now());
		t.setTjdate(s.now());
		t.setBirmonth(mine.getBirmonth());
		List<ChildShenGaoTiZhong> all = new ArrayList<ChildShenGaoTiZhong>(), local = new ArrayList<ChildShenGaoTiZhong>();
		for (UsInfo u : s.users.values()) {
			ChildShenGaoTiZhong x = latest(u.getId());
			if (x != null && x.getBirmonth().equals(mine.getBirmonth())) {
				all.add(x);
				if (String.valueOf(u.getCityCode()).equals(String.valueOf(child.getCityCode()))) {
					local.add(x);
				}
			}
		}
		t.setTotalcount((long) all.size());
		t.setLocalcount((long) local.size());
		t.setSgtotalrate(rate(all, mine, true));
		t.setSglocalrate(rate(local, mine, true));
		t.setTztotalrate(rate(all, mine, false));
		t.setTzlocalrate(rate(local, mine, false));
		return t;
	}

	private ChildShenGaoTiZhong latest(String uid) {
		ChildShenGaoTiZhong best = null;
		for (ChildShenGaoTiZhong x : sgtz) {
			if (x.getUserid().equals(uid) && (best == null || Store.nvl(x.getActdate()) > Store.nvl(best.getActdate()))) {
				best = x;
			}
		}
		return best;
	}

	private static int rate(List<ChildShenGaoTiZhong> l, ChildShenGaoTiZhong mine, boolean height) {
		double v = number(height ? mine.getShengao() : mine.getTizhong());
		int n = 0;
		for (ChildShenGaoTiZhong x : l) {
			n += number(height ? x.getShengao() : x.getTizhong()) <= v ? 1 : 0;
		}
		return l.isEmpty() ? 0 : Math.round(100f * n / l.size());
	}
}
