// Stand-in backend (stubs/server): usInfo, the accounts: check codes, register, login and tokens, profile, phone,
// password, intro code, route and GPS switches, heartbeat and routes.
package jiawa.server;

import com.alibaba.fastjson.JSONObject;
import com.nortanix.app.jiawa.tools.util.Encoding;
import com.talvazo.enterprise.console.buz.core.data.ProductImageContant;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.console.pub.constants.ErcodeTypeConstances;
import com.talvazo.enterprise.console.pub.constants.FyTypeConstances;
import com.talvazo.enterprise.console.pub.constants.UserRoleConstances;
import com.talvazo.enterprise.console.pub.constants.UserStateConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

final class UsInfoMod extends Mod {
	UsInfoMod(Server server) {
		super(server, "usInfo");
		server.us = this;
		on("telnoExists", r -> {
			UsInfo u = s.userByPhone(r.need("j_username"));
			return u == null ? "" : view(u);
		});
		on("generateCheckcode", r -> {
			String phone = r.has("telno") ? r.p("telno") : s.user(r.need("id")).getPhoneNumber();
			if (!StringUtil.isMobile(phone)) {
				throw new Fail("手机号码无效");
			}
			s.newCheckcode(phone);
			return "";
		});
		on("register", this::register);
		on("login", r -> {
			UsInfo u = s.userByPhone(r.need("j_username"));
			if (u == null || !UserStateConstances.USED.getId().equals(u.getUserState()) || !r.need("j_password").equals(u.getPwd())
					|| r.has("id") && !r.p("id").equals(u.getId())) {
				throw new Fail("手机号或密码错误");
			}
			push(u, r.p("_pushchannelid"), r.p("_pushuserid"));
			if (r.has("id") && u.getUsertoken() != null) {
				// the splash's silent login (it names the user's id) goes on with the phone's own session
				UsInfo v = view(u);
				v.setUsertoken(u.getUsertoken());
				return v;
			}
			return loggedIn(u);
		});
		on("logout", r -> {
			if (r.token != null) {
				s.logout(r.token);
			}
			return "";
		});
		on("findPassword", r -> {
			String phone = r.need("j_username");
			UsInfo u = s.userByPhone(phone);
			if (u == null || !UserStateConstances.USED.getId().equals(u.getUserState())) {
				throw new Fail("该手机号尚未注册");
			}
			s.checkCode(phone, r.need("j_checkcode"));
			String pwd = s.digits(6);
			u.setPwd(Encoding.encrypt(pwd));
			System.out.println("[jiawa-server] 新密码 " + phone + ": " + pwd);
			JSONObject o = new JSONObject(true);
			o.put("telno", phone);
			return o;
		});
		on("byId", r -> view(s.user(r.uid("userid"))));
		on("detail", r -> {
			r.me();
			UsInfo u = s.user(r.need("userid"));
			JSONObject o = new JSONObject(true);
			o.put("userid", u.getId());
			o.put("us", view(u));
			o.put("uh", s.hearts.get(u.getId()));
			return o;
		});
		on("getSpec", r -> {
			UsInfo u = s.user(r.uid("userid"));
			return u.getJsonData() == null ? "" : u.getJsonData();
		});
		on("updateBaseInfo", this::updateBaseInfo);
		on("updateLogo", r -> {
			UsInfo u = editable(r, r.has("id") ? r.p("id") : r.uid("userid"));
			logo(u, r.file("logo"));
			return u.getLogo();
		});
		on("updateUserDetail", r -> {
			UsInfo u = editable(r, r.has("id") ? r.p("id") : r.uid("userid"));
			Req.Part logo = r.file("logo");
			logo(u, logo);
			u.setAliasName(r.need("j_name"));
			u.setSex(r.p("j_sex"));
			birthday(u, r.p("j_birthday"));
			u.setQq(r.p("j_qq"));
			u.setEmail(r.p("j_email"));
			u.setEditDate(new Timestamp(s.now()));
			return logo == null ? "" : u.getLogo();
		});
		on("updateUserNameBirthday", r -> {
			UsInfo u = editable(r, r.need("id"));
			if (r.has("j_name")) {
				u.setAliasName(r.p("j_name"));
			}
			birthday(u, r.p("j_birthday"));
			return view(u);
		});
		on("selectByTelnos", r -> {
			r.me();
			List<UsInfo> l = new ArrayList<UsInfo>();
			for (String t : r.all("telnos")) {
				UsInfo u = s.userByPhone(phone(t));
				if (u != null && UserStateConstances.USED.getId().equals(u.getUserState()) && !l.contains(u)) {
					l.add(u);
				}
			}
			List<UsInfo> out = new ArrayList<UsInfo>();
			for (UsInfo u : l) {
				UsInfo v = view(u);
				JSONObject fy = v.getFyid() == null ? null : server.fy.fys.get(v.getFyid());
				if (fy != null) {
					v.setFyname(fy.getString("name"));
					v.setFylogo(fy.getString("logo"));
				}
				out.add(v);
			}
			return out;
		});
		on("selectByKeys", r -> {
			r.me();
			String k = r.need("keys");
			return Store.filter(s.users.values(), u -> UserStateConstances.USED.getId().equals(u.getUserState())
					&& (k.equals(u.getPhoneNumber()) || u.getAliasName() != null && u.getAliasName().contains(k))).stream().map(this::view).toList();
		});
		on("updateFyKl", r -> {
			JSONObject fy = server.fy.fy(r.need("fyid"));
			server.fy.checkMember(fy.getString("id"), r.me().getId());
			String code = r.p("klCode");
			if (code.length() > 0 && Store.first(server.fy.fys.values(), f -> f != fy && code.equals(f.getString("klCode"))) != null) {
				throw new Fail("该家庭卡号已被使用");
			}
			fy.put("klState", r.p("klState"));
			fy.put("klCode", code);
			return server.fy.view(fy, r.me().getId());
		});
		on("active", r -> {
			r.me();
			UsInfo u = s.user(r.need("userid"));
			if (!UserStateConstances.INIT.getId().equals(u.getUserState())) {
				throw new Fail("该成员已激活");
			}
			if (u.getPhoneNumber() == null || u.getPhoneNumber().length() == 0) {
				throw new Fail("请先绑定手机号码");
			}
			u.setPwd(r.need("password"));
			u.setUserState(UserStateConstances.USED.getId());
			own(u);
			return view(u);
		});
		on("calcCanUploadPhotoRecord", r -> {
			UsInfo u = s.user(r.uid("userid"));
			return String.valueOf(used(u.getId()) < Store.nvl(u.getSpaceprmax()));
		});
		on("updatePhone", r -> {
			UsInfo u = editable(r, r.need("userid"));
			String phone = r.need("phone");
			UsInfo other = s.userByPhone(phone);
			if (other != null && other != u) {
				throw new Fail("该手机号已被使用");
			}
			s.checkCode(phone, r.need("checkcode"));
			u.setPhoneNumber(phone);
			return view(u);
		});
		on("bindIntroCode", r -> {
			UsInfo u = editable(r, r.uid("userid"));
			String code = r.need("code");
			UsInfo intro = s.userByPhone(code);
			if (intro == null || intro == u) {
				throw new Fail("推荐码无效");
			}
			if (u.getIntroPersonTel() != null && u.getIntroPersonTel().length() > 0) {
				throw new Fail("已经绑定过推荐码");
			}
			u.setIntroPersonTel(code);
			intro.setGradeValue(Store.nvl(intro.getGradeValue()) + s.seed.getLongValue("introGrade"));
			return view(u);
		});
		on("spUpLogo", r -> {
			UsInfo u = editable(r, r.uid("userid"));
			logo(u, r.file("logo"));
			return view(u);
		});
		on("spUpImages", r -> {
			UsInfo u = editable(r, r.uid("userid"));
			List<Object> l = new ArrayList<Object>();
			for (Req.Part p : r.files("images")) {
				l.add(s.saveImage(p, ProductImageContant.getUserZhengjianZizhizhengzhengDir(u.getId()), 0));
			}
			u.setJsonData(JSONObject.toJSONString(l));
			return l;
		});
		on("selectUserRouteByDay", r -> {
			String uid = r.need("userid");
			long day = r.date("day");
			if (!uid.equals(r.me().getId()) && !server.fy.relatedUsers(r.me().getId()).contains(uid)) {
				throw new Fail("没有权限");
			}
			List<JSONObject> l = Store.filter(s.routes, p -> uid.equals(p.getString("userid"))
					&& p.getLongValue("adddate") >= day && p.getLongValue("adddate") < day + 24L * 3600 * 1000);
			// newest first: the app reverses the list to draw the route from its start
			l.sort((a, b) -> Long.compare(b.getLongValue("adddate"), a.getLongValue("adddate")));
			return l;
		});
		on("refreshHeart", this::heart);
		on("updateRouteAndGps", r -> {
			UsInfo u = editable(r, r.uid("userid"));
			if (r.has("switchroute")) {
				u.setSwitchroute(r.p("switchroute"));
			}
			if (r.has("switchgps")) {
				u.setSwitchgps(r.p("switchgps"));
			}
			return view(u);
		});
	}

	/** The user as replies carry it: no password or token, with counts and the family. */
	UsInfo view(UsInfo u) {
		UsInfo v = Store.copy(u);
		v.setPwd(null);
		v.setPwdKey(null);
		v.setUsertoken(null);
		if (v.getFyid() == null) {
			v.setFyid(server.fy.openFyid(u.getId()));
		}
		v.setBwcount(server.bw.countOf(u.getId()));
		v.setFyunreadcount(server.notice.unread(u.getId()));
		v.setSpaceprvalue(used(u.getId()));
		return v;
	}

	/** Bytes the user's child photo records take. */
	long used(String uid) {
		return server.child.bytes(uid);
	}

	/** A user the caller may change: the caller, or a member of one of the caller's families not yet active. */
	private UsInfo editable(Req r, String uid) {
		UsInfo me = r.me();
		UsInfo u = s.user(uid);
		if (u != me) {
			boolean shared = false;
			for (String fyid : server.fy.fyids(me.getId())) {
				shared |= server.fy.isMember(fyid, uid);
			}
			if (!shared || UserStateConstances.USED.getId().equals(u.getUserState())) {
				throw new Fail("没有权限修改该用户");
			}
		}
		return u;
	}

	/** An 11-digit mobile number from a contact's number (+86, spaces, dashes). */
	static String phone(String t) {
		String d = t.replaceAll("[^0-9]", "");
		return d.length() > 11 && d.startsWith("86") ? d.substring(d.length() - 11) : d;
	}

	private void birthday(UsInfo u, String text) {
		long t = Req.parseDate(text);
		if (t != 0) {
			u.setBirthday(new Timestamp(t));
		}
	}

	private void logo(UsInfo u, Req.Part logo) throws Exception {
		if (logo != null) {
			s.delete(u.getLogo());
			u.setLogo(s.saveImage(logo, ProductImageContant.getUserLogoDir(u.getId()), 0).getSourceImagePath());
		}
	}

	/** The phone's push channel belongs to the user who logged in on it last: it is taken from any other who held it. */
	private void push(UsInfo u, String channel, String user) {
		if (channel.length() > 0) {
			for (UsInfo o : s.users.values()) {
				if (channel.equals(o.getPushchanncelid())) {
					o.setPushchanncelid(null);
				}
			}
			u.setPushchanncelid(channel);
		}
		if (user.length() > 0) {
			u.setPushuserid(user);
		}
	}

	/** A user entered by someone else (a family member), waiting to register or be activated. */
	UsInfo newInitUser(String phone, String name, String sex, long birthday) {
		UsInfo u = new UsInfo();
		u.setId(Store.uuid());
		u.setPhoneNumber(phone);
		u.setAliasName(name);
		u.setSex(sex);
		u.setBirthday(new Timestamp(birthday > 0 ? birthday : s.now()));
		u.setUserState(UserStateConstances.INIT.getId());
		u.setRoleId(UserRoleConstances.NORMAL.getId());
		u.setAddDate(new Timestamp(s.now()));
		u.setSpaceprmax(s.seed.getLongValue("userSpaceMax"));
		u.setGradeValue(0L);
		u.setBiValue(0L);
		u.setErcodelogo(s.qr(ProductImageContant.getUserErocdeUrl(u.getId()), Store.qrText(ErcodeTypeConstances.person.getId(), u.getId())));
		s.users.put(u.getId(), u);
		return u;
	}

	/** The family a user who can log in has of his own. */
	private void own(UsInfo u) throws Exception {
		if (u.getFyid() == null || !server.fy.fys.containsKey(u.getFyid())) {
			u.setFyid(server.fy.create(u, FyTypeConstances.FY_OPEN.getId(), StringUtil.nvl(u.getAliasName()) + "的家").getString("id"));
		}
	}

	private Object register(Req r) throws Exception {
		String phone = r.need("j_username");
		if (!StringUtil.isMobile(phone)) {
			throw new Fail("手机号码无效");
		}
		UsInfo u = s.userByPhone(phone);
		if (u != null && !UserStateConstances.INIT.getId().equals(u.getUserState())) {
			throw new Fail("该手机号已注册");
		}
		s.checkCode(phone, r.need("j_checkcode"));
		if (u == null) {
			u = newInitUser(phone, r.p("j_name"), r.p("j_sex"), 0);
		}
		u.setPwd(r.need("j_password"));
		u.setUserState(UserStateConstances.USED.getId());
		if (r.has("j_name")) {
			u.setAliasName(r.p("j_name"));
		}
		if (r.has("j_sex")) {
			u.setSex(r.p("j_sex"));
		}
		birthday(u, r.p("j_birthday"));
		u.setRoleId(r.has("j_roleid") ? r.p("j_roleid") : UserRoleConstances.NORMAL.getId());
		u.setCityCode(r.p("citycode"));
		u.setProvince(r.p("province"));
		u.setCity(r.p("city"));
		u.setDistrict(r.has("district") ? r.p("district") : r.p("distruct"));
		u.setLocation(r.p("location"));
		u.setLocationstr(r.p("address"));
		u.setSwitchroute(BooleanConstances.TRUE.getId());
		u.setSwitchgps(BooleanConstances.FALSE.getId());
		u.setNotrealreg(0);
		push(u, r.p("pushchannelid"), r.p("pushuserid"));
		own(u);
		return loggedIn(u);
	}

	/** A new token for the user, sent with him to the phone that logged in. */
	private UsInfo loggedIn(UsInfo u) {
		UsInfo v = view(u);
		v.setUsertoken(s.login(u));
		return v;
	}

	private Object updateBaseInfo(Req r) {
		UsInfo u = editable(r, r.need("id"));
		String what = r.p("params");
		if (what.contains("j_password")) {
			String pwd = r.need("j_password");
			if (!pwd.equals(r.p("j_confirmpassword"))) {
				throw new Fail("两次输入的密码不一致");
			}
			if (pwd.length() < 6 || pwd.length() > 20) {
				throw new Fail("密码长度为6到20位");
			}
			s.checkCode(u.getPhoneNumber(), r.need("j_checkcode"));
			// this screen sends the password as typed; it is kept encoded as login sends it
			u.setPwd(Encoding.encrypt(pwd));
		}
		if (what.contains("j_birthday")) {
			birthday(u, r.p("j_birthday"));
		}
		if (what.contains("j_name") && r.has("j_name")) {
			u.setAliasName(r.p("j_name"));
		}
		u.setEditDate(new Timestamp(s.now()));
		return view(u);
	}

	/** The last position of the user, and a route point when the route is on and the user moved. */
	private Object heart(Req r) {
		UsInfo u = editable(r, r.has("id") ? r.p("id") : r.uid("userid"));
		long t = r.date("adddate") > 0 ? r.date("adddate") : s.now();
		JSONObject h = new JSONObject(true);
		h.put("userid", u.getId());
		for (String k : new String[] { "latlon", "city", "distruct", "province", "address", "citycode", "devicetype", "deviceid" }) {
			h.put(k, r.p(k));
		}
		h.put("adddate", t);
		JSONObject before = s.hearts.put(u.getId(), h);
		if (r.has("citycode")) {
			u.setCityCode(r.p("citycode"));
		}
		u.setProvince(r.p("province"));
		u.setCity(r.p("city"));
		u.setDistrict(r.p("distruct"));
		push(u, r.p("pushchannelid"), r.p("pushuserid"));
		boolean route = !BooleanConstances.FALSE.getId().equals(r.has("isroute") ? r.p("isroute") : u.getSwitchroute());
		if (route && FyBaseMod.latlon(r.p("latlon")) != null && (before == null || !r.p("latlon").equals(before.getString("latlon")))) {
			JSONObject p = new JSONObject(true);
			p.put("userid", u.getId());
			p.put("latlon", r.p("latlon"));
			p.put("address", r.p("address"));
			p.put("adddate", t);
			s.routes.add(p);
		}
		return "";
	}
}
