/*
 * A favourite entry in "user_fav", with the row key names userid then adddate. The class stores
 * only these two fields and no id of the favourited item.
 */
package com.talvazo.enterprise.jy.service.nosqlinfo.po;

/**
 * 用户收藏
 */
public class UserFav extends NosqlPo {
	private static final long serialVersionUID = 1L;
	private String userid;
	private Long adddate;

	@Override
	public String[] getRowKeyNames() {
		return new String[]{"userid","adddate"};
	}

	@Override
	public String getTablename() {
		return "user_fav";
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public Long getAdddate() {
		return adddate;
	}

	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}
}
