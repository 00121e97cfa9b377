// Stand-in backend (stubs/server): memberCommand on the shop root, binding the app user to a shop member account
// (made on the first bind, kept in step with the user's phone).
package jiawa.server;

import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;

import java.util.LinkedHashMap;
import java.util.Map;

final class MemberCommandMod extends Mod {
	/** Shop members by user id. */
	final Map<String, JSONObject> members = new LinkedHashMap<String, JSONObject>();

	MemberCommandMod(Server server) {
		super(server, "memberCommand");
		on("autoBind", r -> {
			UsInfo u = s.user(r.uid("userid"));
			String telno = r.has("telno") ? r.p("telno") : u.getPhoneNumber();
			if (!telno.equals(u.getPhoneNumber())) {
				throw new Fail("手机号与用户不符");
			}
			JSONObject m = members.get(u.getId());
			if (m == null) {
				m = new JSONObject(true);
				m.put("id", Store.uuid());
				m.put("userid", u.getId());
				m.put("createDate", s.now());
				members.put(u.getId(), m);
			}
			m.put("username", telno);
			m.put("mobile", telno);
			m.put("name", u.getAliasName());
			m.put("modifyDate", s.now());
			return m;
		});
	}
}
