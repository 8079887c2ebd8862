/*
 * Handles the reply to the login request that LoginModel.loginAccount sends, and turns it into
 * calls on the caller's listener, EventLoginFailed posts, toasts or dialogs. Three cases post
 * EventLoginFailed and report a failure: a header resCode other than 0, a null body, or an
 * unlisted body status. Listed input errors give onDataEmpty and a toast. Status 0 hands the body
 * to LoginModel.canlogin, except when userStatus is 3; then a dialog offers to restore the account
 * through RestoreAccountClickListener, which reads this object's public fields. Transport errors
 * are split by ClickUtils.isDebug into either the raw message or the generic network error.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.R;
import com.cyberia.gartelin.event.EventLoginFailed;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ClickUtils;
import unnamed.CommonDialog;
import unnamed.DebugLog;
import unnamed.HttpObserver;
import unnamed.LanguageUtil;
import unnamed.TimeUtil;
import unnamed.ToastUtil;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

public class LoginCallback implements HttpObserver<BaseBean<ResponseBody_Login>> {

    /**
     * May be null, so every call on it below is guarded first.
     */
    public final onDataResponseListener callback;
    public final Context context;
    /**
     * loginType, thirdId and accessToken are only kept to be passed on, either to canlogin or,
     * through RestoreAccountClickListener, to resumeAccount.
     */
    public final String loginType;
    public final String thirdId;
    public final String accessToken;
    /**
     * Taken from tokenNeedRefresh and handed to canlogin, which posts EventLoginSuccess only when
     * it is true. The restore path ignores it, because resumeAccount always passes true.
     */
    public final boolean postEvent;

    public LoginCallback(onDataResponseListener callback, Context context, String loginType, String thirdId, String accessToken, boolean tokenNeedRefresh) {
        this.callback = callback;
        this.context = context;
        this.loginType = loginType;
        this.thirdId = thirdId;
        this.accessToken = accessToken;
        this.postEvent = tokenNeedRefresh;
    }

    /**
     * Click handler for the single button of the ban dialog, so that closing the dialog ends the
     * caller's wait with onDataEmpty. The view argument is ignored.
     */
    public static void notifyEmptyOnClick(onDataResponseListener callback, View view) {
        if (callback != null) {
            callback.onDataEmpty();
        }
    }

    @Override
    public BaseBean<ResponseBody_Login> convert(BaseBean<ResponseBody_Login> bean) {
        return bean;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(BaseBean<ResponseBody_Login> bean) {
        DebugLog.log("test", "EventLoginSuccess:" + bean.getHeader().getResCode());
        // A header resCode of 0 means the request itself was handled, and the body status then
        // carries the login outcome.
        if (bean.getHeader().getResCode() == 0) {
            // Without a body there is no status to read, so the login fails with the header
            // message.
            if (bean.getBody() == null) {
                EventBus.getDefault().post(new EventLoginFailed("BodyNull"));
                if (callback != null) {
                    callback.onDataFailed(bean.getHeader().getResMsg());
                }
                return;
            }

            if (bean.getBody().getStatus() == 0) {//登录成功
                if (bean.getBody().userStatus == 3) {//3已注销

                    try {
                        // The dialog is shown on the foreground activity from LoginChecker, not on
                        // the stored context, so the stored context need not be an Activity. When
                        // there is no live activity, the login fails instead.
                        Activity activity = LoginChecker.getCurrentActivity();
                        if (activity != null && !activity.isDestroyed()) {
                            CommonDialog dialog = new CommonDialog(activity, "", LanguageUtil.getString("logOffClick", R.string.logOffClick), LanguageUtil.getString("restoreAccount", R.string.restoreAccount), LanguageUtil.getString("back", R.string.back), true, new RestoreAccountClickListener(this, bean));
                            dialog.show();
                        } else {
                            if (callback != null)
                                callback.onDataFailed(LanguageUtil.getString("loginFailed", R.string.loginFailed));
                        }
                    } catch (Exception e) {
                        // Any exception while building or showing the dialog ends the login as
                        // failed, so the caller is not left waiting.
                        e.printStackTrace();
                        if (callback != null)
                            callback.onDataFailed(LanguageUtil.getString("loginFailed", R.string.loginFailed));
                    }

                } else {
                    ResponseBody_Login resLogin = bean.getBody();
                    // canlogin saves the new session and notifies the listener; postEvent decides
                    // whether EventLoginSuccess is also posted.
                    LoginModel.canlogin(context, resLogin, loginType, thirdId, accessToken, callback, postEvent);
                }
            } else if (bean.getBody().getStatus() == 900001) {//参数为空
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LanguageUtil.getString("parameterEmpty", R.string.parameterEmpty));
            } else if (bean.getBody().status == 100203) {//用户名或密码错误
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LanguageUtil.getString("userNameError", R.string.userNameError));
            } else if (bean.getBody().status == 100105) {//用户名格式错误
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LanguageUtil.getString("userFormatError", R.string.userFormatError));
            } else if (bean.getBody().status == 300101) {//验证码错误
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LanguageUtil.getString("codeError", R.string.codeError));
            } else if (bean.getBody().status == 100106) {//手机号已经存在
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LanguageUtil.getString("userPhoneExist", R.string.userPhoneExist));
            } else if (bean.getBody().status == 100233) {//账号封禁
                // cancelBanTime is formatted by TimeUtil.formatDuration and put, together with the
                // contact mail string, into the accountBanned text. The listener is not called
                // here; it is told through notifyEmptyOnClick when the dialog button is clicked.
                String time = TimeUtil.formatDuration(bean.getBody().cancelBanTime);
                String sendMail = LanguageUtil.getString("email92", R.string.email92);
                String tips1 = LanguageUtil.formatString("accountBanned", R.string.accountBanned, time, sendMail);

                String button6 = LanguageUtil.getString("sure", R.string.sure);
                CommonDialog dialog = new CommonDialog(context, tips1, button6, true,
                        (view) -> notifyEmptyOnClick(callback,view));
                dialog.show();
            } else {
                // For unlisted statuses the event carries the body's err text, while the listener
                // gets the header's resMsg.
                EventBus.getDefault().post(new EventLoginFailed(bean.getBody().err));
                if (callback != null) {
                    callback.onDataFailed(bean.getHeader().getResMsg());
                }
            }
        } else {
            // A non-zero header resCode fails the login, and both the event and the listener get
            // the header message.
            EventBus.getDefault().post(new EventLoginFailed(bean.getHeader().resMsg));
            if (callback != null) {
                callback.onDataFailed(bean.getHeader().resMsg);
            }
        }
    }

    @Override
    public void onDataFailed(String message) {
        if (callback != null) {
            callback.onDataFailed(message);
        }
    }

    @Override
    public void onError(Throwable t) {
        // Debug builds report the exception message as a data failure. Release builds post the
        // localized network error and call onNetError instead. The log line at the end runs in
        // both cases.
        if (ClickUtils.isDebug()) {
            t.printStackTrace();
            EventBus.getDefault().post(new EventLoginFailed(t.getMessage()));
            if (callback != null) {
                callback.onDataFailed(t.getMessage());
            }
        } else {
            EventBus.getDefault().post(new EventLoginFailed(LanguageUtil.getString("netErrorTips", R.string.netErrorTips)));
            if (callback != null) callback.onNetError();
        }
        DebugLog.log("test", "onError:" + t.toString());
    }

    @Override
    public void onNetError() {
        // Posts the same localized network error as the release branch of onError.
        EventBus.getDefault().post(new EventLoginFailed(LanguageUtil.getString("netErrorTips", R.string.netErrorTips)));
        if (callback != null) callback.onNetError();
    }
}
