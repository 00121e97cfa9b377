/*
 * Turns HTML into readable plain text through a fixed series of regex passes.
 */
package com.talvazo.enterprise.console.buz.core.util;

/**
 * 网页内容格式化
 */
public class WebFormatter {

	/**
	 * html 转纯文本：去掉 script/style 段和标签，换行类标签变为换行，常用实体还原。null 得到 ""。
	 */
	public static String html2text(String html) {
		if (html == null) {
			return "";
		}
		// Script and style bodies are removed before the general tag strip, which would otherwise
		// leave their code behind as text.
		String s = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1\\s*>", "");
		s = s.replaceAll("(?is)<!--.*?-->", "");
		s = s.replaceAll("(?i)<br\\s*/?>|</p\\s*>|</div\\s*>|</li\\s*>|</h[1-6]\\s*>", "\n");
		s = s.replaceAll("(?s)<[^>]*>", "");
		s = s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&#39;", "'").replace("&apos;", "'");
		// &amp; is decoded last, so "&amp;lt;" becomes the literal "&lt;" rather than "<".
		s = s.replace("&amp;", "&");
		// Removes spaces and tabs just before a line break, and collapses three or more breaks
		// into a single blank line.
		s = s.replaceAll("[ \\t\\x0B\\f\\r]+\\n", "\n").replaceAll("\\n{3,}", "\n\n");
		return s.trim();
	}
}
