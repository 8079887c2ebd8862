/*
 * Wraps three account requests made through AppApiService: binding or unbinding an account,
 * checking a verification code, and listing bound accounts. Each public method follows the same
 * sequence. It returns silently if the callback or context is null, calls onBegin, builds a
 * parameter map, creates the service from RetrofitManager, and runs it with doHttp_v2, subscribed
 * on io and observed on the Android main thread. Transport errors, data failures and network
 * errors are forwarded unchanged to the caller's onDataResponseListener. Only onSuccess inspects
 * the header result code and body status to choose which callback fires.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Accounts;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_BindAccount;

import java.util.HashMap;
import java.util.Map;

import unnamed.RetrofitManager;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.PasswordUtil;
import unnamed.HttpObserver;
import io.reactivex.Observable;
import unnamed.ToastUtil;
import unnamed.AppApiService;
import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AccountModel extends BaseApi {

    public AccountModel() {
    }

    //绑定或者解绑账号
    public void bindAndUnbindAccount(Context context,
                                     String unionid,
                                     String userCode,
                                     String flag,
                                     String valiCode,
                                     String opFlag,
                                     String action,
                                     String pass,
                                     String accessToken,
                                     onDataResponseListener<ResponseBody_BindAccount> callback) {
        // A null callback or context ends the call before onBegin, so the caller receives no
        // callback at all. userId and token are read from the UserManager singleton at call time,
        // so the user state must already be loaded. Every other field is taken from the arguments
        // as given, including null values, which HashMap accepts.
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> maps = new HashMap<>();
        maps.put("userId", UserManager.getInstance().userId);
        maps.put("token", UserManager.getInstance().token);
        maps.put("userCode", userCode);
        maps.put("flag", flag);
        maps.put("valiCode", valiCode);
        maps.put("opFlag", opFlag);
        maps.put("action", action);
        // The password is sent only in PasswordUtil-encrypted form, never as given.
        maps.put("pass", PasswordUtil.encrypt(pass));
        maps.put("unionid", unionid);
        maps.put("accessToken", accessToken);

        Observable object = RetrofitManager.getInstance().createService(AppApiService.class)
                .bindAccount(maps);

        // Work runs on io and callbacks arrive on the main thread, so the listener may touch UI
        // directly, as the toast below does.
        doHttp_v2(context,object, Schedulers.io(),
                AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_BindAccount>>() {
                    @Override
                    public BaseBean<ResponseBody_BindAccount> convert(BaseBean<ResponseBody_BindAccount> dataBean) {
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
                        // e.getMessage() may be null for exceptions built without a message, so
                        // listeners must accept a null text.
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        callback.onDataFailed(msg);
                    }

                    @Override
                    public void onNetError() {
                        callback.onNetError();
                    }

                    @Override
                    public void onSuccess(BaseBean<ResponseBody_BindAccount> dataBean) {
                        // Result code 0 in the header means the request went through; the body's
                        // own status is then checked separately.
                        if (dataBean.getHeader().getResCode() == 0) {
                            // Body status 900009 is handed to TokenError.error with the body's err
                            // value, but success is still reported afterward with the same body.
                            if (dataBean.getBody() != null && dataBean.getBody().getStatus() == 900009) {
                                TokenError.error(dataBean.getBody().getErr());
                            }
                            // The body may be null here and is passed on as is.
                            callback.onDataSucess(dataBean.getBody());
                        } else {
                            // With a non-zero result code, body status 100206 becomes onDataEmpty
                            // plus a toast with the accountBinded text. Any other case, including
                            // a null body, fails with the header's resMsg.
                            if(dataBean.getBody() != null && dataBean.getBody().status == 100206) {
                                callback.onDataEmpty();
                                ToastUtil.show(context, LanguageUtil.getString("accountBinded", com.gartelin.pictorial.R.string.accountBinded));
                            } else {
                                callback.onDataFailed(dataBean.getHeader().getResMsg());
                            }
                        }
                    }
                });
    }

    //校验验证码
    public void checkValiCode(Context context, String userCode, String valiCode, String smsFlag, onDataResponseListener<BaseResultBody> callback) {
        // Unlike the other two requests, this one sends no userId or token, only the code data
        // taken from the arguments.
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> maps = new HashMap<>();
        maps.put("userCode", userCode);
        maps.put("valiCode", valiCode);
        maps.put("smsFlag", smsFlag);

        Observable object = RetrofitManager.getInstance().createService(AppApiService.class)
                .checkValiCode(maps);

        doHttp_v2(context,object, Schedulers.io(),
                AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {
                    @Override
                    public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> dataBean) {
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
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        callback.onDataFailed(msg);
                    }

                    @Override
                    public void onNetError() {
                        callback.onNetError();
                    }

                    @Override
                    public void onSuccess(BaseBean<BaseResultBody> dataBean) {
                        // Any non-zero result code fails with the header message. The body status
                        // is not examined here, and a null body on result code 0 is passed to
                        // onDataSucess.
                        if (dataBean.getHeader().getResCode() == 0) {
                            callback.onDataSucess(dataBean.getBody());
                        } else {
                            callback.onDataFailed(dataBean.getHeader().getResMsg());
                        }
                    }
                });
    }

    //查询已绑定的账号
    public void getAccounts(Context context, onDataResponseListener<ResponseBody_Accounts> callback) {
        // Only the current user's id and token are sent, both read from the UserManager singleton
        // at call time.
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> maps = new HashMap<>();
        maps.put("userId", UserManager.getInstance().userId);
        maps.put("token", UserManager.getInstance().token);

        Observable object = RetrofitManager.getInstance().createService(AppApiService.class)
                .getAccounts(maps);

        doHttp_v2(context,object, Schedulers.io(),
                AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_Accounts>>() {
                    @Override
                    public BaseBean<ResponseBody_Accounts> convert(BaseBean<ResponseBody_Accounts> dataBean) {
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
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        callback.onDataFailed(msg);
                    }

                    @Override
                    public void onNetError() {
                        callback.onNetError();
                    }

                    @Override
                    public void onSuccess(BaseBean<ResponseBody_Accounts> dataBean) {
                        if (dataBean.getHeader().getResCode() == 0) {
                            // Handled as in bindAndUnbindAccount: status 900009 goes to
                            // TokenError.error, and success is still reported afterward.
                            if (dataBean.getBody() != null && dataBean.getBody().getStatus() == 900009) {
                                TokenError.error(dataBean.getBody().getErr());
                            }
                            callback.onDataSucess(dataBean.getBody());
                        } else {
                            callback.onDataFailed(dataBean.getHeader().getResMsg());
                        }
                    }
                });
    }
}
