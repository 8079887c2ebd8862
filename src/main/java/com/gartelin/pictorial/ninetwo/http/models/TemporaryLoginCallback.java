package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;
import android.view.View;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EventLoginFailed;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;

import unnamed.ApiCallback;
import unnamed.CommonDialog;
import unnamed.HttpCallback;
import unnamed.LocaleStrings;
import unnamed.TimeUtil;
import unnamed.ToastUtil;
import unnamed.AppContextHolder;
import unnamed.UserSessionManager;
import unnamed.jx1;
import unnamed.ra2;

/**
 * Counterpart of LoginCallback for loginTemporary. It knows more error statuses, shows the restore
 * dialog on the stored context with no Activity check, and always posts the success event.
 */
public class TemporaryLoginCallback implements HttpCallback<BaseBean<ResponseBody_Login>> {

    public final ApiCallback callback;
    public final Context context;
    public final String loginType;
    public final String accessToken;

    public TemporaryLoginCallback(ApiCallback listener, Context context, String type, String oauthTokens) {
        this.callback = listener;
        this.context = context;
        this.loginType = type;
        this.accessToken = oauthTokens;
    }

    public static void notifyEmptyOnClick(ApiCallback callback, View view) {
        if (callback != null) {
            callback.onDataEmpty();
        }
    }

    @Override
    public BaseBean<ResponseBody_Login> transform(BaseBean<ResponseBody_Login> bean) {
        return bean;
    }

    @Override
    public void onSubscribe(jx1 disposable) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(BaseBean<ResponseBody_Login> bean) {
        if (bean.getHeader().resCode == 0) {
            if (bean.getBody() == null) {
                ra2.f().q(new EventLoginFailed("BodyNull"));
                if (callback != null) {
                    callback.onDataFailed(bean.getHeader().resMsg);
                }
                return;
            }

            if (bean.getBody().status == 0) {//登录成功

                if (bean.getBody().userStatus == 3) {//3已注销

                    // Shown directly on the stored context. There is no live-Activity check as in
                    // LoginCallback.
                    CommonDialog dialog = new CommonDialog(context, "", LocaleStrings.getOrDefault("logOffClick", R.string.logOffClick), LocaleStrings.get("restoreAccount", R.string.restoreAccount), LocaleStrings.get("back", R.string.back), true, new TemporaryRestoreAccountClickListener(this, bean));
                    dialog.show();
                } else {
                    //更新UserSession
                    UserSessionManager.from(AppContextHolder.get()).reset(AppContextHolder.get());
                    // UserSessionManager is reset above before canlogin writes the new user state.
                    ResponseBody_Login resLogin = bean.getBody();
                    // Forced to 0; notifyLoginSuccess handles 0 and 1 alike.
                    resLogin.loginOrRegister = 0;
                    // The response's own userId is used as the id, and tokenNeedRefresh is always
                    // true.
                    LoginModel.canlogin(context, resLogin, loginType, resLogin.userId, accessToken, callback, true);
                }
            } else if (bean.getBody().status == 900001) {//参数为空
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LocaleStrings.get("parameterEmpty", R.string.parameterEmpty));
            } else if (bean.getBody().status == 900009) {//token为空
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LocaleStrings.get("userTokenNull", R.string.userTokenNull));
            } else if (bean.getBody().status == 100203) {//用户名或密码错误
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LocaleStrings.get("userNameError", R.string.userNameError));
            } else if (bean.getBody().status == 100105) {//用户名格式错误
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LocaleStrings.get("userFormatError", R.string.userFormatError));
            } else if (bean.getBody().status == 300101) {//验证码错误
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LocaleStrings.get("codeError", R.string.codeError));
            } else if (bean.getBody().status == 100106) {//手机号已经存在
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LocaleStrings.get("userPhoneExist", R.string.userPhoneExist));
            } else if (bean.getBody().status == 100206) {//此账户已被绑定
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LocaleStrings.get("accountBinded", R.string.accountBinded));
            } else if (bean.getBody().status == 100209) {//手机号已经绑定
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LocaleStrings.get("userPhoneBind", R.string.userPhoneBind));
            } else if (bean.getBody().status == 900012) {//数据处理失败
                if (callback != null) callback.onDataEmpty();
                ToastUtil.show(context, LocaleStrings.get("dataError", R.string.dataError));
            } else if (bean.getBody().status == 100233) {
                String time = TimeUtil.formatBanTime(bean.getBody().cancelBanTime);
                String sendMail = LocaleStrings.get("email92", R.string.email92);
                String tips1 = LocaleStrings.format("accountBanned", R.string.accountBanned, time, sendMail);

                String button6 = LocaleStrings.get("sure", R.string.sure);
                // Ban dialog only. The callback gets onDataEmpty when the button is clicked.
                CommonDialog dialog = new CommonDialog(context, tips1, button6, true,
                        (view) -> notifyEmptyOnClick(callback, view));
                dialog.show();
            } else {
                // The event carries the body's err text, while the callback receives the header
                // resMsg.
                ra2.f().q(new EventLoginFailed(bean.getBody().err));
                if (callback != null) callback.onDataFailed(bean.getHeader().resMsg);
            }
        } else {
            ra2.f().q(new EventLoginFailed(bean.getHeader().resMsg));
            if (callback != null) callback.onDataFailed(bean.getHeader().resMsg);
        }
    }

    @Override
    public void onDataFailed(String message) {
        if (callback != null) callback.onDataFailed(message);
    }

    @Override
    public void onError(Throwable t) {
        // Errors here post no EventLoginFailed and are never mapped to onNetError.
        if (callback != null) callback.onDataFailed(t.getMessage());
    }

    @Override
    public void onNetError() {
        if (callback != null) callback.onNetError();
    }
}
