package com.cyberia.gartelin.http.api;

import android.content.Context;

import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.bean.PrePayResult;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.UserManager;

/**
 * @desc order
 */
public class GetPayOrderApi extends BaseApi {
    public GetPayOrderApi(Context mContext) {
        super(mContext);
    }

    /**
     * Requests a prepay order for productId on behalf of the current user. A null callback returns
     * before anything is sent.
     */
    public void getPayOrder(int productId, HttpCallback<PrePayResult> httpCallback){
        if(httpCallback == null){
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("productId", productId);

        doHttp(new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getPrepayOrder(params);
            }
        }, new HttpCallback<PrePayResult>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(PrePayResult result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Reports the payment outcome for an order obtained from getPayOrder, identified by its prepay
     * id and oId.
     */
    public void getPayResultStatus(int productId, PrePayResult prePayResult, String status, HttpCallback<BaseResultBody> httpCallback){
        if(httpCallback == null){
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("productId", productId);
        // prePayResult and its getResult() must be non-null, or this line throws before any
        // request is sent.
        params.put("prepayId", prePayResult.getResult().getPrepayid());
        params.put("oId", prePayResult.getoId());
        // status is sent as given, with no check on its value.
        params.put("status", status);
        doHttp(new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getPayResultStatus(params);
            }
        }, new HttpCallback<BaseResultBody>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(BaseResultBody result) {
                httpCallback.onSuccess(result);
            }
        });

    }
}
