/*
 * One row per user and news item in "user_favnews": the row key names are userid and newsid.
 * adddate is a plain field overridden from NosqlPo.
 */
package com.talvazo.enterprise.jy.service.nosqlinfo.po;

/**
 * 用户收藏的资讯
 */
public class UserFavnews extends NosqlPo {
	private static final long serialVersionUID = 1L;
	private String userid;
	private String newsid;
	private Long adddate;

	@Override
	public String[] getRowKeyNames() {
		// adddate is left out of the key names here, unlike FyFile.
		return new String[]{"userid","newsid"};
	}

	@Override
	public String getTablename() {
		return "user_favnews";
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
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
