/*
 * Posts a list of language entries to the language endpoint and reports the outcome through a
 * DataCallback. The list is wrapped under the key "languageList", and a LangApiService is created
 * from the shared RetrofitManager. The request observable is handed to the inherited doHttp_v2
 * with both schedulers set to Schedulers.io(), so the callback runs on an I/O thread rather than
 * the main thread. Success delivers the response body, while an error or a missing service
 * delivers onFail(null).
 */
package com.gartelin.multilang.http;

import android.content.Context;

import com.gartelin.multilang.http.beans.LangBean;
import com.gartelin.multilang.http.beans.ResponseLangBean;
import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DataCallback;
import unnamed.LangApiService;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import com.trello.rxlifecycle3.android.ActivityEvent;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GetLanguageUrlApi extends BaseApi {

    public void getLangUrl(Context context, List<LangBean> list, DataCallback<ResponseLangBean> callback) {
        // A null context returns silently, so the callback is never called at all.
        if (context == null) {
            return;
        }

        Map<String, Object> map_p = new HashMap<>();
        map_p.put("languageList", list);

        LangApiService resApi = RetrofitManager.getInstance().create(LangApiService.class);
        if (resApi == null) {
            // Failure carries no exception object, so receivers must accept a null argument.
            callback.onFail(null);
            return;
        }
        Observable<BaseBean<ResponseLangBean>> observable = resApi.getLanguageUrl(map_p);
        // Only an RxAppCompatActivity context gets the ActivityEvent.DESTROY transformer, and any other
        // context leaves the request unbound.
        if (context instanceof RxAppCompatActivity) {
            observable = observable.compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        }
        // With io for both schedulers, onSuccess and onFail run off the main thread, so UI work in
        // the callback must be posted to it.
        doHttp_v2(context, observable, Schedulers.io(), Schedulers.io(), new HttpObserver<BaseBean<ResponseLangBean>>() {
            @Override
            public BaseBean<ResponseLangBean> convert(BaseBean<ResponseLangBean> bean) {
                // Identity conversion, applied by doHttp_v2's map before onSuccess.
                return bean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // The throwable is dropped here because doHttp_v2 has already logged it, and may
                // have rebuilt Retrofit, before calling onError. The onDataFailed and onNetError
                // calls that follow are empty, so onFail fires once per error.
                callback.onFail(null);
            }

            @Override
            public void onSuccess(BaseBean<ResponseLangBean> bean) {
                // Only the body of the bean is forwarded.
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
