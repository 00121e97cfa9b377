/*
 * Holds one chat message body as flat fields for text, file links, secrets, thumbnails, length and
 * coordinates, with type naming the kind. The isTxt to isVideo checks compare type with fixed
 * strings. Because @JSONType ignores those five names, fastjson does not output them as
 * properties.
 */
package com.talvazo.enterprise.jy.service.familyinfo.bean;

import com.alibaba.fastjson.annotation.JSONType;

import java.io.Serializable;

/**
 * 聊天消息体：type 为 txt、img、loc、audio、video
 */
@JSONType(ignores = { "txt", "img", "loc", "audio", "video" })
public class ImMsgjsonBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type;
	private String msg; // 文字
	private String url;
	private String secret;
	private String thumb;
	private String thumb_secret;
	private String filename;
	private long length; // 语音时长或视频大小
	private String addr;
	// Primitive doubles, so a coordinate that was never set reads as 0.0 rather than absent.
	private double lat;
	private double lng;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getThumb_secret() {
		return thumb_secret;
	}

	public void setThumb_secret(String thumb_secret) {
		this.thumb_secret = thumb_secret;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	// The literal is compared first, so a null type makes every check false instead of throwing.
	// Since type holds one value, at most one check is true.
	public boolean isTxt() {
		return "txt".equals(type);
	}

	public boolean isImg() {
		return "img".equals(type);
	}

	public boolean isLoc() {
		return "loc".equals(type);
	}

	public boolean isAudio() {
		return "audio".equals(type);
	}

	public boolean isVideo() {
		return "video".equals(type);
	}
}
