/*
 * Posts a new comment on a group, or a reply, through two /social endpoints and reports each
 * outcome to an onDataResponseListener. Each public method builds its own request body from the
 * UserManager identity and its arguments, and uses that body both to construct the header and as
 * the RequestEntity body. It then passes a Retrofit call to the inherited doHttp_v1 with the io
 * and Android main-thread schedulers. replyComment and replyReply share one endpoint and body type
 * and differ only in targetReplyId and replyType. Each method's anonymous HttpV1Callback maps
 * header resCode and body status onto the listener.
 */
package com.cyberia.gartelin.mvc.model;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseComment;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseReply;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseComment;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseReply;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import unnamed.Logger;
import io.reactivex.disposables.Disposable;
import unnamed.UserManager;
import io.reactivex.schedulers.Schedulers;

public class CommentReplyModel extends BaseApi{

    public CommentReplyModel(Context appCtx) {
        super(appCtx);
    }

    //发布评论
    public void commentGroup(String groupId, String toUserId, String inputEmitString, final onDataResponseListener<ResponseBody_ReleaseComment> listener) {

        // groupId becomes targetId, toUserId becomes targetUid and inputEmitString becomes the
        // content, none of them checked. With no listener or context the method returns before
        // onBegin, so nothing is sent and no callback fires.
        if (null == listener || mContext == null) {
            return;
        }

        listener.onBegin();
        final RequestEntity request = new RequestEntity();
        RequestBody_ReleaseComment requestBody = new RequestBody_ReleaseComment();
        // Identity is read from the UserManager singleton as it stands at call time.
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.token = UserManager.getInstance().token;
        // commentGroup always sends flag 0.
        requestBody.flag = 0;
        requestBody.targetId = groupId;
        requestBody.targetUid = toUserId;
        requestBody.content = inputEmitString;

        // The same body object feeds the header constructor and is also set as the body.
        request.setHeader(new RequestHeader<>(requestBody));
        request.setBody(requestBody);

        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService service) {
                        // request must be final for the anonymous dispatcher to capture it; the
                        // URL is URL_HOST followed by /social/saveComment.
                        return service.releaseComment(UrlsUtil.URL_HOST + "/social/saveComment", request);
                    }
                },
                Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_ReleaseComment>() {
                    @Override
                    public void onNetError() {
                        listener.onNetError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error is reported as a data failure carrying e.getMessage(),
                        // which may be null, not as a network error.
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseEntity<ResponseBody_ReleaseComment> responseEntity) {
                        // Success needs header resCode 0 and a non-null body with status 0, and
                        // unlike the list models there is no empty outcome. A header failure
                        // reports header.resMsg. A body failure reports body.err, or header.resMsg
                        // when the body is null. For example, resCode 0 with a null body yields
                        // onDataFailed(header.resMsg).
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

                    @Override
                    public void onDataFailed(String resMsg) {
                        listener.onDataFailed(resMsg);
                    }

                    @Override
                    public ResponseEntity<ResponseBody_ReleaseComment> dealResponse(ResponseEntity<ResponseBody_ReleaseComment> responseEntity) {
                        return responseEntity;
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                });
    }

    //回复评论
    public void replyComment(String groupId, String commentId, String toUserId, String content, final onDataResponseListener<ResponseBody_ReleaseReply> listener) {

        // The caller's commentId fills both commentId and targetReplyId; together with replyType
        // this is what separates the request from replyReply. A null listener or context returns
        // before onBegin, with no callback.
        if (null == listener || mContext == null) {
            return;
        }

        listener.onBegin();
        final RequestEntity request = new RequestEntity();
        RequestBody_ReleaseReply requestBody = new RequestBody_ReleaseReply();
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.token = UserManager.getInstance().token;
        // fromUid repeats the current user id alongside userId.
        requestBody.fromUid = UserManager.getInstance().userId;
        requestBody.groupId = groupId;
        requestBody.commentId = commentId;
        requestBody.targetReplyId = commentId;
        requestBody.targetUid = toUserId;

        // replyType 1 here against 2 in replyReply is the other field that tells the two calls
        // apart on the shared endpoint.
        requestBody.replyType = 1;
        requestBody.content = content;

        request.setHeader(new RequestHeader<>(requestBody));
        request.setBody(requestBody);

        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService service) {
                        // Same service method and path as replyReply; only the body contents
                        // differ.
                        return service.releaseReply(UrlsUtil.URL_HOST + "/social/saveCommentReply", request);
                    }
                },
                Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_ReleaseReply>() {
                    @Override
                    public void onNetError() {
                        listener.onNetError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseEntity<ResponseBody_ReleaseReply> responseEntity) {
                        // Same mapping as commentGroup. A non-zero resCode gives header.resMsg, a
                        // non-zero status gives body.err, and a null body falls back to
                        // header.resMsg.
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

                    @Override
                    public void onDataFailed(String resMsg) {
                        listener.onDataFailed(resMsg);
                    }

                    @Override
                    public ResponseEntity<ResponseBody_ReleaseReply> dealResponse(ResponseEntity<ResponseBody_ReleaseReply> responseEntity) {
                        // Passes the response through unchanged, so onSuccess applies its own
                        // checks to it.
                        return responseEntity;
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                });
    }

    //回复子回复
    public void replyReply(String groupId, String commentId, String replyId, String toUserId, String content, final onDataResponseListener<ResponseBody_ReleaseReply> listener) {

        // replyId becomes targetReplyId, while commentId still names the parent comment. Returns
        // before onBegin, with no callback, when the listener or context is null.
        if (null == listener || mContext == null) {
            return;
        }

        listener.onBegin();
        final RequestEntity request = new RequestEntity();
        RequestBody_ReleaseReply requestBody = new RequestBody_ReleaseReply();
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.token = UserManager.getInstance().token;
        requestBody.fromUid = UserManager.getInstance().userId;
        requestBody.groupId = groupId;
        requestBody.commentId = commentId;
        requestBody.targetReplyId = replyId;
        requestBody.targetUid = toUserId;

        // replyType 2 distinguishes this call from replyComment, which sends 1 on the same
        // endpoint.
        requestBody.replyType = 2;
        requestBody.content = content;

        request.setHeader(new RequestHeader<>(requestBody));
        request.setBody(requestBody);

        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService service) {
                        return service.releaseReply(UrlsUtil.URL_HOST + "/social/saveCommentReply", request);
                    }
                },
                Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_ReleaseReply>() {
                    @Override
                    public void onNetError() {
                        listener.onNetError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseEntity<ResponseBody_ReleaseReply> responseEntity) {
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                                listener.onDataSucess(responseEntity.getBody());
                            } else {
                                // Both failure paths here also log the header resCode and resMsg
                                // under the "test" tag. The body-status branch logs header values
                                // even though it reports body.err to the listener.
                                listener.onDataFailed(responseEntity.getBody() != null ? responseEntity.getBody().err : responseEntity.getHeader().resMsg);
                                Logger.log("test", "reply Failed：" + "resCode" + responseEntity.getHeader().resCode + ",resMsg:" + responseEntity.getHeader().resMsg);
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                            Logger.log("test", "reply Failed：" + responseEntity.getHeader().resCode + ",resMsg:" + responseEntity.getHeader().resMsg);
                        }
                    }

                    @Override
                    public void onDataFailed(String resMsg) {
                        // Forwards a failure message raised on the HttpV1Callback side to the
                        // listener unchanged.
                        listener.onDataFailed(resMsg);
                    }

                    @Override
                    public ResponseEntity<ResponseBody_ReleaseReply> dealResponse(ResponseEntity<ResponseBody_ReleaseReply> responseEntity) {
                        return responseEntity;
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                });
    }

}
