// Stand-in backend (stubs/server): tjInfo, the app's event statistics (request timings) kept per event and day.
package jiawa.server;

import com.alibaba.fastjson.JSON;
import com.talvazo.enterprise.jy.service.tjinfo.po.EventtjRecord;
import com.talvazo.enterprise.jy.service.tjinfo.po.EventtjToday;

import java.util.ArrayList;
import java.util.List;

final class TjInfoMod extends Mod {
	final List<EventtjRecord> records = new ArrayList<EventtjRecord>();
	/** Per day and event: how many, and how many fell in each band of the phone-side time (level0 failures, then <0.5 s, <1 s, <2 s, <5 s, more). */
	final List<EventtjToday> days = new ArrayList<EventtjToday>();

	TjInfoMod(Server server) {
		super(server, "tjInfo");
		on("upEvent", r -> {
			List<EventtjRecord> l = JSON.parseArray(r.p("eventTjPos").length() == 0 ? "[]" : r.p("eventTjPos"), EventtjRecord.class);
			for (EventtjRecord e : l) {
				if (e.getAdddate() == null) {
					e.setAdddate(s.now());
				}
				records.add(e);
				count(e);
			}
			return String.valueOf(l.size());
		});
	}

	private void count(EventtjRecord e) {
		long day = e.getAdddate() - Math.floorMod(e.getAdddate() + 8 * 3600000L, 24 * 3600000L);
		EventtjToday t = Store.first(days, x -> x.getTday() == day && x.getEventid().equals(e.getEventid()));
		if (t == null) {
			t = new EventtjToday();
			t.setTday(day);
			t.setEventid(e.getEventid());
			t.setDevicetype(e.getDevicetype());
			t.setCitycode(e.getCitycode());
			t.setAdddate(s.now());
			for (int i = 0; i <= 5; i++) {
				set(t, i, 0);
			}
			t.setLevel00(0L);
			days.add(t);
		}
		t.setLevel00(t.getLevel00() + 1);
		long ms = Store.nvl(e.getPhoneend()) - Store.nvl(e.getPhonestart());
		int band = e.getSucflag() == null || e.getSucflag() != 1 ? 0 : ms < 500 ? 1 : ms < 1000 ? 2 : ms < 2000 ? 3 : ms < 5000 ? 4 : 5;
		set(t, band, get(t, band) + 1);
	}

	private static long get(EventtjToday t, int i) {
		Long v = i == 0 ? t.getLevel0() : i == 1 ? t.getLevel1() : i == 2 ? t.getLevel2() : i == 3 ? t.getLevel3() : i == 4 ? t.getLevel4() : t.getLevel5();
		return Store.nvl(v);
	}

	private static void set(EventtjToday t, int i, long v) {
		switch (i) {
		case 0: t.setLevel0(v); break;
		case 1: t.setLevel1(v); break;
		case 2: t.setLevel2(v); break;
		case 3: t.setLevel3(v); break;
		case 4: t.setLevel4(v); break;
		default: t.setLevel5(v);
		}
	}
}
