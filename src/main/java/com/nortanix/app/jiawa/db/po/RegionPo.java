/*
 * Serializable record of one region with id, parent id, level value, name and sort index,
 * constructed with the name region for AbstractDbPo, plus a childcount slot for callers.
 */
package com.nortanix.app.jiawa.db.po;

import java.io.Serializable;

/**
 * 地区
 */
public class RegionPo extends AbstractDbPo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String parent_id;
	private int level_value;
	private String name;
	private int sort_index;
	/** 下级数量，不是表字段 **/
	private int childcount;

	public RegionPo() {
		super("region");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public int getLevel_value() {
		return level_value;
	}

	public void setLevel_value(int level_value) {
		this.level_value = level_value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSort_index() {
		return sort_index;
	}

	public void setSort_index(int sort_index) {
		this.sort_index = sort_index;
	}

	public int getChildcount() {
		return childcount;
	}

	public void setChildcount(int childcount) {
		this.childcount = childcount;
	}

}
