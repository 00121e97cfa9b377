/*
 * Minimal read-only content provider: uriFor turns an absolute path into a content URI whose path
 * is that file path, and openFile and getType read the path back from the URI. Query, insert,
 * delete and update do nothing.
 */
package com.nortanix.app.jiawa.tools;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把本地文件以 content:// 地址交给其他应用（如播放器）只读打开。Android 7 起，intent 里带
 * file:// 地址离开本应用会抛异常。提供者不导出，只有 intent 授权读取的应用能打开该地址。
 */
public class LocalFileProvider extends ContentProvider {

	/** 绝对路径对应的 content:// 地址 */
	public static Uri uriFor(Context context, String path) {
		// Authority is the package name plus .files, and the URI resolves only if this provider is
		// registered under it; '/a/b.mp4' becomes a content URI whose getPath() is '/a/b.mp4'
		// again.
		return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(context.getPackageName() + ".files")
				.path(path).build();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The requested mode is ignored; the file is always opened read-only.
		return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		String path = uri.getPath();
		// Text after the last dot, lowercased, is the extension; a path with no dot passes the
		// whole path to the lookup.
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1).toLowerCase());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
