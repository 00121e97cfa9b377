/*
 * Declares two message-type constants, NORMAL with id "001" and index 1 and IMPORTANT with id
 * "002" and index 2, and defines no helpers.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

public class MessageTypeConstances extends AbstractConstance {

	@ContanceBy
	public static final MessageTypeConstances NORMAL = new MessageTypeConstances("001", "$messagetype.normal", 1);
	@ContanceBy
	public static final MessageTypeConstances IMPORTANT = new MessageTypeConstances("002", "$messagetype.important", 2);
	/**
	 * Protected, which keeps construction within this package and subclasses.
	 */
	protected MessageTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}

}
