/*
 * Asks the server to mark the current user's messages as read, sending the account's id and token
 * plus a type supplied by the caller, and reports the outcome through the listener. onBegin runs
 * synchronously, the request runs on an IO thread, and results are delivered on the main thread.
 * When the status is non-zero, the failure message is the status number as text.
 */
package com.gartelin.haokanugc.pirvateletter.list;

import android.content.Context;

import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrivateLetterOnekeyReadModel {
    /**
     * Returns without any callback when the listener or context is null.
     */
    public void oneKeyRead(Context context, int type, final onDataResponseListener<ResponseBody> listener) {
        if (listener == null || context == null) return;
        listener.onBegin();
        RequestEntity<RequestBody> requestEntity = new RequestEntity<>();
        RequestBody requestBody = new RequestBody();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.token = HkAccount.getInstance().mToken;
        // type is copied unchanged from the caller into the request body.
        requestBody.type = type;
        requestEntity.setHeader(new RequestHeader<>(requestBody));
        requestEntity.setBody(requestBody);

        String url = "https://social.example/social/im/oneKeyRead";
        HttpRetrofitManager.getInstance().getRetrofitService().oneKeyReadPrivateLetter(url, requestEntity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseEntity<ResponseBody>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // When the network is connected, errors become onDataFailed with the exception
                // message; otherwise they become onNetError.
                if (HttpStatusManager.checkNetWorkConnect(context)) {
                    e.printStackTrace();
                    listener.onDataFailed(e.getMessage());
                } else {
                    listener.onNetError();
                }
            }

            @Override
            public void onNext(ResponseEntity<ResponseBody> responseEntity) {
                // A non-zero header code reports the header message. Otherwise the body status
                // decides the outcome.
                if(responseEntity.getHeader().resCode == 0){
                    ResponseBody body = responseEntity.getBody();
                    if(body.status == 0){
                        listener.onDataSucess(body);
                    } else {
                        // The status is turned into text, e.g. status 3 is reported as "3".
                        listener.onDataFailed("" + body.status);
                    }
                } else {
                    listener.onDataFailed(responseEntity.getHeader().resMsg);
                }
            }

        });
    }

    /**
     * This body is passed both to the header constructor and to setBody.
     */
    public class RequestBody {
        public String userId;
        public String token;
        public int type;
        public String fromUser;
        public String toUser;
    }


    /**
     * A status of 0 means success.
     */
    public class ResponseBody {
        public int status;
    }
}
