/*
 * Stores records as JSON snapshots keyed by bwid and keeps the table capped. syncDatas loads every
 * stored row and splits the incoming list into unknown ids to insert and known ids whose JSON is
 * refreshed. It writes both groups, then deletes the rows with the oldest adddate beyond maxRows.
 * delBw removes one record by bwid.
 */
package com.nortanix.app.jiawa.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import com.nortanix.app.jiawa.db.po.BwBasePo;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BwBaseDao extends AbstractDao<BwBasePo>{

	private static final BwBaseDao instance=new BwBaseDao();
	private BwBaseDao(){
		super(new BwBasePo());
	}
	
	public static BwBaseDao getInstance(){
		return instance;
	}

	@Override
	public ContentValues toCV(BwBasePo t) {
		ContentValues cv=new ContentValues();
		cv.put("bwid", t.getBwid());
		cv.put("richdata", t.getRichdata());
		cv.put("adddate", t.getAdddate());
		return cv;
	}

	@Override
	public BwBasePo toPo(Cursor cursor) {
		BwBasePo po=new BwBasePo();
		po.setBwid(cursor.getString(cursor.getColumnIndex("bwid")));
		po.setRichdata(cursor.getString(cursor.getColumnIndex("richdata")));
		po.setAdddate(cursor.getLong(cursor.getColumnIndex("adddate")));
		return po;
	}
	
	
	
	/**
	 * Row cap applied after each sync.
	 */
	private static int maxRows=400;
	
	/**
	 * Returns at once for null or empty input. Each incoming item is matched by a linear scan over
	 * all stored rows.
	 */
	public void syncDatas(List<BwBase> lst){
		if(lst==null || lst.size()<=0){
			return;
		}
		List<BwBasePo> oldLst=selectAll();
		List<BwBasePo> addLst=new ArrayList<BwBasePo>();
		List<BwBasePo> updLst=new ArrayList<BwBasePo>();
		for(BwBase bb:lst){
			BwBasePo tmp=filterBwBasePo(bb.getId(),oldLst);
			if(tmp==null){
				tmp=new BwBasePo();
				tmp.setBwid(bb.getId());
				tmp.setAdddate(bb.getAdddate());
				tmp.setRichdata(GuiJsonUtil.javaToJSON(bb));
				addLst.add(tmp);
				continue;
			}
			// For a known id only richdata changes and the stored adddate is kept, so trimming
			// follows the time of first insertion.
			tmp.setRichdata(GuiJsonUtil.javaToJSON(bb));
			updLst.add(tmp);
		}
		try{
			SQLiteDatabase db = getDBhelper().getWritableDatabase();
			for(BwBasePo t:addLst){
				db.insert("bw_base", null, toCV(t));
			}
			for(BwBasePo t:updLst){
				ContentValues cv = toCV(t);
				db.update("bw_base", cv, "bwid=?", new String[]{StringUtil.nvl(t.getBwid())});
			}
			
			//只保留最新的maxRows条
			int totalcount=this.totalCount();
			if(totalcount>maxRows){
				int cc=totalcount-maxRows;
				String where=" order by adddate asc  limit "+cc+" offset 0";
				String delSql="delete from "+po.getTableName()+" where bwid in(";
				delSql+=" select bwid from "+po.getTableName()+where+" ) ";
				db.execSQL(delSql);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the first stored record with that bwid, or null when there is none or the list is
	 * null.
	 */
	private BwBasePo filterBwBasePo(String bwid,List<BwBasePo> oldLst){
		if(oldLst!=null){
			for(BwBasePo bb:oldLst){
				if(bb.getBwid().equals(bwid)){
					return bb;
				}
			}
		}
		return null;
	}
	
	/**
	 * Binds bwid as a parameter; String.valueOf turns a null id into the text "null".
	 */
	public void delBw(String bwid){
		String sql="delete from "+po.getTableName();
		sql+=" where bwid=?";
		try{
			getDBhelper().getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(bwid)});
		}catch(Exception e){}
	}
}
