/*
 * Static date helpers. Parsing goes through parse, which accepts a pattern only if it consumes the
 * whole string, so parseDate can try the full, minute and day formats in turn. Calendar reads and
 * day shifts use a fresh Calendar in the device's default time zone.
 */
package com.nortanix.app.jiawa.tools;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期解析、格式化与计算
 */
public class DateUtil {
	private static final String SHORT = "yyyy-MM-dd";
	private static final String LONG = "yyyy-MM-dd HH:mm:ss";
	/** parseDate 依次尝试的格式 **/
	private static final String[] PATTERNS = { LONG, "yyyy-MM-dd HH:mm", SHORT };

	/**
	 * 解析 yyyy-MM-dd[ HH:mm[:ss]]，不能解析时返回 null
	 */
	public static Date parseDate(String str) {
		if (str == null) {
			return null;
		}
		String s = str.trim();
		for (String p : PATTERNS) {
			Date d = parse(s, p);
			if (d != null) {
				return d;
			}
		}
		return null;
	}

	/**
	 * 解析 yyyy-MM-dd，不能解析时返回 null
	 */
	public static Date parseDateShort(String str) {
		return str == null ? null : parse(str.trim(), SHORT);
	}

	private static Date parse(String s, String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		// Strict mode rejects out-of-range fields such as month 13; on failure the result is null
		// and the position stays 0.
		Date d = f.parse(s, pos);
		// 整个字符串都要符合格式
		return pos.getIndex() == s.length() ? d : null;
	}

	public static String formatDateShort(Date date) {
		// Each call builds its own SimpleDateFormat, so no formatter is shared between calls or
		// threads.
		return date == null ? "" : new SimpleDateFormat(SHORT).format(date);
	}

	public static String formatShort(long time) {
		return new SimpleDateFormat(SHORT).format(new Date(time));
	}

	public static String formatLong(Long time) {
		// Unlike formatShort, this takes a nullable Long and maps null to an empty string.
		return time == null ? "" : new SimpleDateFormat(LONG).format(new Date(time));
	}

	public static Date getSystemDate() {
		return new Date();
	}

	public static String getSystemShortDateStr() {
		return formatDateShort(getSystemDate());
	}

	public static int getYear(Date date) {
		return field(date, Calendar.YEAR);
	}

	/**
	 * 月份 1-12
	 */
	public static int getMonth(Date date) {
		return field(date, Calendar.MONTH) + 1;
	}

	public static int getDay(Date date) {
		return field(date, Calendar.DAY_OF_MONTH);
	}

	/**
	 * 今天星期几：星期一为 1，星期日为 7
	 */
	public static int getNowWeek() {
		// DAY_OF_WEEK counts Sunday 1 to Saturday 7; minus 1 gives Monday 1 and Sunday 0, which
		// becomes 7.
		int w = field(getSystemDate(), Calendar.DAY_OF_WEEK) - 1;
		return w == 0 ? 7 : w;
	}

	public static Date getBeforeDay(Date date) {
		return addDays(date, -1);
	}

	public static Date getAfterDay(Date date) {
		return addDays(date, 1);
	}

	private static Date addDays(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.add rolls over months and years, so one day after the last of a month is the
		// first of the next.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	private static int field(Date date, int field) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(field);
	}
}
