/*
 * Loads native ads for a position by putting the stored user id, advertising id, an ad count and
 * the encoded user agent into a parameter map for a Retrofit service call, then turning the reply
 * into base-class callbacks. loadNativeAd fixes the count at one and delegates, and the request
 * path checks both ids first, so nothing is requested when either is empty. The HTTP observer
 * routes a non-empty app list to handleAdResult, which reports each non-null ad as its own
 * success. Null, empty, data-failure and network-failure outcomes go to onAdFailedOnline with
 * distinct codes.
 */
package com.gartelin.adsmodule.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.adsmodule.adbean.NativeAd;
import com.gartelin.adsmodule.adbean.NativeAdResult;
import com.gartelin.netmodule.BaseApi;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdErrorCode;
import unnamed.AdResult;
import com.gartelin.adsmodule.adbean.AdsPositionItem;
import unnamed.RetrofitManager;
import io.reactivex.Observable;
import unnamed.AppNextApi;
import unnamed.BaseAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.DebugLog;
import unnamed.HttpObserver;
import unnamed.ClickUtils;
import io.reactivex.disposables.Disposable;

public class AppNextAdapter extends BaseAdapter {

    private String TAG = "HkAdLoad_AppNextAdapter";
    /**
     * These are kept across calls, so a later load whose mParams lacks a key reuses the value read
     * by an earlier load.
     */
    private String mUid, mGaid;

    public AppNextAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void loadNativeAd(AdsPositionItem item) {
        int adCount = 1;
        loadAppNextNativeAd(adCount, item);
    }

    private void loadAppNextNativeAd(int adCount, AdsPositionItem item) {
        if (mParams != null && mParams.containsKey("uid")) {
            mUid = mParams.get("uid");
        }
        if (mParams != null && mParams.containsKey("gaid")) {
            mGaid = mParams.get("gaid");
        }
        // TextUtils.isEmpty treats null and "" alike, so a key that was never supplied also fails
        // here with EMPTY_PARAM.
        if (TextUtils.isEmpty(mUid) || TextUtils.isEmpty(mGaid)) {
            onAdFailedOnline(AdErrorCode.EMPTY_PARAM, "empty param", item);
            return;
        }

        Map<String, Object> actionParams = new HashMap<>();
        actionParams.put("userId", mUid);
        actionParams.put("cnt", adCount);
        actionParams.put("gid", mGaid);
        // A failure while reading or encoding the user agent only drops the uagent entry, and the
        // request is still sent.
        try {
            String userAgent = ClickUtils.getUserAgent();
            String encodeUserAgent = URLEncoder.encode(userAgent);
            actionParams.put("uagent", encodeUserAgent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppNextApi logLayerService = RetrofitManager.getInstance().createService(AppNextApi.class);

        Observable<NativeAdResult> listApiRequest = logLayerService.request(actionParams);
        BaseApi baseApi = new BaseApi();
        baseApi.doHttp_v2(mContext, listApiRequest, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<NativeAdResult>() {
            @Override
            public void onError(Throwable e) {
                DebugLog.log(TAG, "loadNativeAd from Server Throwable:" + e.toString());
            }

            @Override
            public void onSuccess(NativeAdResult httpResult) {
                if (httpResult != null) {
                    if (httpResult.apps != null && httpResult.apps.size() > 0) {
                        handleAdResult(item, httpResult.apps);
                    } else {
                        // An empty or null apps list is reported with the status code carried by
                        // the reply, not a fixed error code.
                        onAdFailedOnline(httpResult.getStatus(), "result empty", item);
                    }
                } else {
                    onAdFailedOnline(AdErrorCode.SERVER_ERROR, "server error", item);
                }
            }

            @Override
            public NativeAdResult convert(NativeAdResult nativeAdResult) {
                return nativeAdResult;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onDataFailed(String errorCodeMsg) {
                onAdFailedOnline(AdErrorCode.SERVER_ERROR, "server error", item);
            }

            @Override
            public void onNetError() {
                onAdFailedOnline(AdErrorCode.NETWORK_ERROR, "network error", item);
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /**
     * Wraps each non-null ad in an AdResult of type 1 and reports it separately, so a list [ad,
     * null, ad] yields two onAdSuccessOnline calls and a list holding only nulls yields none.
     */
    private void handleAdResult(AdsPositionItem item, List<NativeAd> list) {
        for (int i = 0; i < list.size(); i++) {
            NativeAd nativeAd = list.get(i);
            if (nativeAd != null) {
                AdResult adResult = new AdResult();
                adResult.setAdType(1);
                adResult.setAd(nativeAd);
                onAdSuccessOnline(item, adResult);
            }
        }
    }

}
