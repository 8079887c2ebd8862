/*
 * Sends two foot-point list requests for a given user and author, one for the newest entries and
 * one page by page, and reports each outcome through an onDataResponseListener. Each static method
 * checks its arguments, calls onBegin, fills a request body plus a header built from that body,
 * then gives the service's Observable to BaseApi.doHttp_v1 with an anonymous HttpV1Callback. That
 * callback maps a response or an error to onDataSucess, onDataFailed or onNetError. The class
 * holds no state, so the methods can be called in any order.
 */
package com.cyberia.gartelin.haokanugc.usercenter.userfootpoint;

import android.content.Context;

import com.cyberia.gartelin.foundation.http.request.RequestEntity;
import com.cyberia.gartelin.foundation.http.request.RequestHeader;
import com.cyberia.gartelin.foundation.http.response.ResponseEntity;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FootPointLimit;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FootPointNewest;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FootPoint;
import com.cyberia.gartelin.http.BaseApi;

import io.reactivex.disposables.Disposable;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.http.HttpV1Callback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.LogUtil;
import com.cyberia.gartelin.foundation.http.HttpRetrofitManager;
import com.cyberia.gartelin.foundation.http.UrlsUtil;

/**
 * Neither method returns a value, so the listener passed to each call is the only place results
 * arrive.
 */
public class UserFootPointModel {

    /**
     * fetch user's newest foot points within the given radius
     */
    public static void getFootPointNewestList(Context context, int userId, int authorId, long timeStamp, onDataResponseListener<ResponseBody_FootPoint> listener) {

        // A null context or listener makes the method return before anything is sent, and the
        // listener then gets no callback at all, not even onBegin.
        if (context == null || listener == null) {
            return;
        }
        // onBegin fires before the request is built or sent, so a caller showing progress sees it
        // even when the request later fails.
        listener.onBegin();

        RequestEntity<RequestBody_FootPointNewest> request = new RequestEntity<>();
        RequestBody_FootPointNewest body = new RequestBody_FootPointNewest();
        body.userId = userId;
        body.authorId = authorId;
        // The timeStamp argument is written into the body's radius field; no other field carries
        // it.
        body.radius = timeStamp;
        // Width and height are fixed at 90 for every request here, and the paged method sets the
        // same pair.
        body.width = 90;
        body.height = 90;
        RequestHeader header = new RequestHeader(body);

        request.setBody(body);
        request.setHeader(header);

        // This endpoint's URL is URL_HOST joined with GET_FOOT_POINT_NESEST, unlike the paged
        // call, which uses getFootLimitLimitUrl().
        io.reactivex.Observable<ResponseEntity<ResponseBody_FootPoint>> call = HttpRetrofitManager.getInstance().getRetrofitService().getFootPointNewestList(UrlsUtil.URL_HOST + UrlsUtil.GET_FOOT_POINT_NESEST, request);
        // The method returns once doHttp_v1 is called with the IO and Android main-thread
        // schedulers; the outcome comes later through the callback below.
        BaseApi.getInstance(context).doHttp_v1(context, call,
                Schedulers.io(),
                AndroidSchedulers.mainThread(),
                new HttpV1Callback<ResponseBody_FootPoint>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public ResponseEntity<ResponseBody_FootPoint> dealResponse(ResponseEntity<ResponseBody_FootPoint> responseEntity) {
                        // The response is passed on unchanged, so onSuccess sees exactly what the
                        // service returned.
                        return responseEntity;
                    }

                    @Override
                    public void onSuccess(ResponseEntity<ResponseBody_FootPoint> responseEntity) {
                        // Success needs a header resCode of 0 and a non-null body whose status is
                        // 0. For example, resCode 0 with body status 1 reports body.err; resCode 0
                        // with a null body reports header.resMsg instead; any nonzero resCode
                        // reports header.resMsg without looking at the body.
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
                    public void onNetError() {
                        // Network failures keep their own listener path, separate from
                        // onDataFailed.
                        listener.onNetError();
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        listener.onDataFailed(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any other Throwable becomes a data failure carrying its message, which
                        // Throwable.getMessage can return as null.
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * fetch user's foot points page by page
     */
    public static void getFootPointLimitList(Context context, int userId, int authorId, int pn, int ps, onDataResponseListener<ResponseBody_FootPoint> listener) {

        // Same guard as the newest-list method: nothing is sent and no listener method runs.
        if (context == null || listener == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_FootPointLimit> request = new RequestEntity<>();
        RequestBody_FootPointLimit body = new RequestBody_FootPointLimit();
        body.userId = userId;
        body.authorId = authorId;

        body.width = 90;
        body.height = 90;
        // pn and ps go through unchanged as pageIndex and pageSize; no range or zero check is made
        // here.
        body.pageIndex = pn;
        body.pageSize = ps;
        RequestHeader header = new RequestHeader(body);

        request.setHeader(header);
        request.setBody(body);

        // The call gets getFootLimitLimitUrl() (URL_HOST joined with GET_FOOT_POINT_LIMIT).
        io.reactivex.Observable<ResponseEntity<ResponseBody_FootPoint>> call = HttpRetrofitManager.getInstance().getRetrofitService().getFootPointLimitList(UrlsUtil.getFootLimitLimitUrl(), request);
        BaseApi.getInstance(context).doHttp_v1(context, call,
                Schedulers.io(),
                AndroidSchedulers.mainThread(),
                new HttpV1Callback<ResponseBody_FootPoint>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public ResponseEntity<ResponseBody_FootPoint> dealResponse(ResponseEntity<ResponseBody_FootPoint> responseEntity) {
                        return responseEntity;
                    }

                    @Override
                    public void onSuccess(ResponseEntity<ResponseBody_FootPoint> responseEntity) {
                        // Same outcome rules as the newest-list callback: resCode 0 plus body
                        // status 0 succeeds, otherwise the body's err or the header's resMsg is
                        // reported.
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                                // Only this paged method logs, under the tag userFoot, and only on
                                // the success path.
                                LogUtil.d("userFoot", "res,getBody status:" + responseEntity.getBody().status + ",");
                                listener.onDataSucess(responseEntity.getBody());
                            } else {
                                listener.onDataFailed(responseEntity.getBody() != null ? responseEntity.getBody().err : responseEntity.getHeader().resMsg);
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }

                    @Override
                    public void onNetError() {
                        listener.onNetError();
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        listener.onDataFailed(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
