/*
 * Name/value attribute pair that adds only a serial version to its parent class.
 */
package com.jiawashop.bean;

/**
 * 名值对（商品属性）
 */
public class PropertiesBean extends com.talvazo.enterprise.console.pub.bean.PropertiesBean {
	private static final long serialVersionUID = 1L;
}
