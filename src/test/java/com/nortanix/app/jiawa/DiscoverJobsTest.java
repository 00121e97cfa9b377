/*
 * Robolectric tests of the discover features: the map place picker, family members on a map, a
 * day's route, weather, news, recommended products, games, QR scanning, shaking and the greeting
 * card. Data is seeded through backend commands and the user's login. Screens are then opened from
 * captured intents: `next` waits for the next activity started on the application, and `open`
 * builds the given class from that intent. Lists are read by building each adapter row with
 * `texts` and clicked with `click`. Where a screen's data arrives asynchronously, tests combine
 * `later`, which advances the main looper, with `waitFor` polling. Each test logs in with its own
 * phone number.
 */
package com.nortanix.app.jiawa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.ercode.ErcodeScanActivity;
import com.nortanix.app.jiawa.act.family.FyUserDetailActivity;
import com.nortanix.app.jiawa.act.game.GamecaiActivity;
import com.nortanix.app.jiawa.act.game.WebGameActivity;
import com.nortanix.app.jiawa.act.game.WebGameRunActivity;
import com.nortanix.app.jiawa.act.main.BaseMainActivity;
import com.nortanix.app.jiawa.act.main.RecProductActivity;
import com.nortanix.app.jiawa.act.main.RecProductdetailActivity;
import com.nortanix.app.jiawa.act.main.ShakeActivity;
import com.nortanix.app.jiawa.act.main.ui.FyPopMenu;
import com.nortanix.app.jiawa.act.map.MapActivity;
import com.nortanix.app.jiawa.act.map.MapLineActivity;
import com.nortanix.app.jiawa.act.map.MapsActivity;
import com.nortanix.app.jiawa.act.map.RouteDetailActivity;
import com.nortanix.app.jiawa.act.map.bean.MapsBean;
import com.nortanix.app.jiawa.act.map.bean.Poi;
import com.nortanix.app.jiawa.act.news.NewsActivity;
import com.nortanix.app.jiawa.act.news.NewsdetailActivity;
import com.nortanix.app.jiawa.act.news.NewsfavActivity;
import com.nortanix.app.jiawa.act.pub.BainianActivity;
import com.nortanix.app.jiawa.act.pub.ModifyAvatarDialog;
import com.nortanix.app.jiawa.act.weather.WeatherActivity;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/** DISC1–DISC10: maps, weather, news, products, games, QR codes, shake, greeting card. */
public class DiscoverJobsTest extends JobTestBase {

	/**
	 * The lambda cannot assign a local, so the started intent is stored in a one-element array
	 * while `waitFor` polls until one appears.
	 */
	private static Intent next() {
		Intent[] n = new Intent[1];
		waitFor("the next screen", () -> (n[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return n[0];
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		// `setClass` points the intent at `c`, so an empty intent or one captured from another
		// screen opens the wanted activity.
		return Robolectric.buildActivity(c, i.setClass(context(), c)).setup().get();
	}

	/**
	 * Builds a new row view for every position and reads the `TextView` with the given id. Rows
	 * without that view are skipped, so the result can be shorter than the adapter.
	 */
	private static List<String> texts(ListView lv, int id) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (v != null && v.findViewById(id) != null) {
				l.add(((TextView) v.findViewById(id)).getText().toString());
			}
		}
		return l;
	}

	private static void click(AdapterView<?> lv, int pos) {
		// Passes the freshly built row as the clicked view and the position as both position and
		// id, as a real tap on that row would.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	/** Runs what the screens post for a little later. */
	private static void later() {
		// Advances the main looper by 2 s of virtual time so delayed posts run.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
	}

	private static void syncFamilies() {
		boolean[] synced = new boolean[1];
		// Both callbacks set the flag, so the wait ends on failure too; a failed sync shows up
		// later as missing family data.
		DataSyncHelper.syncServerSyncBean(context(), new HttpAccess.RequestCallBack<String>() {
			public void onSuccess(String s) { synced[0] = true; }
			public void onFailure(Throwable e, String s) { synced[0] = true; }
		});
		waitFor("families synced", () -> synced[0]);
	}

	private static File file(String name, byte[] data) throws Exception {
		// Writes the bytes to a file of that name in the cache directory, replacing any earlier
		// one.
		File f = new File(context().getCacheDir(), name);
		try (FileOutputStream o = new FileOutputStream(f)) {
			o.write(data);
		}
		return f;
	}

	@Test
	public void pickAPlaceByAddressSearchAndNearbyList() {
		login("13900000001", "张三");
		// The `latlon` extra gives the point the nearby list is searched around.
		Activity map = open(MapActivity.class, new Intent().putExtra("latlon", "39.983,116.316"));
		ListView lv = map.findViewById(R.id.lv);
		waitFor("nearby places", () -> lv.getAdapter().getCount() > 0);
		assertTrue(texts(lv, R.id.tv_name).contains("中关村"));
		EditText q = map.findViewById(R.id.query);
		q.setText("北京大学");
		q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A search moves the list so that the found address becomes row 0.
		waitFor("places near the found address", () -> texts(lv, R.id.tv_name).get(0).equals("北京大学"));
		click(lv, 0);
		// Picking a row returns the place as a serializable `Poi` and closes the map.
		Poi po = (Poi) shadowOf(map).getResultIntent().getSerializableExtra("po");
		assertTrue(map.isFinishing());
		assertEquals("北京市", po.getCity());
		assertEquals("北京市海淀区颐和园路5号北京大学", po.getAddr());
	}

	@Test
	public void membersOfAFamilyOnAMapAndAMembersRouteForADay() {
		UsInfo me = login("13900000002", "张三");
		// Two heartbeats for the user give two route points, "中关村" then "北京大学", which become the
		// route's start and end below.
		command("usInfo#refreshHeart", "id", me.getId(), "latlon", "39.983,116.316", "city", "北京市", "distruct", "海淀区", "address", "中关村");
		command("usInfo#refreshHeart", "id", me.getId(), "latlon", "39.992,116.31", "city", "北京市", "distruct", "海淀区", "address", "北京大学");
		// Adds a second family member whose heartbeat places it at 39.99; it is the second of the
		// two map beans.
		UsInfo kid = JSON.parseObject(command("fyUser#addUserToFy", "fyid", me.getFyid(), "toaliasname", "宝宝", "tosex", "1"), UsInfo.class);
		command("usInfo#refreshHeart", "id", kid.getId(), "latlon", "39.99,116.27", "city", "北京市", "distruct", "海淀区", "address", "颐和园");
		// The menu below reads the family from `FyfamilyDao`, so the server data must be synced
		// first.
		syncFamilies();

		// DISC2: family menu "members' places" → MapsActivity
		Activity host = open(NewsfavActivity.class, new Intent());
		FyPopMenu menu = new FyPopMenu((BaseActivity) host, FyfamilyDao.getInstance().selectById(me.getFyid()), true, 1, 0);
		// The menu's list is a private field, so it is read by reflection.
		ListView items = (ListView) ((View) org.robolectric.util.ReflectionHelpers.getField(menu, "listView"));
		int pos = -1;
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Looks for the menu entry whose id is 3, the members' places entry; if none matches,
			// `pos` stays -1 and the click fails.
			if (((com.nortanix.app.jiawa.act.main.ui.FyPopMenuMember) items.getAdapter().getItem(i)).getId() == 3) {
				pos = i;
			}
		}
		click(items, pos);
		Intent maps = next();
		// The members arrive as a JSON array in the `mapsjson` extra, one bean per member with a
		// position.
		List<MapsBean> beans = JSON.parseArray(maps.getStringExtra("mapsjson"), MapsBean.class);
		assertEquals(2, beans.size());
		assertEquals(39.99, beans.get(1).getLat(), 1e-6);
		assertFalse(open(MapsActivity.class, maps).isFinishing());

		// DISC3: the route of today, then its detail list
		Activity line = open(MapLineActivity.class, new Intent().putExtra("userid", me.getId()));
		TextView start = line.findViewById(R.id.tv_start), end = line.findViewById(R.id.tv_end);
		waitFor("the route", () -> end.getText().toString().contains("北京大学"));
		assertTrue(start.getText().toString().contains("中关村"));
		line.findViewById(R.id.tv_detail).performClick();
		Intent detail = next();
		assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());
		ListView routes = open(RouteDetailActivity.class, detail).findViewById(R.id.route_listview);
		// The detail list has one row per heartbeat, here 2.
		waitFor("route points", () -> routes.getAdapter().getCount() == 2);
	}

	@Test
	public void aRouteOfOnePointShowsThatThereIsNoRoute() {
		UsInfo me = login("13900000010", "张三");
		// A single heartbeat is not enough for a route, so the route screen must toast "no data"
		// and hide the detail link.
		command("usInfo#refreshHeart", "id", me.getId(), "latlon", "39.983,116.316", "city", "", "distruct", "", "address", "中关村");
		syncFamilies();
		Activity line = open(MapLineActivity.class, new Intent().putExtra("userid", me.getId()));
		waitFor("no route", () -> context().getString(R.string.maproute_data_nothing).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, line.findViewById(R.id.tv_detail).getVisibility());
	}

	@Test
	public void weatherOfAMembersCity() {
		UsInfo me = login("13900000003", "张三");
		command("usInfo#refreshHeart", "id", me.getId(), "latlon", "39.983,116.316", "city", "北京市", "distruct", "海淀区", "address", "中关村");
		syncFamilies();
		Activity page = open(FyUserDetailActivity.class, new Intent().putExtra("userid", me.getId()));
		View icon = page.findViewById(R.id.iv_weather);
		// The weather icon only becomes visible once the member's city is known from the synced
		// heartbeat.
		waitFor("the weather icon", () -> icon.getVisibility() == View.VISIBLE);
		icon.performClick();
		Activity w = open(WeatherActivity.class, next());
		// The city, current temperature and range are the exact strings built from the test
		// backend's weather data.
		assertEquals("海淀", ((TextView) w.findViewById(R.id.tv_city)).getText().toString());
		assertEquals("21\u00b0C", ((TextView) w.findViewById(R.id.tv_nowTem)).getText().toString());
		assertEquals("25\u00b0C~14\u00b0C", ((TextView) w.findViewById(R.id.tv_tem1_2)).getText().toString());
	}

	@Test
	public void newsByCategoryAndSearchDetailAndFavourites() {
		UsInfo me = login("13900000004", "张三");
		NewsActivity news = open(NewsActivity.class, new Intent());
		ListView lv = news.findViewById(R.id.pulldown_listview);
		// With no category chosen, all 9 articles are listed.
		waitFor("the news", () -> texts(lv, R.id.tv_title).size() == 9);
		assertFalse(String.valueOf(texts(lv, R.id.tv_desc)).contains("<p>")); // the list shows the article's text, not its markup
		LinearLayout row = news.findViewById(R.id.mRadioGroup_content_001);
		row.getChildAt(0).performClick();
		// Tapping the first category tab narrows the list to its 3 articles.
		waitFor("category 001", () -> texts(lv, R.id.tv_title).size() == 3);
		EditText q = news.findViewById(R.id.query);
		View clear = news.findViewById(R.id.search_clear);
		// The clear button is checked before typing, so the assertion proves typing is what shows
		// it.
		boolean clearBefore = clear.isShown();
		q.setText("辅食");
		// the clear button comes with the typed text
		assertTrue(!clearBefore && clear.isShown());
		q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A search runs only inside the selected category, narrowing 3 to 1.
		waitFor("search within the category", () -> texts(lv, R.id.tv_title).size() == 1);
		q.setText("");
		q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// the search keeps the chosen category
		waitFor("the category again", () -> texts(lv, R.id.tv_title).size() == 3);
		click(lv, 1);
		Activity detail = open(NewsdetailActivity.class, next());
		String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
		// The detail page loads the server's share page with a `fontsize` parameter.
		assertTrue(url, url.contains("/share/newsinfo/n") && url.contains("fontsize="));
		// Picks the large font in the popup; the favourites detail below must load with that
		// choice as `fontsize=3`.
		detail.findViewById(R.id.news_font_set).performClick();
		((RadioGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rg_font_size)).check(R.id.rb_font_size_large);

		// the news page's favourite button, then "my favourites" → detail
		command("newsInfo#favCountPlus", "userid", me.getId(), "id", "n1");
		news.findViewById(R.id.news_fav).performClick();
		Activity favs = open(NewsfavActivity.class, next());
		ListView fl = favs.findViewById(R.id.pulldown_listview);
		later();
		waitFor("favourites", () -> texts(fl, R.id.tv_title).size() == 1);
		assertEquals("六个月宝宝如何添加辅食", texts(fl, R.id.tv_title).get(0));
		click(fl, 0);
		Activity fd = open(NewsdetailActivity.class, next());
		assertFalse(fd.isFinishing());
		assertTrue(shadowOf((WebView) fd.findViewById(R.id.webView)).getLastLoadedUrl().contains("/share/newsinfo/n1/"));
		assertTrue(shadowOf((WebView) fd.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("fontsize=3")); // the size chosen before
	}

	@Test
	public void recommendedProductsAndTheirDetail() {
		login("13900000005", "张三");
		Activity list = open(RecProductActivity.class, new Intent());
		ListView lv = list.findViewById(R.id.pulldown_listview);
		later();
		waitFor("products", () -> lv.getAdapter().getCount() == 2);
		click(lv, 0);
		Activity d = open(RecProductdetailActivity.class, next());
		assertEquals("宝宝识字", ((TextView) d.findViewById(R.id.name_tv)).getText().toString());
		assertEquals("12M", ((TextView) d.findViewById(R.id.size_tv)).getText().toString());
		d.findViewById(R.id.download_btn).performClick();
		// The download button queues a `DownloadManager` request for the product's file on the
		// website.
		assertEquals(Uri.parse(ServerUrls.calc_url_website() + "/datas/apps/baobaoshizi.apk"),
				shadowOf(shadowOf((DownloadManager) d.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0)).getUri());
	}

	@Test
	public void gamesFromTheDiscoverTabAndTheGuessWordGame() {
		login("13900000006", "张三");
		Activity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
		main.findViewById(R.id.ll_faxian).performClick();
		// Runs the tab switch so the discover tab's views can be clicked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.findViewById(R.id.rl_game).performClick();
		Intent gi = next();
		assertEquals(WebGameActivity.class.getName(), gi.getComponent().getClassName());
		Activity games = open(WebGameActivity.class, gi);
		ListView lv = games.findViewById(R.id.pulldown_listview);
		waitFor("games", () -> lv.getAdapter().getCount() == 3);
		// the first tab lists all games
		assertEquals("全部", ((TextView) ((LinearLayout) games.findViewById(R.id.mRadioGroup_content)).getChildAt(0)).getText().toString());
		// Reads the first backend game's play counter before it is played.
		int renqi = JSON.parseArray(command("webGame#refreshPage", "gameType", ""), JSONObject.class).get(0).getIntValue("renqi");
		// Row 0 is the local guess-word game, so row 1 is the first backend game, whose counter
		// must rise by one after it runs.
		click(lv, 1);
		Intent run = next();
		assertEquals(WebGameRunActivity.class.getName(), run.getComponent().getClassName());
		open(WebGameRunActivity.class, run);
		later();
		waitFor("the play counted", () -> JSON.parseArray(command("webGame#refreshPage", "gameType", ""), JSONObject.class)
				.get(0).getIntValue("renqi") == renqi + 1);

		// the local first row is the guess-word game
		click(lv, 0);
		Intent ci = next();
		assertEquals(GamecaiActivity.class.getName(), ci.getComponent().getClassName());
		Activity cai = open(GamecaiActivity.class, ci);
		TextView que = cai.findViewById(R.id.tv_que);
		waitFor("the first question", () -> "身穿黑白衣，\n爱吃嫩竹子".equals(que.getText().toString().trim()));
		assertFalse(AccountJobsTest.shownTexts(cai.getWindow().getDecorView()).contains("信息"));
		GridView gv = cai.findViewById(R.id.gv);
		// For each character of the answer, taps the first grid cell holding it, in order.
		for (char c : "熊猫".toCharArray()) {
			for (int i = 0; i < gv.getAdapter().getCount(); i++) {
				if (gv.getAdapter().getItem(i).toString().equals(String.valueOf(c))) {
					click(gv, i);
					break;
				}
			}
		}
		assertEquals(context().getString(R.string.game_caicai_opt_success), ShadowToast.getTextOfLatestToast());

		// a category with no games empties the list, rows included
		((LinearLayout) games.findViewById(R.id.mRadioGroup_content)).getChildAt(3).performClick();
		waitFor("no shooting games", () -> lv.getAdapter().getCount() == 0);
		// Lets the list relayout so that no row views remain after the adapter empties.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, lv.getChildCount());
	}

	@Test
	public void scanAPersonsQrCodeOpensTheMemberPage() throws Exception {
		UsInfo me = login("13900000007", "张三");
		// The `pid` carries the user id reversed (e.g. "abc" becomes "cba"). The member page must
		// be opened with the plain id, so the app reverses it back.
		String text = "http://127.0.0.1:19388/datas/download.jsp?act=001&pid=" + new StringBuilder(me.getId()).reverse();
		BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
		main.findViewById(R.id.ll_faxian).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.findViewById(R.id.rl_sao).performClick();
		Intent scanIntent = next();
		ErcodeScanActivity scan = open(ErcodeScanActivity.class, scanIntent);
		// camera preview frames (NV21: the luminance plane first): a blank one, then one with the code
		Camera cam = Camera.open();
		Camera.Size size = cam.getParameters().getPreviewSize();
		// An NV21 frame is width × height luminance bytes plus half as many chroma bytes; a
		// 640×480 preview would need 460 800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 0xFF);
		// The clone keeps the blank frame unchanged while the same buffer is drawn on below.
		scan.onPreviewFrame(frame.clone(), cam);
		// Gives the decoder time and then runs what it posts; a blank frame must leave the scanner
		// open.
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(scan.isFinishing());
		// The code takes half of the shorter side, e.g. 240 on a 640×480 preview.
		int side = Math.min(size.width, size.height) / 2;
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				// Copies the code centred into the luminance plane, dark modules as 0 and light
				// ones as 0xFF. With 640×480 and side 240, it is offset 120 rows down and 200
				// columns in.
				frame[(y + (size.height - side) / 2) * size.width + x + (size.width - side) / 2] = m.get(x, y) ? 0 : (byte) 0xFF;
			}
		}
		scan.onPreviewFrame(frame, cam);
		waitFor("the code decoded", scan::isFinishing);
		Intent result = shadowOf(scan).getResultIntent();
		assertEquals(text, result.getStringExtra("result"));

		// Returning the scan result to the main screen must open the member page for the decoded
		// user.
		shadowOf(main).receiveResult(scanIntent, Activity.RESULT_OK, result);
		Intent member = next();
		assertEquals(FyUserDetailActivity.class.getName(), member.getComponent().getClassName());
		assertEquals(me.getId(), member.getStringExtra("userid"));

		// the same code picked from the gallery as a photo
		ErcodeScanActivity again = open(ErcodeScanActivity.class, scanIntent);
		again.findViewById(R.id.btn_picture).performClick();
		Intent pick = shadowOf(again).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The same text drawn as a 300×300 black-and-white bitmap and saved as PNG stands for the
		// gallery photo.
		BitMatrix big = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				b.setPixel(x, y, big.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			}
		}
		File photo = new File(context().getCacheDir(), "code.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// A picked photo is decoded at once, so the scanner finishes without any waiting.
		assertTrue(again.isFinishing());
		assertEquals(text, shadowOf(again).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void shakingVibrates() {
		login("13900000008", "张三");
		ActivityController<ShakeActivity> c = Robolectric.buildActivity(ShakeActivity.class).create();
		SensorManager sm = (SensorManager) context().getSystemService(android.content.Context.SENSOR_SERVICE);
		ShadowSensorManager ssm = shadowOf(sm);
		// No accelerometer exists by default, so one is added to the shadow sensor manager before
		// the activity is started and resumed.
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		ssm.addSensor(acc);
		c.start().resume().visible();
		android.os.Vibrator v = (android.os.Vibrator) context().getSystemService(android.content.Context.VIBRATOR_SERVICE);
		// A resting reading of gravity alone must not vibrate; an x value of 30 must.
		ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { 0f, 0f, 9.8f }).build());
		assertFalse(shadowOf(v).isVibrating());
		ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { 30f, 0f, 9.8f }).build());
		assertTrue(shadowOf(v).isVibrating());
	}

	@Test
	public void greetingCardWithAPhotoAndAVoice() throws Exception {
		login("13900000009", "张三");
		BainianActivity card = open(BainianActivity.class, new Intent());
		WebView wv = card.findViewById(R.id.baseweb_webview);
		// The card page is loaded with an `id` query parameter.
		assertTrue(shadowOf(wv).getLastLoadedUrl().startsWith(ServerUrls.calc_share_bainian() + "?id="));
		BainianActivity.JavascriptInterface js = (BainianActivity.JavascriptInterface) shadowOf(wv).getJavascriptInterface("JavaScriptInterface");
		// The page's photo button opens the avatar dialog, whose gallery choice starts the pick
		// captured by `next()`.
		js.jsaddPhoto();
		((ModifyAvatarDialog) ShadowDialog.getLatestDialog()).doGoToImg();
		// Only the four PNG signature bytes are written; the upload goes through the pick and crop
		// results that follow.
		File photo = file("card.png", new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		shadowOf(card).receiveResult(next(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = next();
		shadowOf(card).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", photo.getAbsolutePath()));
		waitFor("the photo uploaded", () -> shadowOf(wv).getLastLoadedUrl().startsWith("javascript:_setPhotoId("));
		// The id sits between the first pair of single quotes, e.g. `javascript:_setPhotoId('p7')`
		// yields "p7".
		String photoId = shadowOf(wv).getLastLoadedUrl().split("'")[1];

		// A file holding only the AMR header is handed over as a finished recording; its upload
		// must end in a `_setVoiceId` call.
		card.prepareStart(file("voice.amr", "#!AMR\n".getBytes()).getAbsolutePath(), 3);
		waitFor("the voice uploaded", () -> shadowOf(wv).getLastLoadedUrl().startsWith("javascript:_setVoiceId("));
		String voiceId = shadowOf(wv).getLastLoadedUrl().split("'")[1];
		// The share page rendered with both ids must contain an audio element and must not fall
		// back to the default picture.
		String page = HttpAccess.get(ServerUrls.calc_share_bainian() + "?f=" + photoId + "&e=" + voiceId);
		assertTrue(page, page.contains("<audio") && !page.contains("/bainian.jpg"));

		// the share bar, with its reset, shows once the page says the card is saved
		View reset = card.findViewById(R.id.iv_reset);
		// The reset button is checked before the page call, so the assertion proves
		// `jsshowShareInfo` is what shows it and the share bar.
		boolean resetBefore = reset.isShown();
		js.jsshowShareInfo();
		later();
		assertTrue(!resetBefore && reset.isShown() && card.findViewById(R.id.tv_bottom_share).isShown());
	}
}
