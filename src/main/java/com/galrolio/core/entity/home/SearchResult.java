/*
 * Extends Live with search-specific data: room number, username, start time, focus count, level,
 * sex, result kind and a focus flag. It inherits Serializable, all Live fields and the state-based
 * title prefix from Live. The added members are plain accessors with no checks.
 */
package com.galrolio.core.entity.home;

public class SearchResult extends Live{
    private String roomNum;
    private String username;
    private String startTime;

    private int focusCount;//我的关注
    private int level;//等级
    private int sex;
    /**
     * Any int is stored; nothing here limits showType to 1 or 2 or ties it to which fields are
     * filled.
     */
    private int showType;  //结果集类型 1-直播间 2-用户

    /**
     * Defaults to false and is independent of focusCount; changing one never updates the other.
     */
    private boolean focus;

    public int getFocusCount() {
        return focusCount;
    }

    public int getLevel() {
        return level;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public int getSex() {
        return sex;
    }

    public int getShowType() {
        return showType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUsername() {
        return username;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
