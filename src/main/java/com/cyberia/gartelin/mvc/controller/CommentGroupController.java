/*
 * Posts a comment on a group and mirrors its progress in the view. When the request begins, a
 * local comment is built from the current user and shown in a loading state. The server's outcome
 * then either fills in the new comment id and marks it sent, or reports an error against that same
 * comment. A tracking event is logged only after success.
 */
package com.cyberia.gartelin.mvc.controller;

import com.cyberia.gartelin.eventtracking.ActionId;
import unnamed.UserManager;

import unnamed.LanguageUtil;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.haokanugc.comment.CommentView;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseComment;
import com.cyberia.gartelin.mvc.model.CommentReplyModel;
import com.cyberia.gartelin.mvc.viewinterface.CommentGroupViewInterface;

public class CommentGroupController{
    public CommentGroupViewInterface mView;
    public String mGroupId;
    public String mGroupUid;
    public String mAliyunViewId;
    /**
     * Holds the comment most recently started by comment(); each new send replaces it.
     */
    public ResponseBody_CommentList.Comment mComment;
    public CommentGroupController(CommentGroupViewInterface view, String groupId, String groupUid, String aliyunViewId) {
        this.mView = view;
        this.mGroupId = groupId;
        this.mGroupUid = groupUid;
        this.mAliyunViewId = aliyunViewId;
    }

    /**
     * Does nothing when no view is attached or the content is empty, so no request is made in
     * those cases.
     */
    public void comment(Context context , String content, CommentView commentView) {
        if (mView == null || TextUtils.isEmpty(content)){
            return;
        }
        new CommentReplyModel(context).commentGroup(mGroupId, mGroupUid, content, new onDataResponseListener<ResponseBody_ReleaseComment>() {
            // Keeps this request's own comment, so its callbacks still update the right item after
            // a later send has overwritten mComment. Only onBegin sets it, so onBegin must run
            // before the other callbacks.
            private ResponseBody_CommentList.Comment mSentComment;
            @Override
            public void onBegin() {
                mComment = new ResponseBody_CommentList.Comment();
                mComment.targetId = mGroupId;
                mComment.content = content;
                mComment.collectNum = 0;
                mComment.isLike = 0;
                mComment.fromUid = UserManager.getInstance().userId;
                mComment.userName = UserManager.getInstance().nickname;
                mComment.userUrl = UserManager.getInstance().avatar;
                // The placeholder label marks the comment as still sending until success clears
                // it.
                mComment.mIsReplying = LanguageUtil.getString("sendNow", R.string.sendNow);
                // Creation time is local wall-clock milliseconds, set before the server replies.
                mComment.createtime = System.currentTimeMillis();
                mSentComment = mComment;
                mView.showLoadingLayout(mComment);
            }
            @Override
            public void onNetError() {
                mView.dataErr(mSentComment, "网络错误");
            }
            @Override
            public void onDataFailed(String hint) {
                mView.dataErr(mSentComment, hint);
            }

            @Override
            public void onDataEmpty() {
                mView.dataErr(mSentComment, "Empty");
            }

            @Override
            public void onDataSucess(ResponseBody_ReleaseComment responseBody) {
                // Success swaps the placeholder for a real comment by taking the id the server
                // returned and clearing the sending label and reply controller.
                mSentComment.commentId = responseBody.resultId;
                mSentComment.mIsReplying = null;
                mSentComment.mReplyListController = null;
                mView.dataSuccess(mSentComment);

                // The event is logged only after the view has been told of the success, so failed
                // posts are never counted.
                new EventTrackLogBuilder()
                        .viewId(mAliyunViewId).action(ActionId.addComment).groupId(mGroupId).toUserId(mGroupUid).sendLog();
            }
        });
    }
}
