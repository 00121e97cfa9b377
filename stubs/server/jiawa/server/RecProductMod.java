// Stand-in backend (stubs/server): recProduct, the recommended products (apps) of the seed that are up, in their order.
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
