/*
 * Turns Chinese text into lowercase pinyin with HanziToPinyin. A small table corrects specific
 * city spellings afterwards.
 */
package com.nortanix.app.jiawa.tools;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PinYinUtil {

	private static Map<String, String> citymap;

	static {
		citymap = new HashMap<String, String>();
		// formatCitypinyin returns the mapped spelling for a key found here, and returns any other
		// input unchanged.
		citymap.put("zhangsha", "changsha");

	}

	public static List<String> getPinyinList(List<String> list) {
		List<String> pinyinList = new ArrayList<String>();
		// Returns one entry per input, in the same order. A null list throws.
		for (String key : list) {
			String pinyin = getPinYin(key);
			pinyinList.add(pinyin);
		}
		return pinyinList;
	}

	public static String formatCitypinyin(String pinyin) {
		String str = citymap.get(pinyin);
		if (str != null) {
			return str;
		}
		return pinyin;

	}

	/**
	 * 获取拼音
	 */
	public static String getPinYin(String zhongwen) {
		zhongwen = StringUtil.nvl(zhongwen);
		ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(zhongwen);
		StringBuilder sb = new StringBuilder();
		if (tokens != null && tokens.size() > 0) {
			// Tokens of any type other than 2 keep their source text, so Latin letters and digits
			// pass through and are lowercased with the rest. For example, "Ab" becomes "ab".
			for (HanziToPinyin.Token token : tokens) {
				// 类型2为已转换成拼音的汉字
				if (2 == token.type) {
					sb.append(token.target);
				} else {
					sb.append(token.source);
				}
			}
		}
		return sb.toString().toLowerCase();

	}
}
