/*
 * Replaces each variable between the pre and post markers in a string with the value that the
 * config returns for the enclosed key.
 */
package com.nortanix.app.jiawa.tools.properties;

/**
 * 展开配置值中的变量：pre + 键名 + post（如 ${app.name}）换成该键的配置值
 */
public class VarExpander {
	private final AbstractConfig config;
	private final String pre;
	private final String post;

	public VarExpander(AbstractConfig config, String pre, String post) {
		this.config = config;
		this.pre = pre;
		this.post = post;
	}

	public String getPre() {
		return pre;
	}

	/**
	 * 变量的值本身也会展开；没有结束符的部分原样保留
	 */
	public String getVar(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder buf = new StringBuilder();
		int from = 0;
		int start;
		// Example with pre "${" and post "}": "a${x}b" gives "a" plus the value for x plus "b".
		while ((start = value.indexOf(pre, from)) >= 0) {
			// The end marker is searched for only after the start marker, so "${}" gives an empty
			// key.
			int end = value.indexOf(post, start + pre.length());
			// An unclosed start marker stops the scan, and the rest is appended unchanged.
			if (end < 0) {
				break;
			}
			buf.append(value, from, start);
			buf.append(config.getProperty(value.substring(start + pre.length(), end)));
			from = end + post.length();
		}
		buf.append(value.substring(from));
		return buf.toString();
	}
}
