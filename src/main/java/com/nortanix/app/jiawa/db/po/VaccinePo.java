/*
 * Serializable vaccine record with id, month value, name, comment and description, constructed
 * with the name vaccine for AbstractDbPo; getHtmlInfo renders the name and comment as a small HTML
 * snippet.
 */
package com.nortanix.app.jiawa.db.po;

import java.io.Serializable;

/**
 * 疫苗
 */
public class VaccinePo extends AbstractDbPo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	/** 月龄 **/
	private int monthv;
	private String name;
	/** 剂次等说明 **/
	private String comment;
	/** 详细介绍 **/
	private String description;

	public VaccinePo() {
		super("vaccine");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getMonthv() {
		return monthv;
	}

	public void setMonthv(int monthv) {
		this.monthv = monthv;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 列表显示用：名称加剂次
	 */
	public String getHtmlInfo() {
		// A null or blank comment becomes empty, so nothing follows the bold name; a comment of '
		// 1st dose ' is trimmed and appended in gray as '(1st dose)'.
		String c = comment == null ? "" : comment.trim();
		return "<b>" + name + "</b>" + (c.length() > 0 ? "<font color=\"#888888\">(" + c + ")</font>" : "");
	}

}
