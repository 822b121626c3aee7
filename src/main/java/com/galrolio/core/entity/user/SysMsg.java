/*
 * A system message with id, content, int state and createTime. setState is the only setter, so the
 * read state can be changed in place, e.g. set to 2 to mark the message read.
 */
package com.galrolio.core.entity.user;

import java.io.Serializable;

/**
 * 系统消息 (passed to SysMsgDeatailsActivity as a Serializable extra).
 */
public class SysMsg implements Serializable {
    private int id;
    private String content;
    private int state;// 2 已读
    private String createTime;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCreateTime() {
        return createTime;
    }
}
