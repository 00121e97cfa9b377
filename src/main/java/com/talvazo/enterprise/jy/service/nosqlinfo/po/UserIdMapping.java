/*
 * Serializable holder that keeps a userid with a UsInfo object and a UserHeart object; it does not
 * extend NosqlPo, so it names no table or row key.
 */
package com.talvazo.enterprise.jy.service.nosqlinfo.po;

import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;

import java.io.Serializable;

/**
 用户的userid绑定表
 */
public class UserIdMapping implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String userid;
	
	private UsInfo us;
	
	private UserHeart uh;
	
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public UsInfo getUs() {
		return us;
	}

	public void setUs(UsInfo us) {
		this.us = us;
	}

	public UserHeart getUh() {
		return uh;
	}

	public void setUh(UserHeart uh) {
		this.uh = uh;
	}

}
