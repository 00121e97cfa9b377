/*
 * Serializable point of interest: name, address, distance, type, phone, coordinates kept as
 * strings, and administrative area fields. Besides getters and setters it offers getInfo, which
 * gives the address or empty text, and isClearObj, which treats an entry with blank coordinates,
 * address and name as a request to clear the location.
 */
package com.nortanix.app.jiawa.act.map.bean;

import java.io.Serializable;

/**
 * 地图选点的结果
 */
public class Poi implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String addr;
	/**
	 * Distance is kept as text, not as a number.
	 */
	private String distance;
	private String poiType;
	private String tel;
	/** 经度 **/
	private String x;
	/** 纬度 **/
	private String y;
	private String province;
	private String city;
	private String district;
	private String citycode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getPoiType() {
		return poiType;
	}

	public void setPoiType(String poiType) {
		this.poiType = poiType;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	/**
	 * 显示用的位置文字
	 */
	public String getInfo() {
		// Never returns null: a null address becomes "".
		return addr == null ? "" : addr;
	}

	/**
	 * 没有坐标、地址和名称时表示清除位置
	 */
	public boolean isClearObj() {
		// All four fields must be blank; filling any one of them makes the entry a real place.
		// Type, phone, province, city, district and city code are not checked, so an entry with
		// only a city still counts as a clear request.
		return empty(x) && empty(y) && empty(addr) && empty(name);
	}

	private static boolean empty(String s) {
		// Whitespace-only text counts as empty, so "  " is blank.
		return s == null || s.trim().length() == 0;
	}

}
