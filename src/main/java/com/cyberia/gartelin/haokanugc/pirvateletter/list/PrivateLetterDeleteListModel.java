/*
 * Deletes one private-letter conversation on the server. deletePrivateLetterList sends the current
 * user's id and token, plus the conversation's fromUser and toUser, to the delSession path through
 * the inherited doHttp_v1. It then turns the wrapped response into calls on the caller's
 * onDataResponseListener. The listener gets onBegin first, then a success, failure or
 * network-error callback.
 */
package com.cyberia.gartelin.haokanugc.pirvateletter.list;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.bean.PrivateLetterListBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PrivateLetterDeleteList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_PrivateLetterDeleteList;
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

public class PrivateLetterDeleteListModel extends BaseApi {

    public PrivateLetterDeleteListModel(Context context) {
        super(context);
    }

    /**
     * Returns without any callback when listener or mContext is null, so the caller never sees
     * onBegin. bean must be non-null; only its fromUser and toUser go into the request.
     */
    public void deletePrivateLetterList(PrivateLetterListBean bean, final onDataResponseListener<ResponseBody_PrivateLetterDeleteList> listener) {
        if (listener == null || mContext == null) {
            return;
        }
        listener.onBegin();

        final RequestEntity<RequestBody_PrivateLetterDeleteList> requestEntity = new RequestEntity<>();
        RequestBody_PrivateLetterDeleteList body = new RequestBody_PrivateLetterDeleteList();
        // Credentials are read from the UserManager singleton each time this method runs, not
        // cached in the model.
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;

        body.fromUser = bean.fromUser;
        body.toUser = bean.toUser;
        // The same body object is given to the RequestHeader constructor and also set as the
        // request body.
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        // Schedulers.io() and AndroidSchedulers.mainThread() are handed to doHttp_v1 as its two
        // schedulers, alongside the dispatcher that builds the call and the callback that reads
        // the result.
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.deletePrivateLetterList(
                        UrlsUtil.URL_HOST + "/social/im/delSession", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_PrivateLetterDeleteList>() {
            @Override
            public ResponseEntity<ResponseBody_PrivateLetterDeleteList> dealResponse(ResponseEntity<ResponseBody_PrivateLetterDeleteList> result) {
                return result;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_PrivateLetterDeleteList> responseEntity) {
                // Success needs both header resCode 0 and body status 0. Example: resCode 0 with
                // status 1 reports body.err; resCode 0 with a null body reports the header resMsg;
                // a nonzero resCode reports resMsg whatever the body holds.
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
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions are passed on as onDataFailed with the exception's message, which can
                // be null.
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
