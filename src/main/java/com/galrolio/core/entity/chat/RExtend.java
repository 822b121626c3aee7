/*
 * Mutable holder that carries an int action together with a ChatMsg and an Extend; the fields stay
 * 0 and null until set, and the setters accept any value without checks.
 */
package com.galrolio.core.entity.chat;

public class RExtend {
    private int action;
    private ChatMsg chatMsg;
    private Extend extend;

    public int getAction() {
        return action;
    }

    public ChatMsg getChatMsg() {
        return chatMsg;
    }

    public Extend getExtend() {
        return extend;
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
}
