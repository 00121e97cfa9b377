/*
 * Declares two constants, USERID with id "001" and FYID with id "002", plus a serialization
 * version, and defines no list or lookup helper.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

public class QuanNoticeIdTypeConstances extends AbstractConstance {
	
	private static final long serialVersionUID = 1L;

	@ContanceBy
	public static final QuanNoticeIdTypeConstances USERID = new QuanNoticeIdTypeConstances("001", "$quanidtype.userid", 1); // 表示公告发布者为用户Id
	
	@ContanceBy
	public static final QuanNoticeIdTypeConstances FYID = new QuanNoticeIdTypeConstances("002", "$quanidtype.fyid", 2); // 表示公告发布者为粉丝Id
	
	/**
	 * Protected, so only this package and subclasses can create further instances.
	 */
	protected QuanNoticeIdTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}

}
