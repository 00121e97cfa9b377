// Stand-in for the Easemob chat SDK's EMGroupManager: keeps the logged-in user's groups (learnt from the group messages sent and fetched) and which of them are blocked.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public synchronized List<EMGroup> getAllGroups() {
		return new ArrayList<EMGroup>(groups.values());
	}

	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	/** Groups are kept in memory for the session, so there is nothing more to load. */
	public void loadAllGroups() {
	}

	/** The groups come with the messages the chat archive returns, so this gives the groups known so far. */
	public List<EMGroup> getGroupsFromServer() {
		return getAllGroups();
	}

	public synchronized void blockGroupMessage(String groupId) {
		addGroup(groupId).msgBlocked = true;
	}

	public synchronized void unblockGroupMessage(String groupId) {
		addGroup(groupId).msgBlocked = false;
	}

	synchronized EMGroup addGroup(String groupId) {
		EMGroup g = groups.get(groupId);
		if (g == null) {
			g = new EMGroup(groupId);
			groups.put(groupId, g);
		}
		return g;
	}

	synchronized void clear() {
		groups.clear();
	}
}
