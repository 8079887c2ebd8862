/*
 * Sends two profile requests, a profile update and an attestation submission. Each static method
 * returns at once when context or listener is null; otherwise it calls onBegin and fills a body
 * with the current HkAccount uid and token plus the given fields. The body is used both to build
 * the RequestEntity header and as its body, and is posted through the shared Retrofit service. The
 * call runs on the io scheduler, and results are routed on the main thread to onDataSucess,
 * onDataFailed, onDataEmpty or onNetError.
 */
package com.gartelin.haokanugc.usercenter.userinfoedit;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_EditUserAttestinfo;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_EditUserinfo;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonKeyWord;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoEditModel {

    public static void editUserInfo(final Context context, String authorName, int sex, String region,
                                             String authorSign, ArrayList<AtPersonKeyWord> signExtra, String authorUrl,
                                             String homePage, final onDataResponseListener<Object> listener) {
        // A null context or listener makes this a silent no-op with no callback at all, not even
        // onBegin.
        if (context == null || listener == null) {
            return;
        }
        // onBegin is called before the request is built. A network error goes to onDataFailed, or
        // to onNetError when offline.
        listener.onBegin();
        RequestEntity<RequestBody_EditUserinfo> entity = new RequestEntity<>();
        RequestBody_EditUserinfo body = new RequestBody_EditUserinfo();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.authorName = authorName;
        body.sex = sex;
        body.region = region;
        // A null or empty authorUrl falls back to the account's stored head URL, so omitting the
        // avatar keeps the current one.
        body.authorUrl = TextUtils.isEmpty(authorUrl) ? HkAccount.getInstance().mHeadUrl : authorUrl;
        body.authorSign = authorSign;
        body.signExtra = signExtra;
        // homePage is assigned only when non-empty; otherwise the body field keeps whatever it had
        // at construction.
        if (!TextUtils.isEmpty(homePage)) {
            body.homePage = homePage;
        }
        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);
        String url = "https://social.api.example/social/updateUser";
        Observable<ResponseEntity<ResponseBody_Base>> observable = HttpRetrofitManager.getInstance().getRetrofitService().
                editUserInfo(url, entity);

        // subscribeOn moves the network call off the calling thread, and observeOn brings every
        // callback to the main thread so listeners can touch views and show toasts.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<ResponseEntity<ResponseBody_Base>>() {
                    @Override
                    public void onCompleted() {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When connected, the exception message goes to onDataFailed. When
                        // offline, onNetError is called.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_Base> userinforesponse) {
                        // resCode 0 means the request itself succeeded, and body status 0 means
                        // the update was accepted. Body errors go to onDataFailed, while header
                        // errors are toasted and end with onDataEmpty.
                        if (userinforesponse.getHeader().resCode == 0) {
                            if (userinforesponse.getBody().status == 0) {
                                listener.onDataSucess(userinforesponse);

                            } else {
                                listener.onDataFailed(userinforesponse.getBody().err);
                            }
                        } else {
                            ToastManager.showShort(context, userinforesponse.getHeader().resMsg);
                            listener.onDataEmpty();
                        }
                    }
                });

    }

    /**
     * Submits real-name attestation data. imgUrls and type are sent as single strings exactly as
     * given, with no joining or checking here.
     */
    public static void userAuthInfo(final Context context, String userRealName, String idCardNo, String imgUrls, String type,
                                        String authInfo, final onDataResponseListener<Object> listener) {
        if (context == null || listener == null) {
            return;
        }
        listener.onBegin();
        RequestEntity<RequestBody_EditUserAttestinfo> entity = new RequestEntity<>();
        RequestBody_EditUserAttestinfo body = new RequestBody_EditUserAttestinfo();
        body.userId = HkAccount.getInstance().mUID;

        body.token = HkAccount.getInstance().mToken;
        // Also sends the account's mobile number, which editUserInfo does not.
        body.mobile = HkAccount.getInstance().mMobile;
        body.realName = userRealName;
        body.cardNo = idCardNo;
        body.imgUrls = imgUrls;
        body.type = type;
        body.authInfo = authInfo;
        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);
        String url = "https://social.api.example/social/saveAuth";
        // The full URL is passed into the service call together with the entity.
        Observable<ResponseEntity<ResponseBody_Base>> observable = HttpRetrofitManager.getInstance().getRetrofitService().
                eidtUploadUserAuth(url, entity);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<ResponseEntity<ResponseBody_Base>>() {
                    @Override
                    public void onCompleted() {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same connectivity split as editUserInfo: the exception message goes to
                        // onDataFailed when connected, and onNetError is called when offline.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_Base> authresponse) {

                        if (authresponse.getHeader().resCode == 0) {
                            // Unlike editUserInfo, a failing body status is toasted here and
                            // ends with onDataEmpty.
                            if (authresponse.getBody().status == 0) {
                                listener.onDataSucess(authresponse);
                            } else {
                                ToastManager.showShort(context, authresponse.getBody().err);
                                listener.onDataEmpty();
                            }
                        } else {
                            // Header failures behave as in editUserInfo. Because body failures
                            // here also end in onDataEmpty, the caller cannot tell the two apart
                            // except by the toast text.
                            ToastManager.showShort(context, authresponse.getHeader().resMsg);
                            listener.onDataEmpty();
                        }
                    }
                });
    }

}
