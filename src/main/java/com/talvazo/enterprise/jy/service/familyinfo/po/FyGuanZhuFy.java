/*
 * Holds one row of fy_guanzhu_fy keyed by fyid, followfyid and adddate, with mutual and the
 * followed side's name and username as extra fields. toFyGuanZhuFySel copies the stored fields
 * into a FyGuanZhuFySel, whose key puts adddate before followfyid. toFyBase wraps fyid in a
 * FyBase.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;

/**
 * 家庭关注家庭
 *
 */
public class FyGuanZhuFy extends NosqlPo {
	private static final long serialVersionUID = 1L;
	
	@Override
	public String[] getRowKeyNames() {
		// Key order is fyid, followfyid, adddate; FyGuanZhuFySel lists the same fields as fyid,
		// adddate, followfyid.
		return new String[]{"fyid","followfyid","adddate"};
	}
	
	@Override
	public String getTablename(){
		return "fy_guanzhu_fy";
	}
	
	//rowkey start
	private String fyid;
	private String followfyid;
	private Long adddate;
	//rowkey end
	
	private String mutual;
	
	
	
	/**
	 * Protected, so subclasses can set it directly; like followfyusername it is not part of the
	 * row key.
	 */
	protected String followfyname;
	
	protected String followfyusername;
	
	public String getAdddateStr(){
		// Passes adddate straight to TimeUtil.getChatTime, even when it is null.
		return TimeUtil.getChatTime(adddate);
	}

//getter & setter start
	public String getFyid() {
		return fyid;
	}

	public void setFyid(String fyid) {
		this.fyid = fyid;
	}

	public String getFollowfyid() {
		return followfyid;
	}

	public void setFollowfyid(String followfyid) {
		this.followfyid = followfyid;
	}


	@Override
	public Long getAdddate() {
		return adddate;
	}

	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}


//getter & setter end

	

	public String getMutual() {
		return mutual;
	}

	public void setMutual(String mutual) {
		this.mutual = mutual;
	}
	
	public String getFollowfyname() {
		return followfyname;
	}

	public void setFollowfyname(String followfyname) {
		this.followfyname = followfyname;
	}

	public String getFollowfyusername() {
		return followfyusername;
	}

	public void setFollowfyusername(String followfyusername) {
		this.followfyusername = followfyusername;
	}


	public FyBase toFyBase() {
		FyBase po = new FyBase();
		// Uses fyid, the following side, not followfyid.
		po.setId(fyid);
		return po;
	}
	
	
	public FyGuanZhuFySel toFyGuanZhuFySel() {
		// Copies the four stored fields only; followfyname and followfyusername stay null on the
		// copy.
		FyGuanZhuFySel po = new FyGuanZhuFySel();
		po.setAdddate(adddate);
		po.setFollowfyid(followfyid);
		po.setFyid(fyid);
		po.setMutual(mutual);
		return po;
	}
}
