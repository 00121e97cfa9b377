/*
 * Extends the inherited string helpers with server-address handling. Relative paths are joined to
 * a root obtained from ServerUrls, and absolute http or https links pass through unchanged.
 * Number, phone and URL-query parsing fall back to a default when the input is bad.
 */
package com.nortanix.app.jiawa.xutils;

import com.nortanix.app.jiawa.a.ServerUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 应用端的字符串工具：通用部分见 talvazo 的 StringUtil，这里加上与服务器地址相关的处理
 */
public class StringUtil extends com.talvazo.enterprise.console.buz.core.util.StringUtil {

	/**
	 * 是否网络地址（http 或 https 开头）
	 */
	public static boolean isUrl(String str) {
		String s = nvl(str).toLowerCase();
		return s.startsWith("http:") || s.startsWith("https:");
	}

	/**
	 * 服务器返回的相对路径加上文件服务器地址；空串仍为空串
	 */
	public static String formatUrl(String url) {
		return formatRoot(ServerUrls.calc_file_root(), url);
	}

	/**
	 * 商城的相对路径加上商城地址
	 */
	public static String formatShopUrl(String url) {
		return formatRoot(ServerUrls.calc_url_shop(), url);
	}

	private static String formatRoot(String root, String url) {
		String s = nvl(url);
		if (s.length() == 0 || isUrl(s)) {
			return s;
		}
		// Adds a slash only when the path lacks one, so "a/b.jpg" and "/a/b.jpg" both become root
		// + "/a/b.jpg".
		return root + (s.startsWith("/") ? s : "/" + s);
	}

	public static String uuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 不是整数时为 0
	 */
	public static int formatStringToInteger(String str) {
		try {
			// Any text that is not an int, such as "1.5" or a value outside the int range, gives
			// 0.
			return Integer.parseInt(nvl(str));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 去掉电话号码中的空格、横线等，只留数字和 +
	 */
	public static String formatTel(String tel) {
		// Example: "010-1234 5678" becomes "01012345678".
		return nvl(tel).replaceAll("[^0-9+]", "");
	}

	/**
	 * 解析网址中的参数：a?x=1&y=2 得到 {x=1, y=2}；没有 ? 时把整串当作参数串
	 */
	public static Map<String, String> urlParamterParse(String url) {
		Map<String, String> map = new HashMap<String, String>();
		String s = nvl(url);
		// Only the text after the first ? and before the first # is used, and it is split on &.
		// Pairs with no = or an empty name are skipped, and a repeated name keeps its last value.
		// Example: "a=b=c" maps a to "b=c".
		int q = s.indexOf('?');
		if (q >= 0) {
			s = s.substring(q + 1);
		}
		int h = s.indexOf('#');
		if (h >= 0) {
			s = s.substring(0, h);
		}
		for (String pair : s.split("&")) {
			int e = pair.indexOf('=');
			if (e > 0) {
				map.put(pair.substring(0, e), decode(pair.substring(e + 1)));
			}
		}
		return map;
	}

	/**
	 * Returns the raw value when URLDecoder throws on malformed % escapes. When decoding succeeds,
	 * + becomes a space.
	 */
	private static String decode(String v) {
		try {
			return URLDecoder.decode(v, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return v;
		} catch (IllegalArgumentException e) {
			return v;
		}
	}
}
