/*
 * Holds three flags for the current user's actions on one news item, each false until set.
 */
package com.nortanix.app.jiawa.views.beans;

/**
 * 主要是当前用户所看对资讯的状态
 */
public class UserNewsStateBean extends AbstractVo {
	private static final long serialVersionUID = 1L;
	private boolean ding;//是否顶过
	private boolean cai;//是否踩过
	private boolean fav;//是否收藏过
	public boolean isDing() {
		return ding;
	}
	public void setDing(boolean ding) {
		this.ding = ding;
	}
	public boolean isCai() {
		return cai;
	}
	public void setCai(boolean cai) {
		this.cai = cai;
	}
	public boolean isFav() {
		return fav;
	}
	public void setFav(boolean fav) {
		this.fav = fav;
	}

}
