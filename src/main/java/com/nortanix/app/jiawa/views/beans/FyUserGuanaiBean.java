/*
 * Holds four plain string values and a list of strings. Each is written and read through a
 * matching setter and getter, with no conversion or validation.
 */
package com.nortanix.app.jiawa.views.beans;

import java.util.List;

public class FyUserGuanaiBean extends com.talvazo.enterprise.console.buz.core.vo.AbstractVo {

	private static final long serialVersionUID = 1L;
	private String shengao;
	private String tizhong;
	private String sanwei;
	private String xiema;

	/**
	 * setJsondata keeps the caller's list reference itself, so later changes to that list show
	 * through getJsondata.
	 */
	private List<String> jsondata;

	public String getShengao() {
		return shengao;
	}

	public void setShengao(String shengao) {
		this.shengao = shengao;
	}

	public String getTizhong() {
		return tizhong;
	}

	public void setTizhong(String tizhong) {
		this.tizhong = tizhong;
	}

	public String getSanwei() {
		return sanwei;
	}

	public void setSanwei(String sanwei) {
		this.sanwei = sanwei;
	}

	public String getXiema() {
		return xiema;
	}

	public void setXiema(String xiema) {
		this.xiema = xiema;
	}

	public List<String> getJsondata() {
		return jsondata;
	}

	public void setJsondata(List<String> jsondata) {
		this.jsondata = jsondata;
	}

}
