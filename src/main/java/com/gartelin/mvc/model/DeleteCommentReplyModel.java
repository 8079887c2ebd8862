/*
 * Deletes a comment or a single reply on behalf of the logged-in user. delteComment and delteReply
 * build the same RequestBody_DelComment and send it to one delete endpoint. They differ only in
 * the flag and in which id is filled. As in the other models, onBegin fires before the request and
 * the call runs on an IO thread. The listener receives the base response body on success, or an
 * error message, on the main thread.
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
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_DelComment;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeleteCommentReplyModel {

    /**
     * Deletes a whole comment within the given group.
     */
    public static void delteComment(final Context context, final String groupId, final String commentId, final onDataResponseListener<ResponseBody_Base> listener) {
        // Without a listener or a context, nothing is sent and no callback fires.
        if (listener == null || context == null) {
            return;
        }

        listener.onBegin();

        RequestEntity<RequestBody_DelComment> entity = new RequestEntity<>();
        RequestBody_DelComment requestBody = new RequestBody_DelComment();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.groupId = groupId;
        requestBody.commentId = commentId;
        // flag "1" goes with a filled commentId; delteReply pairs flag "2" with a filled replyId
        // instead.
        requestBody.flag = "1";
        requestBody.replyId = "";

        RequestHeader header = new RequestHeader(requestBody);
        entity.setHeader(header);
        entity.setBody(requestBody);

        HttpRetrofitManager.getInstance().getRetrofitService().delComment("https://social.api.example/social/delComment", entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_Base>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a connection, the throwable's message goes to onDataFailed; without
                        // one, onNetError is called.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_Base> responseEntity) {
                        // resCode and status must both be 0 for success, and the ResponseBody_Base
                        // is then passed on as is.
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                                listener.onDataSucess(responseEntity.getBody());
                            } else {
                                listener.onDataFailed(responseEntity.getBody() != null ? responseEntity.getBody().err : responseEntity.getHeader().resMsg);
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Deletes one reply; the group id is still sent alongside the reply id.
     */
    public static void delteReply(final Context context, final String groupId, final String replyId, final onDataResponseListener<ResponseBody_Base> listener) {
        if (listener == null || context == null) {
            return;
        }

        listener.onBegin();

        RequestEntity<RequestBody_DelComment> entity = new RequestEntity<>();
        RequestBody_DelComment requestBody = new RequestBody_DelComment();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.groupId = groupId;
        // The reverse of delteComment: flag "2" with replyId set and commentId blanked.
        requestBody.flag = "2";
        requestBody.commentId = "";
        requestBody.replyId = replyId;

        RequestHeader header = new RequestHeader(requestBody);
        entity.setHeader(header);
        entity.setBody(requestBody);

        HttpRetrofitManager.getInstance().getRetrofitService().delComment("https://social.api.example/social/delComment", entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_Base>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a connection, the throwable's message goes to onDataFailed; without
                        // one, onNetError is called.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_Base> responseEntity) {
                        // A non-zero status reports body.err, or the header resMsg when the body
                        // is null; a non-zero resCode reports the header resMsg.
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                                listener.onDataSucess(responseEntity.getBody());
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
