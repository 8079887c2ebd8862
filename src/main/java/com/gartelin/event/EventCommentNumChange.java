/*
 * Carries an id, a boolean flag and a like count for subscribers.
 */
package com.gartelin.event;

public class EventCommentNumChange {
public EventCommentNumChange(String id, boolean isFollowed, int likenum) {
    mId = id;
    mIsFollowed = isFollowed;
    mLikeNum = likenum;
}

public String mId;
public boolean mIsFollowed;
public int mLikeNum;
}
