/*
 * Carries a user id and two photo-group collections kept as JSON text. Each of the Lst getters
 * parses its string with GuiJsonUtil on every call into a list of the matching group type, or
 * returns null when isJson rejects the string. The returned list is built fresh each time, so
 * changing it does not alter the stored string; to change the data, replace the string through its
 * setter.
 */
package com.nortanix.app.jiawa.views.beans;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildCustomPhotoGroup;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoGroup;

import java.util.List;

public class ChildPhotoGroupWrapBean extends com.talvazo.enterprise.console.buz.core.vo.AbstractVo {

	private static final long serialVersionUID = 1L;
	private String userid;
	private String sysphotogroups;
	private String customphotogroups;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getSysphotogroups() {
		return sysphotogroups;
	}

	public void setSysphotogroups(String sysphotogroups) {
		this.sysphotogroups = sysphotogroups;
	}

	public String getCustomphotogroups() {
		return customphotogroups;
	}

	public void setCustomphotogroups(String customphotogroups) {
		this.customphotogroups = customphotogroups;
	}

	/**
	 * 根据JSON获取
	 * 
	 * @return
	 */
	public List<ChildPhotoGroup> getSysphotogroupsLst() {
		return GuiJsonUtil.isJson(sysphotogroups) ? GuiJsonUtil.jsonToJavaLst(sysphotogroups, ChildPhotoGroup.class)
				: null;
	}

	/**
	 * 根据JSON获取
	 * 
	 * @return
	 */
	public List<ChildCustomPhotoGroup> getCustomphotogroupsLst() {
		return GuiJsonUtil.isJson(customphotogroups)
				? GuiJsonUtil.jsonToJavaLst(customphotogroups, ChildCustomPhotoGroup.class) : null;
	}
}
