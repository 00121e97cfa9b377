/*
 * Paging holder for listing reports filtered by state and type. It holds a page size defaulting to
 * 10, a page number defaulting to 1, a date and a direction for scrolling, and the returned
 * ReportInfo list with its total count. It is not a NosqlPo, so it has no table or row key.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import java.io.Serializable;
import java.util.List;

public class ReportStateTypeBean implements Serializable {
	
private static final long serialVersionUID = 1L;
	
	private int pageSize = 10; //页面大小
	
	private long totalCount = 0;
	
	private String type;
	
	private long downAdddate; 
	private boolean direction; 

	 
	private int curPage = 1; 
	
	private String state;//举报状态（1-未处理，2-已处理,3-已发送消息）
		
	private List<ReportInfo> lst; 

	public int getPageSize() {
		// There is no fallback here, unlike NosqlPager.getPageSize: a value of 0 or below set
		// through the setter is returned as is.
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


	public String getState() {
		return state;
	}


	public void setState(String state) {
		this.state = state;
	}


	public List<ReportInfo> getLst() {
		// Can return null, because lst has no default and is not created on first read, unlike
		// NosqlPager.getLst.
		return lst;
	}


	public void setLst(List<ReportInfo> lst) {
		this.lst = lst;
	}


	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}

}
