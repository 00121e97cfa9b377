/*
 * Buffers event statistics locally and hands them out in batches. Records go in through the
 * inherited insert. selectTopLst reads the newest maxRows rows by adddate and then clears the
 * whole table, so each stored event is returned at most once.
 */
package com.nortanix.app.jiawa.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortanix.app.jiawa.db.po.EventTjPo;

import java.util.List;

public class EventTjDao extends AbstractDao<EventTjPo>{

	private static final EventTjDao instance=new EventTjDao();
	private EventTjDao(){
		super(new EventTjPo());
	}
	
	public static EventTjDao getInstance(){
		return instance;
	}

	@Override
	public ContentValues toCV(EventTjPo t) {
		ContentValues cv=new ContentValues();
		cv.put("eventid", t.getEventid());
		cv.put("userid", t.getUserid());
		cv.put("citycode", t.getCitycode());
		cv.put("deviceinfo", t.getDeviceinfo());
		cv.put("devicetype", t.getDevicetype());
		cv.put("appversion", t.getAppversion());
		cv.put("phonestart", t.getPhonestart());
		cv.put("phoneend", t.getPhoneend());
		cv.put("webstart", t.getWebstart());
		cv.put("webend", t.getWebend());
		cv.put("adddate", t.getAdddate());
		cv.put("sucflag", t.getSucflag());
		return cv;
	}

	/**
	 * The four phone and web timestamps and adddate are read as long, sucflag as int, and the rest
	 * as strings.
	 */
	@Override
	public EventTjPo toPo(Cursor cursor) {
		EventTjPo po=new EventTjPo();
		po.setEventid(cursor.getString(cursor.getColumnIndex("eventid")));
		po.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
		po.setCitycode(cursor.getString(cursor.getColumnIndex("citycode")));
		po.setDeviceinfo(cursor.getString(cursor.getColumnIndex("deviceinfo")));
		po.setDevicetype(cursor.getString(cursor.getColumnIndex("devicetype")));
		po.setAppversion(cursor.getString(cursor.getColumnIndex("appversion")));
		po.setPhonestart(cursor.getLong(cursor.getColumnIndex("phonestart")));
		po.setPhoneend(cursor.getLong(cursor.getColumnIndex("phoneend")));
		po.setWebstart(cursor.getLong(cursor.getColumnIndex("webstart")));
		po.setWebend(cursor.getLong(cursor.getColumnIndex("webend")));
		po.setAdddate(cursor.getLong(cursor.getColumnIndex("adddate")));
		po.setSucflag(cursor.getInt(cursor.getColumnIndex("sucflag")));
		return po;
	}
	
	/**
	 * Batch size for selectTopLst.
	 */
	private static int maxRows=200;
	
	/**
	 * Example: with 250 stored rows it returns the 200 newest and deletes all 250, so the 50
	 * oldest are never returned. If the read fails the list is empty and nothing is deleted.
	 */
	public List<EventTjPo> selectTopLst(){
		List<EventTjPo> lst=this.selectAll(" order by adddate desc limit "+maxRows+" offset 0 ");
		if(lst!=null && lst.size()>0){
			//删除所有
			this.deleteAll();
		}
		return lst;
	}

}
