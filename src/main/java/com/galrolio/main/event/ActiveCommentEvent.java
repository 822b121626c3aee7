/*
 * Holds a new comment count for one activity, keyed by an int id; the follow and home fragments
 * pass both values to their adapter's onCommentNumChanged on the main thread.
 */
package com.galrolio.main.event;

import java.io.Serializable;

/**
 * <p>描述：活动评论数量变化的event</p>
 */
public class ActiveCommentEvent implements Serializable {

    private int mActiveId;
    private int mCommentNum;

    public ActiveCommentEvent( int activeId, int commentNum) {
        mActiveId = activeId;
        mCommentNum = commentNum;
    }

    public int getActiveId() {
        return mActiveId;
    }

    public int getCommentNum() {
        return mCommentNum;
    }

    public void setActiveId(int activeId) {
        mActiveId = activeId;
    }

    public void setCommentNum(int commentNum) {
        mCommentNum = commentNum;
    }
}
