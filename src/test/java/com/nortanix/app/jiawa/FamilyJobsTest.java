/*
 * Drives the family screens under Robolectric against the backend: each test logs in or registers
 * users, seeds server state through command calls, builds activities from intents, clicks their
 * views and feeds answers to screens started for a result. It then checks both the backend's
 * replies and the local DAO rows. After every click the main looper is idled so posted work runs,
 * and asynchronous outcomes are awaited with waitFor on a condition rather than asserted at once.
 * Tests call sync after server-side changes and before opening screens that read the local family
 * tables, and switch the current user with as before a step the other party must take.
 */
package com.nortanix.app.jiawa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.FriendFySettingActivity;
import com.nortanix.app.jiawa.act.family.FyAddActivity;
import com.nortanix.app.jiawa.act.family.FyDetailActivity;
import com.nortanix.app.jiawa.act.family.FyEditActivity;
import com.nortanix.app.jiawa.act.family.FyFansActivity;
import com.nortanix.app.jiawa.act.family.FyFindActivity;
import com.nortanix.app.jiawa.act.family.FyGuanzhuActivity;
import com.nortanix.app.jiawa.act.family.FyNoticeActivity;
import com.nortanix.app.jiawa.act.family.FySettingActivity;
import com.nortanix.app.jiawa.act.family.FyUserDetailActivity;
import com.nortanix.app.jiawa.act.family.ReportApplyActivity;
import com.nortanix.app.jiawa.act.main.BaseMainActivity;
import com.nortanix.app.jiawa.act.main.ui.FyPopMenuMember;
import com.nortanix.app.jiawa.act.map.bean.Poi;
import com.nortanix.app.jiawa.act.record.ChildRecordInfoActivity;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.ErcodeTypeConstances;
import com.talvazo.enterprise.console.pub.constants.FriendFamilyTypeConstances;
import com.talvazo.enterprise.console.pub.constants.FyTypeConstances;
import com.talvazo.enterprise.console.pub.constants.ReportTypeConstances;
import com.talvazo.enterprise.console.pub.family.ship.RelationshipBean;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** FAM1–FAM9, FAM13, FAM18, FAM20: families, through their screens against the backend stand-in. */
public class FamilyJobsTest extends JobTestBase {

	/**
	 * Blocks until the server sync bean has been fetched: onSuccess sets the flag that waitFor
	 * polls. The one-element array lets the anonymous callback write to a local the lambda can
	 * read. onFailure does nothing, so a failed sync shows up only as a wait that is never
	 * satisfied.
	 */
	static void sync() {
		boolean[] done = { false };
		DataSyncHelper.syncServerSyncBean(context(), new HttpAccess.RequestCallBack<String>() {
			public void onSuccess(String r) {
				done[0] = true;
			}

			public void onFailure(Throwable e, String m) {
			}
		});
		waitFor("families synced", () -> done[0]);
	}

	/**
	 * Reads the current user's open family id from the application, so it is only meaningful after
	 * login has set a current user.
	 */
	static String openfyid() {
		return BaseApplication.getInstance().getCurrentUserPo().getOpenfyid();
	}

	/**
	 * Asks the backend for one family's detail on behalf of the current user and parses the reply,
	 * so tests can read fields such as name, citycode, type, openflag and nofriendbw by key.
	 */
	static JSONObject fy(String fyid) {
		return JSON.parseObject(command("fyBase#detailByFyid", "userid", BaseApplication.getInstance().getCurrentUserPo().getId(), "fyid", fyid));
	}

	/**
	 * Extras come as name/value pairs, so start(X, "fyid", id) puts one extra "fyid"; a value that
	 * is not Serializable is skipped, and an odd-length array throws at extras[k + 1]. setup()
	 * runs the activity's lifecycle up to being visible before it is returned.
	 */
	static <T extends Activity> T start(Class<T> c, Object... extras) {
		Intent i = new Intent(context(), c);
		for (int k = 0; k < extras.length; k += 2) {
			if (extras[k + 1] instanceof java.io.Serializable) {
				i.putExtra((String) extras[k], (java.io.Serializable) extras[k + 1]);
			}
		}
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static void text(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/**
	 * Idling runs whatever the click handler posted to the main looper, so toasts, dialogs and
	 * started intents are in place when the caller checks them.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the activity's last started-for-result screen the given result, as Android would. */
	static void result(Activity a, Intent data) {
		// Pops the next intent started for a result, so the caller must first click the view that
		// opens the picker; that intent is then answered with RESULT_OK and the given data.
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, data);
	}

	/**
	 * Builds a fixed Shanghai place in which only the address and the city code vary; the tests
	 * assert that the citycode reaches the saved family.
	 */
	static Poi place(String addr, String citycode) {
		Poi p = new Poi();
		p.setAddr(addr);
		p.setName(addr);
		p.setCity("上海市");
		p.setProvince("上海");
		p.setDistrict("浦东新区");
		p.setCitycode(citycode);
		p.setX("121.5");
		p.setY("31.2");
		return p;
	}

	/**
	 * Presses yes on the newest dialog and idles; it must follow the click that opened the dialog,
	 * or it presses an older one.
	 */
	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits until the newest toast's text equals the given string resource; a toast for any other
	 * string keeps the wait going.
	 */
	static void toast(int res) {
		waitFor("toast " + context().getString(res), () -> context().getString(res).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void fam1FamilyPageShowsTheFamily() {
		// Gives the user's open family a son, whose id is later expected as the userid extra of
		// the child-record screen.
		login("13800000101", "张三");
		UsInfo kid = GuiJsonUtil.jsonToJava(command("fyUser#addUserToFy", "fyid", openfyid(), "toaliasname", "小明", "tobirthday", "2015-03-04",
				"tosex", "1", "tophonenumber", "", "shipid", RelationshipBean.erzi.getId()), UsInfo.class);
		// The sync lets the detail page find the newly added member locally.
		sync();
		Activity a = start(FyDetailActivity.class, "fyid", openfyid());
		waitFor("family name", () -> ((TextView) a.findViewById(R.id.fy_name)).getText().toString().contains("张三的家"));
		// On one's own family page all four follow and friend controls must stay hidden.
		for (int id : new int[] { R.id.fy_operate_guanzhu, R.id.fy_operate_guanzhu_cancel, R.id.fy_operate_friend, R.id.fy_operate_friend_cancel }) {
			assertFalse("no follow or friend row on one's own family page", a.findViewById(id).isShown());
		}
		assertTrue(a.findViewById(R.id.rl_fy_user_label).isShown());
		assertTrue(a.findViewById(R.id.rl_child_record).isShown());
		// Clicking the child-record row starts ChildRecordInfoActivity for the added child, not
		// for the logged-in user.
		click(a, R.id.rl_child_record);
		Intent rec = shadowOf(a).getNextStartedActivity();
		assertEquals(ChildRecordInfoActivity.class.getName(), rec.getComponent().getClassName());
		assertEquals(kid.getId(), rec.getStringExtra("userid"));
	}

	@Test
	public void fam2CreateFamilyFromTheContactsTabAfterDissolving() {
		// Removes the open family both on the backend and in the local table, so the contacts
		// tab's family item must lead to creating a family.
		login("13800000102", "张三");
		sync();
		String old = openfyid();
		command("fyBase#delete", "fyid", old);
		FyfamilyDao.getInstance().delFyfamilyPo(old);
		Activity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
		click(main, R.id.ll_hh);
		click(main, R.id.tab_quan_lianxi);
		click(main, R.id.my_family_item_layout);
		// The start from the main screen is read from the application's shadow, and that same
		// intent is then used to build FyAddActivity.
		Intent next = shadowOf(RuntimeEnvironment_app()).getNextStartedActivity();
		assertEquals(FyAddActivity.class.getName(), next.getComponent().getClassName());

		// Submit checks the name first and then the address; each missing one gives its own toast
		// and the screen stays open.
		Activity add = Robolectric.buildActivity(FyAddActivity.class, next).setup().get();
		click(add, R.id.fy_add_submit);
		assertEquals(context().getString(R.string.fy_name_required), ShadowToast.getTextOfLatestToast());
		text(add, R.id.fy_name, "新的家");
		click(add, R.id.fy_add_submit);
		assertEquals(context().getString(R.string.fy_address_required), ShadowToast.getTextOfLatestToast());
		click(add, R.id.rl_address);
		// The address comes back from the picker as a Poi under the "po" extra.
		result(add, new Intent().putExtra("po", place("上海浦东", "101020100")));
		click(add, R.id.fy_add_submit);
		waitFor("family created", add::isFinishing);
		FyBase made = (FyBase) shadowOf(add).getResultIntent().getSerializableExtra("fyBase");
		// The created family, returned under "fyBase", becomes the user's family on the server, is
		// of open type and is stored locally by name.
		assertEquals(made.getId(), server.users.get(BaseApplication.getInstance().getCurrentUserPo().getId()).getFyid());
		assertEquals(FyTypeConstances.FY_OPEN.getId(), fy(made.getId()).getString("type"));
		assertEquals("新的家", FyfamilyDao.getInstance().selectById(made.getId()).getName());
	}

	/**
	 * Returns the Robolectric application, whose shadow records activities and popups started
	 * outside a given activity.
	 */
	private static android.app.Application RuntimeEnvironment_app() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}

	@Test
	public void fam3EditFamilyKeepsItsTypeAndTakesThePickedCity() {
		login("13800000103", "张三");
		sync();
		Activity a = start(FyEditActivity.class, "fyid", openfyid());
		text(a, R.id.fy_name, "改名的家");
		click(a, R.id.rl_address);
		result(a, new Intent().putExtra("po", place("上海徐汇", "101020200")));
		click(a, R.id.fy_edit_submit);
		waitFor("family saved", a::isFinishing);
		JSONObject fy = fy(openfyid());
		assertEquals("改名的家", fy.getString("name"));
		assertEquals("101020200", fy.getString("citycode"));
		assertEquals(FyTypeConstances.FY_OPEN.getId(), fy.getString("type"));
		assertEquals("改名的家", FyfamilyDao.getInstance().selectById(openfyid()).getName());
		assertEquals("101020200", FyfamilyDao.getInstance().selectById(openfyid()).getCitycode());
	}

	@Test
	public void fam4FamilySettingsAreSaved() {
		login("13800000104", "张三");
		sync();
		Activity a = start(FySettingActivity.class, "fyid", openfyid());
		// Loading is judged done when iv_openflag carries tag "1" and no toast has been shown; the
		// two clicks then turn openflag from "1" to "0" and nofriendbw to "1", as the last asserts
		// check.
		waitFor("settings loaded", () -> "1".equals(a.findViewById(R.id.iv_openflag).getTag()) && ShadowToast.getTextOfLatestToast() == null);
		click(a, R.id.iv_openflag);
		click(a, R.id.iv_closenofriendbw);
		click(a, R.id.btn_ok);
		toast(R.string.powder_save_success);
		assertEquals("0", fy(openfyid()).getString("openflag"));
		assertEquals("1", fy(openfyid()).getString("nofriendbw"));
	}

	@Test
	public void fam5fam7fam8FindFollowAndUnfollowFromTheLists() {
		// Registers the other user without logging in as them, then logs in as the searching user.
		UsInfo b = register("13800000205", "李四");
		String bfy = server.users.get(b.getId()).getFyid();
		login("13800000105", "张三");
		sync();
		FyFindActivity find = start(FyFindActivity.class, "findtype", 0);
		EditText q = find.findViewById(R.id.query);
		q.setText("李四");
		// The search is started by dispatching an ACTION_UP at x 10000, y 0 to the query field;
		// the list must then hold exactly one match.
		q.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000, 0, 0));
		ListView lv = find.findViewById(R.id.pulldown_listview);
		waitFor("found", () -> lv.getAdapter().getCount() == 1);
		// The row is built straight from the adapter rather than taken from the ListView's
		// children, so its buttons can be clicked without a layout pass.
		View row = lv.getAdapter().getView(0, null, lv);
		row.findViewById(R.id.fy_operate_guanzhu).performClick();
		confirm();
		toast(R.string.fy_guanzhu_success);
		assertTrue("a follower is offered 取消关注 on the family page", page(bfy, "李四的家").findViewById(R.id.fy_operate_guanzhu_cancel).isShown());
		// The user's own family, turned into a FyBase, is what the follow list takes as its "po"
		// extra.
		FyBase mine = GuiJsonUtil.jsonToJava(fy(openfyid()).toJSONString(), FyBase.class);
		// Page 1 with size 20 of the backend's follow list must start with the followed family.
		JSONObject follows = JSON.parseObject(command("fyBase#refreshFollowFys", "fyid", openfyid(), "curPage", "1", "pageSize", "20"));
		assertEquals(bfy, follows.getJSONArray("lst").getJSONObject(0).getString("id"));

		FyGuanzhuActivity list = start(FyGuanzhuActivity.class, "po", mine);
		ListView glv = list.findViewById(R.id.pulldown_listview);
		waitFor("follow list", () -> glv.getAdapter().getCount() == 1);
		glv.getAdapter().getView(0, null, glv).findViewById(R.id.fy_operate_guanzhu_cancel).performClick();
		confirm();
		// Confirming the unfollow removes the row from the adapter, and the backend's follow list
		// is then empty.
		waitFor("unfollowed", () -> glv.getAdapter().getCount() == 0);
		follows = JSON.parseObject(command("fyBase#refreshFollowFys", "fyid", openfyid(), "curPage", "1", "pageSize", "20"));
		assertTrue(follows.getJSONArray("lst").isEmpty());
	}

	@Test
	public void fam6fam9FriendRequestIsAcceptedInTheNotices() {
		// Logs in as the other user first and then as the requester, so the requester is current
		// when the friend request is sent.
		UsInfo b = login("13800000206", "李四");
		String bfy = server.users.get(b.getId()).getFyid();
		UsInfo a = login("13800000106", "张三");
		sync();
		Activity page = start(FyDetailActivity.class, "fyid", bfy);
		waitFor("family page", () -> ((TextView) page.findViewById(R.id.fy_name)).getText().toString().contains("李四的家"));
		click(page, R.id.fy_operate_friend);
		// The friend button asks for a relation type by result; QINQI is given.
		result(page, new Intent().putExtra("po", FriendFamilyTypeConstances.QINQI));
		toast(R.string.fy_haoyou_request_success);

		// Switches to the other user so the notices screen shows what that user received.
		DataSyncHelper.updateUserInfo(b, 1);
		FyNoticeActivity notices = start(FyNoticeActivity.class);
		waitFor("notice", () -> notices.adapter.getCount() > 0);
		assertFalse(notices.findViewById(R.id.tv_connect_errormsg).isShown());
		ListView lv = notices.findViewById(R.id.quannotice_listview);
		// The first row after the headers is taken from the laid-out children, so the same view
		// can be checked again after the request is handled.
		View row = lv.getChildAt(lv.getHeaderViewsCount());
		assertTrue("an open request offers its buttons", row.findViewById(R.id.quan_notice_apply).isShown());
		row.findViewById(R.id.quan_notice_apply).performClick();
		// Accepting also asks for a relation type, here TONGXUE; afterwards the receiver has
		// exactly one friend family, the requester's.
		result(notices, new Intent().putExtra("po", FriendFamilyTypeConstances.TONGXUE));
		waitFor("friends", () -> JSON.parseArray(command("fyBase#selectFriendFys", "userid", b.getId())).size() == 1);
		assertEquals(server.users.get(a.getId()).getFyid(), JSON.parseArray(command("fyBase#selectFriendFys", "userid", b.getId())).getJSONObject(0).getString("id"));
		// Once handled, the row shows its state and hides the apply, refuse and unread markers.
		waitFor("notice handled", () -> row.findViewById(R.id.quan_notice_state).isShown());
		assertFalse(row.findViewById(R.id.quan_notice_apply).isShown());
		assertFalse(row.findViewById(R.id.quan_notice_refuse).isShown());
		assertFalse(row.findViewById(R.id.unread_msg_quan_notice).isShown());
	}

	/** Makes the user the app's current user, as a login on this phone would. */
	static void as(UsInfo u) {
		DataSyncHelper.updateUserInfo(u, 1);
	}

	/**
	 * Reads the user's family id straight from the server's state, without going through the app.
	 */
	static String fyidOf(UsInfo u) {
		return jiawa.server.Server.state().users.get(u.getId()).getFyid();
	}

	/** Picks a row of the popup menu shown last: the family menu's row by its member id, the quick menu's by position. */
	static void menu(int id) {
		// Rows that are FyPopMenuMember are matched by their id, any other row by its position;
		// the first match is clicked with a null view and the looper idled, and no match fails the
		// test.
		PopupWindow pw = shadowOf(RuntimeEnvironment_app()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		ListView lv = pw.getContentView().findViewById(R.id.menu_listview);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object o = lv.getAdapter().getItem(i);
			if (o instanceof FyPopMenuMember ? ((FyPopMenuMember) o).getId() == id : i == id) {
				lv.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no menu row " + id);
	}

	/**
	 * Opens a family's detail page and waits until its name appears, so later clicks hit a loaded
	 * page.
	 */
	static Activity page(String fyid, String name) {
		Activity page = start(FyDetailActivity.class, "fyid", fyid);
		waitFor("family page", () -> ((TextView) page.findViewById(R.id.fy_name)).getText().toString().contains(name));
		return page;
	}

	/**
	 * Posts the command through HttpAccess itself and returns only the success flag, so a refusal
	 * can be asserted; key/value pairs are read two at a time.
	 */
	static boolean reply(String cmd, String... kv) {
		RequestParams p = new RequestParams();
		for (int i = 0; i < kv.length; i += 2) {
			p.add(kv[i], kv[i + 1]);
		}
		return GuiJsonUtil.jsonToJava(HttpAccess.postExecute(context(), cmd, p), ReturnInfo.class).isSuccess();
	}

	@Test
	public void fam4fam18FriendFamilyMenuSetsMyVisibilityAndReportsTheFamily() {
		UsInfo b = login("13800000204", "李四");
		UsInfo a = login("13800000304", "张三");
		String afy = fyidOf(a), bfy = fyidOf(b);
		// The friendship is made on the backend: the current user asks, the other user accepts
		// while current, and then the first user is current again.
		command("fyBase#addFriendRequest", "fyid", afy, "tofyid", bfy, "tofytype", FriendFamilyTypeConstances.QINQI.getId());
		as(b);
		command("fyBase#acceptFriendRequest", "tofyid", bfy, "fyid", afy, "tofytype", FriendFamilyTypeConstances.QINQI.getId());
		as(a);
		sync();
		Activity page = page(bfy, "李四的家");
		click(page, R.id.fy_tool_btn);
		menu(FyPopMenuMember.FRIENDPOWER.getId());
		Intent i = shadowOf(page).getNextStartedActivity();
		assertEquals(bfy, i.getStringExtra("fyid"));
		// The backend is seeded with state1 "1" and state2 "0" before the settings screen opens,
		// so it loads with iv_fy_notlook_me tagged "1" and iv_me_notlook_fy tagged "0".
		command("fyBase#savePowerForUserAndFriendFy", "userid", a.getId(), "friendfyid", bfy, "state1", "1", "state2", "0");
		Activity set = Robolectric.buildActivity(FriendFySettingActivity.class, i).setup().get();
		waitFor("settings loaded", () -> "1".equals(set.findViewById(R.id.iv_fy_notlook_me).getTag()));
		assertEquals("0", set.findViewById(R.id.iv_me_notlook_fy).getTag());
		// Both toggles flip, so the save gives state2 1 and state1 0: iv_me_notlook_fy maps to
		// state2 and iv_fy_notlook_me to state1.
		click(set, R.id.iv_me_notlook_fy);
		click(set, R.id.iv_fy_notlook_me);
		click(set, R.id.btn_ok);
		toast(R.string.powder_save_success);
		JSONObject saved = JSON.parseObject(command("fyBase#selectPowerForUserAndFriendFy", "userid", a.getId(), "friendfyid", bfy));
		assertEquals(1, saved.getIntValue("state2"));
		assertEquals(0, saved.getIntValue("state1"));

		// The report is started from the same family page, through the JUBAO menu row.
		click(page, R.id.fy_tool_btn);
		menu(FyPopMenuMember.JUBAO.getId());
		Activity rep = Robolectric.buildActivity(ReportApplyActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		// Submitting with no reason picked shows a toast and keeps the screen open.
		click(rep, R.id.btn_ok);
		assertEquals(context().getString(R.string.report_reason_required), ShadowToast.getTextOfLatestToast());
		((LinearLayout) rep.findViewById(R.id.ll_wall_bar)).getChildAt(1).performClick();
		// The reason was chosen just above by clicking the bar's child at index 1; the text is the
		// report's content.
		text(rep, R.id.et_content, "发广告");
		click(rep, R.id.btn_ok);
		waitFor("reported", rep::isFinishing);
		assertEquals(context().getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
		// A second report of the same family by the same user with reason 1 must be refused.
		assertFalse("the report is kept unhandled, so a second one is refused",
				reply("reportInfo#report", "userid", a.getId(), "reportType", ReportTypeConstances.REPORTTYPE_FY.getId(), "json", bfy,
						"reportReasonType", "1"));
	}

	@Test
	public void fam5DropAFanFromTheFansList() {
		// Following while the other user is current makes that user a fan of this user's family.
		UsInfo b = login("13800000215", "李四");
		UsInfo a = login("13800000115", "张三");
		as(b);
		command("fyBase#followFy", "fyid", fyidOf(b), "tofyid", fyidOf(a));
		as(a);
		sync();
		FyFansActivity fans = start(FyFansActivity.class, "po", GuiJsonUtil.jsonToJava(fy(openfyid()).toJSONString(), FyBase.class));
		ListView lv = fans.findViewById(R.id.pulldown_listview);
		waitFor("fan listed", () -> lv.getAdapter().getCount() == 1);
		// Dropping the fan is confirmed in a dialog, after which the backend's fan list is empty.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.fy_operate_fans_cancel).performClick();
		confirm();
		toast(R.string.fy_fans_cancel_success);
		assertTrue(JSON.parseObject(command("fyBase#refreshFansFys", "fyid", openfyid(), "curPage", "1", "pageSize", "20")).getJSONArray("lst").isEmpty());
	}

	@Test
	public void fam13RemoveAMemberDissolveAFamilyAndLeaveOne() {
		// Seeds a son, an invitation by phone for the other user as wife, and a second, private
		// family owned by the current user.
		UsInfo b = login("13800000213", "李四");
		UsInfo a = login("13800000113", "张三");
		String afy = fyidOf(a);
		UsInfo kid = GuiJsonUtil.jsonToJava(command("fyUser#addUserToFy", "fyid", afy, "toaliasname", "小明", "tobirthday", "2015-03-04",
				"tosex", "1", "tophonenumber", "", "shipid", RelationshipBean.erzi.getId()), UsInfo.class);
		command("fyUser#addApply", "fyid", afy, "userid", a.getId(), "touserphone", "13800000213", "shipid", RelationshipBean.laopo.getId());
		String pfy = JSON.parseObject(command("fyBase#add", "name", "小家", "type", FyTypeConstances.FY_PRIVATE.getId())).getString("id");
		sync();
		Activity member = start(FyUserDetailActivity.class, "userid", kid.getId(), "fyid", afy);
		waitFor("member page", () -> ((TextView) member.findViewById(R.id.tv_name)).getText().toString().startsWith("小明"));
		click(member, R.id.fy_user_remove_btn);
		confirm();
		waitFor("member removed", member::isFinishing);
		// After the removal only one user remains in the family, and the local member row is gone.
		assertEquals(1, JSON.parseArray(command("fyUser#getFyAllUsersDetailInfo", "fyid", afy)).size());
		assertNull(FyfamilyusersDao.getInstance().getFyfamilyuserById(afy, kid.getId()));

		Activity priv = page(pfy, "小家");
		click(priv, R.id.fy_tool_btn);
		// JIESANQUAN dissolves the private family; it then disappears from the backend list and
		// the local table.
		menu(FyPopMenuMember.JIESANQUAN.getId());
		confirm();
		waitFor("dissolved", priv::isFinishing);
		assertFalse(command("fyUser#selectFyAlls").contains(pfy));
		assertNull(FyfamilyDao.getInstance().selectById(pfy));

		as(b);
		// The invited user accepts while current and thereby joins the first user's family.
		command("fyUser#acceptApply", "fyid", afy, "touserid", b.getId());
		sync();
		assertEquals(fyidOf(b), FyfamilyDao.getInstance().getOpenFyfamily().getId()); // 我的家 stays her own
		Activity joined = page(afy, "张三的家");
		click(joined, R.id.fy_tool_btn);
		// TUICHUQUAN leaves the joined family, which then vanishes from that user's backend list
		// and local table.
		menu(FyPopMenuMember.TUICHUQUAN.getId());
		confirm();
		waitFor("left", joined::isFinishing);
		assertEquals(context().getString(R.string.fy_tuichu_success), ShadowToast.getTextOfLatestToast());
		assertFalse(command("fyUser#selectFyAlls").contains(afy));
		assertNull(FyfamilyDao.getInstance().selectById(afy));
	}

	@Test
	public void fam20QuickMenuFindsScansInvitesAndTakesFeedback() {
		UsInfo b = register("13800000220", "李四");
		login("13800000120", "张三");
		sync();
		Activity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
		String[] to = { "act.family.FyFindActivity", null, "act.pub.TongxunluActivity", "act.user.UserfankuiActivity" };
		for (int row : new int[] { 0, 2, 3 }) {
			click(main, R.id.iv_main_menu);
			menu(row);
			Intent i = shadowOf(main).getNextStartedActivity();
			assertEquals("com.nortanix.app.jiawa." + to[row], i.getComponent().getClassName());
			if (row == 0) {
				// Row 0 opens the find screen with findtype 1.
				assertEquals(1, i.getIntExtra("findtype", 0));
			}
		}
		click(main, R.id.iv_main_menu);
		menu(1);
		Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.nortanix.app.jiawa.act.ercode.ErcodeScanActivity", scan.getComponent().getClassName());
		// Feeding the scanner a person code for the registered user makes the main screen open
		// that user's member page.
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", qr(ErcodeTypeConstances.person.getId(), b.getId())));
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(FyUserDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(b.getId(), open.getStringExtra("userid"));
	}

	/** A code as the app's QR images hold it: the act and the id reversed. */
	static String qr(String act, String id) {
		// For example, id "abc" is written as pid "cba".
		return "http://127.0.0.1/datas/download.jsp?act=" + act + "&pid=" + new StringBuilder(id).reverse();
	}
}
