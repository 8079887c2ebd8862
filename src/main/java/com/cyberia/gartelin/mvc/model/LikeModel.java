/*
 * Sends a like or unlike request for a target within a group and relays the result to an
 * onDataResponseListener. The request body carries the current user's id and token from
 * UserManager, plus the type, group, target and target-user ids and the operate flag. That body
 * both builds the header and is set as the body of a RequestEntity. BaseApi.doHttp_v1 runs the
 * Retrofit call with the I/O and main-thread schedulers, and the callback converts the header and
 * body codes into listener success or failure.
 */
package com.cyberia.gartelin.mvc.model;

import android.content.Context;

import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Like;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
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

/**
 *
 * 点赞
 */
@Deprecated
public class LikeModel {
    /**
     *
     * @param operate true 时请求中 operate 为 "1"，否则为 "0"
     */
    public static void like(Context context, String groupId, String type, String targetId, String targetUId, boolean operate, onDataResponseListener<Object> dataCallback) {
        // A null context or listener ends the call silently, before onBegin.
        if (context == null || dataCallback == null) return;
        dataCallback.onBegin();

        RequestEntity<RequestBody_Like> requestEntity = new RequestEntity<>();
        RequestBody_Like reqBody = new RequestBody_Like();
        reqBody.userId = UserManager.getInstance().userId;
        reqBody.token = UserManager.getInstance().token;
        reqBody.type = type;
        reqBody.groupId = groupId;
        reqBody.targetId = targetId;
        reqBody.targetUId = targetUId;
        reqBody.operate = operate ? "1" : "0";
        RequestHeader<RequestBody_Like> requestHeader = new RequestHeader<>(reqBody);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(reqBody);

        BaseApi baseApi = new BaseApi(context) {
        };
        baseApi.doHttp_v1(context, new BaseApi.ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.like(UrlsUtil.URL_HOST + "/social/like", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_FollowUser>() {
            @Override
            public ResponseEntity<ResponseBody_FollowUser> dealResponse(ResponseEntity<ResponseBody_FollowUser> response) {
                return response;
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            // The reply is typed ResponseBody_FollowUser, of which only status and err are read
            // here.
            @Override
            public void onSuccess(ResponseEntity<ResponseBody_FollowUser> response) {
                // Success requires resCode 0 and a body with status 0. For example, resCode 0 with
                // status 2 reports body.err, and resCode 0 with no body falls back to
                // header.resMsg, while any nonzero resCode reports resMsg.
                if (response.getHeader().resCode == 0) {
                    if (response.getBody() != null && response.getBody().status == 0) {
                        dataCallback.onDataSucess(response);
                    } else {
                        dataCallback.onDataFailed(response.getBody() != null ? response.getBody().err : response.getHeader().resMsg);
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
                // Exceptions surface as onDataFailed carrying the exception message.
                dataCallback.onDataFailed(e.getMessage());
            }

            // dataCallback gets no separate completion notification from this callback.
            @Override
            public void onComplete() {
            }
        });
    }
}
