/*
 * Runs the app's start-up paths under Robolectric and checks where each one leads. Each test
 * builds a screen, then nextScreen polls the application's record of started activities and
 * returns the class the intent names, so the next screen is checked without being run. The
 * main-screen test then builds BaseMainActivity itself and clicks through its tabs and guide
 * overlays, moving the main looper's clock between steps. login, register, waitFor, context and
 * PWD are inherited from JobTestBase.
 */
package com.nortanix.app.jiawa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.nortanix.app.jiawa.act.main.BaseMainActivity;
import com.nortanix.app.jiawa.act.user.LoginActivity;
import com.nortanix.app.jiawa.tools.ShareUtil;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends JobTestBase {

	/**
	 * Builds the intent a home screen would send and resolves it through the package manager;
	 * get(0) throws if no activity declares the launcher filter.
	 */
	private static Intent launcher() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
		ResolveInfo ri = context().getPackageManager().queryIntentActivities(main, 0).get(0);
		return main.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
	}

	private static String nextScreen() {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the start it returns, so each call consumes one; the
		// one-element array carries it out of the lambda.
		waitFor("the next screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0].getComponent().getClassName();
	}

	@Test
	public void firstRunShowsTheTutorial() {
		Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup();
		assertEquals(WhatnewsActivity.class.getName(), nextScreen());
	}

	@Test
	public void storedAutoLoginUserReachesTheMainScreenAndItsFiveTabs() {
		String phone = "13800000001";
		login(phone, "张三");
		// Stores that phone as the last logged-in user before launch; with it the welcome screen
		// must skip login.
		ShareUtil.getInstance(context()).setSettingLastLoginedUserName(phone);
		Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup();
		assertEquals(BaseMainActivity.class.getName(), nextScreen());

		// The started intent is only recorded, not launched, so the main screen is built here
		// separately.
		Activity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
		idleFor(200);
		// the tabs sit in the growth tab's two sliding menus and are laid out, under the home tab's one-page guide
		View home = main.findViewById(R.id.ll_base_home);
		assertTrue(home.isShown() && home.getHeight() > 0 && home.getWidth() == main.getWindow().getDecorView().getWidth());
		ViewGroup over = (ViewGroup) home.getParent();
		assertEquals(2, over.getChildCount());
		over.getChildAt(1).performClick();
		assertEquals(1, over.getChildCount());
		ViewPager pager = main.findViewById(R.id.tabpager);
		// R.id.ll_pb is clicked twice: i=0..4 expect pages 0..4, and the sixth click, on ll_pb
		// again, expects page 2 with no guide coming back.
		int[] tabs = { R.id.ll_home, R.id.ll_hh, R.id.ll_pb, R.id.ll_faxian, R.id.ll_wo, R.id.ll_pb };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			idleFor(200);
			assertEquals(i == 5 ? 2 : i, pager.getCurrentItem());
			// the main screen shows no placeholder words
			List<String> shown = AccountJobsTest.shownTexts(main.getWindow().getDecorView());
			for (String word : new String[] { "内容", "名称", "信息", "置顶" }) {
				assertFalse(i + " " + word, shown.contains(word));
			}
			// the growth tab's two-page guide, on its first visit only
			assertEquals(i == 2 ? 2 : 1, over.getChildCount());
			if (i == 2) {
				over.getChildAt(1).performClick();
				over.getChildAt(1).performClick();
			}
		}
	}

	private static void idleFor(long ms) {
		// Advances the main looper's clock by ms and runs each message due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void loginFromTheLoginScreenReachesTheMainScreen() {
		register("13800000002", "李四");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
		((EditText) login.findViewById(R.id.et_password)).setText(PWD);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(BaseMainActivity.class.getName(), nextScreen());
		assertEquals("13800000002", BaseApplication.getInstance().getCurrentUserPo().getJ_username());
	}
}
