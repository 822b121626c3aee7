/*
 * Describes one broadcast entry: its host, stream and picture addresses, title, fan and viewer
 * counts, and whether it is live. Every member is a plain getter or setter except getTitle, which
 * reads state together with title, so the title returned depends on state at read time.
 * SearchResult extends this class and inherits that behaviour.
 */
package com.galrolio.core.entity.home;

import java.io.Serializable;

/**
 * 描述、直播对象
 */

public class Live implements Serializable{

    /**
     * userId and anchorId are separate fields with no link in code; setting one leaves the other
     * unchanged.
     */
    private String userId;//主播ID
    private String anchorId;//主播ID
    private String liveId;//直播流ID
    private String avatar;//头像
    private String nickname;//昵称
    private String signature;//个性签名
    private String anchorName;//主播名称
    private String title;//标题
    private String picture;//直播图
    private String url;//直播地址
    private String stream;//推流
    private int funsCount;//粉丝数
    /**
     * Defaults to 0, so a new object counts as playback and gets the title prefix until state is
     * set to 1.
     */
    private int state;//状态 1表直播，其他表回放
    private int onlineTotal;//观众人数
    /**
     * Raw int, stored and returned without checks.
     */
    private int recommendIs;

    public String getAnchorId() {
        return anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFunsCount() {
        return funsCount;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnlineTotal() {
        return onlineTotal;
    }

    public String getPicture() {
        return picture;
    }

    public int getRecommendIs() {
        return recommendIs;
    }

    public String getSignature() {
        return signature;
    }

    public int getState() {
        return state;
    }

    public String getStream() {
        return stream;
    }

    /**
     * Any state other than 1 adds the prefix on every read: with state 1 and title "A" the result
     * is "A", and with state 0 or 2 it is "回放：A". A null title with state 0 gives "回放：null"
     * through string concatenation. Passing getTitle() back into setTitle stores the prefixed
     * text, so the next read adds the prefix a second time.
     */
    public String getTitle() {
        if (state != 1) {
            return "回放："+this.title;
        }
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFunsCount(int funsCount) {
        this.funsCount = funsCount;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnlineTotal(int onlineTotal) {
        this.onlineTotal = onlineTotal;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRecommendIs(int recommendIs) {
        this.recommendIs = recommendIs;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
