/*
 * Carries an id, a boolean flag and a like count, matching EventCommentNumChange field for field.
 */
package com.gartelin.event;

public class EventCommentReplyNumChange {
public EventCommentReplyNumChange(String id, boolean isFollowed, int likenum) {
    mId = id;
    mIsFollowed = isFollowed;
    mLikeNum = likenum;
}

public String mId;
public boolean mIsFollowed;
public int mLikeNum;
}
