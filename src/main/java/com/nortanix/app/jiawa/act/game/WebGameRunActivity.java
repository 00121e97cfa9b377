/*
 * Runs a single web game inside the shared web screen, titled with the game's name. The game
 * arrives as JSON in the "wgjson" extra. On opening, it posts a popularity increment for the game,
 * limited through a process-wide timestamp.
 */
package com.nortanix.app.jiawa.act.game;

import android.os.Bundle;
import android.view.View;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.WebGame;
import com.nortanix.app.jiawa.BaseWebActivity;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class WebGameRunActivity extends BaseWebActivity {
	WebGame wg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the extra is missing or has no run URL, setup stops here: no title is set and no
		// popularity count is posted.
		wg = GuiJsonUtil.jsonToJava(getIntent().getStringExtra("wgjson"), WebGame.class);
		if (wg == null || StringUtil.nvl(wg.getRunUrl()).length() == 0) {
			return;
		}

		tv_web_title.setText(wg.getName());
		tv_web_title.setVisibility(View.VISIBLE);
		iv_opt.setVisibility(View.INVISIBLE);
		rl_top.setVisibility(View.GONE);

		remoteData();
	}

	/**
	 * Static, so the limit is shared by every instance and every game for the life of the process;
	 * it starts at 0, so the first open always counts.
	 */
	private static long lasttime = 0;

	private void remoteData() {
		long now = System.currentTimeMillis();
		// The integer division means at least 301 whole seconds must pass. For example, 300999 ms
		// gives 300, which is not above 300, so nothing is posted.
		if ((now - lasttime) / 1000 > 300) {
			lasttime = now;
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					upload();
				}
			}, 1000);
		} 
	}

	public void upload() {
		RequestParams params = new RequestParams();
		params.add("wgid", wg.getId());
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWidthNoBar(this, "webGame#addRenqi", params, callback);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
