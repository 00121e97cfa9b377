/*
 * Shows one family page, picked by the "fyid" intent extra, by merging a locally stored record
 * (FyfamilyDao) with a server record fetched from fyBase#detailByFyid. onCreate reads the local
 * record and the owner and member flags, and init binds views and listeners without loading
 * anything. onResume and the pull-down header call loadDatas, whose callback stores fyBase and
 * calls fillDataToView to decide which rows are visible. onClick either opens other screens with
 * fyBase or fyid as extras, or confirms and then posts a relation change and patches the visible
 * rows in place. onActivityResult routes OK results by request code, reloading through refreshData
 * or chaining to further screens, and back returns whether anything changed.
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.FriendFamilyTypeConstances;
import com.talvazo.enterprise.console.pub.constants.FyTypeConstances;
import com.talvazo.enterprise.console.pub.constants.MsgObjectTypeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwFyBaseBean;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.adapter.ChildAdapter;
import com.nortanix.app.jiawa.act.family.adapter.FyUserAdapter;
import com.nortanix.app.jiawa.act.family.dialog.FyOpenUserAddChooseDialog;
import com.nortanix.app.jiawa.act.family.dialog.FyPrivateUserAddChooseDialog;
import com.nortanix.app.jiawa.act.family.nfpv.FilesActivity;
import com.nortanix.app.jiawa.act.family.nfpv.FyXiangCeActivity;
import com.nortanix.app.jiawa.act.family.nfpv.FyVideoSpaceActivity;
import com.nortanix.app.jiawa.act.family.toolkit.GradeImageUtil;
import com.nortanix.app.jiawa.act.im.IMUtil;
import com.nortanix.app.jiawa.act.im.activity.ImMsgActivity;
import com.nortanix.app.jiawa.act.main.adapter.BwAdapter;
import com.nortanix.app.jiawa.act.main.fragment.widgets.FyercodeDialog;
import com.nortanix.app.jiawa.act.main.ui.FyPopMenu;
import com.nortanix.app.jiawa.act.msg.FyMsgActivity;
import com.nortanix.app.jiawa.act.msg.MyMsgActivity;
import com.nortanix.app.jiawa.act.pub.ImageviewActivity;
import com.nortanix.app.jiawa.act.record.ChildRecordInfoActivity;
import com.nortanix.app.jiawa.act.weather.SimpleWeatherinfo;
import com.nortanix.app.jiawa.act.weather.WeatherActivity;
import com.nortanix.app.jiawa.act.weather.WeatherTool;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.views.RefreshView;
import com.nortanix.app.jiawa.views.beans.AppUserBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.xutils.AppUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so a single onClick serves every tap target that init registers,
 * dispatching on the view id.
 */
public class FyDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Raised the first time a weather lookup starts, so fillDataToView, which runs on every load
	 * result, starts BackroundAsyncTask at most once per activity instance.
	 */
	boolean weatherExecuteAble = false;

	/**
	 * Current user from BaseApplication. Its id and openfyid supply the caller's side of the
	 * relation requests and the owner and member checks.
	 */
	UserPo userPo;

	/**
	 * Id of the shown family. An empty value makes onCreate finish the screen before any view is
	 * bound.
	 */
	private String fyid;
	ImageButton fy_tool_btn;
	private LinearLayout ll_countinfo;
	private LinearLayout ll_users;
	private LinearLayout ll_operate;
	private LinearLayout ll_gv;

	private RelativeLayout rl_fy_friend_count;
	private RelativeLayout rl_fy_fans_count;
	private RelativeLayout rl_fy_follow_count;
	// 联系 私信 聊天
	private RelativeLayout rl_fy_operate_friend;
	private RelativeLayout rl_fy_operate_sixin;
	private RelativeLayout rl_fy_operate_liaotian;
	// 关注 取消关注 取消粉丝
	private RelativeLayout rl_fy_operate_guanzhu;
	private RelativeLayout rl_fy_operate_guanzhu_cancel;
	private RelativeLayout rl_fy_operate_fans_cancel;
	private RelativeLayout rl_fy_operate_friend_cancel;

	private RelativeLayout rl_fy_qunliao;
	private RelativeLayout rl_fy_immsg;
	private RelativeLayout rl_fy_bw;
	private RelativeLayout rl_fy_user_ercode;
	private RelativeLayout rl_myfy_message;
	private RelativeLayout rl_fy_user_label;

	private TextView title_name;
	private ImageView iv_weather;

	private Button fy_edit;
	private TextView fy_name;
	private TextView fy_uniquename;
	private TextView fy_address;
	private TextView fy_intro;
	private TextView fy_user_count;
	private TextView fy_user_hint;
	private TextView fy_friend_count;
	private ImageView fy_user_tool_img;
	private Button fy_ship_name;

	private ImageView fy_logo;
	private GridView gridView;
	private FyUserAdapter adapter;

	private TextView fy_operate_guanzhu;
	private TextView fy_operate_guanzhu_cancel;
	private TextView fy_operate_friend;
	private TextView fy_operate_sixin;
	private TextView fy_operate_liaotian;
	private TextView fy_operate_fans_cancel;
	private TextView fy_operate_friend_cancel;
	private ImageView iv_unreadnewmsg;

	private ImageView fy_friend_count_img;
	private ImageView fy_fans_count_img;
	private ImageView fy_follow_count_img;

	public static final int LOCATION_SETTING_FLAG = 1000;

	/**
	 * FyEditActivity result code. FY_EDIT_REQUESTCODE + 2 is also used for the
	 * FyUserContactAddActivity started from results 1003 and 2003, and an OK result for either
	 * code only reloads through refreshData.
	 */
	public static final int FY_EDIT_REQUESTCODE = 2000;
	/**
	 * Used when a member cell in the grid opens FyUserDetailActivity; an OK result reloads the
	 * page.
	 */
	public static final int FY_USER_EDIT_REQUESTCODE = 3000;

	/**
	 * FY_FRIEND_TYPE_REQUESTCODE changes the type of an existing link and saves it with
	 * modifyfyfriendtype. FY_ADD_FRIEND_TYPE_REQUESTCODE picks a type first and then sends a new
	 * request through haoyou.
	 */
	public static final int FY_FRIEND_TYPE_REQUESTCODE = 4000;
	public static final int FY_ADD_FRIEND_TYPE_REQUESTCODE = 4001;

	/**
	 * True only when a local record exists and its userid equals the current user's id. It gates
	 * the edit button, the fans and follow lists, and the trailing add cell of the member grid.
	 */
	private boolean myselfFyAble = false;
	/**
	 * True once a FyfamilyusersPo row exists for this family and user. onCreate and refreshData
	 * only ever set it to true, so an earlier true value is kept.
	 */
	private boolean infy = false;
	/**
	 * Raised by successful relation changes and returned to the caller as the "datachange" extra
	 * in back.
	 */
	private boolean datachange = false;
	/**
	 * Local copy of the family, null when it is not stored locally. A null value switches
	 * fillDataToView to the layout built from fyBase alone.
	 */
	private FyfamilyPo localpo;
	/**
	 * Server copy from the last successful detail load. It stays null until then, which is why
	 * most click branches test it first.
	 */
	private FyBase fyBase;

	/**
	 * Relation type shown on fy_ship_name. fillDataToView derives it from localpo, and results
	 * from FyFriendTypeSettingActivity replace it.
	 */
	FriendFamilyTypeConstances fyfriendtype;

	private ChildAdapter childAdapter;
	private ListView childListView;
	private RelativeLayout rl_child;

	/**
	 * Paging request and response for loadBwDatas. initBwFyPager resets it before each request,
	 * and the parsed response replaces it.
	 */
	BwFyBaseBean bwfyPager = new BwFyBaseBean();
	private LinearLayout ll_bw;

	/**
	 * Pull-down container. Both callbacks of loadDatas and of loadBwDatas end its refresh state
	 * with finishRefreshing.
	 */
	RefreshView pulldown_refreshview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the lookups below, since the owner and member checks compare against this
		// user's id.
		userPo = BaseApplication.getInstance().getCurrentUserPo();
		setContentView(R.layout.fy_detail);
		fyid = StringUtil.nvl(getIntent().getStringExtra("fyid"));
		localpo = FyfamilyDao.getInstance().selectById(fyid);
		// Computed before init, because init builds FyUserAdapter with the current owner flag.
		myselfFyAble = localpo != null && localpo.getUserid().equals(userPo.getId());
		// Membership comes from the local member table, not from the server.
		FyfamilyusersPo fypo = FyfamilyusersDao.getInstance().getFyfamilyuserById(fyid, userPo.getId());
		if (fypo != null)
			infy = true;
		// An empty id closes the screen before init, so no views are bound and no load starts from
		// here.
		if (fyid.length() == 0) {
			this.finish();
		} else {
			init();
			// The unread marker shows only on the user's own openfyid family and only when
			// newfymsgcount is positive; every other page hides it.
			if (fyid.equals(userPo.getOpenfyid())) {
				if(userPo.getNewfymsgcount()>0){
					iv_unreadnewmsg.setVisibility(View.VISIBLE);
				}else{
					iv_unreadnewmsg.setVisibility(View.GONE);
				}
			} else {
				iv_unreadnewmsg.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Posts the user id and fyid to fyBase#detailByFyid without a progress bar. On success with a
	 * JSON msg, the parsed FyBase replaces fyBase and the view is refilled. On a transport
	 * failure, the view is refilled from whatever fyBase and localpo already hold. A non-JSON msg
	 * or a false isSuccess leaves the view as it was.
	 */
	private void loadDatas() {
		RequestParams params = new RequestParams();
		params.put("userid", userPo.getId());
		params.put("fyid", fyid);
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			public void onSuccess(String result) {
				// Ends the pull-down state in every outcome, including the ones that refill
				// nothing.
				pulldown_refreshview.finishRefreshing();
				String json = result;
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				String msg = info.getMsg();
				if (info.isSuccess()) {
					if (GuiJsonUtil.isJson(msg)) {
						fyBase = GuiJsonUtil.jsonToJava(msg, FyBase.class);
						fillDataToView();
					}
				}
			}

			public void onFailure(Throwable error, String msg) {
				pulldown_refreshview.finishRefreshing();
				fillDataToView();
			}
		};
		HttpAccess.postWidthNoBar(this, "fyBase#detailByFyid", params, callback);
	}

	/**
	 * Posts the user's openfyid as fyid and this family as tofyid to fyBase#followFy. On success
	 * it swaps the two follow rows, raises datachange, relabels fy_ship_name and sets mutual to
	 * "0", so later taps reach the cancel branch of onClick. A failed result only shows a toast.
	 */
	private void guanzhu() {
		RequestParams params = new RequestParams();
		params.put("fyid", userPo.getOpenfyid());
		params.put("tofyid", fyid);
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			public void onSuccess(String result) {
				String json = result;
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				if (info.isSuccess()) {
					CustomToast.toastShowDefault(FyDetailActivity.this, R.string.fy_guanzhu_success);
					rl_fy_operate_guanzhu.setVisibility(View.GONE);
					rl_fy_operate_guanzhu_cancel.setVisibility(View.VISIBLE);
					datachange = true;
					fy_ship_name.setText(new StringBuilder().append(getString(R.string.quan_relation_un))
							.append("(").append(getString(R.string.quan_relation_yiguanzhu)).append(")").toString());
					// onClick and fillDataToView compare mutual with ""; any non-empty value is
					// treated as already followed.
					fyBase.setMutual("0");
				} else {
					CustomToast.toastShowDefault(FyDetailActivity.this, R.string.fy_guanzhu_fail);
				}
			}

			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWidthBar(this, "fyBase#followFy", params, callback);
	}

	/**
	 * Same parameters as guanzhu, sent to fyBase#cancelFollowFy. Success restores the follow row,
	 * resets the label to the plain unlinked text and clears mutual back to "".
	 */
	private void guanzhuCancel() {
		RequestParams params = new RequestParams();
		params.put("fyid", userPo.getOpenfyid());
		params.put("tofyid", fyid);
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			public void onSuccess(String result) {
				String json = result;
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				if (info.isSuccess()) {
					CustomToast.toastShowDefault(FyDetailActivity.this, R.string.fy_guanzhu_cancel_success);
					rl_fy_operate_guanzhu.setVisibility(View.VISIBLE);
					rl_fy_operate_guanzhu_cancel.setVisibility(View.GONE);
					datachange = true;
					fy_ship_name.setText(getString(R.string.quan_relation_un));
					fyBase.setMutual("");
				} else {
					CustomToast.toastShowDefault(FyDetailActivity.this, R.string.fy_guanzhu_cancel_fail);
				}
			}

			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWidthBar(this, "fyBase#cancelFollowFy", params, callback);
	}

	/**
	 * Calls fyBase#cancelFollowFy with the roles reversed: fyid is this family and tofyid the
	 * user's openfyid. Success hides the row and raises datachange, but fansmutual in fyBase is
	 * left unchanged.
	 */
	private void fansCancel() {
		RequestParams params = new RequestParams();
		params.put("fyid", fyid);
		params.put("tofyid", userPo.getOpenfyid());

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			public void onSuccess(String result) {
				String json = result;
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				if (info.isSuccess()) {
					CustomToast.toastShowDefault(FyDetailActivity.this, R.string.fy_fans_cancel_success);
					rl_fy_operate_fans_cancel.setVisibility(View.GONE);
					datachange = true;
				} else {
					CustomToast.toastShowDefault(FyDetailActivity.this, R.string.fy_fans_cancel_fail);
				}
			}

			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWidthBar(this, "fyBase#cancelFollowFy", params, callback);
	}

	/**
	 * Sends a link request to fyBase#addFriendRequest with the type chosen in
	 * FyFriendTypeSettingActivity; the screen itself does not change on success. On a failed
	 * result a toast appears only when msg is JSON. If that JSON holds an actionErrors array, the
	 * first entry replaces the raw text, so {"actionErrors":["x"]} shows x.
	 */
	private void haoyou(String tofytype) {
		RequestParams params = new RequestParams();
		params.put("fyid", userPo.getOpenfyid());
		params.put("tofyid", fyid);
		params.put("tofytype", tofytype);
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			public void onSuccess(String result) {
				String json = result;
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				String msg = info.getMsg();
				if (info.isSuccess()) {
					CustomToast.toastShowDefault(FyDetailActivity.this, R.string.fy_haoyou_request_success);
				} else {
					if (GuiJsonUtil.isJson(msg)) {
						if (JSON.parseObject(msg).getJSONArray("actionErrors") != null)
							msg = JSON.parseObject(msg).getJSONArray("actionErrors").get(0).toString();
						CustomToast.toastShowDefault(FyDetailActivity.this, msg);
					}

				}
			}

			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWidthBar(this, "fyBase#addFriendRequest", params, callback);
	}

	/**
	 * Posts to fyBase#cancelFriendFy. On success it swaps the two text buttons, deletes the local
	 * family record when one was loaded, and calls refreshData so the page is rebuilt from the
	 * reread local state.
	 */
	private void haoyouCancel() {
		RequestParams params = new RequestParams();
		params.put("fyid", userPo.getOpenfyid());
		params.put("tofyid", fyid);
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			public void onSuccess(String result) {
				String json = result;
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				if (info.isSuccess()) {
					CustomToast.toastShowDefault(FyDetailActivity.this, R.string.fy_friend_cancel_success);
					fy_operate_friend.setVisibility(View.VISIBLE);
					fy_operate_friend_cancel.setVisibility(View.GONE);
					// Deletion has to come before refreshData so the reread localpo reflects it
					// and fillDataToView can take its no-local-record branch.
					if (localpo != null)
						FyfamilyDao.getInstance().delFyfamilyPo(fyid);
					refreshData();
					datachange = true;
				} else {
					CustomToast.toastShowDefault(FyDetailActivity.this, R.string.fy_friend_cancel_fail);
				}
			}

			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWidthBar(this, "fyBase#cancelFriendFy", params, callback);
	}

	/**
	 * Navigation branches need fyBase or localpo and do nothing while the needed one is null.
	 * Branches that change a relation first ask through ConfirmDlg and act only in ok(); cancel()
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 宝贝档案
		case R.id.rl_child_record:
			if (localpo != null) {
				Intent intent = new Intent();
				intent.putExtra("fyid", localpo.getId());
				String userid = "";
				// childids is a comma-separated list. The first member row matching any listed id
				// supplies the "userid" extra, and "" is sent when none match.
				String[] uids = StringUtil.nvl(localpo.getChildids()).split(",");
				List<FyfamilyusersPo> userLst = FyfamilyusersDao.getInstance().getFyfamilyuserByUserIds(fyid, uids);
				if (userLst != null && userLst.size() > 0)
					userid = userLst.get(0).getId();
				intent.putExtra("userid", userid);
				intent.setClass(this, ChildRecordInfoActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
			break;
		// 家、单位logo点击
		case R.id.fy_logo:
			if (fyBase != null) {
				String url = StringUtil.nvl(fyBase.getLogo());
				if (!url.equals("")) {
					// Logo paths that do not start with "http:" or "https:" are taken as relative
					// to the file root.
					if (url.length() > 0 && !url.startsWith("http:") && !url.startsWith("https:"))
						url = ServerUrls.calc_file_root() + url;
					Intent intent = new Intent();
					intent.putExtra("url", url);
					intent.putExtra("iscache", false);
					intent.setClass(this, ImageviewActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.fy_edit:// 编辑
			Intent intent = new Intent();
			intent.putExtra("fyid", fyid);
			intent.setClass(this, FyEditActivity.class);
			startActivityForResult(intent, FY_EDIT_REQUESTCODE);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		// 好友分类
		case R.id.fy_ship_name:
			// Only a linked family with a resolved type can change its type; the result comes back
			// under FY_FRIEND_TYPE_REQUESTCODE.
			if (fyfriendtype != null && localpo != null) {
				Intent friendtypeintent = new Intent();
				friendtypeintent.putExtra("po", fyfriendtype);
				friendtypeintent.setClass(this, FyFriendTypeSettingActivity.class);
				startActivityForResult(friendtypeintent, FY_FRIEND_TYPE_REQUESTCODE);
			}
			break;
		// 宝贝播
		case R.id.rl_fy_bw:
			Intent bwintent = new Intent();
			bwintent.setClass(this, FyBwActivity.class);
			bwintent.putExtra("fyid", fyid);
			startActivity(bwintent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		// 粉丝
		case R.id.rl_fy_fans_count:
			// The fans list opens only for the owner and only when fanscount is at least 1. The
			// follow and friend lists below use the same count test, gated by myselfFyAble and by
			// infy respectively.
			if (myselfFyAble) {
				if (fyBase != null && fyBase.getFanscount() >= 1) {
					Intent fansintent = new Intent();
					fansintent.putExtra("po", fyBase);
					fansintent.setClass(this, FyFansActivity.class);
					startActivity(fansintent);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			}
			break;
		// 关注
		case R.id.rl_fy_follow_count:
			if (myselfFyAble) {
				if (fyBase != null && fyBase.getFollowcount() >= 1) {
					Intent fansintent = new Intent();
					fansintent.putExtra("po", fyBase);
					fansintent.setClass(this, FyGuanzhuActivity.class);
					startActivity(fansintent);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			}
			break;
		// 好友
		case R.id.rl_fy_friend_count:
			if (infy) {
				if (fyBase != null && fyBase.getFriendcount() >= 1) {
					Intent fansintent = new Intent();
					fansintent.putExtra("fyid", fyid);
					fansintent.setClass(this, FyFriendsActivity.class);
					startActivity(fansintent);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			}
			break;
		case R.id.fy_tool_btn:// 菜单功能
			if (fyBase != null) {

				FyPopMenu fy_menu = null;
				// The menu needs both copies and rereads the local record by fyBase's id. The
				// fourth FyPopMenu argument is 0 for a member of an open family, 1 for a member of
				// any other type and 2 for a non-member, who is also passed false as owner.
				// childflag is 1 when fp.hasChild is true for the user's id.
				if (localpo != null && fyBase != null) {
					FyfamilyPo fp = FyfamilyDao.getInstance().selectById(fyBase.getId());
					int childflag = 0;
					if (fp.hasChild(userPo.getId()))
						childflag = 1;
					if (infy) {
						// 打开设权限
						if (fyBase.getType().equals(FyTypeConstances.FY_OPEN.getId())) {
							fy_menu = new FyPopMenu(this, fp, myselfFyAble, 0, childflag);
						} else {
							fy_menu = new FyPopMenu(this, fp, myselfFyAble, 1, childflag);
						}
					} else {
						// 不是成员
						fy_menu = new FyPopMenu(this, fp, false, 2, childflag);
					}
				}
				// With no local record no menu is built, so the tap does nothing.
				if (fy_menu != null)
					fy_menu.showAsDropDown(v);
			}
			break;

		case R.id.rl_fy_user_ercode:// 二维码
			// The code dialog opens only when the server copy carries an ercodelogo.
			if (fyBase != null && fyBase.getErcodelogo() != null) {
				FyercodeDialog dialog = new FyercodeDialog(FyDetailActivity.this, fyBase.getErcodelogo());
				dialog.show();
			}
			break;

		// 即时消息
		case R.id.rl_fy_immsg:
			// Opens ImMsgActivity with "groupchat" as chattype and the id and name taken from the
			// server copy.
			if (fyBase != null) {
				// 开启聊天界面
				Intent intent1 = new Intent();
				intent1.putExtra("fyid", fyBase.getId());
				intent1.putExtra("fyname", fyBase.getName());
				intent1.putExtra("chattype", "groupchat");
				intent1.setClass(FyDetailActivity.this, ImMsgActivity.class);
				startActivity(intent1);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
			break;
		// 家信
		case R.id.rl_myfy_message:
			Intent msgintent = new Intent();
			// MyMsgActivity receives only the family object type, not this fyid.
			msgintent.setClass(this, MyMsgActivity.class);
			msgintent.putExtra("objtype", MsgObjectTypeConstances.MSGOBJECTTYPE_FY.getId());
			startActivity(msgintent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		// 文件
		case R.id.fy_file:
			if (fyBase != null) {
				Intent intent_files = new Intent();
				intent_files.putExtra("po", fyBase);
				intent_files.setClass(this, FilesActivity.class);
				startActivity(intent_files);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
			break;
		// 相册
		case R.id.fy_photo:
			if (fyBase != null) {
				Intent intent_nfpv = new Intent();
				intent_nfpv.putExtra("po", fyBase);
				intent_nfpv.setClass(this, FyXiangCeActivity.class);
				startActivity(intent_nfpv);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
			break;
		// 视频
		case R.id.fy_video:
			if (fyBase != null) {
				startActivity(new Intent(this, FyVideoSpaceActivity.class).putExtra("po", fyBase));
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
			break;
		// 群聊
		case R.id.rl_fy_qunliao:
			if (fyBase != null) {
				// Group chat goes through IMUtil.startChatAct with the server's imid.
				// fy_operate_liaotian below makes the same call but also needs a local record.
				IMUtil.startChatAct(this, fyBase.getImid(), 2, true);
			}
			break;
		// 关注
		case R.id.fy_operate_guanzhu:
			// Follow acts only while mutual is empty and cancel only while it is non-empty, so at
			// most one of the two acts for a given state.
			if (fyBase != null && fyBase.getMutual().equals("")) {
				ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {

					@Override
					public void ok() {
						guanzhu();
					}

					@Override
					public void cancel() {
					}
				};
				ConfirmDlg.confirm(this, R.string.confirm_fy_guanzhu, back);
			}
			break;
		// 取消关注
		case R.id.fy_operate_guanzhu_cancel:
			if ((fyBase != null && !fyBase.getMutual().equals(""))) {
				ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {

					@Override
					public void ok() {
						guanzhuCancel();
					}

					@Override
					public void cancel() {
					}
				};
				ConfirmDlg.confirm(this, R.string.confirm_fy_guanzhu_cancel, back);
			}
			break;
		// 取消粉丝
		case R.id.fy_operate_fans_cancel:
			// Offered only while fansmutual is non-empty, which means the server reported that
			// this family follows the user.
			if (fyBase != null && !fyBase.getFansmutual().equals("")) {
				ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {

					@Override
					public void ok() {
						fansCancel();
					}

					@Override
					public void cancel() {
					}
				};
				ConfirmDlg.confirm(this, R.string.confirm_fy_fans_cancel, back);
			}
			break;
		// 联系
		case R.id.fy_operate_friend:
			// A link request starts only for families with no local record. It opens the type
			// picker first, and the request itself is sent from onActivityResult.
			if (localpo == null)
				this.haoyouBefore();
			break;
		// 取消联系
		case R.id.fy_operate_friend_cancel:
			// Only linked records whose fyflag is 0 can be unlinked; any other fyflag makes the
			// tap do nothing.
			if (localpo != null && localpo.getFyflag() == 0) {
				// 成员的不能删除
				ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {

					@Override
					public void ok() {
						haoyouCancel();
					}

					@Override
					public void cancel() {
					}
				};
				ConfirmDlg.confirm(this, R.string.confirm_fy_friend_cancel, back);
			}
			break;
		// 私信
		case R.id.fy_operate_sixin:
			if (fyBase != null) {
				Intent sixinintent = new Intent();
				// FyMsgActivity gets the whole server copy plus a title string.
				sixinintent.putExtra("po", fyBase);
				sixinintent.putExtra("msg_title", getString(R.string.msg_title_fy_sixin));
				sixinintent.setClass(this, FyMsgActivity.class);
				startActivity(sixinintent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
			break;
		// 聊天
		case R.id.fy_operate_liaotian:
			if (fyBase != null && localpo != null) {
				// 开启聊天界面
				IMUtil.startChatAct(this, fyBase.getImid(), 2, true);
			}
			break;
		// 标签
		case R.id.rl_fy_user_label:
			if (fyBase != null) {
				// Reuses the intent variable declared in the fy_edit case; Java scopes a
				// case-level declaration to the whole switch block.
				intent = new Intent();
				intent.putExtra("curfyid", fyid);
				intent.putExtra("myselfFyAble", myselfFyAble);
				intent.putExtra("fyBase", fyBase);
				intent.setClass(this, FyAllUsersActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
			break;
		}
	}

	/**
	 * Opens the type picker with no preselected type. The pick returns under
	 * FY_ADD_FRIEND_TYPE_REQUESTCODE and is passed to haoyou.
	 */
	private void haoyouBefore() {
		Intent friendtypeIntent = new Intent();
		friendtypeIntent.setClass(this, FyFriendTypeSettingActivity.class);
		startActivityForResult(friendtypeIntent, FY_ADD_FRIEND_TYPE_REQUESTCODE);
	}

	/**
	 * Must run after setContentView and after myselfFyAble is computed, since FyUserAdapter
	 * captures the flag's value here. It loads no data itself; onResume and the pull-down listener
	 * call loadDatas.
	 */
	public void init() {
		title_name = (TextView) findViewById(R.id.title_name);
		rl_fy_operate_guanzhu = (RelativeLayout) findViewById(R.id.rl_fy_operate_guanzhu);
		rl_fy_operate_guanzhu_cancel = (RelativeLayout) findViewById(R.id.rl_fy_operate_guanzhu_cancel);
		rl_fy_operate_friend = (RelativeLayout) findViewById(R.id.rl_fy_operate_friend);
		rl_fy_operate_sixin = (RelativeLayout) findViewById(R.id.rl_fy_operate_sixin);
		rl_fy_operate_liaotian = (RelativeLayout) findViewById(R.id.rl_fy_operate_liaotian);
		rl_fy_operate_fans_cancel = (RelativeLayout) findViewById(R.id.rl_fy_operate_fans_cancel);
		rl_fy_operate_friend_cancel = (RelativeLayout) findViewById(R.id.rl_fy_operate_friend_cancel);

		fy_operate_guanzhu = (TextView) findViewById(R.id.fy_operate_guanzhu);
		fy_operate_guanzhu_cancel = (TextView) findViewById(R.id.fy_operate_guanzhu_cancel);
		fy_operate_friend = (TextView) findViewById(R.id.fy_operate_friend);
		fy_operate_sixin = (TextView) findViewById(R.id.fy_operate_sixin);
		fy_operate_liaotian = (TextView) findViewById(R.id.fy_operate_liaotian);
		fy_operate_fans_cancel = (TextView) findViewById(R.id.fy_operate_fans_cancel);
		fy_operate_friend_cancel = (TextView) findViewById(R.id.fy_operate_friend_cancel);

		fy_logo = (ImageView) findViewById(R.id.fy_logo);
		iv_unreadnewmsg = (ImageView) findViewById(R.id.iv_unreadnewmsg);

		iv_weather = (ImageView) findViewById(R.id.iv_weather);

		fy_user_tool_img = (ImageView) findViewById(R.id.fy_user_tool_img);
		fy_user_tool_img.setVisibility(View.VISIBLE);
		fy_edit = (Button) findViewById(R.id.fy_edit);
		fy_tool_btn = (ImageButton) findViewById(R.id.fy_tool_btn);
		fy_name = (TextView) findViewById(R.id.fy_name);
		fy_uniquename = (TextView) findViewById(R.id.fy_uniquename);
		fy_address = (TextView) findViewById(R.id.fy_address);
		fy_ship_name = (Button) findViewById(R.id.fy_ship_name);
		fy_intro = (TextView) findViewById(R.id.fy_intro);
		fy_user_count = (TextView) findViewById(R.id.fy_user_count);
		fy_user_hint = (TextView) findViewById(R.id.fy_user_hint);
		fy_friend_count = (TextView) findViewById(R.id.fy_friend_count);
		ll_users = (LinearLayout) findViewById(R.id.ll_users);
		ll_countinfo = (LinearLayout) findViewById(R.id.ll_countinfo);
		ll_operate = (LinearLayout) findViewById(R.id.ll_operate);
		ll_gv = (LinearLayout) findViewById(R.id.ll_gv);
		rl_fy_friend_count = (RelativeLayout) findViewById(R.id.rl_fy_friend_count);
		rl_fy_fans_count = (RelativeLayout) findViewById(R.id.rl_fy_fans_count);
		rl_fy_follow_count = (RelativeLayout) findViewById(R.id.rl_fy_follow_count);

		fy_friend_count_img = (ImageView) findViewById(R.id.fy_friend_count_img);
		fy_fans_count_img = (ImageView) findViewById(R.id.fy_fans_count_img);
		fy_follow_count_img = (ImageView) findViewById(R.id.fy_follow_count_img);

		rl_fy_qunliao = (RelativeLayout) findViewById(R.id.rl_fy_qunliao);
		rl_fy_immsg = (RelativeLayout) findViewById(R.id.rl_fy_immsg);
		rl_fy_user_ercode = (RelativeLayout) findViewById(R.id.rl_fy_user_ercode);
		rl_myfy_message = (RelativeLayout) findViewById(R.id.rl_myfy_message);
		rl_fy_bw = (RelativeLayout) findViewById(R.id.rl_fy_bw);
		rl_fy_user_label = (RelativeLayout) findViewById(R.id.rl_fy_user_label);

		// The weather icon stays invisible until updateWeather receives a non-null result.
		iv_weather.setVisibility(View.INVISIBLE);

		fy_ship_name.setOnClickListener(this);

		fy_operate_guanzhu.setOnClickListener(this);
		fy_operate_guanzhu_cancel.setOnClickListener(this);
		fy_operate_friend.setOnClickListener(this);
		fy_operate_sixin.setOnClickListener(this);
		fy_operate_liaotian.setOnClickListener(this);
		fy_operate_fans_cancel.setOnClickListener(this);
		fy_operate_friend_cancel.setOnClickListener(this);
		fy_edit.setOnClickListener(this);
		fy_tool_btn.setOnClickListener(this);
		fy_logo.setOnClickListener(this);

		rl_fy_friend_count.setOnClickListener(this);
		rl_fy_fans_count.setOnClickListener(this);
		rl_fy_follow_count.setOnClickListener(this);

		rl_fy_qunliao.setOnClickListener(this);
		rl_fy_immsg.setOnClickListener(this);
		rl_fy_user_ercode.setOnClickListener(this);
		rl_fy_user_label.setOnClickListener(this);
		findViewById(R.id.rl_child_record).setOnClickListener(this);

		this.rl_myfy_message.setOnClickListener(this);
		this.rl_fy_bw.setOnClickListener(this);
		// The family message row shows only for a local record with fyflag 1 and the open fytype.
		// fillDataToView applies the same test to the edit button for non-owners.
		if (this.localpo != null && localpo.getFyflag() == 1 && localpo.getFytype().equals(FyTypeConstances.FY_OPEN.getId())) {
			rl_myfy_message.setVisibility(View.VISIBLE);
		} else {
			rl_myfy_message.setVisibility(View.GONE);
		}

		rl_child = (RelativeLayout) this.findViewById(R.id.rl_child);
		childListView = (ListView) this.findViewById(R.id.child_listview);
		childAdapter = new ChildAdapter(this, childListView);
		childListView.setAdapter(childAdapter);

		gridView = (GridView) this.findViewById(R.id.gridview);
		// Twelve columns is only a starting value; fillUserDatas resets the column count and width
		// once the members are known.
		gridView.setNumColumns(12);
		adapter = new FyUserAdapter(FyDetailActivity.this, myselfFyAble);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps for which TimeUtil.isFastClick returns true are ignored.
				if (!TimeUtil.isFastClick()) {
					int allcount = adapter.getCount();
					if (myselfFyAble) {
						// For the owner the last position is treated as an add cell, so allcount
						// is count - 1. For example, with a count of 4, positions 0 to 2 open
						// members and position 3 opens an add dialog.
						allcount = adapter.getCount() - 1;
					}
					if (fyBase == null)
						return;
					if (myselfFyAble && position == allcount) {
						// 添加
						if (fyBase.getType().equals(FyTypeConstances.FY_OPEN.getId())) {
							FyOpenUserAddChooseDialog dialog = new FyOpenUserAddChooseDialog(FyDetailActivity.this, fyid, 1);
							dialog.show();
						} else {
							FyPrivateUserAddChooseDialog dialog = new FyPrivateUserAddChooseDialog(FyDetailActivity.this, fyid, 0);
							dialog.show();
						}

					} else {
						// 编辑
						FyfamilyusersPo userpo = adapter.getItem(position);
						Intent intent = new Intent();
						intent.putExtra("userpo", userpo);
						if (userpo != null) {
							intent.putExtra("fyid", userpo.getFyid());
							intent.putExtra("userid", userpo.getUserid());
						}

						if (fyBase.getType().equals(FyTypeConstances.FY_OPEN.getId())) {
							intent.putExtra("type", 1);
						} else {
							intent.putExtra("type", 0);
						}
						intent.setClass(FyDetailActivity.this,
								FyUserDetailActivity.class);
						startActivityForResult(intent,
								FY_USER_EDIT_REQUESTCODE);
						overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			}
		});

		// 宝贝播
		ll_bw = (LinearLayout) findViewById(R.id.ll_bw);
		// Created with no items; loadBwDatas fills it and renders its rows into ll_bw.
		bwAdapter = new BwAdapter(this, null, true);

		pulldown_refreshview = (RefreshView) this.findViewById(R.id.pulldown_refreshview);
		pulldown_refreshview.setRootView(BaseApplication.getRootView(this));
		pulldown_refreshview.setOnHeaderRefreshListener(new RefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(RefreshView view) {
				// The reload is posted to the view's message queue instead of running inside the
				// listener call.
				pulldown_refreshview.post(new Runnable() {
					@Override
					public void run() {
						loadDatas();
					}
				});
			}
		});
	}
	BwAdapter bwAdapter;
	/**
	 * Requests one page from bwBase#refreshPageOpenFy with direction true, page size 3 and
	 * downAdddate 0. The parsed response replaces bwfyPager, and a true direction in it clears the
	 * adapter. A non-empty list replaces both the adapter items and every child of ll_bw. It is
	 * called only from fillDataToView, for open families with no local record.
	 */
	private void loadBwDatas() {
		initBwFyPager();
		RequestParams params = new RequestParams();
		params.put("direction", String.valueOf(bwfyPager.isDirection()));
		params.put("pageSize", String.valueOf(bwfyPager.getPageSize()));
		params.put("downAdddate", String.valueOf(bwfyPager.getDownAdddate()));
		params.put("fyid", StringUtil.nvl(bwfyPager.getFyid()));
		params.put("userid", userPo.getId());
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			public void onSuccess(String result) {
				pulldown_refreshview.finishRefreshing();
				String json = result;
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				String msg = info.getMsg();
				if (info.isSuccess()) {
					if (GuiJsonUtil.isJson(msg)) {
						bwfyPager = GuiJsonUtil.jsonToJava(msg, BwFyBaseBean.class);
						if (bwfyPager.isDirection()) {// 刷新
							bwAdapter.clear();
						}
						if (bwfyPager.getLst() != null && bwfyPager.getLst().size() > 0) {
							bwAdapter.setItems(bwfyPager.getLst());
							ll_bw.removeAllViews();
							for (int i = 0; i < bwfyPager.getLst().size(); i++) {
								// Each row is built by getView with a null convertView and added
								// as a plain child view, so every returned row is shown at once.
								ll_bw.addView(bwAdapter.getView(i, null, ll_bw, 2));
							}
						}
					}
				}
			}

			public void onFailure(Throwable error, String msg) {
				pulldown_refreshview.finishRefreshing();
			}
		};

		HttpAccess.postWidthNoBar(FyDetailActivity.this, "bwBase#refreshPageOpenFy",
				params, callback);
	}

	/**
	 * Resets paging to a fresh request: direction true, page size 3, downAdddate 0 and this fyid.
	 */
	private void initBwFyPager() {
		bwfyPager.setPageSize(3);
		bwfyPager.setDirection(true);
		bwfyPager.setDownAdddate(0L);
		bwfyPager.setFyid(fyid);
	}

	/**
	 * Empties the member adapter and notifies the grid so it redraws with no cells.
	 */
	public void refresh() {
		this.adapter.clear();
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * Sets the member count label and sizes the scrollable grid. Each column is sw / 4.3 pixels
	 * wide, where sw is the screen width minus 10dp, and ll_gv is made wide enough for one column
	 * more than the member count, never narrower than sw. For example, sw 1000 gives a column
	 * width of 232; 2 members need 696, raised to 1000, while 5 members give 1392.
	 */
	private void fillUserDatas(List<FyfamilyusersPo> userLst) {
		if (userLst != null) {
			fy_user_count.setText(new StringBuilder().append(getString(R.string.fy_user)).append("(").append(String.valueOf(userLst.size())).append(")").toString());
		} else {
			fy_user_count.setText(new StringBuilder().append(getString(R.string.fy_user)).append("(0)").toString());
		}

		int sw = BaseApplication.getInstance().getScreenWidth() - AppUtil.dip2px(this, 10);
		int size = userLst.size();
		// The column count is at least 5 and otherwise the member count plus one. For example, 2
		// members give 5 columns and 7 members give 8.
		if (size < 5) {
			size = 5;
		} else {
			size += 1;
		}
		int columnWidth = (int) (sw / 4.3);
		int width = columnWidth * (userLst.size() + 1);
		if (width < sw) {
			width = sw;
		}
		ll_gv.getLayoutParams().width = width;
		ll_gv.invalidate();
		gridView.setColumnWidth(columnWidth);
		gridView.setNumColumns(size);
		gridView.invalidate();
		adapter.setItems(userLst);
	}

	/**
	 * Builds the child list in the order of the comma-separated childids, taking for each id the
	 * first fyBase member whose id matches; ids with no member are skipped. The child row is
	 * hidden when the id string is empty or nothing matches. For example, childids "a,b" with only
	 * b among the members yields [b].
	 */
	private void fillChildDatas(FyBase fb) {
		String ids = StringUtil.nvl(fb.getChildids());
		List<UsInfo> childlst = new ArrayList<UsInfo>();
		if (ids.length() > 0) {
			String[] idarr = ids.split(",");
			List<UsInfo> umlst = fb.getFyUserLst();
			if (idarr.length > 0) {
				for (String userid : idarr) {
					for (UsInfo um : umlst) {
						if (um.getId().equals(userid)) {
							childlst.add(um);
							break;
						}
					}
				}
			}
			if (childlst.size() == 0)
				rl_child.setVisibility(View.GONE);
			else
				rl_child.setVisibility(View.VISIBLE);
		} else {
			rl_child.setVisibility(View.GONE);
		}
		childAdapter.setItems(childlst);
	}

	/**
	 * Rereads the local record and recomputes the owner flag and the member flag, then reloads
	 * from the server. It serves every OK result from a screen that may have changed this family.
	 */
	public void refreshData() {
		this.localpo = FyfamilyDao.getInstance().selectById(fyid);
		myselfFyAble = localpo != null && localpo.getUserid().equals(userPo.getId());
		FyfamilyusersPo fypo = FyfamilyusersDao.getInstance().getFyfamilyuserById(fyid, userPo.getId());
		if (fypo != null)
			infy = true;
		this.loadDatas();
	}

	/**
	 * Finds the constant in FriendFamilyTypeConstances.all() whose id equals localpo's tofytype.
	 * With no local record, an empty type or no match, it falls back to the DEF constant returned
	 * by getConstanceById.
	 */
	private FriendFamilyTypeConstances getFyFriendType() {
		String id = "";
		if (localpo != null)
			id = StringUtil.nvl(localpo.getTofytype());
		FriendFamilyTypeConstances fyFriendCons = null;

		if (id.length() > 0) {
			List<FriendFamilyTypeConstances> lst = FriendFamilyTypeConstances.all();
			for (FriendFamilyTypeConstances cons : lst) {
				if (cons.getId().equals(id)) {
					fyFriendCons = cons;
					break;
				}
			}
		}
		if (fyFriendCons == null)
			fyFriendCons = (FriendFamilyTypeConstances) FriendFamilyTypeConstances.getConstanceById(FriendFamilyTypeConstances.class, FriendFamilyTypeConstances.DEF.getId());
		return fyFriendCons;
	}

	/**
	 * Picks the layout from three facts: whether a local record exists, whether the user owns the
	 * family or is a member, and whether the server says its type is the open type. With a local
	 * record, the text comes from localpo and the members from the local table. Without one, the
	 * text comes from fyBase and, for open families, the follow, link and child rows appear. It
	 * also runs after failed loads, and each branch tests fyBase before reading it.
	 */
	private void fillDataToView() {
		fyfriendtype = this.getFyFriendType();

		// Edit is shown to the owner, and to anyone viewing a local open-type record with fyflag
		// 1.
		if (myselfFyAble) {
			fy_edit.setVisibility(View.VISIBLE);
		} else {
			if (this.localpo != null && localpo.getFyflag() == 1 && localpo.getFytype().equals(FyTypeConstances.FY_OPEN.getId()))
				fy_edit.setVisibility(View.VISIBLE);
			else
				fy_edit.setVisibility(View.GONE);
		}

		if (localpo != null) {
			rl_fy_bw.setVisibility(View.VISIBLE);
			title_name.setText(localpo.getName());
			fy_name.setText(StringUtil.nvl(localpo.getName()));

			// The unique name shows only when it is set and differs from the family id itself.
			if (StringUtil.nvl(localpo.getUniquename()).length() > 0
					&& !localpo.getId().equals(localpo.getUniquename())) {
				fy_uniquename.setVisibility(View.VISIBLE);
				fy_uniquename.setText(new StringBuilder().append(getString(R.string.fy_uniquename)).append(" ").append(StringUtil.nvl(localpo.getUniquename())).toString());
			} else {
				fy_uniquename.setVisibility(View.GONE);
			}
			fy_address.setText(new StringBuilder().append(getString(R.string.fy_address)).append(" ").append(StringUtil.nvl(localpo.getSimpleAddress())).toString());
			if (StringUtil.nvl(localpo.getIntro()).length() > 0) {
				fy_intro.setText(new StringBuilder().append(getString(R.string.fy_intro)).append(" ").append(StringUtil.nvl(localpo.getIntro())).toString());
			} else {
				fy_intro.setText(new StringBuilder().append(getString(R.string.fy_intro)).append(" ").append(getString(R.string.fy_no_intro)).toString());
			}
			String uri = StringUtil.formatUrl(localpo.getLogo());
			// An empty formatUrl result means there is no logo, and the default bitmap from
			// BaseBitmapLoadCallBack is shown instead.
			if (uri.length() > 0)
				app.displayImageFylogo(fy_logo, uri);
			else
				fy_logo.setImageBitmap(BaseBitmapLoadCallBack.getFylogo(FyDetailActivity.this));

			List<FyfamilyusersPo> userLst = FyfamilyusersDao.getInstance().getFyfamilyusersPos(localpo.getId());
			this.fillUserDatas(userLst);

			ll_users.setVisibility(View.VISIBLE);
			// Linked locally but neither owner nor member. For an open family the link-cancel,
			// private message and code rows show and the follow rows hide; for any other type the
			// two chat rows show.
			if (!myselfFyAble && !infy) {
				// 已经是好友，但对方可能是公开的，可以操作的
				if (fyBase != null && fyBase.getType().equals(FyTypeConstances.FY_OPEN.getId())) {
					ll_operate.setVisibility(View.VISIBLE);

					rl_fy_qunliao.setVisibility(View.GONE);
					rl_fy_immsg.setVisibility(View.GONE);

					rl_fy_operate_guanzhu.setVisibility(View.GONE);
					rl_fy_operate_guanzhu_cancel.setVisibility(View.GONE);
					rl_fy_operate_fans_cancel.setVisibility(View.GONE);

					rl_fy_operate_friend.setVisibility(View.GONE);
					rl_fy_operate_friend_cancel.setVisibility(View.VISIBLE);

					rl_fy_operate_sixin.setVisibility(View.VISIBLE);
					rl_fy_operate_liaotian.setVisibility(View.GONE);

					ll_countinfo.setVisibility(View.VISIBLE);
					rl_fy_user_ercode.setVisibility(View.VISIBLE);

					fy_tool_btn.setVisibility(View.VISIBLE);

					fy_ship_name.setVisibility(View.VISIBLE);
					fy_ship_name.setText(StringBundleUtil.bundle(getApplicationContext(), fyfriendtype.getName()));
					// The count lists cannot open for this user, since fans and follow need the
					// owner flag and friends need membership.
					this.hideCountImg();
				} else {
					fy_ship_name.setVisibility(View.GONE);
					fy_tool_btn.setVisibility(View.VISIBLE);
					rl_fy_qunliao.setVisibility(View.VISIBLE);
					rl_fy_immsg.setVisibility(View.VISIBLE);
				}

			} else {
				// Owner or member: no relation buttons, and the two chat rows are visible.
				fy_ship_name.setVisibility(View.GONE);
				ll_operate.setVisibility(View.GONE);
				fy_tool_btn.setVisibility(View.VISIBLE);

				rl_fy_qunliao.setVisibility(View.VISIBLE);
				rl_fy_immsg.setVisibility(View.VISIBLE);

				if (fyBase != null && fyBase.getType().equals(FyTypeConstances.FY_OPEN.getId())) {
					ll_countinfo.setVisibility(View.VISIBLE);
					rl_fy_user_ercode.setVisibility(View.VISIBLE);
					String childids = StringUtil.nvl(localpo.getChildids());
					// For open families the hint warns when childids is empty. Otherwise it shows
					// the partner hint when there is exactly one more member than listed child ids
					// and the current user is not a child. For example, 3 members and childids
					// "a,b" without the user give 3 - 2 = 1, so the hint shows.
					fy_user_hint.setVisibility(View.GONE);
					if (childids.length() == 0) {
						fy_user_hint.setVisibility(View.VISIBLE);
						fy_user_hint.setText(getString(R.string.child_null_hint));
					} else {
						String[] idarr = childids.split(",");
						int idlen = idarr.length;
						// 同时排除自己

						if (userLst != null && userLst.size() - idlen == 1) {
							if (!StringUtil.contains(idarr, app.getCurrentUserId())) {
								fy_user_hint.setVisibility(View.VISIBLE);
								fy_user_hint.setText(getString(R.string.partner_null_hint));
							}
						}
					}
				}
			}

			// Needs fyBase for the city and district. The flag keeps the lookup to one per
			// activity even though this method runs on every load.
			if (fyBase != null && !weatherExecuteAble) {
				weatherExecuteAble = true;
				new BackroundAsyncTask().execute();
			}
		} else {
			// No local record: members, the menu button and the list row are hidden, and the label
			// shows the plain unlinked text.
			ll_users.setVisibility(View.GONE);
			fy_tool_btn.setVisibility(View.GONE);
			rl_fy_bw.setVisibility(View.GONE);

			fy_ship_name.setVisibility(View.VISIBLE);
			fy_ship_name.setText(getString(R.string.quan_relation_un));

			rl_fy_qunliao.setVisibility(View.GONE);
			rl_fy_immsg.setVisibility(View.GONE);
			if (fyBase != null) {
				title_name.setText(fyBase.getName());
				fy_name.setText(StringUtil.nvl(fyBase.getName()));

				if (StringUtil.nvl(fyBase.getUniquename()).length() > 0
						&& !fyBase.getId().equals(fyBase.getUniquename())) {
					fy_uniquename.setVisibility(View.VISIBLE);
					fy_uniquename.setText(new StringBuilder().append(getString(R.string.fy_uniquename)).append(" ").append(StringUtil.nvl(fyBase.getUniquename())).toString());
				} else {
					fy_uniquename.setVisibility(View.GONE);
				}
				fy_address.setText(new StringBuilder().append(getString(R.string.fy_address)).append(" ").append(StringUtil.nvl(fyBase.getSimpleAddress())).toString());
				if (StringUtil.nvl(fyBase.getIntro()).length() > 0) {
					fy_intro.setText(new StringBuilder().append(getString(R.string.fy_intro)).append(" ").append(StringUtil.nvl(fyBase.getIntro())).toString());
				} else {
					fy_intro.setText(new StringBuilder().append(getString(R.string.fy_intro)).append(" ").append(getString(R.string.fy_no_intro)).toString());
				}
				String uri = StringUtil.formatUrl(fyBase.getLogo());
				if (uri.length() > 0)
					app.displayImageFylogo(fy_logo, uri);
				else
					fy_logo.setImageBitmap(BaseBitmapLoadCallBack.getFylogo(getApplicationContext()));

				// Counts are hidden on pages the user is not linked to.
				ll_countinfo.setVisibility(View.GONE);

				if (fyBase.getType().equals(FyTypeConstances.FY_OPEN.getId())) {
					ll_operate.setVisibility(View.VISIBLE);
					rl_fy_user_ercode.setVisibility(View.VISIBLE);
					// The follow rows match mutual, as guanzhu and guanzhuCancel set them.
					rl_fy_operate_guanzhu.setVisibility(fyBase.getMutual().equals("") ? View.VISIBLE : View.GONE);
					rl_fy_operate_guanzhu_cancel.setVisibility(fyBase.getMutual().equals("") ? View.GONE : View.VISIBLE);
					rl_fy_operate_friend.setVisibility(View.VISIBLE);
					rl_fy_operate_friend_cancel.setVisibility(View.GONE);

					rl_fy_operate_sixin.setVisibility(View.VISIBLE);
					rl_fy_operate_liaotian.setVisibility(View.GONE);

					// The row is made visible first, and fillChildDatas may hide it again when no
					// child matches.
					rl_child.setVisibility(View.VISIBLE);
					this.fillChildDatas(fyBase);

					ll_bw.setVisibility(View.VISIBLE);
					// The list load is deferred by 100 ms through handler instead of running
					// inside this refill.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadBwDatas();
						}
					}, 100);
				}
			}
		}
		if (fyBase != null) {
			// The friend figure is FyfamilyDao.getLocalFriendCount, read from the local database,
			// not a value from fyBase. It and the grade icon are set only once a server copy
			// exists.
			fy_friend_count.setText(new StringBuilder().append(getString(R.string.fy_friend)).append("(").append(String.valueOf(FyfamilyDao.getInstance().getLocalFriendCount())).append(")").toString());
			Drawable draw = GradeImageUtil.getFySpgradeImageId(getApplicationContext(), fyBase.getGradevalue());
			fy_name.setCompoundDrawables(null, null, draw, null);
		}
		// The fans-cancel row is hidden at the end of every refill, whichever branch ran.
		rl_fy_operate_fans_cancel.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; cancelled screens change nothing here.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case FY_EDIT_REQUESTCODE: {
				this.refreshData();
				break;
			}
			case FY_EDIT_REQUESTCODE + 2: {
				this.refreshData();
				break;
			}
			case FY_USER_EDIT_REQUESTCODE: {
				this.refreshData();
				break;
			}
			case FY_FRIEND_TYPE_REQUESTCODE: {
				if (data != null) {
					fyfriendtype = (FriendFamilyTypeConstances) data.getSerializableExtra("po");
					// The label updates at once and again after the server confirms in
					// modifyfyfriendtype.
					if (fyfriendtype != null) {
						fy_ship_name.setText(StringBundleUtil.bundle(getApplicationContext(), fyfriendtype.getName()));
						modifyfyfriendtype();
					}
				}
				break;
			}
			// 1004 and 2004 both parse the "result" text into a user id but differ afterwards.
			// 1004 always sets type 1 and waits for result 1002. 2004 picks 1 or 0 from fyBase,
			// sets no type when fyBase is null, starts the screen without a result and toasts the
			// id.
			case 1004: {
				String r = StringUtil.nvl(data.getStringExtra("result"));
				if (r.length() > 0) {
					// An empty parsed id means the text was not recognized, and the error toast
					// follows instead of navigation.
					String userid = this.parsePersonErcodeResult(r);
					if (userid.length() > 0) {
						AppUserBean userbean = new AppUserBean();
						userbean.setUserid(userid);
						Intent intent = new Intent();
						userbean.setFyid(fyid);
						userbean.setType(1);// 打开
						intent.putExtra("userbean", userbean);
						intent.setClass(this, FyUserContactAddActivity.class);
						startActivityForResult(intent,
								1002);
					} else {
						CustomToast.toastShowDefault(this, R.string.ercode_error);
					}
				}

				break;
			}
			case 2004: {
				String r = StringUtil.nvl(data.getStringExtra("result"));
				if (r.length() > 0) {
					String userid = this.parsePersonErcodeResult(r);
					if (userid.length() > 0) {
						AppUserBean userbean = new AppUserBean();
						if (fyBase != null) {
							if (fyBase.getType()
									.equals(FyTypeConstances.FY_OPEN.getId())) {
								userbean.setType(1);// 打开
							} else {
								userbean.setType(0);
							}
						}

						Intent intent = new Intent();
						userbean.setUserid(userid);
						userbean.setFyid(this.fyid);
						intent.putExtra("userbean", userbean);
						intent.setClass(this, FyUserContactAddActivity.class);
						startActivity(intent);
						CustomToast.toastShowDefault(this, "userid:" + userid);
					} else {
						CustomToast.toastShowDefault(this, R.string.ercode_error);
					}
				}

				break;
			}
			case FY_ADD_FRIEND_TYPE_REQUESTCODE: {
				if (data != null) {
					fyfriendtype = (FriendFamilyTypeConstances) data.getSerializableExtra("po");
					if (fyfriendtype != null) {
						haoyou(fyfriendtype.getId());
					}
				}
				break;
			}
			case 1003: {
				// 1003 and 2003 run the same steps: type 1 for open families, 0 for others and
				// none without fyBase, then this fyid, with the result returning as
				// FY_EDIT_REQUESTCODE + 2.
				AppUserBean userbean = (AppUserBean) data.getSerializableExtra("userbean");
				if (userbean != null) {
					if (fyBase != null) {
						if (fyBase.getType().equals(FyTypeConstances.FY_OPEN.getId())) {
							userbean.setType(1);// 打开
						} else {
							userbean.setType(0);
						}
					}

					Intent intent = new Intent();
					userbean.setFyid(this.fyid);
					intent.putExtra("userbean", userbean);
					intent.setClass(this, FyUserContactAddActivity.class);
					startActivityForResult(intent,
							FY_EDIT_REQUESTCODE + 2);
				}
				break;
			}
			case 2003: {
				AppUserBean userbean = (AppUserBean) data.getSerializableExtra("userbean");
				if (userbean != null) {
					if (fyBase != null) {
						if (fyBase.getType()
								.equals(FyTypeConstances.FY_OPEN.getId())) {
							userbean.setType(1);// 打开
						} else {
							userbean.setType(0);
						}
					}

					Intent intent = new Intent();
					userbean.setFyid(this.fyid);
					intent.putExtra("userbean", userbean);
					intent.setClass(this, FyUserContactAddActivity.class);
					startActivityForResult(intent,
							FY_EDIT_REQUESTCODE + 2);
				}
				break;
			}
			case 1002: {
				// Returns from the contact-add screen started in case 1004.
				refreshData();
				break;
			}
			// FySelectChooseDialog: a picked contact's family page or an SMS invite, or a scanned code.
			case 3001: {
				AppUserBean userbean = (AppUserBean) data.getSerializableExtra("userbean");
				// A contact with a family id opens that family's page. A contact without one gets
				// an SMS built from the fy_add_fy_sms_prefix pattern with the name filled in,
				// followed by the download URL, sent to the contact's phone.
				if (userbean != null && StringUtil.nvl(userbean.getFyid()).length() > 0) {
					openFyDetail(userbean.getFyid());
				} else if (userbean != null) {
					ShareUtil.sms(this, MessageFormat.format(getString(R.string.fy_add_fy_sms_prefix), userbean.getName())
							+ ServerUrls.calc_url_download(), userbean.getPhone());
				}
				break;
			}
			case 3002: {
				// The result text goes to parseErcodeResult after passing through StringUtil.nvl.
				parseErcodeResult(StringUtil.nvl(data.getStringExtra("result")));
				break;
			}
			}
		}
	}

	/**
	 * Saves fyfriendtype for the link from the user's openfyid to this family through
	 * fyBase#modifyFyFriendType. On success the label is set again and localpo's tofytype is
	 * written back, so getFyFriendType returns the new type on the next refill. It is reached only
	 * from FY_FRIEND_TYPE_REQUESTCODE, which the fy_ship_name tap allows only while localpo is
	 * set.
	 */
	private void modifyfyfriendtype() {
		RequestParams params = new RequestParams();
		params.put("fyid", userPo.getOpenfyid());
		params.put("tofyid", String.valueOf(fyid));
		params.put("tofytype", String.valueOf(fyfriendtype.getId()));
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			public void onSuccess(String result) {
				String json = result;
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				info.getMsg();
				if (info.isSuccess()) {
					fy_ship_name.setText(StringBundleUtil.bundle(getApplicationContext(), fyfriendtype.getName()));
					localpo.setTofytype(fyfriendtype.getId());
					FyfamilyDao.getInstance().update(localpo);
				}
			}

			public void onFailure(Throwable error, String msg) {
				// A failure only closes the pull-down state; the label keeps the type already set
				// in onActivityResult.
				pulldown_refreshview.finishRefreshing();
			}
		};
		HttpAccess.postWidthNoBar(this, "fyBase#modifyFyFriendType", params, callback);
	}

	/**
	 * Hides the icons beside the friend, fans and follow counts for linked open families the user
	 * neither owns nor belongs to, where those lists do not open.
	 */
	private void hideCountImg() {
		fy_friend_count_img.setVisibility(View.GONE);
		fy_fans_count_img.setVisibility(View.GONE);
		fy_follow_count_img.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to the screen. It rereads localpo and reloads
		// from the server, but unlike refreshData it does not recompute the owner and member
		// flags.
		localpo = FyfamilyDao.getInstance().selectById(fyid);
		loadDatas();
	}

	@Override
	public void back(View view) {
		// Always returns RESULT_OK with the "datachange" extra, so the caller must read that flag
		// to tell whether anything changed.
		Intent data = new Intent();
		data.putExtra("datachange", datachange);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Looks up weather off the main thread for fyBase's city and district through WeatherTool. Any
	 * throwable is printed and turns into a null result, which updateWeather ignores.
	 */
	class BackroundAsyncTask extends AsyncTask<Void, Void, SimpleWeatherinfo> {
		@Override
		protected SimpleWeatherinfo doInBackground(Void... message) {
			SimpleWeatherinfo weather = null;
			try {
				String cityName = fyBase.getCity();
				String distructName = fyBase.getDistrict();
				weather = WeatherTool.getIntance().getWeather(cityName, distructName);
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			return weather;
		}

		@Override
		protected void onPostExecute(SimpleWeatherinfo result) {
			super.onPostExecute(result);
			updateWeather(result);
		}
	}

	/**
	 * A state that fails to parse stays 0, and once the first parse fails the second is skipped.
	 * The two branches differ only when the states are equal, so both use state1's value. For
	 * example, states "3" and "7" show icon 3, and state1 "x" leaves both at 0.
	 */
	private void updateWeather(SimpleWeatherinfo result) {
		if (result != null) {
			iv_weather.setVisibility(View.VISIBLE);
			int iv_1 = 0;
			int iv_2 = 0;
			try {
				iv_1 = Integer.parseInt(result.getState1());
				iv_2 = Integer.parseInt(result.getState2());
			} catch (Exception e) {
			}

			if (iv_1 == iv_2) {
				iv_weather.setImageResource(WeatherTool.getWeatherStateIcon(iv_2));
			} else {
				iv_weather.setImageResource(WeatherTool.getWeatherStateIcon(iv_1));
			}
			// The listener is attached only once a result exists, so the icon, which init sets
			// invisible, opens WeatherActivity with the fetched info only after a successful
			// lookup.
			iv_weather.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("po", result);
					intent.setClass(FyDetailActivity.this, WeatherActivity.class);
					startActivity(intent);
				}
			});
		}
	}
}
