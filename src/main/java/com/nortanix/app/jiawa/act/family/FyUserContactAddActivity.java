/*
 * Sends a request to add a contact to a family with a chosen relationship. The contact arrives as
 * an AppUserBean in the "userbean" extra, and its name and phone are shown read-only. When the
 * bean has no phone but has a user id, loadUserInfo fills the phone and name from the server and
 * updates the bean. setShip opens FamilyRelationshipActivity, and its result sets shipid and
 * shipname. addApply checks both, posts the application, and on success closes the screen with
 * RESULT_OK.
 */
package com.nortanix.app.jiawa.act.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.constants.SexConstances;
import com.talvazo.enterprise.console.pub.family.ship.RelationshipBean;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyApply;
import com.talvazo.enterprise.jy.service.nosqlinfo.po.UserIdMapping;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.beans.AppUserBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;

/**
 * 联系人添加家族申请
 */
public class FyUserContactAddActivity extends BaseActivity implements View.OnClickListener {
    TextView user_ship;
    Button user_send_submit;
    EditText user_aliasname;
    EditText user_phonenumber;
    /**
     * Request code under which the relationship picker's result is matched in onActivityResult.
     */
    private static final int FY_USER_SHIP_REQUEST_CODE = 1001;
    /**
     * shipid and shipname are set only from the picker's result, and addApply refuses to send
     * while shipname is blank.
     */
    private String shipid;
    private String shipname;
    /**
     * The contact passed in, which loadUserInfo overwrites with server values so that setShip and
     * addApply see them.
     */
    AppUserBean userbean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 初始化基类
        super.onCreate(savedInstanceState);
        // 设置Activity的布局文件
        setContentView(R.layout.fy_user_contact_add);
        // 初始化Activity
        init();
    } // end of onCreate


    private void init() {
        user_ship = (TextView) findViewById(R.id.user_ship);
        user_send_submit = (Button) findViewById(R.id.user_send_submit);
        user_aliasname = (EditText) findViewById(R.id.user_aliasname);
        user_phonenumber = (EditText) findViewById(R.id.user_phonenumber);
        user_ship.setOnClickListener(this);
        user_send_submit.setOnClickListener(this);
        // The "userbean" extra is required and is dereferenced directly below.
        userbean = (AppUserBean) getIntent().getSerializableExtra("userbean");
        String phone = StringUtil.nvl(userbean.getPhone());
        String touserid = StringUtil.nvl(userbean.getUserid());
        user_aliasname.setText(StringUtil.nvl(userbean.getName()));
        user_phonenumber.setText(StringUtil.nvl(phone));
        // The fields are disabled, so the phone that addApply sends is only what was set here or
        // by loadUserInfo.
        user_aliasname.setEnabled(false);
        user_phonenumber.setEnabled(false);
        // With neither a phone nor a user id there is nobody to apply for, so the screen closes
        // without any request.
        if (phone.length() <= 0 && touserid.length() <= 0) {
            finish();
        } else {
            if (phone.length() == 0) {// 没有手机号时按用户id查询
                loadUserInfo(touserid);
            }
        }
    }

    /**
     * 查找user数据
     *
     * @param userid 用户id
     */
    private void loadUserInfo(String userid) {
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ReturnInfo rs = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                String msg = rs.getMsg();
                // The fields and the bean are updated only for a successful JSON reply that parses
                // into a mapping. On any other reply, the phone field stays empty.
                if (rs.isSuccess() && GuiJsonUtil.isJson(msg)) {
                    UserIdMapping uim = GuiJsonUtil.jsonToJava(msg, UserIdMapping.class);
                    if (uim != null) {
                        user_aliasname.setText(uim.getUs().getAliasName());
                        user_phonenumber.setText(uim.getUs().getPhoneNumber());
                        userbean.setUserid(uim.getUserid());
                        userbean.setPhone(uim.getUs().getPhoneNumber());
                        userbean.setName(uim.getUs().getAliasName());
                        // The sex stored here is what setShip later maps to the picker's sex code.
                        userbean.setSex(uim.getUs().getSex());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
            }
        };
        HttpAccess.postWidthBar(FyUserContactAddActivity.this,
                "usInfo#detail", params, callback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_send_submit:
                addApply();
                break;
            case R.id.user_ship: // 设置关系
                setShip();
                break;
        }
    }
    /**
     * Passes the bean's type and a sex code to the picker. Female maps to 0, male to 1, and any
     * other id maps to -1, e.g. a bean whose sex matches SexConstances.MALE's id sends 1.
     */
    private void setShip() {
        Intent intent = new Intent();
        intent.putExtra("type", userbean.getType());
        int sex = -1;
        if (userbean.getSex().equals(SexConstances.FEMALE.getId())) {
            sex = 0;
        } else if (userbean.getSex().equals(SexConstances.MALE.getId())) {
            sex = 1;
        }
        intent.putExtra("sex", sex);
        intent.setClass(FyUserContactAddActivity.this, FamilyRelationshipActivity.class);
        startActivityForResult(intent, FY_USER_SHIP_REQUEST_CODE);
    }

    /**
     * 添加申请
     */
    private void addApply() {
        // A non-empty "fyid" extra wins, and the bean's own family id is used only when the extra
        // is missing or empty.
        String fyid = StringUtil.nvl(getIntent().getStringExtra("fyid"));
        if (fyid.length() == 0) {
            fyid = StringUtil.nvl(userbean.getFyid());
        }
        UserPo userpo = app.getCurrentUserPo();
        String userid = StringUtil.nvl(userpo.getId());
        String touserphone = StringUtil.nvl(user_phonenumber.getText());
        // The relationship is checked first. An empty phone skips the format check and is sent as
        // an empty touserphone, while a non-empty one must pass isMobile.
        if (StringUtil.nvl(shipname).length() == 0) {
            CustomToast.toastShowDefault(this, R.string.fy_user_ship_required);
        } else if (touserphone.length() != 0 && !StringUtil.isMobile(touserphone)) {
            CustomToast.toastShowDefault(this, getString(R.string.validate_phone_invalid));
        } else {
            RequestParams params = new RequestParams();
            params.put("fyid", fyid);
            params.put("userid", userid);
            params.put("touserphone", touserphone);
            params.put("shipid", shipid);
            HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    ReturnInfo rs = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                    if (rs.isSuccess()) {
                        FyApply bean = GuiJsonUtil.jsonToJava(rs.getMsg(), FyApply.class);
                        // The send counts as successful only when the reply message parses into a
                        // FyApply. Then the caller receives RESULT_OK with an empty Intent.
                        if (bean != null) {
                            CustomToast.toastShowDefault(FyUserContactAddActivity.this, R.string.fy_user_add_send_success);
                            Intent data = new Intent();
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        } else {
                            CustomToast.toastShowDefault(FyUserContactAddActivity.this, R.string.fy_user_add_send_fail);
                        }
                    } else {
                        CustomToast.toastShowDefault(FyUserContactAddActivity.this, R.string.fy_user_add_send_fail);
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                }
            };
            HttpAccess.postWidthBar(FyUserContactAddActivity.this,
                    "fyUser#addApply", params, callback);
        }
    }

    @Override
    public void onActivityResult(int requestCode,// 请求码
                                 int resultCode,// 结果码
                                 Intent data) {// 请求时返回结果的具体数据
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves any earlier relationship choice in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FY_USER_SHIP_REQUEST_CODE: {
                    // The picker is expected to return a RelationshipBean in the "shipbean" extra,
                    // and its id and name are stored without further checks.
                    RelationshipBean shipbean = (RelationshipBean) data.getSerializableExtra("shipbean");
                    shipid = StringUtil.nvl(shipbean.getId());
                    shipname = StringUtil.nvl(shipbean.getName());
                    user_ship.setText(shipname);
                    break;
                }
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
