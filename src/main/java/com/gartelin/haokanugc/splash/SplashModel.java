/*
 * Checks the stored user id and token with the server and clears the local account when the reply
 * marks it invalid. checkToken sends one RequestBody as both header source and body, runs the call
 * on an IO thread and handles the reply on the main thread. The listener is only told onBegin; the
 * outcome acts on HkAccount directly.
 */
package com.gartelin.haokanugc.splash;

import android.content.Context;

import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashModel {

    /**
     * A null context returns before onBegin; a null listener still lets the check run.
     */
    public void checkToken(final Context context, onDataResponseListener<ResponseBody_Base> listener) {
        if (context == null) {
            return;
        }
        if (listener != null) {
            listener.onBegin();
        }

        RequestEntity<SplashModel.RequestBody> splashRequest = new RequestEntity<>();
        SplashModel.RequestBody body = new SplashModel.RequestBody();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        splashRequest.setHeader(new RequestHeader<>(body));
        splashRequest.setBody(body);

        HttpRetrofitManager.getInstance().getRetrofitService().checkToken("https://api.example/social/check/userToken", splashRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<SplashModel.ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped, so a failed call leaves the account as it is.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseEntity<SplashModel.ResponseBody> responseEntity) {
                        // Clearing needs resCode 0 and a body: status 0 with flag 0 clears, status
                        // 900009 clears, and any other status or flag keeps the account.
                        if (responseEntity.getHeader().resCode == 0 && responseEntity.getBody() != null) {
                            int status = responseEntity.getBody().status;
                            if (status == 0) {
                                if (responseEntity.getBody().flag == 0) {
                                    HkAccount.getInstance().clearAll(context);
                                }
                            } else if (status == 900009) {
                                HkAccount.getInstance().clearAll(context);
                            }
                        }
                    }
                });
    }

    public static class RequestBody {
        public String userId;
        public String token; // 用户 token
    }

    /**
     * Reply fields read by checkToken's onNext to decide whether to clear the account.
     */
    public static class ResponseBody {
        public int status; //状态码
        public int flag;
    }
}
