/*
 * Holds who sent a chat message, to whom, in which room, and its text and id. Every value is a
 * string, with no parsing or checks.
 */
package com.galrolio.core.entity.chat;

/**
 * 聊天消息的对象(谁发的, 发给谁, 内容是什么)
 */
public class ChatMsg {
    /**
     * Free text; unlike the int action codes in ChatMessage, no constant set is defined for it
     * here.
     */
    private String sort;        // 消息类型

    private String roomNum; // 房号

    private String senderId; // 发送者id

    private String receiverId; // 接收者id

    private String msg;//消息的内容

    /**
     * Null until set; no id is generated here, so callers that need one must supply it.
     */
    private String msgId;//消息的id

    public String getMsg() {
        return msg;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSort() {
        return sort;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
