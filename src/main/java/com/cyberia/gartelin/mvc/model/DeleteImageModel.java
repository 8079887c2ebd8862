/*
 * Sends a delete-image request for one group on behalf of the current user and reports the outcome
 * through an onDataResponseListener. The static method fills a request body with UserManager's
 * user id and token, then uses that body both to build the header and as the body of a
 * RequestEntity. It hands a Retrofit call to BaseApi.doHttp_v1 along with the I/O and main-thread
 * schedulers. The response callback then turns the header and body status codes into success or
 * failure calls on the listener.
 */
package com.cyberia.gartelin.mvc.model;

import android.content.Context;

import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_DeleteImg;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_DeleteImg;
import com.cyberia.gartelin.http.BaseApi;

import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.rservice.RetrofitService;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.UserManager;

public class DeleteImageModel {
    public static void deleteImgs(Context context, String groupId, onDataResponseListener<Object> dataCallback) {
        // With a null listener or context nothing is sent and no callback fires, not even onBegin.
        if (dataCallback == null) return;
        if (context == null) return;
        dataCallback.onBegin();

        RequestEntity<RequestBody_DeleteImg> requestEntity = new RequestEntity<>();
        RequestBody_DeleteImg reqBody = new RequestBody_DeleteImg();
        reqBody.userId = UserManager.getInstance().userId;
        reqBody.token = UserManager.getInstance().token;
        reqBody.groupId = groupId;
        RequestHeader<RequestBody_DeleteImg> requestHeader = new RequestHeader<>(reqBody);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(reqBody);

        // An empty anonymous subclass of BaseApi supplies the object that runs doHttp_v1.
        BaseApi baseApi = new BaseApi(context) {
        };
        baseApi.doHttp_v1(context, new BaseApi.ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.deleteImg(UrlsUtil.URL_HOST + "/social/deleteImg", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_DeleteImg>() {
            @Override
            public ResponseEntity<ResponseBody_DeleteImg> dealResponse(ResponseEntity<ResponseBody_DeleteImg> response) {
                return response;
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_DeleteImg> response) {
                // Success needs resCode 0 in the header and a body with status 0. For example,
                // resCode 0 with status 1 reports body.err, and a missing body reports null, while
                // a nonzero resCode reports header.resMsg.
                if (response.getHeader().resCode == 0) {
                    if (response.getBody() != null && response.getBody().status == 0) {
                        dataCallback.onDataSucess(response);
                    } else {
                        dataCallback.onDataFailed(response.getBody() != null ? response.getBody().err : null);
                    }
                } else {
                    dataCallback.onDataFailed(response.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String message) {
                dataCallback.onDataFailed(message);
            }

            @Override
            public void onNetError() {
                dataCallback.onNetError();
            }

            @Override
            public void onError(Throwable e) {
                // Thrown errors reach the listener as onDataFailed with the exception message, not
                // as onNetError.
                dataCallback.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
