/*
 * Singleton DAO for ImDuanyuPo rows that maps the columns id, content, adddate and sortindex to
 * and from the table named by the base class, and lists all rows with the highest sortindex first.
 */
package com.nortanix.app.jiawa.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortanix.app.jiawa.db.po.ImDuanyuPo;

import java.util.List;

public class ImDuanyuDao extends AbstractDao<ImDuanyuPo> {

	private static final ImDuanyuDao instance = new ImDuanyuDao();

	private ImDuanyuDao() {
		super(new ImDuanyuPo());
	}

	public static ImDuanyuDao getInstance() {
		return instance;
	}

    public List<ImDuanyuPo> selectAll(){
        // The order clause is appended to the base select; rows with the same sortindex come back
        // in no set order.
        return super.selectAll(" order by sortindex desc");
    }

	@Override
	public ContentValues toCV(ImDuanyuPo t) {
		ContentValues cv = new ContentValues();
		cv.put("id", t.getId());
		cv.put("content", t.getContent());
		cv.put("adddate", t.getAdddate());
		cv.put("sortindex", t.getSortindex());
		return cv;
	}

	@Override
	public ImDuanyuPo toPo(Cursor cursor) {
		ImDuanyuPo po = new ImDuanyuPo();
		po.setId(cursor.getString(cursor.getColumnIndex("id")));
		po.setContent(cursor.getString(cursor.getColumnIndex("content")));
		po.setAdddate(cursor.getLong(cursor.getColumnIndex("adddate")));
		po.setSortindex(cursor.getInt(cursor.getColumnIndex("sortindex")));
		return po;
	}

}
