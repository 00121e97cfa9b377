package com.nortanix.app.jiawa.tools;

/**
 * 输入校验
 */
public class ValidTool {

	/**
	 * 长度在 min 到 max 之间（含两端），null 按空串
	 */
	public static boolean isRangeLength(String str, int min, int max) {
		int len = str == null ? 0 : str.length();
		return len >= min && len <= max;
	}

	/**
	 * 非空且全是数字
	 */
	public static boolean isDigits(String str) {
		return str != null && str.matches("[0-9]+");
	}
}
