/*
 * Writes sound files into the directory from PicUtil.getSoundFileDir, either by copying an input
 * stream or by writing a byte array. An existing file with the same name is overwritten.
 */
package com.nortanix.app.jiawa.tools;

import android.content.Context;

import com.nortanix.app.jiawa.xutils.PicUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SoundUtil {
	public static String getFileDir(Context ctx) {
		return PicUtil.getSoundFileDir(ctx);
	}

	public static File getSoundFile(Context ctx, String picFileName) {
		return new File(getFileDir(ctx), picFileName);
	}

	// 保存文件到sdk
	public static File write2SDFromInput(Context ctx, String picFileName, InputStream input) {
		// The File is assigned before the stream opens, so it is returned even when writing
		// failed. The caller owns the input stream, and it is not closed here.
		File file = null;
		OutputStream output = null;
		try {
			file = new File(getFileDir(ctx), picFileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[4 * 1024];
			int len;
			// Copies in 4 KB chunks until read returns -1 at end of stream.
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * Returns 0 on success and -1 on any exception while opening or writing. A null array also
	 * throws inside the try, so it gives -1.
	 */
	public static int saveFileToSdk(Context ctx, byte[] date, String picFileName) {
		FileOutputStream outputStream = null;
		try {

			outputStream = new FileOutputStream(new File(getFileDir(ctx),
					picFileName));
			outputStream.write(date, 0, date.length);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return 0;
	}
}
