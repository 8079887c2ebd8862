/*
 * Builds the image-list request and turns its responses into onDataResponseListener callbacks.
 * Both methods do nothing, with no callback at all, when the context or listener is null;
 * otherwise onBegin is called at once, the request runs on an IO thread and results arrive on the
 * main thread. getMyList returns a page of processed detail beans, while getMyImageCount sends the
 * same request for a single item and reads only the count field.
 */
package com.gartelin.haokanugc.usercenter.myimgpage;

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

public class MyImgModel {
    /**
     * 获取作品列表
     */
    public static void getMyList(final Context context, String uid, int page, final onDataResponseListener<List<DetailPageBean>> listener) {
        // Without a listener or context the call returns silently, so no callback of any kind
        // follows.
        if (listener != null && context != null) {
            listener.onBegin();
            RequestEntity<RequestBody_FollowList> requestEntity = new RequestEntity<>();
            RequestBody_FollowList body = new RequestBody_FollowList();
            // The signed-in account goes in userId and token, while the uid argument selects the
            // author whose works are listed; 20 items are asked for per page.
            body.userId = HkAccount.getInstance().mUID;
            body.token = HkAccount.getInstance().mToken;
            body.authorId = uid;
            body.pageIndex = page;
            body.pageSize = 20;
            body.width = App.sScreenW;
            body.high = App.sScreenH;
            requestEntity.setHeader(new RequestHeader<>(body));
            requestEntity.setBody(body);

            // The map step sits before observeOn, so it runs on the IO thread: for a good response
            // it replaces a null list with an empty one and runs processDetailBeanData over it
            // before the UI sees the data.
            HttpRetrofitManager.getInstance().getRetrofitService().getFollowList("https://social.api.example/social/myimagelist", requestEntity)
                    .map(new Func1<ResponseEntity<ResponseBody_FollowList>, ResponseEntity<ResponseBody_FollowList>>() {
                        @Override
                        public ResponseEntity<ResponseBody_FollowList> call(ResponseEntity<ResponseBody_FollowList> responseBodyResponseEntity) {
                            // A good response needs resCode 0 in the header, a body, and a body
                            // status of 0; anything else passes through unchanged.
                            if (responseBodyResponseEntity.getHeader().resCode == 0
                                    && responseBodyResponseEntity.getBody() != null
                                    && responseBodyResponseEntity.getBody().status == 0) {
                                if (responseBodyResponseEntity.getBody().list == null){
                                    responseBodyResponseEntity.getBody().list = new ArrayList<>();
                                }
                                HomePage_FollowModel.processDetailBeanData(responseBodyResponseEntity.getBody().list);

                            }
                            return responseBodyResponseEntity;
                        }
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseEntity<ResponseBody_FollowList>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Transport errors are split by connectivity: with a network the exception
                    // message goes to onDataFailed, without one onNetError is called.
                    if (HttpStatusManager.checkNetWorkConnect(context)) {
                        e.printStackTrace();
                        listener.onDataFailed(e.getMessage());
                    } else {
                        listener.onNetError();
                    }
                }

                @Override
                public void onNext(ResponseEntity<ResponseBody_FollowList> responseBodyResponseEntity) {
                    // Header resCode 0 with a non-empty list gives onDataSucess, an empty or
                    // missing list gives onDataEmpty, and any other resCode gives onDataFailed
                    // with the header's message.
                    if (responseBodyResponseEntity.getHeader().resCode == 0) {
                        if (responseBodyResponseEntity.getBody() != null && responseBodyResponseEntity.getBody().list != null && responseBodyResponseEntity.getBody().list.size() > 0) {
                            listener.onDataSucess(responseBodyResponseEntity.getBody().list);
                        } else {
                            listener.onDataEmpty();
                        }
                    } else {
                        listener.onDataFailed(responseBodyResponseEntity.getHeader().resMsg);
                    }
                }
            });
        }
    }

    /**
     * 获取图片数量
     */
    public static void getMyImageCount(final Context context, String uid, String token,final onDataResponseListener<String> listener) {
        if (listener != null && context != null) {
            listener.onBegin();
            RequestEntity<RequestBody_FollowList> requestEntity = new RequestEntity<>();
            RequestBody_FollowList body = new RequestBody_FollowList();
            // Unlike getMyList, the uid and token arguments fill userId and token and no authorId
            // is set; page 1 with size 1 keeps the reply small, since only count is read.
            body.userId = uid;
            body.token = token;
            body.pageIndex = 1;
            body.pageSize = 1;
            body.width = App.sScreenW;
            body.high = App.sScreenH;
            requestEntity.setHeader(new RequestHeader<>(body));
            requestEntity.setBody(body);

            // No map step runs here, so the returned list is left unprocessed.
            HttpRetrofitManager.getInstance().getRetrofitService().getFollowList("https://social.api.example/social/myimagelist", requestEntity)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseEntity<ResponseBody_FollowList>>() {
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
                public void onNext(ResponseEntity<ResponseBody_FollowList> responseBodyResponseEntity) {
                    if (responseBodyResponseEntity.getHeader().resCode == 0) {
                        // An empty or missing count string is reported as onDataEmpty rather than
                        // as a zero count.
                        if (responseBodyResponseEntity.getBody() != null && !TextUtils.isEmpty(responseBodyResponseEntity.getBody().count)) {
                            listener.onDataSucess(responseBodyResponseEntity.getBody().count);
                        } else {
                            listener.onDataEmpty();
                        }
                    } else {
                        listener.onDataFailed(responseBodyResponseEntity.getHeader().resMsg);
                    }
                }
            });
        }
    }
}
