/*
 * Pairs a ChatMsg and an Extend with its own string id and int action, as one element of
 * ChatMessage's list. It mirrors ChatMessage's shape, adding id but holding no nested list.
 */
package com.galrolio.core.entity.chat;

/**
 * ChatMessage 列表中的元素
 */
public class OExtend {
    private ChatMsg chatMsg;
    private Extend extend;

    private String id;
    /**
     * Left as 0, which matches ChatMessage.ENTER_ROOM, unless set.
     */
    private int action;

    public int getAction() {
        return action;
    }

    public ChatMsg getChatMsg() {
        return chatMsg;
    }

    public Extend getExtend() {
        return extend;
    }

    public String getId() {
        return id;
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

    public void setId(String id) {
        this.id = id;
    }
}
