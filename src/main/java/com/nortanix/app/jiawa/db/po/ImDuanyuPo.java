/*
 * Serializable record of one saved chat phrase: an id, its text, an add time and a sort index,
 * constructed with the name im_duanyu for AbstractDbPo.
 */
package com.nortanix.app.jiawa.db.po;

import java.io.Serializable;

/**
 * 聊天常用短语
 */
public class ImDuanyuPo extends AbstractDbPo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Unlike EventTjPo, no getkeyName is defined here; getId just returns this field.
	 */
	private String id;
	private String content;
	private long adddate;
	/** 排序，大的在前 **/
	private int sortindex;

	public ImDuanyuPo() {
		super("im_duanyu");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getAdddate() {
		return adddate;
	}

	public void setAdddate(long adddate) {
		this.adddate = adddate;
	}

	public int getSortindex() {
		return sortindex;
	}

	public void setSortindex(int sortindex) {
		this.sortindex = sortindex;
	}

}
