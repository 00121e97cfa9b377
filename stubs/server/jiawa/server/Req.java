// Stand-in backend (stubs/server): one parsed request, form or multipart, with the caller's token.
package jiawa.server;

import com.sun.net.httpserver.HttpExchange;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
	/** A file part of a multipart body. */
	static final class Part {
		final String name, filename;
		final byte[] data;

		Part(String name, String filename, byte[] data) {
			this.name = name;
			this.filename = filename;
			this.data = data;
		}
	}

	final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
	final List<Part> files = new ArrayList<Part>();
	final String token, appCode;
	final long start = System.currentTimeMillis();
	private final Store s;

	Req(Store s, HttpExchange ex) throws IOException {
		this.s = s;
		token = ex.getRequestHeaders().getFirst("AccessUserToken");
		appCode = ex.getRequestHeaders().getFirst("AccessAppCurCode");
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			form(q);
		}
		byte[] body = readAll(ex.getRequestBody());
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int b = ct.indexOf("boundary=");
		if (ct.startsWith("multipart/") && b > 0) {
			multipart(body, ct.substring(b + 9).replace("\"", "").split(";")[0].trim());
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private void add(String k, String v) {
		params.computeIfAbsent(k, x -> new ArrayList<String>()).add(v);
	}

	private void form(String q) {
		for (String kv : q.split("&")) {
			if (kv.length() > 0) {
				int i = kv.indexOf('=');
				add(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
						i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private void multipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int hs = pos + delim.length;
			if (hs + 1 < body.length && body[hs] == '-' && body[hs + 1] == '-') {
				break;
			}
			hs += 2;
			int he = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), hs);
			int next = indexOf(body, delim, hs);
			if (he < 0 || next < 0) {
				break;
			}
			String head = new String(body, hs, he - hs, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, he + 4, Math.max(he + 4, next - 2));
			String name = attr(head, "name"), filename = attr(head, "filename");
			if (name != null) {
				if (filename != null) {
					files.add(new Part(name, filename, data));
				} else {
					add(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		for (String line : head.split("\r\n")) {
			if (line.toLowerCase().startsWith("content-disposition")) {
				for (String piece : line.split(";")) {
					String t = piece.trim();
					if (t.startsWith(key + "=")) {
						return t.substring(key.length() + 1).replace("\"", "");
					}
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** First value of a parameter, trimmed; "" when absent. */
	String p(String k) {
		List<String> l = params.get(k);
		return l == null || l.isEmpty() || l.get(0) == null ? "" : l.get(0).trim();
	}

	/** A parameter that must be given. */
	String need(String k) {
		String v = p(k);
		if (v.length() == 0) {
			throw new Fail("缺少参数 " + k);
		}
		return v;
	}

	List<String> all(String k) {
		List<String> l = params.get(k);
		return l == null ? new ArrayList<String>() : l;
	}

	boolean has(String k) {
		return p(k).length() > 0;
	}

	long l(String k) {
		String v = p(k);
		try {
			return v.length() == 0 ? 0 : Long.parseLong(v);
		} catch (NumberFormatException e) {
			return (long) Double.parseDouble(v);
		}
	}

	int i(String k, int def) {
		return has(k) ? (int) l(k) : def;
	}

	double d(String k) {
		try {
			return Double.parseDouble(p(k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	boolean b(String k) {
		return "true".equalsIgnoreCase(p(k)) || "1".equals(p(k));
	}

	/** A date sent as epoch ms or as yyyy-MM-dd[ HH:mm[:ss]]; 0 when absent or unreadable. */
	long date(String k) {
		return parseDate(p(k));
	}

	static long parseDate(String v) {
		if (v.matches("-?\\d{6,}")) {
			return Long.parseLong(v);
		}
		for (String f : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd" }) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(f);
				sdf.setLenient(false);
				return sdf.parse(v).getTime();
			} catch (ParseException e) {
			}
		}
		return 0;
	}

	/** File parts whose name is the given one or starts with it followed by "_". */
	List<Part> files(String name) {
		List<Part> l = new ArrayList<Part>();
		for (Part f : files) {
			if (f.data.length > 0 && (f.name.equals(name) || f.name.startsWith(name + "_"))) {
				l.add(f);
			}
		}
		l.sort(Comparator.comparingInt(x -> num(x.name)));
		return l;
	}

	private static int num(String n) {
		int i = n.lastIndexOf('_');
		try {
			return i < 0 ? 0 : Integer.parseInt(n.substring(i + 1));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	Part file(String name) {
		List<Part> l = files(name);
		return l.isEmpty() ? null : l.get(0);
	}

	/** The logged-in user named by AccessUserToken; fails with 1006 (replaced by a later login) or 1007. */
	UsInfo me() {
		return s.userByToken(token);
	}

	/** The user a command names by a parameter (userid by default), else the logged-in one. */
	String uid(String k) {
		String v = p(k);
		return v.length() > 0 ? v : me().getId();
	}
}
