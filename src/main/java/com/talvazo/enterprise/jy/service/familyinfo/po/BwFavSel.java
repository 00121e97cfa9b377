/*
 * Mirror of BwFav for the bw_fav_sel table: it holds the same userid, bwid and adddate, but is
 * keyed userid, adddate, bwid instead of bwid, userid, adddate. toBwFav maps it back.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

public class BwFavSel extends NosqlPo {
	private static final long serialVersionUID = 1L;
	private Long adddate;

	private String userid;
	private String bwid;

	@Override
	public String[] getRowKeyNames() {

		return new String[] { "userid", "adddate", "bwid" };
	}

	@Override
	public String getTablename() {
		return "bw_fav_sel";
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

	public BwFav toBwFav() {
		BwFav po = new BwFav();
		po.setAdddate(this.adddate);
		po.setBwid(this.bwid);
		po.setUserid(this.userid);
		// A round trip BwFav -> BwFavSel -> BwFav keeps every field, because both classes hold
		// exactly userid, bwid and adddate.
		return po;
	}

}
