// Stand-in for the Easemob chat SDK's EMContact: a chat partner named by its user name.
package com.easemob.chat;

public class EMContact {
	protected String username;

	public EMContact(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}
}
