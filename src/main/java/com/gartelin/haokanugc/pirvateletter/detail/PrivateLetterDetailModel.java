/*
 * Fetches one page of messages between the logged-in user and toUser, and defines the beans the
 * server JSON maps onto. The request is built from the account's UID and token, runs on the IO
 * scheduler and delivers results on the main thread. The listener first gets onBegin. It then gets
 * one of onDataEmpty, onDataSucess, onDataFailed or onNetError, depending on the header code, body
 * status, list contents and network state.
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

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrivateLetterDetailModel {

    /**
     * Parsed by the adapter from a card message's content. The url field holds either the query
     * parameters or the web address used when the card is tapped.
     */
    public static class MsgCard {
        public String cardUrl;
        public String cardTitle;
        public String cardContent;
        public String url; //点击跳转地址
    }

    /**
     * One message row. The adapter uses type to choose the view and compares fromUser with the
     * logged-in UID to decide between send and receive; for time rows, content is the displayed
     * text.
     */
    public static class PrivateLetterMsgBean {
        public int type;
        public long messageId; //信息ID
        public String fromUser;
        public String toUser;
        public String userUrl;
        public String content;
        public long createtime;

        public String targetUser; //私信对方
    }

    public class ResponseBody {
        public int status;
        public List<PrivateLetterMsgBean> list; //私信内容
    }

    public class RequestBody {
        public String userId;
        public String token;
        public String fromUser;
        public String toUser; //对方

        public long messageId;
        public int pageSize;
        public int action;
    }

    public void getPrivateLetterMsgList(Context context, final String toUser, long messageId, int action, onDataResponseListener<List<PrivateLetterMsgBean>> listener) {
        // Without a listener or context the method returns before onBegin, so no callback fires at
        // all.
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();

        final RequestEntity<RequestBody> requestEntity = new RequestEntity<>();
        RequestBody requestBody = new RequestBody();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.token = HkAccount.getInstance().mToken;
        requestBody.fromUser = HkAccount.getInstance().mUID;
        requestBody.toUser = toUser;
        requestBody.messageId = messageId;
        // Page size is fixed at 20, while messageId and action are passed through as given.
        requestBody.pageSize = 20;
        requestBody.action = action;

        // The same body object is used both as the header payload and as the request body.
        requestEntity.setHeader(new RequestHeader<>(requestBody));
        requestEntity.setBody(requestBody);

        String url = "https://social.api.example/social/im/getMsgDetail";
        HttpRetrofitManager.getInstance().getRetrofitService()
                .getPrivateLetterMsgList(url, requestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Separates connectivity problems from other failures. When connected, the
                        // error message goes to onDataFailed; otherwise onNetError is called.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            throwable.printStackTrace();
                            listener.onDataFailed(throwable.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody> data) {
                        // With resCode 0 and either no body or body status 0, a missing or empty
                        // list gives onDataEmpty. A non-zero status, such as 3, gives
                        // onDataFailed("3"). A non-zero resCode gives onDataFailed with resMsg.
                        if (data.getHeader().resCode == 0) {
                            if (data.getBody() == null || data.getBody().status == 0) {
                                if (data.getBody() == null || data.getBody().list == null || data.getBody().list.size() <= 0) {
                                    listener.onDataEmpty();
                                } else {
                                    // The list is sorted in place by ascending messageId, so 30,
                                    // 10, 20 becomes 10, 20, 30 before it reaches the listener.
                                    List<PrivateLetterMsgBean> pushList = data.getBody().list;

                                    //根据messageId从小到大排
                                    Collections.sort(pushList, new Comparator<PrivateLetterMsgBean>() {
                                        @Override
                                        public int compare(PrivateLetterMsgBean o1, PrivateLetterMsgBean o2) {
                                            return o1.messageId > o2.messageId ? 1 : -1;
                                        }
                                    });
                                    listener.onDataSucess(pushList);
                                }
                            } else {
                                listener.onDataFailed(data.getBody().status +"");
                            }
                        } else {
                            listener.onDataFailed(data.getHeader().resMsg);
                        }
                    }
                });
    }
}
