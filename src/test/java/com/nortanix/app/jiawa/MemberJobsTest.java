/*
 * Drives the family-member screens and the contacts tab through Robolectric activities, then
 * checks each outcome on screen, on the server through command calls and the server's user and
 * check-code maps, and in the local DAO tables. Each test logs in under its own phone number and
 * syncs first. It then creates members on the server, usually through child, before it opens any
 * screen. Robolectric only records the activity a screen starts, so the test builds that activity
 * from the recorded intent and passes its result back with receiveResult or result. Waits use
 * waitFor because the screens finish their server calls asynchronously.
 */
package com.nortanix.app.jiawa;

import static com.nortanix.app.jiawa.FamilyJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortanix.app.jiawa.act.family.FyAllUsersActivity;
import com.nortanix.app.jiawa.act.family.FyUserContactAddActivity;
import com.nortanix.app.jiawa.act.family.FyUserCreateActivity;
import com.nortanix.app.jiawa.act.family.FyUserDetailActivity;
import com.nortanix.app.jiawa.act.family.FyUserGuanaiActivity;
import com.nortanix.app.jiawa.act.family.FyUserShipEditActivity;
import com.nortanix.app.jiawa.act.family.UserActiveActivity;
import com.nortanix.app.jiawa.act.family.UserUpdatePhoneActivity;
import com.nortanix.app.jiawa.act.main.BaseMainActivity;
import com.nortanix.app.jiawa.act.pub.TongxunluActivity;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.dao.TongxunluDao;
import com.nortanix.app.jiawa.db.po.TongxunluPo;
import com.nortanix.app.jiawa.tools.util.Encoding;
import com.nortanix.app.jiawa.views.beans.AppUserBean;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.ErcodeTypeConstances;
import com.talvazo.enterprise.console.pub.constants.UserStateConstances;
import com.talvazo.enterprise.console.pub.family.ship.RelationshipBean;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** FAM10–FAM19: members and contacts, through their screens against the backend stand-in. */
public class MemberJobsTest extends JobTestBase {

	/**
	 * Adds a child with an empty phone number, so the child cannot be activated by phone.
	 */
	private UsInfo child(String name) {
		return child(name, "");
	}

	/**
	 * Creates the member with fyUser#addUserToFy using a fixed birthday, sex "1" and the erzi
	 * relation, and returns the server's UsInfo for its id. The sync afterwards pulls the new
	 * member into the local tables, which later steps read or delete.
	 */
	private UsInfo child(String name, String phone) {
		UsInfo c = GuiJsonUtil.jsonToJava(command("fyUser#addUserToFy", "fyid", openfyid(), "toaliasname", name, "tobirthday", "2015-03-04",
				"tosex", "1", "tophonenumber", phone, "shipid", RelationshipBean.erzi.getId()), UsInfo.class);
		sync();
		return c;
	}

	@Test
	public void fam10fam11NewChildMemberJoinsAndAllMembersShowIt() {
		login("13800000111", "张三");
		sync();
		BaseApplication.getInstance().getCurrentUserPo().setJ_birthday(470000000000L); // a parent born in 1984, as RegActivity sends
		Activity a = start(FyUserCreateActivity.class, "fyid", openfyid());
		// Submitting with no alias yet must be refused with the alias-required toast before any
		// server call.
		click(a, R.id.user_create_submit);
		assertEquals(context().getString(R.string.fy_user_aliasname_required), ShadowToast.getTextOfLatestToast());
		text(a, R.id.user_aliasname, "小明");
		text(a, R.id.tv_birthday, "2015-03-04");
		// The relation row starts a picker, and result answers it with the chosen relation under
		// the "shipbean" extra that the screen reads.
		click(a, R.id.user_ship);
		result(a, new Intent().putExtra("shipbean", RelationshipBean.erzi));
		click(a, R.id.user_create_submit);
		// The add runs asynchronously, so the screen finishing is the signal that the server
		// accepted it.
		waitFor("member added", a::isFinishing);
		// Two members are expected: the logged-in parent and the new child.
		assertEquals(2, JSON.parseArray(command("fyUser#getFyAllUsersDetailInfo", "fyid", openfyid())).size());
		assertEquals(1, FyfamilyDao_childids().split(",").length);

		// The all-members screen takes the family as a FyBase extra, so the family JSON is
		// converted first. The sync that follows refreshes the local tables the screen lists from.
		FyBase fb = GuiJsonUtil.jsonToJava(fy(openfyid()).toJSONString(), FyBase.class);
		sync();
		Activity all = start(FyAllUsersActivity.class, "curfyid", openfyid(), "myselfFyAble", true, "fyBase", fb);
		waitFor("two members", () -> "2".equals(((TextView) all.findViewById(R.id.fy_user_count)).getText().toString()));
	}

	/**
	 * Reads the comma-separated child id list from the local family row of the open family.
	 */
	private static String FyfamilyDao_childids() {
		return com.nortanix.app.jiawa.db.dao.FyfamilyDao.getInstance().selectById(openfyid()).getChildids();
	}

	@Test
	public void fam12fam15MemberPageAndAChildsNewPhone() {
		login("13800000112", "张三");
		sync();
		UsInfo c = child("小红");
		Activity page = start(FyUserDetailActivity.class, "userid", c.getId(), "fyid", openfyid());
		waitFor("member page", () -> ((TextView) page.findViewById(R.id.tv_name)).getText().toString().startsWith("小红"));
		// An unactivated child is expected to have the call and chat buttons hidden, while the
		// phone-change row stays visible.
		assertFalse("a child not yet activated has no call or chat", page.findViewById(R.id.fy_user_call).isShown());
		assertFalse(page.findViewById(R.id.fy_user_liaotian).isShown());
		assertTrue(page.findViewById(R.id.rl_update_phone).isShown());
		click(page, R.id.rl_update_phone);
		// The phone-change screen is started for a result, so the test keeps the intent to deliver
		// the result back to the member page later.
		Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
		Activity up = Robolectric.buildActivity(UserUpdatePhoneActivity.class, next).setup().get();
		text(up, R.id.et_phone, "13900000112");
		click(up, R.id.btn_checkcode);
		// The wait needs both conditions: the server has stored a code for the new number, and the
		// screen has toasted that the code was sent.
		waitFor("check code", () -> server.checkcodes.get("13900000112") != null
				&& String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
		text(up, R.id.et_checkcode, "1234");
		click(up, R.id.iv_save);
		// A code that does not match the stored one must be refused with the checkcode_invalid
		// toast, and the screen must stay open.
		assertEquals(context().getString(R.string.checkcode_invalid), ShadowToast.getTextOfLatestToast());
		text(up, R.id.et_checkcode, server.checkcodes.get("13900000112").getCode());
		click(up, R.id.iv_save);
		waitFor("phone saved", up::isFinishing);
		// The new number must reach both the server's user record and the local member row of this
		// family.
		assertEquals("13900000112", server.users.get(c.getId()).getPhoneNumber());
		assertEquals("13900000112", FyfamilyusersDao.getInstance().getFyfamilyuserById(openfyid(), c.getId()).getTelno());
		// Passes the update screen's result back to the member page, which should then refresh and
		// show the new number.
		shadowOf(page).receiveResult(next, Activity.RESULT_OK, shadowOf(up).getResultIntent());
		waitFor("new phone shown", () -> ((TextView) page.findViewById(R.id.tv_phone)).getText().toString().contains("13900000112"));
	}

	/** FAM12: the member page opens without the member's local row, and a chat tap before the detail is ignored. */
	@Test
	public void fam12MemberPageWithoutTheMemberRowOrTheDetail() {
		login("13800000113", "张三");
		sync();
		UsInfo c = child("小刚");
		// Removes the child's local member row, so the page has to open from server data alone.
		// The assertion that follows expects no phone-change row in that case.
		FyfamilyusersDao.getInstance().delFyfamilyusersPo(openfyid(), c.getId());
		Activity kid = start(FyUserDetailActivity.class, "userid", c.getId(), "fyid", openfyid());
		assertFalse(kid.findViewById(R.id.rl_update_phone).isShown());
		// This user is registered but was never added to the family, so the page must hide the
		// operation panel and the edit button.
		UsInfo other = register("13800000213", "王五");
		Activity page = start(FyUserDetailActivity.class, "userid", other.getId(), "fyid", openfyid());
		assertFalse(page.findViewById(R.id.ll_user_operate_info).isShown() || page.findViewById(R.id.fy_user_edit).isShown());
		// Once the server is stopped the detail request cannot complete, so the chat tap must
		// start nothing.
		jiawa.server.Server.stop(); // the detail never arrives
		Activity off = start(FyUserDetailActivity.class, "userid", other.getId(), "fyid", openfyid());
		click(off, R.id.fy_user_liaotian);
		assertNull(shadowOf(off).getNextStartedActivity());
	}

	@Test
	public void fam19NewFriendAmongPhoneContactsOnTheContactsTab() {
		// Registering this number first lets the contact below be matched to an existing user.
		register("13800000219", "李四");
		login("13800000119", "张三");
		sync();
		// Every query to the contacts authority gets this one-row cursor, whatever its URI,
		// selection or projection. The other provider methods do nothing.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, Phone.NUMBER });
				// The stored number has a country prefix and spaces, yet the row is expected to
				// count as a new friend, which the badge of "1" further down checks.
				c.addRow(new Object[] { 1, "李四", "+86 138 0000 0219" }); // a contact as the phone's address book keeps it
				return c;
			}
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		Activity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
		click(main, R.id.ll_hh);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the tab's sync starts 100 ms after it shows
		// One row in the local contacts table shows that the tab imported the provider's single
		// contact.
		waitFor("contacts imported", () -> TongxunluDao.getInstance().selectAll().size() == 1);
		click(main, R.id.tab_quan_lianxi);
		View row = main.findViewById(R.id.new_friend_item_layout);
		waitFor("new friend", () -> row.getVisibility() == View.VISIBLE);
		assertEquals("1", ((TextView) main.findViewById(R.id.unread_msg_number_new_friend)).getText().toString());
		row.performClick();
		// The start is read from the application's record of started activities.
		assertEquals("com.nortanix.app.jiawa.act.pub.TongxunlunewActivity",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the member page and follows one of its rows to the screen it starts. */
	private static Activity fromMemberPage(UsInfo c, String name, int row) {
		// Waits until the member's name appears, so the row click acts on a loaded page. The row's
		// start is then turned into a built activity of whatever class the intent names.
		Activity page = start(FyUserDetailActivity.class, "userid", c.getId(), "fyid", openfyid());
		waitFor("member page", () -> ((TextView) page.findViewById(R.id.tv_name)).getText().toString().startsWith(name));
		click(page, row);
		Intent next = shadowOf(page).getNextStartedActivity();
		return Robolectric.buildActivity(activity(next), next).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> activity(Intent i) {
		try {
			return (Class<Activity>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Sends the join request from FyUserContactAddActivity with a relation picked, after the missing relation is refused. */
	private static void sendApply(Activity add) {
		// The first submit has no relation chosen and must be refused with the relation-required
		// toast.
		click(add, R.id.user_send_submit);
		assertEquals(context().getString(R.string.fy_user_ship_required), ShadowToast.getTextOfLatestToast());
		click(add, R.id.user_ship);
		// Picks laopo as the relation through the picker result, after which the second submit
		// must finish the screen with the sent toast.
		result(add, new Intent().putExtra("shipbean", RelationshipBean.laopo));
		click(add, R.id.user_send_submit);
		waitFor("request sent", add::isFinishing);
		assertEquals(context().getString(R.string.fy_user_add_send_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fam11AddFromTheAddressBookBySmsAndByAScannedCode() {
		// 李四 is a registered user, while 王五 (13800000411) is never registered, so the two contacts
		// take different paths. d is the user reached later through the scanned code.
		register("13800000211", "李四");
		UsInfo d = register("13800000311", "赵六");
		UsInfo a = login("13800000111", "张三");
		sync();
		TongxunluPo pb = new TongxunluPo(), pc = new TongxunluPo();
		pb.setName("李四");
		pb.setPhone("13800000211");
		pc.setName("王五");
		pc.setPhone("13800000411");
		// Seeds the local contacts table directly, so the address-book screen lists these two
		// entries without a provider.
		TongxunluDao.getInstance().syncTongxunluPos(java.util.Arrays.asList(pb, pc));
		FyBase fb = GuiJsonUtil.jsonToJava(fy(openfyid()).toJSONString(), FyBase.class);
		FyAllUsersActivity all = start(FyAllUsersActivity.class, "curfyid", openfyid(), "myselfFyAble", true, "fyBase", fb);
		ListView members = all.findViewById(R.id.lv_allusers);
		waitFor("members", () -> "1".equals(((TextView) all.findViewById(R.id.fy_user_count)).getText().toString()));

		// The list's last item is the add entry, which opens a dialog offering the address book or
		// the scanner.
		members.performItemClick(null, members.getAdapter().getCount() - 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.add_tongxunlu).performClick();
		Intent asked = shadowOf(all).getNextStartedActivityForResult().intent;
		TongxunluActivity book = Robolectric.buildActivity(TongxunluActivity.class, asked).setup().get();
		ListView lv = book.findViewById(R.id.list);
		// Waits for both contacts to be listed and for the registered one to be matched to a user
		// id by the server.
		waitFor("contacts matched", () -> lv.getAdapter().getCount() == 2 && contact(lv, "13800000211").getUserid() != null);
		// Tapping an unregistered contact must start an SMS to its number, with a body that names
		// the contact.
		lv.performItemClick(null, index(lv, "13800000411"), 0);
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Uri.parse("smsto:13800000411"), sms.getData());
		assertTrue(sms.getStringExtra("sms_body").contains("王五"));
		// Tapping the matched contact finishes the book screen with a result. The members screen
		// answers that result by starting the add-request screen.
		lv.performItemClick(null, index(lv, "13800000211"), 0);
		assertTrue(book.isFinishing());
		shadowOf(all).receiveResult(asked, Activity.RESULT_OK, shadowOf(book).getResultIntent());
		Intent add = shadowOf(all).getNextStartedActivityForResult().intent;
		sendApply(Robolectric.buildActivity(FyUserContactAddActivity.class, add).setup().get());

		members.performItemClick(null, members.getAdapter().getCount() - 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.add_saoyisao).performClick();
		asked = shadowOf(all).getNextStartedActivityForResult().intent;
		// Answers the scanner with a code built from the person type and d's id, as the scanner
		// would return it.
		shadowOf(all).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("result", qr(ErcodeTypeConstances.person.getId(), d.getId())));
		Activity scanned = Robolectric.buildActivity(FyUserContactAddActivity.class, shadowOf(all).getNextStartedActivityForResult().intent).setup().get();
		// The add screen looks up the scanned user on the server and fills in that user's phone
		// and name.
		waitFor("scanned user looked up", () -> "13800000311".equals(((TextView) scanned.findViewById(R.id.user_phonenumber)).getText().toString()));
		assertEquals("赵六", ((TextView) scanned.findViewById(R.id.user_aliasname)).getText().toString());
		sendApply(scanned);

		// Each invitee logs in on the server and accepts the request under its own identity, which
		// is set with as.
		for (String phone : new String[] { "13800000211", "13800000311" }) {
			UsInfo u = GuiJsonUtil.jsonToJava(command("usInfo#login", "j_username", phone, "j_password", Encoding.encrypt(PWD)), UsInfo.class);
			as(u);
			command("fyUser#acceptApply", "fyid", fb.getId(), "touserid", u.getId());
		}
		// Switches back to the owner, for whom the family must now count three members: the owner
		// plus the two who accepted.
		as(a);
		assertEquals(3, JSON.parseArray(command("fyUser#getFyAllUsersDetailInfo", "fyid", fb.getId())).size());
	}

	private static AppUserBean contact(ListView lv, String phone) {
		// Returns the adapter item at the position that index finds for the phone.
		return (AppUserBean) lv.getAdapter().getItem(index(lv, phone));
	}

	private static int index(ListView lv, String phone) {
		// Scans the adapter items in order and returns the first position whose phone matches; if
		// none matches, the test fails.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (phone.equals(((AppUserBean) lv.getAdapter().getItem(i)).getPhone())) {
				return i;
			}
		}
		throw new AssertionError("no contact " + phone);
	}

	@Test
	public void fam14MyRelationAndAliasForAMember() {
		login("13800000114", "张三");
		sync();
		UsInfo c = child("小红");
		// Opens the relation editor from the member page's relation row.
		Activity edit = fromMemberPage(c, "小红", R.id.rl_fy_user_ship);
		assertTrue(edit instanceof FyUserShipEditActivity);
		// The editor must start with the relation the child was created with.
		assertEquals(RelationshipBean.erzi.getName(), ((TextView) edit.findViewById(R.id.user_ship)).getText().toString());
		click(edit, R.id.user_ship);
		result(edit, new Intent().putExtra("shipbean", RelationshipBean.nver));
		text(edit, R.id.user_alias, "红红");
		click(edit, R.id.btn_submit);
		waitFor("relation saved", edit::isFinishing);
		// The editor returns the new relation name in its result. The server detail must report
		// the new relation id, and after a sync the local row must carry the alias.
		assertEquals(RelationshipBean.nver.getName(), shadowOf(edit).getResultIntent().getStringExtra("shipname"));
		assertEquals(RelationshipBean.nver.getId(),
				JSON.parseObject(command("fyUser#getFyUserDetailInfo", "userid", c.getId(), "fyid", openfyid())).getString("shipid"));
		sync();
		assertEquals("红红", FyfamilyusersDao.getInstance().getFyfamilyuserById(openfyid(), c.getId()).getShipusername());
	}

	@Test
	public void fam16ActivateAChildWithAPhone() {
		login("13800000116", "张三");
		sync();
		// The child is given a phone number, which the activation flow needs.
		UsInfo c = child("小刚", "13900000116");
		Activity act = fromMemberPage(c, "小刚", R.id.rl_active_phone);
		assertTrue(act instanceof UserActiveActivity);
		text(act, R.id.et_password, "kid12345");
		click(act, R.id.iv_save);
		waitFor("activated", act::isFinishing);
		// Activation must mark the server user USED and store the encrypted form of the chosen
		// password. The local member row must also reach the USED state.
		assertEquals(UserStateConstances.USED.getId(), server.users.get(c.getId()).getUserState());
		assertEquals(Encoding.encrypt("kid12345"), server.users.get(c.getId()).getPwd());
		assertEquals(UserStateConstances.USED.getId(), FyfamilyusersDao.getInstance().getFyfamilyuserById(openfyid(), c.getId()).getUserstate());

		Activity page = start(FyUserDetailActivity.class, "userid", c.getId(), "fyid", openfyid());
		waitFor("member page", () -> ((TextView) page.findViewById(R.id.tv_name)).getText().toString().startsWith("小刚"));
		// A freshly opened page for the active child must offer no activation or phone-change
		// rows, but must offer call and chat.
		for (int id : new int[] { R.id.fy_user_jihuo, R.id.rl_active_phone, R.id.rl_update_phone }) {
			assertFalse("an active member is not offered activation", page.findViewById(id).isShown());
		}
		assertTrue(page.findViewById(R.id.fy_user_call).isShown());
		assertTrue(page.findViewById(R.id.fy_user_liaotian).isShown());
		click(page, R.id.fy_user_liaotian);
		// Chat for an active member must start ChatActivity.
		assertEquals("com.nortanix.app.jiawa.act.im.activity.ChatActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fam17CareInfoWithOwnEntries() {
		login("13800000117", "张三");
		sync();
		UsInfo c = child("小强");
		// Stores a sanwei value on the server first, so the screen has to load existing care data
		// before it is edited.
		command("fyUserGuanai#add", "userid", c.getId(), "fyid", openfyid(), "sanwei", "50");
		Activity care = fromMemberPage(c, "小强", R.id.rl_fy_user_guanai);
		assertTrue(care instanceof FyUserGuanaiActivity);
		waitFor("care info loaded", () -> "50".equals(((TextView) care.findViewById(R.id.fy_user_sanwei)).getText().toString()));
		text(care, R.id.fy_user_shengao, "120");
		text(care, R.id.fy_user_xiema, "32");
		ListView lv = care.findViewById(R.id.gridview_guanai_userdefined);
		// The last grid item opens the dialog for a custom entry.
		lv.performItemClick(null, lv.getAdapter().getCount() - 1, 0);
		android.app.Dialog dlg = ShadowDialog.getLatestDialog();
		// Confirming with an empty name must be refused with the guanai_invalid toast, leaving the
		// dialog in place for a second try.
		dlg.findViewById(R.id.yes).performClick();
		assertEquals(context().getString(R.string.fy_user_guanai_invalid), ShadowToast.getTextOfLatestToast());
		((TextView) dlg.findViewById(R.id.et_name)).setText("对花生过敏");
		dlg.findViewById(R.id.yes).performClick();
		// After saving, the server must hold the two edited fields, the preloaded sanwei value and
		// the custom entry as the first element of jsondata.
		click(care, R.id.iv_save);
		toast(R.string.operate_success);
		JSONObject g = JSON.parseObject(command("fyUserGuanai#getGuanaiInfo", "userid", c.getId(), "fyid", openfyid()));
		assertEquals("120", g.getString("shengao"));
		assertEquals("32", g.getString("xiema"));
		assertEquals("50", g.getString("sanwei"));
		assertEquals("对花生过敏", g.getJSONArray("jsondata").getString(0));
	}
}
