// Stand-in backend (stubs/server): recProduct, the recommended products (apps) of the seed that are up, in their order,
// with their download addresses on the site.
package jiawa.server;

import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.RecProduct;

import java.util.Comparator;
import java.util.List;

final class RecProductMod extends Mod {
	final List<RecProduct> products;

	RecProductMod(Server server) {
		super(server, "recProduct");
		products = s.seedList("recProducts").toJavaList(RecProduct.class);
		for (RecProduct p : products) {// the seed's server paths become full addresses on the site, as the download manager takes them
			if (p.getDownloadUrl() != null && p.getDownloadUrl().startsWith("/")) {
				p.setDownloadUrl(Server.site() + p.getDownloadUrl());
			}
		}
		on("refreshPage", r -> {
			List<RecProduct> l = Store.filter(products, p -> !BooleanConstances.FALSE.getId().equals(p.getIsUp()));
			l.sort(Comparator.comparingInt(p -> p.getSortIndex() == null ? 0 : p.getSortIndex()));
			int cur = Math.max(1, r.i("curPage", 1)), size = r.i("pageSize", 20);
			JSONObject o = new JSONObject(true);
			o.put("curPage", cur);
			o.put("pageSize", size);
			o.put("totalCount", l.size());
			o.put("lst", Store.pageNo(l, cur, size));
			return o;
		});
	}
}
