/*
 * Serializable value holder for the weather of one place: twelve String fields, each with a plain
 * getter and setter and no other logic. Nothing is parsed, checked or defaulted, so every value
 * stays null until it is set and comes back exactly as stored.
 */
package com.nortanix.app.jiawa.act.weather;

import java.io.Serializable;

/**
 * 一个地点的天气
 */
public class SimpleWeatherinfo implements Serializable {
	/**
	 * Fixed version id, so instances serialized earlier still deserialize as long as the field set
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Setters accept null and any text; a caller that needs a number or a date from one of these
	 * fields must convert it itself.
	 */
	private String centername;
	private String cityname;
	private String stateDetailed;
	private String tem1;
	private String tem2;
	private String temNow;
	private String windState;
	private String time;
	private String humidity;
	private String url;
	/** 天气码 **/
	private String state1;
	private String state2;

	public String getCentername() {
		return centername;
	}

	public void setCentername(String centername) {
		this.centername = centername;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getStateDetailed() {
		return stateDetailed;
	}

	public void setStateDetailed(String stateDetailed) {
		this.stateDetailed = stateDetailed;
	}

	public String getTem1() {
		return tem1;
	}

	public void setTem1(String tem1) {
		this.tem1 = tem1;
	}

	public String getTem2() {
		return tem2;
	}

	public void setTem2(String tem2) {
		this.tem2 = tem2;
	}

	public String getTemNow() {
		return temNow;
	}

	public void setTemNow(String temNow) {
		this.temNow = temNow;
	}

	public String getWindState() {
		return windState;
	}

	public void setWindState(String windState) {
		this.windState = windState;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getState1() {
		return state1;
	}

	public void setState1(String state1) {
		this.state1 = state1;
	}

	public String getState2() {
		return state2;
	}

	public void setState2(String state2) {
		this.state2 = state2;
	}

}
