/*
 * Asks the server how the signed-in user relates to another user. It posts a RequestEntity,
 * holding a header built from the body and the body itself, to the /social/userrelation path under
 * UrlsUtil.URL_HOST. doHttp_v1 runs the call on the io scheduler and delivers results on the
 * Android main thread. dealResponse screens the response first, and onSuccess then hands the body
 * to the onDataResponseListener. Network and data failures go to that same listener.
 */
package com.cyberia.gartelin.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_UserRelationship;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_UserRelationship;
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
 * 判断用户之间关系
 */

public class GetUserRelationshipApi extends BaseApi {

    public GetUserRelationshipApi(Context context) {
        super(context);
    }
    public void getUserRelation(String targetUserId, onDataResponseListener<ResponseBody_UserRelationship> listener){
        final RequestEntity requestEntity = new RequestEntity();
        RequestBody_UserRelationship requestBodyUserRelationship = new RequestBody_UserRelationship();
        String fromUserId = UserManager.getUserInfo().userId;
        // Both ids are sent as ints. An empty id leaves that field unset. A non-numeric id makes
        // Integer.parseInt throw NumberFormatException before any request exists.
        if (!TextUtils.isEmpty(fromUserId)){
            requestBodyUserRelationship.setFromUid(Integer.parseInt(fromUserId));
        }
        if (!TextUtils.isEmpty(targetUserId)){
            requestBodyUserRelationship.setTargetUid(Integer.parseInt(targetUserId));
        }
        // RequestHeader is given the body only after both uids have been set on it.
        RequestHeader requestHeader = new RequestHeader(requestBodyUserRelationship);
        requestEntity.setBody(requestBodyUserRelationship);
        requestEntity.setHeader(requestHeader);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getUserRelationship(UrlsUtil.URL_HOST + "/social/userrelation",requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_UserRelationship>() {
            @Override
            public ResponseEntity<ResponseBody_UserRelationship> dealResponse(ResponseEntity<ResponseBody_UserRelationship> responseEntity) {
                // A non-zero resCode becomes a RuntimeException carrying resMsg, and a null body
                // becomes one with no message. Only a responseEntity with resCode 0 and a body is
                // returned.
                if (responseEntity.getHeader().resCode != 0){
                    throw new RuntimeException(responseEntity.getHeader().resMsg);
                }
                if (responseEntity.getBody() == null){
                    throw new RuntimeException();
                }
                return responseEntity;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_UserRelationship> responseEntity) {
                // These checks repeat those in dealResponse. Either failure reaches the listener
                // as the fixed text error, not the server's resMsg.
                if (responseEntity.getHeader().resCode == 0){
                    if (responseEntity.getBody() != null){
                        listener.onDataSucess(responseEntity.getBody());
                    }else {
                        listener.onDataFailed("error");
                    }

                }else {
                    listener.onDataFailed("error");
                }
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onDataFailed(String errMsg) {
                listener.onDataFailed(errMsg);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
