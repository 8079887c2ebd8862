package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AbortNotify;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ConfigBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_AppConfig;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_OperateResponseBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_createTemporary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BackgroundSchedulers;
import unnamed.GlobalConfig;
import unnamed.AppContext;
import unnamed.HttpClientHolder;
import unnamed.GuideFlags;
import unnamed.HomeModeManager;
import unnamed.LoginState;
import unnamed.MainSchedulers;
import unnamed.UserDbHelper;
import unnamed.ConfigSource;
import unnamed.RecommendSettings;
import unnamed.RequestDisposable;
import unnamed.CacheManager;
import unnamed.ApiCallback;
import unnamed.LogHelper;
import unnamed.UserStatReporter;
import unnamed.MainHandlerHolder;
import unnamed.EventDispatcher;
import unnamed.BeanSubscriber;
import unnamed.RequestSource;
import unnamed.TaskObservable;
import unnamed.GuestAccountCreator;
import unnamed.AppApiService;
import unnamed.UserType;
import unnamed.UserManager;
import unnamed.ResultCode;
import unnamed.ShowMode;
import unnamed.TaskSchedulers;

public class AppConfigModel {

    public AppConfigModel() {

    }

    /**
     * The cache is cleared at once and refilled on a background task, so readers in between see it
     * empty.
     */
    private void updatePassiveRecImgCache() {
        CacheManager.getInstance().clearPassiveRecImgCache();
        TaskObservable.fromEmitter(emitter -> CacheManager.getInstance().loadPassiveRecImgCache(AppContext.get(), "", 0, "", 0))
                .runOn(TaskSchedulers.background())
                .start();
    }

    private void updateStoryCache() {
        CacheManager.getInstance().clearStoryCache();
        TaskObservable.fromEmitter(emitter -> CacheManager.getInstance().loadStoryCache(AppContext.get(), "", 0, "", 0))
                .runOn(TaskSchedulers.background())
                .start();
    }

    /**
     * Runs when cloud control is off, or when creating a guest account returns null. It restores
     * the stored session and always ends by reporting SUCC to the pending listener.
     */
    private void cloudCtrlisClosed() {
        LoginState.setCloudCtrlOpen(false);
        List<UserManager> usersList = UserDbHelper.getInstance(AppContext.get()).queryUsers(AppContext.get());
        if (usersList.size() > 0) {
            if (GlobalConfig.userType == UserType.NORMAL_USER) {
                LoginState.onNormalUserRestored();
            } else {
                // 恢复本地保存的登录账号信息
                UserManager user = UserManager.getInstance();
                // Every stored user marked isLogin is copied onto the singleton, so if several are
                // marked, the last one in the list wins.
                for (UserManager u : usersList) {
                    if (u.isLogin) {

                        user.token = u.token;
                        user.loginType = u.loginType;

                        user.avatarUrl = u.avatarUrl;
                        user.nickname = u.nickname;
                        user.userId = u.userId;
                        user.account = u.account;
                        user.gender = u.gender;
                        user.userSign = u.userSign;
                        user.email = u.email;

                        user.phone = u.phone;
                        user.birthday = u.birthday;
                        user.country = u.country;
                        user.areaCode = u.areaCode;
                        user.language = u.language;

                        user.setExtInfo(u.getExtInfo());
                        user.setBindInfo(u.getBindInfo());
                        user.isLogin = u.isLogin;
                    }
                }
                // The singleton is saved even if no stored user was marked isLogin.
                user.save(AppContext.get(), true, false);
                LoginState.onUserSaved();
            }
        } else {
            // With no stored users, only TEMPORARY_UID has any effect.
            switch (GlobalConfig.userType) {
                case TEMPORARY_UID:
                    LoginState.onTemporaryUser();
                    break;
                default:
                    break;
            }
        }

        closeQuitLoginDialog(ResultCode.SUCC);
    }

    /**
     * When isSwitchOn is true, from must not be null, because a switch on a null enum throws.
     */
    public void cloudCtrl(boolean isSwitchOn, ConfigSource from) {
        if (isSwitchOn) {
            switch (from) {
                case LOGOUT:
                case CANCEL_ACCOUNT:
                    // Logout and account cancellation always get a new guest account.
                    createUserIDForTemporary("logout");
                    break;
                case LOGIN:
                    updateStoryCache();
                    updatePassiveRecImgCache();
                    break;
                case SPLASH: {
                    // 未登录且没有token时创建游客账号
                    UserManager user = UserManager.getInstance();
                    // At splash, a guest account is created only when the user is neither logged
                    // in nor holding a token.
                    if(!user.isLogin && TextUtils.isEmpty(user.token)) {
                        createUserIDForTemporary("origin");
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
           cloudCtrlisClosed();
        }
    }

    private static final String tag = "AppConfigModel";

    private ApiCallback<List<AbortNotify>> configForCreateGuestListener = null;

    private void createUserIDForTemporary(String want) {
        // Without an application context the pending listener gets FAIL and no guest account is
        // requested.
        if (AppContext.get() == null) {
            closeQuitLoginDialog(ResultCode.FAIL);
            return;
        }

        synchronized (GuestAccountCreator.LOCK) {
            // A null result falls back to restoring the locally stored session.
            GuestAccountCreator.create(result -> {
                if (result != null) {
                    LogHelper.log(tag, "createTemporaryAccount " + result.userId);
                    createUserIDForTemporarySucc(result);
                } else {
                    cloudCtrlisClosed();
                }
            }, want);
        }
    }

    private void createUserIDForTemporarySucc(ResponseBody_createTemporary result) {
        UserManager u = UserManager.getInstance();
        // This must be computed before userId is overwritten below. It is true when the new guest
        // id differs from the current one, and it requires u.userId to be non-null.
        boolean isLoginSuccess = u == null || !u.userId.equals(String.valueOf(result.userId));

        UserManager user = UserManager.getInstance();
        user.userId = String.valueOf(result.userId);
        user.token = result.token;
        user.nickname = result.nickname;
        user.isLogin = true;
        user.save(AppContext.get(), true, false);
        LoginState.onUserSaved();

        // isUsed == 1 selects the origin show mode; any other value selects the information feed.
        if(1 == result.isUsed) {
            //已经用户
            GuideFlags.personalInformation = true;
            GuideFlags.loginGuide = false;
            GuideFlags.personalInformationApp = false;
            HomeModeManager.getInstance().setShowMode(ShowMode.SHOW_ORIGIN, true);
        } else {
            //准用户
            GuideFlags.personalInformation = false;
            GuideFlags.loginGuide = false;
            GuideFlags.personalInformationApp = true;
            HomeModeManager.getInstance().setShowMode(ShowMode.SHOW_INFORMATION_FEED, true);
        }

        UserStatReporter.getInstance().reportUser(String.valueOf(result.userId), result.isUsed, "创建游客");

        // The login event is posted only for a changed id, so setType always receives 1 here.
        if (isLoginSuccess) {
            EventLoginSuccess eventLoginSuccess = new EventLoginSuccess();
            eventLoginSuccess.setType(isLoginSuccess ? 1 : 0);
            EventDispatcher.getInstance().post(eventLoginSuccess);
        }

        // The listener is notified before the stored-user cleanup below has run.
        closeQuitLoginDialog(ResultCode.SUCC);

        List<UserManager> usersList = UserDbHelper
                .getInstance(AppContext.get())
                .queryUsers(AppContext.get());

        // 删除本地保存的其他账号，只保留新的游客账号
        if (usersList.size() > 0) {
            // Every stored account except the new guest is deleted, and the guest is then saved,
            // so one stored user remains.
            for (UserManager u2 : usersList) {
                if (u2.userId.equals(user.userId))
                    continue;

                UserDbHelper
                        .getInstance(AppContext.get())
                        .deleteUser(AppContext.get(),
                                u2.userId, null);
            }
        }

        UserDbHelper
                .getInstance(AppContext.get())
                .saveUser(AppContext.get(), user);
    }

    private void closeQuitLoginDialog(ResultCode returnCode) {
        if (configForCreateGuestListener != null) {
            // The field is read again when the posted task runs, so a later getAllConfigList call
            // changes which listener receives this result.
            MainHandlerHolder.handler.post(() -> {
                switch (returnCode) {
                    case SUCC:
                        configForCreateGuestListener.onDataSucess(null);
                        break;
                    case FAIL:
                        // FAIL carries a null message.
                        configForCreateGuestListener.onDataFailed(null);
                        break;
                    case NONET:
                        configForCreateGuestListener.onNetError();
                        break;
                    case EMPTY:
                        configForCreateGuestListener.onDataEmpty();
                        break;
                    // Any other result code is ignored.
                    default:
                        break;
                }
            });
        }
    }

    public void getAllConfigList(final ConfigSource from, Context context, ApiCallback<List<AbortNotify>> listener) {
        // The listener is stored even when it is null or the context is null, so later
        // guest-account results go to the most recent caller.
        configForCreateGuestListener = listener;
        if (context == null) {
            if (listener != null) {
                listener.onDataFailed(null);
            }
            return;
        }

        if (listener != null) {
            listener.onBegin();
        }

        UserManager user = UserManager.getInstance();
        Map<String, Object> maps = new HashMap<>();
        maps.put("userId", user.userId);
        maps.put("token", user.token);
        maps.put("settingType", "all");

        RequestSource object = HttpClientHolder.getInstance().createService(AppApiService.class)
                .getAppConfig(maps);

        BeanSubscriber subscriber = new BeanSubscriber<BaseBean<ResponseBody_AppConfig>>() {
            @Override
            public BaseBean<ResponseBody_AppConfig> transform(BaseBean<ResponseBody_AppConfig> dataBean) {
                return dataBean;
            }

            @Override
            public void onSubscribe(RequestDisposable disposable) {
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    // The response is observed on the worker scheduler, so each listener call is
                    // posted to the main handler.
                    MainHandlerHolder.handler.post(() -> listener.onDataFailed(e.getMessage()));
                }
            }

            @Override
            public void onDataFailed(String msg) {
                if (listener != null) {
                    MainHandlerHolder.handler.post(() -> listener.onDataFailed(msg));
                }
            }

            @Override
            public void onNetError() {
                if (listener != null) {
                    MainHandlerHolder.handler.post(listener::onNetError);
                }
            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_AppConfig> dataBean) {
                if (dataBean.getHeader().getResCode() == 0 && dataBean.getBody() != null) {
                    if (dataBean.getBody().getStatus() == 0) {
                        boolean closeCloud = false;

                        List<AbortNotify> list = dataBean.getBody().listAbortNotify;
                        if (null != list && list.size() > 0) {
                            for (AbortNotify item : list) {
                                if ("video".equals(item.onOffType)) {
                                    GlobalConfig.videoStatus = item.status;
                                } else if ("uploadAdvance".equals(item.onOffType)) {
                                    GlobalConfig.uploadAdvanceStatus = item.status;
                                } else if ("guest".equals(item.onOffType)) {
                                    closeCloud = true;

                                    LoginState.setGuestFlag(false);
                                    cloudCtrl(true, from);
                                } else if ("supportFacebookLogin".equals(item.onOffType)) {
                                    // Facebook login is supported only when status is exactly 1.
                                    GlobalConfig.supportFacebookLogin = (item.status == 1);
                                }
                            }
                        }

                        // When a guest item was seen, success is not posted here, which leaves the
                        // listener's result to the cloudCtrl path.
                        if (!closeCloud && listener != null) {
                            // This is posted before listConfig and recConfig are applied, so the
                            // listener may run before those values are set.
                            MainHandlerHolder.handler.post(() -> listener.onDataSucess(null));
                        }

                        List<ConfigBean> listConfig = dataBean.getBody().listConfig;
                        if (listConfig != null && listConfig.size() > 0) {
                            for (ConfigBean configBean : listConfig) {
                                if ("creator".equals(configBean.configType)) {
                                    GlobalConfig.creatorExt = configBean.ext;
                                } else if ("videoCutTime".equals(configBean.configType)) {
                                    // Zero or negative values keep the previous cut time.
                                    if (configBean.value > 0) {
                                        GlobalConfig.videoCutTime = configBean.value;
                                    }
                                } else if ("storyCutTime".equals(configBean.configType)) {
                                    if (configBean.value > 0) {
                                        GlobalConfig.storyCutTime = configBean.value;
                                    }
                                }
                            }
                        }

                        if (dataBean.getBody().recConfig != null) {
                            RecommendSettings.INSTANCE.setRecOnOff(dataBean.getBody().recConfig.recOnOff);
                        }
                    } else {
                        if (listener != null) {
                            MainHandlerHolder.handler.post(() -> listener.onDataFailed(null));
                        }
                    }
                } else {
                    if (listener != null) {
                        MainHandlerHolder.handler.post(() -> listener.onDataFailed(null));
                    }
                }
            }
        };

        BaseApi.getInstance().doHttp_v2(context, object,
                BackgroundSchedulers.worker(),
                BackgroundSchedulers.worker(),
                subscriber);
    }

    //获取通知消息的开关配置数据
    public void getNotifyConfigList(Context context, ApiCallback<List<AbortNotify>> listener) {
        if (context == null || listener == null) {
            return;
        }
        listener.onBegin();
        UserManager user = UserManager.getInstance();

        Map<String, Object> maps = new HashMap<>();
        maps.put("userId", user.userId);
        maps.put("token", user.token);
        maps.put("settingType", "notify");

        RequestSource object = HttpClientHolder.getInstance().createService(AppApiService.class)
                .getAppConfig(maps);

        BeanSubscriber subscriber = new BeanSubscriber<BaseBean<ResponseBody_AppConfig>>() {
            @Override
            public BaseBean<ResponseBody_AppConfig> transform(BaseBean<ResponseBody_AppConfig> dataBean) {
                return dataBean;
            }

            @Override
            public void onSubscribe(RequestDisposable disposable) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_AppConfig> dataBean) {
                // The body must be non-null here, because its status is read without a check.
                if (dataBean.getHeader().getResCode() == 0 && dataBean.getBody().getStatus() == 0) {

                    List<AbortNotify> list = dataBean.getBody().listAbortNotify;
                    if (null != list && list.size() > 0) {
                        // A null or empty list is reported as onDataEmpty, not as a failure.
                        listener.onDataSucess(list);
                    } else {
                        listener.onDataEmpty();
                    }
                } else {
                    listener.onDataFailed(dataBean.getHeader().getResMsg());
                }
            }
        };

        // This call is observed on the main scheduler, so the listener is called directly without
        // posting.
        BaseApi.getInstance().doHttp_v2(context, object,
                BackgroundSchedulers.worker(),
                MainSchedulers.main(),
                subscriber);
    }

    //打开或者关闭通知的开关
    public void operateConfigList(Context context, String settingType, String onOffType, int action, ApiCallback<ResponseBody_OperateResponseBody> listener) {
        if (context == null || listener == null) {
            return;
        }
        listener.onBegin();
        UserManager user = UserManager.getInstance();

        Map<String, Object> maps = new HashMap<>();
        maps.put("userId", user.userId);
        maps.put("token", user.token);
        maps.put("settingType", settingType);
        maps.put("onOffType", onOffType);
        maps.put("action", action);

        RequestSource object = HttpClientHolder.getInstance().createService(AppApiService.class)
                .operateConfig(maps);

        BeanSubscriber subscriber = new BeanSubscriber<BaseBean<ResponseBody_OperateResponseBody>>() {
            @Override
            public BaseBean<ResponseBody_OperateResponseBody> transform(BaseBean<ResponseBody_OperateResponseBody> dataBean) {
                return dataBean;
            }

            @Override
            public void onSubscribe(RequestDisposable disposable) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_OperateResponseBody> dataBean) {
                // The body must be non-null. Failure reports the body status as a string, for
                // example status 3 becomes "3".
                if (dataBean.getHeader().getResCode() == 0 && dataBean.getBody().status == 0) {
                    listener.onDataSucess(dataBean.getBody());
                } else {
                    listener.onDataFailed("" + dataBean.getBody().getStatus());
                }
            }
        };

        BaseApi.getInstance().doHttp_v2(context, object,
                BackgroundSchedulers.worker(),
                MainSchedulers.main(),
                subscriber);
    }
}
