/*
 * Shows the signed-in user's profile page. init inflates the layout, binds the views and sends
 * clicks to onClick, which opens the matching activity or dialog; the points and coins rows reach
 * no case there. Phone, birthday, sex and the j_reccode row come from the application's current
 * user through refreshBaseInfo. loadDatas posts the user id to "fyUser#getFyUserDetailInfo" and
 * keeps the reply in bean, which fills the name with grade, the coins, the points and the avatar.
 * pageRefreshing runs the local redraw and then the load, and it runs again after a result with
 * request code 100 and after a successful birthday update.
 */
package com.nortanix.app.jiawa.act.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.MsgObjectTypeConstances;
import com.talvazo.enterprise.console.pub.constants.SexConstances;
import com.talvazo.enterprise.console.pub.tools.push.PushActionPo;
import com.talvazo.enterprise.jy.service.nosqlinfo.po.UserIdMapping;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.bind.IntroCodeActivity;
import com.nortanix.app.jiawa.act.family.FyDetailActivity;
import com.nortanix.app.jiawa.act.family.FyUserEditActivity;
import com.nortanix.app.jiawa.act.family.MyBwActivity;
import com.nortanix.app.jiawa.act.family.toolkit.GradeImageUtil;
import com.nortanix.app.jiawa.act.main.fragment.widgets.MyselfercodeDialog;
import com.nortanix.app.jiawa.act.map.bean.Poi;
import com.nortanix.app.jiawa.act.msg.MyMsgActivity;
import com.nortanix.app.jiawa.act.pub.ImageviewActivity;
import com.nortanix.app.jiawa.act.user.AboutUsActivity;
import com.nortanix.app.jiawa.act.user.MySetActivity;
import com.nortanix.app.jiawa.act.user.MyklActivity;
import com.nortanix.app.jiawa.db.dao.UserDao;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.DateUtil;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.views.RefreshView;
import com.nortanix.app.jiawa.views.beans.FyUserDetailBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.date.DateDialog;
import com.nortanix.app.jiawa.xutils.NetWorkUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我片断类
 * 
 * 
 */
public class WoFragment extends BaseFragment implements View.OnClickListener {
	
	/** 当前登录用户信息 **/
	UserPo po = null;
	/**
	 * Built again on each birthday click, seeded with the current user's birthday string.
	 */
	DateDialog dateDialog;
	/**
	 * Checks the date chosen in dateDialog and sends it to the server; set up once in init and
	 * shared by every dialog.
	 */
	DateDialog.IDateValidateListener listener;
	Button btn_edit;
	Button btn_exit;
	RefreshView pulldown_refreshview;
	
	RelativeLayout rl_my_message;
	RelativeLayout rl_my_set;
	RelativeLayout rl_aboutus;
	RelativeLayout rl_myjifen;
	RelativeLayout rl_myjinb;
	RelativeLayout rl_myercode;
	RelativeLayout rl_my_kl;
	RelativeLayout rl_my_openfy;
	RelativeLayout rl_my_bw;
	
	EditText tv_address;
	/**
	 * Set only from a request-1002 result that carries a non-null Poi under "po".
	 */
	Poi poi;
	RelativeLayout errorItem;
	TextView tv_jinbi;
	TextView tv_jifen;
	TextView tv_sex;
	TextView tv_name;
	TextView tv_phone;
	TextView tv_birthday;
	ImageView iv_face;
	/** 未读消息指示器 **/
	ImageView iv_unreadnewmsg;
	
	/**
	 * Detail profile from the last successful loadDatas. It stays null until then, so the edit
	 * button and the open row do nothing.
	 */
	FyUserDetailBean bean;
	List<UserIdMapping> umlst;
	int selectedIndex_flag = -1;
	
	public WoFragment() {
		this.index = 4;
	}
	
	@Override
	public View init(Bundle savedInstanceState, ViewGroup container) {
		View view = getInflater().inflate(R.layout.fragment_wo, container,
				false);
		// UserDao.save replaces the application's current user, so the birthday dialog and its
		// callback, the redraw and the avatar viewer read it again.
		po = BaseApplication.getInstance().getCurrentUserPo();
		// 编辑翻页及加载头像和相关信息
		btn_edit = (Button) view.findViewById(R.id.btn_edit);
		btn_edit.setOnClickListener(this);
		
		TextView tv_main_title = (TextView) view
				.findViewById(R.id.tv_main_title);
		tv_main_title.setText(R.string.person_center);
		
		btn_exit = (Button) view.findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(this);
		
		tv_sex = (TextView) view.findViewById(R.id.tv_sex);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_birthday = (TextView) view.findViewById(R.id.tv_birthday);
		
		rl_my_message = (RelativeLayout) view.findViewById(R.id.rl_my_message);
		rl_my_bw = (RelativeLayout) view.findViewById(R.id.rl_my_bw);
		rl_my_set = (RelativeLayout) view.findViewById(R.id.rl_my_set);
		rl_aboutus = (RelativeLayout) view.findViewById(R.id.rl_aboutus);
		
		rl_myjifen = (RelativeLayout) view.findViewById(R.id.rl_myjifen);
		rl_myjinb = (RelativeLayout) view.findViewById(R.id.rl_myjinb);
		rl_myercode = (RelativeLayout) view.findViewById(R.id.rl_myercode);
		rl_my_kl = (RelativeLayout) view.findViewById(R.id.rl_my_kl);
		rl_my_openfy = (RelativeLayout) view.findViewById(R.id.rl_my_openfy);
		errorItem = (RelativeLayout) view.findViewById(R.id.rl_error_item);
		errorItem.setVisibility(View.GONE);
		
		tv_jinbi = (TextView) view.findViewById(R.id.tv_jinbi);
		tv_jifen = (TextView) view.findViewById(R.id.tv_jifen);
		iv_face = (ImageView) view.findViewById(R.id.iv_face);
		iv_unreadnewmsg = (ImageView) view.findViewById(R.id.iv_unreadnewmsg);
		// Read only here, so a later change in newmsgcount doesn't update the indicator until init
		// runs again.
		if (po.getNewmsgcount() > 0) {
			iv_unreadnewmsg.setVisibility(View.VISIBLE);
		} else {
			iv_unreadnewmsg.setVisibility(View.GONE);
		}
		
		// Default avatar until loadDatas brings a logo URL.
		iv_face.setImageBitmap(BaseBitmapLoadCallBack
				.getFyUserlogo(getFragment()));
		iv_face.setOnClickListener(this);
		
		rl_my_message.setOnClickListener(this);
		rl_my_bw.setOnClickListener(this);
		rl_my_set.setOnClickListener(this);
		rl_aboutus.setOnClickListener(this);
		rl_myjifen.setOnClickListener(this);
		rl_myjinb.setOnClickListener(this);
		rl_myercode.setOnClickListener(this);
		rl_my_kl.setOnClickListener(this);
		rl_my_openfy.setOnClickListener(this);
		
		listener = new DateDialog.IDateValidateListener() {
			@Override
			public boolean validate(final String date) {
				// Each rejection shows a toast and returns false. True is returned once the update
				// is sent, before the reply comes.
				if (date.length() == 0) {
					CustomToast.toastShowDefault(getFragment(),
							R.string.date_required_invalid);
					return false;
				}
				try {
					Date dd = DateUtil.parseDate(date);
					// Any instant from now on is rejected. For example, a date one year ahead
					// gives getTime() >= currentTimeMillis and fails.
					if (dd.getTime() >= System.currentTimeMillis()) {
						CustomToast.toastShowDefault(getFragment(),
								R.string.date_morethan_now_invalid);
						return false;
					}
					
				} catch (Exception e) {
					CustomToast.toastShowDefault(getFragment(),
							R.string.date_invalid);
					return false;
				}
				RequestParams params = new RequestParams();
				params.put("id", po.getId());
				params.put("j_birthday", date);
				params.put("params", "j_birthday");
				HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						// 修改
						CustomToast.toastShowDefault(getFragment(),
								R.string.operate_success);
						// The local copy is parsed with yyyy-MM-dd. If the chosen text has another
						// form, parse throws, the trace is printed and the user is saved with the
						// old birthday.
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						po = BaseApplication.getInstance().getCurrentUserPo();
						try {
							po.setJ_birthday(df.parse(date).getTime());
						} catch (Exception e) {
							e.printStackTrace();
						}
						UserDao.getInstance().save(po);
						// Redraws and loads the profile again: 编辑 is handed the loaded profile,
						// which then carries the new birthday.
						pageRefreshing();
					}
					
					@Override
					public void onFailure(Throwable error, String msg) {
					}
				};
				HttpAccess.postWidthBar(getFragment(), "usInfo#updateBaseInfo",
						params, callback);
				return true;
			}
		};
		tv_birthday.setOnClickListener(this);
		rl_introcode = (RelativeLayout) view.findViewById(R.id.rl_introcode);
		rl_introcode.setOnClickListener(this);
		// The row is hidden when the current user's j_reccode is not empty. refreshBaseInfo shows
		// or hides it again on each redraw.
		if (StringUtil.nvl(
				BaseApplication.getInstance().getCurrentUserPo().getJ_reccode())
				.length() > 0) {
			rl_introcode.setVisibility(View.GONE);
		}
		pulldown_refreshview = (RefreshView) view
				.findViewById(R.id.pulldown_refreshview);
		pulldown_refreshview.setRootView(view);
		pulldown_refreshview
				.setOnHeaderRefreshListener(new RefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(RefreshView view) {
						// post puts loadDatas on the view's message queue, so it runs after this
						// refresh callback has returned.
						pulldown_refreshview.post(new Runnable() {
							@Override
							public void run() {
								loadDatas();
							}
						});
					}
				});
		return view;
	}
	
	/**
	 * Redraws from the current user and from bean when there is one. Before the first load the
	 * name shows j_name with no grade, and afterwards it shows bean's username with the formatted
	 * grade.
	 */
	public void refreshBaseInfo() {
		po = BaseApplication.getInstance().getCurrentUserPo();
		if (bean != null) {
			String s = String.format(getString(R.string.user_grade_level),
					String.valueOf(GradeImageUtil.getUsergradeValue(bean
							.getGradeValue())));
			tv_name.setText(StringUtil.nvl(bean.getUsername()) + " " + s);
		} else {
			tv_name.setText(StringUtil.nvl(po.getJ_name()));
		}
		
		tv_phone.setText(getString(R.string.phone) + "  "
				+ StringUtil.nvl(po.getJ_username()));
		tv_birthday.setText(getString(R.string.birthday) + "  "
				+ po.getBirthdaystr());
		// Any j_sex other than the female id, null included, is shown as male, and the tag holds
		// the id that was shown.
		if (SexConstances.FEMALE.getId().equals(po.getJ_sex())) {
			tv_sex.setTag(SexConstances.FEMALE.getId());
			tv_sex.setText(getString(R.string.sex) + "  "
					+ getString(R.string.sex_female));
		} else {
			tv_sex.setTag(SexConstances.MALE.getId());
			tv_sex.setText(getString(R.string.sex) + "  "
					+ getString(R.string.sex_male));
		}
		if (StringUtil.nvl(
				BaseApplication.getInstance().getCurrentUserPo().getJ_reccode())
				.length() > 0) {
			rl_introcode.setVisibility(View.GONE);
		} else {
			rl_introcode.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1002 returns a Poi. The address text is written only when tv_address is
		// non-null.
		if (requestCode == 1002
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Poi pp = (Poi) data.getSerializableExtra("po");
				if (pp != null) {
					poi = pp;
					if (tv_address != null) {
						tv_address.setText(poi.getAddr());
					}
				}
			}
		} else if (requestCode == 100
				&& resultCode == Activity.RESULT_OK) {
			pageRefreshing();
			getFragment().setRefreshSelfProfileAble(true);
		}
	}
	
	/**
	 * Posts with no progress bar. It backs the pull-down refresh and the second step of
	 * pageRefreshing, and it always reads po, which init sets.
	 */
	private void loadDatas() {
		RequestParams params = new RequestParams();
		params.put("userid", po.getId());
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				String json = result;
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				// On success msg carries the detail JSON. bean is replaced only when msg is JSON,
				// so a non-JSON msg leaves the earlier bean and the views as they were.
				String msg = info.getMsg();
				if (info.isSuccess()) {
					pulldown_refreshview.finishRefreshing();
					if (GuiJsonUtil.isJson(msg)) {
						bean = GuiJsonUtil
								.jsonToJava(msg, FyUserDetailBean.class);
						if (bean != null) {
							fillDataToView();
							fillUserLogoToView(bean);
						}
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String msg) {
				pulldown_refreshview.finishRefreshing();
			}
		};
		HttpAccess
				.postWidthNoBar(getFragment(),
						"fyUser#getFyUserDetailInfo",
						params, callback);
	}
	
	/**
	 * The grade text comes from GradeImageUtil applied to gradeValue, the coins show biValue, and
	 * the points show the raw gradeValue.
	 */
	private void fillDataToView() {
		if (bean != null) {
			String s = String.format(getString(R.string.user_grade_level),
					String.valueOf(GradeImageUtil.getUsergradeValue(bean
							.getGradeValue())));
			tv_name.setText(StringUtil.nvl(bean.getUsername()) + " " + s);
			tv_jinbi.setText(String.valueOf(bean.getBiValue()));
			tv_jifen.setText(String.valueOf(bean.getGradeValue()));
		}
	}
	
	/**
	 * The default logo is used when there is no bean or when the formatted userlogo is empty.
	 * Otherwise the application's image loader fills iv_face from the URL.
	 */
	private void fillUserLogoToView(FyUserDetailBean bean) {
		if (bean == null) {
			iv_face.setImageBitmap(BaseBitmapLoadCallBack
					.getFyUserlogo(getFragment()));
		} else {
			String uri = StringUtil.formatUrl(bean.getUserlogo());
			if (uri.length() > 0) {
				BaseApplication.getInstance().displayImageFyuserlogo(iv_face,
						uri);
			} else {
				iv_face.setImageBitmap(BaseBitmapLoadCallBack
						.getFyUserlogo(getFragment()));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_face:
			// The viewer opens the current user's logo, not bean's, as a remote, uncached image,
			// and it opens only when that URL is not empty.
			po = BaseApplication.getInstance().getCurrentUserPo();
			if (po != null) {
				String url = StringUtil.nvl(po.getLogo());
				if (url.length() > 0) {
					intent = new Intent();
					intent.putExtra("url", url);
					intent.putExtra("islocal", false);
					intent.putExtra("iscache", false);
					intent.setClass(getFragment(), ImageviewActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.btn_edit:
			// The edit screen gets the loaded profile and opens for result 100, which brings a
			// reload when it returns RESULT_OK.
			if (bean != null) {
				intent = new Intent();
				intent.putExtra("bean", bean);
				intent.putExtra("title",
						getString(R.string.user_info_edit));
				intent.setClass(getFragment(), FyUserEditActivity.class);
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.tv_birthday:
			// Passes tv_birthday, the page title and the shared listener, so the date is checked
			// and sent through validate.
			dateDialog = new DateDialog(getFragment(), tv_birthday, BaseApplication.getInstance().getCurrentUserPo().getBirthdaystr(), getString(R.string.birthday), listener);
			dateDialog.show();
			break;
		case R.id.rl_introcode:
			intent = new Intent();
			intent.setClass(getFragment(), IntroCodeActivity.class);
			// Same request code as edit, so a RESULT_OK here also redraws the page, and that hides
			// the row once j_reccode is filled.
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_exit:
			// Logs out with an empty second argument.
			BaseApplication.getInstance().logout(getFragment(), "");
			break;
		case R.id.rl_aboutus:
			intent = new Intent();
			intent.setClass(getFragment(), AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_my_bw:
			intent = new Intent();
			intent.setClass(getFragment(), MyBwActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_myercode:
			// The dialog shows the current user's ercodeurl.
			MyselfercodeDialog mDialog = new MyselfercodeDialog(getFragment(),BaseApplication.getInstance().getCurrentUserPo().getErcodeurl());
			mDialog.show();
			break;
		case R.id.rl_my_kl:
			intent = new Intent();
			intent.setClass(getFragment(), MyklActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_my_message:
			intent = new Intent();
			intent.setClass(getFragment(), MyMsgActivity.class);
			// Opens the message list for the user object type.
			intent.putExtra("objtype",
					MsgObjectTypeConstances.MSGOBJECTTYPE_USER.getId());
			startActivity(intent);
			break;
		case R.id.rl_my_openfy:
			// Needs the loaded profile for fyid. Before the first successful load the click does
			// nothing.
			if (bean != null) {
				intent = new Intent();
				intent.setClass(getFragment(), FyDetailActivity.class);
				intent.putExtra("fyid", bean.getFyid());
				startActivity(intent);
			}
			break;
		case R.id.rl_my_set:
			intent = new Intent();
			intent.setClass(getFragment(), MySetActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Empty: this page shows no hot style.
	 */
	@Override
	public void showHotStyle(PushActionPo po) {
		
	}
	
	/**
	 * Empty, to match showHotStyle.
	 */
	@Override
	public void hideHotStyle() {
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Adds nothing to the saved state, so bean and poi are not kept across recreation.
		super.onSaveInstanceState(outState);
		
	}
	
	@Override
	public void pageRefreshing() {
		// Shows the error item when NetWorkUtil.isConnServer is false. It is skipped while
		// errorItem is still null, before init has run.
		if (errorItem != null) {
			if (NetWorkUtil.isConnServer(getFragment())) {
				errorItem.setVisibility(View.GONE);
			} else {
				errorItem.setVisibility(View.VISIBLE);
			}
		}
		// The local redraw comes first, so stored values show while loadDatas waits for the
		// server.
		refreshBaseInfo();
		loadDatas();
	}
	
	/**
	 * Assigned in init and toggled by refreshBaseInfo.
	 */
	RelativeLayout rl_introcode;
	
	@Override
	public void pageViewRefreshing() {
		if (errorItem != null) {
			if (NetWorkUtil.isConnServer(getFragment())) {
				errorItem.setVisibility(View.GONE);
			} else {
				errorItem.setVisibility(View.VISIBLE);
			}
		}
	}
}
