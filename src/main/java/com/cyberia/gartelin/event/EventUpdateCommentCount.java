/*
 * Carries a group id and a comment count, both set once by the constructor.
 */
package com.cyberia.gartelin.event;

public class EventUpdateCommentCount {
    public String mGroupId;
    public int mCommentNum;

    public EventUpdateCommentCount(String GroupId, int CommentNum) {
        mGroupId = GroupId;
        mCommentNum = CommentNum;
    }
}
