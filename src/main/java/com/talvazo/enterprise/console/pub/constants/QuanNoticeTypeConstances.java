/*
 * Defines a fixed set of ten notice-type values as static instances of an AbstractConstance
 * subclass. Each is built from a zero-padded three-digit id, a dollar-prefixed key string and an
 * integer index. Callers refer to the instances directly; unlike some sibling classes here, this
 * class offers no all() or getById, so it has no way of its own to turn a stored id back into an
 * instance.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

public class QuanNoticeTypeConstances extends AbstractConstance {
	private static final long serialVersionUID = 1L;
    
    @ContanceBy
    public static final QuanNoticeTypeConstances ADDUSER = new QuanNoticeTypeConstances("001", "$quannoticetype.adduser", 1);
    @ContanceBy
    public static final QuanNoticeTypeConstances ADDFRIENDFY = new QuanNoticeTypeConstances("002", "$quannoticetype.addfriendfy", 2);
    @ContanceBy
    public static final QuanNoticeTypeConstances SYSTEM = new QuanNoticeTypeConstances("003", "$quannoticetype.system", 3);
    @ContanceBy
    public static final QuanNoticeTypeConstances QITA = new QuanNoticeTypeConstances("004", "$quannoticetype.qita", 4);
    @ContanceBy
    public static final QuanNoticeTypeConstances CANCELFRIENDFY = new QuanNoticeTypeConstances("005", "$quannoticetype.cancelfriendfy", 5);
    
    @ContanceBy
    public static final QuanNoticeTypeConstances ACCPETFRIENDREQUST = new QuanNoticeTypeConstances("006", "$quannoticetype.accpetfriendrequst", 6);
    @ContanceBy
    public static final QuanNoticeTypeConstances REFUSEFRIENDREQUST = new QuanNoticeTypeConstances("007", "$quannoticetype.refusefriendrequst", 7);
    @ContanceBy
    public static final QuanNoticeTypeConstances CANCELUSER = new QuanNoticeTypeConstances("008", "$quannoticetype.canceluser", 8);
    @ContanceBy
    public static final QuanNoticeTypeConstances ACCPETUSERREQUST = new QuanNoticeTypeConstances("009", "$quannoticetype.accpetuserrequst", 9);
    @ContanceBy
    public static final QuanNoticeTypeConstances REFUSEUSERREQUST = new QuanNoticeTypeConstances("010", "$quannoticetype.refuseuserrequst", 10);
    
	/**
	 * Protected, so only this class and its subclasses can create instances, and the shown values
	 * are all declared as the static fields above.
	 */
	protected QuanNoticeTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}
    
    
}
