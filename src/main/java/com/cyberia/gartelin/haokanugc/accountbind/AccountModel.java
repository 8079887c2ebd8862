/*
 * Wraps three account endpoints (bind or unbind a social account, list the bound accounts, check a
 * verification code) as asynchronous calls that report to an onDataResponseListener. Each public
 * method fills a request body, wraps it with a header built from that body, and hands doHttp_v1 a
 * factory that posts it through RetrofitService to a path under UrlsUtil.URL_HOST. The anonymous
 * HttpV1Callback turns a zero header resCode into onDataSucess and anything else into onDataFailed
 * with the header message. The two calls that send the user's token also pass a body status of
 * 900009 to tokenError before delivering the body.
 */
package com.cyberia.gartelin.haokanugc.accountbind;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Accounts;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_BindAccount;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckValiCode;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Accounts;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_BindAccount;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckValiCode;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.PasswordUtil;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import unnamed.UserManager;

/**
 * Each instance is bound to the Context given to BaseApi, while every call also takes its own
 * Context for doHttp_v1.
 */
public class AccountModel extends BaseApi {


    public AccountModel(Context context) {
        super(context);
    }

    /**
     * Sends every argument through unchanged except the password, and adds the stored user id and
     * token, so one endpoint serves both binding and unbinding as chosen by flag, opFlag and
     * action.
     */
    public void bindAndUnbindAccount(final Context context, String unionid, String userCode, String flag, String valiCode, String opFlag, String action, String pass, String accessToken,
                                     final onDataResponseListener<ResponseBody_BindAccount> listener) {
        // A null listener or context drops the call silently: onBegin is not fired and nothing is
        // sent.
        if (listener == null || context == null) return;
        listener.onBegin();
        final RequestEntity request = new RequestEntity<>();
        RequestBody_BindAccount body = new RequestBody_BindAccount();
        body.userCode = userCode;
        body.flag = flag;
        // userId and token are read from the UserManager singleton when the call is made, not when
        // the model is created.
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.valiCode = valiCode;
        body.opFlag = opFlag;
        body.action = action;
        // The password is sent only as the output of PasswordUtil.encrypt.
        body.pass = PasswordUtil.encrypt(pass);
        body.unionid = unionid;
        body.accessToken = accessToken;
        // The header is created only after the body is complete and is given that same body
        // object.
        RequestHeader header = new RequestHeader(body);
        request.setHeader(header);
        request.setBody(body);
        // doHttp_v1 receives the io and main-thread schedulers together with the request factory
        // and the callback below.
        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.bindAccounts(UrlsUtil.URL_HOST + "/social/bindAccount", request);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_BindAccount>() {
            @Override
            public ResponseEntity<ResponseBody_BindAccount> dealResponse(ResponseEntity<ResponseBody_BindAccount> result) {
                return result;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_BindAccount> result) {
                // A zero resCode counts as success even if the body is null, so the listener may
                // receive null in onDataSucess.
                if (result.getHeader().resCode == 0) {

                    // A body status of 900009 calls tokenError with the body's err text, and the
                    // body is still delivered to the listener afterwards.
                    if (result.getBody() != null && result.getBody().getStatus() == 900009) {
                        tokenError(result.getBody().getErr());
                    }
                    listener.onDataSucess(result.getBody());
                } else {
                    listener.onDataFailed(result.getHeader().resMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A thrown error is reported through onDataFailed with its message, not through
                // onNetError.
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Asks for the accounts bound to the current user, identified only by the stored token and
     * userId.
     */
    public void getAccounts(final Context context,
                            final onDataResponseListener<ResponseBody_Accounts> listener) {
        if (listener == null || context == null) return;
        listener.onBegin();
        final RequestEntity request = new RequestEntity<>();
        RequestBody_Accounts body = new RequestBody_Accounts();
        body.token = UserManager.getInstance().token;
        body.userId = UserManager.getInstance().userId;
        RequestHeader header = new RequestHeader(body);
        request.setHeader(header);
        request.setBody(body);
        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.getAccounts(UrlsUtil.URL_HOST + "/social/accounts", request);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_Accounts>() {
            @Override
            public ResponseEntity<ResponseBody_Accounts> dealResponse(ResponseEntity<ResponseBody_Accounts> result) {
                return result;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_Accounts> result) {
                if (result.getHeader().resCode == 0) {

                    // This uses the same 900009 handling as bindAndUnbindAccount: tokenError runs
                    // first, then the body is still passed on.
                    if (result.getBody() != null && result.getBody().getStatus() == 900009) {
                        tokenError(result.getBody().getErr());
                    }
                    listener.onDataSucess(result.getBody());
                } else {
                    listener.onDataFailed(result.getHeader().resMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Unlike the other two calls, this body carries no user id or token, so it can be used before
     * the user is known.
     */
    public void checkValiCode(final Context context, String userCode, String valiCode, String smsFlag,
                              final onDataResponseListener<ResponseBody_CheckValiCode> listener) {
        if (listener == null || context == null) return;
        listener.onBegin();
        final RequestEntity request = new RequestEntity<>();
        RequestBody_CheckValiCode body = new RequestBody_CheckValiCode();
        body.userCode = userCode;
        body.valiCode = valiCode;
        body.smsFlag = smsFlag;
        RequestHeader header = new RequestHeader(body);
        request.setHeader(header);
        request.setBody(body);
        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.checkValiCode(UrlsUtil.URL_HOST + "/social/checkValiCode", request);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_CheckValiCode>() {
            @Override
            public ResponseEntity<ResponseBody_CheckValiCode> dealResponse(ResponseEntity<ResponseBody_CheckValiCode> result) {
                return result;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_CheckValiCode> result) {
                // There is no 900009 check here, so a status in the body never reaches tokenError
                // from this call.
                if (result.getHeader().resCode == 0) {
                    listener.onDataSucess(result.getBody());
                } else {
                    listener.onDataFailed(result.getHeader().resMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
