/*
 * Loads one page of private messages between the current user and toUser from the getMsgDetail
 * endpoint, and reports the outcome to an onDataResponseListener. onBegin is called synchronously,
 * the request runs on the io scheduler, and results are delivered on the Android main thread.
 * Success, empty, failure and network error each go to the matching listener method. A non-empty
 * list is sorted by ascending messageId before it is delivered.
 */
package com.cyberia.gartelin.haokanugc.pirvateletter.detail;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.bean.PrivateLetterMsgBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PrivateLetterDetail;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_PrivateLetterDetail;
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
 * 获取某个私信用户的消息详情列表
 */
public class PrivateLetterDetailModel extends BaseApi {

    public PrivateLetterDetailModel(Context context) {
        super(context);
    }

    /**
     * messageId and action go to the server unchanged, with a fixed page size of 20. When the
     * listener or context is null, nothing happens, not even onBegin.
     */
    public void getPrivateLetterMsgList(String toUser, long messageId, int action,
                                        final onDataResponseListener<List<PrivateLetterMsgBean>> listener) {
        if (listener == null || mContext == null) return;
        listener.onBegin();
        final RequestEntity reqEntity = new RequestEntity();

        final RequestBody_PrivateLetterDetail body = new RequestBody_PrivateLetterDetail();
        // The current user is both the requester and the sender, so fromUser repeats userId.
        body.userId = UserManager.getCurrentUser().userId;
        body.token = UserManager.getCurrentUser().token;
        body.fromUser = UserManager.getCurrentUser().userId;
        body.toUser = toUser;
        body.messageId = messageId;
        body.pageSize = 20;
        body.action = action;

        // The header is built from the body after every body field has been set.
        reqEntity.setHeader(new RequestHeader(body));
        reqEntity.setBody(body);

        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService retrofitService) {
                        return retrofitService.getPrivateLetterMsgList(UrlsUtil.URL_HOST + "/social/im/getMsgDetail", reqEntity);
                    }
                }, Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpV1Callback<ResponseBody_PrivateLetterDetail>() {

                    @Override
                    public void onError(Throwable e) {
                        // A thrown exception is reported as a plain failure carrying its message,
                        // which may be null.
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
                        // A non-zero header resCode fails with resMsg. A missing body, or status 0
                        // with a null or empty list, is reported as empty. A non-zero body status
                        // fails with that status as text. Any other case delivers the sorted list.
                        if (entity.getHeader().resCode == 0) {
                            if (((ResponseEntity<ResponseBody_PrivateLetterDetail>) entity).getBody() == null
                                    || ((ResponseEntity<ResponseBody_PrivateLetterDetail>) entity).getBody().status == 0) {
                                if (((ResponseEntity<ResponseBody_PrivateLetterDetail>) entity).getBody() == null
                                        || ((ResponseEntity<ResponseBody_PrivateLetterDetail>) entity).getBody().list == null
                                        || ((ResponseEntity<ResponseBody_PrivateLetterDetail>) entity).getBody().list.size() <= 0) {
                                    listener.onDataEmpty();
                                } else {
                                    // The response's own list is sorted in place. For example, ids
                                    // 12, 9, 15 become 9, 12, 15.
                                    List<PrivateLetterMsgBean> result = ((ResponseEntity<ResponseBody_PrivateLetterDetail>) entity).getBody().list;
                                    // 根据messageId从小到大排序
                                    Collections.sort(result, new Comparator<PrivateLetterMsgBean>() {
                                        @Override
                                        public int compare(PrivateLetterMsgBean o1, PrivateLetterMsgBean o2) {
                                            if (o1.messageId > o2.messageId) {
                                                return 1;
                                            } else {
                                                return -1;
                                            }
                                        }
                                    });
                                    listener.onDataSucess(result);
                                }
                            } else {
                                //status!=0，请求返回异常,返回对应的服务器status
                                listener.onDataFailed("" + ((ResponseEntity<ResponseBody_PrivateLetterDetail>) entity).getBody().status);
                            }
                        } else {
                            listener.onDataFailed(entity.getHeader().resMsg);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public ResponseEntity<ResponseBody_PrivateLetterDetail> dealResponse(ResponseEntity<ResponseBody_PrivateLetterDetail> entity) {
                        return entity;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }
}
