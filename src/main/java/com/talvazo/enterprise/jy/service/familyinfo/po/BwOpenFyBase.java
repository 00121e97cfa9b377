/*
 * Links an item bwid, its owner userid and a fyid in bw_open_fy_base, keyed bwid, adddate, fyid,
 * and keeps openrange alongside. It converts into two index forms, BwOpenFyBaseSel and
 * BwSelfFyBaseSel. Both are keyed fyid, adddate, bwid, so their rows are reached by fyid rather
 * than by bwid.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

public class BwOpenFyBase extends NosqlPo {

	/**
	 * 每个userid把自己的图文信息发送给自己需要可见的所有亲友userid
	 */
	private static final long serialVersionUID = 1L;

	private String bwid;// 敞开行id

	private Long adddate;
	private String openrange ;//敞开的范围
	private String fyid;
	private String userid;// 敞开人id

	@Override
	public String[] getRowKeyNames() {
		return new String[] { "bwid", "adddate", "fyid" };
	}

	@Override
	public String getTablename() {
		return "bw_open_fy_base";
	}

	public String getAdddateStr() {
		return TimeUtil.getChatTime(adddate);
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

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	

	public String getFyid() {
		return fyid;
	}

	public void setFyid(String fyid) {
		this.fyid = fyid;
	}

	
	public String getOpenrange() {
		return openrange;
	}

	public void setOpenrange(String openrange) {
		this.openrange = openrange;
	}


	public BwOpenFyBaseSel toBwOpenFyBaseSel() {
		BwOpenFyBaseSel po = new BwOpenFyBaseSel();
		po.setAdddate(this.adddate);
		po.setBwid(this.bwid);
		po.setFyid(this.fyid);
		po.setUserid(this.userid);
		// openrange is not copied because neither target class has that field, so converting back
		// through toBwOpenFyBase leaves it null.
		return po;
	}
	public BwSelfFyBaseSel toBwSelfFyBaseSel() {
		BwSelfFyBaseSel po = new BwSelfFyBaseSel();
		po.setAdddate(this.adddate);
		po.setBwid(this.bwid);
		po.setFyid(this.fyid);
		po.setUserid(this.userid);
		// Copies the same four values as toBwOpenFyBaseSel; only the target class and its table
		// differ.
		return po;
	}
}
