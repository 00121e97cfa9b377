// Stand-in backend (stubs/server): fyBase, the families (FyBase rows), their friends, follows and settings, and the
// family views the other modules send.
package jiawa.server;

import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.console.buz.core.data.ProductImageContant;
import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.console.pub.constants.ErcodeTypeConstances;
import com.talvazo.enterprise.console.pub.constants.FriendFamilyTypeConstances;
import com.talvazo.enterprise.console.pub.constants.FyTypeConstances;
import com.talvazo.enterprise.console.pub.constants.MsgObjectTypeConstances;
import com.talvazo.enterprise.console.pub.constants.QuanNoticeIdTypeConstances;
import com.talvazo.enterprise.console.pub.constants.QuanNoticeTypeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyUser;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyUserShip;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.baseinfo.po.UserFriendfySet;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyFriend;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyFriendRequest;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyGuanZhuFy;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps families, memberships, relations, friend links, friend requests, follows and per-user
 * friend-family settings in memory lists, and serves the fyBase commands from them. Handlers check
 * ids through fy, member and checkMember, which throw Fail when the family or membership is
 * missing. Friend links are stored one row per direction, so accepting a request adds both rows
 * and cancelling removes both. view builds each family reply from a copy of its JSON plus members,
 * counts from this and other modules, and the ties of the viewer's open family. delete removes a
 * family's members, relations, links, requests and follows, and clears it from users.
 */
final class FyBaseMod extends Mod {
	/** Families by id, as FyBase JSON (the property names of FyBaseHelper plus klCode, klState). */
	final Map<String, JSONObject> fys = new LinkedHashMap<String, JSONObject>();
	final List<FyUser> members = new ArrayList<FyUser>();
	/** userid's relation to touserid in a family, with the name userid gives touserid. */
	final List<FyUserShip> ships = new ArrayList<FyUserShip>();
	/** One row per direction: fyid has tofyid as friend family of type tofytype. */
	final List<FyFriend> friends = new ArrayList<FyFriend>();
	final List<FyFriendRequest> friendRequests = new ArrayList<FyFriendRequest>();
	/** fyid follows followfyid. */
	final List<FyGuanZhuFy> follows = new ArrayList<FyGuanZhuFy>();
	final List<UserFriendfySet> friendSets = new ArrayList<UserFriendfySet>();

	FyBaseMod(Server server) {
		super(server, "fyBase");
		server.fy = this;
		on("add", this::add);
		on("mod", this::mod);
		on("delete", r -> {
			JSONObject fy = fy(r.need("fyid"));
			if (!fy.getString("userid").equals(r.me().getId())) {
				throw new Fail("只有创建者可以解散家庭");
			}
			delete(fy.getString("id"));
			return "";
		});
		on("detailByFyid", r -> view(fy(r.need("fyid")), r.uid("userid")));
		on("selectPrivateFys", r -> views(r.uid("userid"), FyTypeConstances.FY_PRIVATE.getId()));
		on("selectOpenFy", r -> {
			JSONObject fy = fys.get(openFyid(r.uid("userid")));
			return fy == null ? "" : view(fy, r.uid("userid"));
		});
		on("selectAllFys", r -> views(r.uid("userid"), null));
		on("selectFriendFys", r -> {
			String uid = r.uid("userid");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (String f : friendFyids(uid)) {
				l.add(view(fys.get(f), uid));
			}
			return l;
		});
		on("addFriendRequest", this::addFriendRequest);
		on("acceptFriendRequest", this::acceptFriendRequest);
		on("refuseFriendRequest", r -> {
			String mine = r.need("tofyid"), other = r.need("fyid");
			checkMember(mine, r.me().getId());
			FyFriendRequest q = request(other, mine);
			friendRequests.remove(q);
			server.notice.closeRequest(other, mine);
			server.notice.toFamily(other, QuanNoticeTypeConstances.REFUSEFRIENDREQUST, mine, "");
			return view(fy(other), r.me().getId());
		});
		on("modifyFyFriendType", r -> {
			FyFriend f = friend(r.need("fyid"), r.need("tofyid"));
			if (f == null) {
				throw new Fail("还不是联系家庭");
			}
			checkMember(f.getFyid(), r.me().getId());
			f.setTofytype(r.need("tofytype"));
			return "";
		});
		on("cancelFriendFy", r -> {
			String mine = r.need("fyid"), other = r.need("tofyid");
			checkMember(mine, r.me().getId());
			if (friend(mine, other) == null) {
				throw new Fail("还不是联系家庭");
			}
			friends.removeIf(f -> f.getFyid().equals(mine) && f.getTofyid().equals(other)
					|| f.getFyid().equals(other) && f.getTofyid().equals(mine));
			server.notice.toFamily(other, QuanNoticeTypeConstances.CANCELFRIENDFY, mine, "");
			return "";
		});
		on("followFy", r -> {
			String mine = r.need("fyid"), other = r.need("tofyid");
			checkMember(mine, r.me().getId());
			fy(other);
			if (mine.equals(other)) {
				throw new Fail("不能关注自己的家庭");
			}
			if (follow(mine, other) == null) {
				FyGuanZhuFy g = new FyGuanZhuFy();
				g.setFyid(mine);
				g.setFollowfyid(other);
				g.setAdddate(s.now());
				follows.add(g);
			}
			return view(fy(other), r.me().getId());
		});
		on("cancelFollowFy", r -> {
			String from = r.need("fyid"), to = r.need("tofyid");
			String uid = r.me().getId();
			if (!isMember(from, uid) && !isMember(to, uid)) {
				throw new Fail("没有权限");
			}
			follows.remove(follow(from, to));
			return view(fy(to), uid);
		});
		on("refreshFansFys", r -> followPage(r, true));
		on("refreshFollowFys", r -> followPage(r, false));
		on("fyFind", this::find);
		on("updatePower", r -> {
			JSONObject fy = fy(r.need("fyid"));
			checkMember(fy.getString("id"), r.me().getId());
			if (r.has("openflag")) {
				fy.put("openflag", r.p("openflag"));
			}
			if (r.has("nofriendbw")) {
				fy.put("nofriendbw", r.p("nofriendbw"));
			}
			fy.put("editdate", s.now());
			return view(fy, r.me().getId());
		});
		on("selectPowerForUserAndFriendFy", r -> friendSet(r.uid("userid"), r.need("friendfyid")));
		on("savePowerForUserAndFriendFy", r -> {
			UserFriendfySet set = friendSet(r.uid("userid"), r.need("friendfyid"));
			set.setState1(r.i("state1", 0));
			set.setState2(r.i("state2", 0));
			set.setEditDate(new Timestamp(s.now()));
			return set;
		});
		on("bindOpenFyApplyCode", r -> {
			// joins the open family whose card number (klCode) is given, while the family keeps its card open (klState 1)
			String code = r.need("code");
			JSONObject fy = Store.first(fys.values(), f -> code.equals(f.getString("klCode"))
					&& BooleanConstances.TRUE.getId().equals(f.getString("klState")));
			if (fy == null) {
				throw new Fail("家庭卡号无效");
			}
			UsInfo me = r.me();
			if (!isMember(fy.getString("id"), me.getId())) {
				addMember(fy.getString("id"), me.getId());
			}
			return view(fy, me.getId());
		});
		on("sendMsg", r -> server.msg.send(r.me(), MsgObjectTypeConstances.MSGOBJECTTYPE_FY.getId(),
				r.need("fyid"), r.p("msgName"), r.need("msgInfo"), r.all("ReceiverIds")));
	}

	// ---- lookups

	JSONObject fy(String id) {
		JSONObject f = fys.get(id);
		if (f == null) {
			throw new Fail("家庭不存在");
		}
		return f;
	}

	List<FyUser> members(String fyid) {
		return Store.filter(members, m -> m.getFyid().equals(fyid));
	}

	boolean isMember(String fyid, String uid) {
		return Store.first(members, m -> m.getFyid().equals(fyid) && m.getUserid().equals(uid)) != null;
	}

	FyUser member(String fyid, String uid) {
		FyUser m = Store.first(members, x -> x.getFyid().equals(fyid) && x.getUserid().equals(uid));
		if (m == null) {
			throw new Fail("不是该家庭的成员");
		}
		return m;
	}

	void checkMember(String fyid, String uid) {
		fy(fyid);
		member(fyid, uid);
	}

	List<String> fyids(String uid) {
		List<String> l = new ArrayList<String>();
		for (FyUser m : members) {
			if (m.getUserid().equals(uid)) {
				l.add(m.getFyid());
			}
		}
		return l;
	}

	/** The user's own family (UsInfo.fyid), else the first one the user belongs to. */
	String openFyid(String uid) {
		UsInfo u = s.users.get(uid);
		if (u != null && u.getFyid() != null && fys.containsKey(u.getFyid())) {
			return u.getFyid();
		}
		List<String> l = fyids(uid);
		return l.isEmpty() ? null : l.get(0);
	}

	/** The friend families of the user's families (not the user's own). */
	List<String> friendFyids(String uid) {
		List<String> mine = fyids(uid), l = new ArrayList<String>();
		for (FyFriend f : friends) {
			if (mine.contains(f.getFyid()) && !mine.contains(f.getTofyid()) && !l.contains(f.getTofyid()) && fys.containsKey(f.getTofyid())) {
				l.add(f.getTofyid());
			}
		}
		return l;
	}

	/** Users who share a family with the user, or are in a friend family of one (the user included). */
	List<String> relatedUsers(String uid) {
		List<String> fyl = fyids(uid), l = new ArrayList<String>();
		fyl.addAll(friendFyids(uid));
		for (FyUser m : members) {
			if (fyl.contains(m.getFyid()) && !l.contains(m.getUserid())) {
				l.add(m.getUserid());
			}
		}
		if (!l.contains(uid)) {
			l.add(uid);
		}
		return l;
	}

	FyFriend friend(String fyid, String tofyid) {
		return Store.first(friends, f -> f.getFyid().equals(fyid) && f.getTofyid().equals(tofyid));
	}

	FyGuanZhuFy follow(String fyid, String tofyid) {
		return Store.first(follows, f -> f.getFyid().equals(fyid) && f.getFollowfyid().equals(tofyid));
	}

	private FyFriendRequest request(String fyid, String tofyid) {
		FyFriendRequest q = Store.first(friendRequests, x -> x.getFyid().equals(fyid) && x.getTofyid().equals(tofyid));
		if (q == null) {
			throw new Fail("该申请已处理");
		}
		return q;
	}

	FyUserShip ship(String fyid, String uid, String touid) {
		return Store.first(ships, x -> x.getFyid().equals(fyid) && x.getUserid().equals(uid) && x.getTouserid().equals(touid));
	}

	/** Sets how uid calls touid in the family (relation id and the name uid gives). */
	FyUserShip setShip(String fyid, String uid, String touid, String shipid, String name) {
		FyUserShip x = ship(fyid, uid, touid);
		if (x == null) {
			x = new FyUserShip();
			x.setId(Store.uuid());
			x.setFyid(fyid);
			x.setUserid(uid);
			x.setTouserid(touid);
			x.setAdddate(new Timestamp(s.now()));
			ships.add(x);
		}
		x.setShipid(shipid);
		if (name != null) {
			x.setTousername(name);
		}
		x.setEditdate(new Timestamp(s.now()));
		return x;
	}

	private UserFriendfySet friendSet(String uid, String fyid) {
		UserFriendfySet set = Store.first(friendSets, x -> x.getUserid().equals(uid) && x.getFyid().equals(fyid));
		if (set == null) {
			fy(fyid);
			set = new UserFriendfySet();
			set.setId(Store.uuid());
			set.setUserid(uid);
			set.setFyid(fyid);
			set.setState1(0);
			set.setState2(0);
			set.setAdddate(new Timestamp(s.now()));
			friendSets.add(set);
		}
		return set;
	}

	// ---- changes

	/** A new family created by the user, who becomes its first member; the card number is free. */
	JSONObject create(UsInfo owner, String type, String name) throws Exception {
		JSONObject fy = new JSONObject(true);
		String id = Store.uuid();
		fy.put("id", id);
		fy.put("type", type);
		fy.put("name", name);
		String no;
		do {
			no = s.digits(8);
		} while (byUniquename(no) != null);
		fy.put("uniquename", no);
		fy.put("userid", owner.getId());
		fy.put("adddate", s.now());
		fy.put("editdate", fy.get("adddate"));
		fy.put("imid", "g" + s.digits(12));
		fy.put("openflag", BooleanConstances.TRUE.getId());
		fy.put("nofriendbw", BooleanConstances.FALSE.getId());
		fy.put("indexstate", BooleanConstances.TRUE.getId());
		fy.put("spacemaxsize", s.seed.getLongValue("fySpaceMax"));
		fy.put("spacecursize", 0L);
		fy.put("membermaxcount", s.seed.getLongValue("fyMemberMax"));
		fy.put("childids", "");
		fy.put("gradevalue", 0L);
		fy.put("klCode", "");
		fy.put("klState", BooleanConstances.FALSE.getId());
		fy.put("ercodelogo", s.qr(ProductImageContant.getFyErocdeUrl(id), Store.qrText(ErcodeTypeConstances.family.getId(), id)));
		fys.put(id, fy);
		addMember(id, owner.getId());
		return fy;
	}

	JSONObject byUniquename(String no) {
		return Store.first(fys.values(), f -> no.equals(f.getString("uniquename")));
	}

	FyUser addMember(String fyid, String uid) {
		long max = fy(fyid).getLongValue("membermaxcount");
		if (max > 0 && members(fyid).size() >= max) {
			throw new Fail("家庭成员已满");
		}
		FyUser m = new FyUser();
		m.setId(Store.uuid());
		m.setFyid(fyid);
		m.setUserid(uid);
		m.setAdddate(new Timestamp(s.now()));
		JSONObject p = new JSONObject(true);
		p.put("userid", uid);
		p.put("fyid", fyid);
		p.put("pb_qunliao", 0);
		p.put("pb_loaction", 0);
		p.put("show_route", 1);
		m.setPower(p.toJSONString());
		members.add(m);
		return m;
	}

	/** Takes the user out of the family with the relations to and from the user; an emptied family goes. */
	void removeMember(String fyid, String uid) {
		members.removeIf(m -> m.getFyid().equals(fyid) && m.getUserid().equals(uid));
		ships.removeIf(x -> x.getFyid().equals(fyid) && (x.getUserid().equals(uid) || x.getTouserid().equals(uid)));
		JSONObject fy = fys.get(fyid);
		if (fy != null) {
			List<String> kids = new ArrayList<String>(List.of(fy.getString("childids").split(",")));
			kids.remove(uid);
			kids.remove("");
			fy.put("childids", String.join(",", kids));
			if (members(fyid).isEmpty()) {
				delete(fyid);
			}
		}
	}

	void delete(String fyid) {
		fys.remove(fyid);
		members.removeIf(m -> m.getFyid().equals(fyid));
		ships.removeIf(x -> x.getFyid().equals(fyid));
		friends.removeIf(f -> f.getFyid().equals(fyid) || f.getTofyid().equals(fyid));
		friendRequests.removeIf(f -> f.getFyid().equals(fyid) || f.getTofyid().equals(fyid));
		follows.removeIf(f -> f.getFyid().equals(fyid) || f.getFollowfyid().equals(fyid));
		for (UsInfo u : s.users.values()) {
			if (fyid.equals(u.getFyid())) {
				u.setFyid(null);
			}
		}
	}

	private Object add(Req r) throws Exception {
		UsInfo me = r.me();
		String type = r.has("type") ? r.p("type") : FyTypeConstances.FY_PRIVATE.getId();
		JSONObject fy = create(me, type, r.need("name"));
		edit(fy, r);
		if (me.getFyid() == null) {
			me.setFyid(fy.getString("id"));
		}
		return view(fy, me.getId());
	}

	private Object mod(Req r) throws Exception {
		JSONObject fy = fy(r.need("id"));
		checkMember(fy.getString("id"), r.me().getId());
		String no = r.p("uniquename");
		if (no.length() > 0) {
			JSONObject other = byUniquename(no);
			if (other != null && other != fy) {
				throw new Fail("家庭号已被使用");
			}
			fy.put("uniquename", no);
		}
		if (r.has("name")) {
			fy.put("name", r.p("name"));
		}
		edit(fy, r);
		return view(fy, r.me().getId());
	}

	/** The place, intro and logo fields both add and mod take. */
	private void edit(JSONObject fy, Req r) throws Exception {
		for (String k : new String[] { "address", "intro", "location", "citycode", "province", "city", "district" }) {
			if (r.params.containsKey(k)) {
				fy.put(k, r.p(k));
			}
		}
		Req.Part logo = r.file("logo");
		if (logo != null) {
			s.delete(fy.getString("logo"));
			fy.put("logo", s.saveImage(logo, ProductImageContant.getFyLogoDir(fy.getString("id")), 0).getSourceImagePath());
		}
		fy.put("editdate", s.now());
	}

	private Object addFriendRequest(Req r) {
		String mine = r.need("fyid"), other = r.need("tofyid");
		checkMember(mine, r.me().getId());
		fy(other);
		if (mine.equals(other) || isMember(other, r.me().getId())) {
			throw new Fail("不能联系自己的家庭");
		}
		if (friend(mine, other) != null) {
			throw new Fail("已经是联系家庭");
		}
		if (Store.first(friendRequests, x -> x.getFyid().equals(mine) && x.getTofyid().equals(other)) != null) {
			throw new Fail("已经发送过申请，请等待对方处理");
		}
		FyFriendRequest q = new FyFriendRequest();
		q.setFyid(mine);
		q.setTofyid(other);
		q.setTofytype(r.has("tofytype") ? r.p("tofytype") : FriendFamilyTypeConstances.DEF.getId());
		q.setAdddate(s.now());
		friendRequests.add(q);
		server.notice.add(QuanNoticeTypeConstances.ADDFRIENDFY, mine, QuanNoticeIdTypeConstances.FYID, other,
				QuanNoticeIdTypeConstances.FYID, "", server.notice.familyUsers(other));
		return view(fy(mine), r.me().getId());
	}

	private Object acceptFriendRequest(Req r) {
		String mine = r.need("tofyid"), other = r.need("fyid");
		checkMember(mine, r.me().getId());
		FyFriendRequest q = request(other, mine);
		friendRequests.remove(q);
		link(other, mine, q.getTofytype());
		link(mine, other, r.has("tofytype") ? r.p("tofytype") : FriendFamilyTypeConstances.DEF.getId());
		server.notice.closeRequest(other, mine);
		server.notice.toFamily(other, QuanNoticeTypeConstances.ACCPETFRIENDREQUST, mine, "");
		return view(fy(other), r.me().getId());
	}

	private void link(String fyid, String tofyid, String type) {
		if (friend(fyid, tofyid) == null) {
			FyFriend f = new FyFriend();
			f.setFyid(fyid);
			f.setTofyid(tofyid);
			f.setTofytype(type);
			f.setAdddate(s.now());
			friends.add(f);
		}
	}

	private List<JSONObject> views(String uid, String type) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (String id : fyids(uid)) {
			JSONObject fy = fys.get(id);
			if (fy != null && (type == null || type.equals(fy.getString("type")))) {
				l.add(view(fy, uid));
			}
		}
		return l;
	}

	// ---- views

	/** Member as a family lists it to the viewer: the viewer's relation id, the user's fields. */
	UsInfo memberView(String fyid, String uid, String viewer) {
		UsInfo u = server.us.view(s.user(uid));
		FyUserShip x = ship(fyid, viewer, uid);
		u.setShipid(x == null ? null : x.getShipid());
		u.setFyid(fyid);
		FyUser m = Store.first(members, y -> y.getFyid().equals(fyid) && y.getUserid().equals(uid));
		if (m != null) {
			u.setUserfypower(m.getPower());
		}
		return u;
	}

	/** The family as the viewer sees it: members and the viewer's relations, counts, the viewer's family's ties to it. */
	JSONObject view(JSONObject fy, String viewer) {
		String id = fy.getString("id");
		JSONObject v = new JSONObject(new LinkedHashMap<String, Object>(fy));
		List<UsInfo> users = new ArrayList<UsInfo>();
		List<FyUser> ms = members(id);
		ms.sort(Comparator.comparing(m -> m.getAdddate()));
		for (FyUser m : ms) {
			users.add(memberView(id, m.getUserid(), viewer));
		}
		v.put("fyUserLst", users);
		v.put("fyUserShipLst", Store.filter(ships, x -> x.getFyid().equals(id) && x.getUserid().equals(viewer)));
		UsInfo owner = s.users.get(fy.getString("userid"));
		if (owner != null) {
			v.put("username", owner.getAliasName());
			v.put("userlogo", owner.getLogo());
		}
		v.put("membercount", (long) ms.size());
		v.put("friendcount", (long) Store.filter(friends, f -> f.getFyid().equals(id)).size());
		v.put("fanscount", (long) Store.filter(follows, f -> f.getFollowfyid().equals(id)).size());
		v.put("followcount", (long) Store.filter(follows, f -> f.getFyid().equals(id)).size());
		server.bw.counts(v, id);
		server.photo.counts(v, id);
		server.video.counts(v, id);
		server.file.counts(v, id);
		v.put("spacecursize", used(id));
		String mine = openFyid(viewer);
		FyGuanZhuFy to = mine == null ? null : follow(mine, id), from = mine == null ? null : follow(id, mine);
		v.put("mutual", to == null ? "" : from == null ? "0" : "1");
		v.put("fansmutual", from == null ? "" : to == null ? "0" : "1");
		FyFriend f = mine == null ? null : friend(mine, id);
		v.put("tofytype", f == null ? "" : f.getTofytype());
		return v;
	}

	/** Bytes the family's photos, videos and files take. */
	long used(String fyid) {
		return server.photo.bytes(fyid) + server.video.bytes(fyid) + server.file.bytes(fyid);
	}

	/** Fails when the family's space can't take the bytes. */
	void room(String fyid, long bytes) {
		long max = fy(fyid).getLongValue("spacemaxsize");
		if (max > 0 && used(fyid) + bytes > max) {
			throw new Fail("家庭空间已满");
		}
	}

	// ---- lists

	private Object followPage(Req r, boolean fans) {
		String fyid = r.need("fyid");
		fy(fyid);
		List<FyGuanZhuFy> rows = Store.filter(follows, f -> (fans ? f.getFollowfyid() : f.getFyid()).equals(fyid));
		boolean dir = !r.has("direction") || r.b("direction");
		long down = r.l("downAdddate");
		int size = r.i("pageSize", 20);
		// by curPage when sent; else a reload gives them whole, a later page only from downAdddate
		List<FyGuanZhuFy> page = r.has("curPage") ? Store.pageNo(Store.page(rows, FyGuanZhuFy::getAdddate, true, 0, 0), r.i("curPage", 1), size)
				: down > 0 ? Store.page(rows, FyGuanZhuFy::getAdddate, dir, down, size)
				: dir ? Store.page(rows, FyGuanZhuFy::getAdddate, true, 0, 0) : new ArrayList<FyGuanZhuFy>();
		List<JSONObject> lst = new ArrayList<JSONObject>();
		String viewer = r.me().getId();
		for (FyGuanZhuFy g : page) {
			JSONObject v = view(fy(fans ? g.getFyid() : g.getFollowfyid()), viewer);
			v.put("distance", distance(v.getString("location"), r.d("lat"), r.d("lon")));
			lst.add(v);
		}
		JSONObject pager = new JSONObject(true);
		pager.put("fyid", fyid);
		pager.put("direction", dir);
		pager.put("pageSize", size);
		pager.put("curPage", Math.max(1, r.i("curPage", 1)));
		pager.put("downAdddate", Store.down(page, FyGuanZhuFy::getAdddate, down));
		pager.put("totalCount", rows.size());
		pager.put("lst", lst);
		return pager;
	}

	/** Open families by keyword (name, card or family number, address) or, without one, nearest first. */
	private Object find(Req r) {
		String viewer = r.me().getId();
		String kw = r.p("keyword"), type = r.p("type"), citycode = r.p("citycode");
		double lat = r.d("lat"), lon = r.d("lon");
		boolean notSelf = !r.has("notcontainSelffyidAble") || r.b("notcontainSelffyidAble");
		List<String> mine = fyids(viewer);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject fy : fys.values()) {
			if (type.length() > 0 && !type.equals(fy.getString("type")) || notSelf && mine.contains(fy.getString("id"))
					|| BooleanConstances.FALSE.getId().equals(fy.getString("openflag"))) {
				continue;
			}
			if (kw.length() > 0 ? !(contains(fy, "name", kw) || contains(fy, "uniquename", kw) || contains(fy, "address", kw) || kw.equals(fy.getString("klCode")))
					: citycode.length() > 0 && fy.getString("citycode") != null && !citycode.equals(fy.getString("citycode")) && lat == 0) {
				continue;
			}
			JSONObject v = view(fy, viewer);
			v.put("distance", distance(fy.getString("location"), lat, lon));
			found.add(v);
		}
		if (kw.length() == 0) {
			found.sort(Comparator.comparingDouble(v -> v.getDouble("distance") == null ? Double.MAX_VALUE : v.getDouble("distance")));
		}
		int size = r.i("pageSize", 20), cur = Math.max(1, r.i("curPage", 1));
		JSONObject pager = new JSONObject(true);
		for (String k : new String[] { "keyword", "citycode", "userid", "type" }) {
			pager.put(k, r.p(k));
		}
		pager.put("lat", lat);
		pager.put("lon", lon);
		pager.put("notcontainSelffyidAble", notSelf);
		pager.put("curPage", cur);
		pager.put("pageSize", size);
		pager.put("totalCount", found.size());
		pager.put("lst", Store.pageNo(found, cur, size));
		return pager;
	}

	private static boolean contains(JSONObject fy, String k, String kw) {
		String v = fy.getString(k);
		return v != null && v.contains(kw);
	}

	/** Metres between a "lat,lon" location and a point; null when either is unknown. */
	static Double distance(String location, double lat, double lon) {
		double[] p = latlon(location);
		if (p == null || lat == 0 && lon == 0) {
			return null;
		}
		double r = 6371000, dl = Math.toRadians(p[0] - lat), dn = Math.toRadians(p[1] - lon);
		double a = Math.sin(dl / 2) * Math.sin(dl / 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p[0])) * Math.sin(dn / 2) * Math.sin(dn / 2);
		return (double) Math.round(2 * r * Math.asin(Math.sqrt(a)));
	}

	static double[] latlon(String s) {
		if (s == null) {
			return null;
		}
		String[] a = s.split(",");
		try {
			double[] p = { Double.parseDouble(a[0].trim()), Double.parseDouble(a[1].trim()) };
			return p[0] == 0 && p[1] == 0 ? null : p;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
