/*
 * Creates a text file in a chatrecord folder under the records directory and appends text to it.
 * createMsgExport resolves the path through getFile and picks a name that avoids a non-empty
 * existing file. The constructor then creates the file, and writeData appends to it.
 */
package com.nortanix.app.jiawa.act.im.utils;

import android.content.Context;

import com.nortanix.app.jiawa.xutils.PicUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class MsgExport {
	private File file;
	private String filename;
	private Context context;

	private MsgExport(Context context, String filename) {
		this.context = context;
		this.filename = filename;
		createText();
	}

	private void createText() {
		file = MsgExport.getFile(context, filename);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
			}
		}
	}

	public File getFile() {
		return file;
	}

	public void writeData(String data) {
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			// The file is reopened in append mode on each call. Each call adds data, a '\n' and
			// the line separator, so every entry ends with a blank line.
			fw = new FileWriter(file, true);
			bw = new BufferedWriter(fw);
			bw.write(data + "\n");
			bw.newLine();
			bw.flush();
			bw.close();
			fw.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				bw.close();
				fw.close();
			} catch (Exception e) {
			}
		}
	}

	public static File getFile(Context context, String filename) {
		File filedir = new File(PicUtil.getRecordsFileDir(context), "chatrecord");
		if (!filedir.exists()) {
			try {
				filedir.mkdirs();
			} catch (Exception e) {
			}
		}
		return new File(filedir, filename);
	}

	public static MsgExport createMsgExport(Context context, String filename) {
		MsgExport msgExport = null;

		File f = MsgExport.getFile(context, filename);
		if (f.exists() && f.length() > 0) {
			String tmpfilename = null;
			int i = 0;
			// For "log.txt" this tries "log(1).txt", "log(2).txt" and so on until one is missing
			// or empty. With no dot, or only a leading one, "_" plus the current milliseconds is
			// appended without checking.
			int indexd = filename.lastIndexOf(".");
			if (indexd > 0) {
				do {
					i++;
					tmpfilename = filename.substring(0, indexd) + "(" + i + ")" + filename.substring(indexd);
					f = MsgExport.getFile(context, tmpfilename);
				} while (f.exists() && f.length() > 0);
			} else {
				tmpfilename = filename + "_" + System.currentTimeMillis();
			}
			msgExport = new MsgExport(context, tmpfilename);
		} else {
			msgExport = new MsgExport(context, filename);
		}
		return msgExport;
	}

}
