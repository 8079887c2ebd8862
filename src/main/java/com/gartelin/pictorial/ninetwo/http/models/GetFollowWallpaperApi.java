/*
 * Sends a followed flag with a type for the current session user. optionFollowedWallpaper sends
 * type, followed, userId, token and a fixed channel of 10 through BaseApi.doHttp, using the
 * ApiService created in the constructor. Token failures are passed on to TokenError before every
 * error reaches the caller.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import com.gartelin.netmodule.basebeans.BaseBean;
import unnamed.RetrofitManager;
import unnamed.HttpObserver;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.ApiService;
import unnamed.UserManager;

public class GetFollowWallpaperApi extends BaseApi{

    private final ApiService mRetrofitService;

    public GetFollowWallpaperApi() {
        mRetrofitService = RetrofitManager.getInstance().createService(ApiService.class);
    }

    public void optionFollowedWallpaper(int type, int followed, final HttpObserver<BaseResultBody> callback) {
        // A null callback ends the call with no request sent.
        if (callback == null) {
            return;
        }
        // A null service yields ApiException(4, "unknowError") and no request is sent.
        if (mRetrofitService == null) {
            callback.onFailure(new ApiException(4, "unknowError"));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("followed", followed);
        // channel is always 10; callers cannot change it.
        params.put("channel", 10);

        Observable<BaseBean<BaseResultBody>> wallpaperClassifyCall = mRetrofitService.setWallpaperFollowed(params);
        doHttp(wallpaperClassifyCall, new HttpObserver<BaseResultBody>() {
            @Override
            public void onFailure(ApiException error) {
                // Code 900009 also goes to TokenError with ",optionFollowedWallpaper" appended,
                // and then the error is forwarded.
                if (error.getCode() == 900009) {
                    TokenError.error(error.getMessage() + ",optionFollowedWallpaper");
                }
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(BaseResultBody result) {
                // The result is forwarded as is; its status is not checked here, unlike in
                // GetCollectionListApi.
                callback.onSuccess(result);
            }
        });
    }
}
