/*
 * Singleton access to alarm records: it binds the shared base class to an AlarmInfoPo prototype
 * and maps fourteen fields one to one between record properties and columns of the same name.
 */
package com.nortanix.app.jiawa.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortanix.app.jiawa.db.po.AlarmInfoPo;

public class AlarmInfoDao extends AbstractDao<AlarmInfoPo>{

	/**
	 * Created when the class loads; the private constructor keeps this the only instance.
	 */
	private static final AlarmInfoDao instance=new AlarmInfoDao();
	private AlarmInfoDao(){
		super(new AlarmInfoPo());
	}
	
	public static AlarmInfoDao getInstance(){
		return instance;
	}

	/**
	 * The id is one of the written columns, so both insert and update store the record's own id
	 * with its data.
	 */
	@Override
	public ContentValues toCV(AlarmInfoPo t) {
		ContentValues cv=new ContentValues();
		cv.put("id", t.getId());
		cv.put("userid", t.getUserid());
		cv.put("alarmrepeat", t.getAlarmrepeat());
		cv.put("alarmself", t.getAlarmself());
		cv.put("alarmdate", t.getAlarmdate());
		cv.put("alarmtime", t.getAlarmtime());
		cv.put("alarmusertype", t.getAlarmusertype());
		cv.put("alarmuserids", t.getAlarmuserids());
		cv.put("alarmusernames", t.getAlarmusernames());
		cv.put("alarmringpath", t.getAlarmringpath());
		cv.put("content", t.getContent());
		cv.put("adddate", t.getAdddate());
		cv.put("state", t.getState());
		cv.put("lastalarmdate", t.getLastalarmdate());
		return cv;
	}

	/**
	 * Each column is read with the getter that matches its type: alarmself and state as int,
	 * adddate and lastalarmdate as long, and the rest as strings. getColumnIndex returns -1 for a
	 * missing column, and the getter then fails.
	 */
	@Override
	public AlarmInfoPo toPo(Cursor cursor) {
		AlarmInfoPo po=new AlarmInfoPo();
		po.setId(cursor.getString(cursor.getColumnIndex("id")));
		po.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
		po.setAlarmrepeat(cursor.getString(cursor.getColumnIndex("alarmrepeat")));
		po.setAlarmself(cursor.getInt(cursor.getColumnIndex("alarmself")));
		po.setAlarmdate(cursor.getString(cursor.getColumnIndex("alarmdate")));
		po.setAlarmtime(cursor.getString(cursor.getColumnIndex("alarmtime")));
		po.setAlarmusertype(cursor.getString(cursor.getColumnIndex("alarmusertype")));
		po.setAlarmuserids(cursor.getString(cursor.getColumnIndex("alarmuserids")));
		po.setAlarmusernames(cursor.getString(cursor.getColumnIndex("alarmusernames")));
		po.setAlarmringpath(cursor.getString(cursor.getColumnIndex("alarmringpath")));
		po.setContent(cursor.getString(cursor.getColumnIndex("content")));
		po.setAdddate(cursor.getLong(cursor.getColumnIndex("adddate")));
		po.setState(cursor.getInt(cursor.getColumnIndex("state")));
		po.setLastalarmdate(cursor.getLong(cursor.getColumnIndex("lastalarmdate")));
		return po;
	}
	
	

}
