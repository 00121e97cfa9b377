// Stand-in backend (stubs/server): caiWenti, the guess-word questions of the seed that are online, in their order.
package jiawa.server;

import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.CaiWenti;

import java.util.Comparator;
import java.util.List;

final class CaiWentiMod extends Mod {
	final List<CaiWenti> questions;

	CaiWentiMod(Server server) {
		super(server, "caiWenti");
		questions = s.seedList("caiWenti").toJavaList(CaiWenti.class);
		on("refreshPage", r -> {
			List<CaiWenti> l = Store.filter(questions, q -> !BooleanConstances.FALSE.getId().equals(q.getIsOnline())
					&& (!r.has("typeId") || r.p("typeId").equals(q.getTypeId())));
			l.sort(Comparator.comparingInt(q -> q.getSortIndex() == null ? 0 : q.getSortIndex()));
			return l;
		});
	}
}
