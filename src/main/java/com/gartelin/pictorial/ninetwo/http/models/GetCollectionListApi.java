/*
 * Loads one page of an author's collection list and reduces the reply to success or a typed
 * ApiException. The ApiService is created once in the constructor and reused for every call.
 * getCollectionList sends the session userId and token, authorId, pageIndex, type and a fixed page
 * size of 30 through BaseApi.doHttp. Its onSuccess and onFailure then hand the outcome to the
 * caller's HttpObserver.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CollectionListResult;

import java.util.HashMap;

import io.reactivex.Observable;
import com.gartelin.netmodule.basebeans.BaseBean;
import unnamed.RetrofitManager;
import unnamed.HttpObserver;
import unnamed.ClickUtils;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.ApiService;
import unnamed.UserManager;

public class GetCollectionListApi extends BaseApi {
    /**
     * Created in the constructor and shared by each page request.
     */
    private final ApiService mRetrofitService;

    public GetCollectionListApi(Context context) {
        mRetrofitService = RetrofitManager.getInstance().createService(ApiService.class);
    }

    public void getCollectionList(String authorId, int pageIndex, int type, final HttpObserver<CollectionListResult> callback) {
        // A null callback ends the call before any request is made.
        if (callback == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("authorId", authorId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 30);
        params.put("type", type);

        Observable<BaseBean<CollectionListResult>> wallpaperClassifyCall = mRetrofitService.getCollectionList(params);
        doHttp(wallpaperClassifyCall, new HttpObserver<CollectionListResult>() {
            @Override
            public void onFailure(ApiException error) {
                // With no network, any failure is replaced by ApiException(1, "netWorkError") and
                // TokenError is skipped.
                if (!ClickUtils.isNetworkAvailable()) {
                    callback.onFailure(new ApiException(1, "netWorkError"));
                } else {
                    // With the network available, code 900009 also goes to TokenError with
                    // ",getCollectionList" appended, and the original error is forwarded
                    // unchanged.
                    if (error.getCode() == 900009) {
                        TokenError.error(error.getMessage() + ",getCollectionList");
                    }
                    callback.onFailure(error);
                }
            }

            @Override
            public void onSuccess(CollectionListResult result) {
                // For example, status 0 with a three-item list reaches onSuccess with the whole
                // result object, not just the list.
                if (result.getStatus() == 0) {
                    // A status of 0 with a null or empty list is reported as ApiException(6,
                    // "noDataError"), not as success.
                    if (result.getResult() == null || result.getResult().size() <= 0) {
                        callback.onFailure(new ApiException(6, "noDataError"));

                    } else {
                        callback.onSuccess(result);
                    }
                } else {
                    // Any non-zero status becomes ApiException(9, "serverDataError"). The server's own
                    // status value is not passed on.
                    callback.onFailure(new ApiException(9, "serverDataError"));
                }

            }
        });
    }
}
