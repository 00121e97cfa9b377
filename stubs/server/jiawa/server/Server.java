// Stand-in for the app's backend, which can't be had: plain HTTP on the JDK's com.sun.net.httpserver, on loopback at
// the ports ServerUrls builds (command :19088/web/cmd.jj, upload :19188/web/cmd.jj, shop :19088/jiawashop/cmd.jj,
// file root :16688, share pages :19288/share), the site (:19388, for -Djiawa.site=http://127.0.0.1:19388) and the
// weather XML and geocoder the app asks outside services for (:19488, for -Djiawa.weather / -Djiawa.geocoder).
package jiawa.server;

import com.alibaba.fastjson.JSONObject;
import com.nortanix.app.jiawa.xutils.Escape;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Server {
	public static final int WEB = 19088, UP = 19188, FILE = 16688, SHARE = 19288, SITE = 19388, OUTSIDE = 19488;
	public static final String HOST = "127.0.0.1";

	interface H {
		Object run(Req r) throws Exception;
	}

	private static Server running;
	final Store store;
	final Map<String, H> cmds = new HashMap<String, H>();
	UsInfoMod us;
	FyBaseMod fy;
	FyNoticeMod notice;
	BwBaseMod bw;
	FyPhotoMod photo;
	FyVideoMod video;
	FyFileMod file;
	ChildRecordMod child;
	MyMsgMod msg;
	NewsInfoMod news;
	UsMediaMod usMedia;
	UserAlarmMod alarm;
	PushMod push;
	Pages pages;
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private final List<ExecutorService> pools = new ArrayList<ExecutorService>();

	private Server() throws IOException {
		store = new Store();
		new UsInfoMod(this);
		new FyUserMod(this);
		new FyBaseMod(this);
		new BwBaseMod(this);
		new TjInfoMod(this);
		new AppMod(this);
		new MemberCommandMod(this);
		new ProductCommandMod(this);
		new FyNoticeMod(this);
		new FyUserGuanaiMod(this);
		new FyPhotoMod(this);
		new FyVideoMod(this);
		new FyFileMod(this);
		new ChildRecordMod(this);
		new UsMediaMod(this);
		new UserAlarmMod(this);
		new PushMod(this);
		new MyMsgMod(this);
		new ImMsgMod(this);
		new NewsInfoMod(this);
		new RegionMod(this);
		new WebGameMod(this);
		new RecProductMod(this);
		new CaiWentiMod(this);
		new BgSoundMod(this);
		new FeedbackMsgMod(this);
		new ReportInfoMod(this);
		new ShopPhotoTemplateMod(this);
		new BwSpaceMod(this);
	}

	/** Starts a fresh server (state seeded anew) on loopback; a running one is stopped first. */
	public static synchronized Store start() throws IOException {
		stop();
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		Server s = new Server();
		Pages pages = new Pages(s);
		Outside outside = new Outside(s.store);
		s.listen(WEB, ex -> {
			String p = ex.getRequestURI().getPath();
			if (p.endsWith("/cmd.jj")) {
				s.command(ex);
			} else if (p.equals("/web/common/version.jj")) {
				send(ex, 200, "application/json;charset=UTF-8", GuiJsonUtil.javaToJSON(AppMod.version(s.store)));
			} else {
				pages.web(ex);
			}
		});
		s.listen(UP, s::command);
		s.listen(FILE, s::file);
		s.listen(SHARE, pages::share);
		s.listen(SITE, pages::site);
		s.listen(OUTSIDE, outside::handle);
		running = s;
		return s.store;
	}

	public static synchronized void stop() {
		if (running != null) {
			for (HttpServer h : running.servers) {
				h.stop(0);
			}
			for (ExecutorService e : running.pools) {
				e.shutdown();
			}
			running = null;
		}
	}

	/** The running server's state, for tests to look at. */
	public static synchronized Store state() {
		return running == null ? null : running.store;
	}

	/** Where the site is, as the app's jiawa.site setting names it. */
	static String site() {
		return System.getProperty("jiawa.site", "http://" + HOST + ":" + SITE);
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("jiawa backend stand-in on " + HOST + ": command/shop :" + WEB + ", upload :" + UP + ", files :" + FILE
				+ ", share :" + SHARE + ", site :" + SITE + ", weather/geocoder :" + OUTSIDE);
		System.out.println("app settings: -Djiawa.server=http://" + HOST + " -Djiawa.site=http://" + HOST + ":" + SITE
				+ " -Djiawa.weather=http://" + HOST + ":" + OUTSIDE + " -Djiawa.geocoder=http://" + HOST + ":" + OUTSIDE);
	}

	interface Handler {
		void handle(HttpExchange ex) throws IOException;
	}

	private void listen(int port, Handler h) throws IOException {
		HttpServer hs = HttpServer.create(new InetSocketAddress(HOST, port), 0);
		hs.createContext("/", ex -> {
			try {
				h.handle(ex);
			} catch (Exception e) {
				try {
					send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e));
				} catch (IOException | RuntimeException sent) {
					// the reply had begun, or the client is gone
				}
			} finally {
				ex.close();
			}
		});
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "jiawa-server-" + port);
			t.setDaemon(true);
			return t;
		});
		hs.setExecutor(pool);
		pools.add(pool);
		hs.start();
		servers.add(hs);
	}

	static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	/** One cmd.jj post: commandName#methodName runs on the state, one command at a time; the reply is a ReturnInfo. */
	private void command(HttpExchange ex) throws IOException {
		Req r = new Req(store, ex);
		String name = r.p("commandName") + "#" + r.p("methodName");
		boolean ok = true;
		String msg, errorstate = null;
		synchronized (store) {
			try {
				AppMod.checkAppVersion(store, r);
				H h = cmds.get(name);
				if (h == null) {
					throw new Fail("未知的命令: " + name);
				}
				Object o = h.run(r);
				msg = o == null ? "" : o instanceof String ? (String) o
						: o instanceof Number || o instanceof Boolean ? String.valueOf(o) : GuiJsonUtil.javaToJSON(o);
			} catch (Fail f) {
				ok = false;
				msg = f.msg;
				errorstate = f.errorstate;
			} catch (Exception e) {
				e.printStackTrace();
				ok = false;
				msg = new Fail("服务器处理失败").msg;
			}
		}
		JSONObject ri = new JSONObject(true);
		ri.put("success", ok);
		ri.put("msg", Escape.escape(msg));
		ri.put("errorstate", errorstate);
		ri.put("webstart", r.start);
		ri.put("webend", System.currentTimeMillis());
		send(ex, 200, "application/json;charset=UTF-8", ri.toJSONString());
	}

	/** GET under the file root: what uploads and the seed stored. */
	private void file(HttpExchange ex) throws IOException {
		Path p;
		try {
			p = store.path(URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8));
		} catch (Fail f) {
			send(ex, 404, "text/plain", "");
			return;
		}
		if (!Files.isRegularFile(p)) {
			send(ex, 404, "text/plain", "");
			return;
		}
		String type = URLConnection.guessContentTypeFromName(p.getFileName().toString());
		send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(p));
	}
}
