/*
 * Runs the image search request and reports its outcome to an onDataResponseListener.
 * getSearchImageObservable builds a request from the current account's uid and token, the keyword,
 * the page index, a page size of 10 and the screen size. searchImage subscribes to it on the io
 * scheduler, preprocesses the returned beans there and delivers the result on the main thread.
 * Each reply ends in one of four listener calls: success with a non-empty list, empty, failed, or
 * network error.
 */
package com.gartelin.haokanugc.search.searchimage;

import android.content.Context;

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

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchImgModel {

    public Observable<ResponseEntity<ResponseBody>> getSearchImageObservable(String key, int page) {
        RequestEntity<RequestBody> entity = new RequestEntity<>();
        RequestBody body = new RequestBody();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.pageIndex = page;
        body.pageSize = 10;
        body.sKey = key;
        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);

        Observable<ResponseEntity<ResponseBody>> observable = HttpRetrofitManager.getInstance().getRetrofitService().
                searchImage("https://social.example/social/search/image", entity);
        return observable;
    }

    /**
     * A null listener or context returns at once with no callback; otherwise onBegin runs before
     * the request starts.
     */
    public void searchImage(final Context context, String key, int page, final onDataResponseListener<List<DetailPageBean>> listener) {
        if (listener == null || context == null) {
            return;
        }

        listener.onBegin();
        getSearchImageObservable(key, page)
                .map(new Func1<ResponseEntity<ResponseBody>, ResponseEntity<ResponseBody>>() {
                    @Override
                    public ResponseEntity<ResponseBody> call(ResponseEntity<ResponseBody> model) {
                        // Beans are preprocessed on the io thread only when resCode is 0 and the
                        // list is non-empty. This happens before the body status is checked.
                        if (model.getHeader().resCode == 0
                                && model.getBody() != null && model.getBody().list != null && model.getBody().list.size() > 0) {
                            HomePage_FollowModel.processDetailBeanData(model.getBody().list);
                        }
                        return model;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a network connection, an error is reported as a failure carrying
                        // the exception message; without one, onNetError is called.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody> model) {
                        // A non-zero resCode fails with the header's resMsg, and a non-zero body
                        // status fails with the status as text, e.g. "3". Status 0 with a null or
                        // empty list gives onDataEmpty.
                        if (model.getHeader().resCode == 0) {
                            if (model.getBody().status == 0) {
                                if (model.getBody().list != null && model.getBody().list.size() > 0) {
                                    listener.onDataSucess(model.getBody().list);
                                } else {
                                    listener.onDataEmpty();
                                }
                            } else {
                                listener.onDataFailed("" + model.getBody().status);
                            }
                        } else {
                            listener.onDataFailed(model.getHeader().resMsg);
                        }
                    }
                });
    }

    public static class ResponseBody {
        public int status;// 返回状态，0: 成功
        public List<DetailPageBean> list;

        public int imageCount;// 返回总个数
    }

    public static class RequestBody {
        public String sKey;// 搜索关键词
        public String userId;// 用户id
        public String token;// 用户的Token

        public int pageIndex;// 页码, 从第0页开始
        public int pageSize;// 每页请求数量

        public int high; // 手机长度
        public int width;//手机宽

        /**
         * Every request body carries the screen width and height taken from App.
         */
        public RequestBody() {
            width = App.sScreenW;
            high = App.sScreenH;
        }
    }
}
