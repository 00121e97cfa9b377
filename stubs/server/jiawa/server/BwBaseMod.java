// Stand-in backend (stubs/server): bwBase, the shared feed: uploads and posts, who may see a post (its open range),
// pages by downAdddate and direction, comments, praise, favourites, reposts.
package jiawa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.data.ProductImageContant;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.console.pub.constants.BwRichTypeConstances;
import com.talvazo.enterprise.console.pub.constants.OpenRangeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.baseinfo.po.UserFriendfySet;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwComment;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwFav;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwPraise;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyFriend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class BwBaseMod extends Mod {
	final List<BwBase> bws = new ArrayList<BwBase>();
	final List<BwComment> comments = new ArrayList<BwComment>();
	final List<BwPraise> praises = new ArrayList<BwPraise>();
	final List<BwFav> favs = new ArrayList<BwFav>();

	BwBaseMod(Server server) {
		super(server, "bwBase");
		server.bw = this;
		on("uploadbw", r -> {
			String uid = r.me().getId();
			JSONObject o = new JSONObject(true);
			List<ProductImage> imgs = new ArrayList<ProductImage>();
			for (Req.Part p : r.files("images")) {
				imgs.add(s.saveImage(p, ProductImageContant.getBokerImagesDir(uid), 0));
			}
			o.put("images", imgs);
			Req.Part v = r.file("videos");
			if (v != null) {
				o.put("videourl", s.save(v, ProductImageContant.getBokerVideoDir(uid)));
			}
			if (imgs.isEmpty() && v == null) {
				throw new Fail("没有上传的文件");
			}
			return o;
		});
		on("savebw", this::save);
		on("refreshPage", r -> {
			String viewer = r.me().getId();
			return pager(r, Store.filter(bws, b -> visible(b, viewer, false)), viewer, null);
		});
		on("refreshPageOpenFy", r -> {
			String viewer = r.me().getId(), fyid = r.need("fyid");
			server.fy.fy(fyid);
			return pager(r, Store.filter(bws, b -> fyid.equals(authorFy(b)) && visible(b, viewer, true)), viewer, fyid);
		});
		on("userBwRefreshPage", r -> {
			String viewer = r.me().getId(), uid = r.uid("userid");
			return pager(r, Store.filter(bws, b -> b.getUserid().equals(uid) && visible(b, viewer, true)), viewer, null);
		});
		on("refreshPageFav", r -> {
			String viewer = r.me().getId();
			return pager(r, Store.filter(bws, b -> fav(b.getId(), viewer) != null && visible(b, viewer, true)), viewer, null);
		});
		on("detail", r -> view(seen(r.need("id"), r.me().getId()), r.me().getId()));
		on("selectIds", r -> {
			String viewer = r.me().getId();
			List<BwBase> l = new ArrayList<BwBase>();
			for (String id : r.p("bwids").split(",")) {
				BwBase b = Store.first(bws, x -> x.getId().equals(id.trim()));
				if (b != null && visible(b, viewer, true)) {
					l.add(view(b, viewer));
				}
			}
			return l;
		});
		on("delete", r -> {
			BwBase b = bw(r.need("id"));
			if (!b.getUserid().equals(r.me().getId())) {
				throw new Fail("只能删除自己的留言");
			}
			bws.remove(b);
			comments.removeIf(c -> c.getBwid().equals(b.getId()));
			praises.removeIf(c -> c.getBwid().equals(b.getId()));
			favs.removeIf(c -> c.getBwid().equals(b.getId()));
			if (Store.first(bws, x -> b.getRich_obj() != null && b.getRich_obj().equals(x.getRich_obj())) == null) {
				for (String url : files(b)) {
					s.delete(url);
				}
			}
			return "";
		});
		on("praiseSave", r -> {
			String uid = r.me().getId();
			BwBase b = seen(r.need("id"), uid);
			BwPraise p = Store.first(praises, x -> x.getBwid().equals(b.getId()) && x.getUserid().equals(uid));
			if (!"0".equals(r.p("type")) && p == null) {
				p = new BwPraise();
				p.setBwid(b.getId());
				p.setUserid(uid);
				p.setAdddate(s.now());
				praises.add(p);
				server.push.bw(uid, b);
			} else if ("0".equals(r.p("type"))) {
				praises.remove(p);
			}
			return "";
		});
		on("favSave", r -> {
			String uid = r.me().getId();
			BwBase b = seen(r.need("id"), uid);
			BwFav f = fav(b.getId(), uid);
			if (!"0".equals(r.p("type")) && f == null) {
				f = new BwFav();
				f.setBwid(b.getId());
				f.setUserid(uid);
				f.setAdddate(s.now());
				favs.add(f);
			} else if ("0".equals(r.p("type"))) {
				favs.remove(f);
			}
			return "";
		});
		on("addComment", r -> {
			UsInfo me = r.me();
			BwBase b = seen(r.has("bwid") ? r.p("bwid") : r.need("id"), me.getId());
			BwComment c = new BwComment();
			c.setId(Store.uuid());
			c.setBwid(b.getId());
			c.setUserid(me.getId());
			c.setContent(r.need("content"));
			c.setType(r.p("type"));
			c.setAdddate(s.now());
			comments.add(c);
			server.push.bw(me.getId(), b);
			return commentView(c);
		});
		on("delComment", r -> {
			String uid = r.me().getId(), id = r.need("id");
			BwComment c = Store.first(comments, x -> x.getId().equals(id) || x.getBwid().equals(id) && x.getAdddate() == r.l("adddate"));
			if (c == null) {
				throw new Fail("评论不存在");
			}
			BwBase b = Store.first(bws, x -> x.getId().equals(c.getBwid()));
			if (!c.getUserid().equals(uid) && (b == null || !b.getUserid().equals(uid))) {
				throw new Fail("只能删除自己的评论");
			}
			comments.remove(c);
			return "";
		});
		on("commentRefreshPage", r -> {
			BwBase b = seen(r.need("bwid"), r.me().getId());
			boolean dir = r.b("direction");
			long down = r.l("downAdddate");
			int size = r.i("pageSize", 20);
			List<BwComment> all = Store.filter(comments, c -> c.getBwid().equals(b.getId()));
			List<BwComment> page = Store.page(all, BwComment::getAdddate, dir, down, size);
			JSONObject o = new JSONObject(true);
			o.put("bwid", b.getId());
			o.put("direction", dir);
			o.put("pageSize", size);
			o.put("curPage", r.i("curPage", 1));
			o.put("downAdddate", Store.down(page, BwComment::getAdddate, down));
			o.put("totalCount", all.size());
			o.put("lst", page.stream().map(this::commentView).toList());
			return o;
		});
		on("repost", r -> {
			UsInfo me = r.me();
			BwBase src = seen(r.need("id"), me.getId());
			BwBase b = Store.copy(src);
			b.setId(Store.uuid());
			b.setUserid(me.getId());
			b.setAdddate(s.now());
			b.setMidfyid(authorFy(src));
			b.setOpenrange(r.has("openrange") ? r.p("openrange") : src.getOpenrange());
			if (r.has("content")) {
				b.setContent(r.p("content"));
			}
			bws.add(b);
			return view(b, me.getId());
		});
		on("checkAskBestHelp", r -> {
			BwBase b = bw(r.need("id"));
			if (!b.getUserid().equals(r.me().getId())) {
				throw new Fail("只有提问者可以选择最佳帮助");
			}
			String helper = r.need("selectuserid");
			if (Store.first(comments, c -> c.getBwid().equals(b.getId()) && c.getUserid().equals(helper)) == null) {
				throw new Fail("该用户没有回答");
			}
			JSONObject rich = GuiJsonUtil.isJson(b.getRich_obj()) ? JSON.parseObject(b.getRich_obj()) : new JSONObject(true);
			rich.put("askstate", BooleanConstances.TRUE.getId());
			rich.put("askselectuserid", helper);
			b.setRich_obj(rich.toJSONString());
			return view(b, r.me().getId());
		});
		on("selectUserVotes", r -> {
			// the vote posts of the user's circle whose vote is still open
			String viewer = r.me().getId();
			return Store.filter(bws, b -> visible(b, viewer, false) && GuiJsonUtil.isJson(b.getRich_obj())
					&& JSON.parseObject(b.getRich_obj()).getLongValue("expiryDate") > System.currentTimeMillis()).stream().map(b -> view(b, viewer)).toList();
		});
	}

	BwBase bw(String id) {
		BwBase b = Store.first(bws, x -> x.getId().equals(id));
		if (b == null) {
			throw new Fail("留言不存在或已删除");
		}
		return b;
	}

	/** A post the viewer may see. */
	private BwBase seen(String id, String viewer) {
		BwBase b = bw(id);
		if (!visible(b, viewer, true)) {
			throw new Fail("没有权限查看该留言");
		}
		return b;
	}

	private BwFav fav(String bwid, String uid) {
		return Store.first(favs, x -> x.getBwid().equals(bwid) && x.getUserid().equals(uid));
	}

	String authorFy(BwBase b) {
		return b.getUserfyid() != null ? b.getUserfyid() : server.fy.openFyid(b.getUserid());
	}

	/**
	 * Whether the viewer sees the post by its open range: the author always; "myself" nobody else; the author's family
	 * its members; friend families (of the types the post names) theirs; "all" also anyone following the author's
	 * family, and anyone at all where a family's page is opened. A friend family's setting can hide it.
	 */
	boolean visible(BwBase b, String viewer, boolean page) {
		String author = b.getUserid();
		if (author.equals(viewer)) {
			return true;
		}
		String range = b.getOpenrange() == null ? OpenRangeConstances.ALL.getId() : b.getOpenrange();
		if (range.equals(OpenRangeConstances.MYSELF.getId())) {
			return false;
		}
		List<String> mine = server.fy.fyids(viewer), theirs = server.fy.fyids(author);
		for (String f : mine) {
			if (theirs.contains(f)) {
				return true;
			}
		}
		if (range.equals(OpenRangeConstances.MY_OPEN_FAMILY.getId())) {
			return false;
		}
		List<String> types = b.getFriendtype() == null || b.getFriendtype().length() == 0 ? null : Arrays.asList(b.getFriendtype().split(","));
		for (String f : theirs) {
			for (String m : mine) {
				FyFriend ff = server.fy.friend(f, m);
				if (ff != null && (types == null || types.contains(ff.getTofytype())) && !hidden(author, m, viewer, f)
						&& !BooleanConstances.TRUE.getId().equals(server.fy.fy(m).getString("nofriendbw"))) {
					return true;
				}
			}
		}
		if (!range.equals(OpenRangeConstances.ALL.getId())) {
			return false;
		}
		String af = authorFy(b);
		return page || Store.first(mine, m -> server.fy.follow(m, af) != null) != null;
	}

	/**
	 * The friend-family switches: the author's "this family doesn't see me" (state1) towards the viewer's family, or
	 * the viewer's "I don't see this family" (state2) towards the author's.
	 */
	private boolean hidden(String author, String viewerFy, String viewer, String authorFy) {
		UserFriendfySet a = set(author, viewerFy), v = set(viewer, authorFy);
		return a != null && a.getState1() != null && a.getState1() != 0 || v != null && v.getState2() != null && v.getState2() != 0;
	}

	private UserFriendfySet set(String uid, String fyid) {
		return Store.first(server.fy.friendSets, x -> x.getUserid().equals(uid) && x.getFyid().equals(fyid));
	}

	private JSONObject pager(Req r, List<BwBase> rows, String viewer, String fyid) {
		boolean dir = r.b("direction");
		long down = r.l("downAdddate");
		int size = r.i("pageSize", 20);
		List<BwBase> page = Store.page(rows, BwBase::getAdddate, dir, down, size);
		JSONObject o = new JSONObject(true);
		o.put("userid", r.p("userid"));
		if (fyid != null) {
			o.put("fyid", fyid);
			o.put("curuserid", viewer);
			o.put("curPage", r.i("curPage", 1));
		}
		o.put("pageSize", size);
		o.put("direction", dir);
		o.put("downAdddate", Store.down(page, BwBase::getAdddate, down));
		o.put("totalCount", rows.size());
		o.put("lst", page.stream().map(b -> view(b, viewer)).toList());
		return o;
	}

	/** The post as the viewer sees it: its author and family, counts, the viewer's praise and favourite, latest comments. */
	BwBase view(BwBase b, String viewer) {
		BwBase v = Store.copy(b);
		UsInfo u = s.users.get(b.getUserid());
		if (u != null) {
			v.setUsername(u.getAliasName());
			v.setUserlogo(u.getLogo());
			v.setUsersex(u.getSex());
			v.setUserbirthday(u.getBirthday() == null ? null : u.getBirthday().getTime());
		}
		JSONObject fy = server.fy.fys.get(authorFy(b));
		if (fy != null) {
			v.setUserfyid(fy.getString("id"));
			v.setUserfyname(fy.getString("name"));
			v.setUserfylogo(fy.getString("logo"));
		}
		JSONObject mid = b.getMidfyid() == null ? null : server.fy.fys.get(b.getMidfyid());
		if (mid != null) {
			v.setMidfyname(mid.getString("name"));
			v.setMidfylogo(mid.getString("logo"));
		}
		List<BwComment> cs = Store.page(Store.filter(comments, c -> c.getBwid().equals(b.getId())), BwComment::getAdddate, true, 0, 0);
		v.setCommentcount((long) cs.size());
		v.setCommentLst(cs.stream().limit(10).map(this::commentView).toList());
		List<BwPraise> ps = Store.filter(praises, p -> p.getBwid().equals(b.getId()));
		v.setPraisecount((long) ps.size());
		List<UsInfo> pu = new ArrayList<UsInfo>();
		for (BwPraise p : ps) {
			UsInfo x = s.users.get(p.getUserid());
			if (x != null) {
				UsInfo y = new UsInfo();
				y.setId(x.getId());
				y.setAliasName(x.getAliasName());
				y.setLogo(x.getLogo());
				pu.add(y);
			}
		}
		v.setPraiseUserLst(pu);
		v.setPraiseable(Store.first(ps, p -> p.getUserid().equals(viewer)) != null);
		v.setFavcount((long) Store.filter(favs, f -> f.getBwid().equals(b.getId())).size());
		v.setFavable(fav(b.getId(), viewer) != null);
		return v;
	}

	BwComment commentView(BwComment c) {
		BwComment v = Store.copy(c);
		UsInfo u = s.users.get(c.getUserid());
		if (u != null) {
			v.setUsername(u.getAliasName());
			v.setUserlogo(u.getLogo());
		}
		JSONObject fy = server.fy.fys.get(server.fy.openFyid(c.getUserid()) == null ? "" : server.fy.openFyid(c.getUserid()));
		if (fy != null) {
			v.setUserfyid(fy.getString("id"));
			v.setUserfyname(fy.getString("name"));
			v.setUserfylogo(fy.getString("logo"));
		}
		return v;
	}

	long countOf(String uid) {
		return Store.filter(bws, b -> b.getUserid().equals(uid)).size();
	}

	/** bwcount and bwcommentcount of a family: its members' posts and the comments on them. */
	void counts(JSONObject v, String fyid) {
		List<BwBase> l = Store.filter(bws, b -> fyid.equals(authorFy(b)));
		v.put("bwcount", (long) l.size());
		v.put("bwcommentcount", (long) Store.filter(comments, c -> Store.first(l, b -> b.getId().equals(c.getBwid())) != null).size());
	}

	/** Addresses of the files a post's rich object holds. */
	private static List<String> files(BwBase b) {
		List<String> l = new ArrayList<String>();
		if (GuiJsonUtil.isJson(b.getRich_obj())) {
			JSONObject rich = JSON.parseObject(b.getRich_obj());
			for (String k : new String[] { "videourl", "videologourl" }) {
				if (rich.getString(k) != null) {
					l.add(rich.getString(k));
				}
			}
			for (ProductImage p : ProductImageContant.getProductImages(rich.getString("imgurljson"))) {
				l.add(p.getSourceImagePath());
				l.add(p.getThumbnailImagePath());
			}
		}
		return l;
	}

	static boolean local(String path) {
		return path != null && path.length() > 0 && !path.startsWith("http:") && !path.startsWith("https:") && !path.startsWith("/mediaresources/");
	}

	/**
	 * A new post. Its rich object names the pictures and video as the phone had them; filejson (the reply of uploadbw)
	 * gives the stored ones, which take the places of the phone's files in order.
	 */
	private Object save(Req r) {
		UsInfo me = r.me();
		JSONObject rich = GuiJsonUtil.isJson(r.p("rich_obj")) ? JSON.parseObject(r.p("rich_obj")) : new JSONObject(true);
		JSONObject up = GuiJsonUtil.isJson(r.p("filejson")) ? JSON.parseObject(r.p("filejson")) : new JSONObject();
		List<ProductImage> uploaded = up.getJSONArray("images") == null ? new ArrayList<ProductImage>() : up.getJSONArray("images").toJavaList(ProductImage.class);
		List<ProductImage> imgs = new ArrayList<ProductImage>();
		int next = 0;
		for (ProductImage p : ProductImageContant.getProductImages(rich.getString("imgurljson"))) {
			if (local(p.getSourceImagePath())) {
				if (next < uploaded.size()) {
					ProductImage u = uploaded.get(next++);
					u.setInfo(p.getInfo());
					imgs.add(u);
				}
			} else {
				imgs.add(p);
			}
		}
		imgs.addAll(uploaded.subList(Math.min(next, uploaded.size()), uploaded.size()));
		if (!imgs.isEmpty() || rich.containsKey("imgurljson")) {
			rich.put("imgurljson", JSON.toJSONString(imgs));
		}
		if (up.getString("videourl") != null) {
			rich.put("videourl", up.getString("videourl"));
		} else if (local(rich.getString("videourl"))) {
			rich.remove("videourl");
		}
		if (local(rich.getString("videologourl"))) {
			rich.remove("videologourl");
		}
		String content = r.p("content");
		if (content.length() == 0 && imgs.isEmpty() && rich.getString("videourl") == null) {
			throw new Fail("留言内容不能为空");
		}
		BwBase b = new BwBase();
		b.setId(Store.uuid());
		b.setUserid(me.getId());
		b.setAdddate(s.now());
		b.setContent(content);
		b.setLocation(r.p("location"));
		b.setLocationstr(r.p("locationstr"));
		b.setType(r.p("type"));
		b.setRich_type(r.has("rich_type") ? r.p("rich_type")
				: (rich.getString("videourl") != null ? BwRichTypeConstances.BW_RICH_VIDEO_TYPE : imgs.isEmpty() ? BwRichTypeConstances.BW_RICH_TXT_TYPE
						: BwRichTypeConstances.BW_RICH_IMG_TYPE).getId());
		b.setRich_obj(rich.isEmpty() ? null : rich.toJSONString());
		b.setOpenrange(r.has("openrange") ? r.p("openrange") : OpenRangeConstances.ALL.getId());
		b.setFriendtype(r.p("friendtype"));
		b.setUserfyid(server.fy.openFyid(me.getId()));
		b.setFyids(String.join(",", server.fy.fyids(me.getId())));
		b.setCommentcount(0L);
		b.setFavcount(0L);
		b.setPraisecount(0L);
		bws.add(b);
		return view(b, me.getId());
	}
}
