/*
 * Carries an id, a followed flag and an int count, each stored unchanged by the constructor.
 */
package com.cyberia.gartelin.event;

/**
 * 回复评论发生改变*
 */
public class EventCommentReplyNumChange {
    public String mId;
    public boolean mIsFollowed;
    public int mLikeNum;

    public EventCommentReplyNumChange(String id, boolean isFollowed, int likeNum) {
        mId = id;
        mIsFollowed = isFollowed;
        mLikeNum = likeNum;
    }
}
