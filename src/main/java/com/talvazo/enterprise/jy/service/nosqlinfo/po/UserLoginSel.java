/*
 * Maps a row of user_login_sel keyed by usertoken then adddate, the token-side counterpart of
 * UserLogin.
 */
package com.talvazo.enterprise.jy.service.nosqlinfo.po;

/**
 userid,adddate*[=>userid]=>usertoken
 
 usertoken*,adddate*=>userid
 */
public class UserLoginSel extends NosqlPo {

	private static final long serialVersionUID = 1L;

	private String userid;
	
	private Long adddate;
	
	private String usertoken;
	
	public String[] getRowKeyNames() {
		return new String[]{"usertoken", "adddate"};
	}
	
	public String getTablename() {
		return "user_login_sel";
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
	
	/**
	 * Rebuilds a UserLogin from the three shared fields; logindate and loginip come back null, so
	 * a round trip through this class loses them.
	 */
	public UserLogin toUserLogin() {
		UserLogin po = new UserLogin();
		po.setAdddate(adddate);
		po.setUserid(userid);
		po.setUsertoken(usertoken);
		return po;
	}
	
}
