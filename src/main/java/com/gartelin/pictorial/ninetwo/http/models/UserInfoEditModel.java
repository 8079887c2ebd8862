/*
 * Sends profile edits and identity verification for the current user. Each request is a map of the
 * user's credentials plus the given fields, handed to BaseApi.doHttp_v2. Results go to the
 * caller's onDataResponseListener, and several outcomes also show a toast through ToastUtil using
 * the given context. editUserInfo reports most known rejection statuses as onDataEmpty with a
 * localized toast rather than as failures. userAuthInfo reports every non-zero body status through
 * onDataFailed.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Authorinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ApiService;
import unnamed.LanguageUtil;
import io.reactivex.schedulers.Schedulers;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.ToastUtil;
import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class UserInfoEditModel {
    /**
     * region, authorSign, signExtra and bgImage are put even when null or empty; signExtra is put
     * as the list object itself.
     */
    public static void editUserInfo(Context context, String authorName, int sex, String region, String authorSign
            , ArrayList<AtPersonKeyWordBean> signExtra, String authorUrl, String bgImage, String homePage, onDataResponseListener<ResponseBody_Authorinfo> callback) {
        if (context == null || callback == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getCurrentUser().userId);
        map.put("token", UserManager.getCurrentUser().token);
        //参数
        map.put("authorName", authorName);
        map.put("sex", sex);
        map.put("region", region); //地区
        // 为空时沿用当前头像
        map.put("authorUrl", TextUtils.isEmpty(authorUrl) ? UserManager.getCurrentUser().avatar : authorUrl);
        map.put("authorSign", authorSign); //个性签名
        map.put("signExtra", signExtra); //签名extra
        map.put("bgImage", bgImage); //背景Image
        // homePage is added only when non-empty, so an empty value leaves the key out of the
        // request instead of sending a blank.
        if (!TextUtils.isEmpty(homePage)) {
            map.put("homePage", homePage);
        }

        Observable call = RetrofitManager.getInstance().createService(ApiService.class).editUserInfo(map);
        BaseApi.getInstance().<BaseBean<ResponseBody_Authorinfo>> doHttp_v2(context, call,
                Schedulers.io(),
                AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_Authorinfo>>() {
                    @Override
                    public BaseBean<ResponseBody_Authorinfo> convert(final BaseBean<ResponseBody_Authorinfo> bean) {
                        return bean;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseBean<ResponseBody_Authorinfo> bean) {
                        // Header code 0 with a null body goes to the else branch, which toasts and
                        // reports the header's resMsg.
                        if (bean.getHeader().getResCode() == 0 && bean.getBody() != null) {
                            if (bean.getBody().getStatus() == 0) {
                                callback.onDataSucess(bean.getBody());
                            } else if (bean.getBody().getStatus() == 900009) {
                                callback.onDataEmpty();
                                TokenError.error(bean.getBody().getErr());
                            } else if (bean.getBody().getStatus() == 900009) {
                                callback.onDataEmpty();
                                ToastUtil.show(context, LanguageUtil.getString("userTokenNull", R.string.userTokenNull));
                            } else if (bean.getBody().getStatus() == 100231) {
                                callback.onDataEmpty();
                                ToastUtil.show(context, LanguageUtil.getString("nickNameFormatError", R.string.nickNameFormatError));
                            } else if (bean.getBody().getStatus() == 100208) {
                                callback.onDataEmpty();
                                ToastUtil.show(context, LanguageUtil.getString("userNameRepeat", R.string.userNameRepeat));
                            } else if (bean.getBody().getStatus() == 9999) {
                                callback.onDataEmpty();
                                ToastUtil.show(context, LanguageUtil.getString("failOperate", R.string.failOperate));
                            } else {
                                // Any other non-zero status is reported as a failure with the
                                // body's err text and no toast.
                                callback.onDataFailed(bean.getBody().getErr());
                            }
                        } else {
                            // This is the only path in editUserInfo that both shows a toast and
                            // calls onDataFailed.
                            ToastUtil.show(context, bean.getHeader().getResMsg());
                            callback.onDataFailed(bean.getHeader().getResMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onDataFailed(String errStr) {
                        callback.onDataFailed(errStr);
                    }

                    @Override
                    public void onNetError() {
                        callback.onNetError();
                    }

                });
    }

    /**
     * Submits identity verification, sending the current user's stored mobile alongside the given
     * fields. imgUrls is a single string, so several image URLs have to be combined by the caller.
     */
    public static void userAuthInfo(Context context, String realName, String cardNo, String imgUrls, String type, String authInfo
            , onDataResponseListener<Object> callback) {
        if (context == null || callback == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getCurrentUser().userId);
        map.put("token", UserManager.getCurrentUser().token);
        map.put("mobile", UserManager.getCurrentUser().mobile);//手机号
        //参数
        map.put("realName", realName);
        map.put("cardNo", cardNo);
        map.put("imgUrls", imgUrls);
        map.put("type", type);
        map.put("authInfo", authInfo);

        Observable call = RetrofitManager.getInstance().createService(ApiService.class).userAuthInfo(map);
        BaseApi.getInstance().<BaseBean<BaseResultBody>> doHttp_v2(context, call,
                Schedulers.io(),
                AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {
                    @Override
                    public BaseBean<BaseResultBody> convert(final BaseBean<BaseResultBody> bean) {
                        return bean;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseBean<BaseResultBody> bean) {
                        if (bean.getHeader().getResCode() == 0 && bean.getBody() != null) {
                            if (bean.getBody().getStatus() == 0) {
                                // The callback receives the whole BaseBean, not just its body,
                                // which matches its onDataResponseListener<Object> type.
                                callback.onDataSucess(bean);
                            } else if (bean.getBody().getStatus() == 900009) {
                                // Status 900009 goes to TokenError with the body's err text
                                // and then to the callback as a failure.
                                TokenError.error(bean.getBody().getErr());
                                callback.onDataFailed(bean.getBody().getErr());
                            } else {
                                // Other statuses are shown through ToastUtil.showError before
                                // being reported, while the 900009 path above reports without a
                                // toast.
                                ToastUtil.showError(context, bean.getBody().getErr());
                                callback.onDataFailed(bean.getBody().getErr());
                            }
                        } else {
                            // Header failures and a missing body are both shown as an error toast
                            // and reported with the header's resMsg.
                            ToastUtil.showError(context, bean.getHeader().getResMsg());
                            callback.onDataFailed(bean.getHeader().getResMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onDataFailed(String errStr) {
                        callback.onDataFailed(errStr);
                    }

                    @Override
                    public void onNetError() {
                        callback.onNetError();
                    }

                });
    }
}
