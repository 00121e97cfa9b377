/*
 * Holds one row of fy_guanzhu_fy_sel, with the same fyid, followfyid, adddate and mutual fields as
 * FyGuanZhuFy but with adddate second in the row key. FyGuanZhuFy.toFyGuanZhuFySel fills it from a
 * FyGuanZhuFy row, and followfyname and followfyusername must then be set separately.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;

/**
 * 家庭被关注家庭
 *
 */
public class FyGuanZhuFySel extends NosqlPo {
	private static final long serialVersionUID = 1L;
	
	@Override
	public String[] getRowKeyNames() {
		// adddate sits between fyid and followfyid here, not after them as in FyGuanZhuFy's key
		// order.
		return new String[]{"fyid","adddate","followfyid"};
	}
	
	@Override
	public String getTablename(){
		return "fy_guanzhu_fy_sel";
	}

	//rowkey start
	private String fyid;
	private Long adddate;
	private String followfyid;
	
	//rowkey end
	
	
	private String mutual;
	
	protected String followfyname;
	
	protected String followfyusername;
	
	
	public String getAdddateStr(){
		// Passes adddate to TimeUtil.getChatTime even when it is null.
		return TimeUtil.getChatTime(adddate);
	}

	
	
//	rowkey start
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
	
//	rowkey end

	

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
		// Wraps fyid, not followfyid, in a new FyBase that has only its id set.
		po.setId(fyid);
		return po;
	}

}
