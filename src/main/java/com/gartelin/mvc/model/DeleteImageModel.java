/*
 * Deletes a group's images for the logged-in user through a single static call. deleteImgs signals
 * onBegin and sends the user id, token and group id on an IO thread. It reports back on the main
 * thread, using the same two-level status check as the other models. Errors go to onDataFailed or
 * onNetError depending on whether the device is connected.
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
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_DeleteImg;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_DeleteImg;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeleteImageModel {

    /**
     * The listener is typed Object; on success it receives the whole ResponseEntity, not just its
     * body.
     */
    public static void deleteImgs(final Context context, final String groupId, final onDataResponseListener<Object> listener) {
        // Without a listener or a context, nothing is sent and no callback fires.
        if (listener == null || context == null) {
            return;
        }

        listener.onBegin();

        RequestEntity<RequestBody_DeleteImg> entity = new RequestEntity<>();
        RequestBody_DeleteImg requestBody = new RequestBody_DeleteImg();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.token = HkAccount.getInstance().mToken;
        requestBody.groupId = groupId;

        RequestHeader header = new RequestHeader(requestBody);
        entity.setHeader(header);
        entity.setBody(requestBody);

        HttpRetrofitManager.getInstance().getRetrofitService().deleteImg("https://social.api.example/social/deleteImg", entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_DeleteImg>>() {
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
                    public void onNext(ResponseEntity<ResponseBody_DeleteImg> responseEntity) {
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                                // Unlike the other models, the entity itself is passed, so a
                                // caller reaches the body through getBody().
                                listener.onDataSucess(responseEntity);
                            } else {
                                // A failed body status reports body.err; a null body falls back to
                                // the header resMsg.
                                listener.onDataFailed(responseEntity.getBody() != null ? responseEntity.getBody().err : responseEntity.getHeader().resMsg);
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }

}
