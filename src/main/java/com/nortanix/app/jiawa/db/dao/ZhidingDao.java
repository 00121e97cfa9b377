package com.nortanix.app.jiawa.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.db.po.ZhidingPo;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class ZhidingDao.
 */
public class ZhidingDao extends AbstractDao<ZhidingPo> {

	/** The instance. */
	private static final ZhidingDao instance = new ZhidingDao();

	/**
	 * Instantiates a new zhiding dao.
	 */
	private ZhidingDao() {
		super(new ZhidingPo());

	}

	/**
	 * Gets the single instance of ZhidingDao.
	 * 
	 * @return single instance of ZhidingDao
	 */
	public static ZhidingDao getInstance() {
		return instance;
	}

	/**
	 * To po.
	 * 
	 * @param cursor
	 *            the cursor
	 * @return the zhiding po
	 */
	@Override
	public ZhidingPo toPo(Cursor cursor) {
		ZhidingPo po = new ZhidingPo();
		po.setId(cursor.getString(cursor.getColumnIndex("id")));
		po.setTypevalue(cursor.getString(cursor.getColumnIndex("typevalue")));
		po.setInfo(cursor.getString(cursor.getColumnIndex("info")));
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
	public ContentValues toCV(ZhidingPo t) {
		ContentValues cv = new ContentValues();
		cv.put("id", t.getId());
		cv.put("typevalue", t.getTypevalue());
		cv.put("info", t.getInfo());
		cv.put("adddate", t.getAdddate());
		return cv;
	}

	/**
	 * Adds the entry if it does not exist yet.
	 * 
	 * @param id
	 *            the id
	 * @param typevalue
	 *            the typevalue
	 */
	public void add(String id, String typevalue) {
		// Inserts only when no row exists for this (id, typevalue) pair, so repeated calls leave a
		// single row.
		ZhidingPo tmp = select(id, typevalue);
		if (tmp == null) {
			tmp = new ZhidingPo();
			tmp.setId(id);
			tmp.setTypevalue(typevalue);
			// A new entry starts with empty info and the current time in milliseconds as adddate.
			tmp.setInfo("");
			tmp.setAdddate(System.currentTimeMillis());
			insert(tmp);
		}
	}

	/**
	 * Delete.
	 * 
	 * @param id
	 *            the id
	 * @param typevalue
	 *            the typevalue
	 */
	public void delete(String id, String typevalue) {
		// Deletes only the row that matches both id and typevalue. If nothing matches, nothing
		// changes.
		String sql = "delete from " + po.getTableName() + " where " + "id" + "='" + StringUtil.sqlFilter(id) + "' and "
				+ "typevalue" + "='" + StringUtil.sqlFilter(typevalue) + "'";
		// Any SQL failure is dropped, so callers get no signal that the delete did not happen.
		try {
			SQLiteDatabase db = getDBhelper().getWritableDatabase();
			db.execSQL(sql);
		} catch (Exception e) {
		}
	}

	/**
	 * Select.
	 * 
	 * @param id
	 *            the id
	 * @param typevalue
	 *            the typevalue
	 * @return the zhiding po
	 */
	public ZhidingPo select(String id, String typevalue) {
		// Stays null when no row matches or the query fails, so callers must treat null as
		// "absent".
		ZhidingPo t = null;
		String sql = "select * from " + po.getTableName() + " where " + "id" + "='" + StringUtil.sqlFilter(id) + "' and "
				+ "typevalue" + "='" + StringUtil.sqlFilter(typevalue) + "'";
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getDBhelper().getWritableDatabase();
			cursor = db.rawQuery(sql, null);
			// Only the first matching row is read, and any further matches are ignored.
			if (cursor.moveToNext()) {
				t = toPo(cursor);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return t;

	}

	/**
	 * Select by type.
	 * 
	 * @param typevalue
	 *            the typevalue
	 * @return the list
	 */
	public List<ZhidingPo> selectByType(String typevalue) {
		List<ZhidingPo> result = new ArrayList<ZhidingPo>();
		// The query has no order by clause, so rows come back in whatever order the database
		// returns them. The result is an empty list when nothing matches or the query fails.
		String sql = "select * from " + po.getTableName() + " where  " + "typevalue" + "='" + StringUtil.sqlFilter(typevalue) + "'";
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getDBhelper().getWritableDatabase();
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				ZhidingPo t = toPo(cursor);
				result.add(t);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;

	}

}
