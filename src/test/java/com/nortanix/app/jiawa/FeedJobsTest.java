/*
 * Robolectric tests that drive the app's feed screens against the test backend that JobTestBase
 * starts for each test, checking both what the screens show and what the server then lists. Each
 * test first logs a user in, which puts that user in the local user table so that later commands
 * run as them; it then seeds posts, comments or favourites through backend commands. Next it
 * builds the activities, clicks views and hands back faked activity results the way the framework
 * would. Network replies arrive on other threads, so every wait goes through waitFor, which keeps
 * running the main looper. The private helpers read server pages, unwrap list adapters, lay out
 * rows and click the latest popup or dialog.
 */
package com.nortanix.app.jiawa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.nortanix.app.jiawa.act.family.BwAddActivity;
import com.nortanix.app.jiawa.act.family.BwAddCommentActivity;
import com.nortanix.app.jiawa.act.family.BwDetailActivity;
import com.nortanix.app.jiawa.act.family.BwPushListActivity;
import com.nortanix.app.jiawa.act.family.FyBwActivity;
import com.nortanix.app.jiawa.act.family.MyBwActivity;
import com.nortanix.app.jiawa.act.main.BaseMainActivity;
import com.nortanix.app.jiawa.act.main.adapter.BwAdapter;
import com.nortanix.app.jiawa.act.map.MapOneActivity;
import com.nortanix.app.jiawa.act.map.bean.Poi;
import com.nortanix.app.jiawa.act.photo.PhotosActivity;
import com.nortanix.app.jiawa.act.user.LoginActivity;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.dao.BwBaseDao;
import com.nortanix.app.jiawa.db.dao.BwNotifyDao;
import com.nortanix.app.jiawa.db.dao.MediaCacheDao;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.OpenRangeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBaseBean;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwComment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedJobsTest extends JobTestBase {

	// ---- helpers

	private static BwBase post(String content) {
		// Saves a post as the current local user with fixed type and open-range codes and returns
		// the server's copy, which carries the new id and the poster's family id.
		return GuiJsonUtil.jsonToJava(command("bwBase#savebw", "content", content, "type", "001", "openrange", "001"), BwBase.class);
	}

	/** The posts the server lists for a command's pager (newest first). */
	private static List<BwBase> serverList(String cmd, String... extra) {
		// Six fixed pager entries come first, then the caller's extra key/value pairs; for
		// example, extra {"userid", id} gives an array of 8 with the pair at indexes 6 and 7.
		// Since command reads the array in pairs, extra must have an even length.
		String[] kv = new String[extra.length + 6];
		// A page size of 50 is larger than any test's post count (23 at most), so one request
		// returns a user's whole list.
		System.arraycopy(new String[] { "direction", "true", "pageSize", "50", "downAdddate", "0" }, 0, kv, 0, 6);
		System.arraycopy(extra, 0, kv, 6, extra.length);
		List<BwBase> l = GuiJsonUtil.jsonToJava(command(cmd, kv), BwBaseBean.class).getLst();
		// An empty reply list comes back null, so it is replaced with an empty list for isEmpty
		// checks; get(0) on it still throws.
		return l == null ? new ArrayList<BwBase>() : l;
	}

	private static BwAdapter feed(Activity a, int listId) {
		ListAdapter la = ((ListView) a.findViewById(listId)).getAdapter();
		// A ListView that has header views wraps its adapter in a HeaderViewListAdapter, so that
		// wrapper is unwrapped to reach the BwAdapter; the cast fails if the list holds any other
		// adapter.
		return (BwAdapter) (la instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) la).getWrappedAdapter() : la);
	}

	private static BaseMainActivity home() {
		// setup() runs create, start and resume, and the click on the home tab makes the home feed
		// list the one that is shown.
		BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
		main.findViewById(R.id.ll_home).performClick();
		return main;
	}

	private static void pullUp(Activity a, int refreshViewId) throws Exception {
		// The footer listener is a private field, so it is read by reflection and called directly,
		// which acts like a pull-up that loads the next page without any touch gesture; renaming
		// the field makes getDeclaredField throw.
		java.lang.reflect.Field f = PullDownRefreshView.class.getDeclaredField("footerListener");
		f.setAccessible(true);
		PullDownRefreshView v = a.findViewById(refreshViewId);
		((PullDownRefreshView.OnFooterRefreshListener) f.get(v)).onFooterRefresh(v);
	}

	/** The row the list shows for a post, after laying the list out. */
	private static View row(Activity a, int listId, int pos) {
		ListView l = a.findViewById(listId);
		// The list is measured and laid out at an exact 1080 by 20000 so that the rows of these
		// small lists all exist as children.
		l.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 1080, 20000);
		// The child index is shifted by the header rows and by the first visible position; for
		// example, with one header and the top visible, post 1 is child 2. The result is null if
		// the row lies outside the laid-out area.
		return l.getChildAt(pos + l.getHeaderViewsCount() - l.getFirstVisiblePosition());
	}

	private static void clickPopup(int id) {
		// Must follow the click that opened the popup, because only the latest popup window of the
		// application is searched.
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		w.getContentView().findViewById(id).performClick();
	}

	private static void confirmYes() {
		// Clicks yes on the most recent dialog, so it must follow the click that opened the
		// confirm dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.yes).performClick();
	}

	private static File png(String name, int color) throws Exception {
		// Writes an 8 by 8 PNG filled with one colour into the cache directory; different colours
		// give files with different content.
		File f = new File(context().getCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	// ---- FEED1

	@Test
	public void homeFeedLoadsPagesOnAndShowsStoredRowsOffline() throws Exception {
		// Logging in also stores the user locally, so the posts below are made as this user.
		login("13900000001", "王一");
		// Creates 23 posts, which fill a first page of 20 and leave 3 for the next page; the
		// newest one, number 22, is listed first.
		for (int i = 0; i < 23; i++) {
			post("第" + i + "条");
		}
		BaseMainActivity main = home();
		waitFor("first page", () -> feed(main, R.id.pulldown_listview_bwfirst).getCount() == 20);
		BwAdapter ad = feed(main, R.id.pulldown_listview_bwfirst);
		assertEquals("第22条", ad.getItem(0).getContent());
		// a row shows its family logo and menu, its detail area no placeholder
		View first = row(main, R.id.pulldown_listview_bwfirst, 0);
		assertTrue(first.findViewById(R.id.bw_iv_fylogo).isShown() && first.findViewById(R.id.bw_iv_menutip).isShown());
		assertFalse(AccountJobsTest.shownTexts(first.findViewById(R.id.ll_d_top)).contains("置顶"));
		// The offline check at the end needs the shown rows to be in the local post table, so this
		// waits until all 20 shown ids are stored.
		waitFor("the first page stored", () -> {
			List<String> stored = new ArrayList<String>();
			for (com.nortanix.app.jiawa.db.po.BwBasePo p : BwBaseDao.getInstance().selectAll()) {
				stored.add(p.getBwid());
			}
			for (int i = 0; i < 20; i++) {
				if (!stored.contains(ad.getItem(i).getId())) {
					return false;
				}
			}
			return true;
		});

		pullUp(main, R.id.pulldown_refreshview_bwfirst);
		// After the pull-up, 23 rows means the second page held the 3 oldest posts, which puts
		// number 0 last.
		waitFor("next page", () -> ad.getCount() == 23);
		assertEquals("第0条", ad.getItem(22).getContent());

		// A null active network makes the app see no connection.
		shadowOf((ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no network, the refresh shows the error row and refills the feed from stored rows:
		// 10 of them, newest first, and not all 20 that were stored.
		main.refreshCurPage();
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_error_item).getVisibility());
		assertEquals(10, ad.getCount());
		assertEquals("第22条", ad.getItem(0).getContent());
	}

	// ---- FEED2

	@Test
	public void writeAPostWithPhotosPlaceAndRangeFromHome() throws Exception {
		UsInfo me = login("13900000002", "王二");
		BaseMainActivity main = home();
		// The write button starts the editor for a result; the intent is kept so the editor's
		// result can be handed back to the home screen later.
		main.findViewById(R.id.iv_write_blog).performClick();
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(BwAddActivity.class.getName(), started.intent.getComponent().getClassName());
		BwAddActivity add = Robolectric.buildActivity(BwAddActivity.class, started.intent).setup().get();

		ArrayList<String> picked = new ArrayList<String>();
		picked.add(png("a.png", 0xffff0000).getAbsolutePath());
		picked.add(png("b.png", 0xff00ff00).getAbsolutePath());
		((android.widget.GridView) add.findViewById(R.id.noScrollgridview_photo)).performItemClick(null, 0, 0);
		// Opens the picture source dialog from the first grid cell and picks the gallery item; the
		// two paths then come back under "dataList" as the picker's result.
		ShadowDialog.getLatestDialog().findViewById(R.id.gl_choose_img).performClick();
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("dataList", picked));
		add.findViewById(R.id.ll_openrange).performClick();
		// The saved post reports open range "004" for this chosen constant, as the assertion
		// further down checks.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("po", OpenRangeConstances.MY_OPEN_FAMILY).putExtra("friendtype", ""));
		add.findViewById(R.id.tv_location).performClick();
		Poi poi = new Poi();
		poi.setName("人民公园");
		poi.setAddr("南京路");
		poi.setX("121.47");
		poi.setY("31.23");
		// The place's y and x come back from the server as "y,x", here "31.23,121.47".
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("po", poi));

		((EditText) add.findViewById(R.id.et_message)).setText("公园一日");
		add.findViewById(R.id.iv_send).performClick();
		assertTrue(add.isFinishing());
		// Passes the editor's result intent on to the home screen, as the framework would when the
		// editor finishes.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());

		BwAdapter ad = feed(main, R.id.pulldown_listview_bwfirst);
		// The single row's id is empty until the save reply replaces the placeholder row with the
		// stored post.
		waitFor("the saved post replacing the placeholder", () -> ad.getCount() == 1 && ad.getItem(0).getId().length() > 0);
		BwBase saved = serverList("bwBase#userBwRefreshPage", "userid", me.getId()).get(0);
		assertEquals("公园一日", saved.getContent());
		assertEquals("004", saved.getOpenrange());
		assertEquals("31.23,121.47", saved.getLocation());
		List<ProductImage> imgs = saved.getImgurljsonProductImages();
		assertEquals(2, imgs.size());
		for (ProductImage p : imgs) {
			// Leading slashes are stripped so that each image path resolves inside the server's
			// file folder and not as an absolute path.
			assertTrue(server.files.resolve(p.getSourceImagePath().replaceFirst("^/+", "")).toFile().isFile());
		}
		assertEquals(saved.getId(), ad.getItem(0).getId());
		// each uploaded picture is found in the media cache under its server addresses
		assertNotNull(MediaCacheDao.getInstance().selectById(com.nortanix.app.jiawa.xutils.StringUtil.formatUrl(imgs.get(1).getThumbnailImagePath())));
		// The local user's post count is raised to 1 by the save.
		assertEquals(1L, (long) BaseApplication.getInstance().getCurrentUserPo().getBwcount());
		// Moves the looper clock on by 2 seconds so that delayed work, which updates the count
		// label, runs.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals("我的动态 1", ((android.widget.TextView) main.findViewById(R.id.tv_bw_count)).getText().toString());
	}

	@Test
	public void sharedTextIsPostedDirectlyAndAnEmptyPostIsRefused() throws Exception {
		UsInfo me = login("13900000003", "王三");
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "分享来的文字")
				.setClassName(context(), BwAddActivity.class.getName());
		// Checks that the app declares an activity for plain-text SEND intents in its own package.
		assertFalse(context().getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain")
				.setPackage(context().getPackageName()), 0).isEmpty());
		BwAddActivity add = Robolectric.buildActivity(BwAddActivity.class, send).setup().get();
		// Nothing is typed here, so sending posts the shared text as it is; the server copy is
		// trimmed before it is compared.
		add.findViewById(R.id.iv_send).performClick();
		waitFor("the shared post saved", add::isFinishing);
		assertEquals("分享来的文字", serverList("bwBase#userBwRefreshPage", "userid", me.getId()).get(0).getContent().trim());

		// a shared picture with words typed here is posted, not handed back to the sharing app
		Intent pic = new Intent(Intent.ACTION_SEND).setType("image/png").setClassName(context(), BwAddActivity.class.getName())
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(AccountJobsTest.png(File.createTempFile("shared", ".png"), 8, 8, 0xff0000ff)));
		BwAddActivity shared = Robolectric.buildActivity(BwAddActivity.class, pic).setup().get();
		((EditText) shared.findViewById(R.id.et_message)).setText("看这张");
		shared.findViewById(R.id.iv_send).performClick();
		// The picture post is the user's second, so this waits for two posts and then checks that
		// the newest carries the typed words.
		waitFor("the shared picture posted", () -> serverList("bwBase#userBwRefreshPage", "userid", me.getId()).size() == 2);
		assertEquals("看这张", serverList("bwBase#userBwRefreshPage", "userid", me.getId()).get(0).getContent().trim());

		// An editor opened with no text and no picture refuses to send: it shows the
		// required-content toast and stays open.
		BwAddActivity empty = Robolectric.buildActivity(BwAddActivity.class, new Intent().putExtra("type", 0)).setup().get();
		empty.findViewById(R.id.iv_send).performClick();
		assertEquals(context().getString(R.string.bw_content_required), toast());
		assertFalse(empty.isFinishing());
	}

	// ---- FEED3

	@Test
	public void praiseFavouriteAndDeleteFromTheFeedAndAFailedPraiseSaysSo() {
		UsInfo me = login("13900000004", "王四");
		// "晚安" is newer, so it sits at position 0 and "早安" at position 1.
		BwBase first = post("早安");
		post("晚安");
		BaseMainActivity main = home();
		BwAdapter ad = feed(main, R.id.pulldown_listview_bwfirst);
		waitFor("feed", () -> ad.getCount() == 2);

		// Opens row 1's menu (the "早安" post) and praises it through the popup; the favourite below
		// goes through the same menu again.
		row(main, R.id.pulldown_listview_bwfirst, 1).findViewById(R.id.bw_iv_menutip).performClick();
		clickPopup(R.id.rl_bw_item_praise);
		waitFor("praise", () -> context().getString(R.string.praise_success).equals(toast()));
		row(main, R.id.pulldown_listview_bwfirst, 1).findViewById(R.id.bw_iv_menutip).performClick();
		clickPopup(R.id.rl_bw_item_fav);
		waitFor("favourite", () -> context().getString(R.string.fav_success).equals(toast()));
		// The favourites list has the praised post first, with praise allowed and a count of 1.
		BwBase onServer = serverList("bwBase#refreshPageFav", "userid", me.getId()).get(0);
		assertEquals(first.getId(), onServer.getId());
		assertTrue(onServer.getPraiseable());
		assertEquals(1L, (long) onServer.getPraisecount());

		// the second post is gone on the server: praising it fails and says so
		command("bwBase#delete", "userid", me.getId(), "id", ad.getItem(0).getId());
		// Row 0's post was just deleted on the server, so praising it brings back the server's
		// not-found message as a toast.
		row(main, R.id.pulldown_listview_bwfirst, 0).findViewById(R.id.bw_iv_menutip).performClick();
		clickPopup(R.id.rl_bw_item_praise);
		waitFor("failed praise", () -> "留言不存在或已删除".equals(toast()));

		// Deleting row 1 asks for confirmation first; once done, both posts are gone, the server
		// list is empty and the feed reloads with no rows.
		row(main, R.id.pulldown_listview_bwfirst, 1).findViewById(R.id.bw_tv_delete).performClick();
		confirmYes();
		waitFor("delete", () -> context().getString(R.string.bw_content_del_success).equals(toast()));
		assertTrue(serverList("bwBase#userBwRefreshPage", "userid", me.getId()).isEmpty());
		waitFor("the feed reloaded empty", () -> ad.getCount() == 0);
	}

	// ---- FEED4, FEED5

	@Test
	public void detailListsCommentsTakesANewOneAndDeletesIt() {
		UsInfo me = login("13900000005", "王五");
		BwBase bw = post("周末野餐");
		command("bwBase#addComment", "bwid", bw.getId(), "content", "好天气");
		command("bwBase#addComment", "bwid", bw.getId(), "content", "带上我");
		// the feed row lists both comments, not only the first
		MyBwActivity my = Robolectric.buildActivity(MyBwActivity.class, new Intent().putExtra("showByIndex", 0)).setup().get();
		waitFor("my posts", () -> feed(my, R.id.pulldown_listview_my_bw).getCount() == 1);
		List<String> inRow = AccountJobsTest.shownTexts(row(my, R.id.pulldown_listview_my_bw, 0).findViewById(R.id.comment_listview));
		assertTrue(inRow.toString(), inRow.contains("好天气") && inRow.contains("带上我"));

		BwDetailActivity detail = Robolectric.buildActivity(BwDetailActivity.class,
				new Intent().putExtra("bwid", bw.getId())).setup().get();
		// The detail loads its post, then builds the container that holds the comment list, so all
		// three are checked before the list is used.
		waitFor("detail and its comment list", () -> detail.getPo() != null && detail.getContainer() != null
				&& ((ListView) detail.getContainer().findViewById(R.id.pulldown_listview_bwcomment)).getAdapter().getCount() == 2);
		ListView comments = detail.getContainer().findViewById(R.id.pulldown_listview_bwcomment);

		// The bottom comment button starts the comment editor for a result.
		detail.findViewById(R.id.rl_bottom_fast).performClick();
		IntentForResult toComment = shadowOf(detail).getNextStartedActivityForResult();
		BwAddCommentActivity add = Robolectric.buildActivity(BwAddCommentActivity.class, toComment.intent).setup().get();
		// Sending with no text is refused with a toast, and the editor stays open for the text
		// typed next.
		add.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入评论内容", toast());
		((EditText) add.findViewById(R.id.et_message)).setText("我来了");
		add.findViewById(R.id.btn_send).performClick();
		waitFor("comment saved", add::isFinishing);
		shadowOf(detail).receiveResult(toComment.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		// Right after the result is handed back, and with no wait, the list already holds 3
		// comments; the server's comment count is 3 as well.
		assertEquals(3, comments.getAdapter().getCount());
		assertEquals(3L, (long) serverList("bwBase#userBwRefreshPage", "userid", me.getId()).get(0).getCommentcount());

		// The comment order is not assumed, so the new comment is found by its text; if it is
		// missing, mine stays -1 and getView fails.
		int mine = -1;
		for (int i = 0; i < 3; i++) {
			if ("我来了".equals(((BwComment) comments.getAdapter().getItem(i)).getContent())) {
				mine = i;
			}
		}
		// The row is built straight from the adapter without layout, and its delete button opens
		// the confirm dialog.
		comments.getAdapter().getView(mine, null, comments).findViewById(R.id.tv_delete).performClick();
		confirmYes();
		waitFor("comment deleted", () -> comments.getAdapter().getCount() == 2);
		assertEquals(2L, (long) serverList("bwBase#userBwRefreshPage", "userid", me.getId()).get(0).getCommentcount());

		detail.findViewById(R.id.rl_btn_opt).performClick();
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	// ---- FEED6

	@Test
	public void myPostsAndMyFavourites() {
		UsInfo me = login("13900000006", "王六");
		BwBase a = post("我的第一条");
		post("我的第二条");
		// Marks the first post as a favourite for this user.
		command("bwBase#favSave", "userid", me.getId(), "id", a.getId(), "type", "1");
		MyBwActivity my = Robolectric.buildActivity(MyBwActivity.class, new Intent().putExtra("showByIndex", 0)).setup().get();
		waitFor("my posts", () -> feed(my, R.id.pulldown_listview_my_bw).getCount() == 2);
		// The favourites tab refills the same list, which then shows only the one favourite post.
		my.findViewById(R.id.layout_my_favbw).performClick();
		waitFor("my favourites", () -> feed(my, R.id.pulldown_listview_my_bw).getCount() == 1);
		assertEquals("我的第一条", feed(my, R.id.pulldown_listview_my_bw).getItem(0).getContent());
	}

	// ---- FEED7

	@Test
	public void newCommentNoticesOpenFromTheHomeBanner() {
		// B is logged in and stored locally first; A is only registered and then logs in through
		// the login screen, which sends the phone's push channel.
		UsInfo b = login("13900000017", "李七");
		register("13900000007", "王七");
		// A's phone: the login screen tells the backend the phone's push channel
		logIn(null, "13900000007");
		BwBase a = post("有人评论吗");
		post("第二条");
		BaseMainActivity main = home();
		waitFor("feed", () -> feed(main, R.id.pulldown_listview_bwfirst).getCount() == 2);
		// Switching to another tab lets the home tab show its unread mark when the notices arrive.
		main.findViewById(R.id.ll_faxian).performClick();
		// B comments on and praises A's post from B's phone
		DataSyncHelper.updateUserInfo(b, 1);
		command("bwBase#addComment", "bwid", a.getId(), "content", "拍得真好");
		command("bwBase#praiseSave", "id", a.getId(), "type", "1");
		MessageJobsTest.signIn("13900000007");
		// The mark on the home tab is polled until the push arrives.
		waitFor("the home tab's mark", () -> main.findViewById(R.id.iv_home).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.ll_home).performClick();
		View banner = main.findViewById(R.id.rl_home_bw_unread);
		waitFor("banner", () -> {
			// Each poll moves the looper clock on by 100 ms, so delayed UI updates also run and
			// not only tasks that are already due.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			return banner.getVisibility() == View.VISIBLE;
		});
		banner.performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(BwPushListActivity.class.getName(), open.getComponent().getClassName());
		// The comment and the praise are both about one post, so the notice list shows a single
		// post.
		BwPushListActivity push = Robolectric.buildActivity(BwPushListActivity.class, open).setup().get();
		waitFor("the noticed post", () -> feed(push, R.id.pulldown_listview).getCount() == 1);
		assertEquals("有人评论吗", feed(push, R.id.pulldown_listview).getItem(0).getContent());
		// Opening the notice list leaves no notices stored.
		assertEquals(0, (int) BwNotifyDao.getInstance().totalCount());
	}

	/** Logs in through the login screen, which sends the phone's push channel. */
	private static void logIn(Intent intent, String phone) {
		// The intent may be null or the one that logout started; the phone and the shared password
		// are typed in and login is clicked.
		Activity in = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) in.findViewById(R.id.et_phone)).setText(phone);
		((EditText) in.findViewById(R.id.et_password)).setText(PWD);
		in.findViewById(R.id.btn_login).performClick();
		// The login is taken as done once the login screen has started its next activity.
		waitFor("logged in", () -> shadowOf(in).getNextStartedActivity() != null);
	}

	/** 我 → 退出登录 leads back to the login screen. */
	private static Intent logOut(BaseMainActivity main) {
		// Opens the 我 tab, then clicks the exit button in that tab's fragment; the intent it
		// starts is returned so the next login screen can be built from it.
		main.findViewById(R.id.ll_wo).performClick();
		main.getCurFragment().getRoot().findViewById(R.id.btn_exit).performClick();
		Intent in = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), in.getComponent().getClassName());
		return in;
	}

	@Test
	public void pushesWaitForTheirUserWhenAnotherLogsInOnThePhone() {
		register("13900000027", "李九");
		register("13900000037", "王九");
		logIn(null, "13900000037");
		BwBase a = post("有人评论吗");
		BaseMainActivity main = home();
		waitFor("feed", () -> feed(main, R.id.pulldown_listview_bwfirst).getCount() == 1);
		// A logs out, B logs in on the same phone and comments on A's post: nothing of it shows on B's screen
		logIn(logOut(main), "13900000027");
		BaseMainActivity other = home();
		// B comments on A's post while B is the signed-in user.
		command("bwBase#addComment", "bwid", a.getId(), "content", "拍得真好");
		// Waits 2.5 seconds of real time, since the condition only turns true as time passes, so
		// the push service can poll several times.
		long turns = System.currentTimeMillis() + 2500;
		waitFor("a few turns of the push service", () -> System.currentTimeMillis() > turns);
		assertEquals(0, (int) BwNotifyDao.getInstance().totalCount());
		assertNotEquals(View.VISIBLE, other.findViewById(R.id.rl_home_bw_unread).getVisibility());
		// A logs in again: the kept push reaches her
		logIn(logOut(other), "13900000037");
		BaseMainActivity again = home();
		View banner = again.findViewById(R.id.rl_home_bw_unread);
		waitFor("banner", () -> {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			return banner.getVisibility() == View.VISIBLE;
		});
		banner.performClick();
		BwPushListActivity push = Robolectric.buildActivity(BwPushListActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		waitFor("the noticed post", () -> feed(push, R.id.pulldown_listview).getCount() == 1);
		assertEquals("拍得真好", feed(push, R.id.pulldown_listview).getItem(0).getCommentLst().get(0).getContent());
	}

	// ---- FEED8

	@Test
	public void aFamilysFeedShowsItsMembersOpenPosts() {
		login("13900000008", "王八");
		// The post carries the poster's family id, which then selects the family feed.
		String fyid = post("家里的事").getUserfyid();
		assertNotNull(fyid);
		// A second user in another family posts; the family feed must still list only the first
		// user's post.
		login("13900000009", "李九");
		post("别人的事");
		FyBwActivity fy = Robolectric.buildActivity(FyBwActivity.class, new Intent().putExtra("fyid", fyid)).setup().get();
		waitFor("family feed", () -> feed(fy, R.id.pulldown_listview_myfy_bw).getCount() == 1);
		assertEquals("家里的事", feed(fy, R.id.pulldown_listview_myfy_bw).getItem(0).getContent());
	}

	// ---- FEED9

	@Test
	public void aPostsPhotosAndPlaceOpen() throws Exception {
		login("13900000010", "王十");
		// Uploads one image through the multipart upload command; the reply message is passed to
		// the save as filejson.
		com.nortanix.app.jiawa.a.RequestParams rp = new com.nortanix.app.jiawa.a.RequestParams();
		rp.putImage("images_0", png("p.png", 0xff0000ff));
		String up = GuiJsonUtil.jsonToJava(com.nortanix.app.jiawa.a.HttpAccess.postUpExecute(context(), "bwBase#uploadbw", rp),
				com.nortanix.app.jiawa.views.beans.ReturnInfo.class).getMsg();
		// imgurljson is a JSON string nested inside rich_obj, so its quotes are escaped twice.
		command("bwBase#savebw", "content", "看照片", "type", "001", "openrange", "001", "location", "31.23,121.47", "locationstr", "人民公园",
				"rich_obj", "{\"imgurljson\":\"[{\\\"sourceImagePath\\\":\\\"p.png\\\",\\\"thumbnailImagePath\\\":\\\"p.png\\\"}]\"}", "filejson", up);
		BaseMainActivity main = home();
		BwAdapter ad = feed(main, R.id.pulldown_listview_bwfirst);
		waitFor("feed", () -> ad.getCount() == 1);
		View r = row(main, R.id.pulldown_listview_bwfirst, 0);
		android.widget.GridView grid = r.findViewById(R.id.bw_gv_images);
		// Clicking the first image in the row's grid starts the photo viewer, which is then built
		// to check that it opens with that intent.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent photos = shadowOf(main).getNextStartedActivity();
		assertEquals(PhotosActivity.class.getName(), photos.getComponent().getClassName());
		Robolectric.buildActivity(PhotosActivity.class, photos).setup();

		// The location area starts the map screen with the post's "lat,lon" string.
		r.findViewById(R.id.rl_location).performClick();
		Intent map = shadowOf(main).getNextStartedActivity();
		assertEquals(MapOneActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("31.23,121.47", map.getStringExtra("latlon"));
		Robolectric.buildActivity(MapOneActivity.class, map).setup();
	}

	@Test
	public void aPostsVideoIsDownloadedIntoTheCacheAndPlayed() throws Exception {
		login("13900000012", "王十二");
		File mp4 = new File(context().getCacheDir(), "v.mp4");
		// A tiny video file; the cached copy and the played data are compared to it byte for byte.
		java.nio.file.Files.write(mp4.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		com.nortanix.app.jiawa.a.RequestParams rp = new com.nortanix.app.jiawa.a.RequestParams();
		rp.put("videos", mp4);
		String up = GuiJsonUtil.jsonToJava(com.nortanix.app.jiawa.a.HttpAccess.postUpExecute(context(), "bwBase#uploadbw", rp),
				com.nortanix.app.jiawa.views.beans.ReturnInfo.class).getMsg();
		command("bwBase#savebw", "content", "看视频", "type", "001", "openrange", "001", "rich_obj", "{\"videourl\":\"v.mp4\"}", "filejson", up);
		BaseMainActivity main = home();
		BwAdapter ad = feed(main, R.id.pulldown_listview_bwfirst);
		waitFor("feed", () -> ad.getCount() == 1);
		// The video address is formatted the same way as the media cache keys.
		String url = com.nortanix.app.jiawa.xutils.StringUtil.formatUrl(ad.getItem(0).getBwRichObjBean().getVideourl());
		assertEquals(View.VISIBLE, row(main, R.id.pulldown_listview_bwfirst, 0).findViewById(R.id.rl_video).getVisibility());
		// The row starts a download on its own; this waits until the cache table holds an entry
		// for the address.
		waitFor("the download", () -> MediaCacheDao.getInstance().selectById(url) != null);
		File local = new File(MediaCacheDao.getInstance().selectById(url).getLocalpath());
		// Canonical paths are compared, so different spellings of the same cache folder still
		// match.
		assertEquals(new File(PicUtil.getMediaCacheDir(context())).getCanonicalPath(), local.getParentFile().getCanonicalPath());
		assertArrayEquals(java.nio.file.Files.readAllBytes(mp4.toPath()), java.nio.file.Files.readAllBytes(local.toPath()));
		row(main, R.id.pulldown_listview_bwfirst, 0).findViewById(R.id.playVideo).performClick();
		// Playback is started through the application context, so the intent is read from the
		// application.
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertEquals(local.getAbsolutePath(), play.getData().getPath());
		// a content address that the player is let read: a file:// one throws on leaving the app
		assertEquals("content", play.getData().getScheme());
		// The player gets a read grant, and reading the data through the content resolver gives
		// the same bytes as the file.
		assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (java.io.InputStream in = context().getContentResolver().openInputStream(play.getData())) {
			assertArrayEquals(java.nio.file.Files.readAllBytes(mp4.toPath()), in.readAllBytes());
		}
	}

	// ---- the home cover picture

	@Test
	public void homeCoverIsChangedFromTheCamera() {
		login("13900000011", "王十一");
		BaseMainActivity main = home();
		// The cover opens a source dialog, and its camera item starts an image capture for a
		// result.
		main.findViewById(R.id.cover_bg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.gl_choose_phone).performClick();
		IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// A small bitmap is returned under "data", the same way for the capture and for the crop
		// started next.
		Bitmap shot = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		shot.eraseColor(0xff336699);
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		// The cropped picture is saved as this user's cover file and set on the cover view.
		assertTrue(PicUtil.getSelfCoverFile(main).isFile());
		assertNotNull(((ImageView) main.findViewById(R.id.cover_bg)).getDrawable());
	}
}
