/*
 * Shows the IM message history of one day for either a single chat or a family group chat, as
 * fetched from the server, and lets the user change the day, search by keyword and export the
 * day's messages to a text file. init reads the launching intent's extras, picks formid, toid and
 * the adapter, builds the date dialog listeners and click handlers, then runs the first loadData.
 * The text of tv_day is the selected day: every navigation path rewrites it and then calls
 * loadData, which posts that day with formid, toid and chattype and refills the adapter. A message
 * picked in the keyword search comes back through onActivityResult, which jumps to its day and
 * marks it in lastmsgid for the next load.
 */
package com.nortanix.app.jiawa.act.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ImMsg;
import com.talvazo.enterprise.jy.service.indexinfo.po.ImMsgBean;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.im.adapter.ImMsgAdapter;
import com.nortanix.app.jiawa.act.im.utils.MsgExport;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.DateUtil;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.date.DateDialog;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.xutils.ActivityUtils;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.Date;
import java.util.List;

public class ImMsgActivity extends BaseActivity implements View.OnClickListener {

    TextView tv_title;
    TextView tv_day;
    RelativeLayout rl_before_day, rl_after_day,rl_export,rl_search;
    ListView listview_immsg;
    ImMsgAdapter adapter;

    DateDialog dateDialog;
    /**
     * Message id to bring into view after the next load. It is set from a search result and passed
     * to the adapter, then reset to "" only when a load returns at least one message, so it
     * carries over a load that comes back empty.
     */
    String lastmsgid;
    /**
     * Stays "" in group mode, since only the single-chat branch of init assigns it.
     */
    String formid = "";
    String toid = "";
    String chattype = "";
    ImMsgBean imMsgBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.immsg);

        init();
    }

    @Override
    public void back(View view) {
        finish();
    }

    public void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_day = (TextView) findViewById(R.id.tv_day);
        // tv_day's text is the only record of the selected day; loadData, the day buttons and
        // export all read it back from the view.
        tv_day.setText(DateUtil.getSystemShortDateStr());
        rl_before_day = (RelativeLayout) findViewById(R.id.rl_before_day);
        rl_after_day = (RelativeLayout) findViewById(R.id.rl_after_day);
        rl_export = (RelativeLayout) findViewById(R.id.rl_export);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);

        Intent intent = getIntent();
        String userid = StringUtil.nvl(intent.getStringExtra("userid"));
        String fyid = StringUtil.nvl(intent.getStringExtra("fyid"));
        chattype = StringUtil.nvl(intent.getStringExtra("chattype"));
        // Any chattype other than "chat", including a missing one, is treated as a group chat with
        // fyid as toid. The single-chat adapter gets the reversed userid and type 1; the group
        // adapter gets the family's imid (the group conversation's name) and type 2.
        if (chattype.equals("chat")) {
            // For a single chat, the request pairs the current user's id with the partner's userid
            // extra.
            formid = BaseApplication.getInstance().getCurrentUserPo().getId();
            toid = userid;
            adapter = new ImMsgAdapter(this, StringUtil.reverse(userid), 1);
            tv_title.setText(getString(R.string.immsg_single));
        } else {
            toid = fyid;
            // The family is looked up in the local database for its IM id; if it is not found, the
            // adapter falls back to fyid.
            FyfamilyPo fy = FyfamilyDao.getInstance().selectById(fyid);
            adapter = new ImMsgAdapter(this, fy != null ? fy.getImid() : toid, 2);
            tv_title.setText(getString(R.string.immsg_group));
        }
        listview_immsg = (ListView) findViewById(R.id.listview_immsg);
        listview_immsg.setAdapter(adapter);

        // Runs after a date is accepted in the dialog and reloads the list from tv_day.
        lst = new DateDialog.IDateListener() {
            @Override
            public boolean execute(String text) {
                loadData();
                return false;
            }
        };
        // Accepts a picked date only when it is non-empty, parses, and lies more than an hour
        // before the current time. Each rejection shows its own toast and returns false.
        listener = new DateDialog.IDateValidateListener() {
            @Override
            public boolean validate(String text) {
                boolean isValidate = false;

                if (text.length() == 0) {
                    CustomToast.toastShowDefault(ImMsgActivity.this, R.string.date_required_invalid);
                } else {
                    try {
                        Date nowdate = DateUtil.parseDate(text);
                        // 1000 * 60 * 60 is 3,600,000 ms, one hour. For example, if the text
                        // parses to today's 00:00, it passes once the clock is past 01:00; a later
                        // day never passes.
                        if (nowdate.getTime() < System.currentTimeMillis() - 1000 * 60 * 60) {
                            isValidate = true;
                        } else {
                            CustomToast.toastShowDefault(ImMsgActivity.this, R.string.date_morethan_now_invalid);
                        }
                    } catch (Exception ex) {
                        CustomToast.toastShowDefault(ImMsgActivity.this, R.string.date_invalid);
                    }
                }

                return isValidate;
            }
        };

        tv_day.setOnClickListener(this);
        rl_before_day.setOnClickListener(this);
        rl_after_day.setOnClickListener(this);
        rl_export.setOnClickListener(this);
        rl_search.setOnClickListener(this);

        // The first load runs for the day just written into tv_day, which is today.
        loadData();
    }

    private void loadData() {
        String textday = StringUtil.nvl(tv_day.getText());
        // An empty tv_day is reset to today so that parseDateShort gets a date string.
        if (textday.length() == 0) {
            tv_day.setText(DateUtil.getSystemShortDateStr());
            textday = StringUtil.nvl(tv_day.getText());
        }
        RequestParams params = new RequestParams();
        params.put("formid", formid);
        params.put("toid", toid);
        params.put("chattype", chattype);
        // The day is sent as the epoch milliseconds of the parsed short date.
        params.put("curdate", String.valueOf(DateUtil.parseDateShort(textday).getTime()));
        HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
            @Override
            public void onSuccess(String strData) {
                // The reply wraps the payload in ReturnInfo, whose msg carries the message list
                // JSON. If the call is not a success or msg is not JSON, the list and lastmsgid
                // are left as they were.
                ReturnInfo returninfo = GuiJsonUtil.jsonToJava(strData, ReturnInfo.class);
                String datajson = returninfo.getMsg();
                if (returninfo.isSuccess()) {
                    if (GuiJsonUtil.isJson(datajson)) {
                        // Clearing first means the list shows only the newly loaded day, not
                        // messages from the previous one.
                        adapter.clear();
                        imMsgBean = GuiJsonUtil.jsonToJava(datajson, ImMsgBean.class);
                        adapter.setItems(imMsgBean.getLst(), StringUtil.nvl(lastmsgid));
                        if (adapter.getCount() == 0) {
                            View emptyView = findViewById(R.id.loading_empty_prompt_linear);
                            ActivityUtils.showEmptyView(emptyView);
                        } else {
                            View emptyView = findViewById(R.id.loading_empty_prompt_linear);
                            ActivityUtils.hideEmptyView(emptyView);
                            // The adapter reports the row of the message matching lastmsgid. When
                            // that row is above 0 it is selected, keeping the current first
                            // child's top offset, so a message found by search is brought into
                            // view.
                            if (adapter.getLastitemindex() > 0) {
                                int first = listview_immsg.getFirstVisiblePosition();
                                View vi = listview_immsg.getChildAt(0);
                                int top = (vi == null) ? 0 : vi.getTop();
                                listview_immsg.setSelectionFromTop(adapter.getLastitemindex(), top);
                            }
                            lastmsgid = "";
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
            }
        };
        HttpAccess.postWidthBar(this, "imMsg#selectDatasByDate", params, callback);
    }

    /**
     * Both listeners are assigned in init, so setDay must not run before init has finished.
     */
    DateDialog.IDateValidateListener listener;
    DateDialog.IDateListener lst;

    private void setDay() {
        // The dialog starts from the day currently in tv_day and uses the two listeners above to
        // validate and then reload.
        dateDialog = new DateDialog(this, tv_day,
                StringUtil.nvl(tv_day.getText()),
                getString(R.string.date),
                listener, lst);
        dateDialog.show();
    }

    /**
     * Stepping back has no lower limit, unlike setAfterDay.
     */
    private void setBeforeDay() {
        String textday = StringUtil.nvl(tv_day.getText());
        Date curdate = DateUtil.parseDateShort(textday);
        Date beforedate = DateUtil.getBeforeDay(curdate);
        tv_day.setText(DateUtil.formatShort(beforedate.getTime()));

        loadData();
    }

    private void setAfterDay() {
        String textday = StringUtil.nvl(tv_day.getText());
        Date curdate = DateUtil.parseDateShort(textday);
        Date afterdate = DateUtil.getAfterDay(curdate);

        // The next day is taken only if it lies more than an hour before now. For example, when
        // viewing yesterday, if the next day parses to today's 00:00 the step is allowed after
        // 01:00; from today, the next day is refused.
        if (afterdate.getTime() < System.currentTimeMillis() - 1000 * 60 * 60) {
            tv_day.setText(DateUtil.formatShort(afterdate.getTime()));
            loadData();
        } else {
            CustomToast.toastShowDefault(this, R.string.date_morethan_now_invalid);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_day:
                setDay();
                break;
            case R.id.rl_before_day:
                setBeforeDay();
                break;
            case R.id.rl_after_day:
                setAfterDay();
                break;
            case R.id.rl_search:
                // The keyword search gets the same three query values as loadData. A message
                // chosen there returns under request code 100 and is handled in onActivityResult.
                Intent intent  = new Intent();
                intent.putExtra("formid", formid);
                intent.putExtra("toid", toid);
                intent.putExtra("chattype", chattype);
                intent.setClass(getApplicationContext(), ImMsgKeyWordActivity.class);
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
                break;
            case R.id.rl_export:
                if (adapter.getCount() == 0) {
                    CustomToast.toastShowDefault(this, R.string.immsg_export_nodata);
                } else {
                    // The file name is built from the launching intent's username extra for a
                    // single chat or its fyname extra for a group, then "_", the shown day and
                    // ".txt".
                    Intent it = getIntent();
                    String textday = StringUtil.nvl(tv_day.getText());
                    if (textday.length() == 0) {
                        textday = StringUtil.nvl(DateUtil.getSystemShortDateStr());
                    }
                    String filename;
                    if(chattype.equals("chat")){
                        String username = StringUtil.nvl(it.getStringExtra("username"));
                        filename = username+"_"+textday;
                    }else {
                        String fyname = StringUtil.nvl(it.getStringExtra("fyname"));
                        filename = fyname+"_"+textday;
                    }
                    filename += ".txt";
                    // The exporter is created before the dialog so its file path can be shown in
                    // the confirmation text; messages are written only when the user confirms.
                    final MsgExport mexp = MsgExport.createMsgExport(this, filename);
                    String msg = String.format(getString(R.string.immsg_export),mexp.getFile().getPath());

                    ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback(){
                        @Override
                        public void ok() {
                            export(mexp);
                            CustomToast.toastShowDefault(ImMsgActivity.this, R.string.immsg_export_success);
                        }

                        @Override
                        public void cancel() {

                        }
                    };

                    ConfirmDlg.confirm(this, msg,back);
                }
                break;
        }
    }

     /**
      * Writes one block per loaded message, in adapter order. Each block is a line with the
      * sender's fromusername attribute and the message time, then a line describing the body by
      * message type.
      */
     private void export(MsgExport mexp) {
         if(adapter.getCount() != 0){
             List<EMMessage> lst = adapter.getItems();
             for (EMMessage em :  lst){
                 StringBuilder sb = new StringBuilder();
                 String username = "";
                 try {
                     // A message without the fromusername attribute throws EaseMobException. It is
                     // caught so the header starts with an empty name instead of stopping the
                     // export.
                     username = StringUtil.nvl(em.getStringAttribute("fromusername"));
                 } catch (EaseMobException e) {
                 }
                 sb.append(username+"  "+ TimeUtil.getLongDay(em.getMsgTime())); sb.append("\n");
                 if (em.getType() == EMMessage.Type.VOICE) {
                     VoiceMessageBody voiceBody = (VoiceMessageBody) em.getBody();
                     sb.append(getString(R.string.immsg_type_voice) + ":" + voiceBody.getRemoteUrl());
                 }else if (em.getType() == EMMessage.Type.FILE) {
                     FileMessageBody fileBody = (FileMessageBody) em.getBody();
                     sb.append(getString(R.string.immsg_type_file) + ":" + fileBody.getRemoteUrl());
                 }else if (em.getType() == EMMessage.Type.IMAGE) {
                     ImageMessageBody imageBody = (ImageMessageBody) em.getBody();
                     sb.append(getString(R.string.immsg_type_img) + ":" + imageBody.getRemoteUrl());
                 }else if (em.getType() == EMMessage.Type.LOCATION) {
                     LocationMessageBody locationBody = (LocationMessageBody) em.getBody();
                     sb.append(getString(R.string.immsg_type_loc) + ":" + locationBody.getAddress());
                     // Location entries add the coordinates in parentheses after the address, as
                     // (latitude,longitude).
                     sb.append("("+locationBody.getLatitude()+","+locationBody.getLongitude()+")");
                 }else if (em.getType() == EMMessage.Type.VIDEO) {
                     VideoMessageBody videoBody = (VideoMessageBody) em.getBody();
                     sb.append(getString(R.string.immsg_type_video) + ":" + videoBody.getRemoteUrl());
                 }else {
                     TextMessageBody textBody = (TextMessageBody) em.getBody();
                     sb.append(textBody.getMessage());
                 }

                 // Each message's block is handed to the exporter in its own writeData call.
                 mexp.writeData(StringUtil.nvl(sb.toString()));
             }

         }
     }

    /**
     * 重载onActivityResult  处理回退
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK and a non-null "po" extra acts; any other result,
        // or a missing intent, is ignored.
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    case RESULT_OK:
                        if (data == null) {
                            break;
                        }
                        ImMsg po = (ImMsg) data.getSerializableExtra("po");
                        if (po !=null){
                            // The chosen message's adddate becomes the shown day and its msgid
                            // becomes lastmsgid, so the reload fetches that day and the adapter
                            // can locate the message.
                            String nowday = TimeUtil.getShortDay(po.getAdddate());
                            tv_day.setText(nowday);
                            lastmsgid = po.getMsgid();
                            loadData();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
