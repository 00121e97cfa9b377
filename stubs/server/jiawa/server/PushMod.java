// Stand-in backend (stubs/server): push, the pushes the service sends to users' devices (an alarm that went off to the
// members it names, a post's reminder to the author's family), kept as the list a push service would deliver.
package jiawa.server;

import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.console.pub.constants.PushCmdConstances;
import com.talvazo.enterprise.console.pub.constants.PushUserTypeConstances;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import com.talvazo.enterprise.jy.service.familyinfo.po.PushInfo;
import com.talvazo.enterprise.jy.service.familyinfo.po.UserAlarm;

final class PushMod extends Mod {
	PushMod(Server server) {
		super(server, "push");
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
