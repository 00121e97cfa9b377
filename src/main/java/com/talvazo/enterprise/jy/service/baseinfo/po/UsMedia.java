/*
 * Holds one row that links a user to a media file: category code, owning user, file url, sort
 * index and use state, plus editor id and time. toModel and toPo copy all eight column fields into
 * a new object, and isAdd decides from an empty id whether the row is new.
 */
package com.talvazo.enterprise.jy.service.baseinfo.po;

import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;

//用户与媒体文件关联表
public class UsMedia extends AbstractPo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	//主键
	private String id;
	//所属大分类编号(例如 LB001  LB002  LB003)
	private String categoryid;
	//所属用户编号
	private String userid;
	//媒体文件路径
	private String url;
	//排序值
	private Integer sortIndex;
	//使用状态(USE001 正在使用    USE002 已弃用)
	private String usestate;
	//修改人id
	private String editId;
	//修改时间
	private java.sql.Timestamp editDate;
	/**
	 * Only read or written by getParams and setParams; neither copy method carries it over.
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
	
	public String getCategoryid(){
		return categoryid;
	}
	
	public void setCategoryid(String categoryid){
		this.categoryid=categoryid;
	}
	
	public String getUserid(){
		return userid;
	}
	
	public void setUserid(String userid){
		this.userid=userid;
	}
	
	public String getUrl(){
		return url;
	}
	
	public void setUrl(String url){
		this.url=url;
	}
	
	public Integer getSortIndex(){
		return sortIndex;
	}
	
	public void setSortIndex(Integer sortIndex){
		this.sortIndex=sortIndex;
	}
	
	public String getUsestate(){
		return usestate;
	}
	
	public void setUsestate(String usestate){
		this.usestate=usestate;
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
	 * Copies all eight column fields into a new UsMediaModel. params stays null, and editDate is
	 * the same Timestamp object as here.
	 */
	public UsMediaModel toModel() {
		UsMediaModel obj = new UsMediaModel();
		obj.setId(id);
		obj.setCategoryid(categoryid);
		obj.setUserid(userid);
		obj.setUrl(url);
		obj.setSortIndex(sortIndex);
		obj.setUsestate(usestate);
		obj.setEditId(editId);
		obj.setEditDate(editDate);
		return obj;
	}

	
	/**
	 * Makes a new UsMedia with the same eight column values. params is left null, and the
	 * Timestamp is shared, not copied.
	 */
	public UsMedia toPo(){
		UsMedia obj = new UsMedia();
		obj.setId(id);
		obj.setCategoryid(categoryid);
		obj.setUserid(userid);
		obj.setUrl(url);
		obj.setSortIndex(sortIndex);
		obj.setUsestate(usestate);
		obj.setEditId(editId);
		obj.setEditDate(editDate);
		return obj;
	}
	
	/**
	 * True when StringUtil.nvl of the id has length zero, so an empty id marks the row as still to
	 * insert.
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
