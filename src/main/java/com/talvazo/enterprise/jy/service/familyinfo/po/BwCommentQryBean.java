/*
 * Carries a paged comment query for one post and its result: the post id, a direction flag, a
 * downAdddate value, page size and current page, plus the returned comments and a total count.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import java.io.Serializable;
import java.util.List;

public class BwCommentQryBean implements Serializable{
	/**
	 * 评论
	 */
	private static final long serialVersionUID = 1L;
	private String bwid;
	private boolean direction;
	
	private long downAdddate;
	/**
	 * Pages default to 10 comments and curPage starts at 1, not 0; totalCount starts at 0 and lst
	 * stays null until a result is set.
	 */
	private int pageSize=10;
	private long totalCount=0; 
	private List<BwComment> lst;
	private int curPage = 1;
	
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public long getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
	public long getDownAdddate() {
		return downAdddate;
	}
	public void setDownAdddate(long downAdddate) {
		this.downAdddate = downAdddate;
	}
	public boolean isDirection() {
		return direction;
	}
	public void setDirection(boolean direction) {
		this.direction = direction;
	}
	public String getBwid() {
		return bwid;
	}
	public void setBwid(String bwid) {
		this.bwid = bwid;
	}
	public List<BwComment> getLst() {
		return lst;
	}
	public void setLst(List<BwComment> lst) {
		this.lst = lst;
	}
	public int getCurPage() {
		return curPage;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	

	
}
