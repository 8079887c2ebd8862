package com.cyberia.gartelin.http.api;

import android.content.Context;

import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.bean.OneKeyLoginSecretResultBean;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

public class GetOneKeySecretApi  extends BaseApi {
    public GetOneKeySecretApi(Context mContext) {
        super(mContext);
    }
    /**
     * Requests the one-key login secret with secretType fixed at 1. A null callback returns before
     * any request is built.
     */
    public void getOneKeyLoginSecret(HttpCallback<OneKeyLoginSecretResultBean> myHttpCallback){
        if(myHttpCallback == null){
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("secretType", 1);
        // Both outcomes are forwarded unchanged to the caller's callback.
        doHttp(new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getOneKeyLoginSecret(params);
            }
        }, new HttpCallback<OneKeyLoginSecretResultBean>() {
            @Override
            public void onError(ApiException e) {
                myHttpCallback.onError(e);
            }

            @Override
            public void onSuccess(OneKeyLoginSecretResultBean result) {
                myHttpCallback.onSuccess(result);
            }
        });
    }
}
