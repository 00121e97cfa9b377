// Stand-in backend (stubs/server): userAlarm, a user's alarm reminders (for himself and/or family members) with their
// ring, a bundled one or an uploaded recording. An alarm is known by its user and adddate.
package jiawa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.console.buz.core.data.ProductImageContant;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.AlarmRingPathTypeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.familyinfo.po.UserAlarm;

import java.util.ArrayList;
import java.util.List;

final class UserAlarmMod extends Mod {
	final List<UserAlarm> alarms = new ArrayList<UserAlarm>();

	UserAlarmMod(Server server) {
		super(server, "userAlarm");
		server.alarm = this;
		on("refreshPage", r -> {
			String uid = r.uid("userid");
			return Store.page(Store.filter(alarms, a -> a.getUserid().equals(uid)), UserAlarm::getAdddate, true, 0, 0);
		});
		on("save", this::save);
		on("delete", r -> {
			UserAlarm a = alarm(r.uid("userid"), r.l("adddate"));
			if (!a.getUserid().equals(r.me().getId())) {
				throw new Fail("没有权限");
			}
			alarms.remove(a);
			JSONObject ring = GuiJsonUtil.isJson(a.getAlarmringpath()) ? JSON.parseObject(a.getAlarmringpath()) : null;
			if (ring != null && AlarmRingPathTypeConstances.ALARM_RING_PATH_CUSTOM_TYPE.getId().equals(ring.getString("type"))) {
				s.delete(ring.getString("path"));
			}
			return "";
		});
	}

	UserAlarm alarm(String uid, long adddate) {
		UserAlarm a = Store.first(alarms, x -> x.getUserid().equals(uid) && x.getAdddate() == adddate);
		if (a == null) {
			throw new Fail("提醒不存在");
		}
		return a;
	}

	private Object save(Req r) throws Exception {
		UsInfo me = r.me();
		String content = r.need("content");
		if (content.length() > 100) {
			throw new Fail("提醒内容不能超过100字");
		}
		if (!r.p("alarmtime").matches("\\d{1,2}:\\d{2}")) {
			throw new Fail("提醒时间无效");
		}
		UserAlarm a;
		if (r.l("adddate") > 0) {
			a = alarm(me.getId(), r.l("adddate"));
		} else {
			a = new UserAlarm();
			a.setUserid(me.getId());
			a.setAdddate(s.now());
			alarms.add(a);
		}
		List<String> names = new ArrayList<String>();
		for (String id : r.p("alarmuserids").split(",")) {
			UsInfo u = s.users.get(id.trim());
			if (u != null) {
				names.add(u.getAliasName());
			}
		}
		a.setContent(content);
		a.setAlarmrepeat(r.p("alarmrepeat"));
		a.setAlarmdate(r.p("alarmdate"));
		a.setAlarmtime(r.p("alarmtime"));
		a.setAlarmself(r.i("alarmself", 1));
		a.setAlarmusertype(r.p("alarmusertype"));
		a.setAlarmuserids(r.p("alarmuserids"));
		a.setAlarmusernames(String.join(",", names));
		JSONObject ring = GuiJsonUtil.isJson(r.p("alarmringpath")) ? JSON.parseObject(r.p("alarmringpath")) : new JSONObject(true);
		Req.Part file = r.file("ring");
		JSONObject old = GuiJsonUtil.isJson(a.getAlarmringpath()) ? JSON.parseObject(a.getAlarmringpath()) : null;
		if (file != null) {
			ring.put("type", AlarmRingPathTypeConstances.ALARM_RING_PATH_CUSTOM_TYPE.getId());
			ring.put("path", s.save(file, ProductImageContant.getUserVoiceDir(me.getId())));
		} else if (AlarmRingPathTypeConstances.ALARM_RING_PATH_CUSTOM_TYPE.getId().equals(ring.getString("type")) && old != null
				&& BwBaseMod.local(ring.getString("path"))) {
			// a recording not sent again keeps the one stored before
			ring.put("path", old.getString("path"));
		}
		if (old != null && !String.valueOf(old.getString("path")).equals(ring.getString("path"))
				&& AlarmRingPathTypeConstances.ALARM_RING_PATH_CUSTOM_TYPE.getId().equals(old.getString("type"))) {
			s.delete(old.getString("path"));
		}
		a.setAlarmringpath(ring.toJSONString());
		return a;
	}
}
