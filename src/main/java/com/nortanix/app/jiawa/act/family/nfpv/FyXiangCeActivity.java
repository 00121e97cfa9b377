/*
 * Lists a family group's photo albums in a pull-to-refresh list fetched from the server by the
 * group id carried in the "po" intent extra. A scan of locally stored member rows sets the
 * membership flag. The adapter receives that flag, it decides how tapped positions map to albums,
 * and it is forwarded to PhotosActivity. One name dialog serves both creating and renaming an
 * album and reloads the list after the server accepts. Deletion goes through a confirmation dialog
 * and removes the album from the adapter on success. Pinning stores a sort timestamp in a local
 * media table and redraws the list without contacting the server.
 */
package com.nortanix.app.jiawa.act.family.nfpv;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.FyXiangCeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyXiangCe;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.nfpv.adapter.FyXiangCeAdapter;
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
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.List;

public class FyXiangCeActivity extends BaseActivity {

    private DownListView listview_xiangce;
    private FyXiangCeAdapter adapter;
    /**
     * Group from the "po" extra. Its id is the fyid of list and create requests and the key of the
     * local group record whose unread photo counter init clears.
     */
    private FyBase po;

    /**
     * Set in onCreate when the logged-in user appears among the group's local member rows; it
     * stays false for an empty or missing member list.
     */
    private boolean isfymember = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_nfpv_xiangce);
        // A missing group closes the screen at once, before any view setup.
        po = (FyBase) getIntent().getSerializableExtra("po");
        if (po == null) {
            finish();
        } else {
            List<FyfamilyusersPo> fyusers = FyfamilyusersDao.getInstance().getFyfamilyusersPos(po.getId());
            if (fyusers != null && fyusers.size() > 0) {
                // Inside this loop po names the member row, hiding the field. The comparison is
                // between that row's user id and the current user's id.
                for (FyfamilyusersPo po : fyusers) {
                    if (po.getUserid().equals(BaseApplication.getInstance().getCurrentUserPo().getId())) {
                        isfymember = true;
                        break;
                    }
                }
            }
            TextView tv_title = (TextView) findViewById(R.id.tv_info);
            tv_title.setText(getString(R.string.fy_photo));
            init();
        }
    }

    private void init() {
        listview_xiangce = (DownListView) findViewById(R.id.listview_xiangce);
        // Must be created after the membership scan, since the adapter takes the flag at
        // construction.
        adapter = new FyXiangCeAdapter(this, isfymember);
        listview_xiangce.setAdapter(adapter);

        listview_xiangce.setonRefreshListener(new DownListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doLoadData();
            }
        });

        listview_xiangce.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that TimeUtil.isFastClick reports as fast are ignored, so a quick double
                // tap does not open the next screen or the dialog twice.
                if (!TimeUtil.isFastClick()) {
                    // For members, position 1 is the create row and position 2 is album 0 (2 - 2).
                    // For non-members, position 1 is already album 0 (1 - 1).
                    if (isfymember) {
                        // 家圆成员
                        if (position - 1 == 0) {
                            // 第一项为创建
                            modifyXiangCeDialog(null);
                        } else {
                            FyXiangCe fxc = adapter.getItem(position - 2);
                            Intent intent = new Intent();
                            intent.setClass(FyXiangCeActivity.this, PhotosActivity.class);
                            // xiangceid is attached only when an album was found at that position.
                            // The group and the member flag always go along.
                            intent.putExtra("po", po);
                            if (fxc != null) {
                                intent.putExtra("xiangceid", fxc.getId());
                            }
                            intent.putExtra("isfymember", isfymember);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                        }
                    } else {
                        FyXiangCe fxc = adapter.getItem(position - 1);
                        Intent intent = new Intent();
                        intent.setClass(FyXiangCeActivity.this, PhotosActivity.class);
                        intent.putExtra("po", po);
                        if (fxc != null) {
                            intent.putExtra("xiangceid", fxc.getId());
                        }
                        intent.putExtra("isfymember", isfymember);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                    }
                }
            }
        });
        // Loads the albums, then zeroes the unread photo count on the local group record, marking
        // the photos as seen.
        doLoadData();
        FyfamilyPo fpo = FyfamilyDao.getInstance().selectById(po.getId());
        fpo.setUnreadphotocount(0);
        FyfamilyDao.getInstance().update(fpo);
    }

	/**
	 * Sends the group id to the album-list action. When the reply reports success, its msg field
	 * is parsed as a JSON list of albums and handed to the adapter. Runs from init,
	 * pull-to-refresh, onResume and after a successful create or rename.
	 */
	public void doLoadData() {
		RequestParams params = new RequestParams();
		params.put("fyid", po.getId());
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                if (info.isSuccess()) {
                    List<FyXiangCe> lst = GuiJsonUtil.jsonToJavaLst(info.getMsg(), FyXiangCe.class);
                    adapter.setItems(lst);
                    // Ends the refresh animation; onFailure does the same.
                    listview_xiangce.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                listview_xiangce.onRefreshComplete();
            }

        };
		HttpAccess.postWidthBar(this, "fyPhoto#selectFyXiangCe",params, callback);
	}

    /**
     * A null album means create with an empty field; a given album means rename with its name
     * filled in.
     */
    private void modifyXiangCeDialog(final FyXiangCe fxc) {
        final Dialog localDialog = new Dialog(this, R.style.dialog);
        LinearLayout localLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.modify_dialog,
                null);
        // Colour value 0 is fully transparent, so the inflated layout draws no background of its
        // own inside the styled dialog.
        localLinearLayout.setBackgroundColor(0);
        TextView tv_title = (TextView) localLinearLayout.findViewById(R.id.tv_title);
        tv_title.setText(R.string.fy_xiangce_name);
        Button ok_btn = (Button) localLinearLayout.findViewById(R.id.yes);
        Button cancel_btn = (Button) localLinearLayout.findViewById(R.id.no);
        final EditText et_name = (EditText) localLinearLayout.findViewById(R.id.et_name);
        if (fxc != null) {
            et_name.setText(fxc.getName());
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
                // Accepts 2 to 20 characters inclusive. A one-character or 25-character name only
                // shows the invalid-name toast and sends nothing.
                if (!(name.length() >= 2 && name.length() <= 20)) {
                    CustomToast.toastShowDefault(FyXiangCeActivity.this,
                            getString(R.string.fy_xiangce_name_invalid));
                } else {
                    RequestParams params = new RequestParams();
                    // A create request carries fyid and name; a rename also carries the album id.
                    if (po != null) {
                        params.put("fyid", po.getId());
                    }
                    if (fxc != null) {
                        params.put("id", fxc.getId());
                    }
                    params.put("name", StringUtil.nvl(et_name.getText()));
                    HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

                        @Override
                        public void onSuccess(String result) {
                            ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                            // Success closes the dialog and reloads the albums. A refused reply
                            // keeps the dialog open and shows a toast.
                            if (info.isSuccess()) {
                                localDialog.dismiss();
                                doLoadData();
                            } else {
                                CustomToast.toastShowDefault(FyXiangCeActivity.this, R.string.operate_fail);
                            }
                        }
                        @Override
                        public void onFailure(Throwable error, String msg) {
                        }
                    };
                    // Chooses the rename action when editing an existing album, and the add action
                    // otherwise.
                    if (fxc != null) {
                        HttpAccess.postWidthBar(FyXiangCeActivity.this, "fyPhoto#updateFyXiangCeName", params, callback);
                    } else {
                        HttpAccess.postWidthBar(FyXiangCeActivity.this, "fyPhoto#addFyXiangCe", params, callback);
                    }
                }
            }
        });

        localDialog.setContentView(localLinearLayout);
        localDialog.show();

        // Widens the shown dialog to the screen width from app.getScreenWidth(); the height is
        // left as laid out.
        WindowManager.LayoutParams lp = localDialog.getWindow().getAttributes();
        lp.width = app.getScreenWidth();
        localDialog.getWindow().setAttributes(lp);

    }

    /**
     * Opens the name dialog in rename mode for the given album.
     */
    public void mod_name(FyXiangCe fxc) {
        modifyXiangCeDialog(fxc);
    }

    /**
     * 删除相册
     *
     * @param fxc
     */
    public void del_xiangce(final FyXiangCe fxc) {

        ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {
            @Override
            public void ok() {
                RealDeleteXiangCe(fxc);
            }

            @Override
            public void cancel() {

            }
        };
        // The delete request is sent only after the user confirms; cancel is a no-op.
        ConfirmDlg.confirm(FyXiangCeActivity.this, R.string.fy_xiangce_confrim_delete, back);
    }

    /**
     * Skips null albums and the default album, which is recognised by its name matching the
     * default album's name rather than by id. The request uses the album's own id and fyid. On
     * success the album is removed from the adapter with no reload; otherwise a toast is shown.
     */
    public void RealDeleteXiangCe(final FyXiangCe fxc) {
        RequestParams params = new RequestParams();

        if (fxc != null && !fxc.getName().equals(FyXiangCeConstances.FYXIANGCE_FY.getName())) {
            // 不是默认图册
            params.put("id", fxc.getId());
            params.put("fyid", fxc.getFyid());
            HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                    if (info.isSuccess()) {
                        adapter.removeItem(fxc);
                    } else {
                        CustomToast.toastShowDefault(FyXiangCeActivity.this, R.string.operate_fail);
                    }

                }
                @Override
                public void onFailure(Throwable error, String msg) {
                }
            };
            HttpAccess.postWidthBar(FyXiangCeActivity.this, "fyPhoto#deleteFyXiangCe", params, callback);
        }
    }

    /**
     * 置顶
     *
     * @param fxc
     */
    public void zhiding(FyXiangCe fxc) {

        if (fxc != null) {
            // Finds the local media row for this group with type value 0 and this album id. The
            // video-space screen passes 1 for the same call.
            FyMediaPo fmp = FyMediaDao.getInstance().getFyMediaPoById(fxc.getFyid(), 0, fxc.getId());
            // A found row gets the current time as its sort date. If none exists, a row is built
            // from the album, stamped the same way and inserted, so pinning again updates the
            // found row rather than inserting.
            if (fmp != null) {
                fmp.setSortdate(System.currentTimeMillis());
                FyMediaDao.getInstance().updateFyMediaPo(fmp);
            } else {
                fmp = FyMediaPo.from(fxc);
                fmp.setSortdate(System.currentTimeMillis());
                FyMediaDao.getInstance().insert(fmp);
            }
            // No server call is made: the pin is stored locally and the list is simply redrawn.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        // Reloads the albums each time the screen comes to the front. On first launch this runs
        // right after init's load, so two requests are sent at startup.
        doLoadData();
        super.onResume();
    }

}
