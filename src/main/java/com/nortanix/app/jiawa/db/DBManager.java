/*
 * Opens the app's SQLite file and brings it up to the schema in an asset script. openDatabase
 * creates the directory, opens or creates the file, then runs prepare, which reads the script
 * through readStatements and executes it inside one transaction. These methods share the database
 * field, which is null before opening and after closeDatabase.
 */
package com.nortanix.app.jiawa.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 首次使用前准备本地库：按 assets 中的 jiatingbao.sql 建立缺少的表，并为新建的表写入预置数据。
 */
public class DBManager {
	private static final String SQL_FILE = "jiatingbao.sql";
	private static final Pattern CREATE = Pattern.compile("^create\\s+table\\s+(\\w+)");
	private static final Pattern INSERT = Pattern.compile("^insert\\s+into\\s+(\\w+)");

	private final Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		File file = context.getDatabasePath(DBhelper.DB_NAME);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		database = SQLiteDatabase.openOrCreateDatabase(file, null);
		try {
			prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	private void prepare() throws IOException {
		List<String> statements = readStatements();
		List<String> created = new ArrayList<String>();
		database.beginTransaction();
		try {
			for (String sql : statements) {
				// English locale keeps keyword lowercasing independent of the device language.
				String lower = sql.toLowerCase(Locale.ENGLISH);
				Matcher m = CREATE.matcher(lower);
				if (m.find()) {
					if (!tableExists(m.group(1))) {
						database.execSQL(sql);
						created.add(m.group(1));
					}
					continue;
				}
				m = INSERT.matcher(lower);
				// Inserts run only for tables created in this pass, so seed rows go in once and a
				// later start with the tables present adds no duplicates; any other statement kind
				// is skipped.
				if (m.find() && created.contains(m.group(1))) {
					database.execSQL(sql);
				}
			}
			database.setTransactionSuccessful();
		} finally {
			// If a statement throws before setTransactionSuccessful, endTransaction rolls back the
			// whole pass, so no partial schema is left.
			database.endTransaction();
		}
	}

	private boolean tableExists(String name) {
		Cursor c = database.rawQuery("select count(*) from sqlite_master where type='table' and name=?", new String[] { name });
		try {
			return c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			c.close();
		}
	}

	/**
	 * 语句以行尾的分号结束，跳过空行和 -- 注释行
	 */
	private List<String> readStatements() throws IOException {
		List<String> result = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(SQL_FILE), "UTF-8"));
		try {
			StringBuilder buf = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				String t = line.trim();
				if (t.length() == 0 || t.startsWith("--")) {
					continue;
				}
				// Trimmed lines are joined with newlines, and a statement ends only at a line
				// ending in ';', which is dropped: 'create table t (' then 'id text);' gives
				// 'create table t (\nid text)'. Text after the last ';' is discarded.
				buf.append(buf.length() > 0 ? "\n" : "").append(t);
				if (t.endsWith(";")) {
					result.add(buf.substring(0, buf.length() - 1));
					buf.setLength(0);
				}
			}
		} finally {
			reader.close();
		}
		return result;
	}
}
