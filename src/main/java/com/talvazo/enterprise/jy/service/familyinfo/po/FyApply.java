/*
 * Maps one application row in fy_apply. The row links a fyid to the applying userid, a touserid
 * and a shipid, and is keyed by touserid, fyid and adddate. toFyBase turns the row into a FyBase
 * that carries only fyid.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;

/**
 * 我的申请
 */
public class FyApply extends NosqlPo {
    private static final long serialVersionUID = 1L;

    /** 家园id */
    private String fyid;
    /** 人id */
    private String userid;
    /** 同意人id */
    private String touserid;
    private String shipid;
    /** 操作时间 */
    private Long adddate;

    public FyApply() {
    }

    @Override
    public String[] getRowKeyNames() {
        // touserid leads the key, ahead of fyid and adddate. userid and shipid are not key fields.
        return new String[] { "touserid", "fyid", "adddate" };
    }

    @Override
    public String getTablename() {
        return "fy_apply";
    }

    public String getAdddateStr() {
        // Returns null when adddate is unset instead of passing null on to TimeUtil.getChatTime.
        return adddate == null ? null : TimeUtil.getChatTime(adddate);
    }

    public String getFyid() {
        return fyid;
    }

    public void setFyid(String fyid) {
        this.fyid = fyid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTouserid() {
        return touserid;
    }

    public void setTouserid(String touserid) {
        this.touserid = touserid;
    }

    public String getShipid() {
        return shipid;
    }

    public void setShipid(String shipid) {
        this.shipid = shipid;
    }

    @Override
    public Long getAdddate() {
        return adddate;
    }

    @Override
    public void setAdddate(Long adddate) {
        this.adddate = adddate;
    }

    public FyBase toFyBase() {
        // A fresh FyBase with setId(fyid) called and nothing else set.
        FyBase po = new FyBase();
        po.setId(fyid);
        return po;
    }
}
