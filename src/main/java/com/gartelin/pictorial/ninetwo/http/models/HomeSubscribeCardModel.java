/*
 * Fetches the home screen's subscribe cards from PictorialApi and reports them to an
 * onDataResponseListener, requesting on the io scheduler and delivering on the main thread.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.HomeSubscribeCardBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.HomeSubscribeCardResponseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.PictorialApi;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HomeSubscribeCardModel {

    /**
     * No paging parameters are sent. The map holds only userId and token, and only when the
     * business type is not BusinessType_Normal.
     */
    public static void loadHomeSubscribeCardData(Context context, onDataResponseListener<List<HomeSubscribeCardBean>> apiCallback) {
        if(null == apiCallback || null == context) {
            return;
        }

        // onBegin fires only after the null checks pass, so a null context or listener produces no
        // callback at all.
        apiCallback.onBegin();

        Map<String, Object> paramMap = new HashMap<>();
        try {
            if(!LoginChecker.isBusinessType(LoginChecker.BusinessType.BusinessType_Normal)) {
                // If userId fails to parse, the catch leaves the map empty and the request is
                // still sent.
                paramMap.put("userId", Integer.parseInt(UserManager.getInstance().userId));
                paramMap.put("token", UserManager.getInstance().token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable<BaseBean<HomeSubscribeCardResponseBean>> observable = RetrofitManager.getInstance().createService(PictorialApi.class)
                .getHomeSubscribeCards(paramMap);

        BaseApi.getInstance().doHttp_v2(context, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<HomeSubscribeCardResponseBean>>() {

            @Override
            public BaseBean<HomeSubscribeCardResponseBean> convert(BaseBean<HomeSubscribeCardResponseBean> bean) {
                return bean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<HomeSubscribeCardResponseBean> homesBean) {
                // A zero resCode with a non-empty result is a success. A zero resCode with a
                // missing body or an empty result is onDataEmpty. Any other resCode sends resMsg
                // to onDataFailed.
                if (homesBean.getHeader().getResCode() == 0) {
                    if (homesBean.getBody() != null
                            && homesBean.getBody().getResult() != null
                            && homesBean.getBody().getResult().size() > 0) {
                        apiCallback.onDataSucess(homesBean.getBody().getResult());
                    } else {
                        apiCallback.onDataEmpty();
                    }
                } else {
                    apiCallback.onDataFailed(homesBean.getHeader().getResMsg());
                }
            }

            @Override
            public void onDataFailed(String msg) {
                apiCallback.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                apiCallback.onNetError();
            }

            // Throwables are reported through onDataFailed with their message, separately from
            // onNetError.
            @Override
            public void onError(Throwable t) {
                apiCallback.onDataFailed(t.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
