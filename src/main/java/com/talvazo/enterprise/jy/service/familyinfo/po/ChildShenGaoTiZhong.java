/*
 * Maps one measurement row in child_shengao_tizhong, keyed by userid, birmonth and adddate.
 * shengao and tizhong are stored as strings, and actdate holds epoch milliseconds. The float
 * getters pass each string through StringUtil.formatNumberOned before parsing. getActdateFormat
 * formats actdate only when it is set and positive.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.tools.DateFormatUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.sql.Timestamp;

/**
 * 幼身高体重
 */
public class ChildShenGaoTiZhong extends NosqlPo {
    private static final long serialVersionUID = 1L;

    /** 用户id */
    private String userid;
    /** 操作时间 */
    private Long adddate;
    /** 所在年龄 */
    private Integer birmonth;
    /** 实际时间 */
    private Long actdate;
    /** 身高 */
    private String shengao;
    /** 体重 */
    private String tizhong;
    /**操作人id*/
    protected String optuserid;

    public ChildShenGaoTiZhong() {
    }

    @Override
    public String[] getRowKeyNames() {
        // birmonth sits between userid and adddate in the key. It is an Integer, so it reads as
        // null until set.
        return new String[] { "userid", "birmonth", "adddate" };
    }

    @Override
    public String getTablename() {
        return "child_shengao_tizhong";
    }

    public String getAdddateStr() {
        return TimeUtil.getChatTime(adddate);
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public Long getAdddate() {
        return adddate;
    }

    @Override
    public void setAdddate(Long adddate) {
        this.adddate = adddate;
    }

    public String getShengao() {
        return shengao;
    }

    public void setShengao(String shengao) {
        this.shengao = shengao;
    }

    public String getTizhong() {
        return tizhong;
    }

    public void setTizhong(String tizhong) {
        this.tizhong = tizhong;
    }

    public Long getActdate() {
        return actdate;
    }

    public void setActdate(Long actdate) {
        this.actdate = actdate;
    }

    public float getTizhongFloat() {
        // Hands whatever StringUtil.formatNumberOned returns to Float.parseFloat. That call throws
        // NumberFormatException for text it cannot read as a number and NullPointerException for
        // null; this method returns no fallback value.
        return Float.parseFloat(StringUtil.formatNumberOned(tizhong));
    }

    public float getShengaoFloat() {
        // Does the same conversion on shengao, with the same exceptions.
        return Float.parseFloat(StringUtil.formatNumberOned(shengao));
    }

    public String getActdateFormat() {
        // Returns null when actdate is null or not positive; this is checked before unboxing.
        // Otherwise the value is wrapped as a java.sql.Timestamp and formatted by
        // DateFormatUtil.formatShort.
        return actdate != null && actdate > 0 ? DateFormatUtil.formatShort(new Timestamp(actdate)) : null;
    }

    public Integer getBirmonth() {
        return birmonth;
    }

    public void setBirmonth(Integer birmonth) {
        this.birmonth = birmonth;
    }

    public String getOptuserid() {
        return optuserid;
    }

    public void setOptuserid(String optuserid) {
        this.optuserid = optuserid;
    }

}
