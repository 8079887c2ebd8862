/*
 * Sends an unlike for a recommended user or tag on behalf of the current user and reports the
 * result to a listener. unLike builds the parameters and runs them through the inherited doHttp_v2
 * on an io thread, with results observed on the Android main thread. Its HttpObserver maps the
 * header resCode and the body status onto the listener's success and failure calls.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.HashMap;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.RetrofitManager;
import unnamed.ApiService;
import unnamed.HttpObserver;
import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RecommendDataUnlikeModel extends BaseApi {

    public void unLike(Context context, int likeUserType, final String targetId, final onDataResponseListener<BaseResultBody> callback) {

        // A null callback or context returns before onBegin, so the listener gets no call at all.
        if(callback == null || context == null) {
            return;
        }
        callback.onBegin();

        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("targetId", targetId);
        // Only likeUserType 2 maps to "tag". Every other value, including 0 or negative ones, is
        // sent as "user".
        if(likeUserType == 2) {
            params.put("type", "tag");
        } else {
            params.put("type", "user");
        }

        doHttp_v2(context, RetrofitManager.getInstance().create(ApiService.class).unLikeRecommend(params), Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {

            @Override
            public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> bean) {
                return bean;
            }

            @Override
            public void onSuccess(BaseBean<BaseResultBody> bean) {
                // Success needs header resCode 0, a body, and body status 0. With resCode 0 and a
                // non-zero status, the body's err is reported. With resCode 0 and a null body, the
                // call falls through to the header resMsg branch.
                if(bean.getHeader().resCode == 0 && bean.getBody() != null) {
                    if(bean.getBody().status == 0) {
                        callback.onDataSucess(bean.getBody());
                    } else {
                        callback.onDataFailed(bean.getBody().err);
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
                // Errors from the Rx stream reach the listener only as their message text.
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
