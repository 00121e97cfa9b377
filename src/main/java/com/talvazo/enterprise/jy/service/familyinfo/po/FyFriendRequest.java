/*
 * Holds one row of the fy_friend_request table. The requesting fyid, the requested tofyid and
 * adddate form the row key, and tofytype is the one non-key value. getAdddateStr and toFyBase
 * derive their results from these fields.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.nortanix.app.jiawa.xutils.TimeUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;

public class FyFriendRequest extends NosqlPo {
	private static final long serialVersionUID = 1L;

	@Override
	public String[] getRowKeyNames() {
		// Names, in order, the three fields that make up the row key; each string is the name of a
		// field below.
		return new String[]{"fyid","tofyid","adddate"};
	}
	
	@Override
	public String getTablename(){
		return "fy_friend_request";
	}
	
	//rowkey start
	/**
	 * 申请人id
	 */
	private String fyid;
	/**
	 * 被申请人id
	 */
	private String tofyid;
	private Long adddate;
	//rowkey end
	
	/**
	 * 被申请人类型
	 */
	private String tofytype;
	
	public String getAdddateStr(){
		// Returns null when adddate is unset instead of passing null on to TimeUtil.getChatTime.
		return adddate==null?null:TimeUtil.getChatTime(adddate);
	}
	

	public String getFyid() {
		return fyid;
	}

	public void setFyid(String fyid) {
		this.fyid = fyid;
	}

	public String getTofyid() {
		return tofyid;
	}

	public void setTofyid(String tofyid) {
		this.tofyid = tofyid;
	}


	@Override
	public Long getAdddate() {
		return adddate;
	}

	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}






	public String getTofytype() {
		return tofytype;
	}






	public void setTofytype(String tofytype) {
		this.tofytype = tofytype;
	}
	


	
	public FyBase toFyBase() {
		// Sets only the id, and takes it from tofyid, the requested side, not from fyid.
		FyBase po = new FyBase();
		po.setId(tofyid);
		return po;
	}
}
