/*
 * Asks the server action "bwBase#refreshPage" for one page of records without a progress bar.
 * Every argument is sent as a string parameter, and the callback receives the raw string response.
 */
package com.nortanix.app.jiawa.buz.impl;

import android.content.Context;

import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.buz.AbstractService;

public class BwService extends AbstractService {

	public BwService(Context context) {
		super(context);
	}

	public void loadDatas(boolean direction, int pageSize, long downAdddate,
			String userid, HttpAccess.RequestCallBack<String> callback) {
		RequestParams params = new RequestParams();
		// The boolean is sent as the text "true" or "false".
		params.put("direction", String.valueOf(direction));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("downAdddate", String.valueOf(downAdddate));
		params.put("userid", userid);
		HttpAccess.postWidthNoBar(context, "bwBase#refreshPage",
				params, callback);
	}
}
