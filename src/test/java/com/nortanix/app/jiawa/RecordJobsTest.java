package com.nortanix.app.jiawa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.guide.GuideConstance;
import com.nortanix.app.jiawa.act.pub.multiimagechooser.AlbumChildActivity;
import com.nortanix.app.jiawa.act.record.ChildRecordEventDetailActivity;
import com.nortanix.app.jiawa.act.record.ChildRecordEventEditActivity;
import com.nortanix.app.jiawa.act.family.FyUserVaccineActivity;
import com.nortanix.app.jiawa.act.family.VaccineAlarmeditActivity;
import com.nortanix.app.jiawa.act.record.ChildRecordInfoActivity;
import com.nortanix.app.jiawa.act.record.XiangceImportBeforeActivity;
import com.nortanix.app.jiawa.act.record.photos.ChildAlbumPhotosSelectActivity;
import com.nortanix.app.jiawa.act.record.photos.ChildCustomPhotosActivity;
import com.nortanix.app.jiawa.act.record.photos.ChildCustomTailiActivity;
import com.nortanix.app.jiawa.act.record.photos.CustomPhotosGridActivity;
import com.nortanix.app.jiawa.act.shop.ShopPhotoTemplateDetailActivity;
import com.nortanix.app.jiawa.act.shop.ShopPhotoTemplateListActivity;
import com.nortanix.app.jiawa.act.record.ChildRecordSgtzEditActivity;
import com.nortanix.app.jiawa.act.record.ChildRecordSgtzInfoActivity;
import com.nortanix.app.jiawa.act.record.ChildRecordSgtzListActivity;
import com.nortanix.app.jiawa.db.dao.VaccineChildDao;
import com.nortanix.app.jiawa.db.po.VaccineChildPo;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.beans.VaccineBean;
import com.nortanix.app.jiawa.xutils.TimeUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.nortanix.app.jiawa.act.record.photos.ChildSystemPhotosShowActivity;
import com.nortanix.app.jiawa.tools.localimage.LocalImageHelper;
import com.nortanix.app.jiawa.views.date.WheelView;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildRecord;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class RecordJobsTest extends JobTestBase {
	private static final long DAY = 24L * 3600 * 1000;
	private UsInfo me;

	/** Logs a parent in, adds a child (born the given days ago) to the parent's family and syncs the local members. */
	private String child(String phone, String name, String sex, int daysOld) {
		me = login(phone, "家长");
		UsInfo c = JSON.parseObject(command("fyUser#addUserToFy", "fyid", me.getFyid(), "toaliasname", name, "tosex", sex,
				"tobirthday", String.valueOf(System.currentTimeMillis() - daysOld * DAY), "shipid", "son"), UsInfo.class);
		boolean[] done = new boolean[1];
		DataSyncHelper.syncServerSyncBean(context(), new com.nortanix.app.jiawa.a.HttpAccess.RequestCallBack<String>() {
			public void onSuccess(String r) { done[0] = true; }
			public void onFailure(Throwable e, String m) { }
		});
		waitFor("members synced", () -> done[0] && FyfamilyusersDao.getInstance().getFyfamilyusersPoByuserid(c.getId()) != null);
		return c.getId();
	}

	private static ArrayList<String> pngs(String... names) throws Exception {
		ArrayList<String> l = new ArrayList<String>();
		for (String n : names) {
			File f = new File(context().getCacheDir(), n + ".png");
			BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
			img.setRGB(1, 1, n.hashCode());
			ImageIO.write(img, "png", f);
			l.add(f.getAbsolutePath());
		}
		return l;
	}

	/** The words a user sees in the view: the text of every TextView that is shown with all its parents. */
	private static List<String> shown(View v) {
		List<String> l = new ArrayList<String>();
		if (v.getVisibility() == View.VISIBLE) {
			if (v instanceof TextView && ((TextView) v).length() > 0) {
				l.add(((TextView) v).getText().toString());
			}
			if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					l.addAll(shown(((ViewGroup) v).getChildAt(i)));
				}
			}
		}
		return l;
	}

	private static Intent next() {
		Intent[] n = new Intent[1];
		waitFor("next screen", () -> (n[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return n[0];
	}

	private static List<JSONObject> records(String userid) {
		return JSON.parseObject(command("childRecord#refreshEeventPage", "userid", userid, "direction", "true", "pageSize", "10"))
				.getJSONArray("lst").toJavaList(JSONObject.class);
	}

	/** REC1, REC4, REC5: the hub's diary tab, a new record with two photos, its edit (a photo removed), then its deletion. */
	@Test
	public void diaryRecordIsWrittenEditedAndDeletedFromTheHub() throws Exception {
		String kid = child("13800001001", "小宝", "001", 400);
		// the growth tab, touched where its icons are laid out, by a user who has seen its guides (StartTest pages
		// through them): the members icon opens the members menu, the child is picked there, and the diary tab's add
		// button opens the editor
		for (GuideConstance g : new GuideConstance[] { GuideConstance.GUIDECONSTANCE_HOME_BW_LIST_ADD, GuideConstance.GUIDECONSTANCE_PB_CHILD_CHENGZHANG,
				GuideConstance.GUIDECONSTANCE_PB_CHILD_DZXC, GuideConstance.GUIDECONSTANCE_PB_CHILD_DSJ }) {
			ShareUtil.setFirstGuide(context(), g);
		}
		Activity main = Robolectric.buildActivity(com.nortanix.app.jiawa.act.main.BaseMainActivity.class).setup().get();
		main.findViewById(R.id.ll_pb).performClick();
		touch(main.findViewById(R.id.slider_menu));
		ListView members = main.findViewById(R.id.listview);
		assertTrue(members.isShown());
		for (int i = 0; i < members.getChildCount(); i++) {
			if (shown(members.getChildAt(i)).contains("小宝")) {
				touch(members.getChildAt(i));
			}
		}
		main.findViewById(R.id.child_record_event).performClick();
		touch(main.findViewById(R.id.iv_add));
		assertEquals(ChildRecordEventEditActivity.class.getName(), next().getComponent().getClassName());

		Activity info = Robolectric.buildActivity(ChildRecordInfoActivity.class, new Intent().putExtra("userid", kid)).setup().get();
		info.findViewById(R.id.child_record_event).performClick();
		info.findViewById(R.id.iv_add).performClick();
		Intent toEdit = next();
		assertEquals(ChildRecordEventEditActivity.class.getName(), toEdit.getComponent().getClassName());

		Activity edit = Robolectric.buildActivity(ChildRecordEventEditActivity.class, toEdit).setup().get();
		((EditText) edit.findViewById(R.id.tv_title)).setText("第一次走路");
		((EditText) edit.findViewById(R.id.et_message)).setText("扶着沙发走了三步");
		edit.findViewById(R.id.rl_addphoto).performClick();
		shadowOf(edit).receiveResult(next(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("dataList", pngs("a", "b")));
		edit.findViewById(R.id.tv_location).performClick();
		shadowOf(edit).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("po", FamilyJobsTest.place("人民公园", "101020100")));
		edit.findViewById(R.id.rl_timedate).performClick(); // dated a year back
		WheelView year = ShadowDialog.getLatestDialog().findViewById(R.id.year);
		year.setCurrentItem(year.getCurrentItem() - 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
		edit.findViewById(R.id.iv_save).performClick();
		assertTrue(edit.isFinishing());
		shadowOf(info).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		waitFor("record saved", () -> records(kid).size() == 1 && records(kid).get(0).getLongValue("adddate") > 0);
		JSONObject saved = records(kid).get(0);
		assertEquals("扶着沙发走了三步", saved.getString("content"));
		assertEquals(2, JSON.parseArray(saved.getString("photourls")).size());
		ListAdapter rows = ((ListView) info.findViewById(R.id.pulldown_listview)).getAdapter();
		waitFor("row shows the server's record", () -> rows.getCount() == 1 && ((ChildRecord) rows.getItem(0)).getAdddate() > 0);
		long acttime = saved.getLongValue("acttime");
		assertEquals(Arrays.asList(TimeUtil.getShortDay(acttime), TimeUtil.getAgeDay(acttime, FyfamilyusersDao.getInstance().getFyfamilyusersPoByuserid(kid).getBirthday()),
				"第一次走路", "扶着沙发走了三步", "人民公园"), shown(rows.getView(0, null, info.findViewById(R.id.pulldown_listview))));

		// edit: the first photo is removed and the title changed, with nothing new to upload
		ChildRecord rec = JSON.parseObject(saved.toJSONString(), ChildRecord.class);
		Activity edit2 = Robolectric.buildActivity(ChildRecordEventEditActivity.class,
				new Intent().putExtra("userid", kid).putExtra("fyid", me.getFyid()).putExtra("record", rec)).setup().get();
		ListView photos = edit2.findViewById(R.id.pulldown_view);
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.button_delete).performClick();
		((EditText) edit2.findViewById(R.id.tv_title)).setText("学走路");
		edit2.findViewById(R.id.iv_save).performClick();
		Intent toDetail = next();
		assertEquals(ChildRecordEventDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		JSONObject edited = records(kid).get(0);
		assertEquals("学走路", edited.getString("title"));
		assertEquals("人民公园", edited.getString("locationstr")); // the place stays unless another is picked
		assertEquals(acttime, edited.getLongValue("acttime")); // and so does its date
		assertEquals(Arrays.asList(JSON.parseArray(saved.getString("photourls")).getJSONObject(1).getString("sourceImagePath")),
				JSON.parseArray(edited.getString("photourls")).stream().map(o -> ((JSONObject) o).getString("sourceImagePath")).toList());

		Activity detail = Robolectric.buildActivity(ChildRecordEventDetailActivity.class, toDetail).setup().get();
		assertEquals(Arrays.asList("成长记录", "分享"), shown(detail.getWindow().getDecorView()));
		detail.findViewById(R.id.iv_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor("record deleted", detail::isFinishing);
		assertTrue(records(kid).isEmpty());
	}

	/**
	 * A finger's tap at the centre of the view as laid out on screen, handed to the window's decor view. Two frames are
	 * drawn first, as the screen would draw them, so that a pager's scroll to its tab has ended.
	 */
	private static void touch(View v) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		View decor = v.getRootView();
		Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(frame));
		decor.draw(new Canvas(frame));
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Required fields: a diary record's title, a height and a weight. */
	@Test
	public void requiredFieldsShowTheirMessages() {
		String kid = child("13800001002", "小花", "002", 100);
		Activity edit = Robolectric.buildActivity(ChildRecordEventEditActivity.class,
				new Intent().putExtra("userid", kid).putExtra("fyid", me.getFyid())).setup().get();
		edit.findViewById(R.id.iv_save).performClick();
		assertEquals(edit.getString(R.string.title_required), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		Activity sgtz = Robolectric.buildActivity(ChildRecordSgtzEditActivity.class,
				new Intent().putExtra("userid", kid).putExtra("fyid", me.getFyid())).setup().get();
		sgtz.findViewById(R.id.iv_save).performClick();
		assertEquals(sgtz.getString(R.string.child_shengao_required), ShadowToast.getTextOfLatestToast());
		((EditText) sgtz.findViewById(R.id.et_shengao)).setText("60");
		sgtz.findViewById(R.id.iv_save).performClick();
		assertEquals(sgtz.getString(R.string.child_tizhong_required), ShadowToast.getTextOfLatestToast());
		assertFalse(sgtz.isFinishing());
	}

	private static List<JSONObject> photos(String userid) {
		return JSON.parseObject(command("childRecord#refreshChildPhotos", "userid", userid, "direction", "true", "pageSize", "40"))
				.getJSONArray("lst").toJavaList(JSONObject.class);
	}

	/** Long-presses the first photo of the all-photos screen and picks a menu entry. */
	private static void photoMenu(Activity all, int entry) {
		ListView rows = all.findViewById(R.id.listview);
		GridView grid = rows.getAdapter().getView(0, null, rows).findViewById(R.id.myGrid);
		grid.getOnItemLongClickListener().onItemLongClick(grid, rows, 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
	}

	/** Taps add on the photo tab once it has loaded empty, and picks one photo taken each given number of days ago. */
	private static void pickPhotos(Activity info, int... daysAgo) throws Exception {
		waitFor("photo tab loaded", () -> shown(info.findViewById(R.id.pulldown_refreshview)).contains("暂无数据"));
		info.findViewById(R.id.iv_add).performClick();
		Intent toAlbum = next();
		assertEquals(AlbumChildActivity.class.getName(), toAlbum.getComponent().getClassName());
		List<LocalImageHelper.LocalFile> picked = new ArrayList<LocalImageHelper.LocalFile>();
		for (int d : daysAgo) {
			LocalImageHelper.LocalFile f = new LocalImageHelper.LocalFile();
			f.setOriginalUri(pngs("p" + picked.size()).get(0));
			f.setModtime(System.currentTimeMillis() - d * DAY);
			picked.add(f);
		}
		shadowOf(info).receiveResult(toAlbum, Activity.RESULT_OK, new Intent().putExtra("dataListJson", JSON.toJSONString(picked)));
	}

	/** REC2, REC3: photos picked on the hub's photo tab are uploaded; on the all-photos screen one gets a new date, one is deleted. */
	@Test
	public void childPhotosAreUploadedRedatedAndDeleted() throws Exception {
		String kid = child("13800001003", "小宝", "001", 800);
		Activity info = Robolectric.buildActivity(ChildRecordInfoActivity.class, new Intent().putExtra("userid", kid)).setup().get();
		// the photo tab has loaded, empty, before a user taps add
		pickPhotos(info, 10, 10);
		waitFor("photos uploaded", () -> photos(kid).size() == 2 && !BaseActivity.isCur_child_upphotos_task_running());
		// the photo tab: the section's title, then one cell for the one age group; the two empty cells show nothing
		ListView groups = info.findViewById(R.id.photo_listview);
		waitFor("photo tab lists the group", () -> groups.getAdapter().getCount() == 2);
		List<String> row = shown(groups.getAdapter().getView(1, null, groups));
		assertEquals("宝宝的照片", row.get(0));
		assertEquals(info.getString(R.string.child_photos_count, "2"), row.get(row.size() - 1));
		assertEquals(4, row.size()); // title, age, group name, count

		Activity all = Robolectric.buildActivity(ChildSystemPhotosShowActivity.class,
				new Intent().putExtra("userpo", FyfamilyusersDao.getInstance().getFyfamilyusersPoByuserid(kid))).setup().get();
		waitFor("photos shown", () -> ((ListView) all.findViewById(R.id.listview)).getAdapter().getCount() > 0);
		photoMenu(all, R.id.rl_modify_time);
		Dialog date = ShadowDialog.getLatestDialog();
		WheelView year = date.findViewById(R.id.year);
		year.setCurrentItem(year.getCurrentItem() - 1);
		date.findViewById(R.id.done).performClick();
		waitFor("date changed", () -> photos(kid).stream().anyMatch(p -> p.getLongValue("adddate") < System.currentTimeMillis() - 300 * DAY));

		photoMenu(all, R.id.rl_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor("photo deleted", () -> photos(kid).size() == 1);
	}

	/** REC2: with more than three age groups on the photo tab, the second row shows its covers too. */
	@Test
	public void everyRowOfAgeGroupsShowsItsCovers() throws Exception {
		String kid = child("13800001006", "小宝", "001", 800);
		Activity info = Robolectric.buildActivity(ChildRecordInfoActivity.class, new Intent().putExtra("userid", kid)).setup().get();
		pickPhotos(info, 10, 50, 90, 130); // one photo a month apart
		ListView groups = info.findViewById(R.id.photo_listview);
		waitFor("two rows of groups", () -> groups.getAdapter().getCount() == 3);
		ImageView first = groups.getAdapter().getView(1, null, groups).findViewById(R.id.iv_1);
		ImageView second = groups.getAdapter().getView(2, null, groups).findViewById(R.id.iv_1);
		waitFor("both rows' covers", () -> first.getDrawable() != null && second.getDrawable() != null);
	}

	/** REC1: a record whose photo upload fails leaves the diary list, and the failure is shown. */
	@Test
	public void diaryRecordWhoseUploadFailsLeavesTheList() throws Exception {
		String kid = child("13800001007", "小宝", "001", 400);
		Activity info = Robolectric.buildActivity(ChildRecordInfoActivity.class, new Intent().putExtra("userid", kid)).setup().get();
		info.findViewById(R.id.child_record_event).performClick();
		info.findViewById(R.id.iv_add).performClick();
		Intent toEdit = next();
		Activity edit = Robolectric.buildActivity(ChildRecordEventEditActivity.class, toEdit).setup().get();
		((EditText) edit.findViewById(R.id.tv_title)).setText("第一次叫妈妈");
		((EditText) edit.findViewById(R.id.et_message)).setText("在公园里");
		edit.findViewById(R.id.rl_addphoto).performClick();
		shadowOf(edit).receiveResult(next(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("dataList", pngs("c")));
		edit.findViewById(R.id.iv_save).performClick();
		jiawa.server.Server.stop(); // the connection drops
		shadowOf(info).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		ListAdapter rows = ((ListView) info.findViewById(R.id.pulldown_listview)).getAdapter();
		assertEquals(1, rows.getCount());
		waitFor("the unsaved record leaves the list", () -> rows.getCount() == 0);
		assertTrue(shown(info.findViewById(R.id.pulldown_refreshview)).contains("暂无数据"));
		assertEquals(info.getString(R.string.operate_fail), ShadowToast.getTextOfLatestToast());
	}

	/** A user whose photo space is used up cannot upload from the picker. */
	@Test
	public void fullPhotoSpaceBlocksTheUpload() {
		child("13800001004", "小宝", "001", 100);
		server.users.get(me.getId()).setSpaceprmax(0L);
		Activity album = Robolectric.buildActivity(AlbumChildActivity.class).setup().get();
		waitFor("space checked", () -> !(Boolean) ReflectionHelpers.getField(album, "canupload"));
		album.findViewById(R.id.iv_up).performClick();
		assertEquals(album.getString(R.string.user_child_photos_upload_space_invalid), ShadowToast.getTextOfLatestToast());
		assertFalse(album.isFinishing());
	}

	private static List<Integer> months(LineDataSet set) {
		return set.getYVals().stream().map(Entry::getXIndex).toList();
	}

	/** REC8, REC9: a girl's height and weight go on the chart against the girls' standard; the record is deleted from the list; her vaccine plan and its alarm. */
	@Test
	public void growthChartAndVaccinePlan() {
		String kid = child("13800001005", "小花", "002", 150);
		Activity info = Robolectric.buildActivity(ChildRecordSgtzInfoActivity.class,
				new Intent().putExtra("userid", kid).putExtra("fyid", me.getFyid()).putExtra("isonlyone", "true")).setup().get();
		info.findViewById(R.id.iv_add).performClick();
		Intent toEdit = next();
		Activity edit = Robolectric.buildActivity(ChildRecordSgtzEditActivity.class, toEdit).setup().get();
		((EditText) edit.findViewById(R.id.et_shengao)).setText("66.5");
		((EditText) edit.findViewById(R.id.et_tizhong)).setText("7.6");
		edit.findViewById(R.id.iv_save).performClick();
		waitFor("saved", edit::isFinishing);
		shadowOf(info).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		LineChart chart = info.findViewById(R.id.hrtfh_chart);
		waitFor("height chart", () -> chart.getData() != null && chart.getData().getDataSets().get(2).getYVals().size() == 1);
		assertEquals(66.5f, chart.getData().getDataSets().get(2).getYVals().get(0).getVal(), 0.01);
		waitFor("rank rows", () -> info.getString(R.string.child_record_sgtz_shengao_totalrate, "小花", "100%").equals(((TextView) info.findViewById(R.id.tv_sgtz_totalrate)).getText().toString()));
		assertEquals(Arrays.asList(0, 1, 2, 3, 6, 9, 12), months(chart.getData().getDataSets().get(1)));
		assertEquals(70.3f + 20, chart.getAxisLeft().getAxisMaxValue(), 0.01); // girls' upper height of the 3-6 month bracket
		info.findViewById(R.id.child_record_tz).performClick();
		waitFor("weight chart", () -> chart.getData().getDataSets().get(0).getLabel().contains("体重"));
		assertEquals(Arrays.asList(0, 1, 2, 3, 6, 9, 12), months(chart.getData().getDataSets().get(1)));
		assertEquals(9.3f, chart.getData().getDataSets().get(1).getYVals().get(4).getVal(), 0.01);
		assertEquals(9.3f + 5, chart.getAxisLeft().getAxisMaxValue(), 0.01);

		info.findViewById(R.id.btn_detail).performClick();
		Activity list = Robolectric.buildActivity(ChildRecordSgtzListActivity.class, next()).setup().get();
		ListView rows = list.findViewById(R.id.pulldown_listview);
		waitFor("list", () -> rows.getAdapter().getCount() > 0 && rows.getAdapter().getItem(0) != null);
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor("deleted", () -> JSON.parseArray(command("childRecord#selectSgtzs", "userid", kid, "fyid", me.getFyid())).isEmpty());

		info.findViewById(R.id.child_record_ymtx).performClick();
		Activity vac = Robolectric.buildActivity(FyUserVaccineActivity.class, next()).setup().get();
		List<VaccineChildPo> plan = VaccineChildDao.getInstance().selectAllByUserid(kid);
		ListView vrows = vac.findViewById(R.id.vta_listView);
		assertFalse(plan.isEmpty());
		assertEquals(plan.size() + 2, vrows.getAdapter().getCount()); // the list's header and the "all" row
		// the header row names the columns; a plan row shows its date and its vaccines
		assertEquals(Arrays.asList("接种日期", "疫苗"), shown(vrows.getAdapter().getView(1, null, vrows)));
		VaccineBean first = (VaccineBean) ((HeaderViewListAdapter) vrows.getAdapter()).getWrappedAdapter().getItem(0);
		List<String> firstRow = shown(vrows.getAdapter().getView(2, null, vrows));
		assertEquals(first.getActtimestr(), firstRow.get(0));
		assertTrue(firstRow.get(1).startsWith(first.getVaccineLst().get(0).getName()));
		assertEquals(1 + first.getVaccineLst().size(), firstRow.size());
		vrows.getAdapter().getView(2, null, vrows).findViewById(R.id.vti_checkBox).performClick();
		assertEquals(1, VaccineChildDao.getInstance().selectAllByUserid(kid).stream().filter(v -> v.getAlarm() == 1).count());

		vac.findViewById(R.id.btn_alarm_time).performClick();
		ShareUtil.getInstance(context()).setVaccineAlarmHour(context(), 9);
		Activity alarm = Robolectric.buildActivity(VaccineAlarmeditActivity.class, next()).setup().get();
		assertTrue(((TextView) alarm.findViewById(R.id.tv_alarm_interval)).getText().toString().contains("09:"));
		alarm.findViewById(R.id.iv_state).performClick();
		assertEquals(1, ShareUtil.getIntData(context(), ShareUtil.SHARED_KEY_SETTING_VACCINE_ISALARM));

		// opened for one child: a back button instead of the children menu
		assertEquals(View.GONE, info.findViewById(R.id.iv_slider_menu).getVisibility());
		info.findViewById(R.id.rl_menu_back).performClick();
		assertTrue(info.isFinishing());
	}

	/** Builds an album from the template at the list's position, importing the given photo records, and returns the screen. */
	private static Activity makeAlbum(Object userpo, int template, String photosJson) {
		Activity list = Robolectric.buildActivity(ShopPhotoTemplateListActivity.class, new Intent().putExtra("userpo", (java.io.Serializable) userpo)).setup().get();
		ListView rows = list.findViewById(R.id.pulldown_listview);
		waitFor("templates", () -> rows.getAdapter().getCount() >= 2);
		rows.performItemClick(rows, template, template);
		Activity detail = Robolectric.buildActivity(ShopPhotoTemplateDetailActivity.class, next()).setup().get();
		detail.findViewById(R.id.tv_custom_add).performClick();
		Intent toAlbum = next();
		Class<? extends Activity> c = template == 1 ? ChildCustomTailiActivity.class : ChildCustomPhotosActivity.class;
		assertEquals(c.getName(), toAlbum.getComponent().getClassName());
		Activity album = Robolectric.buildActivity(c, toAlbum).setup().get();
		album.findViewById(R.id.tv_import).performClick();
		Intent toSelect = next();
		assertEquals(ChildAlbumPhotosSelectActivity.class.getName(), toSelect.getComponent().getClassName());
		shadowOf(album).receiveResult(toSelect, Activity.RESULT_OK, new Intent().putExtra("dataListJson", photosJson));
		Intent toOrder = next();
		assertEquals(XiangceImportBeforeActivity.class.getName(), toOrder.getComponent().getClassName());
		shadowOf(album).receiveResult(toOrder, Activity.RESULT_OK, new Intent().putExtra("json", photosJson));
		return album;
	}

	/** The colour at the middle of the picture an image view shows; 0 while it shows none or a drawable of another kind. */
	private static int colour(ImageView v) {
		if (!(v.getDrawable() instanceof BitmapDrawable)) {
			return 0;
		}
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** Swipes the normal album's book to its next spread. */
	private static void nextSpread(View book) {
		book.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 100, 0));
		book.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	/** REC6, REC7: albums from the normal and the "taili" template get the imported photos on their pages; the album list shows both and deletes one. */
	@Test
	public void albumsFromTemplatesAreMadeListedAndDeleted() throws Exception {
		String kid = child("13800001006", "小宝", "001", 300);
		Object userpo = FyfamilyusersDao.getInstance().getFyfamilyusersPoByuserid(kid);
		// two photos of the child, a red one taken yesterday and a blue one today
		RequestParams up = new RequestParams();
		up.put("userid", kid);
		up.put("shottimes", (System.currentTimeMillis() - DAY) + "," + System.currentTimeMillis());
		up.putImage("images_0", AccountJobsTest.png(new File(context().getCacheDir(), "red.png"), 40, 30, Color.RED));
		up.putImage("images_1", AccountJobsTest.png(new File(context().getCacheDir(), "blue.png"), 40, 30, Color.BLUE));
		String pis = JSON.parseObject(HttpAccess.postUpExecute(context(), "childRecord#uploadChildPhotoRecord", up), ReturnInfo.class).getMsg();
		command("childRecord#saveChildPhotoRecord", "userid", kid, "fyid", me.getFyid(), "pijson", pis);
		List<JSONObject> recs = photos(kid); // newest first: blue, red
		String photosJson = JSON.toJSONString(recs);
		Activity album = makeAlbum(userpo, 0, photosJson);
		waitFor("album saved", () -> JSON.parseObject(command("childRecord#selectPhotogroups", "userid", kid)).getString("customphotogroups").contains(recs.get(1).getString("photoid")));
		// the app has taken the save's reply, which rebuilds the book, when its spinner is gone: only then can a finger turn the pages
		waitFor("saving spinner gone", () -> !ShadowDialog.getLatestDialog().isShowing());
		// the cover and the first inner page get the photos: the third spread shows the red one on its right
		View book = album.findViewById(R.id.pageWidget);
		nextSpread(book);
		nextSpread(book);
		ImageView inner = ((ViewGroup) book).getChildAt(0).findViewById(R.id.iv_right);
		waitFor("inner page shows the red photo", () -> colour(inner) == Color.RED);

		Activity taili = makeAlbum(userpo, 1, photosJson);
		waitFor("taili album saved", () -> JSON.parseArray(JSON.parseObject(command("childRecord#selectPhotogroups", "userid", kid)).getString("customphotogroups")).size() == 2);
		JSONArray groups = JSON.parseArray(JSON.parseObject(command("childRecord#selectPhotogroups", "userid", kid)).getString("customphotogroups"));
		JSONObject t = groups.getJSONObject(0).getString("templateid").equals("shop2016") ? groups.getJSONObject(0) : groups.getJSONObject(1);
		assertEquals(12, JSON.parseArray(t.getString("photoalbumpages")).size()); // a cover and one page a month
		assertTrue(t.getString("photoalbumpages").contains(recs.get(0).getString("photoid")));
		// the calendar's cover shows the blue photo, its first month the red one
		ViewPager months = taili.findViewById(R.id.pageWidget);
		waitFor("cover shows the blue photo", () -> colour(months.getChildAt(0).findViewById(R.id.iv_pic)) == Color.BLUE);
		months.setCurrentItem(1);
		waitFor("month page shows the red photo", () -> colour(months.getChildAt(1).findViewById(R.id.iv_pic)) == Color.RED);

		Activity grid = Robolectric.buildActivity(CustomPhotosGridActivity.class, new Intent().putExtra("userpo", (java.io.Serializable) userpo)).setup().get();
		GridView cells = grid.findViewById(R.id.gridview_custom);
		waitFor("albums listed", () -> cells.getAdapter().getItem(1) != null);
		// the ordinary album shows its name (the child's, as it has none of its own); the "taili" one and an empty cell show no word
		int normal = "shop2016".equals(((com.talvazo.enterprise.jy.service.familyinfo.po.ChildCustomPhotoGroup) cells.getAdapter().getItem(0)).getTemplateid()) ? 1 : 0;
		assertEquals(Arrays.asList("小宝"), shown(cells.getAdapter().getView(normal, null, cells)));
		assertEquals(Arrays.asList(), shown(cells.getAdapter().getView(1 - normal, null, cells)));
		assertEquals(Arrays.asList(), shown(cells.getAdapter().getView(2, null, cells)));
		cells.getOnItemLongClickListener().onItemLongClick(cells, cells, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor("album deleted", () -> JSON.parseArray(JSON.parseObject(command("childRecord#selectPhotogroups", "userid", kid)).getString("customphotogroups")).size() == 1);
		waitFor("list refreshed", () -> cells.getAdapter().getItem(1) == null);
	}
}
