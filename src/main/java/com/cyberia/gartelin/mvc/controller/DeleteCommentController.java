/*
 * Sends a delete request for the one comment given at construction and reports the result to a
 * DeleteCommentInterface, which handles any list or screen updates.
 */
package com.cyberia.gartelin.mvc.controller;

import unnamed.LanguageUtil;

import android.content.Context;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.mvc.model.DeleteCommentReplyModel;
import com.cyberia.gartelin.mvc.viewinterface.DeleteCommentInterface;

/**
 * Holds one comment to delete. onBegin sets the deleting label on the comment; success or failure
 * clears it and informs mView.
 */
public class DeleteCommentController {

    public DeleteCommentInterface mView ;

    /**
     * The comment whose targetId and commentId identify the delete request; its status label is
     * changed by the callbacks.
     */
    public ResponseBody_CommentList.Comment mReadToDeleteComment;

    public DeleteCommentController(DeleteCommentInterface dcf, ResponseBody_CommentList.Comment comment){
        mView = dcf;
        this.mReadToDeleteComment = comment;
    }


    public void deleteComment(Context context){
        // Without a view nothing is sent, so the callbacks can call mView without a null check.
        if (mView == null){ return; }
        new DeleteCommentReplyModel(context).delteComment(mReadToDeleteComment.targetId, mReadToDeleteComment.commentId, new onDataResponseListener<ResponseBody_Base>(){

            @Override
            public void onBegin() {
                mReadToDeleteComment.mIsReplying = LanguageUtil.getString("deleteing", R.string.deleteing);

            }

            // An empty response neither clears the deleting label nor calls mView.
            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onDataFailed(String msg) {
                mReadToDeleteComment.mIsReplying = null;
                mView.dataFail(msg);
            }

            @Override
            public void onNetError() {
                mReadToDeleteComment.mIsReplying = null;
                // A network error is reported through the same dataFail path as a server failure,
                // with a fixed message.
                mView.dataFail("网络错误");
            }

            @Override
            public void onDataSucess(ResponseBody_Base data) {
                mReadToDeleteComment.mIsReplying = null;
                mView.dataSuccess();
            }
        });

    }
}
