/*
 * Holds one comment record for the bw_comment_sel table, keyed by bwid, then adddate, then userid,
 * and can turn it into a BwComment with the same three values.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

public class BwCommentSel extends NosqlPo {

	private static final long serialVersionUID = 1L;
	private Long adddate;// 评论时间
	private String userid;// 评论的人
	private String bwid;// 哪条

	@Override
	public String[] getRowKeyNames() {

		return new String[] { "bwid", "adddate", "userid" };
	}

	@Override
	public String getTablename() {
		return "bw_comment_sel";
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

	public BwComment toBwComment() {
		BwComment po = new BwComment();
		po.setAdddate(this.adddate);
		po.setBwid(this.bwid);
		po.setUserid(this.userid);
		// generateId runs only after adddate, bwid and userid have been copied, so it is called on
		// a fully filled BwComment.
		po.generateId();
		return po;
	}
}
