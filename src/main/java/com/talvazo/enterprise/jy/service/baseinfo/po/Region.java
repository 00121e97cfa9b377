/*
 * Holds one row of the region table: id, parent region id, level, sort index, name, editor id and
 * edit time. The dao layer reaches the row's id and query params through the overrides of
 * AbstractPo. toModel and toPo copy the seven column fields into a new object, and isAdd tells
 * whether the row still lacks a key.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;

//地区表
public class Region extends AbstractPo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	//主键
	private String id;
	//父地区id
	private String parentId;
	//层级
	private Integer levelValue;
	//排序值
	private Integer sortIndex;
	//名称
	private String name;
	//修改人id
	private String editId;
	//修改时间
	private java.sql.Timestamp editDate;
	/**
	 * Only read or written by getParams and setParams; neither toModel nor toPo carries it over,
	 * so copies start with null params.
	 */
	private String[] params;
	
	@Override
	public String getId(){
		return id;
	}
	
    @Override
	public void setId(String id){
		this.id=id;
	}
	
	public String getParentId(){
		return parentId;
	}
	
	public void setParentId(String parentId){
		this.parentId=parentId;
	}
	
	public Integer getLevelValue(){
		return levelValue;
	}
	
	public void setLevelValue(Integer levelValue){
		this.levelValue=levelValue;
	}
	
	public Integer getSortIndex(){
		return sortIndex;
	}
	
	public void setSortIndex(Integer sortIndex){
		this.sortIndex=sortIndex;
	}
	
	public String getName(){
		return name;
	}
	
	public void setName(String name){
		this.name=name;
	}
	
	public String getEditId(){
		return editId;
	}
	
	public void setEditId(String editId){
		this.editId=editId;
	}
	
	public java.sql.Timestamp getEditDate(){
		return editDate;
	}
	
	public void setEditDate(java.sql.Timestamp editDate){
		this.editDate=editDate;
	}
	
	/**
	 * Builds a RegionModel field by field. editDate is passed by reference, so the model and this
	 * row share one Timestamp object.
	 */
	public RegionModel toModel() {
		RegionModel obj = new RegionModel();
		obj.setId(id);
		obj.setParentId(parentId);
		obj.setLevelValue(levelValue);
		obj.setSortIndex(sortIndex);
		obj.setName(name);
		obj.setEditId(editId);
		obj.setEditDate(editDate);
		return obj;
	}

	
	/**
	 * Makes a fresh Region with the same seven column values, leaving params null; the Timestamp
	 * is shared as in toModel.
	 */
	public Region toPo(){
		Region obj = new Region();
		obj.setId(id);
		obj.setParentId(parentId);
		obj.setLevelValue(levelValue);
		obj.setSortIndex(sortIndex);
		obj.setName(name);
		obj.setEditId(editId);
		obj.setEditDate(editDate);
		return obj;
	}
	
	/**
	 * True when StringUtil.nvl of the id has length zero, so an empty id marks the row as one
	 * still to insert.
	 */
	public boolean isAdd(){
		return (StringUtil.nvl(id).length() == 0);
	}

	@Override
	public String[] getParams() {
		return this.params ;
	}

	@Override
	public void setParams(String[] params) {
		this.params = params ;
		
	}
}
