/*
 * Holds one chat event: an int action code from the constants below, a ChatMsg with sender,
 * receiver, room and text, one Extend, and a list of OExtend entries. Every field is a plain
 * stored value with a getter and setter. Nothing checks that action is one of the listed codes or
 * that the parts present suit the action, so callers must set each part that their action needs.
 */
package com.galrolio.core.entity.chat;

import java.util.List;

/**
 * 消息对象
 */
public class ChatMessage {

    /**
     * The action codes 0 to 14 form one unbroken run, while 360, 361, 368 and 369 stand apart from
     * it. Because action is a plain int, any other value can also be stored.
     */
    public static final int ENTER_ROOM = 0;// 进入房间

    public static final int SYSTEM_MSG = 1;// 系统消息

    public static final int WELCOME_MSG = 2;//进入房间欢迎语

    public static final int HEART_MSG = 3;//心跳包消息

    public static final int CHAT_MSG = 4;//发送弹幕数据

    public static final int DELETE_ONE_MSG = 5;//删除单条信息

    public static final int DELETE_ALL_MSG = 6;//删除所有信息

    public static final int SET_STATE = 7;//状态设置

    public static final int ALL_MUTE = 8;//全体禁言

    public static final int ALL_LIFT_BAN = 9;//解除全体禁言

    public static final int LEAVE_ROOM = 10;//离开房间

    public static final int FOLLOW_ANCHOR = 11;//关注主播

    public static final int ANCHOR_CLOSE_ROOM = 12;//主播关闭直播间

    public static final int CHAT_MSG_RETURN_STATUS = 13;//返回发送信息状态

    public static final int ERROR_INFO = 14;//错误信息

    public static final int INSERT_MSG = 360;//将数据添加到消息列表

    public static final int SEND_MSG = 361;//发送信息

    public static final int RE_CONNECT = 368;//重新连接

    public static final int RECEIVE_MSG = 369;//接受到信息之后

    //用户类型身份：0主播，1管理员，2 普通用户，3游客,  4超管
    public static final int TYPE_MASTER = 0;

    /**
     * The user-type codes reuse 0 to 4, the same numbers as the first action codes, so a bare
     * number does not show which set it comes from.
     */
    public static final int TYPE_MANAGER = 1;

    public static final int TYPE_USER = 2;

    public static final int TYPE_TOURIST = 3;

    public static final int TYPE_SUPER_MASTER = 4;


    /**
     * Defaults to 0, which equals ENTER_ROOM, when the object is built with the no-argument
     * constructor and never set.
     */
    private int action;// 行动的类型

    private ChatMsg chatMsg;// 聊天的消息(谁发送给谁的什么信息)

    /**
     * Neither constructor sets this, so it stays null until setList is called.
     */
    private List<OExtend> list;// 嵌套的OExtend列表

    private Extend extend;// 发送的用户对象


    public ChatMessage() {
    }

    public int getAction() {
        return action;
    }

    public ChatMsg getChatMsg() {
        return chatMsg;
    }

    public Extend getExtend() {
        return extend;
    }

    public List<OExtend> getList() {
        return list;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setChatMsg(ChatMsg chatMsg) {
        this.chatMsg = chatMsg;
    }

    public void setExtend(Extend extend) {
        this.extend = extend;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getList.
     */
    public void setList(List<OExtend> list) {
        this.list = list;
    }

    /**
     * Fills every field except list, which remains null.
     */
    public ChatMessage(int action, ChatMsg chatMsg, Extend extend) {
        this.action = action;
        this.chatMsg = chatMsg;
        this.extend = extend;
    }

}
