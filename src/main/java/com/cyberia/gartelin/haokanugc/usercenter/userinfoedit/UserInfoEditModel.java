/*
 * Sends the signed-in user's profile edits and identity-verification details to the server through
 * the inherited doHttp_v1, then turns each reply into calls on an onDataResponseListener. Both
 * request methods follow the same order. They return silently when mContext or the listener is
 * null, then call onBegin. They fill a request body from the arguments plus the user id and token
 * held by UserManager, and wrap that one body as both header source and body of a RequestEntity.
 * They then pass doHttp_v1 a dispatcher that picks the RetrofitService endpoint, along with the io
 * and Android main-thread schedulers. A nested HttpV1Callback maps the header resCode and body
 * status to success, failure, empty, a toast or tokenError.
 */
package com.cyberia.gartelin.haokanugc.usercenter.userinfoedit;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.haokanugc.bean.AtPersonKeyWordBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_EditUserAttestinfo;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_EditUserinfo;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Authorinfo;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HkResultCode;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ToastUtils;
import unnamed.LanguageUtil;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import unnamed.UserManager;
import io.reactivex.schedulers.Schedulers;

/**
 * Relies on BaseApi for mContext, doHttp_v1 and tokenError; this class adds only request building
 * and result mapping.
 */
public class UserInfoEditModel extends BaseApi {


    /**
     * Both request methods return at once, without calling the listener, whenever the inherited
     * mContext is null.
     */
    public UserInfoEditModel(Context ctx) {
        super(ctx);
    }

    /**
     * Posts to URL_HOST + "/social/updateUser". URL_HOST is read inside getObservable, not when
     * this method starts, so a host switch made in between is picked up.
     */
    public void editUserInfo(String editName, final int sex, String region, String sign,
                             ArrayList<AtPersonKeyWordBean> signExtra, String editUrl, String bgImage,
                             final String homePage, final onDataResponseListener<ResponseBody_Authorinfo> listener) {

        // Returning here skips onBegin too, so a caller waiting for any listener event gets none.
        if (mContext == null || listener == null) return;

        listener.onBegin();

        // Declared final because the anonymous dispatcher below captures it.
        final RequestEntity requestEntity = new RequestEntity();
        RequestBody_EditUserinfo body = new RequestBody_EditUserinfo();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.authorName = editName;
        body.sex = sex;
        body.region = region;
        // An empty or null editUrl resends the stored avatar instead of clearing it; for example,
        // editUrl "" sends UserManager.getInstance().avatar.
        body.authorUrl = TextUtils.isEmpty(editUrl) ? UserManager.getInstance().avatar : editUrl;
        body.authorSign = sign;
        body.signExtra = signExtra;
        body.bgImage = bgImage;
        // When homePage is null or empty the field keeps whatever RequestBody_EditUserinfo
        // initialises it to.
        if (!TextUtils.isEmpty(homePage)) {
            body.homePage = homePage;
        }
        // Built only after every body field is set, so whatever the header takes from the body
        // reflects the final values.
        RequestHeader header = new RequestHeader<>(body);
        requestEntity.setHeader(header);
        requestEntity.setBody(body);

        doHttp_v1(mContext, new BaseApi.ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.editUserInfo(UrlsUtil.URL_HOST + "/social/updateUser", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_Authorinfo>() {

            @Override
            public void onError(Throwable t) {
                // Forwards the throwable's message, which may be null.
                listener.onDataFailed(t.getMessage());
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            // The Disposable is not stored, so this model keeps no handle to the running request.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            // Returns the entity unchanged, so onSuccess receives exactly what the server sent.
            @Override
            public ResponseEntity<ResponseBody_Authorinfo> dealResponse(ResponseEntity<ResponseBody_Authorinfo> responseEntity) {
                return responseEntity;
            }

            @Override
            public void onDataFailed(String err) {
                listener.onDataFailed(err);
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_Authorinfo> response) {

                // Only a resCode of 0 leads to the body status checks; any other value takes the
                // toast branch at the end. For example, resCode 0 with status 100208 calls
                // onDataEmpty, then shows the userNameRepeat toast.
                if (response.getHeader().resCode == 0) {

                    // A zero resCode with no body still counts as a failure, reported with the
                    // header's resMsg.
                    if (response.getBody() == null) {
                        listener.onDataFailed(response.getHeader().resMsg);
                    } else if (response.getBody().status == 0) {
                        // Hands the listener only the body, whereas userAuthInfo hands over the
                        // whole response entity.
                        listener.onDataSucess(response.getBody());

                    } else if (response.getBody().status == HkResultCode.USER_TOKEN_ERROR) {

                        // onDataEmpty runs before tokenError, so the listener has finished before
                        // the token handling starts.
                        listener.onDataEmpty();
                        tokenError(response.getBody().err);

                    } else if (response.getBody().status == HkResultCode.CODE_900009) {

                        listener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("userTokenNull", com.cyberia.gartelin.R.string.userTokenNull));

                    } else if (response.getBody().status == HkResultCode.CODE_100231) {

                        listener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("nickNameFormatError", com.cyberia.gartelin.R.string.nickNameFormatError));

                    } else if (response.getBody().status == HkResultCode.CODE_100208) {

                        listener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("userNameRepeat", com.cyberia.gartelin.R.string.userNameRepeat));

                    } else if (response.getBody().status == HkResultCode.CODE_9999) {

                        listener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("failOperate", com.cyberia.gartelin.R.string.failOperate));

                    } else {
                        // A status matching none of the branches above goes to onDataFailed with
                        // the body's err and shows no toast.
                        listener.onDataFailed(response.getBody().err);
                    }

                } else {
                    // A non-zero resCode shows resMsg and ends with onDataEmpty.
                    ToastUtils.show(mContext, response.getHeader().resMsg);
                    listener.onDataEmpty();
                }
            }
        });
    }

    /**
     * Posts to URL_HOST + "/social/saveAuth" with the verification fields plus the user's id,
     * token and mobile, all read from UserManager when the call starts.
     */
    public void userAuthInfo(String realName, String cardNo, String imgUrls, String type, String explain, final onDataResponseListener<Object> listener) {
        if (mContext == null || listener == null) return;

        listener.onBegin();

        final RequestEntity requestEntity = new RequestEntity();
        RequestBody_EditUserAttestinfo requestBody = new RequestBody_EditUserAttestinfo();

        requestBody.userId = UserManager.getInstance().userId;
        requestBody.token = UserManager.getInstance().token;
        // The mobile number comes from UserManager, not from the arguments.
        requestBody.mobile = UserManager.getInstance().mobile;
        requestBody.realName = realName;
        requestBody.cardNo = cardNo;
        requestBody.imgUrls = imgUrls;
        requestBody.type = type;
        // The explain argument travels as authInfo.
        requestBody.authInfo = explain;

        RequestHeader header = new RequestHeader<>(requestBody);
        requestEntity.setHeader(header);
        requestEntity.setBody(requestBody);
        doHttp_v1(mContext, new BaseApi.ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.eidtUploadUserAuth(UrlsUtil.URL_HOST + "/social/saveAuth", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_Base>() {
            @Override
            public void onError(Throwable t) {
                listener.onDataFailed(t.getMessage());
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public ResponseEntity<ResponseBody_Base> dealResponse(ResponseEntity<ResponseBody_Base> responseEntity) {
                return responseEntity;
            }

            @Override
            public void onDataFailed(String err) {
                listener.onDataFailed(err);
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_Base> res) {
                if (res.getHeader().resCode == 0) {

                    if (res.getBody() == null) {
                        listener.onDataFailed(res.getHeader().resMsg);
                    } else if (res.getBody().status == 0) {
                        // Passes the whole response entity rather than its body, which is why the
                        // listener is typed Object.
                        listener.onDataSucess(res);

                    } else if (res.getBody().status == HkResultCode.USER_TOKEN_ERROR) {

                        // On a token error or any other failure status, the listener ends with
                        // onDataEmpty, then tokenError or a toast follows.
                        listener.onDataEmpty();
                        tokenError(res.getBody().err);

                    } else {
                        listener.onDataEmpty();
                        // Every status besides 0 and the token error shows the server's err text,
                        // unlike editUserInfo, which maps several statuses to localized messages.
                        ToastUtils.show(mContext, res.getBody().err);
                    }

                } else {
                    // onDataEmpty runs before the toast here, the reverse of editUserInfo's
                    // non-zero resCode branch.
                    listener.onDataEmpty();
                    ToastUtils.show(mContext, res.getHeader().resMsg);
                }

            }
        });
    }


}
