/*
 * Single shared SQLiteOpenHelper for the app database, with constants naming its tables. The first
 * getInstance call builds the helper and then runs DBManager's openDatabase and closeDatabase
 * once. onCreate and onUpgrade do nothing, so no tables are created here. clearDbData deletes all
 * rows from eight tables, and closeDB drops the singleton so the next getInstance builds it again.
 */
package com.nortanix.app.jiawa.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBhelper extends SQLiteOpenHelper {
	public final static String DB_NAME = "jiatingbao.db";
	public final static String TBL_EVENT_TJ = "event_tj";
	public final static String TBL_BW_BASE = "bw_base";
	public final static String TBL_BW_NOTIFY = "bw_notify";
	public final static String TBL_FY_MEDIA = "fy_media";
	public final static String TBL_FY_FAMILY_USERS = "fy_family_users";
	public final static String TBL_FY_FAMILY = "fy_family";
	public final static String TBL_USER = "user";

	public final static String TBL_ALARM_INFO = "alarm_info";
	public final static String TBL_REGION = "region";
	public final static String TBL_ZHIDING = "zhiding";
	public final static String TBL_SGTZ_BZ = "sgtz_bz";
	public final static String TBL_VACCINE = "vaccine";
	public final static String TBL_VACCINE_CHILD = "vaccine_child";
	public final static String TBL_TONGXUNLU = "tongxunlu";
	public final static String TBL_IM_DUANYU = "im_duanyu";
	public final static String TBL_MEDIA_CACHE = "media_cache";

    /**
     * Guarded by the synchronized getInstance, and set back to null by closeDB.
     */
    private static DBhelper instance = null;

    public static synchronized DBhelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBhelper(context);
			// Runs only when a new helper is created, including after closeDB has cleared the
			// instance.
			fromAssetDb(context);
        }

        return instance;
    }

	private DBhelper(Context context) {
		// Database version 1, with no factory.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase sqldb) {

	}

	// 判断数据库中是否存在表
	public boolean tableIsExist(SQLiteDatabase db, String tableName) {
		boolean result = false;// 作为判断表是否存在
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			// The name is trimmed and bound as a parameter. Any exception is swallowed, so a
			// failed query reports false, the same as a missing table.
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name = ? ";
			cursor = db.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqldb, int oldVersion, int newVersion) {
	}

	public void closeDB() {
		if (instance != null) {
			try {
				// getWritableDatabase may open the database just to close it. The instance is
				// cleared even if this throws.
				SQLiteDatabase sqldb = getWritableDatabase();
				sqldb.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}

	private static void fromAssetDb(Context context) {
		DBManager manager = new DBManager(context);
		manager.openDatabase();
		manager.closeDatabase();
	}

	/**
	 * The deletes run one by one with no transaction. If one fails, the later ones are skipped,
	 * rows already deleted stay deleted, and nothing reaches the caller.
	 */
	public void clearDbData() {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String delsql = "delete from " + TBL_USER;
			db.execSQL(delsql);
			delsql = "delete from " + TBL_ALARM_INFO;
			db.execSQL(delsql);
			delsql = "delete from fy_family";
			db.execSQL(delsql);
			delsql = "delete from " + TBL_FY_FAMILY_USERS;
			db.execSQL(delsql);
			delsql = "delete from bw_notify";
			db.execSQL(delsql);
			delsql = "delete from bw_base";
			db.execSQL(delsql);
			delsql = "delete from " + TBL_FY_MEDIA;
			db.execSQL(delsql);
			delsql = "delete from " + TBL_EVENT_TJ;
			db.execSQL(delsql);
		} catch (Exception e) {

		}
	}
}
