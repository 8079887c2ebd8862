/*
 * Sends one message from the current user to toUser through the sendMsg endpoint, and passes the
 * list the server returns to an onDataResponseListener. onBegin is called before the request, the
 * call runs on the io scheduler, and results arrive on the main thread. When the returned list has
 * two or more entries, it is sorted by ascending messageId before delivery.
 */
package com.cyberia.gartelin.haokanugc.pirvateletter.detail;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.bean.PrivateLetterMsgBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PrivateLetterSend;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_PrivateLetterSend;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 发送一条消息
 */
public class PrivateLetterSendModel extends BaseApi {

    public PrivateLetterSendModel(Context context) {
        super(context);
    }

    /**
     * msgType goes into the body's type field and lastMessageId into its messageId. When the
     * listener or context is null, nothing is sent and no callback fires.
     */
    public void sendMsg(String toUser, String content, int msgType, long lastMessageId,
                        final onDataResponseListener<List<PrivateLetterMsgBean>> listener) {
        if (listener == null || mContext == null) return;
        listener.onBegin();
        final RequestEntity reqEntity = new RequestEntity();

        final RequestBody_PrivateLetterSend body = new RequestBody_PrivateLetterSend();
        // Unlike the detail request, no fromUser is set; the sender is identified only by userId
        // and token.
        body.userId = UserManager.getCurrentUser().userId;
        body.token = UserManager.getCurrentUser().token;
        body.toUser = toUser;
        body.content = content;
        body.type = msgType;
        body.messageId = lastMessageId;

        reqEntity.setHeader(new RequestHeader(body));
        reqEntity.setBody(body);

        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService retrofitService) {
                        return retrofitService.sendPrivateLetterMsg(UrlsUtil.URL_HOST + "/social/im/sendMsg", reqEntity);
                    }
                }, Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpV1Callback<ResponseBody_PrivateLetterSend>() {

                    @Override
                    public void onError(Throwable e) {
                        listener.onDataFailed(e.getMessage());
                    }


                    @Override
                    public void onDataFailed(String errorMessage) {
                        listener.onDataFailed(errorMessage);
                    }

                    @Override
                    public void onNetError() {
                        listener.onNetError();
                    }

                    @Override
                    public void onSuccess(ResponseEntity entity) {
                        // A missing body is reported as empty. With status 0, the list is
                        // delivered even when it is null or empty, so the listener must accept
                        // null. Only lists of two or more entries are sorted, because shorter
                        // lists are already in order.
                        if (entity.getHeader().resCode == 0) {
                            if (((ResponseEntity<ResponseBody_PrivateLetterSend>) entity).getBody() == null) {
                                listener.onDataEmpty();
                            } else if (((ResponseEntity<ResponseBody_PrivateLetterSend>) entity).getBody().status == 0) {
                                if (((ResponseEntity<ResponseBody_PrivateLetterSend>) entity).getBody().list != null
                                        && ((ResponseEntity<ResponseBody_PrivateLetterSend>) entity).getBody().list.size() > 1) {
                                    Collections.sort(((ResponseEntity<ResponseBody_PrivateLetterSend>) entity).getBody().list, new Comparator<PrivateLetterMsgBean>() {
                                        @Override
                                        public int compare(PrivateLetterMsgBean o1, PrivateLetterMsgBean o2) {
                                            // Orders by ascending messageId. For example, ids 31,
                                            // 30 become 30, 31.
                                            return o1.messageId > o2.messageId ? 1 : -1;
                                        }
                                    });
                                }
                                listener.onDataSucess(((ResponseEntity<ResponseBody_PrivateLetterSend>) entity).getBody().list);
                            } else {
                                // A non-zero body status fails with the status number as its
                                // message text.
                                listener.onDataFailed("" + ((ResponseEntity<ResponseBody_PrivateLetterSend>) entity).getBody().status);
                            }
                        } else {
                            // Header code 900016 is reported as its own digits instead of resMsg,
                            // so the listener can tell it apart. Every other header failure
                            // carries resMsg.
                            if (entity.getHeader().resCode == 900016) {
                                listener.onDataFailed(String.valueOf(900016));
                            } else {
                                listener.onDataFailed(entity.getHeader().resMsg);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public ResponseEntity<ResponseBody_PrivateLetterSend> dealResponse(ResponseEntity<ResponseBody_PrivateLetterSend> entity) {
                        return entity;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }
}
