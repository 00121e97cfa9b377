/*
 * Serializable record of one member placed on a map: id, name, logo value and a latitude/longitude
 * pair, with plain getters and setters.
 */
package com.nortanix.app.jiawa.act.map.bean;

import java.io.Serializable;

/**
 * 地图上标注的成员
 */
public class MapsBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String logo;
	/**
	 * Primitive coordinates default to 0.0, so an unset position cannot be told apart from the
	 * point 0,0.
	 */
	private double lat;
	private double lon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

}
