package com.jiawashop.bean;

import java.io.Serializable;

/**
 * 名值对（商品属性）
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
