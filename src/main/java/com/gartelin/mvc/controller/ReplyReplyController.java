/*
 * Sends a reply to an existing reply and drives the view through an optimistic placeholder.
 * reply() calls CommentReplyModel.replyReply, and its onBegin builds a local Comment whose myReply
 * is filled from the current account and the target reply, then shows it as pending. The result
 * callbacks either confirm that same object with the server id or hand it back with an error
 * message. mComment carries the placeholder from onBegin to the later callbacks.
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
import com.gartelin.mvc.viewinterface.ReplyReplyViewInterface;

public class ReplyReplyController {

    private ReplyReplyViewInterface mView;

    private ResponseBody_CommentList.Comment mComment;
    private ResponseBody_ReplyList.Reply mTargetReply;
    private String mAliyunViewId;

    public ReplyReplyController(ReplyReplyViewInterface view, ResponseBody_ReplyList.Reply targetReply, String aliyunViewId) {
        mView = view;
        mTargetReply = targetReply;
        mAliyunViewId = aliyunViewId;
    }
    /**
     * Returns without sending anything when the view or target is missing, or when the text is
     * null or empty.
     */
    public void reply(Context context, final String content, CommentView view) {
        if (mView == null || mTargetReply==null || TextUtils.isEmpty(content)) {
            return;
        }

        // The target reply supplies every id: its commentTargetId is sent as the group id, its
        // replayId as the reply being answered, and its fromUid as the user being answered.
        CommentReplyModel.replyReply(context, mTargetReply.commentTargetId, mTargetReply.commentId, mTargetReply.replayId, mTargetReply.fromUid, content, new onDataResponseListener<ResponseBody_ReleaseReply>() {
            @Override
            public void onBegin() {
                mComment = new ResponseBody_CommentList.Comment();
                ResponseBody_ReplyList.Reply reply = new ResponseBody_ReplyList.Reply();
                reply.commentId = mTargetReply.commentId;
                reply.commentTargetId = mTargetReply.commentTargetId;
                reply.replyType = 2;
                reply.content = content;

                reply.fromUid = HkAccount.getInstance().mUID;
                reply.fromUserName = HkAccount.getInstance().mNickName;
                reply.fromUserUrl = HkAccount.getInstance().mHeadUrl;

                reply.targetReplyId = mTargetReply.replayId;
                reply.targetUid = mTargetReply.fromUid;
                reply.targetUserName = mTargetReply.fromUserName;

                reply.likeNum = 0;
                reply.isLike = 0;
                // A non-null mIsReplying marks the placeholder as still sending; success sets it
                // back to null.
                reply.mIsReplying = "正在发送...";
                reply.createtime = System.currentTimeMillis();

                mComment.myReply = reply;

                mView.showLoadingLayout(mComment);
            }

            @Override
            public void onDataSucess(ResponseBody_ReleaseReply data) {
                // The server's resultId becomes the placeholder's replayId, so later actions on
                // this item use the server id.
                mComment.myReply.replayId = data.resultId;
                mComment.myReply.mIsReplying = null;
                mView.dataSuccess(mComment);

                // Analytics event tagged with the view id given to the constructor; it is sent
                // only after a successful reply.
                new AliLogBuilder().viewId(mAliyunViewId).action("7").groupId(mTargetReply.commentTargetId).toUserId(mTargetReply.fromUid).sendLog();
            }

            @Override
            public void onDataEmpty() {
                // Every failure path passes the same placeholder back, so the view can find the
                // item it showed in onBegin.
                mView.dataErr(mComment, "Empty");
            }

            @Override
            public void onDataFailed(String msg) {
                mView.dataErr(mComment, msg);
            }

            @Override
            public void onNetError() {
                mView.dataErr(mComment, "网络错误");
            }
        });
    }
}
