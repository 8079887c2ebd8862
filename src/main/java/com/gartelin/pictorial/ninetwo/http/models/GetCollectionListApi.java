package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CollectionListResult;

import java.util.HashMap;

import unnamed.ApiCall;
import unnamed.RetrofitManager;
import unnamed.ResultCallback;
import unnamed.ClickGuard;
import unnamed.ApiError;
import unnamed.ApiService;
import unnamed.UserManager;

public class GetCollectionListApi extends BaseApi {
    private final ApiService mRetrofitService;

    public GetCollectionListApi(Context context) {
        // The service is created once here and reused for every page.
        mRetrofitService = RetrofitManager.getInstance().createService(ApiService.class);
    }

    public void getCollectionList(String authorId, int pageIndex, int type, final ResultCallback<CollectionListResult> callback) {
        if (callback == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("authorId", authorId);
        params.put("pageIndex", pageIndex);
        // Page size is fixed at 30.
        params.put("pageSize", 30);
        params.put("type", type);

        ApiCall<CollectionListResult> wallpaperClassifyCall = mRetrofitService.getCollectionList(params);
        doHttp(wallpaperClassifyCall, new ResultCallback<CollectionListResult>() {
            @Override
            public void onFailure(ApiError error) {
                // With no network, any failure is replaced by ApiError(1, "netWorkError") and
                // TokenError is skipped.
                if (!ClickGuard.isNetworkAvailable()) {
                    callback.onFailure(new ApiError(1, "netWorkError"));
                } else {
                    if (error.getCode() == 900009) {
                        TokenError.error(error.getMessage() + ",getCollectionList");
                    }
                    callback.onFailure(error);
                }
            }

            @Override
            public void onSuccess(CollectionListResult result) {
                if (result.getStatus() == 0) {
                    // A status of 0 with a null or empty list is reported as ApiError(6,
                    // "noDataError"), not as success.
                    if (result.getResult() == null || result.getResult().size() <= 0) {
                        callback.onFailure(new ApiError(6, "noDataError"));

                    } else {
                        callback.onSuccess(result);
                    }
                } else {
                    // Any non-zero status becomes ApiError(9, "serverDataError"). The server's own
                    // status value is not passed on.
                    callback.onFailure(new ApiError(9, "serverDataError"));
                }

            }
        });
    }
}
