/*
 * Treats two place names as alike when they match after one administrative suffix is removed from
 * each.
 */
package com.nortanix.app.jiawa.xutils;

/**
 * 地名相近比较
 */
public class SimilarityUtil {
	/**
	 * Longer suffixes are listed before the single characters they end with, because trim stops at
	 * the first match.
	 */
	private static final String[] SUFFIX = { "自治州", "自治县", "地区", "省", "市", "区", "县", "旗", "盟" };

	/**
	 * 去掉行政区划后缀后相同即算相近，如“杭州市”与“杭州”；有一个为空时不相近
	 */
	public static boolean isSimEeqal(String a, String b) {
		String s1 = trim(a);
		String s2 = trim(b);
		return s1.length() > 0 && s1.equals(s2);
	}

	private static String trim(String s) {
		String t = s == null ? "" : s.trim();
		for (String suf : SUFFIX) {
			// The strict length check keeps a name that is only a suffix, so trimming never leaves
			// an empty string.
			if (t.length() > suf.length() && t.endsWith(suf)) {
				return t.substring(0, t.length() - suf.length());
			}
		}
		return t;
	}
}
