/*
 * Sends an edited description for one image group to the /social/image/edit endpoint and reports
 * the outcome through an onDataResponseListener. The request is built from the caller's values
 * plus the current user's id and token. It runs through doHttp_v1 on the io scheduler, and its
 * callbacks are delivered on the Android main thread.
 */
package com.cyberia.gartelin.haokanugc.editdesc;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_EditDesc;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_EditDesc;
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

public class EditDescModel extends BaseApi {
    public EditDescModel(Context mContext) {
        super(mContext);
    }

    /**
     * With a null listener or context it returns at once and calls nothing. Otherwise onBegin runs
     * synchronously on the calling thread before the request is issued.
     */
    public void editDesc(String groupId, String content, final onDataResponseListener<ResponseBody_EditDesc> listener) {
        if (listener == null || mContext == null) {
            return;
        }
        listener.onBegin();

        final RequestEntity<RequestBody_EditDesc> requestEntity = new RequestEntity<>();
        RequestBody_EditDesc requestBody_editDesc = new RequestBody_EditDesc();
        // User id and token are read from UserManager when the call is made, not when the model is
        // created.
        requestBody_editDesc.userId = UserManager.getInstance().userId;
        requestBody_editDesc.token = UserManager.getInstance().token;
        requestBody_editDesc.groupId = groupId;
        requestBody_editDesc.content = content;
        // One body object is used both to build the header and as the request body.
        requestEntity.setHeader(new RequestHeader<>(requestBody_editDesc));
        requestEntity.setBody(requestBody_editDesc);

        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.editDesc(UrlsUtil.URL_HOST + "/social/image/edit",
                        requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_EditDesc>() {
            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
            }

            @Override
            public void onError(Throwable e) {
                // Thrown errors reach the listener as onDataFailed with the exception message,
                // which may be null.
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_EditDesc> responseEntity) {
                // A resCode of 0 means the edit was saved, and the body is passed on as-is even if
                // it is null; this method never calls onDataEmpty. Any other code is reported as
                // onDataFailed with the server's resMsg.
                if (responseEntity.getHeader().resCode == 0) {
                    listener.onDataSucess(responseEntity.getBody());
                } else {
                    listener.onDataFailed(responseEntity.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<ResponseBody_EditDesc> dealResponse(ResponseEntity<ResponseBody_EditDesc>
                                                                              result) {
                return result;
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }
}
