/*
 * Two private preference files back this class: the setting file, used through an instance or the
 * static data helpers and wiped by resetData, and the guide file for first-run and guide flags,
 * which resetData leaves alone. Both are opened through the application context. The remaining
 * static helpers either build an intent and start it with FLAG_ACTIVITY_NEW_TASK, or work out a
 * file icon or whether it is night.
 */
package com.nortanix.app.jiawa.tools;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.nortanix.app.jiawa.BaseWebActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.guide.GuideConstance;
import com.nortanix.app.jiawa.xutils.PicUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * 本地设置（SharedPreferences）与常用的外部动作：短信、电话、邮件、打开网址或视频、下载
 */
public class ShareUtil {
	/** 用户设置，换用户时 resetData 清空 **/
	private static final String PREFS_SETTING = "jiawa_setting";
	/** 首次运行与引导标记，不随用户清空 **/
	private static final String PREFS_GUIDE = "jiawa_guide";

	/**
	 * Public keys for the static data helpers; they live in the setting file, so resetData clears
	 * them too.
	 */
	public static final String SHARED_KEY_CHILD_RECORD_LAST_USERID = "child_record_last_userid";
	public static final String SHARED_KEY_CHILD_SGTZ_LAST_USERID = "child_sgtz_last_userid";
	public static final String SHARED_KEY_GAME_CAICAI_LASTID = "game_caicai_lastid";
	public static final String SHARED_KEY_SETTING_VACCINE_ISALARM = "setting_vaccine_isalarm";

	/**
	 * All these keys are in the setting file except KEY_FIRST_REAL_RUN, which is in the guide
	 * file.
	 */
	private static final String KEY_MSG_NOTIFICATION = "setting_msg_notification";
	private static final String KEY_MSG_SOUND = "setting_msg_sound";
	private static final String KEY_COMPRESSUPLOAD = "setting_compressupload";
	private static final String KEY_LAST_USERNAME = "setting_last_username";
	private static final String KEY_VACCINE_DAY = "vaccine_alarm_day";
	private static final String KEY_VACCINE_HOUR = "vaccine_alarm_hour";
	private static final String KEY_VACCINE_MINUTE = "vaccine_alarm_minute";
	private static final String KEY_FIRST_REAL_RUN = "first_real_run";

	private final SharedPreferences sp;

	private ShareUtil(Context context) {
		sp = setting(context);
	}

	/**
	 * 每次按传入的 Context 取设置，SharedPreferences 本身由系统缓存
	 */
	public static ShareUtil getInstance(Context context) {
		// Every call wraps the same named file, so values written through any instance are seen by
		// the static helpers and by other instances.
		return new ShareUtil(context);
	}

	public boolean getSettingMsgNotification() {
		// Notification, sound and compressed upload all read true until the user turns them off.
		return sp.getBoolean(KEY_MSG_NOTIFICATION, true);
	}

	public void setSettingMsgNotification(boolean v) {
		// commit writes synchronously on the calling thread; its success result is ignored.
		sp.edit().putBoolean(KEY_MSG_NOTIFICATION, v).commit();
	}

	public boolean getSettingMsgSound() {
		return sp.getBoolean(KEY_MSG_SOUND, true);
	}

	public void setSettingMsgSound(boolean v) {
		sp.edit().putBoolean(KEY_MSG_SOUND, v).commit();
	}

	public boolean getSettingCompressupload() {
		return sp.getBoolean(KEY_COMPRESSUPLOAD, true);
	}

	public void setSettingCompressupload(boolean v) {
		sp.edit().putBoolean(KEY_COMPRESSUPLOAD, v).commit();
	}

	public String getSettingLastLoginedUserName() {
		return sp.getString(KEY_LAST_USERNAME, "");
	}

	public void setSettingLastLoginedUserName(String v) {
		// Null is stored as empty text, so the getter returns empty text rather than null.
		sp.edit().putString(KEY_LAST_USERNAME, v == null ? "" : v).commit();
	}

	/**
	 * 疫苗提醒提前的天数，是 vaccine_alarm_7 中的下标
	 */
	public int getVaccineAlarmDay(Context context) {
		// With nothing saved, the vaccine alarm uses day index 1, hour 9 and minute 0, which is
		// 09:00.
		return sp.getInt(KEY_VACCINE_DAY, 1);
	}

	public void setVaccineAlarmDay(Context context, int v) {
		sp.edit().putInt(KEY_VACCINE_DAY, v).commit();
	}

	public int getVaccineAlarmHour(Context context) {
		return sp.getInt(KEY_VACCINE_HOUR, 9);
	}

	public void setVaccineAlarmHour(Context context, int v) {
		sp.edit().putInt(KEY_VACCINE_HOUR, v).commit();
	}

	public int getVaccineAlarmMinute(Context context) {
		return sp.getInt(KEY_VACCINE_MINUTE, 0);
	}

	public void setVaccineAlarmMinute(Context context, int v) {
		sp.edit().putInt(KEY_VACCINE_MINUTE, v).commit();
	}

	/**
	 * 换用户时清空上一个用户的设置
	 */
	public void resetData() {
		// Clears only the setting file, including the last login name and the public SHARED_KEY_
		// values; guide flags survive.
		sp.edit().clear().commit();
	}

	private static SharedPreferences setting(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_SETTING, Context.MODE_PRIVATE);
	}

	private static SharedPreferences guide(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_GUIDE, Context.MODE_PRIVATE);
	}

	public static String getStringData(Context context, String key) {
		// Missing keys read as empty text here and as 0 in getIntData.
		return setting(context).getString(key, "");
	}

	public static void setStringData(Context context, String key, String value) {
		setting(context).edit().putString(key, value).commit();
	}

	public static int getIntData(Context context, String key) {
		return setting(context).getInt(key, 0);
	}

	public static void setIntData(Context context, String key, int value) {
		setting(context).edit().putInt(key, value).commit();
	}

	/**
	 * 这个引导还没有看过
	 */
	public static boolean isFirstGuide(Context context, GuideConstance guide) {
		// The flag is keyed by guide.getName() in the guide file and reads true until
		// setFirstGuide stores false.
		return guide(context).getBoolean(guide.getName(), true);
	}

	public static void setFirstGuide(Context context, GuideConstance guide) {
		guide(context).edit().putBoolean(guide.getName(), false).commit();
	}

	/**
	 * 安装后第一次启动时为 true，之后为 false
	 */
	public static boolean isFirstRealRun(Context context) {
		SharedPreferences g = guide(context);
		// Read-and-clear: only the first call after install returns true, and later calls return
		// false even within the same run, so a caller that needs the answer twice must keep it.
		boolean first = g.getBoolean(KEY_FIRST_REAL_RUN, true);
		if (first) {
			g.edit().putBoolean(KEY_FIRST_REAL_RUN, false).commit();
		}
		return first;
	}

	private static void start(Context context, Intent intent) {
		// Lets callers pass a non-activity context; if no app handles the intent, startActivity
		// throws ActivityNotFoundException, which is not caught here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void sms(Context context, String msg, String tel) {
		// A null number gives 'smsto:' with no recipient; the text goes in the sms_body extra.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (tel == null ? "" : tel)));
		intent.putExtra("sms_body", msg);
		start(context, intent);
	}

	public static void tel(Context context, String num) {
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (num == null ? "" : num))));
	}

	public static void email(Context context, String[] to, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the choices to mail apps, and the chooser is titled with
		// the subject.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, to);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		start(context, Intent.createChooser(intent, subject));
	}

	/**
	 * 用系统浏览器打开
	 */
	public static void openUrl(Context context, String url) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * 在应用内的网页窗口中打开
	 */
	public static void openDynamicUrl(Context context, String url) {
		Intent intent = new Intent(context, BaseWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("showflag", 1);
		start(context, intent);
	}

	/**
	 * 播放视频，url 可以是网络地址或本地文件；本地文件经 LocalFileProvider 授权给播放器读取
	 */
	public static void openVideo(Context context, String url) {
		String u = url == null ? "" : url;
		// A leading '/' marks a local absolute path, which becomes a LocalFileProvider URI that
		// the read grant below lets the chosen player open; anything else, such as a web address,
		// is parsed as it is.
		Uri uri = u.startsWith("/") ? LocalFileProvider.uriFor(context, u) : Uri.parse(u);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "video/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		start(context, intent);
	}

	/**
	 * 交给系统下载管理器下载到应用的下载目录
	 */
	public static void download(Context context, String name, String title, String url) {
		Uri uri = Uri.parse(url);
		// The file name is the last path segment of the URL, falling back to name when there is
		// none; a path ending in /a.apk saves a.apk into PicUtil.getDownloadFileDir.
		String fname = uri.getLastPathSegment();
		if (fname == null || fname.length() == 0) {
			fname = name;
		}
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setTitle(name);
		request.setDescription(title);
		request.setDestinationUri(Uri.fromFile(new File(PicUtil.getDownloadFileDir(context), fname)));
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		dm.enqueue(request);
	}

	public static int getFileLogo(File file) {
		// Directories get the folder icon; null counts as an empty name and gets the default icon.
		if (file != null && file.isDirectory()) {
			return R.drawable.file_icon_folder;
		}
		return getFileLogo(file == null ? "" : file.getName());
	}

	/**
	 * 按扩展名取文件图标
	 */
	public static int getFileLogo(String url) {
		String s = url == null ? "" : url.toLowerCase(Locale.ENGLISH);
		int q = s.indexOf('?');
		if (q >= 0) {
			s = s.substring(0, q);
		}
		String ext = s.substring(s.lastIndexOf('.') + 1);
		// There is no extension if the text has no dot, or if its last dot comes before its last
		// slash, as in a web address whose only dot is in the host name: 'x.tar/readme' has its
		// dot at 1 and slash at 5, so ext is empty.
		if (s.lastIndexOf('.') < s.lastIndexOf('/') || s.indexOf('.') < 0) {
			ext = "";
		}
		// matches needs the whole extension to fit, so 'mp3x' fits no group; extensions are tested
		// before the http check, so a web address ending in .mp4 still gets the video icon.
		if (ext.matches("jpg|jpeg|png|gif|bmp|webp")) {
			return R.drawable.file_icon_picture;
		} else if (ext.matches("mp3|amr|wav|ogg|aac|wma|m4a")) {
			return R.drawable.file_icon_music;
		} else if (ext.matches("mp4|3gp|avi|rm|rmvb|mkv|mov|flv|wmv")) {
			return R.drawable.file_icon_video;
		} else if (ext.matches("txt|log")) {
			return R.drawable.file_icon_txt;
		} else if (ext.equals("pdf")) {
			return R.drawable.file_icon_pdf;
		} else if (ext.matches("xls|xlsx|csv")) {
			return R.drawable.file_icon_excel;
		} else if (ext.matches("doc|docx|ppt|pptx|wps")) {
			return R.drawable.file_icon_office;
		} else if (ext.matches("zip|rar|7z|gz|tar")) {
			return R.drawable.file_icon_zip;
		} else if (s.startsWith("http:") || s.startsWith("https:")) {
			return R.drawable.file_icon_cloud;
		}
		return R.drawable.file_icon_default;
	}

	/**
	 * 18 点到次日 6 点算夜间
	 */
	public static boolean isNight() {
		int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Uses the device's time zone: hour 17 is day, hours 18 and 5 are night, and hour 6 is
		// day.
		return h >= 18 || h < 6;
	}
}
