/*
 * Stores contact rows keyed by phone, each with name, sex and an info column that holds
 * PinYinUtil.getPinYin of the name. syncTongxunluPos reconciles the table with a fresh contact
 * list. getAppUserBeans turns the stored rows into AppUserBean objects, copying info into the
 * header and marking whether each phone appears among FyfamilyusersDao's users for the given fyid.
 */
package com.nortanix.app.jiawa.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.db.po.TongxunluPo;
import com.nortanix.app.jiawa.tools.PinYinUtil;
import com.nortanix.app.jiawa.views.beans.AppUserBean;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TongxunluDao extends AbstractDao<TongxunluPo> {

	private static final TongxunluDao instance = new TongxunluDao();

	private TongxunluDao() {
		super(new TongxunluPo());
	}

	public static TongxunluDao getInstance() {
		return instance;
	}

	public List<AppUserBean> getAppUserBeans(String fyid) {
		List<AppUserBean> result = new ArrayList<AppUserBean>();
		List<TongxunluPo> lst = selectAll();
		List<FyfamilyusersPo> uLst = FyfamilyusersDao.getInstance().getFyfamilyusersPos(fyid);
		if (lst != null) {
			for (TongxunluPo t : lst) {
				AppUserBean app = new AppUserBean();
				app.setPhone(t.getPhone());
				app.setName(t.getName());
				app.setSex(t.getSex());
				app.setHeader(StringUtil.nvl(t.getInfo()));
				app.setInfy(isinfy(uLst, t.getPhone()));
				result.add(app);
			}
		}
		return result;
	}

	/**
	 * Each user's telno is compared with the phone after StringUtil.nvl, so telno values in the
	 * list must be non-null.
	 */
	private boolean isinfy(List<FyfamilyusersPo> uLst, String phone) {
		if (uLst != null) {
			for (FyfamilyusersPo po : uLst) {
				if (po.getTelno().equals(StringUtil.nvl(phone))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 同步通讯录
	 */
	public void syncTongxunluPos(List<TongxunluPo> lst) {
		// A null or empty incoming list returns before anything is read, so it never clears the
		// table.
		if (lst == null || lst.size() <= 0) {
			return;
		}
		List<TongxunluPo> oldLst = selectAll();
		List<TongxunluPo> addLst = new ArrayList<TongxunluPo>();
		List<TongxunluPo> updateLst = new ArrayList<TongxunluPo>();
		List<TongxunluPo> delLst = new ArrayList<TongxunluPo>();
		// Both branches skip contacts without a phone and recompute info from the name before any
		// write.
		if (oldLst == null || oldLst.size() == 0) {
			int count = lst.size();
			for (int i = 0; i < count; i++) {
				TongxunluPo t = lst.get(i);
				if (StringUtil.nvl(t.getPhone()).length() == 0) {
					continue;
				}
				t.setInfo(PinYinUtil.getPinYin(t.getName()));
				addLst.add(t);
			}
		} else {
			int count = lst.size();
			for (int i = 0; i < count; i++) {
				TongxunluPo t = lst.get(i);
				if (StringUtil.nvl(t.getPhone()).length() == 0) {
					continue;
				}
				t.setInfo(PinYinUtil.getPinYin(t.getName()));
				if (!filterTongxunluPoAble(t.getPhone(), oldLst)) {
					addLst.add(t);
				} else {
					updateLst.add(t);
				}
			}
			// Old rows whose phone is missing from the new list, or is empty, are deleted. For
			// example, old {A, B} and new {B, C} give add C, update B, delete A.
			count = oldLst.size();
			for (int i = 0; i < count; i++) {
				TongxunluPo t = oldLst.get(i);
				if (!filterTongxunluPoAble(t.getPhone(), lst) || StringUtil.nvl(t.getPhone()).length() == 0) {
					delLst.add(t);
				}
			}
		}
		// Inserts run first, then deletes by phone, then updates matched on phone. A phone that
		// occurs twice in the new list but not in the table is passed to insert once per
		// occurrence.
		SQLiteDatabase db = getDBhelper().getWritableDatabase();
		for (TongxunluPo t : addLst) {
			db.insert(po.getTableName(), null, toCV(t));
		}
		String delsql = "delete from " + po.getTableName();
		for (TongxunluPo t : delLst) {
			String sql = delsql + " where phone=?";
			db.execSQL(sql, new Object[] { t.getPhone() });
		}
		for (TongxunluPo t : updateLst) {
			db.update(po.getTableName(), toCV(t), "phone=?", new String[] { StringUtil.nvl(t.getPhone()) });
		}
	}

	private boolean filterTongxunluPoAble(String phone, List<TongxunluPo> oldLst) {
		if (oldLst != null) {
			for (TongxunluPo f : oldLst) {
				// A null phone never matches, so a contact without a phone counts as absent from
				// the list.
				if (phone != null && phone.equals(f.getPhone())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public ContentValues toCV(TongxunluPo t) {
		ContentValues cv = new ContentValues();
		cv.put("phone", t.getPhone());
		cv.put("name", t.getName());
		cv.put("sex", t.getSex());
		cv.put("info", t.getInfo());
		return cv;
	}

	@Override
	public TongxunluPo toPo(Cursor cursor) {
		TongxunluPo po = new TongxunluPo();
		po.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
		po.setName(cursor.getString(cursor.getColumnIndex("name")));
		po.setSex(cursor.getString(cursor.getColumnIndex("sex")));
		po.setInfo(cursor.getString(cursor.getColumnIndex("info")));
		return po;
	}
}
