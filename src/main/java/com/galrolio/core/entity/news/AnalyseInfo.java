/*
 * One comment on a news item: the author's avatar and nickname, the text and createTime, all as
 * strings. Serializable, so a list of these can go into a Bundle.
 */
package com.galrolio.core.entity.news;

import java.io.Serializable;

/**
 * 资讯评论 (NewsDetail.listInfoAnalyse).
 */
public class AnalyseInfo implements Serializable {
    private String avatar;
    private String nickname;
    private String content;
    private String createTime;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
