// Stand-in backend (stubs/server): webGame, the seed's online web games by type, most played first, and their play
// counts (renqi).
package jiawa.server;

import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.WebGame;

import java.util.List;

final class WebGameMod extends Mod {
	final List<WebGame> games;

	WebGameMod(Server server) {
		super(server, "webGame");
		games = s.seedList("webGames").toJavaList(WebGame.class);
		on("refreshPage", r -> {
			List<String> types = r.all("gameType");
			List<WebGame> l = Store.filter(games, g -> !BooleanConstances.FALSE.getId().equals(g.getIsOnline())
					&& (types.isEmpty() || types.contains("") || types.contains(g.getGameType())));
			l.sort((a, b) -> Integer.compare(b.getRenqi() == null ? 0 : b.getRenqi(), a.getRenqi() == null ? 0 : a.getRenqi()));
			List<WebGame> page = Store.pageNo(l, r.i("curPage", 1), r.i("pageSize", 10));
			// the games the seed holds run on the site
			return page.stream().map(g -> {
				WebGame v = Store.copy(g);
				if (v.getRunUrl() != null && v.getRunUrl().startsWith("/")) {
					v.setRunUrl(Server.site() + v.getRunUrl());
				}
				return v;
			}).toList();
		});
		on("addRenqi", r -> {
			int n = 0;
			for (String id : r.all("wgid")) {
				WebGame g = Store.first(games, x -> x.getId().equals(id));
				if (g != null) {
					g.setRenqi((g.getRenqi() == null ? 0 : g.getRenqi()) + 1);
					n++;
				}
			}
			return String.valueOf(n);
		});
	}
}
