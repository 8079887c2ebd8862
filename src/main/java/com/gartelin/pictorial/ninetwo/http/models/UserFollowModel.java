/*
 * Follows or unfollows another user behind two login gates. followUser first asks LoginChecker
 * whether a normal-business login is needed; if so, it shows the login screen and stops. Otherwise
 * followUserThroughLock goes through the shared helper's requireLogin with the FOLLOW_USER action,
 * and only that listener's onLoginSuccess runs realFollowUser. realFollowUser posts the request
 * through the inherited doHttp_v2 and turns the header code, body status and special codes into
 * calls on the caller's listener. It refreshes AccountCache's follow list after a successful
 * follow.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import com.cyberia.gartelin.App;
import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import unnamed.AccountCache;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ApiService;
import unnamed.AppFlags;
import unnamed.LoginFlow;
import io.reactivex.schedulers.Schedulers;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class UserFollowModel extends BaseApi {
    public void followUser(final Context context, final String userId, final boolean follow, final onDataResponseListener<BaseResultBody> callback) {
        // The login check runs before the null checks, so a null context or callback still brings
        // up the login screen. On that path the listener is never called.
        if (LoginChecker.needsLogin(LoginChecker.BusinessType.BusinessType_Normal)) {
            LoginChecker.showLogin(null);
            return;
        }
        if (context == null || callback == null) {
            return;
        }
        followUserThroughLock(context, userId, follow, callback);
    }

    private void followUserThroughLock(final Context context, final String userId, final boolean follow, final onDataResponseListener<BaseResultBody> callback) {
        if (context == null || callback == null) {
            return;
        }
        // With no current user the call ends silently, with no login prompt and no listener
        // callback.
        if (UserManager.getInstance().getCurrentUser() == null) {
            return;
        }
        //请求登录
        PictorialApp.getSharedHelper().requireLogin(context, LoginFlow.LoginAction.FOLLOW_USER, new WeakReference<>(new LoginFlow.LoginListener() {
            @Override
            public void onLoginStart() {}

            @Override
            public void onLoginSuccess() {
                realFollowUser(context, userId, follow, callback);
            }

            @Override
            public void onCancel() {}
        }));
    }

    private void realFollowUser(final Context context, final String userId, final boolean follow, final onDataResponseListener<BaseResultBody> callback) {
        if (context == null || callback == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getCurrentUser().userId);
        map.put("token", UserManager.getCurrentUser().token);
        map.put("followedId", userId);
        // "1" follows and "0" unfollows. isGuest is true only when App.user_type is
        // TEMPORARY_UID.
        map.put("operate", follow ? "1" : "0");
        map.put("isGuest",App.user_type == App.USER_TYPE.TEMPORARY_UID );

        Observable call = RetrofitManager.getInstance().createService(ApiService.class).followUser(map);
        // doHttp_v2 is called on this instance, inherited from BaseApi, rather than through
        // BaseApi.getInstance() as in the other models here.
        doHttp_v2(context, call,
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
                        // A header code of 0 with a null body skips this branch and the 900016
                        // check, and ends with the header's resMsg.
                        if (bean.getHeader().getResCode() == 0 && bean.getBody() != null) {
                            if (bean.getBody().getStatus() == 0) {
                                callback.onDataSucess(bean.getBody());
                                //刷新列表
                                if (follow) {
                                    AccountCache.getInstance().refreshFollowList();
                                }
                            } else if (bean.getBody().getStatus() == 900009) {
                                // Status 900009 goes to TokenError with the body's err text, and
                                // the callback receives it as a failure.
                                TokenError.error(bean.getBody().getErr());
                                callback.onDataFailed(bean.getBody().getErr());
                            } else {
                                callback.onDataFailed(bean.getBody().getErr());
                            }
                        } else if (bean.getHeader().getResCode() == 900016) {
                            // For header code 900016 the listener receives the literal text
                            // "900016" instead of the header's message.
                            callback.onDataFailed(String.valueOf(900016));
                        } else {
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
