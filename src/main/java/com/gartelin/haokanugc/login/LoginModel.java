/*
 * Static wrappers for the account HTTP calls: login, SMS code, phone binding, user checks and
 * password change. Each call builds a RequestEntity whose header is made from the same body object
 * and sends it through the shared Retrofit service. Results go back through an
 * onDataResponseListener on the Android main thread. A thrown error becomes onNetError when
 * HttpStatusManager finds no connection, or onDataFailed otherwise. Login also writes the returned
 * profile into the HkAccount singleton and posts success or failure on the default EventBus.
 */
package com.gartelin.haokanugc.login;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.event.EventLoginFailed;
import com.gartelin.event.EventLoginSuccess;
import com.gartelin.foundation.App;
import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.HkBinaryUtil;
import com.gartelin.foundation.util.JsonUtil;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_AuthenBindPhone;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_ChangePass;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckUser;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckUserBind;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_Login;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_SendSms;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_AuthenBindPhone;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ChangPass;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckUserBind;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckUserPhone;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SendSms;
import com.gartelin.haokanugc.maidian.AliLogBuilder;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 *  网络请求：登录、短信验证码、绑定手机、检查用户、修改密码
 */
public class LoginModel {

    //flag 登录类型，1为手机登录
    public static void loginByThird(final Context context, String flag, String wechatCode, String wechatId, String userUrl, int sex
            ,String accessToken, final onDataResponseListener<ResponseBody_Login> listener){
        // Third-party login sends an empty password and verification code; the caller's flag names
        // the login type, and wechatCode also becomes the display name in login().
        login(context,flag,wechatCode,wechatId,userUrl,sex,accessToken,"","",listener);
    }

    public static void loginByPhone(final Context context, String phone, String pass, String valiCode,
                                          final onDataResponseListener<ResponseBody_Login> listener){
        // Phone login uses flag "1" and sends the phone number as wechatCode and as wechatId, and
        // so as the name too. Avatar, sex and access token are left empty.
        login(context,"1",phone,phone,"",0,"",pass,valiCode,listener);
    }

    /**
     * Shared by both login entry points. The listener is optional here: each response or error is
     * also posted on EventBus, so subscribers learn the result even when listener is null.
     */
    private static void login(final Context context, String flag, String wechatCode, String wechatId,String userUrl, int sex,String accessToken,
                             String pass,String valiCode,final onDataResponseListener<ResponseBody_Login> listener){

        // A null context returns before onBegin, so neither the listener nor EventBus hears
        // anything.
        if (context == null){
            return;
        }

        if (listener != null){
            listener.onBegin();
        }

        //requestEntity
        RequestEntity<RequestBody_Login> requestEntity = new RequestEntity<>();
        //body
        RequestBody_Login login = new RequestBody_Login();
        // deviceId and deviceName come from static App fields; IMEI and MAC are read through
        // CommonUtil with the caller's context.
        login.deviceId = App.sDID;
        login.imei = CommonUtil.getIMEI(context);
        login.mac = CommonUtil.getMAC(context);
        login.wechatId = wechatId;
        login.wechatCode = wechatCode;
        // name repeats wechatCode: the third-party display name, or the phone number for phone
        // login.
        login.name = wechatCode;
        login.userUrl = userUrl;
        login.sex = sex;
        login.deviceOs = "0";//0.安卓
        login.flag = flag;
        // The password is hashed with calculateMd5Str before sending; third-party login passes an
        // empty string through the same call.
        login.pass = HkBinaryUtil.calculateMd5Str(pass);
        login.valiCode = valiCode;
        login.deviceName = App.sPhoneModel;
        login.accessToken = accessToken;
        // The header is built from the same body object after all of its fields have been set.
        requestEntity.setHeader(new RequestHeader<>(login));
        requestEntity.setBody(login);

        // subscribeOn(io) runs the network call off the main thread and observeOn(mainThread)
        // brings every callback below back to it, so listeners may update views directly.
        HttpRetrofitManager.getInstance().getRetrofitService().login("https://api.example/social/loginV2",requestEntity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_Login>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // While the device is connected, the throwable's message is posted and
                        // passed to onDataFailed; without a connection a fixed network-error
                        // message is posted and the listener gets onNetError.
                        if (HttpStatusManager.checkNetWorkConnect(context)){
                            throwable.printStackTrace();
                            EventBus.getDefault().post(new EventLoginFailed(throwable.getMessage()));
                            if (listener != null){
                                listener.onDataFailed(throwable.getMessage());
                            }
                        } else {
                            EventBus.getDefault().post(new EventLoginFailed("网络错误"));
                            if (listener != null){
                                listener.onNetError();
                            }
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_Login> entity) {
                        // Two levels of result: the header resCode must be 0 before the body is
                        // looked at, then the body's status decides login success.
                        if (entity.getHeader().resCode == 0){
                            // With a success header but no body, the event carries "BodyNull"
                            // while the listener receives the header's resMsg.
                            if (entity.getBody() == null){
                                EventBus.getDefault().post(new EventLoginFailed("BodyNull"));
                                if (listener != null){
                                    listener.onDataFailed(entity.getHeader().resMsg);
                                }
                            }else {
                                // Body status 0 means the login succeeded; any other status sends
                                // body.err to both the event and the listener.
                                if (entity.getBody().status == 0){
                                    ResponseBody_Login body = entity.getBody();
                                    // Profile fields are copied into the HkAccount singleton one
                                    // by one; storeAll runs only after all of them, including the
                                    // validate flag, have been set.
                                    HkAccount.getInstance().mToken = body.token;
                                    HkAccount.getInstance().mHeadUrl = body.userUrl;
                                    HkAccount.getInstance().mNickName = body.userName;
                                    HkAccount.getInstance().mUID = body.userId;
                                    HkAccount.getInstance().mUserDesc = body.userSign;
                                    HkAccount.getInstance().mUserSex = body.sex;
                                    HkAccount.getInstance().mVipLevel = body.vipLevel;
                                    // A null or empty signExtra list is stored as an empty string;
                                    // otherwise the list is serialized to JSON to fit the String
                                    // field.
                                    if (body.signExtra == null || body.signExtra.size() <= 0) {
                                        HkAccount.getInstance().mUserDescExtra = "";
                                    } else {
                                        // 将list, 转换成json
                                        HkAccount.getInstance().mUserDescExtra = JsonUtil.toJson(body.signExtra);
                                    }
                                    HkAccount.getInstance().mHomepage = body.homePage;
                                    HkAccount.getInstance().mAuthStatus = body.authStatus;
                                    HkAccount.getInstance().mMobile = body.mobile;
                                    HkAccount.getInstance().mAuthIDInfo = body.authEct;
                                    HkAccount.getInstance().setValidateFlag(body.validateFlag);
                                    HkAccount.getInstance().storeAll(context);
                                    // 从服务器端获取账号信息后，登记给后台
                                    new AliLogBuilder().sendAppInitLog(context);
                                    // The event's boolean is true only when loginOrRegister equals
                                    // 1, and the caller's flag travels with it.
                                    EventBus.getDefault().post(new EventLoginSuccess(body.loginOrRegister == 1,flag));
                                    if (listener != null){
                                        // Account state, the init log and the success event all
                                        // come before this call, so listener code already sees the
                                        // updated HkAccount.
                                        listener.onDataSucess(entity.getBody());
                                    }
                                }else {
                                    EventBus.getDefault().post(new EventLoginFailed(entity.getBody().err));
                                    if (listener != null){
                                        listener.onDataFailed(entity.getBody().err);
                                    }
                                }
                            }
                        }else {
                            // A non-zero resCode fails both the event and the listener with the
                            // header's resMsg.
                            EventBus.getDefault().post(new EventLoginFailed(entity.getHeader().resMsg));
                            if (listener != null){
                                listener.onDataFailed(entity.getHeader().resMsg);
                            }
                        }
                    }
                });
    }

    /**
     * Requests an SMS verification code for phone, with flag passed unchanged in the body. Unlike
     * login, a listener is required and no EventBus events are posted.
     */
    public static void sendSms(final Context context, String phone, String flag, final onDataResponseListener<ResponseBody_SendSms> listener){

        // A null listener or null context ends the call silently before onBegin.
        if (listener == null || context == null){
            return;
        }

        listener.onBegin();

        //requestEntity
        RequestEntity<RequestBody_SendSms> requestEntity = new RequestEntity<>();
        //body
        RequestBody_SendSms sendSms = new RequestBody_SendSms();
        sendSms.phone = phone;
        sendSms.flag = flag;
        requestEntity.setHeader(new RequestHeader<>(sendSms));
        requestEntity.setBody(sendSms);

        HttpRetrofitManager.getInstance().getRetrofitService().sendSms("https://api.example/social/sms",requestEntity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_SendSms>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (HttpStatusManager.checkNetWorkConnect(context)){
                            throwable.printStackTrace();
                            listener.onDataFailed(throwable.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_SendSms> entity) {
                        if (entity.getHeader().resCode == 0){
                            // Success needs resCode 0 and body status 0; a non-zero status reports
                            // body.err and a non-zero resCode reports resMsg.
                            if (entity.getBody().status == 0){
                                listener.onDataSucess(entity.getBody());
                            }else {
                                listener.onDataFailed(entity.getBody().err);
                            }
                        }else {
                            listener.onDataFailed(entity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Binds a phone number to the logged-in account, sending the given userCode, flag and
     * valiCode; results go only to the listener.
     */
    public static void checkUserAndBindPhone(final Context context,String userCode ,String flag,String valiCode
            ,final onDataResponseListener<ResponseBody_AuthenBindPhone> listener){

        if (listener == null || context == null){
            return;
        }

        listener.onBegin();

        //requestEntity
        RequestEntity<RequestBody_AuthenBindPhone> requestEntity = new RequestEntity<>();
        //body
        RequestBody_AuthenBindPhone authenBindPhone = new RequestBody_AuthenBindPhone();
        // UID and token are read from HkAccount at call time, so they are whatever the last login
        // or stored account left there.
        authenBindPhone.userId = HkAccount.getInstance().mUID;
        authenBindPhone.token = HkAccount.getInstance().mToken;
        authenBindPhone.userCode = userCode;
        authenBindPhone.flag = flag;
        authenBindPhone.valiCode = valiCode;

        requestEntity.setHeader(new RequestHeader<>(authenBindPhone));
        requestEntity.setBody(authenBindPhone);

        HttpRetrofitManager.getInstance().getRetrofitService().checkUserAndBindPhone("https://api.example/social/bindMobile",requestEntity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_AuthenBindPhone>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (HttpStatusManager.checkNetWorkConnect(context)){
                            throwable.printStackTrace();
                            listener.onDataFailed(throwable.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_AuthenBindPhone> entity) {
                        if (entity.getHeader().resCode == 0){
                            if (entity.getBody().status == 0){
                                listener.onDataSucess(entity.getBody());
                            }else {
                                listener.onDataFailed(entity.getBody().err);
                            }
                        }else {
                            listener.onDataFailed(entity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Checks a user code on the server; the request flag is fixed to "1" and only smsFlag comes
     * from the caller.
     */
    public static void checkUser(final Context context,String userCode,String smsFlag,final onDataResponseListener<ResponseBody_CheckUserPhone> listener){

        if (listener == null || context == null){
            return;
        }

        listener.onBegin();

        //requestEntity
        RequestEntity<RequestBody_CheckUser> requestEntity = new RequestEntity<>();
        //body
        RequestBody_CheckUser checkUser = new RequestBody_CheckUser();
        checkUser.userCode = userCode;
        checkUser.flag = "1";
        checkUser.smsFlag = smsFlag;
        requestEntity.setHeader(new RequestHeader<>(checkUser));
        requestEntity.setBody(checkUser);

        HttpRetrofitManager.getInstance().getRetrofitService().checkUser("https://api.example/social/checkUser",requestEntity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_CheckUserPhone>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (HttpStatusManager.checkNetWorkConnect(context)){
                            throwable.printStackTrace();
                            listener.onDataFailed(throwable.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_CheckUserPhone> entity) {
                        // Only resCode is checked here: the body, whatever its status, is handed
                        // to onDataSucess for the caller to inspect.
                        if (entity.getHeader().resCode == 0){
                                listener.onDataSucess(entity.getBody());
                        }else {
                            listener.onDataFailed(entity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Asks the server whether the logged-in user is bound and caches the answer in HkAccount. The
     * listener is optional; every callback is guarded by a null check.
     */
    public static void checkUserBindState(final Context context,final onDataResponseListener<ResponseBody_CheckUserBind> listener){

        if (context == null) {
            return;
        }

        // The request is sent only when UID and token are both non-empty and the stored validate
        // flag is not "1"; for example an empty token, or a flag already "1", returns before
        // onBegin.
        if(!TextUtils.isEmpty(HkAccount.getInstance().mUID) && !TextUtils.isEmpty(HkAccount.getInstance().mToken)
                && !"1".equals(HkAccount.getInstance().getValidateFlag())) { // 用户存在，但本地未记录绑定信息

        } else {
            return;
        }

        if (listener != null){
            listener.onBegin();
        }

        //requestEntity
        RequestEntity<RequestBody_CheckUserBind> requestEntity = new RequestEntity<>();
        //body
        RequestBody_CheckUserBind checkUserBind = new RequestBody_CheckUserBind();
        // The same HkAccount credentials the guard above has just checked are non-empty.
        checkUserBind.userId = HkAccount.getInstance().mUID;
        checkUserBind.token = HkAccount.getInstance().mToken;
        requestEntity.setHeader(new RequestHeader<>(checkUserBind));
        requestEntity.setBody(checkUserBind);

        HttpRetrofitManager.getInstance().getRetrofitService().checkUserBindState("https://api.example/social/checkUserIsBind",requestEntity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_CheckUserBind>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // With a null listener an error is dropped entirely, including the stack
                        // trace.
                        if (listener != null){
                            if (HttpStatusManager.checkNetWorkConnect(context)){
                                throwable.printStackTrace();
                                listener.onDataFailed(throwable.getMessage());
                            } else {
                                listener.onNetError();
                            }
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_CheckUserBind> entity) {
                        if (entity.getHeader().resCode == 0){
                            // On resCode 0 the returned validateFlag is stored every time, so if
                            // the stored flag then reads "1", later calls return early at the
                            // guard above.
                            HkAccount.getInstance().storeValidateFlag(context,entity.getBody().validateFlag); // 存储
                            // The mobile number is written only when the server returns a
                            // non-empty one; otherwise HkAccount's stored number is left as it
                            // was.
                            if (!TextUtils.isEmpty(entity.getBody().userMobile)) {
                                HkAccount.getInstance().storeMobile(context, entity.getBody().userMobile);
                            }
                            LogHelper.d("times","---validateFlag="+entity.getBody().validateFlag);
                            if (listener != null){
                                listener.onDataSucess(entity.getBody());
                            }
                        }else {
                            if (listener != null){
                                listener.onDataFailed(entity.getHeader().resMsg);
                            }
                        }
                    }
                });
    }

    /**
     * Changes the password; userId, token and phone come from the caller rather than from
     * HkAccount, and flag is forwarded unchanged.
     */
    public static void changePassWord(final Context context,String flag,String userId,String token,String phone,String valiCode,String pass
                ,final onDataResponseListener<ResponseBody_ChangPass> listener){
        if (listener == null || context == null){
            return;
        }
        listener.onBegin();
        //requestEntity
        RequestEntity<RequestBody_ChangePass> requestEntity = new RequestEntity<>();
        //body
        RequestBody_ChangePass changePass = new RequestBody_ChangePass();
        changePass.flag = flag;
        changePass.userId = userId;
        changePass.token = token;
        changePass.phone = phone;
        changePass.valiCode = valiCode;
        // Hashed with the same calculateMd5Str call that login uses for its password.
        changePass.pass = HkBinaryUtil.calculateMd5Str(pass);
        requestEntity.setHeader(new RequestHeader<>(changePass));
        requestEntity.setBody(changePass);

        HttpRetrofitManager.getInstance().getRetrofitService().changePass("https://api.example/social/changePass",requestEntity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_ChangPass>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (HttpStatusManager.checkNetWorkConnect(context)){
                            throwable.printStackTrace();
                            listener.onDataFailed(throwable.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_ChangPass> entity) {
                        // As in checkUser, only resCode decides success; the body's own status is
                        // left for the caller.
                        if (entity.getHeader().resCode == 0){
                                listener.onDataSucess(entity.getBody());
                        }else {
                            listener.onDataFailed(entity.getHeader().resMsg);
                        }
                    }
                });
    }
}
