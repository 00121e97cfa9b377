/*
 * Lists contacts from the local contacts store so the user can pick one, with live search, an
 * all-users/app-users filter and a sidebar index. onCreate runs init, which reads the intent
 * extras and builds the adapter around an empty list. It then runs initData, which loads the
 * contacts, sorts them and, via a thread and dataHandler, hands them to the adapter before
 * loadDatas posts every phone number to the server. The server reply fills in app-user details for
 * matching phones. A row tap returns the contact, sends an SMS invitation or opens a detail
 * screen, depending on fytype, createApply and the contact's fyid.
 */
package com.nortanix.app.jiawa.act.pub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.FyDetailActivity;
import com.nortanix.app.jiawa.db.dao.TongxunluDao;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.views.Sidebar;
import com.nortanix.app.jiawa.views.adapter.ContactAdapter;
import com.nortanix.app.jiawa.views.beans.AppUserBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 从通讯录选择联系人
 */
public class TongxunluActivity extends BaseActivity {
	private ContactAdapter adapter;
	private InputMethodManager inputMethodManager;
	private List<UsInfo> ums;
	private ListView listView;
	public List<AppUserBean> contactList;
	private EditText query;
	private ImageButton clearSearch;
	private Sidebar sidebar;
	private Button iv_filter;
	/**
	 * True when the filter button is set to show only app users; it is passed with the query text
	 * on every adapter.filter call.
	 */
	private boolean onlyShowVipuser = false;
	private int fytype;
	private int createApply;
	private int type;
	private String curfyid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_tongxunlu_list);

		// init must come first: it sets curfyid, which initData uses, and creates the adapter that
		// dataHandler and the search listener call.
		init();
		initData();
		initSearch();
		
		
	}

	private void initSearch() {
		query = (EditText) findViewById(R.id.query);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		query.setText("");
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke refilters with the current app-user flag. The sidebar index is
				// hidden while the query is non-empty and shown again when it is cleared.
				adapter.filter(s, onlyShowVipuser);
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
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Clearing the text fires onTextChanged with empty text, which refilters and
				// restores the sidebar; the adapter keyword is reset as well.
				query.getText().clear();
				adapter.keyword = "";
			}
		});
	}

	private void initData() {
		contactList = TongxunluDao.getInstance().getAppUserBeans(curfyid);
		// Contacts are ordered by ascending header string.
		Collections.sort(contactList, new Comparator<AppUserBean>() {
			@Override
			public int compare(AppUserBean s1, AppUserBean s2) {
				return s1.getHeader().compareTo(s2.getHeader());
			}
		});
		// The thread only posts a message. The Handler was created on the main thread with no
		// looper argument, so handleMessage runs there and may touch the adapter.
		new Thread(new Runnable() {
			@Override
			public void run() {
				dataHandler.sendMessage(dataHandler.obtainMessage());
			}
		}).start();

	}

	Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The adapter first shows the local list; loadDatas then asks the server to enrich it.
			adapter.setItems(contactList);
			loadDatas();
		}
	};
	
	
	private void init() {
		createApply=getIntent().getIntExtra("createApply", 0);
		fytype=getIntent().getIntExtra("fytype", 0);
		type=getIntent().getIntExtra("type", 0);
		curfyid=getIntent().getStringExtra("fyid");
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		iv_filter = (Button) findViewById(R.id.iv_filter);
		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		// A tag of "0" means all users are shown and "1" means only app users. Each click flips
		// the tag, flag and label, then refilters with the current query.
		iv_filter.setTag("0");
		iv_filter.setVisibility(View.VISIBLE);
		iv_filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.nvl(v.getTag()).equals("1")) {
					iv_filter.setTag("0");
					onlyShowVipuser = false;
					iv_filter.setText(getString(R.string.app_alluser));
				} else {
					iv_filter.setTag("1");
					onlyShowVipuser = true;
					iv_filter.setText(getString(R.string.app_user));
				}
				adapter.filter(
						StringUtil.nvl(query.getText()),
						onlyShowVipuser);
			}
		});
		// Placeholder list so the adapter exists; initData replaces contactList later.
		contactList = new ArrayList<AppUserBean>();
		adapter = new ContactAdapter(this, R.layout.row_contact, contactList,
				sidebar,fytype,type,curfyid,createApply,false);
		listView.setAdapter(adapter);
		listView.setScrollingCacheEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AppUserBean userbean = adapter.getItem(position);
				userbean.setFytype(fytype);
				userbean.setType(type);
				String beanfyid=StringUtil.nvl(userbean.getFyid());
				String downloadurl=ServerUrls.calc_url_download();
				// With fytype 0 the contact is stamped with the current fyid. With fytype 1 it is
				// marked infy when its non-empty fyid equals curfyid.
				if(fytype==0){//存入当前fyid
					userbean.setFyid(curfyid);
				}else if(fytype==1){
					if(beanfyid.length()!=0 && curfyid!=null && beanfyid.equals(curfyid)){
						userbean.setInfy(true);
					}
				}
				// A contact that has a userid and is already infy is ignored; every other contact
				// is handled below.
				if(StringUtil.nvl(userbean.getUserid()).equals("") || !userbean.isInfy()){//不是使用用户客户端,或不是已选项
				if(fytype==0){
					// With fytype 0, a contact with no userid gets an SMS invitation when
					// createApply is 1. The text is the formatted prefix with the name, followed
					// by the download URL. Any other case returns the contact as RESULT_OK and
					// closes the screen.
					if(StringUtil.nvl(userbean.getUserid()).length()==0 && createApply==1){
					  String msg=MessageFormat.format(getString(R.string.fy_add_fy_sms_prefix),userbean.getName())+downloadurl;
					  ShareUtil.sms(getApplicationContext(),msg,userbean.getPhone());
					}else{
							Intent data = new Intent();
							data.putExtra("userbean", userbean);
							setResult(RESULT_OK, data);
							finish();
					}
				 }else if(fytype==1){
					 // With fytype 1, a contact with no fyid gets the same SMS invitation;
					 // otherwise FyDetailActivity opens for its fyid.
					 if(beanfyid.length()==0){
						  String msg=MessageFormat.format(getString(R.string.fy_add_fy_sms_prefix),userbean.getName())+downloadurl;
						  ShareUtil.sms(getApplicationContext(),msg,userbean.getPhone());
					 }else{
						    Intent intent = new Intent();
						    intent.putExtra("fyid", userbean.getFyid());
							intent.setClass(TongxunluActivity.this,FyDetailActivity.class);
							startActivity(intent);
					 }
		      }
			 }
			}
		});
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Returning false lets the list still scroll and receive item clicks after the
				// keyboard is hidden.
				return false;
			}
		});

	}

	private void loadDatas() {
		RequestParams params=new RequestParams();
		// No request is sent for an empty or null list.
		if(contactList==null || contactList.size()==0){
			return;
		}
		for(AppUserBean bean:contactList){
			// Each phone is added as another "telnos" value in a single request.
			params.add("telnos",bean.getPhone());
		}
		HttpAccess.RequestCallBack<String> fyPrivateCallback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				// On success, msg holds a JSON list of UsInfo. Each contact takes its fields from
				// the first UsInfo whose phone number is an exact string match. The birthday is
				// stored as epoch milliseconds, or 0 when absent.
				if (info.isSuccess()) {// 保存数据
					ums = GuiJsonUtil.jsonToJavaLst(
							info.getMsg(), UsInfo.class);
					for (AppUserBean b : contactList) {
						for (UsInfo m : ums) {
							if (b.getPhone().equals(m.getPhoneNumber())) {
								b.setUserid(m.getId());
								b.setUsername(m.getAliasName());
								b.setUserlogo(m.getLogo());
								if (m.getBirthday() != null) {
									b.setUserbirthday(m.getBirthday().getTime());
								} else {
									b.setUserbirthday(0l);
								}
								b.setFyid(StringUtil.nvl(m.getFyid()));
								b.setFylogo(StringUtil.nvl(m.getFylogo()));
								b.setFyname(StringUtil.nvl(m.getFyname()));
								b.setSex(m.getSex());
								break;
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
			// On failure the contacts keep only their local data.
			@Override
			public void onFailure(Throwable error, String msg) {
				
			}
			
		};
		HttpAccess.postWidthNoBar(this, "usInfo#selectByTelnos", params,
				fyPrivateCallback);
		
		
	}
	
}
