/*
 * Sends four detail-page requests: deleting an image group, reporting an image group, deleting the
 * current lock screen, and a typed report built from a request object. Each method runs the same
 * steps in order. It returns silently unless both callback and context are non-null, calls
 * onBegin, fills a HashMap, and gets an Observable from a fresh ApiService. It then hands that
 * Observable to BaseApi.doHttp_v2, subscribing on Schedulers.io() and observing on the main
 * thread. The session userId and token are read from UserManager at call time, except in
 * reportInfo, which takes them from its argument. After onBegin, the caller hears only
 * onDataSucess, onDataFailed or onNetError.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReportInfo;

import java.util.HashMap;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import io.reactivex.Observable;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.ApiService;
import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Static helpers for detail-page actions. Each posts a parameter map through doHttp_v2 and reports
 * back only through the given onDataResponseListener. The constructor holds no state.
 */
public class DetailPageBaseViewModel {
    /**
     * Every method here is static, so no instance is needed to call them.
     */
    public DetailPageBaseViewModel() {
    }

    /**
     * 删除图片
     * */
    public static void deleteImgs(Context context, String groupId, final onDataResponseListener<Object> callback){
        // With a null callback or context the method returns before onBegin, so no request is sent
        // and the caller gets no signal at all.
        if(callback != null && context != null){
            // onBegin fires before the request is built, so the caller sees it even when the
            // request later fails.
            callback.onBegin();

            Map<String, Object> params = new HashMap<>();
            // userId and token are read from the UserManager singleton as they are at this moment;
            // a later session change does not alter this request.
            params.put("userId", UserManager.getInstance().userId);
            params.put("token", UserManager.getInstance().token);
            params.put("groupId",groupId);
            Observable<BaseBean<BaseResultBody>> apiCall = RetrofitManager.getInstance().createService(ApiService.class).deleteImgs(params);
            // doHttp_v2 runs the call on Schedulers.io() and delivers the observer callbacks on
            // the Android main thread.
            BaseApi.getInstance().doHttp_v2(context, apiCall, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {
                @Override
                public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> baseResultBodyBaseBean) {
                    // convert passes the bean through unchanged, so onSuccess can inspect both the
                    // header and the body.
                    return baseResultBodyBaseBean;
                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(BaseBean<BaseResultBody> baseResultBodyBaseBean) {
                    // Success needs both a header resCode of 0 and a body status of 0. Otherwise
                    // onDataFailed gets the body's err text when the header is fine and a body
                    // came back, or the header's resMsg otherwise.
                    if(baseResultBodyBaseBean.getHeader().getResCode() == 0){
                        if(baseResultBodyBaseBean.getBody() != null && baseResultBodyBaseBean.getBody().getStatus() == 0){
                            callback.onDataSucess(baseResultBodyBaseBean);
                        }else{
                            callback.onDataFailed(baseResultBodyBaseBean.getBody() != null ? baseResultBodyBaseBean.getBody().getErr() : baseResultBodyBaseBean.getHeader().getResMsg());
                        }
                    }else{
                    callback.onDataFailed(baseResultBodyBaseBean.getHeader().getResMsg());
                }
                }

                @Override
                public void onDataFailed(String error) {
                    // Failure text that doHttp_v2 has already produced goes straight to the
                    // caller.
                    callback.onDataFailed(error);
                }
                @Override
                public void onError(Throwable e) {
                    // A thrown error is reported through onDataFailed with getMessage(), which may
                    // be null, not through onNetError.
                    callback.onDataFailed(e.getMessage());
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onNetError() {
                    // This is the only path to callback.onNetError, keeping network failures
                    // flagged by doHttp_v2 apart from onDataFailed.
                    callback.onNetError();
                }
            });
        }
    }

    /**
     * 举报图片
     * */
    public static void jubaoImgs(Context context, String groupId, String targetUserId, String reportContent, final onDataResponseListener<Object> callback){
        if(callback != null && context != null){
            callback.onBegin();

            Map<String, Object> params = new HashMap<>();
            params.put("userId", UserManager.getInstance().userId);
            params.put("token", UserManager.getInstance().token);
            params.put("groupId",groupId);
            params.put("targetId",targetUserId);
            params.put("reportContent",reportContent);
            // reportImgs receives the same userId, token and groupId as deleteImgs plus targetId
            // and reportContent.
            Observable<BaseBean<BaseResultBody>> apiCall = RetrofitManager.getInstance().createService(ApiService.class).reportImgs(params);
            BaseApi.getInstance().doHttp_v2(context, apiCall, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {
                @Override
                public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> baseResultBodyBaseBean) {
                    return baseResultBodyBaseBean;
                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(BaseBean<BaseResultBody> baseResultBodyBaseBean) {
                    // Outcome mapping is the same as in deleteImgs.
                    if(baseResultBodyBaseBean.getHeader().getResCode() == 0){
                        if(baseResultBodyBaseBean.getBody() != null && baseResultBodyBaseBean.getBody().getStatus() == 0){
                            callback.onDataSucess(baseResultBodyBaseBean);
                        }else{
                            callback.onDataFailed(baseResultBodyBaseBean.getBody() != null ? baseResultBodyBaseBean.getBody().getErr() : baseResultBodyBaseBean.getHeader().getResMsg());
                        }
                    }else{
                        callback.onDataFailed(baseResultBodyBaseBean.getHeader().getResMsg());
                    }
                }

                @Override
                public void onDataFailed(String error) {
                    callback.onDataFailed(error);
                }
                @Override
                public void onError(Throwable e) {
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
     * 删除当前锁屏
     * */
    public static void deleteCurrentLockScreen(Context context, final onDataResponseListener<Object> callback){
        if(callback != null && context != null){
            callback.onBegin();

            Map<String, Object> params = new HashMap<>();
            params.put("userId", UserManager.getInstance().userId);
            Observable<BaseBean<BaseResultBody>> apiCall = RetrofitManager.getInstance().createService(ApiService.class).deleteCurrentLockScreen(params);
            BaseApi.getInstance().doHttp_v2(context, apiCall, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {
                @Override
                public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> baseResultBodyBaseBean) {
                    return baseResultBodyBaseBean;
                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(BaseBean<BaseResultBody> baseResultBodyBaseBean) {
                    // Handled like deleteImgs; on success the caller gets the whole bean, not just
                    // the body.
                    if(baseResultBodyBaseBean.getHeader().getResCode() == 0){
                        if(baseResultBodyBaseBean.getBody() != null && baseResultBodyBaseBean.getBody().getStatus() == 0){
                            callback.onDataSucess(baseResultBodyBaseBean);
                        }else{
                            callback.onDataFailed(baseResultBodyBaseBean.getBody() != null ? baseResultBodyBaseBean.getBody().getErr() : baseResultBodyBaseBean.getHeader().getResMsg());
                        }
                    }else{
                        callback.onDataFailed(baseResultBodyBaseBean.getHeader().getResMsg());
                    }
                }

                @Override
                public void onDataFailed(String error) {
                    callback.onDataFailed(error);
                }
                @Override
                public void onError(Throwable e) {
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
     * 举报；type 为 1 时附带 groupId，为 3 时附带 commentId 和 groupId
     * */
    public static void reportInfo(Context context, RequestBody_ReportInfo requestBodyReportInfo, final onDataResponseListener<Object> callback){
        if(callback != null && context != null){
            callback.onBegin();

            Map<String, Object> params = new HashMap<>();
            params.put("userId", requestBodyReportInfo.userId);
            params.put("token", requestBodyReportInfo.token);
            params.put("reportContent", requestBodyReportInfo.reportContent);
            params.put("option", requestBodyReportInfo.option);
            params.put("targetUserId", requestBodyReportInfo.targetUserId);
            params.put("type", requestBodyReportInfo.type);
            // targetId and targetUserId are both sent for every type.
            params.put("targetId", requestBodyReportInfo.targetId);
            // For any type other than 1 or 3, neither groupId nor commentId is added; for example,
            // type 2 sends only the seven common keys.
            if(requestBodyReportInfo.type == 1){
                params.put("groupId", requestBodyReportInfo.groupId);
            }else if (requestBodyReportInfo.type == 3){
                params.put("commentId", requestBodyReportInfo.commentId);
                params.put("groupId", requestBodyReportInfo.groupId);
            }
            Observable<BaseBean<BaseResultBody>> apiCall = RetrofitManager.getInstance().createService(ApiService.class).reportInfo(params);
            BaseApi.getInstance().doHttp_v2(context, apiCall, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {
                @Override
                public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> baseResultBodyBaseBean) {
                    return baseResultBodyBaseBean;
                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(BaseBean<BaseResultBody> baseResultBodyBaseBean) {
                    // Same header and body checks as deleteImgs.
                    if(baseResultBodyBaseBean.getHeader().getResCode() == 0){
                        if(baseResultBodyBaseBean.getBody() != null && baseResultBodyBaseBean.getBody().getStatus() == 0){
                            callback.onDataSucess(baseResultBodyBaseBean);
                        }else{
                            callback.onDataFailed(baseResultBodyBaseBean.getBody() != null ? baseResultBodyBaseBean.getBody().getErr() : baseResultBodyBaseBean.getHeader().getResMsg());
                        }
                    }else{
                        callback.onDataFailed(baseResultBodyBaseBean.getHeader().getResMsg());
                    }
                }

                @Override
                public void onDataFailed(String error) {
                    callback.onDataFailed(error);
                }
                @Override
                public void onError(Throwable e) {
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
}
