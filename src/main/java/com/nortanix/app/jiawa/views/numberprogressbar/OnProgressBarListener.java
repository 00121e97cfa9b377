/*
 * Callback receiving the current and maximum progress whenever a progress bar changes.
 */
package com.nortanix.app.jiawa.views.numberprogressbar;

public interface OnProgressBarListener {
	void onProgressChange(int currentProgress, int maxProgress);
}
