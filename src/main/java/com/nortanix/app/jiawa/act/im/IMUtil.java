/*
 * Static helpers that open the chat, user detail and family detail screens from an id. Each one
 * returns without doing anything when the id is null or empty. The two chat launchers differ only
 * in whether an activity or a fragment wrapper builds and starts the intent, and both start
 * ChatActivity for result with request code 100. The detail launchers add FLAG_ACTIVITY_NEW_TASK,
 * which lets them start from a Context that is not an activity.
 */
package com.nortanix.app.jiawa.act.im;

import android.content.Context;
import android.content.Intent;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.act.family.FyDetailActivity;
import com.nortanix.app.jiawa.act.family.FyUserDetailActivity;
import com.nortanix.app.jiawa.act.im.activity.ChatActivity;
import com.nortanix.app.jiawa.act.main.fragment.BaseFragment;

/**
 * IM效用类
 */
public class IMUtil {

    public static void startChatAct(BaseActivity context,String userId,int chatType,boolean imuserid){
        if(userId==null||userId.length()==0){
            return ;
        }

        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatType", chatType);
        // 2 表示群聊
        if(2 == chatType){
            intent.putExtra("groupId", userId);
        }else {
            // Non-group ids go through StringUtil.reverse unless imuserid says the id is already
            // the IM user id. ImMsgActivity applies the same reverse to a userid before it builds
            // its single-chat adapter.
            intent.putExtra("userId", imuserid?userId:StringUtil.reverse(userId));
        }
        context.startActivityForResult(intent, 100);
    }

    public static void startChatAct(BaseFragment baseFragment, String userId, int chatType, boolean imuserid){
        if(userId==null||userId.length()==0){
            return ;
        }

        Intent intent = new Intent(baseFragment.getFragment(), ChatActivity.class);
        intent.putExtra("chatType", chatType);
        // 2 表示群聊
        if(2 == chatType){
            intent.putExtra("groupId", userId);
        }else {
            intent.putExtra("userId", imuserid?userId:StringUtil.reverse(userId));
        }
        baseFragment.startActivityForResult(intent, 100);
    }

    public static void startUserDetailAct(Context context, String userId){
        if(userId==null||userId.length()==0){
            return ;
        }
        Intent intent = new Intent(context, FyUserDetailActivity.class);
        intent.putExtra("userid", userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startFyDetailAct(Context context, String fyid){
        if(fyid==null||fyid.length()==0){
            return ;
        }
        Intent intent = new Intent(context, FyDetailActivity.class);
        intent.putExtra("fyid", fyid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
