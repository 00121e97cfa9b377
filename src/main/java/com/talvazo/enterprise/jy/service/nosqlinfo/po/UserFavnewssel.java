/*
 * Maps a row of user_favnews_sel, keyed by userid, adddate and newsid, that holds a user's saved
 * news item with copied title, logo and date plus an html url, description and author.
 * toUserFavnews reduces it to a UserFavnews built from the key fields alone.
 */
package com.talvazo.enterprise.jy.service.nosqlinfo.po;

public class UserFavnewssel extends NosqlPo {

	private static final long serialVersionUID = 1L;

	//用户id
	private String userid;
	
	//新闻id
	private String newsid;
	
	//冗余新闻标题
	private String newstitle;
	
	//冗余新闻logo
	private String newslogo;
	
	//新闻时间
	private Long newsdate;
	
	//收藏日期
	private Long adddate;
	
	//扩展添加
	
	private String newshtmlurl;
	
	/**
	 * Like newshtmlurl and newsauthor, newsdesc lives on this row only and never reaches
	 * UserFavnews.
	 */
	private String newsdesc;
	
	private String newsauthor;
	
	public String[] getRowKeyNames() {
		return new String[]{"userid", "adddate", "newsid"};
	}
	
	public String getTablename() {
		return "user_favnews_sel";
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

	public String getNewstitle() {
		return newstitle;
	}

	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}

	public String getNewslogo() {
		return newslogo;
	}

	public void setNewslogo(String newslogo) {
		this.newslogo = newslogo;
	}

	public Long getNewsdate() {
		return newsdate;
	}

	public void setNewsdate(Long newsdate) {
		this.newsdate = newsdate;
	}

	public Long getAdddate() {
		return adddate;
	}

	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}

	public String getNewshtmlurl() {
		return newshtmlurl;
	}

	public void setNewshtmlurl(String newshtmlurl) {
		this.newshtmlurl = newshtmlurl;
	}

	public String getNewsdesc() {
		return newsdesc;
	}

	public void setNewsdesc(String newsdesc) {
		this.newsdesc = newsdesc;
	}

	public String getNewsauthor() {
		return newsauthor;
	}

	public void setNewsauthor(String newsauthor) {
		this.newsauthor = newsauthor;
	}

	/**
	 * Copies newsid, userid and adddate; title, logo, date, url, description and author are all
	 * left off the result.
	 */
	public UserFavnews toUserFavnews() {
		UserFavnews po = new UserFavnews();
		po.setNewsid(newsid);
		po.setUserid(userid);
		po.setAdddate(adddate);
		return po;
	}
	
}
