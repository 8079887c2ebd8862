/*
 * Sends three detail-page requests: delete an image group, report an image and report info. Each
 * method builds a RequestEntity whose header is made from the same body object. The request is
 * sent through the inherited doHttp_v1 on the IO scheduler, and results are delivered on the
 * Android main thread. A reply counts as success only when the header resCode is 0 and the body
 * exists with status 0. Otherwise the listener gets onDataFailed with the body's err or the
 * header's resMsg. Thrown errors also go to onDataFailed, and network problems go to onNetError.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_DeleteImg;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_JubaoImg;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReportInfo;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_DeleteImg;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Relies on BaseApi for mContext and the doHttp_v1 dispatch used by every method here.
 */
public class DetailPageBaseViewModel extends BaseApi {

    public DetailPageBaseViewModel(Context context) {
        super(context);
    }

    /**
     * Deletes the image group groupId for the current user. The user id and token are read from
     * the UserManager singleton at call time.
     */
    public void deleteImgs(String groupId, final onDataResponseListener<Object> callback) {
        // With no listener or context, it returns without calling onBegin and sends nothing.
        if (callback == null || mContext == null) {
            return;
        }
        // onBegin runs on the caller's thread before the request is built or sent.
        callback.onBegin();

        RequestEntity<RequestBody_DeleteImg> requestEntity = new RequestEntity<RequestBody_DeleteImg>();
        RequestBody_DeleteImg requestBody = new RequestBody_DeleteImg();
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.token = UserManager.getInstance().token;
        requestBody.groupId = groupId;
        // The header is built from the same body object that becomes the entity body, so both
        // carry identical values.
        RequestHeader<RequestBody_DeleteImg> requestHeader = new RequestHeader<>(requestBody);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(requestBody);
        // The observable is built from the RetrofitService that doHttp_v1 supplies. The call is
        // made on Schedulers.io() and observed on the main thread.
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                String url = UrlsUtil.URL_HOST+"/social/deleteImg";
                return service.deleteImg(url, requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_DeleteImg>() {
            @Override
            public ResponseEntity<ResponseBody_DeleteImg> dealResponse(ResponseEntity<ResponseBody_DeleteImg> result) {
                // Passes the response through unchanged, so onSuccess sees the raw entity.
                return result;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_DeleteImg> responseData) {
                // Example outcomes: resCode 0 with status 0 gives onDataSucess. resCode 0 with
                // status 1 gives onDataFailed(body.err). A missing body gives onDataFailed(null).
                // A nonzero resCode gives onDataFailed(resMsg).
                if (responseData.getHeader().resCode == 0) {
                    if(responseData.getBody() != null && responseData.getBody().status == 0){
                        callback.onDataSucess(responseData);
                    }else {
                        callback.onDataFailed(responseData.getBody() != null ? responseData.getBody().err : null);
                    }
                } else {
                    callback.onDataFailed(responseData.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String errorMsg) {
                callback.onDataFailed(errorMsg);
            }

            @Override
            public void onError(Throwable e) {
                // The throwable's message is passed along and may itself be null.
                callback.onDataFailed(e.getMessage());
            }

            // No completion signal reaches the listener; success or failure has already been
            // reported from onSuccess or the error paths.
            @Override
            public void onComplete() {

            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            // The Disposable is not stored, so nothing in this class cancels the request once it
            // starts.
            @Override
            public void onSubscribe(Disposable d) {

            }
        });

    }

    /**
     * Same flow as deleteImgs, but it posts to /social/reportImg, adding targetId and
     * reportContent to the body, and reads a ResponseBody_Base reply.
     */
    public void jubaoImgs(String groupId,String targetId,String reportContent, final onDataResponseListener<Object> callback) {
        if (callback == null || mContext == null) {
            return;
        }
        callback.onBegin();

        RequestEntity<RequestBody_JubaoImg> requestEntity = new RequestEntity<RequestBody_JubaoImg>();
        RequestBody_JubaoImg requestBody = new RequestBody_JubaoImg();
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.token = UserManager.getInstance().token;
        requestBody.groupId = groupId;
        requestBody.targetId = targetId;
        requestBody.reportContent = reportContent;
        RequestHeader<RequestBody_JubaoImg> requestHeader = new RequestHeader<>(requestBody);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(requestBody);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                String url = UrlsUtil.URL_HOST+"/social/reportImg";
                return service.jubaoImg(url, requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_Base>() {
            @Override
            public ResponseEntity<ResponseBody_Base> dealResponse(ResponseEntity<ResponseBody_Base> result) {
                return result;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_Base> responseData) {
                // Same two-level check as in deleteImgs: header resCode first, then body status.
                if (responseData.getHeader().resCode == 0) {
                    if(responseData.getBody() != null && responseData.getBody().status == 0){
                        callback.onDataSucess(responseData);
                    }else {
                        callback.onDataFailed(responseData.getBody() != null ? responseData.getBody().err : null);
                    }
                } else {
                    callback.onDataFailed(responseData.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String errorMsg) {
                callback.onDataFailed(errorMsg);
            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });

    }

    /**
     * Unlike the other two methods, this one adds no UserManager values, so the caller must fill
     * the whole body, including any identity fields.
     */
    public void reportInfo(RequestBody_ReportInfo requestBody, final onDataResponseListener<Object> callback) {
        if (callback == null || mContext == null) {
            return;
        }
        callback.onBegin();

        RequestEntity<RequestBody_ReportInfo> requestEntity = new RequestEntity<RequestBody_ReportInfo>();
        RequestHeader<RequestBody_ReportInfo> requestHeader = new RequestHeader<>(requestBody);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(requestBody);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                String url = UrlsUtil.URL_HOST+"/social/reportInfo";
                return service.reportInfo(url, requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_Base>() {
            @Override
            public ResponseEntity<ResponseBody_Base> dealResponse(ResponseEntity<ResponseBody_Base> result) {
                return result;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_Base> responseData) {
                // Maps the reply with the same resCode/status rules as the other two requests.
                if (responseData.getHeader().resCode == 0) {
                    if(responseData.getBody() != null && responseData.getBody().status == 0){
                        callback.onDataSucess(responseData);
                    }else {
                        callback.onDataFailed(responseData.getBody() != null ? responseData.getBody().err : null);
                    }
                } else {
                    callback.onDataFailed(responseData.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String errorMsg) {
                callback.onDataFailed(errorMsg);
            }

            @Override
            public void onError(Throwable e) {
                // Turns any thrown error into a plain failure message for the listener.
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });

    }
}
