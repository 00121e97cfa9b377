/*
 * Pairs an item bwid with a userid and adddate in bw_sel_user, keyed bwid, userid, adddate. It
 * converts to BwUserSel, which is keyed userid, adddate, bwid.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

public class BwSelUser extends NosqlPo {

	/**
	 * 单纯保存敞开人与谁说（哪个组哪个人），添加很多bw_open_fy_base  调用顺序 供其他非亲情组使用
	 */
	private static final long serialVersionUID = 1L;

	private String bwid;// 敞开行id

	private Long adddate;
	private String userid;// 敞开人id

	/**
	 * Public, and also exposed through isSaveonly and setSaveonly. It defaults to false and is not
	 * copied by toBwUserSel.
	 */
	public boolean saveonly;
	@Override
	public String[] getRowKeyNames() {
		return new String[] { "bwid", "userid", "adddate" };
	}

	@Override
	public String getTablename() {
		return "bw_sel_user";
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

	

	public boolean isSaveonly() {
		return saveonly;
	}

	public void setSaveonly(boolean saveonly) {
		this.saveonly = saveonly;
	}

	public BwUserSel toBwUserSel() {
		BwUserSel po = new BwUserSel();
		po.setAdddate(this.adddate);
		po.setBwid(this.bwid);
		po.setUserid(this.userid);
		// The BwUserSel produced has a null midfyid, since this class holds none.
		return po;
	}
}
