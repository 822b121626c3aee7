/*
 * Serializable data holder for a user listed as a fan, with profile strings, focus and fans
 * counts, a sex code, a level and a focus flag. All accessors are plain except the level getter,
 * which turns an unset level into 1.
 */
package com.galrolio.core.entity.user;

import java.io.Serializable;

public class Fans implements Serializable {
    private String avatar;
    private boolean focus;
    private int focusCount;
    private int funsCount;
    /**
     * Unlike the ids in NewsDetail and Topic, this id is a String rather than an int.
     */
    private String id;
    private int level;
    private String nickname;
    private int sex;
    private String signature;
    private String username;

    public String getAvatar() {
        return this.avatar;
    }

    public int getFocusCount() {
        return this.focusCount;
    }

    public int getFunsCount() {
        return this.funsCount;
    }

    public String getId() {
        return this.id;
    }

    public int getLevel() {
        // A level of 0, the int default when nothing was set, is written back as 1 before it is
        // returned; for example setLevel(0) followed by getLevel() gives 1 and leaves the field at
        // 1, so this getter changes state.
        if (this.level == 0) {
            this.level = 1;
        }
        return this.level;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getSex() {
        return this.sex;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getUsername() {
        return this.username;
    }

    public boolean isFocus() {
        return this.focus;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }

    public void setFunsCount(int funsCount) {
        this.funsCount = funsCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
