/*
 * Builds and sends the account requests of the login flow: password, verification-code, one-key
 * and third-party logins, guest-account registration and binding, token checks, SMS sending, user
 * checks, password changes and phone binding. Each method that sends a request first returns early
 * without a context, then calls onBegin. It builds a RequestEntity whose header and body come from
 * one request object, and hands it to doHttp_v1 with the io scheduler and the Android main-thread
 * scheduler. Login responses go to LoginCallback or TempAccountLoginCallback, which finish in the
 * static canlogin. canlogin copies the server's user data into the UserManager singleton, saves it
 * and sets the application user state. resumeAccount reactivates a cancelled account, then runs
 * canlogin.
 */
package com.cyberia.gartelin.haokanugc.logincommon;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.UploadContactModel;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_AuthenBindPhone;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ChangePass;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckToken;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckUser;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckUserBind;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Login;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_SendSms;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_tempAccountRegist;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_AuthenBindPhone;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CancelOrResumeAccount;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ChangPass;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckToken;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckUserBind;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckUserPhone;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SendSms;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonCenterModel;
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
import unnamed.ToastUtils;
import unnamed.PasswordUtil;
import unnamed.LanguageUtil;
import unnamed.Logger;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.Observable;
import unnamed.JsonUtil;
import unnamed.UserState;
import io.reactivex.disposables.Disposable;
import unnamed.AppConfig;
import unnamed.ClickUtils;
import unnamed.UserManager;
import com.cyberia.gartelin.event.EventLoginSuccess;
import io.reactivex.schedulers.Schedulers;

public class LoginModel extends BaseApi {
    /**
     * Login type codes, sent as the request flag and stored as UserManager.loginSource.
     * loginAccount compares against the literal "1", which equals LOGIN_TYPE_PHONE_NUMBER.
     */
    public static final String LOGIN_TYPE_NORMAL = "0";
    public static final String LOGIN_TYPE_PHONE_NUMBER = "1";
    public static final String LOGIN_TYPE_WEIXIN = "2";
    public static final String LOGIN_TYPE_EMAIL = "3";
    public static final String LOGIN_TYPE_QQ = "4";
    public static final String LOGIN_TYPE_SINA_WEIBO = "5";
    public static final String LOGIN_TYPE_FACEBOOK = "6";
    public static final String LOGIN_TYPE_GOOGLE = "11";

    public LoginModel(Context context) {
        super(context);
    }


    /**
     * Shared sender for every non-guest login. Some arguments fill more than one field: uid goes
     * to wechatId, and nicknamePhonenum goes to wechatCode and, unless a verification code is
     * given, to name. thirdPartLoginType becomes the server's loginType. The wrappers below pass 1
     * for phone and password, 2 for third-party, 3 for one-key and 4 for phone and code.
     */
    private void loginAccount(
            final String loginType,
            String prePhoneCode,
            final String uid,
            String nicknamePhonenum,
            String headerurl,
            int sex,
            final String accessToken,
            String pass,
            String valiCode,
            int thirdPartLoginType,
            final onDataResponseListener<ResponseBody_Login> callbackListener,
            boolean isNeedSendEvent) {
        // Without a context nothing is sent and the listener gets no call, not even onBegin.
        if (mContext == null) {
            return;
        }
        if (callbackListener != null) {
            callbackListener.onBegin();
        }
        RequestEntity<RequestBody_Login> requestEntity = new RequestEntity<>();

        RequestBody_Login requestBody = new RequestBody_Login();
        requestBody.deviceId = AppConfig.instance.getDeviceId();
        // Only phone logins send a prefix, and only a non-empty one; otherwise phoneCode is left
        // unset.
        if (loginType.equals("1") && !TextUtils.isEmpty(prePhoneCode)) {
            requestBody.phoneCode = prePhoneCode;
        }

        requestBody.wechatId = uid;
        requestBody.wechatCode = nicknamePhonenum;
        // A code login sends an empty name, so the number travels only in wechatId and wechatCode.
        // For example, loginByPhone with valiCode "" sends the number as name too.
        if (!TextUtils.isEmpty(valiCode)) {
            requestBody.name = "";
        } else {
            requestBody.name = nicknamePhonenum;
        }
        requestBody.userUrl = headerurl;
        requestBody.sex = sex;
        requestBody.deviceOs = "0";
        requestBody.flag = loginType;
        // Every login routes the password through PasswordUtil.encrypt, including the empty one
        // passed by the one-key and code logins.
        requestBody.pass = PasswordUtil.encrypt(pass);
        requestBody.valiCode = valiCode;
        requestBody.deviceName = ClickUtils.getDeviceName(mContext);
        requestBody.accessToken = accessToken;
        requestBody.userType = 0;
        requestBody.loginType = thirdPartLoginType;

        // All fields are set before the header is built from the same request object. The same
        // order is kept in every request in this class.
        requestEntity.setHeader(new RequestHeader<>(requestBody));
        requestEntity.setBody(requestBody);

        // The two schedulers are passed for the request and for the callback. The callbacks show
        // toasts and dialogs, which need the main thread.
        doHttp_v1(mContext,
                new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService retrofitService) {
                        return retrofitService.login(UrlsUtil.URL_HOST + "/social/loginV2", requestEntity);
                    }
                },
                Schedulers.io(), AndroidSchedulers.mainThread(),
                new LoginCallback(this, callbackListener, loginType, uid, accessToken, isNeedSendEvent));
    }

    /**
     * 临时账户注册、登录或绑定
     *
     * @param unionid          第三方 ID
     * @param nicknamePhonenum 手机号或昵称
     * @param valiCode         短信验证码
     */
    public void loginForTemporaryAccount(final TempAccountAction mCase,
                                         final boolean isLoginPhone,
                                         final String loginType,
                                         final String unionid,
                                         final String nicknamePhonenum,
                                         final String valiCode,
                                         final String pass,
                                         final String accessToken,
                                         final String prePhoneCode,
                                         final String headerurl,
                                         final onDataResponseListener<ResponseBody_Login> callback) {

        // Same early return as loginAccount: no context, no request and no onBegin.
        if (mContext == null) {
            return;
        }
        if (callback != null) {
            callback.onBegin();
        }

        RequestEntity<RequestBody_tempAccountRegist> requestEntity = new RequestEntity<>();

        RequestBody_tempAccountRegist requestBody = new RequestBody_tempAccountRegist();
        UserManager userManager = UserManager.getInstance();

        // The current guest session's userId and token identify the account that is registered,
        // logged in or bound.
        requestBody.userId = userManager.userId;
        requestBody.token = userManager.token;
        requestBody.unionid = unionid;

        // For phone logins the country prefix goes in front of the number, as checkUser sends it.
        requestBody.userCode = isLoginPhone && !TextUtils.isEmpty(prePhoneCode) ? prePhoneCode + nicknamePhonenum : nicknamePhonenum;
        // Phone logins keep the guest's current nickname as username. Other logins use the
        // third-party nickname passed in nicknamePhonenum.
        if (isLoginPhone) {
            requestBody.username = userManager.nickname;
        } else {
            requestBody.username = nicknamePhonenum;
        }

        requestBody.userUrl = headerurl;
        requestBody.flag = loginType;
        requestBody.valiCode = valiCode;
        requestBody.pass = PasswordUtil.encrypt(pass);
        requestBody.accessToken = accessToken;

        // REGIST and LOGIN both send opFlag "1", and only BIND sends "2". mCase must not be null,
        // since a switch on a null enum throws NullPointerException.
        switch (mCase) {
            case REGIST:
                requestBody.opFlag = "1";
                break;
            case LOGIN:
                requestBody.opFlag = "1";
                break;
            case BIND:
                requestBody.opFlag = "2";
                break;
        }

        requestEntity.setHeader(new RequestHeader<>(requestBody));
        requestEntity.setBody(requestBody);

        doHttp_v1(mContext,
                new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService retrofitService) {
                        return retrofitService.loginForTempAccount(UrlsUtil.URL_HOST + "/v1/guest/register", requestEntity);
                    }
                },
                Schedulers.io(), AndroidSchedulers.mainThread(), new TempAccountLoginCallback(this, callback, loginType, accessToken));
    }


    /**
     * 一键登陆
     *
     * @param accessToken
     * @param callbackListener
     */
    public void loginByOneKey(String accessToken, final onDataResponseListener<ResponseBody_Login> callbackListener, boolean isNeedSendEvent) {
        // The one-key token alone identifies the user. The type is phone, the server loginType is
        // 3, and every other string is empty with sex 0.
        loginAccount(LOGIN_TYPE_PHONE_NUMBER, "", "", "", "",
                0, accessToken, "", "",
                3, callbackListener, isNeedSendEvent);
    }

    /**
     * 手机号码登录
     *
     * @param prePhoneCode
     * @param phonenumber
     * @param pass
     * @param callbackListener
     */
    public void loginByPhone(String prePhoneCode,
                             String phonenumber,
                             String pass,
                             String valiCode,
                             final onDataResponseListener<ResponseBody_Login> callbackListener,
                             boolean isNeedSendEvent) {

        // The phone number fills both the uid slot (wechatId) and the nickname slot (wechatCode,
        // and name when valiCode is empty). The server loginType is 1.
        loginAccount(LOGIN_TYPE_PHONE_NUMBER, prePhoneCode, phonenumber, phonenumber, "",
                0, "", pass, valiCode,
                1, callbackListener, isNeedSendEvent);
    }

    /**
     * 手机号码+验证码登录
     */
    public void loginByPhoneVerifyCode(String prePhoneCode,
                                       String phonenumber,
                                       String valiCode,
                                       final onDataResponseListener<ResponseBody_Login> callbackListener,
                                       boolean isNeedSendEvent) {

        // Like loginByPhone but with no password and server loginType 4. With a non-empty
        // valiCode, name is sent empty.
        loginAccount(LOGIN_TYPE_PHONE_NUMBER, prePhoneCode, phonenumber, phonenumber, "",
                0, "", "", valiCode,
                4, callbackListener, isNeedSendEvent);
    }

    /**
     * 三方登陆
     *
     * @param loginType
     * @param nickname
     * @param uid
     * @param headerurl
     * @param sex
     * @param accessToken
     * @param callbackListener
     */
    public void loginByThird(TempAccountAction mCase,
                             final String loginType,
                             final String nickname,
                             final String uid,
                             final String headerurl,
                             final int sex,
                             final String accessToken,
                             final onDataResponseListener<ResponseBody_Login> callbackListener) {

        // In the guest state, a third-party login goes to the guest endpoint with mCase, so the
        // guest account is registered, logged in or bound; sex is not sent there. Otherwise it is
        // a normal login with server loginType 2 and the success event always enabled. userState
        // is set by canlogin after each login.
        if (GarteLinApplication.userState == UserState.TEMPORARY_UID) {
            loginForTemporaryAccount(mCase, false, loginType, uid, nickname,
                    "", "", accessToken, "", headerurl, callbackListener);
        } else {
            loginAccount(loginType, "", uid, nickname,
                    headerurl, sex, accessToken, "", "",
                    2, callbackListener, true);
        }
    }

    /**
     * 判断token是否有效
     *
     * @param account
     * @param listener
     */
    public void changeAccountWithLoginStatusCheck(final UserManager account,
                                                  final onDataResponseListener<ResponseBody_CheckToken> listener) {

        // Here the listener is required: without it, or without a context, nothing happens.
        if (mContext == null || listener == null) {
            return;
        }
        listener.onBegin();

        Logger.debug("LogInterceptor", "------------>changeAccountWithLoginStatusCheck");
        RequestEntity<RequestBody_CheckToken> requestEntity = new RequestEntity<>();

        RequestBody_CheckToken requestBody = new RequestBody_CheckToken();
        // The passed account's userId and token are checked, not necessarily those of the current
        // UserManager.
        requestBody.userId = account.userId;
        requestBody.token = account.token;

        requestEntity.setHeader(new RequestHeader<>(requestBody));
        requestEntity.setBody(requestBody);

        // Every Throwable, network-related or not, reaches the listener as onDataFailed with its
        // message. The listener hears onNetError only when doHttp_v1 calls this callback's
        // onNetError.
        HttpV1Callback<ResponseBody_CheckToken> httpV1Callback = new HttpV1Callback<ResponseBody_CheckToken>() {

            @Override
            public void onDataFailed(String message) {
                listener.onDataFailed(message);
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
            public void onSuccess(ResponseEntity<ResponseBody_CheckToken> responseBodyCheckTokenResponseEntity) {
                Logger.debug("token", "res:" + JsonUtil.toJson(responseBodyCheckTokenResponseEntity));
                // A non-zero resCode or a null body is reported through onDataFailed.
                if (responseBodyCheckTokenResponseEntity.getHeader().resCode == 0 && responseBodyCheckTokenResponseEntity.getBody() != null) {
                    listener.onDataSucess(responseBodyCheckTokenResponseEntity.getBody());
                } else {
                    listener.onDataFailed(responseBodyCheckTokenResponseEntity.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<ResponseBody_CheckToken> dealResponse(ResponseEntity<ResponseBody_CheckToken> responseBodyCheckTokenResponseEntity) {
                return responseBodyCheckTokenResponseEntity;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }


        };

        doHttp_v1(mContext,
                new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService retrofitService) {
                        return retrofitService.checkToken(UrlsUtil.URL_HOST + "/social/check/userToken", requestEntity);
                    }
                },
                Schedulers.io(), AndroidSchedulers.mainThread(), httpV1Callback);
    }


    /**
     * Stores a successful login and notifies. It copies the response fields into the UserManager
     * singleton, saves them, sets the application user state from isGuest, optionally sends the
     * tracking log, then calls the listener and/or posts EventLoginSuccess. Called from both login
     * callbacks and from resumeAccount.
     */
    public static void canlogin(final Context mContext, final ResponseBody_Login response, final String loginType,
                                final String uid, final String accessToken, final onDataResponseListener<ResponseBody_Login> callbackListener, boolean isNeedSendEvent) {
        UserManager userManager = UserManager.getInstance();
        userManager.token = response.token;
        userManager.avatar = response.userUrl;
        userManager.nickname = response.userName;
        userManager.userId = response.userId;
        userManager.sign = response.userSign;
        userManager.sex = response.sex;
        userManager.vipLevel = response.vipLevel;
        userManager.loginSource = loginType;

        // signExtra is stored as JSON only when the list has entries. A null or empty list stores
        // an empty string.
        if (response.signExtra != null && response.signExtra.size() > 0) {
            userManager.signExtra = JsonUtil.toJson(response.signExtra);
        } else {
            userManager.signExtra = "";
        }

        userManager.homePage = response.homePage;
        userManager.authStatus = response.authStatus;

        userManager.mobile = response.mobile;
        userManager.authEct = response.authEct;
        userManager.validateFlag = response.validateFlag;
        userManager.setIdentity(JsonUtil.toJson(response.identity));
        // isGuest is true only for the value 1. It drives the save call's guest argument, the
        // application state and the event's user type.
        userManager.isGuest = response.isGuest == 1;

        userManager.save(mContext, response.isGuest == 1, true);

        // The state set here is what loginByThird reads to choose between the guest endpoint and a
        // normal login.
        if (userManager.isGuest) {
            GarteLinApplication.setTemporaryUidState();
        } else {
            GarteLinApplication.setNormalUserState();
        }

        // 埋点统计
        if (isNeedSendEvent) {
            new EventTrackLogBuilder().sendAppInitLog(mContext);
        }

        // A new-user flag of 1 with the LOGIN_TYPE_SINA_WEIBO type triggers a contact upload
        // before anyone is notified. TempAccountLoginCallback sets loginOrRegister to 0, so
        // guest-endpoint logins never take this branch.
        if (response.loginOrRegister == 1) {
            //对于微博新用户，还需要请求 weibo 接口，将第三方平台返回的关注的人，告知服务器
            if (LOGIN_TYPE_SINA_WEIBO.equals(loginType)) {
                final UploadContactModel uploadContactModel = new UploadContactModel(mContext);

                // Every outcome of the upload, including failure and network error, still counts
                // as a successful login, so all four handlers do the same thing.
                uploadContactModel.uploadSinaWeibo(uid, accessToken, new onDataResponseListener<List<BasePersonBean>>() {

                    @Override
                    public void onDataSucess(List<BasePersonBean> list) {
                        // On this path the listener and the EventLoginSuccess are exclusive. The
                        // event is posted only when there is no listener, and isNeedSendEvent is
                        // ignored.
                        if (callbackListener != null) {
                            callbackListener.onDataSucess(response);
                        } else {
                            EventLoginSuccess event = new EventLoginSuccess();
                            // Guest users are marked with user type 1 on the event. Other users
                            // keep the event's default.
                            if (userManager.isGuest) {
                                event.setUserType(1);
                            }
                            event.setNewUser(response.newUser);
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onDataEmpty() {
                        if (callbackListener != null) {
                            callbackListener.onDataSucess(response);
                        } else {

                            EventLoginSuccess event = new EventLoginSuccess();
                            if (userManager.isGuest) {
                                event.setUserType(1);
                            }
                            event.setNewUser(response.newUser);
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onDataFailed(String message) {
                        if (callbackListener != null) {
                            callbackListener.onDataSucess(response);
                        } else {
                            EventLoginSuccess event = new EventLoginSuccess();
                            if (userManager.isGuest) {
                                event.setUserType(1);
                            }
                            event.setNewUser(response.newUser);
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onNetError() {
                        if (callbackListener != null) {
                            callbackListener.onDataSucess(response);
                        } else {
                            EventLoginSuccess event = new EventLoginSuccess();
                            if (userManager.isGuest) {
                                event.setUserType(1);
                            }
                            event.setNewUser(response.newUser);
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onBegin() {

                    }
                });
            } else {
                // On this branch the listener and the event are independent: with a listener and
                // isNeedSendEvent true, both fire.
                if (callbackListener != null) {
                    callbackListener.onDataSucess(response);
                }
                if (isNeedSendEvent) {
                    EventLoginSuccess event = new EventLoginSuccess();
                    if (userManager.isGuest) {
                        event.setUserType(1);
                    }
                    event.setNewUser(response.newUser);
                    EventBus.getDefault().post(event);
                }
            }
        } else {
            if (callbackListener != null) {
                callbackListener.onDataSucess(response);
            }
            if (isNeedSendEvent) {
                EventLoginSuccess event = new EventLoginSuccess();
                if (userManager.isGuest) {
                    event.setUserType(1);
                }
                event.setNewUser(response.newUser);
                EventBus.getDefault().post(event);
            }
        }
    }


    /**
     * Resumes a cancelled account through PersonCenterModel.cancelOrResumeAccount for the login
     * response's userId. If that succeeds, it finishes the original login with canlogin, reusing
     * the stored body, loginType, uid and accessToken.
     */
    public static void resumeAccount(final Context mContext, final ResponseBody_Login response, final String loginType,
                                     final String uid, final String accessToken, final onDataResponseListener<ResponseBody_Login> callbackListener) {
        PersonCenterModel m = new PersonCenterModel(mContext);
        m.cancelOrResumeAccount(response.userId, 1, new onDataResponseListener<ResponseBody_CancelOrResumeAccount>() {

            @Override
            public void onDataFailed(String message) {
                // A failure is toasted through the application instance and also forwarded to the
                // listener.
                ToastUtils.show(GarteLinApplication.instance, message);
                if (callbackListener != null) {
                    callbackListener.onDataFailed(message);
                }
            }

            @Override
            public void onDataEmpty() {
                if (callbackListener != null) {
                    callbackListener.onDataEmpty();
                }
            }

            @Override
            public void onBegin() {

            }

            // A network error is reported as onDataEmpty, not onNetError.
            @Override
            public void onNetError() {
                if (callbackListener != null) {
                    callbackListener.onDataEmpty();
                }
            }

            @Override
            public void onDataSucess(ResponseBody_CancelOrResumeAccount responseBody_cancelOrResumeAccount) {
                // A null body or a non-zero status is passed on as onDataEmpty.
                if (responseBody_cancelOrResumeAccount != null && responseBody_cancelOrResumeAccount.status == 0) {
                    // The event is always enabled here, whatever isEvent the original login used.
                    canlogin(mContext, response, loginType, uid, accessToken, callbackListener, true);
                } else if (callbackListener != null) {
                    callbackListener.onDataEmpty();
                }
            }
        });
    }

    /**
     * Sends a verification SMS; the listener is required. A non-zero resCode gives onDataFailed
     * with resMsg. With resCode 0, status 0 gives onDataSucess. Every other status gives
     * onDataEmpty plus a toast, with unlisted statuses falling back to the sendFailed text.
     */
    public void sendSms(String code, String phone, String flag, final onDataResponseListener<ResponseBody_SendSms> callbackListener) {
        if (callbackListener == null || mContext == null) {
            return;
        }
        callbackListener.onBegin();

        RequestEntity<RequestBody_SendSms> requestEntity = new RequestEntity<>();

        RequestBody_SendSms body = new RequestBody_SendSms();
        // Prefix and number are joined with nothing between; for example, "+1" and "555" give
        // "+1555".
        body.phone = code + phone;
        body.flag = flag;
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        HttpV1Callback<ResponseBody_SendSms> httpV1Callback = new HttpV1Callback<ResponseBody_SendSms>() {
            @Override
            public void onDataFailed(String message) {
                callbackListener.onDataFailed(message);
            }

            @Override
            public void onError(Throwable e) {
                callbackListener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callbackListener.onNetError();
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }


            @Override
            public void onSuccess(ResponseEntity<ResponseBody_SendSms> responseBodySendSmsResponseEntity) {
                if (responseBodySendSmsResponseEntity.getHeader().resCode == 0) {
                    if (responseBodySendSmsResponseEntity.getBody().status == 0) {
                        callbackListener.onDataSucess(responseBodySendSmsResponseEntity.getBody());
                    } else if (responseBodySendSmsResponseEntity.getBody().status == 300102) {
                        callbackListener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("sendFailed", R.string.sendFailed));
                    } else if (responseBodySendSmsResponseEntity.getBody().status == 300103) {
                        callbackListener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("tooManySent", R.string.tooManySent));
                    } else if (responseBodySendSmsResponseEntity.getBody().status == 300104) {
                        callbackListener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("limitOfTimes", R.string.limitOfTimes));
                    } else if (responseBodySendSmsResponseEntity.getBody().status == 300105) {
                        callbackListener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("frequencyLimit", R.string.frequencyLimit));
                    } else if (responseBodySendSmsResponseEntity.getBody().status == 900001) {
                        callbackListener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("parameterEmpty", R.string.parameterEmpty));
                    } else if (responseBodySendSmsResponseEntity.getBody().status == 100105) {
                        callbackListener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("userFormatError", R.string.userFormatError));
                    } else {
                        callbackListener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("sendFailed", R.string.sendFailed));
                    }
                } else {
                    callbackListener.onDataFailed(responseBodySendSmsResponseEntity.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<ResponseBody_SendSms> dealResponse(ResponseEntity<ResponseBody_SendSms> responseBodySendSmsResponseEntity) {
                return responseBodySendSmsResponseEntity;
            }

            @Override
            public void onComplete() {

            }

        };
        doHttp_v1(mContext,
                new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService retrofitService) {
                        return retrofitService.sendSms(UrlsUtil.URL_HOST + "/social/sms", requestEntity);
                    }
                },
                Schedulers.io(), AndroidSchedulers.mainThread(), httpV1Callback);
    }

    /**
     * Looks up a phone account, always with flag "1" and smsFlag "0". Any resCode 0 response is
     * passed to onDataSucess as it is, whatever its status and even if the body is null, so the
     * caller checks the status.
     */
    public void checkUser(String phonePreCode, String phone, final onDataResponseListener<ResponseBody_CheckUserPhone> callbackListener) {
        if (callbackListener == null || mContext == null) {
            return;
        }
        callbackListener.onBegin();

        RequestEntity<RequestBody_CheckUser> requestEntity = new RequestEntity<>();

        RequestBody_CheckUser body = new RequestBody_CheckUser();
        // Same prefix-plus-number join as sendSms and loginForTemporaryAccount's userCode.
        body.userCode = phonePreCode + phone;
        body.flag = "1";
        body.smsFlag = "0";
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);


        HttpV1Callback<ResponseBody_CheckUserPhone> httpV1Callback = new HttpV1Callback<ResponseBody_CheckUserPhone>() {
            @Override
            public void onDataFailed(String message) {
                callbackListener.onDataFailed(message);
            }

            @Override
            public void onError(Throwable e) {
                callbackListener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callbackListener.onNetError();

            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_CheckUserPhone> responseBodyCheckUserPhoneResponseEntity) {
                if (responseBodyCheckUserPhoneResponseEntity.getHeader().resCode == 0) {
                    callbackListener.onDataSucess(responseBodyCheckUserPhoneResponseEntity.getBody());
                } else {
                    callbackListener.onDataFailed(responseBodyCheckUserPhoneResponseEntity.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<ResponseBody_CheckUserPhone> dealResponse(ResponseEntity<ResponseBody_CheckUserPhone> responseBodyCheckUserPhoneResponseEntity) {
                return responseBodyCheckUserPhoneResponseEntity;
            }

            @Override
            public void onComplete() {

            }


        };

        doHttp_v1(mContext,
                new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService retrofitService) {
                        return retrofitService.checkUser(UrlsUtil.URL_HOST + "/social/checkUser", requestEntity);
                    }
                },
                Schedulers.io(), AndroidSchedulers.mainThread(), httpV1Callback);
    }

    /**
     * Resets or changes a password with an SMS code. A non-zero resCode gives onDataFailed. With
     * resCode 0, status 0 is success. Statuses 300101 and 100207 have their own localized toasts,
     * and other statuses toast the server's err text; all non-zero statuses report onDataEmpty.
     */
    public void changePassWord(String flag, String userid, String token, String phonePreCode, String phone,
                               String vertifyCode, String password, final onDataResponseListener<ResponseBody_ChangPass> callbackListener) {

        if (callbackListener == null || mContext == null) {
            return;
        }
        callbackListener.onBegin();
        RequestEntity<RequestBody_ChangePass> requestEntity = new RequestEntity<>();

        RequestBody_ChangePass body = new RequestBody_ChangePass();
        body.flag = flag;
        body.userId = userid;
        body.token = token;
        body.phone = phonePreCode + phone;
        body.valiCode = vertifyCode;
        // Encrypted the same way as the login password.
        body.pass = PasswordUtil.encrypt(password);

        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        HttpV1Callback<ResponseBody_ChangPass> httpV1Callback = new HttpV1Callback<ResponseBody_ChangPass>() {
            @Override
            public void onDataFailed(String message) {
                callbackListener.onDataFailed(message);
            }

            @Override
            public void onError(Throwable e) {
                callbackListener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callbackListener.onNetError();
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }


            @Override
            public void onSuccess(ResponseEntity<ResponseBody_ChangPass> responseBodyChangPassResponseEntity) {
                if (responseBodyChangPassResponseEntity.getHeader().resCode == 0) {
                    if (responseBodyChangPassResponseEntity.getBody().status == 0) {
                        callbackListener.onDataSucess(responseBodyChangPassResponseEntity.getBody());
                    } else if (responseBodyChangPassResponseEntity.getBody().status == 300101) {
                        callbackListener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("codeError", R.string.codeError));
                    } else if (responseBodyChangPassResponseEntity.getBody().status == 100207) {
                        callbackListener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("userInfoError", R.string.userInfoError));
                    } else {
                        callbackListener.onDataEmpty();
                        ToastUtils.show(mContext, responseBodyChangPassResponseEntity.getBody().err);
                    }
                } else {
                    callbackListener.onDataFailed(responseBodyChangPassResponseEntity.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<ResponseBody_ChangPass> dealResponse(ResponseEntity<ResponseBody_ChangPass> responseBodyChangPassResponseEntity) {
                return responseBodyChangPassResponseEntity;
            }

            @Override
            public void onComplete() {

            }

        };
        doHttp_v1(mContext,
                new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService retrofitService) {
                        return retrofitService.changePass(UrlsUtil.URL_HOST + "/social/changePass", requestEntity);
                    }
                },
                Schedulers.io(), AndroidSchedulers.mainThread(), httpV1Callback);
    }

    /**
     * 校验用户（手机）状态，并绑定手机号
     *
     * @param userCode         用户号码
     * @param flag             类型
     * @param ymCode           验证码
     * @param callbackListener 监听回调
     */
    public void checkUserAndBindPhone(final String userCode, String flag, String ymCode,
                                      final onDataResponseListener<ResponseBody_AuthenBindPhone> callbackListener) {
        if (callbackListener == null || mContext == null) {
            return;
        }
        callbackListener.onBegin();

        RequestEntity<RequestBody_AuthenBindPhone> requestEntity = new RequestEntity<>();

        RequestBody_AuthenBindPhone body = new RequestBody_AuthenBindPhone();
        // The binding is made for the current UserManager session, read at call time.
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.userCode = userCode;
        body.flag = flag;
        body.valiCode = ymCode;

        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        HttpV1Callback<ResponseBody_AuthenBindPhone> httpV1Callback = new HttpV1Callback<ResponseBody_AuthenBindPhone>() {
            @Override
            public void onDataFailed(String message) {
                callbackListener.onDataFailed(message);
            }

            @Override
            public void onError(Throwable e) {
                callbackListener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callbackListener.onNetError();
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }


            @Override
            public void onSuccess(ResponseEntity<ResponseBody_AuthenBindPhone> responseBodyAuthenBindPhoneResponseEntity) {
                if (responseBodyAuthenBindPhoneResponseEntity.getHeader().resCode == 0) {
                    if (responseBodyAuthenBindPhoneResponseEntity.getBody().status == 0) {
                        callbackListener.onDataSucess(responseBodyAuthenBindPhoneResponseEntity.getBody());
                    } else if (responseBodyAuthenBindPhoneResponseEntity.getBody().status == 900001) {
                        callbackListener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("parameterEmpty", R.string.parameterEmpty));
                    } else if (responseBodyAuthenBindPhoneResponseEntity.getBody().status == 900009) {
                        callbackListener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("userTokenNull", R.string.userTokenNull));
                    } else if (responseBodyAuthenBindPhoneResponseEntity.getBody().status == 300101) {
                        callbackListener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("codeError", R.string.codeError));
                    } else if (responseBodyAuthenBindPhoneResponseEntity.getBody().status == 100105) {
                        callbackListener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("userFormatError", R.string.userFormatError));
                    } else if (responseBodyAuthenBindPhoneResponseEntity.getBody().status == 100209) {
                        callbackListener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("userPhoneBind", R.string.userPhoneBind));
                    } else if (responseBodyAuthenBindPhoneResponseEntity.getBody().status == 9999) {
                        callbackListener.onDataEmpty();
                        ToastUtils.show(mContext, LanguageUtil.getString("failOperate", R.string.failOperate));
                    } else {
                        // Unlisted statuses, unlike the listed ones, go to onDataFailed with the
                        // body's err and show no toast.
                        callbackListener.onDataFailed(responseBodyAuthenBindPhoneResponseEntity.getBody().err);
                    }
                } else {
                    callbackListener.onDataFailed(responseBodyAuthenBindPhoneResponseEntity.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<ResponseBody_AuthenBindPhone> dealResponse(ResponseEntity<ResponseBody_AuthenBindPhone> responseBodyAuthenBindPhoneResponseEntity) {
                return responseBodyAuthenBindPhoneResponseEntity;
            }

            @Override
            public void onComplete() {

            }


        };

        doHttp_v1(mContext,
                new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService retrofitService) {
                        return retrofitService.checkUserAndBindPhone(UrlsUtil.URL_HOST + "/social/bindMobile", requestEntity);
                    }
                },
                Schedulers.io(), AndroidSchedulers.mainThread(), httpV1Callback);
    }


    /**
     * 临时账户通过手机号登录
     *
     * @param prePhoneCode
     * @param phonenumber
     * @param pass
     * @param valiCode
     * @param headerurl
     * @param callbackListener
     */
    public void loginByBindPhoneWhenTempAccount(final TempAccountAction mCase,
                                                final String prePhoneCode,
                                                final String phonenumber,
                                                final String pass,
                                                final String valiCode,
                                                final String headerurl,
                                                final onDataResponseListener<ResponseBody_Login> callbackListener) {

        // The phone number is passed as both unionid and nicknamePhonenum, with isLoginPhone true
        // and no access token. For example, prefix "+1" and number "555" send userCode "+1555",
        // unionid "555", and the guest's current nickname as username.
        loginForTemporaryAccount(mCase, true, LoginModel.LOGIN_TYPE_PHONE_NUMBER, phonenumber, phonenumber,
                valiCode, pass, "", prePhoneCode,
                headerurl, callbackListener);
    }

    /**
     * Returns silently, without onBegin, when there is no context, no listener or no stored
     * session.
     */
    public void checkUserBindState(final onDataResponseListener<ResponseBody_CheckUserBind> callbackListener) {
        if (mContext == null || callbackListener == null || TextUtils.isEmpty(UserManager.getInstance().userId) || TextUtils.isEmpty(UserManager.getInstance().token)) {
            return;
        }
        // With a stored validateFlag of "1" no request is made and the listener gets no call at
        // all.
        if ("1".equals(UserManager.getInstance().validateFlag)) {
            return;
        }
        callbackListener.onBegin();

        RequestEntity<RequestBody_CheckUserBind> requestEntity = new RequestEntity<>();

        RequestBody_CheckUserBind body = new RequestBody_CheckUserBind();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;

        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        HttpV1Callback<ResponseBody_CheckUserBind> httpV1Callback = new HttpV1Callback<ResponseBody_CheckUserBind>() {
            @Override
            public void onDataFailed(String message) {
                callbackListener.onDataFailed(message);
            }

            @Override
            public void onError(Throwable e) {
                callbackListener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callbackListener.onNetError();
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }


            @Override
            public void onSuccess(ResponseEntity<ResponseBody_CheckUserBind> responseBodyCheckUserBindResponseEntity) {
                if (responseBodyCheckUserBindResponseEntity.getHeader().resCode == 0) {
                    UserManager userManager = UserManager.getInstance();
                    // The server's validateFlag is stored whatever its value, so a later "1" stops
                    // further checks. The stored mobile is replaced only by a non-empty value.
                    userManager.validateFlag = responseBodyCheckUserBindResponseEntity.getBody().validateFlag;
                    if (!TextUtils.isEmpty(responseBodyCheckUserBindResponseEntity.getBody().userMobile)) {
                        userManager.mobile = responseBodyCheckUserBindResponseEntity.getBody().userMobile;
                    }
                    // Persists the updated fields, keeping the current guest flag.
                    userManager.save(mContext, userManager.isGuest, false);

                    Logger.debug("times", "---validateFlag=" + responseBodyCheckUserBindResponseEntity.getBody().validateFlag);
                    if (callbackListener != null) {
                        callbackListener.onDataSucess(responseBodyCheckUserBindResponseEntity.getBody());
                    }
                } else {
                    if (callbackListener != null) {
                        callbackListener.onDataFailed(responseBodyCheckUserBindResponseEntity.getHeader().resMsg);
                    }
                }
            }

            @Override
            public ResponseEntity<ResponseBody_CheckUserBind> dealResponse(ResponseEntity<ResponseBody_CheckUserBind> responseBodyCheckUserBindResponseEntity) {
                return responseBodyCheckUserBindResponseEntity;
            }

            @Override
            public void onComplete() {

            }


        };

        doHttp_v1(mContext,
                new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService retrofitService) {
                        return retrofitService.checkUserBindState(UrlsUtil.URL_HOST + "/social/checkUserIsBind", requestEntity);
                    }
                },
                Schedulers.io(), AndroidSchedulers.mainThread(), httpV1Callback);
    }

    /**
     * Chooses the opFlag that loginForTemporaryAccount sends.
     */
    public enum TempAccountAction {
        /**
         * 1、注册
         * 2、登录
         * 3、绑定
         */
        REGIST,
        LOGIN,
        BIND;
    }
}
