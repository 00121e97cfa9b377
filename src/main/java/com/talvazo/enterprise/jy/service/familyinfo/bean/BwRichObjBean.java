/*
 * Holds the general rich-media payload of a post, read from its JSON text: image JSON, video URLs,
 * a template id and ask-related state strings. BwBase parses rich_obj into this type to count
 * images and to detect a video. The derived image list is excluded from JSON output, so
 * serializing the bean keeps only the raw imgurljson string.
 */
package com.talvazo.enterprise.jy.service.familyinfo.bean;

import com.alibaba.fastjson.annotation.JSONType;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;

import java.io.Serializable;
import java.util.List;

@JSONType(ignores={"imgurljsonProductImages"})//不把imgurljsonProductImages这个属性加入到json里
public class BwRichObjBean implements Serializable{
	/**
	 * rich_obj字段为BwRichObjBean的json内容
	 */
	private static final long serialVersionUID = 1L;
	
	private String imgurljson;
	private String videologourl;
	private String videourl;
	private String templateid;
	private String askstate;
	private String askselectuserid;
	
	public String getImgurljson() {
		return imgurljson;
	}
	public void setImgurljson(String imgurljson) {
		this.imgurljson = imgurljson;
	}
	public String getVideourl() {
		return videourl;
	}
	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}
	public String getVideologourl() {
		return videologourl;
	}
	public String getTemplateid() {
		return templateid;
	}
	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}
	public void setVideologourl(String videologourl) {
		this.videologourl = videologourl;
	}
	public String getAskstate() {
		return askstate;
	}
	public void setAskstate(String askstate) {
		this.askstate = askstate;
	}
	public String getAskselectuserid() {
		return askselectuserid;
	}
	public void setAskselectuserid(String askselectuserid) {
		this.askselectuserid = askselectuserid;
	}
	
	// Rebuilt from imgurljson on each call; BwBase calls it only after checking that imgurljson is
	// non-empty, and other callers get whatever ProductImage.getProductImages returns for the raw
	// string.
	public List<ProductImage> getImgurljsonProductImages() {
		return ProductImage.getProductImages(imgurljson);
	}
	
	
	
}
