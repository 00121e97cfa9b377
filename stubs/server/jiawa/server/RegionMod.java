// Stand-in backend (stubs/server): region, the seed's regions as a tree (children of a parent, all by default) and
// the cities the service is open in.
package jiawa.server;

import com.talvazo.enterprise.jy.service.baseinfo.po.CityOnline;
import com.talvazo.enterprise.jy.service.baseinfo.po.Region;

import java.util.Comparator;
import java.util.List;

final class RegionMod extends Mod {
	final List<Region> regions;
	final List<CityOnline> cities;

	RegionMod(Server server) {
		super(server, "region");
		regions = s.seedList("regions").toJavaList(Region.class);
		cities = s.seedList("cityOnline").toJavaList(CityOnline.class);
		on("selectTrees", r -> {
			String parent = r.p("parentId");
			List<Region> l = Store.filter(regions, x -> parent.length() == 0 || parent.equals(x.getParentId()));
			l.sort(Comparator.comparing((Region x) -> x.getLevelValue() == null ? 0 : x.getLevelValue())
					.thenComparing(x -> x.getSortIndex() == null ? 0 : x.getSortIndex()));
			return l;
		});
		on("selectCityOnline", r -> Store.filter(cities, c -> !"0".equals(c.getOpenState())
				&& (!r.has("isHot") || r.p("isHot").equals(c.getIsHot()))));
	}
}
