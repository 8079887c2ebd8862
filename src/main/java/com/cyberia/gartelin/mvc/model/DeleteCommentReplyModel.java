/*
 * Deletes a comment or a single reply through the /social/delComment endpoint and reports the
 * outcome to an onDataResponseListener typed with ResponseBody_Base. Both methods build a
 * RequestBody_DelComment with the current user id and the group and comment ids. They differ only
 * in flag ("1" or "2") and in replyId, which is empty or the caller's value. The request goes to
 * the inherited doHttp_v1 with the io and Android main-thread schedulers. Each anonymous
 * HttpV1Callback then maps header resCode and body status to success or failure.
 */
package com.cyberia.gartelin.mvc.model;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_DelComment;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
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
import io.reactivex.disposables.Disposable;
import unnamed.UserManager;
import io.reactivex.schedulers.Schedulers;

public class DeleteCommentReplyModel extends BaseApi{

    public DeleteCommentReplyModel(Context appCtx) {
        super(appCtx);
    }

    public void delteComment(final String groupId, String commentId, final onDataResponseListener<ResponseBody_Base> listener) {

        // Returns before onBegin when the listener or context is null, so no request is sent and
        // no callback is made.
        if (null == listener || mContext == null) {
            return;
        }

        listener.onBegin();
        final RequestEntity request = new RequestEntity();
        RequestBody_DelComment requestBody = new RequestBody_DelComment();
        // The user id is read from UserManager at call time.
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.groupId = groupId;
        requestBody.commentId = commentId;
        // flag "1" with an empty replyId separates this request from delteReply, which sends flag
        // "2" and the caller's replyId.
        requestBody.flag = "1";
        requestBody.replyId = "";

        // The same body object is used to build the header and is set as the body.
        request.setHeader(new RequestHeader<>(requestBody));
        request.setBody(requestBody);


        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService service) {
                        // request is final so the anonymous dispatcher can capture it; both delete
                        // methods use this same service method and path.
                        return service.delComment(UrlsUtil.URL_HOST + "/social/delComment", request);
                    }
                },
                Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_Base>() {
                    @Override
                    public void onNetError() {
                        listener.onNetError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Thrown errors become data failures carrying e.getMessage(), not network
                        // errors.
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseEntity<ResponseBody_Base> responseEntity) {
                        // Success requires header resCode 0 and a body with status 0, and the
                        // ResponseBody_Base itself is handed to onDataSucess. A header error
                        // reports header.resMsg. A body error reports body.err, or header.resMsg
                        // when the body is null.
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
                    public ResponseEntity<ResponseBody_Base> dealResponse(ResponseEntity<ResponseBody_Base> responseEntity) {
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

    /**
     * Removes one reply under commentId. replyId is sent as given, and a null listener or context
     * returns before onBegin with no callback.
     */
    public void delteReply(final String groupId, final String commentId, String replyId, final onDataResponseListener<ResponseBody_Base> listener) {

        if (null == listener || mContext == null) {
            return;
        }

        listener.onBegin();
        final RequestEntity request = new RequestEntity();
        RequestBody_DelComment requestBody = new RequestBody_DelComment();
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.groupId = groupId;
        // flag "2" and the caller's replyId are what distinguish this request from delteComment's,
        // which sends "1" and an empty replyId.
        requestBody.flag = "2";
        requestBody.commentId = commentId;
        requestBody.replyId = replyId;

        request.setHeader(new RequestHeader<>(requestBody));
        request.setBody(requestBody);


        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService service) {
                        // Same endpoint and service method as delteComment.
                        return service.delComment(UrlsUtil.URL_HOST + "/social/delComment", request);
                    }
                },
                Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_Base>() {
                    @Override
                    public void onNetError() {
                        listener.onNetError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseEntity<ResponseBody_Base> responseEntity) {
                        // Same mapping as delteComment. A non-zero resCode gives header.resMsg,
                        // and a non-zero status gives body.err, or header.resMsg when the body is
                        // null. There is no empty outcome.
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
                    public ResponseEntity<ResponseBody_Base> dealResponse(ResponseEntity<ResponseBody_Base> responseEntity) {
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
