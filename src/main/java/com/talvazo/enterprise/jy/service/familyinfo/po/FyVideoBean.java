/*
 * Carries one page of FyVideo entries for a fyid and spaceid. Paging settings start at pageSize
 * 10, curPage 1, totalCount 0, downAdddate 0 and direction false. Its paging fields match
 * FyNoticeBean and FyPhotoBean, with spaceid in place of xiangceid, and its setters store values
 * unchanged, with no range checks.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import java.io.Serializable;
import java.util.List;

public class FyVideoBean implements Serializable{

	private int pageSize = 10;
	private int curPage = 1;
	private long totalCount = 0;
	/**
	 * A primitive long, so it reads 0 rather than null when never set.
	 */
	private long downAdddate;
	private String fyid;
	private String spaceid;
	/**
	 * Null until setLst is called.
	 */
	private List<FyVideo> lst;
	
	//direction 默认false 反向设置为true
	private boolean direction;
	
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
	public int getCurPage() {
		return curPage;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	
	
	
	private static final long serialVersionUID = 1L;

	public String getFyid() {
		return fyid;
	}
	public void setFyid(String fyid) {
		this.fyid = fyid;
	}
	public List<FyVideo> getLst() {
		return lst;
	}
	public void setLst(List<FyVideo> lst) {
		this.lst = lst;
	}
	
	public String getSpaceid() {
		return spaceid;
	}
	public void setSpaceid(String spaceid) {
		this.spaceid = spaceid;
	}
	
	
}
