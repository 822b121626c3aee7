/*
 * Immutable event that holds a type string and two extra values set at construction. Only the type
 * has a getter.
 */
package com.galrolio.common.event;

/**
 * 通用消息事件：message 为类型(如 "follow_notice")，content 与 flag 为附带数据。
 */
public class MessageEvent {
    private final String message;
    private final String content;
    private final boolean flag;

    public MessageEvent(String message, String content, boolean flag) {
        this.message = message;
        this.content = content;
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }
}
