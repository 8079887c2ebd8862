package com.gartelin.pictorial.ninetwo.events;

/**
 * 删除一级评论或者删除二级评论时候的通知事件*
 */
public class EventDeleteComment {
    public String mGroupId;
    public String mCommentId;
    public int mCommentCount;

    /**
     * The count is passed in, not computed here; nothing bounds it.
     */
    public EventDeleteComment(String groupId, String commentId, int commentCount) {
        mGroupId = groupId;
        mCommentId = commentId;
        mCommentCount = commentCount;
    }
}
