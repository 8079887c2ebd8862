/*
 * Wraps four account calls (login, SMS sending, user checking and password change) as static
 * methods that each build a request, send it through the shared HttpRetrofitManager service and
 * report to an onDataResponseListener. Every method follows one pattern: return silently when
 * context or listener is null, call onBegin, fill a request body, wrap it in a RequestEntity whose
 * RequestHeader is built from that same body, then subscribe on the io scheduler and observe on
 * the Android main thread. Only login adds a map step that hands a successful response to
 * ModelDataBase.saveCollect_Follows before the listener sees it.
 */
package com.gartelin.haokanugc.account;

import android.content.Context;

import com.gartelin.commonmodel.ModelDataBase;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_ChangePass;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckUser;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_Login;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_SendSms;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ChangPass;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckUserPhone;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SendSms;
import com.gartelin.pubic.App;
import com.gartelin.pubic.http.HttpRetrofitManager;
import com.gartelin.pubic.http.HttpStatusManager;
import com.gartelin.pubic.http.onDataResponseListener;
import com.gartelin.pubic.http.request.RequestEntity;
import com.gartelin.pubic.http.request.RequestHeader;
import com.gartelin.pubic.http.response.ResponseEntity;
import com.gartelin.pubic.util.CommonUtil;
import com.gartelin.pubic.util.HkBinaryUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no state: every method is static and no fields are shared, so calls can be made in any
 * order.
 */
public class LoginModel {

    /**
     * Delegates to the full overload with empty strings for password and verification code, so the
     * password field still goes through HkBinaryUtil.calculateMd5Str.
     */
    public static void login(Context context, String weixinId, String nickname, String headerurl,
                             int gender, String flag, onDataResponseListener<ResponseBody_Login> listener) {
        login(context,weixinId,nickname,headerurl,gender,flag,"","",listener);
    }

    /**
     * Reports through listener: onDataSucess with the body when the header's resCode is 0,
     * onDataFailed with resMsg for any other code, and for a thrown error either onDataFailed with
     * its message or onNetError when HttpStatusManager finds no connection.
     */
    public static void login(Context context, String weixinId, String nickname, String headerurl,
                             int gender, String flag, String passWord,String valiCode,
                             onDataResponseListener<ResponseBody_Login> listener) {
        // A null context or listener ends the call here with no request and no callback at all,
        // not even onBegin.
        if (listener == null || context == null) {
            return;
        }
        // onBegin fires on the caller's thread before any network work is scheduled, so a listener
        // can show progress at once.
        listener.onBegin();
        RequestEntity<RequestBody_Login> requestEntity = new RequestEntity<>();
        RequestBody_Login requestBody_login = new RequestBody_Login();
        // Device identifiers are read through CommonUtil from the context on every call rather
        // than kept here.
        requestBody_login.deviceId = CommonUtil.getAndroid_ID(context);
        requestBody_login.imei = CommonUtil.getIMEI(context);
        requestBody_login.mac = CommonUtil.getMAC(context);

        requestBody_login.wechatId = weixinId;
        // The nickname fills both wechatCode and name.
        requestBody_login.wechatCode = nickname;
        requestBody_login.name = nickname;
        requestBody_login.userUrl = headerurl;
        requestBody_login.sex = gender;
        requestBody_login.deviceOs = "0";
        requestBody_login.flag = flag;
        // The password is not sent as given; it passes through HkBinaryUtil.calculateMd5Str first,
        // the same treatment changePassWord applies.
        requestBody_login.pass = HkBinaryUtil.calculateMd5Str(passWord);
        requestBody_login.valiCode = valiCode;
        // deviceName is read from the static App.sPhoneModel, so it reflects whatever value App
        // holds at call time.
        requestBody_login.deviceName = App.sPhoneModel;
        // Header and body are both set on the same entity, and the header is constructed from that
        // same body object.
        RequestHeader<RequestBody_Login> requestHeader = new RequestHeader<>(requestBody_login);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(requestBody_login);
        // The full endpoint address is passed as an argument to the service method.
        Observable<ResponseEntity<ResponseBody_Login>> observable = HttpRetrofitManager.getInstance()
                .getRetrofitService().login("https://social.api.example/social/loginV2", requestEntity);

        // On a successful login, store the user's collections and follows before handing the result on
        observable.map(new Func1<ResponseEntity<ResponseBody_Login>, ResponseEntity<ResponseBody_Login>>() {
            @Override
            public ResponseEntity<ResponseBody_Login> call(ResponseEntity<ResponseBody_Login> entity) {
                // The map step sits upstream of observeOn, so saving happens before the switch to
                // the main thread and is done before onNext receives the same, unchanged entity;
                // for a non-zero resCode nothing is saved.
                int code = entity.getHeader().resCode;
                if (code == 0) {
                    ResponseBody_Login responseBody_login = entity.getBody();
                    ModelDataBase.saveCollect_Follows(context, responseBody_login);
                }
                return entity;
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_Login>>() {
                    // Completion carries no data; every listener callback comes from onNext or
                    // onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error lands here, including one thrown by the save step in map; the
                        // connection check picks between onDataFailed with the exception message
                        // and onNetError.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_Login> responseEntity) {
                        // Runs on the main thread; 0 is the only success code, so for example
                        // resCode 3 goes to onDataFailed with the server's resMsg.
                        if (responseEntity.getHeader().resCode == 0) {
                            listener.onDataSucess(responseEntity.getBody());
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Asks the server to send an SMS to phone, passing flag through unchanged; result handling
     * matches login but has no storage step.
     */
    public static void sendSms(Context context, String phone, String flag, onDataResponseListener<ResponseBody_SendSms> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();
        RequestEntity<RequestBody_SendSms> requestEntity = new RequestEntity<>();
        RequestBody_SendSms requestBody_sendSms = new RequestBody_SendSms();
        requestBody_sendSms.phone = phone;
        requestBody_sendSms.flag = flag;

        RequestHeader<RequestBody_SendSms> requestHeader = new RequestHeader<>(requestBody_sendSms);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(requestBody_sendSms);
        Observable<ResponseEntity<ResponseBody_SendSms>> observable = HttpRetrofitManager.getInstance()
                .getRetrofitService().sendSms("https://social.api.example/social/sms", requestEntity);
        // Network work is subscribed on Schedulers.io() and results are observed on the Android
        // main thread, so listener callbacks run where views can be touched.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_SendSms>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_SendSms> responseEntity) {
                        if (responseEntity.getHeader().resCode == 0) {
                            listener.onDataSucess(responseEntity.getBody());
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Checks the phone number with the server, sending it as userCode together with the caller's
     * smsFlag; results follow the same resCode and error rules as login.
     */
    public static void checkUser(Context context, String phone, String smsFlag,
                                 onDataResponseListener<ResponseBody_CheckUserPhone> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();
        RequestEntity<RequestBody_CheckUser> requestEntity = new RequestEntity<>();
        RequestBody_CheckUser requestBody_checkUser = new RequestBody_CheckUser();
        requestBody_checkUser.userCode = phone;
        // flag is fixed to "1" here rather than taken from the caller, unlike sendSms and
        // changePassWord.
        requestBody_checkUser.flag = "1";
        requestBody_checkUser.smsFlag = smsFlag;
        RequestHeader<RequestBody_CheckUser> requestHeader = new RequestHeader<>(requestBody_checkUser);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(requestBody_checkUser);
        Observable<ResponseEntity<ResponseBody_CheckUserPhone>> observable = HttpRetrofitManager.getInstance()
                .getRetrofitService().checkUser("https://social.api.example/social/checkUserSms", requestEntity);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_CheckUserPhone>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_CheckUserPhone> responseEntity) {
                        if (responseEntity.getHeader().resCode == 0) {
                            listener.onDataSucess(responseEntity.getBody());
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });

    }

    /**
     * Sends a password change identified by userId and token, together with phone and valiCode;
     * the outcome reaches listener through the same resCode and error rules as login.
     */
    public static void changePassWord(Context context, String flag, String userId, String token,
                                      String phone,String valiCode, String pass,
                                      onDataResponseListener<ResponseBody_ChangPass> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();
        RequestEntity<RequestBody_ChangePass> requestEntity = new RequestEntity<>();
        RequestBody_ChangePass requestBody_changPass = new RequestBody_ChangePass();
        requestBody_changPass.flag = flag;
        requestBody_changPass.userId = userId;
        requestBody_changPass.token = token;
        requestBody_changPass.phone = phone;
        requestBody_changPass.valiCode = valiCode;
        // As in login, the new password is sent only after HkBinaryUtil.calculateMd5Str, so
        // callers hand over the unprocessed text.
        requestBody_changPass.pass = HkBinaryUtil.calculateMd5Str(pass);
        RequestHeader<RequestBody_ChangePass> requestHeader = new RequestHeader<>(requestBody_changPass);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(requestBody_changPass);
        Observable<ResponseEntity<ResponseBody_ChangPass>> observable = HttpRetrofitManager.getInstance()
                .getRetrofitService().changePass("https://social.api.example/social/changePass", requestEntity);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_ChangPass>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_ChangPass> responseEntity) {
                        if (responseEntity.getHeader().resCode == 0) {
                            listener.onDataSucess(responseEntity.getBody());
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }
}
