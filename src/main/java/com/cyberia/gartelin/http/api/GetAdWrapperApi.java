/*
 * Requests ads from AdRetrofitService: getMaterialAdWrapper fetches a material ad and
 * getWorksPostAdWrapper a works-post ad. Both build the same parameter map of app values from
 * GarteLinApplication and AppConfig plus device details from ClickUtils and HttpStatusManager.
 * They differ only in endpoint and result type, and both go through BaseApi.doHttp with an
 * ObservableAdDispatcher. Results and errors are forwarded to the caller's callback and also
 * written to the "loadAd" log.
 */
package com.cyberia.gartelin.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.HttpStatusManager;
import com.cyberia.gartelin.http.bean.MaterialAdBean;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.rservice.AdRetrofitService;

import java.util.HashMap;
import java.util.Map;

import unnamed.Logger;
import io.reactivex.Observable;
import unnamed.AppConfig;
import unnamed.ClickUtils;

/**
 * 获取素材广告
 */

public class GetAdWrapperApi extends BaseApi {
    public GetAdWrapperApi(Context context) {
        super(context);
    }

    public void getMaterialAdWrapper(Context context, String advId, final HttpCallback<MaterialAdBean> httpCallback) {
        if (httpCallback == null)
            return;

        // final so the anonymous dispatcher below can capture it; a fresh map is built for each
        // request.
        final Map<String, Object> params = new HashMap();
        params.put("gaid", GarteLinApplication.mapApiKey);
        params.put("countryCode", GarteLinApplication.deviceToken);
        params.put("languageCode", GarteLinApplication.language);
        // appid is fixed at 1; os follows the inline note.
        params.put("appid", 1);
        params.put("os", 1);//0-ios,1-Android
        params.put("cid", AppConfig.instance.getCid());
        params.put("pid", AppConfig.instance.getPid());
        params.put("eid", AppConfig.instance.getEid());
        params.put("appv", ClickUtils.getAppVersion(context));
        params.put("deviceBrand", ClickUtils.getDeviceBrand());//设备品牌
        params.put("deviceModel", ClickUtils.getDeviceModel());//设备型号
        params.put("deviceResolution", ClickUtils.getDeviceResolution());//设备分辨率
        params.put("osv", ClickUtils.getOsVersion());//系统版本
        params.put("netType", HttpStatusManager.getNetworkType(context));//网络类型
        // TextUtils.isEmpty treats both null and "" as empty, so in either case advId is left out
        // of the request rather than sent blank.
        if (!TextUtils.isEmpty(advId)) {
            params.put("advId", advId);//广告id
        }
        doHttp(new ObservableAdDispatcher() {
            @Override
            public Observable getObservable(Object retrofitService) {
                // ObservableAdDispatcher hands the service over as a plain Object, so it is cast
                // to AdRetrofitService before the endpoint is called; any other service type would
                // throw ClassCastException here.
                return ((AdRetrofitService) retrofitService).getMaterialAd(params);
            }
        }, new HttpCallback<MaterialAdBean>() {
            @Override
            public void onError(ApiException e) {
                // The caller is notified before logging, so an exception thrown by the caller's
                // handler would skip the log line.
                httpCallback.onError(e);
                Logger.log("loadAd", "onError" + e.toString());
            }

            @Override
            public void onSuccess(MaterialAdBean searchUserListBean) {
                // A null bean is neither forwarded nor logged, so in that case the caller receives
                // no callback at all.
                if (searchUserListBean != null) {
                    httpCallback.onSuccess(searchUserListBean);
                    Logger.log("loadAd", "success" + searchUserListBean.getStatus());
                }

            }
        });
    }

    public void getWorksPostAdWrapper(Context context, String advId, final HttpCallback<DetailPageBean> httpCallback) {
        if (httpCallback == null)
            return;

        // Same parameter set as getMaterialAdWrapper; the two maps are built separately, so a
        // change to one must be repeated in the other.
        final Map<String, Object> params = new HashMap();
        params.put("gaid", GarteLinApplication.mapApiKey);
        params.put("countryCode", GarteLinApplication.deviceToken);
        params.put("languageCode", GarteLinApplication.language);
        params.put("appid", 1);
        params.put("os", 1);//0-ios,1-Android
        params.put("cid", AppConfig.instance.getCid());
        params.put("pid", AppConfig.instance.getPid());
        params.put("eid", AppConfig.instance.getEid());
        params.put("appv", ClickUtils.getAppVersion(context));
        params.put("deviceBrand", ClickUtils.getDeviceBrand());//设备品牌
        params.put("deviceModel", ClickUtils.getDeviceModel());//设备型号
        params.put("deviceResolution", ClickUtils.getDeviceResolution());//设备分辨率
        params.put("osv", ClickUtils.getOsVersion());//系统版本
        params.put("netType", HttpStatusManager.getNetworkType(context));//网络类型
        if (!TextUtils.isEmpty(advId)) {
            params.put("advId", advId);//广告id
        }
        doHttp(new ObservableAdDispatcher() {
            @Override
            public Observable getObservable(Object retrofitService) {
                return ((AdRetrofitService) retrofitService).getWorksPostAd(params);
            }
        }, new HttpCallback<DetailPageBean>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
                Logger.log("loadAd", "onError" + e.toString());

            }

            @Override
            public void onSuccess(DetailPageBean searchUserListBean) {
                // Same null handling as the material ad: only a non-null DetailPageBean reaches
                // the caller and the log.
                if (searchUserListBean != null) {
                    httpCallback.onSuccess(searchUserListBean);
                    Logger.log("loadAd", "success" + searchUserListBean.getStatus());
                }


            }
        });
    }

}
