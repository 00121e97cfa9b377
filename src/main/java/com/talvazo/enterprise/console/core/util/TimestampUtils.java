/*
 * Parses date strings in a few fixed layouts into java.sql.Timestamp, trying the longest layout
 * first.
 */
package com.talvazo.enterprise.console.core.util;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Timestamp 工具
 */
public class TimestampUtils {

	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/**
	 * 解析 yyyy-MM-dd[ HH:mm[:ss]]，整串须合格式；null、空串或不合格式返回 null。
	 */
	public static Timestamp parseTimestamp(String str) {
		if (str == null || str.trim().length() == 0) {
			return null;
		}
		String s = str.trim();
		for (String p : PATTERNS) {
			// A new formatter is made for each attempt, since SimpleDateFormat keeps mutable
			// state. Non-lenient mode rejects out-of-range fields such as month 13 or day 32.
			SimpleDateFormat sdf = new SimpleDateFormat(p);
			sdf.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = sdf.parse(s, pos);
			// The parse position must reach the end of the string. Otherwise the date-only pattern
			// would accept its prefix of a string with trailing text.
			if (d != null && pos.getIndex() == s.length()) {
				return new Timestamp(d.getTime());
			}
		}
		return null;
	}
}
