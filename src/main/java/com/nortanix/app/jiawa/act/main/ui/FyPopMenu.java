/*
 * Builds a drop-down popup that lists actions for one family group and runs the action for each
 * tapped row, using the row's fixed id. The visible entries come from
 * FyPopMenuMember.getFyMembers, chosen by the ownership flag, group type and child flag. Each tap
 * closes the popup first. It then opens a dialog or activity keyed by the group's id, or asks for
 * confirmation and posts a leave or dissolve request. A successful leave or dissolve removes the
 * local FyfamilyDao record and finishes the hosting activity. The member-location entry fetches
 * members from the server, filters them, converts them to MapsBean objects and hands them to
 * MapsActivity as JSON.
 */
package com.nortanix.app.jiawa.act.main.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.constants.ReportTypeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.bean.FyUserPowerBean;
import com.talvazo.enterprise.jy.service.nosqlinfo.po.UserIdMapping;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.FriendFySettingActivity;
import com.nortanix.app.jiawa.act.family.FySettingActivity;
import com.nortanix.app.jiawa.act.family.ReportApplyActivity;
import com.nortanix.app.jiawa.act.family.dialog.FyOpenUserAddChooseDialog;
import com.nortanix.app.jiawa.act.family.dialog.FyPrivateUserAddChooseDialog;
import com.nortanix.app.jiawa.act.family.dialog.FySelectChooseDialog;
import com.nortanix.app.jiawa.act.im.IMUtil;
import com.nortanix.app.jiawa.act.map.MapsActivity;
import com.nortanix.app.jiawa.act.map.bean.MapsBean;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;

import java.util.ArrayList;
import java.util.List;

public class FyPopMenu {
	private BaseActivity context;
	private ListView listView;
	private PopupWindow popupWindow;
	FyPopMenuAdapter adapter;
	/**
	 * The group every action works on; the network methods and the share entry test it for null,
	 * but the other entries read its id directly, so it must be non-null for them.
	 */
	FyfamilyPo fb;
	/**
	 * Group type: 0 picks the open-group invite dialog and open menu lists, 1 the private list, 2
	 * the friend list, and any other value the report-only list.
	 */
	private int fytype;

	public FyPopMenu(BaseActivity context, FyfamilyPo fb, boolean ismy, int fytype, int childflag) {

		this.context = context;
		this.fb = fb;
		this.fytype = fytype;
		View view = LayoutInflater.from(context).inflate(R.layout.fy_list_pup,
				null);

		// Menu contents are fixed once, at construction; a different ismy, fytype or childflag
		// needs a new FyPopMenu.
		List<FyPopMenuMember> fymLst = FyPopMenuMember.getFyMembers(ismy,
				fytype, childflag);

		listView = (ListView) view.findViewById(R.id.menu_listview);
		adapter = new FyPopMenuAdapter(context, fymLst);
		listView.setAdapter(adapter);
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		// Width comes from the popmenu_width dimension and height wraps the list, so a longer
		// member list makes a taller popup.
		popupWindow = new PopupWindow(view, (int) context.getResources()
				.getDimensionPixelSize(R.dimen.popmenu_width),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background drawable lets the PopupWindow receive outside touches and close on
		// them.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		fillFyMenuEvent();
	}

	public void fillFyMenuEvent() {
		AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dismissing before acting keeps the popup from staying over the dialog or the new
				// activity.
				dismiss();
				FyPopMenuMember po = adapter.getItem(position);
				// Dispatch uses the entry's id, not its position, because each group type shows a
				// different list; e.g. in the private owner list (ismy true), position 3 is
				// YAOQINGCHENGYUAN, whose id is 0.
				switch (po.getId()) {
				case 0: // YAOQINGCHENGYUAN
					if (fytype == 0) {// 开放家庭
						FyOpenUserAddChooseDialog fyOpenUserAddChooseDialog = new FyOpenUserAddChooseDialog(
								context,
								fb.getId(),
								1);
						fyOpenUserAddChooseDialog.show();
					} else {
						FyPrivateUserAddChooseDialog fyPrivateUserAddChooseDialog = new FyPrivateUserAddChooseDialog(
								context,fb.getId(),0);
						fyPrivateUserAddChooseDialog.show();
					}
					break;
				case 1: // CHAZHAOJIATINGQUAN
					FySelectChooseDialog fySelectChooseDialog = new FySelectChooseDialog(
							context,fb.getId());
					fySelectChooseDialog.show();
					break;

				case 2: // QUANLIAO
					IMUtil.startChatAct(context, fb.getImid(),
							2, true);
					break;
				case 3: // CHENGYUANWEIZHI
					posMemberMap();
					break;
				case 4: // TUICHUQUAN
					// The leave request is sent only when the user confirms; cancel does nothing.
					ConfirmDlg.IConfirmDlgOkCallback tuichu_back = new ConfirmDlg.IConfirmDlgOkCallback() {
						@Override
						public void ok() {
							FyPopMenu.this.tuichuFy();
						}

						@Override
						public void cancel() {
						}
					};
					ConfirmDlg.confirm(context, R.string.confirm_fy_tuichu,
							tuichu_back);

					break;
				case 5: // JIESANQUAN
					ConfirmDlg.IConfirmDlgOkCallback jiesan_back = new ConfirmDlg.IConfirmDlgOkCallback() {
						@Override
						public void ok() {
							FyPopMenu.this.jiesanFy();
						}

						@Override
						public void cancel() {
						}
					};
					ConfirmDlg.confirm(context, R.string.confirm_fy_jiesan,
							jiesan_back);
					break;
				case 6: // QUANXIANSHEZHI
					Intent intent = new Intent();
					intent.setClass(context, FySettingActivity.class);

					intent.putExtra("fyid", fb.getId());
					context.startActivity(intent);
					context.overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
					break;
				case 7: // JUBAO
					Intent intent2 = new Intent();
					intent2.setClass(context, ReportApplyActivity.class);
					intent2.putExtra("reportType", ReportTypeConstances.REPORTTYPE_FY.getId());
					// The group id travels under the "json" key, next to the group report type id
					// from ReportTypeConstances.
					intent2.putExtra("json", fb.getId());
					context.startActivity(intent2);
					context.overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
					break;
				case 8: // SHARE
					// Sharing needs a non-empty QR logo path; the share URL is the file root plus
					// that path, and without a path the tap does nothing.
					if (fb != null&&StringUtil.nvl(fb.getErcodelogo()).length()!=0) {
						String url=ServerUrls.calc_file_root()+ StringUtil.nvl(fb.getErcodelogo());
						BaseActivity.showShare(context, fb.getName(), fb.getIntro(),
								url, "-1");
					}
					break;
				case 9: // FRIENDPOWER
					Intent intent3 = new Intent();
					intent3.setClass(context, FriendFySettingActivity.class);
					intent3.putExtra("fyid", fb.getId());
					context.startActivity(intent3);
					context.overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
					break;
				default:
					break;
				}
			}
		};

		listView.setOnItemClickListener(popmenuItemClickListener);

	}

	public void showAsDropDown(View parent) {
		popupWindow.showAsDropDown(
				parent,
				10,
				context.getResources().getDimensionPixelSize(
						R.dimen.popmenu_yoff));
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
	}

	public void dismiss() {
		if (context != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow.setFocusable(false);
		}
	}

	/**
	 * Posts the current user id and group id to fyUser#selectAllFyUser and, when ReturnInfo
	 * reports success, parses its msg as a UserIdMapping list. The resulting MapsBean list, which
	 * may be empty, is serialized as "mapsjson" for MapsActivity. A failure reported by the server
	 * shows a toast; a transport failure shows nothing.
	 */
	private void posMemberMap() {
		if (fb != null) {
			RequestParams params = new RequestParams();
			params.put("userid", BaseApplication.getInstance()
					.getCurrentUserPo().getId());
			params.put("fyid", fb.getId());
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result,
							ReturnInfo.class);
					if (info.isSuccess()) {
						List<UserIdMapping> uimLst = GuiJsonUtil.jsonToJavaLst(
								info.getMsg(), UserIdMapping.class);
						List<MapsBean> mLst = new ArrayList<MapsBean>();
						if (uimLst != null) {

							for (UserIdMapping uim : uimLst) {
								// 隐藏隐身
								if (GuiJsonUtil.isJson(uim.getUs()
										.getUserfypower())
										&& !uim.getUserid().equals(
												BaseApplication.getInstance()
														.getCurrentUserPo()
														.getId())) {
									FyUserPowerBean b = GuiJsonUtil.jsonToJava(
											uim.getUs().getUserfypower(),
											FyUserPowerBean.class);
									if (b != null
											&& b.getPb_loaction() == 1) {
										continue;
									}
								}
								MapsBean mb = new MapsBean();
								mb.setId(uim.getUs().getId());
								mb.setName(uim.getUs().getAliasName());
								mb.setLogo(uim.getUs().getLogo());
								// Each position starts as the device's current location. It is
								// replaced only when latlon holds two comma-separated numbers,
								// e.g. "31.2,121.5" gives lat 31.2 and lon 121.5. If either
								// number fails to parse, both keep the device values.
								double lat = BaseApplication.getInstance()
										.getCurLat();
								double lon = BaseApplication.getInstance()
										.getCurLon();
								// Members whose getUh() is null never reach mLst, so they are
								// absent from the map rather than placed at the device position.
								if (uim.getUh() != null) {
									String latlon = StringUtil.nvl(uim.getUh()
											.getLatlon());
									if (latlon.length() > 0) {
										String arr[] = latlon.split(",");
										try {
											// Extra fields are ignored, so "31.2,121.5,5" still
											// gives 31.2 and 121.5; a single value such as "31.2"
											// keeps the device position.
											if (arr.length > 1) {
												double parsedLat = Double.parseDouble(arr[0]);
												lon = Double.parseDouble(arr[1]);
												lat = parsedLat;
											}
										} catch (Exception e) {

										}
									}
									mb.setLat(lat);
									mb.setLon(lon);
									mLst.add(mb);
								}
							}

						}
						Intent intent = new Intent();
						intent.putExtra("mapsjson",GuiJsonUtil.javaToJSON(mLst));
						intent.setClass(context, MapsActivity.class);
						context.startActivity(intent);
						context.overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_left_out);
					} else {
						CustomToast.toastShowDefault(context,
								R.string.fy_users_get_fail);
					}

				}

				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};
			HttpAccess.postWidthBar(context, "fyUser#selectAllFyUser", params,
					callback);
		}

	}

	/**
	 * Sends the current user id and group id to fyUser#deleteFyUser. A failure reported by the
	 * server and a transport failure show the same fail toast.
	 */
	private void tuichuFy() {
		if (fb != null) {
			RequestParams params = new RequestParams();
			params.put("userid", BaseApplication.getInstance()
					.getCurrentUserPo().getId());
			params.put("fyid", fb.getId());
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result,
							ReturnInfo.class);
					if (info.isSuccess()) {
						CustomToast.toastShowDefault(context,
								R.string.fy_tuichu_success);
						// The local record is deleted only after the server confirms, so the local
						// table and the server stay in step.
						FyfamilyDao.getInstance().delFyfamilyPo(fb.getId());
						context.finish();
					} else {
						CustomToast.toastShowDefault(context,
								R.string.fy_tuichu_fail);
					}

				}

				@Override
				public void onFailure(Throwable error, String msg) {
					CustomToast.toastShowDefault(context,
							R.string.fy_tuichu_fail);
				}
			};
			HttpAccess.postWidthBar(context, "fyUser#deleteFyUser", params,
					callback);
		}

	}

	/**
	 * Sends only the group id to fyBase#delete, unlike tuichuFy, which also sends the user id.
	 * Success behaves like tuichuFy but uses the dissolve toasts.
	 */
	private void jiesanFy() {
		if (fb != null) {
			RequestParams params = new RequestParams();
			params.put("fyid", fb.getId());
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result,
							ReturnInfo.class);
					if (info.isSuccess()) {
						CustomToast.toastShowDefault(context,
								R.string.fy_jiesan_success);
						FyfamilyDao.getInstance().delFyfamilyPo(fb.getId());
						context.finish();
					} else {
						CustomToast.toastShowDefault(context,
								R.string.fy_jiesan_fail);
					}

				}

				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};
			HttpAccess.postWidthBar(context, "fyBase#delete", params, callback);
		}

	}
}
