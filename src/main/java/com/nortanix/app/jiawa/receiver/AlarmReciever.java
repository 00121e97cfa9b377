/*
 * On each broadcast, scans the stored user alarms and child vaccine records and opens the reminder
 * activity for any that are due in the current minute. For alarms, isTimeRealOk matches the time
 * and repeat rule against the clock, and isTimeOk adds a gap check against lastalarmdate. Due
 * alarms are stamped, saved, optionally shown and then pushed. A vaccine record is due on the day
 * that is the configured number of days before its acttime, at the configured vaccine hour and
 * minute. The receiver holds no fields, so the only memory between broadcasts is the stored
 * lastalarmdate.
 */
package com.nortanix.app.jiawa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.AlarmRepeatConstances;
import com.nortanix.app.jiawa.act.alarm.AlarmremindActivity;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.dao.AlarmInfoDao;
import com.nortanix.app.jiawa.db.dao.VaccineChildDao;
import com.nortanix.app.jiawa.db.po.AlarmInfoPo;
import com.nortanix.app.jiawa.db.po.VaccineChildPo;
import com.nortanix.app.jiawa.tools.DateUtil;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.Date;
import java.util.List;

public class AlarmReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// The alarm pass and the vaccine pass each have their own try block, so an exception while
		// reading or handling alarms does not stop vaccine reminders.
		try {
			List<AlarmInfoPo> lst = AlarmInfoDao.getInstance().selectAll();
			if (lst != null) {

				for (AlarmInfoPo po : lst) {
					if (isTimeOk(po)) {
						// Only alarms with alarmself 1 open the reminder screen, but every due
						// alarm is still passed to pushUserAlarm. Stamped here too, so an alarm only
						// for members pushes once, not again on the next broadcast within its minute.
						po.setLastalarmdate(System.currentTimeMillis());
						AlarmInfoDao.getInstance().update(po);
						if (po.getAlarmself() != null
								&& po.getAlarmself().intValue() == 1) {
							// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
							// from a receiver's context, not from an Activity. The "id" extra lets
							// the reminder screen load the alarm itself.
							Intent myIntent = new Intent(context,
									AlarmremindActivity.class);
							myIntent.putExtra("id", po.getId());
							myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(myIntent);
						}
						DataSyncHelper.pushUserAlarm(context, po);

					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			List<VaccineChildPo> lst = VaccineChildDao.getInstance()
					.selectAllByalarm(1);
			// Vaccine reminders come only while VaccineAlarmeditActivity's switch is on (1).
			if (lst != null && lst.size() > 0
					&& ShareUtil.getIntData(context, ShareUtil.SHARED_KEY_SETTING_VACCINE_ISALARM) == 1) {

				for (VaccineChildPo v : lst) {
					if (isTimeVacOk(v, context)) {
						Intent myIntent = new Intent(context,
								AlarmremindActivity.class);
						// A vaccine reminder passes the whole record as JSON with type 1 instead
						// of an id, which is how the reminder screen can tell it apart from a user
						// alarm.
						myIntent.putExtra("json", GuiJsonUtil.javaToJSON(v));
						myIntent.putExtra("type", 1);
						myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(myIntent);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the due moment as acttime minus day-offset days plus hour and minute, then compares
	 * only its date with today and the stored hour and minute with the clock. Example: with
	 * acttime at midnight on the 10th, an offset of 2 days and a setting of 8:30, the reminder
	 * fires on the 8th at 08:30. A record whose acttime is below 1 is never due.
	 */
	private boolean isTimeVacOk(VaccineChildPo po, Context c) {
		if (po.getActtime() < 1) {
			return false;
		}
		Time t = new Time();
		t.setToNow();
		int weekDay = t.weekDay;
		int nowhour = t.hour;
		int nowminute = t.minute;
		Date now = DateUtil.getSystemDate();
		int nowyear = DateUtil.getYear(now);
		int nowmonth = DateUtil.getMonth(now);
		int nowday = DateUtil.getDay(now);

		int hour = ShareUtil.getInstance(c).getVaccineAlarmHour(c);
		int minute = ShareUtil.getInstance(c).getVaccineAlarmMinute(c);
		Date date = new Date(po.getActtime()
				- ShareUtil.getInstance(c).getVaccineAlarmDay(c)
				* (1000L * 60 * 60 * 24) + (1000 * 60 * 60 * hour)
				+ (1000 * 60 * minute));
		int year = DateUtil.getYear(date);
		int month = DateUtil.getMonth(date);
		int day = DateUtil.getDay(date);
		return year == nowyear && month == nowmonth && day == nowday
				&& hour == nowhour && minute == nowminute;
	}

	// 判断时间是否还未响铃过
	private boolean isTimeOk(AlarmInfoPo po) {
		// Integer division counts whole minutes, so the gap must be at least two full minutes. For
		// example, 90 s gives 1 and returns false, while 120 s gives 2 and returns true. An alarm
		// with no lastalarmdate is never reported as due.
		boolean flag = isTimeRealOk(po);
		if (flag) {
			long now = System.currentTimeMillis();
			Long last = po.getLastalarmdate();
			if (last != null) {
				if (((now - last) / (60 * 1000)) > 1) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	// 判断是否时间到了
	private boolean isTimeRealOk(AlarmInfoPo po) {
		if (po.getState() == 0) {
			return false;
		}
		// Time.weekDay counts Sunday as 0, so it is remapped to 7 to match the 1–7 weekday ids
		// stored for weekly alarms.
		Time t = new Time();
		t.setToNow();
		int nowweekday = t.weekDay == 0 ? 7 : t.weekDay;
		int nowhour = t.hour;
		int nowminute = t.minute;
		Date now = DateUtil.getSystemDate();
		int nowyear = DateUtil.getYear(now);
		int nowmonth = DateUtil.getMonth(now);
		int nowday = DateUtil.getDay(now);

		String[] arr = po.getAlarmtime().split(":");
		// If alarmtime has fewer than two parts, the alarm defaults to 09:00. If only the minute
		// fails to parse, the hour is kept and the minute stays 0, so "8:x" means 08:00.
		int hour = 9;
		int minute = 0;
		if (arr.length > 1) {
			try {
				hour = Integer.parseInt(arr[0]);
				minute = Integer.parseInt(arr[1]);
			} catch (Exception ex) {
			}
		}

		// The meaning of alarmdate depends on the repeat type: a short date for none, a
		// weekday id for week (1 is Monday, 7 is Sunday), a day of the month for month, and
		// "M-d" for year.
		if (po.getAlarmrepeat().equals(
				AlarmRepeatConstances.ALARM_REPEAT_NONE.getId())) {
			Date date = DateUtil.parseDateShort(po.getAlarmdate());
			int year = DateUtil.getYear(date);
			int month = DateUtil.getMonth(date);
			int day = DateUtil.getDay(date);
			if (year == nowyear && month == nowmonth && day == nowday
					&& hour == nowhour && minute == nowminute) {
				return true;
			}
		} else if (po.getAlarmrepeat().equals(
				AlarmRepeatConstances.ALARM_REPEAT_DAY.getId())) {
			if (hour == nowhour && minute == nowminute) {
				return true;
			}

		} else if (po.getAlarmrepeat().equals(
				AlarmRepeatConstances.ALARM_REPEAT_WEEK.getId())) {
			// A weekly or monthly alarmdate that does not parse leaves 0. That can never equal a
			// weekday, which runs from 1 to 7, so the alarm does not fire.
			int week = 0;
			try {
				week = Integer.parseInt(po.getAlarmdate());
			} catch (Exception ex) {
			}
			if (nowweekday == week && hour == nowhour && minute == nowminute) {
				return true;
			}

		} else if (po.getAlarmrepeat().equals(
				AlarmRepeatConstances.ALARM_REPEAT_MONTH.getId())) {
			int day = 0;
			try {
				day = Integer.parseInt(po.getAlarmdate());
			} catch (Exception ex) {
			}
			if (day == nowday && hour == nowhour && minute == nowminute) {
				return true;
			}

		} else if (po.getAlarmrepeat().equals(
				AlarmRepeatConstances.ALARM_REPEAT_YEAR.getId())) {
			// A yearly alarmdate without a "-" is skipped entirely. If parsing fails part-way,
			// month or day stays 0.
			String[] tmparr = StringUtil.nvl(po.getAlarmdate()).split("-");
			int month = 0;
			int day = 0;
			if (tmparr.length > 1) {
				try {
					month = Integer.parseInt(tmparr[0]);
					day = Integer.parseInt(tmparr[1]);
				} catch (Exception ex) {
				}
				if (month == nowmonth && day == nowday && hour == nowhour
						&& minute == nowminute) {

					return true;
				}
			}
		}
		return false;
	}

}
