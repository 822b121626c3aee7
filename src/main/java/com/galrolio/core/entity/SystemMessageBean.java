/*
 * A system message's content and its addtime string; getters only.
 */
package com.galrolio.core.entity;

public class SystemMessageBean {
    private String content;
    private String addtime;

    public String getContent() {
        return content;
    }

    public String getAddtime() {
        return addtime;
    }
}
