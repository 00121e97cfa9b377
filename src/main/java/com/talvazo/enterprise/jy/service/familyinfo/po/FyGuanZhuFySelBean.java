/*
 * Carries one page request and its result for a family's followed or following families. The
 * caller sets fyid, curPage, pageSize and direction, and lst carries the FyBase rows of that page;
 * the class itself has no logic.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import java.io.Serializable;
import java.util.List;

/**
 * 家庭关注/粉丝家庭（分页）
 */
public class FyGuanZhuFySelBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int curPage = 1; // 当前页，从1开始
	private int pageSize = 10; // 每页条数
	private boolean direction; // 加载方向
	private String fyid; // 家庭id
	/**
	 * Stays null until someone calls setLst; nothing here creates the list.
	 */
	private List<FyBase> lst;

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

	public boolean isDirection() {
		return direction;
	}

	public void setDirection(boolean direction) {
		this.direction = direction;
	}

	public String getFyid() {
		return fyid;
	}

	public void setFyid(String fyid) {
		this.fyid = fyid;
	}

	public List<FyBase> getLst() {
		return lst;
	}

	public void setLst(List<FyBase> lst) {
		this.lst = lst;
	}
}
