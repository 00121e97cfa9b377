/*
 * Index row in bw_user_act that ties a userid to a bwid at adddate, keyed with userid first.
 * toBwBase turns a row into a BwBase whose id is the bwid.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

public class BwUserAct extends NosqlPo {

	/**
	 * user操作过的微博条目（逆向索引）
	 */
	private static final long serialVersionUID = 1L;
	private Long adddate;
	private String userid;//操作行为发生的主体
	private String bwid;

	@Override
	public String[] getRowKeyNames() {

		// Key is userid, adddate, bwid, so one user's rows share a prefix.
		return new String[] { "userid", "adddate", "bwid" };
	}

	@Override
	public String getTablename() {
		return "bw_user_act";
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

	

	public BwBase toBwBase(){
		BwBase po = new BwBase();
		// Only the id is set, so the result carries nothing from this row except bwid.
		po.setId(this.bwid);
		return po;
	}
}
