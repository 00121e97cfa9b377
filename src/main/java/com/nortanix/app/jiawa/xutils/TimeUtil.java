/*
 * Formats millisecond timestamps as text in the device's default time zone and labels recent days
 * relative to now. It also turns a birth time or a month count into age text, built from app
 * string resources with MessageFormat. Relative labels rest on daysBetween, which counts calendar
 * days between the midnights that getToday finds. Age methods subtract the year, month and day
 * fields of two Calendars, and most of them borrow a year when the month difference is negative.
 * Most inputs below 1 give an empty string or 0, and the parse methods give 0 when the text does
 * not parse.
 */
package com.nortanix.app.jiawa.xutils;

import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TimeUtil {
	// 只支持到yyyy-MM-dd HH:mm精度
	public static String getTime(long timesamp) {
		// Zero and negative times give an empty string; a new formatter is made on each call, so
		// no formatter is shared between threads.
		if (timesamp < 1)
			return "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date(timesamp));
	}

	public static String getHourAndMin(long timesamp) {
		if (timesamp < 1)
			return "";
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(new Date(timesamp));
	}

	/**
	 * Picks the prefix by calendar-day distance from now: 0, 1 or 2 days gets a label plus hours
	 * and minutes, and anything else gets the full date and minute. A future time gives a negative
	 * distance and falls to the default.
	 */
	public static String getChatTime(Long timesamp) {
		if (timesamp == null || timesamp < 1)
			return "";
		String result = "";
		int temp = daysBetween(timesamp, System.currentTimeMillis());
		switch (temp) {
		case 0:
			result = "今天 " + getHourAndMin(timesamp);
			break;
		case 1:
			result = "昨天 " + getHourAndMin(timesamp);
			break;
		case 2:
			result = "前天 " + getHourAndMin(timesamp);
			break;
		default:
			result = getTime(timesamp);
			break;
		}
		return result;
	}

	/**
	 * Uses the same day buckets as getChatTime but adds no time of day; the three labels keep a
	 * trailing space.
	 */
	public static String getChatDate(long timesamp) {
		if (timesamp < 1)
			return "";
		String result = "";
		int temp = daysBetween(timesamp, System.currentTimeMillis());
		switch (temp) {
		case 0:
			result = "今天 ";
			break;
		case 1:
			result = "昨天 ";
			break;
		case 2:
			result = "前天 ";
			break;
		default:
			result = getShortDay(timesamp);
			break;
		}
		return result;
	}

	/**
	 * From the third day back, the text is the day count joined to a resource suffix, for example
	 * 5 days back gives "5" followed by the time_tianqian string.
	 */
	public static String getDay(long timesamp) {
		if (timesamp < 1)
			return "";
		String result = "";
		int temp = daysBetween(timesamp, System.currentTimeMillis());
		switch (temp) {
		case 0:
			result = BaseApplication.getInstance().getApplicationContext()
					.getString(R.string.time_jin);
			break;
		case 1:
			result = BaseApplication.getInstance().getApplicationContext()
					.getString(R.string.time_zuo);
			break;
		case 2:
			result = BaseApplication.getInstance().getApplicationContext()
					.getString(R.string.time_qian);
			break;
		default:
			result = temp
					+ BaseApplication
							.getInstance()
							.getApplicationContext()
							.getString(R.string.time_tianqian);
			break;
		}
		return result;
	}

	// 只支持到yyyy-MM-dd精度
	public static String getShortDay(long timesamp) {
		if (timesamp < 1)
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(timesamp));
	}
	
	// 只支持到yyyy-MM-XX精度
	public static String getShortMonthDay(long timesamp) {
		if (timesamp < 1)
			return "";
		// The text carries only the year and month, with no day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		return sdf.format(new Date(timesamp));
	}
	
	// 只支持到yyyy-MM-dd精度,没有时分秒
	public static String getShortDaySimple(long timesamp) {
		if (timesamp < 1)
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(timesamp));
	}

	// 只支持到yyyy-MM-dd HH:mm:ss精度
	public static String getLongDay(long timesamp) {
		if (timesamp < 1)
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(timesamp));
	}

	public static String getAgeDay(long timesamp) {
		return getAgeDay(System.currentTimeMillis(), timesamp);
	}

	// cur为参照时间
	public static String getAgeDay(long cur, long timesamp) {
		if (timesamp < 1)
			return "";
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(cur);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(timesamp);
		int p1[] = new int[] { c1.get(Calendar.YEAR), c1.get(Calendar.MONTH),
				c1.get(Calendar.DAY_OF_MONTH) };
		int p2[] = new int[] { c2.get(Calendar.YEAR), c2.get(Calendar.MONTH),
				c2.get(Calendar.DAY_OF_MONTH) };
		int year = p1[0] - p2[0];
		int mouth = p1[1] - p2[1];
		int day = p1[2] - p2[2];
		// For a future timestamp, a negative year with a positive month is borrowed back, for
		// example year -1 and month 3 become year 0 and month -9, which then uses the month
		// template with 9.
		if(cur < timesamp){
			if (year < 0 && mouth > 0) {
				year++;
				mouth -= 12;
			}
			if(year < 0){
				String template = BaseApplication.getInstance().getApplicationContext().getString(R.string.time_before_year);
				return MessageFormat.format(template, String.valueOf(Math.abs(year)));
			}else{
				// Within the same month, fewer than 7 days uses the day template, else whole
				// weeks, for example a day difference of -15 gives 2.
				if(mouth == 0){
					if(Math.abs(day) < 7){//若小于7天
						String template = BaseApplication.getInstance().getApplicationContext().getString(R.string.time_before_day);
						return MessageFormat.format(template, String.valueOf(Math.abs(day)));
					}
					String template = BaseApplication.getInstance().getApplicationContext().getString(R.string.time_before_week);
					return MessageFormat.format(template, String.valueOf(Math.abs(day) / 7));
				}else{
					String template = BaseApplication.getInstance().getApplicationContext().getString(R.string.time_before_month);
					return MessageFormat.format(template, String.valueOf(Math.abs(mouth)));
				}
			}
		}else{
			// For a past or equal time, a negative month borrows a year, for example year 2 and
			// month -3 become year 1 and month 9, which gives the year-and-month template.
			if (mouth < 0) {
				year--;
				mouth += 12;
			}
			if (year > 0) {
				if (mouth == 0) {
					String template = BaseApplication.getInstance().getApplicationContext().getString(R.string.time_chusheng_year);
					return MessageFormat.format(template, String.valueOf(year));
				}
				String template = BaseApplication.getInstance().getApplicationContext().getString(R.string.time_chusheng_yearmonth);
				return MessageFormat.format(template,
						String.valueOf(year), String.valueOf(mouth));
			} else if (mouth > 0) {
				String template = BaseApplication.getInstance().getApplicationContext().getString(R.string.time_chusheng_month);
				return MessageFormat.format(template, String.valueOf(mouth));
			} else if (day < 7) {
				if(day == 0){
					return BaseApplication.getInstance().getApplicationContext().getString(R.string.time_chusheng_curday);

				}
				String template = BaseApplication.getInstance().getApplicationContext().getString(R.string.time_chusheng_day);
				return MessageFormat.format(template, String.valueOf(Math.abs(day)));
			}
			String template = BaseApplication.getInstance().getApplicationContext().getString(R.string.time_chusheng_week);
			return MessageFormat.format(template, String.valueOf(day / 7));
		}
	}
	/**
	 * Total months from the year and month fields only, ignoring the day of month; for example
	 * year 1 and month -2 give 10.
	 */
	public static int getAgeDayTotalMonth(long cur, long timesamp) {
		if (timesamp < 1)
			return 0;
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(cur);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(timesamp);
		int p1[] = new int[] { c1.get(Calendar.YEAR), c1.get(Calendar.MONTH),
				c1.get(Calendar.DAY_OF_MONTH) };
		int p2[] = new int[] { c2.get(Calendar.YEAR), c2.get(Calendar.MONTH),
				c2.get(Calendar.DAY_OF_MONTH) };
		int year = p1[0] - p2[0];
		int mouth = p1[1] - p2[1];
		int day = p1[2] - p2[2];
		return  year * 12 + mouth;
	}
	/**
	 * Gives the months left after whole years, from 0 to 11 when cur is not earlier than timesamp.
	 */
	public static int getAgeDayMonth(long cur, long timesamp) {
		if (timesamp < 1)
			return 0;
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(cur);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(timesamp);
		int p1[] = new int[] { c1.get(Calendar.YEAR), c1.get(Calendar.MONTH),
				c1.get(Calendar.DAY_OF_MONTH) };
		int p2[] = new int[] { c2.get(Calendar.YEAR), c2.get(Calendar.MONTH),
				c2.get(Calendar.DAY_OF_MONTH) };
		int year = p1[0] - p2[0];
		int mouth = p1[1] - p2[1];
		if (mouth < 0) {
			year--;
			mouth += 12;
		}
		return  mouth;
	}
	/**
	 * Counts whole 86,400,000 ms spans, truncated toward zero; the result is negative when cur is
	 * earlier.
	 */
	public static int getAgeDayOfDay(long cur, long timesamp) {
		if (timesamp < 1)
			return 0;
		return (int) ((cur - timesamp)/(24 * 60 * 60 * 1000));
	}
	/**
	 * The day of month is not compared, so a birthday later in the current month still counts as a
	 * full year.
	 */
	public static int getAgeDayYear(long cur, long timesamp) {
		if (timesamp < 1)
			return 0;
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(cur);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(timesamp);
		int p1[] = new int[] { c1.get(Calendar.YEAR), c1.get(Calendar.MONTH),
				c1.get(Calendar.DAY_OF_MONTH) };
		int p2[] = new int[] { c2.get(Calendar.YEAR), c2.get(Calendar.MONTH),
				c2.get(Calendar.DAY_OF_MONTH) };
		int year = p1[0] - p2[0];
		int mouth = p1[1] - p2[1];
		if (mouth < 0) {
			year--;
			mouth += 12;
		}
		return  year;
	}

	// 转换成yyyy-MM-dd 00:00:00精度的时间
	public static long getShortDaytime(long timesamp) {
		if (timesamp < 1)
			return timesamp;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			String t = sdf.format(new Date(timesamp));
			timesamp = sdf.parse(t).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timesamp;
	}
	
	// 转换成yyyy-MM-01 00:00:00精度的时间
		public static long getShortDayMonthtime(long timesamp) {
			if (timesamp < 1)
				return timesamp;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
			try {
				String t = sdf.format(new Date(timesamp));
				timesamp = sdf.parse(t).getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return timesamp;
		}

	// yyyy-MM-dd，早于1970年的时间也照常格式化
	public static String getDate(long timesamp) {
		// Has no lower-bound check, so zero and negative times are formatted too.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timesamp));
	}

	// 周岁：今年生日未到则减一
	public static int getAge(long birthday) {
		// For example, now month 3 day 5 and birth month 3 day 9 give m of 0 with the day not yet
		// reached, so age drops by one.
		Calendar now = Calendar.getInstance();
		Calendar birth = Calendar.getInstance();
		birth.setTimeInMillis(birthday);
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		int m = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
		if (m < 0 || (m == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}

	// 当天0点的时间，null返回null
	public static Long getToday(Long timesamp) {
		if (timesamp == null)
			return null;
		// Clears the hour, minute, second and millisecond in the default time zone.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timesamp);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	// 两个时间之间相差的自然日数
	private static int daysBetween(long from, long to) {
		// Divides the midnight difference by one day and rounds, so a 23- or 25-hour day across a
		// clock shift still counts as 1; the result is negative when from is after to.
		return (int) Math.round((getToday(to) - getToday(from)) / (24 * 60 * 60 * 1000.0));
	}

	/**
	 * Time of the last click that was let through; it is shared by every caller of isFastClick.
	 */
	private static long lastClickTime;

	/**
	 * Returns true when less than 800 ms have passed since the last accepted click. Only accepted
	 * clicks update lastClickTime, so repeated fast taps stay rejected until 800 ms after the last
	 * accepted one. A clock set backwards gives a negative gap, which is accepted.
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 <= timeD && timeD < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean isTimeBainianOk() {
		return false;
	}

	/**
	 * Returns 0 when parsing throws ParseException.
	 */
	public static long parseShortDay(String day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long time = 0;
		try {
			time = sdf.parse(day).getTime();
		} catch (ParseException e) {
		}
		return time;
	}

	public static long parseLongDay(String day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time = 0;
		try {
			time = sdf.parse(day).getTime();
		} catch (ParseException e) {
		}
		return time;
	}

	/**
	 * Expects colons between the date fields instead of dashes; on a parse failure it returns 0.
	 */
	public static long parseShortSpecDay(String day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd");
		long time = 0;
		try {
			time = sdf.parse(day).getTime();
		} catch (ParseException e) {
		}
		return time;
	}

	public static long parseLongSpecDay(String day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		long time = 0;
		try {
			time = sdf.parse(day).getTime();
		} catch (ParseException e) {
		}
		return time;

	}

	/**
	 * A count of 0 or less gives the time_chusheng string, 1 to 11 gives the month template, and
	 * larger counts give years plus remaining months, for example 26 gives 2 and 2, and 24 gives 2
	 * years alone.
	 */
	public static String getAgeMonth(int dbValue) {
		if (dbValue <= 0) {
			return BaseApplication.getInstance().getApplicationContext().getString(R.string.time_chusheng);
		} else if (dbValue < 12) {
			String template = BaseApplication.getInstance().getApplicationContext().getString(R.string.time_chusheng_month);
			return MessageFormat.format(template, String.valueOf(dbValue));
		}
		int month = dbValue % 12;
		int year = dbValue / 12;
		if (month == 0) {
			String template = BaseApplication.getInstance().getApplicationContext().getString(R.string.time_chusheng_year);
			return MessageFormat.format(template, String.valueOf(year));
		}
		String template = BaseApplication.getInstance().getApplicationContext().getString(R.string.time_chusheng_yearmonth);
		return MessageFormat.format(template, String.valueOf(year),
				String.valueOf(month));
	}

	// ismax为true时有余月按上取整，否则按下取整
	public static  int getAgeOfMonth(int dbValue,boolean ismax) {
		if (dbValue < 12) {
			return 0;
		}
		int month = dbValue % 12;
		int year = dbValue / 12;
		if (month == 0) {
			return year ;
		}
		return ismax ? year + 1 : year;
	}

	
	/**
	 * Returns the shared rounded-down year age when every count gives the same value; otherwise,
	 * or for a null or empty list, it returns -1. For example, 24 and 35 both give 2.
	 */
	public static int calcSameAgeOfMonths(List<Integer> months) {
		if (months == null || months.size() == 0)
			return -1;
		int age = -1;
		for (Integer m : months) {
			int tmpage = getAgeOfMonth(m, false);
			if (age == -1) {
				age = tmpage;
			} else {
				if (age != tmpage) {
					return -1;
				}
			}
		}
		return age;

	}
	
	/**
	 * Builds a range from the rounded-down age of the smallest count to the rounded-up age of the
	 * largest, for example 20 and 30 give "1-3"; equal ends print one number.
	 */
	public static String calcAgeOfMonths(List<Integer> months) {
		
		if (months == null || months.size() == 0)
			return "";
		int minage = getAgeOfMonth((Collections.min(months)),false);
		int maxage = getAgeOfMonth((Collections.max(months)),true);
		return minage == maxage ? String.valueOf(minage) : String.valueOf(minage) + "-" + String.valueOf(maxage);
	}
	
	public static String getMaxMonth(List<Integer> months) {
		if (months == null || months.size() == 0)
			return "0";
		// An empty result from nvl is replaced by "0", so the text is never empty.
		String v = StringUtil.nvl(Collections.max(months));
		if(v.length() == 0)
			v = "0";
		return v;

	}
}
