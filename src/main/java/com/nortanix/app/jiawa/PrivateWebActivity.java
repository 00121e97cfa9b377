/*
 * Shows BaseWebActivity's content with the title bar made visible after the parent's onCreate
 * runs.
 */
package com.nortanix.app.jiawa;

import android.os.Bundle;
import android.view.View;

public class PrivateWebActivity extends BaseWebActivity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.rl_top.setVisibility(View.VISIBLE);//标题
	}

	
}
