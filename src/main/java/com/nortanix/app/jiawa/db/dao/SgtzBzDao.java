/*
 * Maps SgtzBzPo objects to and from rows of their table through one shared instance, with no
 * queries of its own beyond those it inherits. A row has id, the integer monthv and eight string
 * columns. toCV and toPo name the same ten columns, so a column added to one must be added to the
 * other for values to round-trip.
 */
package com.nortanix.app.jiawa.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortanix.app.jiawa.db.po.SgtzBzPo;

public class SgtzBzDao extends AbstractDao<SgtzBzPo> {
	
	private static final SgtzBzDao instance = new SgtzBzDao();
	
	private SgtzBzDao() {
		super(new SgtzBzPo());
	}
	
	public static SgtzBzDao getInstance() {
		return instance;
	}

	@Override
	public SgtzBzPo toPo(Cursor c) {
		SgtzBzPo po = new SgtzBzPo();
		po.setId(c.getString(c.getColumnIndex("id")));
		po.setMonthv(c.getInt(c.getColumnIndex("monthv")));
		po.setNankg0(c.getString(c.getColumnIndex("nankg0")));
		po.setNankg1(c.getString(c.getColumnIndex("nankg1")));
		po.setNancm0(c.getString(c.getColumnIndex("nancm0")));
		po.setNancm1(c.getString(c.getColumnIndex("nancm1")));
		po.setNvkg0(c.getString(c.getColumnIndex("nvkg0")));
		po.setNvkg1(c.getString(c.getColumnIndex("nvkg1")));
		po.setNvcm0(c.getString(c.getColumnIndex("nvcm0")));
		po.setNvcm1(c.getString(c.getColumnIndex("nvcm1")));
		return po;
	}
	@Override
	public ContentValues toCV(SgtzBzPo t) {
		ContentValues cv = new ContentValues();
		cv.put("id", t.getId());
		cv.put("monthv", t.getMonthv());
		cv.put("nankg0", t.getNankg0());
		cv.put("nankg1", t.getNankg1());
		cv.put("nancm0", t.getNancm0());
		cv.put("nancm1", t.getNancm1());
		cv.put("nvkg0", t.getNvkg0());
		cv.put("nvkg1", t.getNvkg1());
		cv.put("nvcm0", t.getNvcm0());
		cv.put("nvcm1", t.getNvcm1());
		return cv;
	}
	
}
