/*
 * Shows one user's route for a single day as a list. onCreate inflates the layout, init binds a
 * RouteAdapter to the list view, and loadDatas posts the user id and day to the server. The JSON
 * reply is unwrapped from a ReturnInfo envelope, and its msg field is parsed as a list of
 * UserRoute points. That list is handed to the adapter, which then decides what each row shows.
 */
package com.nortanix.app.jiawa.act.map;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.nosqlinfo.po.UserRoute;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.map.adapter.RouteAdapter;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.DateUtil;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView route_listview;		// 地址列表
	private RouteAdapter routeAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_route_detail);
		init();
	}

	private void init() {
		route_listview = (ListView) findViewById(R.id.route_listview);
		// The adapter also receives the ListView, because setItems works on it after each data
		// change.
		routeAdapter = new RouteAdapter(RouteDetailActivity.this, route_listview);
		route_listview.setAdapter(routeAdapter);

		loadDatas();
	}

	/**
	 * 查询用户轨迹
	 */
	private void loadDatas() {
		RequestParams params = new RequestParams();

		String userid = getIntent().getStringExtra("userid");	// 用户id
		String day = getIntent().getStringExtra("day");

		// An empty day extra falls back to today's short date string from DateUtil, so the request
		// still carries a day.
		if(day.length() == 0){
			day = StringUtil.nvl(DateUtil.getSystemShortDateStr());
		}
		// 日期参数
		params.put("userid",userid);
		// The server gets the day as the epoch milliseconds of the parsed short date, not as the
		// date text.
		params.put("day",String.valueOf(DateUtil.parseDateShort(day).getTime()));

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				String json = result;
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				String msg = info.getMsg();

				if(info.isSuccess()){
					if(GuiJsonUtil.isJson(msg)){
						List<UserRoute> urLst = GuiJsonUtil.jsonToJavaLst(msg, UserRoute.class);

						// A reply with zero or one point counts as no data: the toast is shown and
						// the adapter keeps its previous rows.
						if (urLst != null && urLst.size() > 1) {
							routeAdapter.setItems(urLst);

						} else {
							CustomToast.toastShow(RouteDetailActivity.this, getString(R.string.maproute_data_nothing));
						}
					}

				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};

		// The request goes through postWidthBar with this activity as context, and the result
		// arrives in the callback above.
		HttpAccess.postWidthBar(this, "usInfo#selectUserRouteByDay", params, callback);
	}

	private List<UserRoute> testGetUrLst(){
		List<UserRoute> urLst = new ArrayList<UserRoute>();

		UserRoute u1 = new UserRoute();
		u1.setAddress("菊园");
		u1.setLatlon("116.296268,40.040203");
		u1.setAdddate(System.currentTimeMillis()-300*1000);

		UserRoute u2 = new UserRoute();
		u2.setAddress("金隅嘉华大厦");
		u2.setLatlon("116.314506,40.042311");
		u2.setAdddate(System.currentTimeMillis()-200*1000);

		UserRoute u3 = new UserRoute();
		u3.setAddress("康得大厦");
		u3.setLatlon("116.310873,40.048919");
		u3.setAdddate(System.currentTimeMillis()-100*1000);

		urLst.add(u1);
		urLst.add(u2);
		urLst.add(u3);

		return urLst;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {


		default:
			break;
		}

	}

	@Override
	public void back(View v) {
		finish();
	}

}
