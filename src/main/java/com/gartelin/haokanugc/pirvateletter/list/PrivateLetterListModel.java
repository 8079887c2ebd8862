/*
 * Fetches the current user's conversation list from the server and reports it to the listener as
 * success, empty, failure or network error. The request carries only the account's user id and
 * token, placed in both the header and the body. onBegin is called synchronously first. The
 * request is subscribed on an IO thread and observed on the main thread, so every callback runs on
 * the UI thread.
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

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrivateLetterListModel {
    /**
     * Returns without any callback when the listener or context is null.
     */
    public void getPrivateLetterList(Context context, int type, final onDataResponseListener<List<PrivateLetterListBean>> listener) {
        if (listener == null || context == null) return;
        listener.onBegin();
        RequestEntity<RequestBody> requestEntity = new RequestEntity<>();
        RequestBody requestBody = new RequestBody();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.token = HkAccount.getInstance().mToken;
        requestEntity.setHeader(new RequestHeader<>(requestBody));
        requestEntity.setBody(requestBody);

        String url = "https://social.example/social/im/sessionList";
        HttpRetrofitManager.getInstance().getRetrofitService().getPrivateLetterList(url, requestEntity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseEntity<ResponseBody>>() {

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
                if(responseEntity.getHeader().resCode == 0){
                    ResponseBody body = responseEntity.getBody();
                    // A missing body is treated like status 0 and falls into the empty case. A
                    // body with a non-zero status reports its err text.
                    if(body == null || body.status == 0){
                        // The result is empty when the body is null, the list is null or the list
                        // size is 0. For example, a list of size 0 goes to onDataEmpty, and a list
                        // of size 3 is passed to onDataSucess as the same list object.
                        if (responseEntity.getBody() == null ||  responseEntity.getBody().sessionList == null || responseEntity.getBody().sessionList.size() <= 0) {
                            listener.onDataEmpty();
                        } else {
                            listener.onDataSucess(responseEntity.getBody().sessionList);
                        }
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
     * notReadMsgCount drives the adapter's unread dot, and updatetime is divided by 1000 for
     * display. fromUser and toUser are used both to pick the other party and to delete the
     * conversation. The class is static, so it can be created without an enclosing model.
     */
    public static class PrivateLetterListBean {
        public String url;
        public String userName;
        public String targetUser;
        public String fromUser;
        public String toUser;
        public long notReadMsgCount;
        public String latestMessage;
        public long updatetime;
        public boolean showRedPoint;
    }

    /**
     * This is an inner class, not static, so each instance holds a reference to the enclosing
     * model.
     */
    public class RequestBody {
        public String userId;
        public String token;
    }


    /**
     * sessionList is read only when the header code is 0 and the status is 0.
     */
    public class ResponseBody {
        public int status;
        public String err;
        public List<PrivateLetterListBean> sessionList;
    }
}
