/*
 * Asks the server to delete one conversation, identified by the sender and recipient of a list
 * entry, and reports the outcome through the listener. The user id and token come from the current
 * account singleton. onBegin runs synchronously before the request is issued. The request runs on
 * an IO thread and results arrive on the main thread, so listener callbacks can touch views.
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

public class PrivateLetterDeleteListModel {
    /**
     * Returns without calling any listener method when the listener or context is null. The bean
     * must be non-null because its user fields are read.
     */
    public void deletePrivateLetterList(Context context, final PrivateLetterListModel.PrivateLetterListBean bean, final onDataResponseListener<ResponseBody> listener) {
        if (listener == null || context == null) return;
        listener.onBegin();
        RequestEntity<RequestBody> requestEntity = new RequestEntity<>();
        RequestBody requestBody = new RequestBody();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.token = HkAccount.getInstance().mToken;
        requestBody.fromUser = bean.fromUser;
        requestBody.toUser = bean.toUser;
        // The same body object is used both to build the header and as the body itself.
        requestEntity.setHeader(new RequestHeader<>(requestBody));
        requestEntity.setBody(requestBody);

        String url = "https://social.example/social/im/delSession";
        HttpRetrofitManager.getInstance().getRetrofitService().deletePrivateLetterList(url, requestEntity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseEntity<ResponseBody>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A thrown error is reported as a data failure with the exception message when the
                // network is connected, and as a network error otherwise.
                if (HttpStatusManager.checkNetWorkConnect(context)) {
                    e.printStackTrace();
                    listener.onDataFailed(e.getMessage());
                } else {
                    listener.onNetError();
                }
            }

            @Override
            public void onNext(ResponseEntity<ResponseBody> responseEntity) {
                // Success needs a header code of 0 and a body status of 0. A non-zero header code
                // reports the header message, and a non-zero status reports the body's err text.
                if(responseEntity.getHeader().resCode == 0){
                    ResponseBody body = responseEntity.getBody();
                    if(body.status == 0){
                        listener.onDataSucess(body);
                    } else {
                        listener.onDataFailed(body.err);
                    }
                } else {
                    listener.onDataFailed(responseEntity.getHeader().resMsg);
                }
            }

        });
    }


    /**
     * The user id and token are filled from the account, and the two user fields are copied from
     * the list entry being deleted.
     */
    public class RequestBody {
        public String userId;
        public String token;
        public String fromUser;
        public String toUser;
    }


    /**
     * A status of 0 means success, as checked in onNext. Any other status sends err to
     * onDataFailed.
     */
    public class ResponseBody {
        public int status;
        public String err;
    }
}
