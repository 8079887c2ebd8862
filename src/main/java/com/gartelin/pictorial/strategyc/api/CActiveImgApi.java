/*
 * Requests a page of images recommended from a given image, sending the current user's id and
 * token, the page index, and the ids already shown for the page URL, then passes the outcome to
 * the caller's observer. The inner observer treats a missing or empty result list as a failure. A
 * non-empty page reports exposure under the same source tag before the data is forwarded. Failures
 * with one particular code are also passed to TokenError before reaching the caller.
 */
package com.gartelin.pictorial.strategyc.api;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageListBean;
import com.gartelin.pictorial.ninetwo.http.models.TokenError;

import java.util.HashMap;
import java.util.Map;

import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.ApiService;
import com.cyberia.gartelin.http.exception.HttpTimeException;
import unnamed.ExposureTracker;
import unnamed.LogUtil;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.UserManager;

public class CActiveImgApi extends BaseApi {
    private static final String TAG = "CActiveImgApi";

    public ExposureTracker getExposureImgManager() {
        return ExposureTracker.getInstance();
    }

    public ApiService getRetrofitService() {
        return RetrofitManager.getInstance().getService(ApiService.class);
    }

    /**
     * currentSize is sent as pageIndex with a fixed page size of 10, and imgId is sent as
     * imageIdForRec. A null callback returns at once, so no request is made and nothing is
     * reported.
     */
    public void getActiveRecommendList(int currentSize, final String imgId, String url, final HttpObserver<DetailPageListBean> callback) {
        if (callback == null) {
            return;
        }
        ApiService service = getRetrofitService();
        // With no service, the caller still gets onFailure wrapped in an ApiException, even though
        // no request goes out.
        if (service == null) {
            ApiException e = new ApiException(new HttpTimeException(4098));
            callback.onFailure(e);
            return;
        }

        LogUtil.d(TAG, "getActiveRecommendList userId:" + UserManager.getInstance().userId);
        Map<String, Object> param = new HashMap<>();
        param.put("userId", UserManager.getInstance().userId);
        param.put("token", UserManager.getInstance().token);
        param.put("pageIndex", currentSize);
        param.put("pageSize", 10);
        param.put("imageIdForRec", imgId);
        final ExposureTracker manager = getExposureImgManager();
        // Without a tracker, the request omits exposureImageIds, and no exposure is reported on
        // success.
        if (manager != null)
            param.put("exposureImageIds", manager.getExposureImageIds(url, "source_from_active_story_screen"));
        doHttp(service.fetchActiveRecommendList(param), new HttpObserver<DetailPageListBean>() {
            @Override
            public void onSuccess(DetailPageListBean data) {
                // A null bean, a null result list and an empty list all become a failure with code
                // 6 and "noDataError", so the caller's onSuccess sees at least one item.
                if (data != null && data.result != null && data.result.size() > 0) {
                    LogUtil.d(TAG, "getActiveRecommendList data size:" + data.result.size());
                    if (manager != null)
                        manager.reportExposure("source_from_active_story_screen");
                    callback.onSuccess(data);
                } else {
                    LogUtil.e(TAG, "getActiveRecommendList no data error");
                    ApiException e = new ApiException(6, "noDataError");
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                LogUtil.e(TAG, "getActiveRecommendList onError error" + e.getCode());
                // Errors with code 900009 also go to TokenError, with the method name appended to
                // the message, and then still reach the caller.
                if (e.getCode() == 900009) {
                    TokenError.error(e.getMessage() + ",getActiveRecommendList");
                }
                callback.onFailure(e);
            }
        });
    }
}
