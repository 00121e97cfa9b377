/*
 * Robolectric tests that drive the alarm screens against the test backend. Alarms are created
 * either through the edit screen or directly with `userAlarm#save` commands. The tests then check
 * the synced list and deletion, and fire `AlarmReciever` by hand to open reminder screens and send
 * pushes. They also cover the vaccine reminder and the edit screen's validation. Each test first
 * builds a family with `MessageJobsTest.family`, whose `ids[0]` acts as the alarm owner and
 * `ids[1]` as the other member. Results are checked both on the server (`alarms`) and in the local
 * `AlarmInfoDao`, and pushes are counted in the shared `server.pushes` list.
 */
package com.nortanix.app.jiawa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Time;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.nortanix.app.jiawa.act.alarm.AlarmActivity;
import com.nortanix.app.jiawa.act.alarm.AlarmeditActivity;
import com.nortanix.app.jiawa.act.alarm.AlarmremindActivity;
import com.nortanix.app.jiawa.act.alarm.AlarmusersActivity;
import com.nortanix.app.jiawa.act.ca.CalendarViewActivity;
import com.nortanix.app.jiawa.act.family.VaccineAlarmeditActivity;
import com.nortanix.app.jiawa.act.user.LoginActivity;
import com.nortanix.app.jiawa.db.dao.AlarmInfoDao;
import com.nortanix.app.jiawa.db.dao.MediaCacheDao;
import com.nortanix.app.jiawa.db.dao.VaccineChildDao;
import com.nortanix.app.jiawa.db.dao.VaccineDao;
import com.nortanix.app.jiawa.db.po.AlarmInfoPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.db.po.VaccineChildPo;
import com.nortanix.app.jiawa.db.po.VaccinePo;
import com.nortanix.app.jiawa.receiver.AlarmReciever;
import com.nortanix.app.jiawa.tools.DateUtil;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.PushInfo;
import com.talvazo.enterprise.jy.service.familyinfo.po.UserAlarm;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AlarmJobsTest extends JobTestBase {

	/**
	 * Reads what the backend stored: the `refreshPage` command returns a JSON list for the user,
	 * which is parsed into `UserAlarm` objects.
	 */
	private static List<UserAlarm> alarms(String uid) {
		return GuiJsonUtil.jsonToJavaLst(command("userAlarm#refreshPage", "userid", uid), UserAlarm.class);
	}

	/**
	 * Formats the current time as zero-padded hour and minute, e.g. 8:05 gives "08:05". Alarms
	 * saved with it carry the present minute as their time when the receiver is fired right after.
	 */
	private static String nowTime() {
		Time t = new Time();
		t.setToNow();
		return String.format("%02d:%02d", t.hour, t.minute);
	}

	@Test
	public void alarmSetMonthlyForSelfAndAMember() {
		String[] ids = MessageJobsTest.family(this);
		Activity list = Robolectric.buildActivity(AlarmActivity.class).setup().get();
		list.findViewById(R.id.btn_add).performClick();
		// Clicking add starts the editor for a result; that captured intent is what builds the
		// editor here.
		AlarmeditActivity edit = Robolectric.buildActivity(AlarmeditActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		// Lets 300 ms of posted main-looper work run before the fields are filled in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		((EditText) edit.findViewById(R.id.et_content)).setText("给宝宝喂药");
		// Opens the repeat popup; picking item 3 of its list selects the monthly repeat this test
		// is named for.
		edit.findViewById(R.id.tv_repeat).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_listview)).performItemClick(null, 3, 0);
		// For a monthly alarm the editor keeps today's day of the month as the date field's tag.
		assertEquals(String.valueOf(DateUtil.getDay(DateUtil.getSystemDate())), ((TextView) edit.findViewById(R.id.tv_date)).getTag());

		edit.findViewById(R.id.alarmusers_layout).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		Activity users = Robolectric.buildActivity(AlarmusersActivity.class, pick).setup().get();
		ListView lv = users.findViewById(R.id.mymsg_downlistview);
		// Builds a fresh row view for each adapter position and taps the add icon only on the row
		// whose user is `ids[1]`, so exactly that member is chosen.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object o = lv.getAdapter().getItem(i);
			if (o instanceof FyfamilyusersPo && ids[1].equals(((FyfamilyusersPo) o).getUserid())) {
				lv.getAdapter().getView(i, null, lv).findViewById(R.id.btn_add_iv).performClick();
			}
		}
		users.findViewById(R.id.btn_save).performClick();
		// Hands the member picker's result back to the editor under the same request intent, as
		// the system would on return.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(users).getResultIntent());
		edit.findViewById(R.id.btn_ok).performClick();
		// The editor finishes only after the save, so waiting on `isFinishing` waits for the round
		// trip.
		waitFor("saved", edit::isFinishing);

		UserAlarm a = alarms(ids[0]).get(0);
		assertEquals("给宝宝喂药", a.getContent());
		assertEquals(ids[1], a.getAlarmuserids());
		assertEquals(String.valueOf(DateUtil.getDay(DateUtil.getSystemDate())), a.getAlarmdate());
		// The local row must carry the same add date as the server record, showing the save was
		// mirrored into `AlarmInfoDao`.
		assertEquals(a.getAdddate(), AlarmInfoDao.getInstance().selectAll().get(0).getAdddate());
	}

	@Test
	public void alarmListSyncedFromTheServerAndDeleted() {
		String[] ids = MessageJobsTest.family(this);
		// Two alarms are stored on the backend only: one weekly with weekday "7" and one single
		// alarm with a full date. The list screen must fetch both from the server.
		command("userAlarm#save", "userid", ids[0], "content", "交水费", "alarmrepeat", "003", "alarmdate", "7", "alarmtime", "08:00",
				"alarmself", "1", "alarmusertype", "001", "alarmuserids", "", "alarmringpath", "{\"path\":\"0\",\"type\":\"001\"}");
		command("userAlarm#save", "userid", ids[0], "content", "开家长会", "alarmrepeat", "001", "alarmdate", "2030-01-02", "alarmtime", "09:30",
				"alarmself", "1", "alarmusertype", "001", "alarmuserids", "", "alarmringpath", "{\"path\":\"0\",\"type\":\"001\"}");
		AlarmActivity act = Robolectric.buildActivity(AlarmActivity.class).setup().get();
		ListView lv = act.findViewById(R.id.useralarm_listview);
		waitFor("the list", () -> MessageJobsTest.count(lv) == 2);
		String shown = MessageJobsTest.shown(lv);
		// Weekday "7" must be rendered as the weekday text the assertion expects.
		assertTrue(shown, shown.contains("交水费") && shown.contains("开家长会") && shown.contains("星期日"));
		assertFalse(shown, shown.contains("中间"));
		// Deletes the second row; the confirmation dialog must be accepted before anything is
		// removed, and the removal must reach both the server and the local table.
		act.delItem(null, (AlarmInfoPo) lv.getAdapter().getItem(1));
		MessageJobsTest.confirmDialog();
		waitFor("deleted", () -> MessageJobsTest.count(lv) == 1);
		assertEquals(1, alarms(ids[0]).size());
		assertEquals(1, AlarmInfoDao.getInstance().selectAll().size());
	}

	@Test
	public void dueWeeklyYearlyAndDailyAlarmsRemindOnce() throws Exception {
		String[] ids = MessageJobsTest.family(this);
		// Pushes from earlier steps are kept aside so that only this test's pushes are counted.
		int kept = server.pushes.size();
		String week = String.valueOf(DateUtil.getNowWeek()), md = DateUtil.getMonth(DateUtil.getSystemDate()) + "-" + DateUtil.getDay(DateUtil.getSystemDate());
		// Each row holds a repeat code, its date for today and the `alarmself` flag. The weekly
		// one uses today's weekday, the yearly one "month-day" and the daily one no date. Only the
		// two with flag "1" open a reminder here, while all three push to `ids[1]`.
		String[][] due = { { "003", week, "1" }, { "005", md, "1" }, { "002", "", "0" } };
		for (String[] d : due) {
			UserAlarm u = JSON.parseObject(command("userAlarm#save", "userid", ids[0], "content", "提醒" + d[0], "alarmrepeat", d[0], "alarmdate", d[1],
					"alarmtime", nowTime(), "alarmself", d[2], "alarmusertype", "001", "alarmuserids", ids[1], "alarmringpath", "{\"path\":\"1\",\"type\":\"001\"}"), UserAlarm.class);
			AlarmInfoPo po = AlarmInfoPo.from(u);
			// Local ids are "a" plus the repeat code, so a reminder's id (e.g. "a003") leads back
			// to its content "提醒003" at the check below.
			po.setId("a" + d[0]);
			AlarmInfoDao.getInstance().insert(po);
		}
		new AlarmReciever().onReceive(context(), new Intent());
		int opened = 0;
		for (Intent it; (it = MessageJobsTest.next()) != null;) {
			assertEquals(AlarmremindActivity.class.getName(), it.getComponent().getClassName());
			Activity remind = Robolectric.buildActivity(AlarmremindActivity.class, it).setup().get();
			assertEquals("提醒" + it.getStringExtra("id").substring(1), ((TextView) remind.findViewById(R.id.tv_content)).getText().toString());
			// A reminded alarm has its last-alarm date set, which is what keeps the second
			// receiver run below from firing it again.
			assertTrue(AlarmInfoDao.getInstance().selectById(it.getStringExtra("id")).getLastalarmdate() > 0);
			opened++;
		}
		assertEquals(2, opened);
		// every due alarm is pushed once to the member it names, the one only for members too
		waitFor("the pushes", () -> server.pushes.size() == kept + 3);
		for (PushInfo p : server.pushes.subList(kept, kept + 3)) {
			assertEquals(ids[1], p.getUserdata());
			assertTrue(p.getCmddata().contains("提醒"));
		}
		// A second run in the same minute must start no reminder and, after a pause, add no push.
		new AlarmReciever().onReceive(context(), new Intent());
		assertNull(MessageJobsTest.next());
		Thread.sleep(300);
		assertEquals(kept + 3, server.pushes.size());

		// B's phone: after the login screen tells the backend its push channel, the pushes open B's reminders, once each
		Activity in = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) in.findViewById(R.id.et_phone)).setText(MessageJobsTest.B);
		((EditText) in.findViewById(R.id.et_password)).setText(PWD);
		in.findViewById(R.id.btn_login).performClick();
		List<String> reminded = new ArrayList<String>();
		// Collects for at least 2.5 s even after three reminders arrive, so a duplicate delivery
		// would be caught.
		long end = System.currentTimeMillis() + 2500;
		waitFor("B's reminders", () -> {
			for (Intent it; (it = MessageJobsTest.next()) != null;) {
				if (it.getComponent().getClassName().equals(AlarmremindActivity.class.getName())) {
					Activity remind = Robolectric.buildActivity(AlarmremindActivity.class, it).setup().get();
					reminded.add(((TextView) remind.findViewById(R.id.tv_content)).getText().toString());
				}
			}
			return System.currentTimeMillis() > end && reminded.size() >= 3;
		});
		// Arrival order is not fixed, so the texts are sorted before being compared with the exact
		// list of three.
		java.util.Collections.sort(reminded);
		assertEquals(List.of("提醒002", "提醒003", "提醒005"), reminded);
	}

	/** A reminder closed while its recorded ring is still downloading stays silent once the download lands. */
	@Test
	public void closedReminderPlaysNoLateRing() throws Exception {
		String[] ids = MessageJobsTest.family(this);
		java.nio.file.Path ring = server.files.resolve("rings/late.mp3");
		java.nio.file.Files.createDirectories(ring.getParent());
		// A 1 MiB ring file gives the download enough time for the close to happen first.
		java.nio.file.Files.write(ring, new byte[1 << 20]);
		UserAlarm u = JSON.parseObject(command("userAlarm#save", "userid", ids[0], "content", "接孩子", "alarmrepeat", "002", "alarmdate", "",
				"alarmtime", nowTime(), "alarmself", "1", "alarmusertype", "001", "alarmuserids", "", "alarmringpath", "{\"path\":\"rings/late.mp3\",\"type\":\"002\"}"), UserAlarm.class);
		AlarmInfoPo po = AlarmInfoPo.from(u);
		po.setId("late");
		AlarmInfoDao.getInstance().insert(po);
		// Only `create()` runs, then the close button is pressed before the screen is ever
		// resumed.
		AlarmremindActivity remind = Robolectric.buildActivity(AlarmremindActivity.class, new Intent().putExtra("id", "late")).create().get();
		remind.findViewById(R.id.btn_guanbi).performClick(); // closed at once, while the ring downloads
		String url = com.nortanix.app.jiawa.xutils.StringUtil.formatUrl("rings/late.mp3");
		// The download counts as landed once the media cache has a row keyed by the formatted URL.
		waitFor("the download", () -> MediaCacheDao.getInstance().selectById(url) != null);
		assertNull(org.robolectric.util.ReflectionHelpers.getField(remind, "mMediaPlayer"));
	}

	@Test
	public void dueVaccineRemindsWithTheVaccinesOfTheChild() {
		String[] ids = MessageJobsTest.family(this);
		// Vaccines come in ascending month order; the child below gets the first two.
		List<VaccinePo> all = VaccineDao.getInstance().selectAllVaccineByMonthAsc();
		Time t = new Time();
		t.setToNow();
		// The reminder is set for 2 days before the vaccination at the current hour and minute.
		ShareUtil.getInstance(context()).setVaccineAlarmDay(context(), 2);
		ShareUtil.getInstance(context()).setVaccineAlarmHour(context(), t.hour);
		ShareUtil.getInstance(context()).setVaccineAlarmMinute(context(), t.minute);
		VaccineChildPo v = new VaccineChildPo();
		v.setUserid(ids[1]);
		v.setVaccineids(all.get(0).getId() + ";" + all.get(1).getId() + ";");
		v.setAlarm(1);
		// The vaccination is today's midnight plus 2 × 86 400 000 ms, i.e. exactly 2 days ahead,
		// which matches the 2-day setting.
		v.setActtime(DateUtil.parseDateShort(DateUtil.getSystemShortDateStr()).getTime() + 2 * 86400000L);
		VaccineChildDao.getInstance().insert(v);
		new AlarmReciever().onReceive(context(), new Intent());
		// With the switch off, the receiver must start nothing.
		assertNull("the vaccine alarm is switched off", MessageJobsTest.next());
		// Tapping the state icon on the vaccine alarm screen switches the reminder on.
		Robolectric.buildActivity(VaccineAlarmeditActivity.class).setup().get().findViewById(R.id.iv_state).performClick();
		new AlarmReciever().onReceive(context(), new Intent());
		Intent it = MessageJobsTest.next();
		// The `type` extra 1 marks the reminder as a vaccine one.
		assertEquals(1, it.getIntExtra("type", 0));
		Activity remind = Robolectric.buildActivity(AlarmremindActivity.class, it).setup().get();
		String text = ((TextView) remind.findViewById(R.id.tv_content)).getText().toString();
		assertTrue(text, text.startsWith("李娜该接种疫苗了") && text.contains(all.get(0).getName()) && text.contains(all.get(1).getName()));
	}

	@Test
	public void alarmRulesShowTheirMessages() {
		MessageJobsTest.family(this);
		// Built with no intent, so this is a new alarm.
		AlarmeditActivity edit = Robolectric.buildActivity(AlarmeditActivity.class).setup().get();
		// a new alarm is on, has no recorded voice (no player) and its one-off date is picked on the calendar
		assertEquals(R.drawable.on, shadowOf(((ImageView) edit.findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId());
		assertFalse(edit.findViewById(R.id.voice_display_voice_play).isShown());
		assertFalse(edit.findViewById(R.id.voice_display_voice_progressbar).isShown());
		edit.findViewById(R.id.tv_date).performClick();
		Intent asked = shadowOf(edit).getNextStartedActivityForResult().intent;
		// December 2026 starts on a Tuesday: two blank cells before the 1st
		Activity cal = Robolectric.buildActivity(CalendarViewActivity.class, asked.putExtra("now", DateUtil.parseDateShort("2026-12-17").getTime())).setup().get();
		GridView grid = cal.findViewById(R.id.gridview);
		// Cell 0 is one of the leading blanks, which shows neither a day number nor a hint.
		TextView blank = grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_day);
		assertTrue(blank.getText().length() == 0 && blank.getHint() == null);
		// With two blank cells first, grid position 21 is day 21 − 2 + 1 = 20, hence 2026-12-20
		// below.
		grid.performItemClick(null, 21, 0);
		shadowOf(edit).receiveResult(asked, Activity.RESULT_OK, shadowOf(cal).getResultIntent());
		assertEquals("2026-12-20", ((TextView) edit.findViewById(R.id.tv_date)).getText().toString());
		// Saving with no content entered must be rejected with the content-invalid toast.
		edit.findViewById(R.id.btn_ok).performClick();
		assertEquals(context().getString(R.string.alarm_content_invalid), ShadowToast.getTextOfLatestToast());
	}
}
