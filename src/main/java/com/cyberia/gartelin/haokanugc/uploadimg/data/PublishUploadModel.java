/*
 * Asks Weibo's OAuth2 token-info endpoint about a token and relays the answer to a caller's
 * HttpCallback. checkToken builds the request from the shared RetrofitService inside an
 * ObservableDispatcher. It hands that request to the inherited doHttp_v2 together with RxJava's io
 * scheduler and Android's main-thread scheduler. It then maps the richer HttpV2Callback events
 * onto the simpler callback.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.data;

import android.content.Context;

import com.cyberia.gartelin.foundation.util.SinaUtilModel;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.HttpV2Callback;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PublishUploadModel extends BaseApi {
    public PublishUploadModel(Context context) {
        super(context);
    }

    /**
     * A success goes to httpCallback.onSuccess. Both failure paths call onError with null, so a
     * caller cannot tell a data failure from a network failure.
     */
    public void checkToken(String token, final HttpCallback<SinaUtilModel.ReleaseResult> httpCallback) {
        doHttp_v2(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                // The caller's token is sent as-is to the fixed token-info URL; nothing here
                // checks it for null or empty.
                return service.checkSinaToken("https://api.weibo.com/oauth2/get_token_info", token);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV2Callback<SinaUtilModel.ReleaseResult>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public SinaUtilModel.ReleaseResult dealResponse(SinaUtilModel.ReleaseResult bean) {
                // Passes the parsed body through untouched, so onSuccess receives the same object
                // the service produced.
                return bean;
            }

            @Override
            public void onSuccess(SinaUtilModel.ReleaseResult result) {
                httpCallback.onSuccess(result);
            }

            @Override
            public void onDataFailed(String msg) {
                // The failure message is dropped here.
                httpCallback.onError(null);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNetError() {
                httpCallback.onError(null);
            }
        });
    }
}
