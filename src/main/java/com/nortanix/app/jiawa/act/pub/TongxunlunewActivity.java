/*
 * Shows a searchable list of phone-book contacts whose numbers belong to server users who are not
 * yet in the locally stored family-user list. init wires up the list, the sidebar and the adapter,
 * then calls loadDatas. loadDatas posts every local contact's phone number to the server, copies
 * the matching user and family fields into the contacts, sorts them by header and gives them to
 * the adapter. initSearch runs after init because its text watcher and clear button act on the
 * adapter that init creates. Tapping a row opens a user or family detail screen.
 */
package com.nortanix.app.jiawa.act.pub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.FyDetailActivity;
import com.nortanix.app.jiawa.act.family.FyUserDetailActivity;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.dao.TongxunluDao;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.Sidebar;
import com.nortanix.app.jiawa.views.adapter.ContactAdapter;
import com.nortanix.app.jiawa.views.beans.AppUserBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通讯录
 *
 */
public class TongxunlunewActivity extends BaseActivity {
	private ListView listView;
	/**
	 * Still null when the adapter is built in init. It is replaced by an empty list at the end of
	 * init, and by the matched contacts once the server replies.
	 */
	public List<AppUserBean> cl;
	private Sidebar sidebar;
	private InputMethodManager inputMethodManager;
	private EditText query;
	private ImageButton clearSearch;
	private ContactAdapter adapter;
	/**
	 * 顶部title
	 */
	private TextView message_title;
	/**
	 * Server users returned by the last successful phone-number lookup.
	 */
	private List<UsInfo> ums;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_tongxunlu_list);
		init();
		initSearch();
	}

	private void initSearch() {
		query = (EditText) findViewById(R.id.query);
		// 搜索框
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		query.setText("");
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The adapter filters on every change. A non-empty query shows the clear button
				// and hides the sidebar, and an empty query reverses both.
				adapter.filter(s, true);
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
					if (sidebar != null) {
						sidebar.setVisibility(View.GONE);
					}
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
					if (sidebar != null) {
						sidebar.setVisibility(View.VISIBLE);
					}
				}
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
				InputMethodManager inputManager = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only when the window's soft-input mode is not already
				// hidden and some view has focus. The focus check is needed because the window
				// token is read from the focused view.
				if (TongxunlunewActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (TongxunlunewActivity.this.getCurrentFocus() != null)
						inputManager.hideSoftInputFromWindow(TongxunlunewActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Clearing the editable fires onTextChanged with empty text, which resets the
				// filter and the sidebar; the adapter's keyword is then reset directly as well.
				query.getText().clear();
				adapter.keyword="";
			}
		});
	}

	private void init() {
		message_title = (TextView) findViewById(R.id.message_title);
		message_title.setText(R.string.new_friends);
		inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);

		// Built while cl is still null, so the rows only appear when loadDatas later calls
		// setItems.
		adapter=new ContactAdapter(this, R.layout.row_contact, cl,sidebar,0,1,"",1,true);
		listView.setAdapter(adapter);
		listView.setScrollingCacheEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppUserBean userbean = adapter.getItem(position);
				String fyid = StringUtil.nvl(userbean.getFyid());
				String userid = StringUtil.nvl(userbean.getUserid());
				Intent intent = new Intent();
				intent.putExtra("fyid", fyid);
				intent.putExtra("userid", userid);
				intent.putExtra("type", 1);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// A row with a non-empty user id opens the user detail screen. Any other row opens
				// the family detail screen. Both screens receive fyid, userid and type 1.
				if (userid.length() > 0) {
					intent.setClass(TongxunlunewActivity.this, FyUserDetailActivity.class);
				} else {
					intent.setClass(TongxunlunewActivity.this, FyDetailActivity.class);
				}
				startActivity(intent);
			}
		});

		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list hides the keyboard under the same conditions as the clear
				// button. Returning false lets the list still scroll and handle item clicks.
				if (TongxunlunewActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (TongxunlunewActivity.this.getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(TongxunlunewActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
		cl = new ArrayList<AppUserBean>();
		loadDatas();
	}

	private void loadDatas() {
		final RequestParams params = new RequestParams();
		// Passes an empty filter to the DAO. If it returns no contacts, no request is sent and the
		// list stays empty.
		final List<AppUserBean> newsLst = TongxunluDao.getInstance().getAppUserBeans("");
		if (newsLst != null && newsLst.size() > 0) {
			for (AppUserBean bean : newsLst) {
				// Each contact's phone is added under the same key, telnos.
				params.add("telnos", bean.getPhone());
			}
			HttpAccess.RequestCallBack<String> fyPrivateCallback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
					// An unsuccessful reply or a network failure leaves the current list
					// unchanged.
					if (info.isSuccess()) {
						ums = GuiJsonUtil.jsonToJavaLst(info.getMsg(), UsInfo.class);
						cl = new ArrayList<AppUserBean>();
						List<FyfamilyusersPo> oldUserIdLst = FyfamilyusersDao.getInstance().getFyfamilyusersPos();
						// For each contact, the first server user is taken whose phone equals the
						// contact's and whose id and phone both are absent from the family-user
						// list. The break means each contact is added at most once. Example:
						// contact phone A, server users X (phone A, id already stored) and Y
						// (phone A); X is skipped and Y fills the bean.
						for (AppUserBean b : newsLst) {
							for (UsInfo m : ums) {
								if (!isExists(oldUserIdLst, m.getId()) &&
										!isPhoneExists(oldUserIdLst, m.getPhoneNumber()) &&
										b.getPhone().equals(m.getPhoneNumber())) {
									b.setUserid(m.getId());
									b.setUsername(m.getAliasName());
									b.setUserlogo(m.getLogo());
									// A missing birthday is stored as 0.
									if (m.getBirthday() != null) {
										b.setUserbirthday(m.getBirthday().getTime());
									} else {
										b.setUserbirthday(0L);
									}
									b.setFyid(StringUtil.nvl(m.getFyid()));
									b.setFylogo(StringUtil.nvl(m.getFylogo()));
									b.setFyname(StringUtil.nvl(m.getFyname()));
									b.setSex(m.getSex());
									cl.add(b);
									break;
								}
							}
						}
						// Sorted by header using String.compareTo, so the order is case-sensitive
						// character order.
						Collections.sort(cl, new Comparator<AppUserBean>() {
							@Override
							public int compare(AppUserBean lhs, AppUserBean rhs) {
								return lhs.getHeader().compareTo(rhs.getHeader());
							}
						});
						adapter.setItems(cl);
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};
			HttpAccess.postWidthNoBar(TongxunlunewActivity.this, "usInfo#selectByTelnos", params, fyPrivateCallback);
		}
	}

	/**
	 * A linear scan by user id; a null list counts as no match.
	 */
	private boolean isExists(List<FyfamilyusersPo> oldUserIdLst, String userid) {
		if (oldUserIdLst != null) {
			for (FyfamilyusersPo f : oldUserIdLst) {
				if (f.getUserid().equals(userid)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * The same scan, matching on the stored phone number instead of the user id.
	 */
	private boolean isPhoneExists(List<FyfamilyusersPo> oldUserIdLst, String telno) {
		if (oldUserIdLst != null) {
			for (FyfamilyusersPo f : oldUserIdLst) {
				if (f.getTelno().equals(telno)) {
					return true;
				}
			}
		}
		return false;
	}

}
