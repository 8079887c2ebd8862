/*
 * Sends a follow or unfollow request for the signed-in user and reports the outcome through a
 * listener. followUser fills a request body with the target id and the account's stored uid and
 * token. It places that body in a request entity as both header and body, then posts it through
 * the shared Retrofit service. The call runs on the IO scheduler and delivers on the Android main
 * thread, where the subscriber turns the result into a listener callback.
 */
package com.gartelin.commonmodel;

import android.content.Context;

import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowUser;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModelFollow {
    public static void followUser(final Context context, String followedId, boolean isFollow, final onDataResponseListener<ResponseBody_FollowUser> listener) {
        // With a null context or listener nothing is sent and onBegin is not called, since onError
        // needs the context for its network check and results need somewhere to go.
        if(context == null || listener == null) {
            return;
        }

        listener.onBegin();
        RequestEntity<RequestBody_FollowUser> entity = new RequestEntity<>();
        RequestBody_FollowUser body = new RequestBody_FollowUser();
        body.followedId = followedId;
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        // "1" follows and "0" unfollows.
        body.operate = isFollow ? "1" : "0";
        entity.setHeader(new RequestHeader<RequestBody_FollowUser>(body));
        entity.setBody(body);

        HttpRetrofitManager.getInstance().getRetrofitService().followUser("https://social.api.example/social/followuser", entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_FollowUser>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // When the device still has a connection, the failure is reported as a data
                // failure carrying the exception message; with no connection, onNetError is called
                // instead.
                if(HttpStatusManager.checkNetWorkConnect(context)) {
                    e.printStackTrace();
                    listener.onDataFailed(e.getMessage());
                } else {
                    listener.onNetError();
                }
            }

            @Override
            public void onNext(ResponseEntity<ResponseBody_FollowUser> responseBodyResponseEntity) {
                // Success needs both header resCode 0 and body status 0. A header error reports
                // resMsg and a body error reports err.
                if(responseBodyResponseEntity.getHeader().resCode == 0) {
                    if(responseBodyResponseEntity.getBody().status == 0) {
                        listener.onDataSucess(responseBodyResponseEntity.getBody());
                    } else {
                        listener.onDataFailed(responseBodyResponseEntity.getBody().err);
                    }
                } else {
                    listener.onDataFailed(responseBodyResponseEntity.getHeader().resMsg);
                }
            }
        });
    }
}
