// Stand-in backend (stubs/server): fyPhoto, a family's albums (the default one can't go) and their photos: add, page,
// move, delete.
package jiawa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.data.ProductImageContant;
import com.talvazo.enterprise.console.pub.constants.FyXiangCeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyPhoto;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyXiangCe;

import java.util.ArrayList;
import java.util.List;

final class FyPhotoMod extends Mod {
	final List<FyXiangCe> albums = new ArrayList<FyXiangCe>();
	final List<FyPhoto> photos = new ArrayList<FyPhoto>();

	FyPhotoMod(Server server) {
		super(server, "fyPhoto");
		server.photo = this;
		on("selectFyXiangCe", r -> {
			String fyid = member(r);
			List<FyXiangCe> l = new ArrayList<FyXiangCe>();
			for (FyXiangCe a : albums(fyid)) {
				FyXiangCe v = Store.copy(a);
				List<FyPhoto> in = Store.page(Store.filter(photos, p -> p.getFyid().equals(fyid) && p.getXiangceid().equals(a.getId())), FyPhoto::getAdddate, true, 0, 0);
				v.setImgcount((long) in.size());
				v.setUrljson(in.isEmpty() ? null : in.get(0).getUrljson());
				l.add(v);
			}
			return l;
		});
		on("addFyXiangCe", r -> {
			String fyid = member(r);
			FyXiangCe a = new FyXiangCe();
			a.setFyid(fyid);
			a.setId(Store.uuid());
			a.setName(name(r, fyid));
			a.setUserid(r.me().getId());
			a.setAdddate(s.now());
			a.setSortdate(a.getAdddate());
			albums.add(a);
			return a;
		});
		on("updateFyXiangCeName", r -> {
			String fyid = member(r);
			FyXiangCe a = album(fyid, r.need("id"));
			if (a.getId().equals(FyXiangCeConstances.FYXIANGCE_FY.getId())) {
				throw new Fail("默认相册不能改名");
			}
			a.setName(name(r, fyid));
			return a;
		});
		on("deleteFyXiangCe", r -> {
			String fyid = member(r);
			FyXiangCe a = album(fyid, r.need("id"));
			if (a.getId().equals(FyXiangCeConstances.FYXIANGCE_FY.getId())) {
				throw new Fail("默认相册不能删除");
			}
			for (FyPhoto p : Store.filter(photos, p -> p.getFyid().equals(fyid) && p.getXiangceid().equals(a.getId()))) {
				remove(p);
			}
			albums.remove(a);
			return "";
		});
		on("refreshPage", r -> {
			String fyid = member(r), xc = r.p("xiangceid");
			List<FyPhoto> rows = Store.filter(photos, p -> p.getFyid().equals(fyid) && (xc.length() == 0 || p.getXiangceid().equals(xc)));
			boolean dir = r.b("direction");
			// a reload (direction true) is the newest page again: the app clears its list for it
			long down = dir ? 0 : r.l("downAdddate");
			int size = r.i("pageSize", 20);
			List<FyPhoto> page = Store.page(rows, FyPhoto::getAdddate, dir, down, size);
			JSONObject o = new JSONObject(true);
			o.put("fyid", fyid);
			o.put("xiangceid", xc);
			o.put("curPage", r.i("curPage", 1));
			o.put("pageSize", size);
			o.put("direction", dir);
			o.put("downAdddate", Store.down(page, FyPhoto::getAdddate, down));
			o.put("totalCount", rows.size());
			o.put("lst", page.stream().map(this::view).toList());
			return o;
		});
		on("add", r -> {
			String fyid = member(r);
			UsInfo me = r.me();
			FyXiangCe a = album(fyid, r.has("xiangceid") ? r.p("xiangceid") : FyXiangCeConstances.FYXIANGCE_FY.getId());
			List<Req.Part> files = r.files("images");
			if (files.isEmpty()) {
				throw new Fail("请选择照片");
			}
			long bytes = 0;
			for (Req.Part p : files) {
				bytes += p.data.length;
			}
			server.fy.room(fyid, bytes);
			FyPhoto last = null;
			for (Req.Part part : files) {
				ProductImage pi = s.saveImage(part, ProductImageContant.getFyPhotoDir(fyid), 0);
				FyPhoto p = new FyPhoto();
				p.setFyid(fyid);
				p.setXiangceid(a.getId());
				p.setUserid(me.getId());
				p.setAdddate(s.now());
				p.setName(r.p("name"));
				p.setUrljson(JSON.toJSONString(pi));
				photos.add(p);
				last = p;
			}
			a.setSortdate(s.now());
			return view(last);
		});
		on("moveFyPhotoLst", r -> {
			String to = r.need("toxiangceid");
			for (FyPhoto x : JSON.parseArray(r.need("movejson"), FyPhoto.class)) {
				FyPhoto p = photo(x, r);
				album(p.getFyid(), to);
				p.setXiangceid(to);
			}
			return "";
		});
		on("deleteFyPhotoLst", r -> {
			for (FyPhoto x : JSON.parseArray(r.need("deljson"), FyPhoto.class)) {
				remove(own(photo(x, r), r));
			}
			return "";
		});
		on("delete", r -> {
			FyPhoto x = new FyPhoto();
			x.setFyid(r.need("fyid"));
			x.setAdddate(r.l("adddate"));
			remove(own(photo(x, r), r));
			return "";
		});
	}

	private String member(Req r) {
		String fyid = r.need("fyid");
		server.fy.checkMember(fyid, r.me().getId());
		return fyid;
	}

	private String name(Req r, String fyid) {
		String n = r.need("name");
		if (n.length() < 2 || n.length() > 20) {
			throw new Fail("相册名称为2到20个字");
		}
		if (Store.first(albums(fyid), a -> a.getName().equals(n) && !a.getId().equals(r.p("id"))) != null) {
			throw new Fail("相册名称已存在");
		}
		return n;
	}

	/** The family's albums, the default one made on first use. */
	List<FyXiangCe> albums(String fyid) {
		if (Store.first(albums, a -> a.getFyid().equals(fyid) && a.getId().equals(FyXiangCeConstances.FYXIANGCE_FY.getId())) == null) {
			FyXiangCe a = new FyXiangCe();
			a.setFyid(fyid);
			a.setId(FyXiangCeConstances.FYXIANGCE_FY.getId());
			a.setName(FyXiangCeConstances.FYXIANGCE_FY.getName());
			a.setUserid(server.fy.fy(fyid).getString("userid"));
			a.setAdddate(server.fy.fy(fyid).getLongValue("adddate"));
			a.setSortdate(a.getAdddate());
			albums.add(a);
		}
		List<FyXiangCe> l = Store.filter(albums, a -> a.getFyid().equals(fyid));
		l.sort((a, b) -> Long.compare(b.getSortdate(), a.getSortdate()));
		return l;
	}

	private FyXiangCe album(String fyid, String id) {
		FyXiangCe a = Store.first(albums(fyid), x -> x.getId().equals(id));
		if (a == null) {
			throw new Fail("相册不存在");
		}
		return a;
	}

	/** The stored photo a sent one names (family and adddate), in a family of the caller. */
	private FyPhoto photo(FyPhoto x, Req r) {
		FyPhoto p = Store.first(photos, y -> y.getFyid().equals(x.getFyid()) && y.getAdddate().equals(x.getAdddate()));
		if (p == null) {
			throw new Fail("照片不存在");
		}
		server.fy.checkMember(p.getFyid(), r.me().getId());
		return p;
	}

	/** Only the one who uploaded it or the family's creator may delete a photo. */
	private FyPhoto own(FyPhoto p, Req r) {
		String me = r.me().getId();
		if (!p.getUserid().equals(me) && !me.equals(server.fy.fy(p.getFyid()).getString("userid"))) {
			throw new Fail("只能删除自己上传的照片");
		}
		return p;
	}

	private void remove(FyPhoto p) {
		photos.remove(p);
		ProductImage pi = p.getUrljsonProductImages();
		if (pi != null) {
			s.delete(pi.getSourceImagePath());
			s.delete(pi.getThumbnailImagePath());
		}
	}

	private FyPhoto view(FyPhoto p) {
		FyPhoto v = Store.copy(p);
		UsInfo u = s.users.get(p.getUserid());
		if (u != null) {
			v.setUsername(u.getAliasName());
			v.setUserlogo(u.getLogo());
		}
		return v;
	}

	long bytes(String fyid) {
		long n = 0;
		for (FyPhoto p : photos) {
			ProductImage pi = p.getFyid().equals(fyid) ? p.getUrljsonProductImages() : null;
			n += pi == null ? 0 : s.size(pi.getSourceImagePath());
		}
		return n;
	}

	void counts(JSONObject v, String fyid) {
		v.put("photocount", (long) Store.filter(photos, p -> p.getFyid().equals(fyid)).size());
	}
}
