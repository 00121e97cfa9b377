/*
 * Holds one row of fy_type_bw keyed by five fields, fyid, bwtype, userid, adddate and bwid, with
 * no other stored values. toBwBase wraps bwid in a new BwBase, and getAdddateStr formats adddate
 * through TimeUtil.getChatTime.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

/**
 * 家庭成员记录的宝物类型
 *
 */
public class FyTypeBw extends NosqlPo {
	private static final long serialVersionUID = 1L;
	
	@Override
	public String[] getRowKeyNames() {
		// Every field of this class except serialVersionUID is listed here, in this order.
		return new String[]{"fyid","bwtype","userid","adddate","bwid"};
	}
	
	//rowkey start
	private String fyid;
	private String bwtype;
	private String userid;
	private Long adddate;
	private String bwid;
	//rowkey end
	
	
	@Override
	public String getTablename(){
		return "fy_type_bw";
	}
	
	
	public String getAdddateStr(){
		return TimeUtil.getChatTime(adddate);
	}
	
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getBwid() {
		return bwid;
	}

	public void setBwid(String bwid) {
		this.bwid = bwid;
	}

	
	@Override
	public Long getAdddate() {
		return adddate;
	}
	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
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
	
	public BwBase toBwBase(){
		BwBase po = new BwBase();
		// Sets only the id, taken from bwid.
		po.setId(bwid);
		return po;
	}
	
}
