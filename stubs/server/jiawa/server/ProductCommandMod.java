// Stand-in backend (stubs/server): productCommand on the shop root, the album templates the shop sells (the seed's
// products: id, name, description, price, productImageList, productAttributeMapStoreJson with picount, size, keywords).
package jiawa.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ProductCommandMod extends Mod {
	ProductCommandMod(Server server) {
		super(server, "productCommand");
		on("listNativeProducts", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (Object o : s.seedList("products")) {
				JSONObject p = (JSONObject) o;
				if (!Boolean.FALSE.equals(p.getBoolean("isMarketable"))) {
					l.add(p);
				}
			}
			return l;
		});
	}
}
