/*
 * Keeps a table of family members keyed by the pair fyid and userid, built on AbstractDao, which
 * supplies po (whose table name every query uses), getDBhelper, and the toCV/toPo pair defined at
 * the end. Each query binds its values to ? placeholders, turns each Cursor row into a
 * FyfamilyusersPo through toPo and closes the cursor in finally; on no match or an exception it
 * returns null or an empty list. The two update methods write a member's profile columns and, when
 * that member is the signed-in user from BaseApplication, copy the same fields into the cached
 * UserPo and save it through UserDao. syncFyfamilyPos compares downloaded families and members
 * with the stored fy_family rows and this table, sorts them into adds, updates and deletes, then
 * writes them.
 */
package com.nortanix.app.jiawa.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvazo.enterprise.console.pub.constants.FyTypeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FyfamilyusersDao extends AbstractDao<FyfamilyusersPo> {

	/**
	 * Created once when the class loads and shared through getInstance; the blank FyfamilyusersPo
	 * given to the base class is only used for po.getTableName().
	 */
	private static final FyfamilyusersDao instance = new FyfamilyusersDao();

	private FyfamilyusersDao() {
		super(new FyfamilyusersPo());
	}

	public static FyfamilyusersDao getInstance() {
		return instance;
	}

	/**
	 * Returns the first row matching both keys, or null when none matches or the query throws.
	 */
	public FyfamilyusersPo getFyfamilyuserById(String fyid, String userid) {
		FyfamilyusersPo t = null;
		String sql = "select * from " + po.getTableName() + "  where fyid=? and userid=?";
		Cursor cursor = null;
		try {
			cursor = getDBhelper().getWritableDatabase()
					.rawQuery(sql, new String[] { fyid, userid });
			if (cursor.moveToNext()) {
				t = toPo(cursor);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return t;
	}

    public  List<UsInfo> getFyfamilyuserByIds(String fyid,String[] userids)
    {
        List<UsInfo> pos=new ArrayList<UsInfo>();
        // The IN list gets one placeholder per id, with args[0] holding fyid; for userids
        // {"a","b"} the SQL ends "userid in( ?,?)" and args is {fyid,"a","b"}.
        String sql = "select * from " + po.getTableName() + "  where fyid=? and userid in( ";
        String[] args = new String[userids.length + 1];
        args[0] = fyid;
        int  i=0;
        for(String id:userids){
            // Puts a comma before every placeholder except the first.
            if(i>0){
                sql+=",";
            }
            sql+="?";
            args[i + 1] = id;
            i++;
        }
        sql+=")";
        Cursor cursor = null;
        try {
            cursor = getDBhelper().getWritableDatabase()
                    .rawQuery(sql, args);
            while (cursor.moveToNext()) {
                // Each row is converted to a UsInfo through toUserIdMapping; rows stay in the
                // order the database returns them.
                pos.add(toPo(cursor).toUserIdMapping());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pos;
    }
    /**
     * 根据id集合获取用户信息  增序排列
     * @param fyid
     * @param userids
     * @return
     */
    public  List<FyfamilyusersPo> getFyfamilyuserByUserIds(String fyid,String[] userids)
    {
        // Same IN-list query as getFyfamilyuserByIds, but it keeps the full rows and sorts them by
        // birthday, smallest first.
        List<FyfamilyusersPo> pos=new ArrayList<FyfamilyusersPo>();
        String sql = "select * from " + po.getTableName() + "  where fyid=? and userid in( ";
        String[] args = new String[userids.length + 1];
        args[0] = fyid;
        int  i=0;
        for(String id:userids){
            if(i>0){
                sql+=",";
            }
            sql+="?";
            args[i + 1] = id;
            i++;
        }
        sql+=")";
        Cursor cursor = null;
        try {
            cursor = getDBhelper().getWritableDatabase()
                    .rawQuery(sql, args);
            while (cursor.moveToNext()) {
                FyfamilyusersPo t = toPo(cursor);
                pos.add(t);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if(pos.size()>0) {
            Collections.sort(pos,new Comparator<FyfamilyusersPo>() {
                @Override
                public int compare(FyfamilyusersPo o1, FyfamilyusersPo o2) {
                    // The == test compares the boxed Long references; equal values held in
                    // different objects are caught by the longValue comparison. Birthdays 300,
                    // 100, 200 come out as 100, 200, 300.
                    if(o1.getBirthday()==o2.getBirthday()||
                            o1.getBirthday().longValue()==o2.getBirthday().longValue()){
                        return 0;
                    }else if(o1.getBirthday()>o2.getBirthday()){
                        return 1;
                    }
                    return -1;
                }
            });
        }
        return pos;
    }
	/**
	 * Every row in the table, in cursor order; syncFyfamilyPos uses this as its snapshot of the
	 * stored members.
	 */
	public List<FyfamilyusersPo> getFyfamilyusersPos() {
		List<FyfamilyusersPo> lst = new ArrayList<FyfamilyusersPo>();
		String sql = "select * from " + po.getTableName();
		Cursor cursor = null;
		try {
			cursor = getDBhelper().getWritableDatabase()
					.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				FyfamilyusersPo t = toPo(cursor);
				lst.add(t);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return lst;
	}

    /**
     * Matches on userid alone, so every membership row of that user, across all families, gets the
     * same profile values.
     */
    public void updateFyfamilyusersPoAllFy(FyfamilyusersPo t) {
        String sql="";
        Object[] args;
        // A null or empty userlogo leaves the stored logo untouched, because that column is
        // dropped from the SET list; otherwise the logo is written too.
        if(StringUtil.nvl(t.getUserlogo()).length()==0){
            sql = "update  " + po.getTableName() + " set username=?,sex=?,shipid=?,shipusername=?,birthday=?,telno=?"
                    + " where userid=?";
            args = new Object[] { t.getUsername(), t.getSex(), t.getShipid(), t.getShipusername(),
                    t.getBirthday(), t.getTelno(), t.getUserid() };
        }else {
            sql = "update  " + po.getTableName() + " set username=?,userlogo=?,sex=?,shipid=?,shipusername=?,birthday=?,telno=?"
                    + " where  userid=?";
            args = new Object[] { t.getUsername(), t.getUserlogo(), t.getSex(), t.getShipid(),
                    t.getShipusername(), t.getBirthday(), t.getTelno(), t.getUserid() };
        }
        // A failed write is ignored, and the cached user is still synced below.
        try {
            getDBhelper().getWritableDatabase().execSQL(sql, args);
        } catch (Exception e) {
        }
        // When the edited member is the signed-in user, the cached UserPo is brought in line and
        // saved. Its openfyid becomes t's fyid only if she made that family (setOpenfyidIfOwn).
        if(t.getUserid().equals(BaseApplication.getInstance().getCurrentUserPo().getId())) {
            UserPo up = BaseApplication.getInstance().getCurrentUserPo();
            up.setJ_name(t.getUsername());
            if(StringUtil.nvl(t.getUserlogo()).length()>0) {
                up.setLogo(t.getUserlogo());
            }
            up.setJ_birthday(t.getBirthday());
            up.setJ_sex(t.getSex());
            setOpenfyidIfOwn(up, t.getFyid());
            UserDao.getInstance().save(up);
        }
    }
	/**
	 * Same as updateFyfamilyusersPoAllFy, but only the single row for t's fyid and userid is
	 * changed.
	 */
	public void updateFyfamilyusersPoOneFy(FyfamilyusersPo t) {
        String sql="";
        Object[] args;
        if(StringUtil.nvl(t.getUserlogo()).length()==0){
            sql = "update  " + po.getTableName() + " set username=?,sex=?,shipid=?,shipusername=?,birthday=?,telno=?"
                    + " where fyid=? and userid=?";
            args = new Object[] { t.getUsername(), t.getSex(), t.getShipid(), t.getShipusername(),
                    t.getBirthday(), t.getTelno(), t.getFyid(), t.getUserid() };
        }else {
            sql = "update  " + po.getTableName() + " set username=?,userlogo=?,sex=?,shipid=?,shipusername=?,birthday=?,telno=?"
                    + " where fyid=? and userid=?";
            args = new Object[] { t.getUsername(), t.getUserlogo(), t.getSex(), t.getShipid(),
                    t.getShipusername(), t.getBirthday(), t.getTelno(), t.getFyid(), t.getUserid() };
        }
        try {
            getDBhelper().getWritableDatabase().execSQL(sql, args);
        } catch (Exception e) {
        }
        // Same cached-user sync as in updateFyfamilyusersPoAllFy, run for the member of this one
        // family.
        if(t.getUserid().equals(BaseApplication.getInstance().getCurrentUserPo().getId())) {
            UserPo up = BaseApplication.getInstance().getCurrentUserPo();
            up.setJ_name(t.getUsername());
            if(StringUtil.nvl(t.getUserlogo()).length()>0) {
                up.setLogo(t.getUserlogo());
            }
            up.setJ_birthday(t.getBirthday());
            up.setJ_sex(t.getSex());
            setOpenfyidIfOwn(up, t.getFyid());
            UserDao.getInstance().save(up);
        }
	}

    /** Only a family the user made becomes her openfyid, as in DataSyncHelper. */
    private static void setOpenfyidIfOwn(UserPo up, String fyid) {
        // When the family is not stored, or was made by another user, openfyid keeps its current
        // value.
        FyfamilyPo fp = FyfamilyDao.getInstance().selectById(fyid);
        if (fp != null && up.getId().equals(fp.getUserid())) up.setOpenfyid(fyid);
    }

	/**
	 * 获取家园成员
	 * 
	 * @return
	 */
	public List<FyfamilyusersPo> getFyfamilyusersPos(String fyid) {
		List<FyfamilyusersPo> lst = new ArrayList<FyfamilyusersPo>();
		// Members of one family, sorted by birthday so the smallest value comes first.
		String sql = "select * from " + po.getTableName() + " where fyid=?";
		Cursor cursor = null;
		try {
			cursor = getDBhelper().getWritableDatabase()
					.rawQuery(sql, new String[] { fyid });
			while (cursor.moveToNext()) {
				FyfamilyusersPo t = toPo(cursor);
				lst.add(t);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
        if(lst.size()>0) {
            Collections.sort(lst,new Comparator<FyfamilyusersPo>() {
                @Override
                public int compare(FyfamilyusersPo o1, FyfamilyusersPo o2) {
                    // When either birthday is null the pair compares as equal. For o1=100 and
                    // o2=200, o2>o1 returns -1, so o1 comes first.
                    if(o2.getBirthday()==null||o1.getBirthday()==null||
                            o2.getBirthday().longValue()==o1.getBirthday().longValue()){
                        return 0;
                    }else if(o2.getBirthday()>o1.getBirthday()){
                        return -1;
                    }
                    return 1;
                }
            });
        }
		return lst;
	}

	public FyfamilyusersPo getFyfamilyusersPoByImuserid(String userid) {
		FyfamilyusersPo tmp = null;
		// The match runs in Java on StringUtil.reverse of each stored userid, so rows are read one
		// by one until the first match, in cursor order.
		String sql = "select * from " + po.getTableName();
		Cursor cursor = null;
		try {
			cursor = getDBhelper().getWritableDatabase()
					.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				FyfamilyusersPo t = toPo(cursor);
				if (StringUtil.reverse(t.getUserid()).equals(userid)) {
					tmp = t;
					break;
				}
			}
		} catch (Exception ex) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return tmp;
	}

	public FyfamilyusersPo getFyfamilyusersPoByuserid(String userid) {
		FyfamilyusersPo tmp = null;
		// Scans all rows and returns the first with this userid; when the user belongs to several
		// families, cursor order decides which row is returned.
		String sql = "select * from " + po.getTableName();
		Cursor cursor = null;
		try {
			cursor = getDBhelper().getWritableDatabase()
					.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				FyfamilyusersPo t = toPo(cursor);
				if (t.getUserid().equals(userid)) {
					tmp = t;
					break;
				}
			}
		} catch (Exception ex) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return tmp;
	}
    public  List<FyfamilyusersPo>  getFyfamilyusersPosByuserid(String userid) {
        List<FyfamilyusersPo> result=new ArrayList<FyfamilyusersPo>();
        // All membership rows of one user, one for each family the user belongs to.
        String sql = "select * from " + po.getTableName()+" where userid =?";
        Cursor cursor = null;
        try {
            cursor = getDBhelper().getWritableDatabase()
                    .rawQuery(sql, new String[] { userid });
            while (cursor.moveToNext()) {
                FyfamilyusersPo t = toPo(cursor);
                result.add(t);
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }


	public void delFyfamilyusersPo(String fyid, String userid) {
		// Removes one membership row only; the family and the user's other memberships stay.
		String sql = "delete from " + po.getTableName();
		sql += " where fyid=? and userid=?";
		try {
			getDBhelper().getWritableDatabase().execSQL(sql, new Object[] { fyid, userid });
		} catch (Exception e) {
		}
	}

	public void delFyfamilyusersPoByFyid(String fyid) {
		// Removes every member row of the family; the fy_family row itself is not touched here.
		String sql = "delete from " + po.getTableName();
		sql += " where fyid=?";
		try {
			getDBhelper().getWritableDatabase().execSQL(sql, new Object[] { fyid });
		} catch (Exception e) {
		}
	}

	/**
	 * 同步用户参加的家园信息
	 * 
	 * @param lst
	 * @param poLst
	 */
	public void syncFyfamilyPos(List<FyfamilyPo> lst,
			List<FyfamilyusersPo> poLst, boolean isadd) {
		// Provides toCV for the family rows written further down.
		FyfamilyDao dao = FyfamilyDao.getInstance();
		// A null or empty lst skips the whole sync, so nothing is deleted even when isadd is
		// false.
		if (lst != null && lst.size() > 0) {

			for (FyfamilyPo fp : lst) {
                // An open-type family with fyflag 1 that the user made becomes the stored user's
                // openfyid. The user is saved only when the value changes, and getOpenfyid must not
                // be null here.
                if(fp.getFyflag()==1&& fp.getFytype().equals(FyTypeConstances.FY_OPEN.getId())){
                    UserPo up=UserDao.getInstance().selectOne();
                    if(up!=null&&up.getId().equals(fp.getUserid())){
                        if(!up.getOpenfyid().equals(fp.getId())){
                            up.setOpenfyid(fp.getId());
                            UserDao.getInstance().save(up);
                        }
                    }
                }
			}
			// Both snapshots are taken before any write, so the comparisons below see only what
			// was stored before this sync.
			List<FyfamilyPo> oldLst = FyfamilyDao.getInstance().selectAll();
			List<FyfamilyusersPo> oldPoLst = getFyfamilyusersPos();
			// 新增或修改
			List<FyfamilyPo> addLst = new ArrayList<FyfamilyPo>();
			List<FyfamilyPo> updateLst = new ArrayList<FyfamilyPo>();
			List<FyfamilyPo> delLst = new ArrayList<FyfamilyPo>();

			// When no family is stored, every incoming family is an add.
			if (oldLst == null || oldLst.size() == 0) {
				addLst = lst;
			} else {
				int i = 0;
				int count = lst.size();
				for (; i < count; i++) {
					FyfamilyPo t = lst.get(i);
					// Families are matched by id. A matched incoming row takes the stored unread
					// counts, so a sync does not reset them.
					FyfamilyPo old = filterFyfamilyPosAble(t.getId(), oldLst);
					if (old == null) {
						addLst.add(t);
					} else {
                        t.setUnreadfilecount(old.getUnreadfilecount());
                        t.setUnreadnoticecount(old.getUnreadnoticecount());
                        t.setUnreadphotocount(old.getUnreadphotocount());
                        t.setUnreadvideocount(old.getUnreadvideocount());
						updateLst.add(t);
					}
				}
				// With isadd false, stored families missing from lst are deleted. Stored {A,B}
				// with incoming {B,C} gives add C, update B and delete A; with isadd true, A is
				// kept.
				if (!isadd) {
					i = 0;
					count = oldLst.size();
					for (; i < count; i++) {
						FyfamilyPo t = oldLst.get(i);
						FyfamilyPo old = filterFyfamilyPosAble(t.getId(), lst);
						if (old == null) {
							delLst.add(t);
						}
					}
				}
			}

			// 成员信息
			List<FyfamilyusersPo> addUsersLst = new ArrayList<FyfamilyusersPo>();
			List<FyfamilyusersPo> updateUsersLst = new ArrayList<FyfamilyusersPo>();
			List<FyfamilyusersPo> delUsersLst = new ArrayList<FyfamilyusersPo>();
			// This check looks at the stored families, not the stored members: with no family
			// rows, every incoming member is inserted without comparing against existing member
			// rows.
			if (oldLst == null || oldLst.size() == 0) {
				addUsersLst = poLst;
			} else {
				int i = 0;
				int count = poLst.size();
				for (; i < count; i++) {
					FyfamilyusersPo t = poLst.get(i);

					// Members are matched on the pair fyid and userid.
					if (!filterFyfamilyusersPosAble(t.getFyid(), t.getUserid(),
							oldPoLst)) {
						addUsersLst.add(t);
					} else {
						updateUsersLst.add(t);
					}
				}

				// With isadd false, every stored member row missing from poLst is deleted,
				// including rows of families that are not in lst.
				if (!isadd) {
					i = 0;
					count = oldPoLst.size();
					for (; i < count; i++) {
						FyfamilyusersPo t = oldPoLst.get(i);

						if (!filterFyfamilyusersPosAble(t.getFyid(),
								t.getUserid(), poLst)) {
							delUsersLst.add(t);
						}
					}
				}
			}

			// The writes run in this order: family inserts, deletes and updates, then member
			// inserts, deletes and updates. No transaction is opened here, so an exception stops
			// the remaining writes and keeps the ones already done.
			try {
				SQLiteDatabase db = getDBhelper().getWritableDatabase();
				for (FyfamilyPo t : addLst) {
					db.insert("fy_family", null, dao.toCV(t));
				}
				String delsql = "delete from fy_family";
				for (FyfamilyPo t : delLst) {
					String sql = delsql + " where id=?";
					db.execSQL(sql, new Object[] { t.getId() });
				}
				for (FyfamilyPo t : updateLst) {
					ContentValues cv = dao.toCV(t);
					// Drops these four keys from the update values, if toCV put them, so those
					// columns keep their stored values.
					cv.remove("readfilecount");
					cv.remove("readnoticecount");
					cv.remove("readphotocount");
					cv.remove("readvideocount");
					db.update("fy_family", cv, "id=?",
							new String[] { StringUtil.nvl(t.getId()) });
				}
				for (FyfamilyusersPo t : addUsersLst) {
					db.insert(po.getTableName(), null, toCV(t));
				}
				delsql = "delete from " + po.getTableName();
				for (FyfamilyusersPo t : delUsersLst) {
					String sql = delsql + " where fyid=? and userid=?";
					db.execSQL(sql, new Object[] { t.getFyid(), t.getUserid() });
				}
				for (FyfamilyusersPo t : updateUsersLst) {
					// Member updates write every column from toCV, including userlogo, even when
					// it is empty.
					db.update(po.getTableName(), toCV(t),
							"fyid=? and userid =?",
							new String[] { StringUtil.nvl(t.getFyid()),
									StringUtil.nvl(t.getUserid()) });
				}

			} catch (Exception e) {
			}
		}

	}

	/**
	 * Returns the first family with this id, or null when there is none or the list is null.
	 */
	private FyfamilyPo filterFyfamilyPosAble(String id, List<FyfamilyPo> oldLst) {
		if (oldLst != null) {
			for (FyfamilyPo f : oldLst) {
				if (f.getId().equals(id)) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * True when any row in the list has both the same fyid and the same userid.
	 */
	private boolean filterFyfamilyusersPosAble(String fyid, String userid,
			List<FyfamilyusersPo> oldLst) {
		if (oldLst != null) {
			for (FyfamilyusersPo f : oldLst) {
				if (f.getFyid().equals(fyid) && f.getUserid().equals(userid)) {
					return true;
				}
			}
		}
		return false;
	}


	@Override
	public ContentValues toCV(FyfamilyusersPo t) {
		ContentValues cv = new ContentValues();
		cv.put("fyid", t.getFyid());
		cv.put("userid", t.getUserid());
		cv.put("username", t.getUsername());
		cv.put("userlogo", t.getUserlogo());
		cv.put("telno", t.getTelno());
		cv.put("sex", t.getSex());
		cv.put("mjname", t.getMjname());
		cv.put("shipid", t.getShipid());
		cv.put("shipusername", t.getShipusername());
		cv.put("birthday", t.getBirthday());
		cv.put("userstate", t.getUserstate());
		return cv;
	}

	@Override
	public FyfamilyusersPo toPo(Cursor cursor) {
		FyfamilyusersPo po = new FyfamilyusersPo();
		po.setFyid(cursor.getString(cursor.getColumnIndex("fyid")));
		po.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
		po.setUsername(cursor.getString(cursor.getColumnIndex("username")));
		po.setUserlogo(cursor.getString(cursor.getColumnIndex("userlogo")));
		po.setTelno(cursor.getString(cursor.getColumnIndex("telno")));
		po.setSex(cursor.getString(cursor.getColumnIndex("sex")));
		po.setMjname(cursor.getString(cursor.getColumnIndex("mjname")));
		po.setShipid(cursor.getString(cursor.getColumnIndex("shipid")));
		// Birthday is stored as an integer column and read back as a long.
		po.setBirthday(cursor.getLong(cursor.getColumnIndex("birthday")));
		po.setUserstate(cursor.getString(cursor.getColumnIndex("userstate")));
        po.setShipusername(cursor.getString(cursor.getColumnIndex("shipusername")));
		return po;
	}

}
