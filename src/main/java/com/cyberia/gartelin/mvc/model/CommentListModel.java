/*
 * Fetches one page of comments for a group from the /social/getCommentList/v2 endpoint and reports
 * the outcome through an onDataResponseListener. getCommentList fills a request body with the
 * current user's id and token plus the paging and filter arguments. It hands a Retrofit call to
 * the inherited doHttp_v1 together with the io and Android main-thread schedulers. The anonymous
 * HttpV1Callback then turns header resCode, body status and list size into the listener's success,
 * empty, failure or network-error calls.
 */
package com.cyberia.gartelin.mvc.model;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CommentList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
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

public class CommentListModel extends BaseApi{

    public CommentListModel(Context appCtx) {
        super(appCtx);
    }

    /**
     * page goes into pageIndex and commentOrder into orderFlag, and commentId is sent as given;
     * none of them is checked here.
     */
    public void getCommentList(int page, String groupId, String commentOrder, String commentId, final onDataResponseListener<ResponseBody_CommentList> listener) {

        // With no listener or no context the call is dropped: no request is made and onBegin is
        // never called, so the caller gets no callback at all.
        if (null == listener || mContext == null) {
            return;
        }

        listener.onBegin();
        final RequestEntity request = new RequestEntity();
        RequestBody_CommentList requestBody = new RequestBody_CommentList();
        // The user id and token are read from the UserManager singleton at call time, so a later
        // login change does not alter this request.
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.token = UserManager.getInstance().token;
        requestBody.pageIndex = page;
        // Page size is fixed at 20, whatever page is asked for.
        requestBody.pageSize = 20;
        requestBody.groupId = groupId;
        requestBody.orderFlag = commentOrder;
        requestBody.commentId = commentId;

        // The same body object is passed to the header constructor and also set as the body.
        request.setHeader(new RequestHeader<>(requestBody));
        request.setBody(requestBody);

        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService service) {
                        // request is final because this anonymous dispatcher captures it; the full
                        // URL is URL_HOST followed by the endpoint path.
                        return service.commentList(UrlsUtil.URL_HOST + "/social/getCommentList/v2", request);
                    }
                },
                Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_CommentList>() {
                    @Override
                    public void onNetError() {
                        listener.onNetError();
                    }
                    @Override
                    public void onError(Throwable e) {
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseEntity<ResponseBody_CommentList> responseEntity) {
                        // Header resCode is checked first, and a non-zero code fails with
                        // header.resMsg. Next, a null body or a non-zero status fails with
                        // body.err, or with header.resMsg when there is no body. Only resCode 0
                        // with status 0 reaches the list test. For example, resCode 0, status 0
                        // and an empty comments list gives onDataEmpty, not success. The header is
                        // read without a null check, so it must be present.
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                                if (null != responseEntity.getBody().comments && responseEntity.getBody().comments.size() > 0) {
                                    listener.onDataSucess(responseEntity.getBody());
                                } else {
                                    listener.onDataEmpty();
                                }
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
                    public ResponseEntity<ResponseBody_CommentList> dealResponse(ResponseEntity<ResponseBody_CommentList> responseEntity) {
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
