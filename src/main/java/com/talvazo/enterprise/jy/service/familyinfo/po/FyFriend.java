/*
 * Maps one fy_friend row, keyed by fyid, tofyid and adddate. The row links a fyid to a tofyid with
 * its tofytype. tofyname and tofyusername are protected display fields. toFyBase points at the
 * friend side rather than at fyid.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;

/**
 * 家园好友表
 */
public class FyFriend extends NosqlPo {
    private static final long serialVersionUID = 1L;

    /** 家园id */
    private String fyid;
    /** 好友家园id */
    private String tofyid;
    /** 好友家园类型 */
    private String tofytype;
    /** 操作时间 */
    private Long adddate;
    /**
     * tofyname and tofyusername are outside the row key and are set only through their setters.
     */
    protected String tofyname;
    protected String tofyusername;

    @Override
    public String[] getRowKeyNames() {
        return new String[] { "fyid", "tofyid", "adddate" };
    }

    @Override
    public String getTablename() {
        return "fy_friend";
    }

    public String getAdddateStr() {
        // Returns null for an unset adddate instead of calling TimeUtil.getChatTime.
        return adddate == null ? null : TimeUtil.getChatTime(adddate);
    }

    public String getFyid() {
        return fyid;
    }

    public void setFyid(String fyid) {
        this.fyid = fyid;
    }

    public String getTofyid() {
        return tofyid;
    }

    public void setTofyid(String tofyid) {
        this.tofyid = tofyid;
    }

    @Override
    public Long getAdddate() {
        return adddate;
    }

    @Override
    public void setAdddate(Long adddate) {
        this.adddate = adddate;
    }

    public String getTofyname() {
        return tofyname;
    }

    public void setTofyname(String tofyname) {
        this.tofyname = tofyname;
    }

    public String getTofyusername() {
        return tofyusername;
    }

    public void setTofyusername(String tofyusername) {
        this.tofyusername = tofyusername;
    }

    public FyBase toFyBase() {
        FyBase po = new FyBase();
        // The id set here is tofyid, unlike the toFyBase methods of FyApply, FyBwInterval and
        // FyFansFy, which use fyid.
        po.setId(tofyid);
        return po;
    }

    public String getTofytype() {
        return tofytype;
    }

    public void setTofytype(String tofytype) {
        this.tofytype = tofytype;
    }
}
