/*
 * Posts a reply to one target comment using the same optimistic flow as a new comment. onBegin
 * builds a placeholder row whose myReply is filled from the target comment and the signed-in
 * account, and the view shows it at once. Later callbacks report that same object as either
 * succeeded or failed. On success the placeholder takes the server's reply id and a log event is
 * sent.
 */
package com.gartelin.mvc.controller;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.comment.CommentView;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseReply;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.mvc.model.CommentReplyModel;
import com.gartelin.mvc.viewinterface.ReplyCommentViewInterface;

public class ReplyCommentController {

    private ResponseBody_CommentList.Comment mTargetComment;
    private ReplyCommentViewInterface mView;
    /**
     * Placeholder for the most recent reply. It is set in onBegin and read by the later callbacks,
     * so those callbacks depend on onBegin having run first.
     */
    private ResponseBody_CommentList.Comment mComment;
    private String mAliyunViewId;

    public ReplyCommentController(ReplyCommentViewInterface view, ResponseBody_CommentList.Comment targetComment, String aliyunViewId) {
        mView = view;
        mTargetComment = targetComment;
        mAliyunViewId = aliyunViewId;
    }

    public void reply(Context context, String content, CommentView commentView) {
        // A missing view, a missing target comment or blank content means no request is made and
        // no placeholder is shown.
        if (mView == null || mTargetComment == null || TextUtils.isEmpty(content)) {
            return;
        }

        CommentReplyModel.replyComment(context, mTargetComment.targetId, mTargetComment.commentId, mTargetComment.fromUid, content, new onDataResponseListener<ResponseBody_ReleaseReply>() {

            @Override
            public void onBegin() {
                mComment = new ResponseBody_CommentList.Comment();
                ResponseBody_ReplyList.Reply reply = new ResponseBody_ReplyList.Reply();
                reply.commentId = mTargetComment.commentId;
                reply.commentTargetId = mTargetComment.targetId;
                reply.replyType = 1;
                reply.content = content;
                reply.fromUid = HkAccount.getInstance().mUID;
                reply.fromUserName = HkAccount.getInstance().mNickName;
                reply.fromUserUrl = HkAccount.getInstance().mHeadUrl;
                // The reply is aimed at the comment itself, so the target reply id is the
                // comment's id and the target user is the comment's author.
                reply.targetReplyId = mTargetComment.commentId;
                reply.targetUid = mTargetComment.fromUid;
                reply.targetUserName = mTargetComment.userName;
                reply.likeNum = 0;
                reply.isLike = 0;
                // A non-null status marks the reply as still sending; the success callback sets it
                // back to null.
                reply.mIsReplying = "正在发送...";
                reply.createtime = System.currentTimeMillis();
                mComment.myReply = reply;
                mView.showLoadingLayout(mComment);
            }

            @Override
            public void onDataSucess(ResponseBody_ReleaseReply data) {
                // The reply id exists only once the server answers, so it is filled in here rather
                // than in onBegin.
                mComment.myReply.replayId = data.resultId;
                mComment.myReply.mIsReplying = null;
                mView.dataSuccess(mComment);

                new AliLogBuilder().viewId(mAliyunViewId).action("7")
                        .groupId(mTargetComment.targetId).toUserId(mTargetComment.fromUid).sendLog();
            }

            @Override
            public void onDataEmpty() {
                mView.dataErr(mComment, "Empty");
            }

            @Override
            public void onDataFailed(String errMsg) {
                mView.dataErr(mComment, errMsg);
            }

            @Override
            public void onNetError() {
                mView.dataErr(mComment, "网络错误");
            }
        });
    }
}
