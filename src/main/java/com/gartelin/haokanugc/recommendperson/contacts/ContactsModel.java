/*
 * Fetches one page of people matched from the current account's address book and reports the
 * outcome to an onDataResponseListener. The request carries the account's user id, a fixed page
 * size and the caller's page index. It runs on an IO thread and its result is observed on the
 * Android main thread. A zero resCode with a non-empty list goes to onDataSucess, and a zero
 * resCode with a null or empty list goes to onDataEmpty. A non-zero code goes to onDataFailed with
 * the server message, and a transport error goes to onDataFailed or onNetError depending on
 * connectivity.
 */
package com.gartelin.haokanugc.recommendperson.contacts;

import android.content.Context;

import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendPerson;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_RecommPerson;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactsModel {
    public static void getAddressBookData(final Context context, int pageIndex, final onDataResponseListener<List<BasePersonBean>> listener) {
        // With a null listener or context the method returns without calling any callback, not
        // even onBegin.
        if(listener == null || context == null) return;

        // onBegin runs synchronously on the calling thread, before the request is subscribed.
        listener.onBegin();
        RequestEntity<RequestBody_RecommendPerson> requestEntity = new RequestEntity<>();
        RequestBody_RecommendPerson requestBody = new RequestBody_RecommendPerson();
        requestBody.userId = HkAccount.getInstance().mUID;
        // Up to 500 entries are asked for per page; pageIndex is passed through as given
        // (ContactsPersonView starts at 1).
        requestBody.pageSize = 500;
        requestBody.pageIndex = pageIndex;
        requestEntity.setHeader(new RequestHeader<>(requestBody));
        requestEntity.setBody(requestBody);
        // subscribeOn(io) keeps the network call off the caller's thread, and
        // observeOn(mainThread) means every listener callback below runs on the UI thread.
        HttpRetrofitManager.getInstance().getRetrofitService().getRecommPersonData("https://social.example/social/phone/person", requestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_RecommPerson>>() {
                    // Left empty because every outcome is already reported from onNext or onError.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure while connected is reported as a data failure with the
                        // exception message, otherwise as a network error.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_RecommPerson> entity) {
                        // The header is read without a null check, while the body and its list are
                        // checked before use.
                        int errorCode = entity.getHeader().resCode;
                        if (errorCode == 0) {
                            if (entity.getBody() != null && entity.getBody().list != null && entity.getBody().list.size() > 0) {
                                listener.onDataSucess(entity.getBody().list);
                            } else {
                                listener.onDataEmpty();
                            }
                        } else {
                            listener.onDataFailed(entity.getHeader().resMsg);
                        }
                    }
                });
    }
}
