/*
 * Handles the reply to the temporary-account login sent by LoginModel.loginForTemporaryAccount. On
 * status 0 it empties the current session and hands the reply to LoginModel.canlogin with the
 * success event forced on. The exception is userStatus 3, where a restore dialog backed by
 * TemporaryRestoreAccountClickListener is offered instead. Listed input errors give onDataEmpty
 * and a toast, a ban status shows a dialog, and other failures post EventLoginFailed and report
 * the header message. Transport errors are only forwarded to the listener.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.R;
import com.cyberia.gartelin.event.EventLoginFailed;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.CommonDialog;
import unnamed.UserManager;
import unnamed.HttpObserver;
import unnamed.LanguageUtil;
import unnamed.TimeUtil;
import unnamed.ToastUtil;
import unnamed.AppContext;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

/**
 * Counterpart of LoginCallback for loginTemporary. It knows more error statuses, shows the restore
 * dialog on the stored context only while it is a live Activity, and always posts the success event.
 */
public class TemporaryLoginCallback implements HttpObserver<BaseBean<ResponseBody_Login>> {

    /**
     * May be null, so every use is guarded. TemporaryRestoreAccountClickListener reads these
     * public fields.
     */
    public final onDataResponseListener callback;
    public final Context context;
    public final String loginType;
    /**
     * Unlike LoginCallback, this class keeps no third-party id; later steps pass the reply's
     * userId in its place.
     */
    public final String accessToken;

    public TemporaryLoginCallback(onDataResponseListener listener, Context context, String type, String oauthTokens) {
        this.callback = listener;
        this.context = context;
        this.loginType = type;
        this.accessToken = oauthTokens;
    }

    /**
     * Click handler for the ban dialog's button. It ends the caller's wait with onDataEmpty and
     * ignores the view.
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
        if (bean.getHeader().resCode == 0) {
            // A missing body fails the login, because there is no status to read.
            if (bean.getBody() == null) {
                EventBus.getDefault().post(new EventLoginFailed("BodyNull"));
                if (callback != null) {
                    callback.onDataFailed(bean.getHeader().resMsg);
                }
                return;
            }

            if (bean.getBody().status == 0) {//登录成功

                if (bean.getBody().userStatus == 3) {//3已注销

                    // Shown on the stored context only while it is a live Activity; otherwise the
                    // callback gets loginFailed, as in LoginCallback.
                    if (context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        CommonDialog dialog = new CommonDialog(context, "", LanguageUtil.getString("logOffClick", R.string.logOffClick), LanguageUtil.getString("restoreAccount", R.string.restoreAccount), LanguageUtil.getString("back", R.string.back), true, new TemporaryRestoreAccountClickListener(this, bean));
                        dialog.show();
                    } else if (callback != null) {
                        callback.onDataFailed(LanguageUtil.getString("loginFailed", R.string.loginFailed));
                    }
                } else {
                    //更新UserSession
                    UserManager.getInstance().clearUser(AppContext.get());
                    // The session is emptied above before canlogin writes the new user state.
                    ResponseBody_Login resLogin = bean.getBody();
                    // Forces notifyLoginSuccess onto its direct-login branch, whatever the server
                    // sent.
                    resLogin.loginOrRegister = 0;
                    // The reply's own userId is passed as the id, and tokenNeedRefresh is true.
                    LoginModel.canlogin(context, resLogin, loginType, resLogin.userId, accessToken, callback, true);
                }
            } else if (bean.getBody().status == 900001) {//参数为空
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LanguageUtil.getString("parameterEmpty", R.string.parameterEmpty));
            } else if (bean.getBody().status == 900009) {//token为空
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LanguageUtil.getString("userTokenNull", R.string.userTokenNull));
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
            } else if (bean.getBody().status == 100206) {//此账户已被绑定
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LanguageUtil.getString("accountBinded", R.string.accountBinded));
            } else if (bean.getBody().status == 100209) {//手机号已经绑定
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LanguageUtil.getString("userPhoneBind", R.string.userPhoneBind));
            } else if (bean.getBody().status == 900012) {//数据处理失败
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LanguageUtil.getString("dataError", R.string.dataError));
            } else if (bean.getBody().status == 100233) {
                String time = TimeUtil.formatDuration(bean.getBody().cancelBanTime);
                String sendMail = LanguageUtil.getString("email92", R.string.email92);
                String tips1 = LanguageUtil.formatString("accountBanned", R.string.accountBanned, time, sendMail);

                String button6 = LanguageUtil.getString("sure", R.string.sure);
                CommonDialog dialog = new CommonDialog(context, tips1, button6, true,
                        (view) -> notifyEmptyOnClick(callback, view));
                dialog.show();
            } else {
                // For unlisted statuses the event carries the body's err text, while the listener
                // gets the header's resMsg.
                EventBus.getDefault().post(new EventLoginFailed(bean.getBody().err));
                if (callback != null) callback.onDataFailed(bean.getHeader().resMsg);
            }
        } else {
            // A non-zero header resCode fails the login with the header message.
            EventBus.getDefault().post(new EventLoginFailed(bean.getHeader().resMsg));
            if (callback != null) callback.onDataFailed(bean.getHeader().resMsg);
        }
    }

    @Override
    public void onDataFailed(String message) {
        if (callback != null) callback.onDataFailed(message);
    }

    @Override
    public void onError(Throwable t) {
        // Unlike LoginCallback, errors are forwarded with no EventLoginFailed and no debug split.
        if (callback != null) callback.onDataFailed(t.getMessage());
    }

    @Override
    public void onNetError() {
        // No EventLoginFailed is posted here either.
        if (callback != null) callback.onNetError();
    }
}
