/*
 * Lays out the app's working folders under one storage root, and reads, writes, copies, measures
 * and deletes the images and other files kept there. Each folder getter goes through dir(), which
 * creates the folder when it is absent. Bitmaps are written as JPEG by saveBitmap and read back
 * through decode, which gives null for a missing file. The image cache, media cache and tmp
 * folders form one cache set, which cacheDirs supplies to both the size total and the clear-all
 * call.
 */
package com.nortanix.app.jiawa.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nortanix.app.jiawa.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 应用的目录和图片文件
 */
public class PicUtil {
	private static final String SELF_TMP = "self_tmp.jpg";
	private static final String SELF_COVER = "self_cover.jpg";
	/**
	 * 20 × 1024 × 1024 = 20,971,520 bytes, the inclusive upper limit used by isCanUploadFile.
	 */
	private static final long MAX_UPLOAD_SIZE = 20L * 1024 * 1024;

	/**
	 * Prefers app-specific external storage. getExternalFilesDir returns null when that storage is
	 * unavailable, and the internal files directory is used in that case.
	 */
	private static File root(Context context) {
		File f = context.getExternalFilesDir(null);
		return f != null ? f : context.getFilesDir();
	}

	/**
	 * The result of mkdirs is not checked, so the path is returned whether or not the folder could
	 * be created.
	 */
	private static File dir(Context context, String name) {
		File f = new File(root(context), name);
		if (!f.exists()) {
			f.mkdirs();
		}
		return f;
	}

	/** 图片加载的磁盘缓存 **/
	public static String getCacheDir(Context context) {
		return dir(context, "cache").getAbsolutePath();
	}

	/** 网络媒体的本地副本（media_cache 表） **/
	public static String getMediaCacheDir(Context context) {
		return dir(context, "mediacache").getAbsolutePath();
	}

	/** 临时文件：拍照、裁剪、待上传 **/
	public static String getTmpFileDir(Context context) {
		return dir(context, "tmp").getAbsolutePath();
	}

	public static String getDownloadFileDir(Context context) {
		return dir(context, "download").getAbsolutePath();
	}

	/** 安装包等文件 **/
	public static String getFileDir(Context context) {
		return dir(context, "file").getAbsolutePath();
	}

	/** 保存到本地的照片 **/
	public static String getPhotosFileDir(Context context) {
		return dir(context, "photos").getAbsolutePath();
	}

	/** 导出的聊天记录等 **/
	public static String getRecordsFileDir(Context context) {
		return dir(context, "records").getAbsolutePath();
	}

	/** 录音 **/
	public static String getSoundFileDir(Context context) {
		return dir(context, "sound").getAbsolutePath();
	}

	/** 家庭相册待上传照片的工作目录 **/
	public static File getFyDirFile(Context context) {
		return dir(context, "fy");
	}

	private static File getZizhiDirFile(Context context) {
		return dir(context, "zizhi");
	}

	/**
	 * The name comes from the current millisecond, as in _<millis>.jpg, so two calls in the same
	 * millisecond return the same file.
	 */
	public static File generateTmpFile(Context context) {
		return new File(getTmpFileDir(context), "_" + System.currentTimeMillis() + ".jpg");
	}

	/**
	 * Fixed name inside tmp, so delTmpFiles and delDirAllFiles remove it as well as
	 * delSelfTmpFile.
	 */
	public static File getSelfTmpFile(Context context) {
		return new File(getTmpFileDir(context), SELF_TMP);
	}

	public static Bitmap getSelfTmpBitmap(Context context) {
		return decode(getSelfTmpFile(context));
	}

	public static void saveSelfTmpBitmap(Context context, Bitmap bitmap) {
		saveBitmap(context, bitmap, getSelfTmpFile(context));
	}

	/** 首页封面图 **/
	public static File getSelfCoverFile(Context context) {
		// Kept directly in the root rather than in a cache folder, so clearing the cache set
		// leaves the cover in place.
		return new File(root(context), SELF_COVER);
	}

	public static Bitmap getSelfCoverBitmap(Context context) {
		return decode(getSelfCoverFile(context));
	}

	public static void saveSelfCoverBitmap(Context context, Bitmap bitmap) {
		saveBitmap(context, bitmap, getSelfCoverFile(context));
	}

	/** 没有自己的二维码图片时使用的默认二维码 **/
	public static Bitmap getMyselfErcodeBitmap(Context context) {
		// Decoded again from the bundled resource on every call.
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.our_ercode);
	}

	private static Bitmap decode(File f) {
		// Gives null when the path is not a regular file. BitmapFactory.decodeFile also gives null
		// when the content cannot be decoded.
		return f.isFile() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
	}

	/**
	 * 以 JPEG 保存，文件已存在时覆盖
	 */
	public static boolean saveBitmap(Context context, Bitmap bitmap, File file) {
		// A null bitmap counts as a failed save, and the target file is left untouched.
		if (bitmap == null) {
			return false;
		}
		File parent = file.getParentFile();
		// The parent folder is created first, because FileOutputStream fails when its folder is
		// missing.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// JPEG at quality 90. The result is compress's own success flag. The finally block
			// hands out to FileAccess.close on every path, including when the stream never opened
			// and out is still null.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			FileAccess.close(out);
		}
	}

	/**
	 * 把文件放到目标位置（复制内容，来源文件保留）
	 */
	public static boolean removeToFile(String path, File target) {
		if (path == null) {
			return false;
		}
		// A null path gives false. Otherwise the result is whatever FileAccess.copyfile reports.
		return FileAccess.copyfile(new File(path), target, true);
	}

	public static Drawable loadResourceDra(int resId, Context context) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, which halves the bitmap's
		// memory.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(is, null, opt));
		} finally {
			// The raw resource stream is closed after decoding, whether decoding succeeds or
			// throws.
			FileAccess.close(is);
		}
	}

	/**
	 * 能上传的文件：非空且不超过 20M
	 */
	public static boolean isCanUploadFile(String path) {
		// A null path is turned into an empty path, which is never a file, so the result is false.
		// Example: a 0-byte file fails, a file of 20,971,521 bytes fails, and one of 20,971,520
		// bytes passes.
		File f = new File(path == null ? "" : path);
		return f.isFile() && f.length() > 0 && f.length() <= MAX_UPLOAD_SIZE;
	}

	public static void delFile(File f) {
		// A null or missing file is a no-op. Children are deleted before their directory, because
		// File.delete does not remove a non-empty directory. The result of each delete is not
		// checked.
		if (f == null || !f.exists()) {
			return;
		}
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			if (files != null) {
				for (File c : files) {
					delFile(c);
				}
			}
		}
		f.delete();
	}

	/** 删除目录下的文件，保留目录 **/
	private static void clearDir(File dir) {
		// listFiles gives null when dir is missing or is not a directory, and then nothing is
		// deleted.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File c : files) {
				delFile(c);
			}
		}
	}

	public static void delTmpFiles(Context context) {
		clearDir(new File(getTmpFileDir(context)));
	}

	public static void delSelfTmpFile(Context context) {
		delFile(getSelfTmpFile(context));
	}

	public static void delFyDirFile(Context context) {
		clearDir(getFyDirFile(context));
	}

	public static void delZizhiDirFile(Context context) {
		clearDir(getZizhiDirFile(context));
	}

	public static void deleteSoundFiles(Context context) {
		clearDir(new File(getSoundFileDir(context)));
	}

	/**
	 * 清除缓存：图片缓存、媒体缓存和临时文件
	 */
	public static void delDirAllFiles(Context context) {
		// Empties the three cache folders but keeps the folders themselves. The cover image and
		// every other folder are left alone.
		for (File d : cacheDirs(context)) {
			clearDir(d);
		}
	}

	/**
	 * 缓存占用的大小，如 "1.25M"
	 */
	public static String getDirAllFilesSize(Context context) {
		long size = 0;
		for (File d : cacheDirs(context)) {
			size += sizeOf(d);
		}
		// Sizes under 1 MiB are shown in K and larger ones in M. Example: 512,000 bytes gives
		// 500.00K, and 1,310,720 bytes gives 1.25M. Locale.ENGLISH keeps the dot as the decimal
		// separator.
		if (size < 1024 * 1024) {
			return String.format(Locale.ENGLISH, "%.2fK", size / 1024f);
		}
		return String.format(Locale.ENGLISH, "%.2fM", size / 1024f / 1024f);
	}

	/**
	 * Calling these getters also creates any of the three folders that is missing.
	 */
	private static File[] cacheDirs(Context context) {
		return new File[] { new File(getCacheDir(context)), new File(getMediaCacheDir(context)),
				new File(getTmpFileDir(context)) };
	}

	private static long sizeOf(File f) {
		// Only file lengths are added; directories contribute only what they contain. A missing
		// path is neither a file nor listable, so it counts as 0.
		if (f.isFile()) {
			return f.length();
		}
		long size = 0;
		File[] files = f.listFiles();
		if (files != null) {
			for (File c : files) {
				size += sizeOf(c);
			}
		}
		return size;
	}
}
