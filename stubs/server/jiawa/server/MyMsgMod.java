// Stand-in backend (stubs/server): myMsg, letters between users or between families: send, inbox, outbox, collected,
// delete.
package jiawa.server;

import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.console.pub.constants.MsgObjectTypeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.familyinfo.po.MsgCollect;
import com.talvazo.enterprise.jy.service.familyinfo.po.MsgInfo;
import com.talvazo.enterprise.jy.service.familyinfo.po.MsgReceiver;
import com.talvazo.enterprise.jy.service.familyinfo.po.MsgSender;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToLongFunction;

final class MyMsgMod extends Mod {
	final List<MsgInfo> msgs = new ArrayList<MsgInfo>();
	final List<MsgReceiver> inbox = new ArrayList<MsgReceiver>();
	final List<MsgSender> outbox = new ArrayList<MsgSender>();
	final List<MsgCollect> collected = new ArrayList<MsgCollect>();

	MyMsgMod(Server server) {
		super(server, "myMsg");
		server.msg = this;
		on("sendMsg", r -> {
			List<String> to = new ArrayList<String>();
			for (String v : r.all("ReceiverIds")) {
				for (String id : v.split("[;,]")) {
					if (id.trim().length() > 0 && !to.contains(id.trim())) {
						to.add(id.trim());
					}
				}
			}
			return send(r.me(), r.need("objtype"), r.need("senderId"), r.p("msgName"), r.need("msgInfo"), to);
		});
		on("refreshMsgReceiver", r -> {
			String id = own(r, "receiverId");
			List<MsgReceiver> rows = Store.filter(inbox, x -> x.getReceiverid().equals(id) && x.getObjtype().equals(r.p("objtype")));
			return pager(r, rows, MsgReceiver::getAdddate, x -> {
				x.setIsread(1);
				return model(x.getMessageid(), x.getSenderid(), x.getReceiverid());
			});
		});
		on("refreshMsgSender", r -> {
			String id = own(r, "senderId");
			List<MsgSender> rows = Store.filter(outbox, x -> x.getSenderid().equals(id) && x.getObjtype().equals(r.p("objtype")));
			return pager(r, rows, MsgSender::getAdddate, x -> model(x.getMessageid(), x.getSenderid(), x.getReceiverid()));
		});
		on("refreshMsgCollect", r -> {
			String id = own(r, "collectId");
			List<MsgCollect> rows = Store.filter(collected, x -> x.getCollectid().equals(id) && x.getObjtype().equals(r.p("objtype")));
			return pager(r, rows, MsgCollect::getAdddate, x -> x.getIssender() != null && x.getIssender() == 1
					? model(x.getMessageid(), id, x.getOtherid()) : model(x.getMessageid(), x.getOtherid(), id));
		});
		on("deleteMsg", r -> {
			String box = r.need("boxType"), mid = r.need("messageid");
			if ("1".equals(box)) {
				String id = own(r, "receiverid");
				if (!inbox.removeIf(x -> x.getMessageid().equals(mid) && x.getReceiverid().equals(id))) {
					throw new Fail("信件不存在");
				}
			} else if ("2".equals(box)) {
				own(r, "senderid");
				if (!outbox.removeIf(x -> x.getMessageid().equals(mid) && x.getSenderid().equals(r.p("senderid"))
						&& x.getReceiverid().equals(r.p("receiverid")))) {
					throw new Fail("信件不存在");
				}
			} else {
				String id = collector(r);
				if (!collected.removeIf(x -> x.getMessageid().equals(mid) && x.getCollectid().equals(id))) {
					throw new Fail("信件不存在");
				}
			}
			if (Store.first(inbox, x -> x.getMessageid().equals(mid)) == null && Store.first(outbox, x -> x.getMessageid().equals(mid)) == null
					&& Store.first(collected, x -> x.getMessageid().equals(mid)) == null) {
				msgs.removeIf(m -> m.getMessageid().equals(mid));
			}
			return "";
		});
		on("collectMsg", r -> {
			String id = collector(r), mid = r.need("messageid");
			MsgInfo m = Store.first(msgs, x -> x.getMessageid().equals(mid));
			if (m == null) {
				throw new Fail("信件不存在");
			}
			boolean sent = "2".equals(r.p("boxType"));
			if (Store.first(collected, x -> x.getMessageid().equals(mid) && x.getCollectid().equals(id)) == null) {
				MsgCollect c = new MsgCollect();
				c.setCollectid(id);
				c.setMessageid(mid);
				c.setObjtype(m.getObjtype());
				c.setOtherid(sent ? r.p("receiverid") : m.getSenderid());
				c.setIssender(sent ? 1 : 0);
				c.setAdddate(s.now());
				collected.add(c);
				m.setCollectcount(Store.nvl(m.getCollectcount()) + 1);
			}
			return "";
		});
	}

	/** A letter from the user (or the user's family) to users (or families). */
	MsgInfo send(UsInfo me, String objtype, String sender, String name, String info, List<String> to) {
		boolean fy = MsgObjectTypeConstances.MSGOBJECTTYPE_FY.getId().equals(objtype);
		if (fy) {
			server.fy.checkMember(sender, me.getId());
		} else if (!sender.equals(me.getId())) {
			throw new Fail("没有权限");
		}
		if (to.isEmpty()) {
			throw new Fail("请选择收信人");
		}
		for (String id : to) {
			if (fy) {
				server.fy.fy(id);
			} else {
				s.user(id);
			}
		}
		MsgInfo m = new MsgInfo();
		m.setMessageid(Store.uuid());
		m.setMessagename(name);
		m.setMessageinfo(info);
		m.setObjtype(objtype);
		m.setSenderid(sender);
		m.setReceiverIds(String.join(";", to));
		m.setReceivercount((long) to.size());
		m.setCollectcount(0L);
		m.setIssenderdel(0);
		m.setAdddate(s.now());
		msgs.add(m);
		for (String id : to) {
			MsgReceiver x = new MsgReceiver();
			x.setMessageid(m.getMessageid());
			x.setReceiverid(id);
			x.setSenderid(sender);
			x.setObjtype(objtype);
			x.setIsread(0);
			x.setAdddate(m.getAdddate());
			inbox.add(x);
			MsgSender y = new MsgSender();
			y.setMessageid(m.getMessageid());
			y.setSenderid(sender);
			y.setReceiverid(id);
			y.setObjtype(objtype);
			y.setAdddate(m.getAdddate());
			outbox.add(y);
		}
		return m;
	}

	/** The user's own id, or his family's for letters between families; the box's owner given must be one of them. */
	private String own(Req r, String key) {
		String id = r.need(key), me = r.me().getId();
		if (!id.equals(me) && !server.fy.isMember(id, me)) {
			throw new Fail("没有权限");
		}
		return id;
	}

	private String collector(Req r) {
		return MsgObjectTypeConstances.MSGOBJECTTYPE_FY.getId().equals(r.p("objtype")) || r.me().getId().equals(r.p("collectId"))
				? own(r, "collectId") : r.me().getId();
	}

	/** The MsgInfoModel row: the letter with the names of both sides. */
	private JSONObject model(String mid, String sender, String receiver) {
		MsgInfo m = Store.first(msgs, x -> x.getMessageid().equals(mid));
		JSONObject o = new JSONObject(true);
		o.put("messageid", mid);
		o.put("messagename", m == null ? "" : m.getMessagename());
		o.put("messageinfo", m == null ? "" : m.getMessageinfo());
		o.put("objtype", m == null ? "" : m.getObjtype());
		o.put("senderid", sender);
		o.put("senderName", name(sender));
		o.put("receiverid", receiver);
		o.put("receiverName", name(receiver));
		long t = m == null ? 0 : m.getAdddate();
		o.put("adddate", t);
		o.put("adddateStr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t)));
		o.put("isread", BooleanConstances.TRUE.getId());
		return o;
	}

	private String name(String id) {
		UsInfo u = s.users.get(id);
		if (u != null) {
			return u.getAliasName();
		}
		JSONObject fy = server.fy.fys.get(id);
		return fy == null ? "" : fy.getString("name");
	}

	private <T> JSONObject pager(Req r, List<T> rows, ToLongFunction<T> date, Function<T, JSONObject> f) {
		boolean dir = !r.has("direction") || r.b("direction");
		long down = r.l("downAdddate");
		int size = r.i("pageSize", 20);
		List<T> page = Store.page(rows, date, dir, down, size);
		JSONObject o = new JSONObject(true);
		for (String k : new String[] { "receiverId", "receiverName", "senderId", "senderName", "collectId", "collectName", "objtype" }) {
			if (r.has(k)) {
				o.put(k, r.p(k));
			}
		}
		o.put("curPage", r.i("curPage", 1));
		o.put("pageSize", size);
		o.put("direction", dir);
		o.put("downAdddate", Store.down(page, date, down));
		o.put("totalCount", rows.size());
		o.put("lst", page.stream().map(f).toList());
		return o;
	}
}
