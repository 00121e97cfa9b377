/*
 * Lists a family member's height and weight entries in a pull-to-refresh list fetched from
 * "childRecord#selectSgtzs". Tapping a row opens the edit screen with that entry, and the add
 * button opens it empty. Both open it with request code 100, so each return reloads the list. A
 * long press asks for confirmation and then deletes through "childRecord#delSgtz", removing the
 * row locally without a reload.
 */
package com.nortanix.app.jiawa.act.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildShenGaoTiZhong;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.record.adapter.ChildRecordSgtzAdapter;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.List;

public class ChildRecordSgtzListActivity extends BaseActivity implements View.OnClickListener {
	PullDownRefreshView pulldown_refreshview;// 刷新布局
	ListView pulldown_listview;// 滚动区域
	ChildRecordSgtzAdapter adapter;
	/**
	 * Set at the start of doLoadMore and cleared in both of its callbacks; only the pull listeners
	 * check it, while init and onActivityResult load without checking.
	 */
	private boolean isLoading = false;// 是否正加载
	private String fyid, userid;
	private FyfamilyusersPo po;// 用户信息

	@Override
	public void finish() {
		// Always returns RESULT_OK, so the screen that opened this one sees OK even after a plain
		// back press.
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.child_record_sgtz_list);
		Intent intent = getIntent();
		userid = StringUtil.nvl(intent.getStringExtra("userid"));
		fyid = StringUtil.nvl(intent.getStringExtra("fyid"));
		// The adapter is built from this member record, so a missing member closes the screen
		// instead of initialising.
		po = FyfamilyusersDao.getInstance().getFyfamilyuserById(fyid, userid);
		if (po == null)
			finish();// 无用户
		else
			init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		findViewById(R.id.iv_add).setOnClickListener(this);
		// 列表区域
		pulldown_refreshview = (PullDownRefreshView) findViewById(R.id.pulldown_refreshview);// 刷新布局
		pulldown_listview = (ListView) findViewById(R.id.pulldown_listview);// 滚动区域
		adapter = new ChildRecordSgtzAdapter(po, this);// 新建适配器
		pulldown_listview.setAdapter(adapter);
		pulldown_listview.setScrollingCacheEnabled(false);
		pulldown_refreshview.setRootView(BaseApplication.getRootView(this));
		// Header and footer pulls run the same full reload: doLoadMore sends no page or offset,
		// and setItems replaces the adapter's contents.
		pulldown_refreshview.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullDownRefreshView view) {
				if (!isLoading)
					doLoadMore();
			}
		});
		pulldown_refreshview.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullDownRefreshView view) {
				if (!isLoading)
					doLoadMore();
			}
		});
		// 查看
		pulldown_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("fyid", fyid);
				intent.putExtra("userid", userid);
				// The entry travels as a Serializable extra under "record", the key the edit
				// screen reads to enter edit mode.
				intent.putExtra("record", adapter.getItem(position));
				intent.setClass(ChildRecordSgtzListActivity.this, ChildRecordSgtzEditActivity.class);
				startActivityForResult(intent, 100);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		// 删除
		pulldown_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				deleteConfirm(adapter.getItem(position));
				// Returning true consumes the long press, so the row's click does not also fire.
				return true;
			}
		});
		doLoadMore();
	}

	/**
	 * 删除确认
	 */
	public void deleteConfirm(final ChildShenGaoTiZhong sel) {
		ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {
			@Override
			public void ok() {
				delete(sel);
			}

			@Override
			public void cancel() {
			}
		};
		ConfirmDlg.confirm(this, R.string.confirm_delete, back);
	}

	/**
	 * 删除
	 */
	private void delete(final ChildShenGaoTiZhong sel) {
		// The entry is identified by its userid, birmonth and adddate; fyid is not sent.
		RequestParams params = new RequestParams();
		params.put("userid", sel.getUserid());
		params.put("birmonth", String.valueOf(sel.getBirmonth()));
		params.put("adddate", String.valueOf(sel.getAdddate()));
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				if (info.isSuccess()) {
					// On success the row is removed locally, and the empty view is toggled from
					// the new count, so deleting the last row shows it.
					adapter.removeItem(sel);
					if (adapter.getCount() == 0)
						pulldown_refreshview.showEmptyView();
					else
						pulldown_refreshview.hideEmptyView();
				} else
					CustomToast.toastShowDefault(ChildRecordSgtzListActivity.this, R.string.delete_failed);
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
			}
		};
		HttpAccess.postWidthBar(this, "childRecord#delSgtz", params, callback);
	}

	/**
	 * 执行加载
	 */
	private void doLoadMore() {
		isLoading = true;
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("fyid", fyid);
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				isLoading = false;
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				String msg = info.getMsg();
				// The list is replaced only when the server reports success with a JSON message;
				// otherwise the old rows stay.
				if (info.isSuccess() && GuiJsonUtil.isJson(msg)) {
					List<ChildShenGaoTiZhong> lst = GuiJsonUtil.jsonToJavaLst(msg, ChildShenGaoTiZhong.class);
					adapter.setItems(lst);
					if (adapter.getCount() == 0)
						pulldown_refreshview.showEmptyView();
					else
						pulldown_refreshview.hideEmptyView();
				}
				// Runs for every response, so the refresh indicator stops even when the server
				// reports an error.
				pulldown_refreshview.finishRefreshing();
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				// Clearing the flag here keeps later pulls working after a network failure.
				isLoading = false;
				pulldown_refreshview.finishRefreshing();
			}
		};
		HttpAccess.postWidthBar(this, "childRecord#selectSgtzs", params, callback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// The edit screen's finish always returns RESULT_OK, so in practice every return from
			// it reloads.
			if (resultCode == RESULT_OK)
				doLoadMore();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add: { // 添加
			Intent intent = new Intent();
			intent.putExtra("fyid", fyid);
			intent.putExtra("userid", userid);
			intent.setClass(ChildRecordSgtzListActivity.this, ChildRecordSgtzEditActivity.class);
			// No "record" extra is added, which makes the edit screen start in add mode.
			startActivityForResult(intent, 100);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
			break;
		default:
			break;
		}
	}
}
