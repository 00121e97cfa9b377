/*
 * Singleton access to a three-column table of bwid, JSON richdata and adddate, using only the
 * inherited operations; its record layout matches BwBaseDao's.
 */
package com.nortanix.app.jiawa.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortanix.app.jiawa.db.po.BwNotifyPo;

public class BwNotifyDao extends AbstractDao<BwNotifyPo>{

	private static final BwNotifyDao instance=new BwNotifyDao();
	private BwNotifyDao(){
		super(new BwNotifyPo());
	}
	
	public static BwNotifyDao getInstance(){
		return instance;
	}

	@Override
	public ContentValues toCV(BwNotifyPo t) {
		ContentValues cv=new ContentValues();
		cv.put("bwid", t.getBwid());
		cv.put("richdata", t.getRichdata());
		cv.put("adddate", t.getAdddate());
		return cv;
	}

	/**
	 * Reads adddate as long and the other two columns as strings, by column name.
	 */
	@Override
	public BwNotifyPo toPo(Cursor cursor) {
		BwNotifyPo po=new BwNotifyPo();
		po.setBwid(cursor.getString(cursor.getColumnIndex("bwid")));
		po.setRichdata(cursor.getString(cursor.getColumnIndex("richdata")));
		po.setAdddate(cursor.getLong(cursor.getColumnIndex("adddate")));
		return po;
	}
}
