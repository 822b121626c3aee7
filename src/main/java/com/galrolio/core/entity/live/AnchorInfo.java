package com.galrolio.core.entity.live;

import com.galrolio.core.entity.user.Fans;

/**
 * 主播信息: the anchor as a Fans record plus its leave-message.
 */
public class AnchorInfo extends Fans {
    private String content;// 主播留言

    public String getContent() {
        return content;
    }
}
