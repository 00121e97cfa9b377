/*
 * Drives the chat, chat-history and letter screens for two users, A and B, who share a family that
 * family() builds. Each outcome is checked through server commands (imMsg#, myMsg#), the chat
 * manager's conversations and the texts the adapters render. signIn switches which user the
 * following command calls act as, and family() leaves A signed in, so every test starts as A.
 * Incoming messages are made by archiving them on the server, and loginim then pulls them into
 * conversations. The list helpers work in adapter positions, and count and firstRow allow for
 * header rows.
 */
package com.nortanix.app.jiawa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.act.im.activity.ChatActivity;
import com.nortanix.app.jiawa.act.im.activity.ImMsgActivity;
import com.nortanix.app.jiawa.act.im.activity.ImMsgKeyWordActivity;
import com.nortanix.app.jiawa.act.im.activity.UsersActivity;
import com.nortanix.app.jiawa.act.main.BaseMainActivity;
import com.nortanix.app.jiawa.act.msg.FyMsgActivity;
import com.nortanix.app.jiawa.act.msg.MyMsgActivity;
import com.nortanix.app.jiawa.act.msg.MyMsgAddActivity;
import com.nortanix.app.jiawa.act.msg.MyMsgUsersActivity;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.DateUtil;
import com.nortanix.app.jiawa.tools.util.Encoding;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MessageJobsTest extends JobTestBase {
	/**
	 * Fixed phone numbers for A and B, which every test registers or logs in again through
	 * family().
	 */
	static final String A = "13811110001", B = "13811110002";

	/** Logs in again as an already registered user (the reply lands in the local user table). */
	static UsInfo signIn(String phone) {
		// Logs in with the shared test password and puts the plain password on the returned record
		// before it is written to the local user table.
		UsInfo u = GuiJsonUtil.jsonToJava(command("usInfo#login", "j_username", phone, "j_password", Encoding.encrypt(PWD)), UsInfo.class);
		u.setPwd(PWD);
		DataSyncHelper.updateUserInfo(u, 1);
		return u;
	}

	/** B registers, A logs in and makes a family that B joins by accepting; A's local family tables are synced. Returns {A, B, family id}. */
	static String[] family(JobTestBase t) {
		UsInfo b = t.register(B, "李娜");
		UsInfo a = t.login(A, "王强");
		// As A, creates the family 王家 and invites B by phone with an empty relation.
		String fyid = JSON.parseObject(command("fyBase#add", "name", "王家")).getString("id");
		command("fyUser#addUserToFy", "fyid", fyid, "tophonenumber", B, "shipid", "");
		// B must be the signed-in user to accept, and A is then signed in again so the tests go on
		// as the family owner.
		signIn(B);
		command("fyUser#acceptApply", "fyid", fyid, "touserid", b.getId());
		signIn(A);
		// The one-element array lets the anonymous callback set a flag that the waitFor lambda
		// reads. Only onSuccess sets it, so the wait ends only after a successful sync.
		boolean[] done = { false };
		DataSyncHelper.syncServerSyncBean(context(), new HttpAccess.RequestCallBack<String>() {
			public void onSuccess(String msg) {
				done[0] = true;
			}

			public void onFailure(Throwable error, String msg) {
			}
		});
		waitFor("the families", () -> done[0]);
		return new String[] { a.getId(), b.getId(), fyid };
	}

	/** The texts every row the adapter draws shows (hidden views left out), joined. */
	static String shown(AdapterView<?> list) {
		// Builds each row fresh with getView, so the text comes from the adapter's data and not
		// from what is on screen.
		StringBuilder sb = new StringBuilder();
		Adapter ad = list.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			texts(ad.getView(i, null, list), sb);
		}
		return sb.toString();
	}

	static void texts(View v, StringBuilder sb) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			// Each TextView's text is followed by '|'. For example, rows showing 王家 and then 李娜
			// give "王家|李娜|". Other leaf views add nothing.
			sb.append(((TextView) v).getText()).append('|');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	static int count(ListView lv) {
		Adapter ad = lv.getAdapter();
		// Headers and footers are left out by counting the wrapped adapter. For example, one
		// header and two conversations give a raw count of 3 and a result of 2.
		return ad instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) ad).getWrappedAdapter().getCount() : ad.getCount();
	}

	/** The list position of the family or member with the id. */
	static int row(ListView lv, String id) {
		// Positions come from the list's own adapter, so with a header the first data row is at 1.
		// The test fails if no family matches by id and no member matches by user id.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object o = lv.getAdapter().getItem(i);
			if (o instanceof FyfamilyPo && id.equals(((FyfamilyPo) o).getId()) || o instanceof FyfamilyusersPo && id.equals(((FyfamilyusersPo) o).getUserid())) {
				return i;
			}
		}
		throw new AssertionError("no row " + id);
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void confirmDialog() {
		// Presses yes on the latest dialog, then idles the main looper so the work that press
		// posted has run before the next assertion.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static String day(String id, String chattype, String toid) {
		// Asks the server for the messages archived today with toid. curdate is the time of
		// midnight today, found by parsing today's short date string.
		return command("imMsg#selectDatasByDate", "toid", toid, "chattype", chattype, "curdate",
				String.valueOf(DateUtil.parseDateShort(DateUtil.getSystemShortDateStr()).getTime()));
	}

	/** What the other side sends: a text archived by the chat service from one IM name to another. */
	static void incoming(String from, String to, String chattype, String text) {
		// Archives a text message under a fresh random id, with 李娜 as the sender name. The text is
		// put into the JSON as it is, so it must not contain quotes or backslashes.
		command("imMsg#archive", "msgid", StringUtil.uuid(), "chattype", chattype, "from", from, "to", to, "msgjson",
				"{\"type\":\"txt\",\"msg\":\"" + text + "\"}", "ext", "{\"fromusername\":\"李娜\"}");
	}

	@Test
	public void chatWithAMemberAndTheFamilyGroupPickedFromUsers() throws Exception {
		String[] ids = family(this);
		BaseApplication.getInstance().loginim();
		// The family's group conversation is keyed by its imid, which the group chat intent must
		// carry.
		String imid = FyfamilyDao.getInstance().selectById(ids[2]).getImid();
		Activity users = Robolectric.buildActivity(UsersActivity.class).setup().get();
		ListView lv = users.findViewById(R.id.listView);
		String rows = shown(lv);
		// The list must show the family and then the member, and no row may carry the 置顶 label.
		assertTrue(rows, rows.contains("王家|李娜|") && !rows.contains("置顶"));
		lv.performItemClick(null, row(lv, ids[2]), 0);
		Intent group = next();
		assertEquals(ChatActivity.class.getName(), group.getComponent().getClassName());
		assertEquals(imid, group.getStringExtra("groupId"));
		lv.performItemClick(null, row(lv, ids[1]), 0);
		Intent single = next();
		// A single chat addresses the member by the reversed user id, which these tests use as the
		// IM name.
		assertEquals(StringUtil.reverse(ids[1]), single.getStringExtra("userId"));

		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, single).setup().get();
		((EditText) chat.findViewById(R.id.et_message)).setText("晚上回家吃饭");
		chat.findViewById(R.id.btn_send).performClick();
		// A small file that starts with the PNG signature is enough for the picture picker's
		// result.
		File photo = new File(context().getCacheDir(), "pick.png");
		Files.write(photo.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		chat.findViewById(R.id.btn_picture).performClick();
		// Answers the picker that btn_picture started with the file's URI.
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Both the text and the picture must be archived on the server for A's chat with B, and
		// the chat list must show two rows.
		waitFor("both archived", () -> JSON.parseObject(day(ids[0], "chat", ids[1])).getJSONArray("lst").size() == 2);
		JSONObject first = JSON.parseObject(day(ids[0], "chat", ids[1])).getJSONArray("lst").getJSONObject(0);
		assertTrue(first.getString("msgjson").contains("晚上回家吃饭"));
		assertEquals(2, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());

		ChatActivity gchat = Robolectric.buildActivity(ChatActivity.class, group).setup().get();
		// The group chat shows the family name as its title, and its message is archived as
		// groupchat under the family id.
		assertEquals("王家", ((TextView) gchat.findViewById(R.id.tv_title)).getText().toString());
		((EditText) gchat.findViewById(R.id.et_message)).setText("大家好");
		gchat.findViewById(R.id.btn_send).performClick();
		waitFor("group archived", () -> day(ids[0], "groupchat", ids[2]).contains("大家好"));
	}

	@Test
	public void chatListShowsConversationsPinsAndDeletes() {
		String[] ids = family(this);
		String me = StringUtil.reverse(ids[0]);
		// Archives one message from B and one from a newly registered user, so after loginim A has
		// two conversations.
		incoming(StringUtil.reverse(ids[1]), me, "chat", "第一条");
		incoming(StringUtil.reverse(register("13811110003", "赵六").getId()), me, "chat", "第二条");
		BaseApplication.getInstance().loginim();
		waitFor("the inbox", () -> EMChatManager.getInstance().getAllConversations().size() == 2);
		BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
		main.findViewById(R.id.ll_hh).performClick();
		main.findViewById(R.id.tab_liaotian).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView lv = main.findViewById(R.id.liaotian_listview);
		waitFor("two rows", () -> count(lv) == 2);
		// Position 0 is a header, so position 2 is the second conversation. Pinning it must move
		// it to position 1.
		com.easemob.chat.EMConversation last = (com.easemob.chat.EMConversation) lv.getAdapter().getItem(2);
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv, 2, 0);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.rl_item_zhiding).performClick();
		assertSame(last, lv.getAdapter().getItem(1));
		// Deletes the pinned conversation through the popup and the confirm dialog. One row must
		// remain, and the conversation must be gone from the chat manager.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv, 1, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_item_delete).performClick();
		confirmDialog();
		assertEquals(1, count(lv));
		assertFalse(EMChatManager.getInstance().getAllConversations().containsKey(last.getUserName()));
		// the main screen left within a second of opening its chat tab
		org.robolectric.android.controller.ActivityController<BaseMainActivity> again = Robolectric.buildActivity(BaseMainActivity.class).setup();
		again.get().findViewById(R.id.ll_hh).performClick();
		again.pause().stop().destroy();
		// Idling two seconds runs the work the tab posted after the destroyed activity is gone.
		// The test only requires that nothing throws.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
	}

	@Test
	public void historyOfADaySearchedAndExported() throws Exception {
		String[] ids = family(this);
		String me = StringUtil.reverse(ids[0]), other = StringUtil.reverse(ids[1]);
		incoming(other, me, "chat", "明天去公园");
		// One message in each direction, both dated today, so the day view shows both.
		incoming(me, other, "chat", "好的几点");
		Intent it = new Intent(context(), ImMsgActivity.class).putExtra("userid", ids[1]).putExtra("username", "李娜").putExtra("chattype", "chat");
		ImMsgActivity act = Robolectric.buildActivity(ImMsgActivity.class, it).setup().get();
		ListView lv = act.findViewById(R.id.listview_immsg);
		waitFor("the day", () -> lv.getAdapter().getCount() == 2);
		assertTrue(shown(lv).contains("明天去公园"));

		act.findViewById(R.id.rl_search).performClick();
		Intent search = shadowOf(act).getNextStartedActivityForResult().intent;
		ImMsgKeyWordActivity kw = Robolectric.buildActivity(ImMsgKeyWordActivity.class, search).setup().get();
		EditText q = kw.findViewById(R.id.query);
		// The clear button stays hidden until the query has text.
		assertNotEquals(View.VISIBLE, kw.findViewById(R.id.search_clear).getVisibility());
		q.setText("公园");
		assertEquals(View.VISIBLE, kw.findViewById(R.id.search_clear).getVisibility());
		q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = kw.findViewById(R.id.listview_immsg);
		waitFor("the search", () -> count(found) == 1);
		// Position 1 is the first result after the header. Its result takes the history screen to
		// that day, which must then have a last-item index set.
		found.performItemClick(null, 1, 0);
		shadowOf(act).receiveResult(search, Activity.RESULT_OK, shadowOf(kw).getResultIntent());
		waitFor("the found day", () -> lv.getAdapter().getCount() == 2
				&& ((com.nortanix.app.jiawa.act.im.adapter.ImMsgAdapter) lv.getAdapter()).getLastitemindex() >= 0);

		act.findViewById(R.id.rl_export).performClick();
		// Export asks for confirmation first. The written file is named after the contact and
		// today's date, and must hold both messages.
		confirmDialog();
		assertEquals(getStr(R.string.immsg_export_success), ShadowToast.getTextOfLatestToast());
		File f = new File(com.nortanix.app.jiawa.xutils.PicUtil.getRecordsFileDir(context()), "chatrecord/李娜_" + DateUtil.getSystemShortDateStr() + ".txt");
		String text = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		assertTrue(text, text.contains("明天去公园") && text.contains("好的几点"));

		// the family's history opens its group conversation (named by imid), not a new one
		String imid = FyfamilyDao.getInstance().selectById(ids[2]).getImid();
		incoming(other, imid, "groupchat", "全家开会");
		BaseApplication.getInstance().loginim();
		waitFor("the group inbox", () -> EMChatManager.getInstance().getConversation(imid).getMsgCount() == 1);
		android.app.NotificationManager nm = (android.app.NotificationManager) context().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// The group message must raise a notification whose content intent names the group by
		// imid.
		waitFor("the group message notified", () -> shadowOf(nm).getAllNotifications().stream()
				.anyMatch(n -> imid.equals(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("groupId"))));
		Intent gi = new Intent(context(), ImMsgActivity.class).putExtra("fyid", ids[2]).putExtra("fyname", "王家").putExtra("chattype", "groupchat");
		ListView glv = Robolectric.buildActivity(ImMsgActivity.class, gi).setup().get().findViewById(R.id.listview_immsg);
		waitFor("the family's day", () -> glv.getAdapter().getCount() == 1);
		// Opening the family history must not add messages to the imid conversation or create a
		// conversation keyed by the family id.
		assertEquals(1, EMChatManager.getInstance().getConversation(imid).getMsgCount());
		assertFalse(EMChatManager.getInstance().getAllConversations().containsKey(ids[2]));
	}

	static String getStr(int id) {
		return context().getString(id);
	}

	@Test
	public void lettersWrittenToMembersReadCollectedRepliedAndDeleted() {
		String[] ids = family(this);
		Intent add = new Intent(context(), MyMsgAddActivity.class).putExtra("objtype", "001");
		Activity write = Robolectric.buildActivity(MyMsgAddActivity.class, add).setup().get();
		TextView receivers = write.findViewById(R.id.tv_mymsg_receiverfyname);
		// No receivers are chosen when the screen opens.
		assertEquals("", receivers.getText().toString());
		write.findViewById(R.id.rl_mymsg_receiverfyname).performClick();
		Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
		Activity users = Robolectric.buildActivity(MyMsgUsersActivity.class, pick).setup().get();
		ListView lv = users.findViewById(R.id.mymsg_downlistview);
		assertTrue(shown(lv), shown(lv).contains("|李娜|")); // the member who joined by accepting, by her name
		// Presses the add button on a freshly built row for B. The press reaches the adapter's
		// listener even though the row is not on screen.
		lv.getAdapter().getView(row(lv, ids[1]), null, lv).findViewById(R.id.btn_add_iv).performClick();
		users.findViewById(R.id.btn_save).performClick();
		// Saving the picker and passing its result back must put B's name into the receiver field.
		shadowOf(write).receiveResult(pick, Activity.RESULT_OK, shadowOf(users).getResultIntent());
		assertTrue(receivers.getText().toString(), receivers.getText().toString().contains("李娜"));
		((EditText) write.findViewById(R.id.mymsg_title)).setText("周末安排");
		((EditText) write.findViewById(R.id.mymsg_info)).setText("周六去外婆家");
		write.findViewById(R.id.btn_ok).performClick();
		waitFor("sent", write::isFinishing);

		signIn(B);
		// As B, the server inbox must hold A's letter. B then sends a reply back to A directly
		// through the server.
		assertTrue(command("myMsg#refreshMsgReceiver", "receiverId", ids[1], "objtype", "001").contains("周六去外婆家"));
		command("myMsg#sendMsg", "objtype", "001", "senderId", ids[1], "msgName", "回信", "msgInfo", "好的", "ReceiverIds", ids[0]);
		signIn(A);
		Activity box = Robolectric.buildActivity(MyMsgActivity.class, new Intent().putExtra("objtype", "001")).setup().get();
		ListView inbox = box.findViewById(R.id.pulldown_listview_inbox);
		waitFor("the inbox", () -> inbox.getAdapter() != null && shown(inbox).contains("好的"));
		// The first message row sits after any header rows. Each tap on it opens the popup that
		// offers collect, reply and delete.
		View row = ((android.widget.ListAdapter) inbox.getAdapter()).getView(firstRow(inbox), null, inbox);
		row.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_mymsg_item_collect).performClick();
		// Collecting must add the reply to A's collected letters on the server.
		waitFor("collected", () -> command("myMsg#refreshMsgCollect", "collectId", ids[0], "objtype", "001").contains("好的"));
		row.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_mymsg_item_reply).performClick();
		// Reply starts a new write screen, recorded on the application, and sending from it must
		// finish that screen.
		Intent reply = next();
		Activity re = Robolectric.buildActivity(MyMsgAddActivity.class, reply).setup().get();
		((EditText) re.findViewById(R.id.mymsg_info)).setText("那就说定了");
		re.findViewById(R.id.btn_ok).performClick();
		waitFor("replied", re::isFinishing);
		row.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_mymsg_item_delete).performClick();
		// The delete may or may not ask for confirmation. The wait then checks that the letter has
		// left A's server inbox.
		confirmDialogIfAny();
		waitFor("deleted", () -> !command("myMsg#refreshMsgReceiver", "receiverId", ids[0], "objtype", "001").contains("好的"));
		signIn(B);
		// B must have received A's reply.
		assertTrue(command("myMsg#refreshMsgReceiver", "receiverId", ids[1], "objtype", "001").contains("那就说定了"));
	}

	static int firstRow(ListView lv) {
		// The header count is returned only when the adapter is wrapped, otherwise 0.
		return lv.getAdapter() instanceof android.widget.HeaderViewListAdapter ? lv.getHeaderViewsCount() : 0;
	}

	static void confirmDialogIfAny() {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		// Presses yes only if the latest dialog is showing and has that button, so a delete
		// without a confirm step goes on unchanged.
		if (d != null && d.isShowing() && d.findViewById(R.id.yes) != null) {
			confirmDialog();
		}
	}

	@Test
	public void privateLetterToAFamilyAndToAMember() {
		String[] ids = family(this);
		FyBase fy = new FyBase();
		fy.setId(ids[2]);
		fy.setName("王家");
		// The family is passed as a FyBase built with only its id and name.
		Activity toFy = Robolectric.buildActivity(FyMsgActivity.class, new Intent().putExtra("po", fy).putExtra("msg_title", "私信")).setup().get();
		((EditText) toFy.findViewById(R.id.msg_info)).setText("家庭来信");
		toFy.findViewById(R.id.bt_submit).performClick();
		// Waits for any toast and then requires it to be the success toast.
		waitFor("sent to the family", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(getStr(R.string.msg_send_success), ShadowToast.getTextOfLatestToast());
		Activity toUser = Robolectric.buildActivity(FyMsgActivity.class,
				new Intent().putExtra("userid", ids[1]).putExtra("username", "李娜").putExtra("msg_title", "私信")).setup().get();
		((EditText) toUser.findViewById(R.id.msg_info)).setText("个人来信");
		toUser.findViewById(R.id.bt_submit).performClick();
		waitFor("sent to the member", () -> command("myMsg#refreshMsgSender", "senderId", ids[0], "objtype", "001").contains("个人来信"));
		// The letter to the member shows in A's sent letters with type "001". The letter to the
		// family shows in the family's inbox with type "002".
		assertTrue(command("myMsg#refreshMsgReceiver", "receiverId", ids[2], "objtype", "002").contains("家庭来信"));
	}

	@Test
	public void messageRulesShowTheirMessages() {
		String[] ids = family(this);
		Activity write = Robolectric.buildActivity(MyMsgAddActivity.class, new Intent().putExtra("objtype", "001")).setup().get();
		// Sending with no receiver is refused with the receiver toast, and an empty letter to a
		// member is refused with the info toast.
		write.findViewById(R.id.btn_ok).performClick();
		assertEquals(getStr(R.string.mymsg_receiverusername_invalid), ShadowToast.getTextOfLatestToast());
		Activity fyMsg = Robolectric.buildActivity(FyMsgActivity.class, new Intent().putExtra("userid", ids[1])).setup().get();
		fyMsg.findViewById(R.id.bt_submit).performClick();
		assertEquals(getStr(R.string.mymsg_info_invalid), ShadowToast.getTextOfLatestToast());

		Intent it = new Intent(context(), ImMsgActivity.class).putExtra("userid", ids[1]).putExtra("chattype", "chat");
		ImMsgActivity act = Robolectric.buildActivity(ImMsgActivity.class, it).setup().get();
		// A day with no messages shows the empty prompt. Exporting it must report no data, and
		// moving to the next day must be refused because that day is after today.
		waitFor("the empty day", () -> act.findViewById(R.id.loading_empty_prompt_linear).getVisibility() == View.VISIBLE);
		act.findViewById(R.id.rl_export).performClick();
		assertEquals(getStr(R.string.immsg_export_nodata), ShadowToast.getTextOfLatestToast());
		act.findViewById(R.id.rl_after_day).performClick();
		assertEquals(getStr(R.string.date_morethan_now_invalid), ShadowToast.getTextOfLatestToast());

	}
}
