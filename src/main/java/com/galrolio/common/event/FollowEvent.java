/*
 * Immutable payload for a follow-state change, posted to listeners. Because it is Serializable, it
 * can also be put into an Intent or a Bundle.
 */
package com.galrolio.common.event;

import java.io.Serializable;

/**
 * 关注状态变化：toUid 被关注(isAttention==1)或取消关注；position 为发出列表中的行号(无则为 -1)。
 */
public class FollowEvent implements Serializable {
    private final int toUid;
    private final int isAttention;
    private final int position;

    /**
     * Delegates to the three-argument constructor, so an event that has no list row gets position
     * -1.
     */
    public FollowEvent(int toUid, int isAttention) {
        this(toUid, isAttention, -1);
    }

    public FollowEvent(int toUid, int isAttention, int position) {
        this.toUid = toUid;
        this.isAttention = isAttention;
        this.position = position;
    }

    public int getToUid() {
        return toUid;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public int getPosition() {
        return position;
    }
}
