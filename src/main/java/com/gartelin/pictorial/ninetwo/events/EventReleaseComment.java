package com.gartelin.pictorial.ninetwo.events;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;

/**
 * 发布评论成功或者发布回复评论成功事件*
 */
public class EventReleaseComment {
    public String mGroupId;
    public int mCommentNum;
    public ResponseBody_CommentList.Comment mComment;
    public int mFromType = 0;//0表示来自评论点点，1表示来自动态

    /**
     * mFromType is not a constructor argument; it stays 0, from comments, unless setFromType sets
     * 1, from posts.
     */
    public EventReleaseComment(String groupId, int commentNum, ResponseBody_CommentList.Comment comment) {
        mGroupId = groupId;
        mCommentNum = commentNum;
        mComment = comment;
    }

    public int getFromType() {
        return mFromType;
    }

    public void setFromType(int fromType) {
        mFromType = fromType;
    }
}
