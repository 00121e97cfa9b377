/*
 * Drives the family media screens end to end under Robolectric: albums and photos, video spaces
 * and videos, and files, each reached from a newly created family. Screens are built one at a
 * time: the intent a screen starts is taken from its shadow and used to build the next, and that
 * screen's result intent is handed back with receiveResult, as the system would. Results are
 * checked both on screen and through command calls, with waitFor where work completes later.
 * Helpers reset the click-speed guard, find views in the newest dialog or popup and write small
 * PNG files.
 */
package com.nortanix.app.jiawa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortanix.app.jiawa.act.family.FyDetailActivity;
import com.nortanix.app.jiawa.act.family.nfpv.*;
import com.nortanix.app.jiawa.act.photo.PhotosBean;
import com.nortanix.app.jiawa.act.pub.FileSelectActivity;
import com.nortanix.app.jiawa.act.pub.CropImageNewActivity;
import com.nortanix.app.jiawa.act.pub.multiimagechooser.AlbumActivity;
import com.nortanix.app.jiawa.act.videorecorder.VideoRecordActivity;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.FyXiangCeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MediaJobsTest extends JobTestBase {

	// ---- helpers

	/** A logged-in user with one family, synced into the local tables as the main screen does. */
	private FyBase family(String phone) {
		// The family is created by command after logging in; the sync copies it into local tables,
		// and the wait holds until its row is readable so screens opened next find it.
		login(phone, "王妈妈");
		FyBase fb = GuiJsonUtil.jsonToJava(command("fyBase#add", "name", "王家"), FyBase.class);
		DataSyncHelper.syncServerSyncBean(context(), null);
		waitFor("the family locally", () -> FyfamilyDao.getInstance().selectById(fb.getId()) != null);
		return fb;
	}

	/** The family page's entry opened: the intent it starts. */
	private static Intent fromFamilyPage(FyBase fb, int entry) {
		// The family page needs only the fyid extra; setup runs its lifecycle through resume.
		Activity page = Robolectric.buildActivity(FyDetailActivity.class, new Intent().putExtra("fyid", fb.getId())).setup().get();
		// The click repeats inside the wait until some start is queued; peek leaves that intent
		// queued so the next line takes it.
		waitFor("the family page's entry", () -> {
			page.findViewById(entry).performClick();
			return shadowOf(page).peekNextStartedActivity() != null;
		});
		return shadowOf(page).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static Intent next(Activity a) {
		// A one-element array lets the lambda hand out the intent it took; each call consumes one
		// started intent, so calls must follow the starts in order.
		Intent[] n = new Intent[1];
		waitFor("a started screen", () -> (n[0] = shadowOf(a).getNextStartedActivity()) != null);
		return n[0];
	}

	/** Taps a row of a list or grid as the user does (the click-speed guard reset first). */
	private static void tap(AdapterView<?> v, int pos) throws Exception {
		unfast();
		// A fresh view is built for the position and passed with the position also as the row id;
		// idling the main looper then runs whatever the click posted.
		v.performItemClick(v.getAdapter().getView(pos, null, (android.view.ViewGroup) v), pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void unfast() throws Exception {
		// The field is static, so reflection sets it on a null target; zero makes the next click
		// count as slow, so taps in quick succession are not dropped.
		java.lang.reflect.Field f = com.nortanix.app.jiawa.xutils.TimeUtil.class.getDeclaredField("lastClickTime");
		f.setAccessible(true);
		f.setLong(null, 0);
	}

	/** The view of the newest showing dialog that has it (a loading bar may show above it). */
	private static View dialogView(int id) {
		java.util.List<Dialog> l = ShadowDialog.getShownDialogs();
		// Searches from the last shown dialog backwards and skips dismissed ones, so the first
		// match is the one on top.
		for (int i = l.size() - 1; i >= 0; i--) {
			if (l.get(i).isShowing() && l.get(i).findViewById(id) != null) {
				return l.get(i).findViewById(id);
			}
		}
		// The message names the resource, so a failure tells which view was missing.
		throw new AssertionError("no dialog shows " + context().getResources().getResourceEntryName(id));
	}

	/** Fills in the create/rename dialog and confirms. */
	private static void nameDialog(String name) {
		((EditText) dialogView(R.id.et_name)).setText(name);
		dialogView(R.id.yes).performClick();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static File png(String name, int rgb) throws Exception {
		// A 40 by 30 image in one colour; different colours give each file different content.
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 30; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		// Written under the external cache dir so its path can be passed in intents as a picked
		// file.
		File f = new File(context().getExternalCacheDir(), name);
		ImageIO.write(img, "png", f);
		return f;
	}

	private static JSONArray rows(String cmd, String... kv) {
		// Paged commands answer an object whose lst array holds the rows.
		return JSON.parseObject(command(cmd, kv)).getJSONArray("lst");
	}

	private static JSONArray list(String cmd, String fyid) {
		// List commands answer a bare JSON array.
		return JSON.parseArray(command(cmd, "fyid", fyid));
	}

	private static String t(int id) {
		return context().getString(id);
	}

	// ---- MEDIA1

	@Test
	public void albumsAreCreatedRenamedPinnedAndDeleted() throws Exception {
		FyBase fb = family("13900000001");
		// The album entry of the family page must start the album list screen.
		Intent in = fromFamilyPage(fb, R.id.fy_photo);
		assertEquals(FyXiangCeActivity.class.getName(), in.getComponent().getClassName());
		FyXiangCeActivity xc = open(FyXiangCeActivity.class, in);
		ListView lv = xc.findViewById(R.id.listview_xiangce);
		waitFor("the default album", () -> lv.getAdapter().getCount() == 3); // header, add row, default album
		for (String name : new String[] { "旅行", "生日" }) {
			// Position 1 is the add row; each creation is confirmed on the server, whose album
			// count grows from the default's 1 to 2, then 3.
			tap(lv, 1);
			nameDialog(name);
			waitFor("album " + name, () -> list("fyPhoto#selectFyXiangCe", fb.getId()).size() == (name.equals("旅行") ? 2 : 3));
		}
		// Header, add row, default album, 生日, 旅行: the newer album sits above the older.
		waitFor("three albums listed", () -> lv.getAdapter().getCount() == 5);
		// the menu of the older album: rename, then pin
		View row = lv.getAdapter().getView(4, null, lv);
		assertEquals("旅行", ((TextView) row.findViewById(R.id.tv_filename)).getText().toString());
		// iv_opt opens the album's popup menu; its rename entry reuses the name dialog.
		row.findViewById(R.id.iv_opt).performClick();
		popup().getContentView().findViewById(R.id.rl_rename).performClick();
		nameDialog("旅游");
		waitFor("renamed", () -> list("fyPhoto#selectFyXiangCe", fb.getId()).toJSONString().contains("旅游"));
		// Waiting on the row as well as the server checks that the list itself refreshed after the
		// rename.
		waitFor("renamed row", () -> ((TextView) lv.getAdapter().getView(4, null, lv).findViewById(R.id.tv_filename)).getText().toString().equals("旅游"));
		lv.getAdapter().getView(4, null, lv).findViewById(R.id.iv_opt).performClick();
		// Pinning moves 旅游 from position 4 to 3, directly under the default album, pushing 生日 to
		// 4.
		popup().getContentView().findViewById(R.id.rl_zhiding).performClick();
		assertEquals("旅游", ((TextView) lv.getAdapter().getView(3, null, lv).findViewById(R.id.tv_filename)).getText().toString());
		// delete 生日, now last
		lv.getAdapter().getView(4, null, lv).findViewById(R.id.iv_opt).performClick();
		popup().getContentView().findViewById(R.id.rl_remove).performClick();
		// Removing asks for confirmation in a dialog first.
		dialogView(R.id.yes).performClick();
		// Both the server (2 albums left) and the list (4 rows) must drop the album.
		waitFor("deleted", () -> list("fyPhoto#selectFyXiangCe", fb.getId()).size() == 2 && lv.getAdapter().getCount() == 4);
		assertFalse(list("fyPhoto#selectFyXiangCe", fb.getId()).toJSONString().contains("生日"));
	}

	// ---- MEDIA2 and MEDIA5

	@Test
	public void photosAreAddedFromGalleryAndCameraMovedDeletedAndViewed() throws Exception {
		FyBase fb = family("13900000002");
		// Made by command, so the list shows header, add row, default album and 旅行.
		command("fyPhoto#addFyXiangCe", "fyid", fb.getId(), "name", "旅行");
		FyXiangCeActivity xc = open(FyXiangCeActivity.class, new Intent().putExtra("po", fb));
		ListView lv = xc.findViewById(R.id.listview_xiangce);
		waitFor("albums", () -> lv.getAdapter().getCount() == 4);
		String fyAlbum = FyXiangCeConstances.FYXIANGCE_FY.getId();
		tap(lv, 2); // the default album leads the list
		// Opening the default album must pass its constant id and mark the user as a family
		// member.
		Intent in = next(xc);
		assertEquals(fyAlbum, in.getStringExtra("xiangceid"));
		assertTrue(in.getBooleanExtra("isfymember", false));
		PhotosActivity grid = open(PhotosActivity.class, in);

		// add: two from the gallery, one taken with the camera and cropped
		grid.findViewById(R.id.rl_fy_xiangce_addphoto).performClick();
		Intent addIn = next(grid);
		PhotosAddActivity add = open(PhotosAddActivity.class, addIn);
		AdapterView<?> tiles = add.findViewById(R.id.noScrollgridview_photo);
		// Tile 0 is the add tile while nothing is chosen; its dialog offers gallery or camera.
		tap(tiles, 0);
		dialogView(R.id.gl_choose_img).performClick();
		Intent album = next(add);
		assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
		// The gallery picker's answer is imitated with two picture paths in dataList.
		shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("dataList",
				new ArrayList<String>(Arrays.asList(png("a.png", 0xff0000).getPath(), png("b.png", 0x00ff00).getPath()))));
		// With two pictures chosen the add tile has moved to position 2.
		tap(tiles, 2);
		dialogView(R.id.gl_choose_phone).performClick();
		Intent camera = next(add);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names its output file in EXTRA_OUTPUT; a picture is written there, as
		// a camera would, before success is reported with no data.
		File shot = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(png("c.png", 0x0000ff).toPath(), shot.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = next(add);
		assertEquals(CropImageNewActivity.class.getName(), crop.getComponent().getClassName());
		// The crop result returns the same path the crop screen was given.
		shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", crop.getStringExtra("path")));
		// Three pictures plus the add tile.
		assertEquals(4, tiles.getAdapter().getCount());
		((EditText) add.findViewById(R.id.cet_photoname)).setText("海边");
		add.findViewById(R.id.btn_ok).performClick();
		waitFor("uploaded", add::isFinishing);
		// Three rows are stored; later checks treat index 0 as the newest, the one shown in the
		// first grid cell.
		JSONArray stored = rows("fyPhoto#refreshPage", "fyid", fb.getId(), "xiangceid", fyAlbum, "direction", "true");
		assertEquals(3, stored.size());
		// The add screen's own result intent is delivered to the grid, as the system does on
		// return.
		shadowOf(grid).receiveResult(addIn, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		AdapterView<?> cells = grid.findViewById(R.id.gridview_photo);
		waitFor("three photos shown", () -> cells.getAdapter().getCount() == 3);

		// view the newest photo, copy its link and save it
		tap(cells, 0);
		Intent view = next(grid);
		PhotosBean bean = (PhotosBean) view.getSerializableExtra("bean");
		com.nortanix.app.jiawa.act.photo.PhotosActivity viewer = open(com.nortanix.app.jiawa.act.photo.PhotosActivity.class, view);
		// The first cell was opened, so the title counts photo 1 of 3.
		assertEquals("照片(1-3)", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
		// urljson holds the stored paths; the viewer's URL must end with the source path, the full
		// picture rather than the thumbnail.
		String src = JSON.parseObject(stored.getJSONObject(0).getString("urljson")).getString("sourceImagePath");
		assertTrue(bean.getPhotoUrls().get(0).endsWith(src));
		View desc = viewer.findViewById(R.id.ll_desc); // the photo's name, in its description panel
		assertEquals(View.VISIBLE, desc.getVisibility());
		assertEquals("海边", ((TextView) desc.findViewById(R.id.expandable_text)).getText().toString());
		viewer.findViewById(R.id.iv_ok).performClick();
		// The iv_ok popup is a list: item 2 copies the link, item 0 saves the picture.
		ListView menu = popup().getContentView().findViewById(R.id.menu_listview);
		tap(menu, 2);
		ClipboardManager cm = (ClipboardManager) context().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals(bean.getPhotoUrls().get(0), cm.getPrimaryClip().getItemAt(0).getText().toString());
		viewer.findViewById(R.id.iv_ok).performClick();
		tap(popup().getContentView().findViewById(R.id.menu_listview), 0);
		waitFor("saved", () -> toast().startsWith(t(R.string.download_ok)));
		// The save toast carries the file path after its first colon; that file must hold data.
		assertTrue(new File(toast().substring(toast().indexOf(':') + 1)).length() > 0);

		// move the newest to 旅行, delete the oldest
		grid.findViewById(R.id.btn_manage).performClick();
		// Manage mode turns taps into selection, so cell 0, the newest, is selected rather than
		// opened.
		tap(cells, 0);
		grid.findViewById(R.id.ll_move).performClick();
		Intent moveIn = next(grid);
		FyPhotoMoveSettingActivity move = open(FyPhotoMoveSettingActivity.class, moveIn);
		ListView targets = move.findViewById(R.id.listview);
		waitFor("albums to move to", () -> targets.getAdapter().getCount() == 2);
		// Row 1 is the target; the move screen must close itself within 400 ms of the choice.
		tap(targets, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(move.isFinishing());
		shadowOf(grid).receiveResult(moveIn, Activity.RESULT_OK, shadowOf(move).getResultIntent());
		waitFor("moved", () -> rows("fyPhoto#refreshPage", "fyid", fb.getId(), "xiangceid", fyAlbum, "direction", "true").size() == 2);
		// An empty xiangceid spans all albums; the one row outside the default album must be the
		// moved photo, matched by its adddate.
		assertEquals(stored.getJSONObject(0).getLong("adddate"), rows("fyPhoto#refreshPage", "fyid", fb.getId(), "xiangceid", "",
				"direction", "true").stream().map(o -> (JSONObject) o).filter(o -> !fyAlbum.equals(o.getString("xiangceid"))).findFirst().get().getLong("adddate"));
		waitFor("two photos left", () -> cells.getAdapter().getCount() == 2);
		grid.findViewById(R.id.btn_manage).performClick();
		// Of the two left, cell 1 is the older; deleting it leaves only stored index 1, the middle
		// of the three.
		tap(cells, 1);
		grid.findViewById(R.id.ll_delete).performClick();
		dialogView(R.id.yes).performClick();
		waitFor("deleted", () -> rows("fyPhoto#refreshPage", "fyid", fb.getId(), "xiangceid", fyAlbum, "direction", "true").size() == 1);
		assertEquals(stored.getJSONObject(1).getLong("adddate"),
				rows("fyPhoto#refreshPage", "fyid", fb.getId(), "xiangceid", fyAlbum, "direction", "true").getJSONObject(0).getLong("adddate"));
		waitFor("one photo shown", () -> cells.getAdapter().getCount() == 1);
	}

	// ---- MEDIA3

	@Test
	public void videosAreAddedByLinkAndRecordingPlayedMovedAndDeleted() throws Exception {
		FyBase fb = family("13900000003");
		Intent in = fromFamilyPage(fb, R.id.fy_video);
		assertEquals(FyVideoSpaceActivity.class.getName(), in.getComponent().getClassName());
		FyVideoSpaceActivity spaces = open(FyVideoSpaceActivity.class, in);
		ListView lv = spaces.findViewById(R.id.listview_videospace);
		// Header, add row and default space.
		waitFor("the default space", () -> lv.getAdapter().getCount() == 3);
		tap(lv, 1);
		nameDialog("宝宝");
		// The new space must reach both the server (2 spaces) and the list (4 rows).
		waitFor("space added", () -> list("fyVideo#selectVideoSpace", fb.getId()).size() == 2 && lv.getAdapter().getCount() == 4);
		String baby = list("fyVideo#selectVideoSpace", fb.getId()).stream().map(o -> (JSONObject) o)
				.filter(o -> o.getString("name").equals("宝宝")).findFirst().get().getString("id");
		// Row 3 is the new space, below the default one; its id must travel in the spaceid extra.
		tap(lv, 3);
		Intent vin = next(spaces);
		assertEquals(baby, vin.getStringExtra("spaceid"));
		assertTrue(vin.getBooleanExtra("isfymember", false));
		VideosActivity videos = open(VideosActivity.class, vin);
		// Family members get the manage button.
		assertEquals(View.VISIBLE, videos.findViewById(R.id.btn_manage).getVisibility());

		// by link
		videos.findViewById(R.id.rl_fy_videospace_add).performClick();
		Intent addIn = next(videos);
		VideosAddActivity add = open(VideosAddActivity.class, addIn);
		// ll_videotype switches the form to link mode, where cet_servervideo takes the address.
		add.findViewById(R.id.ll_videotype).performClick();
		((EditText) add.findViewById(R.id.cet_videoname)).setText("第一次走路");
		((EditText) add.findViewById(R.id.cet_servervideo)).setText("https://v.example.com/walk.mp4");
		add.findViewById(R.id.btn_ok).performClick();
		waitFor("link saved", add::isFinishing);
		shadowOf(videos).receiveResult(addIn, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		// by recording
		videos.findViewById(R.id.rl_fy_videospace_add).performClick();
		addIn = next(videos);
		add = open(VideosAddActivity.class, addIn);
		// the local mode is named once, by the mode switch
		assertEquals(1, java.util.Collections.frequency(AccountJobsTest.shownTexts(add.getWindow().getDecorView()), "本地视频"));
		((EditText) add.findViewById(R.id.cet_videoname)).setText("生日歌");
		add.findViewById(R.id.ll_localvideo).performClick();
		Intent rec = next(add);
		assertEquals(VideoRecordActivity.class.getName(), rec.getComponent().getClassName());
		File clip = new File(context().getExternalCacheDir(), "song.mp4");
		// Eleven bytes, the size the server's copy is checked against.
		Files.write(clip.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 1, 2, 3 });
		// The recorder's result carries the clip's path.
		shadowOf(add).receiveResult(rec, Activity.RESULT_OK, new Intent().putExtra("path", clip.getPath()));
		add.findViewById(R.id.btn_ok).performClick();
		// add was assigned twice, so the lambda needs this effectively final copy.
		VideosAddActivity add2 = add;
		waitFor("recording uploaded", add2::isFinishing);
		shadowOf(videos).receiveResult(addIn, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		JSONArray stored = rows("fyVideo#refreshPage", "fyid", fb.getId(), "spaceid", baby, "direction", "true");
		assertEquals(2, stored.size());
		// Index 0 is the recording; its url starts with a slash, stripped to resolve it under the
		// server's file root, where all 11 bytes must have arrived.
		assertEquals(11, Files.size(server.files.resolve(stored.getJSONObject(0).getString("url").substring(1))));
		AdapterView<?> cells = videos.findViewById(R.id.gridview_video);
		waitFor("two videos shown", () -> cells.getAdapter().getCount() == 2);

		// play: the link as it is, the upload under the file root
		tap(cells, 1);
		// Cell 1, the older link, plays its address unchanged.
		assertEquals("https://v.example.com/walk.mp4", next(videos).getDataString());
		tap(cells, 0);
		// Cell 0, the upload, plays from a URL ending with its stored relative url.
		assertTrue(next(videos).getDataString().endsWith(stored.getJSONObject(0).getString("url")));

		// move the link to the default space, delete the recording
		videos.findViewById(R.id.btn_manage).performClick();
		tap(cells, 1);
		videos.findViewById(R.id.ll_move).performClick();
		Intent moveIn = next(videos);
		FyVideoMoveSettingActivity move = open(FyVideoMoveSettingActivity.class, moveIn);
		ListView targets = move.findViewById(R.id.listview);
		waitFor("spaces to move to", () -> targets.getAdapter().getCount() > 1);
		// Starting after row 0, the loop finds the row named with the default space's localized
		// name, so the test does not depend on where that row sits.
		int fy = 1;
		while (!((TextView) targets.getAdapter().getView(fy, null, targets).findViewById(R.id.child_name_tv)).getText().toString().equals(
				com.nortanix.app.jiawa.tools.util.StringBundleUtil.bundle(context(), com.talvazo.enterprise.console.pub.constants.FyVideoSpaceConstances.FYVIDEOSPACE_FY.getName()))) {
			fy++;
		}
		tap(targets, fy);
		// The move screen gets 400 ms to finish before its result is delivered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		shadowOf(videos).receiveResult(moveIn, Activity.RESULT_OK, shadowOf(move).getResultIntent());
		waitFor("moved", () -> rows("fyVideo#refreshPage", "fyid", fb.getId(), "spaceid", baby, "direction", "true").size() == 1);
		waitFor("one video shown", () -> cells.getAdapter().getCount() == 1);
		videos.findViewById(R.id.btn_manage).performClick();
		tap(cells, 0);
		videos.findViewById(R.id.ll_delete).performClick();
		dialogView(R.id.yes).performClick();
		// With spaceid empty the query spans all spaces, so after deleting the recording only the
		// moved link remains.
		waitFor("deleted", () -> rows("fyVideo#refreshPage", "fyid", fb.getId(), "spaceid", "", "direction", "true").size() == 1);
		assertEquals("https://v.example.com/walk.mp4", rows("fyVideo#refreshPage", "fyid", fb.getId(), "spaceid", "", "direction", "true").getJSONObject(0).getString("url"));
		// Deleting the recording also removes its uploaded file from the server's store.
		assertFalse(Files.exists(server.files.resolve(stored.getJSONObject(0).getString("url").substring(1))));
	}

	// ---- MEDIA4

	@Test
	public void filesAreAddedByLinkAndFromThePhoneDownloadedAndDeleted() throws Exception {
		FyBase fb = family("13900000004");
		Intent in = fromFamilyPage(fb, R.id.fy_file);
		FilesActivity files = open(FilesActivity.class, in);
		ListView lv = files.findViewById(R.id.pulldown_listview_file);
		// the list has loaded, empty, before a user taps add
		waitFor("files loaded", () -> AccountJobsTest.shownTexts(files.getWindow().getDecorView()).contains("暂无数据"));
		// The guard is reset before each add click, since the two clicks come in quick succession.
		unfast();
		files.findViewById(R.id.iv_add).performClick();
		Intent addIn = next(files);
		FilesAddActivity add = open(FilesAddActivity.class, addIn);
		// ll_filetype switches the form to link mode.
		add.findViewById(R.id.ll_filetype).performClick();
		((EditText) add.findViewById(R.id.cet_filename)).setText("疫苗本.pdf");
		((EditText) add.findViewById(R.id.cet_serverfile)).setText("https://docs.example.com/yimiao.pdf");
		add.findViewById(R.id.btn_ok).performClick();
		waitFor("link saved", add::isFinishing);
		shadowOf(files).receiveResult(addIn, Activity.RESULT_OK, shadowOf(add).getResultIntent());

		unfast();
		files.findViewById(R.id.iv_add).performClick();
		addIn = next(files);
		add = open(FilesAddActivity.class, addIn);
		// the local mode is named once, by the mode switch
		assertEquals(1, java.util.Collections.frequency(AccountJobsTest.shownTexts(add.getWindow().getDecorView()), "本地文件"));
		add.findViewById(R.id.ll_localfile).performClick();
		Intent pick = next(add);
		assertEquals(FileSelectActivity.class.getName(), pick.getComponent().getClassName());
		File doc = new File(context().getExternalCacheDir(), "食谱.txt");
		Files.write(doc.toPath(), "小米粥".getBytes("UTF-8"));
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", doc.getPath()));
		// Picking a file fills the name field from the file's name.
		assertEquals("食谱.txt", ((EditText) add.findViewById(R.id.cet_filename)).getText().toString());
		add.findViewById(R.id.btn_ok).performClick();
		FilesAddActivity add2 = add;
		waitFor("file uploaded", add2::isFinishing);
		shadowOf(files).receiveResult(addIn, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		JSONArray stored = rows("fyFile#refreshPage", "fyid", fb.getId(), "direction", "true");
		assertEquals(2, stored.size());
		// Index 0 is the uploaded text file; the server's copy must hold its UTF-8 content.
		assertEquals("小米粥", new String(Files.readAllBytes(server.files.resolve(stored.getJSONObject(0).getString("url").substring(1))), "UTF-8"));
		// Both rows already show, newest first, without a wait.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("食谱.txt", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_filename)).getText().toString());

		// download each
		android.app.DownloadManager dm = (android.app.DownloadManager) context().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
		// Row 1, the link, is downloaded first, so request 0 holds the link address and request 1
		// the upload's URL.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.btn_download).performClick();
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_download).performClick();
		org.robolectric.shadows.ShadowDownloadManager sdm = shadowOf(dm);
		assertEquals(2, sdm.getRequestCount());
		assertEquals("https://docs.example.com/yimiao.pdf", shadowOf(sdm.getRequest(0)).getUri().toString());
		assertTrue(shadowOf(sdm.getRequest(1)).getUri().toString().endsWith(stored.getJSONObject(0).getString("url")));

		// swipe the link away
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View row = lv.getChildAt(1);
		// The swipe runs through the middle of row 1: down at x 300, fourteen moves of 20 px left
		// from 280 to 20, and up at 20, a 280 px leftward drag after which a confirm dialog must
		// show.
		float y = row.getTop() + row.getHeight() / 2f;
		lv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 300, y, 0));
		for (int x = 280; x >= 20; x -= 20) {
			lv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		}
		lv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 20, y, 0));
		dialogView(R.id.yes).performClick();
		waitFor("deleted", () -> rows("fyFile#refreshPage", "fyid", fb.getId(), "direction", "true").size() == 1 && lv.getAdapter().getCount() == 1);
		assertEquals("食谱.txt", rows("fyFile#refreshPage", "fyid", fb.getId(), "direction", "true").getJSONObject(0).getString("name"));
	}

	// ---- rules

	@Test
	public void afterLoadMoreTheGridShowsOpensAndDeletesTheSamePhoto() throws Exception {
		FyBase fb = family("13900000005");
		String fyAlbum = FyXiangCeConstances.FYXIANGCE_FY.getId();
		// Twenty-one pictures are posted in one request, outside the screens, so the grid needs
		// two pages.
		com.nortanix.app.jiawa.a.RequestParams p = new com.nortanix.app.jiawa.a.RequestParams();
		p.put("fyid", fb.getId());
		p.put("xiangceid", fyAlbum);
		p.put("name", "一年");
		for (int i = 0; i < 21; i++) {
			// Each file is a grey shade: 0x010101 times i*10, from 0 at i 0 to 0xC8C8C8 at i 20,
			// so no two files are equal.
			p.putImage("images_" + i, png("p" + i + ".png", 0x010101 * (i * 10)));
		}
		assertTrue(GuiJsonUtil.jsonToJava(com.nortanix.app.jiawa.a.HttpAccess.postUpExecute(context(), "fyPhoto#add", p),
				com.nortanix.app.jiawa.views.beans.ReturnInfo.class).isSuccess());
		// pageSize 30 returns all 21, so index 20 is the oldest.
		JSONArray stored = rows("fyPhoto#refreshPage", "fyid", fb.getId(), "xiangceid", fyAlbum, "direction", "true", "pageSize", "30");
		JSONObject oldest = JSON.parseObject(stored.getJSONObject(20).getString("urljson"));
		PhotosActivity grid = open(PhotosActivity.class, new Intent().putExtra("po", fb).putExtra("xiangceid", fyAlbum).putExtra("isfymember", true));
		AdapterView<?> cells = grid.findViewById(R.id.gridview_photo);
		// The grid's first page holds 20.
		waitFor("the first page", () -> cells.getAdapter().getCount() == 20);
		// The footer listener is private, so it is read by reflection and called directly to load
		// the next page.
		java.lang.reflect.Field f = com.nortanix.app.jiawa.views.PullDownRefreshView.class.getDeclaredField("footerListener");
		f.setAccessible(true);
		com.nortanix.app.jiawa.views.PullDownRefreshView pull = grid.findViewById(R.id.pulldown_refreshview_fy_photo);
		((com.nortanix.app.jiawa.views.PullDownRefreshView.OnFooterRefreshListener) f.get(pull)).onFooterRefresh(pull);
		waitFor("the second page", () -> cells.getAdapter().getCount() == 21);
		// Item 20 is the oldest photo's thumbnail, so the appended page keeps the same order.
		assertTrue(((String) cells.getAdapter().getItem(20)).endsWith(oldest.getString("thumbnailImagePath")));
		tap(cells, 20);
		PhotosBean bean = (PhotosBean) next(grid).getSerializableExtra("bean");
		// The viewer opens at selectindex, which must point at the oldest photo's source picture.
		assertTrue(bean.getPhotoUrls().get(bean.getSelectindex()).endsWith(oldest.getString("sourceImagePath")));
		grid.findViewById(R.id.btn_manage).performClick();
		tap(cells, 20);
		grid.findViewById(R.id.ll_delete).performClick();
		dialogView(R.id.yes).performClick();
		// Only the oldest may be gone: 20 rows remain and none holds its source path.
		waitFor("deleted", () -> rows("fyPhoto#refreshPage", "fyid", fb.getId(), "xiangceid", fyAlbum, "direction", "true", "pageSize", "30").size() == 20);
		assertFalse(rows("fyPhoto#refreshPage", "fyid", fb.getId(), "xiangceid", fyAlbum, "direction", "true", "pageSize", "30")
				.toJSONString().contains(oldest.getString("sourceImagePath")));
	}

	@Test
	public void albumsPinnedLongAgoSortAfterNewerOnes() throws Exception {
		FyBase fb = family("13900000006");
		command("fyPhoto#addFyXiangCe", "fyid", fb.getId(), "name", "生日");
		command("fyPhoto#addFyXiangCe", "fyid", fb.getId(), "name", "旅行");
		JSONObject birthday = list("fyPhoto#selectFyXiangCe", fb.getId()).stream().map(o -> (JSONObject) o)
				.filter(o -> o.getString("name").equals("生日")).findFirst().get();
		com.nortanix.app.jiawa.db.po.FyMediaPo pin = com.nortanix.app.jiawa.db.po.FyMediaPo.from(birthday.toJavaObject(
				com.talvazo.enterprise.jy.service.familyinfo.po.FyXiangCe.class));
		// 40L keeps the product in long: 40*24*3600*1000 is 3,456,000,000 ms, beyond int's range.
		pin.setSortdate(System.currentTimeMillis() - 40L * 24 * 3600 * 1000); // pinned 40 days ago
		// The pin is written straight into the local media table instead of through the menu.
		com.nortanix.app.jiawa.db.dao.FyMediaDao.getInstance().insert(pin);
		FyXiangCeActivity xc = open(FyXiangCeActivity.class, new Intent().putExtra("po", fb));
		ListView lv = xc.findViewById(R.id.listview_xiangce);
		// Header, add row, default album and the two new ones.
		waitFor("albums", () -> lv.getAdapter().getCount() == 5);
		StringBuilder names = new StringBuilder();
		// Names from row 2 on: the newer 旅行 must come before 生日, whose pin is old.
		for (int i = 2; i < 5; i++) {
			names.append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_filename)).getText()).append(',');
		}
		assertTrue(names.toString(), names.toString().endsWith(",旅行,生日,"));
	}

	@Test
	public void requiredFieldsAndBadLinksShowTheirMessages() throws Exception {
		FyBase fb = family("13900000007");
		FyXiangCeActivity xc = open(FyXiangCeActivity.class, new Intent().putExtra("po", fb));
		ListView lv = xc.findViewById(R.id.listview_xiangce);
		waitFor("albums", () -> lv.getAdapter().getCount() == 3);
		tap(lv, 1);
		// A one-character name is refused: the toast shows, the dialog stays open with the text,
		// and the server still has only the default album.
		nameDialog("家");
		assertEquals(t(R.string.fy_xiangce_name_invalid), toast());
		assertEquals("家", ((EditText) dialogView(R.id.et_name)).getText().toString());
		assertEquals(1, list("fyPhoto#selectFyXiangCe", fb.getId()).size());

		com.talvazo.enterprise.jy.service.familyinfo.po.FyPhoto ph = new com.talvazo.enterprise.jy.service.familyinfo.po.FyPhoto();
		ph.setFyid(fb.getId());
		// An add screen for a new photo in the family, opened directly with a po extra.
		PhotosAddActivity pa = open(PhotosAddActivity.class, new Intent().putExtra("po", ph));
		pa.findViewById(R.id.btn_ok).performClick();
		// Confirming with no picture chosen.
		assertEquals(t(R.string.photo_required), toast());

		com.talvazo.enterprise.jy.service.familyinfo.po.FyVideo v = new com.talvazo.enterprise.jy.service.familyinfo.po.FyVideo();
		v.setFyid(fb.getId());
		VideosAddActivity va = open(VideosAddActivity.class, new Intent().putExtra("po", v));
		va.findViewById(R.id.btn_ok).performClick();
		// Fields are checked in order: name, then the local recording, then, in link mode, an ftp
		// address is refused.
		assertEquals(t(R.string.video_name_required), toast());
		((EditText) va.findViewById(R.id.cet_videoname)).setText("视频");
		va.findViewById(R.id.btn_ok).performClick();
		assertEquals(t(R.string.video_local_invalid), toast());
		va.findViewById(R.id.ll_videotype).performClick();
		((EditText) va.findViewById(R.id.cet_servervideo)).setText("ftp://v.example.com/a.mp4");
		va.findViewById(R.id.btn_ok).performClick();
		assertEquals(t(R.string.video_server_invalid), toast());

		com.talvazo.enterprise.jy.service.familyinfo.po.FyFile ff = new com.talvazo.enterprise.jy.service.familyinfo.po.FyFile();
		ff.setFyid(fb.getId());
		FilesAddActivity fa = open(FilesAddActivity.class, new Intent().putExtra("po", ff));
		fa.findViewById(R.id.btn_ok).performClick();
		assertEquals(t(R.string.file_name_required), toast());
		((EditText) fa.findViewById(R.id.cet_filename)).setText("文件");
		fa.findViewById(R.id.btn_ok).performClick();
		assertEquals(t(R.string.file_local_invalid), toast());
		fa.findViewById(R.id.ll_filetype).performClick();
		((EditText) fa.findViewById(R.id.cet_serverfile)).setText("ftp://docs.example.com/a.pdf");
		fa.findViewById(R.id.btn_ok).performClick();
		assertEquals(t(R.string.file_server_invalid), toast());
		// Idling lets any posted finish run before checking that no screen closed and nothing was
		// stored.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(fa.isFinishing() || va.isFinishing() || pa.isFinishing());
		assertEquals(0, rows("fyFile#refreshPage", "fyid", fb.getId(), "direction", "true").size());
		assertEquals(0, rows("fyVideo#refreshPage", "fyid", fb.getId(), "spaceid", "", "direction", "true").size());
	}
}
