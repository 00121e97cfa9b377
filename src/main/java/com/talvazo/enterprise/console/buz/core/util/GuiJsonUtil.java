/*
 * Converts between JSON text and Java objects with fastjson. Text is first checked by isJson, so
 * input that is not JSON gives null instead of an exception.
 */
package com.talvazo.enterprise.console.buz.core.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON 与 java 对象互转（fastjson）。不是 JSON 的文本（null、空串、错误码、普通文字）转出 null，调用方据此判断。
 */
public class GuiJsonUtil {

	/**
	 * 以 { 开头 } 结尾、或以 [ 开头 ] 结尾，且语法正确的文本才算 JSON。
	 */
	public static boolean isJson(String str) {
		if (str == null) {
			return false;
		}
		String s = str.trim();
		if (s.length() < 2) {
			return false;
		}
		char first = s.charAt(0);
		char last = s.charAt(s.length() - 1);
		// A cheap bracket check comes before the full parse. For example, "abc" and "{" stop here,
		// while "{}" goes on to JSON.parse.
		if (!((first == '{' && last == '}') || (first == '[' && last == ']'))) {
			return false;
		}
		try {
			JSON.parse(s);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public static <T> T jsonToJava(String json, Class<T> c) {
		// The text is trimmed again here, because isJson trims only its own local copy.
		return isJson(json) ? JSON.parseObject(json.trim(), c) : null;
	}

	public static <T> List<T> jsonToJavaLst(String json, Class<T> c) {
		return isJson(json) ? JSON.parseArray(json.trim(), c) : null;
	}

	/**
	 * 按 getter 输出，@JSONType(ignores) 列出的属性不输出；时间输出为毫秒数，jsonToJava 可原样读回。
	 */
	public static String javaToJSON(Object obj) {
		return JSON.toJSONString(obj);
	}
}
