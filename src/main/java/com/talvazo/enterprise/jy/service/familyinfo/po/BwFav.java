/*
 * Records a userid against a bwid at adddate for the bw_fav table, keyed bwid, userid, adddate. It
 * converts to BwFavSel, which holds the same three values in the reverse key order userid,
 * adddate, bwid.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

public class BwFav extends NosqlPo {
	private static final long serialVersionUID = 1L;
	private Long adddate;
	private String userid;
	private String bwid;

	@Override
	public String[] getRowKeyNames() {
		return new String[] { "bwid", "userid", "adddate" };
	}

	@Override
	public String getTablename() {
		return "bw_fav";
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

	public BwFavSel toBwFavSel() {
		BwFavSel po = new BwFavSel();
		po.setAdddate(this.adddate);
		po.setBwid(this.bwid);
		po.setUserid(this.userid);
		// Only the three key values are copied, into a new BwFavSel object.
		return po;
	}

}
