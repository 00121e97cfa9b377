/*
 * One page of a custom photo album: its id, order, layout, text, type code, change flag,
 * whole-page image and the photos placed on it.
 */
package com.talvazo.enterprise.jy.service.familyinfo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 定制相册的一页：type 0 内页，1 封面，2 封底，3 扉页，11/22 锁线
 */
public class PhotoAlbumPage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pageid;
	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	private int position;
	private String template; // 版式，见 AlbumTemplateFacade
	private String text;
	/**
	 * A primitive int, so a page whose type was never set reads 0, which is the inner-page code.
	 */
	private int type;
	/**
	 * Reads 0 when never set, which is not the changed value.
	 */
	private int change; // 1 表示已改动
	private String pageurl; // 整页图片
	/**
	 * Stays null until set.
	 */
	private List<PhotoAlbumPhoto> photos;

	public String getPageid() {
		return pageid;
	}

	public void setPageid(String pageid) {
		this.pageid = pageid;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getChange() {
		return change;
	}

	public void setChange(int change) {
		this.change = change;
	}

	public String getPageurl() {
		return pageurl;
	}

	public void setPageurl(String pageurl) {
		this.pageurl = pageurl;
	}

	public List<PhotoAlbumPhoto> getPhotos() {
		return photos;
	}

	public void setPhotos(List<PhotoAlbumPhoto> photos) {
		this.photos = photos;
	}
}
