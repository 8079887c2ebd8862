/*
 * Sends collect, like and share requests for content and reports each outcome to an
 * onDataResponseListener. Each method fills a request body, uses that body both to build the
 * RequestHeader and as the RequestEntity body, and calls BaseApi.doHttp_v1. It passes a dispatcher
 * that picks the endpoint, Schedulers.io() and the Android main-thread scheduler, and an
 * HttpV1Callback that maps the header resCode and the body status onto the listener. collect and
 * like read the signed-in user's userId and token from the UserManager singleton and derive
 * isGuest from GarteLinApplication.userState. share takes userId and token as arguments instead.
 */
package com.cyberia.gartelin.commonmodel;

import android.content.Context;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Collect;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Like;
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

public class ModelLike extends BaseApi {
    public ModelLike(Context context) {
        super(context);
    }

    /**
     * Returns silently, with no listener callback, when context or listener is null. Otherwise
     * onBegin is called before the body is built, so a bad groupId still yields onBegin followed
     * by onDataFailed.
     */
    public void collect(Context context, String groupId, boolean isLike, final onDataResponseListener<Object> listener) {
        if (context == null || listener == null)
            return;
        listener.onBegin();

        RequestEntity<RequestBody_Collect> requestEntity = new RequestEntity();
        RequestBody_Collect body = new RequestBody_Collect();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        // groupId must parse as a decimal int. If it doesn't, the stack trace is printed, the
        // listener gets onDataFailed and the method returns without sending anything. operate is
        // numeric here: 1 when isLike is true, else 2.
        try {
            body.groupId = Integer.parseInt(groupId);
            body.operate = isLike ? 1 : 2;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onDataFailed(e.getMessage());
            return;
        }
        // isGuest is true only when the app-wide userState equals TEMPORARY_UID; every other state
        // sends false.
        body.isGuest = GarteLinApplication.userState == UserState.TEMPORARY_UID;
        // The header is built from the same body instance that is then set as the entity body, so
        // both come from one set of field values.
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        // doHttp_v1 gets the endpoint through the dispatcher below rather than a URL string; the
        // io and main-thread schedulers are handed over with it.
        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService apis) {
                // collect posts to a path under "/v1/collect", unlike the "/social" paths used by
                // like and share.
                return apis.collect(UrlsUtil.URL_HOST + "/v1/collect/collect", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_FollowUser>() {
            // The Disposable is not stored, so nothing in this class can dispose the request once
            // it has started.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_FollowUser> entity) {
                // A non-zero resCode or a missing body fails with the header's resMsg. When resCode
                // is 0, status 0 passes the whole entity to onDataSucess. Status 900009 goes to tokenError and
                // the listener gets no further callback. Any other status fails with the body's
                // err.
                if (entity.getHeader().resCode == 0 && entity.getBody() != null) {
                    if (entity.getBody().status == 0) {
                        listener.onDataSucess(entity);
                    } else if (entity.getBody().status == HkResultCode.USER_TOKEN_ERROR) {
                        ModelLike.this.tokenError(entity.getBody().err);
                    } else {
                        listener.onDataFailed(entity.getBody().err);
                    }
                } else {
                    listener.onDataFailed(entity.getHeader().resMsg);
                }
            }

            // Failures reported by the base callback are passed through to the listener unchanged.
            @Override
            public void onDataFailed(String err) {
                listener.onDataFailed(err);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            // Errors that arrive here produce no listener callback, so after onBegin the caller
            // hears nothing more on this path.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }


            // The response is returned unchanged, so onSuccess sees exactly the entity that
            // doHttp_v1 produced.
            @Override
            public ResponseEntity<ResponseBody_FollowUser> dealResponse(ResponseEntity<ResponseBody_FollowUser> responseEntity) {
                return responseEntity;
            }
        });
    }

    /**
     * 点赞
     */
    public void like(Context context, String groupId, String type,
                     String targetId, String targetUid,
                     boolean isLike,
                     final onDataResponseListener<Object> listener) {
        // Same guard as collect: a null context or listener means no request and no callback.
        if (context == null || listener == null)
            return;
        listener.onBegin();

        RequestEntity<RequestBody_Like> requestEntity = new RequestEntity();
        RequestBody_Like body = new RequestBody_Like();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.type = type;
        // groupId is sent as the given string with no parsing, unlike collect, which fails early
        // on a value that is not a decimal int.
        body.groupId = groupId;
        body.targetId = targetId;
        body.targetUId = targetUid;
        // operate is a string here: "1" when isLike is true, else "0". collect instead uses the
        // ints 1 and 2.
        body.operate = isLike ? "1" : "0";
        body.isGuest = GarteLinApplication.userState == UserState.TEMPORARY_UID;
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService apis) {
                // The like request goes through the same RetrofitService.like method that share
                // also uses, with a different path.
                return apis.like(UrlsUtil.URL_HOST + "/social/like", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_FollowUser>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_FollowUser> entity) {
                // The result mapping matches collect. A non-zero resCode or a null body fails with
                // resMsg, status 0 passes the whole entity, USER_TOKEN_ERROR calls only
                // tokenError, and any other status fails with err.
                if (entity.getHeader().resCode == 0 && entity.getBody() != null) {
                    if (entity.getBody().status == 0) {
                        listener.onDataSucess(entity);
                    } else if (entity.getBody().status == HkResultCode.USER_TOKEN_ERROR) {
                        ModelLike.this.tokenError(entity.getBody().err);
                    } else {
                        listener.onDataFailed(entity.getBody().err);
                    }
                } else {
                    listener.onDataFailed(entity.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String err) {
                listener.onDataFailed(err);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            // As in collect, errors here reach no listener callback.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }


            @Override
            public ResponseEntity<ResponseBody_FollowUser> dealResponse(ResponseEntity<ResponseBody_FollowUser> responseEntity) {
                return responseEntity;
            }
        });
    }

    /**
     * 分享
     */
    public void share(Context context, String userId, String token, String type, String targetId,
                      final onDataResponseListener<Object> listener) {
        // Unlike collect and like, share never calls onBegin, and it takes userId and token from
        // its arguments. It leaves groupId, targetUId and isGuest unset on the body.
        if (context == null || listener == null)
            return;
        RequestEntity<RequestBody_Like> requestEntity = new RequestEntity();
        RequestBody_Like body = new RequestBody_Like();
        body.userId = userId;
        body.token = token;
        body.type = type;
        body.targetId = targetId;
        // The fixed operate value "2" is what marks this like-body request as a share.
        body.operate = "2";
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService apis) {
                // The share request goes through apis.like but posts to "/social/share".
                return apis.like(UrlsUtil.URL_HOST + "/social/share", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_FollowUser>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_FollowUser> entity) {
                // There is no token-error branch here. A USER_TOKEN_ERROR status falls into the
                // else branch and reaches the listener as onDataFailed with the body's err,
                // without calling tokenError.
                if (entity.getHeader().resCode == 0 && entity.getBody() != null) {
                    if (entity.getBody().status == 0) {
                        listener.onDataSucess(entity);
                    } else {
                        listener.onDataFailed(entity.getBody().err);
                    }
                } else {
                    listener.onDataFailed(entity.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String err) {
                listener.onDataFailed(err);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public ResponseEntity<ResponseBody_FollowUser> dealResponse(ResponseEntity<ResponseBody_FollowUser> responseEntity) {
                return responseEntity;
            }
        });
    }
}
