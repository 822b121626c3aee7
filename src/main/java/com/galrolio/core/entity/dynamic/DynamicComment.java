/*
 * Holds one comment on a feed entry: its author's profile, its content, like count and type, the
 * links dynamicId, parentId and toUid, and a list of DynamicReply sub-replies. It also keeps an
 * expand flag that starts false. The class is Serializable, so subComments must hold serializable
 * elements, which DynamicReply is.
 */
package com.galrolio.core.entity.dynamic;

import java.io.Serializable;
import java.util.List;

/**
 * 动态 - 评论
 */
public class DynamicComment implements Serializable {

    private int id;

    private String avatar;

    private String username;

    private String createTime;

    private String nickname;

    private int userId;

    private int thumbsUp;

    private String content;

    private int commentType;

    /**
     * 是否已经点过赞
     */
    private int likeIs;

    private int dynamicId;

    /**
     * Stored apart from subComments and not derived from its size. For example, subCountNum can be
     * 5 while subComments holds 2 items or is null, because nothing here keeps the two equal.
     */
    private int subCountNum;

    /**
     * parentId and toUid default to 0 when unset. returnUsername is held separately from toUid,
     * and nothing keeps the name matched to the id.
     */
    private int parentId;

    private int toUid;

    private String returnUsername;

    /**
     * Null until setSubComments is called. The setter stores the given list reference, so later
     * changes to that list show here.
     */
    private List<DynamicReply> subComments;

    /**
     * The only field with an explicit initializer. Since it is not transient, it is written with
     * the other fields when the object is serialized.
     */
    private boolean expand = false;// 是否已展开回复的状态 默认为false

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

    public int getLikeIs() {
        return likeIs;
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

    public List<DynamicReply> getSubComments() {
        return subComments;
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

    /**
     * Uses the is prefix of a boolean property, unlike the get methods of the other fields.
     */
    public boolean isExpand() {
        return expand;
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

    public void setExpand(boolean expand) {
        this.expand = expand;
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

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setReturnUsername(String returnUsername) {
        this.returnUsername = returnUsername;
    }

    public void setSubComments(List<DynamicReply> subComments) {
        this.subComments = subComments;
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
