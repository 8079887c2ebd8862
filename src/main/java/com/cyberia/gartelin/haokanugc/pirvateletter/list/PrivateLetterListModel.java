/*
 * Fetches the current user's list of private-letter conversations. getPrivateLetterList sends the
 * user id and token to the sessionList path via doHttp_v1. It sorts the response into one of four
 * listener outcomes: a non-empty list, empty, failed with a message, or network error. onBegin
 * fires synchronously before the request is dispatched, and PrivateLetterListView relies on that
 * to mark itself loading.
 */
package com.cyberia.gartelin.haokanugc.pirvateletter.list;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.bean.PrivateLetterListBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PrivateLetterList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_PrivateLetterList;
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

public class PrivateLetterListModel extends BaseApi {

    public PrivateLetterListModel(Context context) {
        super(context);
    }

    /**
     * Returns silently when listener or mContext is null, with no onBegin, so a caller waiting on
     * its own loading flag never sees it set.
     */
    public void getPrivateLetterList(int page, final onDataResponseListener<List<PrivateLetterListBean>> listener) {
        if (listener == null || mContext == null) {
            return;
        }
        // Runs on the caller's thread before the request is built, so any state the listener sets
        // here is already in place when this method returns.
        listener.onBegin();

        final RequestEntity<RequestBody_PrivateLetterList> requestEntity = new RequestEntity<>();
        RequestBody_PrivateLetterList body = new RequestBody_PrivateLetterList();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getPrivateLetterList(
                        UrlsUtil.URL_HOST + "/social/im/sessionList", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_PrivateLetterList>() {
            @Override
            public ResponseEntity<ResponseBody_PrivateLetterList> dealResponse(ResponseEntity<ResponseBody_PrivateLetterList> result) {
                return result;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_PrivateLetterList> responseEntity) {
                if (responseEntity.getHeader().resCode == 0) {
                    // With resCode 0, a null body counts as success and lands in onDataEmpty,
                    // unlike the delete model, which reports a null body as a failure. A body
                    // whose status is nonzero reports its err.
                    if (responseEntity.getBody() == null || responseEntity.getBody().status == 0) {
                        // Example: a sessionList that is null or of size 0 gives onDataEmpty; a
                        // list of size 3 is passed as the same object to onDataSucess.
                        if (responseEntity.getBody() == null
                                || responseEntity.getBody().sessionList == null
                                || responseEntity.getBody().sessionList.size() <= 0) {
                            listener.onDataEmpty();
                        } else {
                            listener.onDataSucess(responseEntity.getBody().sessionList);
                        }
                    } else {
                        listener.onDataFailed(responseEntity.getBody().err);
                    }
                } else {
                    // A nonzero header resCode is checked first and wins over anything in the
                    // body.
                    listener.onDataFailed(responseEntity.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions become onDataFailed with the exception's message, which can be null.
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
