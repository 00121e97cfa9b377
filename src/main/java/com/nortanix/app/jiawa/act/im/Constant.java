/*
 * String constants shared by the IM code: chat type values for single and group chats, fixed item
 * usernames, an account-removed key, and attribute names for the voice call, video call and robot
 * message type flags on messages. ImMsgActivity compares its chattype extra with the literal
 * "chat", the same value as CHATTYPE_SINGLE.
 */
package com.nortanix.app.jiawa.act.im;

/**
 * IM常量
 */
public class Constant {

    /**
     * 单聊、群聊
     */
     public static final String CHATTYPE_SINGLE="chat";
    public static final String CHATTYPE_GROUP="groupchat";


    /**
     * 新的朋友
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";

    public static final String ACCOUNT_REMOVED = "account_removed";

    /**
     * 语音通话
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

    /**
     * 视频通话
     */
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

    /**
     * 机器人消息体的类型
     */
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";


}
