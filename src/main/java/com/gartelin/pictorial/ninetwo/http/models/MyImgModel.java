/*
 * Fetches one page of an author's posts and delivers it to an onDataResponseListener. getPostList
 * builds a parameter map from the signed-in user's id and token, the paging and filter arguments
 * and the screen size in App, then hands the ApiService call to BaseApi.doHttp_v2 with the io
 * scheduler and the Android main thread. The observer's convert step replaces a null result list
 * with an empty one and runs HomePage_FollowModel.processDetailBeanData on it. onSuccess then maps
 * the header code and body status onto the listener's failure, empty or success callback.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import com.cyberia.gartelin.App;
import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageListBean;
import com.gartelin.pictorial.ninetwo.managers.HomePage_FollowModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ApiService;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MyImgModel {

    /**
     * A null context or callback returns at once with no listener call; otherwise onBegin always
     * comes first. anchorId, type, workListType and authorId are sent as given, with a fixed
     * pageSize of 20.
     */
    public static void getPostList(final Context context, final String authorId, int anchorId, String type, int workListType, final onDataResponseListener<List<DetailPageBean>> callback) {
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        // If reading UserManager or App throws, the stack trace is printed and the method returns
        // after onBegin, and no further listener method is called.
        try {
            params.put("userId", UserManager.getInstance().userId);
            params.put("token", UserManager.getInstance().token);
            params.put("anchorId", anchorId);
            params.put("pageSize", 20);
            params.put("type", type);
            params.put("authorId", authorId);
            params.put("workListType", workListType);
            params.put("width", App.sScreenW);
            params.put("high", App.sScreenH);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        BaseApi.getInstance().doHttp_v2(context, RetrofitManager.getInstance().createService(ApiService.class).getPostList(params),
                Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpObserver<BaseBean<DetailPageListBean>>() {
                    @Override
                    public BaseBean<DetailPageListBean> convert(BaseBean<DetailPageListBean> bean) {
                        // The list is only touched when header resCode and body status are both 0.
                        // Turning a null result into an empty list lets processDetailBeanData run
                        // on every successful page.
                        if (bean.getHeader().getResCode() == 0 && bean.getBody() != null && bean.getBody().getStatus() == 0) {
                            if (bean.getBody().result == null) {
                                // 返回空
                                bean.getBody().result = new ArrayList<>();
                            }
                            // 处理数据
                            HomePage_FollowModel.processDetailBeanData(bean.getBody().result);
                        }
                        return bean;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseBean<DetailPageListBean> o) {
                        // Example: header 0, status 0 and an empty result gives onDataEmpty;
                        // header 0 with status 3 gives onDataFailed with the body's err text; a
                        // nonzero header gives onDataFailed with the header's resMsg.
                        if (o.getHeader().getResCode() == 0) {
                            // 如果bean中的head的code不为0，或者bean中的body的status不为0，算作退出
                            if (o.getBody() == null || o.getBody().getStatus() != 0) {
                                // With a null body there is no err text to report, so the header's
                                // resMsg is sent instead.
                                callback.onDataFailed(o.getBody() == null ? o.getHeader().getResMsg() : o.getBody().getErr());
                                return;
                            }

                            // 如果返回的是空数据，不认为是错误
                            if (o.getBody().result == null || o.getBody().result.size() <= 0) {
                                callback.onDataEmpty();
                                return;
                            }

                            callback.onDataSucess(o.getBody().result);
                        } else {
                            callback.onDataFailed(o.getHeader().getResMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onNetError() {
                        callback.onNetError();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onDataFailed(String msg) {
                        callback.onDataFailed(msg);
                    }
                });
    }
}
