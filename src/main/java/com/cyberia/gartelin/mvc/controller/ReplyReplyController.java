/*
 * Sends the user's answer to an existing reply and drives a pending row in the view. reply checks
 * its inputs and then asks CommentReplyModel to post the text. onBegin builds a Reply from the
 * target reply and the current user and shows it as pending. The end callbacks either fill in the
 * server id and pass the row to dataSuccess, or pass it to dataErr with an error text. A success
 * also sends a tracking log tied to mAliyunViewId.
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
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.haokanugc.comment.CommentView;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseReply;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;
import com.cyberia.gartelin.mvc.model.CommentReplyModel;
import com.cyberia.gartelin.mvc.viewinterface.ReplyReplyViewInterface;

public class ReplyReplyController {

    public ReplyReplyViewInterface mView;
    /**
     * The reply being answered. Its target id, comment id, reply id and author feed both the
     * request and the pending row.
     */
    public ResponseBody_ReplyList.Reply mTargetReply;
    public ResponseBody_CommentList.Comment mComment;
    public String mAliyunViewId;

    public ReplyReplyController(ReplyReplyViewInterface viewInterface,ResponseBody_ReplyList.Reply reply, String aliyunviewId) {
        mView = viewInterface;
        mTargetReply = reply;
        mAliyunViewId = aliyunviewId;
    }

    public void reply(Context context , String content , CommentView commentView){
        // Returns without touching the view when there is no view or target, or when the text is
        // null or empty. Text of only whitespace still goes through.
        if (mView == null || mTargetReply == null || TextUtils.isEmpty(content))
            return;
        // The arguments are the target reply's target id, comment id, reply id and author uid,
        // followed by the new text.
        new CommentReplyModel(context).replyReply(mTargetReply.commentTargetId, mTargetReply.commentId, mTargetReply.replayId, mTargetReply.fromUid, content,
                new onDataResponseListener<ResponseBody_ReleaseReply>() {
                    private ResponseBody_CommentList.Comment comment;

                    @Override
                    public void onBegin() {
                        // A placeholder is built as the request starts. mComment is replaced on
                        // every call; each listener keeps its own placeholder for its callbacks.
                        comment = mComment = new ResponseBody_CommentList.Comment();
                        ResponseBody_ReplyList.Reply reply = new ResponseBody_ReplyList.Reply();
                        reply.commentId = mTargetReply.commentId;
                        reply.commentTargetId = mTargetReply.commentTargetId;
                        reply.replyType = 2;
                        reply.content = content;
                        // The author fields are read from the UserManager singleton at the moment
                        // the request begins.
                        reply.fromUid = UserManager.getInstance().userId;
                        reply.fromUserName = UserManager.getInstance().nickname;
                        reply.fromUserUrl = UserManager.getInstance().avatar;
                        // The target fields point back at the reply being answered, naming its id,
                        // author uid and author name.
                        reply.targetReplyId = mTargetReply.replayId;
                        reply.targetUid = mTargetReply.fromUid;
                        reply.targetUserName = mTargetReply.fromUserName;
                        reply.likeNum = 0;
                        reply.isLike = 0;
                        // Holds a localized text while the request is open. Only onDataSucess
                        // clears it; the failure paths leave it set.
                        reply.mIsReplying = LanguageUtil.getString("sendNow" , R.string.sendNow);
                        // Uses local device time in milliseconds, not a server time.
                        reply.createtime = System.currentTimeMillis();
                        comment.setMyReply(reply);
                        mView.showLoadingLayout(comment);
                    }

                    @Override
                    public void onDataEmpty() {
                        // An empty response counts as a failure, and the same pending row reaches
                        // the view with the text "Empty".
                        mView.dataErr(comment, "Empty");
                        LogHelper.d("test" , "reply onDataEmpty");
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        mView.dataErr(comment , msg);
                        LogHelper.d("test" , "reply onDataFailed:"+msg);
                    }

                    @Override
                    public void onNetError() {
                        mView.dataErr(comment , "网络错误");
                        LogHelper.d("test" , "reply onNetError");
                    }

                    @Override
                    public void onDataSucess(ResponseBody_ReleaseReply data) {
                        // The pending row takes the new id from the response before it is handed
                        // to the view.
                        comment.getMyReply().replayId = data.resultId;
                        comment.getMyReply().mIsReplying = null;
                        mView.dataSuccess(comment);
                        LogHelper.d("test" , "reply onDataSuccess");

                        // Logged only after a success. The group id is the target's
                        // commentTargetId and the receiving user is the author being answered.
                        new EventTrackLogBuilder()
                                .viewId(mAliyunViewId)
                                .action(ActionId.ACTION_7)
                                .groupId(mTargetReply.commentTargetId)
                                .toUserId(mTargetReply.fromUid)
                                .sendLog();
                    }
                });
    }


}
