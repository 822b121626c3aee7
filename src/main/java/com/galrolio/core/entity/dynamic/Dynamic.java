/*
 * Holds one feed entry: the post itself (id, content type, title, picture, video picture, state,
 * creation time), its comment and thumbs-up counts, the likeIs and focus flags, the author's id
 * and profile fields, and the topic it belongs to. Every field is a private value with a plain
 * getter and setter. Nothing is computed or checked, so each value reads exactly as last set, with
 * 0 or null when never set.
 */
package com.galrolio.core.entity.dynamic;

import java.io.Serializable;

/**
 * 动态列表
 */
public class Dynamic implements Serializable {

    private int id;

    private int userId;

    /**
     * The numeric type is stored separately from contentTypeStr, and setting one never updates the
     * other, so a caller changing the type must set both.
     */
    private int contentType;

    private String title;

    private String picture;

    private String videoPic;

    private int state;

    /**
     * Kept as a string, so no date parsing or time-zone handling happens here, and sorting on it
     * compares text.
     */
    private String createTime;

    /**
     * comment and thumbsUp hold counts exactly as given; nothing here changes them when likes or
     * comments change.
     */
    private int comment;

    /**
     * likeIs and focus are ints rather than booleans, so any value can be stored, and an unset
     * field reads 0.
     */
    private int likeIs;

    private int thumbsUp;

    private String username;

    private int focus;

    private String nickname;

    private String avatar;

    /**
     * A plain string with no URL check.
     */
    private String href;

    private String contentTypeStr;

    private String topicName;

    private String topicPicture;

    /**
     * Reads 0 when no topic was set, and topicName and topicPicture then stay null, since the
     * three are set independently.
     */
    private int topicId;

    public String getAvatar() {
        return avatar;
    }

    public int getComment() {
        return comment;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContentTypeStr() {
        return contentTypeStr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getFocus() {
        return focus;
    }

    public String getHref() {
        return href;
    }

    public int getId() {
        return id;
    }

    public int getLikeIs() {
        return likeIs;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPicture() {
        return picture;
    }

    public int getState() {
        return state;
    }

    public int getThumbsUp() {
        return thumbsUp;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicPicture() {
        return topicPicture;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setContentTypeStr(String contentTypeStr) {
        this.contentTypeStr = contentTypeStr;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLikeIs(int likeIs) {
        this.likeIs = likeIs;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setThumbsUp(int thumbsUp) {
        this.thumbsUp = thumbsUp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setTopicPicture(String topicPicture) {
        this.topicPicture = topicPicture;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }
}
