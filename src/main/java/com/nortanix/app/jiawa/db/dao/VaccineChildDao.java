package com.nortanix.app.jiawa.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.db.po.VaccineChildPo;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class VaccineChildDao.
 */
public class VaccineChildDao extends AbstractDao<VaccineChildPo> {

	/** The instance. */
	private static final VaccineChildDao instance = new VaccineChildDao();

	/**
	 * Instantiates a new vaccine child dao.
	 */
	private VaccineChildDao() {
		// Eager singleton: the template PO passed here supplies the table and key names that the
		// queries below read through the inherited po field.
		super(new VaccineChildPo());
	}

	/**
	 * Gets the single instance of VaccineChildDao.
	 * 
	 * @return single instance of VaccineChildDao
	 */
	public static VaccineChildDao getInstance() {
		return instance;
	}

	/**
	 * To po.
	 * 
	 * @param cursor
	 *            the cursor
	 * @return the vaccine child po
	 */
	@Override
	public VaccineChildPo toPo(Cursor cursor) {
		// Reads columns by name, so the order of columns in the result set does not matter.
		VaccineChildPo po = new VaccineChildPo();
		po.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
		po.setMonthv(cursor.getInt(cursor.getColumnIndex("monthv")));
		po.setVaccineids(cursor.getString(cursor.getColumnIndex("vaccineids")));
		po.setActtime(cursor.getLong(cursor.getColumnIndex("acttime")));
		po.setAlarm(cursor.getInt(cursor.getColumnIndex("alarm")));
		po.setAdddate(cursor.getLong(cursor.getColumnIndex("adddate")));

		return po;
	}

	/**
	 * To cv.
	 * 
	 * @param t
	 *            the t
	 * @return the content values
	 */
	@Override
	public ContentValues toCV(VaccineChildPo t) {
		ContentValues cv = new ContentValues();
		cv.put("userid", t.getId());
		cv.put("monthv", t.getMonthv());
		cv.put("vaccineids", t.getVaccineids());
		cv.put("acttime", t.getActtime());
		cv.put("alarm", t.getAlarm());
		cv.put("adddate", t.getAdddate());
		return cv;
	}

	/**
	 * Update vaccine child.
	 * 
	 * @param t
	 *            the t
	 */
	public void updateVaccineChild(VaccineChildPo t) {
		// Rows are matched on both key columns. The month is passed as a bound string argument, so
		// two rows with the same key but different months stay distinct.
		ContentValues cv = toCV(t);
		SQLiteDatabase db = getDBhelper().getWritableDatabase();
		db.update(t.getTableName(), cv, po.getkeyName() + "=? and " + po.getkeyName2() + "=?",
				new String[] { t.getId(), StringUtil.nvl(t.getMonthv()) });

	}

	/**
	 * Select all by userid.
	 * 
	 * @param userid
	 *            the userid
	 * @return the list
	 */
	public List<VaccineChildPo> selectAllByUserid(String userid) {
		List<VaccineChildPo> lst = new ArrayList<VaccineChildPo>();
		// Results come back sorted by monthv ascending, so callers receive the child's entries in
		// month order.
		String sql = "select * from " + po.getTableName() + " where " + po.getkeyName() + "='" + StringUtil.sqlFilter(userid) + "' order by "
				+ "monthv" + " asc";
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getDBhelper().getWritableDatabase();
			cursor = db.rawQuery(sql, null);
			// If any step fails, the exception is dropped and the method returns the rows read so
			// far, possibly none. It never returns null.
			while (cursor.moveToNext()) {
				VaccineChildPo tmp = toPo(cursor);
				lst.add(tmp);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return lst;
	}

	/**
	 * Select all byalarm.
	 * 
	 * @param alarm
	 *            the alarm
	 * @return the list
	 */
	public List<VaccineChildPo> selectAllByalarm(int alarm) {
		List<VaccineChildPo> lst = new ArrayList<VaccineChildPo>();
		// The int is concatenated straight into the SQL, so no quoting or filtering is needed
		// here.
		String sql = "select * from " + po.getTableName() + " where " + "alarm" + "=" + alarm;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getDBhelper().getWritableDatabase();
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				VaccineChildPo tmp = toPo(cursor);
				lst.add(tmp);
			}
		} catch (Exception e) {
			Log.e("VaccineChildDao", "selectAllByalarm failed", e);
		} finally {
			// The cursor is closed whether or not the query threw.
			if (cursor != null) {
				cursor.close();
			}
		}
		return lst;
	}
}
