/*
 * Maps a row of user_dingnews_sel linking a user to a news id, with copied title, logo and date,
 * keyed by userid, adddate and newsid. toUserDingnews builds a UserDingnews from the key fields
 * only.
 */
package com.talvazo.enterprise.jy.service.nosqlinfo.po;

public class UserDingnewssel extends NosqlPo {

	private static final long serialVersionUID = 1L;

	//用户id
	private String userid;
	
	//订阅新闻id
	private String newsid;
	
	//冗余新闻标题
	private String newstitle;
	
	//冗余新闻logo
	private String newslogo;
	
	//新闻时间
	private Long newsdate;
	
	//与查询程序对应
	private Long adddate;
	
	/**
	 * Key order is userid, then adddate, then newsid, matching the other news selection rows.
	 */
	public String[] getRowKeyNames() {
		return new String[]{"userid", "adddate", "newsid"};
	}
	
	public String getTablename() {
		return "user_dingnews_sel";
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

	/**
	 * Only newsid, userid and adddate move to the result; the copied title, logo and news date are
	 * dropped.
	 */
	public UserDingnews toUserDingnews() {
		UserDingnews po = new UserDingnews();
		po.setNewsid(newsid);
		po.setUserid(userid);
		po.setAdddate(adddate);
		return po;
	}
	
}
