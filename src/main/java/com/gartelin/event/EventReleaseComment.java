/*
 * Carries a group id together with a comment count for subscribers.
 */
package com.gartelin.event;

public class EventReleaseComment {

    public EventReleaseComment(String groupId, int commentNum) {
        mGroupId = groupId;
        mCommentNum = commentNum;
    }

    public String mGroupId;
    public int mCommentNum;

}
