/*
 * Deletes a single comment, given at construction, on the server and reports the outcome to a
 * DeleteCommentInterface view. While the request runs, the comment carries a deleting status text.
 * Success, failure and network error each clear that text before calling the view.
 */
package com.gartelin.mvc.controller;

import android.content.Context;

import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.gartelin.mvc.model.DeleteCommentReplyModel;
import com.gartelin.mvc.viewinterface.DeleteCommentInterface;

public class DeleteCommentController {

    private DeleteCommentInterface mView;

    /**
     * Fixed at construction; its targetId and commentId are what the delete request sends.
     */
    private ResponseBody_CommentList.Comment mReadToDeleteComment;

    public DeleteCommentController(DeleteCommentInterface view, ResponseBody_CommentList.Comment comment) {
        mView = view;
        mReadToDeleteComment = comment;
    }

    /**
     * Does nothing when there is no view. Only the status field and the view callbacks are
     * touched; the comment is not removed from any list here.
     */
    public void deleteComment(Context context) {
        if (mView == null) {
            return;
        }

        DeleteCommentReplyModel.delteComment(context, mReadToDeleteComment.targetId, mReadToDeleteComment.commentId, new onDataResponseListener<ResponseBody_Base>() {

            @Override
            public void onBegin() {
                mReadToDeleteComment.mIsReplying = "删除中...";
            }

            @Override
            public void onDataSucess(ResponseBody_Base data) {
                mReadToDeleteComment.mIsReplying = null;
                mView.dataSuccess();
            }

            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onDataFailed(String errMsg) {
                mReadToDeleteComment.mIsReplying = null;
                mView.dataFail(errMsg);
            }

            @Override
            public void onNetError() {
                mReadToDeleteComment.mIsReplying = null;
                mView.dataFail("网络错误");
            }
        });
    }
}
