/*
 * Maps vaccine rows to VaccinePo objects and back, and builds the clause strings that both list
 * methods pass to selectAll from AbstractDao. One instance is created when the class loads, and
 * getInstance returns that same object to every caller.
 */
package com.nortanix.app.jiawa.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortanix.app.jiawa.db.po.VaccinePo;

import java.util.List;

public class VaccineDao extends AbstractDao<VaccinePo> {

	private static final VaccineDao instance = new VaccineDao();

	private VaccineDao() {
		super(new VaccinePo());
	}

	public static VaccineDao getInstance() {
		return instance;
	}

	@Override
	public VaccinePo toPo(Cursor cursor) {
		VaccinePo po = new VaccinePo();
		po.setId(cursor.getString(cursor.getColumnIndex("id")));
		po.setMonthv(cursor.getInt(cursor.getColumnIndex("monthv")));
		po.setName(cursor.getString(cursor.getColumnIndex("name")));
		po.setComment(cursor.getString(cursor.getColumnIndex("comment")));
		po.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		return po;
	}

	@Override
	public ContentValues toCV(VaccinePo t) {
		ContentValues cv = new ContentValues();
		cv.put("id", t.getId());
		// monthv is written as its string form here, while toPo reads the column back with getInt.
		cv.put("monthv", String.valueOf(t.getMonthv()));
		cv.put("name", t.getName());
		cv.put("comment", t.getComment());
		cv.put("description", t.getDescription());
		return cv;
	}

	public List<VaccinePo> selectAllVaccineByMonthAsc() {
		return selectAll("  order by " + "monthv" + " asc ");
	}

	@Override
	public List<VaccinePo> selectByIds(String[] ids) {
		StringBuffer buf = new StringBuffer();
		buf.append(" where " + "id" + " in( ");
		// index counts the ids kept so far, so commas go only between them: ids {"a", " ", "b"}
		// give " where id in( 'a' ,'b' ) ".
		int index = 0;
		for (String id : ids) {
			id = id.trim();
			if (id.length() == 0) {
				continue;
			}
			if (index > 0) {
				buf.append(",");
			}
			// quotes are doubled so the id stays a single SQL literal
			buf.append("'" + id.replace("'", "''") + "' ");
			index++;
		}
		buf.append(") ");
		return selectAll(buf.toString());
	}
}
