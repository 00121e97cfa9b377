// Stand-in for the Easemob chat SDK's EMGroup: a chat group, named by its group id, whose messages may be blocked.
package com.easemob.chat;

public class EMGroup extends EMContact {
	private final String groupName;
	boolean msgBlocked;

	public EMGroup(String groupId) {
		super(groupId);
		this.groupName = groupId;
	}

	public String getGroupId() {
		return username;
	}

	public String getGroupName() {
		return groupName;
	}
}
