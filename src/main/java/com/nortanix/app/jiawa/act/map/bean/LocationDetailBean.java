/*
 * Serializable holder for a reverse-geocoded location: the formatted address, province, city, city
 * code, district, street and number, plus a list of nearby Poi entries. It has only getters and
 * setters, and the nested NotifyLocationDetailListener passes a filled bean to a callback.
 */
package com.nortanix.app.jiawa.act.map.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 坐标反查得到的地址与附近地点
 */
public class LocationDetailBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies compatible as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	private String formatted_address;
	private String province;
	private String city;
	private String cityCode;
	private String district;
	private String street;
	private String street_number;
	/**
	 * pois is null until it is set, and the getter returns the stored list itself, so changes made
	 * through it show up here.
	 */
	private List<Poi> pois;

	public String getFormatted_address() {
		return formatted_address;
	}

	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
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

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreet_number() {
		return street_number;
	}

	public void setStreet_number(String street_number) {
		this.street_number = street_number;
	}

	public List<Poi> getPois() {
		return pois;
	}

	public void setPois(List<Poi> pois) {
		this.pois = pois;
	}

	/**
	 * Single-method callback that receives a LocationDetailBean.
	 */
	public interface NotifyLocationDetailListener {
		void callback(LocationDetailBean bean);
	}

}
