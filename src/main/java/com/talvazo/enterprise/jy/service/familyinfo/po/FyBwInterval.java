/*
 * Maps one fy_bw_interval row, keyed by fyid, bwtype and adddate, with bwid and lastdate as plain
 * columns. The class declares no constructor, so Java supplies the public no-arg one.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;

/**
 * 家园波位相隔表
 */
public class FyBwInterval extends NosqlPo {
    private static final long serialVersionUID = 1L;

    /** 家园id */
    private String fyid;
    /** 波位 */
    private String bwtype;
    /** 波位id */
    private String bwid;
    /** 上一次时间 */
    private Long lastdate;
    /** 加入时间 */
    private Long adddate;

    @Override
    public String[] getRowKeyNames() {
        // bwid and lastdate are outside the key, so changing either one leaves the key fields
        // unchanged.
        return new String[] { "fyid", "bwtype", "adddate" };
    }

    @Override
    public String getTablename() {
        return "fy_bw_interval";
    }

    public String getAdddateStr() {
        // An unset adddate yields null rather than a call to TimeUtil.getChatTime.
        return adddate == null ? null : TimeUtil.getChatTime(adddate);
    }

    public String getFyid() {
        return fyid;
    }

    public void setFyid(String fyid) {
        this.fyid = fyid;
    }

    public String getBwtype() {
        return bwtype;
    }

    public void setBwtype(String bwtype) {
        this.bwtype = bwtype;
    }

    public String getBwid() {
        return bwid;
    }

    public void setBwid(String bwid) {
        this.bwid = bwid;
    }

    public Long getLastdate() {
        return lastdate;
    }

    public void setLastdate(Long lastdate) {
        this.lastdate = lastdate;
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
        // Uses fyid as the FyBase id; no other field is set.
        FyBase po = new FyBase();
        po.setId(fyid);
        return po;
    }
}
