/*
 * Fetches one page of BasePersonBean entries and sends a group display report with no caller
 * feedback. getResult needs a non-null context and callback and calls onBegin. It then requests
 * the given pageIndex with a fixed page size of 30 and maps the reply to onDataSucess with the
 * list, onDataEmpty, onDataFailed or onNetError. groupshow sends a groupId with the current
 * session's userId and token. Both go through BaseApi.doHttp_v2, with the network call on
 * Schedulers.io() and results on the main thread.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_EmptyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import io.reactivex.Observable;
import unnamed.AppContext;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.ApiService;
import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds no state; each call builds its own map and service.
 */
public class EmptyResultModel {
    public EmptyResultModel() {
    }

    /**
     * pageIndex is passed through unchecked, while the page size is fixed at 30 and cannot be set
     * by callers.
     */
    public void getResult(Context context,int pageIndex, final onDataResponseListener<List<BasePersonBean>> callback){
        if(callback != null && context != null){
            callback.onBegin();

            Map<String, Object> params = new HashMap<>();
            params.put("userId", UserManager.getInstance().userId);
            params.put("pageIndex",pageIndex);
            params.put("pageSize",30);
            Observable<BaseBean<ResponseBody_EmptyResult>> apiCall = RetrofitManager.getInstance().createService(ApiService.class).getEmptyResult(params);

            BaseApi.getInstance().doHttp_v2(context, apiCall, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_EmptyResult>>() {
                @Override
                public BaseBean<ResponseBody_EmptyResult> convert(BaseBean<ResponseBody_EmptyResult> responseBodyEmptyResultBaseBean) {
                    return responseBodyEmptyResultBaseBean;
                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(BaseBean<ResponseBody_EmptyResult> responseBodyBaseBean) {
                    if(responseBodyBaseBean.getHeader().getResCode() == 0){
                        // A null body counts as the success branch here and leads to onDataEmpty,
                        // unlike DetailPageBaseViewModel, where a null body is a failure.
                        if(responseBodyBaseBean.getBody() == null || responseBodyBaseBean.getBody().getStatus() == 0){
                            // Only a non-null list with at least one entry goes to onDataSucess; a
                            // missing body, a null list or a zero-length list all go to
                            // onDataEmpty.
                            if(responseBodyBaseBean.getBody() != null && responseBodyBaseBean.getBody().list != null && responseBodyBaseBean.getBody().list.size() > 0){
                                callback.onDataSucess(responseBodyBaseBean.getBody().list);
                            }else{
                                callback.onDataEmpty();
                            }
                        }else{
                            // The failure text is the numeric status turned into a string, e.g.
                            // status 2 gives "2"; the body's own error text is not used.
                            callback.onDataFailed(responseBodyBaseBean.getBody().getStatus()+"");
                        }
                    }else{
                        callback.onDataFailed(responseBodyBaseBean.getHeader().getResMsg());
                    }
                }

                @Override
                public void onDataFailed(String error) {
                    callback.onDataFailed(error);
                }


                @Override
                public void onError(Throwable e) {
                    // A thrown error becomes failure text through getMessage().
                    callback.onDataFailed(e.getMessage());
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onNetError() {
                    callback.onNetError();
                }
            });
        }
    }

    /**
     * 上报数据
     */
    public void groupshow(String groupId) {
        // This report has no callback and no context argument. It uses AppContext.get(), and
        // every outcome below is discarded.
        Map<String, Object> params = new HashMap<>();
        // A null or empty userId is sent as 0; otherwise the string must hold a decimal int for
        // Integer.parseInt, and the number is sent in place of the string that getResult sends.
        int userIdStr = TextUtils.isEmpty(UserManager.getInstance().userId) ? 0 :
                Integer.parseInt(UserManager.getInstance().userId);
        params.put("userId", userIdStr);
        params.put("token", UserManager.getInstance().token);
        params.put("groupId", groupId);

        Observable<BaseBean<ResponseBody_EmptyResult>> apiCall = RetrofitManager.getInstance().createService(ApiService.class).groupShow(params);
        BaseApi.getInstance().doHttp_v2(AppContext.get(), apiCall, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_EmptyResult>>() {
            @Override
            public BaseBean<ResponseBody_EmptyResult> convert(BaseBean<ResponseBody_EmptyResult> responseBodyEmptyResultBaseBean) {
                return responseBodyEmptyResultBaseBean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_EmptyResult> responseBodyEmptyResultBaseBean) {

            }

            @Override
            public void onDataFailed(String error) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNetError() {

            }
        });
    }

}
