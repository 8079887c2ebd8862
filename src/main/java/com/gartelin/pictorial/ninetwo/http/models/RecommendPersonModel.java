/*
 * Fetches pages of recommended people in three ways (random, new, and related to an authorId) and
 * sends a redUserId to the readRedUserCircle endpoint, reporting each result to an
 * onDataResponseListener. Every method checks its arguments, calls onBegin, and builds a parameter
 * map from UserManager's current user id plus the caller's values. It then runs the matching
 * ApiService call through the inherited doHttp_v2 on an io thread, with results observed on the
 * Android main thread. The three list methods request a fixed page size of 10 and turn a missing
 * or empty list into onDataEmpty instead of success. Each anonymous HttpObserver maps the header
 * resCode and body status to success, empty or failure calls.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_RecommPerson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.RetrofitManager;
import unnamed.ApiService;
import unnamed.HttpObserver;
import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RecommendPersonModel extends BaseApi {

    // 随机推荐
    public void getRecommPersonDataRandom(Context context, int pageIndex, final onDataResponseListener<List<BasePersonBean>> callback) {

        // Returns before onBegin when callback or context is null, so the listener gets no call at
        // all.
        if(callback == null || context == null) {
            return;
        }
        callback.onBegin();

        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        // The page size is fixed at 10. pageIndex is sent unchanged, so paging is the caller's job
        // and no bounds check happens here.
        params.put("pageSize", 10);
        params.put("pageIndex", pageIndex);

        doHttp_v2(context, RetrofitManager.getInstance().create(ApiService.class).getRecommPersonRandom(params), Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_RecommPerson>>() {

            @Override
            public BaseBean<ResponseBody_RecommPerson> convert(BaseBean<ResponseBody_RecommPerson> bean) {
                return bean;
            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_RecommPerson> bean) {
                // With resCode 0, a null body, a null list or an empty list all lead to
                // onDataEmpty. Only a list of one or more people reaches onDataSucess.
                if(bean.getHeader().resCode == 0) {
                    if(bean.getBody() != null && bean.getBody().list != null && bean.getBody().list.size() > 0) {
                        callback.onDataSucess(bean.getBody().list);
                    } else {
                        callback.onDataEmpty();
                    }
                } else if(bean.getBody() != null && bean.getBody().status == 900009) {
                    TokenError.error(bean.getBody().err);
                } else {
                    callback.onDataFailed(bean.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String msg) {
                callback.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                // Errors from the Rx stream arrive as their message text only, the same way
                // onDataFailed passes them.
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Follows the same flow as the random request above, against the getRecommPersonNew endpoint,
     * with the same fixed page size of 10. Empty, token-error and failed responses are handled the
     * same way.
     */
    public void getRecommPersonNew(Context context, int pageIndex, final onDataResponseListener<List<BasePersonBean>> callback) {

        if(callback == null || context == null) {
            return;
        }
        callback.onBegin();

        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("pageSize", 10);
        params.put("pageIndex", pageIndex);

        doHttp_v2(context, RetrofitManager.getInstance().create(ApiService.class).getRecommPersonNew(params), Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_RecommPerson>>() {

            @Override
            public BaseBean<ResponseBody_RecommPerson> convert(BaseBean<ResponseBody_RecommPerson> bean) {
                return bean;
            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_RecommPerson> bean) {
                if(bean.getHeader().resCode == 0) {
                    if(bean.getBody() != null && bean.getBody().list != null && bean.getBody().list.size() > 0) {
                        callback.onDataSucess(bean.getBody().list);
                    } else {
                        callback.onDataEmpty();
                    }
                } else if(bean.getBody() != null && bean.getBody().status == 900009) {
                    TokenError.error(bean.getBody().err);
                } else {
                    callback.onDataFailed(bean.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String msg) {
                callback.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // 相关人推荐
    public void getRecommPersonRelated(Context context, String authorId, int pageIndex, final onDataResponseListener<List<BasePersonBean>> callback) {

        if(callback == null || context == null) {
            return;
        }
        callback.onBegin();

        // Unlike the other two list requests, this map carries no token and adds authorId.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("authorId", authorId);
        params.put("pageSize", 10);
        params.put("pageIndex", pageIndex);

        doHttp_v2(context, RetrofitManager.getInstance().create(ApiService.class).getRecommPersonRelated(params), Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_RecommPerson>>() {

            @Override
            public BaseBean<ResponseBody_RecommPerson> convert(BaseBean<ResponseBody_RecommPerson> bean) {
                return bean;
            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_RecommPerson> bean) {
                // This method has no 900009 branch. Every non-zero resCode reports the header
                // resMsg, and resCode 0 with no people gives onDataEmpty.
                if(bean.getHeader().resCode == 0) {
                    if(bean.getBody() != null && bean.getBody().list != null && bean.getBody().list.size() > 0) {
                        callback.onDataSucess(bean.getBody().list);
                    } else {
                        callback.onDataEmpty();
                    }
                } else {
                    callback.onDataFailed(bean.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String msg) {
                callback.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends redUserId with the current user's id and token to the readRedUserCircle endpoint. On
     * success the listener receives the whole BaseBean, not just its body.
     */
    public void readRedUserCilcle(Context context, String redUserId, final onDataResponseListener<Object> callback) {

        // A null or empty redUserId also ends the call before onBegin, so nothing is sent and the
        // listener hears nothing.
        if(callback == null || context == null || TextUtils.isEmpty(redUserId)) {
            return;
        }
        callback.onBegin();

        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("redUserId", redUserId);

        doHttp_v2(context, RetrofitManager.getInstance().create(ApiService.class).readRedUserCircle(params), Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {

            @Override
            public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> bean) {
                return bean;
            }

            @Override
            public void onSuccess(BaseBean<BaseResultBody> bean) {
                // Unlike the list methods, resCode 0 alone is not success here: the body must
                // exist with status 0. Otherwise the body's err is reported, or the header resMsg
                // when the body is null.
                if(bean.getHeader().resCode == 0) {
                    if(bean.getBody() != null && bean.getBody().status == 0) {
                        callback.onDataSucess(bean);
                    } else {
                        callback.onDataFailed(bean.getBody() != null ? bean.getBody().err : bean.getHeader().resMsg);
                    }
                } else if(bean.getBody() != null && bean.getBody().status == 900009) {
                    TokenError.error(bean.getBody().err);
                } else {
                    callback.onDataFailed(bean.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String msg) {
                callback.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
