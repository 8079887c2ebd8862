package com.gartelin.multilang.http;

import android.content.Context;

import com.gartelin.multilang.http.beans.LangBean;
import com.gartelin.multilang.http.beans.ResponseLangBean;
import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DataCallback;
import unnamed.LangApiService;
import unnamed.ResultCallback;
import unnamed.RetrofitManager;
import unnamed.ag7;
import unnamed.h7;
import unnamed.jx1;
import unnamed.tm5;

public class GetLanguageUrlApi extends BaseApi {

    /**
     * A null context returns without ever calling the callback.
     */
    public void getLangUrl(Context context, List<LangBean> list, DataCallback<ResponseLangBean> callback) {
        if (context == null) {
            return;
        }

        Map<String, Object> map_p = new HashMap<>();
        // The list goes in as-is under "languageList", and a null list is put under that key too.
        map_p.put("languageList", list);

        LangApiService resApi = RetrofitManager.getInstance().create(LangApiService.class);
        // onFail gets null here and on every error, so callers must not rely on the error
        // argument.
        if (resApi == null) {
            callback.onFail(null);
            return;
        }
        tm5<BaseBean<ResponseLangBean>> observable = resApi.getLanguageUrl(map_p);
        // Only an RxAppCompatActivity context gets the h7.DESTROY transformer, and any other
        // context leaves the request unbound.
        if (context instanceof RxAppCompatActivity) {
            observable = observable.compose(((RxAppCompatActivity) context).v(h7.DESTROY));
        }
        doHttp_v2(context, observable, ag7.c(), ag7.c(), new ResultCallback<BaseBean<ResponseLangBean>>() {
            @Override
            public BaseBean<ResponseLangBean> convert(BaseBean<ResponseLangBean> bean) {
                return bean;
            }

            @Override
            public void onSubscribe(jx1 d) {

            }

            @Override
            public void onComplete() {
            }

            // BaseApi calls onError and then onDataFailed or onNetError, but only onError reaches
            // the callback, so it fails once per error.
            @Override
            public void onError(Throwable e) {
                callback.onFail(null);
            }

            @Override
            public void onSuccess(BaseBean<ResponseLangBean> bean) {
                callback.onSuccess(bean.getBody());
            }

            @Override
            public void onDataFailed(String code) {
            }

            public void onNetError() {
            }
        });
    }
}
