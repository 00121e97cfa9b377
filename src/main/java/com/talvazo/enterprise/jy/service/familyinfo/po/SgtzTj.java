/*
 * Holds one per-user statistics row in "sgtz_tj", keyed by userid and add time. Besides the add
 * time it keeps tjdate, a separate statistics time, along with a month number, a total count, a
 * local count and four integer rates. Nothing in this class computes the counts or rates; callers
 * set each value.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

public class SgtzTj extends NosqlPo {
    private static final long serialVersionUID = 1L;
    private String userid; // id
    private Long adddate; // 时间
    /**
     * A separate Long from adddate; only adddate takes part in the key and in getAdddateStr.
     */
    private Long tjdate;//统计时间
    private Integer birmonth;//月份
    private Long totalcount;//总数
    private Long localcount;//本街道数,管辖的服务人员数 
    /**
     * The four rates are Integer, so an unset rate is null rather than 0, and unboxing it into an
     * int throws NullPointerException.
     */
    private Integer sgtotalrate;
    private Integer sglocalrate;
    private Integer tztotalrate;
    private Integer tzlocalrate;

    @Override
    public String[] getRowKeyNames() {
        // Only userid and adddate form the key, so tjdate and birmonth are plain fields. Two rows
        // for one user differ in their key only by add time.
        return new String[] { "userid", "adddate" };
    }

    @Override
    public String getTablename() {
        return "sgtz_tj";
    }

    public String getAdddateStr() {
        // Formats adddate, not tjdate, with TimeUtil.getChatTime, and has no null guard.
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

    public Integer getBirmonth() {
        return birmonth;
    }

    public void setBirmonth(Integer birmonth) {
        this.birmonth = birmonth;
    }

    public Long getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(Long totalcount) {
        this.totalcount = totalcount;
    }

    public Long getLocalcount() {
        return localcount;
    }

    public void setLocalcount(Long localcount) {
        this.localcount = localcount;
    }

    public Integer getSgtotalrate() {
        return sgtotalrate;
    }

    public void setSgtotalrate(Integer sgtotalrate) {
        this.sgtotalrate = sgtotalrate;
    }

    public Integer getSglocalrate() {
        return sglocalrate;
    }

    public void setSglocalrate(Integer sglocalrate) {
        this.sglocalrate = sglocalrate;
    }

    public Integer getTztotalrate() {
        return tztotalrate;
    }

    public void setTztotalrate(Integer tztotalrate) {
        this.tztotalrate = tztotalrate;
    }

    public Integer getTzlocalrate() {
        return tzlocalrate;
    }

    public void setTzlocalrate(Integer tzlocalrate) {
        this.tzlocalrate = tzlocalrate;
    }

	public Long getTjdate() {
		return tjdate;
	}

	public void setTjdate(Long tjdate) {
		this.tjdate = tjdate;
	}
    
    
}
