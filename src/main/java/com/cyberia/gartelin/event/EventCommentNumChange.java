/*
 * Carries an id, a followed flag and an int count, each copied unchanged from the constructor into
 * a public field.
 */
package com.cyberia.gartelin.event;

/**
 * 通知评论数量发生变化*
 */
public class EventCommentNumChange {
    public String mId;
    public boolean mIsFollowed;
    public int mLikeNum;

    public EventCommentNumChange(String id, boolean isFollowed, int likeNum) {
        mId = id;
        mIsFollowed = isFollowed;
        mLikeNum = likeNum;
    }
}
