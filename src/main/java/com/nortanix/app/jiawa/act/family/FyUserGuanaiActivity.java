/*
 * Loads and edits a family member's care profile: four text fields (sent as shengao, tizhong,
 * sanwei and xiema) plus a swipeable list of custom text entries. init reads userid and fyid from
 * the intent and decides whether the current user may edit. It then wires the views and calls
 * loadDatas. loadDatas and the save button both post to the server. When a successful reply
 * carries JSON in msg, both decode it and pass the bean through fillDataToView. The adapter's last
 * position is handled apart from the other rows: clicking it opens addGuanaiInfoDialog, it cannot
 * be removed, and it is left out when saving.
 */
package com.nortanix.app.jiawa.act.family;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.HttpAccess.RequestCallBack;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.adapter.FyUserGuanaiAdapter;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.SliderListView;
import com.nortanix.app.jiawa.views.SliderListView.RemoveDirection;
import com.nortanix.app.jiawa.views.SliderListView.RemoveListener;
import com.nortanix.app.jiawa.views.beans.FyUserGuanaiBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg.IConfirmDlgOkCallback;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FyUserGuanaiActivity extends BaseActivity implements
		OnClickListener {

	public static final int LOCATION_SETTING_FLAG = 1000;
	
	String userid , fyid;
	/**
	 * True when the current user is the member shown or the creator of the locally stored family
	 * fyid; it gates the save button, deleting rows and adding entries.
	 */
	boolean selfOrFyCreateUserid = false;
	//身高
	EditText  fy_user_shengao ;
	//体重
	EditText  fy_user_tizhong ;
	//三围
	EditText  fy_user_sanwei ;
	//鞋码
	EditText  fy_user_xiema ;
	/**
	 * Holds the bean from the latest successful reply; fillDataToView takes its entry list from
	 * this field.
	 */
	FyUserGuanaiBean bean;
	SliderListView gridview_guanai_userdefined;//自定义
	FyUserGuanaiAdapter adapter;
	Button iv_save;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_user_guanai);
		init();
	}
	
	
	private void init() {
		Intent intent = getIntent();
		userid = (String) intent.getSerializableExtra("userid");
		fyid = (String) intent.getSerializableExtra("fyid");
		// Editing one's own profile grants rights at once; otherwise rights come only from being
		// the userid on the local family record for fyid, and a missing record leaves them false.
		if (userid.equals(app.getCurrentUserPo().getId())) {
			selfOrFyCreateUserid = true;
		}else {
			FyfamilyPo ff = FyfamilyDao.getInstance().selectById(fyid);
			if (ff!=null && ff.getUserid().equals(app.getCurrentUserPo().getId())) {
				selfOrFyCreateUserid = true;
			}
		}
		iv_save = (Button) findViewById(R.id.iv_save);
		// The listener reads the EditTexts only when clicked, after init has looked them up
		// further down, so attaching it first is harmless.
		iv_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				params.put("userid", userid);
				params.put("fyid", fyid);
				params.put("shengao", fy_user_shengao.getText().toString());
				params.put("tizhong", fy_user_tizhong.getText().toString());
				params.put("sanwei", fy_user_sanwei.getText().toString());
				params.put("xiema", fy_user_xiema.getText().toString());
				List<String> jsondata = new ArrayList<>();
				// j is the last index, so every entry except the last position is copied; with 4
				// rows i runs 0 to 2 and 3 entries are sent, and with 0 or 1 rows an empty list is
				// sent.
				for (int i = 0,j=adapter.getCount() - 1; i < j; i++) {
					jsondata.add(adapter.getItem(i));
				}
				// The whole entry list travels as one JSON string parameter, so the server
				// receives the full current list on each save.
				params.put("jsondata", GuiJsonUtil.javaToJSON(jsondata));
				RequestCallBack<String> callback = new RequestCallBack<String>() {
					@Override
					public void onSuccess(String json) {
						ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
						String msg = info.getMsg();
						if (info.isSuccess()) {
							// The view is refreshed only when msg parses as JSON, but the success
							// toast is shown either way.
							if (GuiJsonUtil.isJson(msg)) {
								bean = GuiJsonUtil.jsonToJava(msg, FyUserGuanaiBean.class);
								if (bean!=null) {
									fillDataToView(bean, BaseApplication.getInstance().getCurrentUserPo().getId());
								}
							}
							CustomToast.toastShowDefault(FyUserGuanaiActivity.this, R.string.operate_success);
						}else {
							CustomToast.toastShowDefault(FyUserGuanaiActivity.this, R.string.operate_fail);
						}
					}

					@Override
					public void onFailure(Throwable error, String msg) {
						
					}
				};
				HttpAccess.postWidthBar(FyUserGuanaiActivity.this, "fyUserGuanai#add", params, callback);
			}
		});
		fy_user_shengao = (EditText) findViewById(R.id.fy_user_shengao);
		fy_user_tizhong = (EditText) findViewById(R.id.fy_user_tizhong);
		fy_user_sanwei = (EditText) findViewById(R.id.fy_user_sanwei);
		fy_user_xiema = (EditText) findViewById(R.id.fy_user_xiema);
	
		gridview_guanai_userdefined = (SliderListView) findViewById(R.id.gridview_guanai_userdefined);
		 adapter = new FyUserGuanaiAdapter(this);
		gridview_guanai_userdefined.setAdapter(adapter);
		gridview_guanai_userdefined.setRemoveListener(new RemoveListener() {

			@Override
			public void removeItem(final View itemView, RemoveDirection direction, final int position) {
				// The last position is never removed; swiping it, or any row for a user without
				// rights, only scrolls the row back to 0,0 so it is not left offset.
				if (position != adapter.getCount() - 1) {
					IConfirmDlgOkCallback back = new IConfirmDlgOkCallback() {
						@Override
						public void ok() {
							// Deletion changes only the adapter; the server sees it on the next
							// save.
							adapter.deleteItem(position);
							if (itemView!=null) {
								itemView.scrollTo(0, 0);
							}
						}
						@Override
						public void cancel() {
							if (itemView!=null) {
								itemView.scrollTo(0, 0);
							}
						}
					};
					// For users without edit rights no dialog appears, and the row slides back.
					if (selfOrFyCreateUserid) {
						ConfirmDlg.confirm(FyUserGuanaiActivity.this, R.string.confirm_delete, back);
					} else if (itemView!=null) {
						itemView.scrollTo(0, 0);
					}
				} else if (itemView!=null) {
					itemView.scrollTo(0, 0);
				}
			}

		});
		gridview_guanai_userdefined.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a click on the last position, by a user with rights, opens the add dialog;
				// other clicks are ignored.
				int realIndex = adapter.getCount() - 1;
				if (position == realIndex && selfOrFyCreateUserid) {
					addGuanaiInfoDialog();
				}
			}
		});
		// Without edit rights the save button is removed from the layout, so local list changes
		// cannot be posted.
		if (selfOrFyCreateUserid) {
			iv_save.setVisibility(View.VISIBLE);
		}else {
			iv_save.setVisibility(View.GONE);
		}
		loadDatas();

	}

	
	
	private void addGuanaiInfoDialog() {
		final Dialog localDialog = new Dialog(this, R.style.dialog);
		final LinearLayout localLinearLayout = (LinearLayout) LayoutInflater
				.from(this).inflate(R.layout.modify_dialog, null);
		// A background colour of 0 makes the inflated layout transparent, leaving the dialog style
		// to show through.
		localLinearLayout.setBackgroundColor(0);
		((TextView) localLinearLayout.findViewById(R.id.tv_title))
				.setText(R.string.fy_user_guanai_custom);
		final Button ok_btn = (Button) localLinearLayout.findViewById(R.id.yes);
		Button cancel_btn = (Button) localLinearLayout.findViewById(R.id.no);
		final EditText et_name = (EditText) localLinearLayout.findViewById(R.id.et_name);
		et_name.setHint(R.string.fy_user_guanai_conent);
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				localDialog.dismiss();
			}
		});
		ok_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// nvl keeps the text non-null, and a length below 1 rejects empty input; text is
				// not trimmed, so spaces alone pass.
				String content = StringUtil.nvl(et_name.getText());
				if (content.length()<1) {
					CustomToast.toastShowDefault(FyUserGuanaiActivity.this,getString(R.string.fy_user_guanai_invalid));
				}else {
					// The entry goes into the adapter only; it reaches the server when save is
					// pressed.
					adapter.addItem(content);
					localDialog.dismiss();
				}
			}
		});
		localDialog.setContentView(localLinearLayout);
		localDialog.show();
		// The window attributes are changed after show(), stretching the dialog to the screen
		// width reported by app.
		LayoutParams lp = localDialog.getWindow().getAttributes();
		lp.width = app.getScreenWidth();
		localDialog.getWindow().setAttributes(lp);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
	
	private void loadDatas() {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("fyid", fyid);
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			@Override
			public void onSuccess(String json) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				String msg = info.getMsg();
				// Both a success flag and a JSON msg are needed; any other reply leaves the fields
				// as they are.
				if (info.isSuccess() && GuiJsonUtil.isJson(msg)) {
					bean = GuiJsonUtil.jsonToJava(msg, FyUserGuanaiBean.class);
					if (bean!=null) {
						fillDataToView(bean, BaseApplication.getInstance().getCurrentUserPo().getId());
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				
			}
		};
		HttpAccess.postWidthBar(this, "fyUserGuanai#getGuanaiInfo", params, callback);
	}
	
	/**
	 * nvl keeps null bean fields from reaching setText; the entry list comes from the bean field,
	 * which each caller has just set to the same object as po.
	 */
	private void  fillDataToView(FyUserGuanaiBean po , String userid) {
		fy_user_shengao.setText(StringUtil.nvl(po.getShengao()));
		fy_user_tizhong.setText(StringUtil.nvl(po.getTizhong()));
		fy_user_sanwei.setText(StringUtil.nvl(po.getSanwei()));
		fy_user_xiema.setText(StringUtil.nvl(po.getXiema()));
		adapter.setItems(bean.getJsondata());
	}
	
}
