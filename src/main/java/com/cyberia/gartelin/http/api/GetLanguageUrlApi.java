/*
 * Sends a list of LangBean entries to RetrofitService.getLangUrl through doHttp_v2 and hands the
 * response body back through a plain HttpCallback. Data failures also reach the caller as
 * onError(null), so the message from onDataFailed is dropped. Callers must therefore accept a null
 * ApiException.
 */
package com.cyberia.gartelin.http.api;

import android.content.Context;

import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.HttpV2Callback;
import com.cyberia.gartelin.http.bean.LangBean;
import com.cyberia.gartelin.http.bean.ResponseLangBean;
import com.cyberia.gartelin.http.bean.base.BaseBean;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 获取多语言底层图
 */

public class GetLanguageUrlApi extends BaseApi {
    public GetLanguageUrlApi(Context context) {
        super(context);
        mContext = context;
    }

    public void getLangUrl(List<LangBean> list, final HttpCallback<ResponseLangBean> httpCallback) {
        final Map<String, Object> params = new HashMap();
        // The list is sent as-is under languageList; no conversion or filtering happens here.
        params.put("languageList", list);
        doHttp_v2(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getLangUrl(params);
            }
        }, Schedulers.io(), Schedulers.io(), new HttpV2Callback<BaseBean<ResponseLangBean>>() {
            @Override

            public void onDataFailed(String message) {
                httpCallback.onError(null);
            }

            @Override
            public void onSuccess(BaseBean<ResponseLangBean> responseLangBeanBaseBean) {
                // Only the body is passed on; the outer BaseBean wrapper is discarded.
                httpCallback.onSuccess(responseLangBeanBaseBean.getBody());
            }

            @Override
            public BaseBean<ResponseLangBean> dealResponse(BaseBean<ResponseLangBean> responseLangBeanBaseBean) {

                // Returns the response unchanged, so onSuccess sees exactly what was received.
                return responseLangBeanBaseBean;
            }

            @Override
            public void onComplete() {

            }

            // Network errors reach the caller as onError(null), like data failures.
            @Override
            public void onNetError() {
                httpCallback.onError(null);
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }

        });

    }


}
