/*
 * Robolectric tests that drive the app's account screens end to end. Each test starts activities,
 * types into and clicks their views, then checks both the local database (UserDao, FyfamilyDao)
 * and the test server's state (server.users, server.checkcodes, server.files, server.seed). The
 * static helpers start an activity from an intent, act on views by id, wait for the next started
 * screen or a toast, and read private fields by reflection, including lists that a server module
 * keeps for a command. All tests share one local database, so clearLocalData empties it before
 * each one.
 */
package com.nortanix.app.jiawa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.nortanix.app.jiawa.act.bind.IntroCodeActivity;
import com.nortanix.app.jiawa.act.family.FyUserDetailActivity;
import com.nortanix.app.jiawa.act.family.FyUserEditActivity;
import com.nortanix.app.jiawa.act.pub.CropImageActivity;
import com.nortanix.app.jiawa.act.pub.ImageviewActivity;
import com.nortanix.app.jiawa.act.main.BaseMainActivity;
import com.nortanix.app.jiawa.act.main.fragment.widgets.MyselfercodeDialog;
import com.nortanix.app.jiawa.act.user.*;
import com.nortanix.app.jiawa.buz.EventTjService;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.dao.EventTjDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.dao.UserDao;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.tools.util.Encoding;
import com.nortanix.app.jiawa.views.beans.FyUserDetailBean;
import com.nortanix.app.jiawa.views.date.WheelView;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.talvazo.enterprise.console.pub.constants.ErcodeTypeConstances;
import com.talvazo.enterprise.console.pub.constants.UserRoleConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import jiawa.server.Server;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** ACC1–ACC17: start, account, profile and settings, through their screens against the backend stand-in. */
public class AccountJobsTest extends JobTestBase {

	/** The database helper is a singleton that outlives a test's application: start each job from an empty local store. */
	@org.junit.Before
	public void clearLocalData() {
		// Without this, UserDao.selectOne could return a user logged in by an earlier test, and
		// asserts such as assertNull(UserDao.getInstance().selectOne()) would fail.
		com.nortanix.app.jiawa.db.DBhelper.getInstance(context()).clearDbData();
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		// setup() drives the activity to its resumed state. A null intent becomes a plain one for
		// the class, and a given intent is retargeted with setClass, so intents captured by next()
		// can be replayed directly.
		return Robolectric.buildActivity(c, i == null ? new Intent(context(), c) : i.setClass(context(), c)).setup().get();
	}

	/**
	 * Sets the text directly, without key events; the TextView cast also covers EditText fields.
	 */
	static void type(View root, int id, String s) {
		((TextView) root.findViewById(id)).setText(s);
	}

	static void click(View root, int id) {
		// performClick runs the listener synchronously; throws NullPointerException if the id is
		// not under root.
		root.findViewById(id).performClick();
	}

	static View root(Activity a) {
		// The decor view, so findViewById searches the whole activity window, but not dialogs,
		// which have their own windows.
		return a.getWindow().getDecorView();
	}

	/** Waits for the next screen the app starts and checks which one it is. */
	static Intent next(Class<?> c) {
		// A one-slot array lets the lambda store the intent it polls for, because a lambda can
		// only capture effectively final locals.
		Intent[] n = new Intent[1];
		try {
			// getNextStartedActivity removes the intent it returns, so each successful call of
			// next consumes one started screen.
			waitFor(c == null ? "a screen" : c.getSimpleName(), () -> (n[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		} catch (AssertionError e) {
			// Adds the latest toast to the failure message, because a screen that stays put has
			// often shown an error toast instead.
			throw new AssertionError(e.getMessage() + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
		}
		// A null class accepts any started intent; the about test relies on this for the installer
		// intent.
		if (c != null) {
			// The assert message joins the intent's extras with the last toast, to show why a
			// different screen opened.
			assertEquals(String.valueOf(n[0].getExtras()) + ShadowToast.getTextOfLatestToast(), c.getName(), n[0].getComponent().getClassName());
		}
		return n[0];
	}

	static void toast(String expected) {
		// Passes at once if the latest toast already has this text, even if that toast came from
		// an earlier step.
		waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String str(int id) {
		return context().getString(id);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		// Walks from the runtime class up through each superclass, so private fields of a base
		// activity are found. The first class that declares the name wins, so a subclass field
		// hides a same-named one higher up.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				// The cast to T is unchecked, so a wrong expected type only fails at the caller's
				// assignment, with ClassCastException.
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		// Reached only when no class in the chain declares the name; the message is that name.
		throw new AssertionError(name);
	}

	/** A list the stand-in keeps in the module that answers cmd (held by its handler). */
	static List<?> kept(String cmd, String name) throws Exception {
		// Server.running is static, so r.get(null) reads it. Its cmds map is keyed by command
		// strings such as "tjInfo#upEvent".
		Field r = Server.class.getDeclaredField("running");
		r.setAccessible(true);
		Object handler = ((Map<?, ?>) field(r.get(null), "cmds")).get(cmd);
		// Takes the first field, in getDeclaredFields order, whose value's class name ends in
		// "Mod", and returns its named field by reference. The list stays live, so later waitFor
		// calls can watch it grow.
		for (Field f : handler.getClass().getDeclaredFields()) {
			f.setAccessible(true);
			Object mod = f.get(handler);
			if (mod != null && mod.getClass().getSimpleName().endsWith("Mod")) {
				return field(mod, name);
			}
		}
		// The handler for cmd has no field holding a Mod object.
		throw new AssertionError(cmd);
	}

	/** Clicks done on the date dialog that the view opens (it starts on the date in its text or today). */
	static void pickDate(View root, int id) {
		// Callers usually type a date into the view first; pressing done then applies it as a
		// user's choice would.
		click(root, id);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.done).performClick();
	}

	static String today() {
		// Uses the default time zone, so it matches the app's own date text; substring(0, 4) is
		// the year.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** The texts a user sees under the view (shown text views only). */
	static List<String> shownTexts(View v) {
		// Collects depth-first, parent before children. isShown is false if the view or any
		// ancestor is not visible, so a hidden group is still walked but adds nothing.
		List<String> l = new java.util.ArrayList<String>();
		if (v instanceof TextView && v.isShown()) {
			l.add(((TextView) v).getText().toString());
		}
		// The instanceof check in the loop condition ends the loop at once for a plain view.
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			l.addAll(shownTexts(((android.view.ViewGroup) v).getChildAt(i)));
		}
		return l;
	}

	@Test
	public void splashLogsInSilentlyAndUploadsEventStats() throws Exception {
		// The server-side name change made after login is what WelcomeActivity must pull into the
		// local user row.
		UsInfo u = login("13800000011", "王五");
		ShareUtil.getInstance(context()).setSettingLastLoginedUserName("13800000011");
		server.users.get(u.getId()).setAliasName("王五新");
		// One event stored locally; the wait below makes sure it is in EventTjDao before the
		// splash starts, so the upload can find it.
		EventTjService.addEventTj("1", 1000, 1300, 1100, 1200, true);
		waitFor("a stored event", () -> EventTjDao.getInstance().selectAll("").size() > 0);
		start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		waitFor("the user synced", () -> "王五新".equals(UserDao.getInstance().selectOne().getJ_name()));
		// Read once and then watched by reference; a size of 1 means exactly the one stored event
		// reached the server.
		List<?> records = kept("tjInfo#upEvent", "records");
		waitFor("events uploaded", () -> records.size() == 1);
		next(BaseMainActivity.class);
	}

	@Test
	public void tutorialPagesLeadToLogin() {
		WhatnewsActivity a = start(WhatnewsActivity.class, null);
		// Advances the main looper by 400 ms so that delayed posts run before mPopupWindow is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
		PopupWindow pop = field(a, "mPopupWindow");
		assertTrue(pop.isShowing());
		ViewPager pager = field(a, "mViewPager");
		// Five pages, so index 4 below is the last one, whose btn_go leads to login.
		assertEquals(5, pager.getAdapter().getCount());
		View last = ((List<View>) field(a, "mViews")).get(4);
		click(last, R.id.btn_go);
		next(LoginActivity.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void registerWithCheckCodeThenSetUpNameChildAndPartner() {
		RegActivity reg = start(RegActivity.class, null);
		View v = root(reg);
		click(v, R.id.tv_term);
		// The terms link opens its own screen, which is started from the captured intent so its
		// shown texts can be checked.
		View terms = root(start(com.nortanix.app.jiawa.act.about.TermsActivity.class, next(com.nortanix.app.jiawa.act.about.TermsActivity.class)));
		assertFalse(shownTexts(terms).contains("置顶"));
		type(v, R.id.et_phone, "13800000012");
		click(v, R.id.btn_checkcode);
		// The server records the code sent for each phone; the test reads it back from
		// server.checkcodes instead of an SMS.
		waitFor("a check code", () -> server.checkcodes.containsKey("13800000012"));
		click(v, R.id.tv_role_shangjia);
		click(v, R.id.tv_role_shangjia);// tapping the chosen role keeps it
		type(v, R.id.et_checkcode, server.checkcodes.get("13800000012").getCode());
		type(v, R.id.et_pwd, PWD);
		click(v, R.id.iv_sex_female);
		// The typed date is then confirmed through the dialog, which opens on it.
		type(v, R.id.tv_birthday, "1990-05-06");
		pickDate(v, R.id.tv_birthday);
		click(v, R.id.btn_register);
		// Waiting for a stored password as well as a user row means the wait only ends once
		// registration has fully gone through.
		waitFor("registered", () -> server.userByPhone("13800000012") != null && server.userByPhone("13800000012").getPwd() != null);
		next(GuideActivity.class);
		UsInfo u = server.userByPhone("13800000012");
		assertEquals(UserRoleConstances.SHANGJIA.getId(), u.getRoleId());
		assertEquals("1990-05-06", new SimpleDateFormat("yyyy-MM-dd").format(u.getBirthday()));
		// The new user is also the app's current user.
		assertEquals(u.getId(), BaseApplication.getInstance().getCurrentUserPo().getId());
		// the address kept is the one the phone reported at sign-up
		assertEquals(BaseApplication.getInstance().getCurAddress(), BaseApplication.getInstance().getCurrentUserPo().getAddress());

		// next() only checked the intent, so the guide is started here; the 300 ms idle lets its
		// pages build before their views are read by reflection.
		GuideActivity g = start(GuideActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		View wo = field(g, "wo_edit"), child = field(g, "wo_child_edit"), invite = field(g, "guide_invite_partner");
		type(wo, R.id.user_name, "赵六");
		type(wo, R.id.wo_birthday, "1988-01-02");
		pickDate(wo, R.id.wo_birthday);
		click(wo, R.id.iv_wo_next);
		// The name must change both in the server's aliasName and in the local user's j_name.
		waitFor("name saved", () -> "赵六".equals(u.getAliasName()) && "赵六".equals(BaseApplication.getInstance().getCurrentUserPo().getJ_name()));
		click(child, R.id.iv_sex_female);
		type(child, R.id.tv_birthday, "2015-03-04");
		pickDate(child, R.id.tv_birthday);
		click(child, R.id.iv_next);
		// No name is typed for the child, so it is found by the child_girl alias that a female
		// child receives.
		waitFor("child added", () -> server.users.values().stream().anyMatch(x -> str(R.string.child_girl).equals(x.getAliasName())));
		type(invite, R.id.user_phonenumber, "13900000001");
		click(invite, R.id.invite_partner_next);
		Intent sms = next(BaseMainActivity.class);
		assertNotNull(sms);
	}

	@Test
	public void findLostPassword() {
		register("13800000013", "钱七");
		Findpwd0Activity f0 = start(Findpwd0Activity.class, null);
		type(root(f0), R.id.et_phone, "13800000013");
		click(root(f0), R.id.btn_step);
		// Step 0 passes the phone on in the intent, which is replayed into step 1.
		Intent i = next(Findpwd1Activity.class);
		Findpwd1Activity f1 = start(Findpwd1Activity.class, i);
		click(root(f1), R.id.btn_checkcode);
		waitFor("a check code", () -> server.checkcodes.containsKey("13800000013"));
		type(root(f1), R.id.et_checkcode, server.checkcodes.get("13800000013").getCode());
		click(root(f1), R.id.btn_step);
		next(LoginActivity.class);
		// The stored password is no longer the encrypted PWD, so recovery replaced it.
		assertNotEquals(Encoding.encrypt(PWD), server.userByPhone("13800000013").getPwd());
	}

	/** Main screen start-up: families synced locally; a link opened while logged in reaches the member page (ACC7, ACC17). */
	@Test
	public void mainScreenSyncsAndOpensALinkArrivingWhileLoggedIn() {
		UsInfo u = login("13800000014", "孙八");
		ShareUtil.getInstance(context()).setSettingLastLoginedUserName("13800000014");
		// The payload carries the person QR type and the user id run through StringUtil.reverse.
		String payload = "act=" + ErcodeTypeConstances.person.getId() + "&pid=" + StringUtil.reverse(u.getId());
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(BaseActivity.$_open_app_url_prefix$ + payload));
		start(WelcomeActivity.class, view);
		Intent main = next(BaseMainActivity.class);
		// WelcomeActivity hands the whole payload to the main screen as the $_act_pid_$ extra.
		assertEquals(payload, main.getStringExtra(BaseActivity.$_act_pid_$));
		start(BaseMainActivity.class, main);
		// The main screen then opens the member page for the decoded user id.
		assertEquals(u.getId(), next(FyUserDetailActivity.class).getStringExtra("userid"));
		waitFor("open family synced", () -> FyfamilyDao.getInstance().getOpenFyfamily() != null);
		assertEquals(u.getFyid(), FyfamilyDao.getInstance().getOpenFyfamily().getId());
	}

	/** The Wo tab shows the profile, changes the birthday and shows the QR code; log out then drops the session (ACC8, ACC10). */
	@Test
	public void ownProfilePageBirthdayQrCodeAndLogout() {
		UsInfo u = login("13800000015", "周九");
		BaseMainActivity main = start(BaseMainActivity.class, null);
		click(root(main), R.id.ll_wo);
		View wo = main.getCurFragment().getRoot();
		// The name row begins with the name followed by a space and further text.
		waitFor("profile", () -> ((TextView) wo.findViewById(R.id.tv_name)).getText().toString().startsWith("周九 "));
		// the coins stand in their row
		assertTrue(shownTexts(wo.findViewById(R.id.rl_myjinb)).contains("0"));
		assertFalse(shownTexts(wo).contains("内容"));
		click(wo, R.id.tv_birthday); // a year before the birthday she registered with, today
		WheelView year = ShadowDialog.getLatestDialog().findViewById(R.id.year);
		// One year back from where the dialog opened, that is, today's date a year earlier.
		year.setCurrentItem(year.getCurrentItem() - 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
		// For example, if today is Y-MM-DD, born is (Y-1)-MM-DD.
		String born = (Integer.parseInt(today().substring(0, 4)) - 1) + today().substring(4);
		// The label is the birthday string, two spaces, then the date.
		waitFor("birthday shown", () -> (str(R.string.birthday) + "  " + born).equals(((TextView) wo.findViewById(R.id.tv_birthday)).getText().toString()));
		assertEquals(born, new SimpleDateFormat("yyyy-MM-dd").format(server.users.get(u.getId()).getBirthday()));
		// 编辑, opened once the page has reloaded the profile, shows the new birthday
		waitFor("profile reloaded", () -> born.equals(((FyUserDetailBean) ReflectionHelpers.getField(main.getCurFragment(), "bean")).getBirthdaystr()));
		click(wo, R.id.btn_edit);
		FyUserEditActivity edit = start(FyUserEditActivity.class, next(FyUserEditActivity.class));
		// The editor opened from the captured intent must show the reloaded birthday.
		assertEquals(born, ((TextView) edit.findViewById(R.id.tv_birthday)).getText().toString());
		click(wo, R.id.rl_myercode);
		// The QR code appears as a MyselfercodeDialog, which is dismissed before logging out.
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyselfercodeDialog);
		ShadowDialog.getLatestDialog().dismiss();
		click(wo, R.id.btn_exit);
		next(LoginActivity.class);
		// Logout drops the server token and empties the local user table, but keeps the last
		// logged-in phone for the login screen.
		waitFor("token dropped", () -> server.users.get(u.getId()).getUsertoken() == null);
		assertNull(UserDao.getInstance().selectOne());
		assertEquals("13800000015", ShareUtil.getInstance(context()).getSettingLastLoginedUserName());
	}

	/** Settings: the route switch and the hide-location power reach the backend; change password (ACC11, ACC12). */
	@Test
	public void settingsSwitchesPowersAndPasswordChange() {
		UsInfo u = login("13800000016", "吴十");
		// Syncs families first so that MySetActivity finds an open family.
		DataSyncHelper.syncServerSyncBean(context(), null);
		waitFor("open family", () -> FyfamilyDao.getInstance().getOpenFyfamily() != null);
		MySetActivity set = start(MySetActivity.class, null);
		shadowOf(Looper.getMainLooper()).idle();
		// Read before the click; String.valueOf lets a null switch compare as "null".
		String route = server.users.get(u.getId()).getSwitchroute();
		click(root(set), R.id.iv_openroute);
		// Requires both a change on the server and the same value in the local user row.
		waitFor("route switch saved", () -> !String.valueOf(route).equals(server.users.get(u.getId()).getSwitchroute())
				&& server.users.get(u.getId()).getSwitchroute().equals(UserDao.getInstance().selectOne().getSwitchroute()));
		// The hide-location switch is only clicked once powers have loaded and its tag reads "0".
		waitFor("powers loaded", () -> (Boolean) ReflectionHelpers.getField(set, "powerLoaded")
				&& "0".equals(root(set).findViewById(R.id.iv_hide_location).getTag()));
		click(root(set), R.id.iv_hide_location);
		// Reads the power back through the server command and expects pb_loaction to be 1.
		waitFor("location hidden", () -> command("fyUser#getPower", "userid", u.getId(), "fyid", u.getFyid()).contains("\"pb_loaction\":1"));

		click(root(set), R.id.rl_password);
		UserPwdActivity pwd = start(UserPwdActivity.class, next(UserPwdActivity.class));
		click(root(pwd), R.id.btn_checkcode);
		waitFor("a check code", () -> server.checkcodes.containsKey("13800000016"));
		type(root(pwd), R.id.et_checkcode, server.checkcodes.get("13800000016").getCode());
		type(root(pwd), R.id.et_password, "newpass1");
		type(root(pwd), R.id.et_confirmpassword, "newpass1");
		// Both new-password fields must mask their input.
		for (int id : new int[] { R.id.et_password, R.id.et_confirmpassword }) {
			// typed passwords show as dots, as on the login and register screens
			assertTrue(((TextView) root(pwd).findViewById(id)).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
		}
		click(root(pwd), R.id.iv_save);
		// The server stores Encoding.encrypt of the new password.
		waitFor("password changed", () -> Encoding.encrypt("newpass1").equals(server.users.get(u.getId()).getPwd()));
	}

	/** Family card, introducer's code and feedback (ACC13, ACC14, ACC15). */
	@Test
	public void familyCardIntroCodeAndFeedback() throws Exception {
		// 13800000017 is registered first so it can be bound below as the introducer.
		register("13800000017", "郑一");
		UsInfo u = login("13800000018", "郑二");
		DataSyncHelper.syncServerSyncBean(context(), null);
		waitFor("open family", () -> FyfamilyDao.getInstance().getOpenFyfamily() != null);
		MyklActivity kl = start(MyklActivity.class, null);
		assertFalse(shownTexts(root(kl)).contains("内容"));
		click(root(kl), R.id.iv_klstate);
		type(root(kl), R.id.et_klcode, "JW0018");
		click(root(kl), R.id.iv_save);
		toast(str(R.string.fy_kl_code_save_ok));
		assertEquals("JW0018", FyfamilyDao.getInstance().getOpenFyfamily().getKlcode());
		// Both the local family row and the server's family detail carry the card code.
		assertTrue(command("fyBase#detailByFyid", "fyid", u.getFyid()).contains("JW0018"));

		IntroCodeActivity intro = start(IntroCodeActivity.class, null);
		type(root(intro), R.id.tv_bind, "13800000017");
		click(root(intro), R.id.iv_save);
		toast(str(R.string.bind_success));
		assertEquals("13800000017", server.users.get(u.getId()).getIntroPersonTel());
		// Locally, the introducer's phone is stored in j_reccode.
		assertEquals("13800000017", UserDao.getInstance().selectOne().getJ_reccode());

		UserfankuiActivity fk = start(UserfankuiActivity.class, null);
		type(root(fk), R.id.feed_email, "a@b.cn");
		type(root(fk), R.id.feed_jianyi, "希望增加相册模板");
		click(root(fk), R.id.iv_save);
		List<?> feedbacks = kept("feedbackMsg#addFeedback", "feedbacks");
		waitFor("feedback stored", () -> feedbacks.size() == 1);
		// Accepts either a toString that contains the text or a content field equal to it, so the
		// check does not depend on how the feedback record is shaped.
		assertTrue(feedbacks.get(0).toString().contains("希望增加相册模板") || "希望增加相册模板".equals(field(feedbacks.get(0), "content")));
	}

	/** About: the version check says when there is nothing new, else offers the update, downloads and installs it (ACC16). */
	@Test
	public void aboutChecksForANewVersionAndDownloadsIt() {
		login("13800000019", "冯二");
		AboutUsActivity about = start(AboutUsActivity.class, null);
		click(root(about), R.id.rl_checkversion);
		// With the seeded version unchanged, the check reports that there is no update.
		toast(str(R.string.update_no_info));
		// A seeded version of 2 makes the next check offer an update; storage is marked mounted so
		// the download has somewhere to be written.
		server.seed.getJSONObject("version").put("version", 2);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		click(root(about), R.id.rl_checkversion);
		waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		// The installer intent is not one of the app's screens, so next(null) accepts it.
		Intent install = next(null);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must exist and have content.
		assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
		click(root(about), R.id.rl_help);
		next(HelpActivity.class);
	}

	/** A photo as the gallery or the camera leaves it on the device. */
	static File png(File f, int w, int h, int color) throws Exception {
		// A solid-colour ARGB_8888 bitmap written as PNG; PNG is lossless, so the quality value of
		// 100 has no effect.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** Own profile from the Wo tab with a gallery photo cropped for real; a child member's from the member page with a camera shot (ACC9). */
	@Test
	public void editOwnAndMemberProfileWithNewAvatar() throws Exception {
		UsInfo u = login("13800000020", "陈一");
		BaseMainActivity main = start(BaseMainActivity.class, null);
		click(root(main), R.id.ll_wo);
		View wo = main.getCurFragment().getRoot();
		waitFor("profile", () -> ((TextView) wo.findViewById(R.id.tv_name)).getText().toString().startsWith("陈一 "));
		pickDate(wo, R.id.tv_birthday); // the page's own birthday change first saves the user
		waitFor("birthday shown", () -> ((TextView) wo.findViewById(R.id.tv_birthday)).getText().toString().endsWith(today()));
		click(wo, R.id.btn_edit);
		Intent toEdit = next(FyUserEditActivity.class);
		FyUserEditActivity edit = start(FyUserEditActivity.class, toEdit);
		click(root(edit), R.id.fy_user_logo);
		ShadowDialog.getLatestDialog().findViewById(R.id.gl_choose_img).performClick();
		// The gallery entry starts an ACTION_PICK for a result, which the test answers with a file
		// URI of a 300×200 PNG.
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = png(new File(context().getCacheDir(), "picked.png"), 300, 200, 0xFF3366CC);
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Picking leads straight to the cropper, which really runs on the picked file here.
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		CropImageActivity cropper = start(CropImageActivity.class, crop);
		shadowOf(Looper.getMainLooper()).idle();
		click(root(cropper), R.id.btn_ok);
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		// The cropped result is shown on the avatar as a bitmap.
		assertTrue(((ImageView) edit.findViewById(R.id.fy_user_logo)).getDrawable() instanceof BitmapDrawable);
		type(root(edit), R.id.fy_user_name, "陈一一");
		type(root(edit), R.id.fy_user_qq, "123456");
		type(root(edit), R.id.tv_birthday, "1985-07-08");
		pickDate(root(edit), R.id.tv_birthday);
		click(root(edit), R.id.iv_save);
		waitFor("profile saved", edit::isFinishing);
		UsInfo s = server.users.get(u.getId());
		assertEquals("陈一一", s.getAliasName());
		assertEquals("123456", s.getQq());
		assertEquals("1985-07-08", new SimpleDateFormat("yyyy-MM-dd").format(s.getBirthday()));
		// The logo is a server path; its leading slashes are stripped so it resolves under
		// server.files, and the stored file must be non-empty.
		assertTrue(server.files.resolve(s.getLogo().replaceFirst("^/+", "")).toFile().length() > 0);
		assertEquals(s.getLogo(), UserDao.getInstance().selectOne().getLogo());
		// Returns the editor's result to the main screen so that the Wo tab reloads.
		shadowOf(main).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		waitFor("new name shown", () -> ((TextView) wo.findViewById(R.id.tv_name)).getText().toString().startsWith("陈一一 "));
		click(wo, R.id.tv_birthday); // the birthday dialog opens on the edited birthday
		// The year wheel counts from 1900, so 1985 is item 85.
		assertEquals(1985 - 1900, ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year)).getCurrentItem());
		ShadowDialog.getLatestDialog().dismiss();
		click(wo, R.id.iv_face);
		assertEquals(s.getLogo(), next(ImageviewActivity.class).getStringExtra("url"));

		// Creates a child member directly on the server and reads it back as a UsInfo.
		UsInfo kid = GuiJsonUtil.jsonToJava(command("fyUser#addUserToFy", "fyid", u.getFyid(), "toaliasname", "小陈", "tosex", "2",
				"tobirthday", "2016-01-02", "shipid", "nver"), UsInfo.class);
		DataSyncHelper.syncServerSyncBean(context(), null);
		waitFor("member synced", () -> com.nortanix.app.jiawa.db.dao.FyfamilyusersDao.getInstance().getFyfamilyuserById(u.getFyid(), kid.getId()) != null);
		FyUserDetailActivity page = start(FyUserDetailActivity.class, new Intent().putExtra("userid", kid.getId()).putExtra("fyid", u.getFyid()));
		// Editing needs both the visible fy_user_edit button and a loaded bean.
		waitFor("member page", () -> page.findViewById(R.id.fy_user_edit).getVisibility() == View.VISIBLE && field(page, "bean") != null);
		click(root(page), R.id.fy_user_edit);
		Intent toKid = next(FyUserEditActivity.class);
		FyUserEditActivity kidEdit = start(FyUserEditActivity.class, toKid);
		click(root(kidEdit), R.id.fy_user_logo);
		ShadowDialog.getLatestDialog().findViewById(R.id.gl_choose_phone).performClick();
		Intent camera = shadowOf(kidEdit).getNextStartedActivityForResult().intent;
		// The camera intent names the output file; the test writes a 200×200 PNG there and then
		// answers OK with no data.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		png(new File(out.getPath()), 200, 200, 0xFFCC3333);
		shadowOf(kidEdit).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop2 = shadowOf(kidEdit).getNextStartedActivityForResult().intent;
		assertEquals(CropImageActivity.class.getName(), crop2.getComponent().getClassName());
		// The crop is answered with the same path rather than by running CropImageActivity.
		shadowOf(kidEdit).receiveResult(crop2, Activity.RESULT_OK, new Intent().putExtra("path", crop2.getStringExtra("path")));
		type(root(kidEdit), R.id.fy_user_name, "陈小妹");
		click(root(kidEdit), R.id.iv_save);
		waitFor("member saved", kidEdit::isFinishing);
		assertEquals("陈小妹", server.users.get(kid.getId()).getAliasName());
		assertNotNull(server.users.get(kid.getId()).getLogo());
		// Returns OK to the member page so that it reloads the name.
		shadowOf(page).receiveResult(toKid, Activity.RESULT_OK, new Intent());
		waitFor("member page refreshed", () -> ((TextView) page.findViewById(R.id.tv_name)).getText().toString().startsWith("陈小妹 "));

		// her own row in another's family, saved from there, leaves her own family hers
		UsInfo o = login("13800000021", "陈二");
		// o applies to add u to o's family; after that u's acceptance gives u a row in o's family
		// too.
		command("fyUser#addApply", "fyid", o.getFyid(), "userid", o.getId(), "touserphone", "13800000020", "shipid", "laopo");
		DataSyncHelper.updateUserInfo(u, 1);
		command("fyUser#acceptApply", "fyid", o.getFyid(), "touserid", u.getId());
		DataSyncHelper.syncServerSyncBean(context(), null);
		waitFor("joined", () -> com.nortanix.app.jiawa.db.dao.FyfamilyusersDao.getInstance().getFyfamilyuserById(o.getFyid(), u.getId()) != null);
		FyUserDetailActivity own = start(FyUserDetailActivity.class, new Intent().putExtra("userid", u.getId()).putExtra("fyid", o.getFyid()));
		waitFor("own row", () -> own.findViewById(R.id.fy_user_edit).getVisibility() == View.VISIBLE && field(own, "bean") != null);
		click(root(own), R.id.fy_user_edit);
		FyUserEditActivity ownEdit = start(FyUserEditActivity.class, next(FyUserEditActivity.class));
		click(root(ownEdit), R.id.iv_save);
		waitFor("own row saved", ownEdit::isFinishing);
		// Saving her row in o's family must leave openfyid on her own family.
		assertEquals(u.getFyid(), UserDao.getInstance().selectOne().getOpenfyid());
	}

	/** A code that differs from the one sent in every digit. */
	static String wrong(String code) {
		// Each character goes up by one and '9' wraps to '0', so "4096" becomes "5107".
		StringBuilder b = new StringBuilder();
		for (char c : code.toCharArray()) {
			b.append(c == '9' ? '0' : (char) (c + 1));
		}
		return b.toString();
	}

	/** Login checks phone and password length; a wrong SMS code on register or find-password shows the reply and changes nothing. */
	@Test
	public void badLoginInputAndWrongCheckCodesShowTheirMessagesAndChangeNothing() {
		register("13800000022", "林二");
		// Both values are kept to prove that nothing changes.
		String pwd = server.userByPhone("13800000022").getPwd(), token = server.userByPhone("13800000022").getUsertoken();
		LoginActivity login = start(LoginActivity.class, null);
		// A seven-digit phone is rejected at once: the toast is asserted right after the click,
		// with no wait.
		type(root(login), R.id.et_phone, "1380000");
		type(root(login), R.id.et_password, PWD);
		click(root(login), R.id.btn_login);
		assertEquals(str(R.string.login_phone_invalid), ShadowToast.getTextOfLatestToast());
		type(root(login), R.id.et_phone, "13800000022");
		// The shorter password gets login_password_invalid in the same way.
		type(root(login), R.id.et_password, "12345");
		click(root(login), R.id.btn_login);
		assertEquals(str(R.string.login_password_invalid), ShadowToast.getTextOfLatestToast());
		// After idling, no screen has started and the token is the same, so no login went through.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(token, server.userByPhone("13800000022").getUsertoken());

		RegActivity reg = start(RegActivity.class, null);
		// This phone is not registered in this test, so the wrong code must not create the
		// account.
		type(root(reg), R.id.et_phone, "13800000021");
		click(root(reg), R.id.btn_checkcode);
		waitFor("the code sent", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
		type(root(reg), R.id.et_checkcode, wrong(server.checkcodes.get("13800000021").getCode()));
		type(root(reg), R.id.et_pwd, PWD);
		click(root(reg), R.id.iv_sex_male);
		type(root(reg), R.id.tv_birthday, "1990-05-06");
		click(root(reg), R.id.btn_register);
		toast("验证码错误或已过期");
		UsInfo none = server.userByPhone("13800000021");
		// Either no user, or a user without a password, counts as not registered.
		assertTrue(none == null || none.getPwd() == null);
		assertNull(UserDao.getInstance().selectOne());
		assertFalse(reg.isFinishing());

		Findpwd1Activity find = start(Findpwd1Activity.class, new Intent().putExtra("phone", "13800000022"));
		// A three-character code is refused on the screen with checkcode_invalid before any code
		// has been sent.
		type(root(find), R.id.et_checkcode, "123");
		click(root(find), R.id.btn_step);
		assertEquals(str(R.string.checkcode_invalid), ShadowToast.getTextOfLatestToast());
		click(root(find), R.id.btn_checkcode);
		waitFor("the code sent", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
		type(root(find), R.id.et_checkcode, wrong(server.checkcodes.get("13800000022").getCode()));
		click(root(find), R.id.btn_step);
		toast("验证码错误或已过期");
		// The password is unchanged and the screen stays open.
		assertEquals(pwd, server.userByPhone("13800000022").getPwd());
		assertFalse(find.isFinishing());
	}

	/** The same phone logged in on another device (1006) or a session the server ended (1007) logs out here and shows why on the login screen (ACC10). */
	@Test
	public void loggedInElsewhereOrTimedOutLeadsToLogin() {
		login("13800000023", "林三");
		BaseMainActivity main = start(BaseMainActivity.class, null);
		click(root(main), R.id.ll_wo);
		View wo = main.getCurFragment().getRoot();
		waitFor("profile", () -> ((TextView) wo.findViewById(R.id.tv_name)).getText().toString().startsWith("林三 "));
		// Logging in again with the same phone gives the server a new session, so the app's next
		// request gets the other-device reply.
		command("usInfo#login", "j_username", "13800000023", "j_password", Encoding.encrypt(PWD));
		// The birthday change is used only to send some request.
		pickDate(wo, R.id.tv_birthday);
		Intent out = next(LoginActivity.class);
		assertTrue(main.isFinishing());
		assertEquals(str(R.string.user_logined_other_device), out.getStringExtra("msg"));
		assertNull(UserDao.getInstance().selectOne());
		assertNull(BaseApplication.getInstance().getCurrentUserPo());
		LoginActivity l = start(LoginActivity.class, out);
		// The login screen shows the msg extra in its hint and fills in the phone.
		assertEquals(str(R.string.user_logined_other_device), ((TextView) l.findViewById(R.id.tv_self_common_hint)).getText().toString());
		assertEquals("13800000023", ((TextView) l.findViewById(R.id.et_phone)).getText().toString());

		login("13800000024", "林四");
		// Ends the session on the server only; the app still holds it locally.
		command("usInfo#logout");
		IntroCodeActivity intro = start(IntroCodeActivity.class, null);
		type(root(intro), R.id.tv_bind, "13800000023");
		click(root(intro), R.id.iv_save);
		// The bind request is the one that meets the ended session.
		assertEquals(str(R.string.user_logined_timeout), next(LoginActivity.class).getStringExtra("msg"));
		assertTrue(intro.isFinishing());
		assertNull(UserDao.getInstance().selectOne());
		// The introducer was not saved for the logged-out user.
		assertNull(server.userByPhone("13800000024").getIntroPersonTel());
	}
}
