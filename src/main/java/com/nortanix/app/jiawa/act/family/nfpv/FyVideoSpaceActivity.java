/*
 * Lists a family group's video spaces in a pull-to-refresh list loaded from the server, keyed by
 * the group id from the "po" intent extra. On creation the local member table decides whether the
 * current user belongs to the group. That flag is handed to the adapter, changes how list
 * positions map to items, and is forwarded to VideosActivity. Creating and renaming share one name
 * dialog that posts to the server and reloads the list on success. Deletion asks for confirmation
 * and drops the item locally once the server agrees. Pinning only writes a sort timestamp to a
 * local media table and redraws the list.
 */
package com.nortanix.app.jiawa.act.family.nfpv;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.FyVideoSpaceConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyVideoSpace;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.nfpv.adapter.FyVideoSpaceAdapter;
import com.nortanix.app.jiawa.db.dao.FyMediaDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyMediaPo;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.DownListView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.List;

public class FyVideoSpaceActivity extends BaseActivity {

    private DownListView listview_videospace;
    private FyVideoSpaceAdapter adapter;
    /**
     * Group received through the "po" extra. Its id is sent as fyid when loading and creating
     * spaces, and it is the key for the unread count cleared in init.
     */
    private FyBase po;
    // 是否是家圆成员
    private boolean isfymember = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_nfpv_videospace);
        // Without a group nothing can be loaded, so the activity closes and init never runs.
        po = (FyBase) getIntent().getSerializableExtra("po");
        if (po == null) {
            finish();
        } else {
            // Membership is decided from locally stored member rows, not from a server call. An
            // empty or null list leaves the user a non-member.
            List<FyfamilyusersPo> fyusers = FyfamilyusersDao.getInstance().getFyfamilyusersPos(po.getId());
            if (fyusers != null && fyusers.size() > 0) {
                // The loop variable po shadows the field of the same name, so inside the loop po
                // is a member row, not the group.
                for (FyfamilyusersPo po : fyusers) {
                    // A match against the logged-in user's id ends the scan early, because one
                    // match is enough.
                    if (po.getUserid().equals(BaseApplication.getInstance().getCurrentUserPo().getId())) {
                        isfymember = true;
                        break;
                    }
                }
            }
            TextView tv_title = (TextView) findViewById(R.id.tv_info);
            tv_title.setText(getString(R.string.fy_video));
            init();
        }
    }

    private void init() {
        listview_videospace = (DownListView) findViewById(R.id.listview_videospace);
        // The adapter receives the member flag, so the flag must be computed in onCreate before
        // init runs.
        adapter = new FyVideoSpaceAdapter(this, isfymember);
        listview_videospace.setAdapter(adapter);

        listview_videospace.setonRefreshListener(new DownListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doLoadData();
            }
        });

        listview_videospace.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Members have a create row first. Position 1 opens the empty dialog and position
                // 3 maps to item 1 (3 - 2). Non-members have no such row, so position 3 maps to
                // item 2 (3 - 1).
                if (isfymember) {
                    // 家圆成员
                    if (position - 1 == 0) {
                        // 第一项为创建
                        modifyVideoSpaceDialog(null);
                    } else {
                        FyVideoSpace fvs = adapter.getItem(position - 2);
                        Intent intent = new Intent();
                        intent.setClass(FyVideoSpaceActivity.this, VideosActivity.class);
                        // The group is always passed on. spaceid is added only when the adapter
                        // returned an item, and the member flag lets the next screen apply the
                        // same rights.
                        intent.putExtra("po", po);
                        if (fvs != null) {
                            intent.putExtra("spaceid", fvs.getId());
                        }
                        intent.putExtra("isfymember", isfymember);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                    }
                } else {
                    FyVideoSpace fvs = adapter.getItem(position - 1);
                    Intent intent = new Intent();
                    intent.setClass(FyVideoSpaceActivity.this, VideosActivity.class);
                    intent.putExtra("po", po);
                    if (fvs != null) {
                        intent.putExtra("spaceid", fvs.getId());
                    }
                    intent.putExtra("isfymember", isfymember);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }
            }
        });
        // The list is requested, then the unread video counter of the local group record is reset
        // to zero, so opening this screen counts as having seen the videos.
        doLoadData();
        FyfamilyPo fpo = FyfamilyDao.getInstance().selectById(po.getId());
        fpo.setUnreadvideocount(0);
        FyfamilyDao.getInstance().update(fpo);
    }

	/**
	 * Posts the group id to the space-list action. On a successful reply the msg field is parsed
	 * as a JSON list of spaces that replaces the adapter's items. Called from init,
	 * pull-to-refresh, onResume and after a create or rename.
	 */
	public void doLoadData() {
		RequestParams params = new RequestParams();
		params.put("fyid", po.getId());
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                if (info.isSuccess()) {
                    List<FyVideoSpace> lst = GuiJsonUtil.jsonToJavaLst(info.getMsg(), FyVideoSpace.class);
                    adapter.setItems(lst);
                    adapter.notifyDataSetChanged();
                    // The refresh spinner is stopped here and in onFailure.
                    listview_videospace.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                listview_videospace.onRefreshComplete();
            }

        };
		HttpAccess.postWidthBar(this, "fyVideo#selectVideoSpace",params, callback);
	}

    /**
     * Shared create/rename dialog: a null space means create, and a non-null one means rename with
     * its current name filled in.
     */
    private void modifyVideoSpaceDialog(final FyVideoSpace fvs) {
        final Dialog localDialog = new Dialog(this, R.style.dialog);
        LinearLayout localLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.modify_dialog, null);
        TextView tv_title = (TextView) localLinearLayout.findViewById(R.id.tv_title);
        tv_title.setText(R.string.fy_videospace_name);
        Button ok_btn = (Button) localLinearLayout.findViewById(R.id.yes);
        Button cancel_btn = (Button) localLinearLayout.findViewById(R.id.no);
        final EditText et_name = (EditText) localLinearLayout.findViewById(R.id.et_name);
        if (fvs != null) {
            et_name.setText(fvs.getName());
        }
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localDialog.dismiss();
            }
        });

        // 确定修改
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = StringUtil.nvl(et_name.getText());
                // Names of 2 to 20 characters pass, both ends inclusive. "ab" is accepted, while
                // "a" or a 21-character name is refused with a toast and the dialog stays open.
                if (!(name.length() >= 2 && name.length() <= 20)) {
                    CustomToast.toastShowDefault(FyVideoSpaceActivity.this,
                            getString(R.string.fy_videospace_name_invalid));
                } else {
                    RequestParams params = new RequestParams();
                    // fyid comes from the screen's group and id only from the space being renamed,
                    // so a create request carries no id.
                    if (po != null) {
                        params.put("fyid", po.getId());
                    }
                    if (fvs != null) {
                        params.put("id", fvs.getId());
                    }
                    params.put("name", StringUtil.nvl(et_name.getText()));
                    HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

                        @Override
                        public void onSuccess(String result) {
                            ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                            // The dialog closes only on server success, and the list is reloaded
                            // to show the new or renamed space. On a refused reply the dialog
                            // stays open with a toast so the user can retry.
                            if (info.isSuccess()) {
                                localDialog.dismiss();
                                doLoadData();
                            } else {
                                CustomToast.toastShowDefault(FyVideoSpaceActivity.this, R.string.operate_fail);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String msg) {
                        }
                    };
                    // The same params and callback go to the rename action when a space was given,
                    // otherwise to the add action.
                    if (fvs != null) {
                        HttpAccess.postWidthBar(FyVideoSpaceActivity.this, "fyVideo#updateFyVideoSpaceName", params, callback);
                    } else {
                        HttpAccess.postWidthBar(FyVideoSpaceActivity.this, "fyVideo#addFyVideoSpace", params, callback);
                    }
                }
            }
        });

        localDialog.setContentView(localLinearLayout);
        localDialog.show();

        // After showing, the dialog window is stretched to the full display width and height.
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = localDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        lp.height = display.getHeight();
        localDialog.getWindow().setAttributes(lp);

    }

    /**
     * Opens the dialog in rename mode for an existing space, with its name filled in.
     */
    public void mod_name(FyVideoSpace fvs) {
        modifyVideoSpaceDialog(fvs);
    }

    /**
     * 删除家院空间
     *
     * @param fvs
     */
    public void del_videospace(final FyVideoSpace fvs) {
        ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {
            @Override
            public void ok() {
                RealDeleteVideoSpace(fvs);
            }

            @Override
            public void cancel() {
            }
        };
        // Nothing is sent until the user confirms; cancel does nothing.
        ConfirmDlg.confirm(FyVideoSpaceActivity.this, R.string.fy_videospace_confrim_delete, back);
    }

    /**
     * Sends the delete request only for a non-null space whose id differs from the default space's
     * id; any other call returns without a request. The id and fyid come from the space itself,
     * not from the screen's group. On success the item is removed from the adapter without a
     * reload, and a refused reply shows a toast.
     */
    public void RealDeleteVideoSpace(final FyVideoSpace fvs) {
        RequestParams params = new RequestParams();

        if (fvs != null && !fvs.getId().equals(FyVideoSpaceConstances.FYVIDEOSPACE_FY.getId())) {
            // 不是默认视频
            params.put("id", fvs.getId());
            params.put("fyid", fvs.getFyid());
            HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                    if (info.isSuccess()) {
                        adapter.removeItem(fvs);
                    } else {
                        CustomToast.toastShowDefault(FyVideoSpaceActivity.this, R.string.operate_fail);
                    }

                }
                @Override
                public void onFailure(Throwable error, String msg) {
                }
            };
            HttpAccess.postWidthBar(FyVideoSpaceActivity.this, "fyVideo#deleteFyVideoSpace", params, callback);
        }
    }

    /**
     * 置顶
     *
     * @param fvs
     */
    public void zhiding(FyVideoSpace fvs) {

        if (fvs != null) {
            // Looks up the local media row for this group, type value 1 and this space id. The
            // photo-album screen passes 0 for the same call.
            FyMediaPo fmp = FyMediaDao.getInstance().getFyMediaPoById(fvs.getFyid(), 1, fvs.getId());
            // An existing row gets the current time as its sort date. Otherwise a new row is built
            // from the space and inserted with that date, so a repeated pin updates the found row
            // instead of inserting again.
            if (fmp != null) {
                fmp.setSortdate(System.currentTimeMillis());
                FyMediaDao.getInstance().updateFyMediaPo(fmp);
            } else {
                fmp = FyMediaPo.from(fvs);
                fmp.setSortdate(System.currentTimeMillis());
                FyMediaDao.getInstance().insert(fmp);
            }
            // Pinning is local only: no server call is made, and the list is just redrawn.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        // Reloads every time the screen comes back to the front, so the list is refreshed after
        // returning from another screen. On first launch this follows init's own load, so two
        // requests are sent.
        doLoadData();
        super.onResume();
    }

}
