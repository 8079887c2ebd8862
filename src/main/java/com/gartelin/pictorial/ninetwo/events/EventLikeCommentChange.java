/*
 * Describes a change to a comment's like state: a group id, a comment id and an int like value,
 * all given to the constructor and replaceable through setters.
 */
package com.gartelin.pictorial.ninetwo.events;

public class EventLikeCommentChange {
    private int mIsLike;
    private String mCommentId;
    private String mGroupId;

    /**
     * Arguments come in group, comment, like order, which differs from the order the fields are
     * declared in.
     */
    public EventLikeCommentChange(String groupId, String commentId, int isLike) {
        this.mGroupId = groupId;
        this.mCommentId = commentId;
        this.mIsLike = isLike;
    }

    public String getCommentId() {
        return mCommentId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public int getIsLike() {
        return mIsLike;
    }

    public void setCommentId(String commentId) {
        mCommentId = commentId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setIsLike(int isLike) {
        mIsLike = isLike;
    }
}
