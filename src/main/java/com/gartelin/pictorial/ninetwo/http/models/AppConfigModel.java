/*
 * Applies the server's app configuration and keeps local account state in line with its guest
 * switch. getAllConfigList requests all settings and stores feature flags in AppFlags. When the
 * reply carries a guest entry, it hands control to cloudCtrl, which creates a guest account,
 * refreshes caches or only reports back, depending on the config source. cloudCtrl with the switch
 * off goes through cloudCtrlisClosed, which restores saved accounts instead. The listener given to
 * getAllConfigList is kept in configForCreateGuestListener so that whichever path finishes can
 * report through closeQuitLoginDialog. getNotifyConfigList and operateConfigList are separate
 * requests that read and toggle notification switches and reply on the main thread.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.GarteLinApplication;
import android.content.Context;
import android.text.TextUtils;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.cyberia.gartelin.haokanugc.bean.AbortNotify;
import com.cyberia.gartelin.haokanugc.bean.ConfigBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_AppConfig;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_OperateResponseBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_createTemporary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppFlags;
import unnamed.AppContext;
import unnamed.RetrofitManager;
import unnamed.StrategyManager;
import unnamed.CacheCleaner;
import unnamed.ConfigSource;
import unnamed.AppConfig;
import unnamed.CacheManager;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import unnamed.TrackingManager;
import unnamed.MainHandlerHolder;
import unnamed.HttpObserver;
import unnamed.GuestAccountCreator;
import unnamed.AppApiService;
import unnamed.UserManager;
import unnamed.RequestResult;
import unnamed.ShowMode;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class AppConfigModel {

    public AppConfigModel() {

    }

    /**
     * Clears the passive recommendation image cache at once and reloads it on the io scheduler so
     * the caller is not blocked. The load call's arguments are fixed, and the observable never
     * emits, so the subscription only serves to run that call.
     */
    private void updatePassiveRecImgCache() {
        CacheManager.getInstance().clearPassiveRecImgCache();
        Observable.create(emitter -> CacheManager.getInstance().loadPassiveRecImgCache(AppContext.get(), "", 0, "", 0))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Same pattern as updatePassiveRecImgCache, applied to the story cache.
     */
    private void updateStoryCache() {
        CacheManager.getInstance().clearStoryCache();
        Observable.create(emitter -> CacheManager.getInstance().loadStoryCache(AppContext.get(), "", 0, "", 0))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Runs when the guest switch is off. Daily push is turned off first, then the account state is
     * chosen from the users saved by CacheCleaner.
     */
    private void cloudCtrlisClosed() {
        GarteLinApplication.setDailyPushEnabled(false);
        List<UserManager> usersList = CacheCleaner.getInstance(AppContext.get()).getAllUsers(AppContext.get());
        if (usersList.size() > 0) {
            // A normal user keeps its session and only the app state is switched. Any other user
            // type gets a saved account restored into the singleton.
            if (App.user_type == App.USER_TYPE.NORMAL_USER) {
                GarteLinApplication.setNormalUserState();
            } else {
                // 恢复本地保存的登录账号信息
                UserManager user = UserManager.getInstance();
                // Each valid saved user overwrites the singleton's fields in list order, so the
                // last valid one wins. With no valid user, the singleton is saved unchanged.
                for (UserManager u : usersList) {
                    if (u.valid) {

                        user.token = u.token;
                        user.loginType = u.loginType;

                        user.avatar = u.avatar;
                        user.nickname = u.nickname;
                        user.userId = u.userId;
                        user.account = u.account;
                        user.sex = u.sex;
                        user.sign = u.sign;
                        user.email = u.email;

                        user.mobile = u.mobile;
                        user.birthday = u.birthday;
                        user.country = u.country;
                        user.areaCode = u.areaCode;
                        user.language = u.language;

                        user.setExtInfo(u.getExtInfo());
                        user.setBindInfo(u.getBindInfo());
                        user.valid = u.valid;
                    }
                }
                user.save(AppContext.get(), true, false);
                GarteLinApplication.setTemporaryUidState();
            }
        } else {
            // With nothing saved, only a temporary-uid state is moved to the no-uid state; other
            // user types are left as they are.
            switch (App.user_type) {
                case TEMPORARY_UID:
                    GarteLinApplication.setTemporaryNoUidState();
                    break;
                default:
                    break;
            }
        }

        // Every branch above reaches this line, so the pending getAllConfigList listener, if one
        // is set, receives success.
        closeQuitLoginDialog(RequestResult.SUCC);
    }

    /**
     * Entry point for the guest switch. When the switch is on, the config source decides the
     * action. Logout and account cancellation replace the session with a new guest. Login
     * refreshes the story and passive image caches. Splash creates a guest only for a user with no
     * valid session and no token. Any other source only reports success. Each branch reports
     * through closeQuitLoginDialog, either directly or once guest creation calls back.
     */
    public void cloudCtrl(boolean isSwitchOn, ConfigSource from) {
        if (isSwitchOn) {
            switch (from) {
                case LOGOUT:
                case CANCEL_ACCOUNT:
                    createUserIDForTemporary("logout");
                    break;
                case LOGIN:
                    updateStoryCache();
                    updatePassiveRecImgCache();
                    closeQuitLoginDialog(RequestResult.SUCC);
                    break;
                case SPLASH: {
                    // 未登录且没有token时创建游客账号
                    UserManager user = UserManager.getInstance();
                    if(!user.valid && TextUtils.isEmpty(user.token)) {
                        createUserIDForTemporary("origin");
                    } else {
                        closeQuitLoginDialog(RequestResult.SUCC);
                    }
                    break;
                }
                default:
                    closeQuitLoginDialog(RequestResult.SUCC);
                    break;
            }
        } else {
           cloudCtrlisClosed();
        }
    }

    /**
     * Log tag used with LogHelper in this class.
     */
    private static final String tag = "AppConfigModel";

    /**
     * Holds the listener from the latest getAllConfigList call and is overwritten on every call,
     * including with null. closeQuitLoginDialog reads it to report the outcome of guest-switch
     * work, which can finish after the config request itself.
     */
    private onDataResponseListener<List<AbortNotify>> configForCreateGuestListener = null;

    /**
     * The want string is passed through to GuestAccountCreator; this class only passes logout or
     * origin. Without an application context, the pending listener gets FAIL and no account is
     * requested.
     */
    private void createUserIDForTemporary(String want) {
        if (AppContext.get() == null) {
            closeQuitLoginDialog(RequestResult.FAIL);
            return;
        }

        // GuestAccountCreator.LOCK is held while the creation is started, so callers that also
        // take that lock cannot start creations at the same time.
        synchronized (GuestAccountCreator.LOCK) {
            GuestAccountCreator.create(result -> {
                // A null result falls back to cloudCtrlisClosed, which restores a saved account or
                // state and then reports success.
                if (result != null) {
                    LogHelper.log(tag, "createTemporaryAccount " + result.userId);
                    createUserIDForTemporarySucc(result);
                } else {
                    cloudCtrlisClosed();
                }
            }, want);
        }
    }

    /**
     * Installs a freshly created guest as the current user. It writes id, token and nickname into
     * the UserManager singleton and saves it, then sets the temporary-uid app state and picks
     * flags and show mode from isUsed. Finally it keeps only this guest among the saved users.
     */
    private void createUserIDForTemporarySucc(ResponseBody_createTemporary result) {
        UserManager userManager = UserManager.getInstance();
        // This must be computed before userId is overwritten below. It is true when the new guest
        // id differs from the current one, and it requires userManager.userId to be non-null.
        boolean isLoginSuccess = userManager == null || !userManager.userId.equals(String.valueOf(result.userId));

        UserManager user = UserManager.getInstance();
        user.userId = String.valueOf(result.userId);
        user.token = result.token;
        user.nickname = result.nickname;
        user.isLogined = true;
        user.save(AppContext.get(), true, false);
        GarteLinApplication.setTemporaryUidState();

        // isUsed equal to 1 selects the origin show mode with personalInformation on. Any other
        // value selects the information feed with personalInformationApp on. loginGuide is cleared
        // in both cases.
        if(1 == result.isUsed) {
            //已经用户
            AppFlags.personalInformation = true;
            AppFlags.loginGuide = false;
            AppFlags.personalInformationApp = false;
            StrategyManager.getInstance().setShowMode(ShowMode.SHOW_ORIGIN, true);
        } else {
            //准用户
            AppFlags.personalInformation = false;
            AppFlags.loginGuide = false;
            AppFlags.personalInformationApp = true;
            StrategyManager.getInstance().setShowMode(ShowMode.SHOW_INFORMATION_FEED, true);
        }

        TrackingManager.getInstance().track(String.valueOf(result.userId), result.isUsed, "创建游客");

        // EventLoginSuccess is posted on EventBus only when the guest id changed, so getting back
        // the same id fires no login event.
        if (isLoginSuccess) {
            EventLoginSuccess eventLoginSuccess = new EventLoginSuccess();
            eventLoginSuccess.setType(isLoginSuccess ? 1 : 0);
            EventBus.getDefault().post(eventLoginSuccess);
        }

        // The listener is notified before the saved-user cleanup below runs.
        closeQuitLoginDialog(RequestResult.SUCC);

        List<UserManager> usersList = CacheCleaner
                .getInstance(AppContext.get())
                .getAllUsers(AppContext.get());

        // 删除本地保存的其他账号，只保留新的游客账号
        if (usersList.size() > 0) {
            // Every saved user whose id differs from the new guest id is removed, and the guest is
            // then saved, leaving it as the only stored account. Saved users must have a non-null
            // userId, since equals is called on it.
            for (UserManager u2 : usersList) {
                if (u2.userId.equals(user.userId))
                    continue;

                CacheCleaner
                        .getInstance(AppContext.get())
                        .removeUser(AppContext.get(),
                                u2.userId, null);
            }
        }

        CacheCleaner
                .getInstance(AppContext.get())
                .saveUser(AppContext.get(), user);
    }

    /**
     * Turns a result code into the matching listener callback with null data, posted through
     * MainHandlerHolder.handler. Without a registered listener the result is dropped, and any code
     * other than the four handled ones is ignored.
     */
    private void closeQuitLoginDialog(RequestResult returnCode) {
        final onDataResponseListener<List<AbortNotify>> guestListener = configForCreateGuestListener;
        if (guestListener != null) {
            // The field is read once here, so a later getAllConfigList call does not change
            // which listener receives this result.
            MainHandlerHolder.handler.post(() -> {
                switch (returnCode) {
                    case SUCC:
                        guestListener.onDataSucess(null);
                        break;
                    case FAIL:
                        guestListener.onDataFailed(null);
                        break;
                    case NONET:
                        guestListener.onNetError();
                        break;
                    case EMPTY:
                        guestListener.onDataEmpty();
                        break;
                    default:
                        break;
                }
            });
        }
    }

    /**
     * The listener is stored before the context check, so even a call that fails at once replaces
     * the pending listener used by closeQuitLoginDialog.
     */
    public void getAllConfigList(final ConfigSource from, Context context, onDataResponseListener<List<AbortNotify>> listener) {
        configForCreateGuestListener = listener;
        if (context == null) {
            if (listener != null) {
                listener.onDataFailed(null);
            }
            return;
        }

        // A null listener is allowed: the request still runs and still updates AppFlags.
        if (listener != null) {
            listener.onBegin();
        }

        UserManager user = UserManager.getInstance();
        Map<String, Object> maps = new HashMap<>();
        maps.put("userId", user.userId);
        maps.put("token", user.token);
        maps.put("settingType", "all");

        Observable<BaseBean<ResponseBody_AppConfig>> object = RetrofitManager.getInstance().createService(AppApiService.class)
                .getAppConfig(maps);

        HttpObserver subscriber = new HttpObserver<BaseBean<ResponseBody_AppConfig>>() {
            @Override
            public BaseBean<ResponseBody_AppConfig> convert(BaseBean<ResponseBody_AppConfig> dataBean) {
                return dataBean;
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // This request observes on io, so every listener call is posted through
                // MainHandlerHolder.handler rather than made on the callback thread.
                if (listener != null) {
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
                // Success needs result code 0, a non-null body and body status 0. Any other
                // combination reports onDataFailed with null.
                if (dataBean.getHeader().getResCode() == 0 && dataBean.getBody() != null) {
                    if (dataBean.getBody().getStatus() == 0) {
                        boolean closeCloud = false;

                        List<AbortNotify> list = dataBean.getBody().listAbortNotify;
                        if (null != list && list.size() > 0) {
                            for (AbortNotify item : list) {
                                // Switch entries are matched by onOffType, and unknown types are
                                // skipped. video and uploadAdvance copy the status as is, while
                                // supportFacebookLogin is true only for status 1.
                                if ("video".equals(item.onOffType)) {
                                    AppFlags.videoStatus = item.status;
                                } else if ("uploadAdvance".equals(item.onOffType)) {
                                    AppFlags.uploadAdvanceStatus = item.status;
                                } else if ("guest".equals(item.onOffType)) {
                                    // A guest entry disables notifications and hands reporting
                                    // over to cloudCtrl, which answers the listener through
                                    // closeQuitLoginDialog. With several guest entries, cloudCtrl
                                    // runs once per entry.
                                    closeCloud = true;

                                    GarteLinApplication.setNotifyEnabled(false);
                                    cloudCtrl(true, from);
                                } else if ("supportFacebookLogin".equals(item.onOffType)) {
                                    AppFlags.supportFacebookLogin = (item.status == 1);
                                }
                            }
                        }

                        // Without a guest entry, the listener is told of success here, before
                        // listConfig and recConfig are applied.
                        if (!closeCloud && listener != null) {
                            MainHandlerHolder.handler.post(() -> listener.onDataSucess(null));
                        }

                        List<ConfigBean> listConfig = dataBean.getBody().listConfig;
                        if (listConfig != null && listConfig.size() > 0) {
                            for (ConfigBean configBean : listConfig) {
                                // Cut times are only taken when positive, so a value of 0 or below
                                // keeps the previous AppFlags setting.
                                if ("creator".equals(configBean.configType)) {
                                    AppFlags.creatorExt = configBean.ext;
                                } else if ("videoCutTime".equals(configBean.configType)) {
                                    if (configBean.value > 0) {
                                        AppFlags.videoCutTime = configBean.value;
                                    }
                                } else if ("storyCutTime".equals(configBean.configType)) {
                                    if (configBean.value > 0) {
                                        AppFlags.storyCutTime = configBean.value;
                                    }
                                }
                            }
                        }

                        // recConfig is optional; when it is absent, the recommendation switch in
                        // AppConfig keeps its current value.
                        if (dataBean.getBody().recConfig != null) {
                            AppConfig.INSTANCE.updateRecOnOff(dataBean.getBody().recConfig.recOnOff);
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
                Schedulers.io(),
                Schedulers.io(),
                subscriber);
    }

    //获取通知消息的开关配置数据
    public void getNotifyConfigList(Context context, onDataResponseListener<List<AbortNotify>> listener) {
        // Unlike getAllConfigList, a null listener ends the call here, and nothing is stored for
        // later reporting.
        if (context == null || listener == null) {
            return;
        }
        listener.onBegin();
        UserManager user = UserManager.getInstance();

        Map<String, Object> maps = new HashMap<>();
        maps.put("userId", user.userId);
        maps.put("token", user.token);
        maps.put("settingType", "notify");

        Observable<BaseBean<ResponseBody_AppConfig>> object = RetrofitManager.getInstance().createService(AppApiService.class)
                .getAppConfig(maps);

        HttpObserver subscriber = new HttpObserver<BaseBean<ResponseBody_AppConfig>>() {
            @Override
            public BaseBean<ResponseBody_AppConfig> convert(BaseBean<ResponseBody_AppConfig> dataBean) {
                return dataBean;
            }

            @Override
            public void onSubscribe(Disposable disposable) {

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
                // A null body is reported as a failure with the header's message.
                if (dataBean.getHeader().getResCode() == 0 && dataBean.getBody() != null && dataBean.getBody().getStatus() == 0) {

                    // A successful reply whose switch list is null or empty is reported as
                    // onDataEmpty rather than success.
                    List<AbortNotify> list = dataBean.getBody().listAbortNotify;
                    if (null != list && list.size() > 0) {
                        listener.onDataSucess(list);
                    } else {
                        listener.onDataEmpty();
                    }
                } else {
                    listener.onDataFailed(dataBean.getHeader().getResMsg());
                }
            }
        };

        // Observed on the main thread, so the listener is called directly without posting.
        BaseApi.getInstance().doHttp_v2(context, object,
                Schedulers.io(),
                AndroidSchedulers.mainThread(),
                subscriber);
    }

    //打开或者关闭通知的开关
    public void operateConfigList(Context context, String settingType, String onOffType, int action, onDataResponseListener<ResponseBody_OperateResponseBody> listener) {
        // settingType, onOffType and action are sent as given, along with the current user's id
        // and token.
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

        Observable<BaseBean<ResponseBody_OperateResponseBody>> object = RetrofitManager.getInstance().createService(AppApiService.class)
                .operateConfig(maps);

        HttpObserver subscriber = new HttpObserver<BaseBean<ResponseBody_OperateResponseBody>>() {
            @Override
            public BaseBean<ResponseBody_OperateResponseBody> convert(BaseBean<ResponseBody_OperateResponseBody> dataBean) {
                return dataBean;
            }

            @Override
            public void onSubscribe(Disposable disposable) {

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
                if (dataBean.getHeader().getResCode() == 0 && dataBean.getBody() != null && dataBean.getBody().status == 0) {
                    listener.onDataSucess(dataBean.getBody());
                } else {
                    // When a body exists, its status becomes the failure text, so status 3 gives
                    // "3". With no body, the header's resMsg is used instead.
                    listener.onDataFailed(dataBean.getBody() != null ? "" + dataBean.getBody().getStatus() : dataBean.getHeader().getResMsg());
                }
            }
        };

        BaseApi.getInstance().doHttp_v2(context, object,
                Schedulers.io(),
                AndroidSchedulers.mainThread(),
                subscriber);
    }
}
