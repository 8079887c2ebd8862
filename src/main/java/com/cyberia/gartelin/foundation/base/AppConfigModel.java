/*
 * Wraps the app's switch and config endpoints on BaseApi.doHttp_v1: the config methods fill a
 * request body with the current UserManager userId and token, use it as both the header source and
 * the body of a RequestEntity, and report through an onDataResponseListener. getAllConfigList
 * copies the returned switches and config values into static GarteLinApplication fields. On a
 * guest switch entry it calls cloudCtrl, which either requests a temporary guest account or falls
 * back to the cached users. That guest path reports through closeQuitLoginDialog to the listener
 * stored by the latest getAllConfigList call, so without such a call its outcome reaches no one.
 */
package com.cyberia.gartelin.foundation.base;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.bean.AbortNotify;
import com.cyberia.gartelin.haokanugc.bean.ConfigBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_AppConfig;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_OperateRequest;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_createTemporary;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_AppConfig;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OperateResponseBody;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_createTemporary;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppConfig;
import unnamed.CacheCleaner;
import unnamed.ConfigKey;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;
import unnamed.JsonUtil;
import com.cyberia.gartelin.event.EventLoginSuccess;
import unnamed.Logger;
import io.reactivex.Observable;
import unnamed.RequestResult;
import unnamed.UserManager;
import unnamed.UserState;

public class AppConfigModel extends BaseApi {
    /**
     * Listener from the latest getAllConfigList call, possibly null. closeQuitLoginDialog reports
     * the guest-account outcome to it, so each new getAllConfigList call redirects where a pending
     * guest result goes.
     */
    private onDataResponseListener<List<AbortNotify>> configForCreateGuestListener = null;

    public AppConfigModel(Context context) {
        super(context);
    }

    /**
     * Requests the switch list with settingType "notify". Without a context or a listener nothing
     * happens, not even onBegin; otherwise onBegin runs synchronously on the caller's thread
     * before the request is sent.
     */
    public void getNotifyConfigList(final onDataResponseListener<List<AbortNotify>> listener) {
        if (mContext != null && listener != null) {
            listener.onBegin();
            RequestEntity entity = new RequestEntity();
            final RequestBody_AppConfig requestBody = new RequestBody_AppConfig();
            // userId and token are read from the UserManager singleton at call time, so a request
            // sent before login or before a guest account exists carries whatever that singleton
            // holds then.
            requestBody.userId = UserManager.getInstance().userId;
            requestBody.token = UserManager.getInstance().token;
            // settingType selects the subset returned; getAllConfigList sends "all" to the same
            // getOnOffList endpoint.
            requestBody.settingType = "notify";
            entity.setHeader(new RequestHeader(requestBody));
            entity.setBody(requestBody);
            // The second scheduler here is the main thread, and every callback below calls the
            // listener directly; getAllConfigList passes io for both and posts to mainHandler
            // instead.
            doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
                @Override
                public Observable getObservable(RetrofitService retrofitService) {
                    return retrofitService.getConfigList(UrlsUtil.URL_HOST + "/social/conf/getOnOffList", entity);
                }
            }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_AppConfig>() {
                @Override
                public void onDataFailed(String errMsg) {
                    listener.onDataFailed(errMsg);
                }

                @Override
                public void onError(Throwable e) {
                    // A Throwable is reported as a data failure carrying only its message, which
                    // may be null.
                    listener.onDataFailed(e.getMessage());
                }

                @Override
                public void onNetError() {
                    listener.onNetError();
                }

                @Override
                public void onSuccess(ResponseEntity<ResponseBody_AppConfig> res) {
                    // Success needs a zero header resCode and a zero body status; otherwise the
                    // header's resMsg is passed on. A missing body or a null or empty list is
                    // reported as onDataEmpty, not as success.
                    if (res.getHeader().resCode == 0 && (res.getBody() == null || res.getBody().status == 0)) {
                        List<AbortNotify> list = res.getBody() != null ? res.getBody().listAbortNotify : null;

                        // The full response is logged as JSON under the "test" tag whenever both
                        // codes are zero, before the list is checked.
                        Logger.log("test", " getNotifyConfigList onNext:" + JsonUtil.toJson(res));
                        if (list != null && list.size() > 0) {
                            listener.onDataSucess(list);
                        } else {
                            listener.onDataEmpty();
                        }

                    } else {
                        listener.onDataFailed(res.getHeader().resMsg);
                    }
                }

                @Override
                public ResponseEntity<ResponseBody_AppConfig> dealResponse(ResponseEntity<ResponseBody_AppConfig> result) {
                    return result;
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });

        }
    }

    /**
     * Fetches every switch and config value and stores them in GarteLinApplication fields. The
     * listener is optional. With no context, the listener gets onDataFailed(null) at once and no
     * request is made. A non-zero resCode, a missing body or a non-zero status each reach it as
     * onDataFailed(null), with no message.
     */
    public void getAllConfigList(final ConfigKey configCase, final onDataResponseListener<List<AbortNotify>> listener) {
        // Stored before the context check, so even a call that fails at once replaces the listener
        // closeQuitLoginDialog will use, including with null.
        configForCreateGuestListener = listener;
        if (mContext == null) {
            if (listener != null) {
                listener.onDataFailed(null);
            }
            return;
        }
        if (listener != null) {
            // onBegin is called on the caller's thread, unlike the later callbacks, which are
            // posted to mainHandler.
            listener.onBegin();
        }
        RequestEntity entity = new RequestEntity();
        final RequestBody_AppConfig requestBody = new RequestBody_AppConfig();
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.token = UserManager.getInstance().token;
        requestBody.settingType = "all";
        entity.setHeader(new RequestHeader(requestBody));
        entity.setBody(requestBody);
        // Both schedulers are io, so the static fields below are written, and cloudCtrl runs, on
        // an io thread, while each listener call is posted to GarteLinApplication.mainHandler.
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getConfigList(UrlsUtil.URL_HOST + "/social/conf/getOnOffList", entity);
            }
        }, Schedulers.io(), Schedulers.io(), new HttpV1Callback<ResponseBody_AppConfig>() {
            // Each failure callback checks the listener before posting, since this method accepts
            // a null listener.
            @Override
            public void onDataFailed(final String errMsg) {
                if (listener != null) {
                    GarteLinApplication.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataFailed(errMsg);
                        }
                    });
                }
            }

            @Override
            public void onError(final Throwable e) {
                if (listener != null) {
                    GarteLinApplication.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataFailed(e.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onNetError() {
                if (listener != null) {
                    GarteLinApplication.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNetError();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_AppConfig> res) {
                if (res.getHeader().resCode == 0) {
                    if (res.getBody() != null) {
                        if (res.getBody().status == 0) {
                            // A null or empty switch list skips the loop but is still reported as
                            // success, and listConfig and recConfig are still read afterwards.
                            List<AbortNotify> list = res.getBody().listAbortNotify;
                            if (list != null && list.size() > 0) {
                                // Entries apply in list order, so if one onOffType appears twice
                                // the later status is what stays in networkType or layoutMode;
                                // types without a branch change nothing.
                                for (AbortNotify notify : list) {
                                    if ("video".equals(notify.onOffType)) {
                                        // video's status goes to networkType and uploadAdvance's
                                        // to layoutMode as raw status values, with no range check.
                                        GarteLinApplication.networkType = notify.status;
                                    } else if ("uploadAdvance".equals(notify.onOffType)) {
                                        GarteLinApplication.layoutMode = notify.status;
                                    } else if ("guest".equals(notify.onOffType)) {
                                        // The guest entry's own status is not read here; its
                                        // presence opens cloudCtrl for the caller's ConfigKey.
                                        GarteLinApplication.setNotifyEnabled(false);
                                        // cloudCtrl runs synchronously here on the io thread and
                                        // may start a guest request whose result later reaches the
                                        // same listener through closeQuitLoginDialog, so the
                                        // listener can hear from one call twice.
                                        cloudCtrl(true, configCase);
                                    } else if ("supportFacebookLogin".equals(notify.onOffType)) {
                                    }
                                }
                            }
                            // Success is posted after the switches are applied but before
                            // listConfig and recConfig are read, so the listener's main-thread
                            // callback can run before lastLaunchUrl, pageSizeLimit,
                            // pageSizeDefault and the rec switch are set.
                            if (listener != null) {
                                GarteLinApplication.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDataSucess(null);
                                    }
                                });

                            }
                            List<ConfigBean> configBeans = res.getBody().listConfig;
                            // creator copies ext into lastLaunchUrl, while videoCutTime and
                            // storyCutTime apply only when positive. For example, a value of 15
                            // sets pageSizeLimit to 15, but 0 or a negative value leaves the
                            // earlier pageSizeLimit or pageSizeDefault in place.
                            if (configBeans != null && configBeans.size() > 0) {
                                for (ConfigBean bean : configBeans) {
                                    if ("creator".equals(bean.configType)) {
                                        GarteLinApplication.lastLaunchUrl = bean.ext;
                                    }
                                    if ("videoCutTime".equals(bean.configType)) {
                                        int value = bean.value;
                                        if (value > 0) {
                                            GarteLinApplication.pageSizeLimit = value;
                                        }
                                    }
                                    if ("storyCutTime".equals(bean.configType)) {
                                        int value = bean.value;
                                        if (value > 0) {
                                            GarteLinApplication.pageSizeDefault = value;
                                        }
                                    }
                                }
                            }
                            // 推荐接口开关状态
                            if (res.getBody().recConfig != null) {
                                // Without recConfig, the AppConfig rec switch keeps its earlier
                                // value.
                                AppConfig.instance.updateRecOnOff(res.getBody().recConfig.recOnOff);
                            }
                        } else {
                            if (listener != null) {
                                GarteLinApplication.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDataFailed(null);
                                    }
                                });
                            }
                        }
                    } else {
                        if (listener != null) {
                            GarteLinApplication.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDataFailed(null);
                                }
                            });
                        }
                    }
                } else {
                    if (listener != null) {
                        GarteLinApplication.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDataFailed(null);
                            }
                        });
                    }
                }

            }

            @Override
            public ResponseEntity<ResponseBody_AppConfig> dealResponse(ResponseEntity<ResponseBody_AppConfig> result) {
                return result;
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    /**
     * With isOpen true, LOGOUT and CANCEL_ACCOUNT always request a guest account, and SPLASH
     * requests one only for an invalid user with an empty token. Any other key does nothing, so
     * closeQuitLoginDialog is not reached then, and a null configCase throws NullPointerException
     * at the switch. With isOpen false, the closed fallback runs at once.
     */
    public void cloudCtrl(boolean isOpen, final ConfigKey configCase) {
        if (isOpen) {
            switch (configCase) {
                case LOGOUT:
                case CANCEL_ACCOUNT:
                    createUserIDForTemporary();
                    break;
                case SPLASH:
                    UserManager userManager = UserManager.getInstance();
                    if (!userManager.valid &&//未登录
                            TextUtils.isEmpty(userManager.token)) {
                        createUserIDForTemporary();
                    }
                    break;
                default:
                    break;
            }
        } else {
            cloudCtrlisClosed();
        }
    }

    /**
     * Fallback used when no guest account is made: daily push is turned off and the user state is
     * picked from the cached users. It reports SUCC on every path, including when it runs after a
     * failed guest request.
     */
    private void cloudCtrlisClosed(){
        GarteLinApplication.setDailyPushEnabled(false);
        List<UserManager> users = CacheCleaner.getInstance(GarteLinApplication.instance).getAllUsers(GarteLinApplication.instance);
        if (users.size() > 0) {
            // A cached normal user only has its state reapplied; in any other state, the singleton
            // takes over the cached valid user's fields and becomes a temporary-uid user.
            if (GarteLinApplication.userState == UserState.NORMAL_USER) {
                GarteLinApplication.setNormalUserState();

            } else {
                UserManager create = UserManager.getInstance();
                // Each valid cached user overwrites the singleton in turn, so the last valid one
                // in list order wins. With none valid, the singleton keeps its fields but is still
                // saved and switched to temporary-uid state.
                for (UserManager u : users) {
                    if (u.valid) {
                        create.token = u.token;
                        create.secret = u.secret;
                        create.region = u.region;
                        create.nickname = u.nickname;
                        create.userId = u.userId;
                        create.avatar = u.avatar;
                        create.sex = u.sex;
                        create.birthday = u.birthday;
                        create.mobile = u.mobile;
                        create.loginChannel = u.loginChannel;
                        create.loginSource = u.loginSource;
                        create.expireTime = u.expireTime;
                        create.lastLogin = u.lastLogin;
                        create.deviceId = u.deviceId;
                        create.setLoginSource(u.getLoginSource());
                        create.setLoginChannel(u.getLoginChannel());
                        create.valid = u.valid;
                    }
                }
                create.save(GarteLinApplication.instance, true, false);
                GarteLinApplication.setTemporaryUidState();
            }
        } else {
            // With no cached users, only a TEMPORARY_UID state changes, to temporary-no-uid; other
            // states stay as they are.
            switch (GarteLinApplication.userState) {
                case TEMPORARY_UID:
                    GarteLinApplication.setTemporaryNoUidState();
                    break;
                default:
                    break;
            }
        }
        closeQuitLoginDialog(RequestResult.SUCC);
    }

    /**
     * 创建临时ID
     */
    private void createUserIDForTemporary() {
        // Without a context, no request is sent and the listener hears FAIL, the only FAIL
        // reported in this class. Every server or network failure below falls back to
        // cloudCtrlisClosed, which reports SUCC.
        if (mContext == null) {
            closeQuitLoginDialog(RequestResult.FAIL);
            return;
        }
        RequestEntity entity = new RequestEntity();
        final RequestBody_createTemporary data = new RequestBody_createTemporary();
        // deviceOs is the only field this code sets on the guest request; unlike the config
        // requests, it carries no user id or token.
        data.deviceOs = 0;
        entity.setHeader(new RequestHeader(data));
        entity.setBody(data);
        // Both schedulers are io, so createUserIDForTemporarySucc and cloudCtrlisClosed run off
        // the main thread and reach the listener only through closeQuitLoginDialog's post.
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {

            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.createTemporaryAccount(UrlsUtil.URL_HOST + "/v1/guest/create", entity);
            }

        }, Schedulers.io(), Schedulers.io(), new HttpV1Callback<ResponseBody_createTemporary>() {

            @Override
            public void onDataFailed(String errMsg) {
                cloudCtrlisClosed();
            }


            @Override
            public void onError(Throwable e) {
                cloudCtrlisClosed();
            }

            @Override
            public void onNetError() {
                cloudCtrlisClosed();
            }

            @Override
            public void onSuccess(final ResponseEntity<ResponseBody_createTemporary> res) {
                // A guest account is accepted only with a zero resCode, a non-null body and a zero
                // status; anything else drops through to cloudCtrlisClosed.
                if (res.getHeader().resCode == 0 && res.getBody() != null) {
                    if (res.getBody().status == 0) {
                        createUserIDForTemporarySucc(res.getBody());
                        return;
                    }
                }
                cloudCtrlisClosed();
            }

            @Override
            public ResponseEntity<ResponseBody_createTemporary> dealResponse(ResponseEntity<ResponseBody_createTemporary> result) {
                return result;
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    /**
     * Stores the new guest credentials in the singleton, persists them, switches to temporary-uid
     * state, and posts EventLoginSuccess only when the user id changed. The listener is notified
     * before the cached user list is pruned to the new id and saved, so its callback can run
     * before that pruning finishes.
     */
    private void createUserIDForTemporarySucc(ResponseBody_createTemporary body) {
        boolean isNewUser = false;
        //已存在相同用户ID时不算新用户
        UserManager user = UserManager.getInstance();
        // user and create both come from UserManager.getInstance(), so the id comparison is made
        // before any field is overwritten. If they are the same object, a later check would always
        // match and EventLoginSuccess would never be posted.
        if (user != null && user.userId.equals(String.valueOf(body.userId))) {
            isNewUser = false;
        } else {
            isNewUser = true;
        }
        UserManager create = UserManager.getInstance();
        // String.valueOf gives the id the same text form used in the comparison above and in the
        // cache pruning below.
        create.userId = String.valueOf(body.userId);
        create.token = body.token;
        create.nickname = body.nickname;
        create.valid = true;
        // The guest is saved and the temporary-uid state set before the event is posted, so
        // EventLoginSuccess subscribers already see the new guest in the singleton.
        create.save(GarteLinApplication.instance, true, false);
        GarteLinApplication.setTemporaryUidState();
        if (isNewUser) {
            EventLoginSuccess event = new EventLoginSuccess();
            event.setSource(1);
            EventBus.getDefault().post(event);
        }
        closeQuitLoginDialog(RequestResult.SUCC);

        List<UserManager> users = CacheCleaner.getInstance(GarteLinApplication.instance).getAllUsers(GarteLinApplication.instance);
        if (users.size() > 0) {
            for (UserManager u : users) {
                // Every cached user whose id differs from the new guest id is passed to removeUser
                // before the guest itself is saved.
                if (u.userId.equals(create.userId)) {

                } else {
                    CacheCleaner.getInstance(GarteLinApplication.instance).removeUser(GarteLinApplication.instance, u.userId, null);
                }
            }
        }
        CacheCleaner.getInstance(GarteLinApplication.instance).saveUser(GarteLinApplication.instance, create);

    }

    /**
     * Posts the result to configForCreateGuestListener on mainHandler. The field is read again
     * when the Runnable runs, not when it is posted, so a getAllConfigList call in between decides
     * which listener hears it.
     */
    private void closeQuitLoginDialog(final RequestResult result) {
        if (configForCreateGuestListener != null) {
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A result outside the four listed cases posts nothing to the listener.
                    switch (result) {
                        case SUCC:
                            configForCreateGuestListener.onDataSucess(null);
                            break;
                        case FAIL:
                            configForCreateGuestListener.onDataFailed(null);
                            break;
                        case NONET:
                            configForCreateGuestListener.onNetError();
                            break;
                        case EMPTY:
                            configForCreateGuestListener.onDataEmpty();
                            break;
                    }

                }
            });
        }

    }

    /**
     * 修改开关设置
     */
    public void operateConfigList(String settingType, String onOffType, int action, final onDataResponseListener<ResponseBody_OperateResponseBody> listener) {
        // Sends one switch change. Like getNotifyConfigList, it does nothing without a context or
        // listener, calls onBegin synchronously and calls the listener directly on the main
        // thread.
        if (mContext != null && listener != null) {
            listener.onBegin();
            RequestEntity entity = new RequestEntity();
            final RequestBody_OperateRequest requestBody = new RequestBody_OperateRequest();
            requestBody.userId = UserManager.getInstance().userId;
            requestBody.token = UserManager.getInstance().token;
            requestBody.settingType = settingType;
            requestBody.onOffType = onOffType;
            requestBody.action = action;
            entity.setHeader(new RequestHeader(requestBody));
            entity.setBody(requestBody);
            doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
                @Override
                public Observable getObservable(RetrofitService retrofitService) {
                    return retrofitService.operateConfigList(UrlsUtil.URL_HOST + "/social/conf/operateOnOff", entity);
                }
            }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_OperateResponseBody>() {
                @Override
                public void onDataFailed(String errMsg) {
                    listener.onDataFailed(errMsg);
                }

                @Override
                public void onError(Throwable e) {
                    listener.onDataFailed(e.getMessage());
                }

                @Override
                public void onNetError() {
                    listener.onNetError();
                }

                @Override
                public void onSuccess(ResponseEntity<ResponseBody_OperateResponseBody> res) {
                    // Success needs a zero header code, a body and a zero body status, and it
                    // passes the body itself to the listener.
                    if (res.getHeader().resCode == 0 && res.getBody() != null && res.getBody().status == 0) {
                        listener.onDataSucess(res.getBody());
                    } else {
                        // On failure the body's status code is passed as text instead of a
                        // message; for example, status 3 gives "3". With no body, the header's
                        // resMsg is passed instead.
                        listener.onDataFailed(res.getBody() != null ? "" + res.getBody().status : res.getHeader().resMsg);
                    }
                }

                @Override
                public ResponseEntity<ResponseBody_OperateResponseBody> dealResponse(ResponseEntity<ResponseBody_OperateResponseBody> result) {
                    return result;
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });

        }
    }


}
