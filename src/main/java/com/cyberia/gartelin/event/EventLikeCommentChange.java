/*
 * Carries a group id, a comment id and an int like code. All three are set in the constructor, and
 * each also has a getter and setter pair.
 */
package com.cyberia.gartelin.event;

public class EventLikeCommentChange {
    /**
     * 动态的id
     */
    public String mGroupId;
    /**
     * 一级评论的id
     */
    public String mCommentId;
    /**
     * 1代表评论被点赞，2代表取消点赞对象是评论
     */
    public int mIsLike;


    /**
     * Stores the arguments unchanged. No check limits isLike to the two documented codes, so any
     * other int passes through to receivers.
     */
    public EventLikeCommentChange(String groupId, String commentId, int isLike) {
        mGroupId = groupId;
        mCommentId = commentId;
        mIsLike = isLike;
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
