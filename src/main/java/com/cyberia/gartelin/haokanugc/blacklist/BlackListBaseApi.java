/*
 * Builds requests for the block-list endpoints and hands them to the shared HTTP helper, which
 * runs the call on an I/O thread and delivers results on the Android main thread. Each public
 * method fills a request body with the current user's id and token from UserManager. It wraps that
 * body in a RequestEntity with a header built from the same body and posts it to a path under
 * UrlsUtil.URL_HOST. Its HttpV1Callback first checks the response in dealResponse, then onSuccess
 * turns the entity into calls on the caller's onDataResponseListener.
 */
package com.cyberia.gartelin.haokanugc.blacklist;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_BlackList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_OperateBlack;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_BlackListBeanList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OperateBlack;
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

public class BlackListBaseApi extends BaseApi {

    public BlackListBaseApi(Context ctx) {
        super(ctx);
    }

    /**
     * Fetches the whole block list. Nothing is sent when callBack is null, since every outcome is
     * reported through it.
     */
    public void loadBlackList(Context ctx, final onDataResponseListener<ResponseBody_BlackListBeanList> callBack) {
        if (callBack == null) {
            return;
        }
        final RequestEntity requestEntity = new RequestEntity();
        RequestBody_BlackList requestBody = new RequestBody_BlackList();
        requestBody.setUserId(Integer.valueOf(UserManager.getInstance().userId));
        requestBody.setToken(UserManager.getInstance().token);
        // The header is built from the body, so the body's fields are set before this line.
        RequestHeader requestHeader = new RequestHeader(requestBody);
        requestEntity.setBody(requestBody);
        requestEntity.setHeader(requestHeader);
        doHttp_v1(ctx, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.getBlackList(UrlsUtil.URL_HOST + "/social/blacklist", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_BlackListBeanList>() {
            @Override
            public void onComplete() {

            }

            @Override
            public ResponseEntity<ResponseBody_BlackListBeanList> dealResponse(ResponseEntity<ResponseBody_BlackListBeanList> responseBodyBaseResponseEntity) {
                // Rejects a response by throwing when the header code is not 0, carrying the
                // server's resMsg. It also throws when the body is missing or its status is not 0.
                // Only responses that pass both checks are returned.
                if (responseBodyBaseResponseEntity.getHeader().resCode != 0) {
                    throw new RuntimeException(responseBodyBaseResponseEntity.getHeader().resMsg);
                } else if (responseBodyBaseResponseEntity.getBody() == null || responseBodyBaseResponseEntity.getBody().getStatus() != 0) {
                    throw new RuntimeException();
                }
                return responseBodyBaseResponseEntity;
            }

            @Override
            public void onDataFailed(String errorMsg) {
                callBack.onDataFailed(errorMsg);
            }

            @Override
            public void onNetError() {
                callBack.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_BlackListBeanList> entity) {
                // A header code of 0 with a null or empty list, such as 0 items, goes to
                // onDataEmpty. One or more items go to onDataSucess with the whole body. Any other
                // header code passes the body's err text to onDataFailed.
                if (entity.getHeader().resCode == 0) {
                    if (entity.getBody().getList() == null || entity.getBody().getList().size() <= 0) {
                        callBack.onDataEmpty();
                        return;
                    }
                    callBack.onDataSucess(entity.getBody());
                } else {
                    callBack.onDataFailed(entity.getBody().getErr());
                }
            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    /**
     * Sends a block change for targetId, with the given option, to the pullblack path. It returns
     * without sending if ctx or callBack is null.
     */
    public void operateBlackList(Context ctx, final int option, final int targetId, final onDataResponseListener<ResponseBody_OperateBlack> callBack) {
        if (ctx == null || callBack == null) {
            return;
        }
        final RequestEntity requestEntity = new RequestEntity();
        RequestBody_OperateBlack requestBody = new RequestBody_OperateBlack();
        requestBody.setUserId(Integer.valueOf(UserManager.getInstance().userId));
        requestBody.setToken(UserManager.getInstance().token);
        requestBody.setOption(option);
        requestBody.setTargetUserId(targetId);
        RequestHeader requestHeader = new RequestHeader(requestBody);
        // Header and body are set in the reverse order from loadBlackList; both are filled before
        // the request is dispatched, so the order makes no difference.
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(requestBody);
        doHttp_v1(ctx, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.operateBlack(UrlsUtil.URL_HOST + "/social/pullblack", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_OperateBlack>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public ResponseEntity<ResponseBody_OperateBlack> dealResponse(ResponseEntity<ResponseBody_OperateBlack> entity) {
                if (entity.getHeader().resCode != 0) {
                    throw new RuntimeException(entity.getHeader().resMsg);
                } else if (entity.getBody() == null || entity.getBody().getStatus() != 0) {
                    throw new RuntimeException();
                }
                return entity;
            }

            @Override
            public void onDataFailed(String errorMsg) {
                callBack.onDataFailed(errorMsg);
            }


            @Override
            public void onNetError() {

            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_OperateBlack> entity) {
                // On success the body is handed to the caller as it is. A non-zero header code
                // passes the body's err text to onDataFailed.
                if (entity.getHeader().resCode == 0) {
                    callBack.onDataSucess(entity.getBody());
                } else {
                    callBack.onDataFailed(entity.getBody().getErr());
                }
            }

            @Override
            public void onError(Throwable ex) {
                // On this path, every error delivered through onError reaches the caller as a
                // network error, whatever its cause.
                callBack.onNetError();
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
