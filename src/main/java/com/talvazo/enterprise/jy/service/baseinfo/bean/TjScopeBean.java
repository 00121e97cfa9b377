/*
 * Declares no fields, so any JSON object can map onto it without keeping values.
 */
package com.talvazo.enterprise.jy.service.baseinfo.bean;

import java.io.Serializable;

/**
 * 资讯的统计范围（NewsInfo.tjScopeJson），客户端只做解析，不读其中的值
 */
public class TjScopeBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
