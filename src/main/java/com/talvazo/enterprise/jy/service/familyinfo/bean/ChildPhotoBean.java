/*
 * Records images added by one user: the user id, the images as a JSON string, and a time value;
 * the parsed image list is built only on request and left out of JSON output.
 */
package com.talvazo.enterprise.jy.service.familyinfo.bean;

import com.alibaba.fastjson.annotation.JSONType;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;

import java.io.Serializable;
import java.util.List;

@JSONType(ignores={"photojsonProductImage"})//不把photojsonProductImage这个属性加入到json里
public class ChildPhotoBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String userid;
	private String imgurljson;
	// A primitive long, so a missing value reads as 0, not null.
	private long adddate;
	
	public String getImgurljson() {
		return imgurljson;
	}
	public void setImgurljson(String imgurljson) {
		this.imgurljson = imgurljson;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	// Returns null rather than an empty list when imgurljson is not JSON, so callers must check
	// for null before looping.
	public List<ProductImage> getPhotojsonProductImage(){
		return GuiJsonUtil.isJson(imgurljson)? GuiJsonUtil.jsonToJavaLst(imgurljson, ProductImage.class) : null;
	}
	public long getAdddate() {
		return adddate;
	}
	public void setAdddate(long adddate) {
		this.adddate = adddate;
	}
	
	
}
