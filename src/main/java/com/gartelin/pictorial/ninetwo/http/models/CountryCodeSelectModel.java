/*
 * Fetches one page of country codes through the shared BaseApi instance, with no user session
 * parameters. It runs on io with delivery on the main thread and passes the whole response body to
 * the caller on success.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CountryCodeSelect;

import java.util.HashMap;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ApiService;
import unnamed.DebugLog;
import unnamed.HttpObserver;
import io.reactivex.Observable;
import unnamed.RetrofitManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CountryCodeSelectModel {
    /**
     * Both page values are sent exactly as given; a null context or callback returns before
     * onBegin.
     */
    public static void getCountryCodeList(Context context, int pageindex, int pageSizw, onDataResponseListener<ResponseBody_CountryCodeSelect> callback) {
        if (context == null || callback == null)
            return;

        callback.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageindex);
        map.put("pageSize", pageSizw);
        Observable request = RetrofitManager.getInstance().createService(ApiService.class).getCountryCodeList(map);
        BaseApi.getInstance().doHttp_v2(context, request, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_CountryCodeSelect>>() {
            @Override
            public BaseBean<ResponseBody_CountryCodeSelect> convert(BaseBean<ResponseBody_CountryCodeSelect> bean) {
                    return bean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_CountryCodeSelect> res) {
                // The header code is logged under the tag "test" on every success callback, before
                // any branch is taken.
                DebugLog.log("test", "res.getHeader().resCode:" + res.getHeader().resCode);
                // All three failure branches report the header resMsg. A response with resCode 0
                // but a missing body, or a body status such as 2, therefore still gives the
                // header's message, not a body error.
                if (res.getHeader().resCode == 0) {
                    if(res.getBody() != null) {
                        if (res.getBody().status == 0) {
                            callback.onDataSucess(res.getBody());
                        } else
                            callback.onDataFailed(res.getHeader().resMsg);
                    }else
                        callback.onDataFailed(res.getHeader().resMsg);
                } else
                    callback.onDataFailed(res.getHeader().resMsg);
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }


            @Override
            public void onDataFailed(String errMsg) {
                callback.onDataFailed(errMsg);
            }

            @Override
            public void onError(Throwable e) {
                // Stream errors are reported as data failures carrying the exception message.
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
