package com.galrolio.main.event;

/**
 * <p>描述：动态点赞状态变化的event</p>
 * from is the hashCode of the posting adapter, which skips its own event.
 */
public class ActiveLikeEvent {

    private final int mFrom;
    private final int mActiveId;
    private final int mIsLike;
    private final int mLikeNum;

    public ActiveLikeEvent(int from, int activeId, int isLike, int likeNum) {
        mFrom = from;
        mActiveId = activeId;
        mIsLike = isLike;
        mLikeNum = likeNum;
    }

    public int getFrom() {
        return mFrom;
    }

    public int getActiveId() {
        return mActiveId;
    }

    public int getIsLike() {
        return mIsLike;
    }

    public int getLikeNum() {
        return mLikeNum;
    }
}
