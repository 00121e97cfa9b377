/*
 * Copies a readable regular file to a target path in 8 KB chunks, creating parent folders, and
 * returns whether the copy succeeded. Streams are closed in finally by a helper that ignores
 * errors on close.
 */
package com.nortanix.app.jiawa.xutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件复制
 */
public class FileAccess {

	/**
	 * 复制文件；rewrite 为 false 且目标已存在时不复制
	 */
	public static boolean copyfile(File fromFile, File toFile, boolean rewrite) {
		if (fromFile == null || !fromFile.isFile() || !fromFile.canRead()) {
			return false;
		}
		// When rewrite is true, an existing target is deleted first, so the copy starts from an
		// empty file.
		if (toFile.exists()) {
			if (!rewrite) {
				return false;
			}
			toFile.delete();
		}
		File dir = toFile.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(fromFile);
			out = new FileOutputStream(toFile);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
