/*
 * Fetches one page of replies under a comment from /social/getReplyList and delivers only the
 * reply list to an onDataResponseListener. getReplyList fills a RequestBody_ReplyList with the
 * current user's id and token, the group and comment ids and a page index. It passes a Retrofit
 * call to the inherited doHttp_v1 with the io and Android main-thread schedulers. The
 * HttpV1Callback then unwraps the body, so the listener receives
 * List<ResponseBody_ReplyList.Reply> rather than the whole response body.
 */
package com.cyberia.gartelin.mvc.model;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReplyList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import unnamed.UserManager;
import io.reactivex.schedulers.Schedulers;

public class ReplyListModel extends BaseApi{

    public ReplyListModel(Context appCtx) {
        super(appCtx);
    }

    public void getReplyList(String groupId, String commentId, int replyPageIndex,
                             final onDataResponseListener<List<ResponseBody_ReplyList.Reply>> listener) {

        // A null listener or context returns before onBegin: nothing is sent and no callback is
        // made.
        if (null == listener || mContext == null) {
            return;
        }

        listener.onBegin();
        final RequestEntity request = new RequestEntity();
        RequestBody_ReplyList requestBody = new RequestBody_ReplyList();
        // The user id and token come from the UserManager singleton at call time.
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.token = UserManager.getInstance().token;
        // replyPageIndex is passed through unchanged, and page size is fixed at 20.
        requestBody.pageIndex = replyPageIndex;
        requestBody.pageSize = 20;
        requestBody.groupId = groupId;
        requestBody.commentId = commentId;
        // The same body object is used to build the header and is set as the body.
        request.setHeader(new RequestHeader<>(requestBody));
        request.setBody(requestBody);

        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService service) {
                        // request is final so the anonymous dispatcher can capture it.
                        return service.replyList(UrlsUtil.URL_HOST + "/social/getReplyList", request);
                    }
                },
                Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_ReplyList>() {
                    @Override
                    public void onNetError() {
                        listener.onNetError();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A thrown error is reported as a data failure with e.getMessage(), not as
                        // a network error.
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseEntity<ResponseBody_ReplyList> responseEntity) {
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                                // Only replyList is passed on, not the whole body, and a null or
                                // empty list gives onDataEmpty. For example, resCode 0, status 0
                                // and three replies delivers those three, while zero replies gives
                                // onDataEmpty.
                                if (null != responseEntity.getBody().replyList && responseEntity.getBody().replyList.size() > 0) {
                                    listener.onDataSucess(responseEntity.getBody().replyList);
                                } else {
                                    listener.onDataEmpty();
                                }
                            } else {
                                // A non-zero status reports body.err; a null body falls back to
                                // header.resMsg.
                                listener.onDataFailed(responseEntity.getBody() != null ? responseEntity.getBody().err : responseEntity.getHeader().resMsg);
                            }
                        } else {
                            // A non-zero header resCode reports header.resMsg without reading the
                            // body.
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }

                    @Override
                    public void onDataFailed(String resMsg) {
                        listener.onDataFailed(resMsg);
                    }

                    @Override
                    public ResponseEntity<ResponseBody_ReplyList> dealResponse(ResponseEntity<ResponseBody_ReplyList> responseEntity) {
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
