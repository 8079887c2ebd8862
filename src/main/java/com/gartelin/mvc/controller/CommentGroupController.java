/*
 * Posts a new top-level comment on a group and takes the view through an optimistic flow. The
 * model call's listener builds a local placeholder comment from the signed-in account before the
 * request completes and hands it to the view to show. It then reports that same object back as
 * either succeeded or failed. On success the placeholder takes the server-assigned id and a log
 * event is sent.
 */
package com.gartelin.mvc.controller;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.comment.CommentView;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseComment;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.mvc.model.CommentReplyModel;
import com.gartelin.mvc.viewinterface.CommentGroupViewInterface;

import java.util.ArrayList;

public class CommentGroupController {

    private CommentGroupViewInterface mView;
    private String mGroupId;
    private String mGroupUid;
    private ResponseBody_CommentList.Comment mComment;
    private String mAliyunViewId;

    public CommentGroupController(CommentGroupViewInterface view, String groupId, String groupUid, String aliyunViewId) {
        mView = view;
        mGroupId = groupId;
        mGroupUid = groupUid;
        mAliyunViewId = aliyunViewId;
    }

    /**
     * Returns without a request when there is no view or the text is null or empty, so blank input
     * never puts a placeholder on screen.
     */
    public void comment(Context context, String content, CommentView commentView) {
        if (mView == null || TextUtils.isEmpty(content)) {
            return;
        }

        CommentReplyModel.commentGroup(context, mGroupId, mGroupUid, content, new onDataResponseListener<ResponseBody_ReleaseComment>() {

            private ResponseBody_CommentList.Comment mComment;

            @Override
            public void onBegin() {
                // The placeholder is built in onBegin and kept in this listener's mComment, so
                // every later callback receives the object the view is already showing.
                mComment = new ResponseBody_CommentList.Comment();
                mComment.targetId = mGroupId;
                mComment.content = content;
                mComment.collectNum = 0;
                mComment.isLike = 0;
                mComment.fromUid = HkAccount.getInstance().mUID;
                mComment.userName = HkAccount.getInstance().mNickName;
                mComment.userUrl = HkAccount.getInstance().mHeadUrl;
                // A non-null mIsReplying marks the item as still sending; success sets it back to
                // null below.
                mComment.mIsReplying = "正在发送...";
                mComment.createtime = System.currentTimeMillis();
                mComment.replyList = new ArrayList<>();
                mView.showLoadingLayout(mComment);
            }

            @Override
            public void onDataSucess(ResponseBody_ReleaseComment data) {
                // The server id is only known at this point, so until now the placeholder has no
                // commentId.
                mComment.commentId = data.resultId;
                mComment.mIsReplying = null;
                mView.dataSuccess(mComment);

                new AliLogBuilder().viewId(mAliyunViewId).action("3")
                        .groupId(mGroupId).toUserId(mGroupUid).sendLog();
            }

            @Override
            public void onDataEmpty() {
                // Each failure path passes the placeholder back with a reason, so the view can
                // find and handle the item it added in onBegin.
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
