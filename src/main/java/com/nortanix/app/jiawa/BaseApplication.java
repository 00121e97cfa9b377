/*
 * Serves as the process-wide Application object: it holds the singleton instance, the cached
 * logged-in user, the last reported location and a set of app-wide flags that activities read and
 * write through getters and setters. onCreate first looks up the name of the current process and
 * stops if that lookup fails; otherwise it opens the database, reads version and channel data, and
 * sets up the map SDK, string resources, image loader, analytics, repeating alarm, push service
 * and local image helper, in that order. Location tracking starts only when startAble is called,
 * and exit resets the flags so that a later startAble can start it again. The displayImage family
 * sends every image through the ImageLoader configured in initBitmapUtils, so none of them can be
 * used until onCreate has run. loginim, loginShopUser and logout tie the stored user to the IM
 * server, the shop server, the local database and the login screen.
 */
package com.nortanix.app.jiawa;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMGroupManager;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.im.utils.ImageRemoteCache;
import com.nortanix.app.jiawa.act.main.BaseMainActivity;
import com.nortanix.app.jiawa.act.user.LoginActivity;
import com.nortanix.app.jiawa.buz.ServiceFacade;
import com.nortanix.app.jiawa.db.DBhelper;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.dao.MediaCacheDao;
import com.nortanix.app.jiawa.db.dao.UserDao;
import com.nortanix.app.jiawa.db.po.MediaCachePo;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.receiver.AlarmReciever;
import com.nortanix.app.jiawa.receiver.NetworkChangeReciever;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.tools.ValidTool;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.tools.localimage.LocalImageHelper;
import com.nortanix.app.jiawa.tools.util.MD5Util;
import com.nortanix.app.jiawa.tools.util.Res;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Several collaborators reach this object through getInstance rather than through a Context, so
 * every shared field here lives for the whole process.
 */
public class BaseApplication extends Application {
    /**
     * Only cancelled in onTerminate when it is non-null.
     */
    private Timer timer;
    private BaseMainActivity curMainActivity;// 首页
    private String citycode;//城市代码
    private String province;
    private String city;
    private String distruct;
    private String curAddress;
    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    private UserPo currentUserPo;
    /**
     * Only stored and returned here; the main screen decides what each index means.
     */
    private int curIndex;// 当前所在的页号
    /**
     * Built again by each initIm call, which runs on every loginim.
     */
    public DemoHXSDKHelper imHelper;
    private boolean isDownload;

    /**
     * Assigned in onCreate only after the process check passes, so getInstance returns null until
     * then, and for good in a process where that check fails.
     */
    private static BaseApplication instance;
    private boolean _hasBwNotify;
    private boolean _hasQuanNotify;
    /**
     * The three sync flags and initStartAble start false, and exit sets all four back to false.
     */
    private boolean synServerHomeAble = false;
    private boolean synServerQuanAble = false;
    private boolean synServerMySelfAble = false;
    private boolean initStartAble = false;

    private int curversion;//当前版本号
    private String curname;//当前版本名称
    private String curappchannel;//ChannelId

    /**
     * Interval between location requests in milliseconds: 1 × 60 × 1000 = 60000, so the location
     * client reports about once a minute.
     */
    int xintTiaoLocationTime = 1 * 60 * 1000;
    /**
     * Both start at 0.0, so the first real fix is measured against (0,0), which is far beyond 50 m
     * away, and it always triggers a sync.
     */
    private double curLat;
    private double curLon;


    /**
     * Returns null before onCreate has finished its process check.
     */
    public static final BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The process name is looked up by pid; the lookup returns null when the running-process
        // list has no matching entry, or when getApplicationInfo fails for that process name.
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);

        if (processAppName == null || processAppName.equals("")) {
            // Returning here skips all SDK setup and leaves instance null.
            return;
        }
        // The database helper is created before getCurVersion and the rest so that later DAO
        // calls, such as getCurrentUserPo, find it ready.
        DBhelper.getInstance(getApplicationContext());
        curversion = getCurVersion();
        curname = getCurVersionName();
        // Read before initUmeng, which passes this value to AnalyticsConfig.setChannel; if the
        // order were reversed, the channel would be null.
        curappchannel = getMetaValue(getApplicationContext(), "UMENG_CHANNEL");
        SDKInitializer.initialize(this);
        // 初始化字符串内存获取类
        Res.init(this);
        isDownload = false;
        instance = this;
        // Must run before any displayImage call, because it initialises the ImageLoader singleton
        // and builds the option sets those methods use.
        initBitmapUtils();
        initUmeng();
        openAlarmReceiver();
        initPush();
        LocalImageHelper.init(getApplicationContext());
    }

    /**
     * Turns on crash capture, turns off automatic activity duration tracking, and sets the session
     * timeout to 1000 × 60 × 30 = 1800000 ms, so a return to the app within 30 minutes counts as
     * the same session.
     */
    private void initUmeng() {
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setSessionContinueMillis(1000 * 60 * 30);// 30分钟/次统计
        AnalyticsConfig.enableEncrypt(true);// 加密统计
        AnalyticsConfig.setChannel(curappchannel);
    }

    private void initPush() {
        // The api_key comes from manifest meta-data; if the key is missing, getMetaValue returns
        // null and that null is passed straight to startWork.
        PushManager.startWork(getApplicationContext(),
                0, getMetaValue(getApplicationContext(), "api_key"));
    }

    /**
     * Not called from onCreate; loginim calls it, so the IM helper exists only after a login
     * attempt.
     */
    private void initIm() {
        imHelper = new DemoHXSDKHelper();
        imHelper.onInit(getApplicationContext());
    }

    /**
     * A client that exists but is stopped, as exit leaves it, is simply restarted. Any other case,
     * whether there is no client yet or one is already running, builds a new client with a new
     * listener and options and then applies the user's GPS setting.
     */
    private void initBaiduLocation() {
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.start();
        } else {
            // 定位初始化
            mLocationClient = new LocationClient(this);
            mMyLocationListener = new MyLocationListener();
            mLocationClient.registerLocationListener(mMyLocationListener);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
            // Set from xintTiaoLocationTime, so fixes arrive about every 60 seconds.
            option.setScanSpan(xintTiaoLocationTime);// 设置发起定位请求的间隔时间
            option.setProdName(getApplicationContext().getString(
                    R.string.app_name));
            // GPS starts off; refreshSpecicalData below may turn it on from the user's switchgps
            // setting.
            option.setOpenGps(false);// 是否打开gps
            option.setIsNeedAddress(true);
            option.setNeedDeviceDirect(true);//返回的定位结果包含手机机头的方向
            mLocationClient.setLocOption(option);
            mLocationClient.start();
            // Called after start because setLocationClientOpenGps stops and restarts the client;
            // it does nothing while there is no client.
            refreshSpecicalData();
        }
    }

    /**
     * Changes the GPS flag on the client's current option and then stops and starts the client so
     * that it runs again with that option. Before the client exists the call is a no-op.
     */
    public void setLocationClientOpenGps(boolean isOpen) {
        if (mLocationClient != null) {
            mLocationClient.getLocOption().setOpenGps(isOpen);
            mLocationClient.stop();
            mLocationClient.start();
        }
    }

    /**
     * Schedules AlarmReciever with a non-waking RTC alarm. A trigger time of 0 is already in the
     * past, so the first broadcast fires at once and then repeats every 40 × 1000 = 40000 ms. Any
     * exception from scheduling is dropped without a message.
     */
    private void openAlarmReceiver() {
        try {
            Intent mIntent = new Intent(getApplicationContext(),
                    AlarmReciever.class);
            PendingIntent mPendingIntent = PendingIntent.getBroadcast(
                    getApplicationContext(), 0, mIntent, 0);
            AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mAlarmManager.setRepeating(AlarmManager.RTC, 0, 40 * 1000,
                    mPendingIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Turns the manifest-declared network receiver on or off at the package level. DONT_KILL_APP
     * keeps the running process alive while the setting changes.
     */
    public void enableNetworkReceiver(boolean enabled) {
        PackageManager pm = getPackageManager();
        ComponentName cn = new ComponentName(getApplicationContext(),
                NetworkChangeReciever.class);
        int status = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

        pm.setComponentEnabledSetting(cn, status,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Guarded by initStartAble so that repeated calls start location only once. After exit clears
     * the flag, the next call runs initBaiduLocation again, which finds the stopped client and
     * restarts it.
     */
    public void startAble() {
        if (!initStartAble) {
            initStartAble = true;
            initBaiduLocation();
        }
    }

    /**
     * Only the exact string "1" in switchgps turns GPS on; any other value, including null, turns
     * it off. It does nothing when no user is stored.
     */
    public void refreshSpecicalData() {
        if (getCurrentUserPo() != null) {
            setLocationClientOpenGps("1".equals(getCurrentUserPo()
                    .getSwitchgps()));
        }
    }

    /**
     * Shows nopic and caches neither in memory nor on disk, so each display downloads the image
     * again.
     */
    private DisplayImageOptions nocacheoptions;
    /**
     * Logo options cache on disk only and keep the previous image while the new one loads; the
     * user-logo options below do the same with a different placeholder.
     */
    private DisplayImageOptions fylogooptions;
    private DisplayImageOptions fyuserlogooptions;
    /**
     * Shows nopic, caches both in memory and on disk, and is used for general images and local
     * thumbnails.
     */
    private DisplayImageOptions thumboptions;
    /**
     * Built with pauseOnScroll false and pauseOnFling true, so loading stops only during a fling.
     */
    PauseOnScrollListener pauseListener;


    private void initBitmapUtils() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        config.threadPriority(Thread.NORM_PRIORITY);
        config.memoryCacheExtraOptions(480, 800); // 内存缓存文件的最大长宽
        config.threadPoolSize(3); //线程池内线程的数量
        // Memory cache capped at 2 × 1024 × 1024 = 2097152 bytes, with eviction based on how often
        // an image is used.
        config.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)); // 可以通过自己的内存缓存实现
        config.memoryCacheSize(2 * 2 * 1024 * 1024); // 内存缓存的最大值
        config.memoryCacheSizePercentage(13); // 内存缓存的最大值的百分比
        try {
            // Disk cache of 50 × 1024 × 1024 = 52428800 bytes and at most 200 files, with
            // MD5-hashed file names. If the LRU cache cannot be opened, the catch uses an
            // unlimited cache in the same directory.
            config.diskCache(new LruDiskCache(new File(PicUtil.getCacheDir(getApplicationContext())), null,
                    new Md5FileNameGenerator(), 50 * 1024 * 1024, 200));
        } catch (IOException e) {
            config.diskCache(new UnlimitedDiskCache(new File(PicUtil.getCacheDir(getApplicationContext()))));
        }
        // 可以自定义缓存路径
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 可以通过自己的文件命名生成规则
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb ，磁盘缓存的最大值
        config.diskCacheFileCount(200); // 可以缓存的文件数量
        // LIFO order loads the most recently requested image first, which favours the rows
        // currently on screen.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.denyCacheImageMultipleSizesInMemory(); //缓存相同地址不同大小的文件（省去）
        config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());

        // The network downloader comes from HttpAccess, so image requests go through the app's own
        // HTTP layer.
        config.imageDownloader(HttpAccess.generateDownloader(getApplicationContext()));
        ImageLoader.getInstance().init(config.build());

        nocacheoptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.nopic)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.nopic)
                .showImageOnFail(R.drawable.nopic)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        thumboptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.nopic)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.nopic)
                .showImageOnFail(R.drawable.nopic)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        fylogooptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.fy_logo)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(false)
                .showImageForEmptyUri(R.drawable.fy_logo)
                .showImageOnFail(R.drawable.fy_logo)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        fyuserlogooptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.fy_user_logo)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(false)
                .showImageForEmptyUri(R.drawable.fy_user_logo)
                .showImageOnFail(R.drawable.fy_user_logo)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The ImageLoader singleton has already been initialised above, so this listener wraps the
        // configured loader.
        pauseListener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);

    }

    private String handleImageUrl(String imgUrl) {
        if (imgUrl.startsWith("/")) {
            imgUrl = "file://" + imgUrl;
        } else if (ValidTool.isDigits(imgUrl)) {
            imgUrl = "drawable://" + imgUrl;
        }
        return imgUrl;
    }

    public void displayImage(ImageView imgView, String imgUrl) {
        displayImage(imgView, imgUrl, null);
    }

    /**
     * StringUtil.nvl guards against null here; an empty result shows the empty-URI placeholder
     * without going through the loader.
     */
    public void displayImageNoCache(ImageView imgView, String imgUrl) {
        imgUrl = handleImageUrl(StringUtil.nvl(imgUrl));
        if (imgUrl.length() > 0) {
            ImageLoader.getInstance().displayImage(imgUrl, imgView, nocacheoptions);
        } else {
            imgView.setImageDrawable(nocacheoptions.getImageForEmptyUri(getResources()));
        }
    }

    /**
     * 清空缓存
     */
    public void imageClearCache(String imgUrl) {
        // Both caches are keyed by the URL after handleImageUrl, so paths and digit strings are
        // converted first to match the keys the loader stores.
        imgUrl = handleImageUrl(StringUtil.nvl(imgUrl));
        ImageLoader.getInstance().getDiskCache().remove(imgUrl);
        ImageLoader.getInstance().getMemoryCache().remove(imgUrl);
    }

    /**
     * Unlike its siblings, this method calls length() directly, so imgUrl must not be null. A URL
     * that has a cached-media row is replaced by that row's local path, but only if the file still
     * exists; the path then becomes a file URI in handleImageUrl.
     */
    public void displayImage(ImageView imgView, String imgUrl, ImageLoadingListener listener) {
        if (imgUrl.length() > 0) {
            if (StringUtil.isUrl(imgUrl)) {
                // 优先使用本地缓存文件
                MediaCachePo po = MediaCacheDao.getInstance().selectById(imgUrl);
                if (po != null) {
                    String localfile = StringUtil.nvl(po.getLocalpath());
                    if (localfile.length() > 0 && new File(localfile).exists()) {
                        imgUrl = localfile;
                    }
                }
            }
            imgUrl = handleImageUrl(imgUrl);
            // The listener may be null; the two-argument overload passes null.
            ImageLoader.getInstance().displayImage(imgUrl, imgView, thumboptions, listener);
        } else {
            imgView.setImageDrawable(thumboptions.getImageForEmptyUri(getResources()));
        }
    }

    /**
     * A remote URL is first looked up in ImageRemoteCache. On a hit, the circle-less callback gets
     * the bitmap directly and ImageLoader is never called; on a miss, the loaded bitmap goes to
     * the same callback and is then stored in that cache. Strings that StringUtil.isUrl rejects
     * after conversion go straight to the loader, and an empty input shows the fixed logo bitmap.
     */
    public void displayImageFylogo(ImageView imgView, String imgUrl) {
        String tempurl = StringUtil.nvl(imgUrl);
        if (tempurl.length() > 0) {
            tempurl = handleImageUrl(tempurl);
            if (StringUtil.isUrl(tempurl)) {
                // Copied to a final local so that the anonymous listener can use it as the
                // ImageRemoteCache key.
                final String url = tempurl;
                Bitmap bit = ImageRemoteCache.getInstance().get(url);
                if (bit != null) {
                    BaseBitmapLoadCallBack.handleCallBack().onLoadingComplete(url, imgView, bit);
                } else {
                    ImageLoader.getInstance().displayImage(url, imgView, fylogooptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String arg0, View arg1) {

                                }

                                @Override
                                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                                }

                                @Override
                                public void onLoadingComplete(String arg0, View arg1, Bitmap bit) {
                                    // The callback runs before the put, so the view gets the
                                    // bitmap even if storing it fails.
                                    BaseBitmapLoadCallBack.handleCallBack().onLoadingComplete(arg0, arg1, bit);
                                    ImageRemoteCache.getInstance().put(url, bit);
                                }

                                @Override
                                public void onLoadingCancelled(String arg0, View arg1) {

                                }
                            }
                    );
                }
            } else {
                ImageLoader.getInstance().displayImage(tempurl, imgView, fylogooptions, BaseBitmapLoadCallBack.handleCallBack());
            }
        } else {
            imgView.setImageBitmap(BaseBitmapLoadCallBack.getFylogo(getApplicationContext()));
        }
    }

    /**
     * Same flow as displayImageFylogo, but it uses the circle callback, the user-logo options and
     * the user-logo fallback bitmap. It shares ImageRemoteCache with displayImageFylogo, keyed by
     * URL alone.
     */
    public void displayImageFyuserlogo(ImageView imgView, String imgUrl) {
        String tempurl = StringUtil.nvl(imgUrl);
        if (tempurl.length() > 0) {
            tempurl = handleImageUrl(tempurl);
            if (StringUtil.isUrl(tempurl)) {
                final String url = tempurl;
                // A bitmap put into this cache by displayImageFylogo for the same URL is reused
                // here as well.
                Bitmap bit = ImageRemoteCache.getInstance().get(url);
                if (bit != null) {
                    BaseBitmapLoadCallBack.handleCircleCallBack().onLoadingComplete(url, imgView, bit);
                } else {
                    ImageLoader.getInstance().displayImage(url, imgView, fyuserlogooptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String arg0, View arg1) {

                                }

                                @Override
                                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                                }

                                @Override
                                public void onLoadingComplete(String arg0, View arg1, Bitmap bit) {
                                    BaseBitmapLoadCallBack.handleCircleCallBack().onLoadingComplete(arg0, arg1, bit);
                                    ImageRemoteCache.getInstance().put(url, bit);
                                }

                                @Override
                                public void onLoadingCancelled(String arg0, View arg1) {

                                }
                            }
                    );
                }
            } else {
                ImageLoader.getInstance().displayImage(tempurl, imgView, fyuserlogooptions, BaseBitmapLoadCallBack.handleCircleCallBack());
            }
        } else {
            imgView.setImageBitmap(BaseBitmapLoadCallBack.getFyUserlogo(getApplicationContext()));
        }
    }

    /**
     * Clears both the disk and memory entries for the converted URL before loading, which forces a
     * new download. fylogooptions caches on disk, so the new result is stored again.
     */
    public void displayImageFylogoNoCache(ImageView imgView, String imgUrl) {
        String tempurl = StringUtil.nvl(imgUrl);
        if (tempurl.length() > 0) {
            tempurl = handleImageUrl(tempurl);
            //清空缓存
            imageClearCache(tempurl);
            ImageLoader.getInstance().displayImage(tempurl, imgView, fylogooptions, BaseBitmapLoadCallBack.handleCallBack());
        } else {
            imgView.setImageBitmap(BaseBitmapLoadCallBack.getFylogo(getApplicationContext()));
        }
    }

    /**
     * The user-logo counterpart of displayImageFylogoNoCache: it clears the caches, reloads with
     * the circle callback, and falls back to the user-logo bitmap when the URL is empty.
     */
    public void displayImageFyuserlogoNoCache(ImageView imgView, String imgUrl) {
        String tempurl = StringUtil.nvl(imgUrl);
        if (tempurl.length() > 0) {
            tempurl = handleImageUrl(tempurl);
            //清空缓存
            imageClearCache(tempurl);
            ImageLoader.getInstance().displayImage(tempurl, imgView, fyuserlogooptions, BaseBitmapLoadCallBack.handleCircleCallBack());
        } else {
            imgView.setImageBitmap(BaseBitmapLoadCallBack.getFyUserlogo(getApplicationContext()));
        }
    }

    /**
     * With a non-empty thumbnail URI the loader shows it; otherwise thumid is used as the
     * MediaStore image id to fetch a MICRO_KIND thumbnail.
     */
    public void displayLocalImage(final ImageView imgView, String thumuri, final int thumid) {
        if (StringUtil.nvl(thumuri).length() > 0) {
            ImageLoader.getInstance().displayImage(handleImageUrl(thumuri), imgView, thumboptions);
        } else {
            // Posting queues the fetch on the view's thread instead of running it during this
            // call; if the fetch returns null, the view is cleared.
            imgView.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(), thumid,
                            MediaStore.Images.Thumbnails.MICRO_KIND, null);
                    imgView.setImageBitmap(bitmap);
                }
            });
        }
    }

    /**
     * A flag that callers set and read; nothing else in this class changes it after onCreate sets
     * it to false.
     */
    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    /*** 百度地图 */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // The previous coordinates are saved before being overwritten so that the movement
                // since the last fix can be measured.
                double lastcurLat = curLat;
                double lastcurLon = curLon;

                curLat = location.getLatitude();
                curLon = location.getLongitude();
                citycode = StringUtil.nvl(location.getCityCode());
                // City codes "null" or ones containing "undefine" count as unknown and are blanked
                // out; a blank code skips everything that follows.
                if (citycode.equals("null") || citycode.contains("undefine")) {
                    citycode = "";
                }

                province = StringUtil.nvl(location.getProvince());
                city = StringUtil.nvl(location.getCity());
                distruct = StringUtil.nvl(location.getDistrict());
                curAddress = StringUtil.nvl(location.getAddrStr());
                if (citycode.length() > 0) {
                    UserPo currentPo = getCurrentUserPo();
                    if (currentPo != null) {
                        currentPo.setCitycode(citycode);
                        // Stored as "lat,lon" built from the double values, for example
                        // "31.2,121.4".
                        currentPo.setLatlon(curLat + "," + curLon);
                        currentPo.setProvince(province);
                        currentPo.setCity(city);
                        currentPo.setAddress(curAddress);
                        currentPo.setDistruct(distruct);
                        // The user row is saved locally on every fix that has a city code, but it
                        // is pushed to the server only when calcLonlatLastDistance allows it.
                        UserDao.getInstance().save(currentPo);
                        if(calcLonlatLastDistance(lastcurLat,lastcurLon,curLat,curLon)){
                            // Reads the cached user again, which is the same object just updated
                            // unless it was cleared in the meantime.
                            DataSyncHelper.syncUserDataToServer(getApplicationContext(),getCurrentUserPo());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onTerminate() {
        if (timer != null) {
            timer.cancel();
        }
        super.onTerminate();
    }

    /**
     * Loads lazily from the DAO on first use and then reuses the cached object. While no row
     * exists, each call queries the database again and returns null.
     */
    public UserPo getCurrentUserPo() {
        if (currentUserPo == null) {
            currentUserPo = UserDao.getInstance().selectOne();
        }
        return currentUserPo;
    }

    /**
     * Returns "" instead of null when no user is stored.
     */
    public String getCurrentUserId() {
        UserPo po = getCurrentUserPo();
        return po != null ? po.getId() : "";
    }

    /**
     * Drops the cached user and reads it again at once, so changes saved straight to the database
     * become visible.
     */
    public void refreshCurrentUserPo() {
        currentUserPo = null;
        getCurrentUserPo();
    }

    /**
     * Requires a stored user; with none, getId is called on null. The IM name is the user id
     * reversed, the same value loginim uses.
     */
    public String getImUsername() {
        return StringUtil.reverse(getCurrentUserPo().getId());
    }

    private long lastlocationtime=0;
    /**
     * Returns true when a sync is due. Because distance is symmetric, the order of the two points
     * does not affect the result. A move of more than 50 m always counts; a smaller move counts
     * only if more than 20 whole minutes have passed since the last true. For example, 30 m after
     * 25 minutes gives true, 30 m after 10 minutes gives false, and 120 m gives true.
     */
    private boolean calcLonlatLastDistance(double curLat, double curLon,double lastcurLat, double lastcurLon) {
        double cdis = getDistance(curLat, curLon, lastcurLat, lastcurLon);
        // The loop body returns on its first pass, so it acts as a single check.
        while (cdis <= 50) {
            long curcur = System.currentTimeMillis();
            long curdiff = curcur - lastlocationtime;
            long mins = curdiff / (60 * 1000);
            if (mins > 20) {
                // The time is reset only when returning true, so a run of small moves keeps
                // measuring from the last accepted sync.
                lastlocationtime = curcur;
                return true;
            } else {
                return false;
            }
        }
        lastlocationtime = System.currentTimeMillis();
        return true;
    }

    /**
     * 获取application中指定的meta-data
     *
     * @return 如果没有获取成功(没有对应值 ， 或者异常)，则返回值为空
     */
    public static String getMetaValue(Context context, String metaKey) {
        // Returns null for a null argument, a missing key, an empty meta-data bundle or an unknown
        // package name.
        Bundle metaData = null;
        String apiKey = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai;
            ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return apiKey;
    }

    /**
     * Splits on every comma and keeps empty pieces. For example, "a,,b" gives ["a", "", "b"] and
     * "a," gives ["a", ""]. A null or empty input returns null, not an empty list.
     */
    public static List<String> getTagsList(String originalText) {
        if (originalText == null || originalText.equals("")) {
            return null;
        }
        List<String> tags = new ArrayList<String>();
        int indexOfComma = originalText.indexOf(',');
        String tag;
        while (indexOfComma != -1) {
            tag = originalText.substring(0, indexOfComma);
            tags.add(tag);
            originalText = originalText.substring(indexOfComma + 1);
            indexOfComma = originalText.indexOf(',');
        }
        // The text after the last comma, or the whole string when there is no comma, is always
        // added as the last tag.
        tags.add(originalText);
        return tags;
    }

    /**
     * The steps run in order, and failures of the server and IM logouts are dropped so that the
     * local reset still happens. The last username is saved before the database is cleared,
     * because clearing it removes the user that username comes from.
     */
    public void logout(final Context ctx, final String msg) {
        try {
            ServiceFacade.generateUserService(getApplicationContext()).logout(null);
        } catch (Throwable e1) {
        }
        if (curMainActivity != null) {
            if (!curMainActivity.isFinishing()) {
                curMainActivity.finish();
                curMainActivity = null;
            }
        }
        if (currentUserPo != null) {
            // Read from the cached field only; if the user was never loaded into memory, nothing
            // is saved.
            ShareUtil.getInstance(getApplicationContext()).setSettingLastLoginedUserName(currentUserPo.getJ_username());
        }
        DBhelper.getInstance(getApplicationContext()).clearDbData();
        // Clearing the cache after clearDbData makes the next getCurrentUserPo read the now-empty
        // table.
        currentUserPo = null;
        try {
            EMChatManager.getInstance().logout();
        } catch (Throwable e) {
        }
        Intent mIntent = new Intent();
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an Activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("msg", msg);
        mIntent.setClass(ctx, LoginActivity.class);
        startActivity(mIntent);
    }

    /**
     * Builds a new IM helper on each call, then logs in only when a user is stored. The username
     * is the reversed user id and the password is the MD5 of that username, so both can be derived
     * again from the id alone.
     */
    public void loginim() {
        initIm();
        if (getCurrentUserPo() != null) {
            String userid = getCurrentUserPo().getId();
            String username = StringUtil.reverse(userid);
            String password = MD5Util.md5Str(username);
            EMChatManager.getInstance().login(username, password,
                    new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            // ** manually load all local groups and
                            // conversations in case we are auto login
                            try {
                                // Loads local groups and conversations and then fetches groups
                                // from the server; a failure in any of these is printed and the
                                // nickname update still runs.
                                EMGroupManager.getInstance().loadAllGroups();
                                EMChatManager.getInstance().loadAllConversations();
                                EMGroupManager.getInstance().getGroupsFromServer();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (getCurrentUserPo() != null) {
                                // The nickname is set from the user as cached at success time,
                                // which may differ from the user at login time if
                                // refreshCurrentUserPo ran in between.
                                EMChatManager.getInstance().updateCurrentUserNick(getCurrentUserPo().getJ_name());
                            }
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                        @Override
                        public void onError(int code, String message) {
                        }
                    });
        }
    }

    /**
     * Sends the user id and phone number (the J_username field) to the shop command endpoint with
     * no callbacks; without a stored user it sends nothing.
     */
    public void loginShopUser() {
        if (getCurrentUserPo() != null) {
            String userid = getCurrentUserPo().getId();
            String telno = getCurrentUserPo().getJ_username();
            RequestParams params = new RequestParams();
            params.put("userid", userid);
            params.put("telno", telno);
            HttpAccess.postWidthNoBar(getApplicationContext(), ServerUrls.calc_shopcommand(), "memberCommand#autoBind", params, null, null);
        }
    }

    /**
     * Returns the process name for the given pid. getApplicationInfo is called with that name as a
     * package name, and it throws for names that match no installed package. The catch swallows
     * that error and the loop goes on, so only a process whose name is a package name is returned.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /*** 获取应用程序名称*/
    public static String getAppName(Context context) {
        String appName = null;
        try {
            // 获取包管理器
            PackageManager packageManager = context.getPackageManager();
            // 获取包信息
            PackageInfo packageInfo = packageManager.getPackageInfo(			//获得指定包
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);				//获取应用程序名称
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appName;
    }

    /*** 版本名*/
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            // 获取包管理器
            PackageManager packageManager = context.getPackageManager();
            // 获取包信息
            PackageInfo packageInfo = packageManager.getPackageInfo(			//获得指定包
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;							// 获取版本名称
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Clears the sync and start flags, stops the location client without discarding it, and
     * finishes the main activity. The kept client lets the next startAble restart it instead of
     * building a new one.
     */
    public void exit() {
        try {
            synServerHomeAble = false;
            synServerQuanAble = false;
            synServerMySelfAble = false;
            initStartAble = false;
            if (mLocationClient != null) {
                mLocationClient.stop();
            }
            if (curMainActivity != null) {
                // The reference is cleared only when the activity was not already finishing; an
                // activity that is already finishing stays referenced.
                if (!curMainActivity.isFinishing()) {
                    curMainActivity.finish();
                    curMainActivity = null;
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public boolean isSynServerHomeAble() {
        return synServerHomeAble;
    }

    public void setSynServerHomeAble(boolean synServerHomeAble) {
        this.synServerHomeAble = synServerHomeAble;
    }

    public boolean isSynServerMySelfAble() {
        return synServerMySelfAble;
    }

    public void setSynServerMySelfAble(boolean synServerMySelfAble) {
        this.synServerMySelfAble = synServerMySelfAble;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getDistruct() {
        return distruct;
    }

    public String getCurAddress() {
        return curAddress;
    }

    /*** 屏幕显示尺寸*/
    public int getScreenWidth() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public int getScreenHeight() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Returns -1 when the package info cannot be read.
     */
    private int getCurVersion() {
        int mCurVersion = -1;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            mCurVersion = info.versionCode;
        } catch (Exception e) {

        }
        return mCurVersion;
    }

    /**
     * Falls back to the app_name string when the package info cannot be read.
     */
    private String getCurVersionName() {
        String mCurVersionName = null;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            mCurVersionName = info.versionName;
        } catch (Exception e) {
            mCurVersionName = this.getString(R.string.app_name);
        }
        return mCurVersionName;
    }

    /**
     * Starts from the package literal so that a failed lookup still returns a usable name.
     */
    public String getCurPackageName() {
        String curPackageName = "com.nortanix.app.jiawa";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            curPackageName = info.packageName;
        } catch (Exception e) {

        }
        return curPackageName;
    }

    /**
     * Returns the first child of the content frame, which is the root of the activity's layout, or
     * null when no content has been set.
     */
    public static View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content))
                .getChildAt(0);
    }

    public double getCurLat() {
        return curLat;
    }

    public double getCurLon() {
        return curLon;
    }

    /**
     * Uses a flat-earth approximation in metres, scaling the longitude difference by the cosine of
     * the mean latitude. For example, 0.001° of latitude at a fixed longitude gives b = 0.001 × π
     * × 6371229 / 180 ≈ 111.2 m and a = 0, so d ≈ 111.2 m.
     */
    public static double getDistance(double lat1, double lon1, double lat2,
                                     double lon2) {
        double EARTH_RADIUS = 6371229.0;
        double d = 0;

        // 按平面近似计算两点间距离(米)
        double a = (lon2 - lon1) * Math.PI * EARTH_RADIUS
                * Math.cos((lat1 + lat2) / 2.0 * Math.PI / 180.0) / 180.0;
        double b = (lat2 - lat1) * Math.PI * EARTH_RADIUS / 180.0;
        d = Math.hypot(a, b);

        return d;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public BaseMainActivity getCurMainActivity() {
        return curMainActivity;
    }

    public void setCurMainActivity(BaseMainActivity curMainActivity) {
        this.curMainActivity = curMainActivity;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public boolean is_hasBwNotify() {
        return _hasBwNotify;
    }

    public void set_hasBwNotify(boolean _hasBwNotify) {
        this._hasBwNotify = _hasBwNotify;
    }

    public boolean is_hasQuanNotify() {
        return _hasQuanNotify;
    }

    public void set_hasQuanNotify(boolean _hasQuanNotify) {
        this._hasQuanNotify = _hasQuanNotify;
    }

    public boolean isSynServerQuanAble() {
        return synServerQuanAble;
    }

    public void setSynServerQuanAble(boolean synServerQuanAble) {
        this.synServerQuanAble = synServerQuanAble;
    }

    /**
     * Volatile, so a value set on one thread is seen by readers on other threads.
     */
    private volatile Activity _currentActivity;

    public Activity getCurrentActivity() {
        return _currentActivity;
    }

    public void setCurrentActivity(Activity _currentActivity) {
        this._currentActivity = _currentActivity;
    }

    private long lastfeedbacktime = 0;

    public long getLastfeedbacktime() {
        return lastfeedbacktime;
    }

    public void setLastfeedbacktime(long lastfeedbacktime) {
        this.lastfeedbacktime = lastfeedbacktime;
    }

    /**
     * Both push values are volatile for the same reason as _currentActivity.
     */
    private volatile String _pushchannelid;
    private volatile String _pushuserid;

    public String get_pushchannelid() {
        return _pushchannelid;
    }

    public void set_pushchannelid(String _pushchannelid) {
        this._pushchannelid = _pushchannelid;
    }

    public String get_pushuserid() {
        return _pushuserid;
    }

    public void set_pushuserid(String _pushuserid) {
        this._pushuserid = _pushuserid;
    }

    /**
     * 是否能试试反馈当前的信息
     */
    public boolean canSaveFeedbackdata() {
        boolean r = false;
        long curtime = System.currentTimeMillis();
        long difftime = curtime - lastfeedbacktime;
        long hours = difftime / (1000 * 60 * 60 * 12);
        if (hours > 1) {
            // The timestamp is updated only on success, so a refused call does not push the next
            // allowed time further away.
            lastfeedbacktime = System.currentTimeMillis();
            r = true;
        } else {
            r = false;
        }
        return r;
    }

    /**
     * Assigns defaults instead of adding to them, so any earlier default flags are lost and the
     * notification gets either sound or vibration, never both.
     */
    public void fillNotifySound(Notification notification) {
        if (ShareUtil.getInstance(getApplicationContext()).getSettingMsgNotification()) {
            notification.defaults = Notification.DEFAULT_SOUND;
        } else {
            notification.defaults = Notification.DEFAULT_VIBRATE;
        }
    }

    /**
     * Reads the IM chat options from EMChatManager, so it expects the IM SDK to be initialised, as
     * loginim does through initIm. It then copies the two stored notification settings into those
     * options.
     */
    public void resetImSound() {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        options.setNotifyBySoundAndVibrate(ShareUtil.getInstance(getApplicationContext()).getSettingMsgNotification());
        options.setNoticeBySound(ShareUtil.getInstance(getApplicationContext()).getSettingMsgSound());
    }

    public int getCurversion() {
        return curversion;
    }

    public String getCurname() {
        return curname;
    }

    public String getCurappchannel() {
        return curappchannel;
    }

    /**
     * Null until initBitmapUtils has run in onCreate.
     */
    public PauseOnScrollListener getPauseListener() {
        return pauseListener;
    }
}
