/*
 * On a broadcast, shows or hides the rl_error_item bar in the visible screen, depending on whether
 * NetWorkUtil.isConnServer reports the server reachable. It acts only when the foreground task's
 * top activity is in the app's package and BaseApplication tracks a current activity. A missing
 * view at any step, or any exception, ends it silently.
 */
package com.nortanix.app.jiawa.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.main.BaseMainActivity;
import com.nortanix.app.jiawa.xutils.NetWorkUtil;

public class NetworkChangeReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			// Takes the top running task. An empty list throws, and the catch at the end absorbs
			// it.
			ActivityManager.RunningTaskInfo info = (ActivityManager.RunningTaskInfo) manager.getRunningTasks(1)
					.get(0);
			ComponentName cn = info.topActivity;
			if (!cn.getClassName().startsWith("com.nortanix.app.jiawa")) {
				return;
			}
			if (BaseApplication.getInstance().getCurrentActivity() == null) {
				return;
			}
			View rootView = null;
			// A BaseMainActivity hosts fragments, so the bar is looked up in the current
			// fragment's root rather than in the activity's root view.
			if (BaseApplication.getInstance().getCurrentActivity() instanceof BaseMainActivity) {
				BaseMainActivity mainActivity = (BaseMainActivity) BaseApplication
						.getInstance().getCurrentActivity();
				if (mainActivity.getCurFragment() != null) {
					rootView = mainActivity.getCurFragment().getRoot();
				}
			} else {
				rootView = BaseApplication.getRootView(BaseApplication
						.getInstance().getCurrentActivity());
			}

			if (rootView == null) {
				return;
			}
			final RelativeLayout errorItem = (RelativeLayout) rootView
					.findViewById(R.id.rl_error_item);

			if (errorItem == null) {
				return;
			}
			if (!NetWorkUtil.isConnServer(context)) {
				// post queues the visibility change on the view's UI thread, because this receiver
				// may not be running there.
				errorItem.post(new Runnable() {
					@Override
					public void run() {
						errorItem.setVisibility(View.VISIBLE);
					}
				});

			} else {
				errorItem.post(new Runnable() {
					@Override
					public void run() {
						errorItem.setVisibility(View.GONE);
					}
				});
			}
		} catch (Exception ex) {
		}

	}

}
