/*
 * Singleton access to media records identified by the composite of fyid, type and typeid rather
 * than a single key. The composite lookup, update and delete bind the two string parts as
 * parameters and put the int type straight into the SQL. Unlike the base class methods, update and
 * delete let database errors reach the caller.
 */
package com.nortanix.app.jiawa.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortanix.app.jiawa.db.po.FyMediaPo;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class FyMediaDao extends AbstractDao<FyMediaPo>{

	private static final FyMediaDao instance=new FyMediaDao();
	private FyMediaDao(){
		super(new FyMediaPo());
	}
	
	public static FyMediaDao getInstance(){
		return instance;
	}
	
	/**
	 * Rewrites every column from toCV, including the three key columns, on the rows matching this
	 * record's composite key.
	 */
	public void updateFyMediaPo(FyMediaPo po){
		ContentValues cv = toCV(po);
		getDBhelper().getWritableDatabase().update(po.getTableName(), cv, "fyid=? and type=? and typeid=?", 
				new String[]{
						StringUtil.nvl(po.getFyid()),
						String.valueOf(po.getType()),
						StringUtil.nvl(po.getTypeid())
				}
		);
	}
	
	/**
	 * Returns the first match or null. String.valueOf turns a null fyid or typeid into the text
	 * "null", so it matches only that literal.
	 */
	public FyMediaPo getFyMediaPoById(String fyid,int type,String typeid){
		String sql="select * from "+po.getTableName()+" where fyid=? and type="+type+" and typeid=?";
		FyMediaPo t=null;
		Cursor cursor = null;
		try{
        	cursor=getDBhelper().getWritableDatabase().rawQuery(sql, new String[]{String.valueOf(fyid), String.valueOf(typeid)});
        	while (cursor.moveToNext()) {
        		t=toPo(cursor);
        		break;
            }
        }catch (Exception ex){
        	
        }finally{
        	if(cursor!=null){
        		cursor.close();
        	}
        }
		return t;
	}
	
	/**
	 * Deletes every row that has this composite key.
	 */
	public void delFyMediaPo(String fyid,int type,String typeid){
		String sql="delete from "+po.getTableName()+" where fyid=? and type="+type+" and typeid=?";
		getDBhelper().getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(fyid), String.valueOf(typeid)});
	}

	/**
	 * type is written as int, and adddate and sortdate as long.
	 */
	@Override
	public ContentValues toCV(FyMediaPo t) {
		ContentValues cv=new ContentValues();
		cv.put("fyid", t.getFyid());
		cv.put("type", t.getType());
		cv.put("typeid", t.getTypeid());
		cv.put("name", t.getName());
		cv.put("userid", t.getUserid());
		cv.put("adddate", t.getAdddate());
		cv.put("sortdate", t.getSortdate());
		return cv;
	}

	/**
	 * The getter used for each column mirrors the types written by toCV.
	 */
	@Override
	public FyMediaPo toPo(Cursor cursor) {
		FyMediaPo po=new FyMediaPo();
		po.setFyid(cursor.getString(cursor.getColumnIndex("fyid")));
		po.setType(cursor.getInt(cursor.getColumnIndex("type")));
		po.setTypeid(cursor.getString(cursor.getColumnIndex("typeid")));
		po.setName(cursor.getString(cursor.getColumnIndex("name")));
		po.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
		po.setAdddate(cursor.getLong(cursor.getColumnIndex("adddate")));
		po.setSortdate(cursor.getLong(cursor.getColumnIndex("sortdate")));
		return po;
	}
	
}
