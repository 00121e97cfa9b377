/*
 * Shows a child's growth record as two tabs, photos and events, with a left sliding menu listing
 * family members and a right sliding menu of age-based periods that filters events. init works out
 * which member and family to show from intent extras, saved state, shared preferences, the open
 * family and the current user, then initpage builds the views and both menus. loadData sets the
 * title, rebuilds the selected tab and rebuilds the search menu, and it runs from a member
 * selection or from pageRefreshing. onActivityResult sends results from member creation, image
 * picking, photo upload and event editing back into the tabs through the shared user, userid, fyid
 * and selectedIndex_flag fields.
 */
package com.nortanix.app.jiawa.act.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.tools.push.PushActionPo;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildRecord;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.FyUserCreateActivity;
import com.nortanix.app.jiawa.act.guide.GuideConstance;
import com.nortanix.app.jiawa.act.pub.CropImageNewActivity;
import com.nortanix.app.jiawa.act.record.ChildRecordEventEditActivity;
import com.nortanix.app.jiawa.act.record.adapter.ChildRecordUserAdapter;
import com.nortanix.app.jiawa.act.record.adapter.EventExpandableAdapter;
import com.nortanix.app.jiawa.act.record.tab.EventRecordTab;
import com.nortanix.app.jiawa.act.record.tab.PhotoRecordTab;
import com.nortanix.app.jiawa.act.record.tab.UploadChildPhotos;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.tools.localimage.LocalImageHelper;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 宝宝
 */

public class PbFragment extends BaseFragment implements View.OnClickListener {
	
	
	/**
	 * When a result with this request code comes back as RESULT_OK, onActivityResult reloads the
	 * page through pageRefreshing.
	 */
	public static final int USER_DETAIL_REQUESTCODE = 1000;
	
	// 侧边栏
	SlidingMenu slider_menu;
	/**
	 * Right-hand menu. Its list and click handling are rebound in initSearchMenu on every
	 * loadData, because the periods depend on the current member's birthday.
	 */
	SlidingMenu search_menu;
	ChildRecordUserAdapter userAdapter;
	/**
	 * Family id of the shown member. It is set in init, createSliderMenu and pageRefreshing, and
	 * replaced by the fyid extra returned for request code 0.
	 */
	private String fyid;
	private String userid;
	/**
	 * Currently shown member. It is null when no member resolves, and every action that needs one
	 * checks it first.
	 */
	FyfamilyusersPo user;

	ImageView iv_add;
	ImageView iv_search;
	ImageView iv_upload;
	/**
	 * Frame animation in the upload icon's background. It is started once in initpage; afterwards
	 * only the icon's visibility changes.
	 */
	private AnimationDrawable iv_upload_ani;
	// 顶栏
	TextView tv_title;

	TextView child_record_photo;
	TextView child_record_event;

	/**
	 * Container that holds the active tab's views. destoryViews empties it before each tab is
	 * built.
	 */
	LinearLayout ll_base_quan;

	PhotoRecordTab photoTab;
	EventRecordTab eventTab;

	/**
	 * 0 selects the photo tab and 1 the event tab. The value survives loadData, so a reload keeps
	 * the tab the user chose.
	 */
	int selectedIndex_flag = 0;

	/**
	 * Time of the last showByIndex call that was accepted, used to drop repeated requests.
	 */
	long lasttime = 0;

	public PbFragment() {
		index = 2;
		guideConstance = GuideConstance.GUIDECONSTANCE_PB_CHILD_CHENGZHANG;
	}

	@Override
	public void showHotStyle(PushActionPo po) {
	}

	@Override
	public void hideHotStyle() {
	}

	/**
	 * The saved userid is read back in init, so a recreated fragment tries to reopen the same
	 * member.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("userid", userid);
		outState.putInt("currIndex", getIndex());
	}

	/**
	 * Later sources override earlier ones: an intent userid is replaced by a non-empty saved-state
	 * value, then by the activity's saved state, and last by the id stored in shared preferences.
	 */
	@Override
	public View init(Bundle savedInstanceState, ViewGroup container) {
		View root = getInflater().inflate(R.layout.fragment_pb, container,
				false);

		Intent intent = getFragment().getIntent();
		userid = StringUtil.nvl(intent.getStringExtra("userid"));

		// 用于重新创建时
		fyid = StringUtil.nvl(intent.getStringExtra("fyid"));

		// Applies only when the fragment itself is recreated, and only a non-empty stored id
		// replaces the intent value.
		if (savedInstanceState != null) {
			String tmpuserid = StringUtil.nvl(savedInstanceState
					.getString("userid"));
			if (tmpuserid.length() > 0) {
				userid = tmpuserid;
			}
		}

		if (getFragment().savedInstanceState != null) {
			String tmpuserid = StringUtil.nvl(getFragment().savedInstanceState
					.getString("userid"));
			if (tmpuserid.length() > 0) {
				userid = tmpuserid;
			}
		}

		// The last member opened in this screen takes precedence over every earlier source.
		String lastid = ShareUtil.getStringData(getFragment(),
				ShareUtil.SHARED_KEY_CHILD_RECORD_LAST_USERID);
		if (StringUtil.nvl(lastid).length() > 0) {
			userid = lastid;
		}
		FyfamilyPo openpo = FyfamilyDao.getInstance().getOpenFyfamily();

		// to check fyid is exist
		if (fyid.length() == 0 && openpo != null) {
			fyid = openpo.getId();
		}

		// to check userid 是否存在
		if (userid.length() > 0) {
			user = FyfamilyusersDao.getInstance()
					.getFyfamilyusersPoByuserid(userid);
			if (user == null) {
				userid = "";
			}
		}

		// to check userid
		if (userid.length() == 0
				&& BaseApplication.getInstance().getCurrentUserPo() != null) {
			userid = BaseApplication.getInstance().getCurrentUserPo().getId();
		}

		// The chosen id is persisted, and fyid is taken from the member record, overriding any
		// intent or open-family value.
		if (userid.length() > 0) {
			ShareUtil.setStringData(getFragment(),
					ShareUtil.SHARED_KEY_CHILD_RECORD_LAST_USERID, userid);
			user = FyfamilyusersDao.getInstance()
					.getFyfamilyusersPoByuserid(userid);
			if (user != null) {
				fyid = user.getFyid();
			}
		} else {
			// With neither a stored member nor a current user, the last entry returned for the
			// open family's child ids is used. For example, childids "a,b,c" gives three ids and
			// the final list element is picked. split always yields at least one element, even for
			// an empty string.
			if (openpo != null) {
				intent.putExtra("fyid", fyid);
				// to check fyid is exist
				String[] uids = StringUtil.nvl(openpo.getChildids()).split(",");
				if (uids != null && uids.length > 0) {
					List<FyfamilyusersPo> fpLst = FyfamilyusersDao.getInstance()
							.getFyfamilyuserByUserIds(openpo.getId(), uids);
					if (fpLst != null && fpLst.size() > 0) {
						userid = fpLst.get(fpLst.size() - 1).getId();
					}
				}
			}
			if (userid.length() > 0) {
				ShareUtil.setStringData(getFragment(),
						ShareUtil.SHARED_KEY_CHILD_RECORD_LAST_USERID, userid);
				user = FyfamilyusersDao.getInstance()
						.getFyfamilyusersPoByuserid(userid);
			}
		}

		initpage(root);
		return root;
	}

	private void initpage(View root) {
		// 添加
		iv_add = (ImageView) root.findViewById(R.id.iv_add);
		iv_add.setOnClickListener(this);

		// 查询
		iv_search = (ImageView) root.findViewById(R.id.iv_search);
		
		iv_upload = (ImageView) root.findViewById(R.id.iv_upload);

		// The background is set before the cast, so getBackground returns the animation defined by
		// the resource.
		iv_upload.setBackgroundResource(R.anim.upload_anim);
		iv_upload_ani = (AnimationDrawable) iv_upload.getBackground();
		if (!iv_upload_ani.isRunning()) {
			iv_upload_ani.start();
		}
		// selectedIndex_flag is still 0 on the first build, so the search icon starts hidden with
		// no listener; showByIndex(1) later shows it and attaches the click handler.
		if(selectedIndex_flag==0){
			iv_search.setVisibility(View.GONE);
		}else{
			iv_search.setVisibility(View.VISIBLE);
			iv_search.setOnClickListener(this);
		}
		

		// title
		tv_title = (TextView) root.findViewById(R.id.tv_title);
		child_record_photo = (TextView) root
				.findViewById(R.id.child_record_photo);
		child_record_event = (TextView) root
				.findViewById(R.id.child_record_event);

		// 成长照片
		child_record_photo.setOnClickListener(this);
		// 成长事件
		child_record_event.setOnClickListener(this);

		ll_base_quan = (LinearLayout) root.findViewById(R.id.ll_base_quan);

		// 打开侧边栏
		root.findViewById(R.id.slider_menu).setOnClickListener(this);

		// 创建侧边栏
		createSliderMenu();
		// Only the empty menu shell is created here. Its contents are bound in initSearchMenu once
		// a member is known.
		createSearchMenu();
	}

	/**
	 * 创建侧边栏
	 */
	private void createSliderMenu() {
		slider_menu = new SlidingMenu(getFragment());
		slider_menu.setMode(SlidingMenu.LEFT);
		slider_menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slider_menu.setShadowWidthRes(R.dimen.shadow_width);
		slider_menu.setShadowDrawable(R.drawable.shadow);
		// Swiping is disabled, so the menu opens and closes only through the toggle calls in
		// onClick and in the item handler.
		slider_menu.setSlidingEnabled(false);
		slider_menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slider_menu.setFadeDegree(0.35f);
		slider_menu.attachToActivity(getFragment(), SlidingMenu.SLIDING_CONTENT);
		slider_menu.setMenu(R.layout.childrecord_leftmenu);
		ListView listview = (ListView) slider_menu.getMenu().findViewById(
				R.id.listview);

		ImageView iv_close = (ImageView) slider_menu.getMenu().findViewById(
				R.id.iv_close);
		TextView tv_top = (TextView) slider_menu.getMenu().findViewById(
				R.id.tv_top);
		tv_top.setText(R.string.family_member);

		boolean ischild=false;
		// An unknown fyid falls back to the open family. The adapter is told whether the current
		// user is a child of that family.
		FyfamilyPo fp = FyfamilyDao.getInstance().selectById(fyid);
		if (fp == null) {
			fp = FyfamilyDao.getInstance().getOpenFyfamily();
		}
		if (fp != null) {
			fyid = fp.getId();
			ischild=fp.hasChild(BaseApplication.getInstance().getCurrentUserPo().getId());
		}
		
		
		userAdapter = new ChildRecordUserAdapter(this,ischild);

		iv_close.setOnClickListener(this);
		listview.setAdapter(userAdapter);

		refreshChildData(fp);

		// A position for which the adapter returns null starts member creation with request code
		// 0. Any other item becomes the shown member: its id is persisted, the menu closes and the
		// page reloads.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FyfamilyusersPo po = userAdapter.getItem(position);

				if (po == null) {
					Intent intent = new Intent();
					intent.putExtra("fyid", fyid);
					intent.putExtra("jzflag", 0);
					intent.setClass(getFragment(), FyUserCreateActivity.class);
					startActivityForResult(intent, 0);
				} else {
					user = po;
					userid = po.getUserid();
					ShareUtil.setStringData(getFragment(),
							ShareUtil.SHARED_KEY_CHILD_RECORD_LAST_USERID,
							po.getUserid());
					slider_menu.toggle(true);
					loadData();
				}
			}
		});
	}

	/**
	 * Does nothing when no family or adapter is available. An empty member list also clears user,
	 * so the actions that need a member are refused afterwards.
	 */
	private void refreshChildData(FyfamilyPo fp) {
		if (fp != null && userAdapter != null) {
			List<FyfamilyusersPo> userLst = FyfamilyusersDao.getInstance()
					.getFyfamilyusersPos(fp.getId());

			if (userLst == null || userLst.size() == 0) {
				user = null;
			}

			userAdapter.clear();
			userAdapter.setItems(userLst);

			userAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 创建查询侧边栏
	 */
	private void createSearchMenu() {
		search_menu = new SlidingMenu(getFragment());
		search_menu.setMode(SlidingMenu.RIGHT);
		search_menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		search_menu.setShadowWidthRes(R.dimen.shadow_width);
		search_menu.setShadowDrawable(R.drawable.shadow_dark);
		search_menu.setSlidingEnabled(false);
		search_menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		search_menu.setFadeDegree(0.35f);
		search_menu.attachToActivity(getFragment(), SlidingMenu.SLIDING_CONTENT);
		search_menu.setMenu(R.layout.record_event_search_list);
	}

	/**
	 * The age is worked out in whole years and months from the month fields only, ignoring the
	 * day. Born March 2020 with today in January 2024: month 0 < 2, so age = 2024-2020-1 = 3 and
	 * month = 0+12-2 = 10. With no member, the birthday defaults to now, which gives 0 and 0.
	 */
	private void initSearchMenu() {
		ImageView iv_search_close = (ImageView) search_menu.getMenu()
				.findViewById(R.id.iv_search_close);
		iv_search_close.setOnClickListener(this);

		// 搜索
		ExpandableListView ev_times = (ExpandableListView) search_menu
				.getMenu().findViewById(R.id.ev_times);

		Calendar curCalendar = Calendar.getInstance();
		long userbir = System.currentTimeMillis();
		if (user != null) {
			userbir = user.getBirthday();
		}

		curCalendar.setTime(new Date(System.currentTimeMillis()));
		Calendar birthCalendar = Calendar.getInstance();
		birthCalendar.setTimeInMillis(userbir);

		int age;
		int month;
		if (curCalendar.get(Calendar.MONTH) > birthCalendar
				.get(Calendar.MONTH)) {
			age = curCalendar.get(Calendar.YEAR)
					- birthCalendar.get(Calendar.YEAR);
			month = curCalendar.get(Calendar.MONTH)
					- birthCalendar.get(Calendar.MONTH);
		} else if (curCalendar.get(Calendar.MONTH) < birthCalendar
				.get(Calendar.MONTH)) {
			age = curCalendar.get(Calendar.YEAR)
					- birthCalendar.get(Calendar.YEAR) - 1;
			month = curCalendar.get(Calendar.MONTH) + 12
					- birthCalendar.get(Calendar.MONTH);
		} else {
			age = curCalendar.get(Calendar.YEAR)
					- birthCalendar.get(Calendar.YEAR);
			month = 0;
		}

		// A new adapter and listener replace the previous ones on every call.
		final EventExpandableAdapter adapter = new EventExpandableAdapter(
				getFragment(), age, month);
		ev_times.setAdapter(adapter);
		ev_times.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			// Group 0 passes 0 and 0. Other groups start at birthday + (groupCount-group-1) years
			// + (childrenCount(group)-child-1) months and span one month. For example, 5 groups,
			// group 2, 12 children, child 3 gives birthday+2y8m up to birthday+2y9m. Group 1 child
			// 0 instead ends at the current time.
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				search_menu.toggle(true);
				if (user != null) {
					long startacttime = 0;
					long endacttime = 0;

					if (groupPosition > 0) {
						Calendar birthCalendar = Calendar.getInstance();
						birthCalendar.setTime(new Date(user.getBirthday()));

						birthCalendar.add(Calendar.YEAR,
								(adapter.getGroupCount() - groupPosition - 1));

						birthCalendar.add(Calendar.MONTH, adapter
								.getChildrenCount(groupPosition)
								- childPosition - 1);

						startacttime = birthCalendar.getTimeInMillis();

						if (groupPosition == 1 && childPosition == 0) {
							endacttime = System.currentTimeMillis();
						} else {
							birthCalendar.add(Calendar.MONTH, 1);
							endacttime = birthCalendar.getTimeInMillis();
						}
					}
					eventTab.refreshSearch(startacttime, endacttime);
				}

				return true;
			}
		});
	}

	/**
	 * The tabs are nulled after their views are released, so showByIndex always builds a fresh tab
	 * for the current member.
	 */
	private void destoryViews() {
		if (photoTab != null) {
			photoTab.destroyViews();
		}
		if (eventTab != null) {
			eventTab.destroyViews();
		}
		ll_base_quan.removeAllViews();
		photoTab = null;
		eventTab = null;
	}

	/**
	 * A repeat of the same tab within 1000 ms is ignored; for example, clicks at 5000 and 5600 on
	 * the photo tab keep only the first. Switching to the other tab is never blocked, and each
	 * accepted call rebuilds the tab.
	 */
	private void showByIndex(int selectedIndex) {

		// 限定重复请求
		long now = System.currentTimeMillis();
		if (selectedIndex_flag == selectedIndex && (now - lasttime) < 1000) {
			return;
		}
		lasttime = now;

		selectedIndex_flag = selectedIndex;

		destoryViews();

		if (selectedIndex == 0) {// 成长照片
			
			iv_search.setVisibility(View.GONE);
			if (photoTab == null) {
				photoTab = new PhotoRecordTab(this, ll_base_quan);
				photoTab.setUser(user);
				photoTab.init();
			}

			iv_add.setImageResource(R.drawable.write_blog);

			child_record_photo
					.setTextColor(getResources().getColor(R.color.red));
			child_record_event.setTextColor(getResources().getColor(
					R.color.bw_999999));

			// While an upload is running, the icon is shown, and a callback registered with
			// BaseActivity hides it and refreshes the photos when it finishes. The visibility
			// changes are posted to the view.
			if (BaseActivity.isCur_child_upphotos_task_running()) {
				iv_upload.post(new Runnable() {
					
					@Override
					public void run() {
						iv_upload.setVisibility(View.VISIBLE);
					}
				});
				BaseActivity
						.calCurUploadChildPhotosStatus(getFragment(),
								new BaseActivity.RefreshPageListener() {
									@Override
									public void callback() {

										if (iv_upload != null) {
											iv_upload.post(new Runnable() {

												@Override
												public void run() {
													iv_upload
															.setVisibility(View.GONE);
												}
											});
										}
										if (photoTab != null) {
											photoTab.refresh();
										}
									}
								});
			}else{
				if (iv_upload != null) {
					iv_upload.post(new Runnable() {
						
						@Override
						public void run() {
							iv_upload.setVisibility(View.GONE);
						}
					});
				}
			}

			// The refresh runs on every accepted call, whether or not an upload is in progress.
			photoTab.refresh();
		} else if (selectedIndex == 1) {
			iv_upload.setVisibility(View.GONE);
			iv_search.setVisibility(View.VISIBLE);
			iv_search.setOnClickListener(this);
			
			if (eventTab == null) {
				eventTab = new EventRecordTab(this, ll_base_quan);
				eventTab.setUser(user);
				eventTab.init();
			}

			iv_add.setImageResource(R.drawable.child_record_add);
			child_record_event.setTextColor(getResources().getColor(R.color.red));
			child_record_photo.setTextColor(getResources().getColor(
					R.color.bw_999999));

			eventTab.refresh();
		}
	}

	/**
	 * Both confirm and cancel reset the item view's scroll offset to 0,0. Only confirm sends the
	 * delete request.
	 */
	public void delItem(final View itemView, final ChildRecord sel) {
		ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {
			@Override
			public void ok() {
				delete(sel);
				if (itemView != null) {
					itemView.scrollTo(0, 0);
				}
			}

			@Override
			public void cancel() {
				if (itemView != null) {
					itemView.scrollTo(0, 0);
				}
			}
		};
		ConfirmDlg.confirm(getFragment(), R.string.confirm_delete, back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.child_record_photo:
			showByIndex(0);
			break;

		case R.id.child_record_event:
			showByIndex(1);
			break;
		case R.id.iv_search:
			if (user != null) {
				search_menu.toggle(true);
			}
			break;
		// Adding needs a member whose birthday is set and at least 1. On the photo tab, a running
		// upload blocks the add; on the event tab, the editor opens with request code 101.
		case R.id.iv_add:

			if (user == null) {

				CustomToast.toastShowDefault(getFragment(),
						R.string.add_child_first);
			} else if (user.getBirthday() != null && user.getBirthday() >= 1) {

				if (selectedIndex_flag == 0) {
					if (BaseActivity.isCur_child_upphotos_task_running()) {
						CustomToast.toastShowDefault(getFragment(),
								R.string.cur_child_upphotos_running);
						return;
					}
					addChildPhoto(user.getBirthday());
				} else if (selectedIndex_flag == 1) {
					Intent intent = new Intent();
					intent.putExtra("fyid", fyid);
					intent.putExtra("userid", userid);
					intent.setClass(getFragment(),
							ChildRecordEventEditActivity.class);
					startActivityForResult(intent, 101);
				}
			} else {
				CustomToast.toastShowDefault(getFragment(),
						R.string.set_user_birthday_first);
			}
			break;
		case R.id.iv_close:
			slider_menu.toggle(true);
			break;

		case R.id.slider_menu:
			slider_menu.toggle(true);
			break;

		case R.id.iv_search_close:
			search_menu.toggle(true);
			break;
		default:
			break;
		}

	}

	/**
	 * Sends the record's userid and the current fyid. A successful reply only shows a toast
	 * without refreshing the tab, and a transport failure shows nothing.
	 */
	private void delete(ChildRecord po) {
		RequestParams params = new RequestParams();
		params.put("userid", po.getUserid());
		params.put("fyid", fyid);
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				if (info.isSuccess()) {
					CustomToast.toastShowDefault(getFragment(),
							R.string.delete_success);
				} else {
					CustomToast.toastShowDefault(getFragment(),
							R.string.delete_failed);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}
		};
		HttpAccess.postWidthBar(getFragment(),
				"childRecord#delChildRecord", params, callback);
	}

	/**
	 * Shows the member's name in the title, or the generic list title when there is none. The
	 * search menu is rebuilt after the tab so that its periods match this member.
	 */
	private void loadData() {

		if (user != null) {
			tv_title.setText(String.format(BaseApplication.getInstance()
					.getString(R.string.child_record_username),
					StringUtil.nvl(user.getUsername())));
		} else {
			tv_title.setText(getString(R.string.child_record_list));
		}

		showByIndex(selectedIndex_flag);
		initSearchMenu();
	}

	/**
	 * Request code 100 refreshes the active tab and syncs the upload icon with the running-upload
	 * flag. Request codes 0 and USER_DETAIL_REQUESTCODE reload the page. Request code 6 passes the
	 * picked image to cropping under request code 7. Request code 15 starts uploading the selected
	 * photos. Request code 101 passes the edited record to the event tab.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100
				&& resultCode == Activity.RESULT_OK) {

			if (selectedIndex_flag == 0) {
				if (photoTab != null) {
					photoTab.refresh();
				}
			} else if (selectedIndex_flag == 1) {
				if (eventTab != null) {
					eventTab.refresh();
				}
			}

			if (iv_upload != null) {
				iv_upload.post(new Runnable() {
					
					@Override
					public void run() {
						if (BaseActivity
								.isCur_child_upphotos_task_running()) {
							iv_upload.setVisibility(View.VISIBLE);
						} else {
							iv_upload.setVisibility(View.GONE);
						}
					}
				});
				
			}

		} else if (requestCode == 0
				&& resultCode == Activity.RESULT_OK) {
			// The family returned by member creation becomes the current one before the reload.
			String tmpfyid = data.getStringExtra("fyid");
			fyid = tmpfyid;
			pageRefreshing();

		} else if (requestCode == USER_DETAIL_REQUESTCODE
				&& resultCode == Activity.RESULT_OK) {
			pageRefreshing();

		}
		else if (requestCode == 6
				&& resultCode == Activity.RESULT_OK) {
			// A content Uri takes priority, then a Bitmap in the "data" extra written to a temp
			// file. If neither is usable, a non-empty tmpSystemPhotoFile is sent to cropping
			// instead.
			boolean flag = false;

			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					String path = getPathByUri(uri);
					Intent intent = new Intent(getFragment(),
							CropImageNewActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, 7);
					flag = true;
				} else if (data.hasExtra("data")) {
					File f = PicUtil.generateTmpFile(getFragment());
					Bitmap bitmap = data.getParcelableExtra("data");
					if (bitmap != null) {
						PicUtil.saveBitmap(getFragment(), bitmap, f);

						Intent intent = new Intent(getFragment(),
								CropImageNewActivity.class);
						intent.putExtra("path", f.getAbsolutePath());

						startActivityForResult(intent, 7);
						flag = true;
					}
				}
			}

			if (!flag) {
				if (tmpSystemPhotoFile != null && tmpSystemPhotoFile.exists()
						&& tmpSystemPhotoFile.length() > 0) {
					Intent intent = new Intent(getFragment(),
							CropImageNewActivity.class);
					intent.putExtra("path", tmpSystemPhotoFile.getAbsolutePath());
					startActivityForResult(intent, 7);
				}
			}

		}

		else if (requestCode == 15
				&& resultCode == Activity.RESULT_OK) {

			String dataListJson = StringUtil.nvl(data
					.getStringExtra("dataListJson"));

			// The picked files arrive as a JSON list. Uploading starts only when at least one file
			// was decoded and the photo tab exists, and the callback hides the icon and refreshes
			// the photos when the upload ends.
			List<LocalImageHelper.LocalFile> cgs = GuiJsonUtil.jsonToJavaLst(
					dataListJson, LocalImageHelper.LocalFile.class);

			if (cgs != null && cgs.size() > 0) {
				if (photoTab != null) {

					BaseActivity.RefreshPageListener call = new BaseActivity.RefreshPageListener() {

						@Override
						public void callback() {
							if (iv_upload != null) {
								iv_upload.post(new Runnable() {
									
									@Override
									public void run() {
										iv_upload.setVisibility(View.GONE);
									}
								});
							}
							if (photoTab != null) {
								photoTab.refresh();
							}
						}
					};
					UploadChildPhotos.addPhotos(getFragment(), cgs, iv_upload,
							user, call);

				}
			}
		}
		else if (requestCode == 101
				&& resultCode == Activity.RESULT_OK) {
			// The edited record is handed to the event tab to update in place, without a full
			// reload.
			ChildRecord cr = (ChildRecord) data.getSerializableExtra("record");

			if (cr != null) {
				if (eventTab != null) {
					eventTab.upInfo(cr);
				}
			}
		}
	}

	/**
	 * 获取之前选择的用户
	 */
	public FyfamilyusersPo getUser() {
		// May be null when no member resolves for the current family.
		return user;
	}

	/**
	 * Reloads the member for userid. If it is gone, the last child of the open family is used, as
	 * in init. The member list is then refreshed for fyid, and the id is persisted and loadData
	 * runs only when a member was found.
	 */
	@Override
	public void pageRefreshing() {
		user = FyfamilyusersDao.getInstance()
				.getFyfamilyusersPoByuserid(userid);

		if (user == null) {
			FyfamilyPo openpo = FyfamilyDao.getInstance().getOpenFyfamily();
			if (openpo != null) {
				fyid = openpo.getId();
				String[] uids = StringUtil.nvl(openpo.getChildids()).split(",");
				if (uids != null && uids.length > 0) {
					List<FyfamilyusersPo> fpLst = FyfamilyusersDao
							.getInstance().getFyfamilyuserByUserIds(
									openpo.getId(), uids);
					if (fpLst != null && fpLst.size() > 0) {
						userid = fpLst.get(fpLst.size() - 1).getId();
					}
				}
			}
			if (userid.length() > 0) {
				user = FyfamilyusersDao.getInstance()
						.getFyfamilyusersPoByuserid(userid);
			}

		} else {
			fyid = user.getFyid();
		}

		FyfamilyPo fp = FyfamilyDao.getInstance().selectById(fyid);

		refreshChildData(fp);

		if (user != null) {
			userid = StringUtil.nvl(user.getUserid());
			// The application context is used for the preference write, the same key that init
			// reads.
			ShareUtil.setStringData(getFragment().getApplicationContext(),
					ShareUtil.SHARED_KEY_CHILD_RECORD_LAST_USERID, userid);
			loadData();
		}
	}

	@Override
	public void pageViewRefreshing() {
	}
}
