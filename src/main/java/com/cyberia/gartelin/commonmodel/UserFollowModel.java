/*
 * Follows or unfollows another user on behalf of the signed-in user. It fills a
 * RequestBody_FollowUser from UserManager's userId and token, the target's id, an operate flag and
 * isGuest from GarteLinApplication.userState. That body serves as both header source and entity
 * body, and it is posted to "/social/followuser" through BaseApi.doHttp_v1. The callback reports
 * success with the response body alone. A token error, a header CODE_900016 and other failures
 * each reach the listener as onDataFailed.
 */
package com.cyberia.gartelin.commonmodel;

import android.content.Context;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowUser;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HkResultCode;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import unnamed.UserState;
import io.reactivex.disposables.Disposable;
import unnamed.UserManager;
import io.reactivex.schedulers.Schedulers;

public class UserFollowModel extends BaseApi {
    public UserFollowModel(Context context) {
        super(context);
    }

    /**
     * A null context or listener returns at once with no callback. Otherwise onBegin always comes
     * first.
     */
    public void followUser(Context context, String userId, boolean isFollow,
                           final onDataResponseListener<ResponseBody_FollowUser> listener) {
        if (context == null || listener == null)
            return;
        listener.onBegin();
        RequestEntity<RequestBody_FollowUser> requestEntity = new RequestEntity();
        RequestBody_FollowUser body = new RequestBody_FollowUser();
        // The userId parameter is the user being followed. body.userId is the signed-in user taken
        // from UserManager.
        body.followedId = userId;
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        // operate is the string "1" to follow and "0" to unfollow.
        body.operate = isFollow ? "1" : "0";
        body.isGuest = GarteLinApplication.userState == UserState.TEMPORARY_UID;
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService apis) {
                // The request is posted to "/social/followuser" under UrlsUtil.URL_HOST.
                return apis.followUser(UrlsUtil.URL_HOST + "/social/followuser", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_FollowUser>() {
            // The Disposable is not kept, so this model cannot cancel the request.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_FollowUser> entity) {
                // Unlike the ModelLike calls, success passes only the response body, not the
                // entity. Status 900009 goes to tokenError and then to the listener as a failure.
                if (entity.getHeader().resCode == 0 && entity.getBody() != null) {
                    if (entity.getBody().status == 0) {
                        listener.onDataSucess(entity.getBody());
                    } else if (entity.getBody().status == HkResultCode.USER_TOKEN_ERROR) {
                        UserFollowModel.this.tokenError(entity.getBody().err);
                        listener.onDataFailed(entity.getBody().err);
                    } else {
                        listener.onDataFailed(entity.getBody().err);
                    }
                } else if (entity.getHeader().resCode == HkResultCode.CODE_900016) {
                    listener.onDataFailed(String.valueOf(HkResultCode.CODE_900016));
                } else {
                    // Any other non-zero resCode, or a zero resCode with a null body, fails with
                    // the header's resMsg.
                    listener.onDataFailed(entity.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String err) {
                listener.onDataFailed(err);
            }

            // Errors become onDataFailed carrying the throwable's message, which can be null. In
            // ModelLike, the same case is dropped silently.
            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            // The entity is returned unchanged, so onSuccess sees exactly what doHttp_v1 parsed.
            @Override
            public ResponseEntity<ResponseBody_FollowUser> dealResponse(ResponseEntity<ResponseBody_FollowUser> responseEntity) {
                return responseEntity;
            }
        });
    }

}
