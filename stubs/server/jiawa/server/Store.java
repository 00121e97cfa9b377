// Stand-in backend (stubs/server): the state it keeps in memory, seeded from seed.json, and its file store under a
// temp dir (served at the file root).
package jiawa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.data.ProductImageContant;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.familyinfo.po.PushInfo;
import com.talvazo.enterprise.jy.service.nosqlinfo.po.UserCheckcode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class Store {
	/** What an administrator entered: news, products, games, questions, music, templates, regions, version, pages. */
	public final JSONObject seed;
	public final Path files;
	private long last;
	private final Random random = new Random();

	public final Map<String, UsInfo> users = new LinkedHashMap<String, UsInfo>();
	final Map<String, String> tokens = new HashMap<String, String>();
	final Map<String, String> oldTokens = new HashMap<String, String>();
	public final Map<String, UserCheckcode> checkcodes = new HashMap<String, UserCheckcode>();
	/** Last heartbeat per user: latlon, city, distruct, address, adddate. */
	public final Map<String, JSONObject> hearts = new HashMap<String, JSONObject>();
	/** Route points: userid, latlon, address, adddate. */
	public final List<JSONObject> routes = new ArrayList<JSONObject>();
	/** Pushes the push service delivers to users' devices (PushMod): optuserid, userdata (to), cmdtype, cmddata. */
	public final List<PushInfo> pushes = new ArrayList<PushInfo>();

	Store() throws IOException {
		files = Files.createTempDirectory("jiawa-files");
		String text;
		try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
			// on the class path when stubs/server is a resource root too, else read from the source tree
			text = in != null ? new String(Req.readAll(in), StandardCharsets.UTF_8)
					: Files.readString(Path.of(System.getProperty("user.dir"), "stubs/server/jiawa/server/seed.json"));
		}
		seed = JSON.parseObject(text);
		paintSeedArt(text);
	}

	/** Increasing epoch ms: every stored row gets its own adddate, which the app uses as a key. */
	public synchronized long now() {
		last = Math.max(System.currentTimeMillis(), last + 1);
		return last;
	}

	static String uuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	JSONArray seedList(String key) {
		JSONArray a = seed.getJSONArray(key);
		return a == null ? new JSONArray() : a;
	}

	// ---- users and tokens

	public UsInfo user(String id) {
		UsInfo u = users.get(id);
		if (u == null) {
			throw new Fail("用户不存在");
		}
		return u;
	}

	public UsInfo userByPhone(String phone) {
		for (UsInfo u : users.values()) {
			if (phone.equals(u.getPhoneNumber())) {
				return u;
			}
		}
		return null;
	}

	/** A new token for the user; the one it had before now answers 1006. */
	String login(UsInfo u) {
		String old = u.getUsertoken();
		if (old != null && tokens.remove(old) != null) {
			oldTokens.put(old, u.getId());
		}
		String t = uuid();
		tokens.put(t, u.getId());
		u.setUsertoken(t);
		return t;
	}

	void logout(String token) {
		String uid = tokens.remove(token);
		if (uid != null) {
			users.get(uid).setUsertoken(null);
			users.get(uid).setPushchanncelid(null);
		}
	}

	UsInfo userByToken(String token) {
		String uid = token == null ? null : tokens.get(token);
		if (uid == null) {
			throw Fail.code(token != null && oldTokens.containsKey(token) ? "1006" : "1007");
		}
		return users.get(uid);
	}

	/** The code sent by SMS is kept for 10 minutes; the stand-in prints it instead of sending it. */
	String newCheckcode(String phone) {
		UserCheckcode c = new UserCheckcode();
		c.setTelno(phone);
		c.setCode(digits(5));
		c.setAdddate(now());
		c.setDeaddate(c.getAdddate() + 10 * 60 * 1000L);
		checkcodes.put(phone, c);
		System.out.println("[jiawa-server] 验证码 " + phone + ": " + c.getCode());
		return c.getCode();
	}

	/** Checks and uses up the code sent to the phone. */
	void checkCode(String phone, String code) {
		UserCheckcode c = checkcodes.get(phone);
		if (c == null || !c.getCode().equals(code) || c.getDeaddate() < System.currentTimeMillis()) {
			throw new Fail("验证码错误或已过期");
		}
		checkcodes.remove(phone);
	}

	// ---- lists and pages

	static <T> List<T> filter(Collection<T> c, Predicate<T> p) {
		List<T> l = new ArrayList<T>();
		for (T t : c) {
			if (p.test(t)) {
				l.add(t);
			}
		}
		return l;
	}

	static <T> T first(Collection<T> c, Predicate<T> p) {
		for (T t : c) {
			if (p.test(t)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * The app's paging by date: rows newest first; direction true (a reload) gives the newest rows, or those newer than
	 * downAdddate when it is set; false gives the rows older than downAdddate.
	 */
	static <T> List<T> page(List<T> rows, ToLongFunction<T> date, boolean direction, long down, int size) {
		List<T> l = new ArrayList<T>(rows);
		l.sort((a, b) -> Long.compare(date.applyAsLong(b), date.applyAsLong(a)));
		List<T> out = new ArrayList<T>();
		for (T t : l) {
			long d = date.applyAsLong(t);
			if (down <= 0 || (direction ? d > down : d < down)) {
				out.add(t);
				if (size > 0 && out.size() >= size) {
					break;
				}
			}
		}
		return out;
	}

	/** The downAdddate a pager carries on: the oldest row of the page, or the one asked with when it is empty. */
	static <T> long down(List<T> page, ToLongFunction<T> date, long asked) {
		return page.isEmpty() ? asked : date.applyAsLong(page.get(page.size() - 1));
	}

	/** Page curPage (from 1) of the rows. */
	static <T> List<T> pageNo(List<T> rows, int curPage, int size) {
		int from = Math.max(0, (Math.max(curPage, 1) - 1) * size);
		return from >= rows.size() ? new ArrayList<T>() : new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** A copy through JSON, for replies that add what one viewer sees. */
	@SuppressWarnings("unchecked")
	static <T> T copy(T o) {
		return (T) GuiJsonUtil.jsonToJava(GuiJsonUtil.javaToJSON(o), o.getClass());
	}

	static long nvl(Long l) {
		return l == null ? 0 : l;
	}

	// ---- files under the file root

	Path path(String url) {
		Path p = files.resolve(url.replaceFirst("^/+", "")).normalize();
		if (!p.startsWith(files)) {
			throw new Fail("路径无效");
		}
		return p;
	}

	/** Stores an upload in dir (a ProductImageContant directory); returns its address relative to the file root. */
	String save(Req.Part part, String dir) throws IOException {
		return save(part.data, dir, ext(part.filename));
	}

	String save(byte[] data, String dir, String ext) throws IOException {
		String url = dir + "/" + uuid() + ext;
		Path p = path(url);
		Files.createDirectories(p.getParent());
		Files.write(p, data);
		return url;
	}

	static String ext(String filename) {
		String n = filename == null ? "" : filename;
		int i = n.lastIndexOf('.');
		return i < 0 || n.length() - i > 6 ? "" : n.substring(i).toLowerCase();
	}

	/** Stores an uploaded picture with a thumbnail beside it, as the ProductImage the app reads back. */
	ProductImage saveImage(Req.Part part, String dir, long shottime) throws IOException {
		String ext = ext(part.filename);
		String url = save(part.data, dir, ext.length() == 0 ? ".jpg" : ext);
		String thumb = url;
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(part.data));
			if (img != null) {
				int w = img.getWidth(), h = img.getHeight(), max = 240;
				double k = Math.min(1.0, (double) max / Math.max(w, h));
				BufferedImage t = new BufferedImage(Math.max(1, (int) (w * k)), Math.max(1, (int) (h * k)), BufferedImage.TYPE_INT_RGB);
				Graphics2D g = t.createGraphics();
				g.drawImage(img, 0, 0, t.getWidth(), t.getHeight(), null);
				g.dispose();
				String fmt = url.endsWith(".png") ? "png" : "jpg";
				thumb = url.substring(0, url.lastIndexOf('.')) + ProductImageContant.THUMBNAIL_IMAGE_FILE_NAME_SUFFIX + "." + fmt;
				ImageIO.write(t, fmt, path(thumb).toFile());
			}
		} catch (IOException | RuntimeException e) {
			thumb = url;
		}
		ProductImage pi = new ProductImage();
		pi.setId(uuid());
		pi.setSourceImagePath(url);
		pi.setRealSourceImagePath(url);
		pi.setThumbnailImagePath(thumb);
		pi.setShottime(shottime > 0 ? shottime : now());
		return pi;
	}

	/** Bytes a stored file takes; 0 for other addresses. */
	long size(String url) {
		try {
			return url != null && url.startsWith("/") ? Files.size(path(url)) : 0;
		} catch (IOException | RuntimeException e) {
			return 0;
		}
	}

	static String dateStr(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
	}

	/** Deletes a stored file by its address (with or without the file root in front); other addresses are left. */
	void delete(String url) {
		if (url != null && url.startsWith("/")) {
			try {
				Files.deleteIfExists(path(url));
			} catch (IOException e) {
			}
		}
	}

	/** A QR code of the text as PNG at the address. */
	String qr(String url, String text) {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < m.getWidth(); x++) {
				for (int y = 0; y < m.getHeight(); y++) {
					img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
				}
			}
			Path p = path(url);
			Files.createDirectories(p.getParent());
			ImageIO.write(img, "png", p.toFile());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return url;
	}

	/** The link a QR code of a person (act 001) or a family (002) holds: the download page with the reversed id. */
	static String qrText(String act, String id) {
		return Server.site() + "/datas/download.jsp?act=" + act + "&pid=" + new StringBuilder(id).reverse();
	}

	/** Every picture or sound the seed names under the file root is drawn as one colour from its name, or a short tone. */
	private void paintSeedArt(String text) throws IOException {
		Matcher m = Pattern.compile("(/[\\w./-]+\\.(png|jpg|wav))").matcher(text);
		while (m.find()) {
			String url = m.group(1);
			Path p = path(url);
			if (Files.exists(p)) {
				continue;
			}
			Files.createDirectories(p.getParent());
			if (url.endsWith(".wav")) {
				Files.write(p, tone(220 + (url.hashCode() & 0x1FF)));
			} else {
				BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = img.createGraphics();
				g.setColor(Color.getHSBColor((url.hashCode() & 0xFFFF) / 65536f, 0.45f, 0.85f));
				g.fillRect(0, 0, 320, 240);
				g.dispose();
				ImageIO.write(img, url.endsWith(".png") ? "png" : "jpg", p.toFile());
			}
		}
	}

	private static byte[] tone(int hz) {
		int rate = 8000, n = rate * 2;
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
		b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
		b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
		for (int i = 0; i < n; i++) {
			b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate)));
		}
		return b.array();
	}

}
