/*
 * Static string helpers with no shared state. The central helper is nvl, which maps null to the
 * empty string and trims; many other methods call it first. Other groups cover splitting and
 * joining, conversions between underscore table names and camel-case property or class names, path
 * and package conversions, SQL and HTML escaping, and checks for ports, phone numbers and URLs.
 * Several helpers build on each other: removeSpace joins the output of split, and
 * getTableNameForProperty lowers the first letter of getClassName's output. Some methods, such as
 * unqualify and getPropertyName, dereference their argument directly and throw
 * NullPointerException on null.
 */
package com.talvazo.enterprise.console.buz.core.util;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 * 功能描述：针对String的一些工具
 * </pre>
 */
public class StringUtil {
	/**
	 * 去掉限定名的前缀，只保留最后一个.之后的部分
	 * 
	 * @param qualifiedName
	 * @return
	 */
	public static String unqualify(String qualifiedName) {
		// loc is only tested for presence, and the substring call recomputes lastIndexOf. Example:
		// a.b.C gives C, a name without a dot is returned unchanged, and a trailing dot gives the
		// empty string.
		int loc = qualifiedName.lastIndexOf(".");
		return loc >= 0 ? qualifiedName.substring(qualifiedName.lastIndexOf(".") + 1) : qualifiedName;
	}

	/**
	 * Return the qualifier
	 */
	public static String qualifier(String qualifiedName) {
		// Counterpart of unqualify: a.b.C gives a.b. With no dot the qualifier is the empty string
		// rather than null.
		int loc = qualifiedName.lastIndexOf(".");
		return (loc < 0) ? "" : qualifiedName.substring(0, loc);
	}

	/**
	 * 把字符串的首字母转为大写
	 */
	public static String uppercaseFirst(String s) {
		// Only the first char is raised and the rest keep their case. Null and empty input are
		// returned as given.
		return ((s == null) || (s.length() == 0)) ? s : s.substring(0, 1).toUpperCase() + s.substring(1);
	}
	public static String lowerCaseFirst(String s){
		return ((s == null) || (s.length() == 0)) ? s : s.substring(0, 1).toLowerCase() + s.substring(1);
	}
	/**
	 * 把字符串的首字母转为大写,其余的转为小写
	 */
	public static String uppercaseFirstOnly(String s) {
		// Example: hELLO becomes Hello. getPropertyName relies on this to normalise each
		// underscore segment.
		return ((s == null) || (s.length() == 0)) ? s : s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
	}

	/**
	 * 根据分隔符拼接链表中的字符(不限制类别)。
	 * 
	 * @param args
	 * @param split
	 *            分隔符
	 * @return
	 */
	public static String join(List<String> args, String split) {
		// A null list yields null and an empty list yields the empty string. The separator goes
		// only between elements, and StringBuffer appends a null element as the text null.
		if (args != null) {
			StringBuffer tmp = new StringBuffer();
			for (int i = 0; i < args.size(); i++) {
				if (i == 0) {
					tmp.append(args.get(i));
				} else {
					tmp.append(split).append(args.get(i));
				}
			}
			return tmp.toString();
		} else
			return null;
	}

	/**
	 * 根据分隔符拼接数组中的字符(返回String)。
	 * 
	 * @param args
	 * @param split
	 *            分隔符
	 * @return
	 */
	public static String join(String[] args, String split) {
		// Same contract as the List overload: null array gives null, empty array gives the empty
		// string.
		if (args != null) {
			StringBuffer tmp = new StringBuffer();
			for (int i = 0; i < args.length; i++) {
				if (i == 0) {
					tmp.append(args[i]);
				} else {
					tmp.append(split).append(args[i]);
				}
			}
			return tmp.toString();
		} else
			return null;
	}

	/**
	 * 根据逗号分隔数组中的字符(返回String)。
	 * 
	 * @param args
	 * @return
	 */
	public static String arrayToString(String[] args) {
		// A null array gives null through join.
		return StringUtil.join(args, ",");
	}

	/**
	 * 过滤null(转换为空)
	 * 
	 * @param obj
	 * @return String
	 */
	public static String nvl(Object obj) {
		// Besides mapping null to empty, this trims, so every caller that relies on nvl also loses
		// leading and trailing whitespace.
		return obj == null ? "" : obj.toString().trim();
	}

	/**
	 * 根据分隔字符集分隔字符串，并去除其中的空串
	 * 
	 * @param str
	 *            待拆分的字符串
	 * @param rex
	 *            分隔字符集(其中每个字符都作为分隔符)
	 * @return
	 */
	public static String[] split(String str, String rex) {
		// Each character of rex is a delimiter, not a regex. Example: "a, b;;c" with ",;" yields
		// a, b and c, because tokens are trimmed and blank ones dropped. A null or blank rex makes
		// the whole trimmed string a single token, and null str gives an empty array.
		String s = nvl(str);
		String s1 = nvl(rex);
		List<String> lst = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(s, s1);
		while (st.hasMoreTokens()) {
			String t = nvl(st.nextToken());
			if (!t.equals("")) {
				lst.add(t);
			}
		}
		return lst.toArray(new String[] {});
	}

	/**
	 * sql注入过滤
	 * 
	 * @param str
	 * @return
	 */
	public static String sqlFilter(String str) {
		final String s = nvl(str);

		StringBuffer buf = new StringBuffer("");

		final int count = s.length();

		for (int i = 0; i < count; i++) {
			char c = s.charAt(i);
			// A single quote is doubled, and ^, $ and % get a backslash prefix. Example: 50%'x
			// becomes 50\%''x. Input is trimmed first through nvl.
			switch (c) {
			case '^':
				buf.append("\\^");
				break;
			case '\'':
				buf.append("''");
				break;

			// The double quote is appended as a single unchanged quote character.
			case '"':
				buf.append("\"");
				break;

			case '$':
				buf.append("\\$");
				break;
			case '%':
				buf.append("\\%");
				break;
			default:
				buf.append(c);
				break;
			}
		}

		return buf.toString();
	}

	/**
	 * 根据Table的字段名生成属性名， 例如：YL_USER_LOGIN -> ylUserLogin
	 * 
	 * @param str
	 * @return
	 */
	public static String getPropertyName(String str) {
		// Trace: YL_USER_LOGIN splits into YL, USER and LOGIN. The first part is lower-cased to yl
		// and the rest pass through uppercaseFirstOnly, giving ylUserLogin. String.split drops
		// trailing empty parts, so A_B_ acts like A_B, and empty inner parts add nothing.
		StringBuffer result = new StringBuffer();

		String[] strs = str.split("_");
		if (strs != null && strs.length > 0) {
			result.append(strs[0].toLowerCase());
			for (int i = 1; i < strs.length; i++) {
				result.append(StringUtil.uppercaseFirstOnly(strs[i]));
			}
		}

		return result.toString();
	}
	
	/**
	 * Example: user_login gives UserLogin and then userLogin. Unlike getPropertyName, the letters
	 * after each segment's first keep their case, so USER_LOGIN gives uSERLOGIN.
	 */
	public static String getTableNameForProperty(String tableName){
		
		return lowerCaseFirst(getClassName(tableName));
	}
	

	/**
	 * 把字符串按下划线拆分，各段首字母转为大写后拼接
	 * 
	 * @param str
	 * @return
	 */
	public static String getClassName(String str) {
		// Null becomes empty through nvl. Only the first letter of each segment is raised, so
		// user_login gives UserLogin.
		final String s = nvl(str);

		StringBuffer result = new StringBuffer();

		String[] strs = s.split("_");
		if (strs != null && strs.length > 0) {
			for (int i = 0; i < strs.length; i++) {
				result.append(StringUtil.uppercaseFirst(strs[i]));
			}
		}

		return result.toString();
	}

	/**
	 * <pre>
	 * 名    称：将ONetaskModel这种类型的java属性名转成sql表名
	 * 入参说明：String str
	 * 返回值：  String
	 * </pre>
	 */
	public static String getTableName(String str) {
		// A trailing Model suffix is removed first. Then an underscore goes before every
		// upper-case letter after the first, and the whole result is lower-cased. Trace:
		// ONetaskModel gives ONetask, then O_Netask, then o_netask.
		String str1 = nvl(str);
		if (str1.length() != 0) {
			if (str1.endsWith("Model"))
				str1 = str1.substring(0, str1.lastIndexOf("Model"));
			StringBuffer result = new StringBuffer();
			result.append(str1.charAt(0));
			for (int i = 1; i < str1.length(); i++) {
				if (Character.isUpperCase(str1.charAt(i)))
					result.append("_");
				result.append(str1.charAt(i));
			}
			str1 = result.toString().toLowerCase();
		}
		return str1;
	}

	/**
	 * 将包名中的.转成文件分隔符
	 * 
	 * @param packageName
	 *            包名
	 * @return
	 */
	public static String getRouteName(String packageName) {
		// Uses the running platform's separator, so a.b.c gives a/b/c on Unix-like systems and
		// a\b\c on Windows. String.replace here is literal, not a regex.
		return packageName.replace(".", System.getProperty("file.separator"));
	}

	/**
	 * 将路径中的文件分隔符转成.
	 * 
	 * @param path
	 *            路径
	 * @return
	 */
	public static String getPackageName(String path) {
		// Reverse of getRouteName, using the same platform separator, so a path built with another
		// separator is left unchanged.
		return path.replace(System.getProperty("file.separator"), ".");
	}

	/**
	 * <pre>
	 * 名    称：格式化Exception信息
	 * 入参说明：Exception ex
	 * 返回值：  String
	 * </pre>
	 */
	public static String formatException(Exception ex) {
		// Writes the exception's message, toString and localized message, each followed by \n\r,
		// then walks the cause chain. For each cause, only stack frames whose class name starts
		// with the fixed package prefix are appended, back to back with no separator, followed by
		// that cause's message and toString. The top-level exception's own frames are not
		// included. A null message appears as the text null, and a null exception gives the empty
		// string.
		StringBuffer buf = new StringBuffer();
		if (ex != null) {
			buf.append(ex.getMessage()).append("\n\r");
			buf.append(ex.toString()).append("\n\r");
			buf.append(ex.getLocalizedMessage()).append("\n\r");
			Throwable th = ex.getCause();
			while (th != null) {
				StackTraceElement[] arr = th.getStackTrace();
				if (arr != null) {
					for (StackTraceElement e : arr) {
						if (e.getClassName().startsWith("com.talvazo")) {
							buf.append(e.toString());
						}
					}
				}

				buf.append("\n").append(th.getMessage()).append("\n");
				buf.append("\n").append(th.toString()).append("\n");
				th = th.getCause();
			}
		}

		return buf.toString();
	}

	/**
	 * <pre>
	 * 名    称：获取项目classes路径
	 * 返回值：  String
	 * </pre>
	 */
	public static String getWebClassPath() {
		// Resolution order starts with the context class loader's resource for "/". If that
		// throws, for instance because the resource is null, the path becomes two directories
		// above this class's code source plus classes. Either candidate is kept only if it exists
		// and is named classes.
		String path = "";
		try {
			String tt = Thread.currentThread().getContextClassLoader().getResource("/").getFile();
			File file = new File(tt);
			path = file.getAbsolutePath();
			// Backslashes are normalised to forward slashes only on this first branch.
			path = path.replace("\\", "/");
		} catch (Exception e) {
			path = StringUtil.class.getProtectionDomain().getCodeSource().getLocation().getPath();
			File dir = new File(path).getParentFile().getParentFile();
			File dir1 = new File(dir, "classes");
			path = dir1.getAbsolutePath();
		}

		File pathf = new File(path);
		// When the candidate is rejected, the directory holding config.properties on the class
		// path is used instead.
		if (!pathf.exists() || !pathf.getName().equals("classes")) {
			try {
				// 以config.properties所在目录作为classes路径
				String config = Thread.currentThread().getContextClassLoader().getResource("config.properties")
						.getPath();
				File t = new File(config);
				path = t.getParentFile().getAbsolutePath();
			} catch (Exception e) {
				// If the config.properties lookup fails too, the unverified candidate is returned
				// as an absolute path.
				path = pathf.getAbsolutePath();
			}
		}

		return path;
	}

	/**
	 * <pre>
	 * 名    称：获取项目根路径
	 * 返回值：  String
	 * </pre>
	 */
	public static String getWebRootPath() {
		// Result is two levels above the classes directory, e.g. /app/WEB-INF/classes gives /app.
		// Any failure, such as a path with too few parents, is swallowed and the empty string is
		// returned.
		String s = "";
		try {
			String tt = getWebClassPath();
			File file = new File(tt).getParentFile().getParentFile();
			s = file.getAbsolutePath();
			s = s.replace("\\", "/");
		} catch (Exception e) {
		}

		return s;
	}

	/**
	 * 将字符串按指定长度截取
	 * 
	 * @param str
	 * @param length
	 * @return
	 */
	public static List<String> splitString(String str, int length) {
		// Cuts the string into chunks of length characters, with a shorter last chunk: abcdefg
		// with 3 gives abc, def and g. An empty string gives an empty list. length must be greater
		// than zero.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < str.length(); i += length) {
			int endIndex = i + length;
			if (endIndex <= str.length()) {
				list.add(str.substring(i, i + length));
			} else {
				list.add(str.substring(i, str.length()));
			}

		}
		return list;
	}

	/**
	 * 将字符串组以某个标志拼接成字符串
	 * 
	 * @param list
	 * @param separator
	 * @return
	 */
	public static String toString(List<String> list, String separator) {
		// Every element is prefixed with the separator, then the first separator's length is
		// deleted. With [a, b] and ", " the buffer is ", a, b" and the result is "a, b". For an
		// empty list, delete on the empty buffer leaves it empty.
		StringBuffer stringBuffer = new StringBuffer();
		for (String str : list) {
			stringBuffer.append(separator + str);
		}
		stringBuffer.delete(0, separator.length());
		return stringBuffer.toString();
	}

	/**
	 * 操作名称：检测字符串是否包含中文
	 * 
	 * <pre>
	 * 输入：str - 待检测字符串
	 * 输出：true - 字符串包含中文   false - 字符串不含中文
	 * </pre>
	 * 
	 * @param str
	 * @return Boolean
	 */
	public static boolean isContainsCn(final String str) {
		// True when any char lies outside 0x00-0xFF, so any non-Latin-1 text counts. The
		// surrounding .* do not match line terminators, so a string with an inner newline gives
		// false.
		String s = nvl(str);
		if (s.equals("")) {
			return false;
		} else {
			String encodeString = "^.*[^\\x00-\\xff]+.*$";
			return s.matches(encodeString);
		}
	}

	/**
	 * 将右斜杠转为左斜杠，合并连续的左斜杠，并去掉末尾的左斜杠
	 * @param fileDir
	 * @return
	 */
	public static String formatDir(String fileDir) {
		String s;
		if (fileDir == null) {
			s = "";
		} else {
			String s1 = fileDir.trim().replace('\\', '/');
			String regEx = "//*";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(s1);
			s = m.replaceAll("/");
			if (s.endsWith("/")) {
				s = s.substring(0, s.length() - 1);
			}
		}
		return s;
	}

    /**
     * Same split as getKeyValuePair, but -XX: keys are never quoted.
     */
    public static List<String> getKeyValuePairWithOutQoute(String str){
        return getKeyValuePair(str,false);
    }

	public static List<String> getKeyValuePair(String str){
		return getKeyValuePair(str,true);
	}

    /**
     * Splits at the first =: the key is everything before it and the value everything after, which
     * may hold more = signs. Without =, the whole string is the key and the value is empty. With
     * quoteAble, -XX:MaxSize=1g gives "-XX:MaxSize" in quotes and 1g. The list always has exactly
     * two entries.
     */
    public static List<String> getKeyValuePair(String str,boolean quoteAble) {
        List<String> list = new ArrayList<String>(2);// 装key和value
        int index = str.indexOf("=");
        String key = "";
        String value = "";
        if (index != -1) {
            key = str.substring(0, str.indexOf("="));
            value = str.substring(str.indexOf("=") + 1, str.length());
        } else {
            key = str;
        }
        // 以-XX:开头的key加上双引号
        if (quoteAble&&key.startsWith("-XX:")) {
            key = "\"" + key + "\"";
        }
        list.add(0, key);
        list.add(1, value);
        return list;
    }

	/**
	 * 判断字符串为空 （包括空串）
	 * @param str
	 * @return
	 */
	public static boolean isBlank(String str) {
		// Whitespace-only strings count as blank because nvl trims.
		return nvl(str).length() == 0 ? true : false;
	}

	/**
	 * 判断字符串非空
	 * @param v
	 * @return
	 */
	public static boolean isNotBlank(String v) {
		return !isBlank(v);
	}

	/**
	 * <pre>
	 * 名    称：获取列表中的字符
	 * </pre>
	 */
	public static List<String> getListFromMapKey(List<Map<String, String>> props, String... ids) {
		// The first vararg names the map key to read, and the default is name. Passing no ids or a
		// null array both use name. A map lacking the key contributes null, so list positions stay
		// aligned with props.
		List<String> keyList = new ArrayList<String>();
		String id = "name";
		if (ids != null) {
			if (ids.length > 0) {
				id = ids[0];
			} else {
				id = "name";
			}
		}
		if (props != null) {
			for (Map<String, String> oneProp : props) {
				keyList.add(oneProp.get(id));
			}
			return keyList;
		}
		return keyList;

	}

	/**
	 * <pre>
	 * 名    称：获取属性
	 * </pre>
	 */
	public static Map<String, String> getMapFromMapKey(List<Map<String, String>> props, String... ids) {
		// If the value under the id key contains =, it is split at the first = into key and value.
		// Otherwise the entry's value key supplies the value. Both name "a=b", and name "a" with
		// value "b", give a mapped to b. Later entries overwrite earlier ones with the same key,
		// and every map must hold the id key.
		Map<String, String> propsMap = new HashMap<String, String>();
		String id = "name";
		if (ids != null) {
			if (ids.length > 0) {
				id = ids[0];
			} else {
				id = "name";
			}
		}
		if (props != null) {
			for (Map<String, String> oneProp : props) {
				if (oneProp.get(id).contains("=")) {
					String key = oneProp.get(id);
					propsMap.put(key.substring(0, key.indexOf("=")), key.substring(key.indexOf("=") + 1));
				} else {
					propsMap.put(oneProp.get(id), oneProp.get("value"));
				}
			}
			return propsMap;
		}
		return propsMap;
	}

	/**
	 * <pre>
	 * 名    称：判断字符串是否为空
	 * 入参说明：String str 待判断的字符串
	 * 返回值：  boolean 是否为空的判断结果，如果为空则返回true。否则返回false。
	 * </pre>
	 */
	public static final boolean isEmpy(String str) {
		// Same test as isBlank but without nvl: null or whitespace-only text is empty. This
		// differs from isEmpty, which does not trim.
		if (str == null || "".equals(str.trim())) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * 操作名称：检测字符串是否为中文
	 * 
	 * <pre>
	 * 输入：str - 待检测字符串
	 * 输出：true - 字符串为中文   false - 字符串不含中文
	 * </pre>
	 * 
	 * @param str
	 * @return Boolean
	 */
	public static boolean isChinese(final String str) {
		// Same regex as isContainsCn: true as soon as at least one char is above 0xFF, not only
		// when all chars are.
		String s = nvl(str);
		if (s.equals("")) {
			return false;
		} else {
			String encodeString = "^.*[^\\x00-\\xff]+.*$";
			return s.matches(encodeString);
		}
	}

	/**
	 * 操作名称：检测字符串是否为程序属性名
	 * 
	 * <pre>
	 * 输入：key - 属性名
	 * 输出：true - 属性合法   false - 属性不合法
	 * </pre>
	 * 
	 * @param key
	 * @return Boolean
	 */
	public static boolean isAttribute(String key) {
		// Input is trimmed first. The text must start with a letter, digit or underscore and
		// continue with only letters, digits, underscores, hyphens or dots. Example: jvm.heap-size
		// passes and .x fails. Any char above 0xFF would fail the regex anyway, so the isChinese
		// test only rejects early.
		String s = nvl(key);
		if (s.equals("") || isChinese(s)) {
			return false;
		} else {
			String regex = "^[a-zA-Z_0-9][a-zA-Z_0-9-\\.]*$";
			return s.matches(regex);
		}
	}

	/**
	 * 检测字符串key是否存在于字符串链表arr中
	 * 
	 * @param arr
	 * @param key
	 * @return
	 */
	public static boolean contains(List<String> arr, String key) {
		// key is trimmed, with null becoming empty, but elements are compared as they are, so an
		// element " a" never matches "a". Elements must be non-null.
		key = nvl(key);
		boolean flag = false;
		if (arr != null && arr.size() > 0) {
			for (String str : arr) {
				if (str.equals(key)) {
					flag = true;
					break;
				}
			}
		}
		return (flag);
	}

	/**
	 * 检测字符串key是否存在于字符串数组arr中
	 * 
	 * @param arr
	 * @param key
	 * @return
	 */
	public static boolean contains(String[] arr, String key) {
		key = nvl(key);
		boolean flag = false;
		if (arr != null && arr.length > 0) {
			for (String str : arr) {
				if (str.equals(key)) {
					flag = true;
					break;
				}
			}
		}
		return (flag);
	}

	/**
	 * <pre>
	 * 方法定义：检测低位字符串数组中的每个元素是否都存在于高位字符串数组中
	 * 入参说明：
	 * 	hArr - 高位字符串数组
	 * 	lArr - 低位字符串数组
	 * </pre>
	 */
	public static boolean contains(String[] hArr, String[] lArr) {

		// True only if every element of lArr is in hArr. An empty lArr gives true, and a null hArr
		// gives false unless lArr is empty. lArr must not be null.
		boolean z = false;
		for (String s : lArr) {
			if(!contains(hArr, s)){
				return z;
			}
		}
		z = true;
		return z;
		
	}

	/**
	 * 合并两个集合中的数据，去掉重复的数据
	 * 
	 * @param oneLst
	 * @param otherLst
	 * @return
	 */
	public static <T> List<T> combine(List<T> oneLst, List<T> otherLst) {
		// Keeps first-seen order and removes duplicates within each list as well as across them,
		// using equals through List.contains. Example: [a, b, a] and [b, c] give [a, b, c].
		List<T> result = new ArrayList<T>();
		if (oneLst != null) {
			for (T t : oneLst) {
				if (!result.contains(t)) {
					result.add(t);
				}
			}
		}

		if (otherLst != null) {
			for (T t : otherLst) {
				if (!result.contains(t)) {
					result.add(t);
				}
			}
		} else {
			return result;
		}
		return result;
	}

	/**
	 * <pre>
	 * 名称：将字符串链表转换为逗号分隔的字符串
	 * </pre>
	 */
	public static String lst2String(List<String> lst) {
		// Unlike join, elements are trimmed and empty or null ones are skipped. A comma goes only
		// before a kept item that is not first, so [" a", null, "", b] gives a,b.
		StringBuffer buf = new StringBuffer();
		if (lst != null) {
			for (String s : lst) {
				s = nvl(s);
				if (s.length() > 0) {
					if (buf.length() > 0) {
						buf.append(",");
					}
					buf.append(s);
				}
			}
		}
		return buf.toString();
	}

	/**
	 * <pre>
	 * 名    称：将访问路径格式化
	 * </pre>
	 */
	public static String formatAccessResources(String str) {
		// removeSpace trims items and drops empty ones, so each piece passed on is non-empty. Each
		// piece is then shortened by formatOneAccessResources and rejoined with commas.
		String s = removeSpace(str);
		if (!s.equals("")) {
			String[] arr = s.split(",");
			StringBuffer buf = new StringBuffer();
			final int count = arr.length;
			for (int i = 0; i < count; i++) {
				String tmp = formatOneAccessResources(arr[i]);
				if (i > 0) {
					buf.append(",");
				}
				buf.append(tmp);
			}
			return buf.toString();
		} else {
			return s;
		}
	}

	/**
	 * <pre>
	 * 名    称：格式化一条路径
	 * 入参说明：String str
	 * 返回值：  String
	 * </pre>
	 */
	private static String formatOneAccessResources(String str) {
		String tmp = nvl(str);
		
		for(;tmp.length() >= 3 && tmp.endsWith("/*/*");){
			tmp = tmp.substring(0, tmp.length() - 2);
		}
		
		for(;tmp.length() >= 2 && tmp.endsWith("//");){
			tmp = tmp.substring(0, tmp.length() - 1);
		}
		

		return tmp;
	}

	/**
	 * <pre>
	 * 名    称：移除逗号分隔的各项两端的空格，并去掉空项
	 * 入参说明：String accessResource
	 * 返回值：  String
	 * </pre>
	 */
	public static String removeSpace(String accessResource) {
		// Example: " a , ,b " gives a,b. Blank input returns the empty string, since nvl has
		// trimmed it.
		String s = nvl(accessResource);
		if (!isBlank(s)) {
			return join(split(s, ","), ",");
		} else {
			return s;
		}
	}

	/**
	 * <pre>
	 * 名    称：格式化页面可以展示的数据
	 * 入参说明：String str
	 * 返回值：  String
	 * </pre>
	 */
	public static String htmlStr(String str) {
		// The newline is converted last, so the angle brackets of the inserted <br/> are not
		// escaped by the earlier replacements.
		String s = nvl(str);
		s = s.replace(">", "&gt;");
		s = s.replace("<", "&lt;");
		s = s.replace("'", "&apos;");
		s = s.replace("\"", "&quot;");
		s = s.replace("\n", "<br/>");
		return s;
	}

	/**
	 * <pre>
	 * 名    称：判断是否为合法的端口号
	 * 入参说明：String port
	 * 出参说明：true/false
	 * 功能描述：端口范围为1-65535
	 * </pre>
	 */
	public static boolean isPortValid(String port) {
		// Null input, non-numeric text and out-of-range numbers all give false, while surrounding
		// spaces are allowed. Example: " 8080 " is valid, but 0 and 65536 are not.
		try {
			int aa = Integer.parseInt(port.trim());
			if (aa < 1 || aa > 65535) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * <pre>
	 * 名    称：按第一个分隔符将字符串分割为两部分
	 * 入参说明：String s
	 * 返回值：  String[]
	 * </pre>
	 */
	public static String[] split(String s, char delim) {
		// Always returns two elements: the text before and after the first delim, or the whole
		// string and empty if delim is absent. Example: a:b:c with ':' gives a and b:c.
		String[] retVal = new String[] { s, "" };
		int delimIndex = s.indexOf(delim);

		if (delimIndex != -1) {
			retVal[0] = s.substring(0, delimIndex);
			retVal[1] = s.substring(delimIndex + 1);
		}

		return retVal;
	}
	
	public static String[] splitCompletely(String s, String delim) {
		// delim is a character set, and consecutive delimiters produce no empty tokens. Unlike
		// split(String, String), tokens are not trimmed. countTokens is read before any token is
		// consumed, so the array is sized exactly.
		StringTokenizer st = new StringTokenizer(s, delim);
		int tokenCount = st.countTokens();
		String[] st2 = new String[tokenCount];
		for (int i = 0; i < tokenCount; i++) {
			st2[i] = st.nextToken();
		}
		return st2;
	}
	
	/** 
	 * 判断一个字符串是否为空。 
	 * 
	 * @param o 要判断的字符串 
	 * @return o为null，或长度为0时返回true，否则返回false 
	 */ 
	public static boolean isEmpty(String o) { 
		// Whitespace is not empty here, unlike isEmpy and isBlank. The instanceof test is always
		// true for a non-null String parameter.
		return o == null || (o instanceof String && ((String) o).length() == 0); 
	} 
	
	/**
	 * <pre>
	 * 名    称：获取文件后缀名
	 * 入参说明：File f
	 * 返回值：  String
	 * </pre>
	 */
	public static String getExtension(File f) {
		// Returns the text after the last dot. A name without a dot comes back whole, because
		// lastIndexOf gives -1 and substring starts at 0. Directories and missing paths give
		// empty, since isFile checks the filesystem.
		if (f != null && f.isFile()) {
			String filename = f.getName();
			return filename.substring(filename.lastIndexOf(".") + 1);
		}
		return "";
	}

	/**
	 * <pre>
	 * 名    称：将字符串按某个分割符格式化
	 * 输入说明：List lst,String splitStr,int index
	 * 				index表示分割后需要的位置值
	 * </pre>
	 */
	public static List<String> formatLstStr(List<String> lst, String splitStr, int index) {
		// splitStr is a regex for String.split. Each string contributes its index-th part, or
		// itself unchanged if it has too few parts. Example: with "-" and 1, a-b gives b and c
		// gives c.
		List<String> result = new ArrayList<String>();
		if (lst != null) {
			for (String str : lst) {
				String[] arr = str.split(splitStr);
				if (arr.length <= index) {
					result.add(str);
				} else {
					// 注意，此处只取一个值
					result.add(arr[index]);
				}
			}
		} else {
			return result;
		}

		return result;
	}

	/**
	 * <pre>
	 * 名    称：格式化城市编码
	 * 入参说明：String citycode
	 * 返回值：  String
	 * </pre>
	 */
	public static String formatcitycode(String citycode) {
		// Parsing as int drops leading zeros, then the code is left-padded to four digits or cut
		// to its first four. Example: 00012 gives 0012 and 123456 gives 1234. Non-numeric text
		// falls back to the fixed code 0131, while null and blank input return empty.
		String citycode1 = nvl(citycode);
		if (citycode == null || citycode1.length() == 0){
			return citycode1;
		}else{
			try {
				// 去掉前面的0
				citycode1 = String.valueOf(Integer.parseInt(citycode1));
				if (citycode1.length() < 4) {
					switch (citycode1.length()) {
					case 1:
						citycode1 = "000" + citycode1;
						break;
					case 2:
						citycode1 = "00" + citycode1;
						break;
					case 3:
						citycode1 = "0" + citycode1;
						break;
					default:
						break;
					}
				} else if (citycode1.length() > 4) {
					citycode1 = citycode1.substring(0, 4);
				}
			} catch (Exception e) {
				citycode1 = "0131";
			}

			return citycode1;
		}
	}

	/**
	 * 保留一位小数
	 * @param v
	 * @return
	 */
	public static String formatNumberOned(String v) {
		// The pattern #.# keeps at most one decimal and drops a zero fraction, so 3.14 gives 3.1
		// and 2.0 gives 2. Empty or unparsable input yields 0.0, a shape that formatted output
		// never has.
		final String s = nvl(v);
		if (s.length() > 0) {
			try {
				DecimalFormat f = new DecimalFormat("#.#");
				return f.format(Double.parseDouble(s));
			} catch (Exception e) {
			}
		}
		return "0.0";
	}

	/**
	 * <pre>
	 * 名    称：转置字符串
	 * 入参说明：String str
	 * 返回值：  String
	 * </pre>
	 */
	public static String reverse(String str) {
		// StringBuffer.reverse keeps surrogate pairs together. Null input gives the empty string.
		String s = nvl(str);
		return new StringBuffer(s).reverse().toString();
	}

	/**
	 * <pre>
	 * 名    称：判断是否为手机号码
	 * 入参说明：String telno
	 * 出参说明：boolean
	 * </pre>
	 */
	public static boolean isMobile(String telno) {
		// Strips leading underscores and one plus, drops one more char if the text does not then
		// start with 1, and drops two chars if it then starts with 861. Trace: + and 86 before
		// eleven digits starting with 1 loses the plus, then the 8, leaving 6 and those digits,
		// which match the third alternative. Any exception, including null or empty input reaching
		// substring, gives false.
		try {
			while (telno.startsWith("_")) {
				telno = telno.substring(1);
			}
			if (telno.startsWith("+")) {
				telno = telno.substring(1);
			}
			if (!telno.startsWith("1")) {
				telno = telno.substring(1);
			}
			if (telno.startsWith("861")) {
				telno = telno.substring(2);
			}
			String regex = "^1\\d{10}|1\\d{11}|\\d{1}1\\d{10}$";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(telno);
			if (matcher.matches()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * <pre>
	 * 名    称：格式化手机号码
	 * 入参说明：String telno
	 * 返回值：  String
	 * </pre>
	 */
	public static String formatMobile(String telno) {
		// Unlike isMobile, 861 is checked before the leading-1 test: 86 before eleven digits
		// starting with 1 drops two chars, leaving the eleven digits. Longer results lose only
		// their last char. On exception the partly stripped value is returned, so null returns
		// null.
		try {
			while (telno.startsWith("_")) {
				telno = telno.substring(1);
			}
			if (telno.startsWith("+")) {
				telno = telno.substring(1);
			}
			if (telno.startsWith("861")) {
				telno = telno.substring(2);
			}
			if (!telno.startsWith("1")) {
				telno = telno.substring(1);
			}
			if (telno.length() > 11) {
				telno = telno.substring(0, telno.length() - 1);
			}
		} catch (Exception e) {

		}

		return telno;
	}

	/**
	 * Case-insensitive prefix test after trimming, so https and any other text starting with http
	 * count.
	 */
	public static boolean isHttpUrl(String url) {
		String s = nvl(url);
		s = s.toLowerCase();
		return s.startsWith("http");
	}

    /**
     * Null input throws NullPointerException. isMobile and formatMobile strip the same leading
     * underscores.
     */
    public static boolean isAutoTel(String str) {
        return str.startsWith("_");
    }

}
