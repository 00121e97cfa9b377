// Stand-in for the Easemob chat SDK's EMEventListener: receives the chat manager's events on the main thread.
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
