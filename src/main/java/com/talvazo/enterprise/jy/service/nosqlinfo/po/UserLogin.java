/*
 * Maps a login row of user_login, keyed by userid then adddate, holding the token, login date and
 * IP. toUserLoginSel makes the matching user_login_sel row, whose key uses the token instead, so a
 * login can be looked up from either side.
 */
package com.talvazo.enterprise.jy.service.nosqlinfo.po;

/**
 userid,adddate=>usertoken
 
 usertoken,adddate=>userid
 */
public class UserLogin extends NosqlPo {

	private static final long serialVersionUID = 1L;

	private String userid;
	
	private Long adddate;
	
	private Long logindate;
	
	private String usertoken;
	
	private String loginip;
	
	public String[] getRowKeyNames() {
		return new String[]{"userid", "adddate"};
	}
	
	public String getTablename() {
		return "user_login";
	}
	
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public Long getAdddate() {
		return adddate;
	}

	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}

	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	public String getLoginip() {
		return loginip;
	}

	public void setLoginip(String loginip) {
		this.loginip = loginip;
	}

	public Long getLogindate() {
		return logindate;
	}

	public void setLogindate(Long logindate) {
		this.logindate = logindate;
	}

	/**
	 * Copies adddate, userid and usertoken; logindate and loginip have no field in UserLoginSel
	 * and are dropped.
	 */
	public UserLoginSel toUserLoginSel() {
		UserLoginSel po = new UserLoginSel();
		po.setAdddate(adddate);
		po.setUserid(userid);
		po.setUsertoken(usertoken);
		return po;
	}

}
