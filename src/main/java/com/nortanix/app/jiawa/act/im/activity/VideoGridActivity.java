/*
 * Full-screen host for one ImageGridFragment, built from the intent's "type" extra, which defaults
 * to 0.
 */
package com.nortanix.app.jiawa.act.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class VideoGridActivity extends FragmentActivity {

	private static final String TAG = "VideoGridActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On recreation the fragment manager restores the tagged fragment, so this check keeps a
		// second copy from being added on top.
		if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
			final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(android.R.id.content, new ImageGridFragment(getIntent().getIntExtra("type", 0)),
					TAG);
			ft.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
