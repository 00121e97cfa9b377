/*
 * Maps one fy_fans_fy row, keyed by fyid, fansfyid and adddate. mutual is stored as a string, and
 * fansfyname and fansfyusername are protected display fields. toFyFansFySel copies the stored
 * fields into the fy_fans_fy_sel mapping, which keys the same names in the order fyid, adddate,
 * fansfyid.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;

/**
 * 喜欢的表
 */
public class FyFansFy extends NosqlPo {
    private static final long serialVersionUID = 1L;

    /** 喜欢的家园id */
    private String fansfyid;
    /** 家园id */
    private String fyid;
    /** 操作时间 */
    private Long adddate;
    /** 是否相互喜欢 */
    private String mutual;
    /** 喜欢的家园 name*/
    protected String fansfyname;
    /** 喜欢的家园 username*/
    protected String fansfyusername;

    @Override
    public String[] getRowKeyNames() {
        // Key order is fyid, fansfyid, adddate. FyFansFySel uses the same three names but puts
        // adddate second.
        return new String[] { "fyid", "fansfyid", "adddate" };
    }

    @Override
    public String getTablename() {
        return "fy_fans_fy";
    }

    public String getAdddateStr() {
        // adddate goes to TimeUtil.getChatTime with no null check here.
        return TimeUtil.getChatTime(adddate);
    }

    public String getFyid() {
        return fyid;
    }

    public void setFyid(String fyid) {
        this.fyid = fyid;
    }

    public String getFansfyid() {
        return fansfyid;
    }

    public void setFansfyid(String fansfyid) {
        this.fansfyid = fansfyid;
    }

    @Override
    public Long getAdddate() {
        return adddate;
    }

    @Override
    public void setAdddate(Long adddate) {
        this.adddate = adddate;
    }

    public String getMutual() {
        return mutual;
    }

    public void setMutual(String mutual) {
        this.mutual = mutual;
    }

    public String getFansfyname() {
        return fansfyname;
    }

    public void setFansfyname(String fansfyname) {
        this.fansfyname = fansfyname;
    }

    public String getFansfyusername() {
        return fansfyusername;
    }

    public void setFansfyusername(String fansfyusername) {
        this.fansfyusername = fansfyusername;
    }

    public FyBase toFyBase() {
        // Uses fyid, not fansfyid, as the FyBase id.
        FyBase po = new FyBase();
        po.setId(fyid);
        return po;
    }

    public FyFansFySel toFyFansFySel() {
        // Copies adddate, fansfyid, fyid and mutual. fansfyname and fansfyusername stay unset on
        // the returned FyFansFySel, so callers that show them must fill them in again.
        FyFansFySel sel = new FyFansFySel();
        sel.setAdddate(adddate);
        sel.setFansfyid(fansfyid);
        sel.setFyid(fyid);
        sel.setMutual(mutual);
        return sel;
    }
}
