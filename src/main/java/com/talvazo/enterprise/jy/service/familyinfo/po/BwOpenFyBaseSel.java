/*
 * Index form of BwOpenFyBase for bw_open_fy_base_sel, keyed fyid, adddate, bwid so that entries
 * are reached by fyid first. userid is carried but is not part of the key.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

//此张反表
public class BwOpenFyBaseSel extends NosqlPo {

	private static final long serialVersionUID = 1L;

	
	private String bwid;
	private Long adddate;

	// 主键end
	
	private String fyid;
	private String userid;


	@Override
	public String[] getRowKeyNames() {
		// Holds the same three key fields as BwOpenFyBase (bwid, adddate, fyid), only reordered.
		return new String[] { "fyid", "adddate", "bwid" };
	}

	@Override
	public String getTablename() {
		return "bw_open_fy_base_sel";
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
		// The rebuilt BwOpenFyBase has a null openrange, because this class never holds one.
		return po;
	}

}
