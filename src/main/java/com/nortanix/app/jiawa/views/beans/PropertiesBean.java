/*
 * Reuses the inherited name-value bean and declares only its own serialVersionUID.
 */
package com.nortanix.app.jiawa.views.beans;

/**
 * 名称-值，如表单字段错误
 */
public class PropertiesBean extends com.talvazo.enterprise.console.pub.bean.PropertiesBean {
	private static final long serialVersionUID = 1L;
}
