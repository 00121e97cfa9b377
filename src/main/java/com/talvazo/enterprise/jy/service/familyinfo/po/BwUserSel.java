/*
 * Row in bw_user_sel keyed userid, adddate, bwid, the reverse-ordered counterpart of BwSelUser. It
 * also holds midfyid, which is not a key field, and can become either a BwBase carrying only bwid
 * as id or a BwSelUser.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;

public class BwUserSel extends NosqlPo {

	/**
	 * 微博设置的可查看人，正向索引，用于保存，逆向，用于查看
	 */
	private static final long serialVersionUID = 1L;
	private Long adddate;
	private String userid;
	private String bwid;
	/**
	 * Both conversions drop midfyid, and BwSelUser.toBwUserSel never sets it, so a round trip
	 * leaves it null.
	 */
	private String midfyid;
	
	@Override
	public String[] getRowKeyNames() {
		return new String[] { "userid", "adddate", "bwid" };
	}

	@Override
	public String getTablename() {
		return "bw_user_sel";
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

	

	public String getMidfyid() {
		return midfyid;
	}

	public void setMidfyid(String midfyid) {
		this.midfyid = midfyid;
	}

	public BwBase toBwBase(){
		BwBase po = new BwBase();
		po.setId(this.bwid);
		return po;
	}
	public BwSelUser toBwSelUser(){
		BwSelUser po = new BwSelUser();
		
		po.setAdddate(this.adddate);
		po.setBwid(this.bwid);
		po.setUserid(this.userid);
		return po;
	}
}
