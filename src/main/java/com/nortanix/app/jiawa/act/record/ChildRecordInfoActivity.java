/*
 * Shows one child's growth record, read from the local user store, as two swappable tabs: photos
 * (index 0) and events (index 1), both drawn into the same container. onCreate resolves the user,
 * then init builds the header and shows the current tab, then a right-side sliding menu is built
 * whose age list filters the event tab by a time range. The add button either starts the photo
 * picker or opens the event editor, depending on the selected tab. onActivityResult sends picked
 * photos through cropping and batch upload, and refreshes or updates whichever tab is alive.
 */
package com.nortanix.app.jiawa.act.record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildRecord;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.pub.CropImageNewActivity;
import com.nortanix.app.jiawa.act.record.adapter.EventExpandableAdapter;
import com.nortanix.app.jiawa.act.record.tab.EventRecordTab;
import com.nortanix.app.jiawa.act.record.tab.PhotoRecordTab;
import com.nortanix.app.jiawa.act.record.tab.UploadChildPhotos;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.CustomToast;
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
 * 宝宝成长信息 -- 照片列表界面
 * 
 */
public class ChildRecordInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index of the visible tab: 0 is photos, 1 is events; it also decides what the add button does
     * and which tab a result refreshes.
     */
    int selectedIndex_flag = 0;

    TextView child_record_photo;
    PhotoRecordTab photoTab;
    TextView child_record_event;
    EventRecordTab eventTab;
    LinearLayout ll_base_quan;
    TextView tv_title;

    FyfamilyusersPo user;

    ImageView iv_add;

    ImageView iv_search;

    ImageView iv_upload;

    /**
     * Upload-progress animation, started once in init; iv_upload's visibility alone decides
     * whether it is seen.
     */
    private AnimationDrawable iv_upload_ani;

    private String userid;

    /**
     * Time of the last accepted tab switch, used by showByIndex to ignore repeated taps on the
     * same tab within one second.
     */
    long lasttime = 0;

    SlidingMenu search_menu;

    /**
     * The user id comes from the intent, but a non-empty id in the saved state wins, so a
     * recreated activity keeps its child. If no user is found, or the id is empty, the activity
     * finishes without building any views. init runs before the menu is built because it shows the
     * first tab, and initSearchMenu needs search_menu to exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_record_info_list);
        userid = StringUtil.nvl(getIntent().getStringExtra("userid"));
        if (savedInstanceState != null) {
            String tmpuserid = StringUtil.nvl(savedInstanceState.getString("userid"));
            if (tmpuserid.length() > 0) {
                userid = tmpuserid;
            }
        }
        if (userid.length() > 0) {
            user = FyfamilyusersDao.getInstance().getFyfamilyusersPoByuserid(userid);
        }
        if (user == null) {
            finish();
        } else {
            init();
            createSearchMenu();
            initSearchMenu();
        }
    }

    /**
     * Builds the right-hand menu with touch sliding disabled, so it opens and closes only through
     * toggle calls from the search, close and list-item handlers.
     */
    private void createSearchMenu() {
        search_menu = new SlidingMenu(this);
        search_menu.setMode(SlidingMenu.RIGHT);
        search_menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        search_menu.setShadowWidthRes(R.dimen.shadow_width);
        search_menu.setShadowDrawable(R.drawable.shadow_dark);
        search_menu.setSlidingEnabled(false);
        search_menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        search_menu.setFadeDegree(0.35f);
        search_menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        search_menu.setMenu(R.layout.record_event_search_list);
    }

    /**
     * Fills the menu's expandable list with an adapter sized by the child's age in whole years and
     * months.
     */
    private void initSearchMenu() {

        ImageView iv_search_close = (ImageView) search_menu.getMenu().findViewById(R.id.iv_search_close);
        iv_search_close.setOnClickListener(this);

        ExpandableListView ev_times = (ExpandableListView) search_menu.getMenu().findViewById(R.id.ev_times);
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.setTime(new Date(System.currentTimeMillis()));
        Calendar birthCalendar = Calendar.getInstance();
        long userbir = System.currentTimeMillis();
        if (user != null) {
            userbir = user.getBirthday();
        }
        // Age ignores the day of month. Example: now is March (MONTH 2) 2024 and the birth is
        // October (MONTH 9) 2021; the current month is earlier, so year = 2024-2021-1 = 2 and
        // month = 2+12-9 = 5.
        curCalendar.setTime(new Date(System.currentTimeMillis()));
        birthCalendar.setTimeInMillis(userbir);
        int year;
        int month;
        if (curCalendar.get(Calendar.MONTH) > birthCalendar.get(Calendar.MONTH)) {
            year = curCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);
            month = curCalendar.get(Calendar.MONTH) - birthCalendar.get(Calendar.MONTH);
        } else if (curCalendar.get(Calendar.MONTH) < birthCalendar.get(Calendar.MONTH)) {
            year = curCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR) - 1;
            month = curCalendar.get(Calendar.MONTH) + 12 - birthCalendar.get(Calendar.MONTH);
        } else {
            year = curCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);
            month = 0;
        }
        final EventExpandableAdapter adapter = new EventExpandableAdapter(this, year, month);
        ev_times.setAdapter(adapter);
        // Clicking a month closes the menu and reloads the event tab for a range computed from the
        // birthday.
        ev_times.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                search_menu.toggle(true);
                if (user != null) {
                    long startacttime = 0;
                    long endacttime = 0;
                    // Group 0 leaves both bounds at 0. Other groups count back from the end of the
                    // adapter: with 4 groups, group 1 adds 4-1-1 = 2 years; with 5 children, child
                    // 2 adds 5-2-1 = 2 months. The result is the range start.
                    if (groupPosition > 0) {

                        Calendar birthCalendar = Calendar.getInstance();
                        birthCalendar.setTime(new Date(user.getBirthday()));
                        birthCalendar.add(Calendar.YEAR, adapter.getGroupCount() - groupPosition - 1);

                        birthCalendar.add(Calendar.MONTH, adapter.getChildrenCount(groupPosition) - childPosition - 1);
                        startacttime = birthCalendar.getTimeInMillis();
                        // Group 1, child 0 is the latest month, so its range ends now instead of
                        // one month after the start.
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
     * selectedIndex_flag is still 0 on the first call, so the search icon starts hidden. The
     * upload icon also starts hidden and is shown by showByIndex only while an upload runs.
     */
    private void init() {

        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);

        iv_upload = (ImageView) findViewById(R.id.iv_upload);
        iv_upload.setBackgroundResource(R.anim.upload_anim);
        iv_upload_ani = (AnimationDrawable) iv_upload.getBackground();
        if (!iv_upload_ani.isRunning()) {
            iv_upload_ani.start();
        }

        iv_search = (ImageView) findViewById(R.id.iv_search);
        if (selectedIndex_flag == 0) {
            iv_search.setVisibility(View.GONE);
        } else {
            iv_search.setVisibility(View.VISIBLE);
            iv_search.setOnClickListener(this);
        }
        iv_upload.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        child_record_photo = (TextView) findViewById(R.id.child_record_photo);
        child_record_event = (TextView) findViewById(R.id.child_record_event);
        child_record_photo.setOnClickListener(this);
        child_record_event.setOnClickListener(this);
        ll_base_quan = (LinearLayout) findViewById(R.id.ll_base_quan);
        // Sets the title and shows the first tab; tv_title and ll_base_quan must already be bound.
        loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the user id that onCreate reads back when the activity is recreated.
        outState.putString("userid", userid);
    }

    /**
     * Clears both tab references as well as their views, so every switch in showByIndex builds a
     * fresh tab.
     */
    private void destoryViews() {
        ll_base_quan.removeAllViews();
        photoTab = null;
        eventTab = null;
    }

    /**
     * Ignores a repeat of the current tab within 1000 ms. On the first call lasttime is 0, so the
     * check always passes.
     */
    private void showByIndex(int selectedIndex) {
        long now = System.currentTimeMillis();
        if (selectedIndex_flag == selectedIndex && (now - lasttime < 1000)) {
            return;
        }
        lasttime = now;

        this.selectedIndex_flag = selectedIndex;
        destoryViews();
        // Photo tab: hides search and marks the photo label red. If an upload is in progress it
        // shows the upload icon and registers a callback that hides it and refreshes the photos
        // when the upload status settles.
        if (selectedIndex == 0) {
            iv_search.setVisibility(View.GONE);
            if (photoTab == null) {
                photoTab = new PhotoRecordTab(this, ll_base_quan);
                photoTab.setUser(user);
                photoTab.init();
            }
            iv_add.setImageResource(R.drawable.write_blog);
            child_record_photo.setTextColor(getResources().getColor(R.color.red));
            child_record_event.setTextColor(getResources().getColor(R.color.bw_999999));

            if (!isCur_child_upphotos_task_running()) {
                iv_upload.setVisibility(View.GONE);
            } else {
                iv_upload.setVisibility(View.VISIBLE);
                RefreshPageListener call = new RefreshPageListener() {
                    @Override
                    public void callback() {
                        if (iv_upload != null) {
                            // The hide is posted to the view so it runs on the UI thread,
                            // whichever thread calls the callback.
                            iv_upload.post(new Runnable() {
                                @Override
                                public void run() {
                                    iv_upload.setVisibility(View.GONE);
                                }
                            });
                        }
                        // photoTab may have been cleared by a switch to the events tab before the
                        // callback fires, so it is checked first.
                        if (photoTab != null) {
                            photoTab.refresh();
                        }
                    }
                };
                calCurUploadChildPhotosStatus(this, call);
            }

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
            child_record_photo.setTextColor(getResources().getColor(R.color.bw_999999));

            eventTab.refresh();
        }

    }

    /**
     * Asks for confirmation before deleting. Both answers scroll the item view back to 0,0,
     * closing whatever swipe revealed the item's actions.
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
        ConfirmDlg.confirm(this, R.string.confirm_delete, back);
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
        // With a user, the add button depends on the tab. On photos, it refuses while an upload
        // runs; otherwise it starts photo selection from the birthday. On events, it opens the
        // editor with request code 101, whose result onActivityResult hands to the event tab.
        case R.id.iv_add:
            if (user == null) {
                CustomToast.toastShowDefault(this, R.string.add_child_first);
            } else {
                if (selectedIndex_flag == 0) {
                    if (isCur_child_upphotos_task_running()) {
                        CustomToast.toastShowDefault(this, R.string.cur_child_upphotos_running);
                    } else {
                        addChildPhoto(user.getBirthday());
                    }
                } else if (selectedIndex_flag == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("fyid", user.getFyid());
                    intent.putExtra("userid", userid);
                    intent.setClass(this, ChildRecordEventEditActivity.class);
                    startActivityForResult(intent, 101);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }
            }
            break;
        case R.id.iv_search_close:
            search_menu.toggle(true);
            break;

        }
    }

    /**
     * Posts the delete with the record's userid and the current user's fyid. The reply is parsed
     * into a ReturnInfo, and only a success or failure toast is shown; the tabs are not refreshed
     * here.
     */
    private void delete(final ChildRecord po) {
        RequestParams params = new RequestParams();
        params.put("userid", po.getUserid());
        params.put("fyid", user.getFyid());
        HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                ReturnInfo info = (ReturnInfo) GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                if (info.isSuccess()) {
                    CustomToast.toastShowDefault(ChildRecordInfoActivity.this, R.string.delete_success);
                } else {
                    CustomToast.toastShowDefault(ChildRecordInfoActivity.this, R.string.delete_failed);
                }

            }

            @Override
            public void onFailure(Throwable error, String msg) {

            }
        };
        HttpAccess.postWidthBar(this, "childRecord#delChildRecord", params, callback);
    }

    private void loadData() {
        if (user != null) {
            // Fills the child's username into the title format string.
            tv_title.setText(String.format(getString(R.string.child_record_username), user.getUsername()));
        }

        showByIndex(selectedIndex_flag);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 refreshes whichever tab is selected; the other tab reference is null after
        // showByIndex.
        if(requestCode==100&&resultCode==RESULT_OK)
        {
        	if (selectedIndex_flag == 0) {
                photoTab.refresh();
            } else if (selectedIndex_flag == 1) {
                eventTab.refresh();
            }
        		
        }
        else if (requestCode == 101 && resultCode == RESULT_OK && eventTab != null) {
            eventTab.upInfo((ChildRecord) data.getSerializableExtra("record"));
        }
        else if (requestCode == 6 && resultCode == RESULT_OK) {
            boolean flag = false;
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = getPathByUri(uri);
                    Intent intent = new Intent(this, CropImageNewActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, 7);
                    flag = true;
                } else if (data.hasExtra("data")) {
                    File f = PicUtil.generateTmpFile(getApplicationContext());
                    Bitmap bitmap = data.getParcelableExtra("data");
                    if (bitmap != null) {
                        PicUtil.saveBitmap(getApplicationContext(), bitmap, f);
                        Intent intent = new Intent(this, CropImageNewActivity.class);
                        intent.putExtra("path", f.getAbsolutePath());
                        startActivityForResult(intent, 7);
                        flag = true;
                    }
                }
            }

            // 没有返回数据时使用拍照临时文件
            if (!flag && tmpSystemPhotoFile != null && tmpSystemPhotoFile.exists() && tmpSystemPhotoFile.length() > 0) {
                Intent intent = new Intent(this, CropImageNewActivity.class);
                intent.putExtra("path", tmpSystemPhotoFile.getAbsolutePath());
                startActivityForResult(intent, 7);
            }
        } else if (requestCode == 15 && resultCode == RESULT_OK) {
            String dataListJson = StringUtil.nvl(data.getStringExtra("dataListJson"));
            List<LocalImageHelper.LocalFile> cgs = GuiJsonUtil.jsonToJavaLst(dataListJson, LocalImageHelper.LocalFile.class);
            if (cgs != null && cgs.size() > 0) {
                if (photoTab != null) {
                    RefreshPageListener call = new RefreshPageListener() {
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

                    UploadChildPhotos.addPhotos(this, cgs, iv_upload, user, call);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Exposes the resolved user, which is null only while onCreate is deciding whether to finish.
     */
    public FyfamilyusersPo getUser_2() {
        return user;
    }

}
