/*
 * Keeps a table of cached media keyed by URL id, each row holding a local file path and an add
 * time, through one shared instance of this DAO. Writes go through add or addLst, which insert new
 * ids or copy the new path and time onto existing rows, then prune. Pruning in removeDatas finds
 * rows whose adddate is more than 30 days old, deletes their files with PicUtil.delFile, then
 * deletes those rows. Reads by id apply StringUtil.formatUrl first, the same step add takes before
 * storing.
 */
package com.nortanix.app.jiawa.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortanix.app.jiawa.db.po.MediaCachePo;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaCacheDao extends AbstractDao<MediaCachePo> {
	
	private static final MediaCacheDao instance = new MediaCacheDao();

	private MediaCacheDao() {
		super(new MediaCachePo());
	}

	public static MediaCacheDao getInstance() {
		return instance;
	}

	@Override
	public MediaCachePo selectById(String id) {
		MediaCachePo tmp = null;
		// 存储url的统一处理方式
		String id1=StringUtil.formatUrl(id);
		if (tmp == null) {
			tmp = super.selectById(id1);
		}
		return tmp;
	}
	
	@Override
	public MediaCachePo toPo(Cursor cursor) {
		MediaCachePo po = new MediaCachePo();
		po.setId(cursor.getString(cursor.getColumnIndex("id")));
		po.setLocalpath(cursor.getString(cursor.getColumnIndex("localpath")));
		po.setAdddate(cursor.getLong(cursor.getColumnIndex("adddate")));
		return po;
	}

	@Override
	public ContentValues toCV(MediaCachePo t) {
		ContentValues cv = new ContentValues();
		cv.put("id", t.getId());
		cv.put("localpath", t.getLocalpath());
		cv.put("adddate", t.getAdddate());
		return cv;
	}
	
	public void add(MediaCachePo po) {
		po.setId(StringUtil.formatUrl(po.getId()));
		// super.selectById is called with the id already formatted, bypassing this class's
		// override so formatUrl is applied once.
		MediaCachePo tmp = super.selectById(po.getId());
		if (tmp == null) {
			insert(po);
		} else {
			// The stored row object is updated so its id stays as it was read; only adddate and
			// localpath change.
			tmp.setAdddate(po.getAdddate());
			tmp.setLocalpath(po.getLocalpath());
			update(tmp);
		}
		// entries older than 30 days are removed
		long adddate = System.currentTimeMillis() - 2592000000L;
		// adddate must hold milliseconds for this cutoff to mean 30 days: a row added 31 days ago
		// is below now minus 2,592,000,000 and is removed, while one added 29 days ago stays.
		removeDatas(adddate);
	}
	
	public void addLst(List<MediaCachePo> pos) {
		if (pos == null || pos.size() == 0) {
			return;
		}
		List<String> ids = new ArrayList<String>();
		for(MediaCachePo id : pos){
			ids.add(id.getId());
		}
		// One query fetches the existing rows for the whole batch, and the ids are used as given,
		// without formatUrl.
		List<MediaCachePo> oldLst = selectByIds(ids.toArray(new String[0]));
		for (MediaCachePo po : pos) {
			MediaCachePo tmp = filterMediaCachePo(oldLst,po.getId());
			if (tmp == null) {
				insert(po);
			} else {
				tmp.setAdddate(po.getAdddate());
				tmp.setLocalpath(po.getLocalpath());
				update(tmp);
			}
		}
		// entries older than 30 days are removed
		long adddate = System.currentTimeMillis() - 2592000000L;
		removeDatas(adddate);
	}
	/**
	 * Returns the first row whose id equals id, or null when none matches or pos is null.
	 */
	private MediaCachePo filterMediaCachePo(List<MediaCachePo> pos, String id) {
		if (pos != null) {
			for (MediaCachePo pp : pos) {
				if (pp.getId().equals(id)) {
					return pp;
				}
			}
		}
		return null;
	}
	
	private void deleteByAdddate(long adddate){
		String sql = "delete from " + po.getTableName() + " where adddate <" + adddate;
		try {
			getDBhelper().getWritableDatabase().execSQL(sql);
		} catch (Exception e) {
		}
	}

	private List<MediaCachePo> selectByAdddate(long adddate){
		List<MediaCachePo> result = new ArrayList<MediaCachePo>();
		String sql = "select * from " + po.getTableName() + " where adddate <" + adddate;
		Cursor cursor = null;
		try {
			cursor = getDBhelper().getWritableDatabase().rawQuery(sql, null);
			while (cursor.moveToNext()) {
				result.add(toPo(cursor));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
	private void removeDatas(long adddate){
		// Paths are read before deleteByAdddate removes the rows that hold them. If the select
		// throws, the list is empty and no files are deleted, though the row delete still runs.
		List<MediaCachePo> lst = selectByAdddate(adddate);
		if (lst != null) {
			for (MediaCachePo mp : lst) {
				File f = new File(mp.getLocalpath());
				PicUtil.delFile(f);
			}
		}
		deleteByAdddate(adddate);
	}
	
	@Override
	public void deleteAll() {
		super.deleteAll();
	}
}
