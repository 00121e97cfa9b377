// Stand-in backend (stubs/server): fyUser, the members of families: invitations and their answers, members entered by
// others, relations, powers, member details and the sync of all the user's families.
package jiawa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.ActionStateConstances;
import com.talvazo.enterprise.console.pub.constants.QuanNoticeIdTypeConstances;
import com.talvazo.enterprise.console.pub.constants.QuanNoticeTypeConstances;
import com.talvazo.enterprise.console.pub.constants.SexConstances;
import com.talvazo.enterprise.console.pub.constants.UserStateConstances;
import com.talvazo.enterprise.console.pub.family.ship.RelationshipBean;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyUser;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyUserShip;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyApply;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyQuanNotice;

import java.util.ArrayList;
import java.util.List;

final class FyUserMod extends Mod {
	final List<FyApply> applies = new ArrayList<FyApply>();

	FyUserMod(Server server) {
		super(server, "fyUser");
		on("selectFyAlls", r -> {
			String uid = r.me().getId();
			List<JSONObject> mine = new ArrayList<JSONObject>(), friends = new ArrayList<JSONObject>();
			for (String id : server.fy.fyids(uid)) {
				mine.add(server.fy.view(server.fy.fy(id), uid));
			}
			for (String id : server.fy.friendFyids(uid)) {
				friends.add(server.fy.view(server.fy.fy(id), uid));
			}
			JSONObject o = new JSONObject(true);
			o.put("userid", uid);
			o.put("myFamilys", JSON.toJSONString(mine));
			o.put("friendFamilys", JSON.toJSONString(friends));
			return o;
		});
		on("selectAllFyUser", r -> {
			String fyid = r.need("fyid"), viewer = r.me().getId();
			server.fy.checkMember(fyid, viewer);
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (FyUser m : server.fy.members(fyid)) {
				JSONObject o = new JSONObject(true);
				o.put("userid", m.getUserid());
				o.put("us", server.fy.memberView(fyid, m.getUserid(), viewer));
				o.put("uh", s.hearts.get(m.getUserid()));
				l.add(o);
			}
			return l;
		});
		on("deleteFyUser", r -> {
			String fyid = r.need("fyid"), uid = r.need("userid"), me = r.me().getId();
			JSONObject fy = server.fy.fy(fyid);
			server.fy.member(fyid, uid);
			if (!uid.equals(me) && !me.equals(fy.getString("userid"))) {
				throw new Fail("只有创建者可以移除成员");
			}
			server.fy.removeMember(fyid, uid);
			if (server.fy.fys.containsKey(fyid)) {
				if (uid.equals(fy.getString("userid"))) {
					fy.put("userid", server.fy.members(fyid).get(0).getUserid());
				}
				server.notice.add(QuanNoticeTypeConstances.CANCELUSER, uid, QuanNoticeIdTypeConstances.USERID, fyid,
						QuanNoticeIdTypeConstances.FYID, "", server.notice.familyUsers(fyid));
			}
			UsInfo u = s.user(uid);
			if (fyid.equals(u.getFyid())) {
				u.setFyid(null);
			}
			return "";
		});
		on("addApply", this::addApply);
		on("acceptApply", r -> {
			String fyid = r.need("fyid"), uid = r.need("touserid");
			UsInfo me = r.me();
			if (!uid.equals(me.getId())) {
				throw new Fail("没有权限");
			}
			FyApply a = apply(fyid, uid);
			applies.remove(a);
			if (!server.fy.isMember(fyid, uid)) {
				server.fy.addMember(fyid, uid);
				join(fyid, a.getUserid(), uid, a.getShipid());
			}
			answer(fyid, uid, ActionStateConstances.APPLYED, QuanNoticeTypeConstances.ACCPETUSERREQUST, a.getUserid());
			return server.fy.view(server.fy.fy(fyid), uid);
		});
		on("refuseApply", r -> {
			String fyid = r.need("fyid"), uid = r.need("touserid");
			if (!uid.equals(r.me().getId())) {
				throw new Fail("没有权限");
			}
			FyApply a = apply(fyid, uid);
			applies.remove(a);
			answer(fyid, uid, ActionStateConstances.UNAPPLYED, QuanNoticeTypeConstances.REFUSEUSERREQUST, a.getUserid());
			return server.fy.view(server.fy.fy(fyid), uid);
		});
		on("modShip", r -> {
			String fyid = r.need("fyid"), uid = r.uid("userid"), to = r.need("touserid"), shipid = r.need("shipid");
			if (!uid.equals(r.me().getId())) {
				throw new Fail("没有权限");
			}
			server.fy.member(fyid, uid);
			server.fy.member(fyid, to);
			server.fy.setShip(fyid, uid, to, shipid, r.p("shipusername"));
			UsInfo toUser = s.user(to);
			if (r.has("tosex") && !UserStateConstances.USED.getId().equals(toUser.getUserState())) {
				toUser.setSex(r.p("tosex"));
			}
			if (server.fy.ship(fyid, to, uid) == null) {
				server.fy.setShip(fyid, to, uid, reverse(shipid, r.me()), r.me().getAliasName());
			}
			return "";
		});
		on("addUserToFy", this::addUserToFy);
		on("saveUserModifyDetailInfo", r -> {
			String fyid = r.need("fyid"), uid = r.uid("userid");
			server.fy.checkMember(fyid, r.me().getId());
			FyUser m = server.fy.member(fyid, uid);
			JSONObject j = GuiJsonUtil.isJson(m.getJsondata()) ? JSON.parseObject(m.getJsondata()) : new JSONObject(true);
			for (String k : r.params.keySet()) {
				if (!k.equals("commandName") && !k.equals("methodName") && !k.equals("fyid") && !k.equals("userid")) {
					j.put(k, r.p(k));
				}
			}
			m.setJsondata(j.toJSONString());
			return detail(uid, fyid, r.me().getId());
		});
		on("getFyUserDetailInfo", r -> {
			String viewer = r.me().getId(), uid = r.uid("userid");
			return detail(uid, r.has("fyid") ? r.p("fyid") : server.fy.openFyid(uid), viewer);
		});
		on("getFyAllUsersDetailInfo", r -> {
			String fyid = r.need("fyid"), viewer = r.me().getId();
			server.fy.checkMember(fyid, viewer);
			List<JSONObject> l = new ArrayList<JSONObject>();
			List<String> ids = r.all("ids");
			for (FyUser m : server.fy.members(fyid)) {
				if (ids.isEmpty() || ids.contains(m.getUserid())) {
					l.add(detail(m.getUserid(), fyid, viewer));
				}
			}
			return l;
		});
		on("getPower", r -> power(r, false));
		on("updatePower", r -> power(r, true));
	}

	/** The user's relation the other way round, from the relation and the other's sex. */
	static String reverse(String shipid, UsInfo other) {
		int sex = SexConstances.FEMALE.getId().equals(other.getSex()) ? 0 : 1;
		return RelationshipBean.getSpecficRelationshipBean(shipid, sex).getId();
	}

	/** A new member and the one who brought him call each other by the relation given. */
	private void join(String fyid, String uid, String to, String shipid) {
		UsInfo a = s.user(uid), b = s.user(to);
		if (shipid != null && shipid.length() > 0) {
			server.fy.setShip(fyid, uid, to, shipid, b.getAliasName());
			server.fy.setShip(fyid, to, uid, reverse(shipid, a), a.getAliasName());
			if (shipid.equals(RelationshipBean.erzi.getId()) || shipid.equals(RelationshipBean.nver.getId())) {
				JSONObject fy = server.fy.fy(fyid);
				String kids = fy.getString("childids");
				fy.put("childids", kids == null || kids.length() == 0 ? to : kids + "," + to);
			}
		}
	}

	private FyApply apply(String fyid, String to) {
		FyApply a = Store.first(applies, x -> x.getFyid().equals(fyid) && x.getTouserid().equals(to));
		if (a == null) {
			throw new Fail("该邀请已处理");
		}
		return a;
	}

	private void answer(String fyid, String uid, ActionStateConstances state, QuanNoticeTypeConstances type, String inviter) {
		for (FyQuanNotice n : server.notice.notices) {
			if (fyid.equals(n.getFrom_user_fy_id()) && uid.equals(n.getUser_fy_id())
					&& ActionStateConstances.UNHANDLE.getId().equals(n.getAction_state())) {
				n.setAction_state(state.getId());
			}
		}
		server.notice.add(type, uid, QuanNoticeIdTypeConstances.USERID, fyid, QuanNoticeIdTypeConstances.FYID, "", List.of(inviter));
	}

	/** Invites the user with the phone (one is entered when nobody has it yet) into the family. */
	private FyApply invite(String fyid, UsInfo from, UsInfo to, String shipid) {
		if (server.fy.isMember(fyid, to.getId())) {
			throw new Fail("该用户已经是家庭成员");
		}
		FyApply a = Store.first(applies, x -> x.getFyid().equals(fyid) && x.getTouserid().equals(to.getId()));
		if (a == null) {
			a = new FyApply();
			a.setFyid(fyid);
			a.setTouserid(to.getId());
			applies.add(a);
			server.notice.add(QuanNoticeTypeConstances.ADDUSER, fyid, QuanNoticeIdTypeConstances.FYID, to.getId(),
					QuanNoticeIdTypeConstances.USERID, from.getAliasName(), List.of(to.getId()));
		}
		a.setUserid(from.getId());
		a.setShipid(shipid);
		a.setAdddate(s.now());
		return a;
	}

	private Object addApply(Req r) {
		String fyid = r.need("fyid");
		UsInfo me = r.me();
		server.fy.checkMember(fyid, me.getId());
		String phone = r.p("touserphone");
		UsInfo to = phone.length() > 0 ? s.userByPhone(phone) : null;
		if (to == null && r.has("touserid")) {
			to = s.user(r.p("touserid"));
		}
		if (to == null) {
			if (phone.length() == 0) {
				throw new Fail("请填写手机号码");
			}
			to = server.us.newInitUser(phone, phone, "", 0);
		}
		return invite(fyid, me, to, r.p("shipid"));
	}

	private Object addUserToFy(Req r) {
		String fyid = r.need("fyid");
		UsInfo me = r.me();
		server.fy.checkMember(fyid, me.getId());
		String phone = r.p("tophonenumber"), shipid = r.p("shipid");
		UsInfo u = phone.length() > 0 ? s.userByPhone(phone) : null;
		if (u != null && UserStateConstances.USED.getId().equals(u.getUserState())) {
			// a registered user answers for himself: he is invited
			invite(fyid, me, u, shipid);
			return server.us.view(u);
		}
		if (u != null && server.fy.isMember(fyid, u.getId())) {
			throw new Fail("该用户已经是家庭成员");
		}
		if (u == null) {
			u = server.us.newInitUser(phone, r.need("toaliasname"), r.p("tosex"), r.date("tobirthday"));
		} else {
			u.setAliasName(r.need("toaliasname"));
			u.setSex(r.p("tosex"));
		}
		u.setCityCode(r.p("citycode"));
		u.setProvince(r.p("province"));
		u.setCity(r.p("city"));
		server.fy.addMember(fyid, u.getId());
		join(fyid, me.getId(), u.getId(), shipid);
		UsInfo v = server.us.view(u);
		v.setShipid(shipid);
		return v;
	}

	/** What the viewer sees of a member: profile, last position, power and care info in the family, the children. */
	JSONObject detail(String uid, String fyid, String viewer) {
		UsInfo u = s.user(uid);
		if (!uid.equals(viewer) && !server.fy.relatedUsers(viewer).contains(uid)) {
			throw new Fail("没有权限查看该用户");
		}
		JSONObject o = new JSONObject(true);
		o.put("userid", uid);
		o.put("telno", u.getPhoneNumber());
		o.put("username", u.getAliasName());
		o.put("userlogo", u.getLogo());
		o.put("roleid", u.getRoleId());
		o.put("citycode", u.getCityCode());
		o.put("heart", s.hearts.get(uid));
		o.put("sex", u.getSex());
		o.put("ercodelogo", u.getErcodelogo());
		o.put("qq", u.getQq());
		o.put("birthday", u.getBirthday() == null ? null : u.getBirthday().getTime());
		o.put("email", u.getEmail());
		o.put("userstate", u.getUserState());
		o.put("mjname", u.getMjname());
		o.put("pushchanncelid", u.getPushchanncelid());
		o.put("pushuserid", u.getPushuserid());
		o.put("adddate", u.getAddDate() == null ? "" : String.valueOf(u.getAddDate().getTime()));
		o.put("gradeValue", Store.nvl(u.getGradeValue()));
		o.put("biValue", Store.nvl(u.getBiValue()));
		JSONObject fy = fyid == null ? null : server.fy.fys.get(fyid);
		if (fy != null && server.fy.isMember(fyid, uid)) {
			FyUser m = server.fy.member(fyid, uid);
			o.put("fyid", fyid);
			o.put("fyname", fy.getString("name"));
			o.put("fylogo", fy.getString("logo"));
			o.put("personpower", m.getPower());
			if (GuiJsonUtil.isJson(m.getJsondata())) {
				o.put("guanaibean", JSON.parseObject(m.getJsondata()));
			}
			FyUserShip x = server.fy.ship(fyid, viewer, uid);
			o.put("shipid", x == null ? "" : x.getShipid());
			List<UsInfo> kids = new ArrayList<UsInfo>();
			for (String k : String.valueOf(fy.getString("childids")).split(",")) {
				if (s.users.containsKey(k) && server.fy.isMember(fyid, k)) {
					kids.add(server.fy.memberView(fyid, k, viewer));
				}
			}
			o.put("children", kids);
		}
		return o;
	}

	/** The user's power in a family (hide location, block group chat, show route), read or set. */
	private Object power(Req r, boolean set) {
		String fyid = r.need("fyid"), uid = r.uid("userid");
		if (!uid.equals(r.me().getId())) {
			throw new Fail("没有权限");
		}
		FyUser m = server.fy.member(fyid, uid);
		JSONObject p = JSON.parseObject(m.getPower());
		if (set) {
			if (r.has("show_route")) {
				p.put("show_route", r.i("show_route", 1));
			}
			if (r.has("pb_loaction")) {
				p.put("pb_loaction", r.i("pb_loaction", 0));
			}
			if (r.has("pb_qunliao")) {
				p.put("pb_qunliao", r.i("pb_qunliao", 0));
			}
			m.setPower(p.toJSONString());
		}
		return p;
	}
}
