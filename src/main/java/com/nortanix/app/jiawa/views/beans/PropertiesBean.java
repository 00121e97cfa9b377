package com.nortanix.app.jiawa.views.beans;

import java.io.Serializable;

/**
 * 名称-值，如表单字段错误
 */
public class PropertiesBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
