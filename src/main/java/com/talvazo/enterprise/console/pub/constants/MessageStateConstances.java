/*
 * Declares three message-state constants, UNREAD, READED and UNREAD_SYNC, with ids "001" to "003"
 * and indices 1 to 3; this class defines no list or lookup helper of its own.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

public class MessageStateConstances extends AbstractConstance {

	@ContanceBy
	public static final MessageStateConstances UNREAD = new MessageStateConstances("001", "$messagestate.unread", 1);
	@ContanceBy
	public static final MessageStateConstances READED = new MessageStateConstances("002", "$messagestate.readed", 2);
	@ContanceBy
	public static final MessageStateConstances UNREAD_SYNC = new MessageStateConstances("003", "$messagestate.unreadsync", 3);
	/**
	 * Protected, so new instances come only from this package or subclasses.
	 */
	protected MessageStateConstances(String id, String name, int index) {
		super(id, name, index);
	}

}
