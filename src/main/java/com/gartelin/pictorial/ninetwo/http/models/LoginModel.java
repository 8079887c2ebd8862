/*
 * Builds and sends the app's account requests: phone, verification-code and third-party logins,
 * SMS sending, user and bind checks, password change, token check and account restore. Each public
 * method fills a parameter map, creates a UserApi call through RetrofitManager and runs it with
 * BaseApi.doHttp_v2, subscribing on the io scheduler and observing on the main thread. Logins pick
 * an endpoint by App.user_type: temporary users go through loginForTemporaryAccount and
 * TemporaryLoginCallback, and everyone else through loginAccount and LoginCallback. Both callbacks
 * finish a successful login in canlogin, which writes the reply into the UserManager singleton,
 * saves it, updates trackers and flags, and then notifies the listener.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import com.cyberia.gartelin.App;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CheckToken;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CheckUserBind;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CheckUserPhone;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingListBeanV2;
import com.gartelin.pictorial.strategyb.ui.PictorialPlanBActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.AppFlags;
import unnamed.AppContext;
import unnamed.ClickUtils;
import unnamed.DataCallback;
import unnamed.DebugLog;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.Tracker;
import unnamed.HttpObserver;
import unnamed.JsonUtil;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import unnamed.PasswordUtil;
import unnamed.RetrofitManager;
import unnamed.SettingKey;
import unnamed.SettingsManager;
import unnamed.ToastUtil;
import unnamed.UserApi;
import unnamed.UserManager;
import unnamed.WallpaperSettings;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

/**
 * 登陆缓存等业务处理
 */
public class LoginModel {

    /**
     * 0:app 默认登录 1:手机号登录 2:微信登录 3:邮箱 4:QQ登录 5:微博登录 6:facebook登录 11:google登录
     */
    public final static String LOGIN_TYPE_NORMAL = "0";

    /**
     * These codes are sent as the request's flag and, after a successful login, stored in
     * UserManager.loginType.
     */
    public final static String LOGIN_TYPE_PHONE_NUMBER = "1";

    public final static String LOGIN_TYPE_WEIXIN = "2";

    public final static String LOGIN_TYPE_EMAIL = "3";

    public final static String LOGIN_TYPE_QQ = "4";

    public final static String LOGIN_TYPE_SINA_WEIBO = "5";

    public final static String LOGIN_TYPE_FACEBOOK = "6";

    public final static String LOGIN_TYPE_GOOGLE = "11";

    /**
     * 第三方账号登录
     */
    public static void loginByThird(final ThirdAccountCase thirdAccountCase, final Context context, final String type, final String userName, String id, final String photoUrl, int sex, final String oauthTokens, final onDataResponseListener<ResponseBody_Login> listener) {
        new StringBuilder().append("loginByThird: ").append(thirdAccountCase.name()).append("，flag：").append(type).append("，nickname：").append(userName);
        // A temporary user sends its current session with the third-party account to the temporary
        // endpoint. Any other user logs in through loginAccount with loginOp 2 and
        // tokenNeedRefresh true.
        if (App.user_type == App.USER_TYPE.TEMPORARY_UID) {
            // Mapping: id becomes unionid, and userName becomes both userCode and username,
            // because isPhoneOrAccountType is false. sex is not sent on this path.
            loginForTemporaryAccount(thirdAccountCase, false, context, type, id, userName, "", "", oauthTokens, "", photoUrl, listener);
        } else {
            // userCode is empty here, so no phoneCode is sent. id goes to wechatId, and userName
            // goes to wechatCode and also to name, because extras is empty. LoginCallback receives
            // id as its thirdId.
            loginAccount(context, type, "", id, userName, photoUrl, sex, oauthTokens, "", "", 2, listener, true);
        }
    }


    /**
     * 绑定手机号之后调用登陆方法
     */
    public static void loginByBindPhoneWhenTempAccount(ThirdAccountCase thirdAccountCase, final Context context, final String userName, String phoneNum, final String psw, final String valiCode, final String photoUrl, final onDataResponseListener<ResponseBody_Login> listener) {
        // phoneNum fills both "unionid" and "userCode". With isPhoneOrAccountType true, "username"
        // is the stored UserManager.nickname. opFlag follows thirdAccountCase.
        loginForTemporaryAccount(thirdAccountCase, true, context, LoginModel.LOGIN_TYPE_PHONE_NUMBER, phoneNum, phoneNum, valiCode, psw, "", userName, photoUrl, listener);

    }

    /**
     * 使用手机号和密码登录
     */
    public static void loginByPhone(final Context context, final String userCode, final String valiCode, final String passWord, String extras, final onDataResponseListener<ResponseBody_Login> listener, boolean tokenNeedRefresh) {
        // For a temporary user, the country code and the valiCode argument are joined into both
        // unionid and userCode; for example "86" and "1234" give "861234". extras is sent in the
        // valiCode field.
        if (App.user_type == App.USER_TYPE.TEMPORARY_UID) {
            loginForTemporaryAccount(ThirdAccountCase.LOGIN, true, context, LoginModel.LOGIN_TYPE_PHONE_NUMBER, userCode + valiCode, userCode + valiCode, extras, passWord, "", userCode, "", listener);
        } else {
            // For other users, the valiCode argument fills wechatId and wechatCode, and also name
            // when extras is empty. extras is sent as the valiCode field, and loginOp is 1.
            loginAccount(context, LoginModel.LOGIN_TYPE_PHONE_NUMBER, userCode, valiCode, valiCode, "", 0, "", passWord, extras, 1, listener, tokenNeedRefresh);
        }
    }

    /**
     * 使用手机号和验证码登录
     */
    public static void loginByPhoneVerifyCode(final Context context, String userCode, final String valiCode, String extras, final onDataResponseListener<ResponseBody_Login> listener, boolean tokenNeedRefresh) {
        // Same mapping as loginByPhone, except that an empty password is passed.
        if (App.user_type == App.USER_TYPE.TEMPORARY_UID) {
            loginForTemporaryAccount(ThirdAccountCase.LOGIN, true, context, LoginModel.LOGIN_TYPE_PHONE_NUMBER, userCode + valiCode, userCode + valiCode, extras, "", "", userCode, "", listener);
        } else {
            // Differs from loginByPhone only in the empty password and in loginOp 4 instead of 1.
            loginAccount(context, LoginModel.LOGIN_TYPE_PHONE_NUMBER, userCode, valiCode, valiCode, "", 0, "", "", extras, 4, listener, tokenNeedRefresh);
        }
    }


    /**
     * Checks a phone number with the server. If the listener or context is null, the method
     * returns before onBegin, so no callback fires at all.
     */
    public static void checkUser(final Context context, String userCode, String phoneNum, onDataResponseListener<ResponseBody_CheckUserPhone> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();
        Map<String, Object> body = new HashMap<>();
        // Country code and number are joined with no separator; for example "86" + "1234" gives
        // "861234". flag and smsFlag are fixed.
        body.put("userCode", userCode+phoneNum);
        body.put("flag", "1");
        body.put("smsFlag", "0");

        UserApi userApi = RetrofitManager.getInstance().create(UserApi.class);
        Observable<BaseBean<ResponseBody_CheckUserPhone>> api = userApi.checkUser(body);
        // The anonymous observer maps the generic HttpObserver callbacks onto the listener. This
        // same pattern repeats in every request method below.
        BaseApi.getInstance().doHttp_v2(context, api, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_CheckUserPhone>>() {
            @Override
            public BaseBean<ResponseBody_CheckUserPhone> convert(BaseBean<ResponseBody_CheckUserPhone> bean) {
                return bean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_CheckUserPhone> mBean) {
                // Only resCode 0 passes the body on, and it is passed even when null. Any other
                // code reports the header message.
                if (mBean.getHeader().resCode == 0) {
                    listener.onDataSucess(mBean.getBody());
                } else {
                    listener.onDataFailed(mBean.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String message) {
                listener.onDataFailed(message);
            }

            @Override
            public void onError(Throwable t) {
                // Exceptions reach the listener as data failures carrying their message. Inside
                // this observer, only BaseApi's onNetError leads to listener.onNetError.
                listener.onDataFailed(t.getMessage());
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 发送短信
     */
    public static void sendSms(final Context context, String userCode, String phone, String type, onDataResponseListener<BaseResultBody> listener) {
        // Requests an SMS code, sending type as flag. A null listener or context returns silently,
        // before onBegin.
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();

        Map<String, String> body = new HashMap<>();
        // The country code and number are joined, as in checkUser.
        body.put("phone", userCode + phone);
        body.put("flag", type);

        UserApi userApi = RetrofitManager.getInstance().create(UserApi.class);
        Observable<BaseBean<BaseResultBody>> api = userApi.sendSms(body);
        BaseApi.getInstance().doHttp_v2(context, api, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {
            @Override
            public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> bean) {
                return bean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<BaseResultBody> mBean) {
                // With a good header and a body, only status 0 gives onDataSucess. Every other
                // status, listed or not, ends in onDataEmpty with a toast, so the caller never
                // gets error text.
                if (mBean.getHeader().resCode == 0 && mBean.getBody() != null) {
                    if (mBean.getBody().status == 0) {//成功
                        listener.onDataSucess(mBean.getBody());
                    } else if (mBean.getBody().status == 300102) {//发送失败
                        listener.onDataEmpty();
                        ToastUtil.show(context, LanguageUtil.getString("sendFailed", R.string.sendFailed));
                    } else if (mBean.getBody().status == 300103) {//频繁发送
                        listener.onDataEmpty();
                        ToastUtil.show(context, LanguageUtil.getString("tooManySent", R.string.tooManySent));
                    } else if (mBean.getBody().status == 300104) {//次数达到上限
                        listener.onDataEmpty();
                        ToastUtil.show(context, LanguageUtil.getString("limitOfTimes", R.string.limitOfTimes));
                    } else if (mBean.getBody().status == 300105) {//调用频率超过限制
                        listener.onDataEmpty();
                        ToastUtil.show(context, LanguageUtil.getString("frequencyLimit", R.string.frequencyLimit));
                    } else if (mBean.getBody().status == 900001) {//参数为空
                        listener.onDataEmpty();
                        ToastUtil.show(context, LanguageUtil.getString("parameterEmpty", R.string.parameterEmpty));
                    } else if (mBean.getBody().status == 100105) {//用户名格式错误
                        listener.onDataEmpty();
                        ToastUtil.show(context, LanguageUtil.getString("userFormatError", R.string.userFormatError));
                    } else {
                        // Unlisted statuses reuse the send-failed message.
                        listener.onDataEmpty();
                        ToastUtil.show(context, LanguageUtil.getString("sendFailed", R.string.sendFailed));
                    }
                } else {
                    // A non-zero resCode or a missing body ends in onDataFailed with the header
                    // message.
                    listener.onDataFailed(mBean.getHeader().resMsg);
                }

            }

            @Override
            public void onDataFailed(String message) {
                listener.onDataFailed(message);
            }

            @Override
            public void onError(Throwable t) {
                listener.onDataFailed(t.getMessage());
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * 校验用户并绑定手机号
     */
    public static void checkUserAndBindPhone(final Context context, String userCode, String phone, String vaildate, onDataResponseListener<BaseResultBody> listener) {
        // Binds a phone to the logged-in account. A null listener or context returns before
        // onBegin.
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();

        Map<String, Object> body = new HashMap<>();
        // userId and token are read from the UserManager singleton, so they belong to the current
        // session at call time.
        body.put("userId", UserManager.getInstance().userId);
        body.put("token", UserManager.getInstance().token);
        body.put("userCode", userCode);
        // The phone argument is sent under the flag key, and userCode is sent on its own, not
        // joined with the number as in sendSms.
        body.put("flag", phone);
        body.put("valiCode", vaildate);


        UserApi userApi = RetrofitManager.getInstance().create(UserApi.class);
        Observable<BaseBean<BaseResultBody>> api = userApi.checkUserAndBindPhone(body);
        BaseApi.getInstance().doHttp_v2(context, api, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {
            @Override
            public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> bean) {
                return bean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<BaseResultBody> mBean) {
                if (mBean.getHeader().resCode == 0 && mBean.getBody() != null) {
                    if (mBean.getBody().status == 0) {//成功
                        listener.onDataSucess(mBean.getBody());
                    } else if (mBean.getBody().status == 900001) {//参数为空
                        listener.onDataEmpty();
                        ToastUtil.show(context, LanguageUtil.getString("parameterEmpty", R.string.parameterEmpty));
                    } else if (mBean.getBody().status == 900009) {//用户token为空
                        listener.onDataEmpty();
                        ToastUtil.show(context, LanguageUtil.getString("userTokenNull", R.string.userTokenNull));
                    } else if (mBean.getBody().status == 300101) {//验证码错误
                        listener.onDataEmpty();
                        ToastUtil.show(context, LanguageUtil.getString("codeError", R.string.codeError));
                    } else if (mBean.getBody().status == 100105) {//用户名格式错误
                        listener.onDataEmpty();
                        ToastUtil.show(context, LanguageUtil.getString("userFormatError", R.string.userFormatError));
                    } else if (mBean.getBody().status == 100209) {//手机号已经绑定
                        listener.onDataEmpty();
                        ToastUtil.show(context, LanguageUtil.getString("userPhoneBind", R.string.userPhoneBind));
                    } else if (mBean.getBody().status == 9999) {//失败
                        listener.onDataEmpty();
                        ToastUtil.show(context, LanguageUtil.getString("failOperate", R.string.failOperate));
                    } else {
                        // Unlisted statuses are handled differently from the listed ones: they
                        // report the body's err through onDataFailed instead of onDataEmpty and a
                        // toast.
                        listener.onDataFailed(mBean.getBody().err);
                    }
                } else {
                    listener.onDataFailed(mBean.getHeader().resMsg);
                }

            }

            @Override
            public void onDataFailed(String message) {
                listener.onDataFailed(message);
            }

            @Override
            public void onError(Throwable t) {
                listener.onDataFailed(t.getMessage());
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * 检查用户绑定信息
     */
    public static void checkUserBindState(final Context context, final onDataResponseListener<ResponseBody_CheckUserBind> listener) {
        // The request is skipped, with no listener callback, when the session has no userId or
        // token, or when the stored bind state is already "1". Callers must not wait for a reply
        // in those cases.
        if (null == context || null == listener || TextUtils.isEmpty(UserManager.getInstance().userId) || TextUtils.isEmpty(UserManager.getInstance().token) || "1".equals(UserManager.getInstance().getBindState())) {
            return;
        }
        listener.onBegin();

        Map<String, Object> body = new HashMap<>();
        body.put("userId", UserManager.getInstance().userId);
        body.put("token", UserManager.getInstance().token);

        UserApi userApi = RetrofitManager.getInstance().create(UserApi.class);
        Observable<BaseBean<ResponseBody_CheckUserBind>> api = userApi.checkUserBind(body);
        BaseApi.getInstance().doHttp_v2(context, api, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_CheckUserBind>>() {
            @Override
            public BaseBean<ResponseBody_CheckUserBind> convert(BaseBean<ResponseBody_CheckUserBind> bean) {
                return bean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_CheckUserBind> mBean) {
                if (mBean.getHeader().resCode == 0 && mBean.getBody() != null) {
                    // 0:需要绑定手机号 1:不需要绑定手机(已绑定手机号)
                    UserManager.getInstance().saveValidateFlag(context, mBean.getBody().validateFlag);

                    // The mobile is saved only when the server sends one, so an empty value keeps
                    // the number already stored.
                    if (!TextUtils.isEmpty(mBean.getBody().userMobile)) {
                        UserManager.getInstance().saveMobile(context, mBean.getBody().userMobile);
                    }
                    DebugLog.log("times", "---validateFlag=" + mBean.getBody().validateFlag);
                    // The flag and mobile are saved before the listener runs, so the listener can
                    // read them back from UserManager.
                    listener.onDataSucess(mBean.getBody());
                } else {
                    listener.onDataFailed(mBean.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String message) {
                listener.onDataFailed(message);
            }

            @Override
            public void onError(Throwable t) {
                listener.onDataFailed(t.getMessage());
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 修改账号密码
     */
    public static void changePassWord(final Context context, String flag, String userId, String token, String phoneCode, String phone, String valiCode, String password, onDataResponseListener<BaseResultBody> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();

        // userId and token come from the caller, not from UserManager. The plain password never
        // goes into the map; pass holds PasswordUtil.encrypt(password). phone is the country code
        // joined with the number.
        Map<String, String> body = new HashMap<>();
        body.put("flag", flag);
        body.put("userId", userId);
        body.put("token", token);
        body.put("phone", phoneCode + phone);
        body.put("valiCode", valiCode);
        body.put("pass", PasswordUtil.encrypt(password));

        UserApi userApi = RetrofitManager.getInstance().create(UserApi.class);
        Observable<BaseBean<BaseResultBody>> api = userApi.changePassword(body);
        BaseApi.getInstance().doHttp_v2(context, api, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {
            @Override
            public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> bean) {
                return bean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<BaseResultBody> mBean) {
                if (mBean.getHeader().resCode == 0 && mBean.getBody() != null) {
                    if (mBean.getBody().status == 0) {//成功
                        listener.onDataSucess(mBean.getBody());
                    } else if (mBean.getBody().status == 300101) {//验证码错误
                        listener.onDataEmpty();
                        ToastUtil.show(context, LanguageUtil.getString("codeError", R.string.codeError));
                    } else if (mBean.getBody().status == 100207) {//用户信息错误
                        listener.onDataEmpty();
                        ToastUtil.show(context, LanguageUtil.getString("userInfoError", R.string.userInfoError));
                    } else {
                        // Unlisted statuses toast the server's err text directly.
                        listener.onDataEmpty();
                        ToastUtil.show(context, mBean.getBody().err);
                    }
                } else {
                    listener.onDataFailed(mBean.getHeader().resMsg);
                }

            }

            @Override
            public void onDataFailed(String message) {
                listener.onDataFailed(message);
            }

            @Override
            public void onError(Throwable t) {
                listener.onDataFailed(t.getMessage());
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * 账号锁定检查
     */
    public static void changeAccountWithLoginStatusCheck(final Context context, UserManager userManager, final onDataResponseListener<ResponseBody_CheckToken> listener) {
        // Checks the token held by the given userManager, which can be any instance, not only the
        // singleton. A null listener or context returns before onBegin.
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();
        DebugLog.log("LogInterceptor", "------------>changeAccountWithLoginStatusCheck");
        Map<String, Object> postData = new HashMap();
        postData.put("userId", userManager.userId);
        postData.put("token", userManager.token);

        UserApi userApi = RetrofitManager.getInstance().create(UserApi.class);
        Observable<BaseBean<ResponseBody_CheckToken>> api = userApi.checkToken(postData);
        BaseApi.getInstance().doHttp_v2(context, api, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_CheckToken>>() {
            @Override
            public BaseBean<ResponseBody_CheckToken> convert(BaseBean<ResponseBody_CheckToken> bean) {
                return bean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_CheckToken> mBean) {
                DebugLog.log("token", "res:" + JsonUtil.toJson(mBean));
                // Only resCode 0 with a non-null body reaches onDataSucess. Any other header
                // result or an empty body is passed to onDataFailed.
                if (mBean.getHeader().resCode == 0 && mBean.getBody() != null) {
                    listener.onDataSucess(mBean.getBody());
                } else {
                    listener.onDataFailed(mBean.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String message) {
                listener.onDataFailed(message);
            }

            @Override
            public void onError(Throwable t) {
                listener.onDataFailed(t.getMessage());
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The listener is told first. Only when tokenNeedRefresh is true is EventLoginSuccess posted,
     * with type 1 if the new user is a guest. Registration (loginOrRegister 1) and direct login
     * run the same steps.
     */
    private static void notifyLoginSuccess(final ResponseBody_Login mBean, final onDataResponseListener<ResponseBody_Login> listener, UserManager userManager, boolean tokenNeedRefresh) {
        if (mBean.loginOrRegister == 1) {//1.注册登录  0.直接登录
            if (listener != null) {
                listener.onDataSucess(mBean);
            }

            if (tokenNeedRefresh) {
                EventLoginSuccess eventLoginSuccess = new EventLoginSuccess();//通知登录成功
                if (userManager.isGuest) {
                    eventLoginSuccess.setType(1);
                }
                EventBus.getDefault().post(eventLoginSuccess);
            }
        } else {
            if (listener != null) {
                listener.onDataSucess(mBean);
            }

            if (tokenNeedRefresh) {
                EventLoginSuccess eventLoginSuccess = new EventLoginSuccess();
                if (userManager.isGuest) {
                    eventLoginSuccess.setType(1);
                }
                EventBus.getDefault().post(eventLoginSuccess);
            }
        }
    }

    /**
     * 恢复账号后登录
     */
    public static void resumeAccount(final Context context, final ResponseBody_Login loginData, final String type, final String id, final String oauthTokens, final onDataResponseListener<ResponseBody_Login> listener) {

        // Uses the application context from AppContext, not the caller's context. Login
        // resumes only after the account is restored.
        PersonCenterModel.cancelOrResumeAccount(AppContext.get(), loginData.userId, 1, new onDataResponseListener<BaseResultBody>() {
            // onBegin of the restore call is not forwarded to the listener.
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataEmpty() {
                if (listener != null) {
                    listener.onDataEmpty();
                }
            }

            @Override
            public void onDataFailed(String errMsg) {
                // Failures are toasted on the application context and then forwarded to the
                // listener.
                ToastUtil.show(AppContext.get(), errMsg);

                if (listener != null) {
                    listener.onDataFailed(errMsg);
                }
            }

            @Override
            public void onNetError() {
                // A network error of the restore call reaches the listener as onDataEmpty, not as
                // onNetError.
                if (listener != null) {
                    listener.onDataEmpty();
                }
            }

            @Override
            public void onDataSucess(BaseResultBody bean) {
                // Login continues only for status 0, and always with tokenNeedRefresh true, so
                // EventLoginSuccess is posted whatever the first request asked. Any other status,
                // or a null bean, leaves the listener with no further callback.
                if (null != bean && bean.status == 0) {
                    LoginModel.canlogin(context, loginData, type, id, oauthTokens, listener, true);
                }
            }
        });
    }

    /**
     * In loginForTemporaryAccount, REGIST and LOGIN both send opFlag "1", and BIND sends "2".
     */
    public enum ThirdAccountCase {
        REGIST, LOGIN, BIND
    }

    /**
     * Sends the regular login request and hands the reply to LoginCallback, which receives
     * nickName as its thirdId. type must not be null, because it is compared with equals. A null
     * context returns before onBegin.
     */
    private static void loginAccount(final Context context, final String type, final String userCode, final String nickName, final String id, final String photoUrl, int sex, final String oauthTokens, final String password, String extras, int loginOp, final onDataResponseListener<ResponseBody_Login> listener, boolean tokenNeedRefresh) {
        if (context == null) {
            return;
        }
        if (listener != null) {
            listener.onBegin();
        }


        Map<String, Object> body = new HashMap<>();

        body.put("deviceId", ClickUtils.getDeviceId(context));
        // phoneCode is added only for phone logins with a non-empty userCode.
        if (type.equals(LOGIN_TYPE_PHONE_NUMBER) && !TextUtils.isEmpty(userCode)) {
            body.put("phoneCode", userCode);
        }

        body.put("wechatId", nickName);
        body.put("wechatCode", id);
        // For example, loginByPhone with empty extras sends its valiCode argument as name; when
        // extras is set, name is sent empty.
        if (!TextUtils.isEmpty(extras)) {//验证码
            body.put("name", "");
        } else {//昵称
            body.put("name", id);
        }
        body.put("userUrl", photoUrl);
        body.put("sex", sex);
        body.put("deviceOs", "0");//0：android
        body.put("flag", type);
        // pass is always present in the map, encrypted by PasswordUtil even when password is
        // empty.
        body.put("pass", PasswordUtil.encrypt(password));
        body.put("valiCode", extras);
        body.put("deviceName", ClickUtils.getDeviceName(context));
        body.put("accessToken", oauthTokens);
        body.put("userType", 0);
        // Callers in this class send 1 for password phone login, 2 for third-party login and 4 for
        // verification-code login.
        body.put("loginType", loginOp);//1 手机登陆， 2 第三方登陆

        UserApi userApi = RetrofitManager.getInstance().create(UserApi.class);
        Observable<BaseBean<ResponseBody_Login>> api = userApi.login(body);
        // tokenNeedRefresh travels inside LoginCallback to canlogin.
        BaseApi.getInstance().doHttp_v2(context, api, Schedulers.io(), AndroidSchedulers.mainThread(), new LoginCallback(listener, context, type, nickName, oauthTokens, tokenNeedRefresh));
    }

    private static void openPlanB(Context context) {
        new PageFactory().prepare();
        Intent intent = new Intent(context, PictorialPlanBActivity.class);
        context.startActivity(intent);
    }


    /**
     * Sends the temporary-account login with the current session's userId and token from
     * UserManager; the reply goes to TemporaryLoginCallback. A null context returns before
     * onBegin.
     */
    public static void loginForTemporaryAccount(ThirdAccountCase thirdAccountCase, boolean isPhoneOrAccountType, final Context context, final String type, String uuId, final String openId, final String valiCode, final String passWord, String oauthTokens, final String userName, final String photoUrl, final onDataResponseListener<ResponseBody_Login> listener) {
        if (context == null) {
            return;
        }

        if (listener != null) {
            listener.onBegin();
        }

        Map<String, Object> body = new HashMap<>();

        UserManager manager = UserManager.getInstance();
        body.put("userId", manager.userId);
        body.put("token", manager.token);

        body.put("unionid", uuId);
        body.put("userCode", openId);
        // Phone and account logins keep the stored nickname as username, while third-party logins
        // send openId.
        if (isPhoneOrAccountType) {
            body.put("username", manager.nickname);
        } else {
            body.put("username", openId);
        }
        body.put("userUrl", photoUrl);
        body.put("flag", type);
        body.put("valiCode", valiCode);
        body.put("pass", PasswordUtil.encrypt(passWord));
        body.put("accessToken", oauthTokens);

        // opFlag is set for each of the three ThirdAccountCase values; a null thirdAccountCase
        // throws at the switch.
        switch (thirdAccountCase) {
            case REGIST:
            case LOGIN:
                body.put("opFlag", "1");
                break;
            case BIND:
                body.put("opFlag", "2");
                break;

        }

        UserApi userApi = RetrofitManager.getInstance().create(UserApi.class);
        Observable<BaseBean<ResponseBody_Login>> api = userApi.loginTemporary(body);
        BaseApi.getInstance().doHttp_v2(context, api, Schedulers.io(), AndroidSchedulers.mainThread(), new TemporaryLoginCallback(listener, context, type, oauthTokens));
    }

    /**
     * Makes a login reply the current session and notifies the listener. olderUserid must be read
     * before userManager.userId is overwritten below, because the last step compares the two to
     * decide whether the previous user's cache is cleared.
     */
    public static void canlogin(final Context context, ResponseBody_Login resLogin, String loginType, String id, String accessToken, onDataResponseListener<ResponseBody_Login> listener, boolean tokenNeedRefresh) {
        UserManager userManager = UserManager.getInstance();
        String olderUserid = userManager.userId;

        userManager.token = resLogin.token;
        userManager.avatar = resLogin.userUrl;
        userManager.nickname = resLogin.userName;
        userManager.userId = resLogin.userId;
        userManager.sign = resLogin.userSign;
        userManager.sex = resLogin.sex;
        userManager.vipLevel = resLogin.vipLevel;
        userManager.loginType = loginType;

        List<AtPersonKeyWordBean> extraAtStr = resLogin.signExtra;
        // signExtra is stored as JSON only when the list has entries; a null or empty list stores
        // "".
        if (extraAtStr != null && extraAtStr.size() > 0) {
            userManager.signExtra = JsonUtil.toJson(resLogin.signExtra);
        } else {
            userManager.signExtra = "";
        }

        userManager.homePage = resLogin.homePage;
        userManager.authStatus = resLogin.authStatus;
        userManager.mobile = resLogin.mobile;
        userManager.authEct = resLogin.authEct;
        // 0:需要绑定手机号 1:不需要绑定手机(用户已绑定手机号)
        userManager.setValidateFlag(resLogin.validateFlag);
        // identity is kept as its JSON form.
        userManager.setIdentity(JsonUtil.toJson(resLogin.identity));
        //0：普通   1：游客
        userManager.isGuest = resLogin.isGuest == 1;
        // isGuest is derived from isGuest == 1, so any value other than 1 counts as a normal user.
        // The same test is passed to save.
        userManager.save(context, resLogin.isGuest == 1, true);

        if (userManager.isGuest) {
            // The tracker is told guest or user login from the flag just set.
            Tracker.getInstance().onGuestLogin();
        } else {
            Tracker.getInstance().onUserLogin();
        }

        // The wallpaper reply only updates WallpaperSettings when the bean is non-null. A failure
        // is ignored and does not stop the login from completing.
        GetWallpaperSettingApi.getWallpaperSettingConfig(context, new HttpObserver<WallpaperSettingListBeanV2>() {

            @Override
            public void onFail(ApiException error) {
            }

            @Override
            public void onSuccess(WallpaperSettingListBeanV2 bean) {
                if (null != bean) {
                    WallpaperSettings.instance().setWallpaperIsUsed(bean.getWallpaperIsUsed());
                    WallpaperSettings.instance().setAlbumIsUsed(bean.getAlbumIsUsed());
                    WallpaperSettings.instance().setSubscribeWallpaperIsUsed(bean.getSubscribeWallpaperIsUsed());
                    WallpaperSettings.instance().setCollectWallpaperIsUsed(bean.getCollectWallpaperIsUsed());
                }
            }
        });

        // A new user drops AppFlags.cachedUser. Otherwise the cached value is kept.
        if (resLogin.newUser == 1) {//新用户,置空
            AppFlags.cachedUser = null;
        }
        LogHelper.i("LoginModel", "olderUserid " + olderUserid + " new userId " + userManager.userId);
        if (resLogin.isUsed == 1) {
            // isUsed 1 sets the three in-memory flags and also writes SHOW_ORIGIN through
            // SettingsManager.
            AppFlags.showOrigin = true;
            AppFlags.showTips = false;
            AppFlags.showFeed = false;
            SettingsManager.getInstance().putBoolean(SettingKey.SHOW_ORIGIN, true);
        }
        // Reported after the flags above are set and before the listener is notified.
        Tracker.getInstance().reportLogin(resLogin.userId, resLogin.isUsed, "loginModel");

        //请求数据成功
        notifyLoginSuccess(resLogin, listener, userManager, tokenNeedRefresh);

        //登录之前的用户id不同，清理之前的login用户缓存数据
        if (!TextUtils.isEmpty(olderUserid) && !olderUserid.equals(userManager.userId)) {
            // For example, olderUserid "a" and new userId "b" clears the cache of "a". An empty
            // olderUserid clears nothing, and neither does the same id logging in again.
            SettingsManager.getInstance().clearUserCache(olderUserid);
        }
    }
}
