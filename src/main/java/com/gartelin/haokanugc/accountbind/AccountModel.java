/*
 * Sends three account requests to fixed service URLs: listing bound accounts, binding or unbinding
 * an account, and checking a verification code. Each outcome is reported through an
 * onDataResponseListener. Every method follows the same order. It returns with no callback when
 * the context or listener is null, then calls onBegin on the caller's thread. It then fills a
 * request body and wraps it in a RequestHeader and a RequestEntity. Finally it subscribes on the
 * io scheduler and delivers the result on the Android main thread. The two account methods read
 * the token and user id from the shared HkAccount singleton at call time, while checkValiCode
 * sends neither.
 */
package com.gartelin.haokanugc.accountbind;

import android.content.Context;

import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.foundation.util.HkBinaryUtil;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_Accounts;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_BindAccount;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckValiCode;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Accounts;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_BindAccount;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckValiCode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountModel {
    public static void getAccounts(Context context, final onDataResponseListener<ResponseBody_Accounts> listener) {
        // A null context or listener returns silently, so the caller gets neither onBegin nor any
        // later callback; the context is needed later in onError to test connectivity.
        if (listener == null || context == null) {
            return;
        }
        // onBegin runs synchronously before the request is built, on whatever thread called
        // getAccounts, while every later callback arrives on the main thread.
        listener.onBegin();
        RequestEntity<RequestBody_Accounts> entity = new RequestEntity<>();
        RequestBody_Accounts requestBody_accounts = new RequestBody_Accounts();
        // Token and user id are read from HkAccount when the call is made, not when the response
        // arrives, so the request carries whatever the singleton holds at this moment.
        requestBody_accounts.token = HkAccount.getInstance().mToken;
        requestBody_accounts.userId = HkAccount.getInstance().mUID;
        RequestHeader<RequestBody_Accounts> header = new RequestHeader<>(requestBody_accounts);
        entity.setHeader(header);
        entity.setBody(requestBody_accounts);
        // The request runs on the io scheduler and the subscriber is observed on the main thread,
        // so listener callbacks can update views directly.
        HttpRetrofitManager.getInstance().getRetrofitService().getAccounts("https://ugc-service.example/social/accounts", entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_Accounts>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are split by connectivity: with a network, the exception message
                        // goes to onDataFailed, and Throwable.getMessage can be null; without one,
                        // onNetError is called and the message is dropped.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_Accounts> responseEntity) {
                        // A header resCode of 0 is the only success case; any other code passes
                        // the server's resMsg to onDataFailed. onDataEmpty is never called from
                        // here, so an empty body still reaches onDataSucess.
                        if (responseEntity.getHeader().resCode == 0) {
                            listener.onDataSucess(responseEntity.getBody());
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Sends one bind or unbind request. What happens is carried by the flag, opFlag and action
     * strings exactly as given, with no checking here, and the listener sees the same callback
     * order as in getAccounts.
     */
    public static void bindAndUnbindAccount(Context context, String unionid, String usercode, String flag, String valiCode, String opFlag,
                                            String action, String pass, String accessToken, final onDataResponseListener<ResponseBody_BindAccount> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();
        RequestEntity<RequestBody_BindAccount> entity = new RequestEntity<>();
        RequestBody_BindAccount requestBody_valicode = new RequestBody_BindAccount();
        requestBody_valicode.userCode = usercode;
        requestBody_valicode.flag = flag;
        requestBody_valicode.userId = HkAccount.getInstance().mUID;
        requestBody_valicode.token = HkAccount.getInstance().mToken;
        requestBody_valicode.valiCode = valiCode;
        requestBody_valicode.opFlag = opFlag;
        requestBody_valicode.action = action;
        // The pass field holds the result of HkBinaryUtil.calculateMd5Str(pass), not the value
        // passed in.
        requestBody_valicode.pass = HkBinaryUtil.calculateMd5Str(pass);
        requestBody_valicode.unionid = unionid;
        requestBody_valicode.accessToken = accessToken;
        RequestHeader<RequestBody_BindAccount> header = new RequestHeader<>(requestBody_valicode);
        entity.setHeader(header);
        entity.setBody(requestBody_valicode);
        HttpRetrofitManager.getInstance().getRetrofitService().bindAccounts("https://ugc-service.example/social/bindAccount", entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_BindAccount>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same connectivity split as getAccounts: onDataFailed with the exception
                        // message when online, onNetError when offline.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_BindAccount> responseEntity) {
                        // Success again means resCode 0, and the body is handed to the listener as
                        // ResponseBody_BindAccount with no further checks.
                        if (responseEntity.getHeader().resCode == 0) {
                            listener.onDataSucess(responseEntity.getBody());
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * 验证验证码有效性
     *
     * @param context
     * @param userCode
     * @param valiCode
     * @param smsFlag
     * @param listener
     */
    public static void checkValiCode(Context context, String userCode, String valiCode, String smsFlag, final onDataResponseListener<ResponseBody_CheckValiCode> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();
        RequestEntity<RequestBody_CheckValiCode> entity = new RequestEntity<>();
        // Unlike the other two requests, this body carries no token or user id, so HkAccount is
        // not read; only the user code, the code and the sms flag are sent.
        RequestBody_CheckValiCode requestBody_valicode = new RequestBody_CheckValiCode();
        requestBody_valicode.userCode = userCode;
        requestBody_valicode.valiCode = valiCode;
        requestBody_valicode.smsFlag = smsFlag;

        RequestHeader<RequestBody_CheckValiCode> header = new RequestHeader<>(requestBody_valicode);
        entity.setHeader(header);
        entity.setBody(requestBody_valicode);
        HttpRetrofitManager.getInstance().getRetrofitService().checkValiCode("https://ugc-service.example/social/checkValiCode", entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_CheckValiCode>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Offline failures go to onNetError and online ones go to onDataFailed
                        // with the exception text, matching the other two methods.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_CheckValiCode> responseEntity) {
                        if (responseEntity.getHeader().resCode == 0) {
                            listener.onDataSucess(responseEntity.getBody());
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }
}
