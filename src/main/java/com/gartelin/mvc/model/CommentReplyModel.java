/*
 * Posts new comments and replies for the logged-in user. Each of the three static methods fills a
 * request body from HkAccount and its arguments, wraps it with a header and calls onBegin first.
 * The request runs on an IO thread, and the listener hears back on the main thread. commentGroup
 * targets a group, replyComment answers a comment with replyType 1 and replyReply answers a reply
 * with replyType 2. The two reply kinds share one endpoint, and all three handle responses the
 * same way.
 */
package com.gartelin.mvc.model;

import android.content.Context;

import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseComment;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseReply;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseComment;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseReply;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentReplyModel {

    /**
     * Comments directly on a group; groupAuthorId is sent as the target user.
     */
    public static void commentGroup(final Context context, final String groupId, final String groupAuthorId, final String content, final onDataResponseListener<ResponseBody_ReleaseComment> listener) {
        // Without a listener or a context, nothing is sent and no callback fires.
        if (listener == null || context == null) {
            return;
        }

        listener.onBegin();

        RequestEntity<RequestBody_ReleaseComment> entity = new RequestEntity<>();
        RequestBody_ReleaseComment requestBody = new RequestBody_ReleaseComment();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.token = HkAccount.getInstance().mToken;
        requestBody.flag = 0;
        requestBody.targetId = groupId;
        requestBody.targetUid = groupAuthorId;
        requestBody.content = content;

        RequestHeader header = new RequestHeader(requestBody);
        entity.setHeader(header);
        entity.setBody(requestBody);

        HttpRetrofitManager.getInstance().getRetrofitService().releaseComment("https://social.api.example/social/saveComment", entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_ReleaseComment>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a connection, the throwable's message goes to onDataFailed; without
                        // one, onNetError is called.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_ReleaseComment> responseEntity) {
                        // Both resCode and status must be 0. On success the whole body is passed
                        // on, so callers read fields such as resultId from it.
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                                listener.onDataSucess(responseEntity.getBody());
                            } else {
                                listener.onDataFailed(responseEntity.getBody() != null ? responseEntity.getBody().err : responseEntity.getHeader().resMsg);
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Replies to a top-level comment rather than to another reply.
     */
    public static void replyComment(final Context context, final String groupId, final String commentId, final String targetUid, final String content, final onDataResponseListener<ResponseBody_ReleaseReply> listener) {
        if (listener == null || context == null) {
            return;
        }

        listener.onBegin();

        RequestEntity<RequestBody_ReleaseReply> entity = new RequestEntity<>();
        RequestBody_ReleaseReply requestBody = new RequestBody_ReleaseReply();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.token = HkAccount.getInstance().mToken;
        // userId and fromUid both come from the current account, so the reply is sent as that
        // user.
        requestBody.fromUid = HkAccount.getInstance().mUID;
        requestBody.groupId = groupId;
        requestBody.commentId = commentId;
        // With no reply to answer, the comment id itself fills targetReplyId. Example: commentId
        // "c1" sends commentId "c1" and targetReplyId "c1".
        requestBody.targetReplyId = commentId;
        requestBody.targetUid = targetUid;
        // replyType 1 here and 2 in replyReply is what tells the two cases apart on the shared
        // endpoint.
        requestBody.replyType = 1;
        requestBody.content = content;

        RequestHeader header = new RequestHeader(requestBody);
        entity.setHeader(header);
        entity.setBody(requestBody);

        HttpRetrofitManager.getInstance().getRetrofitService().releaseReply("https://social.api.example/social/saveCommentReply", entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_ReleaseReply>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_ReleaseReply> responseEntity) {
                        // Same two-level check as commentGroup: a non-zero status reports
                        // body.err, and a non-zero resCode reports the header resMsg.
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                                listener.onDataSucess(responseEntity.getBody());
                            } else {
                                listener.onDataFailed(responseEntity.getBody() != null ? responseEntity.getBody().err : responseEntity.getHeader().resMsg);
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Replies to a reply inside a comment thread. ReplyReplyController passes the target reply's
     * commentTargetId, commentId, replayId and fromUid here.
     */
    public static void replyReply(final Context context, final String groupId, final String commentId, final String targetReplyId, final String targetUid, final String content, final onDataResponseListener<ResponseBody_ReleaseReply> listener) {
        if (listener == null || context == null) {
            return;
        }

        listener.onBegin();

        RequestEntity<RequestBody_ReleaseReply> entity = new RequestEntity<>();
        RequestBody_ReleaseReply requestBody = new RequestBody_ReleaseReply();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.token = HkAccount.getInstance().mToken;
        requestBody.fromUid = HkAccount.getInstance().mUID;
        requestBody.groupId = groupId;
        requestBody.commentId = commentId;
        // Unlike replyComment, the answered reply's own id fills targetReplyId, while commentId
        // stays the parent comment.
        requestBody.targetReplyId = targetReplyId;
        requestBody.targetUid = targetUid;
        requestBody.replyType = 2;
        requestBody.content = content;

        RequestHeader header = new RequestHeader(requestBody);
        entity.setHeader(header);
        entity.setBody(requestBody);

        HttpRetrofitManager.getInstance().getRetrofitService().releaseReply("https://social.api.example/social/saveCommentReply", entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_ReleaseReply>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a connection, the throwable's message goes to onDataFailed; without
                        // one, onNetError is called.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_ReleaseReply> responseEntity) {
                        // Both codes must be 0 for onDataSucess; otherwise body.err, or the header
                        // resMsg when the body is null, goes to onDataFailed.
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                                listener.onDataSucess(responseEntity.getBody());
                            } else {
                                listener.onDataFailed(responseEntity.getBody() != null ? responseEntity.getBody().err : responseEntity.getHeader().resMsg);
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }
}
