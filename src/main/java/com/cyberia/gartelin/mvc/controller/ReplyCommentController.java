/*
 * Posts a reply to one comment and builds a local reply row so the view can show it before the
 * server answers. reply() checks its inputs, then CommentReplyModel sends the request; onBegin
 * creates a Comment wrapping a Reply filled from the target comment and the current user, with a
 * sending label, and passes it to showLoadingLayout. Each outcome passes that same object on:
 * dataErr with a message, or dataSuccess after the server's resultId is stored as replayId and the
 * label is cleared. The tracking log is sent only on success.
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
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseReply;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;
import com.cyberia.gartelin.mvc.model.CommentReplyModel;
import com.cyberia.gartelin.mvc.viewinterface.ReplyCommentViewInterface;

public class ReplyCommentController {

    public ReplyCommentViewInterface mView;
    /**
     * The comment being replied to; its targetId, commentId and fromUid identify the request.
     */
    public ResponseBody_CommentList.Comment       mTargetComment;

    /**
     * The row built by the most recent onBegin; each new reply replaces it.
     */
    public ResponseBody_CommentList.Comment       mComment;

    /**
     * View id attached to the tracking log sent after a successful reply.
     */
    public String                  mAliyunViewId;

    public ReplyCommentController(ReplyCommentViewInterface rcvi,ResponseBody_CommentList.Comment comment,String aliyunViewId) {
        mView = rcvi;
        mTargetComment = comment;
        mAliyunViewId = aliyunViewId;
    }

    /**
     * Returns without a request when there is no view, no target, or content that is null or
     * empty.
     */
    public void reply(final Context context,final String content,final CommentView commentView) {
        if(mView==null)return;
        if(mTargetComment==null)return;
        if(TextUtils.isEmpty(content))return;

        new CommentReplyModel(context).replyComment(mTargetComment.targetId,
                mTargetComment.commentId,
                mTargetComment.fromUid,
                content,
                new onDataResponseListener<ResponseBody_ReleaseReply>() {

                    // Belongs to this one listener, so the later callbacks for this request always
                    // use the row that this request's onBegin built.
                    private ResponseBody_CommentList.Comment mSentComment;

                    @Override
                    public void onBegin() {

                        // mComment is created anew on every onBegin. The later callbacks act on
                        // the comment created for this request.
                        mSentComment = mComment = new ResponseBody_CommentList.Comment();
                        ResponseBody_ReplyList.Reply reply = new ResponseBody_ReplyList.Reply();

                        // The reply is addressed to the top comment itself: targetReplyId and
                        // targetUid come from the target comment, with replyType 1.
                        reply.commentId = mTargetComment.commentId;
                        reply.commentTargetId = mTargetComment.targetId;
                        reply.replyType = 1;

                        reply.content = content;
                        reply.fromUid = UserManager.getInstance().userId;
                        reply.fromUserName = UserManager.getInstance().nickname;
                        reply.fromUserUrl = UserManager.getInstance().avatar;

                        reply.targetReplyId = mTargetComment.commentId;
                        reply.targetUid = mTargetComment.fromUid;
                        reply.targetUserName = mTargetComment.userName;

                        reply.likeNum = 0;
                        reply.isLike = 0;
                        reply.mIsReplying = LanguageUtil.getString("sendNow",R.string.sendNow);
                        // Local clock time in milliseconds, used until the server's data replaces
                        // this row.
                        reply.createtime  = System.currentTimeMillis();

                        mSentComment.setMyReply(reply);
                        mView.showLoadingLayout(mSentComment);
                    }

                    @Override
                    public void onDataEmpty() {
                        mView.dataErr(mSentComment,"Empty");
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        mView.dataErr(mSentComment,msg);
                    }

                    @Override
                    public void onNetError() {
                        // Network errors use a fixed message, while server failures pass on their
                        // own text.
                        mView.dataErr(mSentComment,"\u7f51\u7edc\u9519\u8bef");
                    }

                    @Override
                    public void onDataSucess(ResponseBody_ReleaseReply data) {

                        // The server's resultId becomes replayId, which
                        // CommentListController.deleteReply later sends to delete this reply.
                        mSentComment.getMyReply().replayId = data.resultId;
                        mSentComment.getMyReply().mIsReplying = null;
                        mView.dataSuccess(mSentComment);
                        new EventTrackLogBuilder().viewId(mAliyunViewId).action(ActionId.ACTION_7).groupId(mTargetComment.targetId).toUserId(mTargetComment.fromUid).sendLog();
                    }
                });
    }

}
