/*
 * Carries one page of a favourites box of messages: the page request in curPage, pageSize,
 * downAdddate and direction, the box's collectId and collectName, and the MsgInfoModel rows in
 * lst. It is a Serializable holder with no logic, shaped like MsgReceiverBean and MsgSenderBean,
 * which differ only in their owner id and name fields.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏箱（分页）
 */
public class MsgCollectBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int curPage = 1; // 当前页，从1开始
	private int pageSize = 10; // 每页条数
	/**
	 * A primitive long, so an unset value reads as 0, never null.
	 */
	private long downAdddate; // 历史基准时间
	/**
	 * Defaults to false when the caller never sets it.
	 */
	private boolean direction; // 加载方向
	private String collectId;
	private String collectName;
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

	public String getCollectId() {
		return collectId;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

	public String getCollectName() {
		return collectName;
	}

	public void setCollectName(String collectName) {
		this.collectName = collectName;
	}

	public List<MsgInfoModel> getLst() {
		return lst;
	}

	public void setLst(List<MsgInfoModel> lst) {
		this.lst = lst;
	}
}
