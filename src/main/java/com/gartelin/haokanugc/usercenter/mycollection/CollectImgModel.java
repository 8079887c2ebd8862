/*
 * Network access for a user's collected-image list, built on Retrofit and RxJava. Both methods
 * send a follow-list request body to the collection endpoint, run it on the IO scheduler and
 * deliver on the main thread. They report through the shared listener: onBegin first, then
 * success, empty, failed or network error. getCollectList fetches a page of detail items and
 * post-processes them in a map step. getCollectImageCount uses the same endpoint with a one-item
 * page only to read the count field.
 */
package com.gartelin.haokanugc.usercenter.mycollection;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.foundation.App;
import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowList;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CollectImgModel {

    public static void getCollectList(final Context context, String uid, int page, final onDataResponseListener<List<DetailPageBean>> listener) {
        // Without a listener or a context nothing is sent and onBegin is never called, so a
        // caller's busy flag is never set.
        if (listener == null || context == null) {
            return;
        }

        // Called synchronously before the request is built, so callers can mark themselves busy
        // before any result arrives.
        listener.onBegin();
        RequestEntity<RequestBody_FollowList> request = new RequestEntity<>();
        RequestBody_FollowList body = new RequestBody_FollowList();
        // The requester is the signed-in account, while authorId is the user whose collection is
        // listed.
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.authorId = uid;
        body.pageIndex = page;
        // The page size is fixed at 20. A short page does not stop paging; only an empty result
        // reaches onDataEmpty.
        body.pageSize = 20;
        body.width = App.sScreenW;
        body.high = App.sScreenH;
        request.setHeader(new RequestHeader<>(body));
        request.setBody(body);
        
        HttpRetrofitManager.getInstance().getRetrofitService()
                .getFollowList("https://api.example/social/collectlist", request)
                .map(new Func1<ResponseEntity<ResponseBody_FollowList>,
                        ResponseEntity<ResponseBody_FollowList>>() {
                    @Override
                    public ResponseEntity<ResponseBody_FollowList> call(ResponseEntity<ResponseBody_FollowList> responseEntity) {
                        // Runs on the IO thread before delivery, so item post-processing stays off
                        // the main thread. Only responses with header code 0, a body and body
                        // status 0 are touched.
                        if (responseEntity.getHeader().resCode == 0 && responseEntity.getBody() != null
                                && responseEntity.getBody().status == 0) {
                            // A null list is replaced with an empty one before processing, and
                            // onNext then reports it as empty.
                            if (responseEntity.getBody().list == null) {
                                responseEntity.getBody().list = new ArrayList<>();
                            }
                            HomePage_FollowModel.processDetailBeanData(responseEntity.getBody().list);
                        }
                        // The same entity is returned in every case, failures included, so onNext
                        // can classify it.
                        return responseEntity;

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_FollowList>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the device is connected, the exception is reported as a failure
                        // carrying its message; otherwise it is reported as a network error.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_FollowList> responseBodyEntity) {
                        // For example: resCode 0 with a null or zero-size list gives onDataEmpty,
                        // resCode 0 with 5 items gives onDataSucess with those 5, and any other
                        // resCode gives onDataFailed with the header message.
                        if (responseBodyEntity.getHeader().resCode == 0) {
                            if (responseBodyEntity.getBody() == null || responseBodyEntity.getBody().list == null || responseBodyEntity.getBody().list.size() <= 0) {
                                listener.onDataEmpty();
                            } else {
                                listener.onDataSucess(responseBodyEntity.getBody().list);
                            }
                        } else {
                            listener.onDataFailed(responseBodyEntity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Takes uid and token from the caller instead of reading them from the account. The uid is
     * sent as userId and no authorId is set.
     */
    public static void getCollectImageCount(final Context context, String uid, String token, final onDataResponseListener<String> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();
        RequestEntity<RequestBody_FollowList> request = new RequestEntity<>();
        RequestBody_FollowList body = new RequestBody_FollowList();
        body.userId = uid;
        body.token = token;
        // Page 1 with a page size of 1 keeps the response small, since only the count field is
        // read.
        body.pageIndex = 1;
        body.pageSize = 1;
        body.width = App.sScreenW;
        body.high = App.sScreenH;
        request.setHeader(new RequestHeader<>(body));
        request.setBody(body);

        // There is no map step here, so list items are never post-processed.
        HttpRetrofitManager.getInstance().getRetrofitService()
                .getFollowList("https://api.example/social/collectlist", request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_FollowList>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_FollowList> responseBodyEntity) {
                        if (responseBodyEntity.getHeader().resCode == 0) {
                            // A missing body or an empty count string is reported as empty. The
                            // count is passed on as the server's string, not parsed.
                            if (responseBodyEntity.getBody() == null || TextUtils.isEmpty(responseBodyEntity.getBody().count)) {
                                listener.onDataEmpty();
                            } else {
                                listener.onDataSucess(responseBodyEntity.getBody().count);
                            }
                        } else {
                            listener.onDataFailed(responseBodyEntity.getHeader().resMsg);
                        }
                    }
                });

    }
}
