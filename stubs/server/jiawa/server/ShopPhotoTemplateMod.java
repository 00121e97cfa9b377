// Stand-in backend (stubs/server): shopPhotoTemplate, the album templates (the seed's shop products) page by page.
package jiawa.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class ShopPhotoTemplateMod extends Mod {
	ShopPhotoTemplateMod(Server server) {
		super(server, "shopPhotoTemplate");
		on("refreshPage", r -> {
			List<Object> l = s.seedList("products");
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
