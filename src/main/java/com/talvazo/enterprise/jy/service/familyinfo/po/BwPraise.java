/*
 * Records one userid against one bwid, with the time in adddate, for the bw_praise table keyed
 * bwid, userid, adddate. Unlike its neighbours, it offers no conversion to an index form.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

public class BwPraise extends NosqlPo {
	
	
	private static final long serialVersionUID = 1L;

	private Long adddate;//点赞时间
	private String userid;// 点赞的人
	private String bwid;//点赞哪个
	@Override
	public String[] getRowKeyNames() {
		// userid comes before adddate here, the reverse of the bwid, adddate, userid order in
		// BwCommentSel.
		return new String[] { "bwid", "userid", "adddate" };
	}

	@Override
	public String getTablename() {
		return "bw_praise";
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
}
