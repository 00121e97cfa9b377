/*
 * Decodes percent-encoded UTF-8 text. It returns an empty string for null, and returns the input
 * unchanged when decoding throws, for example on a malformed % sequence.
 */
package com.nortanix.app.jiawa.xutils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 网页传来的文字解码
 */
public class GuiUtil {

	/**
	 * 按 UTF-8 做 URL 解码（页面用 encodeURIComponent 编码），不能解码时原样返回
	 */
	public static String decode(String str) {
		if (str == null) {
			return "";
		}
		try {
			return URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		} catch (IllegalArgumentException e) {
			return str;
		}
	}
}
