package com.gartelin.pictorial.ninetwo.http.models;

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
import unnamed.AccountManager;
import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.AppConfig;
import unnamed.Disposable;
import unnamed.LoginFlow;
import unnamed.RequestTransformer;
import unnamed.ResponseObserver;
import unnamed.ServiceFactory;
import unnamed.ThreadConfig;
import unnamed.UserIdType;
import unnamed.UserManager;
import unnamed.ApiCall;

/**
 * Extends BaseApi so that realFollowUser calls its own doHttp_v2 instead of going through
 * BaseApi.getInstance().
 */
public class UserFollowModel extends BaseApi {
    public void followUser(final Context context, final String userId, final boolean follow, final ApiCallback<BaseResultBody> callback) {
        // The login check runs before the null checks, so the login prompt can appear even when
        // context or callback is null.
        if (LoginChecker.needsLogin(LoginChecker.BusinessType.BusinessType_Normal)) {
            LoginChecker.showLogin(null);
            return;
        }
        if (context == null || callback == null) {
            return;
        }
        followUserThroughLock(context, userId, follow, callback);
    }

    private void followUserThroughLock(final Context context, final String userId, final boolean follow, final ApiCallback<BaseResultBody> callback) {
        if (context == null || callback == null) {
            return;
        }
        // With no current account nothing is sent, and the callback receives no call at all.
        if (AccountManager.getInstance().getCurrentUser() == null) {
            return;
        }
        //请求登录
        PictorialApp.getSharedHelper().requireLogin(context, LoginFlow.LoginAction.FOLLOW_USER, new WeakReference<>(new LoginFlow.LoginListener() {
            @Override
            public void onLoginStart() {}

            @Override
            public void onLoginSuccess() {
                // The request is sent only from onLoginSuccess. onLoginStart and onCancel do
                // nothing, so a cancelled login leaves the callback without even onBegin.
                realFollowUser(context, userId, follow, callback);
            }

            @Override
            public void onCancel() {}
        }));
    }

    private void realFollowUser(final Context context, final String userId, final boolean follow, final ApiCallback<BaseResultBody> callback) {
        if (context == null || callback == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getCurrentUser().userId);
        map.put("token", UserManager.getCurrentUser().token);
        map.put("followedId", userId);
        // "1" follows and "0" unfollows. isGuest is true only when AppConfig.userType is
        // TEMPORARY_UID.
        map.put("operate", follow ? "1" : "0");
        map.put("isGuest",AppConfig.userType == UserIdType.TEMPORARY_UID );

        ApiCall call = ServiceFactory.getInstance().createService(ApiService.class).followUser(map);
        doHttp_v2(context, call,
                RequestTransformer.getTransformer(),
                ThreadConfig.getMainScheduler(), new ResponseObserver<BaseBean<BaseResultBody>>() {
                    @Override
                    public BaseBean<BaseResultBody> preProcess(final BaseBean<BaseResultBody> bean) {
                        return bean;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseBean<BaseResultBody> bean) {
                        if (bean.getHeader().getResCode() == 0) {
                            if (bean.getBody().getStatus() == 0) {
                                callback.onDataSucess(bean.getBody());
                                //刷新列表
                                if (follow) {
                                    // Only a follow refreshes the follow list; an unfollow leaves
                                    // it as it is.
                                    AccountCache.getInstance().refreshFollowList();
                                }
                            } else if (bean.getBody().getStatus() == 900009) {
                                // Status 900009 goes to TokenError with the body's err text, and
                                // the callback gets no result.
                                TokenError.error(bean.getBody().getErr());
                            } else {
                                callback.onDataFailed(bean.getBody().getErr());
                            }
                        } else if (bean.getHeader().getResCode() == 900016) {
                            // Header code 900016 is passed on as the string "900016" instead of
                            // the header message, unlike every other header failure.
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
