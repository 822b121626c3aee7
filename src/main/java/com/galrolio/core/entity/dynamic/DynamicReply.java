/*
 * Holds one reply, the element type of DynamicComment.subComments. It carries the same fields as
 * DynamicComment except likeIs, subComments and expand, so this type holds no replies of its own.
 * Each field is a private value with a plain getter and setter.
 */
package com.galrolio.core.entity.dynamic;

import java.io.Serializable;

/**
 * 动态 - 子回复
 */
public class DynamicReply implements Serializable {
    private int id;

    private String avatar;

    private String username;

    /**
     * Kept as text, as in DynamicComment, with no parsing.
     */
    private String createTime;

    private String nickname;

    private int userId;

    private int thumbsUp;

    private String content;

    private int commentType;

    private int dynamicId;

    /**
     * Kept even though the type holds no nested list. Its value is only what was set, 0 by
     * default.
     */
    private int subCountNum;

    /**
     * Ties the reply to a comment by number only; nothing here checks it against the id of the
     * DynamicComment whose list holds it.
     */
    private int parentId;

    /**
     * toUid and returnUsername are set independently, and nothing here keeps the name in step with
     * the id.
     */
    private int toUid;

    private String returnUsername;

    public String getAvatar() {
        return avatar;
    }

    public int getCommentType() {
        return commentType;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getParentId() {
        return parentId;
    }

    public String getReturnUsername() {
        return returnUsername;
    }

    public int getSubCountNum() {
        return subCountNum;
    }

    public int getThumbsUp() {
        return thumbsUp;
    }

    public int getToUid() {
        return toUid;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setReturnUsername(String returnUsername) {
        this.returnUsername = returnUsername;
    }

    public void setSubCountNum(int subCountNum) {
        this.subCountNum = subCountNum;
    }

    public void setThumbsUp(int thumbsUp) {
        this.thumbsUp = thumbsUp;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
