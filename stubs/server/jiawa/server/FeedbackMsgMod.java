// Stand-in backend (stubs/server): feedbackMsg, the users' feedback, kept for the service to handle.
package jiawa.server;

import com.talvazo.enterprise.console.pub.constants.FeedbackStateConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.FeedbackMsg;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * addFeedback rejects content over 500 characters, takes sender details from userid, and keeps
 * each entry in memory.
 */
final class FeedbackMsgMod extends Mod {
	final List<FeedbackMsg> feedbacks = new ArrayList<FeedbackMsg>();

	FeedbackMsgMod(Server server) {
		super(server, "feedbackMsg");
		on("addFeedback", r -> {
			String content = r.need("content");
			if (content.length() > 500) {
				throw new Fail("反馈内容不能超过500字");
			}
			UsInfo u = r.has("userid") ? s.users.get(r.p("userid")) : null;
			FeedbackMsg f = new FeedbackMsg();
			f.setId(Store.uuid());
			f.setName(u == null ? "" : u.getAliasName());
			f.setTel(u == null ? "" : u.getPhoneNumber());
			f.setEmail(r.p("email"));
			f.setContent(content);
			f.setHandState(FeedbackStateConstances.INIT.getId());
			f.setAddDate(new Timestamp(s.now()));
			f.setEditId(u == null ? null : u.getId());
			feedbacks.add(f);
			return f;
		});
	}
}
