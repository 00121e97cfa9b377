package com.nortanix.app.jiawa.tools;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 时间处理工具类 -- 提供将时间类型转换为字符串类型的API
 * 
 */
public class DateFormatUtil {

	/**
	 * 转换为短日期格式的字符串
	 * 
	 * @param _date
	 *            日期
	 * @return 返回短日期格式的字符串 yyyy-MM-dd
	 */
	public static String formatShort(final Date _date) {
		// A null date gives an empty string, never null.
		if (_date == null) {
			return "";
		}
		// A new formatter is made on each call. SimpleDateFormat is not thread-safe, so sharing
		// one would need locking. The device's default time zone and locale apply.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(_date);
	}

	/**
	 * 转换为短日期格式的字符串
	 * 
	 * @param _date
	 *            日期
	 * @return 返回短日期格式的字符串 yyyy-MM-dd
	 */
	public static String formatShort(final Timestamp _date) {
		if (_date == null) {
			return "";
		}
		// Converting through getTime keeps milliseconds only. None of the patterns shows anything
		// finer than seconds.
		Date curDate = new Date(_date.getTime());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(curDate);
	}

	/**
	 * 转换为长日期格式的字符串
	 * 
	 * @param _date
	 *            日期
	 * @return 返回长日期格式的字符串 yyyy-MM-dd HH:mm:ss
	 */
	public static String formatLong(final Date _date) {
		if (_date == null) {
			return "";
		}
		// HH is the 24-hour clock, so 2:05:09 pm prints as 14:05:09.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(_date);
	}

	/**
	 * 转换为长日期格式的字符串
	 * 
	 * @param _date
	 *            日期
	 * @return 返回长日期格式的字符串 yyyy-MM-dd HH:mm:ss
	 */
	public static String formatLong(final Timestamp _date) {
		if (_date == null) {
			return "";
		}
		Date curDate = new Date(_date.getTime());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(curDate);
	}

	/**
	 * 转换为中日期格式的字符串
	 * 
	 * @param _date
	 *            日期
	 * @return 返回中日期格式的字符串 yyyy-MM-dd HH:mm
	 */
	public static String formatMiddle(final Date _date) {
		if (_date == null) {
			return "";
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(_date);
	}

	/**
	 * 转换为中日期格式的字符串
	 * 
	 * @param _date
	 *            日期
	 * @return 返回中日期格式的字符串 yyyy-MM-dd HH:mm
	 */
	public static String formatMiddle(final Timestamp _date) {
		if (_date == null) {
			return "";
		}
		Date curDate = new Date(_date.getTime());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(curDate);
	}

	/**
	 * 转换为时间格式的字符串
	 * 
	 * @param _date
	 *            日期
	 * @return 返回时间格式的字符串 HH:mm:ss
	 */
	public static String formatTime(final Date _date) {
		if (_date == null) {
			return "";
		}
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		return formatter.format(_date);
	}

	/**
	 * 转换为时间格式的字符串
	 * 
	 * @param _date
	 *            日期
	 * @return 返回时间格式的字符串 HH:mm:ss
	 */
	public static String formatTime(final Timestamp _date) {
		if (_date == null) {
			return "";
		}
		Date curDate = new Date(_date.getTime());
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		return formatter.format(curDate);
	}
}
