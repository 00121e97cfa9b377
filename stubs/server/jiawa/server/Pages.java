// Stand-in backend (stubs/server): the web pages: share pages of posts, records, albums, photos and news (share root),
// the greeting card, the help, protocol and terms pages, and the site's download page.
package jiawa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.data.ProductImageContant;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.ErcodeTypeConstances;
import com.talvazo.enterprise.console.pub.constants.OpenRangeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.NewsInfo;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsMedia;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwComment;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildCustomPhotoGroup;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildRecord;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Pages {
	private final Store s;
	private final Server server;

	Pages(Server server) {
		this.server = server;
		this.s = server.store;
		server.pages = this;
	}

	/** The share page of a news item, as the app builds it (ServerUrls.calc_share_newsinfo). */
	String newsUrl(String id) {
		return "/share/newsinfo/" + id + "/share.html";
	}

	private static String h(Object o) {
		return o == null ? "" : String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
				+ "<title>" + h(title) + "</title><style>body{font-family:sans-serif;margin:12px;color:#333}img{max-width:100%;display:block;margin:6px 0}"
				+ ".c{color:#999;font-size:12px}</style></head><body>" + body + "</body></html>";
	}

	/** An address under the file root, as seen from the host the page was asked on. */
	private static String file(HttpExchange ex, String url) {
		if (url == null || url.length() == 0 || url.startsWith("http")) {
			return url == null ? "" : url;
		}
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		return "http://" + host + ":" + Server.FILE + url;
	}

	private static String img(HttpExchange ex, ProductImage p) {
		return "<img src=\"" + h(file(ex, p.getSourceImagePath())) + "\">" + (p.getInfo() == null ? "" : "<p>" + h(p.getInfo()) + "</p>");
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> m = new HashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			for (String kv : q.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return m;
	}

	private void html(HttpExchange ex, String html) throws IOException {
		Server.send(ex, html == null ? 404 : 200, "text/html;charset=UTF-8", html == null ? page("未找到", "<p>页面不存在或已删除</p>") : html);
	}

	/** :19288/share/... */
	void share(HttpExchange ex) throws IOException {
		String[] p = ex.getRequestURI().getPath().replaceFirst("^/share/?", "").split("/");
		String html;
		synchronized (s) {
			try {
				html = switch (p[0]) {
				case "bw" -> bw(ex, p[2]);
				case "record" -> record(ex, p[1], Long.parseLong(p[2]));
				case "photos" -> album(ex, p[1], Long.parseLong(p[2]));
				case "sysphotos" -> photos(ex, p[1], Long.parseLong(p[2]));
				case "newsinfo" -> news(ex, p[1]);
				case "faq" -> page("帮助中心", s.seed.getJSONObject("pages").getString("faq"));
				case "bainiango.html" -> card(ex);
				default -> null;
				};
			} catch (RuntimeException e) {
				html = null;
			}
		}
		html(ex, html);
	}

	private String bw(HttpExchange ex, String id) {
		BwBase b = Store.first(server.bw.bws, x -> x.getId().equals(id));
		if (b == null || !b.getOpenrange().equals(OpenRangeConstances.ALL.getId())) {
			return null;
		}
		BwBase v = server.bw.view(b, "");
		StringBuilder sb = new StringBuilder("<h3>" + h(v.getUsername()) + "</h3><p class=\"c\">" + h(Store.dateStr(v.getAdddate())) + " " + h(v.getLocationstr())
				+ "</p><p>" + h(v.getContent()) + "</p>");
		if (v.getImgurljsonProductImages() != null) {
			for (ProductImage pi : v.getImgurljsonProductImages()) {
				sb.append(img(ex, pi));
			}
		}
		if (v.hasVideos()) {
			sb.append("<video controls src=\"").append(h(file(ex, v.getBwRichObjBean().getVideourl()))).append("\" style=\"max-width:100%\"></video>");
		}
		sb.append("<p class=\"c\">赞 ").append(v.getPraisecount()).append(" · 评论 ").append(v.getCommentcount()).append("</p>");
		for (BwComment c : v.getCommentLst()) {
			sb.append("<p><b>").append(h(c.getUsername())).append("</b>：").append(h(c.getContent())).append("</p>");
		}
		return page(v.getUsername() + "的留言", sb.toString());
	}

	private String record(HttpExchange ex, String uid, long adddate) {
		ChildRecord c = Store.first(server.child.records, x -> x.getUserid().equals(uid) && x.getAdddate() == adddate);
		if (c == null) {
			return null;
		}
		ChildRecord v = server.child.view(c);
		StringBuilder sb = new StringBuilder("<h3>" + h(v.getTitle()) + "</h3><p class=\"c\">" + h(v.getUsername()) + " · "
				+ h(Store.dateStr(Store.nvl(v.getActtime()))) + " " + h(v.getLocationstr()) + "</p><p>" + h(v.getContent()) + "</p>");
		for (ProductImage pi : ProductImageContant.getProductImages(v.getPhotourls())) {
			sb.append(img(ex, pi));
		}
		if (v.getSoundurl() != null && v.getSoundurl().length() > 0) {
			sb.append("<p>录音</p><audio controls src=\"").append(h(file(ex, v.getSoundurl()))).append("\"></audio>");
		}
		if (v.getBgsoundurl() != null && v.getBgsoundurl().length() > 0) {
			sb.append("<audio autoplay loop src=\"").append(h(file(ex, v.getBgsoundurl()))).append("\"></audio>");
		}
		return page(v.getTitle(), sb.toString());
	}

	private String album(HttpExchange ex, String uid, long adddate) {
		ChildCustomPhotoGroup g = Store.first(server.child.albums, x -> x.getUserid().equals(uid) && x.getAdddate() == adddate);
		if (g == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder("<h3>" + h(g.getName()) + "</h3>");
		JSONArray pages = GuiJsonUtil.isJson(g.getPhotoalbumpages()) ? JSON.parseArray(g.getPhotoalbumpages()) : new JSONArray();
		for (int i = 0; i < pages.size(); i++) {
			JSONObject pg = pages.getJSONObject(i);
			JSONArray ps = pg.getJSONArray("photos");
			for (int j = 0; ps != null && j < ps.size(); j++) {
				ProductImage pi = ProductImage.getProductImage(ps.getJSONObject(j).getString("urijson"));
				if (pi != null) {
					sb.append(img(ex, pi));
				}
			}
			if (pg.getString("text") != null) {
				sb.append("<p>").append(h(pg.getString("text"))).append("</p>");
			}
		}
		if (g.getSoundurl() != null && g.getSoundurl().length() > 0) {
			sb.append("<audio autoplay loop src=\"").append(h(file(ex, g.getSoundurl()))).append("\"></audio>");
		}
		return page(g.getName(), sb.toString());
	}

	private String photos(HttpExchange ex, String uid, long age) {
		UsInfo child = s.users.get(uid);
		if (child == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder("<h3>" + h(child.getAliasName()) + "的照片</h3>");
		for (ChildPhotoRecord p : server.child.inGroup(child, age)) {
			sb.append("<p class=\"c\">").append(h(Store.dateStr(p.getAdddate()))).append("</p>").append(img(ex, JSON.parseObject(p.getPhotojson(), ProductImage.class)));
		}
		return page(child.getAliasName() + "的照片", sb.toString());
	}

	/** The article, its font size (fontsize=0..) and, once the app names the user (setUserId), his favourite and likes. */
	private String news(HttpExchange ex, String id) {
		NewsInfo n = server.news.news(id);
		n.setBrowserCount((n.getBrowserCount() == null ? 0 : n.getBrowserCount()) + 1);
		String size = query(ex).getOrDefault("fontsize", "1");
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		String cmd = "http://" + host + ":" + Server.WEB + "/web/cmd.jj";
		String js = "<script>var uid='',cmd='" + cmd + "',nid='" + h(id) + "';"
				+ "function changeFontSize(i){document.getElementById('a').style.fontSize=(14+i*2)+'px';}"
				+ "function post(m,extra,f){var x=new XMLHttpRequest();x.open('POST',cmd);x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
				+ "x.onload=function(){var r=JSON.parse(x.responseText);if(r.success&&f)f(JSON.parse(unescape(r.msg)||'{}'));};"
				+ "x.send('commandName=newsInfo&methodName='+m+'&userid='+uid+'&id='+nid+(extra||''));}"
				+ "function show(st){document.getElementById('fav').innerText=st.fav?'已收藏':'收藏';document.getElementById('ding').innerText=st.ding?'已赞':'赞';window.st=st;}"
				+ "function setUserId(u){uid=u;document.getElementById('bar').style.display='block';post('getUserNewsState','',show);}"
				+ "function fav(){post(window.st&&window.st.fav?'favCountMinus':'favCountPlus','',function(){post('getUserNewsState','',show);});}"
				+ "function ding(){post('getUserNewsState','&ding='+!(window.st&&window.st.ding),show);}"
				+ "changeFontSize(" + Integer.parseInt(size.replaceAll("\\D", "").isEmpty() ? "1" : size.replaceAll("\\D", "")) + ");</script>";
		String body = "<h3>" + h(n.getTitle()) + "</h3><p class=\"c\">" + h(n.getAuthor()) + " · "
				+ h(n.getReleaseDate() == null ? "" : Store.dateStr(n.getReleaseDate().getTime())) + " · 阅读 " + n.getBrowserCount() + "</p>"
				+ (n.getLogoUrl() == null ? "" : "<img src=\"" + h(file(ex, n.getLogoUrl())) + "\">")
				+ "<div id=\"a\">" + (n.getContentInfo() == null ? "" : n.getContentInfo()) + "</div>"
				+ "<p id=\"bar\" style=\"display:none\"><button id=\"fav\" onclick=\"fav()\">收藏</button> <button id=\"ding\" onclick=\"ding()\">赞</button></p>";
		return page(n.getTitle(), body + js);
	}

	/** The greeting card: its photo (f) and voice (e) are the user's uploads; the buttons call the app's JavaScriptInterface. */
	private String card(HttpExchange ex) {
		Map<String, String> q = query(ex);
		UsMedia photo = q.containsKey("f") ? server.usMedia.byId(q.get("f")) : null, voice = q.containsKey("e") ? server.usMedia.byId(q.get("e")) : null;
		UsInfo u = q.containsKey("id") ? s.users.get(q.get("id")) : null;
		String body = "<h2 style=\"color:#c00\">新春快乐，阖家幸福！</h2>" + (u == null ? "" : "<p>" + h(u.getAliasName()) + " 给您拜年了</p>")
				+ "<img id=\"ph\" src=\"" + h(photo == null ? file(ex, "/bainian.jpg") : file(ex, photo.getUrl())) + "\">"
				+ (voice == null ? "" : "<audio controls src=\"" + h(file(ex, voice.getUrl())) + "\"></audio>")
				+ "<p><button onclick=\"JavaScriptInterface.jsaddPhoto()\">换照片</button> <button onclick=\"JavaScriptInterface.jsluYin()\">录祝福</button>"
				+ " <button onclick=\"JavaScriptInterface.jsplayVoice()\">听祝福</button> <button onclick=\"save()\">保存</button></p>"
				+ "<script>var q={id:'" + h(q.getOrDefault("id", "")) + "',e:'" + h(q.getOrDefault("e", "")) + "',f:'" + h(q.getOrDefault("f", "")) + "'};"
				+ "function _setVoiceId(v){q.e=v;}function _setPhotoId(v,p){q.f=v;document.getElementById('ph').src=unescape(p);}"
				+ "function save(){history.replaceState(null,'','?id='+q.id+'&e='+q.e+'&f='+q.f);JavaScriptInterface.jsshowShareInfo();}</script>";
		return page("拜年贺卡", body);
	}

	/** :19088/web/datas/html/common/{protocol,userterms}.html */
	void web(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		JSONObject pages = s.seed.getJSONObject("pages");
		String html = path.endsWith("/protocol.html") ? page("服务协议", pages.getString("protocol"))
				: path.endsWith("/userterms.html") ? page("用户条款", pages.getString("userterms")) : null;
		html(ex, html);
	}

	/** The site: the download page, which a QR code of a person or family (act, reversed pid) also opens. */
	void site(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/games/")) {
			String id = path.substring(7).replace(".html", "");
			Object g = Store.first(s.seedList("webGames"), x -> id.equals(((JSONObject) x).getString("id")));
			html(ex, g == null ? null : page(((JSONObject) g).getString("name"), ((JSONObject) g).getString("html")));
			return;
		}
		if (path.startsWith("/datas/") && path.contains(".apk")) {// the current version's package (a stand-in archive naming it)
			java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
			try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(b)) {
				z.putNextEntry(new java.util.zip.ZipEntry("version.json"));
				z.write(AppMod.version(s).toJSONString().getBytes(StandardCharsets.UTF_8));
			}
			Server.send(ex, 200, "application/vnd.android.package-archive", b.toByteArray());
			return;
		}
		if (!path.equals("/") && !path.startsWith("/datas/download")) {
			html(ex, null);
			return;
		}
		Map<String, String> q = query(ex);
		String who = "";
		synchronized (s) {
			String id = new StringBuilder(q.getOrDefault("pid", "")).reverse().toString();
			if (ErcodeTypeConstances.person.getId().equals(q.get("act")) && s.users.containsKey(id)) {
				who = "<p>" + h(s.users.get(id).getAliasName()) + " 邀请您使用家娃</p>";
			} else if (ErcodeTypeConstances.family.getId().equals(q.get("act")) && server.fy.fys.containsKey(id)) {
				who = "<p>家庭「" + h(server.fy.fys.get(id).getString("name")) + "」邀请您加入</p>";
			}
		}
		JSONObject v = AppMod.version(s);
		html(ex, page("下载家娃", "<h2>家娃</h2>" + who + "<p>最新版本 " + h(v.getString("versionname")) + "（" + h(v.getString("sizeinfo")) + "）</p>"
				+ "<p>" + h(v.getString("updatelog")).replace("|", "<br>") + "</p><p><a href=\"" + h(v.getString("url")) + "\">下载安卓版</a></p>"));
	}
}
