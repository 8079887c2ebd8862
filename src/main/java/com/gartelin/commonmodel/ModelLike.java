/*
 * Posts like, unlike and share actions to the social service and reports results through a
 * listener. Both methods build a RequestBody_Like and set it as the header and body of a request
 * entity. Each calls the service's like method with its own URL, subscribes on the IO scheduler
 * and observes on the Android main thread. The reply is read as a follow-user response, and its
 * header resCode and body status decide between success and failure.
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
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_Like;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModelLike {
    // 点赞
    public static void like(final Context context, String groupId, String type, String targetId, String targetUId, boolean isAdd, final onDataResponseListener<Object> listener) {
        // Returns silently when context or listener is null, before onBegin, so no callback fires
        // at all.
        if(context == null || listener == null) {
            return;
        }

        listener.onBegin();
        RequestEntity<RequestBody_Like> entity = new RequestEntity<>();
        RequestBody_Like body = new RequestBody_Like();
        // Credentials come from the current HkAccount singleton, unlike share, which takes userId
        // and token as parameters.
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.type = type;
        body.groupId = groupId;
        body.targetId = targetId;
        body.targetUId = targetUId;
        // operate is "1" to add a like and "0" to remove it; share sends "2" on the same body
        // type.
        body.operate = isAdd ? "1":"0";
        entity.setHeader(new RequestHeader<RequestBody_Like>(body));
        entity.setBody(body);

        HttpRetrofitManager.getInstance().getRetrofitService().like("https://social.api.example/social/like", entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_FollowUser>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_FollowUser> responseBodyResponseEntity) {
                        if (responseBodyResponseEntity.getHeader().resCode == 0) {
                            if (responseBodyResponseEntity.getBody().status == 0) {
                                // The whole response entity, not just its body, goes to
                                // onDataSucess here, unlike followUser in ModelFollow, which
                                // passes only the body.
                                listener.onDataSucess(responseBodyResponseEntity);
                            } else {
                                listener.onDataFailed(responseBodyResponseEntity.getBody().err);
                            }
                        } else {
                            listener.onDataFailed(responseBodyResponseEntity.getHeader().resMsg);
                        }
                    }
                });
    }

    // 分享
    public static void share(final Context context, String userId, String token, String type, String targetId, final onDataResponseListener<Object> listener) {
        // Same null guard as like, but share never calls listener.onBegin, so callers get no begin
        // callback for a share.
        if(context == null || listener == null) {
            return;
        }

        // groupId and targetUId are not set on this body; only user, token, type, target and
        // operate are filled.
        RequestEntity<RequestBody_Like> entity = new RequestEntity<>();
        RequestBody_Like body = new RequestBody_Like();
        body.userId = userId;
        body.token = token;
        body.type = type;
        body.targetId = targetId;
        body.operate = "2";
        entity.setHeader(new RequestHeader<RequestBody_Like>(body));
        entity.setBody(body);

        // The share URL goes through the service's like method, so request and response types
        // match the like call exactly.
        HttpRetrofitManager.getInstance().getRetrofitService().like("https://social.api.example/social/share", entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_FollowUser>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are split on connectivity the same way as in like: a connected
                        // failure gives onDataFailed with the exception message, otherwise
                        // onNetError.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_FollowUser> responseBodyResponseEntity) {
                        // Header resCode and body status are checked in the same order as in like,
                        // and the full entity is passed on success.
                        if (responseBodyResponseEntity.getHeader().resCode == 0) {
                            if (responseBodyResponseEntity.getBody().status == 0) {
                                listener.onDataSucess(responseBodyResponseEntity);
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
