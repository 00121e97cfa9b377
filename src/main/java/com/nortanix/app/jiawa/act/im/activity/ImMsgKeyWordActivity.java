/*
 * Runs a keyword search over chat messages and hands the message the user picks back to the
 * activity that started it. Typing in the query field keeps the keyword field in step and shows or
 * hides the clear button. Pressing the keyboard's search action, or pulling the list down, calls
 * loadData. loadData posts the keyword, plus the formid, toid and chattype extras of the launching
 * intent, to the selectDatasByKeyWord service and fills the adapter from the reply. A tap on a row
 * returns that ImMsg under the "po" extra with RESULT_OK and closes the screen.
 */
package com.nortanix.app.jiawa.act.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ImMsg;
import com.talvazo.enterprise.jy.service.indexinfo.po.ImMsgBean;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.im.adapter.ImMsgKeyWordAdapter;
import com.nortanix.app.jiawa.views.DownListView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.ActivityUtils;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class ImMsgKeyWordActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Pull-down list whose header row shifts tap positions by one against adapter indices.
	 */
	DownListView listview_immsg;
	ImMsgKeyWordAdapter adapter;
	/**
	 * Last parsed search reply; replaced on each successful JSON reply.
	 */
	ImMsgBean imMsgBean;

	private ImageButton clearSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.immsg_keyword);
		init();
		initSearch();
	}

	public void init() {
		listview_immsg = (DownListView) findViewById(R.id.listview_immsg);

		adapter = new ImMsgKeyWordAdapter(this);
		listview_immsg.setAdapter(adapter);
		listview_immsg.setonRefreshListener(new DownListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 这里可以执行刷新操作
				loadData();
				listview_immsg.onRefreshComplete();
			}
		});

		listview_immsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// Worked case: a tap on the first message row arrives as position 1 and reads
				// adapter item 0.
				position = position - 1;// 由于有头和尾,所以position编号需要-1
				ImMsg po = adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("po", po);
				// The caller reads the chosen message from the "po" extra only when the result is
				// RESULT_OK.
				setResult(RESULT_OK, intent);
				finish();
			}

		});
	}

	/**
	 * Starts empty, so a search before any typing only clears the list and sends no request.
	 */
	private String keyword = "";

	private EditText query;

	private void initSearch() {
		query = (EditText) findViewById(R.id.query);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);

		query.setText("");
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
				// Runs on every edit, including the clear button's wipe, so loadData always sees
				// the field's current text.
				keyword = StringUtil.nvl(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// getCurrentFocus can be null, so the keyboard is only hidden when some view has
				// focus and the window's soft input mode is not the hidden state.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						&& getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				// Clearing the text fires onTextChanged, which empties keyword and hides this
				// button; the list is then emptied to match.
				query.getText().clear();
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
		});
		query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns true for every action, so the field consumes them all, but only the
				// search action starts a query.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					loadData();
				}
				return true;
			}
		});
		// After an 800 ms delay, the query field takes focus and the keyboard is forced open.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				query.requestFocus();
				manager.showSoftInput(query, InputMethodManager.SHOW_FORCED);
			}
		}, 800);
	}

	private void loadData() {
		Intent intent = getIntent();
		String formid = StringUtil.nvl(intent.getStringExtra("formid"));
		String toid = StringUtil.nvl(intent.getStringExtra("toid"));
		String chattype = StringUtil.nvl(intent.getStringExtra("chattype"));
		// Empty keyword: the list is emptied and no request is made.
		if (StringUtil.nvl(keyword).length() < 1) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		} else {
			adapter.setKeyword(keyword);
			RequestParams params = new RequestParams();
			params.put("formid", formid);
			params.put("toid", toid);
			params.put("chattype", chattype);
			params.put("keyword", keyword);
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					final String json = result;
					final ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
					String msg = info.getMsg();
					if (info.isSuccess()) {
						// The list is only replaced when the reply succeeds and its msg is JSON;
						// otherwise the earlier results stay.
						if (GuiJsonUtil.isJson(msg)) {
							adapter.clear();
							imMsgBean = GuiJsonUtil.jsonToJava(msg, ImMsgBean.class);
							adapter.setItems(imMsgBean.getLst());
							// 没有符合条件的消息时，动态显示“数据为空”
							if (adapter.getCount() == 0) {
								ActivityUtils.showEmptyView(findViewById(R.id.loading_empty_prompt_linear));
							} else {
								ActivityUtils.hideEmptyView(findViewById(R.id.loading_empty_prompt_linear));
							}
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {

				}
			};
			HttpAccess.postWidthBar(this, "imMsg#selectDatasByKeyWord", params, callback);
		}
	}

	@Override
	public void onClick(View view) {

		view.getId();
	}

	@Override
	public void back(View view) {
		finish();
	}

}
