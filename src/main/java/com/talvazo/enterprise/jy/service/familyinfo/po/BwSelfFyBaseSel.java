/*
 * Second index form of BwOpenFyBase. It is identical in fields and key order (fyid, adddate, bwid)
 * to BwOpenFyBaseSel but stored in bw_self_fy_base_sel. BwOpenFyBase.toBwSelfFyBaseSel fills it
 * and toBwOpenFyBase maps it back.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

public class BwSelfFyBaseSel extends NosqlPo {

	private static final long serialVersionUID = 1L;

	
	private String bwid;
	private Long adddate;
	

	// 主键end
	
	private String fyid;
	/**
	 * userid is carried with the row but is not one of the key fields.
	 */
	private String userid;


	@Override
	public String[] getRowKeyNames() {
		return new String[] { "fyid", "adddate", "bwid" };
	}

	@Override
	public String getTablename() {
		return "bw_self_fy_base_sel";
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


	public BwOpenFyBase toBwOpenFyBase() {
		BwOpenFyBase po = new BwOpenFyBase();
		po.setAdddate(this.adddate);
		po.setBwid(this.bwid);
		po.setFyid(this.fyid);
		po.setUserid(this.userid);
		// Only bwid, adddate, fyid and userid travel back, so the resulting openrange is null.
		return po;
	}

}
