/*
 * Describes one photo placed in an album: its id, a time, the image as a JSON string, a PosHolder
 * position and a filter string. The image is parsed into a single ProductImage on request and kept
 * out of JSON output by the class annotation.
 */
package com.talvazo.enterprise.jy.service.familyinfo.bean;

import com.alibaba.fastjson.annotation.JSONType;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;

import java.io.Serializable;

@JSONType(ignores={"urijsonProductImage"})
public class PhotoAlbumPhoto implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String photoid;
	private long acttime;
	private String urijson;
	private PosHolder pos;
	private String filter;
	
	public String getFilter() {
		return filter;
	}
	public void setFilter(String filter) {
		this.filter = filter;
	}
	public PosHolder getPos() {
		return pos;
	}
	public void setPos(PosHolder pos) {
		this.pos = pos;
	}
	public String getPhotoid() {
		return photoid;
	}
	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}
	public String getUrijson() {
		return urijson;
	}
	public void setUrijson(String urijson) {
		this.urijson = urijson;
	}
	public long getActtime() {
		return acttime;
	}
	public void setActtime(long acttime) {
		this.acttime = acttime;
	}

	
	// Yields one ProductImage, not a list, and null whenever GuiJsonUtil.isJson rejects urijson,
	// so callers must check for null.
	public ProductImage getUrijsonProductImage(){
		return GuiJsonUtil.isJson(urijson)? ProductImage.getProductImage(urijson) : null;
	}
	
	
	

}
