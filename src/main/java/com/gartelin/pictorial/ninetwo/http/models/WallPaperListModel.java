/*
 * Loads paged wallpaper lists. getWallpaperList fetches the current user's feed using userId and
 * token, and getMyWallpaperList fetches one author's wallpapers using userId and authorId. Both
 * are instance methods that send the caller's index with a fixed pageSize of 30 and run the call
 * through BaseApi.doHttp_v2. Both give the listener the ResponseBody_WallPaperList when the header
 * code and the body status are both 0. WallpaperDescCalcResult is a plain holder of two public
 * fields with no behaviour of its own.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_WallPaperList;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ApiService;
import io.reactivex.schedulers.Schedulers;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class WallPaperListModel {
    public void getWallpaperList(final Context context, int index, final onDataResponseListener<ResponseBody_WallPaperList> callback) {
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getCurrentUser().userId);
        map.put("token", UserManager.getCurrentUser().token);
        // index is passed through unchanged and neither checked nor advanced here, so the caller
        // tracks paging.
        map.put("index", index);
        map.put("pageSize", 30);

        Observable call = RetrofitManager.getInstance().createService(ApiService.class).getWallpaperList(map);
        BaseApi.getInstance().<BaseBean<ResponseBody_WallPaperList>> doHttp_v2(context, call,
                Schedulers.io(),
                AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_WallPaperList>>() {
                    @Override
                    public BaseBean<ResponseBody_WallPaperList> convert(final BaseBean<ResponseBody_WallPaperList> bean) {
                        return bean;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseBean<ResponseBody_WallPaperList> bean) {
                        if (bean.getHeader().getResCode() == 0 && bean.getBody() != null) {
                            if (bean.getBody().getStatus() == 0) {
                                callback.onDataSucess(bean.getBody());
                            } else if (bean.getBody().getStatus() == 900009) {
                                // Only status 900009 is routed to TokenError with its err text
                                // before being reported as a failure.
                                TokenError.error(bean.getBody().getErr());
                                callback.onDataFailed(bean.getBody().getErr());
                            } else {
                                // Other non-zero statuses are reported as the status number in
                                // text, not as the err message; status 5 reaches the listener as
                                // "5".
                                callback.onDataFailed(bean.getBody().getStatus() + "");
                            }
                        } else {
                            // Header code 0 with a null body also lands here, with the header's
                            // resMsg.
                            callback.onDataFailed(bean.getHeader().getResMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onDataFailed(String errStr) {
                        callback.onDataFailed(errStr);
                    }

                    @Override
                    public void onNetError() {
                        callback.onNetError();
                    }

                });
    }

    public void getMyWallpaperList(final Context context, int index, String authorId, final onDataResponseListener<ResponseBody_WallPaperList> callback) {
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getCurrentUser().userId);
        // This request carries authorId and, unlike getWallpaperList, no token.
        map.put("authorId", authorId);
        map.put("index", index);
        map.put("pageSize", 30);
        Observable call = RetrofitManager.getInstance().createService(ApiService.class).getMyWallpaperList(map);
        BaseApi.getInstance().<BaseBean<ResponseBody_WallPaperList>> doHttp_v2(context, call,
                Schedulers.io(),
                AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_WallPaperList>>() {
                    @Override
                    public BaseBean<ResponseBody_WallPaperList> convert(final BaseBean<ResponseBody_WallPaperList> bean) {
                        return bean;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseBean<ResponseBody_WallPaperList> bean) {
                        if (bean.getHeader().getResCode() == 0 && bean.getBody() != null) {
                            if (bean.getBody().getStatus() == 0) {
                                callback.onDataSucess(bean.getBody());
                            } else {
                                // This method has no TokenError branch: every non-zero status,
                                // 900009 included, is reported as its number in text.
                                callback.onDataFailed(bean.getBody().getStatus() + "");
                            }
                        } else {
                            callback.onDataFailed(bean.getHeader().getResMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onDataFailed(String errStr) {
                        callback.onDataFailed(errStr);
                    }

                    @Override
                    public void onNetError() {
                        callback.onNetError();
                    }
                });
    }
    

    public static class WallpaperDescCalcResult {
        /**
         * 是否可以滚动
         */
        public boolean canScrollDesc;
        /**
         * 正文至少显示到这
         */
        public int lineEnd;
    }
}
