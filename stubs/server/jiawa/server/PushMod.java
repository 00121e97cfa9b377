// Stand-in backend (stubs/server): push, the pushes the service sends to users' devices (an alarm that went off to the
// members it names, a post's reminder to the author's family, another's comment or praise to a post's author, a join or
// friend request to whom its notice is listed for), kept as the list a push service would deliver. push#inbox is the
// push service's side (the push stand-in, stubs/baidu-push): the pushes kept for the user whose login named the channel
// last (a login takes it from any other user, a logout frees it); a push for a user logged in nowhere waits for her login.
package jiawa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.PushCmdConstances;
import com.talvazo.enterprise.console.pub.constants.PushUserTypeConstances;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import com.talvazo.enterprise.jy.service.familyinfo.po.PushInfo;
import com.talvazo.enterprise.jy.service.familyinfo.po.UserAlarm;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class PushMod extends Mod {
	/** Ids of the pushes handed to a device: each is delivered once. */
	private final Set<String> delivered = new HashSet<String>();

	PushMod(Server server) {
		super(server, "push");
		server.push = this;
		on("userAlarm", r -> {
			UserAlarm a = server.alarm.alarm(r.uid("userid"), r.l("adddate"));
			int n = 0;
			for (String uid : String.valueOf(a.getAlarmuserids()).split(",")) {
				if (s.users.containsKey(uid.trim()) && !uid.trim().equals(a.getUserid())) {
					push(r.me().getId(), uid.trim(), PushCmdConstances.PUSHCMD_USER_ALARM, JSONObject.toJSONString(a));
					n++;
				}
			}
			return String.valueOf(n);
		});
		on("bwAlarm", r -> {
			BwBase b = server.bw.bw(r.need("bwid"));
			int n = 0;
			for (String uid : server.fy.relatedUsers(b.getUserid())) {
				if (!uid.equals(r.me().getId()) && server.bw.visible(b, uid, false)) {
					push(r.me().getId(), uid, PushCmdConstances.PUSHCMD_BW_ALARM, b.getId());
					n++;
				}
			}
			return String.valueOf(n);
		});
		on("inbox", r -> {
			String channel = r.need("channelid");
			List<PushInfo> l = Store.filter(s.pushes, p -> !delivered.contains(p.getId()) && s.users.containsKey(p.getUserdata())
					&& channel.equals(s.users.get(p.getUserdata()).getPushchanncelid()));
			JSONArray a = new JSONArray();
			for (PushInfo p : l) {
				delivered.add(p.getId());
				JSONObject m = new JSONObject(true);
				m.put("id", p.getId());
				m.put("adddate", p.getAdddate());
				m.put("optuserid", p.getOptuserid());
				m.put("cmdtype", p.getCmdtype());
				m.put("cmddata", p.getCmddata());
				a.add(m);
			}
			return a;
		});
	}

	/** Another user commented on or praised the post: its author gets the post as he sees it. */
	void bw(String from, BwBase b) {
		if (!from.equals(b.getUserid())) {
			push(from, b.getUserid(), PushCmdConstances.PUSHCMD_HOME_SHOW_BW, GuiJsonUtil.javaToJSON(server.bw.view(b, b.getUserid())));
		}
	}

	PushInfo push(String from, String to, PushCmdConstances cmd, String data) {
		PushInfo p = new PushInfo();
		p.setId(Store.uuid());
		p.setAdddate(s.now());
		p.setOptuserid(from);
		p.setUsertype(PushUserTypeConstances.USER.getId());
		p.setUserdata(to);
		p.setCmdtype(cmd.getId());
		p.setCmddata(data);
		s.pushes.add(p);
		return p;
	}
}
