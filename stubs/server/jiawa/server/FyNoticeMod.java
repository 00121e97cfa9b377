// Stand-in backend (stubs/server): fyNotice, the notices of requests and changes between users and families, read
// per user; a request is also pushed to each user it is listed for.
package jiawa.server;

import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.console.pub.constants.ActionStateConstances;
import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.console.pub.constants.PushCmdConstances;
import com.talvazo.enterprise.console.pub.constants.QuanNoticeIdTypeConstances;
import com.talvazo.enterprise.console.pub.constants.QuanNoticeTypeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyUser;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyQuanNotice;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyQuanNoticeUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FyNoticeMod extends Mod {
	final List<FyQuanNotice> notices = new ArrayList<FyQuanNotice>();
	final List<FyQuanNoticeUser> noticeUsers = new ArrayList<FyQuanNoticeUser>();
	/** When each user last opened the notice list: later notices count as unread (UsInfo.fyunreadcount). */
	final Map<String, Long> seen = new HashMap<String, Long>();

	FyNoticeMod(Server server) {
		super(server, "fyNotice");
		server.notice = this;
		on("refreshFyQuanNoticeUser", r -> {
			String uid = r.uid("userid");
			List<FyQuanNotice> l = new ArrayList<FyQuanNotice>();
			for (FyQuanNoticeUser nu : Store.page(Store.filter(noticeUsers, x -> x.getUserid().equals(uid)), FyQuanNoticeUser::getAdddate, true, 0, 0)) {
				FyQuanNotice n = Store.first(notices, x -> x.getId().equals(nu.getNoticeid()));
				if (n != null) {
					FyQuanNotice c = Store.copy(n);
					c.setRead_state(nu.getRead_state());
					l.add(c);
				}
			}
			return l;
		});
		on("readAllFyNotice", r -> {
			seen.put(r.uid("userid"), s.now());
			return "";
		});
		on("readOneFyNotice", r -> {
			String uid = r.uid("userid"), id = r.need("noticeid");
			FyQuanNoticeUser nu = Store.first(noticeUsers, x -> x.getUserid().equals(uid) && x.getNoticeid().equals(id));
			if (nu == null) {
				throw new Fail("通知不存在");
			}
			nu.setRead_state(BooleanConstances.TRUE.getId());
			return "";
		});
	}

	/** Notices for the user not yet read and newer than the last look at the list. */
	long unread(String uid) {
		long since = seen.getOrDefault(uid, 0L);
		return Store.filter(noticeUsers, x -> x.getUserid().equals(uid) && x.getAdddate() > since
				&& !BooleanConstances.TRUE.getId().equals(x.getRead_state())).size();
	}

	List<String> familyUsers(String fyid) {
		List<String> l = new ArrayList<String>();
		for (FyUser m : server.fy.members(fyid)) {
			l.add(m.getUserid());
		}
		return l;
	}

	/** A notice from a user or family to a user or family, listed for the given users. */
	FyQuanNotice add(QuanNoticeTypeConstances type, String from, QuanNoticeIdTypeConstances fromType, String to,
			QuanNoticeIdTypeConstances toType, String msg, List<String> userids) {
		FyQuanNotice n = new FyQuanNotice();
		n.setId(Store.uuid());
		n.setAdddate(s.now());
		n.setNotice_type(type.getId());
		n.setFrom_user_fy_id(from);
		n.setFrom_user_fy_id_type(fromType.getId());
		n.setUser_fy_id(to);
		n.setUser_fy_id_type(toType.getId());
		String[] f = nameLogo(from, fromType), t = nameLogo(to, toType);
		n.setFrom_user_fy_id_name(f[0]);
		n.setFrom_user_fy_id_logo(f[1]);
		n.setUser_fy_id_name(t[0]);
		n.setUser_fy_id_logo(t[1]);
		n.setMsg(msg);
		boolean request = type == QuanNoticeTypeConstances.ADDUSER || type == QuanNoticeTypeConstances.ADDFRIENDFY;
		n.setAction_state((request ? ActionStateConstances.UNHANDLE : ActionStateConstances.NOSTATE).getId());
		n.setPush_state(BooleanConstances.FALSE.getId());
		n.setRead_state(BooleanConstances.FALSE.getId());
		notices.add(n);
		for (String uid : userids) {
			FyQuanNoticeUser nu = new FyQuanNoticeUser();
			nu.setUserid(uid);
			nu.setNoticeid(n.getId());
			nu.setAdddate(n.getAdddate());
			nu.setRead_state(BooleanConstances.FALSE.getId());
			noticeUsers.add(nu);
			if (request) {
				server.push.push(from, uid, PushCmdConstances.PUSHCMD_QUAN_SHOW_NOTICE, n.getId());
			}
		}
		return n;
	}

	/** A notice from family from to every member of family to. */
	void toFamily(String to, QuanNoticeTypeConstances type, String from, String msg) {
		add(type, from, QuanNoticeIdTypeConstances.FYID, to, QuanNoticeIdTypeConstances.FYID, msg, familyUsers(to));
	}

	/** Marks the open requests from one side to the other handled, for everyone they were listed for. */
	void closeRequest(String from, String to) {
		for (FyQuanNotice n : notices) {
			if (from.equals(n.getFrom_user_fy_id()) && to.equals(n.getUser_fy_id())
					&& ActionStateConstances.UNHANDLE.getId().equals(n.getAction_state())) {
				n.setAction_state(ActionStateConstances.HANDLEED.getId());
			}
		}
	}

	private String[] nameLogo(String id, QuanNoticeIdTypeConstances type) {
		if (type == QuanNoticeIdTypeConstances.FYID) {
			JSONObject fy = server.fy.fys.get(id);
			return fy == null ? new String[2] : new String[] { fy.getString("name"), fy.getString("logo") };
		}
		UsInfo u = s.users.get(id);
		return u == null ? new String[2] : new String[] { u.getAliasName(), u.getLogo() };
	}
}
