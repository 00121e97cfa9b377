/*
 * Reuses PropertiesBean's name and value pair unchanged for vote options.
 */
package com.talvazo.enterprise.jy.service.familyinfo.bean;

import com.talvazo.enterprise.console.pub.bean.PropertiesBean;

/**
 * 投票选项（名/值）
 */
public class VotePropertiesBean extends PropertiesBean {
	private static final long serialVersionUID = 1L;
}
