/*
 * Loads one page of a user's fan list through the shared Retrofit service and reports the result
 * through onDataResponseListener. The request carries the signed-in account's uid and token, the
 * author and page index from the caller, and a fixed page size. A map step on the IO thread sets
 * each fan's isFollowed from isMutual. The subscriber then sorts the main-thread result into
 * success, empty, failed or network error.
 */
package com.gartelin.haokanugc.usercenter.myfans;

import android.content.Context;

import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_MyFans;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyFansModel {

    public static void getFansList(final Context context, int pageIndex, String author, final onDataResponseListener<List<ResponseBody_MyFans.Fans>> listener) {
        // Returns with no callback at all, not even onBegin, when the listener or context is null.
        if (listener == null || context == null) {
            return;
        }

        // Called synchronously on the caller's thread before the request starts, so the caller's
        // loading state is set first.
        listener.onBegin();

        String url = "https://api.example/social/fanList";

        RequestEntity<RequestBody_MyFans> requestEntity = new RequestEntity<>();
        //Header
        RequestBody_MyFans body = new RequestBody_MyFans();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.author = author;

        body.pageIndex = pageIndex;
        // Each page holds at most 30 fans. An empty page is what the caller takes as the end of
        // the list.
        body.pageSize = 30;

        // The same body object is used for both the header and the body of the request.
        RequestHeader<RequestBody_MyFans> header = new RequestHeader<>(body);
        requestEntity.setHeader(header);

        //Body
        requestEntity.setBody(body);

        HttpRetrofitManager.getInstance().getRetrofitService().getMyFans(url, requestEntity)
                .map(new Func1<ResponseEntity<ResponseBody_MyFans>, ResponseEntity<ResponseBody_MyFans>>() {
                    @Override
                    public ResponseEntity<ResponseBody_MyFans> call(ResponseEntity<ResponseBody_MyFans> responseBody_followPageEntity) {
                        // 给isFollowed赋值 isMutual大于0便是互相关注，即为1
                        if (responseBody_followPageEntity.getHeader().resCode == 0
                                && responseBody_followPageEntity.getBody() != null
                                && responseBody_followPageEntity.getBody().status == 0
                                && responseBody_followPageEntity.getBody().list != null
                                && responseBody_followPageEntity.getBody().list.size() > 0) {
                            // Runs only on a fully successful non-empty response. Any isMutual
                            // above 0 gives isFollowed 1, so 2 gives 1, while 0 or a negative
                            // value gives 0.
                            for (int i = 0; i < responseBody_followPageEntity.getBody().list.size(); i++) {
                                ResponseBody_MyFans.Fans bean = responseBody_followPageEntity.getBody().list.get(i);
                                if (bean.isMutual > 0) {
                                    bean.isFollowed = 1;
                                } else {
                                    bean.isFollowed = 0;
                                }
                            }
                        }
                        return responseBody_followPageEntity;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_MyFans>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both transport and parsing errors land here. They count as a network
                        // error only when no connection is detected; otherwise the exception
                        // message goes to onDataFailed.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_MyFans> expertListEntity) {
                        //处理结果
                        if (expertListEntity.getHeader().resCode == 0) {
                            // A null body counts as status 0 here, so it falls through to
                            // onDataEmpty rather than failing.
                            if (expertListEntity.getBody() == null || expertListEntity.getBody().status == 0) {
                                if (expertListEntity.getBody() != null
                                        && expertListEntity.getBody().list != null
                                        && expertListEntity.getBody().list.size() > 0) {
                                    listener.onDataSucess(expertListEntity.getBody().list);
                                } else {
                                    listener.onDataEmpty();
                                }
                            } else {
                                // A non-zero status reports the body's err text. A non-zero header
                                // resCode reports the header's resMsg instead.
                                listener.onDataFailed(expertListEntity.getBody().err);
                            }
                        } else {
                            listener.onDataFailed(expertListEntity.getHeader().resMsg);
                        }
                    }
                });

    }

}
