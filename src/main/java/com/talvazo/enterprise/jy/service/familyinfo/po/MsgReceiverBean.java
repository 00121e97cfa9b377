/*
 * Holds one page request and its result for a receiver's messages. receiverId and receiverName
 * name the owner; curPage, pageSize, downAdddate and direction describe the page; lst carries the
 * MsgInfoModel rows. There is no logic here: until they are set, the values are page 1, 10 rows,
 * downAdddate 0 and direction false.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import java.io.Serializable;
import java.util.List;

/**
 * 收件箱（分页）
 */
public class MsgReceiverBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int curPage = 1; // 当前页，从1开始
	private int pageSize = 10; // 每页条数
	/**
	 * A primitive long, so it cannot be null; an unset value reads as 0.
	 */
	private long downAdddate; // 历史基准时间
	private boolean direction; // 加载方向
	private String receiverId;
	private String receiverName;
	/**
	 * Null until setLst is called.
	 */
	private List<MsgInfoModel> lst;

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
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

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public List<MsgInfoModel> getLst() {
		return lst;
	}

	public void setLst(List<MsgInfoModel> lst) {
		this.lst = lst;
	}
}
