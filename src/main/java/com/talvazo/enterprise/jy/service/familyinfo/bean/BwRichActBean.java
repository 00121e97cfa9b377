/*
 * Carries one activity-style rich-media payload kept as JSON text: image JSON, video and video
 * logo URLs, an activity date, type and info strings, and an alarm flag. The image JSON is
 * expanded into ProductImage objects only on request. The class annotation keeps that derived list
 * out of serialized JSON, so only the raw imgurljson string round-trips.
 */
package com.talvazo.enterprise.jy.service.familyinfo.bean;

import com.alibaba.fastjson.annotation.JSONType;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;

import java.io.Serializable;
import java.util.List;

@JSONType(ignores={"imgurljsonProductImages"})//不把imgurljsonProductImages这个属性加入到json里
public class BwRichActBean implements Serializable{
	/**
	 * rich_obj字段为BwRichActBean的json内容
	 */
	private static final long serialVersionUID = 1L;
	
	private String imgurljson;
	private String videologourl;
	private String videourl;
	// Boxed here and for alarmflag, so a value absent from the JSON stays null instead of becoming
	// zero.
	private Long actdate;
	private String acttype;
	private String feitype; 
	private String feiinfo; 
	private Integer alarmflag;
	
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
	public void setVideologourl(String videologourl) {
		this.videologourl = videologourl;
	}
	// Parses imgurljson again on every call through ProductImage.getProductImages; editing the
	// returned list never changes imgurljson, because this method does not write the field.
	public List<ProductImage> getImgurljsonProductImages() {
		return ProductImage.getProductImages(imgurljson);
	}
	
	public Long getActdate() {
		return actdate;
	}
	public void setActdate(Long actdate) {
		this.actdate = actdate;
	}
	public String getActtype() {
		return acttype;
	}
	public void setActtype(String acttype) {
		this.acttype = acttype;
	}
	public String getFeitype() {
		return feitype;
	}
	public void setFeitype(String feitype) {
		this.feitype = feitype;
	}
	public String getFeiinfo() {
		return feiinfo;
	}
	public void setFeiinfo(String feiinfo) {
		this.feiinfo = feiinfo;
	}
	public Integer getAlarmflag() {
		return alarmflag;
	}
	public void setAlarmflag(Integer alarmflag) {
		this.alarmflag = alarmflag;
	}
	
	
	
	
}
