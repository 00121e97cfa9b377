/*
 * Reads and writes a region table through one shared instance of this DAO, each row holding id,
 * parent_id, level_value, name and sort_index. Lookups find a region by name, list the regions of
 * one level, or list the children of a parent sorted by sort_index ascending. The child-list
 * queries also count each region's own children with a correlated subquery and store that count
 * with setChildcount. toCV and toPo map the same five columns, so a row written by one reads back
 * through the other.
 */
package com.nortanix.app.jiawa.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortanix.app.jiawa.db.po.RegionPo;

import java.util.ArrayList;
import java.util.List;

public class RegionDao extends AbstractDao<RegionPo> {

	private static final RegionDao instance = new RegionDao();

	private RegionDao() {
		super(new RegionPo());
	}

	public static RegionDao getInstance() {
		return instance;
	}

	public RegionPo getRegionPoByName(String region_name) {
		RegionPo t = null;
		Cursor cursor = null;
		String sql = "select * from " + po.getTableName() + " where name= ?";
		cursor = getDBhelper().getWritableDatabase().rawQuery(sql, new String[] { String.valueOf(region_name) });
		// When several rows share the name, only the first is mapped, and with no ORDER BY their
		// order is whatever the database returns; null comes back when none match.
		if (cursor.getCount() > 0) {
			cursor.moveToNext();
			t = toPo(cursor);
		}
		cursor.close();
		return t;
	}

	public List<RegionPo> getRegionsByLevel(int level) {
		List<RegionPo> lst = new ArrayList<RegionPo>();
		RegionPo t = null;
		Cursor cursor = null;
		String sql = "select * from " + po.getTableName() + " where level_value= " + level
				+ " order by " + "sort_index asc";
		cursor = getDBhelper().getWritableDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			t = toPo(cursor);
			lst.add(t);
		}
		cursor.close();
		return lst;
	}

	public List<RegionPo> getRegionsByParentid(String parent_id) {
		List<RegionPo> lst = new ArrayList<RegionPo>();
		RegionPo t = null;
		Cursor cursor = null;
		// The subquery counts rows whose parent_id equals this row's id and names the result c. A
		// region with three direct children gets c = 3, and a leaf gets 0.
		String sql = "select *,(select count(1) from region r where r.parent_id = region.id) c from " + po.getTableName() + " where parent_id= ?"
				+ " order by " + "sort_index asc";
		cursor = getDBhelper().getWritableDatabase().rawQuery(sql, new String[] { String.valueOf(parent_id) });
		while (cursor.moveToNext()) {
			t = toPo(cursor);
			t.setChildcount(cursor.getInt(cursor.getColumnIndex("c")));
			lst.add(t);
		}
		cursor.close();
		return lst;
	}
	
	public List<RegionPo> getHotRegionsByParentid(String parent_id) {
		List<RegionPo> lst = new ArrayList<RegionPo>();
		RegionPo t = null;
		Cursor cursor = null;
		String sql = "select *,(select count(1) from region r where r.parent_id = region.id) c from " + po.getTableName() + " where parent_id= ?"
				+ " and c>0 " + " order by " + "sort_index asc";
		cursor = getDBhelper().getWritableDatabase().rawQuery(sql, new String[] { String.valueOf(parent_id) });
		while (cursor.moveToNext()) {
			t = toPo(cursor);
			t.setChildcount(cursor.getInt(cursor.getColumnIndex("c")));
			lst.add(t);
		}
		cursor.close();
		return lst;
	}

	@Override
	public ContentValues toCV(RegionPo t) {
		ContentValues cv = new ContentValues();
		cv.put("id", t.getId());
		cv.put("parent_id", t.getParent_id());
		cv.put("level_value", t.getLevel_value());
		cv.put("name", t.getName());
		cv.put("sort_index", t.getSort_index());
		return cv;
	}

	@Override
	public RegionPo toPo(Cursor cursor) {
		RegionPo po = new RegionPo();
		po.setId(cursor.getString(cursor.getColumnIndex("id")));
		po.setParent_id(cursor.getString(cursor.getColumnIndex("parent_id")));
		po.setName(cursor.getString(cursor.getColumnIndex("name")));
		po.setLevel_value(cursor.getInt(cursor.getColumnIndex("level_value")));
		po.setSort_index(cursor.getInt(cursor.getColumnIndex("sort_index")));
		return po;
	}
}
