/*
 * Sends one private message to the server and reports the result through an
 * onDataResponseListener. sendMsg calls onBegin synchronously, fills a request body with the
 * current account's uid and token, and posts it on the IO scheduler, delivering callbacks on the
 * Android main thread. Success needs header resCode 0 and body status 0; the returned list is then
 * sorted by ascending messageId before onDataSucess. Every other outcome ends in onDataFailed or
 * onNetError.
 */
package com.gartelin.haokanugc.pirvateletter.detail;

import android.content.Context;

import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.pirvateletter.detail.PrivateLetterDetailModel.PrivateLetterMsgBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrivateLetterSendModel {
    public void sendMsg(final Context context, String targetUserId, String content, int source, long baseMsgId, final onDataResponseListener<List<PrivateLetterMsgBean>> listener) {
        // With a null listener or context it returns silently, so not even onBegin fires.
        if (listener == null || context == null)
            return;

        listener.onBegin();

        final RequestEntity<RequestBody> entity = new RequestEntity<>();
        final RequestBody body = new RequestBody();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.toUser = targetUserId;
        body.content = content;
        body.type = source;
        body.messageId = baseMsgId;
        // The same body object serves as both the header payload and the request body.
        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);

        HttpRetrofitManager.getInstance().getRetrofitService().sendPrivateLetterMsg("https://api.example/social/im/sendMsg", entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error is reported as a failure with the exception's message
                        // while the network is connected, and as a network error otherwise.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody> response) {
                        if (response.getHeader().resCode == 0) {
                            if (response.getBody().status == 0) {
                                // Only lists with two or more messages are sorted; a null list
                                // reaches onDataSucess as null.
                                if (response.getBody().list != null && response.getBody().list.size() > 1)
                                    Collections.sort(response.getBody().list, new Comparator<PrivateLetterMsgBean>() {
                                        @Override
                                        public int compare(PrivateLetterMsgBean o1, PrivateLetterMsgBean o2) {
                                            return o1.messageId > o2.messageId ? 1 : -1;
                                        }
                                    });
                                listener.onDataSucess(response.getBody().list);
                            } else {
                                // A nonzero status becomes the failure message as a plain number,
                                // e.g. status 3 gives "3".
                                listener.onDataFailed(response.getBody().status + "");
                            }
                        } else {
                            listener.onDataFailed(response.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Request fields: type carries the caller's source argument, and messageId is the caller's
     * last known message id.
     */
    public class RequestBody {
        public String userId;
        public String token;
        public String toUser;
        public String content;
        public int type;
        public long messageId;
    }

    /**
     * status 0 means the send succeeded; list holds the messages returned for display.
     */
    public class ResponseBody {
        public int status;
        public List<PrivateLetterMsgBean> list;
    }
}
