/*
 * A user found by search, with int sex, levels and follow flag. setAttention is the only setter,
 * so the follow flag can change in place while the other fields stay read-only.
 */
package com.galrolio.core.entity;

public class SearchUserBean {
    private String id;
    private String avatar;
    private String user_nicename;
    private String signature;
    private int sex;
    private int level;
    private int level_anchor;
    private int attention;// 1 已关注

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public String getSignature() {
        return signature;
    }

    public int getSex() {
        return sex;
    }

    public int getLevel() {
        return level;
    }

    public int getLevel_anchor() {
        return level_anchor;
    }

    public int getAttention() {
        return attention;
    }

    /**
     * Changes the value that getAttention returns, with 1 meaning followed.
     */
    public void setAttention(int attention) {
        this.attention = attention;
    }
}
