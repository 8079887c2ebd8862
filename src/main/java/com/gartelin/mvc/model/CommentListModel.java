/*
 * Fetches one page of comments for a group and reports the outcome through an
 * onDataResponseListener. getCommentList builds the request from the logged-in account and the
 * paging arguments. It runs the call on an IO thread and delivers results on the Android main
 * thread. The subscriber sorts each response into empty, success or failure. Thrown errors become
 * a failure or a network error depending on whether the device is connected.
 */
package com.gartelin.mvc.model;

import android.content.Context;

import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_CommentList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentListModel {

    public static void getCommentList(final Context context, int pageIndex, String groupId, String orderflag, String commentid, final onDataResponseListener<List<ResponseBody_CommentList.Comment>> listener) {
        // Without a listener or a context, nothing is sent and no callback fires.
        if (listener == null || context == null) {
            return;
        }

        // onBegin runs on the caller's thread before the request is even built, ahead of any
        // result callback.
        listener.onBegin();

        RequestEntity<RequestBody_CommentList> entity = new RequestEntity<>();
        RequestBody_CommentList requestBody = new RequestBody_CommentList();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.token = HkAccount.getInstance().mToken;
        requestBody.pageIndex = pageIndex;
        // Page size is fixed at 30 items per request.
        requestBody.pageSize = 30;
        requestBody.groupId = groupId;
        requestBody.orderFlag = orderflag;
        requestBody.commentId = commentid;

        // The header is constructed from the body only after every body field has been set.
        RequestHeader header = new RequestHeader(requestBody);
        entity.setHeader(header);
        entity.setBody(requestBody);

        HttpRetrofitManager.getInstance().getRetrofitService().commentList("https://social.api.example/social/getCommentList/v2", entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_CommentList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a connection, the throwable's message goes to onDataFailed; without
                        // one, onNetError is called instead.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_CommentList> responseEntity) {
                        // There are two status levels: header resCode and body status must both be
                        // 0 before data is read. Example: resCode 0 with a non-zero body status
                        // gives onDataFailed with body.err. A null body falls back to the header
                        // resMsg.
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                                // A null or zero-length list is reported as onDataEmpty, never as
                                // a success with no items.
                                if (responseEntity.getBody().comments == null || responseEntity.getBody().comments.size() <= 0) {
                                    listener.onDataEmpty();
                                    return;
                                }
                                listener.onDataSucess(responseEntity.getBody().comments);
                            } else {
                                listener.onDataFailed(responseEntity.getBody() != null ? responseEntity.getBody().err : responseEntity.getHeader().resMsg);
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }
}
