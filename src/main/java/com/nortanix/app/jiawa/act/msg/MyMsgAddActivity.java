/*
 * Compose screen for sending a message to families or users, chosen by the "objtype" extra. When
 * started with a "po" extra (a message being answered), it fills in a "Re:" title and makes the
 * original sender the receiver. Tapping the receiver row opens MyMsgUsersActivity, and its result
 * replaces the receiver ids and the displayed names. save checks the receivers, then the title,
 * then the content, and posts to "myMsg#sendMsg", closing the screen when the server reports
 * success.
 */
package com.nortanix.app.jiawa.act.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.MsgObjectTypeConstances;
import com.talvazo.enterprise.jy.service.familyinfo.po.MsgInfoModel;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.ClearableEditText;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class MyMsgAddActivity extends BaseActivity {

  /**
   * Added with no space, so a message titled "Hello" gets the reply title "Re:Hello".
   */
  private static final String REPLY_PREFIX = "Re:";

  /**
   * Matched in onActivityResult to recognise the picker's result.
   */
  private static final int USERS_REQUEST_CODE = 1000;

  /**
   * Starts empty, and save rejects an empty value as "no receiver chosen". It is set from a
   * reply's sender or from the picker's "receiverIds" extra.
   */
  String receiverFyOrUserIds = "";

  String objtype;

  RelativeLayout rl_mymsg_receiverfyname;

  TextView tv_mymsg_receiverfyname;

  TextView tv_mymsg_receiverfyname_title;

  ClearableEditText mymsg_title;

  ClearableEditText mymsg_info;

  Button btn_ok;

  /**
   * Null when composing a new message and non-null when replying.
   */
  MsgInfoModel po;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.msg_mymsg_add);
    init();
  }

  private void init() {
    Intent intent = getIntent();
    objtype = (String) intent.getSerializableExtra("objtype");
    po = (MsgInfoModel) intent.getSerializableExtra("po");

    tv_mymsg_receiverfyname = (TextView) findViewById(R.id.tv_mymsg_receiverfyname);
    tv_mymsg_receiverfyname_title = (TextView) findViewById(R.id.tv_mymsg_receiverfyname_title);
    rl_mymsg_receiverfyname = (RelativeLayout) findViewById(R.id.rl_mymsg_receiverfyname);
    rl_mymsg_receiverfyname.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(MyMsgAddActivity.this, MyMsgUsersActivity.class);
        intent.putExtra("objtype", StringUtil.nvl(objtype));
        // Sends the current ids with the request so the picker receives the existing selection.
        intent.putExtra("receiverFyOrUserIds", StringUtil.nvl(receiverFyOrUserIds));
        startActivityForResult(intent, USERS_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
      }
    });

    mymsg_title = (ClearableEditText) findViewById(R.id.mymsg_title);
    mymsg_info = (ClearableEditText) findViewById(R.id.mymsg_info);

    btn_ok = (Button) findViewById(R.id.btn_ok);
    btn_ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        save();
      }
    });

    // The label of the receiver row says family or user to match objtype.
    if(MsgObjectTypeConstances.MSGOBJECTTYPE_FY.getId().equals(objtype)){
      tv_mymsg_receiverfyname_title.setText(getString(R.string.mymsg_receiverfyname) + " : ");
    }else{
      tv_mymsg_receiverfyname_title.setText(getString(R.string.mymsg_receiverusername) + " : ");
    }


    // Runs after every view is bound, because it writes into the title field and the receiver
    // label.
    fillDataToView();
  }

  public void fillDataToView(){
    if(po!=null){
      mymsg_title.setText(REPLY_PREFIX + po.getMessagename());
      tv_mymsg_receiverfyname.setText(po.getSenderName());
      // A reply goes back to the original sender's id.
      this.receiverFyOrUserIds = po.getSenderid();

    }
  }

  private void save() {
    String name = StringUtil.nvl(mymsg_title.getText());
    String content = StringUtil.nvl(mymsg_info.getText());


    // The checks run in order and only the first failure shows a toast. For example, with no
    // receiver and an empty title, only the receiver message appears.
    if(StringUtil.nvl(this.receiverFyOrUserIds).length()<1){
      if(MsgObjectTypeConstances.MSGOBJECTTYPE_FY.getId().equals(objtype)){
        CustomToast.toastShowDefault(this, R.string.mymsg_receiverfyname_invalid);
      }else{
        CustomToast.toastShowDefault(this, R.string.mymsg_receiverusername_invalid);
      }
    }else if(name.length() < 1){
      CustomToast.toastShowDefault(this, R.string.mymsg_title_invalid);
    }else if(content.length() < 1){
      CustomToast.toastShowDefault(this, R.string.mymsg_info_invalid);
    }else{

      RequestParams params = new RequestParams();
      params.put("objtype", StringUtil.nvl(objtype));

      String senderId = "";
      // A family message is sent as the current user's open family id, and any other message as
      // the user's own id.
      if(MsgObjectTypeConstances.MSGOBJECTTYPE_FY.getId().equals(objtype)){
        senderId = BaseApplication.getInstance().getCurrentUserPo().getOpenfyid();
      }else{
        senderId = BaseApplication.getInstance().getCurrentUserPo().getId();
      }
      params.put("senderId", senderId);
      params.put("msgName", name);
      params.put("msgInfo", content);
      // The ids are sent exactly as the reply or the picker supplied them.
      params.put("ReceiverIds", this.receiverFyOrUserIds);

      HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

        @Override
        public void onSuccess(String result) {
          ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
          // Only success closes the screen. On a reported failure the typed text stays for another
          // try.
          if (info.isSuccess()) {
            CustomToast.toastShowDefault(MyMsgAddActivity.this, R.string.mymsg_save_success);
            finish();
          } else {
            CustomToast.toastShowDefault(MyMsgAddActivity.this, R.string.mymsg_save_failed);
          }
        }

        @Override
        public void onFailure(Throwable error, String msg) {
        }
      };

      HttpAccess.postWidthBar(MyMsgAddActivity.this, "myMsg#sendMsg", params, callback);
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled picker leaves the earlier selection unchanged.
    if (resultCode == RESULT_OK) {
      if(requestCode == USERS_REQUEST_CODE){
        String receiverFyNames = (String)data.getSerializableExtra("receiverNames");
        // The ids are replaced even when the extra is missing. A null then becomes empty through
        // nvl in save, which shows the invalid-receiver toast.
        this.receiverFyOrUserIds = (String)data.getSerializableExtra("receiverIds");
        if(receiverFyNames!=null){
          // The names are parsed with Html.fromHtml, so any markup in them is rendered instead of
          // shown as text.
          tv_mymsg_receiverfyname.setText(Html.fromHtml(StringUtil.nvl(receiverFyNames)));
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }



}
