/*
 * Stores a user's custom photo group in child_custom_photo_group, keyed userid then adddate, with
 * templateid, fengmianid, htmlurl, a page list and soundurl. The page list is kept as a JSON
 * string in photoalbumpages and parsed on demand by getPhotoalbumpagesLst. toRowKey builds a
 * key-only copy and toClone a full field copy.
 */
package com.talvazo.enterprise.jy.service.familyinfo.po;

import com.alibaba.fastjson.annotation.JSONType;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPage;

import java.util.List;

/**
 * fastjson skips photoalbumpagesLst when serialising, so only the raw photoalbumpages string is
 * written, not a parsed copy.
 */
@JSONType(ignores = { "photoalbumpagesLst" })
public class ChildCustomPhotoGroup extends NosqlPo {

	private static final long serialVersionUID = 1L;
	private String userid;
	private Long adddate;

	private String name; // 人为起的名称

	private String templateid;
	private String fengmianid;
	private String htmlurl;
	private String photoalbumpages;
	
	protected String fengmianlogo;//自定义状态会用到的。属于扩展字段
	
	private String soundurl;//扩展为null= '';

	@Override
	public String[] getRowKeyNames() {

		return new String[] { "userid", "adddate" };
	}

	@Override
	public String getTablename() {
		return "child_custom_photo_group";
	}

	public String getPhotoalbumpages() {
		return photoalbumpages;
	}

	public void setPhotoalbumpages(String photoalbumpages) {
		this.photoalbumpages = photoalbumpages;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	// Copies only userid and adddate, the two key fields, giving an object that names the row
	// without its data.
	public ChildCustomPhotoGroup toRowKey() {
		ChildCustomPhotoGroup po = new ChildCustomPhotoGroup();
		po.setUserid(this.userid);
		po.setAdddate(this.adddate);
		return po;
	}
	public ChildCustomPhotoGroup toClone() {
		ChildCustomPhotoGroup po = new ChildCustomPhotoGroup();
		// Fields are read directly, not through getters, so a null or empty fengmianid is copied
		// as is instead of being turned into "0".
		po.setAdddate(this.adddate);
		po.setFengmianid(this.fengmianid);
		po.setFengmianlogo(this.fengmianlogo);
		po.setHtmlurl(this.htmlurl);
		po.setName(this.name);
		po.setPhotoalbumpages(this.photoalbumpages);
		po.setSoundurl(this.soundurl);
		po.setTemplateid(this.templateid);
		po.setUserid(this.userid);
		return po;
	}

	public String getAdddateStr() {
		return TimeUtil.getChatTime(adddate);
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}



	@Override
	public Long getAdddate() {
		return adddate;
	}

	@Override
	public void setAdddate(Long adddate) {
		this.adddate = adddate;
	}

	public String getTemplateid() {
		return templateid;
	}

	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}

	public String getFengmianid() {
		// A null or empty id is replaced with "0" and written back to the field, so reading it
		// changes the object. For example, fengmianid "" returns "0", and a later toClone then
		// copies "0".
		if (fengmianid == null||fengmianid.length()==0) {
			fengmianid = "0";
		}
		return fengmianid;
	}

	public void setFengmianid(String fengmianid) {
		this.fengmianid = fengmianid;
	}

	public String getHtmlurl() {
		return htmlurl;
	}

	public void setHtmlurl(String htmlurl) {
		this.htmlurl = htmlurl;
	}
	public List<PhotoAlbumPage> getPhotoalbumpagesLst(){
		// Returns null, not an empty list, when GuiJsonUtil.isJson rejects photoalbumpages.
		return GuiJsonUtil.isJson(photoalbumpages)?GuiJsonUtil.jsonToJavaLst(photoalbumpages,PhotoAlbumPage.class):null;
	}

	/**
	 * 加上状态头像后需要会设置
	 * @return
	 */
	public String getFengmianlogo() {
		return fengmianlogo;
	}

	public void setFengmianlogo(String fengmianlogo) {
		this.fengmianlogo = fengmianlogo;
	}

	/**
	 * 扩展为null= ''
	 * @return
	 */
	public String getSoundurl() {
		return soundurl;
	}

	public void setSoundurl(String soundurl) {
		this.soundurl = soundurl;
	}
}
