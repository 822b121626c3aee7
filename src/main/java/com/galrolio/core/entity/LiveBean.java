/*
 * A live room entry: title, anchor avatar and thumbnail, nickname, anchor level, viewer count,
 * play address and live flag. Every field is a String, so nums and level_anchor must be parsed
 * before any arithmetic. Serializable, with getters only.
 */
package com.galrolio.core.entity;

import java.io.Serializable;

public class LiveBean implements Serializable {
    private String title;
    private String avatar;
    private String avatar_thumb;
    private String user_nicename;
    private String level_anchor;
    private String nums;// 观看人数
    private String pull;// 播放地址
    /**
     * Compare as "1".equals(islive), which also handles a null value.
     */
    private String islive;// "1" 直播中

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_thumb() {
        return avatar_thumb;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public String getLevel_anchor() {
        return level_anchor;
    }

    public String getNums() {
        return nums;
    }

    public String getPull() {
        return pull;
    }

    public String getIslive() {
        return islive;
    }
}
