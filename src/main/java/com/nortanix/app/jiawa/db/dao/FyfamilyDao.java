/*
 * Stores family-circle records (fyflag 1) and friend records (fyflag 0) in one local table through
 * a single shared instance, converting rows with toCV and toPo. The query methods close their
 * cursors in finally and return an empty list, null or zero when the query throws. The format
 * methods load member rows from FyfamilyusersDao once, then attach to each record the members
 * carrying its id, leaving out the given user and ordered by birthday from earliest to latest.
 * Friend lists are then grouped by friend type, and children listed in childids can be dropped.
 * Deleting a record also clears the chat conversations of its non-initial members before removing
 * its member rows.
 */
package com.nortanix.app.jiawa.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.talvazo.enterprise.console.pub.constants.FriendFamilyTypeConstances;
import com.talvazo.enterprise.console.pub.constants.FyTypeConstances;
import com.talvazo.enterprise.console.pub.constants.UserStateConstances;
import com.easemob.chat.EMChatManager;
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

public class FyfamilyDao extends AbstractDao<FyfamilyPo> {

    /**
     * Created when the class loads; the private constructor keeps this the only instance, so every
     * caller shares it.
     */
    private static final FyfamilyDao instance = new FyfamilyDao();

    private FyfamilyDao() {
        super(new FyfamilyPo());
    }

    public static FyfamilyDao getInstance() {
        return instance;
    }

    /**
     * 获取开放家域
     */
    public FyfamilyPo getOpenFyfamily() {
        // The lookup runs only when a current user exists and the openfyid from StringUtil.nvl is
        // non-empty; otherwise the method returns null without touching the database.
        String openfyid = "";
        if (BaseApplication.getInstance().getCurrentUserPo() != null) {
            openfyid = StringUtil.nvl(BaseApplication.getInstance()
                    .getCurrentUserPo().getOpenfyid());
        }
        return openfyid.length() > 0 ? selectById(openfyid) : null;
    }

    // 根据imid查找家域
    public FyfamilyPo getFyfamilyByImid(String imid) {
        FyfamilyPo t = null;

        // The imid is bound as a parameter, not concatenated.
        String sql = "select * from " + po.getTableName() + "  where imid=?";
        Cursor cursor = null;
        try {
            cursor = getDBhelper().getWritableDatabase().rawQuery(sql, new String[]{imid});

            // The break keeps only the first matching row, so with duplicate imids the first one
            // the cursor returns wins; null is returned when nothing matches or the query throws.
            while (cursor.moveToNext()) {
                t = toPo(cursor);
                break;
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return t;
    }

    /**
     * 根据fyflag 查找
     *
     * @param fyflag
     */
    public List<FyfamilyPo> getFyfamilyPos(int fyflag) {

        List<FyfamilyPo> lst = new ArrayList<FyfamilyPo>();

        // The int flag is concatenated directly, e.g. fyflag 1 gives "where fyflag= 1", and rows
        // come back ordered by fytype ascending.
        String sql = "select * from " + po.getTableName() + " where fyflag= " + fyflag + "  order by fytype asc ";
        Cursor cursor = null;
        try {
            cursor = getDBhelper().getWritableDatabase().rawQuery(sql, null);

            while (cursor.moveToNext()) {
                FyfamilyPo t = toPo(cursor);
                lst.add(t);
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return lst;
    }


    /**
     * 获取个人圈
     */

    public List<FyfamilyPo> getPrivateFyfamilyPos() {

        // Matches family-circle rows whose fytype equals the FY_PRIVATE id, ordered by adddate so
        // the earliest-added circle comes first.
        int fyflag = 1; //fyflag = 1 家域
        String type = FyTypeConstances.FY_PRIVATE.getId();//type = 个人圈

        List<FyfamilyPo> lst = new ArrayList<FyfamilyPo>();
        String sql = "select * from " + po.getTableName() + " where fyflag= " + fyflag + " and fytype='" + type + "' order by adddate asc ";
        Cursor cursor = null;
        try {
            cursor = getDBhelper().getWritableDatabase().rawQuery(sql, null);

            while (cursor.moveToNext()) {
                FyfamilyPo t = toPo(cursor);
                lst.add(t);
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return lst;
    }

    /**
     * Inserts the record, then a member row linking the current user to it by t.getId(); the
     * current user must be set, since upo is dereferenced without a check.
     */
    public void insertFyfamilyPo(FyfamilyPo t) {
        insert(t);
        // 同时把当前用户加入该家域
        FyfamilyusersPo userpo = new FyfamilyusersPo();
        UserPo upo = BaseApplication.getInstance().getCurrentUserPo();

        userpo.setFyid(t.getId());
        userpo.setMjname("");
        userpo.setSex(upo.getJ_sex());
        userpo.setShipid("");
        userpo.setShipusername("");
        // The telephone field is filled from the user's j_username, while the name, ship id and
        // ship user name fields are set to empty strings.
        userpo.setTelno(upo.getJ_username());
        userpo.setUserid(upo.getId());
        userpo.setUserlogo(upo.getLogo());
        userpo.setUsername(upo.getJ_name());

        FyfamilyusersDao.getInstance().insert(userpo);
    }

    /**
     * 持久化朋友圈
     *
     * @param po
     * @param ulst
     */
    public void insertFyFriendFamilyPo(FyfamilyPo po, List<FyfamilyusersPo> ulst) {
        // Unlike insertFyfamilyPo, no member row for the current user is added; only the rows in
        // ulst are stored, and a null ulst stores the record alone.
        insert(po);

        if (ulst != null) {
            for (FyfamilyusersPo u : ulst) {
                FyfamilyusersDao.getInstance().insert(u);
            }
        }
    }

    public void delFyfamilyPo(String fyid) {
        String sql = "delete from " + po.getTableName();

        sql += " where id=?";

        try {
            // A failure of this delete is ignored, and the conversation and member cleanup below
            // still runs.
            getDBhelper().getWritableDatabase().execSQL(sql, new Object[]{fyid});
        } catch (Exception e) {

        }
        // 清除会话
        List<FyfamilyusersPo> tmpLst = FyfamilyusersDao.getInstance()
                .getFyfamilyusersPos(fyid);
        if (tmpLst != null) {
            for (FyfamilyusersPo fp : tmpLst) {
                // Only members whose userstate differs from the INIT id have their conversation
                // cleared, keyed by StringUtil.reverse of the user id.
                if (!UserStateConstances.INIT.getId().equals(
                        fp.getUserstate())) {
                    EMChatManager.getInstance().clearConversation(
                            StringUtil.reverse(fp.getUserid()));
                }
            }
        }

        FyfamilyusersDao.getInstance().delFyfamilyusersPoByFyid(fyid);
    }   //删除 FYTABLE  FAMILYUSERTABLE


    /**
     * 加载圈用户
     */
    public List<FyfamilyPo> qryFyfamilyPosFormat(String selfuserid, int fyflag) {
        // Records come from getFyfamilyPos, so they are limited to the given fyflag and ordered by
        // fytype.
        List<FyfamilyPo> oldLst = getFyfamilyPos(fyflag);
        List<FyfamilyPo> result = new ArrayList<FyfamilyPo>();

        List<FyfamilyusersPo> userLst = FyfamilyusersDao.getInstance()
                .selectAll(); //查出所有圈用户

        if ((oldLst != null) && (oldLst.size() > 0)) {
            for (FyfamilyPo p : oldLst) { //遍历所有家域
                List<FyfamilyusersPo> children = filterFyfamilyusersPoByFyid(
                        p.getId(), userLst, selfuserid);
                p.setChildren(children); //设置子集
                // Every record gets its children set, but only records with at least one member
                // besides selfuserid are returned.
                if (children != null && children.size() > 0) {
                    result.add(p);
                }
            }
            return result;
        }

        return result;
    }


    /**
     * Scans the whole member list once per record, so the cost grows as records times members.
     * Example: selfuserid "u1" and rows (A,u1),(A,u2),(B,u3) give [u2] for fyid A; an empty
     * selfuserid leaves a member in only if its userid is non-empty.
     */
    private List<FyfamilyusersPo> filterFyfamilyusersPoByFyid(String fyid,
                                                              List<FyfamilyusersPo> oldLst, String selfuserid) {

        String s = StringUtil.nvl(selfuserid);
        List<FyfamilyusersPo> result = new ArrayList<FyfamilyusersPo>();

        if ((oldLst != null) && (oldLst.size() > 0)) {
            for (FyfamilyusersPo po : oldLst) {
                if (!po.getUserid().equals(s)
                        && (po.getFyid().equals(fyid))) {
                    result.add(po);
                }
            }
        }

        // 按生日排序
        if (result.size() > 0) {
            Collections.sort(result, new Comparator<FyfamilyusersPo>() {

                @Override
                public int compare(FyfamilyusersPo po1,
                                   FyfamilyusersPo po2) {
                    // Returns 0 when both birthdays are null or equal, -1 when po1's birthday is
                    // smaller, else 1. Example: birthdays 300 and 100 compare as 1, so the 100 row
                    // is placed first.
                    return (po2.getBirthday() == null ? po1.getBirthday() == null : po2.getBirthday().equals(po1.getBirthday())) ? 0 : (po2.getBirthday() > po1.getBirthday() ? -1 : 1);

                }

            });
        }

        return result;
    } //取出二级数据  fytable.famliyuser


    // 加载所有家域及其已启用的圈用户
    public List<FyfamilyPo> qryUsedFyfamilyPosFormat(String selfuserid) {
        // This call uses the overridden selectAll below, so records are ordered by fytype, and
        // only members whose userstate is the USED id are attached.
        List<FyfamilyPo> oldLst = selectAll(); //查询所有的家域
        List<FyfamilyusersPo> userLst = FyfamilyusersDao
                .getInstance().selectAll("where userstate='"
                        + UserStateConstances.USED.getId() + "' ");

        // Unlike the fyflag variant, records with no qualifying members are kept, with an empty
        // children list.
        if ((oldLst != null) && (oldLst.size() > 0)) {
            for (FyfamilyPo p : oldLst) {
                List<FyfamilyusersPo> children = filterFyfamilyusersPoByFyid(
                        p.getId(), userLst, selfuserid);
                p.setChildren(children); //添加子集
            }
            return oldLst;
        }

        return oldLst;
    }


    /**
     * 获取我创建/加入的所有朋友圈
     */
    public List<FyfamilyPo> qryFyfamilyPosFormat(String selfuserid) {
        // Covers records of both fyflag values and attaches members in every userstate.
        List<FyfamilyPo> oldLst = selectAll();
        List<FyfamilyusersPo> userLst = FyfamilyusersDao
                .getInstance().selectAll();

        if ((oldLst != null) && (oldLst.size() > 0)) {
            for (FyfamilyPo p : oldLst) {
                List<FyfamilyusersPo> children = filterFyfamilyusersPoByFyid(
                        p.getId(), userLst, selfuserid);
                p.setChildren(children);
            }
            return oldLst;
        }

        return oldLst;
    }


    /**
     * Overrides the inherited no-argument query so that every record list built in this class
     * comes back ordered by fytype.
     */
    public List<FyfamilyPo> selectAll() {
        return super.selectAll("  order by fytype asc ");
    }


    /**
     * 根据用户id获取家域
     *
     * @param userid
     */
    public FyfamilyPo getOpenFyfamilyByUserid(String userid) {
        // Collects each distinct fyid of the user's member rows in first-seen order; the returned
        // list must be non-null since it is iterated directly.
        List<String> fyids = new ArrayList<String>();

        List<FyfamilyusersPo> lst = FyfamilyusersDao.getInstance().getFyfamilyusersPosByuserid(userid);
        for (FyfamilyusersPo t : lst) {
            if (!fyids.contains(t.getFyid())) {

                fyids.add(t.getFyid());
            }
        }

        if (fyids.size() > 0) {

            FyfamilyPo tmp;

            // With exactly one fyid that record is returned whatever its fytype, and it is null if
            // no record has that id.
            if (fyids.size() == 1) {
                tmp = selectById(fyids.get(0));
                return tmp;
            } else {

                // With several fyids, the first record in that order whose fytype equals the
                // FY_OPEN id is returned; null if none qualifies.
                for (String fyid : fyids) {
                    tmp = selectById(fyid);
                    if (tmp != null) {

                        if (FyTypeConstances.FY_OPEN.getId().equals(tmp.getFytype())) {
                            return tmp;
                        }

                    }
                }
            }
        }

        return null;
    }


    @Override
    public ContentValues toCV(FyfamilyPo t) {
        // Each key must match the column name read back in toPo; a new field needs to be added in
        // both places or it will not survive a save and reload.
        ContentValues cv = new ContentValues();
        cv.put("id", t.getId());//家域编号
        cv.put("fyflag", t.getFyflag()); //家域标记（1家域，0朋友）
        cv.put("name", t.getName()); //家域名称
        cv.put("logo", t.getLogo()); // 家域标识(LOGO)
        cv.put("uniquename", t.getUniquename());// 家域独特名称（英文）
        cv.put("userid", t.getUserid()); // 创建家域用户编号
        cv.put("fytype", t.getFytype());// 家域类型
        cv.put("intro", t.getIntro()); // 家域介绍
        cv.put("imid", t.getImid()); // IM家域标识
        cv.put("adddate", t.getAdddate()); // 创建家域时间
        cv.put("address", t.getAddress());//家域详细地址
        cv.put("location", t.getLocation());// 地址坐标
        cv.put("childids", t.getChildids());  // 屏蔽孩子编号(多个用逗号隔开)

        cv.put("province", t.getProvince());
        cv.put("city", t.getCity());
        cv.put("district", t.getDistrict());
        cv.put("citycode", t.getCitycode());

        // 我的家域
        cv.put("unreadfilecount", t.getUnreadfilecount());// 未阅读档案数
        cv.put("unreadnoticecount", t.getUnreadnoticecount()); // 未阅读通知数
        cv.put("unreadphotocount", t.getUnreadphotocount());//未阅读相册数
        cv.put("unreadvideocount", t.getUnreadvideocount());// 未阅读视频数
        // 我的朋友
        cv.put("tofytype", t.getTofytype()); // 朋友家域类型
        // 最新动态
        cv.put("bwcount", t.getBwcount());
        cv.put("bwcommentcount", t.getBwcommentcount());

        cv.put("username", t.getUsername()); //创建家域用户姓名
        cv.put("userlogo", t.getUserlogo());// 创建家域用户LOGO
        cv.put("ercodelogo", t.getErcodelogo()); //家域二维码
        cv.put("klstate", t.getKlstate()); // 家域口令状态
        cv.put("klcode", t.getKlcode()); // 家域口令

        return cv;
    }

    @Override
    public FyfamilyPo toPo(Cursor cursor) {
        FyfamilyPo po = new FyfamilyPo();

        // Columns are found by name, so their order in the table does not matter; adddate, bwcount
        // and bwcommentcount are read as long, the flag and unread counts as int.
        po.setId(cursor.getString(cursor.getColumnIndex("id")));
        po.setFyflag(cursor.getInt(cursor.getColumnIndex("fyflag")));
        po.setName(cursor.getString(cursor.getColumnIndex("name")));
        po.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
        po.setUniquename(cursor.getString(cursor.getColumnIndex("uniquename")));
        po.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
        po.setFytype(cursor.getString(cursor.getColumnIndex("fytype")));
        po.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
        po.setImid(cursor.getString(cursor.getColumnIndex("imid")));
        po.setAdddate(cursor.getLong(cursor.getColumnIndex("adddate")));
        po.setAddress(cursor.getString(cursor.getColumnIndex("address")));
        po.setLocation(cursor.getString(cursor.getColumnIndex("location")));
        po.setChildids(cursor.getString(cursor.getColumnIndex("childids")));

        po.setProvince(cursor.getString(cursor.getColumnIndex("province")));
        po.setCity(cursor.getString(cursor.getColumnIndex("city")));
        po.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
        po.setCitycode(cursor.getString(cursor.getColumnIndex("citycode")));

        // 我的家域
        po.setUnreadfilecount(cursor.getInt(cursor
                .getColumnIndex("unreadfilecount")));
        po.setUnreadnoticecount(cursor.getInt(cursor
                .getColumnIndex("unreadnoticecount")));
        po.setUnreadphotocount(cursor.getInt(cursor
                .getColumnIndex("unreadphotocount")));
        po.setUnreadvideocount(cursor.getInt(cursor
                .getColumnIndex("unreadvideocount")));

        // 最新动态
        po.setBwcount(cursor.getLong(cursor.getColumnIndex("bwcount")));
        po.setBwcommentcount(cursor.getLong(cursor
                .getColumnIndex("bwcommentcount")));
        // 朋友家域类型
        po.setTofytype(cursor.getString(cursor.getColumnIndex("tofytype")));

        po.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        po.setUserlogo(cursor.getString(cursor.getColumnIndex("userlogo")));
        po.setErcodelogo(cursor.getString(cursor.getColumnIndex("ercodelogo")));
        po.setKlstate(cursor.getString(cursor.getColumnIndex("klstate")));
        po.setKlcode(cursor.getString(cursor.getColumnIndex("klcode")));

        return po;
    }


    // 获取所有朋友，圈用户只含已启用的
    public List<FyfamilyPo> getUsedFriendsFullFymailys(boolean haschild) {
        // Passes an empty selfuserid, so no member is excluded unless a member's userid is itself
        // empty; results are concatenated group by group in the order
        // FriendFamilyTypeConstances.all returns.
        List<FyfamilyPo> lst = qryUsedFyfamilyPosFormat("");
        List<FyfamilyPo> result = new ArrayList<FyfamilyPo>();
        List<FriendFamilyTypeConstances> cs = FriendFamilyTypeConstances.all();
        for (FriendFamilyTypeConstances ft : cs) {
            result.addAll(filterFriendsByType(lst, ft.getId(), haschild));
        }

        return result;
    }

    /**
     * 获取所有朋友圈
     */
    public List<FyfamilyPo> getFriendsFullFymailys(boolean haschild) {
        // Same grouping as the method above, but members in every userstate are attached.
        List<FyfamilyPo> lst = qryFyfamilyPosFormat("");
        List<FyfamilyPo> result = new ArrayList<FyfamilyPo>();

        List<FriendFamilyTypeConstances> cs = FriendFamilyTypeConstances.all();

        for (FriendFamilyTypeConstances ft : cs) {
            result.addAll(filterFriendsByType(lst, ft.getId(), haschild));
        }
        return result;
    }


    // 按朋友类型过滤朋友圈
    private List<FyfamilyPo> filterFriendsByType(List<FyfamilyPo> lst,
                                                 String ftype, boolean haschild) {
        List<FyfamilyPo> result = new ArrayList<FyfamilyPo>();
        if (lst != null) {
            for (FyfamilyPo f : lst) {

                // Only friend records (fyflag 0) whose tofytype, passed through StringUtil.nvl,
                // equals ftype are kept, so a friend record whose type matches no constant never
                // reaches the result.
                if (f.getFyflag() == 0
                        && StringUtil.nvl(f.getTofytype()).equals(ftype)) {

                    result.add(formatFyfamilyPo(f, haschild));//过滤屏蔽圈友
                }
            }
        }

        return result;
    }

    /**
     * 过滤屏蔽的孩子
     *
     * @param po
     */
    private FyfamilyPo formatFyfamilyPo(FyfamilyPo po, boolean haschild) {
        // When haschild is false, members whose own id (not their userid) appears in the
        // comma-separated childids are dropped. Example: childids "a,b" and member ids a and c
        // leave only c. The children list must already be set by one of the format methods.
        if (!haschild) {
            String[] childids = StringUtil.split(po.getChildids(), ",");
            List<FyfamilyusersPo> children = new ArrayList<FyfamilyusersPo>();

            for (FyfamilyusersPo p : po.getChildren()) {
                if (!StringUtil.contains(childids, p.getId())) {
                    children.add(p);
                }
            }

            // The same record object is changed and returned, so its filtered children list is
            // what any later reader of that object sees.
            po.setChildren(children);

            return po;
        } else {
            return po;
        }
    }

    public long getLocalFriendCount() {
        long fcount = 0L;

        // Counts friend rows only, i.e. those with fyflag 0.
        String sql = "select count(*) from " + po.getTableName()
                + " where fyflag= 0 ";
        Cursor cursor = null;
        try {
            cursor = getDBhelper().getWritableDatabase().rawQuery(sql,
                    null);

            // The count query always yields one row, so column 0 holds the total; if the query
            // throws, 0 is returned.
            cursor.moveToFirst();
            fcount = cursor.getLong(0);

        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return fcount;
    }


}
