/*
 * Encodes and decodes text in the escape/unescape format. Letters, digits and the SAFE characters
 * are kept as they are. Other characters up to 0xFF become %XX and all the rest become %uXXXX, in
 * upper-case hex, and unescape reverses both forms.
 */
package com.nortanix.app.jiawa.xutils;

/**
 * 与 JavaScript 的 escape/unescape 相同的编码，服务器端也用它
 */
public class Escape {
	private static final String SAFE = "*@-_+./";
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String escape(String src) {
		if (src == null) {
			return null;
		}
		// A capacity of three chars per input char fits the %XX case; %uXXXX output just grows the
		// builder.
		StringBuilder buf = new StringBuilder(src.length() * 3);
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || SAFE.indexOf(c) >= 0) {
				buf.append(c);
			} else if (c < 256) {
				buf.append('%').append(HEX[c >> 4]).append(HEX[c & 0xF]);
			} else {
				buf.append("%u").append(HEX[c >> 12]).append(HEX[(c >> 8) & 0xF]).append(HEX[(c >> 4) & 0xF]).append(HEX[c & 0xF]);
			}
		}
		return buf.toString();
	}

	/**
	 * 不成形的 % 序列原样保留
	 */
	public static String unescape(String src) {
		if (src == null) {
			return null;
		}
		StringBuilder buf = new StringBuilder(src.length());
		int i = 0;
		int n = src.length();
		while (i < n) {
			char c = src.charAt(i);
			if (c == '%') {
				// The %u form is tried first and needs four hex digits after it, e.g. "%u4E2D"
				// becomes the single char with code 0x4E2D. Otherwise %XX is tried, and a % that
				// matches neither is copied as a plain char.
				if (i + 5 < n && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
					buf.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				}
				if (i + 2 < n && isHex(src, i + 1, 2)) {
					buf.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
					i += 3;
					continue;
				}
			}
			buf.append(c);
			i++;
		}
		return buf.toString();
	}

	private static boolean isHex(String s, int from, int len) {
		for (int i = from; i < from + len; i++) {
			if (Character.digit(s.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
