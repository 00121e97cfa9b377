/*
 * Base class for the host activity's page fragments. onCreateView stores the inflater, lets the
 * subclass build the view through init, wires an optional menu button and runs the first refresh.
 * Image picking goes through a chooser dialog that leads to the gallery, a custom album, the
 * camera or video recording, and onActivityResult forwards chosen images to cropping screens. Scan
 * results are sent to a user page, a family page, a link or a web page. The class also shows
 * first-run guide overlays, formats distances and posts notifications; getFragment casts the host
 * activity to BaseMainActivity, so these fragments must live in such an activity.
 */
package com.nortanix.app.jiawa.act.main.fragment;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.enterprise.console.pub.constants.ErcodeTypeConstances;
import com.talvazo.enterprise.console.pub.tools.push.PushActionPo;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.BaseWebActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.family.FyDetailActivity;
import com.nortanix.app.jiawa.act.family.FyUserDetailActivity;
import com.nortanix.app.jiawa.act.guide.GuideConstance;
import com.nortanix.app.jiawa.act.main.BaseMainActivity;
import com.nortanix.app.jiawa.act.main.ui.HomePopMenu;
import com.nortanix.app.jiawa.act.pub.CropImageActivity;
import com.nortanix.app.jiawa.act.pub.CropImageNewActivity;
import com.nortanix.app.jiawa.act.pub.ModifyAvatarDialog;
import com.nortanix.app.jiawa.act.pub.multiimagechooser.AlbumActivity;
import com.nortanix.app.jiawa.act.pub.multiimagechooser.AlbumChildActivity;
import com.nortanix.app.jiawa.act.videorecorder.VideoRecordActivity;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Map;

/**
 * Subclasses supply init and the refresh and hot-style callbacks; everything else here is shared
 * by all pages.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Position of this page in the host activity, used by hideBottomBarUnRead and
     * setUserVisibleHint, where index 0 also allows the self-profile refresh. This class never
     * assigns it, so it stays 0 unless a subclass sets it.
     */
    protected int index;

    /**
     * Read only by the no-argument addGuideImage; while it is null that method shows nothing.
     */
    protected GuideConstance guideConstance = null;
    /**
     * Reused only while it is showing; once dismissed, the next tap builds a new menu.
     */
    private HomePopMenu homepopmenu;

    /**
     * 系统拍照临时保存文件
     */
    public File tmpSystemPhotoFile = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must return the page's root view; extraInit calls findViewById on the result at once, and
     * getRoot returns it later.
     */
    public abstract View init(Bundle savedInstanceState,
                              ViewGroup container);

    /**
     * Returns the host activity cast to BaseMainActivity, not a fragment; it is null while the
     * fragment is detached, and any other host type throws ClassCastException.
     */
    public BaseMainActivity getFragment() {
        return (BaseMainActivity) getActivity();
    }

    public int getIndex() {
        return index;
    }

    /**
     * 隐藏首页热键
     */
    public abstract void hideHotStyle();

    /**
     * 显示热键风格
     *
     * @param action
     */
    public abstract void showHotStyle(PushActionPo action);

    /**
     * Cached result of init, returned by getRoot.
     */
    private View root;

    /**
     * Null until onCreateView runs, so getInflater and the guide overlays only work after the view
     * has been created.
     */
    private LayoutInflater inflater;

    public View getRoot() {
        return root;
    }

    /**
     * 页面刷新，只能用于视图加载后刷新时
     */
    public abstract void pageRefreshing();

    /**
     * 页面刷新，只能用于视图加载后刷新时
     */
    public abstract void pageViewRefreshing();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Stored before init runs, so a subclass's init can already call getInflater.
        this.inflater = inflater;

        root = init(savedInstanceState, container);
        // Layouts that have no iv_main_menu view just skip the menu setup.
        extraInit(root);

        // Runs on every view creation, so pageRefreshing fires again each time the fragment's view
        // is rebuilt, not only on first creation.
        pageRefresh();

        return root;
    }

    private void extraInit(View root) {
        ImageView iv_main_menu = (ImageView) root.findViewById(R.id.iv_main_menu);
        if (iv_main_menu != null) {
            final BaseFragment fragment = this;
            iv_main_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // While the menu is showing the same instance is reused, so a second tap
                    // re-anchors it instead of stacking a second popup.
                    if (homepopmenu == null || !homepopmenu.isShowing()) {
                        homepopmenu = new HomePopMenu(fragment);
                    }
                    homepopmenu.showAsDropDown(view);

                }
            });
        }
    }

    /**
     * Final wrappers: callers go through these names, and subclasses only supply pageRefreshing
     * and pageViewRefreshing.
     */
    public final void pageRefresh() {
        pageRefreshing();
    }

    public final void pageViewRefresh() {
        pageViewRefreshing();
    }

    public void hideBottomBarUnRead() {
        // Passes this page's index so the host clears the unread mark of the matching bottom tab.
        getFragment().hideBottomBarUnRead(index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the gallery-image, logo-image and scan request codes are handled below; any other
        // request code gets nothing beyond the super call.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == BaseActivity.FLAG_CHOOSE_IMG
                && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    // The whole row of the returned Uri is queried, and the DATA column gives the
                    // file path.
                    Cursor cursor = getFragment().getContentResolver().query(
                            selectedImage, null, null, null, null);
                    if (cursor != null) {
                        // An empty cursor leaves picturePath null, which ends in the not-found
                        // toast rather than a read from a missing row.
                        boolean hasRow = cursor.moveToFirst();

                        int columnIndex = cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA);
                        String picturePath = hasRow ? cursor.getString(columnIndex) : null;
                        cursor.close();

                        // Both a null path and the literal text "null" count as not found.
                        if (picturePath == null || picturePath.equals("null")) {
                            Toast toast = Toast.makeText(getFragment(),
                                    "找不到图片", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                        File file = new File(picturePath);
                        Intent intent = new Intent(getFragment(),
                                CropImageNewActivity.class);
                        intent.putExtra("path", file.getAbsolutePath());
                        // The cropped result comes back under FLAG_MODIFY_FINISH.
                        startActivityForResult(intent, BaseActivity.FLAG_MODIFY_FINISH);

                    } else {
                        File file = new File(selectedImage.getPath());
                        if (!file.exists()) {
                            Toast toast = Toast.makeText(getFragment(),
                                    "找不到图片", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                        Intent intent = new Intent(getFragment(),
                                CropImageNewActivity.class);
                        intent.putExtra("path", file.getAbsolutePath());
                        startActivityForResult(intent, BaseActivity.FLAG_MODIFY_FINISH);
                    }
                }
            }
        } else if (requestCode == BaseActivity.FLAG_CHOOSE_IMG_LOGO
                && resultCode == Activity.RESULT_OK) {
            // Logo picks use CropImageActivity instead of CropImageNewActivity, but return under
            // the same FLAG_MODIFY_FINISH code.
            if (data != null) {
                Uri u = data.getData();

                String path = null;
                // A Uri with an authority, such as a media content Uri, is queried for its DATA
                // column; a file Uri has an empty authority and its path is used directly.
                if (!TextUtils.isEmpty(u.getAuthority())) {
                    Cursor cursor = getFragment().getContentResolver().query(u,
                            new String[]{MediaStore.Images.ImageColumns.DATA},
                            null, null, null);
                    // The cursor is closed on both branches: before the toast when it has no row,
                    // and after the path is read otherwise.
                    if (cursor == null || !cursor.moveToFirst()) {
                        if (cursor != null) cursor.close();
                        CustomToast.toastShowDefault(getFragment(),
                                R.string.not_find_images);
                    } else {
                        path = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.close();

                        Intent intent = new Intent(getFragment(),
                                CropImageActivity.class);
                        intent.putExtra("path", path);
                        startActivityForResult(intent, BaseActivity.FLAG_MODIFY_FINISH);
                    }
                } else {
                    Intent intent = new Intent(getFragment(),
                            CropImageActivity.class);
                    intent.putExtra("path", u.getPath());
                    startActivityForResult(intent, BaseActivity.FLAG_MODIFY_FINISH);
                }
            }
        } else if (requestCode == BaseActivity.FLAG_ERCODE && resultCode == Activity.RESULT_OK) {//扫一扫结果
            if (data != null) {
                // The scanner's text arrives in the "result" extra and goes to parseErcodeResult,
                // which dispatches on its act and pid parameters.
                String ercode = StringUtil.nvl(data.getStringExtra("result"));
                parseErcodeResult(ercode);
            }
        }
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * 跳转到个人详情
     *
     * @param userid
     */
    public void openUserDetail(String userid) {
        // FyUserDetailActivity reads the id from the "userid" extra.
        Intent intent = new Intent();
        intent.putExtra("userid", userid);
        intent.setClass(getFragment(), FyUserDetailActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转家庭详情
     *
     * @param fyid
     */
    public void openFyDetail(String fyid) {
        Intent intent = new Intent();
        // FyDetailActivity reads the id from the "fyid" extra.
        intent.putExtra("fyid", fyid);
        intent.setClass(getFragment(), FyDetailActivity.class);
        startActivity(intent);
    }

    public void openContent(String content) {
        // Scanned text that is neither a known code nor an http or https link is shown as-is in
        // BaseWebActivity with showflag 1; FLAG_ACTIVITY_NEW_TASK is added to the start.
        Intent intent = new Intent();
        intent.setClass(getFragment(), BaseWebActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("showflag", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 分解二维码字符串中的pid，只有act为个人类型时才生效
     *
     * @param content 二维码内容
     * @return 成功返回还原后的pid，失败空串
     */
    public String parsePersonErcodeResult(String content) {
        // The content is parsed as URL-style parameters. Only when act equals the person type id
        // is pid passed through StringUtil.reverse and returned; a family code or empty input
        // gives "".
        String s = StringUtil.nvl(content);
        if (s.length() > 0) {
            Map<String, String> map = StringUtil.urlParamterParse(s);
            String act = StringUtil.nvl(map.get("act"));
            String pid = StringUtil.nvl(map.get("pid"));

            if (act.equals(ErcodeTypeConstances.person.getId())) {
                return StringUtil.reverse(pid);
            }
        }
        return "";
    }

    /**
     * 分解二维码字符串中的pid
     *
     * @param content
     * @return 成功返回还原后的pid，失败空串
     */
    public String parseFyErcodeResult(String content) {
        // Mirror of parsePersonErcodeResult for the family type id: any other act, or empty
        // content, gives "".
        String s = StringUtil.nvl(content);
        if (s.length() > 0) {
            Map<String, String> map = StringUtil.urlParamterParse(s);
            String act = StringUtil.nvl(map.get("act"));
            String pid = StringUtil.nvl(map.get("pid"));
            if (act.equals(ErcodeTypeConstances.family.getId())) {
                return StringUtil.reverse(pid);
            }
        }
        return "";
    }

    /**
     * 凡是扫一扫调用的都将由它来接到对应操作
     *
     * @param content
     */
    public void parseErcodeResult(String content) {
        // Dispatch order: person code, then family code, then a case-insensitive http: or https:
        // prefix, and otherwise the raw text as page content. For example "HTTPS:..." lower-cases
        // to a match and opens through ShareUtil.openDynamicUrl. Empty content does nothing.
        String s = StringUtil.nvl(content);
        if (s.length() > 0) {//可以处理业务跳转
            Map<String, String> map = StringUtil.urlParamterParse(s);
            String act = StringUtil.nvl(map.get("act"));
            String pid = StringUtil.nvl(map.get("pid"));

            if (act.equals(ErcodeTypeConstances.person.getId())) {
                String userid = StringUtil.reverse(pid);
                openUserDetail(userid);
            } else if (act.equals(ErcodeTypeConstances.family.getId())) {
                String fyid = StringUtil.reverse(pid);
                openFyDetail(fyid);
            } else {
                if (s.toLowerCase().startsWith("http:") || s.toLowerCase().startsWith("https:")) {
                    ShareUtil.openDynamicUrl(getFragment(), s);
                } else {
                    openContent(s);
                }
            }

        }
    }

    /**
     * 按测量高度和行高设置TextView的行数
     *
     * @param view
     */
    public void setTextViewLines(TextView view) {
        // Uses integer division, so a view measured at 130 px with 40 px lines gets 3 lines. It
        // has to run after measurement, because an unmeasured view reports height 0 and would get
        // 0 lines.
        int mHeight = view.getMeasuredHeight();
        int lHeight = view.getLineHeight();
        int lines = mHeight / lHeight;
        view.setLines(lines);
    }

    /**
     * 快速录入图片
     */
    private void addFastPhoto() {
        // Opens the custom album with an empty bundle; the result arrives under
        // FLAG_CHOOSE_IMG_FAST.
        Intent intent = new Intent(getFragment(), AlbumActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startActivityForResult(intent, BaseActivity.FLAG_CHOOSE_IMG_FAST);
    }

    public void addChildPhoto(long birthday) {
        // Uses the same FLAG_CHOOSE_IMG_FAST code as addFastPhoto, so the two results cannot be
        // told apart by request code alone; the birthday goes in as a long extra.
        Intent intent = new Intent(getFragment(), AlbumChildActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putLong("birthday", birthday);
        intent.putExtras(bundle);
        startActivityForResult(intent, BaseActivity.FLAG_CHOOSE_IMG_FAST);
    }

    /**
     * 添加图片的方法
     *
     * @param flag 决定选图和拍照所用的请求码
     */
    public void addPhoto(final boolean flag) {
        // Shortcut with fast and showvideo both false.
        addPhoto(flag, false, false);
    }

    public void addPhoto(final boolean flag, final boolean fast) {
        addPhoto(flag, fast, false);
    }

    /**
     * flag selects the logo request codes (FLAG_CHOOSE_IMG_LOGO, FLAG_CHOOSE_PHONE_LOGO) over the
     * plain ones; fast sends the gallery choice to the custom album; showvideo reveals the video
     * option.
     */
    public void addPhoto(final boolean flag, final boolean fast, boolean showvideo) {
        final ModifyAvatarDialog modifyAvatarDialog = new ModifyAvatarDialog(
                getFragment()) {
            @Override
            public void doGoToVideo() {
                dismiss();
                BaseFragment.this.addVideo();
            }

            @Override
            public void doGoToImg() {
                dismiss();
                if (fast) {
                    BaseFragment.this.addFastPhoto();
                } else {
                    Intent intent;
                    if (Build.VERSION.SDK_INT < 19) {
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                    } else {
                        intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    }
                    if (flag) {
                        BaseFragment.this.startActivityForResult(intent, BaseActivity.FLAG_CHOOSE_IMG_LOGO);
                    } else {
                        BaseFragment.this.startActivityForResult(intent, BaseActivity.FLAG_CHOOSE_IMG);
                    }
                }
            }

            @Override
            public void doGoToPhone() {
                dismiss();
                try {
                    // The previous capture file is deleted first, so at most one temporary camera
                    // file is kept per fragment. If creating the file or starting the camera
                    // throws, a toast says so.
                    if (tmpSystemPhotoFile != null
                            && tmpSystemPhotoFile.exists()
                            && tmpSystemPhotoFile.isFile()) {
                        tmpSystemPhotoFile.delete();
                    }
                    // Because EXTRA_OUTPUT is set, the camera writes the photo into this file, so
                    // the capture is found through tmpSystemPhotoFile rather than in the result
                    // intent.
                    tmpSystemPhotoFile = PicUtil.generateTmpFile(BaseFragment.this.getFragment());
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(
                            MediaStore.Images.ImageColumns.ORIENTATION, 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(tmpSystemPhotoFile));
                    // The camera result returns under FLAG_CHOOSE_PHONE_LOGO or FLAG_CHOOSE_PHONE,
                    // neither of which onActivityResult here handles.
                    if (flag) {
                        BaseFragment.this.startActivityForResult(intent, BaseActivity.FLAG_CHOOSE_PHONE_LOGO);
                    } else {
                        BaseFragment.this.startActivityForResult(intent, BaseActivity.FLAG_CHOOSE_PHONE);
                    }

                } catch (Exception e) {
                    Toast.makeText(BaseFragment.this.getFragment(), "无法打开相机", Toast.LENGTH_SHORT).show();
                }
            }

        };

        // The video option stays at the dialog's default unless showvideo asks for it.
        if (showvideo) {
            modifyAvatarDialog.setVideoVisiblity(View.VISIBLE);
        }

        @SuppressWarnings("deprecation")
        WindowManager windowManager = getFragment().getWindowManager();

        @SuppressWarnings("deprecation")
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = modifyAvatarDialog.getWindow()
                .getAttributes();
        // The dialog window is sized to the full display, using the deprecated Display getters.
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        modifyAvatarDialog.getWindow().setAttributes(lp);
        modifyAvatarDialog.show();
    }

    /**
     * 添加孩子图片的方法
     *
     */
    public void addChildPhotoSelect(final long birthday) {
        // Like addPhoto, but the gallery choice goes to the child album with the birthday, there
        // is no video override, and the camera always uses the plain FLAG_CHOOSE_PHONE code.
        final ModifyAvatarDialog modifyAvatarDialog = new ModifyAvatarDialog(
                getFragment()) {
            @Override
            public void doGoToImg() {
                dismiss();
                BaseFragment.this.addChildPhoto(birthday);
            }

            @Override
            public void doGoToPhone() {
                dismiss();
                try {
                    // Same single temporary file as addPhoto: the previous capture file is deleted
                    // before a new one is made.
                    if (tmpSystemPhotoFile != null
                            && tmpSystemPhotoFile.exists()
                            && tmpSystemPhotoFile.isFile()) {
                        tmpSystemPhotoFile.delete();
                    }
                    tmpSystemPhotoFile = PicUtil.generateTmpFile(BaseFragment.this.getFragment());
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(
                            MediaStore.Images.ImageColumns.ORIENTATION, 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(tmpSystemPhotoFile));
                    BaseFragment.this.startActivityForResult(intent, BaseActivity.FLAG_CHOOSE_PHONE);

                } catch (Exception e) {
                    Toast.makeText(BaseFragment.this.getFragment(), "无法打开相机", Toast.LENGTH_SHORT).show();
                }
            }

        };

        @SuppressWarnings("deprecation")
        WindowManager windowManager = getFragment().getWindowManager();
        @SuppressWarnings("deprecation")
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = modifyAvatarDialog.getWindow()
                .getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        modifyAvatarDialog.getWindow().setAttributes(lp);
        modifyAvatarDialog.show();
    }

    public void addVideo() {
        // The recording comes back under BaseActivity.VIDEO_FLAG.
        Intent intent = new Intent(getFragment(), VideoRecordActivity.class);
        startActivityForResult(intent, BaseActivity.VIDEO_FLAG);
    }

    /**
     * A file Uri gives its path directly. Other Uris are queried for the DATA column (the audio
     * and image constants name the same media column), and null is returned for a null Uri, no
     * cursor, zero rows or any exception.
     */
    public final String getPathByUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            String[] projection = {MediaStore.Audio.Media.DATA};
            Cursor cursor = MediaStore.Images.Media.query(
                    getFragment().getContentResolver(), uri, projection, null,
                    null);
            if (cursor == null) {
                return null;
            }
            // On a fresh cursor moveToNext goes to the first row; the count check then catches
            // empty results before the read.
            cursor.moveToNext();
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }
            // getColumnIndexOrThrow throws when the column is absent, which the catch turns into a
            // null result.
            String path = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            cursor.close();
            return path;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Buckets by absolute value: null gives distance_un, at most 1 gives distance_same, at most 10
     * gives distance_10m, below 500 the whole number (120.7 shows 120), below 5000 the value
     * divided by 500 (1800 shows 3), and above that the value divided by 1000 (12345 shows 12).
     */
    public String getDistanceInfo(Double distance) {
        String sDistance;
        if (distance == null)
            return getString(R.string.distance_un);
        Double rdistance = Math.abs(distance);
        if (rdistance <= 1) {
            sDistance = getString(R.string.distance_same);
        } else {
            long nd = rdistance.longValue();
            if (rdistance <= 10.0) {
                sDistance = getResources().getString(R.string.distance_10m);
            } else if (rdistance < 500) {
                sDistance = String.format(getResources().getString(
                        R.string.distance_m), String.valueOf(nd));
            } else if (rdistance < 5000) {
                sDistance = String.format(getResources().getString(
                        R.string.distance_l), String.valueOf(nd / 500));
            } else {
                sDistance = String.format(getResources().getString(
                        R.string.distance_gl), String.valueOf(nd / 1000));
            }
        }
        return sDistance;
    }

    public void notifyMsg(String title, String msg, PendingIntent pendingIntent) {

        // The title is used only as ticker text, and setAutoCancel removes the notification when
        // it is tapped.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getFragment());
        builder.setSmallIcon(R.drawable.logo_m)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);

        builder.setTicker(title);
        builder.setContentText(msg);

        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        // A fixed id, so each new message replaces the previous notification posted through this
        // method.
        final int notifiId = 120;
        Notification notification = builder.getNotification();
        // The application adds its sound settings to the notification before it is posted.
        BaseApplication.getInstance().fillNotifySound(notification);
        BaseApplication.getInstance().imHelper.getNotificationManager().notify(notifiId, notification);
    }

    /**
     * Set when the no-argument addGuideImage adds an overlay and cleared on its first tap; while
     * it is true, addGuideImage(guide, root) shows nothing.
     */
    private volatile boolean hasGuideImages = false;

    /**
     * 添加一个引导界面，没有看过的时候，传值只需要改变GuideConstance，
     * root对应于上层
     */
    public void addGuideImage() {
        // The guide is marked as seen before the parent check, so it is recorded as shown even
        // when the host root's parent is not a RelativeLayout.
        if (guideConstance != null && ShareUtil.isFirstGuide(getFragment(), guideConstance)) {
            ShareUtil.setFirstGuide(getFragment(), guideConstance);
            View root = getFragment().getRootView();
            if (root != null) {
                ViewParent viewParent = root.getParent();
                if (viewParent != null
                        && viewParent instanceof RelativeLayout) {
                    final RelativeLayout frameLayout = (RelativeLayout) viewParent;
                    // Inflated without attaching, so the tag and click listener are set before
                    // addView puts it on screen.
                    final ImageView guidell = (ImageView) getInflater().inflate(R.layout.guide_image_item, frameLayout, false);
                    final int[] resids = guideConstance.getImageResIds();
                    guidell.setImageResource(resids[0]);
                    // The tag holds the current image index as text. Each tap moves it on by one,
                    // and with 3 images the third tap reaches 3 and removes the overlay.
                    guidell.setTag(String.valueOf("0"));
                    guidell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is cleared on the first tap, not when the overlay is
                            // removed, so the other variant may run while later images are still
                            // showing.
                            hasGuideImages = false;
                            int index = 0;
                            try {
                                index = Integer.parseInt(StringUtil.nvl(v.getTag()));
                            } catch (Exception e) {
                            }
                            index++;
                            if (index >= resids.length) {
                                frameLayout.removeView(guidell);
                                frameLayout.invalidate();
                            } else {
                                guidell.setTag(String.valueOf(index));
                                guidell.setImageResource(resids[index]);
                            }
                        }
                    });
                    hasGuideImages = true;
                    frameLayout.addView(guidell);
                }
            }
        }
    }

    /**
     * Returns "" rather than null when there is no row or the query fails; the finally block
     * closes the cursor on every path.
     */
    public String getUriPath(final Uri uri) {
        String result = "";
        Cursor cursor = null;

        try {
            cursor = getFragment().getContentResolver().query(uri, null, null,
                    null, null);

            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                result = cursor.getString(column_index);
            }

            return result;
        } catch (Exception e) {
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    public void addGuideImage(GuideConstance guide, View root) {
        // Shows nothing while an overlay from the no-argument variant is active, and it never sets
        // hasGuideImages itself.
        if (guide != null && root != null
                && !hasGuideImages
                && ShareUtil.isFirstGuide(getFragment(), guide)) {
            ShareUtil.setFirstGuide(getFragment(), guide);
            ViewParent viewParent = root.getParent();
            // Supports both FrameLayout and RelativeLayout parents, with the same tap-through
            // behaviour; any other parent shows nothing, although the guide is already marked as
            // seen.
            if (viewParent != null
                    && viewParent instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) viewParent;
                final ImageView guidell = (ImageView) getInflater().inflate(R.layout.guide_image_item, frameLayout, false);
                final int[] resids = guide.getImageResIds();
                guidell.setImageResource(resids[0]);
                guidell.setTag(String.valueOf("0"));
                guidell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = 0;
                        try {
                            index = Integer.parseInt(StringUtil.nvl(v.getTag()));
                        } catch (Exception e) {
                        }
                        index++;
                        if (index >= resids.length) {
                            frameLayout.removeView(guidell);
                            frameLayout.invalidate();
                        } else {
                            guidell.setTag(String.valueOf(index));
                            guidell.setImageResource(resids[index]);
                        }
                    }
                });
                frameLayout.addView(guidell);
            } else if (viewParent != null
                    && viewParent instanceof RelativeLayout) {
                final RelativeLayout frameLayout = (RelativeLayout) viewParent;
                final ImageView guidell = (ImageView) getInflater().inflate(R.layout.guide_image_item, frameLayout, false);
                final int[] resids = guide.getImageResIds();
                guidell.setImageResource(resids[0]);
                guidell.setTag(String.valueOf("0"));
                guidell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = 0;
                        try {
                            index = Integer.parseInt(StringUtil.nvl(v.getTag()));
                        } catch (Exception e) {
                        }
                        index++;
                        if (index >= resids.length) {
                            frameLayout.removeView(guidell);
                            frameLayout.invalidate();
                        } else {
                            guidell.setTag(String.valueOf(index));
                            guidell.setImageResource(resids[index]);
                        }
                    }
                });
                frameLayout.addView(guidell);
            }
        }
    }

    /**
     * Checked in setUserVisibleHint and reset before the refresh, so one request causes exactly
     * one forced refresh the next time the page becomes visible.
     */
    public volatile boolean invokePageRefreshing = false;//是否被外部设置为必须刷新，它设置后会强制refresh在下次切换到这个页面的时候

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {//设置引导
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The 100 ms delay runs after the visibility change; the getActivity check covers a
            // fragment detached during that wait.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    // Order: notify the host of this index, try the guide overlay, then refresh.
                    // The forced flag wins; otherwise only page 0 refreshes when the host's
                    // self-profile flag is set, and that flag is cleared first.
                    getFragment().homeExecute(getIndex());
                    addGuideImage();
                    if (invokePageRefreshing) {
                        invokePageRefreshing = false;
                        pageRefresh();
                    } else if (getIndex() == 0 && getFragment().isRefreshSelfProfileAble()) {
                        getFragment().setRefreshSelfProfileAble(false);
                        pageRefresh();
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are keyed by the concrete subclass name, so each page is reported
        // separately.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
