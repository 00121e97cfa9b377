// Stand-in backend (stubs/server): newsInfo, the seed's news by category, tab (pageKey) and title, and the users'
// favourites, ding and cai of news (sent by the news page the share root serves).
package jiawa.server;

import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.console.pub.constants.ReleaseStateConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.NewsInfo;
import com.talvazo.enterprise.jy.service.nosqlinfo.po.UserFavnewssel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class NewsInfoMod extends Mod {
	final List<NewsInfo> news;
	final List<UserFavnewssel> favs = new ArrayList<UserFavnewssel>();
	/** "userid#newsid" of the users who said ding (liked) or cai (disliked) a news item. */
	final Set<String> dings = new HashSet<String>(), cais = new HashSet<String>();

	NewsInfoMod(Server server) {
		super(server, "newsInfo");
		server.news = this;
		news = s.seedList("news").toJavaList(NewsInfo.class);
		on("refreshPage", r -> {
			String cat = r.p("categoryId"), key = r.p("pageKey"), title = r.p("title");
			List<NewsInfo> l = Store.filter(news, n -> ReleaseStateConstances.RELEASED.getId().equals(n.getReleaseState())
					&& (cat.length() == 0 || cat.equals(n.getCategoryId())) && (key.length() == 0 || key.equals(n.getPageKey()))
					&& (title.length() == 0 || n.getTitle().contains(title)));
			l.sort((a, b) -> Long.compare(b.getReleaseDate().getTime(), a.getReleaseDate().getTime()));
			int cur = Math.max(1, r.i("curPage", 1)), size = r.i("pageSize", 20);
			JSONObject o = new JSONObject(true);
			o.put("curPage", cur);
			o.put("pageSize", size);
			o.put("categoryId", cat);
			o.put("pageKey", key);
			o.put("title", title);
			o.put("totalCount", l.size());
			List<NewsInfo> items = new ArrayList<NewsInfo>();
			for (NewsInfo n : Store.pageNo(l, cur, size)) {// list items carry the article's text; its page keeps the HTML
				NewsInfo item = Store.copy(n);
				item.setContentInfo(n.getContentText());
				items.add(item);
			}
			o.put("lst", items);
			return o;
		});
		on("refreshFavPager", r -> {
			String uid = r.uid(r.has("t.userid") ? "t.userid" : "userid");
			int cur = Math.max(1, r.i("curPage", 1)), size = r.i("pageSize", 20);
			List<UserFavnewssel> l = Store.page(Store.filter(favs, f -> f.getUserid().equals(uid)), UserFavnewssel::getAdddate, true, 0, 0);
			JSONObject o = new JSONObject(true);
			o.put("curPage", cur);
			o.put("pageSize", size);
			o.put("totalCount", l.size());
			o.put("lst", Store.pageNo(l, cur, size));
			return o;
		});
		on("favCountPlus", r -> {
			String uid = r.uid("userid");
			NewsInfo n = news(r);
			if (fav(uid, n.getId()) == null) {
				UserFavnewssel f = new UserFavnewssel();
				f.setUserid(uid);
				f.setNewsid(n.getId());
				f.setNewstitle(n.getTitle());
				f.setNewslogo(n.getLogoUrl());
				f.setNewsdate(n.getReleaseDate() == null ? null : n.getReleaseDate().getTime());
				f.setNewsdesc(n.getPageDesc());
				f.setNewsauthor(n.getAuthor());
				f.setNewshtmlurl(server.pages.newsUrl(n.getId()));
				f.setAdddate(s.now());
				favs.add(f);
				n.setFavCount(n.getFavCount() == null ? 1 : n.getFavCount() + 1);
			}
			return n.getFavCount();
		});
		on("favCountMinus", r -> {
			String uid = r.uid("userid");
			NewsInfo n = news(r);
			if (favs.remove(fav(uid, n.getId()))) {
				n.setFavCount(Math.max(0, n.getFavCount() == null ? 0 : n.getFavCount() - 1));
			}
			return n.getFavCount() == null ? 0 : n.getFavCount();
		});
		on("getUserNewsState", r -> {
			String uid = r.uid("userid");
			NewsInfo n = news(r);
			String key = uid + "#" + n.getId();
			if (r.has("ding") || r.has("cai")) {
				Set<String> set = r.has("ding") ? dings : cais;
				boolean on = r.b(r.has("ding") ? "ding" : "cai");
				if (on ? set.add(key) : set.remove(key)) {
					if (set == dings) {
						n.setDingValue((n.getDingValue() == null ? 0 : n.getDingValue()) + (on ? 1 : -1));
					} else {
						n.setCaiValue((n.getCaiValue() == null ? 0 : n.getCaiValue()) + (on ? 1 : -1));
					}
				}
			}
			JSONObject o = new JSONObject(true);
			o.put("ding", dings.contains(key));
			o.put("cai", cais.contains(key));
			o.put("fav", fav(uid, n.getId()) != null);
			return o;
		});
	}

	NewsInfo news(String id) {
		NewsInfo n = Store.first(news, x -> x.getId().equals(id));
		if (n == null) {
			throw new Fail("资讯不存在");
		}
		return n;
	}

	private NewsInfo news(Req r) {
		return news(r.has("newsid") ? r.p("newsid") : r.need("id"));
	}

	private UserFavnewssel fav(String uid, String newsid) {
		return Store.first(favs, f -> f.getUserid().equals(uid) && f.getNewsid().equals(newsid));
	}
}
